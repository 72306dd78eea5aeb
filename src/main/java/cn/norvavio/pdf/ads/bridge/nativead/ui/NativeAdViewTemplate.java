/*
 * Native ad template that inflates the layout id supplied by a subclass into this FrameLayout. It
 * finds the title, body and call-to-action views by id, and creates the icon, network badge and
 * media image views inside their containers. Icon and media images are loaded from string URLs
 * with Glide. onAdBound shows a network badge for BD, TT and GDT and clears it for any other
 * network.
 */
package cn.norvavio.pdf.ads.bridge.nativead.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.ads.bridge.R;
import cn.norvavio.pdf.ads.bridge.util.AdFactory;

import com.bumptech.glide.Glide;

public abstract class NativeAdViewTemplate extends BaseNativeAdView {

    private TextView titleView;
    private TextView bodyView;
    private NiceImageView iconView;
    private ImageView mediaView;
    private ImageView adSourceView;
    private TextView ctaView;
    private FrameLayout rootLayout;

    public NativeAdViewTemplate(Context context) {
        super(context);
    }

    @Override
    protected void onAdBound() {
        // getNativeAd() is non-null here, because setNativeAd assigns the ad before calling
        // onAdBound.
        switch (getNativeAd().getAdNetwork()) {
            case BD:
                getAdSourceView().setImageResource(R.drawable.ad_source_bd);
                break;
            case TT:
                getAdSourceView().setImageResource(R.drawable.ad_source_tt);
                break;
            case GDT:
                getAdSourceView().setImageResource(R.drawable.ad_source_gdt);
                break;
            default:
                getAdSourceView().setImageDrawable(null);
                break;
        }
    }

    @Override
    protected void initViews() {
        // The root is this view itself, so getNativeAdViewLayout returns this, and attachTo adds
        // this view to the given parent.
        rootLayout = this;

        // This runs from the BaseNativeAdView constructor, before this class's constructor body.
        // The fields here have no initializers, so the values assigned now are kept.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootParams);

        // Auto-inflate the layout.
        LayoutInflater.from(getContext()).inflate(getNativeAdLayoutId(), rootLayout);

        titleView = rootLayout.findViewById(R.id.template_title);
        bodyView = rootLayout.findViewById(R.id.template_body);

        // The icon and ad-source containers must exist in the layout, otherwise addView throws.
        // The media container is optional.
        FrameLayout iconContainer = rootLayout.findViewById(R.id.template_icon_container);
        FrameLayout.LayoutParams iconP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iconView = new NiceImageView(getContext());
        iconView.setLayoutParams(iconP);
        iconView.setCornerRadius(4);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconContainer.addView(iconView);

        FrameLayout adSourceContainer = rootLayout.findViewById(R.id.template_ad_source_container);
        adSourceView = new ImageView(getContext());
        FrameLayout.LayoutParams adSourceP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adSourceP.gravity = Gravity.CENTER;
        adSourceView.setLayoutParams(adSourceP);
        adSourceView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adSourceContainer.addView(adSourceView);

        FrameLayout mediaContainer = rootLayout.findViewById(R.id.template_media_view_container);
        if (mediaContainer != null) {
            // The media container's layout params are cast to RelativeLayout.LayoutParams, so it
            // must sit inside a RelativeLayout.
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
            int w = containerParams.leftMargin + containerParams.rightMargin;
            int width = AdFactory.getScreenSize(getContext())[0] - w;
            containerParams.width = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
            // The media box spans the screen width minus its margins, at a 1.9:1 ratio. For
            // example, a 1080-wide screen with margins of 16 and 16 gives width 1048 and height
            // 551. A non-positive width falls back to MATCH_PARENT and WRAP_CONTENT.
            containerParams.height = width > 0 ? (int) (width / 1.9) : ViewGroup.LayoutParams.WRAP_CONTENT;

            FrameLayout.LayoutParams imageP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaView = new ImageView(getContext());
            mediaView.setLayoutParams(imageP);
            mediaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaContainer.addView(mediaView);
        }

        ctaView = rootLayout.findViewById(R.id.template_call_to_action);
    }

    @Override
    public TextView getAdBodyView() {
        return bodyView;
    }

    @Override
    public NiceImageView getAdIconView() {
        return iconView;
    }

    @Override
    public TextView getAdTitleView() {
        return titleView;
    }

    @Override
    public FrameLayout getNativeAdViewLayout() {
        return rootLayout;
    }

    @Override
    public TextView getCallToActionView() {
        return ctaView;
    }

    @Override
    public ImageView getMediaView() {
        return mediaView;
    }

    protected ImageView getAdSourceView() {
        return adSourceView;
    }

    public NativeAdViewTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdViewTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdIcon(Object adIcon) {
        onIconSet(adIcon);
        // Only a non-empty String is loaded, with a loading placeholder shown meanwhile. Null or
        // any non-String value clears the icon, and onIconSet has already seen the value.
        if (adIcon instanceof String && !TextUtils.isEmpty((String) adIcon)) {
            Glide.with(getContext()).load((String) adIcon).placeholder(R.drawable.ad_icon_view_loading).into(getAdIconView());
        } else {
            getAdIconView().setImageDrawable(null);
        }
    }

    @Override
    public void setAdMedia(Object adMedia) {
        onMediaSet(adMedia);
        if (adMedia instanceof String && !TextUtils.isEmpty((String) adMedia)) {
            Glide.with(getContext()).load((String) adMedia).placeholder(R.drawable.ad_media_view_loading).into(getMediaView());
        } else {
            // Without a usable URL, the media view shows the loading drawable rather than being
            // cleared. When no media container exists, getMediaView is null; setNativeAd skips
            // this method in that case, but a direct call does not.
            getMediaView().setImageResource(R.drawable.ad_media_view_loading);
        }
    }
}
