/*
 * Builds a VastVideoConfig from an AdInfo's vast_video field through a VastManager and hands it,
 * with the AdInfo, to a VastResponseListener. prepareFromServerAsync first fetches the ad on a
 * background thread with CommonRequester, using the ad_type and res_id server extras, and then
 * passes the first result to prepareFromCommonBean with shouldTracking false. A missing ad or an
 * empty vast_video is answered with null for both the bean and the config.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.norvavio.moffice.ad.model.AdInfo;

import com.mopub.common.logging.MoPubLog;
import com.norvavio.overseaad.s2s.CommonRequester;

import java.util.List;
import java.util.Map;

public class VastKs2sServer {

    /**
     * The config may be null when preparation yields none, and the bean is null when no ad was
     * available; shouldTracking is passed through unchanged from the caller.
     */
    public interface VastResponseListener {
        void onVastVideoConfigurationResponse(AdInfo commonBean,
                @Nullable VastVideoConfig vastVideoConfig, boolean shouldTracking);
    }

    /**
     * 实时构建视频解析
     */
    public static void prepareFromCommonBean(Context context, final AdInfo commonBean,
            VastManager vastManager, final VastResponseListener responseListener,
            final boolean shouldTracking) {
        // This early answer is delivered synchronously on the calling thread, unlike the
        // VastManager path below.
        if (commonBean == null || TextUtils.isEmpty(commonBean.vast_video)) {
            if (responseListener != null) {
                responseListener.onVastVideoConfigurationResponse(null, null, shouldTracking);
            }
            return;
        }
        VastManager.VastManagerListener vastManagerListener =
                new VastManager.VastManagerListener() {
                    @Override public void onVastVideoConfigurationPrepared(
                            @Nullable VastVideoConfig vastVideoConfig) {
                        if (responseListener != null) {
                            responseListener.onVastVideoConfigurationResponse(commonBean,
                                    vastVideoConfig, shouldTracking);
                        }
                    }
                };
        vastManager.prepareVastVideoConfiguration(commonBean.vast_video, vastManagerListener, null,
                context);
    }

    public static void prepareFromServerAsync(final Context context,
            final Map<String, String> serverExtras, final VastManager vastManager,
            final VastResponseListener responseListener) {
        // Read on the calling thread; a missing or non-numeric ad_type makes parseInt throw in the
        // background task, which is caught and yields a null bean.
        final String adType = serverExtras.get("ad_type");
        final String resId = serverExtras.get("res_id");

        new AsyncTask<Void, Void, AdInfo>() {
            @Override protected AdInfo doInBackground(Void... voids) {
                AdInfo commonBean = null;
                try {
                    CommonRequester commonRequester = new CommonRequester();
                    List<AdInfo> adInfos =
                            commonRequester.getAdRes(Integer.parseInt(adType), resId);
                    // Only the first returned ad is used; an empty or null list leaves the bean
                    // null.
                    if (adInfos != null && adInfos.size() > 0) {
                        commonBean = adInfos.get(0);
                    }
                } catch (Exception e) {
                    MoPubLog.d(
                            "Ks2sVastVideoNative prepareFromServerAsync exception." + e.getMessage());
                }
                return commonBean;
            }

            @Override protected void onPostExecute(AdInfo commonBean) {
                // onPostExecute runs on the main thread, so VastManager preparation and the
                // listener callback start there.
                prepareFromCommonBean(context, commonBean, vastManager, responseListener, false);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
