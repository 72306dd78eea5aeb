/*
 * Connects the detail panel layout to a HomeViewModel. It shows the model's observable titleText
 * in a TextView and forwards taps on eight conversion views to the matching model handler. Views
 * are resolved once through mapBindings using the static id table. Each clickable view gets a
 * PositionClickListener carrying a fixed position, which onItemClick later switches on. Changes
 * arrive through setDetailViewModel or through the titleText observer in onFieldChange. Both set
 * bits in dirtyFlags and request a rebind, and executeBindings then reads and clears those bits
 * under the lock and does only the affected work.
 */
package com.ixveno.pdf.converter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import com.ixveno.pdf.converter.BR;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.click.PositionClickListener;
import com.ixveno.pdf.converter.home2.HomeViewModel;

public class DetailPanelBindingImpl extends DetailPanelBinding implements PositionClickListener.ItemClickCallback {
    /**
     * No included layouts, so mapBindings resolves only plain views in this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array. Slots 6 to 15 come from these ids, and slots
     * 0 to 5 are found by their tags, which the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * One listener per clickable view, each created in the constructor with its own position and
     * all calling back into onItemClick.
     */
    @Nullable
    private final View.OnClickListener callbackEight;
    @Nullable
    private final View.OnClickListener callbackFive;
    @Nullable
    private final View.OnClickListener callbackFour;
    @Nullable
    private final View.OnClickListener callbackOne;
    @Nullable
    private final View.OnClickListener callbackSeven;
    @Nullable
    private final View.OnClickListener callbackSix;
    @Nullable
    private final View.OnClickListener callbackThree;
    @Nullable
    private final View.OnClickListener callbackTwo;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 4 before any
     * binding pass runs.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout layoutFive;
    @NonNull
    private final LinearLayout layoutFour;
    @NonNull
    private final LinearLayout layoutOne;
    @NonNull
    private final LinearLayout layoutThree;
    @NonNull
    private final LinearLayout layoutTwo;
    @NonNull
    private final TextView nameText;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local slot 0 is the titleText observable registered in executeBindings; any other slot
        // is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelText((ObservableField<String>) object, fieldId);
            default:
                return false;
        }
    }

    static {
        // Ten ids fill slots 6 through 15, so the array built by mapBindings needs 16 entries.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.group_sub_title, 6);
        sViewsWithIds.put(R.id.group_one, 7);
        sViewsWithIds.put(R.id.two, 8);
        sViewsWithIds.put(R.id.three, 9);
        sViewsWithIds.put(R.id.group_two, 10);
        sViewsWithIds.put(R.id.top_view, 11);
        sViewsWithIds.put(R.id.footer_view, 12);
        sViewsWithIds.put(R.id.space_view, 13);
        sViewsWithIds.put(R.id.ad_container, 14);
        sViewsWithIds.put(R.id.ad_title, 15);
    }

    public DetailPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the highest slot index, 15, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private DetailPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observable slot. Mapping: excelToPdf footer_view (12), imageToPdf
        // space_view (13), pdfToExcel two (8), pdfToImage three (9), pdfToPpt group_one (7),
        // pdfToWord group_sub_title (6), pptToPdf top_view (11), wordToPdf group_two (10).
        super(bindingComponent, root, 1, (FrameLayout) bindings[14], (View) bindings[12], (View) bindings[13], (View) bindings[8], (View) bindings[9], (View) bindings[7], (View) bindings[6], (View) bindings[11], (TextView) bindings[15], (View) bindings[10]);
        // Slot 0 is the root layout. Clearing the tags on slots 0 to 5 removes the markers
        // mapBindings used to find these views.
        this.layoutOne = (LinearLayout) bindings[0];
        this.layoutOne.setTag(null);
        this.layoutTwo = (LinearLayout) bindings[1];
        this.layoutTwo.setTag(null);
        this.layoutThree = (LinearLayout) bindings[2];
        this.layoutThree.setTag(null);
        this.layoutFour = (LinearLayout) bindings[3];
        this.layoutFour.setTag(null);
        this.layoutFive = (LinearLayout) bindings[4];
        this.layoutFive.setTag(null);
        this.nameText = (TextView) bindings[5];
        this.nameText.setTag(null);
        // Stores this binding on the root view so it can be retrieved from the view later.
        setRootTag(root);
        // These position numbers must match the cases in onItemClick; for example, position 5
        // reaches onWordToPdfClick.
        this.callbackFive = new PositionClickListener(this, 5);
        this.callbackSix = new PositionClickListener(this, 6);
        this.callbackThree = new PositionClickListener(this, 3);
        this.callbackFour = new PositionClickListener(this, 4);
        this.callbackOne = new PositionClickListener(this, 1);
        this.callbackTwo = new PositionClickListener(this, 2);
        this.callbackSeven = new PositionClickListener(this, 7);
        this.callbackEight = new PositionClickListener(this, 8);
        // Marks everything dirty, so the first pass both sets the title and attaches all eight
        // click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-rebind bit. Since (4 & 7) and (4 & 4) are both nonzero, the next pass
            // runs every branch of executeBindings.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work waiting.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    private boolean onChangeViewModelText(ObservableField<String> viewModelText, int fieldId) {
        // ObservableField reports its own changes under field id 0; other ids do not affect the
        // title.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 is enough because executeBindings tests (flags & 7). The title is re-read, but
            // the click block, which needs bit 4, is skipped.
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any other id so the caller can tell the variable is not part of this
        // layout.
        if (BR.detailViewModel == variableId) {
            setDetailViewModel((HomeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setDetailViewModel(@Nullable HomeViewModel detailViewModel) {
        this.detailViewModel = detailViewModel;
        synchronized (this) {
            // Bit 2 makes the next pass read titleText from the new model and move the observer
            // registration onto it.
            this.dirtyFlags |= 2;
        }
        // The binding is itself observable, so listeners on the detailViewModel property are told
        // about the swap.
        notifyPropertyChanged(BR.detailViewModel);
        super.requestRebind();
    }

    // Dirty bits: 1 = title text changed, 2 = view model replaced, 4 = full rebind.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String viewModelTextGet = null;
        synchronized (this) {
            // Copying and clearing under the same lock means a change arriving during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HomeViewModel viewModel = this.detailViewModel;
        ObservableField<String> viewModelText = null;
        // For example, after only setDetailViewModel the flags are 2: this block runs, but the
        // click block below is skipped because (2 & 4) is 0.
        if ((dirtyFlags & 7) != 0) {
            if (viewModel != null) {
                viewModelText = viewModel.titleText;
            }
            // This runs even when viewModelText is null, which drops any earlier observer so a
            // replaced model's field no longer triggers rebinds.
            updateRegistration(0, viewModelText);
            if (viewModelText != null) {
                viewModelTextGet = viewModelText.get();
            }
        }
        // The listeners are fixed objects that read detailViewModel when clicked, so they only
        // need attaching on a full rebind and survive model swaps.
        if ((dirtyFlags & 4) != 0) {
            // Pairing: excelToPdf 7, imageToPdf 8, pdfToExcel 3, pdfToImage 4, pdfToPpt 2,
            // pdfToWord 1, pptToPdf 6, wordToPdf 5.
            ViewBindingAdapters.setOnClick(this.excelToPdf, this.callbackSeven);
            ViewBindingAdapters.setOnClick(this.imageToPdf, this.callbackEight);
            ViewBindingAdapters.setOnClick(this.pdfToExcel, this.callbackThree);
            ViewBindingAdapters.setOnClick(this.pdfToImage, this.callbackFour);
            ViewBindingAdapters.setOnClick(this.pdfToPpt, this.callbackTwo);
            ViewBindingAdapters.setOnClick(this.pdfToWord, this.callbackOne);
            ViewBindingAdapters.setOnClick(this.pptToPdf, this.callbackSix);
            ViewBindingAdapters.setOnClick(this.wordToPdf, this.callbackFive);
        }
        if ((dirtyFlags & 7) != 0) {
            // With no model or a null titleText, null is passed straight to the adapter.
            TextViewBindingAdapter.setText(this.nameText, viewModelTextGet);
        }
    }

    // sourceId is the position given to each PositionClickListener in the constructor.
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        HomeViewModel viewModel;
        // Each case reads detailViewModel at click time and does nothing when it is null, so taps
        // before a model is set are ignored.
        switch (sourceId) {
            case 1:
                viewModel = this.detailViewModel;
                if (viewModel != null) {
                    viewModel.onPdfToWordClick(callbackArg_0);
                    return;
                }
                return;
            case 2:
                viewModel = this.detailViewModel;
                if (viewModel != null) {
                    viewModel.onPdfToPptClick(callbackArg_0);
                    return;
                }
                return;
            case 3:
                viewModel = this.detailViewModel;
                if (viewModel != null) {
                    viewModel.onPdfToExcelClick(callbackArg_0);
                    return;
                }
                return;
            case 4:
                viewModel = this.detailViewModel;
                if (viewModel != null) {
                    viewModel.onPdfToImageClick(callbackArg_0);
                    return;
                }
                return;
            case 5:
                viewModel = this.detailViewModel;
                if (viewModel != null) {
                    viewModel.onWordToPdfClick(callbackArg_0);
                    return;
                }
                return;
            case 6:
                viewModel = this.detailViewModel;
                if (viewModel != null) {
                    viewModel.onPptToPdfClick(callbackArg_0);
                    return;
                }
                return;
            case 7:
                viewModel = this.detailViewModel;
                if (viewModel != null) {
                    viewModel.onExcelToPdfClick(callbackArg_0);
                    return;
                }
                return;
            case 8:
                viewModel = this.detailViewModel;
                if (viewModel != null) {
                    viewModel.onImageToPdfClick(callbackArg_0);
                    return;
                }
                return;
            // Positions outside 1 to 8 are ignored.
            default:
                return;
        }
    }
}
