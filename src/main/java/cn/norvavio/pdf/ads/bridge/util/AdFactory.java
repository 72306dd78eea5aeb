package cn.norvavio.pdf.ads.bridge.util;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.norvavio.pdf.ads.bridge.AdItem;
import cn.norvavio.pdf.ads.bridge.AdLog;
import cn.norvavio.pdf.ads.bridge.config.AdConfig;
import cn.norvavio.pdf.ads.bridge.config.AdContext;
import cn.norvavio.pdf.ads.bridge.core.AdAggregationListener;
import cn.norvavio.pdf.ads.bridge.core.AdSource;

/**
 * Creates a network's ad source through that network's factory, named by class; a network whose
 * factory is not in the app gives null.
 */
public final class AdFactory {

    /**
     * What a network's factory class implements (with a public no-argument constructor).
     */
    public interface SourceFactory {
        AdSource createAdSource(String placementId, AdItem item, AdContext context, AdConfig config,
                                AdAggregationListener listener);
    }

    private AdFactory() {
    }

    public static AdSource createAdSource(String classPath, String placementId, AdItem item, AdContext context,
                                          AdConfig config, AdAggregationListener listener) {
        try {
            SourceFactory factory = (SourceFactory) Class.forName(classPath).newInstance();
            return factory.createAdSource(placementId, item, context, config, listener);
        } catch (Exception e) {
            AdLog.w("NativeAd", placementId + " AdFactory no source from " + classPath + ": " + e);
            return null;
        }
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
