/*
 * Declares the shape of a feedback screen binding: eleven views, including two edit fields, two
 * recycler lists and the submit text, plus a bindable view model. A concrete subclass fills the
 * views through this constructor and implements setViewModel. getViewModel just returns
 * mViewModel, so it stays null until a setViewModel implementation stores one.
 */
package cn.norvavio.pdf.user.binding;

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
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;
import cn.norvavio.pdf.user.feedbackproblem.FeedbackViewModel;

public abstract class FeedbackProblemBinding extends BoundLayoutBinding {
    @NonNull
    public final ImageView addImageButton;

    @NonNull
    public final RelativeLayout inputContainer;

    @NonNull
    public final LinearLayoutCompat toolbarLayout;

    @NonNull
    public final AppCompatEditText problemEdit;

    @NonNull
    public final FrameLayout loadingFrame;

    @NonNull
    public final RecyclerView imageList;

    @NonNull
    public final AppCompatImageView selectImageButton;

    @NonNull
    public final RecyclerView problemList;

    @NonNull
    public final AppCompatEditText contactEdit;

    @NonNull
    public final AppCompatTextView submitText;

    @NonNull
    public final RelativeLayout footerLayout;

    @Bindable
    protected FeedbackViewModel mViewModel;

    /**
     * Three pairs of parameters share a type (the two edit fields, the two recycler views, the two
     * relative layouts), so passing a pair in swapped order still compiles and binds the wrong
     * view.
     */
    protected FeedbackProblemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView addImageButton, RelativeLayout inputContainer, LinearLayoutCompat toolbarLayout,
        AppCompatEditText problemEdit, FrameLayout loadingFrame, RecyclerView imageList,
        AppCompatImageView selectImageButton, RecyclerView problemList, AppCompatEditText contactEdit,
        AppCompatTextView submitText, RelativeLayout footerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addImageButton = addImageButton;
        this.inputContainer = inputContainer;
        this.toolbarLayout = toolbarLayout;
        this.problemEdit = problemEdit;
        this.loadingFrame = loadingFrame;
        this.imageList = imageList;
        this.selectImageButton = selectImageButton;
        this.problemList = problemList;
        this.contactEdit = contactEdit;
        this.submitText = submitText;
        this.footerLayout = footerLayout;
    }

    @Nullable
    public FeedbackViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable FeedbackViewModel viewModel);
}
