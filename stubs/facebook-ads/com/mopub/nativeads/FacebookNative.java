// Stand-in for MoPub's Facebook Audience Network native adapter (outside ad code; the ad network
// is not rebuilt). With no Audience Network here, every load answers no fill, so its static ad
// never holds an Audience Network ad: no position, options view, blur background or media.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Map;

public class FacebookNative extends CustomEventNative {
    @Override
    protected void loadNativeAd(Context context, MoPubAdRenderer adRenderer,
                                final CustomEventNativeListener customEventNativeListener,
                                Map<String, Object> localExtras, Map<String, String> serverExtras) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public static class FacebookStaticNativeAd extends StaticNativeAd {
        public String getAdPosition() {
            return null;
        }

        public void addAdOptionView(ViewGroup container, boolean large, View contentView) {
        }

        public ImageView addAdBlurBackground(FrameLayout frameLayout) {
            return null;
        }

        public void addAdMediaView(ViewGroup container) {
        }
    }
}
