/*
 * Maps LabelTmpItem objects to LABEL_TMP_ITEM, a link table whose rows pair a FILE_ID with a
 * TAG_ID. LabelFileItemDao and LabelTagItemDao join on it to turn a tag into its files and a file
 * into its tags. Unlike those two DAOs, this one keeps no session field and does not override
 * attachEntity, so it does not hand its entities a session itself.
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

import cn.norvavio.pdf.share.database.items.labelItems.LabelTmpItem;

/**
 * DAO for table "LABEL_TMP_ITEM", in the form greenDAO's generator writes.
 */
public class LabelTmpItemDao extends AbstractDao<LabelTmpItem, Long> {

    public static final String TABLENAME = "LABEL_TMP_ITEM";

    /**
     * Properties of entity LabelTmpItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, unlike the FILE_ID and TAG_ID keys of the other label
         * tables; it is bound first and read at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileId = new Property(1, Long.class, "fileId", false, "FILE_ID");
        public final static Property TagId = new Property(2, Long.class, "tagId", false, "TAG_ID");
    }

    public LabelTmpItemDao(DaoConfig config) {
        super(config);
    }

    public LabelTmpItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FILE_ID and TAG_ID have no NOT NULL, UNIQUE or foreign key constraint. The same pair can
        // therefore be stored twice, and the join queries then return that file or tag once per
        // copy. Deleting a file or tag row also leaves its link rows in place at the database
        // level.
        db.execSQL("CREATE TABLE " + constraint + "\"LABEL_TMP_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"FILE_ID\" INTEGER," + //
                "\"TAG_ID\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABEL_TMP_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelTmpItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelTmpItem entity) {
        // After clearing, a null FILE_ID or TAG_ID is written as NULL; such a row matches no join,
        // since NULL never equals a key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindLong(2, fileId);
        }

        Long tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindLong(3, tagId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LabelTmpItem readEntity(Cursor cursor, int offset) {
        LabelTmpItem entity = new LabelTmpItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LabelTmpItem entity, int offset) {
        // All three columns are nullable, so each read is null-checked.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTagId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(LabelTmpItem entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so the returned row id is the new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LabelTmpItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LabelTmpItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
