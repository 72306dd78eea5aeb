/*
 * Handles one request at a time. requestPermission drops permissions already granted, may show a
 * rationale dialog, then asks the system. The answer, or a cancel of the dialog, goes to the
 * stored callback, which is then cleared. A second call before the answer replaces the stored
 * callback.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.norvavio.pdf.share.permission.PermissionCallback;
import cn.norvavio.pdf.share.permission.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to a PermissionCallback. Granted
 * permissions are not asked again; when the system wants a rationale, the request's title and
 * rationale are shown first.
 */
public class PermissionsActivity extends AppCompatActivity {

    /**
     * Results under any other code are not reported to the callback.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0x7e01;

    private PermissionRequest pendingRequest;
    private PermissionCallback pendingCallback;

    public void checkPermissions(PermissionRequest request, PermissionCallback callback) {
        requestPermission(request, callback);
    }

    public void requestPermission(PermissionRequest request, PermissionCallback callback) {
        final String[] missing = missingPermissions(request.getPermissions());
        // When nothing is missing, including for an empty request, onGranted fires at once and the
        // pending fields stay as they are.
        if (missing.length == 0) {
            callback.onGranted();
            return;
        }
        pendingRequest = request;
        pendingCallback = callback;
        boolean rationale = false;
        for (String permission : missing) {
            // One missing permission that wants a rationale is enough to show the dialog. For
            // example, camera refused before plus storage never asked still shows it.
            rationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        // Without rationale text, or on a closing activity, the system prompt is shown directly.
        if (rationale && request.getRationale() != null && !isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(request.getTitle())
                    .setMessage(request.getRationale())
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> ActivityCompat.requestPermissions(this, missing, REQUEST_CODE_PERMISSIONS))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> cancelPending())
                    .setOnCancelListener(dialog -> cancelPending())
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, missing, REQUEST_CODE_PERMISSIONS);
        }
    }

    public boolean hasPermissions(String... permissions) {
        return missingPermissions(permissions).length == 0;
    }

    private String[] missingPermissions(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    private void cancelPending() {
        // The callback is cleared before it is told, so a later result for the same request is
        // dropped.
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        pendingRequest = null;
        if (callback != null) {
            callback.onCancel();
            // Both cancel hooks fire, in this order, so it works whichever one a caller overrides.
            callback.onCancelled();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSIONS || pendingCallback == null) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        pendingRequest = null;
        boolean denied = false;
        boolean neverAskAgain = false;
        for (int i = 0; i < permissions.length; i++) {
            // A grantResults array shorter than permissions counts the missing entries as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // A refused permission that no longer wants a rationale is taken as
                // don't-ask-again.
                neverAskAgain |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        // Empty arrays skip onGranted, so they end in onDenied alone.
        if (!denied && permissions.length > 0) {
            callback.onGranted();
            return;
        }
        if (neverAskAgain) {
            // onNeverAskAgain comes first, and onDenied follows in every refused case.
            callback.onNeverAskAgain();
        }
        callback.onDenied();
    }
}
