/*
 * Base activity that hosts fragments and shows a shared progress dialog, built on the
 * permission-handling base. Fragments are tagged and put on the back stack under their class name,
 * and findFragment, the add and replace helpers and removeExistingFragment all use that one key. A
 * back press first inspects the resumed DataBindingFragment, which can swallow the press and also
 * decides whether instance state is saved. Activity starts get a slide-in transition, and the
 * system bars are styled once through ImmersionBar when initImmersionBar is called.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.ui.widgets.view.progress.ProgressDialog;
import cn.norvavio.pdf.share.util.ShareUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

/**
 * 将状态栏的设置及进度显示等功能放在这里
 */

public class BaseFragmentActivity extends PermissionsActivity {
    /** This activity, for code that hands the host on. */
    protected final BaseFragmentActivity hostActivity = this;

    private ProgressDialog progressDialog;

    /**
     * Set by handleBackPress from the resumed DataBindingFragment's isLazyLoadEnabled(). While it
     * is false, both onSaveInstanceState overrides skip saving altogether, including the
     * framework's own fragment and view state.
     */
    private boolean saveStateEnabled = true;

    /**
     * When this returns true and the fragment back stack is empty, back presses are swallowed
     * instead of finishing the activity.
     */
    protected boolean canPopToFinish() {
        return false;
    }

    protected boolean shouldSetStatusBar() {
        return false;
    }

    /**
     * Gates initImmersionBar; subclasses return false to leave the system bars unstyled.
     */
    protected boolean shouldUseImmersion() {
        return true;
    }

    public ActivityBuilder createActivityBuilder(String klass) {
        return new ActivityBuilder(this).setClassName(klass);
    }

    /**
     * Inspects the resumed DataBindingFragment before falling back to the default handling, which
     * pops the back stack or finishes. With a back stack, only the fragment tagged with the top
     * entry's name is read. With an empty stack, every resumed fragment is checked, and titleExist
     * becomes true if any of them needs a title bar.
     */
    private void handleBackPress() {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        boolean titleExist = false;

        if (count > 0) {
            FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(count - 1);
            final Fragment fragment = manager.findFragmentByTag(entry.getName());
            if (null != fragment && fragment.isResumed()) {
                if (fragment instanceof DataBindingFragment) {
                    DataBindingFragment dataBindingFragment = (DataBindingFragment) fragment;
                    saveStateEnabled = dataBindingFragment.isLazyLoadEnabled();
                    titleExist = dataBindingFragment.needsTitleBar();
                }
            }
        } else {
            List<Fragment> fragments = manager.getFragments();
            int size = (null == fragments) ? 0 : fragments.size();
            for (int i = 0; i < size; i++) {
                final Fragment fragment = fragments.get(i);
                if (null != fragment && fragment.isResumed()) {
                    if (fragment instanceof DataBindingFragment) {
                        DataBindingFragment dataBindingFragment = (DataBindingFragment) fragment;
                        saveStateEnabled = dataBindingFragment.isLazyLoadEnabled();
                        titleExist |= dataBindingFragment.needsTitleBar();
                    }
                }
            }
        }

        // A fragment with a title bar keeps the press for itself. E.g. with a count of 0, no title
        // fragment and canPopToFinish() true, the method still returns without popping or
        // finishing.
        if (titleExist || (count <= 0 && canPopToFinish())) {
            return;
        }

        super.onBackPressed();
    }

