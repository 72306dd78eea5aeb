/*
 * Read-only holder that pairs a display title with an icon Drawable, exposed through two getters.
 */
package cn.norvavio.pdf.pay.billing;

import android.graphics.drawable.Drawable;

public class ProductBadge {
    private String title;
    private Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
