/*
 * Base binding for a layout with one AppCompatTextView kept in mTextView; the constructor forwards
 * the component, root and field count to ViewDataBinding and stores the view.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding {

	@NonNull
	public final AppCompatTextView mTextView;

	protected SingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView textView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.mTextView = textView;
	}

}
