/*
 * Maps UserInfoItem objects to the USER_INFO_ITEM table: one text column for each profile field
 * plus an integer _id key. Twenty-four Properties fix the column order. bindValues binds ordinal n
 * as parameter n + 1, and readEntity reads it from cursor column offset + n. Adding or reordering
 * a field therefore means changing the Properties list, the CREATE TABLE text, bindValues and
 * readEntity together. The base class uses readKey and readEntity when loading, bindValues when
 * writing and updateKeyAfterInsert after an insert. This DAO keeps no session and defines no
 * relationship queries.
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

import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;

/**
 * DAO for table "USER_INFO_ITEM", in the form greenDAO's generator writes.
 */
public class UserInfoItemDao extends AbstractDao<UserInfoItem, Long> {

    public static final String TABLENAME = "USER_INFO_ITEM";

    /**
     * Properties of entity UserInfoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary key property and maps to _id; every other property is a String
         * stored in a TEXT column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property Firstname = new Property(3, String.class, "firstname", false, "FIRSTNAME");
        public final static Property Lastname = new Property(4, String.class, "lastname", false, "LASTNAME");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Regip = new Property(7, String.class, "regip", false, "REGIP");
        public final static Property Regregion = new Property(8, String.class, "regregion", false, "REGREGION");
        public final static Property Uzone = new Property(9, String.class, "uzone", false, "UZONE");
        /**
         * Regtime is a String, so the registration time is kept as whatever text the entity holds;
         * sorting or comparing REGTIME in SQL compares text, not numbers.
         */
        public final static Property Regtime = new Property(10, String.class, "regtime", false, "REGTIME");
        public final static Property Pic = new Property(11, String.class, "pic", false, "PIC");
        public final static Property Companyid = new Property(12, String.class, "companyid", false, "COMPANYID");
        public final static Property Departmentid = new Property(13, String.class, "departmentid", false, "DEPARTMENTID");
        public final static Property Result = new Property(14, String.class, "result", false, "RESULT");
        public final static Property Language = new Property(15, String.class, "language", false, "LANGUAGE");
        public final static Property Sex = new Property(16, String.class, "sex", false, "SEX");
        public final static Property Status = new Property(17, String.class, "status", false, "STATUS");
        public final static Property Address = new Property(18, String.class, "address", false, "ADDRESS");
        public final static Property City = new Property(19, String.class, "city", false, "CITY");
        public final static Property Country = new Property(20, String.class, "country", false, "COUNTRY");
        public final static Property Postal = new Property(21, String.class, "postal", false, "POSTAL");
        public final static Property Province = new Property(22, String.class, "province", false, "PROVINCE");
        /**
         * Phonenumber has ordinal 23, the last one, so it is bound as parameter 24 and read from
         * offset + 23.
         */
        public final static Property Phonenumber = new Property(23, String.class, "phonenumber", false, "PHONENUMBER");
    }

    public UserInfoItemDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; this DAO stores no reference to it and does not
     * override attachEntity.
     */
    public UserInfoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // None of the TEXT columns carries a NOT NULL or UNIQUE constraint, so any field may be
        // missing and several rows may share a USERID or ACCOUNT. AUTOINCREMENT keeps _id values
        // from being reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"USERID\" TEXT," + //
                "\"ACCOUNT\" TEXT," + //
                "\"FIRSTNAME\" TEXT," + //
                "\"LASTNAME\" TEXT," + //
                "\"NICK_NAME\" TEXT," + //
                "\"EMAIL\" TEXT," + //
                "\"REGIP\" TEXT," + //
                "\"REGREGION\" TEXT," + //
                "\"UZONE\" TEXT," + //
                "\"REGTIME\" TEXT," + //
                "\"PIC\" TEXT," + //
                "\"COMPANYID\" TEXT," + //
                "\"DEPARTMENTID\" TEXT," + //
                "\"RESULT\" TEXT," + //
                "\"LANGUAGE\" TEXT," + //
                "\"SEX\" TEXT," + //
                "\"STATUS\" TEXT," + //
                "\"ADDRESS\" TEXT," + //
                "\"CITY\" TEXT," + //
                "\"COUNTRY\" TEXT," + //
                "\"POSTAL\" TEXT," + //
                "\"PROVINCE\" TEXT," + //
                "\"PHONENUMBER\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Called by DaoMaster.dropAllTables; with ifExists false, dropping a table that is not
        // there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoItem entity) {
        // Wraps the platform statement and reuses the Database-statement version below, so the
        // binding rules live in one method.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoItem entity) {
        // Clearing sets all 24 parameters to NULL first. A field skipped below because it is null
        // is then stored as NULL instead of a value left from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id lets SQLite choose the next _id on insert; a set id writes to that exact row
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(4, firstname);
        }

        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(5, lastname);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }

        // Example of the index rule: Email has ordinal 6, so it is bound as parameter 7 and
        // readEntity reads it from offset + 6.
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }

        String regip = entity.getRegip();
        if (regip != null) {
            stmt.bindString(8, regip);
        }

        String regregion = entity.getRegregion();
        if (regregion != null) {
            stmt.bindString(9, regregion);
        }

        String uzone = entity.getUzone();
        if (uzone != null) {
            stmt.bindString(10, uzone);
        }

        // Written as given; no date parsing or formatting takes place.
        String regtime = entity.getRegtime();
        if (regtime != null) {
            stmt.bindString(11, regtime);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(12, pic);
        }

        String companyid = entity.getCompanyid();
        if (companyid != null) {
            stmt.bindString(13, companyid);
        }

        String departmentid = entity.getDepartmentid();
        if (departmentid != null) {
            stmt.bindString(14, departmentid);
        }

        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(15, result);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(16, language);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(17, sex);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(18, status);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(19, address);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(20, city);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(21, country);
        }

        String postal = entity.getPostal();
        if (postal != null) {
            stmt.bindString(22, postal);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(23, province);
        }

        String phonenumber = entity.getPhonenumber();
        if (phonenumber != null) {
            stmt.bindString(24, phonenumber);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at column offset + 0; a NULL there becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfoItem readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so the field
        // mapping lives in one place.
        UserInfoItem entity = new UserInfoItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoItem entity, int offset) {
        // Every column is null-checked, so a NULL column becomes a null field. With offset 0 the
        // row is read from columns 0 to 23, and a larger offset skips leading columns of a joined
        // cursor.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFirstname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRegip(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRegregion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUzone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRegtime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPic(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCompanyid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDepartmentid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setResult(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLanguage(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSex(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStatus(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAddress(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCity(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCountry(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPostal(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setProvince(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPhonenumber(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserInfoItem entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so the row id from the insert is the new _id; storing it
        // on the entity lets a later update or delete address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfoItem entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoItem entity) {
        // Dereferences entity directly, so entity must not be null; false means no id is set on
        // it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
