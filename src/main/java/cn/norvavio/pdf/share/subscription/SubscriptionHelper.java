/*
 * Gates paid features on VIP status and opens the purchase screen, reaching both through
 * reflection on classes named by string. isVip invokes a static isVipSwitch(Context) on the
 * privilege class. checkBillingAndRun, runIfVip and runIfVipWithStats branch on that result and
 * log analytics. They then either run the caller's Runnable or pass it to showSubscriptionUi as
 * the success callback. Reflection failures are printed and swallowed rather than thrown to
 * callers.
 */
package cn.norvavio.pdf.share.subscription;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.PathUtil;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.analytics.EditEventBuilders;
import cn.norvavio.pdf.share.converter.ConverterLauncher;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import lombok.SneakyThrows;

public final class SubscriptionHelper {

    @SneakyThrows
    private static Class<?> loadPrivilegeClass() {
        final Class<?> privilegeClass = Class.forName("cn.norvavio.pdf.pay.PDFEditorPrivilege");
        return privilegeClass;
    }

    @SneakyThrows
    private static java.lang.reflect.Method getPrivilegeMethod(String methodName, Class<?>... params) {
        Class<?> privilegeClass = loadPrivilegeClass();
        Method method = privilegeClass.getMethod(methodName, params);
        return method;
    }

    /**
     * @param activity  当前Activity
     * @param run       确认操作
     * @param from      场景
     * @param funcType  进入转换的入口
     * @param funcPath  转换
     */
    public static void checkBillingAndRun(final Activity activity,
                                          final Runnable run,
                                          final String from,
                                          final String funcType,
                                          final String funcPath) {
        // Wrapped callback for the purchase screen: when invoked it re-checks VIP, logs success or
        // failure, and runs the caller's action only on success.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isVip(activity)) {
                    ConvertEvents.logConvertStateBasic("save_state", from, funcType, "go_billing_success");
                    run.run();
                } else {
                    ConvertEvents.logConvertStateBasic("save_state", from, funcType, "go_billing_false");
                    //2.如果支付失败不执行Runnable，从大部分情况也不需要
                }
            }
        };
        // Billing is offered only when funcPath passes ConverterLauncher.isValidPath and the user
        // is not VIP; every other case logs go_convert and runs at once. funcPath is what reaches
        // the purchase screen as its function type.
        if (ConverterLauncher.isValidPath(funcPath) && !isVip(activity)) {
            ConvertEvents.logConvertClick("save_click", from, funcType, "go_billing");
            //转换及非vip,去购买,提供一个成功回调
            showSubscriptionUi(activity, runnable, from, funcPath);
        } else {
            ConvertEvents.logConvertClick("save_click", from, funcType,"go_convert");
            //1.vip直接执行
            //2.非vip且非转换功能,直接执行
            run.run();
        }
    }

    public static void showSubscription(Activity activity, Runnable runnable, final String from) {
        showSubscriptionUi(activity, runnable, from, "");
    }

    /**
     * 展示付费订阅界面
     *
     * @param runnable 成功回调
     */
    public static void showSubscriptionUi(final Activity activity,
                                          final Runnable runnable,
                                          final String from,
                                          final String funcType) {
        // The purchase class must offer a public (Activity, Runnable) constructor and public
        // setFrom, setFuncType and action methods. setFrom is skipped for an empty from, while
        // setFuncType always runs, receiving an empty string from showSubscription. Any lookup or
        // call failure is printed, and the runnable is then never handed over.
        try {
            final Class<?> payClass = Class.forName("com.ixveno.pdf.converter.main.bootpage.splash.ShowSubscriptionUI");
            Constructor<?> declaredConstructor = payClass.getConstructor(Activity.class, Runnable.class);
            final Object object = declaredConstructor.newInstance(activity, runnable);
            final Method setFrom = payClass.getMethod("setFrom", String.class);
            if (!TextUtils.isEmpty(from)) {
                setFrom.invoke(object, from);
            }
            final Method setFuncType = payClass.getMethod("setFuncType", String.class);
            setFuncType.invoke(object, funcType);
            final Method action = payClass.getMethod("action");
            action.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void runIfVip(final Activity activity, boolean canConfirm, Runnable post, final String from) {
        // post runs directly only when both canConfirm and VIP hold; otherwise it becomes the
        // purchase screen's success callback.
        if (canConfirm && isVip(activity)) {
            post.run();
        } else {
            showSubscription(activity, post, from);
        }
    }

    public static void runIfVipWithStats(final Activity activity, boolean canConfirm, Runnable post, final String from,
                                         final File file, final String scene, final
                                         String sceneNumberPara, final String source) {
        if (canConfirm && isVip(activity)) {
            post.run();
        } else {
            // file must be non-null, since its type, size and path are read for the event.
            EditEventBuilders.newBuilder()
                    .putParam("type", "save_state")
                    .withAction("state")
                    .putParam("file_type", FileUtil2.getFileType(file))
                    .putParam("scene", scene)
                    .putParam("file_size", String.valueOf(PathUtil.getFileSize(file.getAbsolutePath())))
                    .putParam("scene_number", sceneNumberPara)
                    .withState("go_billing")
                    .send();
            showSubscription(activity, post, from);
        }
    }

    public static boolean isVip(final Context context) {
        // Starts true, so the user counts as VIP when the privilege class or method cannot be
        // reached or invoked. A null return from the method would throw on unboxing and be caught,
        // which also leaves true.
        boolean isVip = true;
        try {
            final Method method = getPrivilegeMethod("isVipSwitch", Context.class);
            isVip = (Boolean) method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVip;
    }

}
