package cn.norvavio.pdf.viewer.hyperlink.gesture;

import android.content.Context;
import android.view.GestureDetector;

/**
 * The render view's gesture detector; scrolling and flinging can be turned off (while a text box
 * is being typed into) and on again.
 */
public class ReaderGestureDetector extends GestureDetector {

    private boolean scrollEnabled = true;

    public ReaderGestureDetector(Context context, OnGestureListener listener) {
        super(context, listener);
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }
}
