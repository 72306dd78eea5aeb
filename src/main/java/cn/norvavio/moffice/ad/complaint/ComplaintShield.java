/*
 * Stores complaint times per ad id in shared preferences as one string of "id,timestamp;" entries.
 * It also decides whether an id is still inside the shield duration from AdConfigUtil. Each query
 * reloads and parses the whole string, and isShielded removes expired entries and rewrites the
 * store. recordShield likewise reads, adds and writes back the full set.
 */
package cn.norvavio.moffice.ad.complaint;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.SharedPreferencesHelper;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AdConfigUtil;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public final class ComplaintShield {

    public static long getShieldDuration() {
        return AdConfigUtil.getAdShieldDuration();
    }

    /**
     * Returns an empty map when nothing is stored, and skips bad entries one at a time. A missing
     * comma or a non-numeric time throws and is caught, and negative times are dropped. For
     * example "a,100;b,x;" gives {a=100}, and for a repeated id the later entry wins.
     */
    public static HashMap<String, Long> loadComplaintItems() {
        HashMap<String, Long> newShieldItemsMap = new HashMap<>();
        try {
            String shieldItemsStr = "";
            shieldItemsStr = SharedPreferencesHelper.getString("complaint_items", shieldItemsStr, "ovs_ad_complaint_file");
            if (TextUtils.isEmpty(shieldItemsStr)) {
                return newShieldItemsMap;
            }
            String[] shieldItemsList = shieldItemsStr.split(";");
            if (shieldItemsList == null || shieldItemsList.length == 0) {
                return newShieldItemsMap;
            }
            for (String shieldItemInfo : shieldItemsList) {
                if (TextUtils.isEmpty(shieldItemInfo)) {
                    continue;
                }
                String[] infoSplit = shieldItemInfo.split(",");
                try {
                    String adId = infoSplit[0];
                    long complaintTimetamp = Long.parseLong(infoSplit[1]);
                    if (!TextUtils.isEmpty(adId) && complaintTimetamp >= 0) {
                        newShieldItemsMap.put(adId, complaintTimetamp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newShieldItemsMap;
    }

    /**
     * Both the remote switch and an "adx" source are required; a null source gives false.
     */
    public static boolean isShieldEnabledFor(@Nullable String from) {
        return AdConfigUtil.isCloseFileAdComplaintEnable() && isAdxSource(from);
    }

    public static boolean isAdxSource(@Nullable String from) {
        return "adx".equals(from);
    }

    /**
     * Expired entries are removed as a side effect. With a duration of 3600000 and a record at
     * 1000, the id is still shielded at 3601000, where the difference equals the duration. At
     * 3601001 it is removed and false is returned.
     */
    public static boolean isShielded(@Nullable String id, @NonNull String position) {
        MoPubLog.d("isShieldComplaintAd -> id = [" + id + "], pos = [" + position + "]");
        if (TextUtils.isEmpty(id)) {
            MoPubLog.d(position + ":id为空，不进行屏蔽");
            return false;
        }
        HashMap<String, Long> shieldItemsMap = loadComplaintItems();
        if (shieldItemsMap == null || !shieldItemsMap.containsKey(id)) {
            MoPubLog.d(position + ":不在屏蔽列表，不进行屏蔽操作");
            return false;
        }
        Long complaintItemTimestamp = shieldItemsMap.get(id);
        if (complaintItemTimestamp == null) {
            shieldItemsMap.remove(id);
            saveComplaintItems(shieldItemsMap);
            MoPubLog.d(position + ":获取对应id:" + id + "的屏蔽时间为空，不进行屏蔽");
            return false;
        }
        long duration = getShieldDuration();
        if ((System.currentTimeMillis() - complaintItemTimestamp) > duration) {
            MoPubLog.d(position + ":已超出屏蔽时间，不再屏蔽，并从屏蔽记录中删除对应广告的id");
            shieldItemsMap.remove(id);
            saveComplaintItems(shieldItemsMap);
            return false;
        }
        MoPubLog.i(position + ":未超出屏蔽时间，继续屏蔽");
        return true;
    }

    /**
     * Overwrites any earlier time for the same id, which restarts its shield period.
     */
    public static void recordShield(String id, long timestamp) {
        HashMap<String, Long> shieldItems = loadComplaintItems();
        if (shieldItems != null) {
            shieldItems.put(id, timestamp);
            saveComplaintItems(shieldItems);
        }
    }

    /**
     * Ids must not contain ',' or ';', since those separate the fields and entries. An entry whose
     * value is null fails to unbox and is skipped.
     */
    public static void saveComplaintItems(HashMap<String, Long> shieldItems) {
        try {
            StringBuilder itemsStr = new StringBuilder();
            if (shieldItems != null) {
                Set<Entry<String, Long>> eset = shieldItems.entrySet();
                for (Entry<String, Long> entry : eset) {
                    try {
                        // 格式: id,时间戳;
                        String id = entry.getKey();
                        long complaintTimestamp = entry.getValue();
                        itemsStr.append(id);
                        itemsStr.append(",");
                        itemsStr.append(complaintTimestamp);
                        itemsStr.append(";");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The write happens even when the string is empty, so an empty or null map clears
            // every stored record.
            SharedPreferencesHelper.setString("complaint_items", itemsStr.toString(), "ovs_ad_complaint_file");
        } catch (Exception e) {
        }
    }
}
