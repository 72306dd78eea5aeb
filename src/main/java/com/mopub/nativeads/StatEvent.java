/*
 * Holds an event name and a string-to-string parameter map, built directly, through the fluent
 * Builder, or from a Parcel. writeToParcel writes the name, the map size, then each key and value
 * in turn, and the Parcel constructor reads them back in that same order, so the two must change
 * together. The Builder passes its own map to the event rather than a copy, so puts on the Builder
 * after build also show in that event.
 */
package com.mopub.nativeads;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class StatEvent implements Parcelable {
    private String name;
    private HashMap<String, String> params;


    public StatEvent(String name, HashMap<String, String> params) {
        this.name = name;
        this.params = params;
    }


    public static Builder newBuilder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "StatEvent{" +
                "name='" + name + '\'' +
                ", params=" + (params == null ? "null" : params.toString()) +
                '}';
    }

    public static class Builder {
        private String name;
        /**
         * This starts as an empty map, so an event from build never has a null map; only the
         * public constructor can give it one.
         */
        private HashMap<String, String> params = new HashMap<>(5);


        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder put(String key, String value) {
            this.params.put(key, value);
            return this;
        }

        /**
         * TextUtils.isEmpty is true for both null and empty values, so both are skipped.
         */
        public Builder putNonNull(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                put(key, value);
            }
            return this;
        }

        public StatEvent build() {
            return new StatEvent(name, params);
        }

        @Override
        public String toString() {
            return " name = " + name + " , " + params.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // params must not be null here, since size() is called on it directly.
        dest.writeInt(this.params.size());
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public StatEvent(Parcel in) {
        this.name = in.readString();
        int size = in.readInt();
        this.params = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            params.put(in.readString(), in.readString());
        }
    }

    public static final Creator<StatEvent> CREATOR = new Creator<StatEvent>() {
        @Override
        public StatEvent createFromParcel(Parcel in) {
            return new StatEvent(in);
        }

        @Override
        public StatEvent[] newArray(int size) {
            return new StatEvent[size];
        }
    };
}
