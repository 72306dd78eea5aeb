/*
 * Binds the page-select screen. SelectionBarBinding wires the select-all box and the convert
 * button, which serves as the bar's share button. This class adds the back button and the
 * title-bar tick box, which call PageSelectVM. bindViews first rebinds the bar, then registers
 * PageSelectVM.isSelectable so that a change to it rebinds again and shows or hides the tick box.
 * The conversion state is kept in the base binding's stateVm.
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
import cn.norvavio.pdf.converter.library.pdf2pic.common.ConvertStateVm;
import cn.norvavio.pdf.converter.library.pdf2pic.pageselect.PageSelectVM;

/**
 * Binding of pdf_convert_page_select_fragment: one page at a time, its number and tick box in the
 * title bar, and the bottom bar (select all, share or convert).
 */
public class FragmentPageSelectBinding extends SelectionBarBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView pageIndexText;
    @NonNull
    public final ImageView checkbox;
    @NonNull
    public final TextView convertButton;

    private PageSelectVM pageSelectVm;

    public FragmentPageSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable slots: the bar uses slots 0 and 1 for selectAll and hasSelection, and
        // this class uses slot 2 for isSelectable. The convert id is passed as the bar's share id,
        // so a click on convertButton goes to the bottom bar's onShareClicked.
        super(bindingComponent, root, 3, R.id.pdf_page_select_all, R.id.pdf_page_select_convert);
        recyclerView = root.findViewById(R.id.recycler_view);
        pageIndexText = root.findViewById(R.id.pdf_page_select_index);
        checkbox = root.findViewById(R.id.pdf_page_select_checkbox);
        convertButton = root.findViewById(R.id.pdf_page_select_convert);
        // Clicks before a PageSelectVM is set do nothing.
        root.findViewById(R.id.pdf_page_select_back).setOnClickListener(v -> {
            if (pageSelectVm != null) {
                pageSelectVm.goBack();
            }
        });
        // The title-bar tick box toggles every page through the page view model, apart from the
        // bar's own select-all box.
        checkbox.setOnClickListener(v -> {
            if (pageSelectVm != null) {
                pageSelectVm.toggleAllSelected();
            }
        });
    }

    /**
     * Stores the state in the base binding's stateVm, so this setter and setStateVm are
     * interchangeable.
     */
    public void setConvertStateVm(@Nullable ConvertStateVm convertStateVm) {
        setStateVm(convertStateVm);
    }

    @Nullable
    public ConvertStateVm getConvertStateVm() {
        return getStateVm();
    }

    public void setPageSelectVm(@Nullable PageSelectVM pageSelectVm) {
        this.pageSelectVm = pageSelectVm;
        // Rebinds so the tick box follows the new view model.
        invalidateAll();
    }

    @Nullable
    public PageSelectVM getPageSelectVm() {
        return pageSelectVm;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Registering slot 2 makes a change of isSelectable rebind; passing null when no view
        // model is set clears the slot.
        updateRegistration(2, pageSelectVm == null ? null : pageSelectVm.isSelectable);
        // INVISIBLE keeps the tick box's space in the title bar, so the page number does not shift
        // when it is hidden.
        checkbox.setVisibility(pageSelectVm != null && pageSelectVm.isSelectable.get() ? View.VISIBLE : View.INVISIBLE);
    }
}
