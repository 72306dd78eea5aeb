/*
 * Base binding for a settings screen laid out in top, middle and bottom RelativeLayout rows, with
 * label text views, value text views for the middle and bottom rows, and a footer label, all bound
 * to a SettingsItem. The constructor sets up ViewDataBinding with the component, root and field
 * count and then stores each view; subclasses must implement setViewModel.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.settings.SettingsItem;

public abstract class SettingsBinding extends ViewDataBinding {

	@NonNull
	public final TextView mTopLabel;
	@NonNull
	public final TextView mBottomLabel;
	@NonNull
	public final RelativeLayout mTopRow;
	@NonNull
	public final TextView mMiddleLabel;
	@NonNull
	public final TextView mMiddleValue;
	@NonNull
	public final RelativeLayout mMiddleRow;
	@NonNull
	public final TextView mBottomValue;
	@NonNull
	public final RelativeLayout mBottomRow;
	@NonNull
	public final TextView mFooterLabel;

	@Bindable
	protected SettingsItem mViewModel;

	/**
	 * The parameter order differs from the field order (bottomLabel comes second), so callers must
	 * follow this signature rather than the field list.
	 */
	protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView topLabel, TextView bottomLabel, RelativeLayout topRow, TextView middleLabel,
							  TextView middleValue, RelativeLayout middleRow, TextView bottomValue, RelativeLayout bottomRow, TextView footerLabel) {
		super(_bindingComponent, _root, _localFieldCount);
		this.mTopLabel = topLabel;
		this.mBottomLabel = bottomLabel;
		this.mTopRow = topRow;
		this.mMiddleLabel = middleLabel;
		this.mMiddleValue = middleValue;
		this.mMiddleRow = middleRow;
		this.mBottomValue = bottomValue;
		this.mBottomRow = bottomRow;
		this.mFooterLabel = footerLabel;
	}

	public abstract void setViewModel(@Nullable cn.norvavio.pdf.document.settings.SettingsItem ViewModel);

}
