/*
 * Turns an Android layout resource id plus its inflated root view into the matching
 * ViewDataBinding, and turns a layout tag string back into a resource id. getDataBinder maps the
 * R.layout id through INTERNAL_LAYOUT_ID_LOOKUP to an internal number from 1 to 63. It then picks
 * one of two switch methods by (number - 1) / 50, and there the view's tag must equal
 * "layout/<name>_0" before the binding is constructed. getLayoutId goes the other way through the
 * string map in InnerLayoutIdLookup, and collectDependencies lists four further mappers. Both
 * lookup tables are static, filled once at class initialization and only read afterwards.
 */
package cn.norvavio.pdf.document;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.binding.LabelManagementBindingImpl;
import cn.norvavio.pdf.document.binding.LabelItemBindingImpl;
import cn.norvavio.pdf.document.binding.EmptyRecyclerBindingImpl;
import cn.norvavio.pdf.document.binding.SplitTextBindingImpl;
import cn.norvavio.pdf.document.binding.LabelFooterBindingImpl;
import cn.norvavio.pdf.document.binding.ActivityLabelModifyBinding;
import cn.norvavio.pdf.document.binding.CloudDocumentTypeFolderBinding;
import cn.norvavio.pdf.document.binding.FragmentHomeBinding;
import cn.norvavio.pdf.document.binding.PdfDocumentTypeGraySeparatorBinding;
import cn.norvavio.pdf.document.binding.ActivityEditorAllDocumentItemBinding;
import cn.norvavio.pdf.document.binding.RadarFolderHeaderBinding;
import cn.norvavio.pdf.document.binding.ActivityLabelResultBinding2;
import cn.norvavio.pdf.document.binding.CloudFolderItemBinding;
import cn.norvavio.pdf.document.binding.FragmentToolCloudUnsignBinding;
import cn.norvavio.pdf.document.binding.EditorAllDocumentBinding;
import cn.norvavio.pdf.document.binding.SearchListBinding;
import cn.norvavio.pdf.document.binding.CloudListItemBinding;
import cn.norvavio.pdf.document.binding.FragmentToolLocalPermissionBinding;
import cn.norvavio.pdf.document.binding.PdfDocumentTypePdfFileBinding;
import cn.norvavio.pdf.document.binding.ActivityFavoriteAndLabelsBinding;
import cn.norvavio.pdf.document.binding.ActivityFileSearchBinding;
import cn.norvavio.pdf.document.binding.ActivityPhoneDocumentBinding;
import cn.norvavio.pdf.document.binding.CloudPdfFileBinding;
import cn.norvavio.pdf.document.binding.GoogleItemFileBinding;
import cn.norvavio.pdf.document.binding.PdfDocumentTypeRadarBinding;
import cn.norvavio.pdf.document.binding.ActivityLabelChooseBinding;
import cn.norvavio.pdf.document.binding.ActivityRecentStarredBinding;
import cn.norvavio.pdf.document.binding.DialogExternalBackupBinding;
import cn.norvavio.pdf.document.binding.ItemAndroid11Binding;
import cn.norvavio.pdf.document.binding.PdfDocumentTypeUnknownBinding;
import cn.norvavio.pdf.document.binding.ActivityLabelEmptyBinding;
import cn.norvavio.pdf.document.binding.ActivityRecentlyBinding;
import cn.norvavio.pdf.document.binding.DialogExternalBackupTipBinding;
import cn.norvavio.pdf.document.binding.ItemDocumentTimeBinding;
import cn.norvavio.pdf.document.binding.PdfFragmentSavePathBinding;
import cn.norvavio.pdf.document.binding.ActivityLabelFilterBinding;
import cn.norvavio.pdf.document.binding.ActivitySaveRootdirBinding;
import cn.norvavio.pdf.document.binding.DialogExternalCheckPermissionBinding;
import cn.norvavio.pdf.document.binding.EmptyStateBindingImpl;
import cn.norvavio.pdf.document.binding.LoginTipBindingImpl;
import cn.norvavio.pdf.document.binding.ConfirmBindingImpl;
import cn.norvavio.pdf.document.binding.LoadProgressBindingImpl;
import cn.norvavio.pdf.document.binding.DialogPdfConverterBinding;
import cn.norvavio.pdf.document.binding.ItemGoogleDriveEmptyBinding;
import cn.norvavio.pdf.document.binding.PdfSavePathTitleItemBinding;
import cn.norvavio.pdf.document.binding.EmptyListBindingImpl;
import cn.norvavio.pdf.document.binding.SendDocumentBindingImpl;
import cn.norvavio.pdf.document.binding.TitleRecycleBindingImpl;
import cn.norvavio.pdf.document.binding.ProgressBindingImpl;
import cn.norvavio.pdf.document.binding.AuthorizeBindingImpl;
import cn.norvavio.pdf.document.binding.IconLabelBindingImpl;
import cn.norvavio.pdf.document.binding.ActivitySettingBinding;
import cn.norvavio.pdf.document.binding.DialogShareItemBinding;
import cn.norvavio.pdf.document.binding.PdfDocumentAdItemBinding;
import cn.norvavio.pdf.document.binding.ShareActionBinding;
import cn.norvavio.pdf.document.binding.ActivityLabelManagementBottomBinding;
import cn.norvavio.pdf.document.binding.ActivitySubRecentlyBinding;
import cn.norvavio.pdf.document.binding.DialogShareLoadingBinding;
import cn.norvavio.pdf.document.binding.PdfDocumentTypeDirectoryBinding;
import cn.norvavio.pdf.document.binding.ActivityLabelManagementItemBinding;
import cn.norvavio.pdf.document.binding.ActivityToolDocumentBinding;
import cn.norvavio.pdf.document.binding.FragmentCloudDocumentBinding;
import cn.norvavio.pdf.document.binding.PdfDocumentTypeGrayNonPromptBinding;
import cn.norvavio.pdf.share.databinding.LayoutTableMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper base. Its five overridden methods are the entry points;
 * everything else is a private helper or a private table that those methods read.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Builds the binding for internal numbers 1 to 50, which getDataBinder routes here because
   * (number - 1) / 50 is 0 for them; for example, 50 gives 49 / 50 = 0. Each case checks the tag
   * and then either returns a new binding built from the given component and view or throws
   * IllegalArgumentException. A view whose root tag names some other layout therefore never
   * receives a binding of this case's class.
   */
  private final ViewDataBinding createBindingForGroupOne(DataBindingComponent component,
      android.view.View view, int internalId, Object tag) {
    // The switch relies on the private LAYOUT_ constants because case labels must be compile-time
    // constants. The internal number, not the R.layout id, is what selects the case.
    switch(internalId) {
      case  LAYOUT_ACTIVITYALLDOCUMENTLAYOUT: {
        // The string literal is the receiver of equals, so a tag that is not a String, or a String
        // with another name or a suffix other than _0, fails the test and falls through to the
        // throw. The caller has already rejected a null tag before this method runs.
        if ("layout/activity_all_document_layout_0".equals(tag)) {
          // On a match, activity_all_document_layout pairs with LabelFooterBindingImpl. The
          // constructor receives the same component and view that getDataBinder was given.
          return new LabelFooterBindingImpl(component, view);
        }
        // The message names the expected layout and echoes the tag it received. For example, a
        // view tagged "layout/fragment_home_0" arriving under number 1 shows that value, which
        // reveals that the view was inflated from a different layout than the id passed in.
        throw new IllegalArgumentException("The tag for activity_all_document_layout is invalid. Received: " + tag);
      }
      // Cases run in the same ascending order as the constants, from 1 upward, so it is easy to
      // check that every number from 1 to 50 has one. The order has no effect on the result.
      case  LAYOUT_ACTIVITYEDITORALLDOCUMENTITEMLAYOUT: {
        if ("layout/activity_editor_all_document_item_layout_0".equals(tag)) {
          return new ActivityEditorAllDocumentItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_editor_all_document_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITORALLDOCUMENTLAYOUT: {
        if ("layout/activity_editor_all_document_layout_0".equals(tag)) {
          return new EditorAllDocumentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_editor_all_document_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFAVORITEANDLABELSLAYOUT: {
        if ("layout/activity_favorite_and_labels_layout_0".equals(tag)) {
          return new ActivityFavoriteAndLabelsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_favorite_and_labels_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFILESEARCHLAYOUT: {
        if ("layout/activity_file_search_layout_0".equals(tag)) {
          return new ActivityFileSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_file_search_layout is invalid. Received: " + tag);
      }
      // Layouts without a _layout suffix follow the same rule: the expected tag is the resource
      // name with "layout/" in front and "_0" behind, here "layout/activity_label_choose_0".
      case  LAYOUT_ACTIVITYLABELCHOOSE: {
        if ("layout/activity_label_choose_0".equals(tag)) {
          return new ActivityLabelChooseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_choose is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELEMPTYLAYOUT: {
        if ("layout/activity_label_empty_layout_0".equals(tag)) {
          return new ActivityLabelEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_empty_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELFILTER: {
        if ("layout/activity_label_filter_0".equals(tag)) {
          return new ActivityLabelFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELFILTERBOTTOMLAYOUT: {
        if ("layout/activity_label_filter_bottom_layout_0".equals(tag)) {
          return new ConfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_filter_bottom_layout is invalid. Received: " + tag);
      }
      // Number 10: a view tagged "layout/activity_label_main_0" gets an EmptyListBindingImpl. The
      // class is fixed by this case; it is not derived from the tag text.
      case  LAYOUT_ACTIVITYLABELMAIN: {
        if ("layout/activity_label_main_0".equals(tag)) {
          return new EmptyListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELMAINITEM: {
        if ("layout/activity_label_main_item_0".equals(tag)) {
          return new IconLabelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_main_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELMANAGEMENTBOTTOMLAYOUT: {
        if ("layout/activity_label_management_bottom_layout_0".equals(tag)) {
          return new ActivityLabelManagementBottomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_management_bottom_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELMANAGEMENTITEMLAYOUT: {
        if ("layout/activity_label_management_item_layout_0".equals(tag)) {
          return new ActivityLabelManagementItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_management_item_layout is invalid. Received: " + tag);
      }
      // Number 14 arrives here through (14 - 1) / 50 = 0. It only does so because
      // INTERNAL_LAYOUT_ID_LOOKUP maps the activity_label_management_layout resource id to 14, so
      // the constant, the table entry and this case must agree.
      case  LAYOUT_ACTIVITYLABELMANAGEMENTLAYOUT: {
        if ("layout/activity_label_management_layout_0".equals(tag)) {
          return new LabelManagementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_management_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELMODIFY: {
        if ("layout/activity_label_modify_0".equals(tag)) {
          return new ActivityLabelModifyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_modify is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELRESULT: {
        if ("layout/activity_label_result_0".equals(tag)) {
          return new ActivityLabelResultBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPDFFILECLOUDSEARCHLAYOUT: {
        if ("layout/activity_pdf_file_cloud_search_layout_0".equals(tag)) {
          return new SearchListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pdf_file_cloud_search_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPHONEDOCUMENTLAYOUT: {
        if ("layout/activity_phone_document_layout_0".equals(tag)) {
          return new ActivityPhoneDocumentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_phone_document_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECENTSTARREDLAYOUT: {
        if ("layout/activity_recent_starred_layout_0".equals(tag)) {
          return new ActivityRecentStarredBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recent_starred_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECENTLYLAYOUT: {
        if ("layout/activity_recently_layout_0".equals(tag)) {
          return new ActivityRecentlyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recently_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSAVEROOTDIR: {
        if ("layout/activity_save_rootdir_0".equals(tag)) {
          return new ActivitySaveRootdirBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_save_rootdir is invalid. Received: " + tag);
      }
      // Number 22 reaches this case because (22 - 1) / 50 = 0. A matching tag returns a
      // LoadProgressBindingImpl; any other tag throws without constructing anything.
      case  LAYOUT_ACTIVITYSELECTORJUMPLAYOUT: {
        if ("layout/activity_selector_jump_layout_0".equals(tag)) {
          return new LoadProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_selector_jump_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSENDDOCUMENTLAYOUT: {
        if ("layout/activity_send_document_layout_0".equals(tag)) {
          return new SendDocumentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_send_document_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGLAYOUT: {
        if ("layout/activity_setting_layout_0".equals(tag)) {
          return new ActivitySettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSUBRECENTLYLAYOUT: {
        if ("layout/activity_sub_recently_layout_0".equals(tag)) {
          return new ActivitySubRecentlyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sub_recently_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTOOLDOCUMENTLAYOUT: {
        if ("layout/activity_tool_document_layout_0".equals(tag)) {
          return new ActivityToolDocumentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tool_document_layout is invalid. Received: " + tag);
      }
      // Number 27 is the first of the cloud_ layouts. Like every case it needs the exact resource
      // name, so "layout/cloud_document_type_file_0" is accepted while
      // "layout/cloud_document_type_file_1" falls through to the throw.
      case  LAYOUT_CLOUDDOCUMENTTYPEFILE: {
        if ("layout/cloud_document_type_file_0".equals(tag)) {
          return new LabelItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cloud_document_type_file is invalid. Received: " + tag);
      }
      case  LAYOUT_CLOUDDOCUMENTTYPEFOLDER: {
        if ("layout/cloud_document_type_folder_0".equals(tag)) {
          return new CloudDocumentTypeFolderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cloud_document_type_folder is invalid. Received: " + tag);
      }
      case  LAYOUT_CLOUDFOLDERITEM: {
        if ("layout/cloud_folder_item_0".equals(tag)) {
          return new CloudFolderItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cloud_folder_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CLOUDLISTITEMLAYOUT: {
        if ("layout/cloud_list_item_layout_0".equals(tag)) {
          return new CloudListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cloud_list_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CLOUDPDFFILE: {
        if ("layout/cloud_pdf_file_0".equals(tag)) {
          return new CloudPdfFileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cloud_pdf_file is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEXTERNALBACKUPLAYOUT: {
        if ("layout/dialog_external_backup_layout_0".equals(tag)) {
          return new DialogExternalBackupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_external_backup_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEXTERNALBACKUPTIPLAYOUT: {
        if ("layout/dialog_external_backup_tip_layout_0".equals(tag)) {
          return new DialogExternalBackupTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_external_backup_tip_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEXTERNALCHECKPERMISSION: {
        if ("layout/dialog_external_check_permission_0".equals(tag)) {
          return new DialogExternalCheckPermissionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_external_check_permission is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPDFCONVERTER: {
        if ("layout/dialog_pdf_converter_0".equals(tag)) {
          return new DialogPdfConverterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pdf_converter is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSHARELAYOUT: {
        if ("layout/dialog_share_layout_0".equals(tag)) {
          return new TitleRecycleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSHARELAYOUTITEM: {
        if ("layout/dialog_share_layout_item_0".equals(tag)) {
          return new DialogShareItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share_layout_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSHARELOADINGLAYOUT: {
        if ("layout/dialog_share_loading_layout_0".equals(tag)) {
          return new DialogShareLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share_loading_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLOUDDOCUMENTLAYOUT: {
        if ("layout/fragment_cloud_document_layout_0".equals(tag)) {
          return new FragmentCloudDocumentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cloud_document_layout is invalid. Received: " + tag);
      }
      // Number 40: on a match an EmptyRecyclerBindingImpl is returned. On a mismatch nothing is
      // constructed, so the view is left untouched before the exception propagates.
      case  LAYOUT_FRAGMENTFAVORITEDOCUMENTLAYOUT: {
        if ("layout/fragment_favorite_document_layout_0".equals(tag)) {
          return new EmptyRecyclerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_favorite_document_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTOOLCLOUDUNSIGNLAYOUT: {
        if ("layout/fragment_tool_cloud_unsign_layout_0".equals(tag)) {
          return new FragmentToolCloudUnsignBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tool_cloud_unsign_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTOOLLOCALPERMISSION: {
        if ("layout/fragment_tool_local_permission_0".equals(tag)) {
          return new FragmentToolLocalPermissionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tool_local_permission is invalid. Received: " + tag);
      }
      case  LAYOUT_GOOGLEITEMFILELAYOUT: {
        if ("layout/google_item_file_layout_0".equals(tag)) {
          return new GoogleItemFileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for google_item_file_layout is invalid. Received: " + tag);
      }
      // The tag keeps the digits of the resource name, "layout/item_android_11_layout_0", and the
      // whole string must match, including the trailing _0.
      case  LAYOUT_ITEMANDROID11LAYOUT: {
        if ("layout/item_android_11_layout_0".equals(tag)) {
          return new ItemAndroid11Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_android_11_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDOCUMENTTIMELAYOUT: {
        if ("layout/item_document_time_layout_0".equals(tag)) {
          return new ItemDocumentTimeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_document_time_layout is invalid. Received: " + tag);
      }
      // Number 47. The tag test is case-sensitive, since String.equals compares the characters
      // exactly.
      case  LAYOUT_ITEMEMPTYLAYOUT: {
        if ("layout/item_empty_layout_0".equals(tag)) {
          return new EmptyStateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_empty_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGOOGLEDRIVEEMPTYLAYOUT: {
        if ("layout/item_google_drive_empty_layout_0".equals(tag)) {
          return new ItemGoogleDriveEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_google_drive_empty_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGOOGLEDRIVELOADLAYOUT: {
        if ("layout/item_google_drive_load_layout_0".equals(tag)) {
          return new ProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_google_drive_load_layout is invalid. Received: " + tag);
      }
      // Number 50 is the last one in this group: (50 - 1) / 50 = 0, while 51 already gives 1 and
      // goes to createBindingForGroupTwo.
      case  LAYOUT_PDFDOCUMENTADITEM: {
        if ("layout/pdf_document_ad_item_0".equals(tag)) {
          return new PdfDocumentAdItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_ad_item is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches none of the cases above. getDataBinder sends only the
    // numbers 1 to 50 here, and each of them has a case, so that path never ends on this line.
    return null;
  }

  /**
   * Builds the binding for internal numbers 51 to 63, those for which (number - 1) / 50 is 1; for
   * 63 that is 62 / 50 = 1. The cases follow the same check-then-construct pattern as in group
   * one.
   */
  private final ViewDataBinding createBindingForGroupTwo(DataBindingComponent component,
      android.view.View view, int internalId, Object tag) {
    switch(internalId) {
      // Number 51 is the first in this group: (51 - 1) / 50 = 1.
      case  LAYOUT_PDFDOCUMENTTYPEDIRECTORY: {
        if ("layout/pdf_document_type_directory_0".equals(tag)) {
          return new PdfDocumentTypeDirectoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_directory is invalid. Received: " + tag);
      }
      // Number 52. The case body has the same shape as those in group one, so a wrong tag throws
      // IllegalArgumentException here as well.
      case  LAYOUT_PDFDOCUMENTTYPEGRAYNONPROMPT: {
        if ("layout/pdf_document_type_gray_non_prompt_0".equals(tag)) {
          return new PdfDocumentTypeGrayNonPromptBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_gray_non_prompt is invalid. Received: " + tag);
      }
      // Number 53: the tag for pdf_document_type_gray_prompt leads to a SplitTextBindingImpl. The
      // class is chosen by this case alone.
      case  LAYOUT_PDFDOCUMENTTYPEGRAYPROMPT: {
        if ("layout/pdf_document_type_gray_prompt_0".equals(tag)) {
          return new SplitTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_gray_prompt is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFDOCUMENTTYPEGRAYSEPARATOR: {
        if ("layout/pdf_document_type_gray_separator_0".equals(tag)) {
          return new PdfDocumentTypeGraySeparatorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_gray_separator is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFDOCUMENTTYPEMORE: {
        if ("layout/pdf_document_type_more_0".equals(tag)) {
          return new RadarFolderHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_more is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFDOCUMENTTYPEPDFFILE: {
        if ("layout/pdf_document_type_pdf_file_0".equals(tag)) {
          return new PdfDocumentTypePdfFileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_pdf_file is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFDOCUMENTTYPERADAR: {
        if ("layout/pdf_document_type_radar_0".equals(tag)) {
          return new PdfDocumentTypeRadarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_radar is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFDOCUMENTTYPEUNKNOWN: {
        if ("layout/pdf_document_type_unknown_0".equals(tag)) {
          return new PdfDocumentTypeUnknownBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_unknown is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFFRAGMENTSAVEPATHLAYOUT: {
        if ("layout/pdf_fragment_save_path_layout_0".equals(tag)) {
          return new PdfFragmentSavePathBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_fragment_save_path_layout is invalid. Received: " + tag);
      }
      // Number 60: pdf_save_path_content_item builds a LoginTipBindingImpl. The binding class is
      // tied to the internal number, and the tag only confirms that the view matches it.
      case  LAYOUT_PDFSAVEPATHCONTENTITEM: {
        if ("layout/pdf_save_path_content_item_0".equals(tag)) {
          return new LoginTipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_save_path_content_item is invalid. Received: " + tag);
      }
      // Reaching number 61 means INTERNAL_LAYOUT_ID_LOOKUP mapped the pdf_save_path_title_item
      // resource id to 61 and the view's tag was non-null.
      case  LAYOUT_PDFSAVEPATHTITLEITEM: {
        if ("layout/pdf_save_path_title_item_0".equals(tag)) {
          return new PdfSavePathTitleItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_save_path_title_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PUBLICDIALOGGRANTURIPERMISSION: {
        if ("layout/public_dialog_grant_uri_permission_0".equals(tag)) {
          return new AuthorizeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for public_dialog_grant_uri_permission is invalid. Received: " + tag);
      }
      // Number 63 is the highest internal number. A 64th layout would also land in this method,
      // since (64 - 1) / 50 = 1, and would need its own case here.
      case  LAYOUT_SHAREACTIONLAYOUT: {
        if ("layout/share_action_layout_0".equals(tag)) {
          return new ShareActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_action_layout is invalid. Received: " + tag);
      }
    }
    // Returned only for a number that has no case here. From getDataBinder only 51 to 63 arrive,
    // and each of them has a case.
    return null;
  }

  /**
   * Internal numbers run from 1 to 63 without gaps. Zero is left unused because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder reads 0 as a layout it does not handle. A
   * layout numbered 0 could never be told apart from an unknown one.
   */
  private static final int LAYOUT_ACTIVITYALLDOCUMENTLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYEDITORALLDOCUMENTITEMLAYOUT = 2;

  private static final int LAYOUT_ACTIVITYEDITORALLDOCUMENTLAYOUT = 3;

  private static final int LAYOUT_ACTIVITYFAVORITEANDLABELSLAYOUT = 4;

  private static final int LAYOUT_ACTIVITYFILESEARCHLAYOUT = 5;

  private static final int LAYOUT_ACTIVITYLABELCHOOSE = 6;

  private static final int LAYOUT_ACTIVITYLABELEMPTYLAYOUT = 7;

  private static final int LAYOUT_ACTIVITYLABELFILTER = 8;

  private static final int LAYOUT_ACTIVITYLABELFILTERBOTTOMLAYOUT = 9;

  private static final int LAYOUT_ACTIVITYLABELMAIN = 10;

  private static final int LAYOUT_ACTIVITYLABELMAINITEM = 11;

  private static final int LAYOUT_ACTIVITYLABELMANAGEMENTBOTTOMLAYOUT = 12;

  private static final int LAYOUT_ACTIVITYLABELMANAGEMENTITEMLAYOUT = 13;

  private static final int LAYOUT_ACTIVITYLABELMANAGEMENTLAYOUT = 14;

  private static final int LAYOUT_ACTIVITYLABELMODIFY = 15;

  private static final int LAYOUT_ACTIVITYLABELRESULT = 16;

  private static final int LAYOUT_ACTIVITYPDFFILECLOUDSEARCHLAYOUT = 17;

  private static final int LAYOUT_ACTIVITYPHONEDOCUMENTLAYOUT = 18;

  private static final int LAYOUT_ACTIVITYRECENTSTARREDLAYOUT = 19;

  private static final int LAYOUT_ACTIVITYRECENTLYLAYOUT = 20;

  private static final int LAYOUT_ACTIVITYSAVEROOTDIR = 21;

  private static final int LAYOUT_ACTIVITYSELECTORJUMPLAYOUT = 22;

  private static final int LAYOUT_ACTIVITYSENDDOCUMENTLAYOUT = 23;

  private static final int LAYOUT_ACTIVITYSETTINGLAYOUT = 24;

  private static final int LAYOUT_ACTIVITYSUBRECENTLYLAYOUT = 25;

  private static final int LAYOUT_ACTIVITYTOOLDOCUMENTLAYOUT = 26;

  /**
   * Numbers 27 to 31 cover the cloud_ layouts. Only the numeric value matters for routing; the
   * names merely label the cases.
   */
  private static final int LAYOUT_CLOUDDOCUMENTTYPEFILE = 27;

  private static final int LAYOUT_CLOUDDOCUMENTTYPEFOLDER = 28;

  private static final int LAYOUT_CLOUDFOLDERITEM = 29;

  private static final int LAYOUT_CLOUDLISTITEMLAYOUT = 30;

  private static final int LAYOUT_CLOUDPDFFILE = 31;

  private static final int LAYOUT_DIALOGEXTERNALBACKUPLAYOUT = 32;

  private static final int LAYOUT_DIALOGEXTERNALBACKUPTIPLAYOUT = 33;

  private static final int LAYOUT_DIALOGEXTERNALCHECKPERMISSION = 34;

  private static final int LAYOUT_DIALOGPDFCONVERTER = 35;

  private static final int LAYOUT_DIALOGSHARELAYOUT = 36;

  private static final int LAYOUT_DIALOGSHARELAYOUTITEM = 37;

  private static final int LAYOUT_DIALOGSHARELOADINGLAYOUT = 38;

  private static final int LAYOUT_FRAGMENTCLOUDDOCUMENTLAYOUT = 39;

  private static final int LAYOUT_FRAGMENTFAVORITEDOCUMENTLAYOUT = 40;

  private static final int LAYOUT_FRAGMENTHOME = 41;

  private static final int LAYOUT_FRAGMENTTOOLCLOUDUNSIGNLAYOUT = 42;

  private static final int LAYOUT_FRAGMENTTOOLLOCALPERMISSION = 43;

  private static final int LAYOUT_GOOGLEITEMFILELAYOUT = 44;

  private static final int LAYOUT_ITEMANDROID11LAYOUT = 45;

  private static final int LAYOUT_ITEMDOCUMENTTIMELAYOUT = 46;

  private static final int LAYOUT_ITEMEMPTYLAYOUT = 47;

  private static final int LAYOUT_ITEMGOOGLEDRIVEEMPTYLAYOUT = 48;

  private static final int LAYOUT_ITEMGOOGLEDRIVELOADLAYOUT = 49;

  /**
   * The value decides the group. Values up to 50 need a case in createBindingForGroupOne and
   * values from 51 need one in createBindingForGroupTwo, so moving a layout across that border
   * means moving its case as well.
   */
  private static final int LAYOUT_PDFDOCUMENTADITEM = 50;

  private static final int LAYOUT_PDFDOCUMENTTYPEDIRECTORY = 51;

  private static final int LAYOUT_PDFDOCUMENTTYPEGRAYNONPROMPT = 52;

  private static final int LAYOUT_PDFDOCUMENTTYPEGRAYPROMPT = 53;

  private static final int LAYOUT_PDFDOCUMENTTYPEGRAYSEPARATOR = 54;

  private static final int LAYOUT_PDFDOCUMENTTYPEMORE = 55;

  private static final int LAYOUT_PDFDOCUMENTTYPEPDFFILE = 56;

  private static final int LAYOUT_PDFDOCUMENTTYPERADAR = 57;

  private static final int LAYOUT_PDFDOCUMENTTYPEUNKNOWN = 58;

  private static final int LAYOUT_PDFFRAGMENTSAVEPATHLAYOUT = 59;

  private static final int LAYOUT_PDFSAVEPATHCONTENTITEM = 60;

  private static final int LAYOUT_PDFSAVEPATHTITLEITEM = 61;

  private static final int LAYOUT_PUBLICDIALOGGRANTURIPERMISSION = 62;

  /**
   * The last number. Its value, 63, equals the count of entries in both lookup tables and their
   * initial capacities.
   */
  private static final int LAYOUT_SHAREACTIONLAYOUT = 63;

  /**
   * Maps R.layout ids to the internal numbers above. SparseIntArray keeps int keys without boxing,
   * and the initial size of 63 equals the number of put calls that fill it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(63);

  static {
    // Filled in a static initializer, which runs once when the class is initialized, before any
    // getDataBinder call can read the table. Each R.layout id appears once; putting the same key
    // twice would keep only the later number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_document_layout, LAYOUT_ACTIVITYALLDOCUMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_editor_all_document_item_layout, LAYOUT_ACTIVITYEDITORALLDOCUMENTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_editor_all_document_layout, LAYOUT_ACTIVITYEDITORALLDOCUMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_favorite_and_labels_layout, LAYOUT_ACTIVITYFAVORITEANDLABELSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_search_layout, LAYOUT_ACTIVITYFILESEARCHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_label_choose, LAYOUT_ACTIVITYLABELCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_label_empty_layout, LAYOUT_ACTIVITYLABELEMPTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_label_filter, LAYOUT_ACTIVITYLABELFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_label_filter_bottom_layout, LAYOUT_ACTIVITYLABELFILTERBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_label_main, LAYOUT_ACTIVITYLABELMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_label_main_item, LAYOUT_ACTIVITYLABELMAINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_label_management_bottom_layout, LAYOUT_ACTIVITYLABELMANAGEMENTBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_label_management_item_layout, LAYOUT_ACTIVITYLABELMANAGEMENTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_label_management_layout, LAYOUT_ACTIVITYLABELMANAGEMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_label_modify, LAYOUT_ACTIVITYLABELMODIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_label_result, LAYOUT_ACTIVITYLABELRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_file_cloud_search_layout, LAYOUT_ACTIVITYPDFFILECLOUDSEARCHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_document_layout, LAYOUT_ACTIVITYPHONEDOCUMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recent_starred_layout, LAYOUT_ACTIVITYRECENTSTARREDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recently_layout, LAYOUT_ACTIVITYRECENTLYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_save_rootdir, LAYOUT_ACTIVITYSAVEROOTDIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_selector_jump_layout, LAYOUT_ACTIVITYSELECTORJUMPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_send_document_layout, LAYOUT_ACTIVITYSENDDOCUMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_layout, LAYOUT_ACTIVITYSETTINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sub_recently_layout, LAYOUT_ACTIVITYSUBRECENTLYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tool_document_layout, LAYOUT_ACTIVITYTOOLDOCUMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cloud_document_type_file, LAYOUT_CLOUDDOCUMENTTYPEFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cloud_document_type_folder, LAYOUT_CLOUDDOCUMENTTYPEFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cloud_folder_item, LAYOUT_CLOUDFOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cloud_list_item_layout, LAYOUT_CLOUDLISTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cloud_pdf_file, LAYOUT_CLOUDPDFFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_external_backup_layout, LAYOUT_DIALOGEXTERNALBACKUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_external_backup_tip_layout, LAYOUT_DIALOGEXTERNALBACKUPTIPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_external_check_permission, LAYOUT_DIALOGEXTERNALCHECKPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pdf_converter, LAYOUT_DIALOGPDFCONVERTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share_layout, LAYOUT_DIALOGSHARELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share_layout_item, LAYOUT_DIALOGSHARELAYOUTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share_loading_layout, LAYOUT_DIALOGSHARELOADINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cloud_document_layout, LAYOUT_FRAGMENTCLOUDDOCUMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favorite_document_layout, LAYOUT_FRAGMENTFAVORITEDOCUMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tool_cloud_unsign_layout, LAYOUT_FRAGMENTTOOLCLOUDUNSIGNLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tool_local_permission, LAYOUT_FRAGMENTTOOLLOCALPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.google_item_file_layout, LAYOUT_GOOGLEITEMFILELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_android_11_layout, LAYOUT_ITEMANDROID11LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_document_time_layout, LAYOUT_ITEMDOCUMENTTIMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_empty_layout, LAYOUT_ITEMEMPTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_google_drive_empty_layout, LAYOUT_ITEMGOOGLEDRIVEEMPTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_google_drive_load_layout, LAYOUT_ITEMGOOGLEDRIVELOADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_document_ad_item, LAYOUT_PDFDOCUMENTADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_document_type_directory, LAYOUT_PDFDOCUMENTTYPEDIRECTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_document_type_gray_non_prompt, LAYOUT_PDFDOCUMENTTYPEGRAYNONPROMPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_document_type_gray_prompt, LAYOUT_PDFDOCUMENTTYPEGRAYPROMPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_document_type_gray_separator, LAYOUT_PDFDOCUMENTTYPEGRAYSEPARATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_document_type_more, LAYOUT_PDFDOCUMENTTYPEMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_document_type_pdf_file, LAYOUT_PDFDOCUMENTTYPEPDFFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_document_type_radar, LAYOUT_PDFDOCUMENTTYPERADAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_document_type_unknown, LAYOUT_PDFDOCUMENTTYPEUNKNOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_fragment_save_path_layout, LAYOUT_PDFFRAGMENTSAVEPATHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_save_path_content_item, LAYOUT_PDFSAVEPATHCONTENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_save_path_title_item, LAYOUT_PDFSAVEPATHTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.public_dialog_grant_uri_permission, LAYOUT_PUBLICDIALOGGRANTURIPERMISSION);
    // The final entry pairs share_action_layout with 63. A layout missing from this table makes
    // getDataBinder return null even if a switch case exists for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_action_layout, LAYOUT_SHAREACTIONLAYOUT);
  }

  /**
   * Single-root lookup. For a layout of this module the view must carry a tag, which the chosen
   * group method checks. A layout id unknown here gives null without the view being read at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, android.view.View view,
      int layoutId) {
    // get returns 0 for an R.layout id that was never put, for example a layout of another module,
    // and the > 0 test turns that into the null at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong to this mapper, so views of other
      // layouts are never asked for one.
      final Object tag = view.getTag();
      // A missing tag throws RuntimeException, rather than the IllegalArgumentException used for a
      // wrong tag, before either group method sees the view.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division splits the numbers into groups of 50: 1 to 50 give 0 and 51 to 63 give 1.
      // For example, number 40 gives 39 / 50 = 0 and number 55 gives 54 / 50 = 1. A result of 2
      // would need a number above 100, so no current number reaches it.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return createBindingForGroupOne(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return createBindingForGroupTwo(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Null tells the caller that this mapper does not handle the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, android.view.View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, so an empty array cannot cause
    // an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // As in the single-view overload, only the first view's tag is examined, and a null tag
      // throws RuntimeException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched. The result 0 is also what a tag with no
    // entry produces.
    if (tag == null) {
      return 0;
    }
    // The Integer is unboxed only after the null check, so an unknown tag such as "layout/other_0"
    // returns 0 instead of throwing NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /** The name of a variable id of this module (DataBindingIds). */
  @Override
  public String convertBrIdToString(int localId) {
    // Delegates to LayoutTableMapper.variableName with DataBindingIds.class and the id unchanged;
    // the actual mapping is done inside that call.
    return LayoutTableMapper.variableName(DataBindingIds.class, localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The cloud, pay and user modules' mappers are not in this build; the app's mapper collects
    // every module that is.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // The androidx base-adapters mapper comes first, followed by the other three modules' mappers.
    // Each call creates new instances, so every caller receives its own list and its own mapper
    // objects.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.norvavio.business.DataBinderMapperImpl());
    result.add(new cn.norvavio.business.editor.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the tag-to-id map. Because it is a separate static nested class, its initializer
   * runs under Java's class-initialization rules only when sKeys is first read, on the first
   * getLayoutId call, not when the outer class is initialized.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same "layout/<name>_0" strings the group switches compare against, and values
     * are R.layout ids. It holds 63 entries, matching the initial capacity given here.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(63);

    static {
      // Each key must match the tag literal in the corresponding switch case exactly. If the two
      // strings drift apart, getLayoutId and getDataBinder disagree about the same layout.
      sKeys.put("layout/activity_all_document_layout_0", R.layout.activity_all_document_layout);
      sKeys.put("layout/activity_editor_all_document_item_layout_0", R.layout.activity_editor_all_document_item_layout);
      sKeys.put("layout/activity_editor_all_document_layout_0", R.layout.activity_editor_all_document_layout);
      sKeys.put("layout/activity_favorite_and_labels_layout_0", R.layout.activity_favorite_and_labels_layout);
      sKeys.put("layout/activity_file_search_layout_0", R.layout.activity_file_search_layout);
      sKeys.put("layout/activity_label_choose_0", R.layout.activity_label_choose);
      sKeys.put("layout/activity_label_empty_layout_0", R.layout.activity_label_empty_layout);
      sKeys.put("layout/activity_label_filter_0", R.layout.activity_label_filter);
      sKeys.put("layout/activity_label_filter_bottom_layout_0", R.layout.activity_label_filter_bottom_layout);
      sKeys.put("layout/activity_label_main_0", R.layout.activity_label_main);
      sKeys.put("layout/activity_label_main_item_0", R.layout.activity_label_main_item);
      sKeys.put("layout/activity_label_management_bottom_layout_0", R.layout.activity_label_management_bottom_layout);
      sKeys.put("layout/activity_label_management_item_layout_0", R.layout.activity_label_management_item_layout);
      sKeys.put("layout/activity_label_management_layout_0", R.layout.activity_label_management_layout);
      sKeys.put("layout/activity_label_modify_0", R.layout.activity_label_modify);
      sKeys.put("layout/activity_label_result_0", R.layout.activity_label_result);
      sKeys.put("layout/activity_pdf_file_cloud_search_layout_0", R.layout.activity_pdf_file_cloud_search_layout);
      sKeys.put("layout/activity_phone_document_layout_0", R.layout.activity_phone_document_layout);
      sKeys.put("layout/activity_recent_starred_layout_0", R.layout.activity_recent_starred_layout);
      sKeys.put("layout/activity_recently_layout_0", R.layout.activity_recently_layout);
      sKeys.put("layout/activity_save_rootdir_0", R.layout.activity_save_rootdir);
      sKeys.put("layout/activity_selector_jump_layout_0", R.layout.activity_selector_jump_layout);
      sKeys.put("layout/activity_send_document_layout_0", R.layout.activity_send_document_layout);
      sKeys.put("layout/activity_setting_layout_0", R.layout.activity_setting_layout);
      sKeys.put("layout/activity_sub_recently_layout_0", R.layout.activity_sub_recently_layout);
      sKeys.put("layout/activity_tool_document_layout_0", R.layout.activity_tool_document_layout);
      sKeys.put("layout/cloud_document_type_file_0", R.layout.cloud_document_type_file);
      sKeys.put("layout/cloud_document_type_folder_0", R.layout.cloud_document_type_folder);
      sKeys.put("layout/cloud_folder_item_0", R.layout.cloud_folder_item);
      sKeys.put("layout/cloud_list_item_layout_0", R.layout.cloud_list_item_layout);
      sKeys.put("layout/cloud_pdf_file_0", R.layout.cloud_pdf_file);
      sKeys.put("layout/dialog_external_backup_layout_0", R.layout.dialog_external_backup_layout);
      sKeys.put("layout/dialog_external_backup_tip_layout_0", R.layout.dialog_external_backup_tip_layout);
      sKeys.put("layout/dialog_external_check_permission_0", R.layout.dialog_external_check_permission);
      sKeys.put("layout/dialog_pdf_converter_0", R.layout.dialog_pdf_converter);
      sKeys.put("layout/dialog_share_layout_0", R.layout.dialog_share_layout);
      sKeys.put("layout/dialog_share_layout_item_0", R.layout.dialog_share_layout_item);
      sKeys.put("layout/dialog_share_loading_layout_0", R.layout.dialog_share_loading_layout);
      sKeys.put("layout/fragment_cloud_document_layout_0", R.layout.fragment_cloud_document_layout);
      sKeys.put("layout/fragment_favorite_document_layout_0", R.layout.fragment_favorite_document_layout);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_tool_cloud_unsign_layout_0", R.layout.fragment_tool_cloud_unsign_layout);
      sKeys.put("layout/fragment_tool_local_permission_0", R.layout.fragment_tool_local_permission);
      sKeys.put("layout/google_item_file_layout_0", R.layout.google_item_file_layout);
      sKeys.put("layout/item_android_11_layout_0", R.layout.item_android_11_layout);
      sKeys.put("layout/item_document_time_layout_0", R.layout.item_document_time_layout);
      sKeys.put("layout/item_empty_layout_0", R.layout.item_empty_layout);
      sKeys.put("layout/item_google_drive_empty_layout_0", R.layout.item_google_drive_empty_layout);
      sKeys.put("layout/item_google_drive_load_layout_0", R.layout.item_google_drive_load_layout);
      sKeys.put("layout/pdf_document_ad_item_0", R.layout.pdf_document_ad_item);
      sKeys.put("layout/pdf_document_type_directory_0", R.layout.pdf_document_type_directory);
      sKeys.put("layout/pdf_document_type_gray_non_prompt_0", R.layout.pdf_document_type_gray_non_prompt);
      sKeys.put("layout/pdf_document_type_gray_prompt_0", R.layout.pdf_document_type_gray_prompt);
      sKeys.put("layout/pdf_document_type_gray_separator_0", R.layout.pdf_document_type_gray_separator);
      sKeys.put("layout/pdf_document_type_more_0", R.layout.pdf_document_type_more);
      sKeys.put("layout/pdf_document_type_pdf_file_0", R.layout.pdf_document_type_pdf_file);
      sKeys.put("layout/pdf_document_type_radar_0", R.layout.pdf_document_type_radar);
      sKeys.put("layout/pdf_document_type_unknown_0", R.layout.pdf_document_type_unknown);
      sKeys.put("layout/pdf_fragment_save_path_layout_0", R.layout.pdf_fragment_save_path_layout);
      sKeys.put("layout/pdf_save_path_content_item_0", R.layout.pdf_save_path_content_item);
      sKeys.put("layout/pdf_save_path_title_item_0", R.layout.pdf_save_path_title_item);
      sKeys.put("layout/public_dialog_grant_uri_permission_0", R.layout.public_dialog_grant_uri_permission);
      // Final entry. Its key is identical to the tag checked in the share_action_layout case, and
      // its value is the same R.layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to 63.
      sKeys.put("layout/share_action_layout_0", R.layout.share_action_layout);
    }
  }
}
