/*
 * Supplies static data binding adapters that layout attributes resolve to. One sets an enable flag
 * that also dims the view, one wraps a click handler in SingleClickListener, and one sets a
 * selected state that tints text, compound drawables or an image. Each adapter acts only on the
 * view passed in and keeps no state of its own.
 */
package cn.norvavio.pdf.share.binding;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import cn.norvavio.pdf.share.common.SingleClickListener;

public class ViewBindingAdapters {
    @BindingAdapter({"android:enable"})
    public static void setEnable(View view, boolean enable) {
        // Disabled views are drawn at half opacity: enable false gives alpha 0.5 and
        // setEnabled(false).
        view.setAlpha(enable ? 1f : 0.5f);
        view.setEnabled(enable);
    }

    @BindingAdapter({"android:onClick"})
    public static void setOnClick(View view, final View.OnClickListener clickListener) {
        // A wrapper is installed even for a null listener, so clicks reach it and are then
        // ignored.
        view.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (null == clickListener) {
                    return;
                }
                clickListener.onClick(v);
            }
        });
    }

    @BindingAdapter({"selected", "selected_color", "unselected_color"})
    public static void setSelectedColors(View view, boolean selected, int selectedColor, int unselectedColor) {
        view.setSelected(selected);
        // For example, selected true picks selectedColor for the text and for every non-null
        // drawable. SRC_ATOP keeps each drawable's shape and paints the color over it. A view that
        // is neither a TextView nor an ImageView only gets setSelected.
        int color = selected ? selectedColor : unselectedColor;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(color);
            Drawable[] drawables = textView.getCompoundDrawables();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            }
        } else if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
