package cn.norvavio.business.ui

import com.mopub.nativeads.ViewBinder

/**
 * The renderer of ads shown as list rows; without a close flag the close area stays hidden.
 */
class RecyclerAdRenderer(viewBinder: ViewBinder, showCloseArea: Boolean?) : NativeAdRenderer2(viewBinder, showCloseArea ?: false)
