package cn.norvavio.pdf.viewer.annotation.link;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The action of a link whose scheme the hyperlink handler does not open itself (tel:, sms:,
 * geo:, market:, ...): the system's view of that address. A link without a scheme has none.
 */
public final class LinkActionFactory {

    private LinkActionFactory() {
    }

    public static LinkAction create(String uri) {
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(Uri.parse(uri).getScheme())) {
            return null;
        }
        return context -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // nothing on the device opens it
            }
        };
    }
}
