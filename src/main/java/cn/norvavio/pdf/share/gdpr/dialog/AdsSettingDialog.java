/*
 * Shows an ads consent dialog with Google, Facebook and other-partner switches plus close,
 * privacy, terms and learn-more buttons, and forwards each change or click to an
 * AdsSettingListener. Listeners are wired in initViews, and the listener must be non-null because
 * every handler calls it directly. Each dismiss reads the three switches and reports them in one
 * analytics bundle, together with whether learn-more was pressed. It then clears that flag, so
 * each showing is reported on its own.
 */
package cn.norvavio.pdf.share.gdpr.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.binding.SharePartnerBinding;
import cn.norvavio.pdf.share.dialog2.BaseBindingDialog;

import java.util.Objects;

/**
 * GDRP弹出框
 */
public class AdsSettingDialog extends BaseBindingDialog<SharePartnerBinding> {

    // 是否已经点击了更多设置
    private boolean hasClickedMore = false;

    private AdsSettingListener listener;

    public AdsSettingDialog(@NonNull Context context
            , AdsSettingListener listener) {
        super(context, R.style.PDFCommonDialogStyle);
        // Makes the window background fully transparent (color 0), so only the layout's own
        // drawing shows around the content.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        this.listener = listener;

    }

    private void bindListeners() {
        binding.googleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onGoogleSwitchChanged(buttonView, isChecked);
        });

        binding.facebookSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onFacebookSwitchChanged(buttonView, isChecked);
        });

        // The other-partners control is a checkable button, so it reports through the same
        // checked-change callback as the switches.
        binding.otherPartnersButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onOtherSwitchChanged(buttonView, isChecked);
        });

        binding.closeButton.setOnClickListener(v -> {
            onCloseClick(v);
        });

        // Buttons map as written: the Facebook button triggers the privacy callback, the Google
        // button the terms callback, and learn-more calls onAgree.
        binding.facebookButton.setOnClickListener(v -> {
            onPrivacyButtonClick(v);
        });

        binding.googleButton.setOnClickListener(v -> {
            onTermsButtonClick(v);
        });

        binding.learnMore.setOnClickListener(v -> {
            onAgreeButtonClick(v);
        });
    }

    private void onGoogleSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onGoogleChanged(isChecked);
        // Setting the value the switch already holds does not fire its change listener again, so
        // this does not loop back into this handler.
        binding.googleSwitch.setChecked(isChecked);
    }

    private void onFacebookSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onFacebookChanged(isChecked);
        binding.facebookSwitch.setChecked(isChecked);
    }

    private void onOtherSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onOtherChanged(isChecked);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onPrivacyButtonClick(View view) {
        listener.onPrivacyClick();
    }

    private void onTermsButtonClick(View view) {
        listener.onTermsClick();
    }

    private void onAgreeButtonClick(View view) {
        listener.onAgree();
        // Used only for the dismiss report; it stays true until the next dismiss.
        hasClickedMore = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ads_setting_dialog;
    }

    @Override
    protected void initViews() {
        bindListeners();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Example: Google on, the others off, and learn-more pressed gives if_click_more "1",
        // state_google "1", state_facebook "0" and state_other "0".
        boolean google = binding.googleSwitch.isChecked();
        boolean facebook = binding.facebookSwitch.isChecked();
        boolean other = binding.otherPartnersButton.isChecked();
        Bundle bundle = new Bundle();
        bundle.putString("op", "show");
        bundle.putString("if_click_more", hasClickedMore ? "1" : "0");
        bundle.putString("state_google", google ? "1" : "0");
        bundle.putString("state_facebook", facebook ? "1" : "0");
        bundle.putString("state_other", other ? "1" : "0");
        AnalyticsReporter.getInstance().reportGdprAdSettings(bundle);
        hasClickedMore = false;
    }

    /**
     * A change made from code fires the checked-change listener, so the AdsSettingListener is
     * notified just as for a user tap whenever the value actually changes.
     */
    public void setFacebookChecked(boolean isChecked) {
        binding.facebookSwitch.setChecked(isChecked);
    }

    public void setGoogleChecked(boolean isChecked) {
        binding.googleSwitch.setChecked(isChecked);
    }

    public void setOtherChecked(boolean isChecked) {
        binding.otherPartnersButton.setChecked(isChecked);
    }
}
