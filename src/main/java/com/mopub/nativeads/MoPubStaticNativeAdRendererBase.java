/*
 * Renders a static native ad into a layout described by a ViewBinder. createAdView inflates the
 * layout. renderAdView then finds or builds the cached view holder and binds either HTML into a
 * web view or text and images into the native views. It then starts a per-view loop that re-reads
 * the call-to-action text while the view is on screen. Subclasses choose which ads and custom
 * events they accept and may bind extra content before the main branch runs. rootView, the
 * updaters map and the holder cache are shared by every render through one renderer instance.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.Preconditions;
import com.mopub.common.VisibleForTesting;
import com.mopub.common.util.AppGlobal;
import com.mopub.mobileads.KS2SBaseAdWebView;
import com.norvavio.overseaad.R;

import java.util.WeakHashMap;

public abstract class MoPubStaticNativeAdRendererBase implements MoPubAdRenderer<StaticNativeAd> {
    public static final int ARGB = 0;
    /**
     * Weak keys let a holder go away with its view. While the view lives, its holder is built once
     * and reused by every later render.
     */
    @NonNull
    @VisibleForTesting
    final WeakHashMap<View, StaticNativeViewHolder> holderCache;
    @NonNull
    protected final ViewBinder viewBinder;
    private CallToActionUpdater updater;
    /**
     * Stores the current CallToActionUpdater for each view. Only that updater reposts itself, and
     * the attach listener looks it up here.
     */
    private final WeakHashMap<View, CallToActionUpdater> updaters = new WeakHashMap<>();
    /**
     * Holds the view from the latest createAdView or renderAdView call. Each refresh loop posts
     * to the view it was rendered into.
     */
    private View rootView;

    public MoPubStaticNativeAdRendererBase(@NonNull final ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        holderCache = new WeakHashMap<>();
    }

    @Override
    @NonNull
    public View createAdView(@NonNull final Context context, @Nullable final ViewGroup parent) {
        // attachToRoot is false, so the caller must add the view to its parent.
        rootView = LayoutInflater.from(context).inflate(viewBinder.getLayoutId(), parent, false);
        return rootView;
    }

    @Override
    public boolean supports(@NonNull final BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        return supportsNativeAd(nativeAd);
    }

    @Override
    public void renderAdView(@NonNull final View view, @NonNull final StaticNativeAd staticNativeAd) {
        // Reusing a view reuses its holder, which is why bindAdView sets visibility in both
        // directions.
        StaticNativeViewHolder staticNativeViewHolder = holderCache.get(view);

        if (staticNativeViewHolder == null) {
            staticNativeViewHolder = StaticNativeViewHolder.fromViewBinder(view, viewBinder);
            holderCache.put(view, staticNativeViewHolder);
        }

        bindAdView(staticNativeViewHolder, staticNativeAd);
        // Must come before attachUpdater, which reads rootView both directly and through the
        // CallToActionUpdater constructor.
        rootView = view;
        attachUpdater(staticNativeViewHolder, staticNativeAd);
        NativeRendererHelper.updateExtras(staticNativeViewHolder.mainView, viewBinder.getExtras(), staticNativeAd.getExtras());
        setMainViewVisibility(staticNativeViewHolder, View.VISIBLE);
    }

    /**
     * No-op while rootView is null. Each view gets one attach listener, which posts that view's
     * current updater.
     */
    private void attachUpdater(StaticNativeViewHolder holder, StaticNativeAd ad) {
        if (holder == null || rootView == null || ad == null) {
            return;
        }
        final View adView = rootView;
        updater = new CallToActionUpdater(holder, ad);
        // A previous entry means this view already has its attach listener. In that case only the
        // old loop is cancelled, and the new one is posted if the view is on a window; otherwise
        // the listener starts it at the next attach.
        CallToActionUpdater previous = updaters.put(adView, updater);
        if (previous != null) {
            adView.removeCallbacks(previous);
            if (adView.isAttachedToWindow()) {
                adView.postDelayed(updater, 16);
            }
            return;
        }
        // For a view's first updater nothing is posted here even if the view is already attached,
        // so the loop starts at the next attach. Detaching cancels the current updater, so the
        // loop stops off screen.
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                CallToActionUpdater current = updaters.get(v);
                if (current != null) {
                    v.postDelayed(current, 16);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                CallToActionUpdater current = updaters.get(v);
                if (current == null) {
                    return;
                }
                v.removeCallbacks(current);
            }
        });
    }

    /**
     * Polls the ad's call-to-action text and copies it into the holder's view when it changes.
     * view is taken from rootView at construction.
     */
    private class CallToActionUpdater implements Runnable {
        private final StaticNativeViewHolder holder;
        private final StaticNativeAd ad;
        private final View view;
        private String lastCallToAction;

        private CallToActionUpdater(StaticNativeViewHolder holder, StaticNativeAd ad) {
            this.holder = holder;
            this.ad = ad;
            this.view = rootView;
        }

        @Override
        public void run() {
            // lastCallToAction starts null, so the first non-empty text seen while the view is
            // visible is written. After that, setText runs only when the text changes.
            if (holder.callToActionView != null
                  && holder.callToActionView.getVisibility() == View.VISIBLE
                  && !TextUtils.isEmpty(ad.getCallToAction())
                  && !ad.getCallToAction().equals(this.lastCallToAction)) {
                holder.callToActionView.setText(ad.getCallToAction());
                lastCallToAction = ad.getCallToAction();
            }
            // Reposts only while this is its view's current updater; a newer updater runs its own
            // loop.
            if (view == null || updaters.get(view) != this) {
                return;
            }
            // Polls again in 500 ms. Detaching the view cancels this through the attach listener.
            view.postDelayed(this, 500);
        }
    }

    private void setMainViewVisibility(@NonNull final StaticNativeViewHolder viewHolder, final int visibility) {
        if (viewHolder.mainView != null) {
            viewHolder.mainView.setVisibility(visibility);
        }
    }

    protected abstract boolean supportsNativeAd(final BaseNativeAd baseAd);

    @Override
    public boolean supports(@NonNull CustomEventNative cen) {
        Preconditions.checkNotNull(cen);
        return supportsCustomEvent(cen);
    }

    protected abstract boolean supportsCustomEvent(final CustomEventNative baseAd);

    private void bindAdView(@NonNull final StaticNativeViewHolder staticNativeViewHolder,
                            @NonNull final StaticNativeAd staticNativeAd) {

        // The head container and privacy icon are shown first; the HTML branch below hides the
        // head container again.
        if (staticNativeViewHolder.adHeadContainer != null) {
            staticNativeViewHolder.adHeadContainer.setVisibility(View.VISIBLE);
        }

        if (staticNativeViewHolder.privacyInformationIconImageView != null) {
            staticNativeViewHolder.privacyInformationIconImageView.setVisibility(View.VISIBLE);
        }
        NativeRendererHelper.addPrivacyInformationIcon(
              staticNativeViewHolder.privacyInformationIconImageView,
              staticNativeAd.getPrivacyInformationIconImageUrl(),
              staticNativeAd.getPrivacyInformationIconClickThroughUrl());
        // Runs before the HTML/native branch, so visibility set by that branch overrides any the
        // subclass gives the same views.
        bindExtraContent(staticNativeViewHolder, staticNativeAd);

        // The HTML path needs a web view in the layout, non-empty HTML and a show type of "html".
        // mainWebView must be a KS2SBaseAdWebView, or the cast below throws ClassCastException.
        if (staticNativeViewHolder.mainWebView != null
              && !TextUtils.isEmpty(staticNativeAd.getMainHtmlData())
              && TextUtils.equals(staticNativeAd.getAdShowType(), "html")) {
            staticNativeViewHolder.mainWebView.setVisibility(View.VISIBLE);
            ((KS2SBaseAdWebView) staticNativeViewHolder.mainWebView).loadHtmlResponse(staticNativeAd.getMainHtmlData());

            if (staticNativeViewHolder.mainImageView != null) {
                staticNativeViewHolder.mainImageView.setVisibility(View.GONE);
            }

            if (staticNativeViewHolder.adHeadContainer != null) {
                staticNativeViewHolder.adHeadContainer.setVisibility(View.GONE);
            }
            if (staticNativeViewHolder.frameLayout != null) {
                staticNativeViewHolder.frameLayout.setBackground(
                      AppGlobal.getContext().getDrawable(R.drawable.public_infoflow_card_bg_selector)
                );
            }

        } else {
            NativeRendererHelper.addTextView(staticNativeViewHolder.titleView, staticNativeAd.getTitle());
            NativeRendererHelper.addTextView(staticNativeViewHolder.textView, staticNativeAd.getText());
            NativeRendererHelper.addTextView(staticNativeViewHolder.callToActionView, staticNativeAd.getCallToAction());


            NativeImageHelper.loadImageView(staticNativeAd.getIconImageUrl(),
                  staticNativeViewHolder.iconImageView, null);

            // Both views are reset here because a reused holder may have been rendered as HTML
            // before. The web view is hidden only when a main image view exists.
            if (staticNativeViewHolder.mainImageView != null) {
                staticNativeViewHolder.mainImageView.setVisibility(View.VISIBLE);
                if (staticNativeViewHolder.mainWebView != null) {
                    staticNativeViewHolder.mainWebView.setVisibility(View.GONE);
                }
                NativeImageHelper.loadImageView(staticNativeAd.getMainImageUrl(),
                      staticNativeViewHolder.mainImageView, null);
            }

        }
    }

    protected abstract void bindExtraContent(@NonNull final StaticNativeViewHolder staticNativeViewHolder,
                                             @NonNull final StaticNativeAd staticNativeAd);


}
