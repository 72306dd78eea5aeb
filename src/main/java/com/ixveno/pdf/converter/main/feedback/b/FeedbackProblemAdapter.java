/*
 * Binds each feedback file item in the list to its own FeedbackItemViewModel through the base
 * binding adapter. The detail-mode flag given at construction is passed on as the view model's
 * convert-mode flag.
 */
package com.ixveno.pdf.converter.main.feedback.b;

import android.content.Context;

import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.user.feedbackproblem.file.FeedbackFileItem;

import com.ixveno.pdf.converter.binding.FeedbackBinding;
import com.ixveno.pdf.converter.main.feedback.c.FeedbackItemViewModel;

import java.util.HashMap;

public class FeedbackProblemAdapter extends BindingRecyclerAdapter<FeedbackFileItem, FeedbackBinding> {

    private boolean detailMode;
    private HashMap<FeedbackFileItem, Boolean> checkedMap = new HashMap<>();

    public FeedbackProblemAdapter(Context context, boolean detailMode) {
        super(context, 2131493164);
        this.detailMode = detailMode;
    }

    @Override
    public void bindItem(FeedbackBinding binding, final FeedbackFileItem item, int position) {
        // The context is cast to BaseActivity, so this adapter must be built with a context of
        // that type. A fresh view model is created on every bind, including for recycled rows.
        binding.setViewModel(new FeedbackItemViewModel((BaseActivity) getContext(), item, detailMode));
    }

}
