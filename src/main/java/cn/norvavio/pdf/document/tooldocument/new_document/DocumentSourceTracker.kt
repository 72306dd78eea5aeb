/*
 * Holds source label strings for file origins and sends two click events, file_list_more and
 * file_manager, to Analytics as Bundles; trackListMoreClick passes through to
 * trackListMoreClickWithTime, so both list paths build the same bundle.
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import android.os.Bundle
import cn.norvavio.pdf.share.analytics.Analytics

object DocumentSourceTracker {
    // 文件来源标识
    private val cloudFileSource = "document_cloud_file"
    private val mobileDirectorySource = "local_mobile_directory"
    @JvmStatic
    val recentSource = "local_recent"
    @JvmStatic
    val starredSource = "local_starred"
    @JvmStatic
    val allDocumentsSource = "local_alldocuments"
    @JvmStatic
    val browseSource = "local_browse"
    @JvmStatic
    val thirdFileSource = "document_third_file"
    @JvmStatic
    val googleDriveSource = "cloud_googledrive"
    @JvmStatic
    val oneDriveSource = "cloud_onedrive"
    @JvmStatic
    val dropboxSource = "cloud_dropbox"
    @JvmStatic
    val boxSource = "cloud_box"


    /**
     * Sends the same event as trackListMoreClickWithTime but with no download time, so the bundle
     * carries no download_time key.
     */
    @JvmStatic
    fun trackListMoreClick(item: String, fileMD5: String?, referrer: String?) {
        trackListMoreClickWithTime(
            item,
            fileMD5,
            referrer,
            null
        )
    }

    @JvmStatic
    fun trackListMoreClickWithTime(
        item: String,
        fileMD5: String?,
        referrer: String?,
        downloadTime: Long?
    ) {
        val bundle = Bundle()
        bundle.putString("item", item)
        // A missing MD5 is sent as an empty string, while a null referrer is stored as null.
        bundle.putString("file_md5", fileMD5 ?: "")
        bundle.putString("action", "click")
        bundle.putString("refer", referrer)
        // download_time is added only when a value is given, so events without it lack the key
        // rather than holding zero.
        if (downloadTime != null) {
            bundle.putLong("download_time", downloadTime)
        }
        Analytics.sendEvent("file_list_more", bundle)
    }

    @JvmStatic
    fun trackFileManagerClick(location: String?) {
        val bundle = Bundle().apply {
            putString("item", location)
            putString("action", "click")
        }
        Analytics.sendEvent("file_manager", bundle)
    }

}
