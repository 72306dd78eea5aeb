/*
 * Handles the negative button of the task-cancel dialog that ItemCancelClickListener builds. It
 * only logs an analytics event and makes no other call; the stored outer listener is never read
 * here.
 */
package com.ixveno.pdf.converter.clean;

import android.content.DialogInterface;

import cn.norvavio.pdf.share.analytics.ConvertEvents;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ItemCancelClickListener outer;

    CancelDialogListener(ItemCancelClickListener listener) {
        this.outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConvertEvents.logConvertEvent("cancel_btn",
                "show", "",
                "history", "history", "");
    }
}
