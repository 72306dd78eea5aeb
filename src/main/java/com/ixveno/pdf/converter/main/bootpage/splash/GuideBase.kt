package com.ixveno.pdf.converter.main.bootpage.splash

import android.content.Context

abstract class GuideBase(context: Context) {
    protected val guideKey: String = "function_guide"
    /**
     * Held as the application context so subclasses never keep an Activity alive.
     */
    protected val appContext: Context = context.applicationContext

}
