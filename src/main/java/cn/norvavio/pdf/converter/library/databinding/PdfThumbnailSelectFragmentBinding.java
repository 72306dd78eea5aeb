/*
 * Binds the thumbnail-grid screen. SelectionBarBinding wires the select-all box and the convert
 * button, which serves as the bar's share button, and rebinds them from the bar view model. This
 * class adds the back button and the column button, both forwarded to ThumbnailSelectVM. The
 * thumbnail view model registers no observable, so this binding never redraws on its own.
 */
package cn.norvavio.pdf.converter.library.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.select.ThumbnailSelectVM;

/**
 * Binding of pdf_thumbnail_select_fragment: the page grid, its title bar (back, column count) and
 * bottom bar (select all, share or convert).
 */
public class PdfThumbnailSelectFragmentBinding extends SelectionBarBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView ivColumn;
    @NonNull
    public final TextView tvConvert;

    private ThumbnailSelectVM thumbnailVm;

    public PdfThumbnailSelectFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots, both taken by the bar's selectAll and hasSelection. tv_convert is
        // passed as the share id, so tvConvert's click goes to the bar's onShareClicked.
        super(bindingComponent, root, 2, R.id.pdf_thumbnail_select_all, R.id.tv_convert);
        recyclerView = root.findViewById(R.id.recycler_view);
        ivColumn = root.findViewById(R.id.iv_column);
        tvConvert = root.findViewById(R.id.tv_convert);
        root.findViewById(R.id.pdf_thumbnail_select_back).setOnClickListener(v -> {
            if (thumbnailVm != null) {
                thumbnailVm.goBack();
            }
        });
        // The column button hands the layout change to the view model; the binding does not touch
        // the grid itself.
        ivColumn.setOnClickListener(v -> {
            if (thumbnailVm != null) {
                thumbnailVm.onColumnClicked();
            }
        });
    }

    public void setThumbnailVm(@Nullable ThumbnailSelectVM thumbnailVm) {
        // Clicks are ignored until this is set. Because only click handlers read the field,
        // invalidateAll here just rebinds the bar.
        this.thumbnailVm = thumbnailVm;
        invalidateAll();
    }

    @Nullable
    public ThumbnailSelectVM getThumbnailVm() {
        return thumbnailVm;
    }
}
