/*
 * Turns the root view of an inflated layout into the matching typed binding object for the 35
 * layouts listed here. It also maps the string tag found on such a root back to its layout
 * resource id. Two static tables do the work. layoutIds turns an R.layout id into a dense local
 * number from 1 to 35, and that number drives the switch in getDataBinder.
 * InnerLayoutIdLookup.sKeys turns a tag string into an R.layout id for getLayoutId, and the switch
 * checks a root's tag against those same strings before building a binding. collectDependencies
 * lists three more mappers: the base adapters library and the login and share packages.
 */
package cn.norvavio.pdf.pay;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.binding.ActivityNewRetainLayoutBinding;
import cn.norvavio.pdf.pay.binding.ActivityPayTmPayLayoutBinding;
import cn.norvavio.pdf.pay.binding.ActivityPdfOrderLayoutBinding;
import cn.norvavio.pdf.pay.binding.ActivityPdfPayEditorBillingSubscriptionLayoutBinding;
import cn.norvavio.pdf.pay.binding.ActivityPdfPayFontPurchaseBinding;
import cn.norvavio.pdf.pay.binding.BillingStyle3Binding;
import cn.norvavio.pdf.pay.binding.ChangePayItemLayoutBinding;
import cn.norvavio.pdf.pay.binding.DialogBillingRetainLayoutBinding;
import cn.norvavio.pdf.pay.binding.DialogFileSaveLayoutBinding;
import cn.norvavio.pdf.pay.binding.DialogGooglePlayPremissionLayoutBinding;
import cn.norvavio.pdf.pay.binding.DialogNoLoginTipLayoutBinding;
import cn.norvavio.pdf.pay.binding.DialogOptimizePayLayoutBinding;
import cn.norvavio.pdf.pay.binding.DialogOptimizeReportReasonLayoutBinding;
import cn.norvavio.pdf.pay.binding.DialogPayEditorFileSaveLayoutBinding;
import cn.norvavio.pdf.pay.binding.DialogPayEditorPdfMemberLayoutBinding;
import cn.norvavio.pdf.pay.binding.DialogPaymentLayoutBinding;
import cn.norvavio.pdf.pay.binding.DialogPdfMemberLayoutBinding;
import cn.norvavio.pdf.pay.binding.FragmentBillingStyle2Binding;
import cn.norvavio.pdf.pay.binding.FragmentPdfOrderMainLayoutBinding;
import cn.norvavio.pdf.pay.binding.FragmentPdfPaySubscriptionMemberLayoutBinding;
import cn.norvavio.pdf.pay.binding.FragmentPdfSubscriptionOrderLayoutBinding;
import cn.norvavio.pdf.pay.binding.LoadingBinding;
import cn.norvavio.pdf.pay.binding.PayListBinding;
import cn.norvavio.pdf.pay.binding.PdfPayFontPreviewItemBinding;
import cn.norvavio.pdf.pay.binding.PdfPayFontPurchaseFontItemBinding;
import cn.norvavio.pdf.pay.binding.PdfPayMemberCarouseItemBinding;
import cn.norvavio.pdf.pay.binding.PdfPayMemberCarouseViewBinding;
import cn.norvavio.pdf.pay.binding.PdfPayMemberRetainDialogItemBinding;
import cn.norvavio.pdf.pay.binding.PdfPayMemberSubscriptionItemBinding;
import cn.norvavio.pdf.pay.binding.PdfPaySubscriptionOrderItemLayoutBinding;
import cn.norvavio.pdf.pay.binding.PriceItemBinding;
import cn.norvavio.pdf.pay.binding.TitleBinding;
import cn.norvavio.pdf.pay.binding.ViewBillingPayButtomLayoutBinding;
import cn.norvavio.pdf.pay.binding.ViewPayButtonLayoutBinding;
import cn.norvavio.pdf.pay.binding.ViewRetainUserCommentLayoutBinding;
import cn.norvavio.pdf.share.databinding.LayoutTableMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adding a layout means changing four places together: a LAYOUT_ constant, a layoutIds entry, a
 * switch case with its tag string, and an sKeys entry. If any one is missing, that layout can no
 * longer be bound or resolved from its tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder reads 0 as "not a layout of this module". Each value must be unique and match
   * exactly one case label below.
   */
  private static final int LAYOUT_ACTIVITYNEWRETAINLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYPAYTMPAYLAYOUT = 2;

  private static final int LAYOUT_ACTIVITYPDFORDERLAYOUT = 3;

  private static final int LAYOUT_ACTIVITYPDFPAYEDITORBILLINGSUBSCRIPTIONLAYOUT = 4;

  private static final int LAYOUT_ACTIVITYPDFPAYFONTPURCHASE = 5;

  private static final int LAYOUT_CHANGEPAYITEMLAYOUT = 6;

  private static final int LAYOUT_CHANGEPAYMENTMETHODLAYOUT = 7;

  private static final int LAYOUT_DIALOGBILLINGRETAINLAYOUT = 8;

  private static final int LAYOUT_DIALOGFILESAVELAYOUT = 9;

  private static final int LAYOUT_DIALOGGOOGLEPLAYPREMISSIONLAYOUT = 10;

  private static final int LAYOUT_DIALOGNOLOGINTIPLAYOUT = 11;

  private static final int LAYOUT_DIALOGOPTIMIZEPAYLAYOUT = 12;

  private static final int LAYOUT_DIALOGOPTIMIZEREPORTREASONLAYOUT = 13;

  private static final int LAYOUT_DIALOGPAYEDITORFILESAVELAYOUT = 14;

  private static final int LAYOUT_DIALOGPAYEDITORPDFMEMBERLAYOUT = 15;

  private static final int LAYOUT_DIALOGPAYMENTLAYOUT = 16;

  private static final int LAYOUT_DIALOGPDFMEMBERLAYOUT = 17;

  private static final int LAYOUT_FRAGMENTBILLINGSTYLE2 = 18;

  private static final int LAYOUT_FRAGMENTBILLINGSTYLE3 = 19;

  private static final int LAYOUT_FRAGMENTPAYPRIVILEGEDESCRIPTIONLAYOUT = 20;

  private static final int LAYOUT_FRAGMENTPDFORDERMAINLAYOUT = 21;

  private static final int LAYOUT_FRAGMENTPDFPAYSUBSCRIPTIONMEMBERLAYOUT = 22;

  private static final int LAYOUT_FRAGMENTPDFSUBSCRIPTIONORDERLAYOUT = 23;

  private static final int LAYOUT_PDFPAYFONTPREVIEWITEM = 24;

  private static final int LAYOUT_PDFPAYFONTPURCHASEFONTITEM = 25;

  private static final int LAYOUT_PDFPAYMEMBERCAROUSEITEM = 26;

  private static final int LAYOUT_PDFPAYMEMBERCAROUSEVIEW = 27;

  private static final int LAYOUT_PDFPAYMEMBERRETAINDIALOGITEM = 28;

  private static final int LAYOUT_PDFPAYMEMBERSUBSCRIPTIONITEM = 29;

  private static final int LAYOUT_PDFPAYSUBSCRIPTIONORDERITEMLAYOUT = 30;

  private static final int LAYOUT_VIEWBILLINGPAYBUTTOMLAYOUT = 31;

  private static final int LAYOUT_VIEWBILLINGSTYLE3PAYBUTTOMLAYOUT = 32;

  private static final int LAYOUT_VIEWLOADINGLAYOUT = 33;

  private static final int LAYOUT_VIEWPAYBUTTONLAYOUT = 34;

  private static final int LAYOUT_VIEWRETAINUSERCOMMENTLAYOUT = 35;

  /**
   * Maps an R.layout id to a LAYOUT_ constant. It is filled once in the static block below and
   * only read after that. The capacity of 35 equals the number of entries, one per constant.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(35);

  static {
    // The order of these puts does not matter, because SparseIntArray keeps its keys sorted. What
    // matters is that each constant appears once, paired with the layout whose case it selects.
    layoutIds.put(R.layout.activity_new_retain_layout, LAYOUT_ACTIVITYNEWRETAINLAYOUT);
    layoutIds.put(R.layout.activity_pay_tm_pay_layout, LAYOUT_ACTIVITYPAYTMPAYLAYOUT);
    layoutIds.put(R.layout.activity_pdf_order_layout, LAYOUT_ACTIVITYPDFORDERLAYOUT);
    layoutIds.put(R.layout.activity_pdf_pay_editor_billing_subscription_layout, LAYOUT_ACTIVITYPDFPAYEDITORBILLINGSUBSCRIPTIONLAYOUT);
    layoutIds.put(R.layout.activity_pdf_pay_font_purchase, LAYOUT_ACTIVITYPDFPAYFONTPURCHASE);
    layoutIds.put(R.layout.change_pay_item_layout, LAYOUT_CHANGEPAYITEMLAYOUT);
    layoutIds.put(R.layout.change_payment_method_layout, LAYOUT_CHANGEPAYMENTMETHODLAYOUT);
    layoutIds.put(R.layout.dialog_billing_retain_layout, LAYOUT_DIALOGBILLINGRETAINLAYOUT);
    layoutIds.put(R.layout.dialog_file_save_layout, LAYOUT_DIALOGFILESAVELAYOUT);
    layoutIds.put(R.layout.dialog_google_play_premission_layout, LAYOUT_DIALOGGOOGLEPLAYPREMISSIONLAYOUT);
    layoutIds.put(R.layout.dialog_no_login_tip_layout, LAYOUT_DIALOGNOLOGINTIPLAYOUT);
    layoutIds.put(R.layout.dialog_optimize_pay_layout, LAYOUT_DIALOGOPTIMIZEPAYLAYOUT);
    layoutIds.put(R.layout.dialog_optimize_report_reason_layout, LAYOUT_DIALOGOPTIMIZEREPORTREASONLAYOUT);
    layoutIds.put(R.layout.dialog_pay_editor_file_save_layout, LAYOUT_DIALOGPAYEDITORFILESAVELAYOUT);
    layoutIds.put(R.layout.dialog_pay_editor_pdf_member_layout, LAYOUT_DIALOGPAYEDITORPDFMEMBERLAYOUT);
    layoutIds.put(R.layout.dialog_payment_layout, LAYOUT_DIALOGPAYMENTLAYOUT);
    layoutIds.put(R.layout.dialog_pdf_member_layout, LAYOUT_DIALOGPDFMEMBERLAYOUT);
    layoutIds.put(R.layout.fragment_billing_style_2, LAYOUT_FRAGMENTBILLINGSTYLE2);
    layoutIds.put(R.layout.fragment_billing_style_3, LAYOUT_FRAGMENTBILLINGSTYLE3);
    layoutIds.put(R.layout.fragment_pay_privilege_description_layout, LAYOUT_FRAGMENTPAYPRIVILEGEDESCRIPTIONLAYOUT);
    layoutIds.put(R.layout.fragment_pdf_order_main_layout, LAYOUT_FRAGMENTPDFORDERMAINLAYOUT);
    layoutIds.put(R.layout.fragment_pdf_pay_subscription_member_layout, LAYOUT_FRAGMENTPDFPAYSUBSCRIPTIONMEMBERLAYOUT);
    layoutIds.put(R.layout.fragment_pdf_subscription_order_layout, LAYOUT_FRAGMENTPDFSUBSCRIPTIONORDERLAYOUT);
    layoutIds.put(R.layout.pdf_pay_font_preview_item, LAYOUT_PDFPAYFONTPREVIEWITEM);
    layoutIds.put(R.layout.pdf_pay_font_purchase_font_item, LAYOUT_PDFPAYFONTPURCHASEFONTITEM);
    layoutIds.put(R.layout.pdf_pay_member_carouse_item, LAYOUT_PDFPAYMEMBERCAROUSEITEM);
    layoutIds.put(R.layout.pdf_pay_member_carouse_view, LAYOUT_PDFPAYMEMBERCAROUSEVIEW);
    layoutIds.put(R.layout.pdf_pay_member_retain_dialog_item, LAYOUT_PDFPAYMEMBERRETAINDIALOGITEM);
    layoutIds.put(R.layout.pdf_pay_member_subscription_item, LAYOUT_PDFPAYMEMBERSUBSCRIPTIONITEM);
    layoutIds.put(R.layout.pdf_pay_subscription_order_item_layout, LAYOUT_PDFPAYSUBSCRIPTIONORDERITEMLAYOUT);
    layoutIds.put(R.layout.view_billing_pay_buttom_layout, LAYOUT_VIEWBILLINGPAYBUTTOMLAYOUT);
    layoutIds.put(R.layout.view_billing_style_3_pay_buttom_layout, LAYOUT_VIEWBILLINGSTYLE3PAYBUTTOMLAYOUT);
    layoutIds.put(R.layout.view_loading_layout, LAYOUT_VIEWLOADINGLAYOUT);
    layoutIds.put(R.layout.view_pay_button_layout, LAYOUT_VIEWPAYBUTTONLAYOUT);
    // Last of the 35 entries. sKeys in InnerLayoutIdLookup also holds 35, and both tables must
    // list the same set of layouts.
    layoutIds.put(R.layout.view_retain_user_comment_layout, LAYOUT_VIEWRETAINUSERCOMMENTLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, and its capacity of 3 equals the number of mappers added:
    // base adapters, then the login and share packages.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.login.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binds a single root view. It resolves layoutId to a local number, requires a non-null tag, and
   * returns a new binding only when the tag equals the string expected for that layout. For
   * example, R.layout.dialog_payment_layout gives 16, and the tag must be exactly
   * "layout/dialog_payment_layout_0". The result is then a DialogPaymentLayoutBinding, and any
   * other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // An id missing from layoutIds comes back as 0. Ids of layouts from other modules therefore
    // skip the switch and reach the final null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this module owns. A view of a foreign layout is never
      // inspected, so even without a tag it just yields null.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be checked against its expected string, so
        // this fails with a plain RuntimeException before any case runs.
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on the tag Object. A tag that is not a String, or differs in any
      // character including the trailing _0, takes the throw branch. Every case either returns or
      // throws, so none falls through to the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYNEWRETAINLAYOUT: {
          if ("layout/activity_new_retain_layout_0".equals(tag)) {
            return new ActivityNewRetainLayoutBinding(component, view);
          }
          // The message carries the layout name and the tag received, so the mismatch can be
          // compared directly with the entry in sKeys.
          throw new IllegalArgumentException("The tag for activity_new_retain_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYTMPAYLAYOUT: {
          if ("layout/activity_pay_tm_pay_layout_0".equals(tag)) {
            return new ActivityPayTmPayLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay_tm_pay_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFORDERLAYOUT: {
          if ("layout/activity_pdf_order_layout_0".equals(tag)) {
            return new ActivityPdfOrderLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_order_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFPAYEDITORBILLINGSUBSCRIPTIONLAYOUT: {
          if ("layout/activity_pdf_pay_editor_billing_subscription_layout_0".equals(tag)) {
            return new ActivityPdfPayEditorBillingSubscriptionLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_pay_editor_billing_subscription_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFPAYFONTPURCHASE: {
          if ("layout/activity_pdf_pay_font_purchase_0".equals(tag)) {
            return new ActivityPdfPayFontPurchaseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_pay_font_purchase is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEPAYITEMLAYOUT: {
          if ("layout/change_pay_item_layout_0".equals(tag)) {
            return new ChangePayItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for change_pay_item_layout is invalid. Received: " + tag);
        }
        // The class built here is PayListBinding, whose name does not follow
        // change_payment_method_layout. This pairing has to be kept by hand if either side is
        // renamed.
        case  LAYOUT_CHANGEPAYMENTMETHODLAYOUT: {
          if ("layout/change_payment_method_layout_0".equals(tag)) {
            return new PayListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for change_payment_method_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBILLINGRETAINLAYOUT: {
          if ("layout/dialog_billing_retain_layout_0".equals(tag)) {
            return new DialogBillingRetainLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_billing_retain_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFILESAVELAYOUT: {
          if ("layout/dialog_file_save_layout_0".equals(tag)) {
            return new DialogFileSaveLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_file_save_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGOOGLEPLAYPREMISSIONLAYOUT: {
          if ("layout/dialog_google_play_premission_layout_0".equals(tag)) {
            return new DialogGooglePlayPremissionLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_google_play_premission_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNOLOGINTIPLAYOUT: {
          if ("layout/dialog_no_login_tip_layout_0".equals(tag)) {
            return new DialogNoLoginTipLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_no_login_tip_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGOPTIMIZEPAYLAYOUT: {
          if ("layout/dialog_optimize_pay_layout_0".equals(tag)) {
            return new DialogOptimizePayLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_optimize_pay_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGOPTIMIZEREPORTREASONLAYOUT: {
          if ("layout/dialog_optimize_report_reason_layout_0".equals(tag)) {
            return new DialogOptimizeReportReasonLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_optimize_report_reason_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYEDITORFILESAVELAYOUT: {
          if ("layout/dialog_pay_editor_file_save_layout_0".equals(tag)) {
            return new DialogPayEditorFileSaveLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pay_editor_file_save_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYEDITORPDFMEMBERLAYOUT: {
          if ("layout/dialog_pay_editor_pdf_member_layout_0".equals(tag)) {
            return new DialogPayEditorPdfMemberLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pay_editor_pdf_member_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYMENTLAYOUT: {
          if ("layout/dialog_payment_layout_0".equals(tag)) {
            return new DialogPaymentLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_payment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPDFMEMBERLAYOUT: {
          if ("layout/dialog_pdf_member_layout_0".equals(tag)) {
            return new DialogPdfMemberLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pdf_member_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBILLINGSTYLE2: {
          if ("layout/fragment_billing_style_2_0".equals(tag)) {
            return new FragmentBillingStyle2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billing_style_2 is invalid. Received: " + tag);
        }
        // Bound by BillingStyle3Binding rather than a class named after fragment_billing_style_3.
        // Keep this pairing when renaming either side.
        case  LAYOUT_FRAGMENTBILLINGSTYLE3: {
          if ("layout/fragment_billing_style_3_0".equals(tag)) {
            return new BillingStyle3Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billing_style_3 is invalid. Received: " + tag);
        }
        // Bound by TitleBinding, whose name does not follow
        // fragment_pay_privilege_description_layout. Keep this pairing when renaming either side.
        case  LAYOUT_FRAGMENTPAYPRIVILEGEDESCRIPTIONLAYOUT: {
          if ("layout/fragment_pay_privilege_description_layout_0".equals(tag)) {
            return new TitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pay_privilege_description_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPDFORDERMAINLAYOUT: {
          if ("layout/fragment_pdf_order_main_layout_0".equals(tag)) {
            return new FragmentPdfOrderMainLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pdf_order_main_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPDFPAYSUBSCRIPTIONMEMBERLAYOUT: {
          if ("layout/fragment_pdf_pay_subscription_member_layout_0".equals(tag)) {
            return new FragmentPdfPaySubscriptionMemberLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pdf_pay_subscription_member_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPDFSUBSCRIPTIONORDERLAYOUT: {
          if ("layout/fragment_pdf_subscription_order_layout_0".equals(tag)) {
            return new FragmentPdfSubscriptionOrderLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pdf_subscription_order_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFPAYFONTPREVIEWITEM: {
          if ("layout/pdf_pay_font_preview_item_0".equals(tag)) {
            return new PdfPayFontPreviewItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_pay_font_preview_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFPAYFONTPURCHASEFONTITEM: {
          if ("layout/pdf_pay_font_purchase_font_item_0".equals(tag)) {
            return new PdfPayFontPurchaseFontItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_pay_font_purchase_font_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFPAYMEMBERCAROUSEITEM: {
          if ("layout/pdf_pay_member_carouse_item_0".equals(tag)) {
            return new PdfPayMemberCarouseItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_pay_member_carouse_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFPAYMEMBERCAROUSEVIEW: {
          if ("layout/pdf_pay_member_carouse_view_0".equals(tag)) {
            return new PdfPayMemberCarouseViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_pay_member_carouse_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFPAYMEMBERRETAINDIALOGITEM: {
          if ("layout/pdf_pay_member_retain_dialog_item_0".equals(tag)) {
            return new PdfPayMemberRetainDialogItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_pay_member_retain_dialog_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFPAYMEMBERSUBSCRIPTIONITEM: {
          if ("layout/pdf_pay_member_subscription_item_0".equals(tag)) {
            return new PdfPayMemberSubscriptionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_pay_member_subscription_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFPAYSUBSCRIPTIONORDERITEMLAYOUT: {
          if ("layout/pdf_pay_subscription_order_item_layout_0".equals(tag)) {
            return new PdfPaySubscriptionOrderItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_pay_subscription_order_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBILLINGPAYBUTTOMLAYOUT: {
          if ("layout/view_billing_pay_buttom_layout_0".equals(tag)) {
            return new ViewBillingPayButtomLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_billing_pay_buttom_layout is invalid. Received: " + tag);
        }
        // Bound by PriceItemBinding, whose name does not follow
        // view_billing_style_3_pay_buttom_layout. Keep this pairing when renaming either side.
        case  LAYOUT_VIEWBILLINGSTYLE3PAYBUTTOMLAYOUT: {
          if ("layout/view_billing_style_3_pay_buttom_layout_0".equals(tag)) {
            return new PriceItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_billing_style_3_pay_buttom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLOADINGLAYOUT: {
          if ("layout/view_loading_layout_0".equals(tag)) {
            return new LoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_loading_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPAYBUTTONLAYOUT: {
          if ("layout/view_pay_button_layout_0".equals(tag)) {
            return new ViewPayButtonLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pay_button_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWRETAINUSERCOMMENTLAYOUT: {
          if ("layout/view_retain_user_comment_layout_0".equals(tag)) {
            return new ViewRetainUserCommentLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_retain_user_comment_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIds. A known layout always returns a binding or
    // throws inside the switch, since each of the 35 constants has a case.
    return null;
  }

  /**
   * Handles a layout given as several root views. It returns null for a null or empty array and
   * for every layout id. The only other effect is a RuntimeException when the layout belongs to
   * this module and the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Checked first so that reading views[0] below never indexes into an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resolution as in the single-view method: 0 means the layout is not one of this
    // module's.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /** The name of a BR id of this module, or null for an id that it does not have. */
  @Override
  public String convertBrIdToString(int localId) {
    return LayoutTableMapper.variableName(BR.class, localId);
  }

  /**
   * Works in the opposite direction to the switch: it maps a root view's tag string to its
   * R.layout id, and 0 means no match. For example, "layout/view_loading_layout_0" gives
   * R.layout.view_loading_layout, while "layout/view_loading_layout_1" or a tag from another
   * module gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching InnerLayoutIdLookup, so such a call does not cause its
    // map to be built.
    if (tag == null) {
      return 0;
    }
    // The first access here runs InnerLayoutIdLookup's static initializer, so the 35-entry map is
    // built only once getLayoutId is called with a non-null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null, which becomes 0 here instead of failing with NullPointerException
    // on unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Keeping the tag table in its own nested class lets the JVM initialize it lazily, on first use.
   * layoutIds, by contrast, is built as soon as DataBinderMapperImpl itself is initialized.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings checked in getDataBinder. Values are R.layout ids, the same
     * ids that key layoutIds, so the two tables together link tag, resource id and local number.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

    static {
      // Each string here must match its case label's string character for character. Otherwise
      // getLayoutId and getDataBinder will disagree about the same view.
      sKeys.put("layout/activity_new_retain_layout_0", R.layout.activity_new_retain_layout);
      sKeys.put("layout/activity_pay_tm_pay_layout_0", R.layout.activity_pay_tm_pay_layout);
      sKeys.put("layout/activity_pdf_order_layout_0", R.layout.activity_pdf_order_layout);
      sKeys.put("layout/activity_pdf_pay_editor_billing_subscription_layout_0", R.layout.activity_pdf_pay_editor_billing_subscription_layout);
      sKeys.put("layout/activity_pdf_pay_font_purchase_0", R.layout.activity_pdf_pay_font_purchase);
      sKeys.put("layout/change_pay_item_layout_0", R.layout.change_pay_item_layout);
      sKeys.put("layout/change_payment_method_layout_0", R.layout.change_payment_method_layout);
      sKeys.put("layout/dialog_billing_retain_layout_0", R.layout.dialog_billing_retain_layout);
      sKeys.put("layout/dialog_file_save_layout_0", R.layout.dialog_file_save_layout);
      sKeys.put("layout/dialog_google_play_premission_layout_0", R.layout.dialog_google_play_premission_layout);
      sKeys.put("layout/dialog_no_login_tip_layout_0", R.layout.dialog_no_login_tip_layout);
      sKeys.put("layout/dialog_optimize_pay_layout_0", R.layout.dialog_optimize_pay_layout);
      sKeys.put("layout/dialog_optimize_report_reason_layout_0", R.layout.dialog_optimize_report_reason_layout);
      sKeys.put("layout/dialog_pay_editor_file_save_layout_0", R.layout.dialog_pay_editor_file_save_layout);
      sKeys.put("layout/dialog_pay_editor_pdf_member_layout_0", R.layout.dialog_pay_editor_pdf_member_layout);
      sKeys.put("layout/dialog_payment_layout_0", R.layout.dialog_payment_layout);
      sKeys.put("layout/dialog_pdf_member_layout_0", R.layout.dialog_pdf_member_layout);
      sKeys.put("layout/fragment_billing_style_2_0", R.layout.fragment_billing_style_2);
      sKeys.put("layout/fragment_billing_style_3_0", R.layout.fragment_billing_style_3);
      sKeys.put("layout/fragment_pay_privilege_description_layout_0", R.layout.fragment_pay_privilege_description_layout);
      sKeys.put("layout/fragment_pdf_order_main_layout_0", R.layout.fragment_pdf_order_main_layout);
      sKeys.put("layout/fragment_pdf_pay_subscription_member_layout_0", R.layout.fragment_pdf_pay_subscription_member_layout);
      sKeys.put("layout/fragment_pdf_subscription_order_layout_0", R.layout.fragment_pdf_subscription_order_layout);
      sKeys.put("layout/pdf_pay_font_preview_item_0", R.layout.pdf_pay_font_preview_item);
      sKeys.put("layout/pdf_pay_font_purchase_font_item_0", R.layout.pdf_pay_font_purchase_font_item);
      sKeys.put("layout/pdf_pay_member_carouse_item_0", R.layout.pdf_pay_member_carouse_item);
      sKeys.put("layout/pdf_pay_member_carouse_view_0", R.layout.pdf_pay_member_carouse_view);
      sKeys.put("layout/pdf_pay_member_retain_dialog_item_0", R.layout.pdf_pay_member_retain_dialog_item);
      sKeys.put("layout/pdf_pay_member_subscription_item_0", R.layout.pdf_pay_member_subscription_item);
      sKeys.put("layout/pdf_pay_subscription_order_item_layout_0", R.layout.pdf_pay_subscription_order_item_layout);
      sKeys.put("layout/view_billing_pay_buttom_layout_0", R.layout.view_billing_pay_buttom_layout);
      sKeys.put("layout/view_billing_style_3_pay_buttom_layout_0", R.layout.view_billing_style_3_pay_buttom_layout);
      sKeys.put("layout/view_loading_layout_0", R.layout.view_loading_layout);
      sKeys.put("layout/view_pay_button_layout_0", R.layout.view_pay_button_layout);
      // Last of the 35 entries, matching the last put into layoutIds.
      sKeys.put("layout/view_retain_user_comment_layout_0", R.layout.view_retain_user_comment_layout);
    }
  }
}
