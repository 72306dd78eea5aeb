package cn.norvavio.moffice;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Document intents: the system document picker, and VIEW/SEND intents whose file the app reads.
 */
public final class OfficeIntentUtil {

    private static final int REQUEST_PICK = 0x0FF1;
    private static final int READ_GRANT = Intent.FLAG_GRANT_READ_URI_PERMISSION;

    private static OfficeResultListener pendingListener;

    private OfficeIntentUtil() {
    }

    /** Adds a read grant for the intent's data, so the file can be read past the caller. */
    public static Intent wrapIntent(Intent intent) {
        if (intent != null) {
            intent.addFlags(READ_GRANT);
        }
        return intent;
    }

    public static void release(Intent intent) {
        if (intent != null) {
            intent.removeFlags(READ_GRANT);
        }
    }

    /** A VIEW, SEND or picker result intent that carries a file or content Uri. */
    public static boolean isSupported(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        Uri uri = intent.getData();
        if (Intent.ACTION_SEND.equals(action)) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        } else if (action != null && !Intent.ACTION_VIEW.equals(action)) {
            return false;
        }
        return uri != null && ("content".equals(uri.getScheme()) || "file".equals(uri.getScheme()));
    }

    /**
     * Opens the system picker for documents of these MIME types, starting in initialUri; the
     * result reaches listener through PickActivity.
     */
    public static void pickFile(Activity activity, String[] mimeTypes, String initialUri, OfficeResultListener listener) {
        Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        if (initialUri != null) {
            pick.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(initialUri));
        }
        pendingListener = listener;
        activity.startActivity(new Intent(activity, PickActivity.class).putExtra(Intent.EXTRA_INTENT, pick));
    }

    static void deliver(int resultCode, Intent data) {
        OfficeResultListener listener = pendingListener;
        pendingListener = null;
        if (listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data.getData() != null) {
            uris.add(data.getData());
        }
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        listener.onPicked(wrapIntent(data), uris);
    }

    /** An invisible activity that starts the picker and hands its result on. */
    public static class PickActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                startActivityForResult(getIntent().getParcelableExtra(Intent.EXTRA_INTENT), REQUEST_PICK);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            finish();
            deliver(resultCode, data);
        }
    }
}
