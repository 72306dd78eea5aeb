/*
 * Fills a MoPub native ad ViewBinder builder with the fixed resource ids of the native ad layout,
 * from the images and media to the text fields, ad choices, badge and close area.
 */
package cn.norvavio.business.ui

import cn.norvavio.business.R

import com.mopub.nativeads.ViewBinder

/**
 * Uses apply, so it returns the same builder and further calls can follow.
 */
fun ViewBinder.Builder.applyDefaultIds(): ViewBinder.Builder = apply {
    mainImageId(R.id.native_ad_main_image)
    mainWebViewId(R.id.native_ad_main_webView)
    mediaContainerId(R.id.native_ad_media_container)
    iconImageId(R.id.native_ad_icon_image)
    iconContainerId(R.id.native_ad_icon_container)
    titleId(R.id.native_ad_title)
    textId(R.id.native_ad_text)
    callToActionId(R.id.native_ad_call_to_action_text)
    privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
    adChoiceContainerId(R.id.native_ad_choice_container)
    adBadgeContainer(R.id.native_ad_badge_container)
    closeClickAreaId(R.id.native_ad_close)
}
