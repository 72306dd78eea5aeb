// Stand-in for the MoPub SDK's Json util (the stock SDK is an ad service, not rebuilt): flat JSON
// objects to string maps and back.
package com.mopub.common.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Json {
    private Json() {
    }

    public static Map<String, String> jsonStringToMap(String json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        JSONObject object = new JSONObject(json);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    public static String mapToJsonString(Map<String, String> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
