/*
 * Supports converting over a mobile connection: it checks whether the active network is mobile,
 * reads a stored opt-in flag, maps conversion status codes to phase messages, and shows a
 * confirmation dialog. The dialog reports the user's choice through MobileTrafficCallback: true
 * comes only from the convert button, and false comes from cancel or back. If the dialog's box is
 * checked when convert is pressed, the opt-in flag is stored, and isMobileTrafficAllowed reads
 * that flag back later.
 */
package cn.norvavio.pdf.converter.library.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.share.util.PreferenceHelper;

public class MobileTrafficUtil {
    /**
     * The context is not used. The answer comes from the shared preference flag, which reads false
     * until the dialog's opt-in has been stored.
     */
    public static boolean isMobileTrafficAllowed(@NonNull Context context) {
        return PreferenceHelper.getInstance().getBoolean("canConvertWithMobileTraffic", false);
    }

    public static boolean isMobileNetworkActive(@NonNull Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check makes
        // that case report false instead of throwing.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only for an available network of mobile type; Wi-Fi or any other type gives false.
        return networkInfo != null && networkInfo.isAvailable() &&
                networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Picks a string resource by status, and a status that matches no case returns the empty
     * string. The first two cases show the same ready tip.
     */
    public static String getProgressMessage(int status, Context context, int progress) {
        String text = "";
        // Convert task status codes
        switch (status) {
            case -2147483646:
                text = context.getResources().getString(R.string.pdf_converter_ready_tip);
                break;
            case -2147483645:
                text = context.getResources().getString(R.string.pdf_converter_ready_tip);
                break;
            case -2147483643:
                // For this status, progress decides the phase: 5 shows the converting text, while
                // 12 or more, such as 40, shows the upload text.
                if (progress < 12) {
                    text = context.getResources().getString(R.string.pdf_converter_progress_phase_converting);
                } else {
                    text = context.getResources().getString(R.string.pdf_converter_progress_phase_upload);
                }
                break;
            case -2147483642:
                text = context.getResources().getString(R.string.pdf_converter_progress_phase_converting);
                break;
            case -2147483641:
                text = context.getResources().getString(R.string.pdf_converter_progress_phase_download);
                break;
        }
        return text;
    }

    public static void showMobileTrafficDialog(@NonNull final Activity activity, final MobileTrafficCallback callback) {
        // Same dialog, with no show or dismiss listeners.
        showMobileTrafficDialogWithListeners(activity, callback, null, null);
    }

    public static void showMobileTrafficDialogWithListeners(@NonNull final Activity activity,
                                                            final MobileTrafficCallback callback,
                                                            DialogInterface.OnShowListener onShowListener,
                                                            DialogInterface.OnDismissListener onDismissListener) {
        // A one-element array lets the checkbox listener and the convert button listener, both
        // anonymous classes, share one mutable value.
        final boolean[] optInChecked = {false};
        Dialog dialog = new CommonDialogBuilder(activity)
                .setCancelable(true)
                .setAutoDismiss(true)
                .setOnShowListener(onShowListener)
                .setOnDismissListener(onDismissListener)
                .setContentLayout(R.layout.pdf_converter_dialog_mobile_traffic)
                .setMessage(R.string.pdf_converter_net_no_wifi_tips)
                .setPositiveButton(R.string.pdf_converter_convert_btn_convert, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (optInChecked[0]) {
                            PreferenceHelper.getInstance().putBoolean("canConvertWithMobileTraffic", true);
                        }
                        // The callback may be null, and the opt-in flag above is still written in
                        // that case.
                        if (callback != null) {
                            callback.onConfirm(true);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onConfirm(false);
                        }
                    }
                })
                .show();
        // Touches outside the dialog do not close it even though it is cancelable. Back is handled
        // by the key listener below.
        dialog.setCanceledOnTouchOutside(false);

        // The checkbox is looked up only after show(), once the content layout is inside the
        // window. If the layout lacked cb_enable, checkBox would be null and the next line would
        // throw.
        CheckBox checkBox = dialog.getWindow().getDecorView().findViewById(R.id.cb_enable);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The box state is only remembered here. The flag is written when the convert
                // button is pressed with the box checked. Unchecking never clears a value already stored.
                optInChecked[0] = isChecked;
            }
        });


        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back reports a refusal to the callback, closes the dialog itself and consumes
                // the event, so the dialog's own back handling does not run.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (callback != null) {
                        callback.onConfirm(false);
                    }
                    dialog.dismiss();

                    return true;
                }

                // Other keys are left to the dialog's default handling.
                return false;
            }
        });
    }

    public interface MobileTrafficCallback {
        void onConfirm(boolean forward);
    }
}
