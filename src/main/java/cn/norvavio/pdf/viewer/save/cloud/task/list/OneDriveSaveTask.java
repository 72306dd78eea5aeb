package cn.norvavio.pdf.viewer.save.cloud.task.list;

import cn.norvavio.pdf.share.cloud.auth.OneDriveSessionManager;

import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.Item;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Lists the OneDrive folder that a copy is saved to. Fails without a signed-in OneDrive session.
 */
public class OneDriveSaveTask implements Callable<List<Item>> {

    private final String folderId;

    public OneDriveSaveTask(String folderId) {
        this.folderId = folderId;
    }

    /** The folder's item with its children. */
    public static Item getFolder(String folderId) {
        IOneDriveClient client = OneDriveSessionManager.getInstance().getSession();
        if (client == null) {
            throw new IllegalStateException("OneDrive is not signed in");
        }
        return client.getDrive().getItems(folderId).buildRequest().expand("children").get();
    }

    @Override
    public List<Item> call() throws Exception {
        return getFolder(folderId).children.getCurrentPage();
    }
}
