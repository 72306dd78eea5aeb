package cn.norvavio.pdf.share.dialog2;

import android.content.Context;
import android.text.TextUtils;

/**
 * Starts an app dialog with a title and a message; the rest is set on its builder.
 */
public final class AlertDialogWrapper {

    private final CommonDialogBuilder builder;

    private AlertDialogWrapper(CommonDialogBuilder builder) {
        this.builder = builder;
    }

    /**
     * A dialog with this title and message (either may be empty). {@code iconRes} is a title
     * icon's drawable, or 0 or less for none.
     */
    public static AlertDialogWrapper create(Context context, CharSequence title, CharSequence message, int iconRes) {
        CommonDialogBuilder builder = new CommonDialogBuilder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (iconRes > 0) {
            builder.setIcon(iconRes);
        }
        return new AlertDialogWrapper(builder);
    }

    public static CommonDialogBuilder createWithTitle(Context context, CharSequence title) {
        return create(context, title, null, 0).getBuilder();
    }

    public CommonDialogBuilder getBuilder() {
        return builder;
    }

    public CommonDialogBuilder builder() {
        return builder;
    }
}
