/*
 * Binds four choice rows to a PDFConverterTypeChooseVM. Each row has a layout, a title with a
 * start drawable, an extra icon and a divider, and a tap on the row layout goes to firstClick
 * through fourthClick on the view model. The view model's twelve observables (four texts, four
 * drawables, four booleans) each get a registration slot, and a change in one sets a single low
 * dirty bit. setViewModel and invalidateAll set higher bits that cover every row. executeBindings
 * consumes the bits, works out visibility and touches only the views whose bits are set.
 */
package com.ixveno.pdf.converter.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import com.ixveno.pdf.converter.BR;
import com.ixveno.pdf.converter.click.PositionClickListener;
import com.ixveno.pdf.converter.main.typeChoose.PDFConverterTypeChooseVM;

public class PdfTypeChooseBinding extends TypeChooseBinding implements PositionClickListener.ItemClickCallback  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, all 17 slots of the bindings array are filled from the layout's binding
     * tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final RelativeLayout firstItemLayout;
    @NonNull
    private final TextView thirdTitle;
    @NonNull
    private final ImageView thirdIcon;
    @NonNull
    private final View thirdDivider;
    @NonNull
    private final RelativeLayout fourthItemLayout;
    @NonNull
    private final TextView fourthTitle;
    @NonNull
    private final ImageView fourthIcon;
    @NonNull
    private final View fourthDivider;
    @NonNull
    private final TextView firstTitle;
    @NonNull
    private final ImageView firstIcon;
    @NonNull
    private final View firstDivider;
    @NonNull
    private final RelativeLayout secondItemLayout;
    @NonNull
    private final TextView secondTitle;
    @NonNull
    private final ImageView secondIcon;
    @NonNull
    private final View secondDivider;
    @NonNull
    private final RelativeLayout thirdItemLayout;
    /**
     * There are four listeners, one per row, and each carries its row number as the key later seen
     * by onItemClick.
     */
    @Nullable
    private final View.OnClickListener thirdClickListener;
    @Nullable
    private final View.OnClickListener fourthClickListener;
    @Nullable
    private final View.OnClickListener secondClickListener;
    @Nullable
    private final View.OnClickListener firstClickListener;
    // Bits 0x1-0x800: the view model's observables, 0x1000: the view model, 0x2000: full rebind.
    private long mDirtyFlags = -1L;

    /**
     * 17 is the slot count: the root plus four views for each of the four rows.
     */
    public PdfTypeChooseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private PdfTypeChooseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of observable registration slots, one per view-model observable,
        // matching cases 0 to 11 of onFieldChange.
        super(bindingComponent, root, 12);
        // Slots run row by row after the root: 1 to 4 are the first row's layout, title, icon and
        // divider, 5 to 8 the second row, 9 to 12 the third and 13 to 16 the fourth.
        this.rootLayout = ((LinearLayout) bindings[0]);
        // Each setTag(null) clears the binding tag that was used to find the view while the
        // bindings array was filled.
        this.rootLayout.setTag(null);
        this.firstItemLayout = ((RelativeLayout) bindings[1]);
        this.firstItemLayout.setTag(null);
        this.thirdTitle = ((TextView) bindings[10]);
        this.thirdTitle.setTag(null);
        this.thirdIcon = ((ImageView) bindings[11]);
        this.thirdIcon.setTag(null);
        this.thirdDivider = ((View) bindings[12]);
        this.thirdDivider.setTag(null);
        this.fourthItemLayout = ((RelativeLayout) bindings[13]);
        this.fourthItemLayout.setTag(null);
        this.fourthTitle = ((TextView) bindings[14]);
        this.fourthTitle.setTag(null);
        this.fourthIcon = ((ImageView) bindings[15]);
        this.fourthIcon.setTag(null);
        this.fourthDivider = ((View) bindings[16]);
        this.fourthDivider.setTag(null);
        this.firstTitle = ((TextView) bindings[2]);
        this.firstTitle.setTag(null);
        this.firstIcon = ((ImageView) bindings[3]);
        this.firstIcon.setTag(null);
        this.firstDivider = ((View) bindings[4]);
        this.firstDivider.setTag(null);
        this.secondItemLayout = ((RelativeLayout) bindings[5]);
        this.secondItemLayout.setTag(null);
        this.secondTitle = ((TextView) bindings[6]);
        this.secondTitle.setTag(null);
        this.secondIcon = ((ImageView) bindings[7]);
        this.secondIcon.setTag(null);
        this.secondDivider = ((View) bindings[8]);
        this.secondDivider.setTag(null);
        this.thirdItemLayout = ((RelativeLayout) bindings[9]);
        this.thirdItemLayout.setTag(null);
        setRootTag(root);
        // The listeners exist before invalidateAll, because the full-rebind pass attaches them to
        // the row layouts.
        thirdClickListener = new PositionClickListener(this, 3);
        fourthClickListener = new PositionClickListener(this, 4);
        secondClickListener = new PositionClickListener(this, 2);
        firstClickListener = new PositionClickListener(this, 1);
        // Sets only 0x2000, which every section mask in executeBindings contains, so the first
        // pass reads all twelve observables and binds the click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction, since the flags start at -1, until an executeBindings
        // pass clears the flags and no later change sets them again.
        synchronized(this) {
            if(mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 8192L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeThirdText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeFirstText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeSecondText((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeFourthDrawable((ObservableField<Drawable>) object, fieldId);
            case 4 :
                return onChangeSecondVip((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeThirdDrawable((ObservableField<Drawable>) object, fieldId);
            case 6 :
                return onChangeFirstDrawable((ObservableField<Drawable>) object, fieldId);
            case 7 :
                return onChangeFirstVip((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeSecondDrawable((ObservableField<Drawable>) object, fieldId);
            case 9 :
                return onChangeFourthVip((ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeFourthText((ObservableField<String>) object, fieldId);
            case 11 :
                return onChangeThirdVip((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeThirdText(ObservableField<String> ViewModelThirdText, int fieldId) {
        // fieldId 0 is the whole-value change reported by ObservableField and ObservableBoolean on
        // set. Any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFirstText(ObservableField<String> ViewModelFirstText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondText(ObservableField<String> ViewModelSecondText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFourthDrawable(ObservableField<Drawable> ViewModelFourthDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Boolean observables follow the same pattern; bit 0x10 is matched by mask 0x3010, which only
     * refreshes the second row's icon.
     */
    private boolean onChangeSecondVip(ObservableBoolean ViewModelSecondVip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdDrawable(ObservableField<Drawable> ViewModelThirdDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFirstDrawable(ObservableField<Drawable> ViewModelFirstDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFirstVip(ObservableBoolean ViewModelFirstVip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondDrawable(ObservableField<Drawable> ViewModelSecondDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFourthVip(ObservableBoolean ViewModelFourthVip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFourthText(ObservableField<String> ViewModelFourthText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdVip(ObservableBoolean ViewModelThirdVip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable id is accepted; returning false tells the caller this
        // binding has no variable with that id.
        if (BR.viewModel == variableId) {
            setViewModel((PDFConverterTypeChooseVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PDFConverterTypeChooseVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // Listeners of this binding are told that the view model property changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int key, View view) {
        switch (key) {
            case 1:
                PDFConverterTypeChooseVM viewModel = this.viewModel;
                boolean hasViewModel = viewModel != null;
                if (hasViewModel) {
                    viewModel.firstClick(view);
                }
                return;
            case 2:
                PDFConverterTypeChooseVM viewModel1 = this.viewModel;
                boolean hasViewModel1 = viewModel1 != null;
                if (hasViewModel1) {
                    viewModel1.secondClick(view);
                }
                return;
            case 3:
                PDFConverterTypeChooseVM viewModel2 = this.viewModel;
                boolean hasViewModel2 = viewModel2 != null;
                if (hasViewModel2) {
                    viewModel2.thirdClick(view);
                }
                return;
            case 4:
                PDFConverterTypeChooseVM viewModel3 = this.viewModel;
                boolean hasViewModel3 = viewModel3 != null;
                if (hasViewModel3) {
                    viewModel3.fourthClick(view);
                }
                return;
            default:
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so an observable that changes while the
        // views update sets new bits and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PDFConverterTypeChooseVM ViewModel = this.viewModel;
        String firstTextValue = null;
        String secondTextValue = null;
        String thirdTextValue = null;
        String fourthTextValue = null;
        Drawable firstDrawableValue = null;
        Drawable secondDrawableValue = null;
        Drawable thirdDrawableValue = null;
        Drawable fourthDrawableValue = null;
        // A default of 0 equals View.VISIBLE, but these values reach a view only when the matching
        // section has run.
        int firstTextVisibility = 0;
        int secondTextVisibility = 0;
        int thirdTextVisibility = 0;
        int fourthTextVisibility = 0;
        int firstVipVisibility = 0;
        int secondVipVisibility = 0;
        int thirdVipVisibility = 0;
        int fourthVipVisibility = 0;
        // 0x3fff covers the twelve observable bits plus the view-model and full-rebind bits. Each
        // section below is gated by its own bit combined with 0x3000.
        if ((dirtyFlags & 0x3fffL) != 0) {
            // Example: thirdText.set on the view model sets 0x1, so only this section and the
            // 0x3001 view update run, and the other rows keep their current views.
            if ((dirtyFlags & 0x3001L) != 0) {
                ObservableField<String> viewModelThirdText;
                if (ViewModel != null) {
                    viewModelThirdText = ViewModel.thirdText;
                }
                else {
                    viewModelThirdText = null;
                }
                // Registers slot 0 on the current view model's thirdText, replacing any listener
                // on a previous view model's field. A null field just unregisters the slot.
                updateRegistration(0, viewModelThirdText);

                if (viewModelThirdText != null) {
                    thirdTextValue = viewModelThirdText.get();
                }
                // A null text counts as not empty, so the row stays visible with no title; only an
                // empty string hides it. Example: "" gives GONE and "Word" gives VISIBLE.
                boolean thirdTextEmpty = false;
                if (thirdTextValue != null) {
                    thirdTextEmpty = thirdTextValue.isEmpty();
                }
                if ((dirtyFlags & 0x3001L) != 0) {
                    if (thirdTextEmpty) {
                        dirtyFlags |= 0x800000L;
                    }
                    else {
                        dirtyFlags |= 0x400000L;
                    }
                }

                thirdTextVisibility = ((thirdTextEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            // First row text: slot 1, bit 0x2. Its result drives the first row's layout, title and
            // divider at mask 0x3002.
            if ((dirtyFlags & 0x3002L) != 0) {
                ObservableField<String> viewModelFirstText;
                if (ViewModel != null) {
                    viewModelFirstText = ViewModel.firstText;
                }
                else {
                    viewModelFirstText = null;
                }
                updateRegistration(1, viewModelFirstText);

                if (viewModelFirstText != null) {
                    firstTextValue = viewModelFirstText.get();
                }
                boolean firstTextEmpty = false;
                if (firstTextValue != null) {
                    firstTextEmpty = firstTextValue.isEmpty();
                }
                if ((dirtyFlags & 0x3002L) != 0) {
                    if (firstTextEmpty) {
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L;
                    }
                }

                firstTextVisibility = ((firstTextEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            // Second row text: slot 2, bit 0x4. Its visibility applies to the second layout and
            // divider at mask 0x3004.
            if ((dirtyFlags & 0x3004L) != 0) {
                ObservableField<String> viewModelSecondText;
                if (ViewModel != null) {
                    viewModelSecondText = ViewModel.secondText;
                }
                else {
                    viewModelSecondText = null;
                }
                updateRegistration(2, viewModelSecondText);

                if (viewModelSecondText != null) {
                    secondTextValue = viewModelSecondText.get();
                }
                boolean secondTextEmpty = false;
                if (secondTextValue != null) {
                    secondTextEmpty = secondTextValue.isEmpty();
                }
                if ((dirtyFlags & 0x3004L) != 0) {
                    if (secondTextEmpty) {
                        dirtyFlags |= 0x20000000L;
                    }
                    else {
                        dirtyFlags |= 0x10000000L;
                    }
                }

                secondTextVisibility = ((secondTextEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            // A drawable needs no derived value: the fetched drawable, which may be null, is
            // passed straight to the fourth title.
            if ((dirtyFlags & 0x3008L) != 0) {
                ObservableField<Drawable> viewModelFourthDrawable;
                if (ViewModel != null) {
                    viewModelFourthDrawable = ViewModel.fourthDrawable;
                }
                else {
                    viewModelFourthDrawable = null;
                }
                updateRegistration(3, viewModelFourthDrawable);

                if (viewModelFourthDrawable != null) {
                    fourthDrawableValue = viewModelFourthDrawable.get();
                }
            }
            // Second row flag: slot 4, bit 0x10, and only secondIcon depends on it.
            if ((dirtyFlags & 0x3010L) != 0) {
                ObservableBoolean viewModelSecondVip;
                if (ViewModel != null) {
                    viewModelSecondVip = ViewModel.secondVip;
                }
                else {
                    viewModelSecondVip = null;
                }
                updateRegistration(4, viewModelSecondVip);

                // A missing observable reads as false, which gives View.GONE for the icon.
                boolean secondVip;
                if (viewModelSecondVip != null) {
                    secondVip = viewModelSecondVip.get();
                }
                else {
                    secondVip = false;
                }
                if ((dirtyFlags & 0x3010L) != 0) {
                    if (secondVip) {
                        dirtyFlags |= 0x20000L;
                    }
                    else {
                        dirtyFlags |= 0x10000L;
                    }
                }

                // Flags map the opposite way from texts: true shows the icon and false hides it.
                secondVipVisibility = ((secondVip) ? (View.VISIBLE) : (View.GONE));
            }
            // Third row drawable: slot 5, bit 0x20, applied to thirdTitle at mask 0x3020.
            if ((dirtyFlags & 0x3020L) != 0) {
                ObservableField<Drawable> viewModelThirdDrawable;
                if (ViewModel != null) {
                    viewModelThirdDrawable = ViewModel.thirdDrawable;
                }
                else {
                    viewModelThirdDrawable = null;
                }
                updateRegistration(5, viewModelThirdDrawable);

                if (viewModelThirdDrawable != null) {
                    thirdDrawableValue = viewModelThirdDrawable.get();
                }
            }
            // First row drawable: slot 6, bit 0x40, applied to firstTitle at mask 0x3040.
            if ((dirtyFlags & 0x3040L) != 0) {
                ObservableField<Drawable> viewModelFirstDrawable;
                if (ViewModel != null) {
                    viewModelFirstDrawable = ViewModel.firstDrawable;
                }
                else {
                    viewModelFirstDrawable = null;
                }
                updateRegistration(6, viewModelFirstDrawable);

                if (viewModelFirstDrawable != null) {
                    firstDrawableValue = viewModelFirstDrawable.get();
                }
            }
            // First row flag: slot 7, bit 0x80, which only controls firstIcon's visibility at mask
            // 0x3080.
            if ((dirtyFlags & 0x3080L) != 0) {
                ObservableBoolean viewModelFirstVip;
                if (ViewModel != null) {
                    viewModelFirstVip = ViewModel.firstVip;
                }
                else {
                    viewModelFirstVip = null;
                }
                updateRegistration(7, viewModelFirstVip);

                boolean firstVip;
                if (viewModelFirstVip != null) {
                    firstVip = viewModelFirstVip.get();
                }
                else {
                    firstVip = false;
                }
                if ((dirtyFlags & 0x3080L) != 0) {
                    if (firstVip) {
                        dirtyFlags |= 0x8000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000000L;
                    }
                }

                firstVipVisibility = ((firstVip) ? (View.VISIBLE) : (View.GONE));
            }
            // Second row drawable: slot 8, bit 0x100, applied to secondTitle at mask 0x3100.
            if ((dirtyFlags & 0x3100L) != 0) {
                ObservableField<Drawable> viewModelSecondDrawable;
                if (ViewModel != null) {
                    viewModelSecondDrawable = ViewModel.secondDrawable;
                }
                else {
                    viewModelSecondDrawable = null;
                }
                updateRegistration(8, viewModelSecondDrawable);

                if (viewModelSecondDrawable != null) {
                    secondDrawableValue = viewModelSecondDrawable.get();
                }
            }
            // Fourth row flag: slot 9, bit 0x200, which controls fourthIcon at mask 0x3200.
            if ((dirtyFlags & 0x3200L) != 0) {
                ObservableBoolean viewModelFourthVip;
                if (ViewModel != null) {
                    viewModelFourthVip = ViewModel.fourthVip;
                }
                else {
                    viewModelFourthVip = null;
                }
                updateRegistration(9, viewModelFourthVip);

                boolean fourthVip;
                if (viewModelFourthVip != null) {
                    fourthVip = viewModelFourthVip.get();
                }
                else {
                    fourthVip = false;
                }
                if ((dirtyFlags & 0x3200L) != 0) {
                    if (fourthVip) {
                        dirtyFlags |= 0x2000000L;
                    }
                    else {
                        dirtyFlags |= 0x1000000L;
                    }
                }

                fourthVipVisibility = ((fourthVip) ? (View.VISIBLE) : (View.GONE));
            }
            // fourthText uses slot 10 and bit 0x400, so its mask is 0x3400; slot numbers do not
            // follow row order.
            if ((dirtyFlags & 0x3400L) != 0) {
                ObservableField<String> viewModelFourthText;
                if (ViewModel != null) {
                    viewModelFourthText = ViewModel.fourthText;
                }
                else {
                    viewModelFourthText = null;
                }
                updateRegistration(10, viewModelFourthText);

                if (viewModelFourthText != null) {
                    fourthTextValue = viewModelFourthText.get();
                }
                boolean fourthTextEmpty = false;
                if (fourthTextValue != null) {
                    fourthTextEmpty = fourthTextValue.isEmpty();
                }
                if ((dirtyFlags & 0x3400L) != 0) {
                    if (fourthTextEmpty) {
                        dirtyFlags |= 0x80000L;
                    }
                    else {
                        dirtyFlags |= 0x40000L;
                    }
                }

                fourthTextVisibility = ((fourthTextEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            // Third row flag: slot 11, bit 0x800, the highest observable bit, which controls
            // thirdIcon at mask 0x3800.
            if ((dirtyFlags & 0x3800L) != 0) {
                ObservableBoolean viewModelThirdVip;
                if (ViewModel != null) {
                    viewModelThirdVip = ViewModel.thirdVip;
                }
                else {
                    viewModelThirdVip = null;
                }
                updateRegistration(11, viewModelThirdVip);

                boolean thirdVip;
                if (viewModelThirdVip != null) {
                    thirdVip = viewModelThirdVip.get();
                }
                else {
                    thirdVip = false;
                }
                if ((dirtyFlags & 0x3800L) != 0) {
                    if (thirdVip) {
                        dirtyFlags |= 0x200000L;
                    }
                    else {
                        dirtyFlags |= 0x100000L;
                    }
                }

                thirdVipVisibility = ((thirdVip) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Listeners are attached only on a full rebind, not when the view model changes, because
        // onItemClick reads this.viewModel at tap time.
        if ((dirtyFlags & 0x2000L) != 0) {
            ViewBindingAdapters.setOnClick(this.firstItemLayout, firstClickListener);
            ViewBindingAdapters.setOnClick(this.fourthItemLayout, fourthClickListener);
            ViewBindingAdapters.setOnClick(this.secondItemLayout, secondClickListener);
            ViewBindingAdapters.setOnClick(this.thirdItemLayout, thirdClickListener);
        }
        // The row layout and divider share the text's visibility, so an empty first title hides
        // the whole first row along with its separator.
        if ((dirtyFlags & 0x3002L) != 0) {
            this.firstItemLayout.setVisibility(firstTextVisibility);
            TextViewBindingAdapter.setText(this.firstTitle, firstTextValue);
            this.firstDivider.setVisibility(firstTextVisibility);
        }
        if ((dirtyFlags & 0x3020L) != 0) {
            // Gives the third title the same drawable as both its start and left compound
            // drawable; a null value leaves neither set.
            TextViewBindingAdapter.setDrawableStart(this.thirdTitle, thirdDrawableValue);
            TextViewBindingAdapter.setDrawableLeft(this.thirdTitle, thirdDrawableValue);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            TextViewBindingAdapter.setText(this.thirdTitle, thirdTextValue);
            this.thirdDivider.setVisibility(thirdTextVisibility);
            this.thirdItemLayout.setVisibility(thirdTextVisibility);
        }
        // The third icon follows thirdVip only, regardless of whether the third row's text is
        // empty.
        if ((dirtyFlags & 0x3800L) != 0) {
            this.thirdIcon.setVisibility(thirdVipVisibility);
        }
        // The fourth row repeats the pattern: text and visibility at 0x3400, drawable at 0x3008,
        // icon at 0x3200.
        if ((dirtyFlags & 0x3400L) != 0) {
            this.fourthItemLayout.setVisibility(fourthTextVisibility);
            TextViewBindingAdapter.setText(this.fourthTitle, fourthTextValue);
            this.fourthDivider.setVisibility(fourthTextVisibility);
        }
        if ((dirtyFlags & 0x3008L) != 0) {
            TextViewBindingAdapter.setDrawableStart(this.fourthTitle, fourthDrawableValue);
            TextViewBindingAdapter.setDrawableLeft(this.fourthTitle, fourthDrawableValue);
        }
        if ((dirtyFlags & 0x3200L) != 0) {
            this.fourthIcon.setVisibility(fourthVipVisibility);
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            TextViewBindingAdapter.setDrawableStart(this.firstTitle, firstDrawableValue);
            TextViewBindingAdapter.setDrawableLeft(this.firstTitle, firstDrawableValue);
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            this.firstIcon.setVisibility(firstVipVisibility);
        }
        // The second row uses 0x3004 for text and visibility, 0x3100 for the drawable and 0x3010
        // for the icon.
        if ((dirtyFlags & 0x3004L) != 0) {
            this.secondItemLayout.setVisibility(secondTextVisibility);
            TextViewBindingAdapter.setText(this.secondTitle, secondTextValue);
            this.secondDivider.setVisibility(secondTextVisibility);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            TextViewBindingAdapter.setDrawableStart(this.secondTitle, secondDrawableValue);
            TextViewBindingAdapter.setDrawableLeft(this.secondTitle, secondDrawableValue);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            this.secondIcon.setVisibility(secondVipVisibility);
        }
    }

}
