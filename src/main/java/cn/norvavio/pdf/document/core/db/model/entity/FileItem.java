/*
 * Plain mutable record of one file or folder: name, path, size, flags for folder, tag and forced
 * hiding, a source string and two timestamps, all read and written through getters and setters
 * that do no checking.
 */
package cn.norvavio.pdf.document.core.db.model.entity;

import java.util.Date;

/**
 * A file or folder found on the device: what the document index and the browsers list.
 */
public class FileItem {
    /**
     * Boxed so it can stay null until a value is set, and getId returns that null as is.
     */
    private Long id;
    private String name;
    private String path;
    /**
     * Zero by default, so an unset size reads like an empty file.
     */
    private long fileSize;
    private boolean folder;
    private boolean tag;
    private boolean forceDirectoryHidden;
    private String fromWhere;
    /**
     * Stamped when the object is built and has no setter, so it holds the creation time of this
     * instance, not of the file on disk.
     */
    private Date createTime = new Date();
    /**
     * Null until setModifyTime is called, unlike createTime.
     */
    private Date modifyTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    public boolean isForceDirectoryHidden() {
        return forceDirectoryHidden;
    }

    public void setForceDirectoryHidden(boolean forceDirectoryHidden) {
        this.forceDirectoryHidden = forceDirectoryHidden;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }
}
