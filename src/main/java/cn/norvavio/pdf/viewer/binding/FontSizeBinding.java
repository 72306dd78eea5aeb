/*
 * Declares the views of a font size control, a root FrameLayout and two ImageViews, for a subclass
 * to supply. It has no bindable variables.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FontSizeBinding extends ViewDataBinding {
// views
@NonNull
public final FrameLayout rootLayout;
@NonNull
public final ImageView fontPlusView;
@NonNull
public final ImageView fontReduceView;

/**
 * fontPlusView comes before fontReduceView. Both are ImageViews, so a reversed call still
 * compiles.
 */
protected FontSizeBinding(Object _bindingComponent, View _root, int _localFieldCount
		, FrameLayout rootLayout
		, ImageView fontPlusView
		, ImageView fontReduceView
) {
	super(_bindingComponent, _root, _localFieldCount);
	this.rootLayout = rootLayout;
	this.fontPlusView = fontPlusView;
	this.fontReduceView = fontReduceView;
}
}
