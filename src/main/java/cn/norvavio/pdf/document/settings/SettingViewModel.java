/*
 * Backs the settings screen: public observable fields are bound to the layout, and click handlers
 * flip them or start linking and unlinking of Dropbox, Google Drive and OneDrive. Each toggle flag
 * takes its stored value at construction, and a property-changed callback writes every later
 * change back through AccountUtils, so handlers only need to flip the flag. Unlinking goes through
 * confirmLogout, which dispatches on the codes held in the three type fields. Google sign-in state
 * arrives through the SignInManager.Listener methods and onGoogleSignInResult, and the default
 * save path is kept as JSON under one key.
 */
package cn.norvavio.pdf.document.settings;

import android.content.DialogInterface;
import android.content.res.Resources;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.Gson;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.cloud.auth.DropboxAuthHelper;
import cn.norvavio.pdf.document.cloud.auth.SignInManager;
import cn.norvavio.pdf.document.cloud.account.AccountDetailsTask;
import cn.norvavio.pdf.document.databinding.SettingBinding;
import cn.norvavio.pdf.document.save.SavePath;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.database.settings.AccountUtils;
import cn.norvavio.pdf.share.analytics.EventReporter;
import cn.norvavio.pdf.share.cloud.ErrorDialogCallback;
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveHelper;
import cn.norvavio.pdf.share.cloud.auth.OneDriveAuth;
import cn.norvavio.pdf.share.cloud.auth.OneDriveClientHolder;
import cn.norvavio.pdf.share.cloud.auth.OneDriveSessionManager;
import cn.norvavio.pdf.share.constants.PathKeys;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.ui.widgets.share.view.CloudIntroDialog;
import cn.norvavio.pdf.share.util.AppUtils;
import cn.norvavio.pdf.share.util.AppInfo;

import com.dropbox.core.android.AuthActivity;
import com.onedrive.sdk.core.ClientException;

public final class SettingViewModel extends BaseViewModel<BaseActivity> implements CompoundButton.OnCheckedChangeListener, SignInManager.Listener {
    /**
     * Used to hide optionalSection on tablets and to hide the Dropbox account view after
     * unlinking.
     */
    private SettingBinding binding;
    private SignInManager signInManager;
    private DropboxAuthHelper dropboxAuthHelper;
    private String accountName;
    public ObservableBoolean dropboxEnabled = new ObservableBoolean(true);
    public ObservableBoolean googleDriveEnabled = new ObservableBoolean(true);
    public ObservableBoolean oneDriveEnabled = new ObservableBoolean(true);
    public ObservableBoolean wpsCloudEnabled = new ObservableBoolean(true);
    public ObservableBoolean localStorageEnabled = new ObservableBoolean(true);
    /**
     * These three start as null, not false, until a link, sign-in or sign-out handler sets them.
     */
    public ObservableField<Boolean> dropboxLinked = new ObservableField<>();
    public ObservableField<Boolean> googleSignedIn = new ObservableField<>();
    public ObservableField<Boolean> oneDriveLinked = new ObservableField<>();
    public ObservableField<String> googleAccountName = new ObservableField<>();
    public ObservableField<String> oneDriveAccountName = new ObservableField<>();
    public ObservableField<String> wpsCloudAccountName = new ObservableField<>();
    /**
     * The four toggle flags are created in the constructor from stored values, so they start with
     * the persisted state.
     */
    public ObservableBoolean autoBackupEnabled;
    public ObservableBoolean autoSyncEnabled;
    public ObservableBoolean notificationsEnabled;
    public ObservableBoolean secureModeEnabled;
    /**
     * Set when Dropbox authorization starts in onDropboxClick and cleared when Dropbox is unlinked
     * in confirmLogout.
     */
    public boolean isDropboxLinking;
    /**
     * These codes are passed to confirmLogout to pick which service to unlink, so they must differ
     * from one another.
     */
    private int dropboxType = 1;
    private int googleDriveType = 2;
    private int oneDriveType = 3;
    private CloudIntroDialog cloudIntroDialog;

