/*
 * Sends VAST video events, namely play start, play complete, video click and sound click, to
 * KsoAdReport at most once per event for each tracker instance. Each state method sets its own
 * flag before delegating to adVastVideoState, which builds the report payload and drops the event
 * when placement, state or adFrom is empty. Because the flag is set before those checks, a dropped
 * event is not retried by a later call on the same tracker.
 */
package com.mopub.mobileads;

import android.text.TextUtils;

import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.KsoAdReport;

import java.util.HashMap;
import java.util.Map;

public class VastKs2sNoRepeatTracker {

  private boolean playStartReported;
  private boolean playCompleteReported;
  private boolean videoClickReported;
  private boolean soundClickReported;

  /**
   * 视频状态上报，只针对 vast 视频广告
   *
   * @param cacheMap Map<String, Object> cacheMap;
   * @param resId    广告id
   * @param adFrom   广告渠道
   */
  public void adVastVideoState(final String state, final Map<String, Object> cacheMap,
      final int resId, final String adFrom) {
    // Any exception while building or sending the report is logged rather than passed to the
    // caller.
    try {
      final String placement = KsoAdReport.getAdPlacement(cacheMap);
      if (TextUtils.isEmpty(placement)) {
        return;
      }
      if (TextUtils.isEmpty(state) || TextUtils.isEmpty(adFrom)) {
        return;
      }
      // For example, stateStartPlay with resId 12 sends operation "play_start", wps_id "12", the
      // cached placement, the channel and video_format "vast" under the "ad_video" event.
      final Map<String, Object> extras = new HashMap<>();
      extras.put("operation", state);
      extras.put("wps_id", String.valueOf(resId));
      extras.put("placement", placement);//广告位
      extras.put("adfrom", adFrom);//渠道
      extras.put("video_format", "vast");//视频格式
      KsoAdReport.autoReportAd("ad_video", extras);
    } catch (Exception e) {
      MoPubLog.e(e);
    }
  }

  public void stateStartPlay(Map<String, Object> cacheMap, int resId, String adFrom) {
    if (playStartReported) {
      return;
    }
    playStartReported = true;
    adVastVideoState("play_start", cacheMap, resId, adFrom);
  }

  public void statePlayComplete(Map<String, Object> cacheMap, int resId, String adFrom) {
    if (playCompleteReported) {
      return;
    }
    playCompleteReported = true;
    adVastVideoState("play_complete", cacheMap, resId, adFrom);
  }

  public void stateVideoClick(Map<String, Object> extras, int id, String adfrom) {
    if (videoClickReported) {
      return;
    }
    videoClickReported = true;
    adVastVideoState("video_click", extras, id, adfrom);
  }

  public void stateSoundClick(Map<String, Object> extras, int id, String adfrom) {
    if (soundClickReported) {
      return;
    }
    soundClickReported = true;
    adVastVideoState("sound_click", extras, id, adfrom);
  }
}
