/*
 * Base for the pages of the boot flow: each subclass implements action, may swap its content into
 * rootLayout, and calls next to move on.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * 使用这个来封装每一张page
 */
abstract class BootPage(
        protected val activity: Activity, protected val rootLayout: ViewGroup?,
        protected val next: Runnable
) {
    abstract fun action()

    protected val tag = "function_guide"

    /**
     * Registers a one-shot receiver. On the first local_broadcast_pay_finish broadcast it
     * unregisters itself and runs next, so a finished payment advances the flow exactly once.
     */
    protected fun registerBroadcast() {
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        LocalBroadcastManager.getInstance(context.applicationContext)
                                .unregisterReceiver(this)
                        next.run()
                    }
                }, IntentFilter("local_broadcast_pay_finish"))
    }

    /**
     * With no rootLayout nothing is shown and null is returned. Otherwise the old content is
     * cleared and the new view fills the layout.
     */
    protected fun replaceView(newView: View): View? {
        if (rootLayout == null) {
            return null
        }
        rootLayout.removeAllViews()
        newView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        rootLayout.addView(newView)
        return newView
    }

    protected fun replaceView(@LayoutRes layoutRes: Int): View? {
        // The view is inflated without a parent, so the match-parent params are set by the other
        // overload.
        val view = LayoutInflater.from(rootLayout?.context).inflate(layoutRes, null)
        return replaceView(view)
    }
}