    /**
     * The callbacks are added after the flags are built with their stored values, so creating them
     * writes nothing back. ObservableBoolean only notifies when set changes the value, so only
     * real changes are persisted. notificationsEnabled and secureModeEnabled must exist before
     * bindSyncSwitches runs, because that method registers callbacks on them.
     */
    public SettingViewModel(@NonNull final BaseActivity activity, SettingBinding binding) {
        super(activity);
        this.binding = binding;
        autoBackupEnabled = new ObservableBoolean(AccountUtils.getAutoBackupEnabled(getApplication()));
        autoSyncEnabled = new ObservableBoolean(AccountUtils.getAutoSyncEnabled(getApplication()));
        autoBackupEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                AccountUtils.setAutoBackupEnabled(getApplication(), autoBackupEnabled.get());
            }
        });

        signInManager = new SignInManager();
        signInManager.init(getActivity());
        dropboxAuthHelper = new DropboxAuthHelper();
        signInManager.addListener(this);
        autoSyncEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                AccountUtils.setAutoSyncEnabled(getApplication(), autoSyncEnabled.get());
            }
        });
        notificationsEnabled = new ObservableBoolean(AccountUtils.getNotificationsEnabled(getApplication()));
        secureModeEnabled = new ObservableBoolean(AccountUtils.getSecureModeEnabled(getApplication()));
        bindSyncSwitches();
        if (AppUtils.isTablet(getActivity())) {
            binding.optionalSection.setVisibility(View.GONE);
        }
    }

    /**
     * Writes a fresh SavePath through saveDefaultPath before returning it, so the next
     * getDefaultPath call finds stored JSON instead of building a default again.
     */
    private SavePath createDefaultPath() {
        SavePath path = new SavePath();
        String key = PathKeys.defaultPath;
        saveDefaultPath(path);
        return path;
    }

    /**
     * Reports the login event before calling launchDefaultLogin with 10003.
     */
    private void startWpsLogin() {
        EventReporter.reportEvent("Center",
              "login",
              R.string.als_wps_pdf_user_login_login_path_settings_wps_cloud_intru);
        AppInfo.launchDefaultLogin(getActivity(), 10003);
    }

    /**
     * On success the flag and the account name are cleared together. On error the flag is set back
     * to true, so the switch shows OneDrive as still linked.
     */
    private void unlinkOneDrive() {
        OneDriveSessionManager.getInstance().signOut(new OneDriveAuth.OneDriveAuthCallback() {
            @Override
            public void onSignOutSuccess() {
                oneDriveLinked.set(false);
                oneDriveAccountName.set("");
            }

            @Override
            public void onSignOutError(ClientException ex) {
                oneDriveLinked.set(true);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    }

    /**
     * Uses the same pattern as the constructor callbacks: each change to these two flags is
     * written straight to AccountUtils.
     */
    private void bindSyncSwitches() {
        notificationsEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                AccountUtils.setNotificationsEnabled(getApplication(), notificationsEnabled.get());
            }
        });
        secureModeEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                AccountUtils.setSecureModeEnabled(getApplication(), secureModeEnabled.get());
            }
        });
    }

    /**
     * The key string must match the one read in getDefaultPath. Gson turns the SavePath into JSON
     * before it is stored through Analytics.putString.
     */
    public void saveDefaultPath(SavePath path) {
        String key = "default_path_key";
        String json = new Gson().toJson(path);
        Analytics.putString(key, json);
    }

    /**
     * Only flips the flag, and the callback added in the constructor persists the new value.
     */
    public void onAutoBackupClick(View view) {
        autoBackupEnabled.set(!autoBackupEnabled.get());
    }

    /**
     * Reports the same tag under two categories, settings and cloud, before the dialog opens. The
     * dialog's second argument is true when accountName is empty, and its login button starts the
     * login and then dismisses the dialog.
     */
    public void onCloudIntroClick(View view) {
        String category = "settings";
        String tag = "cloudIntroduction";
        EventReporter.reportEvent(category, tag, R.string.als_settings_path_settings);
        category = "cloud";
        tag = "cloudIntroduction";
        EventReporter.reportEvent(category, tag, R.string.als_settings_path_settings);
        cloudIntroDialog = new CloudIntroDialog(getActivity(), TextUtils.isEmpty(accountName));
        cloudIntroDialog.setOnLoginClickListener(dialogView -> {
            startWpsLogin();
            cloudIntroDialog.dismiss();
        });
        cloudIntroDialog.show();
    }

    /**
     * An empty or missing Dropbox token counts as not linked, so authorization starts. Otherwise
     * the unlink confirmation opens, and the unlink event is reported whether or not the user
     * confirms.
     */
    public void onDropboxClick(View view) {
        if (TextUtils.isEmpty(AccountManager.getInstance().getDropboxToken())) {
            EventReporter.reportEvent("cloud", getActivity().getString(R.string.als_wps_cloud_link_key),
                getActivity().getString(R.string.als_wps_cloud_drop_box));
            dropboxAuthHelper.startAuth(getActivity());
            isDropboxLinking = true;
        } else {
            confirmLogout(dropboxType);
            EventReporter.reportEvent("cloud", getActivity().getString(R.string.als_wps_cloud_unlink_key),
                getActivity().getString(R.string.als_wps_cloud_drop_box));
        }
    }

    /**
     * The not-linked branch casts the host to SettingActivity, so this handler needs that
     * activity. When signInCurrentAccount returns false the manager's sign-in starts. Otherwise
     * the activity launches its own sign-in and googleSignedIn is set to true at once.
     */
    public void onGoogleDriveClick(View view) {
        if (!AccountManager.getInstance().isGoogleLinked()) {
            ((SettingActivity) getActivity()).setSignInLoading(true);
            EventReporter.reportEvent("cloud", getActivity().getString(R.string.als_wps_cloud_link_key),
                getActivity().getString(R.string.als_wps_cloud_google_drive));
            if (!GoogleDriveHelper.getInstance().signInCurrentAccount()) {
                signInManager.signIn(getActivity());
            } else {
                ((SettingActivity) getActivity()).launchGoogleSignIn();
                googleSignedIn.set(true);
            }
        } else {
            EventReporter.reportEvent("cloud", getActivity().getString(R.string.als_wps_cloud_unlink_key),
                getActivity().getString(R.string.als_wps_cloud_google_drive));
            confirmLogout(googleDriveType);
        }
    }

    /**
     * A null session counts as not linked. Only the success path sets the flag here, and other
     * outcomes are left to the ErrorDialogCallback subclass.
     */
    public void onOneDriveClick(View view) {
        if (OneDriveSessionManager.getInstance().getSession() == null) {
            EventReporter.reportEvent("cloud", getActivity().getString(R.string.als_wps_cloud_link_key),
                getActivity().getString(R.string.als_wps_cloud_one_drive));
            new OneDriveAuth().signIn(getActivity(), new ErrorDialogCallback<Void>(getActivity()) {
                @Override
                public void success(Void result) {
                    oneDriveLinked.set(true);
                }
            });
        } else {
            EventReporter.reportEvent("cloud", getActivity().getString(R.string.als_wps_cloud_unlink_key),
                getActivity().getString(R.string.als_wps_cloud_one_drive));
            confirmLogout(oneDriveType);
        }
    }

    public void onSecureModeClick(View view) {
        secureModeEnabled.set(!secureModeEnabled.get());
    }

    /**
     * The token is stored in OneDriveClientHolder first, and the task reads it back from there.
     * The success callback receives a Dropbox FullAccount and only stores its display name in
     * AccountManager, leaving the observable name fields untouched. A failure is only logged.
     */
    public void fetchAccountDetails(String accesstoken) {
        OneDriveClientHolder.init(accesstoken);
        new AccountDetailsTask(OneDriveClientHolder.getAccessToken(), new AccountDetailsTask.Callback() {
            @Override
            public void onSuccess(com.dropbox.core.v2.users.FullAccount account) {
                AccountManager.getInstance().setAccountName(account.getName().getDisplayName());
            }

            @Override
            public void onFailure(Exception ex) {
                Logger.error(getClass().getName(), "Failed to get account details.", ex);
            }
        }).execute();
    }

    @Override
    public void onGoogleAccountDisconnected() {
        googleSignedIn.set(false);
    }

    /**
     * Removes the stored account and clears the saved name before turning the flag off.
     */
    @Override
    public void onGoogleSignOut() {
        AccountManager.getInstance().removeAccount("google_account");
        AccountManager.getInstance().setGoogleAccountName("");
        googleSignedIn.set(false);
    }

    @Override
    public void onGoogleSignedIn() {
        googleSignedIn.set(true);
    }

    /**
     * A missing key yields the empty default, so the first call builds and stores a new SavePath,
     * and every later call deserializes the stored JSON.
     */
    public SavePath getDefaultPath() {
        String defaultPathJson = Analytics.getString("default_path_key", "");
        if (TextUtils.isEmpty(defaultPathJson)) {
            return createDefaultPath();
        }
        return new Gson().fromJson(defaultPathJson, SavePath.class);
    }

    public void initSignInHelper() {
        signInManager.connect();
    }

    /**
     * Copies the linked state held by AccountManager into oneDriveLinked so the switch matches it.
     */
    public void refreshOneDriveState() {
        if (AccountManager.getInstance().isOneDriveLinked()) {
            oneDriveLinked.set(true);
        } else {
            oneDriveLinked.set(false);
        }
    }

    public void onNotificationsClick(View view) {
        notificationsEnabled.set(!notificationsEnabled.get());
    }

    /**
     * With a null title the dialog shows only the message. The chosen action runs only on the
     * positive button, and the dialog is dismissed after it; the cancel button has no listener.
     */
    private void confirmLogout(final int type) {
        Resources resources = getActivity().getResources();
        String title = null;
        String message = resources.getString(R.string.home_setting_cloud_log_out_dialog_text);
        new CommonDialogBuilder(getActivity()).setTitle(title).setMessage(message)
            .setPositiveButton(resources.getString(R.string.public_ok), (dialog, id) -> {
                // Dropbox is unlinked locally: the token and account name are blanked, the linking
                // flag is reset and the account view is hidden. The ACCESS_TOKEN extra of any
                // pending AuthActivity result is emptied, and the client holder is cleared if it
                // still holds a token, such as the one set by fetchAccountDetails.
                if (type == dropboxType) {
                    dropboxLinked.set(false);
                    AccountManager.getInstance().setDropboxToken("");
                    AccountManager.getInstance().setAccountName("");
                    isDropboxLinking = false;
                    binding.dropboxSection.accountView.setVisibility(View.GONE);
                    if (AuthActivity.result != null) {
                        AuthActivity.result.putExtra("ACCESS_TOKEN", "");
                    }
                    if (OneDriveClientHolder.getAccessToken() != null) {
                        OneDriveClientHolder.clear();
                    }
                } else if (type == googleDriveType) {
                    // Google and OneDrive unlinking is handed to their managers, and
                    // googleSignedIn and oneDriveLinked are not changed in this handler.
                    signInManager.signOut();
                } else if (type == oneDriveType) {
                    unlinkOneDrive();
                }
                dialog.dismiss();
            }).setNegativeButton(resources.getString(R.string.public_cancel), (DialogInterface.OnClickListener) null)
            .show();
    }

    @Override
    public void onDriveLinked() {
        googleSignedIn.set(true);
    }

    public void onGoogleSignInResult(com.google.android.gms.auth.api.signin.GoogleSignInResult signInResult) {
        // The result goes to the manager first. The name is stored only when isSuccess() is true
        // and getSignInAccount() is non-null.
        signInManager.handleSignInResult(signInResult);
        if (signInResult.isSuccess() && signInResult.getSignInAccount() != null) {
            String accountName = signInResult.getSignInAccount().getEmail();
            googleAccountName.set(accountName);
            AccountManager.getInstance().setGoogleAccountName(accountName);
        }
    }
}
