/*
 * Binds the share sheet's layout: mapBindings finds 21 views by id under the root, and the private
 * constructor hands each one, cast to its type, to ShareMenuBinding. These are a title and a
 * subtitle, five items each made of a LinearLayout, an ImageView and a TextView, a divider, and
 * three more LinearLayouts.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout share_action_layout: views found by id, root tagged "layout/share_action_layout_0".
 */
public class ShareActionBinding extends ShareMenuBinding {
    /**
     * Slot numbers follow this list from 1: layout_item_one is slot 4, image_first 5 and text_one
     * 6, and each later item sits three slots further on.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.title_text, R.id.subtitle_text,
            R.id.layout_bottom, R.id.layout_item_one, R.id.image_first, R.id.text_one,
            R.id.layout_item_two, R.id.image_second, R.id.text_two, R.id.layout_item_three,
            R.id.image_third, R.id.text_three, R.id.layout_item_four, R.id.image_fourth,
            R.id.text_four, R.id.layout_item_five, R.id.image_fifth, R.id.text_five, R.id.divider,
            R.id.layout_top, R.id.layout_footer);

    public ShareActionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 22 slots: the 21 ids above plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
    }

    private ShareActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow ShareMenuBinding's parameter order, not slot order, so slot 20
        // (layout_top) comes first and slot 19 (divider) last; a wrong index gives a
        // ClassCastException or hands over the wrong view.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[20], (android.widget.LinearLayout) bindings[3], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.ImageView) bindings[5], (android.widget.ImageView) bindings[8], (android.widget.ImageView) bindings[11], (android.widget.ImageView) bindings[14], (android.widget.ImageView) bindings[17], (android.widget.LinearLayout) bindings[4], (android.widget.LinearLayout) bindings[7], (android.widget.LinearLayout) bindings[10], (android.widget.LinearLayout) bindings[13], (android.widget.LinearLayout) bindings[16], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[18], (android.widget.LinearLayout) bindings[21], (android.view.View) bindings[19]);
        bindRoot(bindings, root);
    }
}
