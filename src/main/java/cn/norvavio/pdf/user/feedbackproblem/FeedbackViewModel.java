package cn.norvavio.pdf.user.feedbackproblem;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.user.binding.FeedbackProblemBinding;
import cn.norvavio.pdf.user.feedbackproblem.adapter.SingleSelectionAdapter;

/**
 * The feedback screen's model: the problem types to pick one from, the problem text, and the
 * submit button that hands both to an e-mail app (FeedbackProblemVM.submitFeedback). A problem
 * passed in by the caller is picked from the start.
 */
public class FeedbackViewModel extends FeedbackProblemVM {
    private final FeedbackProblemBinding binding;
    private final SingleSelectionAdapter adapter;
    private String selectedProblem;
    private String refer;

    public FeedbackViewModel(BaseActivity activity, FeedbackProblemBinding binding, String problem) {
        super(activity);
        this.binding = binding;
        binding.setViewModel(this);
        adapter = new SingleSelectionAdapter(activity);
        adapter.getDataList().addAll(listProblemTypes(activity));
        adapter.refresh();
        if (!TextUtils.isEmpty(problem)) {
            adapter.setSelectedItem(problem);
            selectedProblem = problem;
        }
        adapter.setOnItemClickListener(item -> {
            selectedProblem = item;
            adapter.setSelectedItem(item);
        });
        binding.problemList.setLayoutManager(new GridLayoutManager(activity, 2));
        binding.problemList.setAdapter(adapter);
        binding.problemEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                problemText.set(s.toString());
                textCount.set(String.valueOf(s.length()));
            }
        });
        binding.submitText.setOnClickListener(v -> submitFeedback(selectedProblem));
    }

    /** Where the screen was opened from (the "pdf_refer" extra). */
    public void setRefer(String refer) {
        this.refer = refer;
    }

    /**
     * 1999 is the e-mail app handed the feedback: the screen is done.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        if (requestCode == 1999 && activity != null) {
            activity.finish();
        }
    }

    public void release() {
        binding.problemList.setAdapter(null);
    }
}