    public void goBack(String tag) {
        handleBackPress();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    public void overridePendingAnimation() {
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The route's extras are set on the @Autowired fields before any subclass reads them.
        ARouter.getInstance().inject(this);
        // With no window background, only the content views paint the screen.
        getWindow().setBackgroundDrawable(null);
        if (shouldSetStatusBar()) {
            ShareUtils.hideSystemUi(getWindow());
        }
    }

    /**
     * Registers a cancel listener that finishes this activity and passes the flag on to the dialog
     * unchanged. It does nothing until showProgress has built the dialog.
     */
    private void setFinishOnCancel(final boolean finishOnCancel) {
        if (null != progressDialog) {
            progressDialog.setCancelListener(new ProgressDialog.ProgressCancelListener() {
                @Override
                public void onCancel() {
                    BaseFragmentActivity.this.finish();
                }
            }, finishOnCancel);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Creates the fragment by class name through its public no-argument constructor; the cast is
     * unchecked.
     */
    public <T extends Fragment> T instantiateFragment(Class<T> clazz) {
        return (T) Fragment.instantiate(this, clazz.getName());
    }

    /**
     * The dialog is built once and reused, and each call only updates its cancelable flag. Calls
     * after destruction are ignored, and the dialog is not shown while the activity is finishing
     * or while it is already showing.
     */
    public void showProgress(boolean cancelable) {
        if (isDestroyed()) {
            return;
        }
        if (null == progressDialog) {
            progressDialog = new ProgressDialog.ProgressDialogBuilder()
                    .setContext(this)
                    .setCancelable(cancelable)
                    .build();
        }
        progressDialog.updateCancelable(cancelable);
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (isDestroyed()) {
            return;
        }
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * showProgress must run first, because setFinishOnCancel needs the dialog to exist.
     */
    public void showProgressAndFinish(boolean cancelable, boolean attachCancelListener, boolean finishOnCancel) {
        showProgress(cancelable);
        if (attachCancelListener) {
            setFinishOnCancel(finishOnCancel);
        }
    }

    /**
     * Looks the fragment up by the class-name tag that the add and replace helpers set, so any
     * instance of that class under that tag matches.
     */
    public <T extends Fragment> T findFragment(Class<T> clazz) {
        return (T) getSupportFragmentManager().findFragmentByTag(clazz.getName());
    }

    /**
     * Removes any fragment already tagged with this class name, then replaces the container's
     * content and pushes a back-stack entry under the same name, so Back restores the previous
     * content.
     */
    public void replaceFragment(int layoutId, @NonNull final Fragment fragment) {
        removeExistingFragment(fragment);
        final FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction()
                .replace(layoutId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName());
        // commitAllowingStateLoss lets the change run even after state has been saved, at the cost
        // of losing the change if the activity is later restored.
        fTransaction.commitAllowingStateLoss();
    }

    public void replaceFragmentWithAnimation(int layoutId, @NonNull final Fragment fragment) {
        removeExistingFragment(fragment);
        final FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .replace(layoutId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName());
        fTransaction.commitAllowingStateLoss();
    }

    /**
     * Unlike the other helpers, this adds no back-stack entry, so Back does not undo it.
     */
    public void addFragment(int layoutId, @NonNull final Fragment fragment) {
        removeExistingFragment(fragment);
        final FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction()
                .add(layoutId, fragment, fragment.getClass().getName());
        fTransaction.commitAllowingStateLoss();
    }

    public void addFragmentWithAnimation(int layoutId, @NonNull final Fragment fragment) {
        removeExistingFragment(fragment);
        final FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .add(layoutId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName());
        fTransaction.commitAllowingStateLoss();
    }

    public void removeFragment(@NonNull final Fragment fragment) {
        getSupportFragmentManager().popBackStack(fragment.getClass().getName(), 0);
    }

    /**
     * Removes the given instance and any other fragment holding its class-name tag, in a separate
     * transaction that is committed before the caller's own.
     */
    private void removeExistingFragment(Fragment fragment) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        Fragment existingFragment = fragmentManager.findFragmentByTag(fragment.getClass().getName());

        if (null != existingFragment) {
            transaction.remove(existingFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingAnimation();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void startActivityForResult(Intent intent, int requestCode,
                                       @Nullable Bundle options) {
        // An intent with no matching activity is dropped without an exception and without a
        // transition.
        if (intent.resolveActivity(getPackageManager()) != null) {
            super.startActivityForResult(intent, requestCode, options);
            overridePendingAnimation();
        }
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private boolean immersionInited;

    /**
     * Runs at most once per activity instance, because the flag is set before the bar is
     * initialised and later calls then do nothing.
     */
    public void initImmersionBar() {
        if (!immersionInited && shouldUseImmersion()) {
            immersionInited = true;
            ImmersionBar bar = ImmersionBar.with(this).reset();
            configImmersionBar(bar);
            bar.init();
        }
    }

    protected void configImmersionBar(ImmersionBar bar) {
        // Default styling: white bars, the library's automatic dark-mode adjustment enabled, and
        // content fitted below the system bars.
        bar.barColor(R.color.white).autoDarkModeEnable(true, 0.2f).fitsSystemWindows(true);
    }

    protected void saveCustomState(Bundle outState, PersistableBundle outPersistentState) {

    }

    /**
     * Final, so subclasses add their state through saveCustomState. When saveStateEnabled is
     * false, neither super nor saveCustomState runs.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (saveStateEnabled) {
            super.onSaveInstanceState(outState, outPersistentState);
            saveCustomState(outState, outPersistentState);
        }
    }

    /**
     * Same gate for the one-argument form; here saveCustomState receives a null persistent bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (saveStateEnabled) {
            super.onSaveInstanceState(outState);
            saveCustomState(outState, null);
        }
    }

}
