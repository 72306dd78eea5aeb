/*
 * Maps LabelFileItem objects to rows of the LABEL_FILE_ITEM table and back, and finds the files
 * linked to a tag. The Properties entries fix the column order: ordinal n is bound as statement
 * parameter n + 1 in bindValues and read from cursor column offset + n in readEntity. The CREATE
 * TABLE text, the Properties list, bindValues and readEntity therefore have to change together.
 * The base class uses bindValues for writes, readEntity for loads, updateKeyAfterInsert after an
 * insert and attachEntity to hand entities the session. _queryLabelTagItem_Files reaches files
 * through the LABEL_TMP_ITEM link table.
 */
package com.norvavio.pdf.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import java.util.List;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTmpItem;

/**
 * DAO for table "LABEL_FILE_ITEM", in the form greenDAO's generator writes.
 */
public class LabelFileItemDao extends AbstractDao<LabelFileItem, Long> {

    public static final String TABLENAME = "LABEL_FILE_ITEM";

    /**
     * Properties of entity LabelFileItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * FileId is the primary key (fourth argument true) and maps to FILE_ID, the value that
         * LABEL_TMP_ITEM rows store in their own FILE_ID column to point at a file.
         */
        public final static Property FileId = new Property(0, Long.class, "fileId", true, "FILE_ID");
        public final static Property FullPath = new Property(1, String.class, "fullPath", false, "FULL_PATH");
        public final static Property Favorite = new Property(2, Boolean.class, "favorite", false, "FAVORITE");
        public final static Property FavoriteTime = new Property(3, Long.class, "favoriteTime", false, "FAVORITE_TIME");
        public final static Property CloudFileId = new Property(4, String.class, "cloudFileId", false, "CLOUD_FILE_ID");
        public final static Property Account = new Property(5, String.class, "account", false, "ACCOUNT");
        public final static Property CloudFileType = new Property(6, Integer.class, "cloudFileType", false, "CLOUD_FILE_TYPE");
        public final static Property CloudJson = new Property(7, String.class, "cloudJson", false, "CLOUD_JSON");
        /**
         * The only property with a primitive type; it matches the NOT NULL column and is bound and
         * read without a null check.
         */
        public final static Property DownloadStatus = new Property(8, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to entities.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryLabelTagItem_Files and reused after that, guarded by this DAO's
     * monitor.
     */
    private Query<LabelFileItem> labelTagItem_FilesQuery;

    public LabelFileItemDao(DaoConfig config) {
        super(config);
    }

    public LabelFileItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out FILE_ID values that are not reused after a row is
        // deleted. DOWNLOAD_STATUS is the only column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LABEL_FILE_ITEM\" (" + //
                "\"FILE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"FULL_PATH\" TEXT," + //
                "\"FAVORITE\" INTEGER," + //
                "\"FAVORITE_TIME\" INTEGER," + //
                "\"CLOUD_FILE_ID\" TEXT," + //
                "\"ACCOUNT\" TEXT," + //
                "\"CLOUD_FILE_TYPE\" INTEGER," + //
                "\"CLOUD_JSON\" TEXT," + //
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABEL_FILE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelFileItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelFileItem entity) {
        // Clearing first turns every parameter that is not bound below into NULL. Without it, a
        // reused statement would keep the previous entity's value for a field that is now null.
        stmt.clearBindings();

        Long fileId = entity.getFileId();
        // A null key leaves parameter 1 NULL, so SQLite assigns the next row id on insert.
        if (fileId != null) {
            stmt.bindLong(1, fileId);
        }

        String fullPath = entity.getFullPath();
        if (fullPath != null) {
            stmt.bindString(2, fullPath);
        }

        Boolean favorite = entity.getFavorite();
        if (favorite != null) {
            // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true
            // and NULL back into null.
            stmt.bindLong(3, favorite ? 1L : 0L);
        }

        Long favoriteTime = entity.getFavoriteTime();
        if (favoriteTime != null) {
            stmt.bindLong(4, favoriteTime);
        }

        String cloudFileId = entity.getCloudFileId();
        if (cloudFileId != null) {
            stmt.bindString(5, cloudFileId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(6, account);
        }

        Integer cloudFileType = entity.getCloudFileType();
        if (cloudFileType != null) {
            stmt.bindLong(7, cloudFileType);
        }

        String cloudJson = entity.getCloudJson();
        if (cloudJson != null) {
            stmt.bindString(8, cloudJson);
        }
        stmt.bindLong(9, entity.getDownloadStatus());
    }

    @Override
    protected final void attachEntity(LabelFileItem entity) {
        super.attachEntity(entity);
        // Runs after the base class has recorded the entity and gives the entity the session this
        // DAO holds.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LabelFileItem readEntity(Cursor cursor, int offset) {
        LabelFileItem entity = new LabelFileItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LabelFileItem entity, int offset) {
        // offset lets the same code read this entity from a cursor whose row starts with other
        // columns; with offset 0, FILE_ID is column 0 and DOWNLOAD_STATUS is column 8.
        entity.setFileId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFullPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFavorite(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setFavoriteTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCloudFileId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCloudFileType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCloudJson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Read without a null check because the column is NOT NULL.
        entity.setDownloadStatus(cursor.getInt(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(LabelFileItem entity, long rowId) {
        // FILE_ID is an INTEGER PRIMARY KEY and so is the row id itself; writing it back lets
        // later updates and deletes find the row by key.
        entity.setFileId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LabelFileItem entity) {
        if (entity != null) {
            return entity.getFileId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LabelFileItem entity) {
        // Unlike getKey, this dereferences entity without a check, so callers must pass a non-null
        // entity.
        return entity.getFileId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "files" to-many relationship of LabelTagItem. */
    public List<LabelFileItem> _queryLabelTagItem_Files(Long tagId) {
        // The synchronized block lets only one thread build the shared query; the tagId baked in
        // at build time is replaced below on every call.
        synchronized (this) {
            if (labelTagItem_FilesQuery == null) {
                QueryBuilder<LabelFileItem> queryBuilder = queryBuilder();
                // Joins LABEL_TMP_ITEM rows whose FILE_ID equals this table's primary key and
                // keeps those with the given TAG_ID. For link rows (fileId 5, tagId 2) and (fileId
                // 7, tagId 2), a call with tagId 2 returns files 5 and 7.
                queryBuilder.join(LabelTmpItem.class, LabelTmpItemDao.Properties.FileId)
                    .where(LabelTmpItemDao.Properties.TagId.eq(tagId));
                labelTagItem_FilesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // does not disturb other threads; parameter 0 is the TAG_ID condition.
        Query<LabelFileItem> query = labelTagItem_FilesQuery.forCurrentThread();
        query.setParameter(0, tagId);
        return query.list();
    }

}
