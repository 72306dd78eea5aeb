package cn.norvavio.pdf.ads.bridge;

/**
 * One ad loader of an aggregation: it loads its placement's ads and keeps them until they are
 * taken.
 */
public abstract class AdBase {
    private final String placementId;
    private final String loaderName;

    protected AdBase(String placementId, String loaderName) {
        this.placementId = placementId;
        this.loaderName = loaderName;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getLoaderName() {
        return loaderName;
    }

    public abstract boolean isCacheEmpty();

    public abstract boolean isLoading();

    /**
     * Loads ads, giving up after timeout milliseconds; the result goes to the loader's listener.
     */
    public abstract void loadAd(int timeout);
}
