/*
 * Serializable record of one scanned page: origin path, edited-file path, crop shape and chosen
 * filter, plus name, key, creation time and a refresh flag. backupFilter and restoreFilter let a
 * filter choice be tried and rolled back. deepCopy makes a separate page by copying the edited
 * file on disk.
 */
package cn.norvavio.pdf.scanner.edit;

import cn.norvavio.pdf.scanner.model.ScanShape;
import cn.norvavio.pdf.scanner.util.ScanFileUtil;
import cn.norvavio.pdf.scanner.util.ScanPathHelper;

import java.io.File;
import java.io.Serializable;

public class EditImage implements Serializable {
    private String mOriginPath;
    private String mEditPath;
    private FilterType mBackup = null;
    private FilterType mFilterItem = FilterType.ORIGIN;
    private ScanShape mShape = new ScanShape();
    private long createTime;
    private String name;
    private String pathKey;
    private boolean needRefresh;

    /**
     * Keeps only the first backup; further calls do nothing until clearBackup, so repeated calls
     * cannot overwrite the value to restore.
     */
    public void backupFilter() {
        if (mBackup != null) {
            return;
        }
        mBackup = mFilterItem;
    }

    public void clearBackup() {
        mBackup = null;
    }

    /**
     * Copies only paths, shape and filter. The shape becomes the same object, and name, key, time,
     * backup and refresh flag keep this object's values.
     */
    public void copyFrom(EditImage image) {
        mOriginPath = image.mOriginPath;
        mEditPath = image.mEditPath;
        mShape = image.mShape;
        mFilterItem = image.mFilterItem;
    }

    /**
     * Copies the edited file to a new path built by ScanPathHelper for this image and returns that
     * path.
     */
    private String createEditCopy() {
        final String destEditPath = ScanPathHelper.createPath(this, true);
        ScanFileUtil.copyFile(new File(getEditPath()), new File(destEditPath));
        return destEditPath;
    }

    /**
     * 深拷贝，编辑路径对应的文件也会复制一份
     */
    public EditImage deepCopy() {
        // Backup and refresh flag are not copied, so the copy starts with no backup and
        // needRefresh false.
        EditImage editImage = new EditImage();
        editImage.setFilterItem(mFilterItem);
        editImage.setEditPath(createEditCopy());
        editImage.setShape(ScanFileUtil.copyShape(getShape()));
        editImage.setOriginPath(mOriginPath);
        editImage.setPathKey(pathKey);
        editImage.setName(name);
        editImage.setCreateTime(createTime);
        return editImage;
    }

    public FilterType getBackup() {
        return mBackup;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEditPath() {
        return mEditPath;
    }

    public FilterType getFilterItem() {
        return mFilterItem;
    }

    public int getMode() {
        // A null filter counts as ORIGIN.
        final FilterType item = mFilterItem == null ? FilterType.ORIGIN : mFilterItem;
        return item.getMode();
    }

    public String getName() {
        return name;
    }

    public String getOriginPath() {
        return mOriginPath;
    }

    public String getPathKey() {
        return pathKey;
    }

    public ScanShape getShape() {
        return mShape;
    }

    public boolean needRefresh() {
        return needRefresh;
    }

    /**
     * Leaves the backup in place. Returns false and keeps the current filter when no backup
     * exists.
     */
    public boolean restoreFilter() {
        if (mBackup != null) {
            this.mFilterItem = mBackup;
            return true;
        }
        return false;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEditPath(String editPath) {
        this.mEditPath = editPath;
    }

    public void setFilterItem(FilterType filterItem) {
        this.mFilterItem = filterItem;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setOriginPath(String mOriginPath) {
        this.mOriginPath = mOriginPath;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    public void setShape(ScanShape shape) {
        this.mShape = shape;
    }

}
