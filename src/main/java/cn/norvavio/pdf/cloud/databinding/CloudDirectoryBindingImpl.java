/*
 * Binds a CloudUploadViewModel to the directory screen by tracking changed inputs in a bit set and
 * updating only the views those bits cover. Observable changes arrive through onFieldChange, a
 * model replacement through setViewModel and a full reset through invalidateAll. Each of these
 * sets bits under a lock and asks for a rebind, and executeBindings later takes and clears the
 * bits in one step. Three observables of the model are watched in registration slots 0 to 2, and
 * two reusable click listener objects forward taps to the current model.
 */
package cn.norvavio.pdf.cloud.databinding;

import cn.norvavio.pdf.cloud.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.cloud.CloudConstants;
import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.cloud.browse.CloudUploadViewModel;
import cn.norvavio.pdf.cloud.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.cloud.view.CloudSwipeRefreshLayout;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class CloudDirectoryBindingImpl extends CloudDirectoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the four views found by id to their index in the array built by mapBindings; the other
     * slots, 0 to 4, are filled from tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.directory_scroll, 6);
        sViewsWithIds.put(R.id.directory_name, 7);
        sViewsWithIds.put(R.id.recycler_content, 8);
    }

    /**
     * Pending-change bits are 0x1 for the title, 0x2 for the empty state, 0x4 for loading, 0x8 for
     * a new model and 0x10 for a full rebind. executeBindings tests masks of these; for example,
     * 0x1a = 0x2|0x8|0x10 decides whether the empty text is redrawn.
     */
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FrameLayout contentFrame;

    /**
     * Created on the first model bind and then reused; each later rebind only points them at the
     * current model.
     */
    private DirectoryActionClickListener viewModelActionOnUploadClickedAndroidViewViewOnClickListener;
    private DirectoryItemClickListener viewModelItemOnHomeClickedAndroidViewViewOnClickListener;

    public CloudDirectoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Runs for registration slot 1, which executeBindings fills with viewModel.emptyState, so it
     * sets bit 0x2 and the empty text visibility is rebound. Only a change reported with
     * CloudConstants.DEFAULT_TYPE counts; any other field id returns false.
     */
    private boolean onRefreshingChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == CloudConstants.DEFAULT_TYPE) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs for slot 2, which holds viewModel.loading; bit 0x4 makes the next pass call
     * refreshLayout.setRefreshing again.
     */
    private boolean onEmptyChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == CloudConstants.DEFAULT_TYPE) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs for slot 0, which holds viewModel.title. Bit 0x1 reruns only the title read and
     * setText; because 0x1 & 0x18 is 0, a title change leaves the click and refresh listeners
     * alone.
     */
    private boolean onTitleChanged(ObservableField<String> observable, int fieldId) {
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
            // Replaces the bits instead of ORing them; 0x10 is in every mask, so the next pass
            // rebinds all views.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls in executeBindings; an unknown slot
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onRefreshingChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onEmptyChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is handled; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((CloudUploadViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CloudUploadViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 is in every mask, so a new or null model rebinds the title, the listeners,
            // the empty text and the loading state.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(CloudConstants.MAX_LEVEL);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared in one locked step. A change that arrives while the
        // views are being updated therefore sets fresh bits for the next pass instead of being
        // lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String titleViewModelTitleGet = null;
        boolean viewModelLoadingGet = false;
        KSwipeRefreshLayout.OnRefreshListener viewModelRefreshListener = null;
        DirectoryItemClickListener viewModelItemOnHomeClickedAndroidViewViewOnClickListener = null;
        boolean viewModelEmptyStateGet = false;
        DirectoryActionClickListener viewModelActionOnUploadClickedAndroidViewViewOnClickListener = null;
        int viewModelEmptyState37 = 0;
        CloudUploadViewModel viewModel = this.viewModel;
        ObservableField<String> titleValue = null;
        ObservableBoolean viewModelEmptyState = null;
        ObservableBoolean viewModelLoading = null;

        // With a null model titleValue stays null and the text is set to null.
        if ((dirtyFlags & 0x19L) != 0) {



                if (viewModel != null) {
                    // read viewModel.title
                    titleValue = viewModel.title;
                }
                // Moves slot 0 to the current model's title observable, so a replaced model stops
                // driving this view; null leaves the slot unregistered.
                updateRegistration(0, titleValue);


                if (titleValue != null) {
                    // read viewModel.title.get()
                    titleViewModelTitleGet = titleValue.get();
                }
        }
        // The listener fields are read only for a new model or a full rebind, so replacing
        // refreshListener on the same model takes effect only at one of those passes.
        if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {



                    // read viewModel.refreshListener
                    viewModelRefreshListener = viewModel.refreshListener;


                    if (this.viewModelActionOnUploadClickedAndroidViewViewOnClickListener == null) {
                        this.viewModelActionOnUploadClickedAndroidViewViewOnClickListener = new DirectoryActionClickListener();
                    }
                    // Inside this block the model is non-null, so setValue always returns the
                    // reused listener.
                    viewModelActionOnUploadClickedAndroidViewViewOnClickListener = this.viewModelActionOnUploadClickedAndroidViewViewOnClickListener.setValue(viewModel);


                    if (this.viewModelItemOnHomeClickedAndroidViewViewOnClickListener == null) {
                        this.viewModelItemOnHomeClickedAndroidViewViewOnClickListener = new DirectoryItemClickListener();
                    }
                    viewModelItemOnHomeClickedAndroidViewViewOnClickListener = this.viewModelItemOnHomeClickedAndroidViewViewOnClickListener.setValue(viewModel);
        }
        // For example, emptyState true shows the empty text with View.VISIBLE, while false or a
        // null model gives View.GONE.
        if ((dirtyFlags & 0x1aL) != 0) {



                if (viewModel != null) {
                    // read viewModel.emptyState
                    viewModelEmptyState = viewModel.emptyState;
                }
                updateRegistration(1, viewModelEmptyState);
                if (viewModelEmptyState != null) {
                    viewModelEmptyStateGet = viewModelEmptyState.get();
                }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelEmptyStateGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                    // read viewModel.emptyState.get() ? View.VISIBLE : View.GONE
                    viewModelEmptyState37 = viewModelEmptyStateGet ? View.VISIBLE : View.GONE;
        }
        // Loading false, including when the model or its loading field is null, turns the refresh
        // indicator off.
        if ((dirtyFlags & 0x1cL) != 0) {



                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                updateRegistration(2, viewModelLoading);
                if (viewModelLoading != null) {
                    viewModelLoadingGet = viewModelLoading.get();
                }
        }
        // With a null model, this pass hands null to all three setters.
        if ((dirtyFlags & 0x18L) != 0) {
            ViewBindingAdapters.setOnClick(this.directoryName, viewModelItemOnHomeClickedAndroidViewViewOnClickListener);
            this.refreshLayout.setOnRefreshListener(viewModelRefreshListener);
            ViewBindingAdapters.setOnClick(this.emptyText, viewModelActionOnUploadClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.directoryName, titleViewModelTitleGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.refreshLayout.setRefreshing(viewModelLoadingGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.emptyText.setVisibility(viewModelEmptyState37);
        }
    }
    private CloudDirectoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three registration slots match the three watched observables. Each index comes from
        // sViewsWithIds or a layout tag; for example, index 6, id directory_scroll, becomes
        // pathScroll.
        super(bindingComponent, root, 3
            , (LinearLayout) bindings[7]
            , (BouncyHorizontalScrollView) bindings[6]
            , (TextView) bindings[2]
            , (RecyclerView) bindings[8]
            , (CloudSwipeRefreshLayout) bindings[3]
            , (KSToolbar) bindings[5]
            , (TextView) bindings[4]
            );
        // -1 sets every bit; invalidateAll then narrows it to 0x10 and schedules the first full
        // bind.
        this.dirtyFlags = -1;
        this.directoryName.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentFrame = (FrameLayout) bindings[1];
        this.contentFrame.setTag(null);
        this.refreshLayout.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Forwards taps to the bound model's onUploadClicked. onClick calls the model directly, so the
     * listener is attached only after setValue has returned it for a non-null model.
     */
    public static class DirectoryActionClickListener implements android.view.View.OnClickListener{
        private CloudUploadViewModel value;
        public DirectoryActionClickListener setValue(CloudUploadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onUploadClicked(arg0); 
        }
    }
    /**
     * Same pattern for onHomeClicked; this listener is attached to directoryName.
     */
    public static class DirectoryItemClickListener implements android.view.View.OnClickListener{
        private CloudUploadViewModel value;
        public DirectoryItemClickListener setValue(CloudUploadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onHomeClicked(arg0); 
        }
    }
}
