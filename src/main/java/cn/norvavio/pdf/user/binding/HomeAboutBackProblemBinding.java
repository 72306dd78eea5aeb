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
import cn.norvavio.pdf.user.feedbackproblem.FeedbackViewModel;

/**
 * Binding for activity_home_about_back_problem.xml. Its views are found by id; the view model
 * wires them itself, so executeBindings has nothing to set.
 */
public class HomeAboutBackProblemBinding extends FeedbackProblemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.add_image_button, 1);
        sViewsWithIds.put(R.id.input_container, 2);
        sViewsWithIds.put(R.id.toolbar_layout, 3);
        sViewsWithIds.put(R.id.problem_edit, 4);
        sViewsWithIds.put(R.id.loading_frame, 5);
        sViewsWithIds.put(R.id.image_list, 6);
        sViewsWithIds.put(R.id.select_image_button, 7);
        sViewsWithIds.put(R.id.problem_list, 8);
        sViewsWithIds.put(R.id.contact_edit, 9);
        sViewsWithIds.put(R.id.submit_text, 10);
        sViewsWithIds.put(R.id.footer_layout, 11);
    }

    public HomeAboutBackProblemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private HomeAboutBackProblemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        if (variable instanceof FeedbackViewModel || variable == null) {
            setViewModel((FeedbackViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FeedbackViewModel viewModel) {
        this.mViewModel = viewModel;
    }
}
