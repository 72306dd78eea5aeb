/*
 * A file-list node that wraps a CloudFile and maps it onto the FileNode contract. Name, size,
 * folder flag and modified time come from the wrapped bean, while its local place is built from
 * the cloud item id: getPath joins the download directory for that id with the file name, and
 * getFile wraps that path. The node also carries list-screen state of its own: a download status,
 * a selected flag and a favourite flag, none of which touch the bean.
 */
package cn.norvavio.pdf.document.entites;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Date;

import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.document.fileBrowse.FavoriteSelectable;
import cn.norvavio.pdf.share.storage.AppPaths;

public class CloudFileNode extends TempFileEntry implements FavoriteSelectable {

    /**
     * Starts at 1, and getDownloading treats only 2 as in progress, so a new node reads as not
     * downloading.
     */
    private int downloadStatus = 1;
    private boolean select = false;
    private boolean favorite = false;
    @NonNull
    private CloudFile cloudItemBean;

    public CloudFileNode(@NonNull CloudFile cloudItemBean) {
        this.cloudItemBean = cloudItemBean;
    }

    @NonNull
    public CloudFile getCloudItemBean() {
        return cloudItemBean;
    }

    @Override
    public String getDir() {
        return AppPaths.Dirs.getDownloadDir(cloudItemBean.getCloudItemId());
    }

    @Override
    public int getItemType() {
        return 6;
    }

    @Override
    public String getTempDir() {
        return AppPaths.Dirs.getTempDir(cloudItemBean.getCloudItemId());
    }

    /**
     * Answers false whatever lies at getPath on disk.
     */
    @Override
    public boolean exists() {
        return false;
    }

    @Override
    public String getFormatDate() {
        return null;
    }

    @Override
    public String getFromWhere() {
        return null;
    }

    @Override
    public boolean isTag() {
        return false;
    }

    @Override
    public FileNode[] list() {
        return new FileNode[0];
    }

    @Override
    public AccessRight getRight() {
        return null;
    }

    @Override
    public boolean isDirectory() {
        return cloudItemBean.isFolder();
    }

    @Override
    public boolean isFolder() {
        return cloudItemBean.isFolder();
    }

    @Override
    public String getName() {
        return cloudItemBean.getFileName();
    }

    @Override
    public File getFile() {
        return new File(getPath());
    }

    @Override
    public Date getModifyDate() {
        // The Date constructor takes getModifiedDateTime as milliseconds since the epoch.
        return new Date(cloudItemBean.getModifiedDateTime());
    }

    @Override
    public int type() {
        // Folders give 1, PDFs 99 and any other file 98, the same codes LocalFileNode.type uses.
        int itemType;
        if (isDirectory()) {
            itemType = 1;
        } else if (cloudItemBean.isPdf()) {
            itemType = 99;
        } else {
            itemType = 98;
        }
        return itemType;
    }

    @Override
    public String getPath() {
        return getDir() + File.separator + getName();
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public long getSize() {
        return cloudItemBean.getSize();
    }

    public boolean getDownloading() {
        return getDownloadStatus() == 2;
    }

    @Override
    public boolean isSelected() {
        return select;
    }

    @Override
    public void setSelected(boolean select) {
        this.select = select;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public String getSpecialFolder() {
        return null;
    }
}
