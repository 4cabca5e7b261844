/*
 * Maps ChatRoomRuleMsg objects to rows of the CHAT_ROOM_RULE_MSG SQLite table for greenDAO's
 * AbstractDao, which calls these methods when it inserts, loads and keys entities. Column
 * positions are fixed in one order, No, Time, Type, Content, Href: the Properties ordinals 0 to 4,
 * the bind indexes 1 to 5 (SQLite binds start at 1) and the cursor offsets offset to offset+4.
 * Adding or reordering a column means changing all three together. A null field is written as SQL
 * NULL and read back as null, never as 0 or an empty string.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_ROOM_RULE_MSG".
*/
public class ChatRoomRuleMsgDao extends AbstractDao<ChatRoomRuleMsg, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_ROOM_RULE_MSG";

    /**
     * Properties of entity ChatRoomRuleMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No is the local running number the syncing code gives each rule.
         */
        public final static Property No = new Property(0, Long.class, "No", true, "NO");
        /**
         * The fourth argument false marks a non-key column; only No passes true, and each ordinal
         * must equal the offset readEntity uses for that column.
         */
        public final static Property Time = new Property(1, Integer.class, "Time", false, "TIME");
        public final static Property Type = new Property(2, Integer.class, "Type", false, "TYPE");
        public final static Property Content = new Property(3, String.class, "Content", false, "CONTENT");
        public final static Property Href = new Property(4, String.class, "Href", false, "HREF");
    }


    public ChatRoomRuleMsgDao(DaoConfig config) {
        super(config);
    }
    
    public ChatRoomRuleMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, an existing table is kept as it is, even if its columns differ from
        // these.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NO INTEGER PRIMARY KEY makes NO an alias of SQLite's rowid, which lets
        // updateKeyAfterInsert treat the row id returned by the insert as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_ROOM_RULE_MSG\" (" +
                "\"NO\" INTEGER PRIMARY KEY ," + // 0: No
                "\"TIME\" INTEGER," + // 1: Time
                "\"TYPE\" INTEGER," + // 2: Type
                "\"CONTENT\" TEXT," + // 3: Content
                "\"HREF\" TEXT);"); // 4: Href
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes every stored rule; without ifExists, a missing table makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_ROOM_RULE_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatRoomRuleMsg entity) {
        // The statement is reused between entities, so without clearing, a field that is null now
        // would keep the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        Long No = entity.getNo();
        if (No != null) {
            // A null No leaves parameter 1 NULL, so SQLite assigns the next rowid.
            stmt.bindLong(1, No);
        }
 
        Integer Time = entity.getTime();
        if (Time != null) {
            stmt.bindLong(2, Time);
        }
 
        Integer Type = entity.getType();
        if (Type != null) {
            stmt.bindLong(3, Type);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(4, Content);
        }
 
        String Href = entity.getHref();
        if (Href != null) {
            stmt.bindString(5, Href);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; column k of the table is
        // at offset + k.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatRoomRuleMsg readEntity(Cursor cursor, int offset) {
        // Values reach the constructor by position; for example, a row (5, 120, 7, "text", NULL)
        // gives No 5, Time 120, Type 7, Content "text" and a null Href.
        ChatRoomRuleMsg entity = new ChatRoomRuleMsg(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // No
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // Time
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // Type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // Href
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatRoomRuleMsg entity, int offset) {
        // Every field of the existing entity is overwritten, null where the column is NULL, so no
        // earlier value survives a refresh.
        entity.setNo(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ChatRoomRuleMsg entity, long rowId) {
        // The key column is the rowid, so the rowid returned by the insert is the key; an entity
        // inserted with a null key gets the one SQLite assigned.
        entity.setNo(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatRoomRuleMsg entity) {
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
