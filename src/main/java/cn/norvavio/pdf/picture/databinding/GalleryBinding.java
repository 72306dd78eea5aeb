/*
 * Holds public, final references to a layout's views: title, action and toolbar rows, an
 * empty-state panel, three icons, title, subtitle and count texts, a ripple icon, a footer and the
 * recycler list. The protected constructor stores the views it is given and forwards the
 * component, the root and the observed-field count to BoundLayoutBinding. It locates nothing
 * itself, so the caller must supply views of the declared types in parameter order.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public abstract class GalleryBinding extends BoundLayoutBinding {

    @NonNull
    public final LinearLayout titleContainer;
    @NonNull
    public final LinearLayout actionContainer;
    @NonNull
    public final LinearLayout toolbarContainer;
    @NonNull
    public final RelativeLayout emptyContainer;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView thirdIcon;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout rootPanel;
    @NonNull
    public final LinearLayout footerContainer;
    @NonNull
    public final KSRippleImageView rippleIcon;
    @NonNull
    public final TextView countText;

    /**
     * Fifteen views arrive by position, and several share a type: four LinearLayouts, three
     * ImageViews and four TextViews. A caller that swaps two of them still compiles but binds the
     * wrong view.
     */
    protected GalleryBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout titleContainer, LinearLayout actionContainer, LinearLayout toolbarContainer, RelativeLayout emptyContainer, ImageView leftIcon, TextView titleText, ImageView rightIcon, TextView subtitleText, ImageView thirdIcon, TextView footerText, RecyclerView recyclerView, RelativeLayout rootPanel, LinearLayout footerContainer, KSRippleImageView rippleIcon, TextView countText) {
        super(bindingComponent, root, localFieldCount);
        this.titleContainer = titleContainer;
        this.actionContainer = actionContainer;
        this.toolbarContainer = toolbarContainer;
        this.emptyContainer = emptyContainer;
        this.leftIcon = leftIcon;
        this.titleText = titleText;
        this.rightIcon = rightIcon;
        this.subtitleText = subtitleText;
        this.thirdIcon = thirdIcon;
        this.footerText = footerText;
        this.recyclerView = recyclerView;
        this.rootPanel = rootPanel;
        this.footerContainer = footerContainer;
        this.rippleIcon = rippleIcon;
        this.countText = countText;
    }
}
