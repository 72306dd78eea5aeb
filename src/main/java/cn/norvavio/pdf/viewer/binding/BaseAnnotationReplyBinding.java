/*
 * Holds the views of one reply row and the row's view model. The views are fixed when the
 * generated subclass constructs it. The model is set through setAnnotation and read by the
 * layout's expressions, which call onItemClick when the action button is tapped.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.annotation.panel.item.AnnotationItemViewModel;

/**
 * Binding of an annotation reply row (layout pdf_annotation_list_reply_item).
 */
public abstract class BaseAnnotationReplyBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once in the constructor and never reassigned.
     */
    @NonNull
    public final ImageView ivAnnotationType;
    @NonNull
    public final ImageView ivAction;
    @NonNull
    public final TextView tvAnnotationType;
    @NonNull
    public final TextView tvReplyContent;
    @NonNull
    public final TextView tvReplyMark;
    @NonNull
    public final View vDivideLine;
    @Bindable
    protected AnnotationItemViewModel mAnnotation;

    protected BaseAnnotationReplyBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView ivAnnotationType, ImageView ivAction, TextView tvAnnotationType,
            TextView tvReplyContent, TextView tvReplyMark, View vDivideLine) {
        // localFieldCount goes to ViewDataBinding, which watches that many observable fields of
        // the layout.
        super(bindingComponent, root, localFieldCount);
        this.ivAnnotationType = ivAnnotationType;
        this.ivAction = ivAction;
        this.tvAnnotationType = tvAnnotationType;
        this.tvReplyContent = tvReplyContent;
        this.tvReplyMark = tvReplyMark;
        this.vDivideLine = vDivideLine;
    }

    public abstract void setAnnotation(@Nullable AnnotationItemViewModel annotation);
}
