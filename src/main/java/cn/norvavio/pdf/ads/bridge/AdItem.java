package cn.norvavio.pdf.ads.bridge;

/**
 * One ad source of a placement, as the ad config lists it.
 */
public class AdItem {
    private final String sourceName;

    public AdItem(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceName() {
        return sourceName;
    }
}
