/*
 * Holds one image view and six text views of the converter dialog together with a single
 * ConvertViewModel variable. The variable is registered with VariableLayoutBinding under
 * DataBindingIds.item rather than DataBindingIds.viewModel. A concrete subclass finds the views
 * and hands them to the protected constructor. Callers then read the final fields and change the
 * model with setItem.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.DataBindingIds;
import cn.norvavio.pdf.document.fileBrowse.convert.model.ConvertViewModel;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Views of layout dialog_pdf_converter and its variables.
 */
public abstract class FileItemBinding2 extends VariableLayoutBinding<ConvertViewModel> {
    @NonNull
    public final android.widget.ImageView iconView;

    @NonNull
    public final android.widget.TextView subtitleText;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.TextView firstOption;

    @NonNull
    public final android.widget.TextView secondOption;

    @NonNull
    public final android.widget.TextView thirdOption;

    @NonNull
    public final android.widget.TextView fourthOption;

    /**
     * Each view arrives already found and is stored in a final field, so the binding keeps the
     * same views for its whole life. localFieldCount is forwarded to the base unchanged.
     */
    protected FileItemBinding2(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView iconView, android.widget.TextView subtitleText, android.widget.TextView titleText, android.widget.TextView firstOption, android.widget.TextView secondOption, android.widget.TextView thirdOption, android.widget.TextView fourthOption) {
        super(bindingComponent, root, localFieldCount, DataBindingIds.item);
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.fourthOption = fourthOption;
    }

    /**
     * Null is accepted and passed to setBound as is; getItem reads the value back through
     * getBound.
     */
    public void setItem(@Nullable ConvertViewModel item) {
        setBound(item);
    }

    @Nullable
    public ConvertViewModel getItem() {
        return getBound();
    }
}
