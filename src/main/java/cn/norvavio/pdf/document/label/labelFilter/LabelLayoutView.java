/*
 * A ViewGroup that flows its children into rows. onMeasure and onLayout both skip GONE children,
 * use each child's size plus its margins, start a new row when the next child would cross the
 * right padding, and make each row as tall as its tallest child. The measured width is the widest
 * row plus padding, and the measured height is the sum of the row heights plus padding, both
 * passed through resolveSize. The layout-params overrides make every child carry
 * MarginLayoutParams, which both passes cast to without checking.
 */
package cn.norvavio.pdf.document.label.labelFilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the label check boxes out in rows, left to right, starting a new row when the next one
 * does not fit; each child keeps its margins.
 */
public class LabelLayoutView extends ViewGroup {

    public LabelLayoutView(Context context) {
        super(context);
    }

    public LabelLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Under UNSPECIFIED the width has no limit, so every child goes into one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = getPaddingLeft();
        int lineHeight = 0;
        int height = getPaddingTop();
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The used width is 0, so each child is measured against the whole width rather than
            // the space left in the current row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child only wraps when it is not first in its row, so a child wider than the row
            // sits alone instead of leaving an empty row. Example: maxWidth 300 with padding 10 on
            // each side, a row already at 10+150=160, and a child 140 wide give 160+140+10=310 >
            // 300, so the child starts a new row.
            if (bounded && lineWidth + childWidth + getPaddingRight() > maxWidth && lineWidth > getPaddingLeft()) {
                height += lineHeight;
                lineWidth = getPaddingLeft();
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            width = Math.max(width, lineWidth + getPaddingRight());
        }
        // Adds the last row, which the loop never closes.
        height += lineHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge comes from the actual bounds, so rows break here the same way as in
        // onMeasure when the laid-out width matches the measured width.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Uses the same first-in-row exception as onMeasure, so rows line up with the height
            // that was measured.
            if (x + childWidth > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // The child's margins offset it inside its slot, and the slot width includes both
            // margins.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * Rejecting other params makes the framework convert them through generateLayoutParams, so the
     * casts in both passes succeed.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copying from a MarginLayoutParams keeps the margins; any other params become margins of
        // zero.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
