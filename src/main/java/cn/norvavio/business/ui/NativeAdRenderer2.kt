/*
 * Fills one inflated style layout from a static native ad. Text fields, images loaded by url, the
 * privacy icon and extras all come from the ViewBinder's ids. The two supports checks take every
 * static ad and custom event except the AdMob ones.
 */
package cn.norvavio.business.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mopub.nativeads.AdMobNativeBase
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.NativeImageHelper
import com.mopub.nativeads.NativeRendererHelper
import com.mopub.nativeads.StaticNativeAd
import com.mopub.nativeads.ViewBinder

/**
 * Renders the static native ads of the other networks (S2S, Facebook) into the style layout: texts,
 * icon and main image by url, and the close area when the strategy allows closing. AdMob ads go to
 * [NativeAdRenderer].
 */
open class NativeAdRenderer2(
    private val viewBinder: ViewBinder,
    private val showCloseArea: Boolean
) : MoPubAdRenderer<StaticNativeAd> {

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        // Inflates without attaching, so the caller decides where the view goes.
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false)
    }

    override fun renderAdView(view: View, ad: StaticNativeAd) {
        NativeRendererHelper.addTextView(view.findViewById<TextView>(viewBinder.titleId), ad.title)
        NativeRendererHelper.addTextView(view.findViewById<TextView>(viewBinder.textId), ad.text)
        // The call-to-action view is optional in a layout. When the ad has no call-to-action text,
        // the view is hidden rather than left blank.
        view.findViewById<TextView>(viewBinder.callToActionTextId)?.let {
            NativeRendererHelper.addTextView(it, ad.callToAction)
            it.visibility = if (TextUtils.isEmpty(ad.callToAction)) View.GONE else View.VISIBLE
        }
        NativeImageHelper.loadImageView(ad.iconImageUrl, view.findViewById<ImageView>(viewBinder.iconImageId), null)
        NativeImageHelper.loadImageView(ad.mainImageUrl, view.findViewById<ImageView>(viewBinder.mainImageId), null)
        NativeRendererHelper.addPrivacyInformationIcon(view.findViewById(viewBinder.privacyInformationIconImageId),
            ad.privacyInformationIconImageUrl, ad.privacyInformationIconClickThroughUrl)
        NativeRendererHelper.updateExtras(view, viewBinder.extras, ad.extras)
        // A layout without a close area skips this step. When the area is present but
        // showCloseArea is false, it is hidden, yet it still carries the close listener.
        view.findViewById<View>(viewBinder.closeClickAreaId)?.let {
            it.visibility = if (showCloseArea) View.VISIBLE else View.GONE
            it.setOnClickListener { ad.notifyClickClose() }
        }
        // The root is shown only after all fields are filled.
        view.visibility = View.VISIBLE
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        // For example, a Facebook static ad passes this check, while an AdMob static ad, though
        // also a StaticNativeAd, fails it.
        return nativeAd is StaticNativeAd && nativeAd !is AdMobNativeBase.AdMobStaticNativeAd
    }

    override fun supports(customEventNative: CustomEventNative): Boolean {
        // Takes any custom event except AdMob's, matching the ad check above.
        return customEventNative !is AdMobNativeBase
    }
}
