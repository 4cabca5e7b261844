/*
 * Maps UserBlackListInfo beans to the seven columns of USER_BLACK_LIST_INFO for greenDAO's
 * AbstractDao, with OPEN_ID, the first column, as the key. bindValues writes each field at its
 * ordinal plus one, and the two readEntity methods read it back at offset plus ordinal, either
 * creating a bean or refilling one. Every field is boxed and every column nullable, so a null
 * field is left unbound and stored as NULL, and a NULL column comes back as null.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_BLACK_LIST_INFO".
*/
public class UserBlackListInfoDao extends AbstractDao<UserBlackListInfo, Long> {

    /**
     * Must match the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_BLACK_LIST_INFO";

    /**
     * Properties of entity UserBlackListInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * OpenId is the blocked user's open id, the value callers query and delete by.
         */
        public final static Property OpenId = new Property(0, Long.class, "OpenId", true, "OPEN_ID");
        /**
         * Ordinals follow createTable's column order and are the numbers readEntity adds to the
         * cursor offset.
         */
        public final static Property BusinessId = new Property(1, Integer.class, "BusinessId", false, "BUSINESS_ID");
        public final static Property NickName = new Property(2, String.class, "NickName", false, "NICK_NAME");
        public final static Property Sex = new Property(3, Integer.class, "Sex", false, "SEX");
        public final static Property Url = new Property(4, String.class, "Url", false, "URL");
        public final static Property Detail = new Property(5, String.class, "Detail", false, "DETAIL");
        public final static Property Level = new Property(6, Integer.class, "Level", false, "LEVEL");
    }


    public UserBlackListInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserBlackListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // OPEN_ID as INTEGER PRIMARY KEY is the rowid: an insert with a null OpenId gets an id
        // assigned by SQLite, and a plain insert with an id already in the table fails on the key.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BLACK_LIST_INFO\" (" +
                "\"OPEN_ID\" INTEGER PRIMARY KEY ," + // 0: OpenId
                "\"BUSINESS_ID\" INTEGER," + // 1: BusinessId
                "\"NICK_NAME\" TEXT," + // 2: NickName
                "\"SEX\" INTEGER," + // 3: Sex
                "\"URL\" TEXT," + // 4: Url
                "\"DETAIL\" TEXT," + // 5: Detail
                "\"LEVEL\" INTEGER);"); // 6: Level
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BLACK_LIST_INFO\"";
        // With ifExists false, a missing table makes execSQL throw.
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserBlackListInfo entity) {
        // Clears values from an earlier use of the statement, so every field skipped below binds
        // NULL.
        stmt.clearBindings();
 
        Long OpenId = entity.getOpenId();
        if (OpenId != null) {
            // Bind indexes are 1-based, so OpenId, ordinal 0, binds at 1 and Level, ordinal 6, at
            // 7.
            stmt.bindLong(1, OpenId);
        }
 
        Integer BusinessId = entity.getBusinessId();
        if (BusinessId != null) {
            stmt.bindLong(2, BusinessId);
        }
 
        String NickName = entity.getNickName();
        if (NickName != null) {
            stmt.bindString(3, NickName);
        }
 
        Integer Sex = entity.getSex();
        if (Sex != null) {
            stmt.bindLong(4, Sex);
        }
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(5, Url);
        }
 
        String Detail = entity.getDetail();
        if (Detail != null) {
            stmt.bindString(6, Detail);
        }
 
        Integer Level = entity.getLevel();
        if (Level != null) {
            stmt.bindLong(7, Level);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL key is returned as null rather than the 0 getLong
        // would read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserBlackListInfo readEntity(Cursor cursor, int offset) {
        // Constructs the bean with its arguments in column order, turning each NULL column into
        // null.
        UserBlackListInfo entity = new UserBlackListInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // OpenId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // BusinessId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // NickName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Sex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Detail
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // Level
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserBlackListInfo entity, int offset) {
        // Refills an existing bean field by field from the row, the key included.
        entity.setOpenId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBusinessId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDetail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    @Override
    protected Long updateKeyAfterInsert(UserBlackListInfo entity, long rowId) {
        // The key column is the rowid, so the rowid returned by the insert is the key; an entity
        // inserted with a null key gets the one SQLite assigned.
        entity.setOpenId(rowId);
        // The same rowid is returned as the key the base class keeps for this bean.
        return rowId;
    }
    
    @Override
    public Long getKey(UserBlackListInfo entity) {
        if(entity != null) {
            // Null for a null bean or for one that has no OpenId yet.
            return entity.getOpenId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base class treat beans as mutable, as this class does when it writes the
        // key after insert and refills beans in place.
        return true;
    }
    
}
