/*
 * Maps this module's twenty-six data-binding layouts to their generated binding classes, and maps
 * root-view tag strings back to layout ids. A static SparseIntArray turns each R.layout id into a
 * local constant from 1 to 26. getDataBinder switches on that constant, checks the view's tag
 * against the one expected string, and builds the binding. getLayoutId does the reverse through
 * the TagLookup map. collectDependencies returns mappers for other modules, so ids this class does
 * not hold can be resolved there. All tables are static, filled once when their class is
 * initialized, and only read afterwards.
 */
package cn.norvavio.pdf.viewer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.binding.AnnotationPopupBindingImpl;
import cn.norvavio.pdf.viewer.binding.AnnotationReplyBinding;
import cn.norvavio.pdf.viewer.binding.ColorPickerBindingImpl;
import cn.norvavio.pdf.viewer.binding.FontSizeBindingImpl;
import cn.norvavio.pdf.viewer.binding.CheckMarkBindingImpl;
import cn.norvavio.pdf.viewer.binding.OutlineDrawerBindingImpl;
import cn.norvavio.pdf.viewer.binding.PasswordDialogBindingImpl;
import cn.norvavio.pdf.viewer.binding.PdfAnnotationFragmentBinding;
import cn.norvavio.pdf.viewer.binding.PdfAnnotationInfoDialogBinding;
import cn.norvavio.pdf.viewer.binding.PdfAnnotationInfoEditDialogBinding;
import cn.norvavio.pdf.viewer.binding.PdfAnnotationLineItemBinding;
import cn.norvavio.pdf.viewer.binding.PdfAnnotationListFilterBinding;
import cn.norvavio.pdf.viewer.binding.PdfAnnotationListFragmentBinding;
import cn.norvavio.pdf.viewer.binding.PdfAnnotationListItemBinding;
import cn.norvavio.pdf.viewer.binding.PdfAnnotationListReplyEditBinding;
import cn.norvavio.pdf.viewer.binding.PdfPopMenuColorChoiceBinding;
import cn.norvavio.pdf.viewer.binding.PdfReaderFloatingDialogListLayoutBinding;
import cn.norvavio.pdf.viewer.binding.PdfReaderOutlineBookmarkItemLayoutBinding;
import cn.norvavio.pdf.viewer.binding.PdfSaveAsLayoutFragmentBinding;
import cn.norvavio.pdf.viewer.binding.PdfSaveAsProgressLayoutDialogBinding;
import cn.norvavio.pdf.viewer.binding.PdfSetPasswordFragmentBinding2;
import cn.norvavio.pdf.viewer.binding.PdfSettingPasswordLayoutBinding2;
import cn.norvavio.pdf.viewer.binding.PdfShellContentBindingImpl;
import cn.norvavio.pdf.viewer.binding.SingleViewBindingImpl;
import cn.norvavio.pdf.viewer.binding.StrokeBindingImpl;
import cn.norvavio.pdf.viewer.binding.CloseButtonBinding;
import cn.norvavio.pdf.share.databinding.LayoutTableMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every layout appears in four places that must agree: a LAYOUT_ constant, a put in the static
 * block, a case in the single-view getDataBinder, and a key in TagLookup. Adding or renaming a
 * layout in only some of them makes lookups return null or 0, or throw.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps R.layout ids to the local constants below, and its capacity of 26 equals the number of
   * puts. Calling get on an absent key returns 0, which is how getDataBinder detects a layout that
   * is not one of this module's.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

  /**
   * Local ids start at 1, not 0, because 0 is what SparseIntArray.get returns for a missing key. A
   * layout given 0 would look unknown, and getDataBinder would skip it. Values must stay unique,
   * since each one selects exactly one switch case.
   */
  private static final int LAYOUT_DECRYPTDIALOGLAYOUT = 1;

  private static final int LAYOUT_PDFANNOTATIONCOLORITEM = 2;

  private static final int LAYOUT_PDFANNOTATIONDIVIDEITEM = 3;

  private static final int LAYOUT_PDFANNOTATIONFONTITEM = 4;

  private static final int LAYOUT_PDFANNOTATIONFRAGMENT = 5;

  private static final int LAYOUT_PDFANNOTATIONINFODIALOG = 6;

  private static final int LAYOUT_PDFANNOTATIONINFOEDITDIALOG = 7;

  private static final int LAYOUT_PDFANNOTATIONLINEITEM = 8;

  private static final int LAYOUT_PDFANNOTATIONLISTFILTER = 9;

  private static final int LAYOUT_PDFANNOTATIONLISTFRAGMENT = 10;

  private static final int LAYOUT_PDFANNOTATIONLISTITEM = 11;

  private static final int LAYOUT_PDFANNOTATIONLISTREPLYEDIT = 12;

  private static final int LAYOUT_PDFANNOTATIONLISTREPLYITEM = 13;

  private static final int LAYOUT_PDFANNOTATIONLISTTEXTEDIT = 14;

  private static final int LAYOUT_PDFANNOTATIONMENUCOLORCHOICE = 15;

  private static final int LAYOUT_PDFANNOTATIONMENUINKSTROKEWIDTHCHOICE = 16;

  private static final int LAYOUT_PDFEDITORMAINLAYOUT = 17;

  private static final int LAYOUT_PDFOUTLINEFRAGMENT = 18;

  private static final int LAYOUT_PDFPOPMENUCOLORCHOICE = 19;

  private static final int LAYOUT_PDFREADERFLOATINGDIALOGLISTLAYOUT = 20;

  private static final int LAYOUT_PDFREADEROUTLINEBOOKMARKITEMLAYOUT = 21;

  private static final int LAYOUT_PDFSAVEASLAYOUTFRAGMENT = 22;

  private static final int LAYOUT_PDFSAVEASPROGRESSLAYOUTDIALOG = 23;

  private static final int LAYOUT_PDFSETPASSWORDFRAGMENT = 24;

  private static final int LAYOUT_PDFSETTINGPASSWORDLAYOUT = 25;

  private static final int LAYOUT_PDFTOOLBARRECOVERYLAYOUT = 26;

  static {
    // Runs once during class initialization, before any lookup can read the table. The order of
    // the puts does not matter; only the pairing of resource id and local constant does.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.decrypt_dialog_layout, LAYOUT_DECRYPTDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_color_item, LAYOUT_PDFANNOTATIONCOLORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_divide_item, LAYOUT_PDFANNOTATIONDIVIDEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_font_item, LAYOUT_PDFANNOTATIONFONTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_fragment, LAYOUT_PDFANNOTATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_info_dialog, LAYOUT_PDFANNOTATIONINFODIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_info_edit_dialog, LAYOUT_PDFANNOTATIONINFOEDITDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_line_item, LAYOUT_PDFANNOTATIONLINEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_list_filter, LAYOUT_PDFANNOTATIONLISTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_list_fragment, LAYOUT_PDFANNOTATIONLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_list_item, LAYOUT_PDFANNOTATIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_list_reply_edit, LAYOUT_PDFANNOTATIONLISTREPLYEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_list_reply_item, LAYOUT_PDFANNOTATIONLISTREPLYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_list_text_edit, LAYOUT_PDFANNOTATIONLISTTEXTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_menu_color_choice, LAYOUT_PDFANNOTATIONMENUCOLORCHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_menu_ink_stroke_width_choice, LAYOUT_PDFANNOTATIONMENUINKSTROKEWIDTHCHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_editor_main_layout, LAYOUT_PDFEDITORMAINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_outline_fragment, LAYOUT_PDFOUTLINEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_pop_menu_color_choice, LAYOUT_PDFPOPMENUCOLORCHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_reader_floating_dialog_list_layout, LAYOUT_PDFREADERFLOATINGDIALOGLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_reader_outline_bookmark_item_layout, LAYOUT_PDFREADEROUTLINEBOOKMARKITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_save_as_layout_fragment, LAYOUT_PDFSAVEASLAYOUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_save_as_progress_layout_dialog, LAYOUT_PDFSAVEASPROGRESSLAYOUTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_set_password_fragment, LAYOUT_PDFSETPASSWORDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_setting_password_layout, LAYOUT_PDFSETTINGPASSWORDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_toolbar_recovery_layout, LAYOUT_PDFTOOLBARRECOVERYLAYOUT);
  }

  /** The name of a variable id of this module (BR). */
  @Override
  public String convertBrIdToString(int localId) {
    // Delegates to a helper, passing this module's BR class so that localId is resolved against
    // this module's variable ids.
    return LayoutTableMapper.variableName(BR.class, localId);
  }

  /**
   * Builds a new list of fresh mapper instances on every call. The capacity of 7 matches the seven
   * adds, and the base-adapters mapper is added first.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers for the other modules and the base adapters, so their layouts can also be resolved.
    // The app's mapper (com.ixveno.pdf.converter.DataBinderMapperImpl) collects them too.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.norvavio.business.DataBinderMapperImpl());
    result.add(new cn.norvavio.business.editor.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.cloud.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.document.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    return result;
  }

  /**
   * Single-root lookup. It returns null when layoutId is not one of this module's layouts, and it
   * throws when the layout is known but the view has no tag or the wrong tag. Example:
   * R.layout.pdf_outline_fragment maps to 18, the tag must be "layout/pdf_outline_fragment_0", and
   * the result is a new OutlineDrawerBindingImpl built on that view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId that is not in the table yields 0 here. That fails the next test and falls
    // through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be local, so a layout from another
      // module never triggers the missing-tag exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, compared with equals, so a tag that is not a
      // String simply fails the match. Each string must stay identical to the matching key in
      // TagLookup, or the two directions of lookup disagree.
      switch(localizedLayoutId) {
        case  LAYOUT_DECRYPTDIALOGLAYOUT: {
          if("layout/decrypt_dialog_layout_0".equals(tag)) {
            return new PasswordDialogBindingImpl(component, view);
          }
          // A known layout with the wrong tag throws instead of returning null, so it cannot pass
          // for a layout this mapper does not handle. The message includes the received tag to
          // show what the view actually carried.
          throw new IllegalArgumentException("The tag for decrypt_dialog_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONCOLORITEM: {
          if("layout/pdf_annotation_color_item_0".equals(tag)) {
            return new CheckMarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_color_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONDIVIDEITEM: {
          if("layout/pdf_annotation_divide_item_0".equals(tag)) {
            return new SingleViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_divide_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONFONTITEM: {
          if("layout/pdf_annotation_font_item_0".equals(tag)) {
            return new FontSizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_font_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONFRAGMENT: {
          if("layout/pdf_annotation_fragment_0".equals(tag)) {
            // The class built in each case does not follow the layout name in any fixed pattern;
            // some have an Impl suffix and some, like this one, do not. Each case is the only
            // place that pairs a layout with its binding class.
            return new PdfAnnotationFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONINFODIALOG: {
          if("layout/pdf_annotation_info_dialog_0".equals(tag)) {
            return new PdfAnnotationInfoDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_info_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONINFOEDITDIALOG: {
          if("layout/pdf_annotation_info_edit_dialog_0".equals(tag)) {
            return new PdfAnnotationInfoEditDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_info_edit_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLINEITEM: {
          if("layout/pdf_annotation_line_item_0".equals(tag)) {
            return new PdfAnnotationLineItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_line_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTFILTER: {
          if("layout/pdf_annotation_list_filter_0".equals(tag)) {
            return new PdfAnnotationListFilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTFRAGMENT: {
          if("layout/pdf_annotation_list_fragment_0".equals(tag)) {
            return new PdfAnnotationListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTITEM: {
          if("layout/pdf_annotation_list_item_0".equals(tag)) {
            return new PdfAnnotationListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTREPLYEDIT: {
          if("layout/pdf_annotation_list_reply_edit_0".equals(tag)) {
            return new PdfAnnotationListReplyEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_reply_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTREPLYITEM: {
          if("layout/pdf_annotation_list_reply_item_0".equals(tag)) {
            return new AnnotationReplyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_reply_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTTEXTEDIT: {
          if("layout/pdf_annotation_list_text_edit_0".equals(tag)) {
            return new AnnotationPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_text_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONMENUCOLORCHOICE: {
          if("layout/pdf_annotation_menu_color_choice_0".equals(tag)) {
            return new ColorPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_menu_color_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONMENUINKSTROKEWIDTHCHOICE: {
          if("layout/pdf_annotation_menu_ink_stroke_width_choice_0".equals(tag)) {
            return new StrokeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_menu_ink_stroke_width_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFEDITORMAINLAYOUT: {
          if("layout/pdf_editor_main_layout_0".equals(tag)) {
            // The editor main layout resolves to PdfShellContentBindingImpl. Changing the class
            // here changes what every caller of getDataBinder gets for pdf_editor_main_layout.
            return new PdfShellContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_editor_main_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFOUTLINEFRAGMENT: {
          if("layout/pdf_outline_fragment_0".equals(tag)) {
            return new OutlineDrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_outline_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFPOPMENUCOLORCHOICE: {
          if("layout/pdf_pop_menu_color_choice_0".equals(tag)) {
            return new PdfPopMenuColorChoiceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_pop_menu_color_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFREADERFLOATINGDIALOGLISTLAYOUT: {
          if("layout/pdf_reader_floating_dialog_list_layout_0".equals(tag)) {
            return new PdfReaderFloatingDialogListLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_reader_floating_dialog_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFREADEROUTLINEBOOKMARKITEMLAYOUT: {
          if("layout/pdf_reader_outline_bookmark_item_layout_0".equals(tag)) {
            return new PdfReaderOutlineBookmarkItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_reader_outline_bookmark_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFSAVEASLAYOUTFRAGMENT: {
          if("layout/pdf_save_as_layout_fragment_0".equals(tag)) {
            return new PdfSaveAsLayoutFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_save_as_layout_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFSAVEASPROGRESSLAYOUTDIALOG: {
          if("layout/pdf_save_as_progress_layout_dialog_0".equals(tag)) {
            return new PdfSaveAsProgressLayoutDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_save_as_progress_layout_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFSETPASSWORDFRAGMENT: {
          if("layout/pdf_set_password_fragment_0".equals(tag)) {
            return new PdfSetPasswordFragmentBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_set_password_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFSETTINGPASSWORDLAYOUT: {
          if("layout/pdf_setting_password_layout_0".equals(tag)) {
            return new PdfSettingPasswordLayoutBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_setting_password_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFTOOLBARRECOVERYLAYOUT: {
          if("layout/pdf_toolbar_recovery_layout_0".equals(tag)) {
            // This is the highest local id, 26. A new layout would take 27 and would need a case
            // here, a put in the static block, a constant, and a TagLookup key.
            return new CloseButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_toolbar_recovery_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local id is 0, that is, when the layout is not in this module. Every
    // local id from 1 to 26 has a case that either returns a binding or throws.
    return null;
  }

  // No multi-view layouts here: only the tag of the first view is validated.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a local layout, the first view must still carry a tag or this throws. A tagged view
    // still ends at return null, because no case builds a binding here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the static block: it turns a tag string into an R.layout id. A null tag, or any tag
   * not listed, returns 0. For example, "layout/pdf_outline_fragment_0" gives
   * R.layout.pdf_outline_fragment, while "layout/pdf_outline_fragment_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = TagLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null check, so an unlisted tag returns 0 rather than
    // failing on unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * A nested holder class, so the tag map is built the first time getLayoutId touches it rather
   * than when the outer class loads, because Java initializes each class separately on first use.
   */
  private static class TagLookup {
    /**
     * Capacity 26 matches the entry count. Keys must equal the tag literals in getDataBinder
     * exactly, and each value is an R.layout id that is also a key in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

    static {
      // Each key is the layout's tag string, and each value is the resource id that getDataBinder
      // expects for that same tag. A duplicate key would silently replace the earlier entry in the
      // HashMap.
      sKeys.put("layout/decrypt_dialog_layout_0", R.layout.decrypt_dialog_layout);
      sKeys.put("layout/pdf_annotation_color_item_0", R.layout.pdf_annotation_color_item);
      sKeys.put("layout/pdf_annotation_divide_item_0", R.layout.pdf_annotation_divide_item);
      sKeys.put("layout/pdf_annotation_font_item_0", R.layout.pdf_annotation_font_item);
      sKeys.put("layout/pdf_annotation_fragment_0", R.layout.pdf_annotation_fragment);
      sKeys.put("layout/pdf_annotation_info_dialog_0", R.layout.pdf_annotation_info_dialog);
      sKeys.put("layout/pdf_annotation_info_edit_dialog_0", R.layout.pdf_annotation_info_edit_dialog);
      sKeys.put("layout/pdf_annotation_line_item_0", R.layout.pdf_annotation_line_item);
      sKeys.put("layout/pdf_annotation_list_filter_0", R.layout.pdf_annotation_list_filter);
      sKeys.put("layout/pdf_annotation_list_fragment_0", R.layout.pdf_annotation_list_fragment);
      sKeys.put("layout/pdf_annotation_list_item_0", R.layout.pdf_annotation_list_item);
      sKeys.put("layout/pdf_annotation_list_reply_edit_0", R.layout.pdf_annotation_list_reply_edit);
      sKeys.put("layout/pdf_annotation_list_reply_item_0", R.layout.pdf_annotation_list_reply_item);
      sKeys.put("layout/pdf_annotation_list_text_edit_0", R.layout.pdf_annotation_list_text_edit);
      sKeys.put("layout/pdf_annotation_menu_color_choice_0", R.layout.pdf_annotation_menu_color_choice);
      sKeys.put("layout/pdf_annotation_menu_ink_stroke_width_choice_0", R.layout.pdf_annotation_menu_ink_stroke_width_choice);
      sKeys.put("layout/pdf_editor_main_layout_0", R.layout.pdf_editor_main_layout);
      sKeys.put("layout/pdf_outline_fragment_0", R.layout.pdf_outline_fragment);
      sKeys.put("layout/pdf_pop_menu_color_choice_0", R.layout.pdf_pop_menu_color_choice);
      sKeys.put("layout/pdf_reader_floating_dialog_list_layout_0", R.layout.pdf_reader_floating_dialog_list_layout);
      sKeys.put("layout/pdf_reader_outline_bookmark_item_layout_0", R.layout.pdf_reader_outline_bookmark_item_layout);
      sKeys.put("layout/pdf_save_as_layout_fragment_0", R.layout.pdf_save_as_layout_fragment);
      sKeys.put("layout/pdf_save_as_progress_layout_dialog_0", R.layout.pdf_save_as_progress_layout_dialog);
      sKeys.put("layout/pdf_set_password_fragment_0", R.layout.pdf_set_password_fragment);
      sKeys.put("layout/pdf_setting_password_layout_0", R.layout.pdf_setting_password_layout);
      sKeys.put("layout/pdf_toolbar_recovery_layout_0", R.layout.pdf_toolbar_recovery_layout);
    }
  }
}
