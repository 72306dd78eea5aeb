/*
 * Binds the picture-preview screen's views to three models: a page model whose checked flag
 * decides which controls are enabled, a bottom-bar model whose selectAll and loading flags drive
 * the check box image, the select text colour and enabled states, and a tool model that receives
 * back and more clicks. Setters and observable callbacks only OR bits into mDirtyFlags and ask for
 * a rebind. executeBindings later takes and clears those bits and refreshes only the views whose
 * inputs changed. Seven PositionClickListener instances share onPositionClick, which routes each
 * position to a model method looked up at click time.
 */
package cn.norvavio.pdf.converter.library.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.converter.library.BR;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.click.PositionClickListener;
import cn.norvavio.pdf.converter.library.pdf2pic.grid.viewmodel.ToolItem;
import cn.norvavio.pdf.converter.library.pdf2pic.base.ObservableViewModel;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.SelectPicBottomBarViewModel;

public class ConvertPicPreviewBinding extends PreviewBaseBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * There is one listener per clickable view, each tagged with the position that onPositionClick
     * switches on; executeBindings attaches them to views only on a full refresh.
     */
    @Nullable
  private final android.view.View.OnClickListener mCallback1;
  @Nullable
  private final android.view.View.OnClickListener mCallback7;
  @Nullable
  private final android.view.View.OnClickListener mCallback5;
  @Nullable
  private final android.view.View.OnClickListener mCallback3;
  @Nullable
  private final android.view.View.OnClickListener mCallback4;
  @Nullable
  private final android.view.View.OnClickListener mCallback6;
  @Nullable
  private final android.view.View.OnClickListener mCallback2;
    static {
        sViewsWithIds.put(R.id.preview_title_bar, 8);
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.recycler_content, 10);
        sViewsWithIds.put(R.id.preview_bottom_bar, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout frameContainer;

    /**
     * Pending-change bits: 0x1 pageItem.checked, 0x2 checkItem.selectAll, 0x4 checkItem.loading,
     * 0x8 pageItem, 0x10 toolItem, 0x20 checkItem, 0x40 full refresh. executeBindings adds
     * 0x80/0x100 (checked/unchecked) and 0x200/0x400 (selectAll false/true) to its local copy
     * only. The constructor's invalidateAll replaces the initial -1 with 0x40.
     */
    private long mDirtyFlags = -1L;

    public ConvertPicPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 12 views, indices 0 to 11, which the private constructor unpacks by
        // index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ConvertPicPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots this binding may watch, matching the three cases
        // in onFieldChange and the updateRegistration ids 0 to 2.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[6]
            , (cn.norvavio.pdf.share.ui.widgets.view.AutoAdjustTextView) bindings[7]
            , (cn.norvavio.pdf.share.ui.widgets.view.KImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tag of each view that gets bindings before setRootTag marks the root with
        // this binding.
        this.titleText.setTag(null);
        this.nameText.setTag(null);
        this.checkBox.setTag(null);
        this.moreButton.setTag(null);
        this.backButton.setTag(null);
        this.frameContainer = (android.widget.FrameLayout) bindings[3];
        this.frameContainer.setTag(null);
        this.bottomContainer.setTag(null);
        this.selectText.setTag(null);
        setRootTag(root);
        // listeners
      mCallback1 = new PositionClickListener(this, 1);
      mCallback7 = new PositionClickListener(this, 7);
      mCallback5 = new PositionClickListener(this, 5);
      mCallback3 = new PositionClickListener(this, 3);
      mCallback4 = new PositionClickListener(this, 4);
      mCallback6 = new PositionClickListener(this, 6);
      mCallback2 = new PositionClickListener(this, 2);
        // Starts from the full-refresh bit, so the first executeBindings pass fills every view and
        // attaches all click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, because 0x40 alone passes every mask test in
            // executeBindings, so older bits would add nothing.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelSelected((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Handles slot 0, which executeBindings registers to pageItem.checked, by setting bit 0x1;
     * notifications with any fieldId other than BR._all are ignored.
     */
    private boolean onChangeModelVisible(androidx.databinding.ObservableBoolean ModelVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 1, registered to checkItem.selectAll, by setting bit 0x2; only BR._all counts.
     */
    private boolean onChangeModelEnabled(androidx.databinding.ObservableBoolean ModelEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 2, registered to checkItem.loading, by setting bit 0x4; only BR._all counts.
     */
    private boolean onChangeModelSelected(androidx.databinding.ObservableBoolean ModelSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void setCheckItem(@Nullable SelectPicBottomBarViewModel CheckItem) {
        this.checkItem = CheckItem;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.checkItem);
        super.requestRebind();
    }
    @Override
    public void setPageItem(@Nullable ObservableViewModel PageItem) {
        this.pageItem = PageItem;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.pageItem);
        super.requestRebind();
    }
    @Override
    public void setToolItem(@Nullable ToolItem ToolItem) {
        this.toolItem = ToolItem;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.toolItem);
        super.requestRebind();
    }

    @Override
    public final void onPositionClick(int position,android.view.View v) {
        switch(position) {
            case 1: {
                 // checkItem
                SelectPicBottomBarViewModel checkItem = this.checkItem;
                // checkItem != null
                boolean checkItemJavaLangObjectNull = false;



                checkItemJavaLangObjectNull = (checkItem) != (null);
                if (checkItemJavaLangObjectNull) {




                    checkItem.onResume();
                }
                break;
            }
            case 7: {
                 // checkItem
                SelectPicBottomBarViewModel checkItem = this.checkItem;
                // checkItem != null
                boolean checkItemJavaLangObjectNull = false;



                checkItemJavaLangObjectNull = (checkItem) != (null);
                if (checkItemJavaLangObjectNull) {




                    checkItem.onShareClicked();
                }
                break;
            }
            case 5: {
                 // checkItem
                SelectPicBottomBarViewModel checkItem = this.checkItem;
                // checkItem != null
                boolean checkItemJavaLangObjectNull = false;



                checkItemJavaLangObjectNull = (checkItem) != (null);
                if (checkItemJavaLangObjectNull) {




                    checkItem.onSelectAllClicked();
                }
                break;
            }
            case 3: {
                 // toolItem
                ToolItem toolItem = this.toolItem;
                // toolItem != null
                boolean toolItemJavaLangObjectNull = false;



                toolItemJavaLangObjectNull = (toolItem) != (null);
                if (toolItemJavaLangObjectNull) {




                    toolItem.onBackClicked();
                }
                break;
            }
            // Positions 4 and 5 both call onSelectAllClicked, so checkBox and selectText act
            // alike.
            case 4: {
                 // checkItem
                SelectPicBottomBarViewModel checkItem = this.checkItem;
                // checkItem != null
                boolean checkItemJavaLangObjectNull = false;



                checkItemJavaLangObjectNull = (checkItem) != (null);
                if (checkItemJavaLangObjectNull) {




                    checkItem.onSelectAllClicked();
                }
                break;
            }
            case 6: {
                 // checkItem
                SelectPicBottomBarViewModel checkItem = this.checkItem;
                // checkItem != null
                boolean checkItemJavaLangObjectNull = false;



                checkItemJavaLangObjectNull = (checkItem) != (null);
                if (checkItemJavaLangObjectNull) {




                    checkItem.onPreviewClicked();
                }
                break;
            }
            case 2: {
                 // toolItem
                ToolItem toolItem = this.toolItem;
                // toolItem != null
                boolean toolItemJavaLangObjectNull = false;



                toolItemJavaLangObjectNull = (toolItem) != (null);
                if (toolItemJavaLangObjectNull) {




                    toolItem.onMoreClicked();
                }
                break;
            }
        }
    }

    /**
     * Example: pageItem.checked turns false, bit 0x1 alone. The 0x6d block re-registers slot 0 and
     * sets local 0x100. The 0x66 block is skipped. The 0x100 block then reads loading; if it is
     * true, titleText is enabled. The 0x49 block enables checkBox and selectText.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under one lock means a change that arrives during the pass leaves
        // fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableViewModel pageItem = this.pageItem;
        SelectPicBottomBarViewModel checkItem = this.checkItem;
        boolean titleTextEnabled = false;
        boolean BooleanTrueBooleanFalse;

        // 0x6d holds every input of the enabled states: full refresh, checkItem, pageItem, and the
        // checked and loading flags.
        if ((dirtyFlags & 0x6dL) != 0) {
            androidx.databinding.ObservableBoolean pageItemChecked = null;
            if (pageItem != null) {
                pageItemChecked = pageItem.checked;
            }
            // Points slot 0 at the current checked flag, replacing whatever it watched before.
            updateRegistration(0, pageItemChecked);
            // true while the page is not checked
            BooleanTrueBooleanFalse = !(pageItemChecked != null ? pageItemChecked.get() : false);
            // Records the page state as local bit 0x100 (unchecked) or 0x80 (checked); only 0x100
            // is tested later. A null pageItem or checked flag counts as unchecked.
            if((dirtyFlags & 0x6dL) != 0) {
                if(BooleanTrueBooleanFalse) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        } else {
            BooleanTrueBooleanFalse = false;
        }
        boolean checkItemSelectAllGet;
        android.graphics.drawable.Drawable ViewBindingAdaptersSelectedColorsSelectViewBothBackgroundsSelectViewImageDrawable;
        boolean checkItemLoadingGet;
        androidx.databinding.ObservableBoolean checkItemLoading;
        // 0x66 joins the bits that affect selectAll (0x62) or loading (0x64).
        if ((dirtyFlags & 0x66L) != 0) {
            if ((dirtyFlags & 0x62L) != 0) {
                androidx.databinding.ObservableBoolean checkItemSelectAll = null;
                if (checkItem != null) {
                    checkItemSelectAll = checkItem.selectAll;
                }
                updateRegistration(1, checkItemSelectAll);
                if (checkItemSelectAll != null) {
                    checkItemSelectAllGet = checkItemSelectAll.get();
                } else {
                    checkItemSelectAllGet = false;
                }
                if((dirtyFlags & 0x62L) != 0) {
                    if(checkItemSelectAllGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // Picks the selected or unselected check box drawable by selectAll; a null model
                // or flag gives the unselected one.
                ViewBindingAdaptersSelectedColorsSelectViewBothBackgroundsSelectViewImageDrawable = AppCompatResources.getDrawable(checkBox.getContext(), (checkItemSelectAllGet) ? (R.drawable.public_checkbox_select) : (R.drawable.public_checkbox_unselect));
            } else {
                checkItemSelectAllGet = false;
                ViewBindingAdaptersSelectedColorsSelectViewBothBackgroundsSelectViewImageDrawable = null;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (checkItem != null) {
                    checkItemLoading = checkItem.loading;
                } else {
                    checkItemLoading = null;
                }
                updateRegistration(2, checkItemLoading);
                if (checkItemLoading != null) {
                    checkItemLoadingGet = checkItemLoading.get();
                } else {
                    checkItemLoadingGet = false;
                }
            } else {
                checkItemLoadingGet = false;
                checkItemLoading = null;
            }
        } else {
            checkItemSelectAllGet = false;
            ViewBindingAdaptersSelectedColorsSelectViewBothBackgroundsSelectViewImageDrawable = null;
            checkItemLoadingGet = false;
            checkItemLoading = null;
        }
        // Runs whenever the page is unchecked, even with no checkItem bit set, so the title sees
        // the current loading value; for example, bit 0x8 alone (a new pageItem) still reads
        // loading here.
        if ((dirtyFlags & 0x100L) != 0) {
            if (checkItem != null) {
                checkItemLoading = checkItem.loading;
            }
            updateRegistration(2, checkItemLoading);
            if (checkItemLoading != null) {
                checkItemLoadingGet = checkItemLoading.get();
            }
        }
        // the title is enabled only while the page is unchecked and loading is set
        if ((dirtyFlags & 0x6dL) != 0 && BooleanTrueBooleanFalse) {
            titleTextEnabled = checkItemLoadingGet;
        }
        // With the page checked, titleTextEnabled keeps its false default, so the title is
        // disabled whatever loading says.
        if ((dirtyFlags & 0x6dL) != 0) {
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setEnable(this.titleText, titleTextEnabled);
        }
        // Click listeners are attached only on a full refresh, that is, the first pass or a later
        // invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.titleText, this.mCallback6);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.nameText, this.mCallback7);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.checkBox, this.mCallback4);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.moreButton, this.mCallback2);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.backButton, this.mCallback3);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.bottomContainer, this.mCallback1);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.selectText, this.mCallback5);
        }
        // nameText is enabled exactly while loading is true; a null model or flag disables it.
        if ((dirtyFlags & 0x64L) != 0) {
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setEnable(this.nameText, checkItemLoadingGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.checkBox, ViewBindingAdaptersSelectedColorsSelectViewBothBackgroundsSelectViewImageDrawable);
            // Passes selectAll with two resource colours, which are looked up again on each pass.
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setSelectedColors(this.selectText, checkItemSelectAllGet, ViewDataBinding.getColorFromResource(selectText, R.color.public_theme_blue_select), ViewDataBinding.getColorFromResource(selectText, R.color.pdf_convert_pic_bottom_text_color));
        }
        // checkBox and selectText are enabled only while the page is unchecked.
        if ((dirtyFlags & 0x49L) != 0) {
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setEnable(this.checkBox, BooleanTrueBooleanFalse);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setEnable(this.selectText, BooleanTrueBooleanFalse);
        }
    }
}
