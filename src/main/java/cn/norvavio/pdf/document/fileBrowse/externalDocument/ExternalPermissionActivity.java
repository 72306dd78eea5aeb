/*
 * Shows an explanation screen whose grant button opens the system folder-tree picker; when a
 * folder comes back it takes a persistable read and write permission on it, reports RESULT_OK and
 * closes. Cancel, or a picker closed without a folder, closes the screen without that result.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.DialogExternalCheckPermissionBinding;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Asks for access to removable storage: explains why, then opens the system folder picker. The
 * folder the user grants is kept as a persisted URI permission, which is where the app later
 * finds it.
 */
@Route(path = "/document/external/permissionActivity")
public class ExternalPermissionActivity extends BaseActivity {
    private static final int REQUEST_OPEN_TREE = 5005;

    public static void start(Context context) {
        Intent intent = new Intent(context, ExternalPermissionActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initLayout() {
        DialogExternalCheckPermissionBinding binding = DataBindingUtil.setContentView(this, R.layout.dialog_external_check_permission);
        binding.cancel.setOnClickListener(v -> finish());
        binding.grant.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_OPEN_TREE));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests are left to the base class call above.
        if (requestCode != REQUEST_OPEN_TREE) {
            return;
        }
        // data is null when the picker is dismissed, so the URI is read only if it exists.
        Uri uri = data != null ? data.getData() : null;
        if (resultCode == Activity.RESULT_OK && uri != null) {
            // Persisting keeps the grant after the device restarts, and later code finds the
            // folder among the persisted permissions.
            getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            setResult(Activity.RESULT_OK);
        }
        // Finishes in every case, so the caller gets RESULT_CANCELED unless the grant succeeded.
        finish();
    }
}
