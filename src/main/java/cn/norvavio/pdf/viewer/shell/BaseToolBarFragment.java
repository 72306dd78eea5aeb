/*
 * Shows and hides a shell's top and bottom toolbars with sliding animations and keeps the current
 * attached reader view and the draw-window areas in step with them. Inset callbacks from
 * ShellFragment record the portrait navigation inset in pageOffsetY and push it to the attached
 * view through applyCurrentAttachedLayout. toggleToolBars drives the full-screen flag, the show or
 * hide animator and the navigation-bar insets. setupViews must run before onUnbindShell, because
 * it creates the DataStates callback that onUnbindShell removes. A visibility request that cannot
 * be acted on yet is stored in pendingShow and replayed in q0.
 */
package cn.norvavio.pdf.viewer.shell;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.share.util.SystemUtil;
import cn.norvavio.pdf.share.util.viewport.ViewportObserver;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeListener;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewManager;

public abstract class BaseToolBarFragment<T extends ViewDataBinding> extends ShellThemeFragment<T>
        implements ReadModeListener, ViewportObserver.Listener {
    private FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Bottom navigation inset in pixels, last reported in portrait. It is zeroed by a top-inset
     * change or when the navigation bar view is missing, and it is used as the attached view's
     * initial Y offset and as the bottom bar's lift.
     */
    private int pageOffsetY;
    protected int animDuration;

    private boolean showBottomBar = true;
    private boolean showTopBar = true;
    /**
     * Created in setupViews and kept so that onUnbindShell can remove the same instance from
     * DataStates.
     */
    private Runnable stateCallback;
    /**
     * Set when a visibility request arrives while the fragment cannot toggle the bars; it is
     * cleared once q0 handles it.
     */
    private boolean pendingShow;
    /**
     * Holds the hide animator so that a later show can cancel a hide that is still running; show
     * animators are not kept.
     */
    private Animator hideAnimator;

    @Override
    protected void onBottomInsetChanged(boolean navBarVisible, int insetHeight) {
        // Negative heights are ignored, so pageOffsetY keeps its previous value.
        if (insetHeight < 0)
            return;
        this.pageOffsetY = insetHeight;

        // navBarVisible is passed as the animate flag, so the bottom bar slides to -pageOffsetY
        // only while the navigation bar is visible.
        applyCurrentAttachedLayout(this.pageOffsetY, navBarVisible, false);
    }

    @Override
    protected void onTopInsetChanged(boolean navBarVisible, int insetHeight) {
        if (insetHeight < 0)
            return;

        // In landscape the inset becomes the page's X offset, so the vertical page offset is reset
        // to zero.
        this.pageOffsetY = 0;

        applyCurrentAttachedLayout(insetHeight, navBarVisible, true);
    }

    @Override
    public Animator createAnimator(int orientation, boolean isShow, int insetSize) {
        return isShow ? createShowAnimator() : createHideAnimator();
    }

    private Animator createShowAnimator() {
        // The value runs from -1 to 0, so applyAnimationProgress slides both bars from fully
        // off-screen back into place. For example, at -0.5 a 120 px top bar sits at -60 and an 80
        // px bottom bar sits at +40.
        ValueAnimator showAnim = ValueAnimator.ofFloat(-1.0f, 0.0f);
        showAnim.setDuration(animDuration);
        showAnim.setInterpolator(interpolator);
        showAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Makes the attached view hear about the show once, on the first frame, rather than on
            // every update.
            boolean updateAttached = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                applyAnimationProgress(fraction);

                if (!updateAttached) {
                    updateAttached = true;
                    notifyAttachedView(true);
                }
            }
        });

        showAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the bars are at rest, their final bounds are registered as draw areas
                // together with the root view.
                refreshInsets();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Only bars whose flag is set are made visible before the first frame, so they can
                // slide in. Both flags start true and are not reassigned in this class.
                if (showTopBar) {
                    getTopBar().setVisibility(View.VISIBLE);
                }
                if (showBottomBar) {
                    getBottomBar().setVisibility(View.VISIBLE);
                }
            }
        });

        return showAnim;
    }

    private Animator createHideAnimator() {
        // Uses the reverse of the show range, moving the bars from their resting place to fully
        // off-screen.
        ValueAnimator hideAnim = ValueAnimator.ofFloat(0.0f, -1.0f);
        hideAnim.setDuration(animDuration);
        hideAnim.setInterpolator(interpolator);
        hideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                applyAnimationProgress(fraction);
            }
        });

        hideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the root area is refreshed before the bars become GONE. Later
                // updateDrawRect calls skip GONE bars, so their areas are not set again until a
                // show.
                resetInsets();
                getTopBar().setVisibility(View.GONE);
                getBottomBar().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The attached view is told at the start of a hide, whereas a show tells it on its
                // first frame.
                notifyAttachedView(false);
            }
        });

        return hideAnim;
    }

    private void refreshInsets() {
        updateDrawRect(getBinding().getRoot().getRootView(), 0);
        updateDrawRect(getTopBar(), 3);
        updateDrawRect(getBottomBar(), 4);
    }

    private void resetInsets() {
        updateDrawRect(getBinding().getRoot().getRootView(), 0);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        updateDrawRect(getTopBar(), 3);
        updateDrawRect(getBottomBar(), 4);
    }

    private void notifyAttachedView(boolean isShow) {
        AttachedViewBase attachedView = AttachedViewManager.getInstance().getCurrentView();
        if (attachedView != null) {
            // Passes the show flag and the bottom bar's current height; nothing happens when
            // AttachedViewManager has no current view.
            attachedView.updateToolBarState(isShow, getBottomBar().getHeight());
        }
    }

    @Override
    public void onUnbindShell() {
        // Undoes both registrations made in setupViews.
        DataStates.getInstance().removeStateCallback(stateCallback);
        getShellController().unregister(this);
    }

    @Override
    public void onViewportChanged(int width, int height) {
        // Re-applies the navigation-bar handling 100 ms after a viewport change, reading the
        // resources' configuration at that moment.
        getBinding().getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                onConfigurationApplied(getResources().getConfiguration());
            }
        }, 100);
    }

    public void onViewportRestored(int width, int height) {
    }

    @Override
    protected void setupViews(@NonNull View fragmentView) {
        // Shared by both bar animators; the portrait bottom-bar slide in applyAttachedLayout reads
        // the same resource again.
        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        // Whenever DataStates runs its callbacks, the read mode state is brought in line with
        // whether the toolbar is enabled.
        stateCallback = new Runnable() {
            @Override
            public void run() {
                syncToolBarMode();
            }
        };

        DataStates.getInstance().addStateCallback(stateCallback);
        getShellController().register(this);
    }

    @Override
    protected void onNavigationBarMissing() {
        // With no navigation bar view there is no bottom inset, so the page offset is cleared.
        pageOffsetY = 0;
    }

    protected void syncToolBarMode() {
        if (DataStates.getInstance().isToolBarEnabled()) {
            getShellController().getModeState().apply();
        } else {
            getShellController().getModeState().reset();
        }
    }

    protected int getPageOffsetY() {
        return pageOffsetY;
    }

    @Override
    public void requestToolBarVisible(boolean show) {
        // If either the b0() check or the m0 flag fails, the request is deferred. pendingShow is
        // set whatever the value of show, and q0 later replays the request only as a show.
        if (b0() && m0) {
            toggleToolBars(show);
        } else {
            pendingShow = true;
        }
    }

    protected void toggleToolBars(boolean show) {
        // The full-screen flag is the inverse of show, so hiding the bars enters full screen.
        DataStates.getInstance().setFullScreen(!show);

        if (show) {
            getShellController().getModeState().reset();
            if (hideAnimator != null && hideAnimator.isStarted()) {
                // On Android, cancel() also fires onAnimationEnd, so the hide's end listener still
                // runs and sets both bars GONE. That lets the visibility check below start the
                // show.
                hideAnimator.cancel();
            }
            // The show runs when at least one bar is not VISIBLE. For example, a VISIBLE top bar
            // with a GONE bottom bar still animates both, since every flagged bar is made VISIBLE
            // at start.
            if (getTopBar().getVisibility() != View.VISIBLE
                    || getBottomBar().getVisibility() != View.VISIBLE) {
                createShowAnimator().start();
            }
        } else {
            // Likewise, the hide runs if either bar is not yet GONE.
            if (getBottomBar().getVisibility() != View.GONE
                    || getTopBar().getVisibility() != View.GONE) {
                hideAnimator = createHideAnimator();
                hideAnimator.start();
            }
        }

        if (SystemUtil.isNavigationBarViewSupported()) {
            // show is passed as hasNavBar, so hiding reports a zero inset and showing measures the
            // navigation bar again.
            applyNavBarInsets(((ViewGroup) D0().getWindow().getDecorView())
                    .findViewById(android.R.id.navigationBarBackground), getResources().getConfiguration().orientation,
                    show);
        }
    }

    protected void applyAnimationProgress(float fraction) {
        // fraction lies in [-1, 0]. The top bar moves up and the bottom bar moves down by the
        // fraction's share of their own heights, and 0 leaves both at rest.
        int topOffset = getTopBar().getHeight();
        getTopBar().setTranslationY(topOffset * fraction);
        getBottomBar().setTranslationY(-fraction * getBottomBar().getHeight());
    }

    private void applyAttachedLayout(AttachedViewBase attachedView, int insetSize, boolean animate,
            boolean horizontal) {
        // horizontal is true for the landscape path. There the bottom bar drops back to rest with
        // no animation, and the navigation inset becomes the page's X offset.
        if (horizontal) {
            getBottomBar().animate().translationY(0).setDuration(0).start();
            if (attachedView != null) {
                attachedView.setPageInitializeOffsetY(pageOffsetY);
                attachedView.setPageInitializeOffsetX(insetSize);
                attachedView.updateToolBarState(getShellController().isToolBarShown(), getBottomBar().getHeight());
            }
        } else {
            if (animate) {
                // In portrait the bottom bar is lifted by the navigation inset; for example, an
                // inset of 144 px gives translationY -144.
                getBottomBar().animate().translationY(-pageOffsetY)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime)).start();
            }
            if (attachedView != null) {
                attachedView.setPageInitializeOffsetY(pageOffsetY);
                attachedView.setPageInitializeOffsetX(0);
                attachedView.updateToolBarState(getShellController().isToolBarShown(), getBottomBar().getHeight());
            }
        }
    }

    private void applyCurrentAttachedLayout(int insetSize, boolean animate, boolean horizontal) {
        applyAttachedLayout(AttachedViewManager.getInstance().getCurrentView(), insetSize, animate, horizontal);
    }


    @Override
    public void q0() {
        super.q0();
        // A deferred request is consumed once. The bars are shown only if the controller still
        // reports them shown and DataStates has the toolbar enabled.
        if (pendingShow) {
            pendingShow = false;
            if (getShellController().isToolBarShown()) {
                if (DataStates.getInstance().isToolBarEnabled()) {
                    toggleToolBars(true);
                }
            }
        }
    }


    @Override
    public void l0() {
        // Detaches from ReadModeStateMgr before the super call runs.
        ReadModeStateMgr.getInstance().removeListener(this);
        super.l0();
    }
}
