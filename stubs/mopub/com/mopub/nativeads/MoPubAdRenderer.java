// Stand-in for the MoPub SDK's MoPubAdRenderer, in the fork's form (renderers also say which
// custom events they take). The stock SDK is an ad service, not rebuilt.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer<T extends BaseNativeAd> {
    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view, T ad);

    boolean supports(BaseNativeAd nativeAd);

    boolean supports(CustomEventNative customEventNative);
}
