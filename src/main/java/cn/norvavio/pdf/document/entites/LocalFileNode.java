/*
 * A file-list node for a path on local storage, built from a database FileItem (optionally with
 * child items) or from a bare path string. Disk facts such as existence, size, name and directory
 * status come from the java.io.File. Path, folder and tag flags, origin and creation time come
 * from the FileItem when one is present, with fixed fallbacks otherwise. list turns the child
 * items into nodes, keeping folders and supported files.
 */
package cn.norvavio.pdf.document.entites;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.document.core.db.model.entity.FileItem;
import cn.norvavio.pdf.document.radar.FileSourceResolver;
import cn.norvavio.pdf.share.util.TimeUtil;

public class LocalFileNode extends BaseFileEntry {
    private static final long serialVersionUID = 1L;

    private String TAG = "LocalFileNode";
    public FileItem data;
    private File file;
    public FileItem[] children;

    private String folder;

    public LocalFileNode(FileItem[] files, FileItem item) {
        this.children = files;
        this.data = item;
        // data.getPath() is read at once, so a null item throws NullPointerException.
        this.file = new File(this.data.getPath());
    }
    public LocalFileNode(FileItem f) {
        this.data = f;
        this.file = new File(this.data.getPath());
    }

    /**
     * With no FileItem, isFolder and isTag answer false, getFromWhere gives an empty string and
     * getCreateTime gives the current time.
     */
    public LocalFileNode(String file) {
        this.file = new File(file);
    }

    @Override
    public boolean exists() {
        return getFile().exists();
    }

    @Override
    public String getDir() {
        return null;
    }

    public Date getCreateTime() {
        if (this.data != null) {
            return this.data.getCreateTime();
        }
        return new Date();
    }

    @Override
    public File getFile() {
        if (this.file == null) {
            this.file = new File(this.getPath());
        }
        return this.file;
    }

    @Override
    public String getFormatDate() {
        return TimeUtil.formatDate(getModifyDate());
    }

    @Override
    public String getFromWhere() {
        if (this.data != null) {
            return this.data.getFromWhere();
        }
        return "";
    }

    @Override
    public Date getModifyDate() {
        // Prefers the live timestamp of the file on disk; the stored modify time is used only when
        // the file is gone, and the current time when there is no record either.
        if (exists()) {
            return new Date(getFile().lastModified());
        }
        if (this.data != null) {
            return this.data.getModifyTime();
        }
        return new Date();
    }

    @Override
    public String getName() {
        return getFile().getName();
    }

    @Override
    public String getPath() {
        // The stored record path comes first; the File path is absolute, so a node made from a
        // relative string returns the absolute form.
        if (this.data != null) {
            return this.data.getPath();
        } else if (this.file != null) {
            return this.file.getAbsolutePath();
        } else {
            return "";
        }
    }

    @Override
    public AccessRight getRight() {
        return AccessRight.write;
    }

    @Override
    public long getSize() {
        return getFile().length();
    }

    @Override
    public String getSpecialFolder() {
        if (folder == null) {
            // The result is resolved once and cached in folder; a null result is not cached, so it
            // is looked up again on each call.
            folder = FileSourceResolver.getSourceName(getPath());
        }
        return folder;
    }

    @Override
    public String getTempDir() {
        return null;
    }

    @Override
    public boolean isDirectory() {
        return getFile().isDirectory();
    }

    @Override
    public boolean isFolder() {
        if (this.data != null) {
            return this.data.isFolder();
        }
        return false;
    }

    @Override
    public boolean isTag() {
        if (this.data != null) {
            return this.data.isTag();
        }
        return false;
    }

    @Override
    public FileNode[] list() {
        // Returns null rather than an empty array when there are no children, so callers must
        // check for null.
        if (children == null || children.length == 0) {
            return null;
        }
        List<LocalFileNode> result = new ArrayList<LocalFileNode>();
        // 只保留文件夹和支持的文件类型
        for (int i = 0; i < children.length; i++) {
            if (children[i] == null) {
                continue;
            }
            // Null entries are skipped, and each kept child becomes a node with no children of its
            // own, so calling list on it gives null.
            if (children[i].isFolder() || FileUtil2.isSupportedFile(children[i].getPath())) {
                result.add(new LocalFileNode(children[i]));
            }
        }
        return result.toArray(new LocalFileNode[]{});
    }

    @Override
    public String toString() {
        return "LocalFileNode [Browser] path = " + this.getPath() + " , name = "
                + this.getName() + " , fromWhere = " + this.getFromWhere();
    }

    @Override
    public int type() {
        int itemType;
        // A missing path is not a directory, so it falls through to the PDF or other-file codes.
        if (isDirectory()) {
            itemType = 1;
        } else if (FileUtil2.isPdfFile(getFile())) {
            itemType = 99;
        } else {
            itemType = 98;
        }
        return itemType;
    }

    @Override
    public int getItemType() {
        // Item type 2 sets local nodes apart from cloud nodes, which report 6.
        return 2;
    }
}
