/*
 * Binds feedback file items to their rows, giving each row a fresh FeedbackFileVM and keeping a
 * per-item selection map that callers can read.
 */
package com.ixveno.pdf.converter.main.feedback.adapter;

import android.content.Context;

import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.user.feedbackproblem.model.FeedbackFileItem;

import com.ixveno.pdf.converter.databinding.FeedbackFileBinding;
import com.ixveno.pdf.converter.main.feedback.viewmodel.FeedbackFileVM;

import java.util.HashMap;
import java.util.List;

public class FeedbackFileAdapter extends BaseRecyclerAdapter<FeedbackFileItem, FeedbackFileBinding> {
    /**
     * clearSelection writes false rather than removing entries, so every current item keeps a key
     * after a clear.
     */
    private HashMap<FeedbackFileItem, Boolean> selectedMap = new HashMap<>();
    private boolean selectMode;

    public FeedbackFileAdapter(Context context, boolean selectMode) {
        super(context, 2131427560);
        this.selectMode = selectMode;
    }

    public HashMap<FeedbackFileItem, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public void clearSelection() {
        List<FeedbackFileItem> items = getItems();
        for (FeedbackFileItem item : items) {
            getSelectedMap().put(item, false);
        }
    }

    @Override
    public void onBindViewHolder(FeedbackFileBinding item, FeedbackFileItem path, int position) {
        // The adapter's context must be a BaseActivity or this cast throws; selectMode becomes the
        // view model's isConverted flag.
        item.setViewModel(new FeedbackFileVM((BaseActivity) getContext(), path, selectMode));
    }
}
