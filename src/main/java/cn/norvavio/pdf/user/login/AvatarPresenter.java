/*
 * Loads the avatar from UserInfoManager's user info, with a bundled image when no info comes back.
 * A tap on the avatar asks for permissions. After the grant, a two-item dialog starts either the
 * camera or the gallery picker. cropImage starts the system crop on a chosen URI. Every request is
 * started on the hosting activity, so its results arrive in that activity's callbacks. Logout
 * sends the stored session id to LoginManager and closes the screen only if the call succeeds.
 */
package cn.norvavio.pdf.user.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import cn.norvavio.pdf.login.session.LoginManager;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.chooser.util.FileProviderUtils;
import cn.norvavio.pdf.share.user.UserInfoManager;
import cn.norvavio.pdf.share.util.FileShareUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.R;

import java.io.File;

/**
 * The user info page's model: shows the avatar, lets the user take or pick a new one (camera
 * 1001, gallery 1002), crops it to DCIM/cutcamera.png (1003) for UserInfoActivity to upload, and
 * signs out (result 10007).
 */
public class AvatarPresenter {
    private final BaseActivity activity;

    public AvatarPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The query answers through a callback. A null item loads the default header image, and both
     * paths use the same avatar display options.
     */
    public void loadAvatar(String userId, ImageView imageView) {
        UserInfoManager.getInstance().queryUserInfo(item -> {
            if (item != null) {
                FileShareUtil.loadUrl(activity, item.getPic(), imageView, FileShareUtil.avatarOptions());
            } else {
                FileShareUtil.loadResource(activity, R.drawable.default_header, imageView, FileShareUtil.avatarOptions());
            }
        }, userId);
    }

    /**
     * Camera and storage are asked for first; UserInfoActivity calls onPermissionsGranted back.
     */
    public void onAvatarClick(View view) {
        // 10001 is the request code the permission result comes back with. The chooser is not
        // shown from here.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
    }

    public void onPermissionsGranted() {
        // The order of these two items decides the choice below: 0 is the camera, any other index
        // the gallery.
        String[] items = {activity.getString(R.string.pdf_user_avatar_camera),
                activity.getString(R.string.pdf_user_avatar_gallery)};
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        // The camera writes the full photo into DCIM/head.jpg. Its URI comes from
                        // FileProviderUtils, which is what is passed to the camera app.
                        File file = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM), "head.jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtils.getUriForFile(activity, file));
                        activity.startActivityForResult(intent, 1001);
                    } else {
                        // Picks from the shared image store. The chosen image's URI comes back in
                        // the result data.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        activity.startActivityForResult(intent, 1002);
                    }
                })
                .show();
    }

    /**
     * Crops the chosen image to a 250x250 square saved as DCIM/cutcamera.png.
     */
    public void cropImage(Uri uri) {
        File output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "cutcamera.png");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The crop app is granted read access to the source URI. Its output goes to the file URI
        // set below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // With a 1:1 aspect and a 250 by 250 output, any region the user picks stays square and is
        // scaled to 250x250.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        activity.startActivityForResult(intent, 1003);
    }

    public void onLogoutClick(View view) {
        // Signs out the session whose id AccountPrefs stores.
        LoginManager.logout(AccountPrefs.getInstance().getWpsSid(), new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String result) {
                // setResult must come before finish for the starting screen to receive 10007.
                activity.setResult(10007);
                activity.finish();
            }

            @Override
            public void onFailure() {
                // On failure the screen stays open and the no-network message is shown.
                ToastUtil.show(activity, activity.getString(R.string.public_upload_no_net));
            }
        });
    }
}
