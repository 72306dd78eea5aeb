package cn.norvavio.pdf.share.permission.request;

import android.app.Activity;

import cn.norvavio.pdf.share.permission.PermissionRequest;

/**
 * Builds a PermissionRequest from a list of permissions, a title and one message used both as the
 * rationale and as the text shown when they are refused.
 */
public class PermissionRequestBuilder {

    private final PermissionRequest.Builder builder = new PermissionRequest.Builder();

    public PermissionRequestBuilder setPermissions(String[] permissions) {
        builder.setPermission(permissions);
        return this;
    }

    public PermissionRequestBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public PermissionRequestBuilder setMessage(String message) {
        builder.setRationale(message).setDeniedMessage(message);
        return this;
    }

    public PermissionRequest build(Activity activity) {
        return builder.build(activity);
    }
}
