/*
 * Base for the picture pages hosted in ChoosePictureActivity. It catches back presses to ask
 * whether to save. It sends that answer, and the page's own back and save buttons, to one
 * onExitChoice hook. It also sizes the top bar, colours the system bars and swaps fragments in the
 * activity's content container. Subclasses supply the bar view and may override the buttons, the
 * dialog text and whether the dialog is needed. exitDialogEnabled is shared state: it is set true
 * each time the view is created and false as soon as a choice is made, so the back press after a
 * choice skips the dialog.
 */
package cn.norvavio.pdf.picture.fragment;

import android.content.DialogInterface;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.dialog.DialogBuilder;

import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;

public abstract class BaseScannerFragment<T extends ViewDataBinding> extends BaseBindingFragment<T> {

    /**
     * Cleared before a choice triggers getActivity().onBackPressed(), so that back press reaches
     * super instead of showing the dialog again; onViewCreated sets it back to true.
     */
    protected boolean exitDialogEnabled = true;
    /**
     * One listener serves both dialog buttons. It holds the fragment weakly, so a dialog that
     * outlives the fragment does not keep it alive, and its clicks are then ignored.
     */
    private DialogClickListener dialogListener = new DialogClickListener(this);

    @Override
    public boolean onBackPressed() {
        // Both must hold: the subclass reports something to lose, and no choice has been made yet
        // on this view.
        if (shouldShowExitDialog() && exitDialogEnabled) {
            showExitDialog();
            return true;
        }
        return super.onBackPressed();
    }

    protected String getDialogMessage() {
        return getResources().getString(R.string.pdf_picture_preview_dialog_message);
    }

    protected int getBottomBarColor() {
        return R.color.pdf_picture_camera_bottom_bar_bg_color;
    }

    protected void showExitDialog() {
        // The title is null and the last argument is 0. The positive button leads to choice 2
        // (save) and the negative to choice 1 (discard and go back).
        DialogBuilder.create(getActivity(), null, getDialogMessage(), 0)
                .setPositiveButton(R.string.pdf_picture_save_text, dialogListener)
                .setNegativeButton(R.string.pdf_picture_back_dialog_message_cancel, dialogListener)
                .show();
    }

    /**
     * Serves both the back and save buttons set in onViewCreated; any view other than the back
     * button counts as save.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exitDialogEnabled = false;
            if (v == getBackButton()) {
                // The choice runs before the back press, and the flag is already false, so the
                // back press leaves the page instead of opening the dialog.
                onExitChoice(1);
                getActivity().onBackPressed();
            } else {
                onExitChoice(2);
            }
        }
    };

    /**
     * Null by default, so no listener is attached; subclasses return their own views for this and
     * getSaveButton.
     */
    protected View getBackButton() {
        return null;
    }

    protected View getSaveButton() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupBar returns early when getContentView gives null.
        setupBar(getContentView());

        if (getBackButton() != null) {
            getBackButton().setOnClickListener(clickListener);
        }
        if (getSaveButton() != null) {
            getSaveButton().setOnClickListener(clickListener);
        }
        // A recreated view starts with the dialog enabled again, even if a choice was made on the
        // previous view.
        exitDialogEnabled = true;
    }

    /**
     * Forces the bar to full width and wrap-content height, with padding from two dimensions: one
     * for top and bottom, one for left and right. It edits the view's existing layout params, so
     * the view must already have them, as an inflated child does.
     */
    protected void setupBar(View contentView) {
        if (contentView == null) {
            return;
        }
        int padding = getResources().getDimensionPixelOffset(R.dimen.pdf_picture_top_bar_padding_top);
        int hPadding = getResources().getDimensionPixelOffset(R.dimen.pdf_picture_bottom_bar_padding_left);

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.setPadding(hPadding, padding, hPadding, padding);
        contentView.setLayoutParams(params);
        contentView.invalidate();
    }

    protected abstract View getContentView();

    protected boolean shouldShowExitDialog() {
        return true;
    }

    //1：不保存并返回；2：保存
    protected void onExitChoice(int choice) {

    }

    public void setNavigationVisible(boolean visible) {
        // The cast assumes the host is ChoosePictureActivity; when the fragment is detached,
        // getActivity is null and the call does nothing.
        ChoosePictureActivity activity = (ChoosePictureActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.setNavigationVisible(visible);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every page hides the activity's navigation when it stops, so it stays hidden unless the
        // next page shows it.
        setNavigationVisible(false);
    }

    private static class DialogClickListener implements DialogInterface.OnClickListener {

        private WeakReference<BaseScannerFragment> fragmentRef;

        public DialogClickListener(BaseScannerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            BaseScannerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Set before the choice so the back press after a negative answer is not caught again.
            fragment.exitDialogEnabled = false;

            // Any other button value does nothing beyond turning the dialog off.
            if (i == DialogInterface.BUTTON_POSITIVE) {
                fragment.onExitChoice(2);
            } else if (i == DialogInterface.BUTTON_NEGATIVE) {
                fragment.onExitChoice(1);
                fragment.getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void configImmersionBar(ImmersionBar bar) {
        // The status and navigation bars both take getBottomBarColor, so one override recolours
        // both.
        bar.statusBarColor(getBottomBarColor());
        bar.statusBarDarkFont(true, 0.2f);
        bar.navigationBarColor(getBottomBarColor());
        bar.navigationBarDarkIcon(true, 0.2f);
        bar.fitsSystemWindows(true);
        bar.keyboardEnable(true);
    }

    /**
     * Reuses a fragment of this class already held by the activity, or else builds one from the
     * ARouter path. A non-null bundle replaces that fragment's arguments, and the fragment then
     * replaces whatever is in the pdf_choose_picture_content container.
     */
    public void openFragment(Class clazz, String routerPath, @Nullable Bundle bundle) {
        BaseFragmentActivity activity = (ChoosePictureActivity) getActivity();
        Fragment fragment = activity.findFragment(clazz);
        if (fragment == null) {
            fragment = (Fragment) ARouter.getInstance().build(routerPath).navigation();
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        activity.replaceFragment(R.id.pdf_choose_picture_content, fragment);
    }
}
