/*
 * Maps this module's layouts to their binding classes for Android data binding. One table turns a
 * layout resource id into a small local number. A switch on that number then checks the root
 * view's tag and builds the matching binding. A second table, held in a nested class, turns a tag
 * string back into its layout id. Both tables list the same seven layouts, so a new layout needs
 * an entry in each, a new local number and a new switch case.
 */
package cn.norvavio.pdf.user;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.user.binding.AboutBinding;
import cn.norvavio.pdf.user.binding.AccountSettingInfoBinding;
import cn.norvavio.pdf.user.binding.ClearUserInfoBinding;
import cn.norvavio.pdf.user.binding.ConverterMineBinding;
import cn.norvavio.pdf.user.binding.HomeAboutBackProblemBinding;
import cn.norvavio.pdf.user.binding.SubscriptionPageBinding;
import cn.norvavio.pdf.user.binding.UserInfoBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers run from 1 to 7. 0 is left unused because SparseIntArray.get returns 0 for a
     * key it does not hold, and getDataBinder reads 0 as "not one of these layouts".
     */
    private static final int LAYOUT_ACTIVITYACCOUNTSETTINGINFOLAYOUT = 1;
    private static final int LAYOUT_ACTIVITYCLEARUSERINFOLAYOUT = 2;
    private static final int LAYOUT_ACTIVITYHOMEABOUT = 3;
    private static final int LAYOUT_ACTIVITYHOMEABOUTBACKPROBLEM = 4;
    private static final int LAYOUT_ACTIVITYMYSUBSCRIPTIONLAYOUT = 5;
    private static final int LAYOUT_ACTIVITYUSERINFOLAYOUT = 6;
    private static final int LAYOUT_FRAGMENTCONVERTERMINELAYOUT = 7;
    /**
     * Keyed by R.layout id and valued by the local numbers above, sized for the seven entries put
     * in the static block.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);
    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_setting_info_layout, LAYOUT_ACTIVITYACCOUNTSETTINGINFOLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_clear_user_info_layout, LAYOUT_ACTIVITYCLEARUSERINFOLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_about, LAYOUT_ACTIVITYHOMEABOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_about_back_problem, LAYOUT_ACTIVITYHOMEABOUTBACKPROBLEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_subscription_layout, LAYOUT_ACTIVITYMYSUBSCRIPTIONLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info_layout, LAYOUT_ACTIVITYUSERINFOLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_converter_mine_layout, LAYOUT_FRAGMENTCONVERTERMINELAYOUT);
    }
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The login and pay mappers are collected by the app's mapper, by name, when they are in
        // the build.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // A new list holding new mapper instances is built on each call.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        return result;
    }

    /** This module's bindings take their one variable by type, not by id. */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.activity_home_about gives 3, and the switch turns that into an
        // AboutBinding. A layout id not in the table gives 0 and falls through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag must be the "layout/<name>_0" string the switch compares against. A view
            // with no tag at all fails here at once instead of returning null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYACCOUNTSETTINGINFOLAYOUT: {
                    // A tag naming a different layout means the view does not match the layout id,
                    // so each case throws instead of building a binding on the wrong hierarchy.
                    if ("layout/activity_account_setting_info_layout_0".equals(tag)) {
                        return new AccountSettingInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_account_setting_info_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCLEARUSERINFOLAYOUT: {
                    if ("layout/activity_clear_user_info_layout_0".equals(tag)) {
                        return new ClearUserInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_clear_user_info_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYHOMEABOUT: {
                    if ("layout/activity_home_about_0".equals(tag)) {
                        return new AboutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home_about is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYHOMEABOUTBACKPROBLEM: {
                    if ("layout/activity_home_about_back_problem_0".equals(tag)) {
                        return new HomeAboutBackProblemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home_about_back_problem is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMYSUBSCRIPTIONLAYOUT: {
                    if ("layout/activity_my_subscription_layout_0".equals(tag)) {
                        return new SubscriptionPageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_my_subscription_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYUSERINFOLAYOUT: {
                    if ("layout/activity_user_info_layout_0".equals(tag)) {
                        return new UserInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_user_info_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCONVERTERMINELAYOUT: {
                    if ("layout/fragment_converter_mine_layout_0".equals(tag)) {
                        return new ConverterMineBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_converter_mine_layout is invalid. Received: " + tag);
                }
            }
        }
        // Reached for any layout id outside the table.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array yields null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked, and only when the layout is in the table.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // No case is listed, so for any known layout whose first view has a tag this method
            // still returns null.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }
    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both map to 0, the same "none" value the layout lookup
        // uses.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * The map lives in its own holder class, so it is filled only when getLayoutId first touches
     * it. Java runs a class's static block on first use.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

        static {
            // Keys match the tags getDataBinder checks, so
            // getLayoutId("layout/activity_home_about_0") returns R.layout.activity_home_about.
            sKeys.put("layout/activity_account_setting_info_layout_0", R.layout.activity_account_setting_info_layout);
            sKeys.put("layout/activity_clear_user_info_layout_0", R.layout.activity_clear_user_info_layout);
            sKeys.put("layout/activity_home_about_0", R.layout.activity_home_about);
            sKeys.put("layout/activity_home_about_back_problem_0", R.layout.activity_home_about_back_problem);
            sKeys.put("layout/activity_my_subscription_layout_0", R.layout.activity_my_subscription_layout);
            sKeys.put("layout/activity_user_info_layout_0", R.layout.activity_user_info_layout);
            sKeys.put("layout/fragment_converter_mine_layout_0", R.layout.fragment_converter_mine_layout);
        }
    }
}
