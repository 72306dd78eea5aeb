// Stand-in for the MoPub SDK's StaticNativeViewHolder, in the fork's form (icon, media and ad
// choices containers). The stock SDK is an ad service, not rebuilt; written from the fork's
// callers. A view missing from the layout stays null; no binder names the fork's head container,
// so it stays null too.
package com.mopub.nativeads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class StaticNativeViewHolder {
    public View mainView;
    public TextView titleView;
    public TextView textView;
    public TextView callToActionView;
    public ImageView mainImageView;
    public View mainWebView;
    public View adHeadContainer;
    public ImageView iconImageView;
    public ImageView privacyInformationIconImageView;
    public ViewGroup adChoiceContainerView;
    public ViewGroup adIconContainerView;
    public ViewGroup adMediaContainerView;
    public FrameLayout frameLayout;

    private StaticNativeViewHolder() {
    }

    public static StaticNativeViewHolder fromViewBinder(View view, ViewBinder viewBinder) {
        StaticNativeViewHolder holder = new StaticNativeViewHolder();
        holder.mainView = view;
        holder.titleView = view.findViewById(viewBinder.getTitleId());
        holder.textView = view.findViewById(viewBinder.getTextId());
        holder.callToActionView = view.findViewById(viewBinder.getCallToActionTextId());
        holder.mainImageView = view.findViewById(viewBinder.getMainImageId());
        holder.mainWebView = view.findViewById(viewBinder.getMainWebViewId());
        holder.iconImageView = view.findViewById(viewBinder.getIconImageId());
        holder.privacyInformationIconImageView = view.findViewById(viewBinder.getPrivacyInformationIconImageId());
        holder.adChoiceContainerView = view.findViewById(viewBinder.getAdChoiceContainerId());
        holder.adIconContainerView = view.findViewById(viewBinder.getIconContainerId());
        holder.adMediaContainerView = view.findViewById(viewBinder.getMediaContainerId());
        holder.frameLayout = view instanceof FrameLayout ? (FrameLayout) view : null;
        return holder;
    }
}
