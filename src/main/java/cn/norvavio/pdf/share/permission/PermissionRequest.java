/*
 * Holds the permissions and their three texts, made through Builder. Builder falls back to the
 * app's label for a missing title and to the rationale for a missing denied message.
 * PermissionsActivity reads the permissions it checks and the title and rationale for its dialog.
 */
package cn.norvavio.pdf.share.permission;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The permissions to ask for, with the texts that explain them: the title and rationale shown
 * before asking again, and the message shown when they are refused for good.
 */
public class PermissionRequest {

    private final String[] permissions;
    private final String title;
    private final String rationale;
    private final String deniedMessage;

    public PermissionRequest(String[] permissions, String title, String rationale, String deniedMessage) {
        // A null array becomes empty, so getPermissions never returns null. The texts, however,
        // may still be null.
        this.permissions = permissions == null ? new String[0] : permissions;
        this.title = title;
        this.rationale = rationale;
        this.deniedMessage = deniedMessage;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public String getTitle() {
        return title;
    }

    public String getRationale() {
        return rationale;
    }

    public String getDeniedMessage() {
        return deniedMessage;
    }

    public static class Builder {
        private final List<String> permissions = new ArrayList<>();
        private String title;
        private String rationale;
        private String deniedMessage;

        public Builder setPermission(String... permission) {
            // Each call adds to the list instead of replacing it, and duplicates are kept. A null
            // array passed in makes Arrays.asList throw NullPointerException.
            permissions.addAll(Arrays.asList(permission));
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public PermissionRequest build(Activity activity) {
            // The activity is used only when no title was set, to read the app's label from the
            // package manager.
            String shownTitle = title != null ? title : activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
            // The denied message falls back to the rationale, so both stay null when neither was
            // set.
            return new PermissionRequest(permissions.toArray(new String[0]), shownTitle, rationale,
                    deniedMessage != null ? deniedMessage : rationale);
        }
    }
}
