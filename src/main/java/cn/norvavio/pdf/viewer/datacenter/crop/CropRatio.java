/*
 * Describes a crop as four edge ratios, with left and top starting at 0 and right and bottom at 1,
 * which together mean no crop. hasCliped reports any departure from those defaults. Both setRatio
 * forms overwrite all five fields at once, one from given values and one by copying another
 * CropRatio. The isOddEvenSmmy flag is stored and copied here but not read by this class.
 */
package cn.norvavio.pdf.viewer.datacenter.crop;

import java.io.Serializable;

public final class CropRatio implements Serializable {

    public float mLeftRatio = 0;
    public float mRightRatio = 1;
    public float mTopRatio = 0;
    public float mBottomRatio = 1;

    public boolean isOddEvenSmmy = false;

    public boolean hasCliped() {
        // Uses exact float comparison, so any difference counts as a crop. Example: a right ratio
        // of 0.98, or even 0.9999, returns true.
        return mLeftRatio != 0 || mRightRatio != 1 || mTopRatio != 0 || mBottomRatio != 1;
    }


    public float getButtomRatio() {
        return mBottomRatio;
    }

    public float getLeftRatio() {
        return mLeftRatio;
    }

    public float getRightRatio() {
        return mRightRatio;
    }

    public float getTopRatio() {
        return mTopRatio;
    }


    public boolean isOddEvenSmmy() {
        return isOddEvenSmmy;
    }

    public void setButtomRatio(float mBottomRatio) {
        this.mBottomRatio = mBottomRatio;
    }

    public void setLeftRatio(float mLeftRatio) {
        this.mLeftRatio = mLeftRatio;
    }

    public void setOddEvenSmmy(boolean oddEvenSmmy) {
        isOddEvenSmmy = oddEvenSmmy;
    }

    public void setRatio(float mLeftRatio, float mRightRatio, float mTopRatio, float mBottomRatio,
                         boolean isOddEvenSmmy) {
        this.mLeftRatio = mLeftRatio;
        this.mRightRatio = mRightRatio;
        this.mTopRatio = mTopRatio;
        this.mBottomRatio = mBottomRatio;
        this.isOddEvenSmmy = isOddEvenSmmy;
    }

    public void setRightRatio(float mRightRatio) {
        this.mRightRatio = mRightRatio;
    }

    public void setTopRatio(float mTopRatio) {
        this.mTopRatio = mTopRatio;
    }

    /**
     * Copies the values, so later changes to ratio do not affect this object; ratio must not be
     * null.
     */
    public void setRatio(CropRatio ratio) {
        mLeftRatio = ratio.getLeftRatio();
        mRightRatio = ratio.getRightRatio();
        mTopRatio = ratio.getTopRatio();
        mBottomRatio = ratio.getButtomRatio();
        isOddEvenSmmy = ratio.isOddEvenSmmy;
    }
}
