package cn.norvavio.pdf.share.ui.widgets.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator over the screen. When cancelable, Back closes it and tells the
 * cancel listener; the listener's activity may be finished on cancel.
 */
public class ProgressDialog extends Dialog {

    public interface ProgressCancelListener {
        void onCancel();
    }

    private ProgressCancelListener cancelListener;
    private boolean finishOnCancel;

    protected ProgressDialog(Context context, boolean cancelable) {
        super(context);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        updateCancelable(cancelable);
        setOnCancelListener(dialog -> {
            if (cancelListener != null && finishOnCancel) {
                cancelListener.onCancel();
            }
        });
    }

    public void setCancelListener(ProgressCancelListener listener, boolean finishOnCancel) {
        this.cancelListener = listener;
        this.finishOnCancel = finishOnCancel;
    }

    public void updateCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the dialog unless it already shows; with {@code keepShowing} false a showing dialog
     * is shown again.
     */
    public void show(boolean keepShowing) {
        if (!keepShowing || !isShowing()) {
            show();
        }
    }

    public static class ProgressDialogBuilder {
        private Context context;
        private boolean cancelable;

        public ProgressDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ProgressDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ProgressDialog build() {
            return new ProgressDialog(context, cancelable);
        }
    }
}
