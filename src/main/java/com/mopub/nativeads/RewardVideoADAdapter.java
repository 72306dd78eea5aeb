/*
 * Gives one shared instance through a holder class, which the JVM initialises lazily and
 * thread-safely on the first getInstance call, and declares a four-callback listener.
 * loadRewardVideoAD has an empty body, so calling it never invokes the listener.
 */
package com.mopub.nativeads;

import android.content.Context;

public final class RewardVideoADAdapter {

    RewardVideoADAdapter() {
    }

    public static RewardVideoADAdapter getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final RewardVideoADAdapter instance = new RewardVideoADAdapter();
    }

    public interface OnRewardListener {
        // 获得奖励
        void onReward(String placementId);

        // 激励视频缓存成功
        void onVideoLoad(String placementId);

        // 激励视频缓存失败
        void onVideoFailure(String placementId);

        // 错误
        void onFailure(int ec, String errMsg);
    }

    public void loadRewardVideoAD(Context context, String placementId, OnRewardListener listener) {
    }
}
