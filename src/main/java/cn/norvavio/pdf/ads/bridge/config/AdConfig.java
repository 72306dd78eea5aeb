package cn.norvavio.pdf.ads.bridge.config;

/**
 * The app's ids at each ad network; a network without an id gets no sources.
 */
public class AdConfig {
    private final String googleId;
    private final String ttId;
    private final String bdId;
    private final String gdtId;

    public AdConfig(String googleId, String ttId, String bdId, String gdtId) {
        this.googleId = googleId;
        this.ttId = ttId;
        this.bdId = bdId;
        this.gdtId = gdtId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getTtId() {
        return ttId;
    }

    public String getBdId() {
        return bdId;
    }

    public String getGdtId() {
        return gdtId;
    }
}
