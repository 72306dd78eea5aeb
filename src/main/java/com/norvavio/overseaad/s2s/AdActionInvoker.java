package com.norvavio.overseaad.s2s;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.norvavio.moffice.ad.model.AdInfo;

import com.mopub.common.logging.MoPubLog;

/**
 * Carries out the tap on an S2S ad: its deeplink when the advertiser's app can take it, else the
 * store page of an "APP" ad, else its click url in the browser. The callback hears which action ran
 * and whether an activity took it.
 */
public class AdActionInvoker<T extends AdInfo> {
    public interface ActionCallback {
        void onExecute(AdAction action, boolean success);
    }

    private final String adSpace;

    AdActionInvoker(String adSpace) {
        this.adSpace = adSpace;
    }

    public void handle(Context context, T bean) {
        handle(context, bean, null);
    }

    public void handle(Context context, T bean, ActionCallback callback) {
        if (bean == null) {
            return;
        }
        AdAction action;
        boolean success = false;
        if (!TextUtils.isEmpty(bean.deeplink) && open(context, bean.deeplink)) {
            action = AdAction.DEEPLINK;
            success = true;
        } else if ("APP".equals(bean.jump) && !TextUtils.isEmpty(bean.pkg)) {
            action = AdAction.MARKET;
            success = open(context, "market://details?id=" + bean.pkg);
        } else {
            action = AdAction.BROWSER;
            success = !TextUtils.isEmpty(bean.click_url) && open(context, bean.click_url);
        }
        MoPubLog.d("[" + adSpace + "] ad action " + action + ": " + success);
        if (callback != null) {
            callback.onExecute(action, success);
        }
    }

    private static boolean open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The invoker of S2S ads shown in an ad space (placement).
     */
    public static class S2sDefaultBuilder {
        private String adSpace = "";

        public S2sDefaultBuilder setAdSpace(String adSpace) {
            this.adSpace = adSpace;
            return this;
        }

        public AdActionInvoker<AdInfo> create(Context context) {
            return new AdActionInvoker<>(adSpace);
        }
    }
}
