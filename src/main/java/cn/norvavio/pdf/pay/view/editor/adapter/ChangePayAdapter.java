/*
 * Recycler adapter for pay options with one chosen option: selectPay marks the listed item whose
 * id matches as true and every other listed item as false in a shared map, then redraws the list.
 * bindItem reads that map to set each row's check mark.
 */
package cn.norvavio.pdf.pay.view.editor.adapter;

import android.content.Context;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.c.ChangePayViewHolder;
import cn.norvavio.pdf.pay.d.m.ChangePayItem;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;

import java.util.HashMap;

public class ChangePayAdapter extends BaseRecyclerAdapter<ChangePayItem, ChangePayViewHolder> {

    /**
     * Keys are the adapter's own item objects. After selectPay, every listed item has an entry,
     * and it is true only where its id equals the chosen item's id.
     */
    private HashMap<ChangePayItem, Boolean> selections = new HashMap<>();

    public ChangePayAdapter(Context context) {
        super(context, R.layout.change_pay_item_layout);
    }

    public HashMap<ChangePayItem, Boolean> getSelections() {
        return selections;
    }

    public void selectPay(ChangePayItem changePayItem) {
        for (ChangePayItem payItem : getItems()) {
            // Matching by id lets a different instance with the same id select the listed row. The
            // map key is always the listed item, not the argument.
            if (changePayItem.getId().equals(payItem.getId())) {
                getSelections().put(payItem, true);
            } else {
                getSelections().put(payItem, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ChangePayViewHolder holder, ChangePayItem item, int position) {
        holder.bind(item);
        holder.check.setSelected(getSelections().get(item));
    }

}
