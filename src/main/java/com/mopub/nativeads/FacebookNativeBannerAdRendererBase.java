package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.mopub.common.Preconditions;
import com.mopub.common.VisibleForTesting;

import java.util.WeakHashMap;

/**
 * Renders Facebook native banner ads into the ViewBinder's layout, wrapped in a NativeAdLayout.
 * The content view and media view are single fields, so each createAdView call replaces them, and
 * later renders use the most recent ones.
 */
public abstract class FacebookNativeBannerAdRendererBase implements MoPubAdRenderer<StaticNativeAd> {
    public static final int ARGB = 0;
    public static final int ALPHA_STAR = 0x1a;
    public static final int ALPHA_END = 0;
    public static final int CTA_TEXTSIZE = 10;

    @NonNull
    private final ViewBinder viewBinder;

    /**
     * Weak keys let a holder be dropped once its ad view is no longer referenced elsewhere. A
     * recycled view gets back its cached holder instead of re-running the binder lookup.
     */
    @NonNull
    @VisibleForTesting
    final WeakHashMap<View, StaticNativeViewHolder> viewHolders;

    protected View contentView;
    protected UpdateCallToActionRunnable callToActionUpdater;
    private com.facebook.ads.MediaView mediaView;
    private final WeakHashMap<View, View.OnAttachStateChangeListener> attachListeners =
            new WeakHashMap<View, View.OnAttachStateChangeListener>();

    public FacebookNativeBannerAdRendererBase(@NonNull final ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        this.viewHolders = new WeakHashMap<View, StaticNativeViewHolder>();
    }

    /**
     * Periodically polls the {@link StaticNativeAd} for its call-to-action and updates the view
     * holder's call-to-action view when it changes.
     */
    protected class UpdateCallToActionRunnable implements Runnable {
        private final StaticNativeViewHolder viewHolder;
        private final StaticNativeAd ad;
        private String lastCallToAction;

        protected UpdateCallToActionRunnable(@NonNull StaticNativeViewHolder viewHolder,
                                             @NonNull StaticNativeAd ad) {
            this.viewHolder = viewHolder;
            this.ad = ad;
        }

        /**
         * Text is written only when the call-to-action view exists, is visible and non-empty, and
         * differs from the last value written, so an unchanged value is not set again on every
         * tick.
         */
        @Override
        public void run() {
            if (viewHolder.callToActionView != null) {
                if (viewHolder.callToActionView.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(ad.getCallToAction())) {
                        if (!ad.getCallToAction().equals(lastCallToAction)) {
                            viewHolder.callToActionView.
                                    setText(ad.getCallToAction());
                            lastCallToAction = ad.getCallToAction();
                        }
                    }
                }
            }

