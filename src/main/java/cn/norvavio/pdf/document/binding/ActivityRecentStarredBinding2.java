/*
 * Holds the toolbar and the nested FileBrowseBinding of layout activity_recent_starred_layout.
 * Subclasses find these views and pass them in with their observable field count.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_recent_starred_layout.
 */
public abstract class ActivityRecentStarredBinding2 extends BoundLayoutBinding {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar;

    /**
     * The nested browse layout is kept as its own binding, so its views are reached through this
     * field.
     */
    @NonNull
    public final FileBrowseBinding fileBrowseLayout;

    protected ActivityRecentStarredBinding2(Object bindingComponent, View root, int localFieldCount, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar, FileBrowseBinding fileBrowseLayout) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.fileBrowseLayout = fileBrowseLayout;
    }
}
