package cn.norvavio.pdf.share.databinding;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * A module's mapper from its layouts to their bindings, as the data binding compiler writes it:
 * each layout is listed with the name whose root tag "layout/<name>_0" a view of it carries, and
 * the binding made for such a view.
 */
public abstract class LayoutTableMapper extends DataBinderMapper {

    /** Makes the binding of a view of one layout. */
    public interface Binder {
        ViewDataBinding bind(DataBindingComponent component, View view);
    }

    private final SparseArray<String> tags = new SparseArray<>();
    private final SparseArray<Binder> binders = new SparseArray<>();

    /** Lists a layout of the module with its name and the binding of its views. */
    protected final void layout(int layoutId, String name, Binder binder) {
        tags.put(layoutId, "layout/" + name + "_0");
        binders.put(layoutId, binder);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String expected = tags.get(layoutId);
        if (expected == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!expected.equals(tag)) {
            throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + tag);
        }
        return binders.get(layoutId).bind(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        for (int i = 0; i < tags.size(); i++) {
            if (tag.equals(tags.valueAt(i))) {
                return tags.keyAt(i);
            }
        }
        return 0;
    }

    /** The name of the variable id {@code id} among the public constants of {@code ids} (a BR class), or null. */
    public static String variableName(Class<?> ids, int id) {
        for (java.lang.reflect.Field field : ids.getFields()) {
            try {
                if (field.getInt(null) == id) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
