/*
 * Shows the GDPR consent step: an agreement screen whose agree button either records consent at
 * once, when the checkbox is ticked, or opens a consent dialog offering the same choice. Agreement
 * goes through callbacks.onAgree, which advances the boot flow and stores consent for each ad
 * platform. Link taps open URLs from AppConfigHolder in an external viewer. Coloured spans in the
 * HTML description become clickable and reveal an ads prompt whose Google and Facebook keywords
 * open those privacy pages, while shows and clicks are reported through reportEvent.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.google.ads.consent.ConsentStatus
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.showFullScreen
import cn.norvavio.business.consent.GdprConsent
import cn.norvavio.business.priority.AdPlatform
import cn.norvavio.pdf.share.analytics.AnalyticsReporter
import cn.norvavio.pdf.share.binding.AgreementBinding
import cn.norvavio.pdf.share.binding.DialogConsentBinding
import cn.norvavio.pdf.share.gdpr.consent.LinkTextBuilder
import cn.norvavio.pdf.share.util.PreferenceHelper
import cn.norvavio.pdf.user.policy.AppConfigHolder
import com.ixveno.pdf.converter.R

class GdprPage(activity: Activity, rootLayout: ViewGroup, next: Runnable) : BootPage(activity, rootLayout, next) {
    /**
     * Hands the URL, parsed as given, to whichever app handles ACTION_VIEW for it.
     */
    private fun openUrl(url: String) {
        val agreementIntent = Intent().apply {
            this.action = Intent.ACTION_VIEW
            this.data = Uri.parse(url)
        }
        activity.startActivity(agreementIntent)
    }

    /**
     * A private property keeps its anonymous object type, so these functions can be called through
     * callbacks without any interface.
     */
    private val callbacks = object {
        fun onAgree() {
            // next runs before the flags and consent statuses are written, so code that next runs
            // synchronously doesn't yet see them. All three platforms get PERSONALIZED.
            next.run()
            PreferenceHelper.getInstance().putBoolean("gdrp_license", true)
            PreferenceHelper.getInstance().putBoolean("facebook_switch_states", true)
            PreferenceHelper.getInstance().putBoolean("google_switch_states", true)
            GdprConsent.setConsentStatus(activity, AdPlatform.AdMobPlatform, ConsentStatus.PERSONALIZED)
            GdprConsent.setConsentStatus(activity, AdPlatform.FacebookPlatform, ConsentStatus.PERSONALIZED)
            GdprConsent.setConsentStatus(activity, AdPlatform.S2SPlatform, ConsentStatus.PERSONALIZED)
        }

        fun openEulaLink() {
            openUrl(AppConfigHolder.getEulaUrl())
        }

        fun openFacebookPrivacyLink() {
            openUrl(AppConfigHolder.getFacebookPrivacyUrl())
        }

        fun openGooglePrivacyLink() {
            openUrl(AppConfigHolder.getGooglePrivacyUrl())
        }

        fun openPrivacyLink() {
            openUrl(AppConfigHolder.getPrivacyPolicyUrl())
        }
    }


    /**
     * Every event carries switch_interface "on"; btn_click is added only when non-empty, so the
     * show event passes "" to leave it out.
     */
    private fun reportEvent(action: String, btnClick: String) {
        val bundle = Bundle()
        bundle.putString("switch_interface", "on")
        bundle.putString("action", action)
        if (!TextUtils.isEmpty(btnClick)) {
            bundle.putString("btn_click", btnClick)
        }
        AnalyticsReporter.getInstance().reportGdprAuthorization(bundle)
    }

    @SuppressLint("InflateParams")
    private fun showConsentDialog() {
        val dialog = Dialog(activity)
        // If inflating or binding fails, the dialog is never shown and the user stays on the
        // agreement screen.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_consent, null) ?: return
        val binding: DialogConsentBinding = DataBindingUtil.bind(view) ?: return
        binding.privacyText.setOnClickListener {
            reportEvent("click", "click_privacypolicy")
            callbacks.openPrivacyLink()
        }
        binding.declineButton.setOnClickListener {
            callbacks.openEulaLink()
        }

        // Closing only dismisses the dialog; nothing is recorded and the flow doesn't advance.
        binding.closeButton.setOnClickListener {
            dialog.dismiss()
        }
        binding.agreeButton.setOnClickListener {
            reportEvent("click", "click_agree")
            callbacks.onAgree()
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.window?.setDimAmount(0.5f)
        // Touches outside the dialog don't dismiss it, so it closes only through its buttons or
        // back; any throwable from showFullScreen is swallowed.
        dialog.setCanceledOnTouchOutside(false)
        try {
            dialog.showFullScreen()
        } catch (e: Throwable) {

        }

    }

    /**
     * With us = true, the view shows the plain prompt. Otherwise the text is cleared and rebuilt
     * so that the Google and Facebook keywords open their privacy links.
     */
    private fun setupAdsPrompt(us: Boolean, view: TextView) {

        if (us) {
            this.activity.resources.getString(R.string.bottom_ads_prompt).also { view.text = it }
        } else {
            view.text = ""
            val google = this.activity.resources.getString(R.string.pdf_third_google)
            val facebook = this.activity.resources.getString(R.string.pdf_third_facebook)
            LinkTextBuilder.Config()
                    .setContent(activity.getString(R.string.str_us_web_enforce_prompt_title))
                    .setUnderline(true)
                    .setColor(AppContextHolder.getContext().resources.getColor(R.color.textLink))
                    .setKeywords(google, facebook)
                    .setTextView(view)
                    .build()
                    .build { _, name ->
                        if (name == google) {
                            // The callback's name is the matched keyword, compared with the same
                            // strings given to setKeywords, so only those two names open a link.
                            callbacks.openGooglePrivacyLink()
                        } else if (name == facebook) {
                            callbacks.openFacebookPrivacyLink()
                        }
                    }
        }
    }

    override fun action() {
        val view: View = replaceView(R.layout.agreement) ?: return
        val dataBinding: AgreementBinding = DataBindingUtil.bind(view) ?: return next.run()
        dataBinding.privacyText.setOnClickListener {
            reportEvent("click", "click_privacypolicy")
            callbacks.openPrivacyLink()
        }
        dataBinding.endUserText.setOnClickListener {
            callbacks.openEulaLink()
        }
        dataBinding.agreeButton.setOnClickListener {
            reportEvent("click", "click_agree")
            // A ticked checkbox means consent is taken directly; otherwise the dialog asks again.
            // The click is reported in both cases.
            if (dataBinding.agreementCheckBox.isChecked) {
                callbacks.onAgree()
            } else {
                showConsentDialog()
            }
        }
        reportEvent("show", "")
        val html = this.activity.getString(R.string.text_gdpr_des_eu)
        @Suppress("DEPRECATION")
        val spanText = Html.fromHtml(html)
        // The result of Html.fromHtml is used as a SpannableStringBuilder, so spanned and spanText
        // are the same object, and spans added through either one change the text shown below.
        val spanned = spanText as SpannableStringBuilder
        // getSpans returns an array taken before the loop, so the ForegroundColorSpans added
        // inside it aren't visited again. Each coloured range gets a click that builds and shows
        // the ads prompt, has no underline, and gets a new textLink colour over the same range.
        for (span in spanText.getSpans(0, spanText.length, ForegroundColorSpan::class.java)) {
            val start: Int = spanText.getSpanStart(span)
            val end: Int = spanText.getSpanEnd(span)
            spanned.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    setupAdsPrompt(false, dataBinding.adsPromptDesc)
                    dataBinding.adsPromptDesc.visibility = View.VISIBLE
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanText.setSpan(ForegroundColorSpan(this.activity.resources.getColor(R.color.textLink)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        dataBinding.description.movementMethod = LinkMovementMethod.getInstance()
        dataBinding.description.text = spanText
    }

}
