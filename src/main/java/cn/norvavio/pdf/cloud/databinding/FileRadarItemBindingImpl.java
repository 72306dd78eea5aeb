/*
 * Binds a FileItemViewModel to a list row and redraws only what changed. Bit 0x1 marks a change in
 * the model's folder observable, 0x2 a new model and 0x4 a full rebind. Setters set these bits
 * under a lock and request a rebind, and executeBindings takes and clears them. Name, date, icon
 * and click handler are plain reads refreshed only for a new model, while the folder flag is
 * watched so the date line can be hidden for folders at any time.
 */
package cn.norvavio.pdf.cloud.databinding;

import cn.norvavio.pdf.cloud.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.cloud.CloudConstants;
import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.cloud.browse.FileItemViewModel;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.ui.widgets.share.annotation.AnnotationIconUtils;

public class FileRadarItemBindingImpl extends FileRadarItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the divider is found by id, at index 4; indices 0 to 3 come from tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fileradar_layout_divide, 4);
    }

    private long dirtyFlags;

    public FileRadarItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 holds viewModel.folder. Only a CloudConstants.DEFAULT_TYPE field id sets bit 0x1;
     * other ids are ignored.
     */
    private boolean onVisibleChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == CloudConstants.DEFAULT_TYPE) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (dirtyFlags != 0) ;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in both masks 0x7 and 0x6, so every view is rebound.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onVisibleChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((FileItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FileItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 lies in both masks, so a new model rebinds the whole row and re-registers its
            // folder observable.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(CloudConstants.MAX_LEVEL);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelIconRes = 0;
        int viewModelFolderTextViewVISIBLEVISIBLEGONE = 0;
        java.lang.String viewModelModifiedDate = null;
        SingleClickListener viewModelClickHandler = null;
        java.lang.String viewModelFileName = null;
        FileItemViewModel viewModel = this.viewModel;
        boolean viewModelFolderBooleanFieldGetViewModelFolderBooleanFieldSetVisibleInt8Vi = false;
        ObservableBoolean viewModelFolder = null;


        if ((dirtyFlags & 0x7L) != 0) {
            // The plain getters run only for a new model or a full rebind. A later change inside
            // the same model object shows only after setViewModel or invalidateAll.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {


                    // read viewModel.getFileName()
                    viewModelFileName = viewModel.getFileName();

                    // read viewModel.clickHandler
                    viewModelClickHandler = viewModel.clickHandler;

                    // read viewModel.getModifiedDate()
                    viewModelModifiedDate = viewModel.getModifiedDate();

                    // read viewModel.getIconRes()
                    viewModelIconRes = viewModel.getIconRes();
            }


            if (viewModel != null) {
                // read viewModel.folder
                viewModelFolder = viewModel.folder;
            }
            // Swaps slot 0 to the current model's folder observable; a null model leaves the slot
            // unregistered.
            updateRegistration(0, viewModelFolder);

            if (viewModelFolder != null) {
                // read viewModel.folder.get()
                viewModelFolderBooleanFieldGetViewModelFolderBooleanFieldSetVisibleInt8Vi = viewModelFolder.get();
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelFolderBooleanFieldGetViewModelFolderBooleanFieldSetVisibleInt8Vi) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.folder.get() ? GONE : VISIBLE
                viewModelFolderTextViewVISIBLEVISIBLEGONE = viewModelFolderBooleanFieldGetViewModelFolderBooleanFieldSetVisibleInt8Vi ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The icon resource is turned into a drawable with the icon view's own context before
            // AnnotationIconUtils applies it.
            AnnotationIconUtils.setIcon(this.iconView, androidx.core.content.ContextCompat.getDrawable(this.iconView.getContext(), viewModelIconRes));
            ViewBindingAdapters.setOnClick(this.itemLayout, viewModelClickHandler);
            TextViewBindingAdapter.setText(this.titleText, viewModelFileName);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelModifiedDate);
        }
        // For example, folder true hides the subtitle with GONE, while false or a null model shows
        // it, so a folder row shows only its icon and name.
        if ((dirtyFlags & 0x7L) != 0) {

            this.subtitleText.setVisibility(viewModelFolderTextViewVISIBLEVISIBLEGONE);
        }
    }
    /**
     * One registration slot serves the folder observable; the row root, bindings[0], becomes
     * itemLayout.
     */
    private FileRadarItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (View) bindings[4]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // -1 marks everything; invalidateAll then sets 0x4 and schedules the first bind.
        this.dirtyFlags = -1;
        this.iconView.setTag(null);
        this.itemLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
