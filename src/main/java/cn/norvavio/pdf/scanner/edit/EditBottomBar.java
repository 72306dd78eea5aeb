/*
 * Bottom toolbar of the edit screen with six tappable items (filters, retake, all, rotate, add,
 * adjust), each an icon and label tinted together. Taps reach onClick, which ignores them until a
 * listener is set and the clickable flag is true. Filters and add toggle two panels supplied by
 * the host, using fade-and-slide animations; the other items restore colors and forward to
 * EditBarListener. The clickable flag is shared by setEnabled and the animators, which clear it
 * while a panel moves. setFilterSelectView and setFilterAddView must be called before the filters
 * or add items are tapped.
 */
package cn.norvavio.pdf.scanner.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;

import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.scanner.view.FilterAddView;
import cn.norvavio.pdf.scanner.view.FilterSelectView;

public class EditBottomBar extends LinearLayout implements View.OnClickListener {
    /**
     * 正常状态图标色
     */
    private int activeColor;
    /**
     * 正常状态文字色
     */
    private int inactiveColor;
    /**
     * 不可选时按钮色
     */
    private int disabledColor;
    /**
     * Icon and label pairs for each item; the color helpers always tint a pair together, setting
     * the icon tint through ImageViewCompat.
     */
    private TextView filterText;
    private ImageView filterIcon;
    private TextView retakeText;
    private ImageView retakeIcon;
    private TextView rotateText;
    private ImageView rotateIcon;
    private TextView allText;
    private ImageView allIcon;
    private TextView addText;
    private ImageView addIcon;
    private TextView adjustText;
    private ImageView adjustIcon;
    /**
     * Item containers; they receive the click listener, and their ids choose the branch in
     * onClick.
     */
    private View rotateView;
    private View retakeView;
    private View filtersView;
    private View allView;
    private View addView;
    private View adjustView;
    /**
     * While null, onClick ignores every tap, including the filters toggle, which never calls it.
     */
    private EditBarListener barListener;

    /**
     * Gate for onClick. It starts false and initViews clears it again through setEnabled(false),
     * so taps do nothing until setEnabled(true); each panel animation clears it on start and sets
     * it to true on end.
     */
    private boolean clickable = false;

    /**
     * The show and hide helpers null-check these panels, but onClick, getCurrentFilterItem and
     * cancelFilterSelect use them directly.
     */
    private FilterAddView filterAddView;
    private FilterSelectView filterSelectView;
    /**
     * Milliseconds for every panel show and hide animation.
     */
    private final int animDuration = 250;

    public EditBottomBar(Context context) {
        super(context);
        activeColor = Color.parseColor("#ffffffff");
        inactiveColor = Color.parseColor("#ccffffff");
        disabledColor =  Color.parseColor("#3dffffff");
        initViews();
    }

