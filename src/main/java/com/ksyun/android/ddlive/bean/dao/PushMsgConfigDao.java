/*
 * Maps PushMsgConfig objects to the two-column PUSH_MSG_CONFIG table, storing the OpenId key and
 * the isRemind flag. Both columns are nullable, so each bind and read checks for null, and the
 * flag is stored as the integer 1 or 0. Unlike GiftItem, the key is boxed, so an entity inserted
 * with a null OpenId gets a key chosen by SQLite, which updateKeyAfterInsert then writes back to
 * it.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ksyun.android.ddlive.bean.business.PushMsgConfig;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PUSH_MSG_CONFIG".
*/
public class PushMsgConfigDao extends AbstractDao<PushMsgConfig, Long> {

    public static final String TABLENAME = "PUSH_MSG_CONFIG";

    /**
     * Properties of entity PushMsgConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property OpenId = new Property(0, Long.class, "OpenId", true, "OPEN_ID");
        public final static Property IsRemind = new Property(1, Boolean.class, "isRemind", false, "IS_REMIND");
    }


    public PushMsgConfigDao(DaoConfig config) {
        super(config);
    }
    
    public PushMsgConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // OPEN_ID is INTEGER PRIMARY KEY without NOT NULL, so it aliases the rowid and a NULL
        // inserted into it is replaced by a new rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MSG_CONFIG\" (" +
                "\"OPEN_ID\" INTEGER PRIMARY KEY ," + // 0: OpenId
                "\"IS_REMIND\" INTEGER);"); // 1: isRemind
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MSG_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushMsgConfig entity) {
        // Clearing is required because either parameter may be skipped below and must not keep a
        // previous entity's value.
        stmt.clearBindings();
 
        Long OpenId = entity.getOpenId();
        // Leaving OpenId unbound makes SQLite assign the key during insert.
        if (OpenId != null) {
            stmt.bindLong(1, OpenId);
        }
 
        Boolean isRemind = entity.getIsRemind();
        if (isRemind != null) {
            // true is stored as 1 and false as 0; a null flag stays SQL NULL.
            stmt.bindLong(2, isRemind ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The null check mirrors the nullable key column, so a row read without a key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PushMsgConfig readEntity(Cursor cursor, int offset) {
        // Any non-zero stored value reads back as true, for example 1 gives true and 0 gives
        // false, while NULL stays null.
        PushMsgConfig entity = new PushMsgConfig(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // OpenId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // isRemind
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PushMsgConfig entity, int offset) {
        entity.setOpenId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsRemind(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(PushMsgConfig entity, long rowId) {
        // For an entity inserted with a null OpenId, this is the point where it receives its
        // generated key.
        entity.setOpenId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PushMsgConfig entity) {
        if(entity != null) {
            return entity.getOpenId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
