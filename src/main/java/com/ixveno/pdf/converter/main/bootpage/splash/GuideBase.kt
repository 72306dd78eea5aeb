package com.ixveno.pdf.converter.main.bootpage.splash

import android.content.Context

abstract class GuideBase(context: Context) {
    protected val guideKey: String = "function_guide"
    /**
     * Held as the application context so subclasses never keep an Activity alive.
     */
    protected val guideAppContext: Context = context.applicationContext

    /** Whether this step of the boot flow applies now. */
    abstract fun shouldShow(): Boolean
}
