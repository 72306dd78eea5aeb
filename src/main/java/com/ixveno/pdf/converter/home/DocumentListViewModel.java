/*
 * Handles the click actions of the document page grid. Most public onXxxClick methods first record
 * a click-source tag in clickSource. They then open a converter screen, the image-to-PDF flow, the
 * phone file browser, the recent or starred list, or a cloud-storage app. Converter, image,
 * phone-directory and browse-more actions check BaseActivity.hasAllPermissions and, when
 * permissions are missing, defer the same work through runAfterPermissions. Cloud-storage actions
 * launch the resolved app with extras and getRequestCode(). DocumentPageFragment.onActivityResult
 * matches that code and reads getClickSource() to tag the conversion it starts.
 */
package com.ixveno.pdf.converter.home;

import com.alibaba.android.arouter.launcher.ARouter;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.status.FileOpenHelper;
import cn.norvavio.pdf.document.tooldocument.new_document.ThirdPartAppResolver;
import cn.norvavio.pdf.document.tooldocument.new_document.ThirdPartEntity;
import cn.norvavio.pdf.document.tooldocument.new_document.sub_tab.RecentStarredActivity;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ToastHelper;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.convert.PDFConverterProcedure;

public final class DocumentListViewModel extends AndroidViewModel {
    public DocumentListViewModel(@NonNull Application application) {
        super(application);

        // Read once at construction; openCloudFile hands this path to the launched app as an
        // extra.
        cacheDir = application.getCacheDir().getAbsolutePath();
    }

    private final int fileLimit = 1000;
    private final int invalidCode = -1;
    private final int bufferSize = 1024;

    /**
     * Sent as the refer value with every navigation and analytics event from this class.
     */
    private String referPage = "docoment_page";

    /**
     * Tag of the last click that set it. onRecentClick and onStarredClick pass it without updating
     * it, so they carry the previous tag, or null before any tagged click.
     */
    private String clickSource;

    private String getCacheDirPath() {
        return cacheDir;
    }

    /**
     * Request code for the cloud-app launch; DocumentPageFragment.onActivityResult ignores results
     * that carry any other code.
     */
    public final int getRequestCode() {
        return 1000;
    }

    private final String cacheDir;

    private final ThirdPartAppResolver resolver = new ThirdPartAppResolver();

    public void onExcelClick(@NonNull final View v) {
        clickSource = "docoment_excel";
        openConverter(v.getContext(), 3, referPage, clickSource);
    }

    /**
     * Called with a package name. openCloudFile stops when the first element is null, and this
     * class never reads the Boolean.
     */
    public kotlin.Pair<ThirdPartEntity, Boolean> resolveFileItem(Context context,
            String uri) {
       return resolver.resolveEntity(context, uri);
    }

    public String getClickSource() {
        return clickSource;
    }

    private void openDocumentList(@NonNull final FragmentActivity activity, String refer, String referDetail) {
        FileOpenHelper.openPdf(activity, refer, referDetail);
    }

    /**
     * Casts context to BaseActivity, so a view hosted in another activity type throws
     * ClassCastException. Without all permissions, the navigation is queued through
     * runAfterPermissions and the method returns. Otherwise it navigates at once, with the same
     * arguments on both paths.
     */
    private void openConverter(@NonNull final Context context,
            final int converterType,
            final String refer,
            final String referDetail) {
        BaseActivity baseActivity = (BaseActivity) context;
        if (!baseActivity.hasAllPermissions()) {
            baseActivity.runAfterPermissions(new Runnable() {
                @Override
                public void run() {
                    navigateDelayed(context, converterType, refer, referDetail);
                }
            });
            return;
        }
        navigateToTypeDocument(context, converterType, refer, referDetail);
    }

    /**
     * converterType goes in as the file-suffix extra: onWordClick passes 1, onPptClick 2,
     * onExcelClick 3 and onPdfClick 4.
     */
    private void navigateToTypeDocument(Context context, int converterType, String refer, String referDetail) {
        ARouter.getInstance()
                .build("/converter/main/typeDocumentActivity")
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withInt("_converter_file_suffix", converterType)
                .navigation(context);
    }

    /**
     * The context must be a FragmentActivity. clickSource is read when this runs, which on the
     * deferred path is after permissions are granted.
     */
    private void openBrowseMore(@NonNull final Context context) {
        openDocumentList((FragmentActivity) context, referPage, clickSource);
    }

    private void navigateDelayed(Context context, int converterType, String refer, String referDetail) {
        navigateToTypeDocument(context, converterType, refer, referDetail);
    }

    /**
     * Uses the same permission gate as openConverter. The deferred path goes through convertImage,
     * which reads referPage and clickSource when it runs, not at click time.
     */
    public void onImageClick(@NonNull final View v) {
        clickSource = "home_image_pdf";
        BaseActivity baseActivity = (BaseActivity) v.getContext();
        if (!baseActivity.hasAllPermissions()) {
            baseActivity.runAfterPermissions(new Runnable() {
                @Override
                public void run() {
                    convertImage(v);
                }
            });

        } else {
            PDFConverterProcedure.converterImage2Pdf(v.getContext(),
                    referPage, clickSource);
        }
    }

