/*
 * An AppCompatImageView with no behaviour of its own; its three constructors pass straight to the
 * superclass, so layouts can inflate it with or without a style attribute.
 */
package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's image view, inflated from layouts (previews, thumbnails, check marks).
 */
public class KImageView extends AppCompatImageView {

    public KImageView(Context context) {
        super(context);
    }

    public KImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
