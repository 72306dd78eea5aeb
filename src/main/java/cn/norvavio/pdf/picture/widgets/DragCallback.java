package cn.norvavio.pdf.picture.widgets;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder the pictures of a grid whose first row is a header: a long press lifts a
 * picture, moving it over another swaps their places, and letting go saves the new order.
 */
public class DragCallback extends ItemTouchHelper.Callback {

    /** The grid's adapter as the drag sees it. */
    public interface Callback {
        boolean onItemMove(int from, int to);

        void saveOrder(RecyclerView.ViewHolder target);

        void onItemClear(RecyclerView.ViewHolder holder);
    }

    private final Callback callback;

    public DragCallback(Context context, Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        if (holder.getAdapterPosition() == 0) {
            return 0;
        }
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder,
                          @NonNull RecyclerView.ViewHolder target) {
        if (target.getAdapterPosition() == 0) {
            return false;
        }
        return callback.onItemMove(holder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder != null) {
            callback.onItemClear(holder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        callback.saveOrder(holder);
    }
}
