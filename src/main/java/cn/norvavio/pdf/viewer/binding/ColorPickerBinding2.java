/*
 * Holds four CircleColorView references for a colour picker layout. It has no bindable variables,
 * so a subclass only has to pass the views in.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.CircleColorView;

public abstract class ColorPickerBinding2 extends ViewDataBinding {
// views
@NonNull
public final CircleColorView firstColor;
@NonNull
public final CircleColorView secondColor;
@NonNull
public final CircleColorView thirdColor;
@NonNull
public final CircleColorView fourthColor;

/**
 * All four arguments share one type, so their position alone decides which view becomes firstColor
 * through fourthColor.
 */
protected ColorPickerBinding2(Object _bindingComponent, View _root, int _localFieldCount
		, CircleColorView firstColor
		, CircleColorView secondColor
		, CircleColorView thirdColor
		, CircleColorView fourthColor
) {
	super(_bindingComponent, _root, _localFieldCount);
	this.firstColor = firstColor;
	this.secondColor = secondColor;
	this.thirdColor = thirdColor;
	this.fourthColor = fourthColor;
}
}
