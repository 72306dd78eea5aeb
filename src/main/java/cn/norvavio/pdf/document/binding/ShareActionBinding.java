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
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.subtitle_text, 2);
        sViewsWithIds.put(R.id.layout_bottom, 3);
        sViewsWithIds.put(R.id.layout_item_one, 4);
        sViewsWithIds.put(R.id.image_first, 5);
        sViewsWithIds.put(R.id.text_one, 6);
        sViewsWithIds.put(R.id.layout_item_two, 7);
        sViewsWithIds.put(R.id.image_second, 8);
        sViewsWithIds.put(R.id.text_two, 9);
        sViewsWithIds.put(R.id.layout_item_three, 10);
        sViewsWithIds.put(R.id.image_third, 11);
        sViewsWithIds.put(R.id.text_three, 12);
        sViewsWithIds.put(R.id.layout_item_four, 13);
        sViewsWithIds.put(R.id.image_fourth, 14);
        sViewsWithIds.put(R.id.text_four, 15);
        sViewsWithIds.put(R.id.layout_item_five, 16);
        sViewsWithIds.put(R.id.image_fifth, 17);
        sViewsWithIds.put(R.id.text_five, 18);
        sViewsWithIds.put(R.id.divider, 19);
        sViewsWithIds.put(R.id.layout_top, 20);
        sViewsWithIds.put(R.id.layout_footer, 21);
    }

    public ShareActionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
    }

    private ShareActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[20], (android.widget.LinearLayout) bindings[3], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.ImageView) bindings[5], (android.widget.ImageView) bindings[8], (android.widget.ImageView) bindings[11], (android.widget.ImageView) bindings[14], (android.widget.ImageView) bindings[17], (android.widget.LinearLayout) bindings[4], (android.widget.LinearLayout) bindings[7], (android.widget.LinearLayout) bindings[10], (android.widget.LinearLayout) bindings[13], (android.widget.LinearLayout) bindings[16], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[18], (android.widget.LinearLayout) bindings[21], (android.view.View) bindings[19]);
        bindRoot(bindings, root);
    }
}
