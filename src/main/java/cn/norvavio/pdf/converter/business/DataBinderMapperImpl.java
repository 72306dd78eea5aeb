/*
 * Connects three dialog layouts to their generated binding classes. The layoutIds table turns a
 * layout resource id into a local index from 1 to 3. getDataBinder switches on that index and
 * builds the matching binding only if the root view's tag is the expected "layout/..._0" string.
 * getLayoutId does the reverse lookup, from tag to resource id, through InnerLayoutIdLookup.
 * convertBrIdToString names binding variable ids through InnerBrLookup. collectDependencies hands
 * back the mappers of two other modules, so those layouts are looked up there.
 */
package cn.norvavio.pdf.converter.business;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.converter.business.databinding.PrivacyDialogBinding;
import cn.norvavio.pdf.converter.business.databinding.SettingsDialogBinding;
import cn.norvavio.pdf.converter.business.databinding.DialogBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so 0 means the layout is not one of these
   * three dialogs.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(R.layout.ads_gdpr_dialog, 1);
    layoutIds.put(R.layout.ads_gdpr_privacy_dialog, 2);
    layoutIds.put(R.layout.ads_gdpr_settings_dialog, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, a layout id from another module gives 0, which skips the switch and returns
    // null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is set on the root of every binding-enabled layout, and the string check below
      // relies on it.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/ads_gdpr_dialog_0".equals(tag)) {
            return new DialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ads_gdpr_dialog is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/ads_gdpr_privacy_dialog_0".equals(tag)) {
            return new PrivacyDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ads_gdpr_privacy_dialog is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/ads_gdpr_settings_dialog_0".equals(tag)) {
            return new SettingsDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ads_gdpr_settings_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Handles layouts with several roots. None of the three layouts here is registered on this path,
   * so after the tag check it returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag that is not in the table gives 0, the same "unknown" value that layoutIds uses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0, 1 and 2 give null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "vm");
      sKeys.put(2, "share");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/ads_gdpr_dialog_0", R.layout.ads_gdpr_dialog);
      sKeys.put("layout/ads_gdpr_privacy_dialog_0", R.layout.ads_gdpr_privacy_dialog);
      sKeys.put("layout/ads_gdpr_settings_dialog_0", R.layout.ads_gdpr_settings_dialog);
    }
  }
}
