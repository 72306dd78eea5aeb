/*
 * Holds one label's row fields and lazily loads the files that carry it through the DAO session.
 * getFiles queries LabelFileItemDao by tagId on its first call, caches the list, and keeps
 * returning it until resetFiles clears it. The session must be attached with __setDaoSession
 * before that first load.
 */
package cn.norvavio.pdf.share.database.items.labelItems;

import com.norvavio.pdf.database.DaoSession;
import com.norvavio.pdf.database.LabelFileItemDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A label the user made, with the files that carry it (through LabelTmpItem rows).
 */
public class LabelTagItem {
    private Long tagId;
    private String tagName;
    private long addTime;
    private long modifyTime;
    private int modifyFrequency;

    private List<LabelFileItem> files;

    /**
     * Null until __setDaoSession runs; while it is null, getFiles throws unless the list is
     * already cached.
     */
    private transient DaoSession daoSession;

    public LabelTagItem() {
    }

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getModifyFrequency() {
        return modifyFrequency;
    }

    public void setModifyFrequency(int modifyFrequency) {
        this.modifyFrequency = modifyFrequency;
    }

    /**
     * The files that carry this label, read from the database on first use and kept.
     */
    public List<LabelFileItem> getFiles() {
        if (files == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LabelFileItemDao targetDao = daoSession.getLabelFileItemDao();
            // The query runs outside the lock, so two threads can both query; the first to assign
            // under the lock wins and the other list is dropped.
            List<LabelFileItem> filesNew = targetDao._queryLabelTagItem_Files(tagId);
            synchronized (this) {
                if (files == null) {
                    files = filesNew;
                }
            }
        }
        return files;
    }

    /**
     * Clearing under the same lock as the assignment makes the next getFiles call query again, so
     * links made since the first load show up.
     */
    public synchronized void resetFiles() {
        files = null;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public String toString() {
        return tagName;
    }
}
