/*
 * Abstract base for camera-driven widgets that keeps a fragment's activity, data binding, picture
 * items and closed flag, leaving camera opening and closing to subclasses.
 */
package cn.norvavio.pdf.picture.widgets;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.fragment.BaseBindingFragment;

import java.util.ArrayList;

public abstract class BaseWidget<T extends ViewDataBinding> {

    protected FragmentActivity activity;
    protected BaseBindingFragment fragment;
    protected T binding;
    protected ArrayList<PictureItem> items = new ArrayList<>();
    /**
     * Starts true, so a new widget counts as closed.
     */
    protected boolean closed = true;

    public BaseWidget(BaseBindingFragment fragment, T binding) {
        this.fragment = fragment;
        // Read once here; getActivity() is null if the fragment is not yet attached, and this
        // field is never refreshed.
        this.activity = fragment.getActivity();
        this.binding = binding;
    }

    public abstract void closeCamera();

    public abstract void openCamera();
}
