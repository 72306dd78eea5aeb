/*
 * Runs when the user confirms termination. It logs the event, then passes the item's method and
 * source paths, turned into an array by the adapter, to ConvertManager.convertPaths.
 */
package com.ixveno.pdf.converter.clean;

import android.content.DialogInterface;

import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.share.analytics.ConvertEvents;

class TerminateDialogListener implements DialogInterface.OnClickListener {

    final ItemCancelClickListener outer;

    TerminateDialogListener(ItemCancelClickListener listener) {
        this.outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConvertEvents.logConvertEvent("terminate_btn", "show",
                "", "history", "history", "");

        // The item and adapter are reached through the ItemCancelClickListener that built the
        // dialog.
        ConvertManager.getInstance().convertPaths(outer.item.getMethod(), outer.adapter.toStringArray(outer.item.getSrcFilePaths()));
    }
}
