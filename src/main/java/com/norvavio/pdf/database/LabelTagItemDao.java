/*
 * Maps LabelTagItem objects to LABEL_TAG_ITEM rows and finds the tags linked to a file. It follows
 * the same contract as LabelFileItemDao. The Properties ordinals give parameter n + 1 in
 * bindValues and cursor column offset + n in readEntity. The new row id is written back as TAG_ID
 * after an insert, and attached entities receive this DAO's session. _queryLabelFileItem_Tags
 * mirrors the file lookup with the roles of FILE_ID and TAG_ID swapped.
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

import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTmpItem;

/**
 * DAO for table "LABEL_TAG_ITEM", in the form greenDAO's generator writes.
 */
public class LabelTagItemDao extends AbstractDao<LabelTagItem, Long> {

    public static final String TABLENAME = "LABEL_TAG_ITEM";

    /**
     * Properties of entity LabelTagItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TagId = new Property(0, Long.class, "tagId", true, "TAG_ID");
        public final static Property TagName = new Property(1, String.class, "tagName", false, "TAG_NAME");
        /**
         * AddTime, ModifyTime and ModifyFrequency use primitive types and map to NOT NULL columns,
         * so they carry no null checks in bindValues or readEntity.
         */
        public final static Property AddTime = new Property(2, long.class, "addTime", false, "ADD_TIME");
        public final static Property ModifyTime = new Property(3, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ModifyFrequency = new Property(4, int.class, "modifyFrequency", false, "MODIFY_FREQUENCY");
    }

    private DaoSession daoSession;

    /**
     * Built lazily and shared; threads work on their own copies obtained through forCurrentThread.
     */
    private Query<LabelTagItem> labelFileItem_TagsQuery;

    public LabelTagItemDao(DaoConfig config) {
        super(config);
    }

    public LabelTagItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only TAG_NAME among the non-key columns may be NULL; inserts through bindValues satisfy
        // the three NOT NULL columns because those are bound unconditionally.
        db.execSQL("CREATE TABLE " + constraint + "\"LABEL_TAG_ITEM\" (" + //
                "\"TAG_ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"TAG_NAME\" TEXT," + //
                "\"ADD_TIME\" INTEGER NOT NULL," + //
                "\"MODIFY_TIME\" INTEGER NOT NULL," + //
                "\"MODIFY_FREQUENCY\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABEL_TAG_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelTagItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelTagItem entity) {
        // Resets parameters left over from the last entity, so a null TAG_ID or TAG_NAME ends up
        // as NULL.
        stmt.clearBindings();

        Long tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindLong(1, tagId);
        }

        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(2, tagName);
        }
        // The long and int values go in exactly as the entity holds them; no conversion happens
        // here.
        stmt.bindLong(3, entity.getAddTime());
        stmt.bindLong(4, entity.getModifyTime());
        stmt.bindLong(5, entity.getModifyFrequency());
    }

    @Override
    protected final void attachEntity(LabelTagItem entity) {
        super.attachEntity(entity);
        // Gives the entity the session passed to the two-argument constructor, or null when the
        // one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LabelTagItem readEntity(Cursor cursor, int offset) {
        LabelTagItem entity = new LabelTagItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LabelTagItem entity, int offset) {
        entity.setTagId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTagName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Read with plain getLong and getInt because the table rejects NULL in these columns.
        entity.setAddTime(cursor.getLong(offset + 2));
        entity.setModifyTime(cursor.getLong(offset + 3));
        entity.setModifyFrequency(cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(LabelTagItem entity, long rowId) {
        // TAG_ID is the INTEGER PRIMARY KEY, so SQLite's row id for the insert is the new TAG_ID.
        entity.setTagId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LabelTagItem entity) {
        if (entity != null) {
            return entity.getTagId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LabelTagItem entity) {
        return entity.getTagId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "tags" to-many relationship of LabelFileItem. */
    public List<LabelTagItem> _queryLabelFileItem_Tags(Long fileId) {
        // Built once under this DAO's lock; the fileId used at build time only seeds the
        // parameter, which is set again below for each call.
        synchronized (this) {
            if (labelFileItem_TagsQuery == null) {
                QueryBuilder<LabelTagItem> queryBuilder = queryBuilder();
                // Joins LABEL_TMP_ITEM on its TAG_ID against this table's TAG_ID key and filters
                // by FILE_ID. With link rows (fileId 5, tagId 2) and (fileId 5, tagId 3), a call
                // with fileId 5 returns tags 2 and 3.
                queryBuilder.join(LabelTmpItem.class, LabelTmpItemDao.Properties.TagId)
                    .where(LabelTmpItemDao.Properties.FileId.eq(fileId));
                labelFileItem_TagsQuery = queryBuilder.build();
            }
        }
        Query<LabelTagItem> query = labelFileItem_TagsQuery.forCurrentThread();
        // Parameter 0 is the FILE_ID condition; the per-thread copy keeps concurrent callers from
        // overwriting each other's value.
        query.setParameter(0, fileId);
        return query.list();
    }

}
