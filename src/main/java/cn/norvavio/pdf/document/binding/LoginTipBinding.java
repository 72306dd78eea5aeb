/*
 * Keeps the icon, name text and action text of pdf_save_path_content_item as final fields, with no
 * bound variables. LoginTipBindingImpl finds the three views by id and hands them to the
 * constructor.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout pdf_save_path_content_item.
 */
public abstract class LoginTipBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.ImageView iconView;

    @NonNull
    public final android.widget.TextView nameText;

    @NonNull
    public final android.widget.TextView actionText;

    /**
     * The views are stored once and never replaced, and localFieldCount passes to the base
     * unchanged.
     */
    protected LoginTipBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView iconView, android.widget.TextView nameText, android.widget.TextView actionText) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.nameText = nameText;
        this.actionText = actionText;
    }
}
