/*
 * Shows a list of strings and marks one as selected through its label's selected state. The
 * selection is matched by text, not by position. Callers fill the list through getDataList and
 * then call refresh. A click only reports the label to the listener, which must call
 * setSelectedItem itself to move the mark.
 */
package cn.norvavio.pdf.user.feedbackproblem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of labels of which one at a time is selected (the feedback problem types).
 */
public class SingleSelectionAdapter extends RecyclerView.Adapter<SingleSelectionAdapter.Holder> {
    private final LayoutInflater inflater;
    /**
     * Handed out as is. Changes appear only after refresh or setSelectedItem calls
     * notifyDataSetChanged.
     */
    private final List<String> dataList = new ArrayList<>();
    /**
     * Compared with TextUtils.equals, so null marks no row, and every label equal to it is marked.
     * Two equal labels would both show as selected.
     */
    private String selectedItem;
    private OnItemClickListener listener;

    public SingleSelectionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<String> getDataList() {
        return dataList;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setSelectedItem(String item) {
        selectedItem = item;
        // Rebinds all rows because the position of the previously selected row is not kept.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.feedback_problem_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String item = dataList.get(position);
        holder.label.setText(item);
        holder.label.setSelected(TextUtils.equals(item, selectedItem));
        // The listener is read at click time, so one set after binding still gets clicks. While
        // none is set, clicks are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.problem_type_text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }
}
