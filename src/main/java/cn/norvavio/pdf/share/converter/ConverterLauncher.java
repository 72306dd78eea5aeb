/*
 * Provides static entry points into converter and membership classes that are looked up by name at
 * run time, so this class holds no compile-time reference to them. Each method loads the class
 * with Class.forName and finds a method by its exact parameter types. It then invokes that method
 * statically, or on the object returned by a static getInstance(). Any exception is caught,
 * whether the class is absent, the signature differs, or the target throws. Outside release builds
 * it is printed. Callers never receive an error or a return value.
 */
package cn.norvavio.pdf.share.converter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ActionUtils;
import cn.norvavio.pdf.share.util.VipFunctions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class ConverterLauncher {
    /**
     * Calls the static converterPdf2Image(Context, String, boolean) with a null receiver, passing
     * imageLongPic through unchanged.
     */
    public static void convertPdfToImage(@NonNull Context context, @NonNull String pdfPath, boolean imageLongPic) {
        try {
            Class cls = Class.forName("com.ixveno.pdf.converter.convert.PDFConverterProcedure");
            Method method =
                    cls.getMethod("converterPdf2Image", Context.class, String.class, boolean.class);
            method.invoke(null, context, pdfPath, imageLongPic);
        } catch (Exception e) {
            if (!BaseConfig.isRelease) {
                e.printStackTrace();
            }
        }
    }

    public static void convertImageToPdf(@NonNull BaseActivity activity,
            String outPath,
            String password,
            @NonNull String... images) {
        try {
            Class cls = Class.forName("com.ixveno.pdf.converter.convert.PDFConverterProcedure");
            Method method = cls.getMethod("convertImage2Pdf", BaseActivity.class, String.class, String.class,
                    String[].class);
            // images goes in as one argument, matching the String[] parameter, so the four values
            // line up with the four declared parameter types.
            method.invoke(null, activity, outPath, password, images);
        } catch (Exception e) {
            if (!BaseConfig.isRelease) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result depends entirely on VipFunctions.isVipFunction for the given path.
     */
    public static boolean isValidPath(String path) {
        return VipFunctions.isVipFunction(path);
    }

    public static void showConverterTypeChooser(Activity activity,
            String filePath,
            String entryPoint,
            String submitType) {
        try {
            Class cls = Class.forName("com.ixveno.pdf.converter.main.typeChoose.PDFConverterTypeChooseVM");
            Method method = cls.getMethod("getDialog",
                    Activity.class,
                    String.class,
                    ActionUtils.ActionCallback.class,
                    String.class,
                    String.class);
            // getDialog is called with a null ActionCallback. The dialog is shown only if the call
            // returns a non-null Dialog.
            Dialog dialog = (Dialog) method.invoke(null, activity, filePath, null, entryPoint, submitType);
            if (null != dialog) {
                dialog.show();
            }
        } catch (Exception e) {
            if (!BaseConfig.isRelease) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both methods have empty default bodies, so a subclass overrides only the outcome it cares
     * about. onResult receives a ConverterPermissionCode value.
     */
    public abstract static class PrivilegeCallback {
        public void onResult(@ConverterPermissionCode int code) {
        }

        public void onDenied() {
        }
    }

    public static void checkPrivilege(@NonNull Activity activity,
            List<String> paths,
            @NonNull String converterType,
            String position,
            String from,
            @NonNull PrivilegeCallback callback) {
        try {
            Class cls = Class.forName("cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager");
            Method getInstance = cls.getMethod("getInstance");
            // If getInstance returns null or any step throws, nothing further happens and the
            // callback is never invoked. A caller waiting on the callback gets no answer.
            Object instance = getInstance.invoke(null);
            if (instance != null) {
                Method method = cls.getMethod("checkConverterPrivilege", Activity.class, List.class,
                        String.class,
                        String.class, String.class, PrivilegeCallback.class);
                method.invoke(instance, activity, paths, converterType, position, from, callback);
            }
        } catch (Exception e) {
            if (!BaseConfig.isRelease) {
                e.printStackTrace();
            }
        }
    }

    public static void undoPrivilege(Context context) {
        try {
            Class cls = Class.forName("cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager");
            Method getInstance = cls.getMethod("getInstance");
            // Uses the same singleton lookup as checkPrivilege. A null instance or any exception
            // leaves the call with no effect.
            Object instance = getInstance.invoke(null);
            if (instance != null) {
                Method method = cls.getMethod("undoPermission", Context.class);
                method.invoke(instance, context);
            }
        } catch (Exception e) {
            if (!BaseConfig.isRelease) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the three conversions from PDF to DOCX, PPTX and XLSX. They are added once by the
     * static initializer when the class loads.
     */
    private final static ArrayList<String> supportedConverters = new ArrayList<>();

    static {
        supportedConverters.add(ConvertMethod.PDF2DOCX);
        supportedConverters.add(ConvertMethod.PDF2PPTX);
        supportedConverters.add(ConvertMethod.PDF2XLSX);
    }
}
