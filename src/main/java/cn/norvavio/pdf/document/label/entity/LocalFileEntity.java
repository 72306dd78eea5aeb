/*
 * Wraps one local path as a BaseFileEntry and answers existence, size, date, name and type queries
 * from a java.io.File that is built once in the constructor. Two values are computed on first
 * request and cached in fields: the name of the parent folder and the source name. It reports
 * write access and is never a tag. It returns null for its listing, directory and temp directory.
 */
package cn.norvavio.pdf.document.label.entity;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.document.radar.FileSourceResolver;
import cn.norvavio.pdf.document.entites.AccessRight;
import cn.norvavio.pdf.document.entites.BaseFileEntry;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.share.util.TimeUtil;

import java.io.File;
import java.util.Date;

public class LocalFileEntity extends BaseFileEntry {

    private final File file;
    private String folder;
    private String fromWhere = "";

    public LocalFileEntity(String path) {
        this.file = new File(path);
    }

    @Override
    public boolean exists() {
        return this.file.exists();
    }

    @Override
    public File getFile() {
        return this.file;
    }

    @Override
    public String getFormatDate() {
        return TimeUtil.formatDate(this.getModifyDate());
    }


    @Override
    public String getFromWhere() {
        // fromWhere starts as "", so the first call always derives it. For /sdcard/Download/a.pdf
        // the parent is /sdcard/Download, and its last "/" segment gives "Download". Later calls
        // return the cached value.
        if (fromWhere == null || fromWhere.length() < 1) {
            String parent = this.file.getParent();
            String[] data = parent.split("/");
            fromWhere = data[data.length - 1];
        }
        return fromWhere;
    }

    @Override
    public Date getModifyDate() {
        return new Date(this.file.lastModified());
    }

    @Override
    public String getName() {
        // File.getName() is empty for the root path, so "/" is shown in that case.
        return "".equals(this.file.getName()) ? "/" : this.file.getName();
    }

    @Override
    public String getPath() {
        return this.file.getAbsolutePath();
    }

    @Override
    public AccessRight getRight() {
        return AccessRight.write;
    }

    @Override
    public long getSize() {
        return this.file.length();
    }

    @Override
    public String getSpecialFolder() {
        // The source name is resolved from the absolute path and cached. A null result is resolved
        // again on the next call.
        if (this.folder == null) this.folder = FileSourceResolver.getSourceName(this.getPath());
        return this.folder;
    }

    @Override
    public boolean isDirectory() {
        return this.file.isDirectory();
    }

    @Override
    public boolean isFolder() {
        return this.isDirectory();
    }

    @Override
    public int type() {
        // A folder gives 1, a file that FileUtil2.isDocument accepts gives 99, and anything else
        // gives 98. The folder check runs first, so a directory never reaches the document test.
        if (this.isFolder()) return 1;
        if (FileUtil2.isDocument(file)) return 99;
        return 98;
    }

    @Override
    public String getDir() {
        return null;
    }

    @Override
    public int getItemType() {
        return Integer.MIN_VALUE;
    }

    @Override
    public String getTempDir() {
        return null;
    }

    @Override
    public boolean isTag() {
        return false;
    }

    @Override
    public FileNode[] list() {
        return null;
    }
}
