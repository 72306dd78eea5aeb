/*
 * Shows guide dialogs for six editor features, each named by a type string: convert, fillform,
 * edit, scan, annotate and sign. Each type's entry in the "editor_func_guide" SharedPreferences
 * starts true and is set to false once a guide dialog for that type is shown. showGuide looks up
 * the type's message text and passes it to showGuideByType, which picks an image flipper, a video
 * or an animation for that type. showGuideDialog is a single-image variant, and
 * openNewToolDocument routes to a tool screen through ARouter.
 */
package cn.norvavio.pdf.share.util.guide;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.dialog2.GuideDialog;

import com.alibaba.android.arouter.launcher.ARouter;

public class GuideDialogHelper {

    /**
     * Handed to GuideDialog through setCallback; GuideDialog decides when these methods are
     * called.
     */
    public interface GuideDialogListener {
        void onCloseClick();

        void onAction(Runnable acctionCallback);
    }

    /**
     * An unknown type returns an empty message. A null type throws NullPointerException, because a
     * switch on a null String does.
     */
    private static String getGuideTitle(Context context, String type) {
        switch (type) {
            case "convert":
                return context.getString(R.string.guide_dialog_convert);
            case "fillform":
                return context.getString(R.string.guide_dialog_fillform);
            case "edit":
                return context.getString(R.string.guide_dialog_edit);
            case "scan":
                return context.getString(R.string.guide_dialog_scan);
            case "annotate":
                return context.getString(R.string.guide_dialog_annotate);
            case "sign":
                return context.getString(R.string.guide_dialog_sign);
            default:
                return "";
        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the route start from a non-Activity context. The document string
     * is passed along with "home_guide" as the refer value.
     */
    public static void openNewToolDocument(String toolDocument) {
        ARouter.getInstance().build("/tool/NewToolDocumentActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withString("tool_document", toolDocument).withString("pdf_refer", "home_guide").navigation();
    }

    /**
     * Writes false to mean "already shown"; apply saves the change asynchronously.
     */
    public static void markGuideShown(Context context, String type) {
        context.getSharedPreferences("editor_func_guide", Context.MODE_PRIVATE).edit()
                .putBoolean(type, false).apply();
    }


    // stays true until the guide of this type has been shown once
    private static boolean loadGuideShown(Context context, String type) {
        return context.getSharedPreferences("editor_func_guide", Context.MODE_PRIVATE).getBoolean(type, true);
    }

    /**
     * Returns the raw stored flag, so a type never shown gives true and a type already shown gives
     * false.
     */
    public static boolean isGuideShown(Context context, String type) {
        return loadGuideShown(context, type);
    }

    /**
     * Note the order: type comes before title here, while showGuide takes title first. The guide
     * is marked as shown right after show(), so it counts even if the user closes it at once.
     */
    public static void showGuideDialog(Context context, String type, String title, String message, @DrawableRes int defaultImage, GuideDialogListener listener) {
        GuideDialog dialog = new GuideDialog(context, title, type);
        dialog.setMessage(message);
        if (listener != null) {
            dialog.setCallback(listener);
        }
        dialog.setFlipperImages(defaultImage);
        dialog.show();
        markGuideShown(context, type);
    }

    /**
     * An unrecognised type gets an empty message and, in showGuideByType, is never displayed.
     */
    public static void showGuide(Context context, String title, String type, GuideDialogListener listener) {
        showGuideByType(context, title, type, listener, getGuideTitle(context, type));
    }

    /**
     * Creates the dialog for every type, but only the six listed types get media, are shown and
     * are marked as shown.
     */
    public static void showGuideByType(Context context, String title, String type, GuideDialogListener listener, String message) {
        GuideDialog dialog = new GuideDialog(context, title, type);
        dialog.setMessage(message);
        if (listener != null) {
            dialog.setCallback(listener);
        }
        switch (type) {
            case "convert":
                // The convert guide flips through three images: the Excel, Word and PPT start
                // pages.
                dialog.setFlipperImages(R.drawable.convert_starpage_excel, R.drawable.convert_starpage_word, R.drawable.convert_starpage_ppt);
                dialog.show();
                markGuideShown(context, type);
                break;
            case "fillform":
                // The video assets each have a placeholder drawable, presumably shown before
                // playback starts.
                dialog.setVideo("video/fill.mp4", R.drawable.guide_dialog_fill_place_holder_img);
                dialog.show();
                markGuideShown(context, type);
                break;
            case "edit":
                dialog.setVideo("video/edit.mp4", R.drawable.guide_dialog_edit_place_holder_img);
                dialog.show();
                markGuideShown(context, type);
                break;
            case "scan":
                // The scan guide plays an animation from scan.json, with its images read from the
                // scan_images assets folder.
                dialog.setImageAssetsFolder("scan_images");
                dialog.setAnimation("scan.json");
                dialog.show();
                markGuideShown(context, type);
                break;
            case "annotate":
                dialog.setVideo("video/annotate.mp4", R.drawable.guide_dialog_annotate_place_holder_img);
                dialog.show();
                markGuideShown(context, type);
                break;
            case "sign":
                dialog.setVideo("video/sign.mp4", R.drawable.guide_dialog_sign_place_holder_img);
                dialog.show();
                markGuideShown(context, type);
                break;
            // An unknown type: the dialog is built but never shown, and the preference stays
            // untouched.
            default:
                break;

        }
    }
}
