/*
 * Debug settings screen for the ad SDK, with four switches and a reset button. The Google and
 * Facebook switches store personalized or non-personalized consent through AdConsentManager, the
 * log switch toggles AdLog, and the ad-config switch enables or disables AdCacheManager. Each
 * switch then calls an empty protected hook that subclasses may override. refreshSwitches copies
 * the stored state back onto the switches at creation and after a reset. Subclasses must supply
 * resetAdSdk, which runs between AdSdkManager.reset() and that refresh.
 */
package cn.norvavio.pdf.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import cn.norvavio.pdf.ads.AdSdkManager;
import cn.norvavio.pdf.ads.R;
import cn.norvavio.pdf.ads.bridge.AdLog;
import cn.norvavio.pdf.ads.bridge.AdNetwork;
import cn.norvavio.pdf.ads.store.AdCacheManager;
import cn.norvavio.pdf.ads.consent.AdConsentManager;

import com.google.ads.consent.ConsentStatus;

/**
 * 广告 SDK 设置页
 */
public abstract class BaseAdSdkSettingActivity extends Activity implements View.OnClickListener {

    private Switch logSwitch;
    private Switch googleSwitch;
    private Switch facebookSwitch;
    private Switch adConfigSwitch;

    /**
     * 重置 AdSdk 方法
     */
    public abstract void resetAdSdk();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_sdk_setting);

        findViewById(R.id.setting_reset).setOnClickListener(this);

        googleSwitch = findViewById(R.id.setting_gdpr_admob_switch);
        // Checked stores PERSONALIZED and unchecked stores NON_PERSONALIZED, keyed by network and
        // written through the application context.
        googleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    AdConsentManager.setConsentStatus(BaseAdSdkSettingActivity.this.getApplicationContext(), AdNetwork.GOOGLE, ConsentStatus.PERSONALIZED);
                } else {
                    AdConsentManager.setConsentStatus(BaseAdSdkSettingActivity.this.getApplicationContext(), AdNetwork.GOOGLE, ConsentStatus.NON_PERSONALIZED);
                }

                // The hook runs after the consent is stored, so an override reads the new value.
                onGoogleSwitchChanged(b);
            }
        });

        facebookSwitch = findViewById(R.id.setting_gdpr_facebook_switch);
        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    AdConsentManager.setConsentStatus(BaseAdSdkSettingActivity.this.getApplicationContext(), AdNetwork.FACEBOOK, ConsentStatus.PERSONALIZED);
                } else {
                    AdConsentManager.setConsentStatus(BaseAdSdkSettingActivity.this.getApplicationContext(), AdNetwork.FACEBOOK, ConsentStatus.NON_PERSONALIZED);
                }

                onFacebookSwitchChanged(b);
            }
        });

        logSwitch = findViewById(R.id.setting_log_switch);
        logSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AdLog.setEnabled(isChecked);
                onLogSwitchChanged(isChecked);
            }
        });

        adConfigSwitch = findViewById(R.id.setting_ad_config_switch);
        adConfigSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The cache store is toggled with AdSdkManager.getContext() rather than this
                // activity's context.
                if (b) {
                    // 持久化存储
                    AdCacheManager.enable(AdSdkManager.getContext());
                } else {
                    AdCacheManager.disable(AdSdkManager.getContext());
                }

                onAdConfigSwitchChanged(b);
            }
        });

        // Listeners are attached before this call, so any switch whose state changes here fires
        // its listener. That listener writes the value just read back to its store and calls the
        // hook.
        refreshSwitches();
    }

    /**
     * 谷歌开关变化回调方法
     *
     * @param checked
     */
    protected void onGoogleSwitchChanged(boolean checked) {
    }

    /**
     * Facebook 开关变化回调方法
     *
     * @param checked
     */
    protected void onFacebookSwitchChanged(boolean checked) {
    }

    /**
     * 广告配置开关变化回调方法
     *
     * @param checked
     */
    protected void onAdConfigSwitchChanged(boolean checked) {
    }

    /**
     * log 开关变化回调方法
     *
     * @param checked
     */
    protected void onLogSwitchChanged(boolean checked) {
    }

    /**
     * Each branch amounts to setChecked(condition). The order is Google, Facebook, log, then
     * cache.
     */
    private void refreshSwitches() {
        if (AdConsentManager.isPersonalized(BaseAdSdkSettingActivity.this.getApplicationContext(), AdNetwork.GOOGLE)) {
            googleSwitch.setChecked(true);
        } else {
            googleSwitch.setChecked(false);
        }

        if (AdConsentManager.isPersonalized(BaseAdSdkSettingActivity.this.getApplicationContext(), AdNetwork.FACEBOOK)) {
            facebookSwitch.setChecked(true);
        } else {
            facebookSwitch.setChecked(false);
        }

        if (AdLog.isEnabled()) {
            logSwitch.setChecked(true);
        } else {
            logSwitch.setChecked(false);
        }

        if (AdCacheManager.isEnabled()) {
            adConfigSwitch.setChecked(true);
        } else {
            adConfigSwitch.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_reset) {
            // Library reset runs first, then the subclass reset, then the refresh, so the switches
            // show the state after both resets.
            AdSdkManager.reset();
            resetAdSdk();
            refreshSwitches();

            Toast.makeText(getApplicationContext(), "AdSdk重置成功", Toast.LENGTH_LONG).show();
        }
    }

}
