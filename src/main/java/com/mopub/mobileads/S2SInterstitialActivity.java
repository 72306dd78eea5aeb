/*
 * Shows a server-to-server interstitial ad full screen from an AdInfo passed in the launching
 * Intent, and reports its lifecycle through broadcasts keyed by a broadcast identifier. onCreate
 * reads the extras, inflates a layout chosen by the ad type into an S2SInterstitialView, wires the
 * page, close and complaint buttons, then broadcasts "show" and fires impression tracking. A page
 * click or a URL clicked inside the HTML web view sets the clicked flag, broadcasts "click", may
 * pass the ad to an AdActionInvoker, and finishes. onDestroy broadcasts "dismiss" only when no
 * click happened, and the activity finishes at once without rendering if any of the four required
 * extras is missing.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.norvavio.moffice.ad.model.AdInfo;
import cn.norvavio.moffice.ad.complaint.ComplaintDialog;
import cn.norvavio.moffice.ad.complaint.ComplaintShield;
import cn.norvavio.moffice.ad.complaint.AdComplaintModel;

import com.mopub.common.util.Intents;
import com.mopub.nativeads.KsoAdReport;
import com.norvavio.overseaad.R;
import com.norvavio.overseaad.s2s.AdAction;
import com.norvavio.overseaad.s2s.AdActionInvoker;
import com.norvavio.overseaad.s2s.util.TrackingUtil;

import java.util.HashMap;
import java.util.Map;

public class S2SInterstitialActivity extends Activity implements View.OnClickListener {

  public static final String KEY_COMMON_BEAN = "common_bean";

  public static final String KEY_AD_TYPE = "ad_type";

  public static final String KEY_AD_PLACEMENT = "ad_placement";

  /**
   * Ad type codes compared with the ad_type extra in getLayoutId; any other value, or a missing
   * one, falls back to the native layout.
   */
  public static final String INTERSTITIAL_TYPE_FULLSCREEN = "25";

  public static final String INTERSTITIAL_TYPE_NATIVE = "48";

  private S2SInterstitialView adView;

  private String adType;

  private AdInfo commonBean;

  /**
   * Null until onCreate reads the extras, which is why getBroadcastIdentifier checks it before
   * unboxing.
   */
  private Long broadcastId;

  private AdActionInvoker<AdInfo> actionInvoker;

  private View closeButtonView;

  private LinearLayout adComplaintButton;

  private ViewGroup interstitialPage;

  private Activity activity;

  /**
   * Set by both click paths so that onDestroy skips the dismiss broadcast after a click.
   */
  private boolean clicked = false;

  /**
   * Reads adType, so it gives the right layout only after onCreate has stored the ad_type extra.
   */
  private int getLayoutId() {
    int layoutId = R.layout.public_s2s_interstitial_ads_native;
    if (INTERSTITIAL_TYPE_NATIVE.equals(adType)) {
      layoutId = R.layout.public_s2s_interstitial_ads_native;
    } else if (INTERSTITIAL_TYPE_FULLSCREEN.equals(adType)) {
      layoutId = R.layout.public_s2s_interstitial_ads_fullscreen;
    }
    return layoutId;
  }

  /**
   * Filled from the optional localExtras bundle, then reused as the report payload when the
   * complaint button is tapped.
   */
  private Map<String, Object> extras = new HashMap<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    activity = this;

    // Window features must be requested before setContentView, so this order is required.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // Hide the status bar
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.public_s2s_interstitial_ads_activity);

    Intent intent = getIntent();
    // All four extras are required; the localExtras bundle is optional and simply adds nothing
    // when absent.
    if (intent.hasExtra(KEY_COMMON_BEAN) && intent.hasExtra(KEY_AD_PLACEMENT) && intent.hasExtra(
        KEY_AD_TYPE) && intent.hasExtra("broadcastIdentifier")) {
      Bundle localExtras = intent.getBundleExtra("localExtras");
      if (localExtras != null) {
        for (String key : localExtras.keySet()) {
          extras.put(key, localExtras.get(key));
        }
      }
      adType = intent.getStringExtra(KEY_AD_TYPE);
      // The common_bean extra must deserialize to a non-null AdInfo, because the lines below
      // dereference it.
      commonBean = (AdInfo) intent.getSerializableExtra(KEY_COMMON_BEAN);
      broadcastId = intent.getLongExtra("broadcastIdentifier", -1L);

      String jumpUrl = commonBean.jump;
      String browserType = commonBean.browser_type;

      // Must follow the adType assignment, because initViews picks the layout through getLayoutId.
      initViews();
      String adSpace = intent.getStringExtra(KEY_AD_PLACEMENT);
      // Created before the click listeners below, which call handle on it.
      actionInvoker = new AdActionInvoker.S2sDefaultBuilder().setAdSpace(adSpace).create(this);

      final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
          clicked = true;
          BaseBroadcastReceiver.broadcastAction(S2SInterstitialActivity.this,
              getBroadcastIdentifier(), "com.mopub.action.interstitial.click");
          actionInvoker.handle(S2SInterstitialActivity.this, commonBean,
              new AdActionInvoker.ActionCallback() {
                @Override public void onExecute(AdAction action, boolean success) {
                  TrackingUtil.tracking(commonBean.click_tracking_url, commonBean, action);
                }
              });
          // Finishing here reaches onDestroy with clicked already true, so no dismiss broadcast
          // follows the click broadcast.
          finish();
        }
      };
      interstitialPage.setOnClickListener(clickListener);
      closeButtonView.setOnClickListener(this);
      closeButtonView.setVisibility(View.VISIBLE);
      // renderAdView binds the views, so the web view listener and the checks of adInfoForWebView,
      // closeButton and adComplaintBtn below only see real views after this call.
      adView.renderAdView(commonBean);
      adView.setInterstitialListenerForWebView(webViewListener);
      // When the HTML top info bar is shown, the layout supplies its own close button, so the
      // activity's close button is hidden.
      if (this.adView.adInfoForWebView != null
          && this.adView.adInfoForWebView.getVisibility() == View.VISIBLE) {
        closeButtonView.setVisibility(View.GONE);
      }

      if (this.adView.closeButton != null) {
        this.adView.closeButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            finish();
          }
        });
      }

      // The complaint button follows whichever close control is visible: the activity's own button
      // beside its close button, otherwise the ad view's button; with the shield off both stay
      // hidden.
      if (commonBean != null && ComplaintShield.isShieldEnabledFor(commonBean.adfrom)) {
        if (closeButtonView.getVisibility() == View.VISIBLE) {
          adComplaintButton.setOnClickListener(complaintClickListener);
          adComplaintButton.setVisibility(View.VISIBLE);
          if (this.adView.adComplaintBtn != null) {
            this.adView.adComplaintBtn.setVisibility(View.GONE);
          }
        } else {
          adComplaintButton.setVisibility(View.GONE);
          if (this.adView.adComplaintBtn != null) {
            this.adView.adComplaintBtn.setVisibility(View.VISIBLE);
            this.adView.adComplaintBtn.setOnClickListener(complaintClickListener);
          }
        }
      } else {
        if (this.adView.adComplaintBtn != null) {
          this.adView.adComplaintBtn.setVisibility(View.GONE);
        }
        adComplaintButton.setVisibility(View.GONE);
      }
      BaseBroadcastReceiver.broadcastAction(this, getBroadcastIdentifier(),
          "com.mopub.action.interstitial.show");
      // Impression tracking runs only on the full rendering path, after the show broadcast.
      TrackingUtil.tracking(commonBean.impr_tracking_url, commonBean);
    } else {
      finish();
    }
  }

  private void initViews() {
    interstitialPage = findViewById(R.id.mopub_interstitial_page);
    closeButtonView = findViewById(R.id.close_button);
    adComplaintButton = findViewById(R.id.ll_ad_complaint_btn);
    adView = new S2SInterstitialView();

    interstitialPage.addView(adView.createView(this, getLayoutId()));
  }

  /**
   * The -1 fallback matches the default used when reading the broadcastIdentifier extra.
   */
  public long getBroadcastIdentifier() {
    // Not set when the activity finished early because of missing extras
    return broadcastId != null ? broadcastId : -1L;
  }

  @Override public void onClick(View view) {
    if (view.getId() == R.id.close_button) {
      finish();
    }
  }

  /**
   * A click already broadcast "click", so "dismiss" is sent only for closes without a click.
   */
  @Override protected void onDestroy() {
    if (!clicked) {
      BaseBroadcastReceiver.broadcastAction(S2SInterstitialActivity.this, getBroadcastIdentifier(),
          "com.mopub.action.interstitial.dismiss");
    }
    super.onDestroy();
  }


  /**
   * Attached only when the ad view's web view is visible, so these callbacks fire only for the
   * HTML mode.
   */
  private CustomEventInterstitial.CustomEventInterstitialListener webViewListener =
      new CustomEventInterstitial.CustomEventInterstitialListener() {
        public void onInterstitialLoaded(Map<String, Object> extras) {
          // For HTML ads, taps on the page no longer run the generic click path once content
          // loads; clicks then arrive through onInterstitialWebViewUrlClicked.
          if (TextUtils.equals(commonBean.ad_show_type, S2SInterstitialView.AD_SHOW_TYPE_HTML)) {
            interstitialPage.setOnClickListener(null);
          }
        }

        public void onInterstitialFailed(MoPubErrorCode errorCode) {
        }

        public void onInterstitialShown(long responseEndTime) {
        }

        public void onInterstitialImpression() {
        }

        public void onInterstitialClicked() {
        }

        public void onInterstitialDismissed() {
        }

        // hasDeeplink is true only for a non-empty URL that some installed app can open; otherwise
        // the click is still broadcast and the activity finishes, but no action or click tracking
        // runs.
        @Override public void onInterstitialWebViewUrlClicked(String clickUrl) {
          boolean hasDeeplink =
              !TextUtils.isEmpty(clickUrl) && Intents.canHandleApplicationUrl(
                  S2SInterstitialActivity.this, Uri.parse(clickUrl));

          clicked = true;
          BaseBroadcastReceiver.broadcastAction(S2SInterstitialActivity.this, getBroadcastIdentifier(),
                  "com.mopub.action.interstitial.click");

          if (hasDeeplink) {
            // Overwrites click_url on the shared bean so the action invoker uses the URL actually
            // clicked.
            commonBean.click_url = clickUrl;
            actionInvoker.handle(S2SInterstitialActivity.this, commonBean,
                new AdActionInvoker.ActionCallback() {
                  @Override public void onExecute(AdAction action, boolean success) {
                    TrackingUtil.tracking(commonBean.click_tracking_url, commonBean, action);
                  }
                });
          }
          finish();
        }

        public void onLeaveApplication() {
        }
      };

  /**
   * Builds the complaint model with the "close_file_page" source and shows the dialog; committing
   * finishes the activity, cancelling keeps it open, and the complaint click is reported right
   * away whatever the dialog outcome.
   */
  private final View.OnClickListener complaintClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      AdComplaintModel reportModel = AdComplaintModel.create("close_file_page", commonBean);
      ComplaintDialog.showComplaint(activity, reportModel, new ComplaintDialog.ComplaintListener() {
        @Override public void onCommit() {
          finish();
        }

        @Override public void onCancel() {

        }
      });
      extras.put("item", "ad_compl");
      KsoAdReport.autoReportAdClick(extras);
    }
  };

}
