/*
 * Handles a tap on the back button of an active history row. It logs that the cancel popup was
 * shown, then opens a confirmation dialog that back or an outside touch can dismiss. The positive
 * button goes to TerminateDialogListener, which reads this listener's adapter and item; the
 * negative button goes to CancelDialogListener.
 */
package com.ixveno.pdf.converter.clean;

import android.view.View;

import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.binding.ProgressItemBinding;

class ItemCancelClickListener implements View.OnClickListener {

    /**
     * The adapter and item are read by TerminateDialogListener when termination is confirmed.
     */
    final HistoryAdapter adapter;
    final ProgressItemBinding binding;
    final ConverterItem item;

    ItemCancelClickListener(HistoryAdapter adapter, ProgressItemBinding binding, ConverterItem item) {
        this.adapter = adapter;
        this.binding = binding;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ConvertEvents.logConvertEvent("task_cancel_popup", "show",
                "", "history", "history", "");

        // The dialog uses the row's own context, so it appears over the screen that holds the
        // list.
        new CommonDialogBuilder(binding.getRoot().getContext())
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(R.string.converter_w_terminate_dialog_msg)
                .setMessage(R.string.converter_w_terminate_dialog_short_msg)
                .setPositiveButton(R.string.converter_w_terminate_dialog_exit,
                        new TerminateDialogListener(this))
                .setNegativeButton(android.R.string.cancel, new CancelDialogListener(this))
                .show();
    }
}
