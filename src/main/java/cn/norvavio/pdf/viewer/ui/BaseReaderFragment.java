/*
 * Base for reader fragments whose setup must wait until DocumentManager holds a document.
 * onViewCreated either runs setupView at once or queues it as a pending task, and activity results
 * that arrive earlier are buffered and replayed at the end of setup. Setup registers a one-shot
 * global layout listener on the decor view. Its first callback runs onConfigChanged, which looks
 * up the navigation bar view and routes through dispatchPanelState to the onPanelOpened,
 * onPanelClosed or onPanelReset hooks. On each layout change the bounds of the root, top and
 * bottom views are published to DrawWindowManager as regions 0, 3 and 4, and onDestroyView undoes
 * the registrations and withdraws any queued setup.
 */
package cn.norvavio.pdf.viewer.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.util.AppUtils;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.manager.ReaderEventManager;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;

import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseReaderFragment<T extends ViewDataBinding> extends DataBindingFragment<T> implements View.OnLayoutChangeListener, ReaderEventManager.ReaderEventListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The decor view's observer, kept so the listener is removed from the same observer it was
     * added to. It is null whenever no listener is registered.
     */
    private ViewTreeObserver layoutObserver;
    /**
     * Reused by every updateRect call instead of allocating a rectangle on each layout pass.
     */
    private RectF navRect = new RectF();
    /**
     * Buffer for a single activity result received before a document exists; a second early result
     * overwrites the first.
     */
    private boolean hasPendingResult;
    private int pendingRequestCode;
    private int pendingResultCode;
    private Intent pendingData;
    /**
     * The queued setup task while waiting for a document. It is cleared when it runs or when the
     * view is destroyed, so it never runs against a destroyed view.
     */
    private Runnable pendingTask;

    private void registerLayoutListener() {
        layoutObserver = requireActivity().getWindow().getDecorView().getViewTreeObserver();
        layoutObserver.addOnGlobalLayoutListener(this);
    }

    /**
     * Returns early if the fragment no longer has a context. Subclass init runs before this
     * fragment is added to ReaderEventManager and notified, and the buffered result is delivered
     * last, after init. Making the bars clickable lets them consume touches instead of passing
     * them to the views beneath.
     */
    private void setupView(View v) {
        if (null == getContext()) {
            return;
        }
        registerLayoutListener();
        onViewInit(v);
        ReaderEventManager.getInstance().addListener(this);
        ReaderEventManager.getInstance().notifyListeners();

        View top = getTopView();
        if (null != top) {
            top.setClickable(true);
        }
        View bottom = getBottomView();
        if (null != bottom) {
            bottom.setClickable(true);
        }

        if (hasPendingResult) {
            hasPendingResult = false;
            onReaderResult(pendingRequestCode, pendingResultCode, pendingData);
        }
    }

    private void unregisterLayoutListener() {
        if (null != layoutObserver) {
            // Removing from an observer that is no longer alive throws IllegalStateException, so a
            // dead observer is only dropped.
            if (layoutObserver.isAlive()) {
                layoutObserver.removeOnGlobalLayoutListener(this);
            }
            layoutObserver = null;
        }
    }

    /**
     * Dismiss the bottom tool bar padding
     *
     * @param container android.R.id.navigationBarBackground
     * @param rotation  screen orientation
     */
    private void applyNavBarPadding(View container, int rotation) {
        // Always zeroes the bottom bar's bottom padding. It then reports the bar as visible only
        // when the navigation bar background view is VISIBLE.
        View bottomView = getBottomView();
        if (null != bottomView) {
            bottomView.setPadding(bottomView.getPaddingLeft(), bottomView.getPaddingTop(),
                    bottomView.getPaddingRight(), 0 /*padding*/);
        }
        dispatchPanelState(container, rotation, container.getVisibility() == View.VISIBLE);
    }

    /**
     * update insets from the navigation bar
     *
     * @param rotation screen orientation
     */
    private void updateNavBarInsets(int rotation) {
        if (!isAdded() || !AppUtils.hasNavigationBar()) {
            return;
        }
        // When the system navigation bar background view cannot be found, only the reset hook runs
        // and no inset is computed.
        View container = ((ViewGroup)requireActivity().getWindow().getDecorView()).findViewById(android.R.id.navigationBarBackground);
        if (null != container) {
            applyNavBarPadding(container, rotation);
        } else {
            onPanelReset();
        }
    }

    /**
     * @param v      a view
     * @param region hint id
     */
    public final void updateRect(View v, int region) {
        // Skips null and GONE views, so a hidden bar keeps its last published region. The
        // rectangle is in the parent's coordinates and leaves out vertical padding: a view from
        // top 0 to bottom 200 with 24 px of top padding gives top 24 and bottom 200.
        if (null != v && View.GONE != v.getVisibility()) {
            navRect.set(v.getLeft(), v.getTop() + v.getPaddingTop(),
                    v.getRight(), v.getBottom() - v.getPaddingBottom());
            DrawWindowManager.getInstance().setRegion(region, navRect);
        }
    }

    protected void dispatchPanelState(View container, int rotation, boolean visible) {
        if (!isAdded() || !AppUtils.hasNavigationBar()) {
            return;
        }
        // The inset is only measured when the bar view exists and is visible; otherwise 0 is
        // passed. The visible flag is forwarded as the first hook argument. Orientation alone
        // picks the hook: landscape goes to onPanelOpened, anything else to onPanelClosed.
        int bottomNav;
        if (null != container) {
            if (visible) {
                bottomNav = computeBottomInset(rotation);
            } else {
                bottomNav = 0;
            }
        } else {
            bottomNav = 0;
        }
        if (isLandscape(rotation)) {
            onPanelOpened(visible, bottomNav);
        } else {
            onPanelClosed(visible, bottomNav);
        }
    }

    /**
     * Empty hooks for subclasses. Each receives the visibility flag and the inset in pixels from
     * dispatchPanelState.
     */
    @TargetApi(21)
    protected void onPanelOpened(boolean tab, int offset) {

    }

    @TargetApi(21)
    protected void onPanelClosed(boolean tab, int offset) {

    }

    @TargetApi(21)
    protected void onPanelReset() {

    }

    /**
     * Figure out bottom bar inset
     *
     * @param rotation screen orientation
     * @return pixels
     */
    private int computeBottomInset(int rotation) {
        // When AppUtils reports no navigation bar, returns DensityUtil's height unchanged. When it
        // reports one but the background view is missing, returns 0. When the view exists, returns
        // its width in landscape and its height otherwise, or 0 if either size is still 0. For
        // example, a 1080 by 126 bar in portrait gives 126.
        int defaultNav = DensityUtil.getNavigationBarHeight(requireContext());
        int bottomNav = 0;
        View container;
        if (AppUtils.hasNavigationBar()) {
            container = ((ViewGroup)requireActivity().getWindow().getDecorView()).findViewById(android.R.id.navigationBarBackground);
            if (null == container) {
                defaultNav = 0;
            }
        } else {
            container = null;
        }
        if (null != container) {
            if (container.getWidth() > 0 && container.getHeight() > 0) {
                bottomNav = isLandscape(rotation) ? container.getWidth() : container.getHeight();
            }
        } else {
            bottomNav = defaultNav;
        }
        return bottomNav;
    }

    /**
     * Subclasses return their real top bar. The default builds a new detached view on every call,
     * so the result is never null and changes made to it do not reach the screen.
     */
    @NonNull
    protected View getTopView() {
        return new View(getContext());
    }

    @NonNull
    protected View getBottomView() {
        return new View(getContext());
    }

    protected ReaderPanelManager getToolbarManager() {
        return ReaderPanelManager.getInstance();
    }

    /**
     * Default immersion setup: white bars, dark mode switched automatically at a 0.2 threshold,
     * full screen, and fitting system windows.
     */
    @Override
    protected void configImmersionBar(ImmersionBar b) {
        if (getTopView() == null) {
            super.configImmersionBar(b);
        } else {
            b.barColor(R.color.white)
                    .autoDarkModeEnable(true, 0.2f)
                    .fullScreen(true)
                    .fitsSystemWindows(true);
        }
    }

    /**
     * Final so every result goes through the document check. Without a document the result is
     * stored and handed to onReaderResult when setupView runs.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (DocumentManager.getInstance().getDocument() != null) {
            onReaderResult(requestCode, resultCode, data);
        } else {
            hasPendingResult = true;
            pendingRequestCode = requestCode;
            pendingResultCode = resultCode;
            pendingData = data;

        }
    }

    protected abstract void onViewInit(@NonNull View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs the hook 100 ms later through the root view's message queue rather than inside the
        // configuration callback.
        getBinding().getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                onConfigChanged(newConfig);
            }
        }, 100);
    }

    /**
     * Receives the Configuration orientation value, which is what the rotation parameters of the
     * helpers below are given.
     */
    protected void onConfigChanged(Configuration newConfig) {
        updateNavBarInsets(newConfig.orientation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Teardown order: the layout listener and the queued setup are withdrawn first, so
        // setupView cannot run after this point. View listeners are removed only while a view
        // exists, and the event listener is removed after super.
        unregisterLayoutListener();
        if (null != pendingTask) {
            DocumentManager.getInstance().removePendingTask(pendingTask);
            pendingTask = null;
        }
        if (null != getView()) {
            getBinding().getRoot().removeOnLayoutChangeListener(this);
            unregisterStateListeners();
        }
        super.onDestroyView();
        ReaderEventManager.getInstance().removeListener(this);
    }

    /**
     * Publishes a caller-given rectangle under any region id, without the visibility check that
     * updateRect applies.
     */
    public final void updateDrawRect(RectF rect, int mask) {
        DrawWindowManager.getInstance().setRegion(mask, rect);
    }

    public void onReaderResult(int requestCode, int resultCode, Intent data) {
        // nothing
    }

    @Override
    public final void onGlobalLayout() {
        // Unregisters before doing any work, so the callback handles only the first layout after
        // setup.
        unregisterLayoutListener();
        if (null != getContext()) {
            onConfigChanged(getResources().getConfiguration());
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int _left, int _top, int _right, int _bottom) {
        // Region ids 0, 3 and 4 hold the bounds of the root view, the top bar and the bottom bar.
        updateRect(getBinding().getRoot().getRootView(), 0);
        updateRect(getTopView(), 3);
        updateRect(getBottomView(), 4);
    }

    @Override
    public void onStateChanged() {
        // nothing

    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout listener is added at once, even while setup still waits for a document.
        view.addOnLayoutChangeListener(this);
        if (DocumentManager.getInstance().getDocument() != null) {
            setupView(view);
        } else {
            DocumentManager.getInstance().addPendingTask(pendingTask = new Runnable() {
                @Override
                public void run() {
                    // The task removes itself from DocumentManager and clears the field before
                    // setup, so it can be neither withdrawn nor run a second time later.
                    DocumentManager.getInstance().removePendingTask(this);
                    pendingTask = null;
                    setupView(view);
                }
            });
        }
    }

    protected void unregisterStateListeners() {
        // nothing
    }

    private boolean isLandscape(final int rotation) {
        // Takes a Configuration orientation constant, not a display rotation.
        return rotation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
