/*
 * Animates the reader's top and bottom bars in and out and keeps attached page views in step with
 * them. Visibility changes from ReaderPanelManager reach setBarsVisible. It records the choice in
 * DataStates, runs a show or hide animator, and passes the navigation bar state down the base
 * class path into onPanelOpened or onPanelClosed, where the inset is applied to the bottom bar and
 * the current attached view. Both animators drive applyAnimationProgress with a value between -1
 * and 0; bars become VISIBLE when a show starts and GONE when a hide ends. Requests that arrive
 * while the fragment is not resumed are deferred to onResume.
 */
package cn.norvavio.pdf.viewer.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.util.AppUtils;
import cn.norvavio.pdf.share.util.immersion.ImmersionHelper;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeChangeListener;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewManager;

public abstract class ToolbarAnimFragment<T extends ViewDataBinding> extends StatusBarReaderFragment<T> implements ReadModeChangeListener, ImmersionHelper.VisibilityListener {

    /**
     * Registered with DataStates in onViewInit and removed in unregisterStateListeners; it brings
     * the controller back in line with the selection flag.
     */
    private Runnable stateUpdater;
    /**
     * Set from the platform's medium animation time in onViewInit; both animators read it when
     * they are built.
     */
    protected int animDuration;

    private androidx.interpolator.view.animation.FastOutSlowInInterpolator interpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

    /**
     * Private and never reassigned here, so a show animation always makes both bars visible.
     */
    private boolean bottomVisibleFlag = true;
    private boolean topVisibleFlag = true;

    /**
     * Set when a visibility change arrives while the fragment is not added or not resumed;
     * onResume consumes it.
     */
    private boolean pendingShow;
    /**
     * The bottom inset applied in portrait. It is set to 0 when opening in landscape or on reset.
     */
    private int pageOffsetY;

    /**
     * The most recent hide animator, kept so a later show can cancel it.
     */
    private Animator hideAnimator;

