/*
 * Holds the one TextView of a time item, timeText, as a final field.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout item_document_time_layout.
 */
public abstract class TimeItemBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView timeText;

    /**
     * The view arrives already found and cast by a subclass, and nothing else is stored.
     */
    protected TimeItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView timeText) {
        super(bindingComponent, root, localFieldCount);
        this.timeText = timeText;
    }
}
