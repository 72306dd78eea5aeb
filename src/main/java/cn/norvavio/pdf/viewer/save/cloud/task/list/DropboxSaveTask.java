package cn.norvavio.pdf.viewer.save.cloud.task.list;

import android.text.TextUtils;

import cn.norvavio.pdf.share.cloud.auth.OneDriveClientHolder;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.Metadata;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Lists the Dropbox folder that a copy is saved to ("0" or "" is the root). Fails without a
 * signed-in Dropbox client.
 */
public class DropboxSaveTask implements Callable<List<Metadata>> {

    private final String folder;

    public DropboxSaveTask(String folder) {
        this.folder = folder;
    }

    public static String toPath(String folder) {
        return TextUtils.isEmpty(folder) || "0".equals(folder) ? "" : folder;
    }

    @Override
    public List<Metadata> call() throws Exception {
        DbxClientV2 client = OneDriveClientHolder.getClient();
        if (client == null) {
            throw new IllegalStateException("Dropbox is not signed in");
        }
        return client.files().listFolder(toPath(folder)).getEntries();
    }
}