            // Reposts itself on the holder's main view every 500 ms until its detach listener
            // removes it.
            if (viewHolder.mainView != null) {
                viewHolder.mainView.postDelayed(this, 500);
            }
        }
    }

    /**
     * Sets the visibility of the holder's main view, if it has one.
     */
    private void setMainViewVisibility(@NonNull StaticNativeViewHolder viewHolder, int visibility) {
        if (viewHolder.mainView != null) {
            viewHolder.mainView.setVisibility(visibility);
        }
    }

    private void renderAd(@NonNull StaticNativeViewHolder viewHolder, @NonNull StaticNativeAd ad, View adView) {
        bindAdContent(viewHolder, ad, adView);
    }

    /**
     * Nothing is scheduled when the holder, the ad or the holder's main view is null. A new call
     * replaces the listener and stops the polling left by the previous call on the same view.
     */
    private void startCallToActionUpdates(@Nullable final StaticNativeViewHolder viewHolder,
                                          @Nullable final StaticNativeAd ad) {
        // Poll for call-to-action updates while the content view is attached.
        if (viewHolder != null && viewHolder.mainView != null && ad != null) {
            final View adView = viewHolder.mainView;
            final UpdateCallToActionRunnable updater = new UpdateCallToActionRunnable(viewHolder, ad);
            callToActionUpdater = updater;
            final View.OnAttachStateChangeListener previous = attachListeners.remove(adView);
            if (previous != null) {
                adView.removeOnAttachStateChangeListener(previous);
                previous.onViewDetachedFromWindow(adView);
            }
            final View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    // The first tick runs 16 ms after attach. Later ticks follow every 500 ms from
                    // run().
                    view.postDelayed(updater, 16);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    view.removeCallbacks(updater);
                }
            };
            attachListeners.put(adView, listener);
            adView.addOnAttachStateChangeListener(listener);
            if (previous != null && adView.isAttachedToWindow()) {
                listener.onViewAttachedToWindow(adView);
            }
        }
    }

    /**
     * On first use of a view, builds a holder from the binder and caches it. Later calls with the
     * same view return the cached holder.
     */
    @NonNull
    protected StaticNativeViewHolder getViewHolder(@NonNull final View convertView) {
        StaticNativeViewHolder viewHolder = this.viewHolders.get(convertView);

        // If this ad view has not been used before, create a new view holder and in the event this
        // ad is used again in a recycled view, cache the ad view holder.
        if (viewHolder == null) {
            viewHolder = StaticNativeViewHolder.fromViewBinder(convertView, this.viewBinder);
            this.viewHolders.put(convertView, viewHolder);
        }

        return viewHolder;
    }

    @NonNull
    @Override
    public View createAdView(@NonNull final Context context, @Nullable final ViewGroup parent) {
        // updateIconView places this instance into the icon container, so it must be created
        // before any render binds content.
        mediaView = new MediaView(context);
        NativeAdLayout adLayout = new NativeAdLayout(context);
        // attachToRoot is false, so parent only supplies layout params. The view is then added to
        // the NativeAdLayout instead of to parent.
        contentView = LayoutInflater.
                from(context).
                inflate(this.viewBinder.getLayoutId(), parent, false);
        adLayout.addView(contentView);
        return adLayout;
    }

    @Override
    public boolean supports(@NonNull final com.mopub.nativeads.BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        return isBaseAdSupported(nativeAd);
    }

    /**
     * Content is bound before polling starts and before the main view is shown, so the main view
     * becomes visible only with its content already set.
     */
    @Override
    public void renderAdView(@NonNull final View view, @NonNull final StaticNativeAd staticNativeAd) {
        final StaticNativeViewHolder viewHolder = getViewHolder(view);

        // Render the ad content
        renderAd(viewHolder, staticNativeAd, view);

        // Start polling for call-to-action updates
        startCallToActionUpdates(viewHolder, staticNativeAd);

        NativeRendererHelper.updateExtras(viewHolder.mainView, this.viewBinder.getExtras(), staticNativeAd.getExtras());
        setMainViewVisibility(viewHolder, View.VISIBLE);
    }

    /**
     * With an ad-choices container, the ad's options view goes there and the privacy icon is
     * hidden. Without one, the privacy icon is loaded from the ad's own image and click-through
     * URLs.
     */
    public void updateAdOptionsView(@NonNull StaticNativeViewHolder viewHolder, @NonNull FacebookBannerNative.FacebookStaticNativeBannerAd ad, View contentView) {
        if (viewHolder.adChoiceContainerView != null) {
            ad.addAdOptionsView(viewHolder.adChoiceContainerView, contentView);
            ImageView privacyInformationIconImageView = viewHolder.privacyInformationIconImageView;
            if (privacyInformationIconImageView != null) {
                privacyInformationIconImageView.setVisibility(View.GONE);
            }
        } else {
            NativeRendererHelper.addPrivacyInformationIcon(
                    viewHolder.privacyInformationIconImageView,
                    ad.getPrivacyInformationIconImageUrl(),
                    ad.getPrivacyInformationIconClickThroughUrl());
        }

    }

    /**
     * Does nothing when the holder has no frameLayout or the ad returns no blur view. Otherwise
     * the ad's main image is loaded into the blur view.
     */
    public void updateBlurBackground(StaticNativeViewHolder holder, FacebookBannerNative.FacebookStaticNativeBannerAd nativeBannerAd) {
        if (holder.frameLayout != null) {
            ImageView adBlurImage = nativeBannerAd.addAdBlurBackground(holder.frameLayout);

            if (adBlurImage != null) {
                //load the main image into the blur background
                NativeImageHelper.loadImageView(nativeBannerAd.getMainImageUrl(), adBlurImage, null);
            }
        }

    }

    /**
     * Always hides the plain icon image. The MediaView is added only to an empty container, so
     * rendering again into the same container does not add a second child. If the current
     * MediaView already sits in another container, a new one is made for this container.
     */
    public void updateIconView(StaticNativeViewHolder holder, FacebookBannerNative.FacebookStaticNativeBannerAd nativeBannerAd) {
        if (holder.iconImageView != null) {
            holder.iconImageView.setVisibility(View.GONE);
        }

        if (holder.adIconContainerView != null) {
            holder.adIconContainerView.setVisibility(View.VISIBLE);
            if (holder.adIconContainerView.getChildCount() <= 0) {
                //config the icon view style
                ViewGroup.LayoutParams layoutParams = holder.adIconContainerView.getLayoutParams();
                // Copies the container's width and height, including MATCH_PARENT or WRAP_CONTENT
                // values. For example, a container of MATCH_PARENT by 120 px gives the child
                // MATCH_PARENT by 120 px. The container must already have layout params.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height);
                if (mediaView.getParent() != null) {
                    mediaView = new MediaView(holder.adIconContainerView.getContext());
                }
                holder.adIconContainerView.addView(mediaView, params);
            }
        }
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    /**
     * Shows exactly one of the two. If a media container exists, the ad's media view goes there
     * and the main image is hidden; otherwise the main image is loaded from its URL and shown.
     */
    public void updateMediaView(StaticNativeViewHolder holder, FacebookBannerNative.FacebookStaticNativeBannerAd nativeBannerAd) {
        if (holder.adMediaContainerView != null) {
            //add the media view
            nativeBannerAd.addAdMediaView(holder.adMediaContainerView);

            //config the media style
            holder.adMediaContainerView.setVisibility(View.VISIBLE);
            if (holder.mainImageView != null) {
                holder.mainImageView.setVisibility(View.GONE);
            }
        } else {
            //config the media loading
            NativeImageHelper.loadImageView(nativeBannerAd.getMainImageUrl(), holder.mainImageView, null);
            if (holder.mainImageView != null) {
                holder.mainImageView.setVisibility(View.VISIBLE);
            }

            if (holder.adMediaContainerView != null) {
                holder.adMediaContainerView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Binds the ad's content to the views of the given holder.
     */
    protected abstract void bindAdContent(@NonNull StaticNativeViewHolder viewHolder,
                                          @NonNull StaticNativeAd ad,
                                          View contentView
    );

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void renderGradient(StaticNativeViewHolder viewHolder, int gradientColor) {
    }

    protected abstract boolean isBaseAdSupported(BaseNativeAd ad);

    @Override
    public boolean supports(@NonNull final CustomEventNative customEventNative) {
        Preconditions.checkNotNull(customEventNative);
        return isCustomEventSupported(customEventNative);
    }

    protected abstract boolean isCustomEventSupported(CustomEventNative customEventNative);

}
