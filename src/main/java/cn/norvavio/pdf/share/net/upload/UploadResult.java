package cn.norvavio.pdf.share.net.upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account server's answer to an upload-token request: where the file goes, the token that
 * allows it, and the key it is stored under (an object key when the store is the object store,
 * "obs").
 */
public class UploadResult {
    public String url;
    public String token;
    public String key;
    public String object_key;
    public String store;

    public static UploadResult fromJsonObject(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        UploadResult result = new UploadResult();
        result.url = object.getString("url");
        result.token = object.optString("token");
        result.key = object.optString("key");
        result.object_key = object.optString("object_key");
        result.store = object.optString("store");
        return result;
    }

    public boolean isObs() {
        return "obs".equals(store);
    }
}
