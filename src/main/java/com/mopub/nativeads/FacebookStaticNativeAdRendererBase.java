package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.mopub.common.Preconditions;
import com.mopub.common.VisibleForTesting;

import java.util.WeakHashMap;

/**
 * Base for FacebookNative static ad renderers. It wraps the inflated layout in a NativeAdLayout
 * kept as rootLayout. Subclasses choose the ads they accept through isBaseAdSupported and
 * isCustomEventSupported.
 */
public abstract class FacebookStaticNativeAdRendererBase implements MoPubAdRenderer<StaticNativeAd> {

    @NonNull
    private final ViewBinder viewBinder;

    @NonNull
    @VisibleForTesting
    final WeakHashMap<View, StaticNativeViewHolder> viewHolders;

    /**
     * contentView, rootLayout and adIconView are single fields replaced by each createAdView call.
     * Rendering acts on the most recently created ones.
     */
    protected View contentView;
    protected ViewGroup rootLayout;

    protected UpdateCallToActionRunnable callToActionUpdater;
    private final WeakHashMap<View, View.OnAttachStateChangeListener> attachListeners = new WeakHashMap<>();
    private com.facebook.ads.MediaView adIconView;

    public static final int ARGB = 0;
    public static final int CTA_TEXTSIZE = 10;

    public FacebookStaticNativeAdRendererBase(@NonNull final ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        this.viewHolders = new WeakHashMap<>();
    }

    /**
     * Periodically polls the {@link StaticNativeAd} for its call-to-action and updates the view
     * holder's call-to-action view when it changes.
     */
    protected class UpdateCallToActionRunnable implements Runnable {
        private final StaticNativeViewHolder viewHolder;
        private final StaticNativeAd ad;
        private String lastCallToAction;

        protected UpdateCallToActionRunnable(@NonNull StaticNativeViewHolder viewHolder, @NonNull StaticNativeAd ad) {
            this.viewHolder = viewHolder;
            this.ad = ad;
        }

        /**
         * Updates the text only when the view exists, is visible, and has a non-empty value that
         * differs from the last one written. Ticks that would change nothing leave the view alone.
         */
        @Override
        public void run() {
            if (viewHolder.callToActionView != null
                    && viewHolder.callToActionView.getVisibility() == View.VISIBLE
                    && !TextUtils.isEmpty(ad.getCallToAction())
                    && !ad.getCallToAction().equals(lastCallToAction)) {
                viewHolder.callToActionView.setText(ad.getCallToAction());
                lastCallToAction = ad.getCallToAction();
            }

            // Reposts itself on the holder's main view every 500 ms. The cycle ends only when
            // its detach listener removes it or the main view is null.
            if (viewHolder.mainView != null) {
                viewHolder.mainView.postDelayed(this, 500);  //with a delay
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
     * Skips scheduling when the holder, the ad or the holder's main view is null. A new call
     * replaces the listener and stops the polling left by the previous call on the same view.
     */
    private void startCallToActionUpdates(@Nullable final StaticNativeViewHolder viewHolder, @Nullable final StaticNativeAd ad) {
        // Poll for call-to-action updates while the content view is attached.
        if (viewHolder != null && viewHolder.mainView != null && ad != null) {
            final View targetView = viewHolder.mainView;
            final UpdateCallToActionRunnable updater = new UpdateCallToActionRunnable(viewHolder, ad);
            callToActionUpdater = updater;
            View.OnAttachStateChangeListener previous = attachListeners.remove(targetView);
            if (previous != null) {
                targetView.removeOnAttachStateChangeListener(previous);
                previous.onViewDetachedFromWindow(targetView);
            }
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    // First poll 16 ms after attach; run() then continues every 500 ms.
                    view.postDelayed(updater, 16);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    view.removeCallbacks(updater);
                }
            };
            attachListeners.put(targetView, listener);
            targetView.addOnAttachStateChangeListener(listener);
            if (previous != null && targetView.isAttachedToWindow()) {
                listener.onViewAttachedToWindow(targetView);
            }

        }
    }

    @NonNull
    @Override
    public View createAdView(@NonNull final Context context, @Nullable final ViewGroup parent) {
        // The icon MediaView must exist before binding, because updateIconView adds this instance
        // to the icon container.
        adIconView = new MediaView(context);
        rootLayout = new NativeAdLayout(context);
        // Not attached to parent; it is added to rootLayout instead, and parent only provides
        // layout params.
        contentView = LayoutInflater.
                from(context).
                inflate(this.viewBinder.getLayoutId(), parent, false);
        rootLayout.addView(contentView);
        return rootLayout;
    }

    public MediaView getAdIconView() {
        return adIconView;
    }

    @Override
    public boolean supports(@NonNull final BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        return isBaseAdSupported(nativeAd);
    }

