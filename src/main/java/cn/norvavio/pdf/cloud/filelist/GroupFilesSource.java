/*
 * Produces one list of group-cloud entries for an Rx observable. With a real group id it fetches
 * that group's files over the network and parses the JSON. With id -1 it builds folder entries
 * from the groups cached in AccountPrefs. Emission is done with a single onNext.
 */
package cn.norvavio.pdf.cloud.filelist;

import android.text.TextUtils;

import cn.norvavio.pdf.cloud.entity.CloudGroup;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.cloud.item.CloudFileItem;
import cn.norvavio.pdf.share.network.netUtils.CloudNetUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class GroupFilesSource implements ObservableOnSubscribe<List<CloudFileItem>> {

    private String key;
    private long userId;
    private long groupId;

    public GroupFilesSource(long groupId, long userId, String key) {
        this.userId = userId;
        this.groupId = groupId;
        this.key = key;
    }

    @Override
    public void subscribe(ObservableEmitter<List<CloudFileItem>> emitter) {

        // -1 selects the group-list mode instead of a network fetch.
        if (groupId != -1) {
            // The user id is sent as a string, with the token passed in as key.
            String result = CloudNetUtil.requestGroupFiles(String.valueOf(userId), groupId, key);
            if (!TextUtils.isEmpty(result)) {
                emitter.onNext(CloudFileItem.getGroupFilesFromJson(result).mFileItems);
            } else {
                // In RxJava 2 a null onNext is turned into an onError, so an empty response
                // reaches subscribers as an error.
                emitter.onNext(null);
            }
        } else {
            List<CloudFileItem> list = buildGroupList();
            emitter.onNext(list);
        }
    }

    // Turns the user's cached cloud groups into folder entries
    private List<CloudFileItem> buildGroupList() {
        String cloudGroupInfo = AccountPrefs.getInstance().getCloudGroupInfo();
        if (!TextUtils.isEmpty(cloudGroupInfo)) {
            List<CloudGroup> mUserGroups = CloudGroup.getCloudGroups(cloudGroupInfo).mUserGroups;
            List<CloudFileItem> fileItems = new ArrayList<>();
            for (CloudGroup userGroup : mUserGroups) {
                // Each group becomes a folder item with id 0 and parentId -1, and the group's own
                // id is carried in groupId.
                CloudFileItem cloudGroupItem = new CloudFileItem();
                cloudGroupItem.fname = userGroup.name;
                cloudGroupItem.mTime = userGroup.mTime;
                cloudGroupItem.cTime = userGroup.cTime;
                cloudGroupItem.id = 0L;
                cloudGroupItem.groupId = userGroup.id;
                cloudGroupItem.parentId = -1L;
                cloudGroupItem.fType = "folder";
                fileItems.add(cloudGroupItem);
            }
            return fileItems;
        } else {
            // No cached group info yields null, which the emitter likewise turns into an error.
            return null;
        }
    }
}
