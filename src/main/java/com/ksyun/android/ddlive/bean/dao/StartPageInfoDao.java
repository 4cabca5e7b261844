/*
 * Maps StartPageInfo beans to rows of the START_PAGE_INFO table for greenDAO's AbstractDao.
 * createTable defines twelve columns in the order of Properties, bindValues writes a bean into a
 * statement, and the two readEntity methods build a new bean or refill an existing one from a
 * cursor row. The key and every numeric field are primitives stored in NOT NULL columns, so they
 * are always bound and read without null checks, while the four text fields may be NULL. The key
 * is ID, the first column.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ksyun.android.ddlive.bean.business.StartPageInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "START_PAGE_INFO".
*/
public class StartPageInfoDao extends AbstractDao<StartPageInfo, Long> {

    /**
     * Must match the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "START_PAGE_INFO";

    /**
     * Properties of entity StartPageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the server's start page id, a primitive long, so the key column is NOT NULL.
         */
        public final static Property Id = new Property(0, long.class, "Id", true, "ID");
        /**
         * Ordinals follow createTable's column order; readEntity reads column offset + ordinal and
         * bindValues binds at ordinal + 1.
         */
        public final static Property ActivityName = new Property(1, String.class, "ActivityName", false, "ACTIVITY_NAME");
        public final static Property Platform = new Property(2, int.class, "Platform", false, "PLATFORM");
        public final static Property StartTime = new Property(3, long.class, "StartTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, long.class, "EndTime", false, "END_TIME");
        public final static Property StayTime = new Property(5, int.class, "StayTime", false, "STAY_TIME");
        public final static Property ImageUrl = new Property(6, String.class, "ImageUrl", false, "IMAGE_URL");
        public final static Property LinkUrl = new Property(7, String.class, "LinkUrl", false, "LINK_URL");
        public final static Property CreateTime = new Property(8, long.class, "CreateTime", false, "CREATE_TIME");
        public final static Property PageType = new Property(9, int.class, "PageType", false, "PAGE_TYPE");
        public final static Property Status = new Property(10, int.class, "Status", false, "STATUS");
        public final static Property LocalImagePath = new Property(11, String.class, "localImagePath", false, "LOCAL_IMAGE_PATH");
    }


    public StartPageInfoDao(DaoConfig config) {
        super(config);
    }
    
    public StartPageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID as INTEGER PRIMARY KEY is the rowid; the NOT NULL columns are exactly those backed by
        // primitive fields, which can never hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"START_PAGE_INFO\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: Id
                "\"ACTIVITY_NAME\" TEXT," + // 1: ActivityName
                "\"PLATFORM\" INTEGER NOT NULL ," + // 2: Platform
                "\"START_TIME\" INTEGER NOT NULL ," + // 3: StartTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 4: EndTime
                "\"STAY_TIME\" INTEGER NOT NULL ," + // 5: StayTime
                "\"IMAGE_URL\" TEXT," + // 6: ImageUrl
                "\"LINK_URL\" TEXT," + // 7: LinkUrl
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: CreateTime
                "\"PAGE_TYPE\" INTEGER NOT NULL ," + // 9: PageType
                "\"STATUS\" INTEGER NOT NULL ," + // 10: Status
                "\"LOCAL_IMAGE_PATH\" TEXT);"); // 11: localImagePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"START_PAGE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StartPageInfo entity) {
        // Clears values left from an earlier use of the statement, so a null text field below
        // binds NULL.
        stmt.clearBindings();
        // The id is a primitive and always bound, so every insert supplies its own key: 0 is
        // stored as 0 rather than replaced by SQLite, and an id already in the table makes a plain
        // insert fail on the key.
        stmt.bindLong(1, entity.getId());
 
        String ActivityName = entity.getActivityName();
        if (ActivityName != null) {
            stmt.bindString(2, ActivityName);
        }
        // int fields are widened to long for bindLong and bound even when 0, since a primitive has
        // no unset state.
        stmt.bindLong(3, entity.getPlatform());
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getStayTime());
 
        String ImageUrl = entity.getImageUrl();
        if (ImageUrl != null) {
            stmt.bindString(7, ImageUrl);
        }
 
        String LinkUrl = entity.getLinkUrl();
        if (LinkUrl != null) {
            stmt.bindString(8, LinkUrl);
        }
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getPageType());
        stmt.bindLong(11, entity.getStatus());
 
        String localImagePath = entity.getLocalImagePath();
        if (localImagePath != null) {
            stmt.bindString(12, localImagePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check: the column is NOT NULL, so the Long returned here is never null.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public StartPageInfo readEntity(Cursor cursor, int offset) {
        // Rebuilds a bean through its constructor in column order; only the four text columns are
        // checked for NULL.
        StartPageInfo entity = new StartPageInfo(
            cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ActivityName
            cursor.getInt(offset + 2), // Platform
            cursor.getLong(offset + 3), // StartTime
            cursor.getLong(offset + 4), // EndTime
            cursor.getInt(offset + 5), // StayTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ImageUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // LinkUrl
            cursor.getLong(offset + 8), // CreateTime
            cursor.getInt(offset + 9), // PageType
            cursor.getInt(offset + 10), // Status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // localImagePath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StartPageInfo entity, int offset) {
        // Overwrites every field of an existing bean from the row, its id included.
        entity.setId(cursor.getLong(offset + 0));
        entity.setActivityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlatform(cursor.getInt(offset + 2));
        entity.setStartTime(cursor.getLong(offset + 3));
        entity.setEndTime(cursor.getLong(offset + 4));
        entity.setStayTime(cursor.getInt(offset + 5));
        entity.setImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLinkUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setPageType(cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setLocalImagePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /**
     * Since bindValues always binds the id and it becomes the rowid, rowId here equals the id the
     * bean already held, and setting it again changes nothing.
     */
    @Override
    protected Long updateKeyAfterInsert(StartPageInfo entity, long rowId) {
        // The key column is the rowid, so the rowid returned by the insert is the entity's Id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StartPageInfo entity) {
        if(entity != null) {
            // Autoboxes the primitive id, so any non-null bean yields a key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // True declares beans mutable through their setters, as the in-place readEntity and
        // updateKeyAfterInsert need.
        return true;
    }
    
}
