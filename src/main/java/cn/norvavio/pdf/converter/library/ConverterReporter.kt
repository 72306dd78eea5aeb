/*
 * Builds analytics events for converter tasks and sends each as a Bundle under the "converter"
 * event name. A ReportInfo is seeded from a ConvertTaskInfo, then stamped with a start time by
 * reportStart, or with an end time by reportEnd or reportErrorWithInfo. Each of those calls passes
 * the instance to reportEvent or reportError. Both senders copy only the non-null ReportInfo
 * fields into the bundle and add a country code that is looked up fresh on every call. Runtime is
 * endTime minus startTime from the same object, so using one ReportInfo for the start and end
 * calls is what lets the end report carry the elapsed time.
 */
package cn.norvavio.pdf.converter.library

import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import cn.norvavio.base.AppContextHolder
import cn.norvavio.pdf.converter.library.convert.task.ConvertTaskInfo
import cn.norvavio.pdf.share.analytics.Analytics
import java.util.Locale

object ConverterReporter {
    /**
     * Mutable report record with chained setters. Every field starts null and is left out of the
     * bundle until it is set, and each setter returns the same instance so calls can be chained.
     */
    class ReportInfo(stateInfo: ConvertTaskInfo) {
        var fileMd5: String? = null
            private set
        var userId: String? = null
            private set
        var fileSize: Long? = null
            private set
        var startTime: Long? = null
            private set
        var endTime: Long? = null
            private set
        var resCode: Int? = null
            private set
        var method: String? = null
            private set
        var commitFileId: String? = null
            private set
        var jobId: String? = null
            private set

        fun setFileMd5(fileMd5: String?): ReportInfo {
            this.fileMd5 = fileMd5
            return this
        }

        fun setUserId(userId: String?): ReportInfo {
            this.userId = userId
            return this
        }

        fun setFileSize(fileSize: Long): ReportInfo {
            this.fileSize = fileSize
            return this
        }

        fun setStartTime(startTime: Long): ReportInfo {
            this.startTime = startTime
            return this
        }

        fun setEndTime(endTime: Long): ReportInfo {
            this.endTime = endTime
            return this
        }

        fun setResCode(resCode: Int): ReportInfo {
            this.resCode = resCode
            return this
        }

        fun setMethod(method: String?): ReportInfo {
            this.method = method
            return this
        }

        fun setCommitFileId(commitFileId: String?): ReportInfo {
            this.commitFileId = commitFileId
            return this
        }

        fun setJobId(jobId: String?): ReportInfo {
            this.jobId = jobId
            return this
        }

        /**
         * Seeds identity fields from the task: the task's fileId is stored as fileMd5, a missing
         * source file gives size 0, and a missing converter item gives method "unknown". This
         * block runs after the property initializers above, so these values are not reset to null.
         */
        init {
            setUserId(stateInfo.userId)
            setFileMd5(stateInfo.fileId)
            setFileSize(stateInfo.srcFile?.length() ?: 0)
            setMethod(stateInfo.converterItem?.method ?: "unknown")
        }

        /**
         * Only sets startTime and leaves endTime untouched, so a fresh instance reports state
         * "start" with no runtime.
         */
        fun reportStart(action: String) {
            setStartTime(System.currentTimeMillis())
            reportEvent(action, this)
        }

        /**
         * If reportStart ran earlier on this instance, the event carries state "end" and runtime =
         * now minus startTime; for example, a start at 1000 ms and an end at 1850 ms give runtime
         * 850. Without a start time it still reports state "start".
         */
        fun reportEnd(action: String) {
            setEndTime(System.currentTimeMillis())
            reportEvent(action, this)
        }

        /**
         * Stamps the end time before sending, so the error event includes runtime only when
         * reportStart was also called on this instance.
         */
        fun reportErrorWithInfo(action: String, error: String?) {
            setEndTime(System.currentTimeMillis())
            reportError(action, error, this)
        }
    }

