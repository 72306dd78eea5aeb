package com.kochava.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Kochava attribution tracker v3 (Kochava's SDK is not served, and its server
 * can't be reached). Configuring it keeps the app guid; events and identity links are kept in
 * memory, where {@link #getSentEvents()} reads them; with no server there is no attribution and no
 * install referrer, so both read as empty.
 */
public final class Tracker {

    private static Configuration configuration;
    private static boolean consentGranted;
    private static final Map<String, String> identityLinks = new LinkedHashMap<>();
    private static final List<Event> sentEvents = new ArrayList<>();
    private static final String deviceId = "KA" + UUID.randomUUID().toString().replace("-", "");

    private Tracker() {
    }

    public static synchronized void configure(Configuration config) {
        if (config.appGuid != null && !config.appGuid.isEmpty()) {
            configuration = config;
        }
    }

    public static synchronized boolean isConfigured() {
        return configuration != null;
    }

    /** The attribution JSON the server sent, empty until it sends one. */
    public static String getAttribution() {
        return "";
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static InstallReferrer getInstallReferrer() {
        return new InstallReferrer("");
    }

    /**
     * This does nothing here, while the real tracker clears its pending consent prompt.
     */
    public static synchronized void clearConsentShouldPrompt() {
    }

    public static synchronized void setConsentGranted(boolean granted) {
        consentGranted = granted;
    }

    public static synchronized boolean isConsentGranted() {
        return consentGranted;
    }

    public static synchronized void setIdentityLink(IdentityLink link) {
        identityLinks.putAll(link.values);
    }

    public static synchronized void sendEvent(Event event) {
        if (isConfigured()) {
            sentEvents.add(event);
        }
    }

    public static synchronized List<Event> getSentEvents() {
        return Collections.unmodifiableList(new ArrayList<>(sentEvents));
    }

    public static final class Configuration {
        final Context context;
        String appGuid;
        AttributionUpdateListener attributionListener;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        /**
         * The listener is kept, but nothing here ever calls it, because no attribution arrives.
         */
        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.attributionListener = listener;
            return this;
        }

        /**
         * This is ignored here, so consent is only what setConsentGranted sets, while the real
         * tracker turns on its consent management.
         */
        public Configuration setIntelligentConsentManagement(boolean enabled) {
            return this;
        }

        /**
         * The listener is dropped, so it is never called, unlike the real tracker, which calls it
         * when the consent status changes.
         */
        public Configuration setConsentStatusChangeListener(ConsentStatusChangeListener listener) {
            return this;
        }

        /**
         * The log level is ignored here.
         */
        public Configuration setLogLevel(int level) {
            return this;
        }
    }

    public static final class IdentityLink {
        final Map<String, String> values = new LinkedHashMap<>();

        public IdentityLink add(String key, String value) {
            values.put(key, value);
            return this;
        }
    }

    public static final class InstallReferrer {
        public final String referrer;

        InstallReferrer(String referrer) {
            this.referrer = referrer;
        }
    }

    /** An event: a name (or a standard type number) and its values. */
    public static final class Event {
        public final String eventName;
        public final int eventType;
        public final Map<String, Object> custom = new LinkedHashMap<>();

        public Event(String eventName) {
            this.eventName = eventName;
            this.eventType = 0;
        }

        public Event(int eventType) {
            this.eventName = null;
            this.eventType = eventType;
        }

        private Event put(String key, Object value) {
            custom.put(key, value);
            return this;
        }

        public Event addCustom(String key, String value) {
            return put(key, value);
        }

        public Event addCustom(String key, long value) {
            return put(key, value);
        }

        public Event addCustom(String key, double value) {
            return put(key, value);
        }

        public Event addCustom(String key, boolean value) {
            return put(key, value);
        }

        public Event addCustom(String key, Date value) {
            return put(key, value);
        }

        public Event setCurrency(String currency) {
            return put("currency", currency);
        }

        public Event setName(String name) {
            return put("name", name);
        }

        public Event setUserId(String userId) {
            return put("user_id", userId);
        }

        public Event setPrice(double price) {
            return put("price", price);
        }
    }
}