    /**
     * create animation when showing the bars
     *
     * @return animator
     */
    private Animator createShowAnimator() {
        // Runs from -1, with the bars fully off screen, to 0, with the bars at rest. The started
        // flag belongs to this animator, so attached buttons are shown once, on the first frame.
        ValueAnimator va = ValueAnimator.ofFloat(-1, 0);
        va.setDuration(animDuration);
        va.setInterpolator(interpolator);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            boolean started = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                applyAnimationProgress(progress);
                if (!started) {
                    started = true;
                    setAttachedBarShown(true);
                }
            }
        });

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Bars are made visible before the first frame, so the slide is seen from its
                // starting position.
                if (topVisibleFlag) {
                    getTopView().setVisibility(View.VISIBLE);
                }
                if (bottomVisibleFlag) {
                    getBottomView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // update DrawRect after show animation
                refreshViewRects();
            }
        });
        return va;
    }

    /**
     * create the hiding animation
     *
     * @return animator
     */
    private Animator createHideAnimator() {
        // Runs from 0 to -1. At the end only the root region is republished before the bars are
        // set GONE, so the top and bottom regions keep their last values.
        ValueAnimator va = ValueAnimator.ofFloat(0, -1);
        va.setDuration(animDuration);
        va.setInterpolator(interpolator);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float pro = (float) animation.getAnimatedValue();
                applyAnimationProgress(pro);
            }
        });

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setAttachedBarShown(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // update DrawRect after hide animation
                refreshRootRect();
                getTopView().setVisibility(View.GONE);
                getBottomView().setVisibility(View.GONE);
            }
        });
        return va;
    }

    /**
     * Update view draw rectangle
     */
    private void refreshViewRects() {
        updateRect(getBinding().getRoot().getRootView(), 0);
        updateRect(getTopView(), 3);
        updateRect(getBottomView(), 4);
    }

    /**
     * Update region from fragment root view
     */
    private void refreshRootRect() {
        updateRect(getBinding().getRoot().getRootView(), 0);
    }

    /**
     * adjust attached view content layout
     *
     * @param offset navigation bar inset
     * @param tab    animate the bottom bar?
     * @param init   panel opening?
     */
    private void applyPageOffset(int offset, boolean tab, boolean init) {
        AttachedViewManager attachedViewManager = AttachedViewManager.getInstance();
        applyAttachedLayout(attachedViewManager.getCurrentView(), offset, tab, init);
    }

    /**
     * animate attached view's edit buttons' visibility
     *
     * @param shown should we show buttons?
     */
    private void setAttachedBarShown(boolean shown) {
        AttachedViewBase currentView = AttachedViewManager.getInstance().getCurrentView();
        if (currentView != null) {
            currentView.animateButtonsVisibility(shown, getBottomView().getHeight());
        }
    }

    /**
     * @param view   which attached view
     * @param offset horizontal page offset used when opening
     * @param tab    animate the bottom bar?
     * @param init   panel opening?
     */
    private void applyAttachedLayout(AttachedViewBase view, int offset, boolean tab, boolean init) {
        // The init path, taken from onPanelOpened, snaps the bottom bar back to zero translation
        // and gives the attached view the inset as its X offset. The other path, from
        // onPanelClosed, slides the bottom bar up by pageOffsetY over the medium animation time
        // when the flag is set (to -126 for a 126 px inset) and uses an X offset of 0. In both
        // paths, edit buttons are shown only while the controller is active.
        if (init) {
            getBottomView().animate().translationY(0).setDuration(0).start();
            if (view != null) {
                view.setPageInitializeOffsetY(pageOffsetY);
                view.setPageInitializeOffsetX(offset);
                view.animateButtonsVisibility(getToolbarManager().isActive(), getBottomView().getHeight());
            }
        } else {
            if (tab) {
                getBottomView().animate().translationY(-pageOffsetY).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime)).start();
            }

            if (view != null) {
                view.setPageInitializeOffsetY(pageOffsetY);
                view.setPageInitializeOffsetX(0);
                view.animateButtonsVisibility(getToolbarManager().isActive(), getBottomView().getHeight());
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean show) {
        // While the fragment is not added or not resumed, the request is only remembered, and
        // onResume later replays only a show.
        if (!isAdded() || !resumed) {
            pendingShow = true;
        } else {
            setBarsVisible(show);
        }
    }

    @Override
    public void unregisterStateListeners() {
        // Called by the base class from onDestroyView while the view still exists.
        DataStates.getInstance().removeGlobalCallback(stateUpdater);
        getToolbarManager().removeListener(this);
    }

    @Override
    protected void onViewInit(@NonNull View view) {
        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        stateUpdater = new Runnable() {
            @Override
            public void run() {
                refreshModeState();
            }
        };
        DataStates.getInstance().addCallback(stateUpdater);
        getToolbarManager().addListener(this);
    }

    @Override
    protected void onPanelOpened(boolean landscape, int bottomInset) {
        // The first argument carries the visibility flag from dispatchPanelState. Negative insets
        // are ignored.
        if (bottomInset < 0) {
            return;
        }
        pageOffsetY = 0;
        applyPageOffset(bottomInset, landscape, true);
    }

    @Override
    protected void onPanelClosed(boolean landscape, int bottomInset) {
        if (bottomInset < 0) {
            return;
        }
        pageOffsetY = bottomInset;
        applyPageOffset(pageOffsetY, landscape, false);
    }

    @Override
    protected void onPanelReset() {
        pageOffsetY = 0;
    }

    /**
     * refresh reader mode, hide toolbar?
     */
    protected void refreshModeState() {
        // A selected state in DataStates means hidden bars, so selection hides the controller and
        // anything else shows it.
        if (DataStates.getInstance().isSelected()) {
            getToolbarManager().getController().hide();
        } else {
            getToolbarManager().getController().show();
        }
    }

    /**
     * show or hide the bars
     *
     * @param show show bars?
     */
    protected void setBarsVisible(boolean show) {
        // The selection flag is stored inverted: hiding the bars marks the state selected.
        DataStates.getInstance().setSelected(!show);
        if (show) {
            getToolbarManager().getController().show();
            // A running hide is ended first, which sets the bars GONE so the show animator starts.
            if (hideAnimator != null && hideAnimator.isStarted()) {
                hideAnimator.cancel();
            }
            // A show animation starts only if either bar is not yet VISIBLE, and a hide only if
            // either bar is not yet GONE. Repeated calls after the bars have settled therefore
            // start nothing.
            if (getTopView().getVisibility() != View.VISIBLE || getBottomView().getVisibility() != View.VISIBLE) {
                Animator show_animator = createShowAnimator();
                show_animator.start();
            }

        } else {
            if (getBottomView().getVisibility() != View.GONE || getTopView().getVisibility() != View.GONE) {
                Animator hide_animator = createHideAnimator();
                hideAnimator = hide_animator;
                hide_animator.start();
            }
        }
        // Reports the new visibility with the current orientation, so the base class applies the
        // bottom inset again.
        if (AppUtils.hasNavigationBar()) {
            dispatchPanelState(((ViewGroup) requireActivity().getWindow().getDecorView()).findViewById(android.R.id.navigationBarBackground), getResources().getConfiguration().orientation, show);
        }
    }

    /**
     * Apply displayed size changes
     *
     * @param progress [-1,0]: translation ratio
     */
    protected void applyAnimationProgress(float progress) {
        // Moves the top bar up and the bottom bar down by the given fraction of their heights. At
        // -1, with a 150 px top bar and a 200 px bottom bar, the top sits at -150 and the bottom
        // at +200; at 0 both are at rest.
        int h = getTopView().getHeight();
        getTopView().setTranslationY(progress * h);
        getBottomView().setTranslationY(-progress * getBottomView().getHeight());
    }

    @Override
    public void onModeChanging(int newMode, int oldMode) {
        // nothing
    }

    /**
     * Re-apply the current configuration after a short delay
     *
     * @param newMode new mode
     * @param oldMode old mode
     */
    @Override
    public void onModeChanged(int newMode, int oldMode) {
        // Applies the insets again 100 ms after a mode change, reading the configuration from the
        // application context.
        getBinding().getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                onConfigChanged(AppContextHolder.getContext().getResources().getConfiguration());
            }
        }, 100);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enabled, int nextAnim) {
        // Fragment transitions reuse the bar animators: entering plays the show animation and
        // exiting plays the hide animation.
        if (enabled) {
            return createShowAnimator();
        } else {
            return createHideAnimator();
        }
    }

    @Override
    public void onDestroy() {
        // Stops listening to mode changes before the base class teardown runs.
        ReadModeStateMgr.getInstance().removeModeListener(this);
        super.onDestroy();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The base class already publishes regions 0, 3 and 4, and the top and bottom regions are
        // then published once more.
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        updateRect(getTopView(), 3);
        updateRect(getBottomView(), 4);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A deferred request is replayed only as a show, and only when the controller is active
        // and the bars are marked hidden; a deferred hide is dropped.
        if (pendingShow) {
            pendingShow = false;
            if (getToolbarManager().isActive()) {
                if (DataStates.getInstance().isSelected()) {
                    setBarsVisible(true);
                }
            }
        }
    }
}
