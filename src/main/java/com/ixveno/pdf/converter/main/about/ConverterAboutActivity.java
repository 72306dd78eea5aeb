/*
 * Configures an about screen opened by route path. It supplies the title, summary, version texts
 * and two fixed image values to its HomeAboutActivity base, then adds two behaviours. Fast runs of
 * toolbar title clicks are counted in lastClickTime and clickCount. The privacy entry opens a
 * choice dialog: accepting opens a configured URL, and rejecting opens an ad consent dialog. That
 * dialog shows the stored consent of three ad platforms, and each toggle writes PERSONALIZED or
 * NON_PERSONALIZED back for its platform.
 */
package com.ixveno.pdf.converter.main.about;

import android.view.View;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.business.consent.GdprConsent;
import cn.norvavio.business.priority.AdPlatform;
import cn.norvavio.pdf.share.gdpr.dialog.AdsSettingDialog;
import cn.norvavio.pdf.share.gdpr.dialog.AdsSettingListener;
import cn.norvavio.pdf.share.gdpr.dialog.PrivacyDialogListener;
import cn.norvavio.pdf.share.gdpr.dialog.PrivacySelectDialog;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.user.about.HomeAboutActivity;
import cn.norvavio.pdf.user.config.AppConfigHolder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.ads.consent.ConsentStatus;

/**
 * Registered with ARouter under this path string, so navigating by that string opens this class.
 */
@Route(path = "/main/about/EditorAboutActivity")
public class ConverterAboutActivity extends HomeAboutActivity {
    /**
     * Time of the latest counted title click, in milliseconds from System.currentTimeMillis; it
     * starts at 0.
     */
    private long lastClickTime;
    /**
     * Length of the current run of quick clicks; it goes back to 1 after any gap of one second or
     * more.
     */
    private int clickCount;

    @Override
    public String getAboutTitle() {
        return DensityUtil.getAppLabel(AppContextHolder.getContext2());
    }

    @Override
    public String getSummary() {
        return AppConfigHolder.config.getSummary();
    }

    @Override
    public String getVersionText() {
        return AppConfigHolder.config.getVersionText();
    }

    @Override
    public String getSubtitle() {
        return AppContextHolder.getVersionName();
    }

    /**
     * Returns false in every case.
     */
    protected boolean shouldShowEntrance() {
        return false;
    }

    @Override
    protected void initData() {
        // Base setup runs first, because the listeners below attach to views of its binding.
        super.initData();
        binding.toolbar.setOnTitleEventListener(this::onBackClicked);
        binding.privacyPolicyLicense.setOnClickListener(this::showOptionsDialog);
    }

    // Counts title clicks that follow each other within one second
    private void onBackClicked(View v) {
        long now = System.currentTimeMillis();
        // The window is measured from the previous click, not the first, so a run can last longer
        // than a second; for example, clicks at 0, 600, 1500 and 2700 ms give counts 1, 2, 3 and
        // then 1, since 1200 ms passed before the last click.
        if (now - lastClickTime < 1000) {
            lastClickTime = System.currentTimeMillis();
            clickCount++;
        } else {
            clickCount = 1;
            lastClickTime = System.currentTimeMillis();
        }
    }

    private void showOptionsDialog(View anchor) {
        // The dialog uses the clicked view's context, and each choice is handled by the listener
        // below.
        PrivacySelectDialog dialog = new PrivacySelectDialog(anchor.getContext(), new PrivacyDialogListener() {
            @Override
            public void onAccept() {
                viewModel.openUrl(AppConfigHolder.config.getAcceptUrl());
            }

            @Override
            public void onReject() {
                showConsentDialog();
            }
        });
        dialog.show();
    }

    private void showConsentDialog() {
        AdsSettingDialog dialog = new AdsSettingDialog(this, new AdsSettingListener() {
            @Override
            public void onAgree() {
                viewModel.openUrl(AppConfigHolder.config.getAgreeUrl());
            }

            @Override
            public void onPrivacyClick() {
                viewModel.openUrl(AppConfigHolder.config.getPrivacyUrl());
            }

            @Override
            public void onOtherChanged(boolean checked) {
                // Checked maps to PERSONALIZED and unchecked to NON_PERSONALIZED; the same rule is
                // used for all three platforms.
                GdprConsent.setConsentStatus(ConverterAboutActivity.this, AdPlatform.S2SPlatform.INSTANCE,
                        checked ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
            }

            @Override
            public void onTermsClick() {
                viewModel.openUrl(AppConfigHolder.config.getTermsUrl());
            }

            @Override
            public void onFacebookChanged(boolean checked) {
                GdprConsent.setConsentStatus(ConverterAboutActivity.this, AdPlatform.FacebookPlatform.INSTANCE,
                        checked ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
            }

            @Override
            public void onGoogleChanged(boolean checked) {
                GdprConsent.setConsentStatus(ConverterAboutActivity.this, AdPlatform.AdMobPlatform.INSTANCE,
                        checked ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
            }
        });
        dialog.show();
        // After the dialog is shown, its checkboxes are set from stored status; any status other
        // than PERSONALIZED leaves a box unchecked.
        ConsentStatus statusADMob = GdprConsent.getConsentStatus(this, AdPlatform.AdMobPlatform.INSTANCE);
        boolean enableADMob = statusADMob == ConsentStatus.PERSONALIZED;
        ConsentStatus statusFacebook = GdprConsent.getConsentStatus(this, AdPlatform.FacebookPlatform.INSTANCE);
        boolean enableFacebook = statusFacebook == ConsentStatus.PERSONALIZED;
        ConsentStatus statusS2S = GdprConsent.getConsentStatus(this, AdPlatform.S2SPlatform.INSTANCE);
        boolean enableOther = statusS2S == ConsentStatus.PERSONALIZED;
        dialog.setGoogleChecked(enableADMob);
        dialog.setFacebookChecked(enableFacebook);
        dialog.setOtherChecked(enableOther);
    }

    @Override
    public int getImageResId() {
        // Returns the same fixed constant on every call, as does getBackgroundResId.
        return 2131623937;
    }

    @Override
    public int getBackgroundResId() {
        return 2131230820;
    }
}
