/*
 * Gson model for a cloud group with its counts, times, role and creator, plus static helpers that
 * parse one group, a wrapped group list or a bare JSON array. The single-group and wrapped-list
 * helpers log failures under the "UserGroup" tag and return an empty object instead of throwing.
 */
package cn.norvavio.pdf.cloud.entity;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.cloud.item.CloudCreator;
import cn.norvavio.pdf.share.model.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CloudGroup extends JsonModel {
    @Expose
    @SerializedName("type")
    public String type;
    @SerializedName("mtime")
    @Expose
    public long mTime;
    @SerializedName("member_count")
    @Expose
    public long memberCount;
    @SerializedName("member_count_limit")
    @Expose
    public long memberCountLimit;
    @SerializedName("id")
    @Expose
    public long id;
    @SerializedName("event_alert")
    @Expose
    public long eventAlert;
    /**
     * Boxed Boolean that starts as null, so unboxing it before it is set throws
     * NullPointerException.
     */
    @SerializedName("default")
    @Expose
    public Boolean isDefault;
    @SerializedName("ctime")
    @Expose
    public long cTime;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("default_type")
    @Expose
    public String defaultType;
    @SerializedName("corpid")
    @Expose
    public long corpid;
    @SerializedName("user_role")
    @Expose
    public String userRole;
    @SerializedName("creator")
    @Expose
    public CloudCreator mCreator;

    public static CloudGroupList getCloudGroups(String json) {
        try {
            return fromJson(json, CloudGroupList.class);
        } catch (Exception e) {
            Logger.error("UserGroup", e);
        }
        // The fallback carries an empty groups list, so callers can iterate it without a null
        // check.
        return new CloudGroupList();
    }

    public static CloudGroup getGroupFromJson(String json) {
        try {
            return fromJson(json, CloudGroup.class);
        } catch (Exception e) {
            Logger.error("UserGroup", e);
        }
        // The fallback group has every numeric field at 0 and every reference null.
        return new CloudGroup();
    }

    public static List<CloudGroup> getGroupsFormJson(String json) {
        // There is no catch here, so on failure it acts as jsonToArrayList does.
        return jsonToArrayList(json, CloudGroup.class);
    }

    public static class CloudGroupList extends JsonModel {
        @SerializedName("groups")
        @Expose
        public List<CloudGroup> mUserGroups = new ArrayList<>();
    }
}
