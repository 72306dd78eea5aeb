package cn.norvavio.pdf.document.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_selector_jump_layout: the progress shown while a picker app is open.
 */
public abstract class LoadProgressBinding extends BoundLayoutBinding {
    @NonNull
    public final ProgressBar progress;

    protected LoadProgressBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar progress) {
        super(bindingComponent, root, localFieldCount);
        this.progress = progress;
    }
}
