/*
 * Builds a PopupWindow that holds a vertical list of TextViews, one for each string given to
 * setItems, with 1-pixel separators between neighbours. PopupMenuBuilder collects the activity,
 * items, colours, anchor, gravity and listener. build() runs the constructor, which creates every
 * view at once, so attach() must come before build(). A tap on an item dismisses the window and
 * then calls the listener, which is read from the builder at the moment of the tap. showAsDropDown
 * places the window under the view it is given, or under the stored anchor.
 */
package cn.norvavio.pdf.share.ui.widgets.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.pdf.share.util.DensityUtil;

/**
 * A small drop-down list of text items. A tap on an item dismisses the menu and hands the view and
 * the item's text to the listener.
 */
public class PopupMenu {
    /**
     * Focusable and sized to its content; it closes on an item tap, on dismiss(), or on a touch
     * outside it.
     */
    private final PopupWindow window;
    private final View anchor;
    private final int gravity;

    public interface PopupMenuListener {
        void onMenuItemClick(View v, String title);
    }

    private PopupMenu(PopupMenuBuilder builder) {
        Activity activity = builder.activity;
        // Each item gets 16dp of horizontal padding and half of that, 8dp, above and below its
        // text.
        int padding = DensityUtil.dip2px(activity, 16);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(builder.backgroundColor);
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The window needs a background drawable of its own for an outside touch to close a
        // focusable PopupWindow on older platform versions.
        window.setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        window.setOutsideTouchable(true);
        for (int i = 0; i < builder.items.length; i++) {
            // A separator goes before every item except the first, so three items get two
            // separators.
            if (i > 0) {
                View separator = new View(activity);
                separator.setBackgroundColor(builder.separatorColor);
                list.addView(separator, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // The click lambda captures this value and reports it as the tapped item's text.
            final String title = builder.items[i];
            TextView item = new TextView(activity);
            item.setText(title);
            item.setTextColor(builder.textColor);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setOnClickListener(v -> {
                // The menu is already closed when the listener runs.
                window.dismiss();
                if (builder.listener != null) {
                    builder.listener.onMenuItemClick(v, title);
                }
            });
            list.addView(item);
        }
        // The anchor and gravity are copied when the menu is built, so later builder calls do not
        // change a built menu; the listener is different and is read live.
        anchor = builder.anchor;
        gravity = builder.gravity;
    }

    /** Shows the menu below v, or below the builder's anchor when v is null. */
    public void showAsDropDown(View v) {
        // The x and y offsets are zero, and gravity stays 0 unless setGravity was called.
        window.showAsDropDown(v != null ? v : anchor, 0, 0, gravity);
    }

    public void dismiss() {
        window.dismiss();
    }

    public static class PopupMenuBuilder {
        private Activity activity;
        /**
         * Empty by default, so a menu built without setItems shows an empty list.
         */
        private String[] items = new String[0];
        private int backgroundColor = Color.WHITE;
        private int textColor = 0xDE000000;
        private int separatorColor = 0x1F000000;
        private View anchor;
        private int gravity;
        private PopupMenuListener listener;

        public PopupMenuBuilder attach(Activity activity) {
            this.activity = activity;
            return this;
        }

        public PopupMenuBuilder setItems(String... items) {
            // The array itself is kept and is read only when build() runs.
            this.items = items;
            return this;
        }

        public PopupMenuBuilder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public PopupMenuBuilder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public PopupMenuBuilder setSeparatorColor(int color) {
            this.separatorColor = color;
            return this;
        }

        public PopupMenuBuilder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public PopupMenuBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public PopupMenuBuilder setListener(PopupMenuListener listener) {
            this.listener = listener;
            return this;
        }

        public PopupMenu build() {
            // Each call makes a new PopupMenu with its own window and views.
            return new PopupMenu(this);
        }
    }
}
