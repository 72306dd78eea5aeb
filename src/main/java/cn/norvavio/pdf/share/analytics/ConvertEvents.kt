/*
 * Sends "convert_ops" analytics bundles for click, show and state actions, and a
 * "convert_completed" event with file details once a conversion finishes. The completed event is
 * built on a background thread, because it hashes the file and reads and writes a per-day counter
 * in the "convert_record" preferences. That counter, kept by recordDailyCount, supplies the
 * event's "times" value.
 */
package cn.norvavio.pdf.share.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import cn.norvavio.base.util.FileUtil2
import cn.norvavio.base.util.Md5Util
import cn.norvavio.base.util.thread.BackgroundExecutor
import cn.norvavio.pdf.share.util.ByteStringEncoder
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.Calendar

object ConvertEvents {
    @JvmStatic
    @JvmOverloads
    fun logConvertClickBasic(item: String, refer: String?, referDetail: String?) {
        logConvertClick(item, refer, referDetail, null)
    }

    @JvmStatic
    @JvmOverloads
    fun logConvertClick(item: String, refer: String?, referDetail: String?, result: String? = null) {
        // Null refer, referDetail or result are still put into the bundle as null entries rather
        // than being skipped.
        val params = Bundle()
        params.putString("item", item)
        params.putString("action", "click")
        params.putString("refer", refer)
        params.putString("refer_detail", referDetail)
        params.putString("result", result)
        Analytics.sendEvent("convert_ops", params)
    }

    @JvmStatic
    @JvmOverloads
    fun logConvertShowBasic(item: String, refer: String?) {
        logConvertShow(item, refer, null)
    }

    @JvmStatic
    @JvmOverloads
    fun logConvertShow(item: String, refer: String?, result: String? = null) {
        // Show events carry no refer_detail key.
        val params = Bundle()
        params.putString("item", item)
        params.putString("action", "show")
        params.putString("refer", refer)
        params.putString("result", result)
        Analytics.sendEvent("convert_ops", params)
    }

    @JvmStatic
    @JvmOverloads
    fun logConvertStateBasic(item: String, refer: String?, referDetail: String?, result: String?) {
        logConvertState(item, refer, referDetail, result, null)
    }

    @JvmStatic
    @JvmOverloads
    fun logConvertState(item: String, refer: String?, referDetail: String?, result: String? = null, error: String? = null) {
        // State events are the only convert_ops events with an error key.
        val params = Bundle()
        params.putString("item", item)
        params.putString("action", "state")
        params.putString("refer", refer)
        params.putString("refer_detail", referDetail)
        params.putString("result", result)
        params.putString("error", error)
        Analytics.sendEvent("convert_ops", params)
    }

    @JvmStatic
    fun logConvertEvent(item: String, action: String, result: String, page: String, refer: String?, referDetail: String?) {
        // Here the caller supplies the action and a page, so this serves actions beyond the fixed
        // click, show and state.
        val params = Bundle()
        params.putString("item", item)
        params.putString("action", action)
        params.putString("result", result)
        params.putString("page", page)
        params.putString("refer", refer)
        params.putString("refer_detail", referDetail)
        Analytics.sendEvent("convert_ops", params)
    }

    @JvmStatic
    fun logConvertCompletedAsync(context: Context, refer: String, file: File, error: String?) {
        // The MD5 hash and the preferences access run off the calling thread; the context and file
        // are held until the task runs.
        BackgroundExecutor.execute { sendConvertCompleted(refer, context, file, error) }
    }

    private fun sendConvertCompleted(refer: String, context: Context, file: File, error: String?) {
        var pdfRefer: String? = refer
        val size = file.length()
        val name = file.name
        val fileMd5 = Md5Util.getFileMd5(file.absolutePath)
        val format = FileUtil2.getFileFormat(file.absolutePath)
        // Inside an Activity, the intent's "pdf_refer" extra replaces the refer argument, even
        // when that extra is absent and yields null.
        if (context is Activity) {
            pdfRefer = context.intent.getStringExtra("pdf_refer")
        }
        //获取当前转换次数 || 更新记录
        val times = recordDailyCount(context, true)
        val params = Bundle()
        params.putString("times", times)
        params.putString("size", "" + size)
        params.putString("name", ByteStringEncoder.encode(name.toByteArray(StandardCharsets.UTF_8), 2))
        params.putString("refer", pdfRefer)
        // billing is always sent as an empty string.
        params.putString("billing", "")
        params.putString("file_md5", fileMd5)
        params.putString("format", format)
        params.putString("error", error)
        Analytics.sendEvent("convert_completed", params)
    }

    @JvmStatic
    fun recordDailyCount(context: Context, addToRecord: Boolean): String {
        val prefs = context.getSharedPreferences("convert_record", Context.MODE_PRIVATE)
        val today = Calendar.getInstance()
        // Key joins year, zero-based month and day with no padding or separator; e.g. year Y,
        // MONTH 2, DATE 5 gives "Y25". Only in MONTH 11 is a one-digit day padded, so
        // MONTH 11, DATE 2 gives "Y1102" and no longer shares "Y112" with MONTH 1, DATE 12.
        val month = today.get(Calendar.MONTH)
        val date = today.get(Calendar.DATE)
        val key = today.get(Calendar.YEAR).toString() + month + (if (month == 11 && date < 10) "0" else "") + date
        // A day with no entry yet counts as 0.
        val count = prefs.getInt(key, 0)
        if (addToRecord) {
            prefs.edit().putInt(key, (count + 1)).apply()
        }
        return count.toString() + ""
    }
}
