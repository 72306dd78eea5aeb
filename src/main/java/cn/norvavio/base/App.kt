package cn.norvavio.base

import android.app.Activity
import android.content.Context

/**
 * Short access to the application context and the foreground activity, through AppContextHolder.
 */
object App {
    @JvmStatic
    fun getContext(): Context = AppContextHolder.getContext()

    @JvmStatic
    fun getCurrentActivity(): Activity? = AppContextHolder.getCurrentActivity()
}