    private void convertImage(View v) {
        PDFConverterProcedure.converterImage2Pdf(v.getContext(),
                referPage, clickSource);
    }

    /**
     * Gated like onImageClick; both paths start the phone document screen with null as the first
     * argument.
     */
    public void onMobileDirClick(@NonNull final View v) {
        clickSource = "docoment_mobile_directory";
        BaseActivity baseActivity = (BaseActivity) v.getContext();
        if (!baseActivity.hasAllPermissions()) {
            baseActivity.runAfterPermissions(new Runnable() {
                @Override
                public void run() {
                    openMobileDirectory(v);
                }
            });

        } else {
            PhoneDocumentActivity.startPhoneDocument(v.getContext(), null, referPage, clickSource);
        }
    }

    private void openMobileDirectory(@NonNull final View v) {
        PhoneDocumentActivity.startPhoneDocument(v.getContext(), null, referPage, clickSource);
    }

    public void onBoxClick(@NonNull final View v) {
        clickSource = "docoment_box";
        openCloudFile((Activity) v.getContext(), referPage, clickSource, ThirdPartAppResolver.Companion.getBoxPackage());
    }

    public void onDropboxClick(@NonNull final View v) {
        clickSource = "docoment_dropbox";
        openCloudFile((Activity) v.getContext(), referPage, clickSource, ThirdPartAppResolver.Companion.getDropboxPackage());
    }

    public void onGoogleClick(@NonNull final View v) {
        clickSource = "docoment_google";
        openCloudFile((Activity) v.getContext(), referPage, clickSource, ThirdPartAppResolver.Companion.getGoogleDrivePackage());
    }

    public void onOneDriveClick(@NonNull final View v) {
        clickSource = "docoment_onedrive";
        openCloudFile((Activity) v.getContext(), referPage, clickSource, ThirdPartAppResolver.Companion.getOneDrivePackage());
    }

    /**
     * Differs from onStarredClick only by passing true instead of false as the third argument.
     */
    public void onRecentClick(@NonNull final View v) {
        RecentStarredActivity.Companion.start("", v.getContext(), true, referPage, clickSource);
    }

    /**
     * A context that is not a BaseActivity makes this method do nothing, whereas the other gated
     * actions cast directly.
     */
    public void onBrowseMoreClick(@NonNull final View v) {
        clickSource = "docoment_browse_more";
        Context context = v.getContext();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                openBrowseMore(context);
            }
        };
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            if (baseActivity.hasAllPermissions()) {
                runnable.run();

            } else {
                baseActivity.runAfterPermissions(runnable);
            }
        }
    }

    public void onStarredClick(@NonNull final View v) {
        RecentStarredActivity.Companion.start("", v.getContext(), false, referPage, clickSource);
    }

    public void onPdfClick(View v) {
        clickSource = "docoment_pdf";
        openConverter(v.getContext(), 4, referPage, clickSource);

    }

    public void onPptClick(View v) {
        clickSource = "docoment_ppt";
        openConverter(v.getContext(), 2, referPage, clickSource);
    }

    public void onWordClick(View v) {
        clickSource = "docoment_word";
        openConverter(v.getContext(), 1, referPage, clickSource);
    }

    /**
     * A null activity or an unresolved entity ends the method before any event is sent.
     */
    private void openCloudFile(@Nullable Activity activity, String refer, String referDetail, String pkg) {
        if (activity == null) {
            return;
        }
        kotlin.Pair<ThirdPartEntity, Boolean> result = resolveFileItem(activity, pkg);
        if (result.component1() == null) {
            return;
        }
        // Logs a file_click event; every field is fixed except refer.
        Bundle fileClickParam = new Bundle();
        fileClickParam.putString("item", "fileclick_btn");
        fileClickParam.putString("action", "click");
        fileClickParam.putString("refer", refer);
        fileClickParam.putString("number", "0");
        fileClickParam.putString("format", "");
        fileClickParam.putString("file_md5", "");
        Analytics.sendEvent("file_click", fileClickParam);
        Bundle extras = new Bundle();
        boolean flag = true;
        extras.putBoolean("ibkac_dkef", flag);
        extras.putString("ibkcp_adf", getCacheDirPath());
        // Launches the resolved app with a PDF MIME filter, the extras and getRequestCode(); the
        // fragment's onActivityResult matches this code.
        int launch = ThirdPartAppResolver.Companion.launchEntity(activity, result.component1(), new String[]{"application/pdf"}, extras, getRequestCode());
        // A launch result of 0 counts as success. Any other value shows the error toast, unless
        // the activity is finishing.
        if (launch == 0 || activity.isFinishing()) {
            return;
        }
        ToastHelper.show(activity, activity.getString(R.string.pdf_converter_share_file_error));
    }

    /**
     * DocumentPageFragment calls this each time the page is shown.
     */
    public void onCleared() {
    }
}
