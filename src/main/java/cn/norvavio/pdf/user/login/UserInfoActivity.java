/*
 * Runs the user info screen, where the avatar is shown and replaced. initData creates an
 * AvatarPresenter, binds it to the layout and loads the avatar. Picture results come back through
 * onActivityResult, which crops a camera or picked image and then passes the cropped file to
 * onAvatarSaved. That method shows the image, broadcasts its path locally and starts
 * UploadAvatarTask. The task's background step gets an upload token, uploads the file, registers
 * the stored key with the account server, and refreshes the cached user info and account
 * listeners. onPostExecute then removes the DCIM crop file and reports a failure with a toast.
 */
package cn.norvavio.pdf.user.login;

import cn.norvavio.pdf.pay.constant.ServerHost;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.login.session.LoginConfigStore;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.account.UserAccount;
import cn.norvavio.pdf.share.account.UserAccountNotifier;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.compat.AndroidRCompat;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import cn.norvavio.pdf.share.net.HttpUtil;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.net.upload.UploadClient;
import cn.norvavio.pdf.share.net.upload.UploadResult;
import cn.norvavio.pdf.share.network.netUtils.NetTaskExecutor;
import cn.norvavio.pdf.share.network.netUtils.RequestSigner;
import cn.norvavio.pdf.share.storage.AppPaths;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.chooser.util.FileProviderUtils;
import cn.norvavio.pdf.share.user.UserInfoManager;
import cn.norvavio.pdf.document.convert.IntentFileResolver;
import cn.norvavio.pdf.share.util.FileShareUtil;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.binding.LoginToolbarBinding;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;

import org.json.JSONException;

@Route(path = "/user/login/UserInfoActivity")
public class UserInfoActivity extends BaseActivity {
    private LoginToolbarBinding binding;
    /**
     * Created in initData; onActivityResult and onRequestPermissionsResult use it, so both assume
     * initData has already run.
     */
    private AvatarPresenter avatarPresenter;

    /**
     * An inner, non-static task: it calls back into the activity for uploadAvatar, the progress
     * display and toasts.
     */
    class UploadAvatarTask extends AsyncTask<Void, Void, Boolean> {
        private String userId;
        private File avatarFile;

        public UploadAvatarTask(String userId, File file) {
            this.userId = userId;
            this.avatarFile = file;
        }

        @Override
        protected Boolean doInBackground(Void... unused) {
            return uploadAvatar(userId, avatarFile);
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // The progress shown in onPreExecute is hidden whatever the outcome.
            dismissProgress();
            // The DCIM cutcamera.png crop output is deleted and its path rescanned so the media
            // store drops the entry; this runs on success and on failure alike.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "cutcamera.png");
            if (file.exists()) {
                String temp = file.getAbsolutePath();
                file.delete();
                MediaScannerConnection.scanFile(UserInfoActivity.this, new String[]{temp}, null, null);
            }
            if (!isSuccess) {
                ToastUtil.show(UserInfoActivity.this, getResources().getString(R.string.home_account_upload_failed));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(false);
        }
    }

    /**
     * Builds host + /api/user/ + userId + /avatar/uptoken (for example, userId 42 gives
     * .../api/user/42/avatar/uptoken) and posts it with headers signed over a null body; the raw
     * response text is returned as the token.
     */
    private String fetchUploadToken(String userId) {
        String url = String.format("%s%s%s", ServerHost.of("https://account.example") + "/api/user/", userId, "/avatar/uptoken");
        return HttpClient.post().url(url)
                .headers(RequestSigner.sign(url, null))
                .build()
                .execute();
    }

