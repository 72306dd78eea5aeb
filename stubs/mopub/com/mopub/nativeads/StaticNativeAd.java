// Stand-in for the MoPub SDK's StaticNativeAd, in the fork's form (HTML main image, show type,
// source, serialized S2S ad). The stock SDK is an ad service, not rebuilt; written from the
// fork's callers.
package com.mopub.nativeads;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Only stores the ad's fields; MoPub's StaticNativeAd also keeps impression trackers, a click
 * destination url and a star rating, which this class lacks.
 */
public abstract class StaticNativeAd extends BaseNativeAd {
    private String title;
    private String text;
    private String mainImageUrl;
    private String mainHtmlData;
    private String iconImageUrl;
    private Drawable iconDrawable;
    private String callToAction;
    private String adShowType;
    private String adFrom;
    private String ksoS2sAd;
    private String privacyInformationIconImageUrl;
    private String privacyInformationIconClickThroughUrl;
    private final Map<String, Object> extras = new HashMap<>();

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getMainImageUrl() {
        return mainImageUrl;
    }

    public final void setMainImageUrl(String url) {
        mainImageUrl = url;
    }

    public final String getMainHtmlData() {
        return mainHtmlData;
    }

    public final void setMainHtmlData(String html) {
        mainHtmlData = html;
    }

    public final String getIconImageUrl() {
        return iconImageUrl;
    }

    public final void setIconImageUrl(String url) {
        iconImageUrl = url;
    }

    public final Drawable getIconDrawable() {
        return iconDrawable;
    }

    public final void setIconDrawable(Drawable drawable) {
        iconDrawable = drawable;
    }

    public final String getCallToAction() {
        return callToAction;
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public final String getAdShowType() {
        return adShowType;
    }

    public final void setAdShowType(String type) {
        adShowType = type;
    }

    public String getAdFrom() {
        return adFrom;
    }

    public final void setAdFrom(String from) {
        adFrom = from;
    }

    public final String getKsoS2sAd() {
        return ksoS2sAd;
    }

    public final void setKsoS2sAd(String json) {
        ksoS2sAd = json;
    }

    public final String getPrivacyInformationIconImageUrl() {
        return privacyInformationIconImageUrl;
    }

    public final void setPrivacyInformationIconImageUrl(String url) {
        privacyInformationIconImageUrl = url;
    }

    public final String getPrivacyInformationIconClickThroughUrl() {
        return privacyInformationIconClickThroughUrl;
    }

    public final void setPrivacyInformationIconClickThroughUrl(String url) {
        privacyInformationIconClickThroughUrl = url;
    }

    /**
     * A null key is stored as is here; MoPub's addExtra skips it.
     */
    public final void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    public final Map<String, Object> getExtras() {
        return new HashMap<>(extras);
    }

    @Override
    public void prepare(View view) {
    }

    @Override
    public void clear(View view) {
    }

    @Override
    public void destroy() {
    }
}
