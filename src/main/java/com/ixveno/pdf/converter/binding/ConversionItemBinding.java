/*
 * Binds one row of a batch conversion list to a BatchItemViewModel. It keeps the file name,
 * progress bar, percentage, status text and colour and three action frames in step with the
 * model's observable fields. Each observable change or model swap sets a bit in mDirtyFlags and
 * asks for a rebind. executeBindings later takes and clears those bits under the lock, re-reads
 * only the fields whose bits are set, and writes only the matching views. Taps on the three action
 * icons go through PositionClickListener into onItemClick, which forwards them to whatever model
 * is bound at that moment.
 */
package com.ixveno.pdf.converter.binding;

import com.ixveno.pdf.converter.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import com.ixveno.pdf.converter.convert.ui.batchconversion.BatchItemViewModel;
import com.ixveno.pdf.converter.click.PositionClickListener;

public class ConversionItemBinding extends ConvertStatusBinding implements PositionClickListener.ItemClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag: icon goes to slot 8 and right to slot 9 of the
     * array mapBindings fills. Both slots must stay below the count of 10 passed there.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.ixveno.pdf.converter.R.id.icon, 8);
        sViewsWithIds.put(com.ixveno.pdf.converter.R.id.right, 9);
    }

    // views
    @NonNull
    private final RelativeLayout mRoot;
    /**
     * The three listeners are built once in the constructor and attached only on a full rebind
     * (0x100). The same instances therefore serve every model this row is later given.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // one bit per observed field (0x1..0x40), 0x80 for the view model, 0x100 for a full rebind
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree into a 10-slot array of views, and the private
     * constructor hands that array on to the superclass.
     */
    public ConversionItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ConversionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the local field count and must match ids 0 to 6 used by onFieldChange and
        // updateRegistration. The cast order of the array slots decides which view lands in which
        // superclass field.
        super(bindingComponent, root, 7
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ProgressBar) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (android.widget.FrameLayout) bindings[9]
                , (android.widget.TextView) bindings[6]
        );
        // mapBindings has already found these views, so their binding tags are cleared. setRootTag
        // then records this binding on the root view.
        this.statusIcon.setTag(null);
        this.titleText.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.leadingIcon.setTag(null);
        this.percentText.setTag(null);
        this.progressBar.setTag(null);
        this.trailingIcon.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 2);
        // The sourceIds are 2 for the running action (trailingIcon), 3 for the done action
        // (statusIcon) and 1 for the idle action (leadingIcon). onItemClick sends each to the matching view model handler.
        mCallback2 = new PositionClickListener(this, 3);
        mCallback3 = new PositionClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings attaches the listeners and reads
        // every field even before any model is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the 0x100 left by invalidateAll, until
            // executeBindings takes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x100 is in every mask executeBindings tests, so this
            // single bit already forces every field to be read and every view to be written.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Bits per local id: 0 busy 0x1, 1 progress 0x2, 2 fileName 0x4, 3 statusText 0x8,
        // 4 progressColor 0x10, 5 percentText 0x20, 6 viewState 0x40. 0x80 marks a new model and
        // 0x100 a full rebind, so 0x181 = 0x1 | 0x80 | 0x100.
        switch (localFieldId) {
            case 0:
                return onChangeToggleBit((ObservableBoolean) observable, fieldId);
            case 1:
                return onChangeProgressBit((ObservableInt) observable, fieldId);
            case 2:
                return onChangeHintBit((ObservableField<String>) observable, fieldId);
            case 3:
                return onChangeTextBit((ObservableField<String>) observable, fieldId);
            case 4:
                return onChangeColorBit((ObservableField<Integer>) observable, fieldId);
            case 5:
                return onChangeLabelBit((ObservableField<String>) observable, fieldId);
            case 6:
                return onChangeStatusBit((ObservableInt) observable, fieldId);
        }
        // Any other local id is not one this binding registers, so the change is ignored and no
        // rebind is requested.
        return false;
    }

    /**
     * Field id 0 is what an observable sends when its whole value changes, and only that marks the
     * busy bit. Returning true makes the base class schedule a rebind; other field ids return
     * false and leave the flags alone.
     */
    private boolean onChangeToggleBit(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for percentText: only field id 0 dirties its bit, which rewrites the percentage
     * label.
     */
    private boolean onChangeLabelBit(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for progress. Its bit leads only to setProgress, not to the visibility of the bar.
     */
    private boolean onChangeProgressBit(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for viewState. Its bit recomputes all three action frames together.
     */
    private boolean onChangeStatusBit(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for progressColor. Its bit changes only the detail text colour, not the text
     * itself.
     */
    private boolean onChangeColorBit(ObservableField<Integer> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for statusText. Its bit rewrites the detail text but leaves the colour alone.
     */
    private boolean onChangeTextBit(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for fileName, whose bit rewrites the title text.
     */
    private boolean onChangeHintBit(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Entry point for setting the variable by id. Only BR.batchItem is accepted; false for any
        // other id reports that this layout has no such variable.
        if (BR.batchItem == variableId) {
            setBatchItem((BatchItemViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Stores the model first, then sets 0x80, which every field mask includes. The next pass
     * therefore re-registers all seven observables against the new model, dropping the old ones,
     * and rewrites every data-bound view. The click listeners are not reattached, because that
     * needs 0x100. Passing null shows the defaults: busy false, progress 0, null texts, colour 0
     * and view state 0.
     */
    @Override
    public void setBatchItem(@Nullable BatchItemViewModel batchItem) {
        this.batchItem = batchItem;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.batchItem);
        super.requestRebind();
    }

    // callback impls

    @Override
    public final void onItemClick(int sourceId, android.view.View view) {
        // The model is read at tap time, so a tap goes to the model bound right then. With none
        // bound, the tap is dropped.
        switch (sourceId) {
            case 1: {
                BatchItemViewModel batchItem = this.batchItem;
                if (batchItem != null) {
                    batchItem.onRetryClicked(view);
                }
                break;
            }
            case 2: {
                BatchItemViewModel batchItem = this.batchItem;
                if (batchItem != null) {
                    batchItem.onStopClicked(view);
                }
                break;
            }
            case 3: {
                BatchItemViewModel batchItem = this.batchItem;
                if (batchItem != null) {
                    batchItem.onActionClicked(view);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen under the same lock the handlers use. A field that changes
            // while views are being written then sets a fresh bit and requests another pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        BatchItemViewModel batchItem = this.batchItem;
        String fileName;
        String statusMessage;
        int statusColor;
        int progressVisibility;
        int runningVisibility;
        int idleVisibility;
        String progressLabel;
        int progress;
        int doneVisibility;
        // 0x1ff covers every field bit plus 0x80 and 0x100. If none is set, only placeholder
        // values are assigned and no view is touched, because each write further down tests the
        // same mask as its value.
        if ((dirtyFlags & 0x1ffL) != 0L) {
            long inProgressFlags = dirtyFlags & 0x181L;
            if (inProgressFlags != 0L) {
                ObservableBoolean batchItemInProgress = (batchItem != null) ? batchItem.busy : null;
                // Registering null when there is no model stops observing field 0, and busy
                // reads as false.
                updateRegistration(0, batchItemInProgress);
                // Example: a model with busy true gives VISIBLE for both the progress bar and the
                // percentage label. No model, or busy false, gives GONE.
                boolean inProgressValue = (batchItemInProgress != null) ? batchItemInProgress.get() : false;
                if (inProgressFlags != 0L) {
                    dirtyFlags |= inProgressValue ? 0x10000L : 0x8000L;
                }
                progressVisibility = inProgressValue ? View.VISIBLE : View.GONE;
            } else {
                // 0 is only a placeholder; it equals View.VISIBLE. The write guarded by the same
                // 0x181 mask is skipped whenever this branch runs.
                progressVisibility = 0;
            }
            // idle is set from the view state. It is read only when the status bits are dirty.
            boolean idle = true;
            // Example: after only progress changes, the flags are 0x2. The busy block above is
            // skipped, and only this block and setProgress further down run.
            if ((dirtyFlags & 0x182L) != 0L) {
                ObservableInt batchItemProgress = (batchItem != null) ? batchItem.progress : null;
                updateRegistration(1, batchItemProgress);
                progress = (batchItemProgress != null) ? batchItemProgress.get() : 0;
            } else {
                progress = 0;
            }
            if ((dirtyFlags & 0x184L) != 0L) {
                ObservableField<String> batchItemFileName = (batchItem != null) ? batchItem.fileName : null;
                updateRegistration(2, batchItemFileName);
                fileName = (batchItemFileName != null) ? batchItemFileName.get() : null;
            } else {
                fileName = null;
            }
            if ((dirtyFlags & 0x188L) != 0L) {
                ObservableField<String> batchItemStatusMessage = (batchItem != null) ? batchItem.statusText : null;
                updateRegistration(3, batchItemStatusMessage);
                statusMessage = (batchItemStatusMessage != null) ? batchItemStatusMessage.get() : null;
            } else {
                statusMessage = null;
            }
            if ((dirtyFlags & 0x190L) != 0L) {
                ObservableField<Integer> batchItemStatusColor = (batchItem != null) ? batchItem.progressColor : null;
                updateRegistration(4, batchItemStatusColor);
                // safeUnbox turns a missing or null colour into 0, which setTextColor applies as a
                // fully transparent colour.
                statusColor = safeUnbox(batchItemStatusColor != null ? batchItemStatusColor.get() : null);
            } else {
                statusColor = 0;
            }
            if ((dirtyFlags & 0x1a0L) != 0L) {
                ObservableField<String> batchItemProgressLabel = (batchItem != null) ? batchItem.percentText : null;
                updateRegistration(5, batchItemProgressLabel);
                progressLabel = (batchItemProgressLabel != null) ? batchItemProgressLabel.get() : null;
            } else {
                progressLabel = null;
            }
            long statusFlags = dirtyFlags & 0x1c0L;
            if (statusFlags != 0L) {
                ObservableInt batchItemStatus = (batchItem != null) ? batchItem.viewState : null;
                updateRegistration(6, batchItemStatus);
                // A missing model or viewState reads as 0 and so shows the done frame. Any value
                // other than 0, 1 or 2 hides all three frames.
                int statusValue = (batchItemStatus != null) ? batchItemStatus.get() : 0;
                // The view state (0 complete, 1 error, 2 in progress) shows one of the three action
                // images: done, idle (retry) or running.
                boolean running = statusValue == 2;
                boolean done = statusValue == 0;
                idle = statusValue == 1;
                if (statusFlags != 0L) {
                    dirtyFlags |= running ? 0x1000L : 0x800L;
                }
                if ((dirtyFlags & 0x1c0L) != 0L) {
                    dirtyFlags |= done ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags & 0x1c0L) != 0L) {
                    dirtyFlags |= idle ? 0x400L : 0x200L;
                }
                runningVisibility = running ? View.VISIBLE : View.GONE;
                idleVisibility = idle ? View.VISIBLE : View.GONE;
                doneVisibility = done ? View.VISIBLE : View.GONE;
            } else {
                idleVisibility = 0;
                runningVisibility = 0;
                doneVisibility = 0;
            }
        } else {
            progressLabel = null;
            statusMessage = null;
            fileName = null;
            idleVisibility = 0;
            runningVisibility = 0;
            progressVisibility = 0;
            progress = 0;
            statusColor = 0;
            doneVisibility = 0;
        }

        if ((dirtyFlags & 0x100L) != 0) {
            ViewBindingAdapters.setOnClick(this.statusIcon, mCallback2);
            ViewBindingAdapters.setOnClick(this.leadingIcon, mCallback3);
            ViewBindingAdapters.setOnClick(this.trailingIcon, mCallback1);
        }
        // The whole 0x1c0 group is rewritten together, because one view state value decides all
        // three frames. The visibility is set on each icon's parent, not on the icon, which
        // requires that parent to be a View.
        if ((dirtyFlags & 0x1c0L) != 0) {
            // each action shows in its frame with its word
            ((View) this.statusIcon.getParent()).setVisibility(doneVisibility);
            ((View) this.leadingIcon.getParent()).setVisibility(idleVisibility);
            ((View) this.trailingIcon.getParent()).setVisibility(runningVisibility);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // A null fileName from a missing model or field clears the title.
            TextViewBindingAdapter.setText(this.titleText, fileName);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            TextViewBindingAdapter.setText(this.percentText, progressLabel);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // The progress label and the bar share one visibility driven by busy.
            this.percentText.setVisibility(progressVisibility);
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // ProgressBar clamps the value to its range, so a progress outside it is pinned to the
            // nearest end.
            this.progressBar.setProgress(progress);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // Status text and its colour have separate bits, so a colour change alone rewrites
            // only setTextColor below.
            TextViewBindingAdapter.setText(this.detailText, statusMessage);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.detailText.setTextColor(statusColor);
        }
    }
}
