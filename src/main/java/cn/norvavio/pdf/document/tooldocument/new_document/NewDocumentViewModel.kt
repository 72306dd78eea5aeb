/*
 * Routes taps on a new-document screen to a file source: a full document list, the recent or
 * starred lists, an in-app file browser, or an external app found by package name and launched to
 * pick a PDF. Each handler first stores a source tag in referDetail, and most report it through
 * DocumentSourceTracker. External launches go through openWithPackage, which resolves the package
 * to a ThirdPartEntity and passes it to openPdfWithViewer. openPdfWithViewer launches it with the
 * cache path in a Bundle and with requestCode. The cache directory is created when the view model
 * is built.
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import cn.norvavio.base.AppContextHolder
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.status.FileOpenHelper
import cn.norvavio.pdf.document.tooldocument.new_document.sub_tab.RecentStarredActivity
import cn.norvavio.pdf.share.util.AppUtils
import cn.norvavio.pdf.share.util.ToastHelper
import java.io.File

class NewDocumentViewModel(
    application: Application,
    private val type: String,
    private val refer: String
) : AndroidViewModel(
    application
) {
    /**
     * Holds the source tag of the last tap and is read by openTargetFile. Only clearReferDetail
     * resets it, so a tag lasts across later clicks until then.
     */
    var referDetail: String? = null
        private set
    val requestCode = 1000

    /**
     * The init block creates this directory if it is missing, and openPdfWithViewer passes it to
     * the launched app under a Bundle key.
     */
    val cachePath: String =
        application.cacheDir.absolutePath

    val fileRepository: ThirdPartAppResolver =
        ThirdPartAppResolver()

    /**
     * Uses the foreground activity from AppContextHolder, not a view context, and returns quietly
     * if that is not a FragmentActivity. refer "main_convert" opens through openPdf; any other
     * refer opens the document tool and also passes type.
     */
    private fun openTargetFile() {
        val activity = AppContextHolder.getCurrentActivity()
        val fragmentActivity: FragmentActivity? = activity as? FragmentActivity
        if (fragmentActivity == null) {
            return
        }
        if (this.refer == "main_convert") {
            FileOpenHelper.openPdf(fragmentActivity, this.refer, referDetail)
        } else {
            FileOpenHelper.openInDocumentTool(fragmentActivity, this.refer, referDetail, this.type)
        }
    }

    /**
     * A null info skips the launch and sets result to 1, so it takes the same path as a failed
     * launch. The user then sees the no-viewer-installed toast.
     */
    private fun openPdfWithViewer(activitySrc: Activity?, info: ThirdPartEntity?) {
        if (activitySrc == null) {
            return
        }
        val bundle = Bundle()
        bundle.putBoolean("ibkac_dkef", true)
        bundle.putString("ibkcp_adf", cachePath)
        val result = if (info != null) ThirdPartAppResolver.launchEntity(
            activitySrc,
            info,
            arrayOf("application/pdf"),
            bundle,
            requestCode
        ) else 1

        // A non-zero result means no viewer could open the file
        if (result != 0) {
            // The toast is shown only while the activity is not finishing.
            if (!activitySrc.isFinishing) {
                ToastHelper.show(
                    activitySrc,
                    activitySrc.getString(R.string.open_file_no_install)
                )
            }
        }
    }

    /**
     * Runs after cachePath is assigned, because property initializers and init blocks run in
     * declaration order. A false result from mkdirs is not checked.
     */
    init {
        val file = File(cachePath)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    fun getViewerApps(context: Context): List<ThirdPartEntity> {
        return fileRepository.queryThirdPartEntities(context)
    }

    fun onAllDocumentsClick(v: View) {
        referDetail = DocumentSourceTracker.allDocumentsSource
        ToolDocumentActivity.start(
            this.type,
            R.string.home_all_documents,
            this.refer,
            DocumentSourceTracker.allDocumentsSource
        )
        DocumentSourceTracker.trackFileManagerClick(DocumentSourceTracker.allDocumentsSource)
    }

    fun onFirstAppClick(v: View) {
        // Returns with no effect if the view's context does not resolve to an Activity. The four
        // app handlers differ only in the source tag and the package they pass.
        val activity = AppUtils.getActivity(v.context) ?: return
        this.openWithPackage(
            activity, this.refer, DocumentSourceTracker.boxSource, ThirdPartAppResolver.getBoxPackage()
        )
    }

    fun onSecondAppClick(v: View) {
        val activity = AppUtils.getActivity(v.context) ?: return
        this.openWithPackage(
            activity,
            this.refer,
            DocumentSourceTracker.dropboxSource,
            ThirdPartAppResolver.getDropboxPackage()
        )
    }

    fun onThirdAppClick(v: View) {
        val activity = AppUtils.getActivity(v.context) ?: return
        this.openWithPackage(
            activity,
            this.refer,
            DocumentSourceTracker.googleDriveSource,
            ThirdPartAppResolver.getGoogleDrivePackage()
        )
    }

    fun onFourthAppClick(v: View) {
        val activity = AppUtils.getActivity(v.context) ?: return
        this.openWithPackage(
            activity,
            this.refer,
            DocumentSourceTracker.oneDriveSource,
            ThirdPartAppResolver.getOneDrivePackage()
        )
    }

    /**
     * Opens RecentStarredActivity with flag true, while onStarredClick uses false. Here tracking
     * runs before the activity starts.
     */
    fun onRecentStarredClick(v: View) {
        referDetail = DocumentSourceTracker.recentSource
        DocumentSourceTracker.trackFileManagerClick(DocumentSourceTracker.recentSource)
        RecentStarredActivity.start(
            type, v.context, true, refer, referDetail
        )
    }

    fun onOpenCurrentClick(v: View) {
        // Unlike the other handlers, this one opens the file before it tracks the click.
        referDetail = DocumentSourceTracker.browseSource
        openTargetFile()
        DocumentSourceTracker.trackFileManagerClick(DocumentSourceTracker.browseSource)
    }

    fun onStarredClick(v: View) {
        referDetail = DocumentSourceTracker.starredSource
        DocumentSourceTracker.trackFileManagerClick(DocumentSourceTracker.starredSource)
        RecentStarredActivity.start(
            this.type,
            v.context,
            false,
            this.refer,
            referDetail
        )
    }

    /**
     * Stores the given source and launches with an entity that is already resolved. No click is
     * tracked here.
     */
    fun openFile(activity: Activity, refer: String, referDetail: String, info: ThirdPartEntity?) {
        this.referDetail = referDetail
        openPdfWithViewer(activity, info)
    }

    fun openWithPackage(activity: Activity, refer: String, referDetail: String, packageName: String) {
        this.referDetail = referDetail
        // component1() takes the first element of the value resolveEntity returns. The click is
        // tracked even when the launch then fails.
        val app = fileRepository.resolveEntity(activity, packageName).component1()
        openPdfWithViewer(activity, app)
        DocumentSourceTracker.trackFileManagerClick(referDetail)
    }

    fun clearReferDetail() {
        this.referDetail = null
    }
}
