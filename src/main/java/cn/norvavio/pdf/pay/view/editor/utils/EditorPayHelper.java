/*
 * Decides whether a paid editor feature may run and interprets results returned from payment
 * screens. getStatusByFunction turns a converter function name into a feature key from
 * EditorAuthentication. isPaymentStatusAvailable checks that key against the cloud VIP switch and
 * its TrialModel flag. handleActivityResult translates request and result codes into a single
 * PayResultCallback call. The object is a lazily created singleton with no state of its own.
 */
package cn.norvavio.pdf.pay.view.editor.utils;

import android.app.Activity;

import androidx.annotation.Nullable;

import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.cloudcontrol.config.CloudControlConfig;
import cn.norvavio.pdf.share.cloudcontrol.config.TrialModel;

public class EditorPayHelper {
    private EditorPayHelper() {
    }

    /**
     * The nested class is initialized on the first getInstance call, and class initialization runs
     * once, so every caller gets the same instance without locking.
     */
    private static final class InstanceHolder{
        private static final EditorPayHelper instance = new EditorPayHelper();
    }

    public static final EditorPayHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 处理支付页面返回结果
     */
    public void handleActivityResult(int requestCode, int resultCode, PayResultCallback callback) {
        // Request codes other than 10004 and 10086, such as the 10009 used by PayTmPayActivity,
        // fall to default and leave the callback uncalled; callback is only dereferenced for the
        // two handled codes.
        switch (requestCode) {
            case 10004:
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result counts as paid only while EditorBillingHelper.isBillingBlocked
                    // is true (VIP switch off or billing enabled); otherwise the caller is asked
                    // to go through billing.
                    if (EditorBillingHelper.isBillingBlocked()) {
                        callback.onPaySuccess();
                    } else {
                        callback.onBillingRequired();
                    }
                } else {
                    callback.onPayCanceled();
                }
                break;
            case 10086:
                // Here success is signalled by the custom result code 10087 rather than RESULT_OK;
                // any other code, including RESULT_OK, is treated as cancel.
                if (resultCode == 10087) {
                    callback.onPaySuccess();
                } else {
                    callback.onPayCanceled();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取功能是否可以使用
     */
    public boolean isPaymentStatusAvailable(@Nullable String status) {
        // Checks run in order: null key, then cloud VIP switch off, then the per-feature flag, so
        // the switch overrides every TrialModel flag.
        if (status == null) {
            return false;
        }
        if (!CloudControlManager.getInstance().getConfig(CloudControlConfig.class).isVipSwitch()) {
            return false;
        }
        TrialModel trialModelConfig = CloudControlManager.getInstance().getConfig(TrialModel.class);
        boolean isAvailable;
        // The String switch uses equals, so keys must match exactly; unknown keys fall to default
        // and are unavailable.
        switch (status) {
            case EditorAuthentication.PAYMENT_STATUS_FILL:
                isAvailable = trialModelConfig.ismPaymentStatusFill();
                break;

            case EditorAuthentication.PAYMENT_STATUS_TYPEWRITE:
                isAvailable = trialModelConfig.ismPaymentStatusMemo();
                break;

            case EditorAuthentication.PAYMENT_STATUS_SCAN:
                isAvailable = trialModelConfig.ismPaymentStatusScan();
                break;

            case EditorAuthentication.PAYMENT_STATUS_SIGN:
                isAvailable = trialModelConfig.ismPaymentStatusSign();
                break;

            case EditorAuthentication.PAYMENT_STATUS_PDF2DOC:
                isAvailable = trialModelConfig.isEditorPdf2Doc();
                break;

            case EditorAuthentication.PAYMENT_STATUS_PDF2PPT:
                isAvailable = trialModelConfig.isEditorPdf2Ppt();
                break;

            case EditorAuthentication.PAYMENT_STATUS_PDF2XLS:
                isAvailable = trialModelConfig.isEditorPdf2Xls();
                break;

            case EditorAuthentication.PAYMENT_STATUS_PDFEDIT:
                isAvailable = trialModelConfig.isEditorPdfEdit();
                break;

            case EditorAuthentication.PAYMENT_STATUS_PAGEMANAGE:
                isAvailable = trialModelConfig.isEditorPdfPageManage();
                break;

            case EditorAuthentication.PAYMENT_STATUS_CONVERT2PDF:
                isAvailable = trialModelConfig.ismPaymentStatusConvert2Pdf();
                break;

            case EditorAuthentication.PDF_PAY_STATUS_COMMENT:
                isAvailable = trialModelConfig.ismPaymentStatusComment();
                break;

            default:
                isAvailable = false;
                break;
        }
        return isAvailable;
    }

    /**
     * 根据公用function转换为内部的status
     */
    @Nullable
    public static String getStatusByFunction(String function) {
        // Matching is exact and case-sensitive: "pptx2pdf" gives the convert-to-PDF key, which
        // isPaymentStatusAvailable resolves to ismPaymentStatusConvert2Pdf, while "PPTX2PDF" gives
        // null.
        if (function == null) {
            return null;
        }

        if (function.equals("pdf2docx")) {
            return EditorAuthentication.PAYMENT_STATUS_PDF2DOC;
        }

        if (function.equals("pdf2pptx")) {
            return EditorAuthentication.PAYMENT_STATUS_PDF2PPT;
        }

        if (function.equals("pdf2xlsx")) {
            return EditorAuthentication.PAYMENT_STATUS_PDF2XLS;
        }

        if (function.equals("docx2pdf")) {
            return EditorAuthentication.PAYMENT_STATUS_CONVERT2PDF;
        }

        if (function.equals("pptx2pdf")) {
            return EditorAuthentication.PAYMENT_STATUS_CONVERT2PDF;
        }

        if (function.equals("xlsx2pdf")) {
            return EditorAuthentication.PAYMENT_STATUS_CONVERT2PDF;
        }

        // pdf2image maps to null like any unknown name, so isPaymentStatusAvailable reports it
        // unavailable.
        if (function.equals("pdf2image")) {
            return null;
        }

        if (function.equals("image2pdf")) {
            return EditorAuthentication.PAYMENT_STATUS_CONVERT2PDF;
        }
        return null;
    }


}
