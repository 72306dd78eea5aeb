/*
 * Holds typed references to the views of a checkable list row: a check box, an icon, a badge
 * frame, title and subtitle text, and two linear rows. The constructor only passes the binding
 * component, root and local field count to BoundLayoutBinding, then stores each view as given.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

public abstract class CheckableItemBinding extends BoundLayoutBinding {

	@NonNull
	public final CheckBox mCheckBox;
	@NonNull
	public final ImageView mIcon;
	@NonNull
	public final LinearLayout mContentRow;
	@NonNull
	public final FrameLayout mBadge;
	@NonNull
	public final TextView mTitleText;
	@NonNull
	public final LinearLayout mActionRow;
	@NonNull
	public final TextView mSubtitleText;

	protected CheckableItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox, ImageView icon, LinearLayout contentRow, FrameLayout badge,
								   TextView titleText, LinearLayout actionRow, TextView subtitleText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.mCheckBox = checkBox;
		this.mIcon = icon;
		this.mContentRow = contentRow;
		this.mBadge = badge;
		this.mTitleText = titleText;
		this.mActionRow = actionRow;
		this.mSubtitleText = subtitleText;
	}

}
