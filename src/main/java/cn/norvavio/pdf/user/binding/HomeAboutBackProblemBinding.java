/*
 * Finds the feedback screen's eleven views by id and passes them to FeedbackProblemBinding in the
 * order its constructor takes. A FeedbackViewModel arrives through setVariable or setViewModel and
 * is only stored. No observable is watched, which matches the local field count of 0.
 */
package cn.norvavio.pdf.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.UserConstants;
import cn.norvavio.pdf.user.feedbackproblem.FeedbackViewModel;

/**
 * Binding for activity_home_about_back_problem.xml. Its views are found by id; the view model
 * wires them itself, so executeBindings has nothing to set.
 */
public class HomeAboutBackProblemBinding extends FeedbackProblemBinding {

    /**
     * The constructor casts indexes 1 to 11 to the types these views have. If a type does not
     * match, construction fails with ClassCastException.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.add_image_button,
            R.id.input_container, R.id.toolbar_layout, R.id.problem_edit, R.id.loading_frame,
            R.id.image_list, R.id.select_image_button, R.id.problem_list, R.id.contact_edit,
            R.id.submit_text, R.id.footer_layout);

    public HomeAboutBackProblemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A 12-slot array: indexes 1 to 11 hold the views and index 0 is not read here.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private HomeAboutBackProblemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, so no observable is registered and the views change only when code sets
        // them directly.
        super(bindingComponent, root, 0,
                (ImageView) bindings[1],
                (RelativeLayout) bindings[2],
                (LinearLayoutCompat) bindings[3],
                (AppCompatEditText) bindings[4],
                (FrameLayout) bindings[5],
                (RecyclerView) bindings[6],
                (AppCompatImageView) bindings[7],
                (RecyclerView) bindings[8],
                (AppCompatEditText) bindings[9],
                (AppCompatTextView) bindings[10],
                (RelativeLayout) bindings[11]);
        bindRoot(bindings, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The model is taken only under UserConstants.SECOND_PAGE, and null is allowed there to
        // clear it. Any other id, or a value of another type such as a String, returns false so
        // the caller knows the variable was not used.
        if (variableId == UserConstants.SECOND_PAGE && (variable instanceof FeedbackViewModel || variable == null)) {
            setViewModel((FeedbackViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FeedbackViewModel viewModel) {
        // Stores the model without asking for a rebind. FeedbackViewModel calls this from its own
        // constructor after wiring the views itself.
        this.mViewModel = viewModel;
    }
}
