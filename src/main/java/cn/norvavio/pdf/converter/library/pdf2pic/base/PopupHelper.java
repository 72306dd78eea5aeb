/*
 * Wraps the creation and display of a PopupWindow. A Builder collects the content view and size
 * into a new helper, and build() creates the window once and applies the stored options.
 * showAsDropDown and dismiss do nothing until that window exists. When width or height is left at
 * zero, the window wraps its content and the measured size is written back into the helper's
 * fields. All other options keep their field defaults, since the Builder sets only content and
 * size.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.base;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupHelper {
    private Context context;

    private View contentView;
    private int width;
    private int height;
    private PopupWindow.OnDismissListener dismissListener;
    private View.OnTouchListener touchListener;
    private PopupWindow popupWindow;
    private boolean focusable = true;
    private boolean outsideTouchable = false;
    private int layoutRes = -1;
    /**
     * -1 here and in the two input-mode fields below means unset, so the matching PopupWindow
     * setter is skipped.
     */
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    private int inputMode = -1;
    private int softInputMode = -1;

    private boolean touchable = true;

    public static class Builder {

        private PopupHelper helper;

        /**
         * Each Builder owns one helper. Calling build() twice creates a second PopupWindow on that
         * helper and overwrites the first reference.
         */
        public Builder(Context context) {
            helper = new PopupHelper(context);
        }


        public PopupHelper build() {
            helper.buildPopup();

            return helper;
        }

        public Builder setContentView(View contentView) {
            helper.contentView = contentView;
            // Resetting layoutRes gives the explicit view priority; buildPopup inflates layoutRes
            // only while contentView is still null.
            helper.layoutRes = -1;
            return this;
        }

        public Builder setSize(int width, int height) {
            helper.width = width;
            helper.height = height;
            return this;
        }

    }

    private PopupHelper(Context context) {
        this.context = context;
    }


    private void applyOptions(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMode != -1) {
            popupWindow.setInputMethodMode(inputMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchListener != null) {
            popupWindow.setTouchInterceptor(touchListener);
        }
        popupWindow.setTouchable(touchable);
    }

    private PopupWindow buildPopup() {

        if (null == contentView) {
            this.contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        }

        // A zero in either dimension switches both to WRAP_CONTENT. For example, setSize(300, 0)
        // yields a window that wraps its content, not one 300 px wide.
        if (width == 0 || height == 0) {
            this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            this.popupWindow = new PopupWindow(contentView, width, height);
        }

        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        applyOptions(popupWindow);

        popupWindow.setFocusable(focusable);
        // Color 0 is fully transparent, so what shows is the content view's own background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //点击外部popueWindow消失
        popupWindow.setOutsideTouchable(outsideTouchable);

        if (width == 0 || height == 0) {
            // UNSPECIFIED lets the content report its natural size. The measured values update the
            // width and height fields but are not passed to the already created window here.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            //生成宽高
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }

        popupWindow.update();

        return popupWindow;
    }

    public void dismiss() {
        if (null == popupWindow) {
            return;
        }
        popupWindow.dismiss();
    }


    public PopupHelper showAsDropDown(View anchor, int xoff, int yoff) {

        // Before build() there is no window, so the call is ignored but still returns this for
        // chaining.
        if (null == popupWindow) {
            return this;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // On API 24 and later, the window height is replaced by the space from the anchor's
            // visible bottom to the screen bottom. For example, a 2000 px tall display with the
            // anchor ending at 500 gives a 1500 px popup.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
        }
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        return this;
    }
}
