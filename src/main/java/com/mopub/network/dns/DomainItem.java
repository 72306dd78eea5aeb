/*
 * Holds one host name's resolution result: the plain address list, the ISP-specific address list
 * and a time to live. It is the unit that HttpDNSService caches, stores and receives from the
 * remote lookup. Gson can map it through the annotated fields, and parseJson builds one with
 * org.json.
 */
package com.mopub.network.dns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainItem {
    @SerializedName("domain")
    @Expose
    public String domain;

    @SerializedName("ip")
    @Expose
    public String ip;

    @SerializedName("ispip")
    @Expose
    public String ispip;

    /**
     * Holds seconds when it comes from parsing or a remote lookup. Once HttpDNSService saves the
     * item, it holds an absolute expiry time in epoch milliseconds.
     */
    @SerializedName("ttl")
    @Expose
    public long ttl; // 最大生存周期，过期后会重新访问这个域名对应的ip

    /**
     * Reads only the first element of a JSON array, which must be an object with all four keys. A
     * JSON error, such as an empty array, a missing key or text that is not an array, returns
     * null.
     */
    public static DomainItem parseJson(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
            return new DomainItem(jsonObject.getString("domain"),
                    jsonObject.getString("ip"),
                    jsonObject.getString("ispip"),
                    jsonObject.getLong("ttl"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Two items count as equal when only their domain matches, so items that differ only in
     * addresses or ttl are equal. This matches how the cache keys items by domain.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DomainItem) {
            if (domain == null) {
                return ((DomainItem) o).domain == null;
            }
            return domain.equals(((DomainItem) o).domain);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return domain == null ? super.hashCode() : domain.hashCode();
    }

    @Override
    public String toString() {
        return String.format("domain: %s ip: %s ispip : %s time: %d", domain, ip, ispip, ttl);
    }

    public DomainItem(String domain, String ip, String ispip, long ttl) {
        this.domain = domain;
        this.ip = ip;
        this.ispip = ispip;
        this.ttl = ttl;
    }

    public DomainItem() {
    }
}