    /**
     * Steps, in order: get a token, upload the file, register the stored key, then refresh user
     * info. Any failed step returns false. JSONException and JsonParseException are caught here.
     */
    private boolean uploadAvatar(String userId, File avatarFile) {
        try {
            String token = fetchUploadToken(userId);
            if (TextUtils.isEmpty(token)) {
                return false;
            }
            // The token response is parsed into an UploadResult, which supplies both the upload
            // target and the key registered later.
            UploadResult result = UploadResult.fromJsonObject(token);
            UploadClient uploadClient = new UploadClient();
            // A null response or a false isSuccessful() ends the upload with false.
            okhttp3.Response uploadResponse = uploadClient.upload(result, avatarFile, null);
            if (uploadResponse == null || !uploadResponse.isSuccessful()) {
                return false;
            }

            // The key to register depends on the storage type: object_key when isObs() is true,
            // key otherwise.
            String avatarUpdateResponse = postAvatarUpload(userId, result.isObs() ? result.object_key : result.key);
            if (TextUtils.isEmpty(avatarUpdateResponse)) {
                return false;
            }
            JsonParser parser = new JsonParser();
            JsonElement parsed = parser.parse(avatarUpdateResponse);
            // The register response must be a JSON object whose result field is a primitive;
            // anything else returns false without throwing.
            if (!parsed.isJsonObject()) {
                return false;
            }
            JsonObject responseObj = parsed.getAsJsonObject();
            JsonElement element = responseObj.get("result");
            if (element == null || !element.isJsonPrimitive()) {
                return false;
            }
            String result_str = element.getAsString();
            // Only the exact string ok counts as success; any other result falls through to the
            // final return false.
            if (result_str.equals("ok")) {
                // User info is refetched by the session id rather than by the userId used for the
                // upload, so the new picture URL comes from the server.
                UserInfoItem item = UserInfoManager.getInstance().fetchUserInfo(AccountPrefs.getInstance().getWpsSid());
                if (item == null) {
                    return false;
                }
                AccountPrefs.getInstance().setHeaderUrl(item.getPic());

                // The callback ignores the stored result, so this update does not affect the
                // returned value.
                UserInfoManager.getInstance().updateUserInfo(item, new DatabaseTask.ResultCallback<UserInfoItem>() {
                    @Override
                    public void onResult(UserInfoItem result) {

                    }
                });

                // Listeners receive the account with its icon taken from the header URL saved two
                // steps above.
                UserAccount userAccount = LoginConfigStore.getInstance().getUserAccount();
                userAccount.setUserIcon(AccountPrefs.getInstance().getHeaderUrl());
                UserAccountNotifier.getInstance().notifyAccountChanged(userAccount);
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Registers the uploaded key with a fixed 250 by 250 crop box at 0,0. The same JSON string is
     * both signed and sent, so the two must stay identical.
     */
    private String postAvatarUpload(String userId, String location) {
        String url = String.format("%s%s%s", ServerHost.of("https://account.example") + "/api/user/", userId, "/avatar");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", userId);
        jsonObject.addProperty("height", 250);
        jsonObject.addProperty("width", 250);
        jsonObject.addProperty("x", 0);
        jsonObject.addProperty("y", 0);
        jsonObject.addProperty("key", location);
        return HttpUtil.post(url, RequestSigner.sign(url, jsonObject.toString()), jsonObject.toString());
    }

    /**
     * Sets the image view and sends the icon_path broadcast before the upload starts, so the new
     * avatar appears even if the upload later fails.
     */
    private void onAvatarSaved(File file) {
        FileShareUtil.setImageFromFile(this, file, binding.logoImage, FileShareUtil.getPlaceholder());
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(UserInfoActivity.this);
        Intent broadcastIntent = new Intent("com.pdf.wps.local_broadcast");
        broadcastIntent.putExtra("icon_path", file.getPath());
        localBroadcastManager.sendBroadcast(broadcastIntent);
        // The account email is passed as the userId that forms the upload URLs.
        String userId = AccountPrefs.getInstance().getAccountEmail();
        // Hides the progress shown for the crop step; UploadAvatarTask shows its own progress in
        // onPreExecute.
        dismissProgress();
        NetTaskExecutor.execute(new UploadAvatarTask(userId, file));
    }

    private void onAvatarPathSelected(String path) {
        onAvatarSaved(new File(path));
    }

    /**
     * Called on a background thread. It copies the image from the content uri to path, and only on
     * success hands the file on. The hand-off is posted to the main handler because onAvatarSaved
     * updates views.
     */
    private void saveCameraImage(String path, Uri uri) {
        boolean isSuccess = AndroidRCompat.saveImage(this, path, uri);
        if (!isSuccess) {
            return;
        }

        MainHandler.getInstance().post(() -> onAvatarPathSelected(path));
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_info_layout);
        binding.toolbar.setOnLeftButtonClickListener(view -> {
            onBackClick(view);
        });
    }

    /**
     * Any IllegalArgumentException from the branches below becomes a toast instead of crashing the
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            File file;
            switch (requestCode) {
                // The captured DCIM head.jpg is sent for cropping through a FileProvider uri.
                case 1001:
                    if (resultCode == RESULT_OK) {
                        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "head.jpg");
                        final Uri aUri = FileProviderUtils.getUriForFile(this, file);
                        avatarPresenter.cropImage(aUri);
                    }
                    break;

                case 1002:
                    // The picked item is resolved to a file path; an empty path ends the branch
                    // with nothing cropped.
                    if (resultCode == RESULT_OK && data != null) {
                        final String path = IntentFileResolver.resolveFilePath(data, this, data.getData());
                        if (!TextUtils.isEmpty(path)) {
                            file = new File(path);
                            final Uri uri = FileProviderUtils.getUriForFile(this, file);
                            avatarPresenter.cropImage(uri);
                        }
                    }
                    break;

                case 1003:
                    if (resultCode == RESULT_OK) {
                        // The progress shown here is hidden in onAvatarSaved.
                        showProgress(true);
                        // On Android R and later, the crop output is copied off the UI thread from
                        // its FileProvider uri into AppPaths.imageDir/cutcamera.png, and that copy
                        // is used. Earlier versions read the DCIM file directly.
                        if (AndroidRCompat.isAndroidROrLater()) {

                            Uri uri = FileProviderUtils.getUriForFile(this, new File(
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                    "cutcamera.png"));

                            final String path = AppPaths.imageDir
                                    + File.separator + "cutcamera" + ".png";
                            BackgroundExecutor.execute(() -> {

                                saveCameraImage(path, uri);
                            });
                            break;
                        } else {
                            onAvatarSaved(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                    "cutcamera.png"));
                            break;

                        }
                    }
                    break;
            }
        } catch (IllegalArgumentException e) {
            ToastUtil.show(this, "image file is not exist!");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10001:
                // Avatar actions resume only when the first two results are both granted.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    avatarPresenter.onPermissionsGranted();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsReporter.getInstance().reportPageEntry(this, 22370);
    }

    @Override
    protected void initData() {
        avatarPresenter = new AvatarPresenter(this);
        binding.setViewModel(avatarPresenter);
        // The avatar is loaded by the session id, while uploads use the account email.
        String userId = AccountPrefs.getInstance().getWpsSid();

        avatarPresenter.loadAvatar(userId, binding.logoImage);
    }

    /**
     * This screen does not ask for the start permissions (storage) when it is created.
     */
    @Override
    protected boolean needRequestPermission() {
        return false;
    }
}
