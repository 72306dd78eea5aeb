package com.norvavio.overseaad.s2s.util;

import android.net.Uri;

import com.mopub.common.logging.MoPubLog;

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
}
