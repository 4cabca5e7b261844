/*
 * Maps RemindMsg objects to rows of the REMIND_MSG SQLite table for greenDAO's AbstractDao, which
 * calls these methods when it inserts, loads, refreshes and keys entities. Nine columns keep one
 * order everywhere: no, time, remind_type, alert, remind_json, content, url, is_new, has_read.
 * That order fixes the Properties ordinals 0 to 8, the bind indexes 1 to 9 and the cursor offsets
 * offset to offset+8, so a change to one list must be made in all three. Every field is boxed, so
 * null passes through as SQL NULL both ways, the two Boolean flags included.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ksyun.android.ddlive.bean.business.RemindMsg;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REMIND_MSG".
*/
public class RemindMsgDao extends AbstractDao<RemindMsg, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "REMIND_MSG";

    /**
     * Properties of entity RemindMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * no is the message number that callers pass to query a single message.
         */
        public final static Property No = new Property(0, Long.class, "no", true, "NO");
        /**
         * The last argument is the column name that query conditions built from these constants
         * put into the SQL; the third is the entity's property name.
         */
        public final static Property Time = new Property(1, Integer.class, "time", false, "TIME");
        public final static Property Remind_type = new Property(2, Integer.class, "remind_type", false, "REMIND_TYPE");
        public final static Property Alert = new Property(3, String.class, "alert", false, "ALERT");
        public final static Property Remind_json = new Property(4, String.class, "remind_json", false, "REMIND_JSON");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        /**
         * The Boolean flags are stored as INTEGER 1 or 0, or NULL when unset.
         */
        public final static Property Is_new = new Property(7, Boolean.class, "is_new", false, "IS_NEW");
        public final static Property Has_read = new Property(8, Boolean.class, "has_read", false, "HAS_READ");
    }


    public RemindMsgDao(DaoConfig config) {
        super(config);
    }
    
    public RemindMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, an existing table is kept as it is, even if its columns differ from
        // these.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NO INTEGER PRIMARY KEY makes NO an alias of SQLite's rowid, so the row id an insert
        // returns is the key; the flags are plain INTEGER columns holding 1, 0 or NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"REMIND_MSG\" (" +
                "\"NO\" INTEGER PRIMARY KEY ," + // 0: no
                "\"TIME\" INTEGER," + // 1: time
                "\"REMIND_TYPE\" INTEGER," + // 2: remind_type
                "\"ALERT\" TEXT," + // 3: alert
                "\"REMIND_JSON\" TEXT," + // 4: remind_json
                "\"CONTENT\" TEXT," + // 5: content
                "\"URL\" TEXT," + // 6: url
                "\"IS_NEW\" INTEGER," + // 7: is_new
                "\"HAS_READ\" INTEGER);"); // 8: has_read
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes every stored reminder; without ifExists, a missing table makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMIND_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RemindMsg entity) {
        // The statement is reused between entities, so without clearing, a null field would keep
        // the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        Long no = entity.getNo();
        if (no != null) {
            // A null no leaves parameter 1 NULL, so SQLite assigns the next rowid as the key.
            stmt.bindLong(1, no);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
 
        Integer remind_type = entity.getRemind_type();
        if (remind_type != null) {
            stmt.bindLong(3, remind_type);
        }
 
        String alert = entity.getAlert();
        if (alert != null) {
            // An empty string is bound as an empty string; only null becomes NULL, so the two stay
            // distinct on reading.
            stmt.bindString(4, alert);
        }
 
        String remind_json = entity.getRemind_json();
        if (remind_json != null) {
            stmt.bindString(5, remind_json);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        Boolean is_new = entity.getIs_new();
        if (is_new != null) {
            // true is bound as 1 and false as 0; for example, is_new true and has_read false store
            // 1 and 0.
            stmt.bindLong(8, is_new ? 1L: 0L);
        }
 
        Boolean has_read = entity.getHas_read();
        if (has_read != null) {
            stmt.bindLong(9, has_read ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; column k is at offset + k.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RemindMsg readEntity(Cursor cursor, int offset) {
        // The nine values reach the constructor by position, so their order must follow the
        // constructor's parameter list. A flag reads true for any nonzero stored value, so 1 gives
        // true, 0 false and NULL null.
        RemindMsg entity = new RemindMsg(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // no
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // remind_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // alert
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remind_json
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // is_new
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // has_read
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RemindMsg entity, int offset) {
        // Every field of the existing entity is overwritten, null where the column is NULL, so no
        // earlier value survives a refresh.
        entity.setNo(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRemind_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAlert(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemind_json(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_new(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setHas_read(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(RemindMsg entity, long rowId) {
        // The key column is the rowid, so the rowid returned by the insert is the key; an entity
        // inserted with a null key gets the one SQLite assigned.
        entity.setNo(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RemindMsg entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getNo();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // True lets greenDAO update and refresh these rows by their key.
        return true;
    }
    
}
