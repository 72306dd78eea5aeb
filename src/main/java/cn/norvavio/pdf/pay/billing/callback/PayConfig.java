/*
 * Supplies the billing app id, ckey and product name for whichever app variant DeviceUtil detects
 * from the application context.
 */
package cn.norvavio.pdf.pay.billing.callback;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.util.DeviceUtil;

public class PayConfig {
    /**
     * Created lazily by getInstance. PayConfig holds no other state, so any instance gives the
     * same answers.
     */
    public static PayConfig instance;

    public static PayConfig getInstance() {
        if (instance == null) {
            synchronized (PayConfig.class) {
                instance = new PayConfig();
            }
        }
        return instance;
    }

    /**
     * The edit variant is checked before the transform variant, so a context matching both gets
     * the edit values, and any other context falls back to the fill-and-sign values. getCkey and
     * getProductName check the variants in the same order.
     */
    public String getAppId() {
        if (DeviceUtil.isEditVersion(AppContextHolder.getContext())) {
            return "YOUR_EDIT_APP_ID";
        }
        if (DeviceUtil.isTransformVersion(AppContextHolder.getContext())) {
            return "YOUR_TRANSFORM_APP_ID";
        }
        return "YOUR_FILL_SIGN_APP_ID";
    }

    public String getCkey() {
        if (DeviceUtil.isEditVersion(AppContextHolder.getContext())) {
            return "YOUR_EDIT_CKEY";
        }
        if (DeviceUtil.isTransformVersion(AppContextHolder.getContext())) {
            return "YOUR_TRANSFORM_CKEY";
        }
        return "YOUR_FILL_SIGN_CKEY";
    }

    public String getProductName() {
        if (DeviceUtil.isEditVersion(AppContextHolder.getContext())) {
            return "pdf_edit";
        }
        if (DeviceUtil.isTransformVersion(AppContextHolder.getContext())) {
            return "pdf_transform";
        }
        return "fill_sign";
    }
}