    /**
     * Computed on every read: tries the network country, then the SIM country, then the default
     * locale, and returns the result upper-cased. Each platform call is wrapped so that a thrown
     * failure only moves on to the next source.
     */
    private val countryCode: String?
        get() {
            var manager: TelephonyManager? = null
            try {
                manager = AppContextHolder.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            } catch (t: Throwable) {
            }
            var countryCode: String? = null
            if (manager != null) {
                try {
                    countryCode = manager.networkCountryIso
                } catch (t: Throwable) {
                }
                // Only a null network value falls through to the SIM lookup; an empty string skips
                // straight to the locale check below.
                if (countryCode == null) {
                    try {
                        countryCode = manager.simCountryIso
                    } catch (t: Throwable) {
                        countryCode = null
                    }
                }
            }
            // This locale fallback also covers the case where no TelephonyManager could be
            // obtained.
            if (countryCode == null || countryCode.isEmpty()) {
                countryCode = Locale.getDefault().country
            }
            if (countryCode != null) {
                // Locale.ROOT keeps the upper-casing independent of the device language, so a
                // lowercase ISO value always comes out in plain upper case.
                countryCode = countryCode.uppercase(Locale.ROOT)
            }
            return countryCode
        }

    /**
     * 上报错误
     */
    @JvmStatic
    @JvmOverloads
    fun reportError(action: String, error: String?, info: ReportInfo? = null) {
        // Always sends state "error" with the given error text; runtime is added only when info
        // has both a start time and an end time.
        val bundle = Bundle()
        bundle.putString("action", action)
        bundle.putString("state", "error")
        bundle.putString("error", error)
        // Country is omitted when the lookup yields null or an empty string.
        countryCode?.takeIf { it.isNotEmpty() }?.let { bundle.putString("country", it) }
        if (info != null) {
            info.fileMd5?.let { bundle.putString("fileMD5", it) }
            info.userId?.let { bundle.putString("userId", it) }
            info.fileSize?.let { bundle.putLong("fileSize", it) }
            info.resCode?.let { bundle.putInt("resCode", it) }
            info.method?.let { bundle.putString("method", it) }
            info.commitFileId?.let { bundle.putString("commitFileId", it) }
            info.jobId?.let { bundle.putString("jobId", it) }
            val start: Long? = info.startTime
            val end: Long? = info.endTime
            if (start != null && end != null) {
                bundle.putLong("runtime", end - start)
            }
        }
        Analytics.sendEvent("converter", bundle)
    }

    /**
     * 上报事件
     */
    @JvmStatic
    @JvmOverloads
    fun reportEvent(action: String, info: ReportInfo? = null) {
        // Unlike reportError, the state here is not fixed but derived from the timestamps further
        // down.
        val bundle = Bundle()
        bundle.putString("action", action)
        val countryCode: String? = this.countryCode
        if (countryCode != null && !countryCode.isEmpty()) {
            bundle.putString("country", countryCode)
        }
        if (info != null) {
            info.fileMd5?.let { bundle.putString("fileMD5", it) }
        }
        if (info != null) {
            info.userId?.let { bundle.putString("userId", it) }
        }
        if (info != null) {
            info.fileSize?.let { bundle.putLong("fileSize", it) }
        }
        if (info != null) {
            info.resCode?.let { bundle.putInt("resCode", it) }
        }
        if (info != null) {
            info.method?.let { bundle.putString("method", it) }
        }
        if (info != null) {
            info.commitFileId?.let { bundle.putString("commitFileId", it) }
        }
        if (info != null) {
            info.jobId?.let { bundle.putString("jobId", it) }
        }
        val start: Long? = info?.startTime
        val end: Long? = info?.endTime
        // State is "end" only when both startTime and endTime are set; a null info, or an end time
        // without a start time, reports "start".
        if (start != null) {
            if (end != null) {
                bundle.putString("state", "end")
                bundle.putLong("runtime", end - start)
            } else {
                bundle.putString("state", "start")
            }
        } else {
            bundle.putString("state", "start")
        }
        Analytics.sendEvent("converter", bundle)
    }
}
