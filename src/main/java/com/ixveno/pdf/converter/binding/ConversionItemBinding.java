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

/**
 * Binds one BatchItemViewModel to a conversion status row: file name, status text and color, a
 * progress bar with its label, and one action image per status.
 */
public class ConversionItemBinding extends ConvertStatusBinding implements PositionClickListener.ItemClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These ids fill slots 8 and 9 of the 10-slot array from mapBindings, after the tagged views
     * in slots 0 to 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.paytm.pgsdk.R.id.icon, 8);
        sViewsWithIds.put(com.paytm.pgsdk.R.id.right, 9);
    }

    // views
    @NonNull
    private final RelativeLayout mRoot;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // one bit per observed field (0x1..0x40), 0x80 for the view model, 0x100 for a full rebind
    private long mDirtyFlags = -1L;

    public ConversionItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ConversionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 7 local field ids, matching cases 0 to 6 in onFieldChange and the
        // updateRegistration calls.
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
        this.doneActionImage.setTag(null);
        this.fileNameText.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.idleActionImage.setTag(null);
        this.progressLabelText.setTag(null);
        this.progressBar.setTag(null);
        this.runningActionImage.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 2);
        // The sourceIds are 2 for runningActionImage, 3 for doneActionImage and 1 for
        // idleActionImage. onItemClick sends each to the matching view model handler.
        mCallback2 = new PositionClickListener(this, 3);
        mCallback3 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Bits per local id: 0 inProgress 0x1, 1 progress 0x2, 2 fileName 0x4, 3 statusMessage
        // 0x8, 4 statusColor 0x10, 5 progressLabel 0x20, 6 status 0x40. 0x80 marks a new model and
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
        return false;
    }

    private boolean onChangeToggleBit(ObservableBoolean observable, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the row dirty. Other ids return
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLabelBit(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProgressBit(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatusBit(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeColorBit(ObservableField<Integer> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTextBit(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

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
        if (BR.batchItem == variableId) {
            setBatchItem((BatchItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setBatchItem(@Nullable BatchItemViewModel batchItem) {
        // A new model sets 0x80, which is part of every field mask, so all values are reread and
        // re-registered against the new model.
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
        switch (sourceId) {
            case 1: {
                // Each case copies batchItem to a local before the null check. With no model set,
                // a click does nothing.
                BatchItemViewModel batchItem = this.batchItem;
                if (batchItem != null) {
                    batchItem.onIdleActionClick(view);
                }
                break;
            }
            case 2: {
                BatchItemViewModel batchItem = this.batchItem;
                if (batchItem != null) {
                    batchItem.onRunningActionClick(view);
                }
                break;
            }
            case 3: {
                BatchItemViewModel batchItem = this.batchItem;
                if (batchItem != null) {
                    batchItem.onDoneActionClick(view);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are snapshotted and cleared under the lock, so a change arriving mid-pass
        // triggers another pass.
        synchronized (this) {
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
        if ((dirtyFlags & 0x1ffL) != 0L) {
            long inProgressFlags = dirtyFlags & 0x181L;
            if (inProgressFlags != 0L) {
                ObservableBoolean batchItemInProgress = (batchItem != null) ? batchItem.inProgress : null;
                // Registering null when there is no model stops observing field 0, and inProgress
                // reads as false.
                updateRegistration(0, batchItemInProgress);
                boolean inProgressValue = (batchItemInProgress != null) ? batchItemInProgress.get() : false;
                if (inProgressFlags != 0L) {
                    dirtyFlags |= inProgressValue ? 0x10000L : 0x8000L;
                }
                progressVisibility = inProgressValue ? View.VISIBLE : View.GONE;
            } else {
                progressVisibility = 0;
            }
            // idle starts true and is cleared only for a nonzero status. It is read only when the
            // status bits are dirty.
            boolean idle = true;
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
                ObservableField<String> batchItemStatusMessage = (batchItem != null) ? batchItem.statusMessage : null;
                updateRegistration(3, batchItemStatusMessage);
                statusMessage = (batchItemStatusMessage != null) ? batchItemStatusMessage.get() : null;
            } else {
                statusMessage = null;
            }
            if ((dirtyFlags & 0x190L) != 0L) {
                ObservableField<Integer> batchItemStatusColor = (batchItem != null) ? batchItem.statusColor : null;
                updateRegistration(4, batchItemStatusColor);
                // A null color, or no model, unboxes to 0, which as an ARGB color is fully
                // transparent.
                statusColor = safeUnbox(batchItemStatusColor != null ? batchItemStatusColor.get() : null);
            } else {
                statusColor = 0;
            }
            if ((dirtyFlags & 0x1a0L) != 0L) {
                ObservableField<String> batchItemProgressLabel = (batchItem != null) ? batchItem.progressLabel : null;
                updateRegistration(5, batchItemProgressLabel);
                progressLabel = (batchItemProgressLabel != null) ? batchItemProgressLabel.get() : null;
            } else {
                progressLabel = null;
            }
            long statusFlags = dirtyFlags & 0x1c0L;
            if (statusFlags != 0L) {
                ObservableInt batchItemStatus = (batchItem != null) ? batchItem.status : null;
                updateRegistration(6, batchItemStatus);
                int statusValue = (batchItemStatus != null) ? batchItemStatus.get() : 0;
                // status 0, 1 and 2 each show one of the three action images
                boolean running = statusValue == 1;
                boolean done = statusValue == 2;
                // A status outside 0 to 2, for example 3, leaves running, done and idle all false,
                // so all three action images are hidden.
                if (statusValue != 0) {
                    idle = false;
                }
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
            // These defaults never reach a view, because each update below uses the same mask as
            // the value it reads.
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

        // Listeners are attached only on a full rebind, since they read batchItem at click time.
        if ((dirtyFlags & 0x100L) != 0) {
            ViewBindingAdapters.setOnClick(this.doneActionImage, mCallback2);
            ViewBindingAdapters.setOnClick(this.idleActionImage, mCallback3);
            ViewBindingAdapters.setOnClick(this.runningActionImage, mCallback1);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            this.doneActionImage.setVisibility(doneVisibility);
            this.idleActionImage.setVisibility(idleVisibility);
            this.runningActionImage.setVisibility(runningVisibility);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.fileNameText, fileName);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            TextViewBindingAdapter.setText(this.progressLabelText, progressLabel);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // The progress label and the bar share one visibility driven by inProgress.
            this.progressLabelText.setVisibility(progressVisibility);
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // ProgressBar clamps values outside its range.
            this.progressBar.setProgress(progress);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, statusMessage);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.statusText.setTextColor(statusColor);
        }
    }
}
