/*
 * ARouter service that requests SAF access for an Activity and reports a Boolean result to an
 * optional callback.
 */
package cn.norvavio.pdf.share.arouter.service

import android.app.Activity
import cn.norvavio.pdf.share.util.ResultCallback

interface ISAFConfigService : BaseIProvider {
    fun requestSafAccess(context: Activity, resultCallback: ResultCallback<Boolean>?)
}
