/*
 * Helpers used by the UI. They report Glide preloading as a load-time analytics event, look up a
 * file name off the main thread, build relative time and size labels, and pick a free file name in
 * a directory. They also open the store page, read view coordinates and set immersive system UI
 * flags. The object keeps no state of its own. preloadDrawables and requestAsync hand their work
 * to BackgroundExecutor and return at once; the other methods run on the calling thread, including
 * the file-existence checks in createUniqueFileName.
 */
package cn.norvavio.pdf.share.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.Window
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.FileUtil2
import cn.norvavio.base.util.formatDate
import cn.norvavio.base.util.formatSize
import cn.norvavio.base.util.thread.BackgroundExecutor
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.analytics.Analytics
import cn.norvavio.pdf.share.manager.file.FileNameHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

object ShareUtils {

    /**
     * Does nothing for an empty list; otherwise it returns at once and loads on
     * BackgroundExecutor.
     */
    fun preloadDrawables(drawables: List<Any>) {
        if (drawables.isEmpty()) {
            return
        }
        // One count per item; each Glide request counts down once, on success or failure, so await
        // returns only after every request has finished.
        val countDownLatch = CountDownLatch(drawables.size)
        // Each item is wrapped with the time of wrapping; only its url is handed to Glide.
        val beans = drawables.map { DrawableBean(it, System.currentTimeMillis()) }
        BackgroundExecutor.execute {
            val time = System.currentTimeMillis()
            var errorMsg: String? = null
            var errorCount = 0
            beans.forEach { bean ->
                Glide.with(AppContextHolder.getContext()).load(bean.url).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // Only the last failure's message is kept, while errorCount counts all
                        // failures; with no failure the message part reads "null".
                        errorMsg = e?.message
                        errorCount++
                        countDownLatch.countDown()
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        countDownLatch.countDown()
                        return false
                    }
                }).submit()
            }
            // An interrupt while waiting is swallowed, and the analytics event is then not sent.
            try {
                countDownLatch.await()
                // Elapsed time runs from the start of the background task, not from the call; the
                // state argument is always "true".
                Analytics.trackLoadTimeWithState("billing_banner", System.currentTimeMillis() - time, "true", "$errorMsg, error_count = $errorCount")
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Equality and hash use both url and creation time, so two beans for the same url differ when
     * made in different milliseconds.
     */
    private class DrawableBean(val url: Any?, private val time: Long) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DrawableBean

            if (url != other.url) return false
            if (time != other.time) return false

            return true
        }

        override fun hashCode(): Int {
            var result = url?.hashCode() ?: 0
            result = 31 * result + time.hashCode()
            return result
        }

        override fun toString(): String {
            return "DrawableBean(url=$url, time=$time)"
        }
    }

    /**
     * Looks up a file name for s on BackgroundExecutor and hands it to callback on the main
     * thread. Any error goes to the empty error consumer, and so does a null result, which RxJava
     * 2's fromCallable treats as an error; the callback is then never called. A null callback
     * drops the result.
     */
    @JvmStatic
    fun requestAsync(s: String?, callback: Consumer<String>?) {
        var observableSubscription: Disposable? = null
        observableSubscription = Observable.fromCallable(Callable {
            FileNameHelper.getFileName(s)
        }).subscribeOn(Schedulers.from(BackgroundExecutor.getExecutor()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { n ->
                callback?.accept(n)
                // Disposes through the captured variable once the single value arrives; the null
                // check covers a value that arrives before the assignment has happened.
                observableSubscription?.dispose()
            }, Consumer { })
    }

    @JvmStatic
    fun formatDateTime(date: Date?, length: Long?): String {
        // Gives "<relative time> | <size>"; a null date counts as now and so shows the just-now
        // text, and a null length is shown as size 0.
        return "${formatRelativeTime(date?.time ?: System.currentTimeMillis())} | ${formatSize(length?.toDouble() ?: 0.0)}"
    }

    /**
     * Checks run in order: within two minutes, same day, yesterday, otherwise a MM/dd/yyyy date. A
     * future time gives a negative duration and also reads as just now; for example, 90 s ago
     * gives 90000 ≤ 120000, so it reads as just now.
     */
    @JvmStatic
    fun formatRelativeTime(time: Long): String {
        val duration = System.currentTimeMillis() - time
        if (duration <= 2 * 60 * 1000) { //两分钟内
            return ResourceUtils.getString(R.string.pdf_document_time_just_now)
        }
        if (DateCompareUtils.isSameDay(time)) { //今天
            return try {
                // An empty result or any exception falls back to "00:00", so the today branch
                // always returns HH:mm-shaped text.
                val timeString = time.formatDate("HH:mm")
                when {
                    timeString.isNotEmpty() -> timeString
                    else -> "00:00"
                }
            } catch (e: Exception) {
                "00:00"
            }
        }
        if (DateCompareUtils.isYesterday(time)) { //昨天
            return ResourceUtils.getString(R.string.pdf_document_time_yesterday)
        }
        return try {
            // Same fallback pattern as the today branch, with a fixed date string.
            val timeString = time.formatDate("MM/dd/yyyy")
            when {
                timeString.isNotEmpty() -> timeString
                else -> "01/01/1999"
            }
        } catch (e: Exception) {
            "01/01/1999"
        }
    }

    /**
     * 返回文件名，自动处理同名文件
     */
    @JvmStatic
    @JvmOverloads
    fun createUniqueFileName(
        dir: String,
        name: String = ResourceUtils.getString(R.string.pdf_name_untitled),
        suffix: String = ".pdf"
    ): String {
        // Example: with a.pdf and a(1).pdf in dir, it tries a, a(1) and a(2), and returns "a(2)"
        // without the suffix. Numbers are always appended to the original name, so they never
        // stack.
        var index = 1
        var newName = name
        var file = File(dir, "$newName$suffix")
        while (file.exists()) {
            newName = "$name($index)"
            file = File(dir, "$newName$suffix")
            index ++
        }
        return newName
    }

    /**
     * A file name free in dir: the untitled name, numbered when taken, with ".pdf".
     */
    @JvmStatic
    fun createUniqueFileNameInDir(dir: String): String = createUniqueFileName(dir) + ".pdf"

    /**
     * The name typed for a new PDF in dir, trimmed and without the characters a file name can't
     * hold; "" when nothing is left.
     */
    @JvmStatic
    fun fixFileName(dir: String?, name: String?): String =
        name.orEmpty().filter { !FileUtil2.hasIllegalChars(it.toString()) }.trim()

    /**
     * The user chose to rate: opens the app's store page, or its https page when no store app
     * takes the market link.
     */
    @JvmStatic
    fun notifyRated(activity: Activity) {
        // The package name is the store id; if neither intent resolves, nothing opens and the
        // exception stops here.
        val id = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
            } catch (ignored: ActivityNotFoundException) {
            }
        }
    }

    @JvmStatic
    fun getViewLocation(view: View, activity: Activity?): IntArray {
        val location = IntArray(2)
        if (AppUtils.isMultiWindowSupported() && activity != null && DensityUtil.isInMultiWindowMode(activity)) {
            view.getLocationInWindow(location)
        } else {
            view.getLocationOnScreen(location)
        }
        return location
    }

    @JvmStatic
    fun hideSystemUi(window: Window?) {
        window ?: return
        // Only the navigation bar is hidden at first; the listener below applies the full set on
        // every visibility change.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Runs whenever system UI visibility changes, such as when a touch brings the bars back,
        // and reapplies the flags so the bars hide again.
        window.decorView.setOnSystemUiVisibilityChangeListener {
            // From KitKat on, IMMERSIVE_STICKY lets swiped-in bars hide again by themselves; older
            // versions get LOW_PROFILE instead.
            val visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or

                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or

                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or

                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or

                        View.SYSTEM_UI_FLAG_FULLSCREEN or

                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or

                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or

                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or

                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or

                        View.SYSTEM_UI_FLAG_FULLSCREEN or

                        View.SYSTEM_UI_FLAG_LOW_PROFILE
            }
            window.decorView.systemUiVisibility = visibility
        }
    }
}
