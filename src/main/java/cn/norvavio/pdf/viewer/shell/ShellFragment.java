/*
 * Delays a shell fragment's setup until DocumentManager has a document, then lays its toolbars out
 * around the system navigation bar and publishes the bounds of the root view and bars to
 * DrawWindowController. onViewCreated either initialises at once or waits on a document-ready
 * callback. initAfterAttach then calls the subclass's setupViews, registers with ThemeManager and
 * replays any activity result that arrived before the document. Configuration changes and the
 * first global layout end in applyNavBarInsets, which measures the navigation bar and passes its
 * size to onTopInsetChanged in landscape or onBottomInsetChanged in portrait. n0 removes the
 * listeners and callbacks registered along the way.
 */
package cn.norvavio.pdf.viewer.shell;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.ViewDataBinding;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.SystemUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.core.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowController;
import cn.norvavio.pdf.viewer.theme.ThemeManager;

import com.gyf.immersionbar.ImmersionBar;

public abstract class ShellFragment<T extends ViewDataBinding> extends BaseFragment<T>
        implements View.OnLayoutChangeListener, ThemeManager.Callback, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Keeps the decor view's observer so the one-shot global layout listener can be removed from
     * the same observer it was added to.
     */
    private ViewTreeObserver layoutObserver;

    /**
     * Non-null only while waiting for a document; n0 uses it to cancel the wait.
     */
    private Runnable documentReadyCallback;

    /**
     * Reused by every updateDrawRect call.
     */
    private RectF drawRect = new RectF();

    private void registerLayoutListener() {
        layoutObserver = D0().getWindow().getDecorView().getViewTreeObserver();
        layoutObserver.addOnGlobalLayoutListener(this);
    }

    private void unregisterLayoutListener() {
        if (layoutObserver != null) {
            // Removing a listener from an observer that is no longer alive throws
            // IllegalStateException, so a dead observer is simply dropped.
            if (layoutObserver.isAlive())
                layoutObserver.removeOnGlobalLayoutListener(this);
            layoutObserver = null;
        }
    }

    @Override
    public final void onGlobalLayout() {
        // The listener is removed first, so the inset pass runs only once, after the first decor
        // layout.
        unregisterLayoutListener();
        // Re-apply the insets once the decor view has been laid out
        if (E() != null) {
            onConfigurationApplied(getResources().getConfiguration());
        }
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.addOnLayoutChangeListener(this);
        // With no document yet, setup waits. The callback removes itself before initialising, so
        // it does not run a second time.
        if (DocumentManager.getInstance().getDocument() != null) {
            initAfterAttach(view);
        } else {
            documentReadyCallback = new Runnable() {
                @Override
                public void run() {
                    DocumentManager.getInstance().removeDocumentReadyCallback(this);
                    documentReadyCallback = null;
                    initAfterAttach(view);
                }
            };
            DocumentManager.getInstance().addDocumentReadyCallback(documentReadyCallback);
        }
    }

    private void initAfterAttach(View view) {
        // When E() is null the method returns before any setup, so none of the listeners below are
        // registered.
        if (E() == null) {
            return;
        }

        // Registered before setupViews, so the next decor layout leads to onConfigurationApplied.
        registerLayoutListener();
        setupViews(view);
        ThemeManager.getInstance().addCallback(this);
        ThemeManager.getInstance().refresh();

        View topBar = getTopBar();
        if (topBar != null) {
            // Clickable bars consume touches, so taps on them do not reach views underneath.
            topBar.setClickable(true);
        }
        View bottomBar = getBottomBar();
        if (bottomBar != null) {
            bottomBar.setClickable(true);
        }
        // Any stored result is delivered only after setupViews has run.
        if (pendingResult) {
            pendingResult = false;
            handleActivityResult(pendingRequestCode, pendingResultCode, pendingResultData);
        }
    }

    protected abstract void setupViews(@NonNull View fragView);




    protected ShellController getShellController() {
        return ShellController.getInstance();
    }

    @TargetApi(21)
    protected void onBottomInsetChanged(boolean navBarVisible, int insetHeight) {
    }

    @TargetApi(21)
    protected void onTopInsetChanged(boolean navBarVisible, int insetHeight) {
    }

    private void onNavBarOrientation(int orientation) {
        // When the navigation bar background view is missing, the subclass hook is told instead of
        // any insets being applied.
        if (b0() && SystemUtil.isNavigationBarViewSupported()) {
            View navView = ((ViewGroup) D0().getWindow().getDecorView())
                    .findViewById(android.R.id.navigationBarBackground);
            if (null != navView) {
                applyBottomPadding(navView, orientation);
            } else {
                onNavigationBarMissing();
            }
        }
    }

    @TargetApi(21)
    protected void onNavigationBarMissing() {
    }

    private int measureNavBarSize(int orientation) {
        // Starts from DensityUtil's height, which the actual navigation bar view then overrides.
        // The size is zero if the view is absent or not yet measured; otherwise it is the view's
        // width in landscape and its height in portrait, so a 126 x 1080 px side bar yields 126.
        int size = DensityUtil.getNavigationBarHeight(E0());
        View navView = null;
        if (SystemUtil.isNavigationBarViewSupported()) {
            navView = ((ViewGroup) D0().getWindow().getDecorView())
                    .findViewById(android.R.id.navigationBarBackground);
            if (navView == null) {
                size = 0;
            }
        }

        if (navView != null) {
            if (navView.getWidth() <= 0 || navView.getHeight() <= 0) {
                size = 0;
            } else {
                size = isLandscape(orientation) ? navView.getWidth() : navView.getHeight();
            }
        }

        return size;
    }

    protected void onConfigurationApplied(Configuration configuration) {
        onNavBarOrientation(configuration.orientation);
    }

    @Override
    public void l0() {
        super.l0();
    }

    @Override
    public final void n0() {
        unregisterLayoutListener();
        if (documentReadyCallback != null) {
            DocumentManager.getInstance().removeDocumentReadyCallback(documentReadyCallback);
            documentReadyCallback = null;
        }
        // The layout listener removal and onUnbindShell run only when Y() is non-null, and before
        // the super call.
        if (Y() != null) {
            getBinding().getRoot().removeOnLayoutChangeListener(this);
            onUnbindShell();
        }

        super.n0();
        ThemeManager.getInstance().removeCallback(this);
    }

    protected void onUnbindShell() {
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the new configuration 100 ms later on the root view rather than inside the
        // change callback.
        getBinding().getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                onConfigurationApplied(newConfig);
            }
        }, 100);
    }

    public final void updateDrawRect(View rootView, int areaId) {
        // No area is set for a null or GONE view. For a view spanning 0 to 1080 horizontally and
        // 100 to 300 vertically, with top padding 20 and bottom padding 10, the area is (0, 120,
        // 1080, 290).
        if (rootView != null && rootView.getVisibility() != View.GONE) {
            drawRect.set(rootView.getLeft(), rootView.getTop() + rootView.getPaddingTop(), rootView.getRight(),
                    rootView.getBottom() - rootView.getPaddingBottom());


            DrawWindowController.getInstance().setArea(areaId, drawRect);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        // Area ids: 0 = root view, 3 = top bar, 4 = bottom bar
        updateDrawRect(getBinding().getRoot().getRootView(), 0);
        updateDrawRect(getTopBar(), 3);

        updateDrawRect(getBottomBar(), 4);
    }

    @Override
    public void onReadyStateChanged() {
    }

    protected void applyNavBarInsets(@Nullable View navView, int orientation, boolean hasNavBar) {
        if (!b0() || !SystemUtil.isNavigationBarViewSupported())
            return;
        // size stays 0 when there is no view or no navigation bar, so the hooks receive a zero
        // inset.
        int size = 0;
        if (null != navView && hasNavBar) {
            size = measureNavBarSize(orientation);
        }
        // A landscape navigation bar goes to the top-inset hook and a portrait one to the
        // bottom-inset hook.
        if (isLandscape(orientation)) {
            onTopInsetChanged(hasNavBar, size);
        } else {
            onBottomInsetChanged(hasNavBar, size);
        }
    }

    private void applyBottomPadding(View navView, int orientation) {
        View bottomBar = getBottomBar();
        if (bottomBar != null) {
            // Bottom padding is cleared first, so updateDrawRect no longer trims the bar's area by
            // an earlier padding.
            bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(), bottomBar.getPaddingRight(),
                    0);
        }
        // Whether the navigation bar view is VISIBLE decides hasNavBar.
        applyNavBarInsets(navView, orientation, navView.getVisibility() == View.VISIBLE);
    }

    public final void setDrawRect(RectF rect, int areaId) {
        DrawWindowController.getInstance().setArea(areaId, rect);
    }

    @Override
    protected void setupStatusBar(ImmersionBar bar) {
        // Fragments without a top bar keep the inherited status bar setup; the others use the
        // white colour resource.
        if (getTopBar() == null) {
            super.setupStatusBar(bar);
        } else {
            bar.a(R.color.white);
            bar.a(true, 0.2f);
            bar.c(true);
            bar.b(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }





    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (DocumentManager.getInstance().getDocument() != null) {
            handleActivityResult(requestCode, resultCode, data);
        } else {
            // Another result arriving before the document overwrites these fields, so only the
            // newest one is delivered.
            pendingResult = true;
            pendingRequestCode = requestCode;
            pendingResultCode = resultCode;
            pendingResultData = data;
        }
    }

    private boolean isLandscape(int orientaion) {
        return orientaion == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Subclasses override these to expose their bars. A null return is tolerated by
     * updateDrawRect, initAfterAttach and setupStatusBar.
     */
    protected View getBottomBar() {
        return null;
    }

    protected View getTopBar() {
        return null;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private boolean pendingResult;
    private Intent pendingResultData;
    private int pendingRequestCode;
    private int pendingResultCode;


}
