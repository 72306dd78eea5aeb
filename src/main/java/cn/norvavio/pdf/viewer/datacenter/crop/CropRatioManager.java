/*
 * Singleton holding two CropRatio objects, one shared by all even indexes and one by all odd
 * indexes. A change to the object returned for index 0 therefore also applies to indexes 2, 4 and
 * so on. onDetach drops both objects and the instance.
 */
package cn.norvavio.pdf.viewer.datacenter.crop;

import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;

public class CropRatioManager extends ReaderComponent {

    private static CropRatioManager sInstance;
    private CropRatio mOddRatio = new CropRatio();
    private CropRatio mEvenRatio = new CropRatio();

    private CropRatioManager() {

    }

    public static synchronized CropRatioManager getInstance() {
        if (sInstance == null) {
            sInstance = new CropRatioManager();
        }
        return sInstance;
    }

    @Override
    protected void onDetach() {
        mOddRatio = null;
        mEvenRatio = null;
        sInstance = null;
    }

    /**
     * Returns the shared object itself, not a copy. For a negative odd index % gives -1, which is
     * not 0, so getRatio(3) and getRatio(-1) both return mOddRatio.
     */
    public CropRatio getRatio(int index) {
        if (index % 2 == 0) {
            return mEvenRatio;
        } else {
            return mOddRatio;
        }
    }
}
