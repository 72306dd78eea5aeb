/*
 * Holds the seven views of one user comment card: avatar, name, job, a row of stars, the comment
 * text and two tags. The concrete subclass passes them in once, and all fields are final. Nothing
 * here fills the views; code that holds the binding sets their content.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of view_retain_user_comment_layout.xml: the views that the code reaches by id.
 */
public abstract class RetainUserCommentBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvJob;
    /**
     * A LinearLayout container, so the stars are its child views, not one drawable.
     */
    @NonNull
    public final android.widget.LinearLayout llStars;
    @NonNull
    public final android.widget.TextView tvComment;
    /**
     * tvFirstTag and tvSecondTag are two fixed tag slots; a comment with more tags has no third
     * view.
     */
    @NonNull
    public final android.widget.TextView tvFirstTag;
    @NonNull
    public final android.widget.TextView tvSecondTag;

    protected RetainUserCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView ivAvatar,
            android.widget.TextView tvName,
            android.widget.TextView tvJob,
            android.widget.LinearLayout llStars,
            android.widget.TextView tvComment,
            android.widget.TextView tvFirstTag,
            android.widget.TextView tvSecondTag) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.tvJob = tvJob;
        this.llStars = llStars;
        this.tvComment = tvComment;
        this.tvFirstTag = tvFirstTag;
        this.tvSecondTag = tvSecondTag;
    }
}
