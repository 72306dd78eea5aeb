package com.norvavio.overseaad.s2s;

import android.net.Uri;

import cn.norvavio.moffice.ad.model.AdInfo;

import com.google.gson.reflect.TypeToken;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.JSONUtil;
import com.mopub.network.KNetUtil;
import com.mopub.network.bean.SecurityConnectionConfigFactory;
import com.mopub.network.response.IHttpResponse;
import com.norvavio.overseaad.R;

import org.json.JSONObject;

import java.util.List;

/**
 * Plain requests to the app's ad server (R.string.ad_host_en): the ads of one ad type and resource,
 * and the package list's address.
 */
public class CommonRequester {
    private static final String AD_HOST = AppGlobal.getContext().getResources().getString(R.string.ad_host_en);
    public static final String PACKAGE_URL = AD_HOST + "package";

    /**
     * The server's ads for the ad type and resource id; throws when the answer is an error or does
     * not parse.
     */
    public List<AdInfo> getAdRes(int adType, String resId) throws Exception {
        Uri.Builder builder = Uri.parse(AD_HOST + "ad").buildUpon()
                .appendQueryParameter("ad_type", String.valueOf(adType))
                .appendQueryParameter("res_id", resId)
                .appendQueryParameter("package_name", AppGlobal.getContext().getPackageName())
                .appendQueryParameter("channel", AdConfigUtil.getChannel());
        IHttpResponse response = KNetUtil.getSync(builder.toString(), null, null, null,
                new SecurityConnectionConfigFactory().getConnectionConfig());
        if (!response.isSuccess()) {
            throw new Exception("ad request failed: " + response.getNetCode(), response.getException());
        }
        JSONObject json = new JSONObject(response.string());
        String err = json.optString("err");
        if (!err.isEmpty()) {
            throw new Exception(err);
        }
        return JSONUtil.getGson().fromJson(json.getString("ads"), new TypeToken<List<AdInfo>>() {
        }.getType());
    }
}
