/*
 * Recycler adapter for member privilege rows: it binds each privilege to its holder, stripes rows
 * by position and picks a VIP or non-VIP icon from the privilege's isNotVip flag.
 */
package cn.norvavio.pdf.pay.view.editor.adapter;

import android.content.Context;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.c.MemberViewHolder;
import cn.norvavio.pdf.pay.d.m.MemberPrivilege;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;

public class MemberAdapter extends BaseRecyclerAdapter<MemberPrivilege, MemberViewHolder> {

	public MemberAdapter(Context context) {
		super(context, R.layout.pdf_pay_member_subscription_item);
	}

	@Override
	public void onBindItem(MemberViewHolder holder, MemberPrivilege memberPrivilege, int position) {
		holder.bind(memberPrivilege);
		// Even positions (0, 2, 4…) get the gray area color and odd positions get white, so rows
		// alternate.
		if (position % 2 == 0) {
			holder.root.setBackgroundColor(getContext().getResources().getColor(R.color.public_theme_gray_area));
		} else {
			holder.root.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		}
		holder.icon.setImageDrawable(memberPrivilege.isNotVip() ? getContext().getDrawable(R.drawable.not_vip_wps_premium) : getContext().getDrawable(R.drawable.vip_wps_premium));
	}
}
