package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.norvavio.base.BaseConfig;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

/**
 * Asks the user what to do with a file (the app's conversion chooser) and opens files in the
 * reader.
 */
public final class ActionUtils {

    private ActionUtils() {
    }

    /** Receives the method (conversion or tool) the user chose for the file. */
    public interface ActionCallback {
        void onAction(String method);
    }

    /**
     * Shows the app's conversion chooser for the file; the chosen method goes to the callback.
     * Nothing is shown when the chooser can't be built (the file's type can't be converted).
     */
    public static void request(Activity activity, String fileName, ActionCallback callback) {
        try {
            Class<?> cls = Class.forName("com.ixveno.pdf.converter.main.typeChoose.PDFConverterTypeChooseVM");
            Method method = cls.getMethod("getDialog", Activity.class, String.class, ActionCallback.class,
                    String.class, String.class);
            Dialog dialog = (Dialog) method.invoke(null, activity, fileName, callback, null, null);
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            if (!BaseConfig.isRelease) {
                e.printStackTrace();
            }
        }
    }

    /** Opens the file in the app's PDF reader. */
    public static void openFile(Activity activity, String path) {
        ARouter.getInstance().build("/reader/PDFReader")
                .withString("FILEPATH", path)
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(activity);
    }
}
