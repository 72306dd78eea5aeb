/*
 * Base view for a native ad. Subclasses build their view tree in initViews, which each constructor
 * calls, and expose the title, body, icon, media and call-to-action views. setNativeAd copies an
 * AdInfo's fields into whichever of those views exist, then calls onAdBound. attachTo registers
 * the views with the ad for clicks and replaces the parent's children with this layout, so
 * setNativeAd must come first. On detach from the window the ad is destroyed. An ad replaced while
 * the layout had a parent is kept as previousNativeAd and destroyed ahead of the current one.
 */
package cn.norvavio.pdf.ads.bridge.nativead.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norvavio.pdf.ads.bridge.R;
import cn.norvavio.pdf.ads.bridge.core.AdInfo;
import cn.norvavio.pdf.ads.bridge.core.NativeAdViewCallback;
import cn.norvavio.pdf.ads.bridge.core.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNativeAdView extends FrameLayout implements NativeAdView {

    private AdInfo nativeAd;
    private AdInfo previousNativeAd;
    /**
     * No setter is shown, so in this class it stays true and detaching always destroys an ad
     * unless isKeepAlive is overridden.
     */
    private boolean keepOnDetach = true;

    public BaseNativeAdView(Context context) {
        super(context);
        initViews();
    }

    public BaseNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void attachTo(ViewGroup parent, NativeAdViewCallback callback) {
        if (parent == null) {
            return;
        }

        // nativeAd is dereferenced here, so calling attachTo before setNativeAd throws.
        registerClickables(callback);

        // Every existing child of the parent is removed before the ad layout is added.
        parent.removeAllViews();
        parent.addView(getNativeAdViewLayout());
    }

    protected void registerClickables(final NativeAdViewCallback callback) {
        List<View> clickables = new ArrayList<>();
        if (getAdTitleView() != null) {
            clickables.add(getAdTitleView());
        }
        if (getAdBodyView() != null) {
            clickables.add(getAdBodyView());
        }
        if (getAdIconView() != null) {
            clickables.add(getAdIconView());
        }
        if (getMediaView() != null) {
            clickables.add(getMediaView());
        }
        if (getCallToActionView() != null) {
            clickables.add(getCallToActionView());
        }

        // The wrapper lets callers pass a null callback; click and impression events are forwarded
        // only when one was given.
        nativeAd.registerViewForInteraction(getNativeAdViewLayout(), getMediaView(), getAdIconView(), clickables, new NativeAdViewCallback() {
            @Override
            public void onAdClicked() {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onAdImpressed() {
                if (callback != null) {
                    callback.onAdImpressed();
                }
            }
        });
    }

    protected boolean isKeepOnDetach() {
        return keepOnDetach;
    }

    protected boolean isKeepAlive() {
        return false;
    }

    /**
     * One call destroys only one ad, so while a previous ad is pending, the current ad survives
     * and needs a later call.
     */
    protected void destroyAd() {
        // A pending previous ad is destroyed first; otherwise the current ad is destroyed.
        if (previousNativeAd != null) {
            previousNativeAd.destroy();
            previousNativeAd = null;
        } else if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public AdInfo getNativeAd() {
        return nativeAd;
    }

    abstract protected void initViews();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Remove the native ad layout from parent if no ad is bound to the layout.
        if (nativeAd == null) {
            // The layout's parent is assumed to be a ViewGroup; when no ad is bound, every child
            // of that parent is removed.
            ViewGroup parentView = (ViewGroup) getNativeAdViewLayout().getParent();
            if (parentView != null) {
                parentView.removeAllViews();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (isKeepOnDetach() && !isKeepAlive()) {
            destroyAd();
        }
    }

    abstract protected int getNativeAdLayoutId();

    protected abstract void onAdBound();

    public void setAdBodyView(String text) {
        // Null or empty text becomes an empty string, so text from an earlier ad is cleared.
        // setCallToAction instead keeps the old text when the new text is empty.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        getAdBodyView().setText(text);
    }

    public void setAdTitleView(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        getAdTitleView().setText(text);
    }

    public void setCallToAction(String text) {
        if (!TextUtils.isEmpty(text)) {
            getCallToActionView().setText(text);
        }
    }

    @Override
    public void setNativeAdViewBackgroundColor(String color) {
        try {
            int backgroundColor = Color.parseColor(color);
            // A color string that Color.parseColor rejects, or a layout without
            // template_root_container, is swallowed by the catch, and the background stays
            // unchanged.
            getNativeAdViewLayout().findViewById(R.id.template_root_container).setBackgroundColor(backgroundColor);
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Hook called before the icon is applied, with whatever value the ad supplied.
     */
    protected void onIconSet(Object adIcon) {

    }

    protected void onMediaSet(Object adMedia) {

    }

    @Override
    public void setNativeAd(AdInfo ad) {
        ViewGroup parentView = (ViewGroup) getNativeAdViewLayout().getParent();

        // Keep the current ad as the previous one when the layout is already attached to a parent.
        if (isKeepOnDetach() && parentView != null && nativeAd != null) {
            previousNativeAd = nativeAd;
        }

        // ad must be non-null, because its getters are called next.
        nativeAd = ad;
        if (getAdTitleView() != null) {
            setAdTitleView(ad.getTitle());
        }
        if (getAdBodyView() != null) {
            setAdBodyView(ad.getBody());
        }
        if (getCallToActionView() != null) {
            setCallToAction(ad.getCallToAction());
        }
        if (getAdIconView() != null) {
            setAdIcon(ad.getIcon());
        }
        if (getMediaView() != null) {
            setAdMedia(ad.getMedia());
        }

        onAdBound();
    }
}
