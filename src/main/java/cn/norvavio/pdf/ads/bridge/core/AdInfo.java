package cn.norvavio.pdf.ads.bridge.core;

import android.view.View;

import cn.norvavio.pdf.ads.bridge.AdNetwork;

import java.util.List;

/**
 * One loaded native ad of a network: its assets, the views it tracks and its release. A destroyed
 * ad is no longer handed out by the cache.
 */
public abstract class AdInfo {
    private boolean destroyed;

    public abstract AdNetwork getAdNetwork();

    public abstract String getTitle();

    public abstract String getBody();

    public abstract String getCallToAction();

    /**
     * An image URL, or the network's own icon object.
     */
    public abstract Object getIcon();

    /**
     * An image URL, or the network's own media object.
     */
    public abstract Object getMedia();

    public abstract void registerViewForInteraction(View adView, View mediaView, View iconView, List<View> clickables,
                                                    NativeAdViewCallback callback);

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
