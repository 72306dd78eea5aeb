/*
 * Exposes the 33 views of an annotation toolbar panel as public final fields and carries one
 * bindable AnnotationToolbarViewModel. A concrete subclass finds the views, passes them to the
 * constructor in parameter order and implements setAnnotationModel. The BoundLayoutBinding base
 * receives the binding component, root view and local field count. No view field is reassigned
 * after construction, so holders of this binding can read any of them at any time.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;
import cn.norvavio.pdf.viewer.annotation.SketchPadView;
import cn.norvavio.pdf.viewer.shell.annotation.AnnotationToolbarViewModel;

public abstract class AnnotationPanelBinding extends BoundLayoutBinding {
// views
@NonNull
public final ImageView closeButton;
/**
 * Seven LinearLayout fields (penSizeLayout, eraserLayout, colorLayout, rectLayout, ovalLayout,
 * topBar, bottomBar) share one type, so the compiler cannot catch a mix-up between them in a
 * constructor call.
 */
@NonNull
public final LinearLayout penSizeLayout;
@NonNull
public final LinearLayout eraserLayout;
@NonNull
public final RelativeLayout undoLayout;
@NonNull
public final ImageView undoButton;
@NonNull
public final RelativeLayout redoLayout;
@NonNull
public final ImageView redoButton;
@NonNull
public final LinearLayout colorLayout;
/**
 * The only SeekBar in the panel. This class sets neither its range nor a change listener.
 */
@NonNull
public final AppCompatSeekBar penSizeSeekBar;
@NonNull
public final RelativeLayout colorPanelLayout;
@NonNull
public final TextView colorLabel;
@NonNull
public final ImageView penButton;
@NonNull
public final ImageView eraserButton;
@NonNull
public final RelativeLayout shapeLayout;
@NonNull
public final ImageView shapeButton;
/**
 * Stored exactly as given. This class attaches no adapter or layout manager to it.
 */
@NonNull
public final RecyclerView colorList;
@NonNull
public final RelativeLayout textLayout;
@NonNull
public final ImageView textButton;
@NonNull
public final AppCompatImageView textIcon;
@NonNull
public final RelativeLayout highlightLayout;
/**
 * The single SketchPadView in the panel. Like every other field it is stored as passed, with no
 * setup done here.
 */
@NonNull
public final SketchPadView sketchPad;
@NonNull
public final RelativeLayout lineLayout;
@NonNull
public final RelativeLayout arrowLayout;
@NonNull
public final LinearLayout rectLayout;
@NonNull
public final LinearLayout ovalLayout;
@NonNull
public final TextView sizeLabel;
@NonNull
public final RelativeLayout eraseAllLayout;
@NonNull
public final ImageView eraseAllButton;
@NonNull
public final AppCompatImageView moreIcon;
@NonNull
public final RelativeLayout clearLayout;
@NonNull
public final ImageView clearButton;
@NonNull
public final LinearLayout topBar;
@NonNull
public final LinearLayout bottomBar;
// variables
@Bindable
protected AnnotationToolbarViewModel annotationModel;

/**
 * Parameter order is binding: nine ImageView and ten RelativeLayout slots are interleaved with the
 * other types. Swapping two of them, for example undoButton and redoButton, compiles and silently
 * points each field at the other view.
 */
protected AnnotationPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
		, ImageView closeButton
		, LinearLayout penSizeLayout
		, LinearLayout eraserLayout
		, RelativeLayout undoLayout
		, ImageView undoButton
		, RelativeLayout redoLayout
		, ImageView redoButton
		, LinearLayout colorLayout
		, AppCompatSeekBar penSizeSeekBar
		, RelativeLayout colorPanelLayout
		, TextView colorLabel
		, ImageView penButton
		, ImageView eraserButton
		, RelativeLayout shapeLayout
		, ImageView shapeButton
		, RecyclerView colorList
		, RelativeLayout textLayout
		, ImageView textButton
		, AppCompatImageView textIcon
		, RelativeLayout highlightLayout
		, SketchPadView sketchPad
		, RelativeLayout lineLayout
		, RelativeLayout arrowLayout
		, LinearLayout rectLayout
		, LinearLayout ovalLayout
		, TextView sizeLabel
		, RelativeLayout eraseAllLayout
		, ImageView eraseAllButton
		, AppCompatImageView moreIcon
		, RelativeLayout clearLayout
		, ImageView clearButton
		, LinearLayout topBar
		, LinearLayout bottomBar
) {
	// Java runs the base constructor first, so every view field is still null while
	// BoundLayoutBinding initialises.
	super(_bindingComponent, _root, _localFieldCount);
	this.closeButton = closeButton;
	this.penSizeLayout = penSizeLayout;
	this.eraserLayout = eraserLayout;
	this.undoLayout = undoLayout;
	this.undoButton = undoButton;
	this.redoLayout = redoLayout;
	this.redoButton = redoButton;
	this.colorLayout = colorLayout;
	this.penSizeSeekBar = penSizeSeekBar;
	this.colorPanelLayout = colorPanelLayout;
	this.colorLabel = colorLabel;
	this.penButton = penButton;
	this.eraserButton = eraserButton;
	this.shapeLayout = shapeLayout;
	this.shapeButton = shapeButton;
	this.colorList = colorList;
	this.textLayout = textLayout;
	this.textButton = textButton;
	this.textIcon = textIcon;
	this.highlightLayout = highlightLayout;
	this.sketchPad = sketchPad;
	this.lineLayout = lineLayout;
	this.arrowLayout = arrowLayout;
	this.rectLayout = rectLayout;
	this.ovalLayout = ovalLayout;
	this.sizeLabel = sizeLabel;
	this.eraseAllLayout = eraseAllLayout;
	this.eraseAllButton = eraseAllButton;
	this.moreIcon = moreIcon;
	this.clearLayout = clearLayout;
	this.clearButton = clearButton;
	this.topBar = topBar;
	this.bottomBar = bottomBar;
}

public abstract void setAnnotationModel(@Nullable AnnotationToolbarViewModel annotationModel);
}
