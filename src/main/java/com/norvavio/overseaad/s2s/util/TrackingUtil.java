package com.norvavio.overseaad.s2s.util;

import android.net.Uri;
import android.text.TextUtils;

import cn.norvavio.moffice.ad.model.AdInfo;

import com.mopub.common.logging.MoPubLog;
import com.norvavio.overseaad.s2s.AdAction;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the S2S ads' tracking requests (fire and forget GETs).
 */
public final class TrackingUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private TrackingUtil() {
    }

    static void get(String url) {
        try {
            CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    MoPubLog.d("tracking failed: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        } catch (IllegalArgumentException e) {
            MoPubLog.d("bad tracking url: " + url);
        }
    }

    /**
     * Tells the bidder's notify url whether its bid won against the waterfall's ad: "win" when its
     * eCPM is above the waterfall's, else "loss", with both sides' sources and prices.
     */
    public static void trackingBidding(String flowDsp, float flowEcpm, String biddingDsp, float biddingEcpm,
                                       String notifyUrl) {
        get(Uri.parse(notifyUrl).buildUpon()
                .appendQueryParameter("result", biddingEcpm > flowEcpm ? "win" : "loss")
                .appendQueryParameter("flow_dsp", flowDsp)
                .appendQueryParameter("flow_ecpm", String.valueOf(flowEcpm))
                .appendQueryParameter("bidding_dsp", biddingDsp)
                .appendQueryParameter("bidding_ecpm", String.valueOf(biddingEcpm))
                .build().toString());
    }

    /**
     * Hits each of the ad's tracking urls (impression or click).
     */
    public static void tracking(String[] urls, AdInfo bean) {
        tracking(urls, bean, null);
    }

    /**
     * Hits each of the ad's click tracking urls; the action that the tap took is added as
     * "action".
     */
    public static void tracking(String[] urls, AdInfo bean, AdAction action) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            get(action == null ? url : Uri.parse(url).buildUpon().appendQueryParameter("action", action.name().toLowerCase()).build().toString());
        }
    }

    /**
     * Reports a bid's outcome at the notify url, when the bid gave one: its result, the
     * milliseconds the request took, and the winner's source, price and placement.
     */
    public static void trackingBidding(String notifyUrl, int lossCode, boolean win, int type, String time,
                                       String adFrom, float ecpm, String placement, String position) {
        if (TextUtils.isEmpty(notifyUrl)) {
            return;
        }
        get(Uri.parse(notifyUrl).buildUpon()
                .appendQueryParameter("result", win ? "win" : "loss")
                .appendQueryParameter("loss_code", String.valueOf(lossCode))
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("time", time)
                .appendQueryParameter("dsp", adFrom)
                .appendQueryParameter("ecpm", String.valueOf(ecpm))
                .appendQueryParameter("placement", placement)
                .appendQueryParameter("position", position)
                .build().toString());
    }
}