    @Override
    public void renderAdView(@NonNull View view, @NonNull StaticNativeAd staticNativeAd) {
        // Builds and caches a holder the first time a view is seen. A recycled view reuses its
        // cached holder.
        StaticNativeViewHolder viewHolder = viewHolders.get(view);
        if (viewHolder == null) {
            viewHolder = StaticNativeViewHolder.fromViewBinder(view, viewBinder);
            viewHolders.put(view, viewHolder);
        }
        // Render the ad content
        renderAd(viewHolder, staticNativeAd, view);

        // Start polling for call-to-action updates
        startCallToActionUpdates(viewHolder, staticNativeAd);

        NativeRendererHelper.updateExtras(viewHolder.mainView, this.viewBinder.getExtras(), staticNativeAd.getExtras());
        setMainViewVisibility(viewHolder, View.VISIBLE);
    }

    /**
     * An ad-choices container takes the ad's option view and hides the privacy icon. Otherwise the
     * privacy icon is loaded from the ad's URLs.
     */
    protected void updateAdChoices(@NonNull StaticNativeViewHolder viewHolder,
                                   @NonNull FacebookNative.FacebookStaticNativeAd ad,
                                   @NonNull View contentView
    ) {
        if (viewHolder.adChoiceContainerView != null) {
            ad.addAdOptionView(viewHolder.adChoiceContainerView, false, contentView);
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

    protected void updateBlurBackground(@NonNull StaticNativeViewHolder viewHolder,
                                        @NonNull FacebookNative.FacebookStaticNativeAd ad) {
        // A null or empty main image URL skips the blur background entirely, as does a missing
        // frameLayout or a null blur view.
        if (!TextUtils.isEmpty(ad.getMainImageUrl())) {
            if (viewHolder.frameLayout != null) {
                ImageView adBlurImage = ad.addAdBlurBackground(viewHolder.frameLayout);

                if (adBlurImage != null) {
                    //load the main image into the blur background
                    NativeImageHelper.loadImageView(ad.getMainImageUrl(), adBlurImage, null);
                }
            }
        }
    }

    protected void updateIconView(@NonNull StaticNativeViewHolder viewHolder,
                                  @NonNull FacebookNative.FacebookStaticNativeAd ad) {
        if (viewHolder.iconImageView != null) {
            viewHolder.iconImageView.setVisibility(View.GONE);
        }

        if (viewHolder.adIconContainerView != null) {
            viewHolder.adIconContainerView.setVisibility(View.VISIBLE);
            // Adds the icon view only to an empty container, so re-rendering the same
            // container does not add it twice. An icon view already in another container is
            // replaced by a new one.
            if (viewHolder.adIconContainerView.getChildCount() <= 0) {
                if (adIconView.getParent() != null) {
                    adIconView = new MediaView(viewHolder.adIconContainerView.getContext());
                }
                //config the icon view style
                ViewGroup.LayoutParams layoutParams = viewHolder.adIconContainerView.getLayoutParams();
                // Copies the container's width and height as they are, e.g. 48 px by 48 px gives
                // the child 48 px by 48 px. The container must already have layout params.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height);
                viewHolder.adIconContainerView.addView(adIconView, params);
            }
        }
    }

    /**
     * Exactly one of media container or main image ends up visible, depending on whether the
     * holder has a media container.
     */
    protected void updateMediaView(@NonNull StaticNativeViewHolder viewHolder,
                                   @NonNull FacebookNative.FacebookStaticNativeAd ad) {
        if (viewHolder.adMediaContainerView != null) {
            //add the media view
            ad.addAdMediaView(viewHolder.adMediaContainerView);

            //config the media style
            viewHolder.adMediaContainerView.setVisibility(View.VISIBLE);
            if (viewHolder.mainImageView != null) {
                viewHolder.mainImageView.setVisibility(View.GONE);
            }
        } else {
            //config the media loading
            NativeImageHelper.loadImageView(ad.getMainImageUrl(), viewHolder.mainImageView, null);
            if (viewHolder.mainImageView != null) {
                viewHolder.mainImageView.setVisibility(View.VISIBLE);
            }

            if (viewHolder.adMediaContainerView != null) {
                viewHolder.adMediaContainerView.setVisibility(View.GONE);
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

    protected abstract boolean isBaseAdSupported(BaseNativeAd ad);

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void renderGradient(StaticNativeViewHolder viewHolder, int argb) {
    }

    @Override
    public boolean supports(@NonNull final CustomEventNative customEventNative) {
        Preconditions.checkNotNull(customEventNative);
        return isCustomEventSupported(customEventNative);
    }

    protected abstract boolean isCustomEventSupported(CustomEventNative customEventNative);
}
