package cn.norvavio.pdf.viewer.save.cloud.task.list;

import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.cloud.item.CloudFileItem;
import cn.norvavio.pdf.share.network.netUtils.CloudNetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Lists the folder of the app's own cloud that a copy is saved to: the files of the group whose
 * parent is that folder. Fails without a session.
 */
public class WpsSaveTask implements Callable<List<CloudFileItem>> {

    private final long groupId;
    private final long folderId;

    public WpsSaveTask(long groupId, long folderId) {
        this.groupId = groupId;
        this.folderId = folderId;
    }

    @Override
    public List<CloudFileItem> call() throws Exception {
        AccountManager account = AccountManager.getInstance();
        if (!account.isWpsCloudLoggedIn()) {
            throw new IllegalStateException("the cloud is not signed in");
        }
        String json = CloudNetUtil.requestGroupFiles(String.valueOf(groupId), folderId, account.getToken());
        List<CloudFileItem> files = new ArrayList<>();
        for (CloudFileItem item : CloudFileItem.getGroupFilesFromJson(json).mFileItems) {
            if (item.parentId == folderId) {
                files.add(item);
            }
        }
        return files;
    }
}
