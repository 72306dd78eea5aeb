/*
 * Holds public, final references to a preview screen's views: a zooming view pager set between two
 * bars. The top bar has cancel, number and done texts, and the bottom bar has rotate, crop and
 * delete texts. The protected constructor stores what it receives and passes the component, the
 * root and the observed-field count to ViewDataBinding.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.scanner.view.ZoomViewPager;

public abstract class PreviewBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout bottomBarContainer;
    @NonNull
    public final TextView bottomBarCrop;
    @NonNull
    public final TextView bottomBarDelete;
    @NonNull
    public final TextView bottomBarRotate;
    @NonNull
    public final TextView topBarCancel;
    @NonNull
    public final FrameLayout topBarContainer;
    @NonNull
    public final TextView topBarDone;
    @NonNull
    public final TextView topBarNum;
    @NonNull
    public final ZoomViewPager viewPager;

    /**
     * Six TextViews arrive by position, so swapping two still compiles but binds the wrong view.
     */
    protected PreviewBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout bottomBarContainer, TextView bottomBarCrop, TextView bottomBarDelete, TextView bottomBarRotate, TextView topBarCancel, FrameLayout topBarContainer, TextView topBarDone, TextView topBarNum, ZoomViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.bottomBarContainer = bottomBarContainer;
        this.bottomBarCrop = bottomBarCrop;
        this.bottomBarDelete = bottomBarDelete;
        this.bottomBarRotate = bottomBarRotate;
        this.topBarCancel = topBarCancel;
        this.topBarContainer = topBarContainer;
        this.topBarDone = topBarDone;
        this.topBarNum = topBarNum;
        this.viewPager = viewPager;
    }
}
