/*
 * Binds one thumbnail cell: its image, page number and tick box. The only thing bound is the tick
 * box's enabled state, which follows ConvertStateVm.navigateToMain in observable slot 0, so a
 * change to that flag rebinds every cell that shares the state view model.
 */
package cn.norvavio.pdf.converter.library.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.picture.ui.RoundImageView;

/**
 * Binding of pdf_thumbnail_select_recycler_item: a page's thumbnail, its number and its tick box.
 */
public class PdfThumbnailSelectRecyclerItemBinding extends SelectionLayoutBinding {
    @NonNull
    public final RoundImageView ivThumbnail;
    @NonNull
    public final TextView tvPageNumber;
    @NonNull
    public final ImageView ivSelector;


    public PdfThumbnailSelectRecyclerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, used for navigateToMain.
        super(bindingComponent, root, 1);
        ivThumbnail = root.findViewById(R.id.iv_thumbnail);
        tvPageNumber = root.findViewById(R.id.tv_page_number);
        ivSelector = root.findViewById(R.id.iv_selector);
    }

    @Override
    protected void bindViews() {
        // pages are not picked while a conversion runs
        updateRegistration(0, stateVm == null ? null : stateVm.navigateToMain);
        // With no state view model the tick box stays enabled; it is disabled only while
        // navigateToMain is true.
        ivSelector.setEnabled(stateVm == null || !stateVm.navigateToMain.get());
    }
}
