/*
 * Binds the document list layout: it maps eighteen views, eight of them roots of an included item
 * layout split four per row, and routes thirteen clickable views to thirteen view-model handlers.
 * Each clickable view gets a PositionClickListener built with this binding as callback and a fixed
 * position. onItemClick switches on that position to pick the DocumentListViewModel method. Dirty
 * bits track the eight child bindings, the view model and a full invalidate; only the
 * full-invalidate bit attaches listeners, while every executeBindings pass flushes all eight
 * children. Handlers read the view model at click time, so replacing it needs no listener rebind.
 */
package com.ixveno.pdf.converter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.binding.FileItemBinding;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import com.ixveno.pdf.converter.BR;
import com.ixveno.pdf.converter.BR;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.click.PositionClickListener;
import com.ixveno.pdf.converter.home.DocumentListViewModel;

public class DocumentListBindingImpl extends DocumentListBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Eighteen slots: 0 is the scroll view root, 1 to 5 the clickable text views, 6 and 7 the
        // two rows, 8 to 15 the included item roots, and 16 and 17 the id-mapped views.
        includes = new ViewDataBinding.IncludedLayouts(18);
        // The row in slot 6 contains four includes of the item layout, placed in slots 12 to 15;
        // the private constructor turns those into itemFour, itemFive, itemThree and itemTwo.
        includes.setIncludes(6, new String[]{"activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout"},
                new int[]{12, 13, 14, 15}, new int[]{R.layout.activity_editor_all_document_item_layout, R.layout.activity_editor_all_document_item_layout,
                        R.layout.activity_editor_all_document_item_layout, R.layout.activity_editor_all_document_item_layout});
        // The row in slot 7 holds the other four includes in slots 8 to 11, which become itemOne,
        // itemSix, itemEight and itemSeven.
        includes.setIncludes(7, new String[]{"activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout"},
                new int[]{8, 9, 10, 11}, new int[]{R.layout.activity_editor_all_document_item_layout, R.layout.activity_editor_all_document_item_layout,
                        R.layout.activity_editor_all_document_item_layout, R.layout.activity_editor_all_document_item_layout});
        // Views found by id rather than by binding tag; the constructor reads them from slots 16
        // and 17.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.frame, 16);
        viewIdMap.put(R.id.container, 17);
    }

    // views
    @NonNull
    private final NestedScrollView scrollView;
    @NonNull
    private final TextView countView;
    @NonNull
    private final TextView sizeView;
    @NonNull
    private final TextView dateView;
    @NonNull
    private final TextView typeView;
    @NonNull
    private final TextView nameView;
    /**
     * Each listener is numbered by the position it carries, which is the onItemClick case it leads
     * to, not the order of the fields.
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener12;
    @Nullable
    private final android.view.View.OnClickListener clickListener10;
    @Nullable
    private final android.view.View.OnClickListener clickListener8;
    @Nullable
    private final android.view.View.OnClickListener clickListener5;
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener13;
    @Nullable
    private final android.view.View.OnClickListener clickListener11;
    @Nullable
    private final android.view.View.OnClickListener clickListener9;
    @Nullable
    private final android.view.View.OnClickListener clickListener7;
    @Nullable
    private final android.view.View.OnClickListener clickListener6;
    @Nullable
    private final android.view.View.OnClickListener clickListener4;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    /**
     * Bits are 0x1 itemOne, 0x2 itemTwo, 0x4 itemEight, 0x8 itemThree, 0x10 itemFour, 0x20
     * itemFive, 0x40 itemSix, 0x80 itemSeven, 0x100 viewModel and 0x200 full invalidate. The
     * starting -1 has every one of them set, including 0x200.
     */
    private long dirtyFlags = -1;

    public DocumentListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includes, viewIdMap));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work counts as pending here too, because this binding's
        // executeBindings is what flushes each child.
        if (itemOne.hasPendingBindings()) {
            return true;
        }
        if (itemSix.hasPendingBindings()) {
            return true;
        }
        if (itemEight.hasPendingBindings()) {
            return true;
        }
        if (itemSeven.hasPendingBindings()) {
            return true;
        }
        if (itemFour.hasPendingBindings()) {
            return true;
        }
        if (itemFive.hasPendingBindings()) {
            return true;
        }
        if (itemThree.hasPendingBindings()) {
            return true;
        }
        if (itemTwo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x200L;
        }
        // Each child is invalidated as well, so one call refreshes the whole tree on the next
        // pass.
        itemOne.invalidateAll();
        itemSix.invalidateAll();
        itemEight.invalidateAll();
        itemSeven.invalidateAll();
        itemFour.invalidateAll();
        itemFive.invalidateAll();
        itemThree.invalidateAll();
        itemTwo.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 7 are the eight child bindings in this order: itemOne, itemTwo,
        // itemEight, itemThree, itemFour, itemFive, itemSix, itemSeven. Any other id is ignored
        // and returns false.
        switch (localFieldId) {
            case 0:
                return onChangeItemOne((FileItemBinding) object, fieldId);
            case 1:
                return onChangeItemTwo((FileItemBinding) object, fieldId);
            case 2:
                return onChangeItemEight((FileItemBinding) object, fieldId);
            case 3:
                return onChangeItemThree((FileItemBinding) object, fieldId);
            case 4:
                return onChangeItemFour((FileItemBinding) object, fieldId);
            case 5:
                return onChangeItemFive((FileItemBinding) object, fieldId);
            case 6:
                return onChangeItemSix((FileItemBinding) object, fieldId);
            case 7:
                return onChangeItemSeven((FileItemBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-object change of a child (BR._all) marks its bit and returns true; a
     * single-property change returns false and leaves the flags alone. The same rule holds in the
     * seven methods below.
     */
    private boolean onChangeItemOne(FileItemBinding ItemOne, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemTwo(FileItemBinding ItemTwo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemFour(FileItemBinding ItemFour, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemThree(FileItemBinding ItemThree, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemFive(FileItemBinding ItemFive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemSix(FileItemBinding ItemSix, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemSeven(FileItemBinding ItemSeven, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * itemEight gets bit 0x4 because it is local field 2, not because of where it sits on screen.
     */
    private boolean onChangeItemEight(FileItemBinding ItemEight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted; an object of another type throws ClassCastException on
        // the cast.
        if (BR.viewModel == variableId) {
            setViewModel((DocumentListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable DocumentListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x100 is not tested in executeBindings, so this rebind only flushes the child
            // bindings. The listeners need no update because onItemClick reads this.viewModel when
            // a click arrives.
            dirtyFlags |= 0x100L;
        }
        // Tells observers of this binding that its viewModel property changed, then schedules a
        // rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int position, android.view.View v1) {
        // Positions 1 to 13 map to the Word, Excel, Ppt, Image, Pdf, MobileDir, Recent, Starred,
        // BrowseMore, Google, OneDrive, Dropbox and Box handlers, in that order. For example,
        // itemTwo's root carries clickListener13, so position 13 calls onBoxClick with the tapped
        // view.
        boolean viewModelNonnull;
        // Positions outside 1 to 13 match no case and do nothing.
        switch (position) {
            case 1: {
                // The field is copied into a local once, so the null check and the call see the
                // same object; with no view model set, the click is dropped.
                DocumentListViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelNonnull = (viewModel) != (null);
                if (viewModelNonnull) {


                    viewModel.onWordClick(v1);
                }
                break;
            }
            case 2: {
                DocumentListViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelNonnull = (viewModel) != (null);
                if (viewModelNonnull) {


                    viewModel.onExcelClick(v1);
                }
                break;
            }
            case 3: {
                DocumentListViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelNonnull = (viewModel) != (null);
                if (viewModelNonnull) {


                    viewModel.onPptClick(v1);
                }
                break;
            }
            case 4: {
                DocumentListViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelNonnull = (viewModel) != (null);
                if (viewModelNonnull) {


                    viewModel.onImageClick(v1);
                }
                break;
            }
            case 5: {
                DocumentListViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelNonnull = (viewModel) != (null);
                if (viewModelNonnull) {


                    viewModel.onPdfClick(v1);
                }
                break;
            }
            case 6: {
                DocumentListViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelNonnull = (viewModel) != (null);
                if (viewModelNonnull) {


                    viewModel.onMobileDirClick(v1);
                }
                break;
            }
            case 7: {
                DocumentListViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelNonnull = (viewModel) != (null);
                if (viewModelNonnull) {


                    viewModel.onRecentClick(v1);
                }
                break;
            }
            case 8: {
                DocumentListViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelNonnull = (viewModel) != (null);
                if (viewModelNonnull) {


                    viewModel.onStarredClick(v1);
                }
                break;
            }
            case 9: {
                DocumentListViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelNonnull = (viewModel) != (null);
                if (viewModelNonnull) {


                    viewModel.onBrowseMoreClick(v1);
                }
                break;
            }
            case 10: {
                DocumentListViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelNonnull = (viewModel) != (null);
                if (viewModelNonnull) {


                    viewModel.onGoogleClick(v1);
                }
                break;
            }
            case 11: {
                DocumentListViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelNonnull = (viewModel) != (null);
                if (viewModelNonnull) {


                    viewModel.onOneDriveClick(v1);
                }
                break;
            }
            case 12: {
                DocumentListViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelNonnull = (viewModel) != (null);
                if (viewModelNonnull) {


                    viewModel.onDropboxClick(v1);
                }
                break;
            }
            case 13: {
                DocumentListViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelNonnull = (viewModel) != (null);
                if (viewModelNonnull) {


                    viewModel.onBoxClick(v1);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are read and cleared together under the lock, so a change that arrives during
            // this pass sets a fresh bit and gets its own rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Listeners are attached only on a full invalidate, which the constructor triggers once;
        // the listener objects never change, so later passes skip this.
        if ((dirtyFlags & 0x200L) != 0) {

            // Views pair with positions as follows: itemOne 6, itemTwo 13, itemThree 12, itemFour
            // 10, count 1, size 2, date 3, type 4, name 5, itemFive 11, itemSix 7, itemSeven 9,
            // itemEight 8.
            ViewBindingAdapters.setOnClick(this.itemOne.getRoot(), this.clickListener6);
            ViewBindingAdapters.setOnClick(this.itemTwo.getRoot(), this.clickListener13);
            ViewBindingAdapters.setOnClick(this.itemThree.getRoot(), this.clickListener12);
            ViewBindingAdapters.setOnClick(this.itemFour.getRoot(), this.clickListener10);
            ViewBindingAdapters.setOnClick(this.countView, this.clickListener1);
            ViewBindingAdapters.setOnClick(this.sizeView, this.clickListener2);
            ViewBindingAdapters.setOnClick(this.dateView, this.clickListener3);
            ViewBindingAdapters.setOnClick(this.typeView, this.clickListener4);
            ViewBindingAdapters.setOnClick(this.nameView, this.clickListener5);
            ViewBindingAdapters.setOnClick(this.itemFive.getRoot(), this.clickListener11);
            ViewBindingAdapters.setOnClick(this.itemSix.getRoot(), this.clickListener7);
            ViewBindingAdapters.setOnClick(this.itemSeven.getRoot(), this.clickListener9);
            ViewBindingAdapters.setOnClick(this.itemEight.getRoot(), this.clickListener8);
        }
        // Every child binding is flushed on every pass, whatever bits were set, after the parent's
        // own work.
        executeBindingsOn(itemOne);
        executeBindingsOn(itemSix);
        executeBindingsOn(itemEight);
        executeBindingsOn(itemSeven);
        executeBindingsOn(itemFour);
        executeBindingsOn(itemFive);
        executeBindingsOn(itemThree);
        executeBindingsOn(itemTwo);
    }

    private DocumentListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are eight local fields, one per child binding, matching the ids onFieldChange
        // switches on. The frame and container fields come from slots 17 and 16.
        super(bindingComponent, root, 8
                , (FrameLayout) bindings[17]
                , (LinearLayout) bindings[16]
                , (FileItemBinding) bindings[8]
                , (FileItemBinding) bindings[15]
                , (LinearLayoutCompat) bindings[6]
                , (FileItemBinding) bindings[14]
                , (FileItemBinding) bindings[12]
                , (LinearLayoutCompat) bindings[7]
                , (FileItemBinding) bindings[13]
                , (FileItemBinding) bindings[9]
                , (FileItemBinding) bindings[11]
                , (FileItemBinding) bindings[10]
        );
        // setContainedBinding ties each child to this binding, so the children take part in this
        // binding's rebind cycle.
        setContainedBinding(this.itemOne);
        setContainedBinding(this.itemTwo);
        // Clearing tags on the rows, the root and the text views removes the markers mapBindings
        // used to find them.
        this.rowOne.setTag(null);
        setContainedBinding(this.itemThree);
        setContainedBinding(this.itemFour);
        this.rowTwo.setTag(null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.countView = (TextView) bindings[1];
        this.countView.setTag(null);
        this.sizeView = (TextView) bindings[2];
        this.sizeView.setTag(null);
        this.dateView = (TextView) bindings[3];
        this.dateView.setTag(null);
        this.typeView = (TextView) bindings[4];
        this.typeView.setTag(null);
        this.nameView = (TextView) bindings[5];
        this.nameView.setTag(null);
        setContainedBinding(this.itemFive);
        setContainedBinding(this.itemSix);
        setContainedBinding(this.itemSeven);
        setContainedBinding(this.itemEight);
        // Links the root view to this binding so DataBindingUtil.getBinding can find it.
        setRootTag(root);
        // listeners
        this.clickListener12 = new PositionClickListener(this, 12);
        this.clickListener10 = new PositionClickListener(this, 10);
        this.clickListener8 = new PositionClickListener(this, 8);
        this.clickListener5 = new PositionClickListener(this, 5);
        this.clickListener3 = new PositionClickListener(this, 3);
        this.clickListener1 = new PositionClickListener(this, 1);
        this.clickListener13 = new PositionClickListener(this, 13);
        this.clickListener11 = new PositionClickListener(this, 11);
        this.clickListener9 = new PositionClickListener(this, 9);
        this.clickListener7 = new PositionClickListener(this, 7);
        this.clickListener6 = new PositionClickListener(this, 6);
        this.clickListener4 = new PositionClickListener(this, 4);
        this.clickListener2 = new PositionClickListener(this, 2);
        // Called last so the scheduled pass sees every field assigned, with 0x200 set so the
        // listeners get attached.
        invalidateAll();
    }

}