    public EditBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activeColor = Color.parseColor("#ffffffff");
        inactiveColor = Color.parseColor("#ccffffff");
        disabledColor =  Color.parseColor("#3dffffff");
        initViews();
    }

    public EditBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activeColor = Color.parseColor("#ffffffff");
        inactiveColor = Color.parseColor("#ccffffff");
        disabledColor =  Color.parseColor("#3dffffff");
        initViews();
    }

    private boolean hideFilterAdd() {
        if (filterAddView != null) {
            animateHide(filterAddView);
        }
        return false;
    }

    /**
     * Returns true only when the select panel is attached and visible, so that its hide animation
     * actually started.
     */
    private boolean hideFilterSelect() {
        if (filterSelectView != null) {
            return animateHide(filterSelectView);
        }
        return false;
    }

    /**
     * Fades the view out while sliding it down by this bar's current height, then sets it to GONE.
     * Returns false without animating when the view is not VISIBLE. getHeight() is read when the
     * animation is built, so a bar not yet laid out gives 0 and the panel only fades.
     */
    private boolean animateHide(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(ALPHA, 1, 0),
                PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0, getHeight())
        );
        objectAnimator.setDuration(animDuration);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only at the end, so the panel stays drawn while it fades.
                view.setVisibility(GONE);
                clickable = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                clickable = false;
                view.setVisibility(VISIBLE);
            }
        });
        objectAnimator.start();
        return true;
    }

    private void initViews() {
        setBackgroundResource(R.color.black);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflates the items into this bar; every container then routes its taps to onClick.
        LayoutInflater.from(getContext()).inflate(R.layout.view_edit_bottom_bar, this);
        filtersView = findViewById(R.id.filters);
        retakeView = findViewById(R.id.retake);
        allView = findViewById(R.id.all);
        rotateView = findViewById(R.id.rotate);
        addView = findViewById(R.id.add);
        adjustView = findViewById(R.id.adjust);

        filterIcon = findViewById(R.id.filter_icon);
        filterText = findViewById(R.id.filter_text);
        rotateIcon = findViewById(R.id.rotate_icon);
        rotateText = findViewById(R.id.rotate_text);
        addIcon = findViewById(R.id.add_icon);
        addText = findViewById(R.id.add_text);
        adjustIcon = findViewById(R.id.adjust_icon);
        adjustText = findViewById(R.id.adjust_text);
        retakeIcon = findViewById(R.id.retake_icon);
        retakeText = findViewById(R.id.retake_text);
        allIcon = findViewById(R.id.all_icon);
        allText = findViewById(R.id.all_text);

        filtersView.setOnClickListener(this);
        retakeView.setOnClickListener(this);
        allView.setOnClickListener(this);
        rotateView.setOnClickListener(this);
        addView.setOnClickListener(this);
        adjustView.setOnClickListener(this);

        // Calls the overridden setEnabled, which also clears clickable.
        setEnabled(false);
    }

    /**
     * Tints only the item whose container equals view; any other view changes nothing. onClick
     * calls it right after setDisabledColors, so the tapped item stands out against the dimmed
     * rest.
     */
    private void setItemColors(View view, int iconColor, int textColor) {
        if (filtersView.equals(view)) {
            ImageViewCompat.setImageTintList(filterIcon, ColorStateList.valueOf(iconColor));
            filterText.setTextColor(textColor);
        } else if (rotateView.equals(view)) {
            ImageViewCompat.setImageTintList(rotateIcon, ColorStateList.valueOf(iconColor));
            rotateText.setTextColor(textColor);
        } else if (retakeView.equals(view)) {
            ImageViewCompat.setImageTintList(retakeIcon, ColorStateList.valueOf(iconColor));
            retakeText.setTextColor(textColor);
        } else if (allView.equals(view)) {
            ImageViewCompat.setImageTintList(allIcon, ColorStateList.valueOf(iconColor));
            allText.setTextColor(textColor);
        } else if (addView.equals(view)) {
            ImageViewCompat.setImageTintList(addIcon, ColorStateList.valueOf(iconColor));
            addText.setTextColor(textColor);
        } else if (adjustView.equals(view)) {
            ImageViewCompat.setImageTintList(adjustIcon, ColorStateList.valueOf(iconColor));
            adjustText.setTextColor(textColor);
        }
    }

    private void resetItemColors() {
        ImageViewCompat.setImageTintList(filterIcon, ColorStateList.valueOf(activeColor));
        filterText.setTextColor(inactiveColor);
        ImageViewCompat.setImageTintList(rotateIcon, ColorStateList.valueOf(activeColor));
        rotateText.setTextColor(inactiveColor);
        ImageViewCompat.setImageTintList(retakeIcon, ColorStateList.valueOf(activeColor));
        retakeText.setTextColor(inactiveColor);
        ImageViewCompat.setImageTintList(allIcon, ColorStateList.valueOf(activeColor));
        allText.setTextColor(inactiveColor);
        ImageViewCompat.setImageTintList(addIcon, ColorStateList.valueOf(activeColor));
        addText.setTextColor(inactiveColor);
        ImageViewCompat.setImageTintList(adjustIcon, ColorStateList.valueOf(activeColor));
        adjustText.setTextColor(inactiveColor);
    }

    private void showFilterAdd() {
        if (filterAddView != null) {
            animateShow(filterAddView, null);
        }
    }

    /**
     * When the select panel has finished sliding in, the panel's applyFilterToScan is called.
     */
    private void showFilterSelect() {
        if (filterSelectView != null) {
            animateShow(filterSelectView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    filterSelectView.applyFilterToScan();
                }
            });
        }
    }

    /**
     * Mirror of animateHide: it returns at once if the view is already VISIBLE. Otherwise it makes
     * the view VISIBLE on start and moves it from getHeight() below its place up to 0 while fading
     * in. The optional listener gets only start and end, after the bar's own handling.
     */
    private void animateShow(final View view, AnimatorListenerAdapter listener) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(ALPHA, 0, 1),
                PropertyValuesHolder.ofFloat(TRANSLATION_Y, getHeight(), 0)
        );
        objectAnimator.setDuration(animDuration);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                clickable = false;
                view.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clickable = true;
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        objectAnimator.start();
    }

    private void setDisabledColors() {
        ImageViewCompat.setImageTintList(filterIcon, ColorStateList.valueOf(disabledColor));
        filterText.setTextColor(disabledColor);
        ImageViewCompat.setImageTintList(rotateIcon, ColorStateList.valueOf(disabledColor));
        rotateText.setTextColor(disabledColor);
        ImageViewCompat.setImageTintList(retakeIcon, ColorStateList.valueOf(disabledColor));
        retakeText.setTextColor(disabledColor);
        ImageViewCompat.setImageTintList(allIcon, ColorStateList.valueOf(disabledColor));
        allText.setTextColor(disabledColor);
        ImageViewCompat.setImageTintList(addIcon, ColorStateList.valueOf(disabledColor));
        addText.setTextColor(disabledColor);
        ImageViewCompat.setImageTintList(adjustIcon, ColorStateList.valueOf(disabledColor));
        adjustText.setTextColor(disabledColor);
    }

    /**
     * Restores colors first, then hides whichever panel is visible, checking the select panel
     * before the add panel. Returns that hide helper's result, or false when neither panel is
     * visible.
     */
    public boolean dismissFilterPanel() {
        resetItemColors();
        if (filterSelectView != null && filterSelectView.getVisibility() == VISIBLE) {
            return hideFilterSelect();
        }

        if (filterAddView != null && filterAddView.getVisibility() == VISIBLE) {
            return hideFilterAdd();
        }

        return false;
    }

    public FilterType getCurrentFilterItem() {
        return filterSelectView.getSelectedFilterItem();
    }

    public boolean cancelFilterSelect() {
        return filterSelectView.isApplyAll();
    }

    /**
     * Goes through performClick and so through onClick, so it works only when a listener is set
     * and clickable is true.
     */
    public void clickFiltersButton() {
        filtersView.performClick();
    }

    @Override
    public void onClick(View v) {
        if (barListener != null && clickable) {
            int viewId = v.getId();
            if (viewId == R.id.filters) {
                // Toggle. If the panel is hidden, dim all items, re-tint the filters item, hide
                // the add panel and show the select panel, with both animations running at once.
                // If it is shown, restore colors and hide it.
                if (filterSelectView.getVisibility() != VISIBLE) {
                    setDisabledColors();
                    setItemColors(filtersView, activeColor, inactiveColor);
                    hideFilterAdd();
                    showFilterSelect();
                } else {
                    resetItemColors();
                    hideFilterSelect();
                }
            } else if (viewId == R.id.retake) {
                resetItemColors();
                barListener.onRetake();
            } else if (viewId == R.id.all) {
                resetItemColors();
                barListener.onAll();
            } else if (viewId == R.id.rotate) {
                resetItemColors();
                barListener.onRotate();
            } else if (viewId == R.id.add) {
                // Same toggle for the add panel. onAdd is called afterwards in both branches, on
                // opening and on closing.
                if (filterAddView.getVisibility() != VISIBLE) {
                    setDisabledColors();
                    setItemColors(addView, activeColor, inactiveColor);
                    hideFilterSelect();
                    showFilterAdd();
                } else {
                    resetItemColors();
                    hideFilterAdd();
                }
                barListener.onAdd();
            } else if (viewId == R.id.adjust) {
                resetItemColors();
                barListener.onAdjust();
            }
        }


    }

    /**
     * true greys out and disables all six containers; false restores normal colors and enables
     * them. Neither touches clickable or the panels.
     */
    public void setBottomClickListener(boolean disable) {
        if (disable) {
            setDisabledColors();
            filtersView.setEnabled(false);
            retakeView.setEnabled(false);
            allView.setEnabled(false);
            rotateView.setEnabled(false);
            addView.setEnabled(false);
            adjustView.setEnabled(false);
        } else {
            resetItemColors();
            filtersView.setEnabled(true);
            retakeView.setEnabled(true);
            allView.setEnabled(true);
            rotateView.setEnabled(true);
            addView.setEnabled(true);
            adjustView.setEnabled(true);
        }
    }

    public void setEditBarClickListener(EditBarListener listener) {
        this.barListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A later panel animation end also sets clickable to true.
        clickable = enabled;
    }

    public void setFilterAddView(@NonNull FilterAddView filterAddView) {
        this.filterAddView = filterAddView;
    }

    public void setFilterSelectView(@NonNull FilterSelectView filterSelectView) {
        this.filterSelectView = filterSelectView;
    }

    /**
     * Single mode shows add and hides adjust; otherwise the reverse.
     */
    public final void setSingleModel(boolean singleModel) {
        addView.setVisibility(singleModel ? VISIBLE : GONE);
        adjustView.setVisibility(singleModel ? GONE : VISIBLE);
    }

    /**
     * Filters has no callback here; add is reported on every add tap.
     */
    public interface EditBarListener {
        void onRotate();

        void onAdjust();

        void onAdd();

        void onRetake();

        void onAll();
    }
}
