/*
 * Holds the share dialog's cancel text, content container, page indicator and RecyclerView as
 * final fields set once in the constructor.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;
import cn.norvavio.pdf.share.ui.widgets.share.view.PageIndicatorView;

import androidx.annotation.NonNull;

/**
 * Binding of layout share_dialog_layout: its views by id.
 */
public abstract class ShareDialogLayoutBinding extends BoundLayoutBinding {
    @NonNull
    public final TextView cancelView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final PageIndicatorView pageIndicator;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The view arguments follow the order in which ShareDialogLayoutBindingImpl casts slots 1 to
     * 4; the root and the field count go to BoundLayoutBinding unchanged.
     */
    protected ShareDialogLayoutBinding(Object bindingComponent, View root, int localFieldCount, TextView cancelView, LinearLayout contentLayout, PageIndicatorView pageIndicator, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.cancelView = cancelView;
        this.contentLayout = contentLayout;
        this.pageIndicator = pageIndicator;
        this.recyclerView = recyclerView;
    }
}
