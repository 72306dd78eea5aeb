/*
 * Turns the ad SDK's event data into string parameter maps and hands each one to AdReport.report
 * under a fixed event name. The click, close and skip events take the ad's loose extras map, which
 * toParams flattens. The abandon and complaint events copy their fields from their models.
 * getAdPlacement reads the placement out of the same extras so that callers can tag events with
 * it.
 */
package com.mopub.nativeads;

import cn.norvavio.moffice.ad.complaint.AdAbandonModel;
import cn.norvavio.moffice.ad.complaint.AdComplaintModel;

import com.mopub.AdReport;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad SDK's events about one shown ad (click, close, skip, an ad dropped as shielded, a user's
 * complaint), sent through AdReport with the ad's extras as parameters.
 */
public final class KsoAdReport {
    private KsoAdReport() {
    }

    /**
     * The placement (ad space) that the ad was requested for; "" when the extras name none.
     */
    public static String getAdPlacement(Map<String, Object> localExtras) {
        // A null extras map and a missing key both end as null here, so the caller gets a string,
        // never null.
        Object placement = localExtras == null ? null : localExtras.get("ad_placement");
        return placement == null ? "" : String.valueOf(placement);
    }

    /**
     * Every extras-based event map goes through here: entries with a null value are dropped and
     * the rest become text, so {"pos": 3, "x": null} gives {"pos": "3"}. A null args gives an
     * empty map, not null.
     */
    private static Map<String, String> toParams(Map<String, Object> args) {
        Map<String, String> params = new HashMap<>();
        if (args != null) {
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return params;
    }

    /**
     * type is passed through unchecked as the event name.
     */
    public static void autoReportAd(String type, Map<String, Object> args) {
        AdReport.report(type, toParams(args));
    }

    public static void autoReportAdClick(Map<String, Object> args) {
        AdReport.report("ad_click", toParams(args));
    }

    public static void autoReportAdCloseClick(Map<String, Object> args) {
        AdReport.report("ad_closeclick", toParams(args));
    }

    public static void autoReportAdSkip(Map<String, Object> args) {
        AdReport.report("ad_skipclick", toParams(args));
    }

    public static void reportAdAbandon(AdAbandonModel model) {
        Map<String, String> params = new HashMap<>();
        // Model fields are put even when null, since HashMap accepts null values; only the extras
        // path filters nulls out.
        params.put(AdAbandonModel.KEY_PLACEMENT, model.placement);
        params.put(AdAbandonModel.KEY_POSITION, model.position);
        params.put(AdAbandonModel.KEY_CRID, model.crid);
        params.put(AdAbandonModel.KEY_CID, model.cid);
        params.put(AdAbandonModel.KEY_AD_FROM, model.adFrom);
        params.put(AdAbandonModel.KEY_S2S_AD_FROM, model.s2sAdFrom);
        params.put(AdAbandonModel.KEY_WPS_ID, model.wpsId);
        AdReport.report("ad_abandon", params);
    }

    public static void reportAdComplaint(AdComplaintModel model) {
        Map<String, String> params = new HashMap<>();
        // Unlike the abandon report, the keys here are literals rather than the model's constants.
        params.put("placement", model.placement);
        params.put("crid", model.crid);
        params.put("cid", model.cid);
        params.put("reason", model.reason);
        params.put("comment", model.comment);
        params.put("adtype", model.adType);
        params.put("adfrom", model.adFrom);
        params.put("wps_id", model.wpsId);
        AdReport.report("ad_complaint", params);
    }
}
