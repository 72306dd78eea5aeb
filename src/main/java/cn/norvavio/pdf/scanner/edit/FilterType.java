/*
 * Filters offered for a page, each pairing a label string resource, a VIP-only flag, a numeric
 * mode and an ImageEnhancer filter type; process applies that filter to a bitmap.
 */
package cn.norvavio.pdf.scanner.edit;

import android.graphics.Bitmap;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.scanner.util.ScanPaymentUtil;

import com.norvavio.opencvenhance.ImageEnhancer;
import com.norvavio.opencvenhance.type.EnhanceType;

public enum FilterType {
    ORIGIN(R.string.public_scanner_original, false, 0, EnhanceType.ORIGINAL),
    GRAY_SCALE(R.string.public_scanner_grayscale, false, 1, EnhanceType.GRAYSCALE),
    ENHANCE(R.string.public_scanner_enhance, false, 2, EnhanceType.ENHANCE),
    /**
     * The VIP flags of these two are read from payment settings once, when the enum is first
     * loaded.
     */
    SHAPNESS(R.string.public_scanner_enhance_shapness, ScanPaymentUtil.isPaymentEnabled("payment_state_scan_es"), 3, EnhanceType.ENHANCESHAPNESS),
    BLACK_WHITE(R.string.public_scanner_black_white, ScanPaymentUtil.isPaymentEnabled("payment_state_scan_black"), 4, EnhanceType.BLACKWHITE);
    private final EnhanceType mFilterType;
    private final int name;
    private final boolean isOnlyForVIP;
    /**
     * Each constant is one shared instance, so selected and any mode set through setMode are seen
     * by every user of that constant.
     */
    private boolean selected;
    private int mCurrentMode;

    FilterType(int name, boolean isOnlyForVIP, int mode, EnhanceType mFilterType) {
        this.name = name;
        this.isOnlyForVIP = isOnlyForVIP;
        this.mCurrentMode = mode;
        this.mFilterType = mFilterType;
    }

    public int getMode() {
        return mCurrentMode;
    }

    public int getName() {
        return name;
    }

    public boolean isOnlyForVIP() {
        return isOnlyForVIP;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * 处理滤镜类型对图像的作用
     *
     * @param origin 源图像
     * @return 处理后的图像
     */
    public Bitmap process(Bitmap origin) {
        // Null in gives null out. ORIGIN returns the same bitmap instance, while any other filter
        // builds a new enhancer for each call and returns its result.
        if (origin == null) return null;
        if(mFilterType == EnhanceType.ORIGINAL) {
            return origin;
        }
        EnhanceType filter = mFilterType;
        ImageEnhancer ocv = new ImageEnhancer(AppContextHolder.getContext());
        ocv.setSource(origin);
        ocv.applyFilter(filter);
        return ocv.getResult();
    }

    public void setMode(int currentMode) {
        mCurrentMode = currentMode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
