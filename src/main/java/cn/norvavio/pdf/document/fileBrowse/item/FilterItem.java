/*
 * Mutable filter entry for the browse list, typed as code 3.
 */
package cn.norvavio.pdf.document.fileBrowse.item;

import android.content.Context;

import androidx.annotation.DrawableRes;

import cn.norvavio.pdf.document.R;

/**
 * List Item
 */
public final class FilterItem extends AbstractBrowseItem {
    /**
     * Static, so this value is shared by every FilterItem rather than kept per instance.
     */
    public static int sequence = 0;
    public static int defaultMode = 1;
    public boolean visible;
    public String filterName;
    public String filterValue;

    /**
     * Stays Integer.MIN_VALUE until a drawable id is assigned.
     */
    public @DrawableRes int iconRes = Integer.MIN_VALUE;
    public boolean selected = false;
    public String clearAllText;
    public boolean hidden = false;

    /**
     * Only this constructor makes the item visible and loads clearAllText; the no-argument one
     * leaves visible false and clearAllText null.
     */
    public FilterItem(Context context) {
        hidden = false;
        visible = true;
        clearAllText = context.getResources().getString(R.string.home_pdf_label_filter_clear_all);
    }

    public FilterItem() {
    }

    @Override
    public int type() {
        return 3;
    }
}
