package cn.norvavio.pdf.share.ui.widgets.share.annotation;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Binding adapter for icons given as drawables.
 */
public final class AnnotationIconUtils {

    private AnnotationIconUtils() {
    }

    public static void setIcon(ImageView view, Drawable icon) {
        view.setImageDrawable(icon);
    }
}
