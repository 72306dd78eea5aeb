/*
 * Maps AccountCloudItem entities to rows of the ACCOUNT_CLOUD_ITEM table for greenDAO: the static
 * methods create and drop the table, bindValues writes an entity's fields into an insert or update
 * statement, and readEntity fills one from a cursor row. The four columns keep one order
 * everywhere: a Property's ordinal is its bind index minus one and its cursor position past the
 * offset, so adding or moving a column means changing Properties, createTable, bindValues and
 * readEntity together. The _id key is filled in by SQLite on insert and copied back into the
 * entity.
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

import cn.norvavio.pdf.share.database.items.account.AccountCloudItem;

/**
 * DAO for table "ACCOUNT_CLOUD_ITEM", in the form greenDAO's generator writes.
 */
public class AccountCloudItemDao extends AbstractDao<AccountCloudItem, Long> {

    public static final String TABLENAME = "ACCOUNT_CLOUD_ITEM";

    /**
     * Properties of entity AccountCloudItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments: ordinal, Java type, entity field name, whether it is the primary
         * key, and the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property CloudJson = new Property(2, String.class, "cloudJson", false, "CLOUD_JSON");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }

    public AccountCloudItemDao(DaoConfig config) {
        super(config);
    }

    public AccountCloudItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, so calling it
        // twice does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_CLOUD_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"ACCOUNT\" TEXT," + //
                "\"CLOUD_JSON\" TEXT," + //
                "\"TYPE\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_CLOUD_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountCloudItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountCloudItem entity) {
        // The statement is reused across entities, so old bindings are cleared; a null field is
        // then left unbound and stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String cloudJson = entity.getCloudJson();
        if (cloudJson != null) {
            stmt.bindString(3, cloudJson);
        }
        // Type is an int column declared NOT NULL, so it is always bound; 0 is stored as 0, not
        // NULL.
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AccountCloudItem readEntity(Cursor cursor, int offset) {
        AccountCloudItem entity = new AccountCloudItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AccountCloudItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCloudJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // TYPE is read without a null check because the column cannot hold NULL.
        entity.setType(cursor.getInt(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(AccountCloudItem entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AccountCloudItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccountCloudItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
