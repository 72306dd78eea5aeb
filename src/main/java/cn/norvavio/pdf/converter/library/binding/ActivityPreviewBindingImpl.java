/*
 * Concrete preview-screen binding that connects the preview views to three view models through a
 * bitmask of dirty flags. Setters and observable-field callbacks set bits in mDirtyFlags under the
 * object's lock. n() takes and clears the mask, re-reads only the values whose bits are set,
 * registers the observables it reads, and pushes enabled states, a checkbox drawable, colours and
 * click listeners into the views. Clicks go through numbered PositionClickListener instances,
 * which onPositionClick maps back to a view-model method.
 */
package cn.norvavio.pdf.converter.library.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.converter.library.BR;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.click.PositionClickListener;
import cn.norvavio.pdf.converter.library.click.PositionClickListener.PositionClickCallback;
import cn.norvavio.pdf.converter.library.pdf2pic.base.ObservableViewModel;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.SelectPicBottomBarViewModel;
import cn.norvavio.pdf.converter.library.pdf2pic.toolbar.ToolbarViewModel;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.view.AutoAdjustTextView;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public class ActivityPreviewBindingImpl extends ActivityPreviewBinding implements PositionClickCallback {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes =
          null;

  /**
   * Views found by id rather than by binding tag, mapped to slots 8 to 11 of the bindings array;
   * slots 0 to 7 are the tagged views.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.preview_title_bar, 8);
    sViewsWithIds.put(R.id.tv_title, 9);
    sViewsWithIds.put(R.id.recycler_content, 10);
    sViewsWithIds.put(R.id.preview_bottom_bar, 11);
  }

  @NonNull
  private final FrameLayout rootFrame;

  @Nullable
  private final android.view.View.OnClickListener saveListener;

  @Nullable
  private final android.view.View.OnClickListener thumbnailListener;

  @Nullable
  private final android.view.View.OnClickListener leftListener;

  @Nullable
  private final android.view.View.OnClickListener fileNameListener;

  @Nullable
  private final android.view.View.OnClickListener selectTextListener;

  @Nullable
  private final android.view.View.OnClickListener rightListener;

  @Nullable
  private final android.view.View.OnClickListener selectLayoutListener;

  /**
   * Bits: 0x1 is pageViewModel.checked, 0x2 selectAll, 0x4 loading, 0x8 pageViewModel, 0x10
   * toolbarViewModel, 0x20 bottomViewModel and 0x40 a full pass; 0x80 to 0x400 are set only on the
   * local copy inside n(). Starting at -1 leaves every bit set until the first n().
   */
  private long mDirtyFlags = -1L;

  public ActivityPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Twelve slots: eight tagged views plus the four id-only views listed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private ActivityPreviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Three local fields, one per ObservableBoolean registered in n(). Slot 0 is selectLayout, 1
    // leftIcon, 2 rightIcon, 4 thumbnailView, 5 selectText, 6 saveText, 7 fileNameText, and 8 to
    // 11 are the id-only views.
    super(bindingComponent, root, 3
        , (TextView) bindings[6]
        , (AutoAdjustTextView) bindings[7]
        , (KImageView) bindings[4]
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (RelativeLayout) bindings[11]
        , (ConstraintLayout) bindings[8]
        , (RecyclerView) bindings[10]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[5]
        , (TextView) bindings[9]
        );
    // Only the tagged slots 0 to 7 have their tags cleared; the id-only slots are left alone.
    this.saveText.setTag(null);
    this.fileNameText.setTag(null);
    this.thumbnailView.setTag(null);
    this.leftIcon.setTag(null);
    this.rightIcon.setTag(null);
    this.rootFrame = (FrameLayout) bindings[3];
    this.rootFrame.setTag(null);
    this.selectLayout.setTag(null);
    this.selectText.setTag(null);
    P(root);
    // Each number is the id that onPositionClick switches on, so changing one here requires
    // changing the matching case there.
    saveListener = new PositionClickListener(this, 6);
    thumbnailListener = new PositionClickListener(this, 4);
    leftListener = new PositionClickListener(this, 2);
    fileNameListener = new PositionClickListener(this, 7);
    selectTextListener = new PositionClickListener(this, 5);
    rightListener = new PositionClickListener(this, 3);
    selectLayoutListener = new PositionClickListener(this, 1);
    // C sets the 0x40 bit, which makes n() attach the listeners above, so the listeners must
    // already be built before this call.
    C();
  }

  @Override
  public boolean B() {
    synchronized (this) {
      // Stays true while any dirty bit is set, including the initial -1.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void C() {
    synchronized (this) {
      // 0x40 alone is enough, because every mask tested in n() contains it except 0x100, and 0x100
      // is derived from a mask that does.
      mDirtyFlags = 64L;
    }
    L();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration in n(): 0 is checked, 1 is selectAll
    // and 2 is loading.
    switch (localFieldId) {
      case 0 :
        return onChangePageFlag((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeSelectedFlag((ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeStateFlag((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangePageFlag(ObservableBoolean PageFlag, int fieldId) {
    // Only a whole-object change (BR._all) marks the bit; any other field id returns false, so
    // nothing is refreshed.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSelectedFlag(ObservableBoolean SelectedFlag, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeStateFlag(ObservableBoolean StateFlag, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setBottomViewModel(@Nullable SelectPicBottomBarViewModel BottomViewModel) {
    this.bottomViewModel = BottomViewModel;
    synchronized (this) {
      // 0x20 falls in the 0x6d, 0x66, 0x62 and 0x64 masks, so a new bottom view model refreshes
      // the saveText, fileNameText, thumbnail and selectText bindings.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.bottomViewModel);
    super.L();
  }

  @Override
  public void setPageViewModel(@Nullable ObservableViewModel pageViewModel) {
    this.pageViewModel = pageViewModel;
    synchronized (this) {
      // 0x8 falls in the 0x6d and 0x49 masks, which cover saveText and the enabled states of the
      // thumbnail, right icon and selectText.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.pageViewModel);
    super.L();
  }

  @Override
  public void setToolbarViewModel(@Nullable ToolbarViewModel toolbarViewModel) {
    this.toolbarViewModel = toolbarViewModel;
    synchronized (this) {
      // 0x10 appears in no mask in n(); toolbarViewModel is read only when a click arrives.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.toolbarViewModel);
    super.L();
  }

  @Override
  protected void n() {
    long dirtyFlags = 0;
    // Takes and clears the mask in one locked step, so changes made during this pass set fresh
    // bits for the next pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ObservableViewModel pageViewModel = this.pageViewModel;
    boolean pageViewModelIsEnable = false;
    boolean javaLangObjectNullSaveTextJavaLangBooleanFalse = false;
    SelectPicBottomBarViewModel bottomBarViewModel = this.bottomViewModel;
    boolean bottomBarViewModelSelectAllDraCheckboxSelectInt = false;
    boolean bottomBarViewModelLoadingGet = false;
    boolean pageViewModelCheckedGet1 = false;
    ObservableBoolean bottomBarViewModelSelectAll = null;
    ObservableBoolean bottomBarViewModelLoading = null;
    ObservableBoolean pageViewModelChecked = null;
    Drawable bottomBarViewModelSelectAllDraCheckboxSelectThumbnailViewGetContextDrawableDraCheckboxUnselect = null;

    // Any change that can affect saveText's enabled state re-reads checked. A null view model or
    // null field leaves the value false, so the views are treated as not checked.
    if ((dirtyFlags & 0x6dL) != 0) {



        if (pageViewModel != null) {
          // read pageViewModel.checked
          pageViewModelChecked = pageViewModel.checked;
        }
        // Registers the field as local field 0, so its changes arrive in onFieldChange and go to
        // onChangePageFlag.
        updateRegistration(0, pageViewModelChecked);


        if (pageViewModelChecked != null) {
          // read pageViewModel.checked.get()
          pageViewModelCheckedGet1 = pageViewModelChecked.get();
        }
      // Records which branch of the later ternary is needed: 0x80 when checked is true, 0x100 when
      // it is false.
      if((dirtyFlags & 0x6dL) != 0) {
        if(pageViewModelCheckedGet1) {
                dirtyFlags |= 0x80L;
        }
        else {
                dirtyFlags |= 0x100L;
        }
      }


        // read !pageViewModel.checked.get()
        pageViewModelIsEnable = ((pageViewModelCheckedGet1) ? (false) : (true));
    }
    // 0x66 covers the two bottom-bar fields. The inner masks split it, so selectAll and loading
    // are each read only when their own bit, the view model bit or the 0x40 bit is set.
    if ((dirtyFlags & 0x66L) != 0) {

      if ((dirtyFlags & 0x62L) != 0) {


        if (bottomBarViewModel != null) {
          // read bottomBarViewModel.selectAll
          bottomBarViewModelSelectAll = bottomBarViewModel.selectAll;
        }
        updateRegistration(1, bottomBarViewModelSelectAll);


        if (bottomBarViewModelSelectAll != null) {
          // read bottomBarViewModel.selectAll.get()
          bottomBarViewModelSelectAllDraCheckboxSelectInt = bottomBarViewModelSelectAll.get();
        }
        // For example, selectAll true picks the public_checkbox_select drawable and sets 0x400;
        // false picks public_checkbox_unselect and sets 0x200.
        if((dirtyFlags & 0x62L) != 0) {
          if(bottomBarViewModelSelectAllDraCheckboxSelectInt) {
                  dirtyFlags |= 0x400L;
          }
          else {
                  dirtyFlags |= 0x200L;
          }
        }


        // read bottomBarViewModel.selectAll.get() ? public_checkbox_select : public_checkbox_unselect
        bottomBarViewModelSelectAllDraCheckboxSelectThumbnailViewGetContextDrawableDraCheckboxUnselect = bottomBarViewModelSelectAllDraCheckboxSelectInt ? androidx.appcompat.a.a.a_2.d(thumbnailView.getContext(), R.drawable.public_checkbox_select) : androidx.appcompat.a.a.a_2.d(thumbnailView.getContext(), R.drawable.public_checkbox_unselect);
      }

      if ((dirtyFlags & 0x64L) != 0) {


          if (bottomBarViewModel != null) {
            // read bottomBarViewModel.loading
            bottomBarViewModelLoading = bottomBarViewModel.loading;
          }
          // Local field 1 routes selectAll changes to onChangeSelectedFlag; local field 2 here
          // routes loading changes to onChangeStateFlag.
          updateRegistration(2, bottomBarViewModelLoading);


          if (bottomBarViewModelLoading != null) {
            // read bottomBarViewModel.loading.get()
            bottomBarViewModelLoadingGet = bottomBarViewModelLoading.get();
          }
      }
    }
  // When checked is false, the ternary needs loading even if only the checked bit or the page view
  // model bit is dirty, so loading is read here again.
  if((dirtyFlags & 0x100L) != 0) {



        if (bottomBarViewModel != null) {
          // read bottomBarViewModel.loading
          bottomBarViewModelLoading = bottomBarViewModel.loading;
        }
      updateRegistration(2, bottomBarViewModelLoading);


        if (bottomBarViewModelLoading != null) {
          // read bottomBarViewModel.loading.get()
          bottomBarViewModelLoadingGet = bottomBarViewModelLoading.get();
        }
  }
  // saveText is enabled only when checked is false and loading is true. For example, checked false
  // with loading true gives true, and checked true gives false whatever loading holds.
  if((dirtyFlags & 0x6dL) != 0) {

        // read !pageViewModel.checked.get() ? bottomBarViewModel.loading.get() : false
        javaLangObjectNullSaveTextJavaLangBooleanFalse = ((pageViewModelIsEnable) ? (bottomBarViewModelLoadingGet) : (false));
  }
    if ((dirtyFlags & 0x6dL) != 0) {

      ViewBindingAdapters.setEnable(this.saveText, javaLangObjectNullSaveTextJavaLangBooleanFalse);
    }
    // Listeners are attached only on the 0x40 full pass. They read the view models when clicked,
    // so later setter calls need no re-attach.
    if ((dirtyFlags & 0x40L) != 0) {

      ViewBindingAdapters.setOnClick(this.saveText, this.saveListener);
      ViewBindingAdapters.setOnClick(this.fileNameText, this.fileNameListener);
      ViewBindingAdapters.setOnClick(this.thumbnailView, this.thumbnailListener);
      ViewBindingAdapters.setOnClick(this.leftIcon, this.leftListener);
      ViewBindingAdapters.setOnClick(this.rightIcon, this.rightListener);
      ViewBindingAdapters.setOnClick(this.selectLayout, this.selectLayoutListener);
      ViewBindingAdapters.setOnClick(this.selectText, this.selectTextListener);
    }
    if ((dirtyFlags & 0x64L) != 0) {

      // fileNameText is enabled exactly when loading is true, and disabled when the view model or
      // the field is null.
      ViewBindingAdapters.setEnable(this.fileNameText, bottomBarViewModelLoadingGet);
    }
    // The thumbnail drawable and the selectText colours both come from the same selectAll value.
    if ((dirtyFlags & 0x62L) != 0) {

      androidx.databinding.q.c_2.a(this.thumbnailView, bottomBarViewModelSelectAllDraCheckboxSelectThumbnailViewGetContextDrawableDraCheckboxUnselect);
      ViewBindingAdapters.setSelectedColors(this.selectText, bottomBarViewModelSelectAllDraCheckboxSelectInt, y(this.selectText, R.color.public_theme_blue_select), y(this.selectText, R.color.pdf_convert_pic_bottom_text_color));
    }
    // 0x49 covers the checked field, the page view model and a full pass; these three views are
    // enabled when checked is false.
    if ((dirtyFlags & 0x49L) != 0) {

      ViewBindingAdapters.setEnable(this.thumbnailView, pageViewModelIsEnable);
      ViewBindingAdapters.setEnable(this.rightIcon, pageViewModelIsEnable);
      ViewBindingAdapters.setEnable(this.selectText, pageViewModelIsEnable);
    }
  }

  /**
   * Maps listener ids to actions: 6 (saveText) calls onPreviewClicked; 4 (thumbnailView) and 5
   * (selectText) call onSelectAllClicked; 2 and 3, the left and right icons, go to the toolbar
   * view model; 7 (fileNameText) calls onShareClicked; 1 (selectLayout) calls onResume. A null
   * view model or an unknown id ignores the click.
   */
  @Override
  public final void onPositionClick(int _sourcePosition, View callbackArg_0) {
    SelectPicBottomBarViewModel bottomBarViewModel = null;
    ToolbarViewModel toolbarViewModel = null;
    boolean toolbarViewModelJavaLangObjectNull = false;
    boolean bottomBarViewModelJavaLangObjectNull1 = false;
    boolean bottomBarViewModelJavaLangObjectNull2 = false;
    boolean toolbarViewModelJavaLangObjectNull3 = false;
    boolean bottomBarViewModelJavaLangObjectNull4 = false;
    boolean bottomBarViewModelJavaLangObjectNull5 = false;
    boolean bottomBarViewModelJavaLangObjectNull6 = false;
    switch(_sourcePosition) {
      case 6: {
        // localize variables for thread safety
        // bottomBarViewModel
        bottomBarViewModel = this.bottomViewModel;
        bottomBarViewModelJavaLangObjectNull5 = (bottomBarViewModel) != (null);
        if (bottomBarViewModelJavaLangObjectNull5) {

          bottomBarViewModel.onPreviewClicked();
        }
        break;
      }
      case 4: {
        // localize variables for thread safety
        // bottomBarViewModel
        bottomBarViewModel = this.bottomViewModel;
        bottomBarViewModelJavaLangObjectNull4 = (bottomBarViewModel) != (null);
        if (bottomBarViewModelJavaLangObjectNull4) {

          bottomBarViewModel.onSelectAllClicked();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // toolbarViewModel
        toolbarViewModel = this.toolbarViewModel;
        toolbarViewModelJavaLangObjectNull3 = (toolbarViewModel) != (null);
        if (toolbarViewModelJavaLangObjectNull3) {

          toolbarViewModel.onLeftIconClicked();
        }
        break;
      }
      case 7: {
        // localize variables for thread safety
        // bottomBarViewModel
        bottomBarViewModel = this.bottomViewModel;
        bottomBarViewModelJavaLangObjectNull1 = (bottomBarViewModel) != (null);
        if (bottomBarViewModelJavaLangObjectNull1) {

          bottomBarViewModel.onShareClicked();
        }
        break;
      }
      case 5: {
        // localize variables for thread safety
        // bottomBarViewModel
        bottomBarViewModel = this.bottomViewModel;
        bottomBarViewModelJavaLangObjectNull6 = (bottomBarViewModel) != (null);
        if (bottomBarViewModelJavaLangObjectNull6) {

          bottomBarViewModel.onSelectAllClicked();
        }
        break;
      }
      case 3: {
        // localize variables for thread safety
        // toolbarViewModel
        toolbarViewModel = this.toolbarViewModel;
        toolbarViewModelJavaLangObjectNull = (toolbarViewModel) != (null);
        if (toolbarViewModelJavaLangObjectNull) {

          toolbarViewModel.onRightIconClicked();
        }
        break;
      }
      case 1: {
        // localize variables for thread safety
        // bottomBarViewModel
        bottomBarViewModel = this.bottomViewModel;
        bottomBarViewModelJavaLangObjectNull2 = (bottomBarViewModel) != (null);
        if (bottomBarViewModelJavaLangObjectNull2) {

          bottomBarViewModel.onResume();
        }
        break;
      }
    }
  }
}
