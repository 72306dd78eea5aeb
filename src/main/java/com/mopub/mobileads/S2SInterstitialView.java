/*
 * Inflates an interstitial layout and fills it from an AdInfo, either as a native ad with title,
 * text, call-to-action and images, or as HTML loaded into a web view. createView must run first
 * because findViewById reads rootView; renderAdView then binds the views and picks the mode. Views
 * absent from the chosen layout stay null, so optional ones are checked before use. The public
 * fields closeButton, adInfoForWebView and adComplaintBtn are read by the hosting activity after
 * rendering.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.moffice.ad.model.AdInfo;

import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.NativeRendererHelper;
import com.norvavio.overseaad.R;

public class S2SInterstitialView {

  public static final String AD_SHOW_TYPE_HTML = "html";

  private TextView titleView;
  private TextView textView;
  private TextView ctaTextView;
  private ImageView mainImageView;
  private ImageView iconImageView;
  private View adSignInfoRoot;
  private KS2SBaseAdWebView webView;
  private FrameLayout webViewBackground;
  public RelativeLayout adInfoForWebView;
  private TextView adSignForWebView;
  public TextView closeButton;
  public LinearLayout adComplaintBtn;

  private View rootView;

  /**
   * Each lookup returns null when the id is absent from the inflated layout, since the native and
   * fullscreen layouts need not contain the same views.
   */
  private void bindViews() {
    titleView = findViewById(R.id.native_ad_title);
    textView = findViewById(R.id.native_ad_text);
    ctaTextView = findViewById(R.id.native_ad_call_to_action_text);
    mainImageView = findViewById(R.id.native_ad_main_image);
    iconImageView = findViewById(R.id.native_ad_icon_image);
    adSignInfoRoot = findViewById(R.id.ad_sign_info_root);
    webView = findViewById(R.id.native_ad_main_webView);
    webViewBackground = findViewById(R.id.native_ad_webview_bg);
    adInfoForWebView = findViewById(R.id.ad_top_info_root);
    closeButton = findViewById(R.id.close);
    adSignForWebView = findViewById(R.id.ad_sign_for_webview);
    adComplaintBtn = findViewById(R.id.ll_ad_complaint_btn);
  }

  public View createView(Context context, int layoutResId) {
    // Inflated without a parent; the caller adds the returned view to its own container.
    rootView = LayoutInflater.from(context).inflate(layoutResId, null);
    return rootView;
  }

  public <T extends View> T findViewById(int id) {
    return rootView.findViewById(id);
  }

  public void renderAdView(@NonNull AdInfo commonBean) {
    bindViews();
    adSignInfoRoot.setVisibility(commonBean.ad_sign == 1 ? View.VISIBLE : View.GONE);
    NativeRendererHelper.addTextView(titleView, commonBean.title);
    NativeRendererHelper.addTextView(textView, commonBean.desc);
    NativeRendererHelper.addTextView(ctaTextView, commonBean.button);
    NativeImageHelper.loadImageView(commonBean.background, mainImageView, null);
    NativeImageHelper.loadImageView(commonBean.icon, iconImageView, null);

    // Falls back to the image when the ad is not HTML, there is no web view, or js_background is
    // empty; for example ad_show_type "html" with an empty js_background still shows the image. If
    // mainImageView is absent, execution continues to the web view path.
    if (!TextUtils.equals(commonBean.ad_show_type, AD_SHOW_TYPE_HTML)
        || webView == null
        || TextUtils.isEmpty(commonBean.js_background)) {
      if (mainImageView != null) {
        mainImageView.setVisibility(View.VISIBLE);
        return;
      }
    }
    // The web view path needs all three of these views; otherwise nothing more is changed.
    if (webViewBackground == null || webView == null || adInfoForWebView == null) {
      return;
    }
    webViewBackground.setVisibility(View.VISIBLE);
    // The native ad sign is hidden and the web view's own sign takes over, shown only when ad_sign
    // is 1.
    adSignInfoRoot.setVisibility(View.GONE);
    adInfoForWebView.setVisibility(View.VISIBLE);
    adSignForWebView.setVisibility(commonBean.ad_sign == 1 ? View.VISIBLE : View.GONE);
    webView.loadHtmlResponse(commonBean.js_background);
    webView.setVisibility(View.VISIBLE);
    if (mainImageView != null) {
      mainImageView.setVisibility(View.GONE);
    }
  }

  /**
   * The listener is attached only when renderAdView made the web view visible, so native ads never
   * receive it.
   */
  public void setInterstitialListenerForWebView(
      CustomEventInterstitial.CustomEventInterstitialListener interstitialListener) {
    if (webView == null) {
      return;
    }
    if (webView.getVisibility() == View.VISIBLE) {
      webView.setCustomEventInterstitialListener(interstitialListener);
    }
  }
}
