package cn.norvavio.pdf.share.ui.dialog;

import android.content.Context;

import cn.norvavio.pdf.share.dialog2.AlertDialogWrapper;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;

/**
 * Starts an app dialog with a title, a message and a title icon (0 for none); the buttons are
 * set on the builder it returns.
 */
public final class DialogBuilder {

    private DialogBuilder() {
    }

    public static CommonDialogBuilder create(Context context, CharSequence title, CharSequence message, int iconRes) {
        return AlertDialogWrapper.create(context, title, message, iconRes).getBuilder();
    }
}
