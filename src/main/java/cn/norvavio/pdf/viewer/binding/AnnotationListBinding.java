/*
 * Holds typed references to the views of an annotation list screen (a FrameLayout, a
 * RelativeLayout, four ImageViews, a divider View and a RecyclerView) and one bindable
 * AnnotationPresenter. A concrete subclass finds the views, passes them in and implements
 * setPresenter.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.viewer.annotation.presenter.AnnotationPresenter;

public abstract class AnnotationListBinding extends ViewDataBinding {
// views
@NonNull
public final FrameLayout rootFrame;
@NonNull
public final RelativeLayout contentLayout;
@NonNull
public final ImageView closeImage;
@NonNull
public final ImageView backImage;
@NonNull
public final ImageView addImage;
@NonNull
public final ImageView deleteImage;
@NonNull
public final View divider;
@NonNull
public final RecyclerView itemList;
// variables
@Bindable
protected AnnotationPresenter presenter;

/**
 * Takes views that a subclass has already found and stores them in final fields. The four
 * ImageView arguments share one type, so passing them out of order still compiles but swaps which
 * view each field refers to.
 */
protected AnnotationListBinding(Object _bindingComponent, View _root, int _localFieldCount
		, FrameLayout rootFrame
		, RelativeLayout contentLayout
		, ImageView closeImage
		, ImageView backImage
		, ImageView addImage
		, ImageView deleteImage
		, View divider
		, RecyclerView itemList
) {
	super(_bindingComponent, _root, _localFieldCount);
	this.rootFrame = rootFrame;
	this.contentLayout = contentLayout;
	this.closeImage = closeImage;
	this.backImage = backImage;
	this.addImage = addImage;
	this.deleteImage = deleteImage;
	this.divider = divider;
	this.itemList = itemList;
}

/**
 * Public way to replace the protected presenter. A concrete subclass supplies the body, and the
 * annotation allows null.
 */
public abstract void setPresenter(@Nullable AnnotationPresenter presenter);
}
