package cn.norvavio.pdf.document.tooldocument.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the tool pages' rows, held in a live list that the page refills; a tap on a row is
 * reported with its position.
 */
public abstract class BaseToolAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<Object> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    /**
     * The live list: the page clears and fills it, then notifies.
     */
    public List<Object> getItems() {
        return items;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected void onItemClick(View view, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
