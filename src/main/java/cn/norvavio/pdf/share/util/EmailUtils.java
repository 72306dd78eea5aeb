package cn.norvavio.pdf.share.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands an e-mail to the user's mail app.
 */
public final class EmailUtils {

    private EmailUtils() {
    }

    /** Opens a mail app's chooser for the mailto Uri, with the subject. */
    public static void sendEmail(Context context, Uri mailto, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, mailto).putExtra(Intent.EXTRA_SUBJECT, subject);
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // no mail app on this device
        }
    }
}
