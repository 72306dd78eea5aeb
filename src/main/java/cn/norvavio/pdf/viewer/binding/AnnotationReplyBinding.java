/*
 * Binds an annotation reply row to an AnnotationItemViewModel held in mAnnotation and sends clicks
 * on the action icon to that model. The constructor maps the layout's views into a seven-slot
 * array, hands them to the base class, and calls invalidateAll, which marks everything dirty and
 * requests a rebind. executeBindings later reads and clears mDirtyFlags under the instance lock.
 * Only the full-invalidation bit 0x2 attaches the click listener, so setting a new annotation with
 * bit 0x1 does not rerun setOnClick. Clicks pass through AnnotationClickHandler to onItemClick,
 * which reads mAnnotation when the click happens.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.viewer.BR;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.panel.item.AnnotationItemViewModel;
import cn.norvavio.pdf.viewer.generated.callback.AnnotationClickHandler;

public class AnnotationReplyBinding extends BaseAnnotationReplyBinding implements AnnotationClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array that mapBindings fills; slot 0 (the root) and
     * slot 1 (ivAction) are not listed here by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // OnClickListener
    @Nullable
    private final android.view.View.OnClickListener mClickListener;
    /**
     * Bit 0x1 marks a changed annotation variable and bit 0x2 a full invalidation; -1 sets every
     * bit until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.v_divide_line, 2);
        sViewsWithIds.put(R.id.iv_annotation_type, 3);
        sViewsWithIds.put(R.id.tv_annotation_type, 4);
        sViewsWithIds.put(R.id.tv_reply_mark, 5);
        sViewsWithIds.put(R.id.tv_reply_content, 6);
    }

    public AnnotationReplyBinding(@Nullable DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }

    private AnnotationReplyBinding(DataBindingComponent bindingComponent, View root, /* size = 7 */ Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.view.View) bindings[2]
        );
        // Clears the view tags of ivAction and the root once both are held in fields.
        this.ivAction
                .setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new AnnotationClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that setAnnotation, invalidateAll and executeBindings use
            // when they write the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.annotation == variableId) {
            setAnnotation((cn.norvavio.pdf.viewer.annotation.panel.item.AnnotationItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 bit is dropped; executeBindings has no
            // step for 0x1, so nothing is lost.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setAnnotation(@Nullable AnnotationItemViewModel Annotation) {
        this.mAnnotation = Annotation;
        synchronized (this) {
            // ORs so a pending full invalidation (0x2) survives; this bit alone updates no view,
            // because onItemClick reads mAnnotation directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.annotation);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onItemClick(int callbackArg_0, android.view.View callbackArg_1) {
        // Copies the field to a local so the null check and the call see the same object even if
        // setAnnotation runs in between.
        AnnotationItemViewModel annotation = mAnnotation;
        // annotation != null
        boolean annotationJavaLangObjectNull = false;


        annotationJavaLangObjectNull = (annotation) != (null);
        // If no annotation has been set, the click is dropped silently.
        if (annotationJavaLangObjectNull) {


            annotation.onItemClick(callbackArg_1);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the flags in one locked step, so flags set while binding runs
            // wait for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: right after construction dirtyFlags is 0x2 and setOnClick runs once; a later
        // setAnnotation leaves 0x1, which skips this step.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.setOnClick(this.ivAction, mClickListener);
        }
    }
}
