/*
 * Declares the views of an outline drawer and one bindable OutlineViewModel. The views are a
 * DrawerLayout, a side ConstraintLayout, two ImageViews, two TextView tabs, a LinearLayout and two
 * ViewStubProxy wrappers for content inflated later. A subclass supplies them and implements
 * setOutlineHandler.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.norvavio.pdf.viewer.shell.outline.OutlineViewModel;

public abstract class OutlineDrawerBinding extends ViewDataBinding {
// views
@NonNull
public final ImageView backButton;
@NonNull
public final ImageView moreButton;
@NonNull
public final DrawerLayout drawerLayout;
@NonNull
public final ConstraintLayout sidePanel;
@NonNull
public final LinearLayout tabIndicator;
/**
 * These are proxies, not views: ViewStubProxy.getBinding() stays null until its stub is inflated.
 */
@NonNull
public final ViewStubProxy bookmarkStub;
@NonNull
public final ViewStubProxy catalogStub;
@NonNull
public final TextView tabCatalog;
@NonNull
public final TextView tabBookmark;
// variables
@Bindable
protected OutlineViewModel outlineHandler;

/**
 * Parameters come in a different order from the field declarations (the stubs second and third,
 * tabIndicator last), so a subclass call must follow this list, not the field list.
 */
protected OutlineDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount
		, ImageView backButton
		, ViewStubProxy bookmarkStub
		, ViewStubProxy catalogStub
		, DrawerLayout drawerLayout
		, ImageView moreButton
		, ConstraintLayout sidePanel
		, TextView tabCatalog
		, TextView tabBookmark
		, LinearLayout tabIndicator
) {
	super(_bindingComponent, _root, _localFieldCount);
	this.backButton = backButton;
	this.bookmarkStub = bookmarkStub;
	this.catalogStub = catalogStub;
	this.drawerLayout = drawerLayout;
	this.moreButton = moreButton;
	this.sidePanel = sidePanel;
	this.tabCatalog = tabCatalog;
	this.tabBookmark = tabBookmark;
	this.tabIndicator = tabIndicator;
}

public abstract void setOutlineHandler(@Nullable OutlineViewModel outlineHandler);
}
