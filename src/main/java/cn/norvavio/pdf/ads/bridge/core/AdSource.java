package cn.norvavio.pdf.ads.bridge.core;

import cn.norvavio.pdf.ads.bridge.AdBase;
import cn.norvavio.pdf.ads.bridge.AdNetwork;

import com.google.ads.consent.ConsentStatus;

import java.util.List;

/**
 * A native ad loader of one network for one placement.
 */
public abstract class AdSource extends AdBase {
    protected ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    protected AdSource(String placementId, String loaderName) {
        super(placementId, loaderName);
    }

    public abstract AdNetwork getNetwork();

    /**
     * Takes up to max of the loaded ads out of this source.
     */
    public abstract List<AdInfo> getAds(int max);

    /**
     * The user's consent for this network, which its requests carry.
     */
    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }
}
