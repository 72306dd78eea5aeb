package cn.norvavio.business.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.mopub.common.logging.MoPubLog
import com.mopub.nativeads.AdMobEventNative
import com.mopub.nativeads.AdMobMediationNative
import com.mopub.nativeads.AdMobNativeBase
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.NativeRendererHelper
import com.mopub.nativeads.ScaledMediaView
import com.mopub.nativeads.StaticNativeAd
import com.mopub.nativeads.ViewBinder

import java.util.WeakHashMap

/**
 * A MoPub ad renderer that will take the view it's passed and apply native ad data to its subviews.
 * It's used when you have your own view hierarchy and want to be able to style it however you'd
 * like.
 */
open class NativeAdRenderer(// Used for native ad rendering
    private val viewBinder: ViewBinder,
    private val showCloseArea: Boolean
) : MoPubAdRenderer<StaticNativeAd> {

    /**
     * Holders are keyed weakly by view. A view's holder is built once, then reused on later
     * renders, and dropped when the view is collected.
     */
    private val viewHolders: WeakHashMap<View, ViewHolder?> = WeakHashMap()

    /**
     * The main image is always hidden in favour of the media view. The media view is registered
     * with the ad view only when the layout has a media container.
     */
    private fun updateMediaViews(view: UnifiedNativeAdView, viewHolder: ViewHolder) {
        viewHolder.mainImageView?.visibility = View.GONE
        viewHolder.mediaContainer?.visibility = View.VISIBLE
        viewHolder.mediaView?.visibility = View.VISIBLE
        viewHolder.mediaView?.let {
            view.mediaView = it
        }
    }

    override fun renderAdView(view: View, ad: StaticNativeAd) {
        var viewHolder = viewHolders[view]
        // Throws ClassCastException unless the view came from createAdView, which always wraps the
        // layout in a UnifiedNativeAdView.
        val adMobAdView = view as UnifiedNativeAdView
        if (viewHolder == null) {
            viewHolder = ViewHolder.Factory.create(view, viewBinder)
            viewHolders[view] = viewHolder
        }
        bindAdView(adMobAdView, viewHolder, ad)
        NativeRendererHelper.updateExtras(
            viewHolder.rootView,
            viewBinder.extras,
            ad.extras
        )
        viewHolder.rootView?.visibility = View.VISIBLE
        (ad as AdMobNativeBase.AdMobStaticNativeAd).setNativeMediationAd(adMobAdView)
    }

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        // The inflated layout is nested inside this wrapper so renderAdView can register asset
        // views on it.
        val wrapView = UnifiedNativeAdView(context)
        val inflater = LayoutInflater.from(context)
        // The parent supplies layout params only. The layout is attached to the wrapper, not to
        // the parent.
        val adView = inflater.inflate(viewBinder.layoutId, parent, false)
        wrapView.addView(adView)
        return wrapView
    }

    /**
     * Binds the native ad's assets to the views of the view holder and registers them
     * with the AdMob ad view.
     *
     * @param adView Ad view
     * @param viewHolder an ad view holder. On post-bind, the view is populated with the static
     * native ad's assets.
     * @param nativeAd the native ad that contains the view's assets.
     */
    protected fun bindAdView(
        adView: UnifiedNativeAdView,
        viewHolder: ViewHolder,
        nativeAd: StaticNativeAd
    ) {
        val localExtras = nativeAd.localExtras
        viewHolder.adChoiceContainer?.visibility = View.GONE

        adView.headlineView = viewHolder.titleView
        adView.callToActionView = viewHolder.callToActionView
        adView.bodyView = viewHolder.bodyView
        adView.iconView = viewHolder.iconImageView

        // Only an Int value counts. A missing value or a value of any other type becomes null.
        val rawAdChoicePlacementObject = localExtras["admob_ad_choices_placement"]

        val adChoicePlacement =
            if (rawAdChoicePlacementObject is Int) rawAdChoicePlacementObject else null
        // Existing ConstraintLayout params are reused so constraints not touched below are kept.
        val old = viewHolder.adBadgeContainer?.layoutParams
        val lp = if (old is ConstraintLayout.LayoutParams) old else ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The badge is repositioned only when the layout has no close area. Otherwise only the
        // close area's visibility changes.
        if (viewHolder.closeClickArea == null) {
            // Move the badge away from the corner used by the ad choices icon
            when {
                // Int values other than 0 and 1 match no branch, so the constraints stay as they
                // were.
                adChoicePlacement != null && adChoicePlacement == 0 -> {
                    lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.rightToRight = ConstraintLayout.LayoutParams.UNSET
                }
                adChoicePlacement != null && adChoicePlacement == 1 -> {
                    lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                }
                adChoicePlacement == null -> {
                    lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    // Clearing the bottom anchor leaves the badge pinned to the top-right corner.
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            }
        } else {
            viewHolder.closeClickArea?.visibility = if (showCloseArea) View.VISIBLE else View.GONE
        }
        // Applied in both branches. Does nothing when the layout has no badge container.
        viewHolder.adBadgeContainer?.layoutParams = lp

        NativeRendererHelper.addTextView(viewHolder.titleView, nativeAd.title)
        NativeRendererHelper.addTextView(viewHolder.bodyView, nativeAd.text)
        updateMediaViews(adView, viewHolder)

        if (nativeAd.iconDrawable != null) {
            viewHolder.iconImageView?.setImageDrawable(nativeAd.iconDrawable)
        }

        // Hide the call to action when the ad has none
        if (viewHolder.callToActionView != null) {
            if (!TextUtils.isEmpty(nativeAd.callToAction)) {
                NativeRendererHelper.addTextView(viewHolder.callToActionView, nativeAd.callToAction)
                viewHolder.callToActionView?.visibility = View.VISIBLE
            } else {
                viewHolder.callToActionView?.visibility = View.GONE
            }
        }
        onAdViewBound(viewHolder, nativeAd)
        // Set on every render, replacing the listener left by an earlier ad bound to the same
        // view.
        viewHolder.closeClickArea?.setOnClickListener {
                nativeAd.notifyClickClose()
        }
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        // Must match the cast in renderAdView, which accepts only this ad type.
        return nativeAd is AdMobNativeBase.AdMobStaticNativeAd
    }

    override fun supports(customEventNative: CustomEventNative): Boolean {
        return (customEventNative is AdMobMediationNative
                || customEventNative is AdMobEventNative)
    }

    /**
     * Empty hook, called after all assets are bound and before the close listener is set.
     */
    protected fun onAdViewBound(viewHolder: ViewHolder, nativeAd: StaticNativeAd) {
        // Add future on AdView Bound 
    }

    /**
     * This class is used to hold subviews that will be used in the above
     * [NativeAdRenderer.renderAdView] method. Use the factory method or populate
     * the instance fields yourself to get a properly instantiated [ViewHolder].
     */
    class ViewHolder private constructor() {
        var rootView: View? = null
        // Assets
        var titleView: TextView? = null
        var bodyView: TextView? = null
        var callToActionView: TextView? = null
        var mainImageView: ImageView? = null
        var mediaView: MediaView? = null
        var mediaContainer: ViewGroup? = null
        var iconImageView: ImageView? = null
        var privacyIconView: ImageView? = null
        var backgroundImageView: ImageView? = null
        var adChoiceContainer: LinearLayout? = null
        var adBadgeContainer: LinearLayout? = null
        var closeClickArea: View? = null

        /**
         * Simple factory that encapsulates the work required to take a [ViewBinder]
         * and apply the layout to a given view or set of views, returning a [ViewHolder]
         * with all the relevant properties set. Use this factory method when you want to inflate a
         * given template and view hierarchy and obtain a reference to the appropriately-inflated
         * subviews.
         */
        companion object Factory {
            /**
             * Produce view holder.
             *
             * @param view      the view that is used to seed the inner views.
             * @param viewBinder Local or internal binder
             * @return ViewHolder instance
             * @see ViewHolder
             */
            fun create(
                view: View,
                viewBinder: ViewBinder
            ): ViewHolder {
                // Lookups for ids absent from the layout return null. Every use of these fields is
                // null-safe.
                var viewHolder =
                    ViewHolder()
                viewHolder.rootView = view
                // If any view has an unexpected type, all lookups so far are discarded. The result
                // is a holder whose fields are all null, rootView included.
                try {
                    viewHolder.closeClickArea = view.findViewById(viewBinder.closeClickAreaId)
                    viewHolder.adChoiceContainer = view.findViewById(viewBinder.adChoiceContainerId)
                    viewHolder.adBadgeContainer = view.findViewById(viewBinder.adBadgeContainerId)
                    viewHolder.titleView = view.findViewById(viewBinder.titleId)
                    viewHolder.bodyView = view.findViewById(viewBinder.textId)
                    viewHolder.callToActionView = view.findViewById(viewBinder.callToActionTextId)
                    viewHolder.mainImageView = view.findViewById(viewBinder.mainImageId)
                    viewHolder.iconImageView = view.findViewById(viewBinder.iconImageId)
                    viewHolder.privacyIconView =
                        view.findViewById(viewBinder.privacyInformationIconImageId)
                    viewHolder.backgroundImageView = view.findViewById(viewBinder.backgroundImgId)

                    // A ScaledMediaView is created and added only when the container exists.
                    // Holders are cached per view, so this runs once per ad view.
                    view.findViewById<ViewGroup>(viewBinder.mediaContainerId)?.let {
                        viewHolder.mediaContainer = it
                        val scaledMediaView = ScaledMediaView(view.context)
                        viewHolder.mediaView = scaledMediaView
                        it.addView(scaledMediaView)
                    }

                } catch (exception: ClassCastException) {
                    MoPubLog.w("Could not cast from id in ViewBinder to expected View type",
                        exception)
                    viewHolder = ViewHolder()
                }
                return viewHolder
            }
        }
    }

}
