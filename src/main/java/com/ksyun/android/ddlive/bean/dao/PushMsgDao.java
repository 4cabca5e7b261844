package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ksyun.android.ddlive.bean.business.PushMsg;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PUSH_MSG".
*/
public class PushMsgDao extends AbstractDao<PushMsg, Long> {

    public static final String TABLENAME = "PUSH_MSG";

    /**
     * Properties of entity PushMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No is the push message number; callers look a message up by it to drop duplicates.
         */
        public final static Property No = new Property(0, Long.class, "No", true, "NO");
        /**
         * The ordinal is the bind index minus 1 and the read offset from the entity's first
         * column.
         */
        public final static Property Type = new Property(1, Integer.class, "Type", false, "TYPE");
    }


    public PushMsgDao(DaoConfig config) {
        super(config);
    }
    
    public PushMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NO is SQLite's rowid, so inserting a null NO assigns one, while a plain insert of an
        // existing NO violates the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MSG\" (" +
                "\"NO\" INTEGER PRIMARY KEY ," + // 0: No
                "\"TYPE\" INTEGER);"); // 1: Type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushMsg entity) {
        // Clears the previous entity's bindings so a null Type binds NULL.
        stmt.clearBindings();
 
        Long No = entity.getNo();
        if (No != null) {
            stmt.bindLong(1, No);
        }
 
        Integer Type = entity.getType();
        if (Type != null) {
            // The Integer is widened to a long for binding and read back with getInt.
            stmt.bindLong(2, Type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PushMsg readEntity(Cursor cursor, int offset) {
        // Arguments go in the constructor's order: No, Type.
        PushMsg entity = new PushMsg(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // No
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // Type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PushMsg entity, int offset) {
        entity.setNo(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(PushMsg entity, long rowId) {
        // The key column is the rowid, so the rowid returned by the insert is the key; an entity
        // inserted with a null key gets the one SQLite assigned.
        entity.setNo(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PushMsg entity) {
        if(entity != null) {
            return entity.getNo();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
