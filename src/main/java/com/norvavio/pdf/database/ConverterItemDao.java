/*
 * Maps ConverterItem entities to the fifteen-column CONVERTER_ITEM table for greenDAO: createTable
 * and dropTable manage the schema, bindValues writes an entity into an insert or update statement,
 * and readEntity rebuilds one from a cursor row. Each column's position must agree in four places,
 * the Property ordinal, the CREATE TABLE order, the bind index (ordinal plus one) and the cursor
 * position (offset plus ordinal), so a change to one requires the same change to the others.
 * Object-typed fields may be NULL in the table; primitive ones are declared NOT NULL and always
 * written.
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

import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

/**
 * DAO for table "CONVERTER_ITEM", in the form greenDAO's generator writes.
 */
public class ConverterItemDao extends AbstractDao<ConverterItem, Long> {

    public static final String TABLENAME = "CONVERTER_ITEM";

    /**
     * Properties of entity ConverterItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SrcFilePath = new Property(1, String.class, "srcFilePath", false, "SRC_FILE_PATH");
        public final static Property TargetFilePath = new Property(2, String.class, "targetFilePath", false, "TARGET_FILE_PATH");
        public final static Property Method = new Property(3, String.class, "method", false, "METHOD");
        /**
         * State is an Integer, not an int, so an entity without a state round-trips as NULL rather
         * than 0.
         */
        public final static Property State = new Property(4, Integer.class, "state", false, "STATE");
        public final static Property TaskId = new Property(5, String.class, "taskId", false, "TASK_ID");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * The two booleans are stored as INTEGER 0 or 1, since SQLite has no boolean type.
         */
        public final static Property IsCloud = new Property(7, boolean.class, "isCloud", false, "IS_CLOUD");
        public final static Property IsScannerDoc = new Property(8, boolean.class, "isScannerDoc", false, "IS_SCANNER_DOC");
        public final static Property PageFrom = new Property(9, int.class, "pageFrom", false, "PAGE_FROM");
        public final static Property PageTo = new Property(10, int.class, "pageTo", false, "PAGE_TO");
        public final static Property Password = new Property(11, String.class, "password", false, "PASSWORD");
        public final static Property Refer = new Property(12, String.class, "refer", false, "REFER");
        public final static Property ReferDetail = new Property(13, String.class, "referDetail", false, "REFER_DETAIL");
        public final static Property NewFileName = new Property(14, String.class, "newFileName", false, "NEW_FILE_NAME");
    }

    public ConverterItemDao(DaoConfig config) {
        super(config);
    }

    public ConverterItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An IF NOT EXISTS clause lets the call succeed when the table is already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERTER_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"SRC_FILE_PATH\" TEXT," + //
                "\"TARGET_FILE_PATH\" TEXT," + //
                "\"METHOD\" TEXT," + //
                "\"STATE\" INTEGER," + //
                "\"TASK_ID\" TEXT," + //
                "\"UPDATE_TIME\" INTEGER NOT NULL," + //
                "\"IS_CLOUD\" INTEGER NOT NULL," + //
                "\"IS_SCANNER_DOC\" INTEGER NOT NULL," + //
                "\"PAGE_FROM\" INTEGER NOT NULL," + //
                "\"PAGE_TO\" INTEGER NOT NULL," + //
                "\"PASSWORD\" TEXT," + //
                "\"REFER\" TEXT," + //
                "\"REFER_DETAIL\" TEXT," + //
                "\"NEW_FILE_NAME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets the drop succeed when there is no table; without it a missing table makes
        // execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERTER_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConverterItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConverterItem entity) {
        // Clearing first matters because the statement is reused: a null field skipped below would
        // otherwise keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String srcFilePath = entity.getSrcFilePath();
        if (srcFilePath != null) {
            stmt.bindString(2, srcFilePath);
        }

        String targetFilePath = entity.getTargetFilePath();
        if (targetFilePath != null) {
            stmt.bindString(3, targetFilePath);
        }

        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(4, method);
        }

        // A null state is left unbound and stored as NULL; a set state is widened to long for
        // binding.
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(5, state);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(6, taskId);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns;
        // UPDATE_TIME, ordinal 6, goes to index 7.
        stmt.bindLong(7, entity.getUpdateTime());
        // true binds 1 and false binds 0.
        stmt.bindLong(8, entity.getIsCloud() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsScannerDoc() ? 1L : 0L);
        stmt.bindLong(10, entity.getPageFrom());
        stmt.bindLong(11, entity.getPageTo());

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(12, password);
        }

        String refer = entity.getRefer();
        if (refer != null) {
            stmt.bindString(13, refer);
        }

        String referDetail = entity.getReferDetail();
        if (referDetail != null) {
            stmt.bindString(14, referDetail);
        }

        String newFileName = entity.getNewFileName();
        if (newFileName != null) {
            stmt.bindString(15, newFileName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the row's offset; a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ConverterItem readEntity(Cursor cursor, int offset) {
        // The two-argument form creates a new entity and delegates filling it to the
        // three-argument form.
        ConverterItem entity = new ConverterItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConverterItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSrcFilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMethod(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // STATE is checked for NULL so an unset state stays null instead of reading as 0.
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTaskId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        // Any nonzero stored value reads back as true, so 1 from bindValues gives true and 0 gives
        // false.
        entity.setIsCloud(cursor.getShort(offset + 7) != 0);
        entity.setIsScannerDoc(cursor.getShort(offset + 8) != 0);
        entity.setPageFrom(cursor.getInt(offset + 9));
        // PAGE_TO has ordinal 10, so it is bound at index 11 and read at offset + 10.
        entity.setPageTo(cursor.getInt(offset + 10));
        entity.setPassword(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRefer(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReferDetail(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNewFileName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    @Override
    protected final Long updateKeyAfterInsert(ConverterItem entity, long rowId) {
        // Stores SQLite's row id as the entity's key, so the entity can be updated or deleted
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConverterItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConverterItem entity) {
        // hasKey is false until an id is set, for instance by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity type.
        return true;
    }

}
