/*
 * Renders the app open ad onto a splash screen. The constructor finds the splash page, bottom
 * layout and close views in the activity. renderAdView puts the cached ad into the view holder's
 * frame layout and hides the bottom layout and the close button, and the ad's close callback shows
 * them again and hides the splash page.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.VisibleForTesting;
import com.norvavio.google_ads.R;

import java.util.WeakHashMap;

public class GoogleAppOpenAdRender implements MoPubAdRenderer<StaticNativeAd> {
    @NonNull
    private final ViewBinder viewBinder;
    @NonNull
    @VisibleForTesting
    final WeakHashMap<View, StaticNativeViewHolder> viewHolders;
    private View splashClose;
    private View splashPage;
    private View bottomLayout;
    private View adView;

    public GoogleAppOpenAdRender(Activity container,@NonNull ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        // Weak keys let inflated views be garbage-collected; each view's holder is built only
        // once.
        viewHolders = new WeakHashMap();
        // All three ids must resolve in the activity's current layout, because renderAdView
        // dereferences all three views.
        splashPage = container.findViewById(viewBinder.getSplashPageId());
        bottomLayout = container.findViewById(viewBinder.getBottomLayoutId());
        splashClose = container.findViewById(viewBinder.getSplashCloseId());
    }

    @Override
    @NonNull
    public View createAdView(@NonNull Context context, @Nullable ViewGroup parent) {
        adView =  LayoutInflater.from(context).inflate(viewBinder.getLayoutId(), parent, false);
        return adView;
    }

    public boolean supports(@NonNull BaseNativeAd nativeAd) {
        return nativeAd instanceof GoogleAppOpenAd.GoogleAppOpenStaticAd;
    }

    public boolean supports(@NonNull CustomEventNative customEventNative) {
        return customEventNative instanceof GoogleAppOpenAd;
    }

    /**
     * nativeAd is cast to GoogleAppOpenStaticAd, so only ads accepted by supports may be passed
     * in.
     */
    public void renderAdView(@NonNull View view, @NonNull StaticNativeAd nativeAd) {
        StaticNativeViewHolder viewHolder = viewHolders.get(view);
        if (viewHolder == null) {
            viewHolder = StaticNativeViewHolder.fromViewBinder(view, viewBinder);
            viewHolders.put(view, viewHolder);
        }
        ((GoogleAppOpenAd.GoogleAppOpenStaticAd) nativeAd).addAppOpenAdView(viewHolder.frameLayout, new GoogleAppOpenAd.GoogleAppOpenStaticAd.AdCloseCallBack() {
            @Override
            public void onAdClose() {
                bottomLayout.setVisibility(View.VISIBLE);
                splashClose.setVisibility(View.VISIBLE);
                splashPage.setVisibility(View.GONE);
            }
        });

        bottomLayout.setVisibility(View.GONE);
        splashClose.setVisibility(View.GONE);
        // The cast requires the splash page's parent to be a FrameLayout; its margins are zeroed
        // before the background is set.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) splashPage.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        splashPage.setLayoutParams(layoutParams);
        splashPage.setBackgroundResource(R.drawable.public_ad_app_open_background);
    }
}
