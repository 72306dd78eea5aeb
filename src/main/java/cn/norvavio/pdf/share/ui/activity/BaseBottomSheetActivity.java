/*
 * Shows an activity as a Material bottom sheet pinned to the window bottom. onCreate inflates the
 * sheet container layout, puts the subclass layout inside the sheet, attaches a
 * BottomSheetBehavior, optionally adds a floating view held at the bottom, and collapses the sheet
 * to its peek height after the first layout. Back, taps outside and the accessibility dismiss
 * action all close through closeSheetWithResult, which sets the result, animates the sheet hidden
 * and finishes. Once finish() has run, the shared finishing flag makes the sheet callbacks ignore
 * every later event.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.MainHandler;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseBottomSheetActivity extends BaseFragmentActivity {

    /**
     * Read by canDismiss(). setSheetState clears it when the sheet is hidden without closing, so
     * that hidden state does not finish the activity.
     */
    private boolean swipeable = true;

    protected final int peekHeight = 200;
    private FrameLayout floatingLayout;

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            // Events that arrive after finish() are dropped, so the subclass hooks do not run on a
            // screen that is closing.
            if (finishing.get()) {
                return;
            }
            if (floatingLayout != null && floatingLayout.getVisibility() == View.VISIBLE && isSlideEnabled()) {
                if (slideOffset < 0) {
                    // The offset runs from 0 when collapsed to -1 when hidden, so the floating
                    // view slides down with the sheet; e.g. a peek of 1600 and an offset of -0.25
                    // shift it by 400 px.
                    floatingLayout.setTranslationY(Math.abs(slideOffset) * getCurrentPeekHeight());
                } else {
                    // At or above the collapsed state, the floating view stays in its resting
                    // place.
                    floatingLayout.setTranslationY(0);
                }
            }
            BaseBottomSheetActivity.this.onSlide(bottomSheet, slideOffset);
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (finishing.get()) {
                return;
            }
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                // Hiding the sheet by a swipe finishes the activity only while canDismiss() is
                // true; the subclass hook below still receives this state either way.
                if (canDismiss()) {
                    finish();
                }
            }
            BaseBottomSheetActivity.this.onStateChanged(bottomSheet, newState);
        }
    };

    /**
     * Landscape uses the screen height minus the status bar, portrait uses two thirds of the
     * screen height; e.g. 2000 px in portrait gives 2000 / 3 * 2 = 1332, because the integer
     * division runs first.
     */
    private int getCurrentPeekHeight() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                getLandscapeHeight() : getPortraitHeight();
    }

    /**
     * The sheet is fixed to the peek height only when the subclass opts out of adjusting height.
     * Setting the layout params again makes the view lay itself out anew.
     */
    private void adjustBottomSheetHeight() {
        if (!shouldAdjustHeight()) {
            final FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = getCurrentPeekHeight();
            bottomSheet.setLayoutParams(bottomSheet.getLayoutParams());
        }
    }

    /**
     * Integer.MIN_VALUE marks that there is no layout resource, and a resource takes precedence
     * over getFloatingView(). removeAllViews lets updateLayout call this again without stacking
     * views.
     */
    private void setupFloatingLayout(FrameLayout floatingContainer) {
        int resId = getFloatingLayoutId();
        View customView = getFloatingView();
        if (resId != Integer.MIN_VALUE || customView != null) {
            floatingContainer.setVisibility(View.VISIBLE);
            floatingContainer.removeAllViews();
            if (resId != Integer.MIN_VALUE) {
                customView = View.inflate(this, resId, null);
            }
            // measure(0, 0) asks for the view's unconstrained size. Its height must stay below the
            // peek height; e.g. a 1332 px view with a 1332 px peek throws.
            customView.measure(0, 0);
            if ((getCurrentPeekHeight() - customView.getMeasuredHeight()) <= 0) {
                throw new IllegalArgumentException("The bottom floating layout height greater than peek height");
            }
            // Views without params of their own fill the container. A resource inflated with a
            // null parent has no params, so this branch applies to it.
            if (null == customView.getLayoutParams()) {
                floatingContainer.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                floatingContainer.addView(customView);
            }
            onFloatingViewAdded(customView);
        } else {
            floatingContainer.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupBottomSheet(FrameLayout designContainer) {
        View customView = View.inflate(this, getLayoutId(), null);
        customView.setBackground(customView.getContext().getResources().getDrawable(getBackgroundRes()));
        designContainer.addView(customView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout(customView);

        // BottomSheetBehavior.from throws IllegalArgumentException unless the container sits in a
        // CoordinatorLayout and has a BottomSheetBehavior set.
        bottomSheetBehavior = BottomSheetBehavior.from(designContainer);
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        bottomSheetBehavior.setHideable(isHideable());
        bottomSheetBehavior.setPeekHeight(getCurrentPeekHeight());
        bottomSheetBehavior.setFitToContents(isFitToContent());

        // Offers a dismiss action to accessibility services; performing it closes the sheet with
        // RESULT_CANCELED.
        ViewCompat.setAccessibilityDelegate(designContainer, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                info.setDismissable(true);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS) {
                    closeSheet(false);
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        // Returning true stops touches on the sheet from passing on to the views beneath it.
        designContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume all touch events on the bottom sheet
                return true;
            }
        });

        // With height adjustment off, the sheet is fixed to the peek height instead of sizing
        // itself to its content.
        if (!shouldAdjustHeight()) {
            designContainer.getLayoutParams().height = getCurrentPeekHeight();
            designContainer.setLayoutParams(designContainer.getLayoutParams());
        }
    }

    /**
     * Subclasses override this, or getFloatingView(), to get a floating bottom view; the default
     * sentinel means there is none.
     */
    @LayoutRes
    protected int getFloatingLayoutId() {
        return Integer.MIN_VALUE;
    }

    protected View getFloatingView() {
        return null;
    }

    protected int getLandscapeHeight() {
        return getResources().getDisplayMetrics().heightPixels - DensityUtil.getStatusBarHeight(this);
    }

    protected int getPortraitHeight() {
        return getResources().getDisplayMetrics().heightPixels / 3 * 2;
    }

    /**
     * Tablets and portrait phones use the full screen width, and landscape phones use half of it;
     * e.g. a 2400 px wide screen gives 1200. The floating view is resized only while it is
     * visible.
     */
    protected void adjustWidth(Configuration newConfig) {
        int w = 0;
        if (DensityUtil.isTablet(this)) {
            w = getResources().getDisplayMetrics().widthPixels;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            w = getResources().getDisplayMetrics().widthPixels >> 1;
        } else {
            w = getResources().getDisplayMetrics().widthPixels;
        }
        if (w > 0) {
            ViewGroup container = findViewById(R.id.design_bottom_sheet);
            container.getLayoutParams().width = w;
            if (floatingLayout.getVisibility() == View.VISIBLE) {
                floatingLayout.getLayoutParams().width = w;
            }
        }
    }

    /**
     * Whether swiping the sheet down to the hidden state closes the activity.
     */
    protected boolean canDismiss() {
        return swipeable;
    }

    protected boolean isTouchOutsideEnabled() {
        return true;
    }

    /**
     * The customize touch listener, we will use default touch listener if return null
     */
    protected SingleClickListener getTouchOutsideListener() {
        return null;
    }

    protected boolean isFitToContent() {
        return false;
    }

    protected boolean shouldAdjustHeight() {
        return true;
    }

    protected boolean isHideable() {
        return true;
    }

    protected void closeSheet(boolean ok) {
        closeSheetWithResult(ok, null, null);
    }

    /**
     * ok selects RESULT_OK, otherwise RESULT_CANCELED.
     */
    protected void closeSheetWithResult(boolean ok, final Runnable callback, Intent data) {
        closeSheetWithResult(ok ? RESULT_OK : RESULT_CANCELED, callback, data);
    }

    /** As above, with the sheet's own result code (e.g. the result sheet's 17 rename, 18 delete). */
    protected void closeSheetWithResult(int resultCode, final Runnable callback, Intent data) {
        // Set first, so every path below finishes with this result.
        setResult(resultCode, data);
        if (null != bottomSheetBehavior) {
            // An already hidden sheet has nothing left to animate, so the callback runs first and
            // then the activity finishes.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                if (null != callback) {
                    callback.run();
                }
                finish();
            } else {
                // Hiding fires onStateChanged, which may already finish the activity when
                // canDismiss() is true. The delayed task checks isFinishing() so finish() is not
                // repeated, and then runs the callback.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            finish();
                        }
                        if (null != callback) {
                            callback.run();
                        }
                    }
                }, 200L);
            }
        } else {
            // There is no behavior before setupBottomSheet has run, so the activity finishes at
            // once and the callback runs after that.
            finish();
            if (null != callback) {
                callback.run();
            }
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();

    @DrawableRes
    protected int getBackgroundRes() {
        return R.drawable.reader_share_dialog_default_bg;
    }

    protected abstract void contentLayout(View parent);

    protected void onSlide(@NonNull View view, float slideOffset) {

    }

    protected void onStateChanged(@NonNull View view, int newState) {

    }

    protected void onFloatingViewAdded(View customView) {

    }

    protected boolean isSlideEnabled() {
        return true;
    }

    /**
     * Valid only after onCreate has set bottomSheetBehavior.
     */
    protected int getSheetState() {
        return bottomSheetBehavior.getState();
    }

    /**
     * Reapplies the peek height, the floating view and the fixed height for the current
     * orientation; onCreate must have run first.
     */
    protected final void updateLayout() {
        bottomSheetBehavior.setPeekHeight(getCurrentPeekHeight());
        setupFloatingLayout(floatingLayout);
        adjustBottomSheetHeight();
    }

    /**
     * With close false, swipeable follows the state: hiding the sheet this way turns swipe-dismiss
     * off, so the hidden sheet leaves the activity open, and any other state turns it back on.
     * With close true, swipeable is left as it is and the sheet is closed with RESULT_CANCELED.
     */
    protected void setSheetState(final int state, boolean close) {
        if (null != bottomSheetBehavior) {
            bottomSheetBehavior.setState(state);
            if (!close) {
                swipeable = (state != BottomSheetBehavior.STATE_HIDDEN);
            }
        }
        if (close) {
            closeSheet(false);
        }
    }

    @Override
    protected boolean shouldUseImmersion() {
        // initImmersionBar does nothing for sheets, which leave the system bars to the window.
        return false;
    }

    /**
     * Null until setupBottomSheet runs in onCreate.
     */
    public BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    /**
     * Set in finish() before the framework call, so sheet callbacks fired while closing are
     * ignored.
     */
    private AtomicBoolean finishing = new AtomicBoolean(false);

    @Override
    public void finish() {
        finishing.set(true);
        super.finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onBackPressed() {
        // Back closes the sheet with RESULT_CANCELED and skips the fragment back handling of the
        // base class.
        closeSheet(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container layout provides design_bottom_sheet, floating_bottom_sheet and
        // touch_outside, and all three are looked up below.
        setContentView(R.layout.bottom_sheet_layout);
        floatingLayout = findViewById(R.id.floating_bottom_sheet);
        FrameLayout designSheet = findViewById(R.id.design_bottom_sheet);
        setupBottomSheet(designSheet);
        setupFloatingLayout(floatingLayout);
        // A bottom padding equal to the floating view's height keeps that view from covering the
        // sheet content.
        if (floatingLayout.getVisibility() == View.VISIBLE) {
            floatingLayout.measure(0, 0);
            designSheet.setPadding(designSheet.getPaddingLeft(), designSheet.getPaddingTop(),
                    designSheet.getPaddingRight(), floatingLayout.getMeasuredHeight());
        }
        designSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the sheet collapses only once, after it has a
                // measured size.
                designSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        adjustWidth(getResources().getConfiguration());
        if (isTouchOutsideEnabled()) {
            SingleClickListener touchListener = getTouchOutsideListener();
            // With no custom listener, a tap outside the sheet closes it with RESULT_CANCELED.
            if (null == touchListener) {
                touchListener = new SingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        closeSheet(false);
                    }
                };
            }
            findViewById(R.id.touch_outside).setOnClickListener(touchListener);
        }
    }
}
