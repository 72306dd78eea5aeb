/*
 * Renders a static native ad inside a UnifiedNativeAdView from the Google Mobile Ads SDK.
 * createAdView inflates the binder's layout into a new UnifiedNativeAdView. renderAdView looks up
 * or builds an AdMobViewHolder for that view, binds the title, body, icon, media and
 * call-to-action, applies extras, shows the root and hands the wrapper to the ad. Holders are
 * cached per view in a weak map, so each view is searched by id only once. Subclasses choose which
 * ads they support and add card-specific styling through renderCustomContent, which runs last in
 * bindViews.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mopub.common.logging.MoPubLog;

import java.util.WeakHashMap;

public abstract class CommonAdMobAdRendererBase
        implements MoPubAdRenderer<StaticNativeAd> {
    /**
     * Holds the child views found through a ViewBinder so a view is searched by id only once. A
     * field stays null when the layout has no view with that id.
     */
    static class AdMobViewHolder {
        @Nullable ImageView backgroundImageView;
        /**
         * Shared holder with every field null, returned when a lookup finds a view of the wrong
         * type. It has no child views to fill and no root, so rendering with it leaves the root's
         * visibility unchanged.
         */
        static final AdMobViewHolder EMPTY = new AdMobViewHolder();

        @Nullable
        View rootView;
        @Nullable
        TextView titleView;
        @Nullable
        TextView callToActionView;
        @Nullable
        TextView bodyView;
        @Nullable
        LinearLayout adChoicesContainer;
        @Nullable
        ImageView mainImageView;
        @Nullable ImageView iconView;
        @Nullable MediaView mediaView;


        @Nullable ImageView privacyIconView;

        /**
         * Private, so holders come only from fromView or EMPTY.
         */
        private AdMobViewHolder() {
        }

        @NonNull
        static AdMobViewHolder fromView(@NonNull final View view,
                                       @NonNull final ViewBinder viewBinder) {
            // view is the UnifiedNativeAdView wrapper from createAdView. findViewById also
            // searches descendants, so the children of the inflated layout are found through the
            // wrapper.
            final AdMobViewHolder adMobViewHolder = new AdMobViewHolder();
            adMobViewHolder.rootView = view;
            // Each assignment casts the found view to the field's type. A mismatch, such as a
            // TextView at the media view id, throws ClassCastException and the whole holder is
            // dropped in favour of EMPTY.
            try{
                adMobViewHolder.adChoicesContainer = view.findViewById(viewBinder.getAdChoiceContainerId());
                adMobViewHolder.titleView = view.findViewById(viewBinder.getTitleId());
                adMobViewHolder.bodyView = view.findViewById(viewBinder.getTextId());
                adMobViewHolder.callToActionView = view.findViewById(viewBinder.getCallToActionTextId());
                adMobViewHolder.mainImageView = view.findViewById(viewBinder.getMainImageId());
                adMobViewHolder.mediaView = view.findViewById(viewBinder.getMediaViewId());
                adMobViewHolder.iconView = view.findViewById(viewBinder.getIconImageId());
                adMobViewHolder.privacyIconView = view.findViewById(viewBinder.getPrivacyInformationIconImageId());
                adMobViewHolder.backgroundImageView = view.findViewById(viewBinder.getBackgroundImgId());
            } catch (ClassCastException exception) {
                MoPubLog.w("Could not cast from id in ViewBinder to expected View type", exception);
                return EMPTY;
            }


            return adMobViewHolder;
        }
    }

    @NonNull private final ViewBinder viewBinder;
    /**
     * Weak keys let a holder be released once its view is no longer referenced elsewhere.
     */
    @NonNull private final WeakHashMap<View, AdMobViewHolder> viewHolders;

    public CommonAdMobAdRendererBase(@NonNull final ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        this.viewHolders = new WeakHashMap<View, AdMobViewHolder>();
    }

    /**
     * Only the root is toggled; child views keep their own visibility.
     */
    private void setViewVisibility(@NonNull final AdMobViewHolder viewHolder, final int visibility) {
        if(viewHolder.rootView != null) {
            viewHolder.rootView.setVisibility(visibility);
        }
    }

    /**
     * Hides the plain main image and shows the MediaView instead, then registers the MediaView
     * with the wrapper so the SDK can draw media into it.
     */
    private void setupMediaView(UnifiedNativeAdView unifiedNativeAdView, @NonNull final AdMobViewHolder viewHolder) {
        if (viewHolder.mainImageView != null) {
            viewHolder.mainImageView.setVisibility(View.GONE);
        }

        if (viewHolder.mediaView != null) {
            viewHolder.mediaView.setVisibility(View.VISIBLE);
            unifiedNativeAdView.setMediaView(viewHolder.mediaView);
        }
    }

    /**
     * Registers the holder's views with the wrapper as headline, call-to-action, body and icon
     * before filling them. Null holder fields are passed through unchanged.
     */
    protected void bindViews(UnifiedNativeAdView unifiedNativeAdView,
                             @NonNull final AdMobViewHolder viewHolder,
                             @NonNull final StaticNativeAd nativeAd) {
        // The AdChoices container is only hidden here; this class puts nothing into it.
        if (viewHolder.adChoicesContainer != null) {
            viewHolder.adChoicesContainer.setVisibility(View.GONE);
        }

        unifiedNativeAdView.setHeadlineView(viewHolder.titleView);
        unifiedNativeAdView.setCallToActionView(viewHolder.callToActionView);
        unifiedNativeAdView.setBodyView(viewHolder.bodyView);
        unifiedNativeAdView.setIconView(viewHolder.iconView);
        // Set text and image fields.
        NativeRendererHelper.addTextView(viewHolder.titleView, nativeAd.getTitle());
        NativeRendererHelper.addTextView(viewHolder.bodyView, nativeAd.getText());
        setupMediaView(unifiedNativeAdView, viewHolder);

        // With no icon drawable the icon view is left as it is, so a recycled view can keep an
        // earlier image.
        if (viewHolder.iconView != null && nativeAd.getIconDrawable() != null) {
            viewHolder.iconView.setImageDrawable(nativeAd.getIconDrawable());
        }

        // The call-to-action is hidden when its text is null or empty and shown again for a later
        // ad that has text.
        if (viewHolder.callToActionView != null) {
            if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
                NativeRendererHelper.addTextView(viewHolder.callToActionView, nativeAd.getCallToAction());
                viewHolder.callToActionView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.callToActionView.setVisibility(View.GONE);
            }
        }

        // Runs after the default binding, so subclass styling overrides it.
        renderCustomContent(viewHolder, nativeAd);

    }

    protected abstract void renderCustomContent(
            @NonNull final AdMobViewHolder viewHolder,
            @NonNull final StaticNativeAd nativeAd);

    @NonNull
    @Override
    public View createAdView(@NonNull final Context context, @Nullable final ViewGroup parent) {
        // The inflated layout is not attached to parent, which only supplies layout params. The
        // wrapper itself is returned, and renderAdView later casts it back.
        ViewGroup unifiedNativeAdView = new UnifiedNativeAdView(context);
        unifiedNativeAdView.addView(LayoutInflater.from(context).inflate(viewBinder.getLayoutId(), parent, false));
        return unifiedNativeAdView;
    }

    @Override
    public void renderAdView(@NonNull final View view, @NonNull final StaticNativeAd nativeAd) {
        // view must be one returned by createAdView, or the cast below throws ClassCastException.
        AdMobViewHolder viewHolder = viewHolders.get(view);
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) view;

        // The first render of a view builds its holder and caches it. A cached EMPTY stays in the
        // cache, so that view never binds content.
        if (viewHolder == null) {
            viewHolder = AdMobViewHolder.fromView(view, viewBinder);
            viewHolders.put(view, viewHolder);
        }

        // After binding and extras, the root is made visible and the wrapper is handed to the ad.
        // That step requires nativeAd to be an AdMobNativeBase.AdMobStaticNativeAd.
        bindViews(unifiedNativeAdView, viewHolder, nativeAd);
        NativeRendererHelper.updateExtras(viewHolder.rootView, viewBinder.getExtras(), nativeAd.getExtras());
        setViewVisibility(viewHolder, View.VISIBLE);
        ((AdMobNativeBase.AdMobStaticNativeAd) nativeAd).setNativeMediationAd(unifiedNativeAdView);
    }

    @Override
    public abstract boolean supports(@NonNull BaseNativeAd nativeAd);

    @Override
    public abstract boolean supports(@NonNull CustomEventNative nativeCustomEvent);

}
