/*
 * Shows a consent screen during boot and records full consent when the user agrees. action()
 * inflates the layout, wires the privacy link and the agree button, and reports a show event. It
 * also turns the partners and ads-settings words in the description into links. Tapping either
 * link fills the prompt text below it through setAdsPromptText. For partners, that builds a second
 * linked line pointing to the Google and Facebook privacy pages. Click handlers live in the
 * companion and reach back into the page's ConsentActions helper and trackEvent.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import cn.norvavio.base.AppContextHolder
import cn.norvavio.business.consent.GdprConsent
import cn.norvavio.business.priority.AdPlatform
import cn.norvavio.pdf.share.analytics.AnalyticsReporter
import cn.norvavio.pdf.share.binding.GdprPageBinding
import cn.norvavio.pdf.share.gdpr.consent.LinkTextBuilder
import cn.norvavio.pdf.share.util.PreferenceHelper
import cn.norvavio.pdf.user.policy.AppConfigHolder

import com.google.ads.consent.ConsentStatus
import com.ixveno.pdf.converter.R

class GdprConsentPage(activity: Activity, rootLayout: ViewGroup, next: Runnable) : BootPage(activity, rootLayout, next) {
    private val actions = ConsentActions()

    companion object {
        private fun onAgreeClick(page: GdprConsentPage, v: View?) {
            page.trackEvent("click", "click_agree")
            page.actions.agreeAll()
        }

        private fun onPrivacyClick(page: GdprConsentPage, v: View?) {
            page.trackEvent("click", "click_privacypolicy")
            page.actions.openPrivacyLink()
        }

        // Matches the tapped keyword text against the two localized names; any other text does
        // nothing.
        private fun onConsentChoice(google: String, page: GdprConsentPage, facebook: String, v: View?, t: String) {
            if (t == google) {
                page.actions.openGooglePrivacyLink()
            } else if (t == facebook) {
                page.actions.openFacebookPrivacyLink()
            }
        }

        // The tapped keyword picks the prompt: ads settings shows the plain ads prompt, and
        // partners builds the linked Google and Facebook line. The prompt view is made visible
        // even when neither word matches. binding is non-null here because action() returns before
        // registering this callback when binding fails.
        private fun onAdsPromptChoice(adsDes: String, page: GdprConsentPage, binding: GdprPageBinding?, partners: String, v: View?, t: String) {
            if (t == adsDes) {
                page.setAdsPromptText(true, binding!!.adsPromptDes)
            } else if (t == partners) {
                page.setAdsPromptText(false, binding!!.adsPromptDes)
            }
            binding!!.adsPromptDes.visibility = View.VISIBLE
        }
    }

    /**
     * An inner class, so it can use the page's activity and next runnable.
     */
    private inner class ConsentActions {
        fun agreeAll() {
            // Continues the boot flow first. The three preference flags and personalized consent
            // for all three ad platforms are written afterwards in the same call.
            next!!.run()
            PreferenceHelper.getInstance().putBoolean("gdrp_license", true)
            PreferenceHelper.getInstance().putBoolean("facebook_switch_states", true)
            PreferenceHelper.getInstance().putBoolean("google_switch_states", true)
            GdprConsent.setConsentStatus(activity, AdPlatform.AdMobPlatform, ConsentStatus.PERSONALIZED)
            GdprConsent.setConsentStatus(activity, AdPlatform.FacebookPlatform, ConsentStatus.PERSONALIZED)
            GdprConsent.setConsentStatus(activity, AdPlatform.S2SPlatform, ConsentStatus.PERSONALIZED)
        }

        fun openGooglePrivacyLink() {
            openUrl(AppConfigHolder.getGooglePrivacyUrl())
        }

        fun openFacebookPrivacyLink() {
            openUrl(AppConfigHolder.getFacebookPrivacyUrl())
        }

        fun openPrivacyLink() {
            openUrl(AppConfigHolder.getPrivacyPolicyUrl())
        }
    }

    override fun action() {
        // With no view there is nothing to show, so the method returns without running next.
        val view = replaceView(R.layout.gdpr_page)
                ?: return
        val binding: GdprPageBinding? = DataBindingUtil.bind(view)
        // If binding fails, the page is skipped so the boot flow still continues.
        if (binding == null) {
            next!!.run()
            return
        }
        binding.appName.text = activity.getString(R.string.app_name)
        binding.appIcon.setBackgroundResource(activity.applicationInfo.icon)
        binding.privacyPolicy.setOnClickListener { v -> GdprConsentPage.Companion.onPrivacyClick(this, v) }
        binding.btnAgree.setOnClickListener { v -> GdprConsentPage.Companion.onAgreeClick(this, v) }
        // An empty clickName means the show event carries no btn_click entry.
        trackEvent("show", "")
        val adsDes = activity.getString(R.string.ads_settings)
        val partners = activity.getString(R.string.partners)
        // Both keywords are passed to LinkTextBuilder. The callback receives the tapped keyword as
        // t, which onAdsPromptChoice compares against these same strings.
        LinkTextBuilder.Config()
                .setContent(activity.getString(R.string.gdpr_new_description_content))
                .setUnderline(true)
                .setColor(AppContextHolder.getContext2().resources.getColor(R.color.v9_color_primary))
                .setKeywords(partners, adsDes)
                .setTextView(binding.description)
                .build().build { v, t -> GdprConsentPage.Companion.onAdsPromptChoice(adsDes, this, binding, partners, v, t) }
    }

    /**
     * 根据URL访问网页地址
     */
    private fun openUrl(url: String?) {
        // Opens the url with a plain ACTION_VIEW intent, leaving the choice of app to the system.
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        activity.startActivity(intent)
    }

    /**
     * 埋点
     * @param action    判断是展示还是点击
     * @param clickName 点击键
     */
    private fun trackEvent(action: String?, clickName: String) {
        // Every event carries switch_interface=on and the action. For example, the agree tap sends
        // action=click and btn_click=click_agree.
        val bundle = Bundle()
        bundle.putString("switch_interface", "on")
        bundle.putString("action", action)
        if (!TextUtils.isEmpty(clickName)) {
            bundle.putString("btn_click", clickName)
        }
        AnalyticsReporter.getInstance().reportGdprAuthorization(bundle)
    }

    private fun setAdsPromptText(showAdsPrompt: Boolean, view: TextView) {
        if (showAdsPrompt) {
            val adsPrompt = activity.resources.getString(R.string.bottom_ads_prompt)
            view.text = adsPrompt
        } else {
            // Cleared first so that the linked text is built on an empty view.
            view.text = ""
            val google = activity.resources.getString(R.string.pdf_third_google)
            val facebook = activity.resources.getString(R.string.pdf_third_facebook)
            LinkTextBuilder.Config()
                    .setContent(activity.getString(R.string.get_more))
                    .setUnderline(true)
                    .setColor(AppContextHolder.getContext2().resources.getColor(R.color.v9_color_primary))
                    .setKeywords(google, facebook)
                    .setTextView(view)
                    .build().build { v, t -> GdprConsentPage.Companion.onConsentChoice(google, this, facebook, v, t) }
        }
    }
}
