/*
 * Turns SKU list responses into subscription SKU entries and keeps the last response for each
 * group as JSON under an analytics key. Building from a non-null response writes that response to
 * the cache, so getSkuInfoList, which reads the cache and rebuilds from it, saves the same data
 * again. Each source SKU produces a regular entry followed by a discount entry.
 */
package cn.norvavio.pdf.pay.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.pay.membership.SkuInfo;
import cn.norvavio.pdf.pay.billing.SubscriptionSku;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SkuInfoConverter {

    @Nullable
    public static List<SubscriptionSku> getSkuInfoList(@Nullable String groupName) {
        SkuInfo.SkuInfoListResponse listResponse = loadCachedSkuInfo(groupName);
        return listResponse == null ? null : buildSkuInfoList(groupName, listResponse);
    }

    @NonNull
    public static List<SubscriptionSku> buildSkuInfoList(@Nullable String groupName,
            @Nullable SkuInfo.SkuInfoListResponse data) {
        // A null response gives an empty list and leaves the cache unchanged; three source SKUs
        // give six entries.
        List<SubscriptionSku> skuList = new ArrayList<>();
        if (data != null) {
            saveCachedSkuInfo(groupName, data);
            List<SkuInfo> skuInfoList = data.getData();
            if (skuInfoList != null && skuInfoList.size() > 0) {
                for (SkuInfo skuInfo : skuInfoList) {
                    SubscriptionSku sku = new SubscriptionSku();
                    SubscriptionSku discountSKu = new SubscriptionSku();
                    skuList.add(fillSkuInfo(sku, skuInfo, false, true));
                    // Without a discount SKU id, the discount entry copies the regular id, name
                    // and other id, but is still marked as a discount.
                    skuList.add(fillSkuInfo(discountSKu, skuInfo, true, TextUtils.isEmpty(skuInfo.discountSkuId)));
                }
            }
        }
        return skuList;
    }

    /**
     * An empty group uses the base key alone; group vip gives converter_gp_sku_info_key:vip.
     */
    private static String buildCacheKey(@Nullable String groupName) {
        return TextUtils.isEmpty(groupName) ? "converter_gp_sku_info_key" :
                String.format("%s:%s", "converter_gp_sku_info_key", groupName);
    }

    @Nullable
    public static SkuInfo.SkuInfoListResponse loadCachedSkuInfo(@Nullable String groupName) {
        String key = buildCacheKey(groupName);
        String json = Analytics.getString(key, "");
        return TextUtils.isEmpty(json) ? null
                : (SkuInfo.SkuInfoListResponse) JsonUtil.fromJson(json, SkuInfo.SkuInfoListResponse.class);
    }

    public static void saveCachedSkuInfo(@Nullable String groupName,
            @Nullable SkuInfo.SkuInfoListResponse data) {
        String json = JsonUtil.getGson().toJson(data);
        String key = buildCacheKey(groupName);
        Analytics.putString(key, json);
    }

    private static SubscriptionSku fillSkuInfo(SubscriptionSku sku, SkuInfo info, boolean isDiscount, boolean logSwitch) {
        sku.setDiscount(isDiscount);
        // logSwitch picks the regular ids when true and the discount ids when false. Pay ways,
        // type and free days are the same for both entries.
        sku.setSkuId(logSwitch ? info.skuId : info.discountSkuId);
        sku.setSkuName(logSwitch ? info.skuName : info.discountSkuName);
        sku.setWpsSkuId(logSwitch ? info.wpsSkuId : info.discountWpsSkuId);
        sku.setPayWays(info.pay_ways);
        sku.setSkuType(info.skuType);
        sku.setFreeDays(info.freeDays);
        return sku;
    }
}
