package cn.norvavio.pdf.viewer.manager;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StyleableRes;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.datacenter.DataStates;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's state listeners (the reader screens repaint on a theme change) and the colours of
 * the current reader theme: R.styleable.reader_* read from the theme's style.
 */
public final class ReaderEventManager {

    public interface ReaderEventListener {
        void onStateChanged();
    }

    private static final ReaderEventManager INSTANCE = new ReaderEventManager();

    private final List<ReaderEventListener> listeners = new ArrayList<>();

    public static ReaderEventManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ReaderEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ReaderEventListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners() {
        for (ReaderEventListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged();
        }
    }

    /** The colour at the given R.styleable.reader index in the current reader theme. */
    public static int getThemeColor(@StyleableRes int index) {
        TypedArray array = AppContextHolder.getContext().obtainStyledAttributes(
                DataStates.getInstance().getReaderState().getStyleRes(), R.styleable.reader);
        try {
            return array.getColor(index, getDefaultColor());
        } finally {
            array.recycle();
        }
    }

    /** The separator colour of the light themes. */
    public static int getDefaultColor() {
        return Color.LTGRAY;
    }

    public static void applyBackgroundColor(int color, View... views) {
        for (View view : views) {
            view.setBackgroundColor(color);
        }
    }

    /** Tints an image view's drawable, or a text view's compound drawables. */
    public static void applyIconColor(int color, View... views) {
        for (View view : views) {
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            } else if (view instanceof TextView) {
                tintDrawables(color, (TextView) view);
            }
        }
    }

    public static void tintDrawables(int color, TextView view) {
        for (Drawable drawable : view.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /** Text in the normal colour, or the selected colour while selected. */
    public static void tintLabels(int normal, int selected, TextView... views) {
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{selected, normal});
        for (TextView view : views) {
            view.setTextColor(colors);
        }
    }
}
