package cn.norvavio.pdf.pay.view.widget

import android.graphics.drawable.Drawable

/**
 * Told when a banner image has loaded, or failed and shows its fallback.
 */
interface IImageLoadListener {
    fun onSuccess(resource: Drawable?)

    fun onFail(drawable: Drawable?)
}
