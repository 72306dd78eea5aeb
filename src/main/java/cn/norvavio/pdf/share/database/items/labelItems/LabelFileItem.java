/*
 * Database entity for one file's path, favorite state, cloud identity and download status, managed
 * through greenDAO. Once a DaoSession is attached via __setDaoSession, the entity gets its own DAO
 * for delete, refresh and update and can load its tags lazily by fileId; while detached those
 * calls throw DaoException. Equality and hashing go by the full path, not the database id. Two
 * helpers classify the row as a cloud file and as belonging to the signed-in cloud account.
 */
package cn.norvavio.pdf.share.database.items.labelItems;

import android.text.TextUtils;

import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;

import com.norvavio.pdf.database.DaoSession;
import com.norvavio.pdf.database.LabelFileItemDao;
import com.norvavio.pdf.database.LabelTagItemDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public final class LabelFileItem {
    public static final int MAX_TAG = 3;
    private Long fileId;
    private String fullPath;
    /**
     * Defaults to false only for the no-argument constructor; the full constructor stores whatever
     * is passed, including null.
     */
    private Boolean favorite = Boolean.FALSE;
    private Long favoriteTime;
    private String cloudFileId;
    private String account;
    private Integer cloudFileType;
    private String cloudJson;
    private int downloadStatus = 1;

    private List<LabelTagItem> tags;

    /**
     * Both DAO fields are transient, so Java serialization skips them; __setDaoSession sets them
     * together.
     */
    private transient DaoSession daoSession;

    private transient LabelFileItemDao myDao;

    public LabelFileItem(Long fileId, String fullPath, Boolean favorite,
                         Long favoriteTime, String cloudFileId, String accountName, Integer
                                 cloudFileType, String cloudJson, int downloadStatus) {
        this.fileId = fileId;
        this.fullPath = fullPath;
        this.favorite = favorite;
        this.favoriteTime = favoriteTime;
        this.cloudFileId = cloudFileId;
        this.account = accountName;
        this.cloudFileType = cloudFileType;
        this.cloudJson = cloudJson;
        this.downloadStatus = downloadStatus;
    }

    public LabelFileItem() {
    }

    @Override
    public String toString() {
        // Returns fullPath, which equals and hashCode both rely on.
        return getFullPath();
    }

    @Override
    public boolean equals(Object object) {
        // Equality is by path text: any object whose toString matches fullPath counts as equal,
        // and two items with null paths are equal because TextUtils.equals(null, null) is true.
        return object != null && TextUtils.equals(object.toString(), toString());

    }

    @Override
    public int hashCode() {
        // Hashes the path only, matching equals; a null path hashes to 0.
        return getFullPath() == null ? 0 : getFullPath().hashCode();
    }

    public Long getFileId() {
        return this.fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public String getFullPath() {
        return this.fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public Boolean getFavorite() {
        return this.favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Long getFavoriteTime() {
        return this.favoriteTime;
    }

    public void setFavoriteTime(Long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public String getCloudFileId() {
        return this.cloudFileId;
    }

    public void setCloudFileId(String cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getCloudFileType() {
        return this.cloudFileType;
    }

    public void setCloudFileType(Integer cloudFileType) {
        this.cloudFileType = cloudFileType;
    }

    public String getCloudJson() {
        return this.cloudJson;
    }

    public void setCloudJson(String cloudJson) {
        this.cloudJson = cloudJson;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<LabelTagItem> getTags() {
        // The query runs outside the lock, and the second null check keeps whichever list was
        // stored first if two threads load at once.
        if (tags == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LabelTagItemDao targetDao = daoSession.getLabelTagItemDao();
            // Tags are looked up by this row's fileId, not by its path.
            List<LabelTagItem> tagsNew = targetDao._queryLabelFileItem_Tags(fileId);
            synchronized (this) {
                if (tags == null) {
                    tags = tagsNew;
                }
            }
        }
        return tags;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTags() {
        tags = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, refresh, update and an unloaded
        // getTags throw DaoException.
        myDao = daoSession != null ? daoSession.getLabelFileItemDao() : null;
    }

    public boolean isCloudFile() {
        // A file counts as cloud-backed when cloudFileId is neither null nor empty.
        return !TextUtils.isEmpty(getCloudFileId());
    }

    public boolean isCurrentAccountFile() {
        String currentAccountName =
                AccountCloudHelper.getCurrentCloudAccountName();
        String itemAccountName = getAccount();
        // Both names must be non-empty and match exactly, case included; e.g. with no current
        // account name the result is false for every row.
        return !TextUtils.isEmpty(currentAccountName)
                && !TextUtils.isEmpty(itemAccountName)
                && itemAccountName.equals(currentAccountName);
    }
}
