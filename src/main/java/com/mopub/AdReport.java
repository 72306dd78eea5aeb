/*
 * Builds ad-event reports as string key/value maps and hands them, under an event name, to
 * KofficeDelegate.reportAd2FB. A Builder gathers parameters in its own HashMap through chained
 * setters, each of which returns the same builder. report() fills in "state" when no state was
 * set, then passes the name and map to the static report, which drops events whose name is empty.
 */
package com.mopub;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvavio.overseaad.s2s.KofficeDelegate;

import java.util.HashMap;
import java.util.Map;

public class AdReport {
   public static final String ACTION_INIT = "init";
   public static final String ACTION_REQUEST = "request";
   public static final String ACTION_RESULT = "result";
   public static final String ITEM_INS_BIDDING = "s2s_ins_bidding";
   public static final String ITEM_NATIVE_BIDDING = "s2s_native_bidding";
   public static final String KEY_ACTION = "action";
   public static final String KEY_DATA = "data";
   public static final String KEY_ERROR = "error";
   public static final String KEY_ITEM = "item";
   public static final String KEY_RUNTIME = "runtime";
   public static final String KEY_STATE = "state";
   /**
    * Event name used by the no-argument builder() and Builder() constructor.
    */
   private static String defaultName = "ad_report";

   public static Builder builder() {
      return new Builder();
   }

   public static Builder builder(@NonNull String eventName) {
      return new Builder(eventName);
   }

   public static void report(@NonNull String eventName, @Nullable Map<String, String> params) {
      // TextUtils.isEmpty is true for both null and "", so neither kind of name sends anything.
      if (!TextUtils.isEmpty(eventName)) {
         KofficeDelegate.getInstance().reportAd2FB(eventName, params);
      }
   }

   public static class Builder {
      private String reportName = "";
      private final HashMap<String, String> params = new HashMap<>(5);

      public Builder() {
         this(AdReport.defaultName);
      }

      public Builder(@NonNull String name) {
         this.reportName = name;
      }

      public Builder action(@NonNull String value) {
         return this.put("action", value);
      }

      public Builder data(@NonNull String value) {
         return this.put("data", value);
      }

      /**
       * A null message becomes "unspecified" and an empty one becomes "unknown", so calling
       * error() always stores an "error" key and makes a default state false.
       */
      public Builder error(@Nullable String message) {
         if (message == null) {
            message = "unspecified";
         } else if (message.length() == 0) {
            message = "unknown";
         }

         return this.put("error", message);
      }

      public Builder item(@NonNull String value) {
         return this.put("item", value);
      }

      /**
       * putAll overwrites keys already present and copies null values as they are, unlike put,
       * which skips nulls.
       */
      public Builder params(@NonNull Map<String, String> value) {
         this.params.putAll(value);
         return this;
      }

      /**
       * A null value is ignored, so a key set earlier keeps its value; a non-null value replaces
       * it.
       */
      public Builder put(@NonNull String key, @Nullable String value) {
         if (value != null) {
            this.params.put(key, value);
         }

         return this;
      }

      public void report() {
         // An explicit state always wins; otherwise, for example, error("timeout") with no state
         // gives state "false", and no error gives "true".
         if (!this.params.containsKey("state")) {
            this.put("state", Boolean.toString(!this.params.containsKey("error")));
         }

         AdReport.report(this.reportName, this.params);
      }

      public Builder runtime(long value) {
         return this.put("runtime", Long.toString(value));
      }

      public Builder state(@NonNull String message) {
         return this.put("state", message);
      }

      public Builder state(boolean state) {
         return this.put("state", Boolean.toString(state));
      }
   }
}
