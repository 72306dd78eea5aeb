/*
 * Builds ad-source events carrying source, ad type, unit id, action and error fields, and sends
 * their name and parameters through KofficeDelegate.reportAd2FB. Each Builder wraps a
 * StatEvent.Builder that is named with defaultName when created. It also tracks whether error()
 * was called. report() adds "state" from that flag, builds the event, and passes it to the static
 * report, which skips empty names.
 */
package com.mopub;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.nativeads.StatEvent;
import com.norvavio.overseaad.s2s.KofficeDelegate;

import java.util.Map;

public class AdSourceReport {
   public static final String ACTION_CLICK = "click";
   public static final String ACTION_ERROR = "error";
   public static final String ACTION_FILL = "fill";
   public static final String ACTION_REQUEST = "request";
   public static final String ACTION_SHOW = "show";
   public static final String AD_SOURCE_ADMOB = "admob";
   public static final String AD_SOURCE_FB = "fb";
   public static final String AD_SOURCE_S2S = "s2s";
   public static final String AD_TYPE_BANNER = "banner";
   public static final String AD_TYPE_INTERSTITIAL = "ins";
   public static final String AD_TYPE_NATIVE = "native";
   public static final String AD_TYPE_NATIVE_BANNER = "native_banner";
   public static final String AD_TYPE_REWARDED_VIDEO = "rewarded_video";
   public static final String AD_TYPE_SPLASH = "splash";
   /**
    * Not final and package-visible, so code in this package can change the name given to builders
    * created afterwards.
    */
   static String defaultName = "ad_source";

   public static Builder builder() {
      return new Builder();
   }

   public static void report(@NonNull String eventName, @Nullable Map<String, String> params) {
      if (!TextUtils.isEmpty(eventName)) {
         KofficeDelegate.getInstance().reportAd2FB(eventName, params);
      }
   }

   public static class Builder {
      private final StatEvent.Builder eventBuilder;
      /**
       * Set only by error(); once true, it stays true for this builder.
       */
      private boolean hasError = false;

      /**
       * Private, so instances come only from AdSourceReport.builder().
       */
      private Builder() {
         this.eventBuilder = StatEvent.newBuilder();
         this.eventBuilder.setName(AdSourceReport.defaultName);
      }

      public Builder action(@NonNull String value) {
         return this.put("action", value);
      }

      public Builder adType(@NonNull String value) {
         return this.put("adType", value);
      }

      /**
       * Calling error() marks the event as failed even if message is null; null is stored as
       * "UNSPECIFIED", while an empty string is kept unchanged.
       */
      public Builder error(String message) {
         this.hasError = true;
         String errorValue = message;
         if (message == null) {
            errorValue = "UNSPECIFIED";
         }

         return this.put("error", errorValue);
      }

      public Builder put(@NonNull String key, @Nullable String value) {
         this.eventBuilder.putNonNull(key, value);
         return this;
      }

      public void report() {
         // hasError ^ true equals !hasError, so state is "false" once error() was called and
         // "true" otherwise.
         this.put("state", Boolean.toString(this.hasError ^ true));
         StatEvent event = this.eventBuilder.build();
         AdSourceReport.report(event.getName(), event.getParams());
      }

      public Builder source(@NonNull String value) {
         return this.put("source", value);
      }

      public Builder sourceAndType(@NonNull String source, @NonNull String adType) {
         this.source(source);
         this.adType(adType);
         return this;
      }

      public Builder unitId(@NonNull String value) {
         return this.put("unitId", value);
      }
   }
}
