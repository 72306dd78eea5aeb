package com.ixveno.pdf.converter.share.thirdparty;

import android.app.Activity;
import android.app.Dialog;

import com.ixveno.pdf.converter.main.typeChoose.PDFConverterTypeChooseVM;

/**
 * Opens a file that another app handed over through an entry other than the launcher: the type
 * chooser is shown for it, referred as a third-party open with the file's source as the detail.
 */
public final class ThirdPartyHelper {

    private ThirdPartyHelper() {
    }

    public static void open(Activity activity, String path, String componentId, String originalId) {
        Dialog dialog = PDFConverterTypeChooseVM.getDialog(activity, path, "third_app", originalId);
        if (dialog != null) {
            dialog.show();
        }
    }
}
