/*
 * Resolves this login module's layout resources to generated binding classes. A layout id is first
 * turned into a small local index through layoutIds, and the root view's tag, of the form
 * layout/<name>_0, must then match before the binding is built. getLayoutId does the reverse
 * lookup from tag to layout id through LayoutTagMap, and convertBrIdToString names the module's
 * binding variable ids.
 */
package cn.norvavio.pdf.login;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.login.binding.ConstraintBindingImpl;
import cn.norvavio.pdf.login.binding.LoginBindingImpl;
import cn.norvavio.pdf.login.binding.LoginEmailLoginFragmentBinding;
import cn.norvavio.pdf.login.binding.LoginMainLoginFragmentBinding;
import cn.norvavio.pdf.login.binding.ThirdPartyLoginBindingImpl;
import cn.norvavio.pdf.login.binding.ToolbarHeaderBindingImpl;
import cn.norvavio.pdf.login.binding.WebPageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resources to their generated binding classes. Layouts not listed here
 * are left to the mappers from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
     * the layout is not one of this module's.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(7);
    static {
        layoutIds.put(R.layout.activity_login_email_re_sign_layout, 1);
        layoutIds.put(R.layout.activity_login_main_layout, 2);
        layoutIds.put(R.layout.activity_register_login_layout, 3);
        layoutIds.put(R.layout.activity_single_login_layout, 4);
        layoutIds.put(R.layout.dialog_login_third_layout, 5);
        layoutIds.put(R.layout.login_email_login_fragment_layout, 6);
        layoutIds.put(R.layout.login_main_login_fragment_layout, 7);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For R.layout.activity_login_main_layout this gives 2 and leads to the LoginBindingImpl
        // case; an unlisted id gives 0 and falls through to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A listed layout whose root has no tag cannot be matched to a variant, so it fails
            // hard instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // Binding class names do not follow the layout names; for example, case 1
                    // builds ToolbarHeaderBindingImpl. Each case's tag string must match the key
                    // in LayoutTagMap.
                    if ("layout/activity_login_email_re_sign_layout_0".equals(tag)) {
                        return new ToolbarHeaderBindingImpl(component, view);
                    }
                    // A tag from another layout or variant throws, unlike an unknown layout id,
                    // which returns null.
                    throw new IllegalArgumentException("The tag for activity_login_email_re_sign_layout is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_login_main_layout_0".equals(tag)) {
                        return new LoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login_main_layout is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/activity_register_login_layout_0".equals(tag)) {
                        return new WebPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_register_login_layout is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/activity_single_login_layout_0".equals(tag)) {
                        return new ConstraintBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_single_login_layout is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/dialog_login_third_layout_0".equals(tag)) {
                        return new ThirdPartyLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_login_third_layout is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/login_email_login_fragment_layout_0".equals(tag)) {
                        return new LoginEmailLoginFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for login_email_login_fragment_layout is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/login_main_login_fragment_layout_0".equals(tag)) {
                        return new LoginMainLoginFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for login_main_login_fragment_layout is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array gives null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // This switch has no cases, so past the tag check this overload returns null for any
            // layout.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 is the not-found value, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // For example, "layout/dialog_login_third_layout_0" gives
        // R.layout.dialog_login_third_layout.
        Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /** The name of a binding variable id of this module (LoginCodes), or null for another id. */
    @Override
    public String convertBrIdToString(int localId) {
        // Ids are compared by value: with CODE_DEFAULT 0 and CODE_LIMIT 25, id 0 gives "_all", 25
        // gives "viewModel" and 3 gives null.
        return localId == LoginCodes.CODE_DEFAULT ? "_all" : localId == LoginCodes.CODE_LIMIT ? "viewModel" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Each call builds a new list with new mapper instances.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        return result;
    }

    /**
     * Being a nested holder, its map is built only when getLayoutId first touches it; its keys
     * must stay equal to the tags tested in getDataBinder.
     */
    private static class LayoutTagMap {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(7);

        static {
            tagToLayoutId.put("layout/activity_login_email_re_sign_layout_0", R.layout.activity_login_email_re_sign_layout);
            tagToLayoutId.put("layout/activity_login_main_layout_0", R.layout.activity_login_main_layout);
            tagToLayoutId.put("layout/activity_register_login_layout_0", R.layout.activity_register_login_layout);
            tagToLayoutId.put("layout/activity_single_login_layout_0", R.layout.activity_single_login_layout);
            tagToLayoutId.put("layout/dialog_login_third_layout_0", R.layout.dialog_login_third_layout);
            tagToLayoutId.put("layout/login_email_login_fragment_layout_0", R.layout.login_email_login_fragment_layout);
            tagToLayoutId.put("layout/login_main_login_fragment_layout_0", R.layout.login_main_login_fragment_layout);
        }
    }
}
