package cn.norvavio.pdf.picture.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Base of the picture pages (gallery, camera, list, preview, edit, adjust) hosted in
 * ChoosePictureActivity or AdjustPictureActivity. It inflates getLayoutId() through data
 * binding, paints getBackgroundColor(), opens the next page in the picture content frame, and
 * asks before leaving a page that holds pictures or unsaved changes: choice 1 leaves without
 * saving, choice 2 saves (onDialogItemClicked and onDialogAction both hear it). The page's done
 * button (getBottomView) chooses 2 and its cancel button (getCancelView) 1.
 */
public abstract class BaseBindingFragment<T extends ViewDataBinding> extends DataBindingFragment<T> {

    /** Set once the user chose in the leave dialog, so the back press that follows goes through. */
    private boolean leaveConfirmed = false;

    protected int getBackgroundColor() {
        return R.color.white;
    }

    protected View getTopBarView() {
        return null;
    }

    protected View getBottomView() {
        return null;
    }

    protected View getCancelView() {
        return null;
    }

    protected View getPageView() {
        return null;
    }

    protected View getProgressView() {
        return null;
    }

    protected View getErrorView() {
        return null;
    }

    protected View getRetryView() {
        return null;
    }

    /** False once the page stops editing (it goes away): back then leaves without asking. */
    private boolean editing = true;

    protected void setEditing(boolean editing) {
        this.editing = editing;
    }

    /** Whether back asks first when the page holds pictures or unsaved changes. */
    protected boolean isEditable() {
        return editing;
    }

    protected boolean hasPictures() {
        return false;
    }

    protected boolean hasUnsavedChanges() {
        return false;
    }

    protected String getDialogMessage() {
        return getString(R.string.pdf_picture_preview_dialog_message);
    }

    protected String getSaveDialogMessage() {
        return getDialogMessage();
    }

    protected String getLoadingMessage() {
        return "";
    }

    /** 1: leave without saving; 2: save. */
    public void onDialogItemClicked(int mode) {
    }

    /** 1: leave without saving; 2: save. */
    public void onDialogAction(int action) {
    }

    /**
     * @return true when the back press was taken here (the leave dialog is shown).
     */
    public boolean onBackPressed() {
        if (!leaveConfirmed && isEditable() && (hasPictures() || hasUnsavedChanges())) {
            showLeaveDialog(hasUnsavedChanges() ? getSaveDialogMessage() : getDialogMessage());
            return true;
        }
        return false;
    }

    public boolean handleBackPressed() {
        return onBackPressed();
    }

    /** The host activity asks this on back: true keeps the page. */
    @Override
    public boolean needsTitleBar() {
        return handleBackPressed();
    }

    private void showLeaveDialog(String message) {
        new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.pdf_picture_save_text, (dialog, which) -> {
                    leaveConfirmed = true;
                    onDialogItemClicked(2);
                    onDialogAction(2);
                })
                .setNegativeButton(R.string.pdf_picture_back_dialog_message_cancel, (dialog, which) -> {
                    leaveConfirmed = true;
                    onDialogItemClicked(1);
                    onDialogAction(1);
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                })
                .show();
    }

    /** Shows or hides the host's loading overlay (ChoosePictureActivity's), else getProgressView(). */
    @Override
    public void showLoading(boolean visible) {
        View progress = getActivity() == null ? null
                : getActivity().findViewById(R.id.pdf_loading_view_container);
        if (progress == null) {
            progress = getProgressView();
        }
        if (progress != null) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the page of clazz in the host's content frame, reusing the instance the activity
     * holds, else making one from routerPath. The arguments are replaced when args is non-null.
     */
    public void startFragment(Class<? extends Fragment> clazz, String routerPath, @Nullable Bundle args) {
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.findFragment(clazz);
        if (fragment == null) {
            fragment = (Fragment) ARouter.getInstance().build(routerPath).navigation();
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        // AdjustPictureActivity hosts its pages in the window content, ChoosePictureActivity in its
        // content frame.
        int container = activity.findViewById(R.id.pdf_choose_picture_content) != null
                ? R.id.pdf_choose_picture_content : android.R.id.content;
        activity.replaceFragment(container, fragment);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        leaveConfirmed = false;
        view.setBackgroundResource(getBackgroundColor());
        // The page's done button saves (choice 2); its cancel button leaves without saving.
        // Pages that name their done and cancel buttons getRetryView and getErrorView use those.
        View bottom = getBottomView() != null ? getBottomView() : getRetryView();
        if (bottom != null) {
            bottom.setOnClickListener(v -> {
                onDialogItemClicked(2);
                onDialogAction(2);
            });
        }
        View cancel = getCancelView() != null ? getCancelView() : getErrorView();
        if (cancel != null) {
            cancel.setOnClickListener(v -> {
                leaveConfirmed = true;
                onDialogItemClicked(1);
                onDialogAction(1);
                requireActivity().onBackPressed();
            });
        }
    }
}
