package cn.norvavio.pdf.document.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.cloud.auth.SignInManager;
import cn.norvavio.pdf.document.databinding.SettingBinding;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The settings page: default save path and the linked clouds (Google Drive, Dropbox, OneDrive,
 * the app's own cloud). SettingViewModel holds its logic; this page hosts it and hands it the
 * sign-in results.
 */
@Route(path = "/document/setting/activity")
public class SettingActivity extends BaseActivity {
    private SettingViewModel viewModel;
    private SettingBinding binding;

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_layout);
        binding.toolbar.setTitle(getString(R.string.home_setting_title));
        binding.toolbar.setOnLeftButtonClickListener(v -> finish());
        viewModel = new SettingViewModel(this, binding);
        binding.setViewModel(viewModel);
    }

    @Override
    protected void initData() {
        viewModel.initSignInHelper();
        viewModel.refreshOneDriveState();
    }

    public void setSignInLoading(boolean loading) {
        binding.googleDriveRow.setEnabled(!loading);
    }

    /**
     * The account is already signed in on the device: link Drive with it.
     */
    public void launchGoogleSignIn() {
        setSignInLoading(false);
        viewModel.onDriveLinked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SignInManager.REQUEST_SIGN_IN) {
            setSignInLoading(false);
            viewModel.onGoogleSignInResult(com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        }
    }

    /**
     * Back from the Dropbox authorisation: keeps the token and reads the account's name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (viewModel != null && viewModel.isDropboxLinking) {
            viewModel.isDropboxLinking = false;
            String token = com.dropbox.core.android.Auth.getOAuth2Token();
            if (!TextUtils.isEmpty(token)) {
                AccountManager.getInstance().setDropboxToken(token);
                viewModel.dropboxLinked.set(true);
                binding.dropboxSection.accountView.setVisibility(View.VISIBLE);
                viewModel.fetchAccountDetails(token);
            }
        }
    }
}
