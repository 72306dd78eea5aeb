/*
 * Holds parameter keys and event names for ad reports and forwards automatic ad reports to
 * KsoAdReport. The close-click and skip forwarders send only non-empty argument maps, while
 * autoReportAd passes its type and arguments through with no check.
 */
package com.mopub;

import com.mopub.nativeads.KsoAdReport;

import java.util.Map;

public class CommonKsoAdReport {
   public static final String ADSTYLE = "adstyle";
   public static final String AD_FROM = "adfrom";
   public static final String AD_TYPE = "adtype";
   public static final String CATEGORY = "category";
   public static final String CATEGORY_OFFSET = "offset";
   public static final String CONCURRENT_GROUP = "concurrentgroup";
   public static final String CONCURRENT_SORT = "concurrentsort";
   public static final String ERRORCODE = "errorcode";
   public static final String EVENT_AD_CLOSECLICK = "ad_closeclick";
   public static final String EVENT_AD_REQUESTFAIL = "ad_requestfail";
   public static final String EVENT_AD_SKIPCLICK = "ad_skipclick";
   public static final String IS_NO_INTEREST = "no_interest";
   public static final String IS_SHOW_AD_LOADING = "showingad_show";
   public static final String KEY_SPLASH_LAYOUT_TYPE = "ad_splash_layout_type";
   public static final String PLACEMENT = "placement";
   public static final String S2S_AD_JSON = "kso_s2s_ad_json";
   public static final String S2S_AD_SOURCE = "wps_ad_source";
   public static final String S2S_AD_TYPE_CHINA = "s2s_ad_type";
   public static final String S2S_AD_TYPE_OVERSEA = "ad_type";

   /**
    * Forwards type and args unchanged, including null or empty values.
    */
   public static void autoReportAd(String type, Map<String, Object> args) {
      KsoAdReport.autoReportAd(type, args);
   }

   /**
    * A null or empty map sends no close-click report.
    */
   public static void autoReportAdCloseClick(Map<String, Object> args) {
      if (args != null && !args.isEmpty()) {
         KsoAdReport.autoReportAdCloseClick(args);
      }
   }

   /**
    * A null or empty map sends no skip report.
    */
   public static void autoReportAdSkip(Map<String, Object> args) {
      if (args != null && !args.isEmpty()) {
         KsoAdReport.autoReportAdSkip(args);
      }
   }
}
