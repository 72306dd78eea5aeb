/*
 * Keeps the application context for the whole process and tracks which activity is in the
 * foreground. init must run first, because getContext uses !! and every getter that reads the
 * context throws until then. init stores the Application and registers lifecycle callbacks that
 * set a weak reference on resume and clear it on pause. The package name, version and debuggable
 * flag are all read from that stored context, and the debuggable flag is computed once and then
 * cached.
 */
package cn.norvavio.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import cn.norvavio.base.util.PackageVersion
import java.lang.ref.WeakReference

@SuppressLint("StaticFieldLeak")
object AppContextHolder {

    /**
     * Null until init runs; the first non-null value is kept for the rest of the process.
     */
    private var appContext: Context? = null
    /**
     * Cache for isDebuggable, where null means the flag has not been computed yet.
     */
    private var debuggable: Boolean? = null
    /**
     * Held weakly so a finished activity can still be collected even if no pause clears this
     * field.
     */
    private var currentActivity: WeakReference<Activity>? = null

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }


        override fun onActivityResumed(activity: Activity) {
            setCurrentActivity(WeakReference(activity))
        }

        override fun onActivityPaused(activity: Activity) {
            // Cleared on every pause, so between one activity pausing and the next resuming,
            // getCurrentActivity returns null.
            setCurrentActivity(null)
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

    }

    private fun setCurrentActivity(activity: WeakReference<Activity>?) {
        currentActivity = activity
    }

    /**
     * 仅首次调用生效，并注册 Activity 生命周期回调
     */
    @JvmStatic
    fun init(context: Context) {
        // Later calls return here, so the callbacks are registered only once.
        if (appContext != null) {
            return
        }
        // Any other context is replaced by its applicationContext, and the cast below requires
        // that to be an Application.
        appContext = if (context is Application) {
            context
        } else {
            context.applicationContext
        }
        (appContext as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Application> getApplication(): T {
        // Unchecked cast: T is erased, so asking for the wrong subclass fails where the caller
        // uses the result, not here.
        return appContext as T
    }

    @JvmStatic
    fun getContext(): Context {
        return appContext!!
    }

    @JvmStatic
    fun getContext2(): Context = getContext()

    @JvmStatic
    fun getAppContext(): Context = getContext()

    /**
     * The same application context, read as a property from Kotlin.
     */
    val context: Context
        /**
         * JvmName keeps this getter from clashing with the getContext() method in the JVM
         * signature.
         */
        @JvmName("contextProperty") get() = getContext()

    val context2: Context
        /**
         * Renamed for the same reason, since the default getter name would clash with
         * getContext2().
         */
        @JvmName("context2Property") get() = getContext()

    /**
     * Null before the first resume, after a pause, or once the weakly held activity has been
     * collected.
     */
    @JvmStatic
    fun getCurrentActivity() = currentActivity?.get()

    @JvmStatic
    fun getPackageName(): String {
        return getContext().packageName
    }

    @JvmStatic
    fun getPackageName2(): String = getPackageName()

    @JvmStatic
    fun getVersionCode(): Int {
        return PackageVersion.getVersionCode(getContext())
    }

    @JvmStatic
    fun getVersionName(): String {
        return PackageVersion.getVersionName(getContext())
    }

    @JvmStatic
    fun isDebug(): Boolean = isDebuggable()

    @JvmStatic
    fun isDebuggable(): Boolean {
        // A missing applicationInfo counts as flags 0, which means not debuggable, and the first
        // answer is stored so later calls skip the lookup.
        return debuggable ?: ((getContext().applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0).also {
            debuggable = it
        }
    }
}
