/*
 * Data binding looks up the editor module's single binding layout here, by layout id or by root
 * tag. Any other layout gives null or 0 so that other mappers can answer.
 */
package cn.norvavio.business.editor;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.business.editor.databinding.DialogAd2billingBinding;

import java.util.Collections;
import java.util.List;

/**
 * Maps the editor ad module's one binding layout, dialog_ad2billing, to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.dialog_ad2billing) {
            // The tag on the inflated root must match the layout's tag. A root with another tag
            // throws instead of falling through to null.
            if ("layout/dialog_ad2billing_0".equals(view.getTag())) {
                return new DialogAd2billingBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for dialog_ad2billing is invalid. Received: " + view.getTag());
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The layout is bound only through its single root view, so the view-array form has
        // nothing to map.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/dialog_ad2billing_0".equals(tag) ? R.layout.dialog_ad2billing : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // BR id 0 is data binding's "_all" id. The layout has no variables, so no other id has a
        // name.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
