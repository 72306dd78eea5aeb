package cn.norvavio.business.ui

import com.mopub.nativeads.ViewBinder

/**
 * The banner form of [NativeAdRenderer2]: the same binding, into a banner style layout.
 */
class NativeBannerRenderer(viewBinder: ViewBinder, showCloseArea: Boolean) : NativeAdRenderer2(viewBinder, showCloseArea)
