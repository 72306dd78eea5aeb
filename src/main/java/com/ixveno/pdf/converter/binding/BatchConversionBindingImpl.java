/*
 * Binds a ConvertViewModel to the batch conversion layout by keeping a dirty mask and, on each
 * executeBindings pass, recomputing only the views whose bits are set. Bits 0x1 to 0x20 stand for
 * showAction, showSecondary, showAd, statusMessage, showArrow and expanded. Bit 0x40 marks a new
 * model and 0x80 a full invalidation. Observable changes arrive through onFieldChange and mark
 * their bit, while setBatchConversion and invalidateAll mark 0x40 or 0x80. Clicks come back
 * through onItemClick or ActionClickListener and are forwarded to the current model. Every branch
 * mask includes 0x80, and all except the click-listener setup also include 0x40.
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
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.click.PositionClickListener;
import com.ixveno.pdf.converter.convert.ui.batchconversion.ConvertViewModel;

public class BatchConversionBindingImpl extends BatchConversionBinding implements PositionClickListener.ItemClickCallback {

    /**
     * One ActionClickListener object is reused across rebinds and retargeted at each new model. It
     * is created the first time a non-null model is bound.
     */
    private BatchConversionBindingImpl.ActionClickListener clickListener;
    /**
     * Starts with every bit set, so hasPendingBindings is true before the first pass. The
     * constructor then narrows it to 0x80 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fills slots 12 to 19 of the bindings array from these layout ids. Slots 0 to 11, which
        // hold the views this binding updates, are not listed here and are filled separately by
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.secondRow, 12);
        sViewsWithIds.put(R.id.progressLayout, 13);
        sViewsWithIds.put(R.id.loadingIcon, 14);
        sViewsWithIds.put(R.id.progressBar, 15);
        sViewsWithIds.put(R.id.loadingText, 16);
        sViewsWithIds.put(R.id.progress, 17);
        sViewsWithIds.put(R.id.viewBatch, 18);
        sViewsWithIds.put(R.id.recyclerView, 19);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout secondaryLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final ImageView iconView;
    @NonNull
    private final ImageView arrowView;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final TextView detailText;
    @NonNull
    private final TextView statusText;
    @NonNull
    private final RelativeLayout actionLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener titleClickListener;
    @Nullable
    private final android.view.View.OnClickListener iconClickListener;
    @Nullable
    private final android.view.View.OnClickListener actionClickListener;

    public BatchConversionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 20-slot array, one slot per
        // indexed view, which the private constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includes, sViewsWithIds));
    }
    private BatchConversionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable fields tracked, matching local field ids 0 to 5 in
        // onFieldChange and in the updateRegistration calls.
        super(bindingComponent, root, 6
            , (cn.norvavio.business.ui.AdLayout) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            );
        // Tags on the views this binding updates are cleared once they have been collected into
        // the array.
        this.adLayout.setTag(null);
        this.iconButton.setTag(null);
        this.expandIcon.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondaryLayout = (android.widget.LinearLayout) bindings[10];
        this.secondaryLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[11];
        this.titleText.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[2];
        this.iconView.setTag(null);
        this.arrowView = (android.widget.ImageView) bindings[3];
        this.arrowView.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[5];
        this.subtitleText.setTag(null);
        this.detailText = (android.widget.TextView) bindings[6];
        this.detailText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[7];
        this.statusText.setTag(null);
        this.actionLayout = (android.widget.RelativeLayout) bindings[8];
        this.actionLayout.setTag(null);
        // Links the root view to this binding, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        this.titleClickListener = new PositionClickListener(this, 2);
        this.iconClickListener = new PositionClickListener(this, 1);
        this.actionClickListener = new PositionClickListener(this, 3);
        // Marks a full pass, so the first executeBindings attaches the position listeners and
        // applies every value.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the writers use. It stays true until executeBindings takes
            // and clears the mask.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask instead of ORing into it. 0x80 alone is enough, because every
                // branch test in executeBindings includes that bit.
                mDirtyFlags = 0x80l;
        }
        L();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. For example, a change on expanded
        // arrives as slot 5 and sets 0x20. An unknown slot returns false, meaning nothing was
        // marked.
        switch (localFieldId) {
            case 0 :
                return onChangeShowAction((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeShowSecondary((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeShowAd((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeStatusMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeShowArrow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeExpanded((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowAction(androidx.databinding.ObservableBoolean showAction, int fieldId) {
        // A fieldId of 0 means the observable's whole value changed. Any other property id is left
        // unmarked and reported as not handled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2, which the showSecondary branch (mask 0xc2) tests.
     */
    private boolean onChangeShowSecondary(androidx.databinding.ObservableBoolean showSecondary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4, which the showAd branch (mask 0xc4) tests.
     */
    private boolean onChangeShowAd(androidx.databinding.ObservableBoolean showAd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x8, which the statusMessage branch (mask 0xc8) tests.
     */
    private boolean onChangeStatusMessage(androidx.databinding.ObservableField<java.lang.String> statusMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x10, which the showArrow branch (mask 0xd0) tests.
     */
    private boolean onChangeShowArrow(androidx.databinding.ObservableBoolean showArrow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10l;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x20, which the expanded branch (mask 0xe0) tests.
     */
    private boolean onChangeExpanded(androidx.databinding.ObservableBoolean expanded, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20l;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setBatchConversion(@Nullable ConvertViewModel batchConversion) {
        // The model is stored before 0x40 is marked, so the next pass reads the new model and
        // re-registers all six observables against it. The value 11 passed to
        // notifyPropertyChanged is the property id announced for this variable.
        this.batchConversion = batchConversion;
        synchronized(this) {
            mDirtyFlags |= 0x40l;
        }
        notifyPropertyChanged(11);
        super.L();
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackView) {
        // Each case copies the model field into a local once and checks it for null. With no model
        // bound, the click is dropped.
        switch(sourceId) {
            case 1: {
                ConvertViewModel batchConversion = this.batchConversion;
                if (batchConversion != null) {
                    batchConversion.onIconButtonClick();
                }
                break;
            }
            case 2: {
                ConvertViewModel batchConversion = this.batchConversion;
                if (batchConversion != null) {
                    batchConversion.onActionLayoutClick();
                }
                break;
            }
            case 3: {
                ConvertViewModel batchConversion = this.batchConversion;
                if (batchConversion != null) {
                    batchConversion.onTitleTextClick();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is taken and cleared under the lock, so changes arriving while the views are
        // updated set fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A default of 0 equals View.VISIBLE. A default is never applied unless its branch
        // computed it, because each apply step below tests the same mask as its read step.
        int statusTextVisibility = 0;
        int actionLayoutVisibility = 0;
        int secondaryVisibility = 0;
        int primaryVisibility = 0;
        int adLayoutVisibility = 0;
        java.lang.String statusMessageGet = null;
        int arrowViewVisibility = 0;
        int iconViewVisibility = 0;
        java.lang.String subtitle = null;
        Drawable arrowDrawable = null;
        BatchConversionBindingImpl.ActionClickListener feedbackClickListener = null;
        ConvertViewModel batchConversion = this.batchConversion;

        // 0xff covers every bit that the setters and callbacks can set, so an empty mask skips all
        // reads.
        if ((dirtyFlags & 0xffl) != 0) {
            // This branch runs when showAction changed (0x1), a new model was set (0x40) or
            // everything was invalidated (0x80).
            if ((dirtyFlags & 0xc1l) != 0) {
                ObservableBoolean batchConversionShowAction = null;
                boolean batchConversionShowActionGet = false;
                if (batchConversion != null) {
                    // read batchConversion.showAction
                    batchConversionShowAction = batchConversion.showAction;
                }
                // Moves slot 0's listener onto the current observable. Without a model, null is
                // passed and the slot stops listening to the old one.
                updateRegistration(0, batchConversionShowAction);

                if (batchConversionShowAction != null) {
                    // read batchConversion.showAction.get()
                    batchConversionShowActionGet = batchConversionShowAction.get();
                }
                // The two visibilities are complementary. Example: showAction true gives
                // statusText GONE and actionLayout VISIBLE, while false or a missing model gives
                // the reverse.
                if(batchConversionShowActionGet) {
                        dirtyFlags |= 0x2000l;
                        dirtyFlags |= 0x20000l;
                }
                else {
                        dirtyFlags |= 0x1000l;
                        dirtyFlags |= 0x10000l;
                }

                // read batchConversion.showAction.get() ? View.GONE : View.VISIBLE
                statusTextVisibility = ((batchConversionShowActionGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read batchConversion.showAction.get() ? View.VISIBLE : View.GONE
                actionLayoutVisibility = ((batchConversionShowActionGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // This step needs a non-null model. Otherwise feedbackClickListener stays null, and
            // iconView is handed that null listener below.
            if ((dirtyFlags & 0xc0l) != 0 && batchConversion != null) {
                if (clickListener == null) {
                    clickListener = new BatchConversionBindingImpl.ActionClickListener();
                }
                // setValue retargets the shared listener and returns it, so the same object goes
                // to iconView on every rebind.
                feedbackClickListener = clickListener.setValue(batchConversion);
            }
            // Example: showSecondary true shows secondaryLayout and subtitleText and hides
            // expandIcon and detailText. False or a missing model swaps them.
            if ((dirtyFlags & 0xc2l) != 0) {
                ObservableBoolean batchConversionShowSecondary = null;
                boolean batchConversionShowSecondaryGet = false;
                if (batchConversion != null) {
                    // read batchConversion.showSecondary
                    batchConversionShowSecondary = batchConversion.showSecondary;
                }
                updateRegistration(1, batchConversionShowSecondary);

                if (batchConversionShowSecondary != null) {
                    // read batchConversion.showSecondary.get()
                    batchConversionShowSecondaryGet = batchConversionShowSecondary.get();
                }
                if(batchConversionShowSecondaryGet) {
                        dirtyFlags |= 0x800l;
                        dirtyFlags |= 0x2000000l;
                }
                else {
                        dirtyFlags |= 0x400l;
                        dirtyFlags |= 0x1000000l;
                }

                // read batchConversion.showSecondary.get() ? View.VISIBLE : View.GONE
                secondaryVisibility = ((batchConversionShowSecondaryGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read batchConversion.showSecondary.get() ? View.GONE : View.VISIBLE
                primaryVisibility = ((batchConversionShowSecondaryGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // adLayout follows showAd. A missing model or observable reads as false, which hides
            // the ad.
            if ((dirtyFlags & 0xc4l) != 0) {
                ObservableBoolean batchConversionShowAd = null;
                boolean batchConversionShowAdGet = false;
                if (batchConversion != null) {
                    // read batchConversion.showAd
                    batchConversionShowAd = batchConversion.showAd;
                }
                updateRegistration(2, batchConversionShowAd);

                if (batchConversionShowAd != null) {
                    // read batchConversion.showAd.get()
                    batchConversionShowAdGet = batchConversionShowAd.get();
                }
                if(batchConversionShowAdGet) {
                        dirtyFlags |= 0x200000l;
                }
                else {
                        dirtyFlags |= 0x100000l;
                }

                // read batchConversion.showAd.get() ? View.VISIBLE : View.GONE
                adLayoutVisibility = ((batchConversionShowAdGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // statusMessageGet stays null when the model or the field is absent, and that null is
            // what reaches statusText.
            if ((dirtyFlags & 0xc8l) != 0) {
                androidx.databinding.ObservableField<java.lang.String> batchConversionStatusMessage = null;
                if (batchConversion != null) {
                    // read batchConversion.statusMessage
                    batchConversionStatusMessage = batchConversion.statusMessage;
                }
                updateRegistration(3, batchConversionStatusMessage);

                if (batchConversionStatusMessage != null) {
                    // read batchConversion.statusMessage.get()
                    statusMessageGet = batchConversionStatusMessage.get();
                }
            }
            // arrowView is shown only when showArrow reads true. Otherwise it is GONE.
            if ((dirtyFlags & 0xd0l) != 0) {
                ObservableBoolean batchConversionShowArrow = null;
                boolean batchConversionShowArrowGet = false;
                if (batchConversion != null) {
                    // read batchConversion.showArrow
                    batchConversionShowArrow = batchConversion.showArrow;
                }
                updateRegistration(4, batchConversionShowArrow);

                if (batchConversionShowArrow != null) {
                    // read batchConversion.showArrow.get()
                    batchConversionShowArrowGet = batchConversionShowArrow.get();
                }
                if(batchConversionShowArrowGet) {
                        dirtyFlags |= 0x200l;
                }
                else {
                        dirtyFlags |= 0x100l;
                }

                // read batchConversion.showArrow.get() ? View.VISIBLE : View.GONE
                arrowViewVisibility = ((batchConversionShowArrowGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The expanded flag drives three values at once: iconView visibility, the subtitle
            // string and the arrow drawable. Example: true gives a visible iconView, the
            // item_count_expanded string and the expanded arrow icon.
            if ((dirtyFlags & 0xe0l) != 0) {
                ObservableBoolean batchConversionExpanded = null;
                boolean batchConversionExpandedGet = false;
                if (batchConversion != null) {
                    // read batchConversion.expanded
                    batchConversionExpanded = batchConversion.expanded;
                }
                updateRegistration(5, batchConversionExpanded);

                if (batchConversionExpanded != null) {
                    // read batchConversion.expanded.get()
                    batchConversionExpandedGet = batchConversionExpanded.get();
                }
                if(batchConversionExpandedGet) {
                        dirtyFlags |= 0x8000l;
                        dirtyFlags |= 0x80000l;
                        dirtyFlags |= 0x800000l;
                }
                else {
                        dirtyFlags |= 0x4000l;
                        dirtyFlags |= 0x40000l;
                        dirtyFlags |= 0x400000l;
                }

                // read batchConversion.expanded.get() ? View.VISIBLE : View.GONE
                iconViewVisibility = ((batchConversionExpandedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if(batchConversionExpandedGet) {
                    // The string is looked up through subtitleText's resources, the same view it
                    // is applied to.
                    subtitle = subtitleText.getResources().getString(R.string.item_count_expanded);
                }
                else {
                    subtitle = subtitleText.getResources().getString(R.string.item_count);
                }
                if(batchConversionExpandedGet) {
                    // The drawable is loaded through arrowView's context with AppCompatResources,
                    // which also handles vector drawables.
                    arrowDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(arrowView.getContext(), R.drawable.ic_vector_item_second_expanded_expanded_ic_interface_blue);
                }
                else {
                    arrowDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(arrowView.getContext(), R.drawable.ic_vector_item_second_expanded_ic_interface_blue);
                }
            }
        }
        // The apply phase reuses each read branch's mask, so a view is only written when its value
        // was recomputed in this pass.
        if ((dirtyFlags & 0xc4l) != 0) {
            this.adLayout.setVisibility(adLayoutVisibility);
        }
        // Only a full invalidation attaches the three position listeners. A new model does not
        // need them reattached, because onItemClick reads the current model at click time.
        if ((dirtyFlags & 0x80l) != 0) {
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.iconButton, iconClickListener);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.titleText, actionClickListener);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.actionLayout, titleClickListener);
        }
        // expandIcon and detailText get the inverse of secondaryLayout and subtitleText.
        if ((dirtyFlags & 0xc2l) != 0) {
            this.expandIcon.setVisibility(primaryVisibility);
            this.secondaryLayout.setVisibility(secondaryVisibility);
            this.subtitleText.setVisibility(secondaryVisibility);
            this.detailText.setVisibility(primaryVisibility);
        }
        // This step runs on every new model, including null, so iconView's listener is replaced
        // each time.
        if ((dirtyFlags & 0xc0l) != 0) {
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.iconView, feedbackClickListener);
        }
        // The three expanded-dependent values are applied together, so the icon, arrow and
        // subtitle text always reflect the same flag reading.
        if ((dirtyFlags & 0xe0l) != 0) {
            this.iconView.setVisibility(iconViewVisibility);
            androidx.databinding.q.c.a(this.arrowView, arrowDrawable);
            androidx.databinding.q.e.i(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 0xd0l) != 0) {
            this.arrowView.setVisibility(arrowViewVisibility);
        }
        // Runs on a statusMessage change or a new model, writing the text read above, which may be
        // null.
        if ((dirtyFlags & 0xc8l) != 0) {
            androidx.databinding.q.e.i(this.statusText, statusMessageGet);
        }
        // statusText and actionLayout always receive opposite visibilities from the same
        // showAction reading.
        if ((dirtyFlags & 0xc1l) != 0) {
            this.statusText.setVisibility(statusTextVisibility);
            this.actionLayout.setVisibility(actionLayoutVisibility);
        }
    }
    // Listener Stub Implementations
    public static class ActionClickListener implements android.view.View.OnClickListener{
        /**
         * The model that clicks are forwarded to. It is replaced on each setValue call.
         */
        private ConvertViewModel onClickListener;
        public ActionClickListener setValue(ConvertViewModel onClickListener) {
            this.onClickListener = onClickListener;
            // Returns null for a null model, so the caller gets no listener instead of one with no
            // target.
            return onClickListener == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the model last given to setValue.
            onClickListener.onFeedbackClicked(arg0); 
        }
    }
}
