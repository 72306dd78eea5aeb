/*
 * Keeps one process-wide EdgeDetector, created lazily through DetectorFactory and released on
 * demand.
 */
package cn.norvavio.pdf.picture.edge;

public class DetectorHolder {
    private static DetectorHolder sInstance;
    public EdgeDetector detector;

    public static DetectorHolder getInstance() {
        if (sInstance == null) {
            sInstance = new DetectorHolder();
        }
        return sInstance;
    }

    public void release() {
        if (this.detector != null) {
            this.detector.release();
            this.detector = null;
        }
    }

    public EdgeDetector getDetector() {
        if (this.detector == null) {
            this.detector = new DetectorFactory().createDetector();
        }
        return this.detector;
    }

    /**
     * setUp runs only when init itself creates the detector. If getDetector created it first, init
     * does nothing, so init has to come first.
     */
    public void init() {
        if (this.detector == null) {
            getDetector();
            this.detector.setUp();
        }
    }
}
