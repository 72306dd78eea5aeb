package cn.norvavio.pdf.share.ui.widgets.loading;

import android.app.Activity;

import cn.norvavio.pdf.share.ui.widgets.view.progress.ProgressDialog;

/**
 * A spinner over the screen while something loads; Back does not close it.
 */
public class LoadingDialog extends ProgressDialog {

    private LoadingDialog(Activity activity) {
        super(activity, false);
    }

    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(activity);
    }
}
