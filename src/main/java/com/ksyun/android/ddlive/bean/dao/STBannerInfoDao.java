/*
 * Maps STBannerInfo beans to rows of the STBANNER_INFO SQLite table through the hooks greenDAO's
 * AbstractDao calls when it saves, loads or refreshes. createTable lays out thirteen columns in
 * the order given by Properties. bindValues writes a bean's fields into an insert or update
 * statement at ordinal plus one, and the two readEntity methods read them back from a cursor at
 * offset plus ordinal. Every field is boxed and every column nullable, so a field is bound only
 * when set and comes back as null when its column is NULL. The key is BANNER_ID, the ninth column,
 * not the first.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ksyun.android.ddlive.bean.business.STBannerInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "STBANNER_INFO".
 * The key is BannerId. The bean holds it as an Integer but the DAO's key type is Long, because
 * greenDAO keeps every numeric key in a long-keyed identity scope.
*/
public class STBannerInfoDao extends AbstractDao<STBannerInfo, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "STBANNER_INFO";

    /**
     * Properties of entity STBannerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and the number readEntity adds to
         * the cursor offset, so reordering columns here alone would misalign both reads and binds.
         */
        public final static Property BusinessId = new Property(0, String.class, "BusinessId", false, "BUSINESS_ID");
        public final static Property ImageUrl = new Property(1, String.class, "ImageUrl", false, "IMAGE_URL");
        public final static Property LinkUrl = new Property(2, String.class, "LinkUrl", false, "LINK_URL");
        public final static Property Title = new Property(3, String.class, "Title", false, "TITLE");
        public final static Property StartTime = new Property(4, Integer.class, "StartTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, Integer.class, "EndTime", false, "END_TIME");
        public final static Property CreateTime = new Property(6, Integer.class, "CreateTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(7, Integer.class, "UpdateTime", false, "UPDATE_TIME");
        /**
         * BannerId is the primary key although it is not the first column; readKey reads it at
         * its own ordinal.
         */
        public final static Property BannerId = new Property(8, Integer.class, "BannerId", true, "BANNER_ID");
        public final static Property Sort = new Property(9, Integer.class, "Sort", false, "SORT");
        public final static Property Pos = new Property(10, Integer.class, "Pos", false, "POS");
        public final static Property LocalImagePath = new Property(11, String.class, "localImagePath", false, "LOCAL_IMAGE_PATH");
        public final static Property Platform = new Property(12, Integer.class, "Platform", false, "PLATFORM");
    }


    public STBannerInfoDao(DaoConfig config) {
        super(config);
    }
    
    public STBannerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false,
        // SQLite fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BANNER_ID is declared INTEGER PRIMARY KEY, which makes it the table's rowid, so
        // inserting a bean whose BannerId is null lets SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"STBANNER_INFO\" (" +
                "\"BUSINESS_ID\" TEXT," + // 0: BusinessId
                "\"IMAGE_URL\" TEXT," + // 1: ImageUrl
                "\"LINK_URL\" TEXT," + // 2: LinkUrl
                "\"TITLE\" TEXT," + // 3: Title
                "\"START_TIME\" INTEGER," + // 4: StartTime
                "\"END_TIME\" INTEGER," + // 5: EndTime
                "\"CREATE_TIME\" INTEGER," + // 6: CreateTime
                "\"UPDATE_TIME\" INTEGER," + // 7: UpdateTime
                "\"BANNER_ID\" INTEGER PRIMARY KEY ," + // 8: BannerId
                "\"SORT\" INTEGER," + // 9: Sort
                "\"POS\" INTEGER," + // 10: Pos
                "\"LOCAL_IMAGE_PATH\" TEXT," + // 11: localImagePath
                "\"PLATFORM\" INTEGER);"); // 12: Platform
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STBANNER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, STBannerInfo entity) {
        // The statement may be reused for many beans, and a binding stays until cleared, so
        // clearing first makes every field skipped below bind NULL instead of the previous bean's
        // value.
        stmt.clearBindings();
 
        String BusinessId = entity.getBusinessId();
        if (BusinessId != null) {
            // Bind indexes start at 1 while ordinals start at 0, so ordinal n binds at n + 1;
            // BusinessId, ordinal 0, binds at 1.
            stmt.bindString(1, BusinessId);
        }
 
        String ImageUrl = entity.getImageUrl();
        if (ImageUrl != null) {
            stmt.bindString(2, ImageUrl);
        }
 
        String LinkUrl = entity.getLinkUrl();
        if (LinkUrl != null) {
            stmt.bindString(3, LinkUrl);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(4, Title);
        }
 
        Integer StartTime = entity.getStartTime();
        if (StartTime != null) {
            // The Integer is unboxed and widened to long for bindLong; a null skips the bind and
            // leaves the column NULL.
            stmt.bindLong(5, StartTime);
        }
 
        Integer EndTime = entity.getEndTime();
        if (EndTime != null) {
            stmt.bindLong(6, EndTime);
        }
 
        Integer CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindLong(7, CreateTime);
        }
 
        Integer UpdateTime = entity.getUpdateTime();
        if (UpdateTime != null) {
            stmt.bindLong(8, UpdateTime);
        }
 
        Integer BannerId = entity.getBannerId();
        if (BannerId != null) {
            // BannerId, ordinal 8, binds at 9; left NULL on insert, the rowid key is chosen by
            // SQLite.
            stmt.bindLong(9, BannerId);
        }
 
        Integer Sort = entity.getSort();
        if (Sort != null) {
            stmt.bindLong(10, Sort);
        }
 
        Integer Pos = entity.getPos();
        if (Pos != null) {
            stmt.bindLong(11, Pos);
        }
 
        String localImagePath = entity.getLocalImagePath();
        if (localImagePath != null) {
            stmt.bindString(12, localImagePath);
        }
 
        Integer Platform = entity.getPlatform();
        if (Platform != null) {
            stmt.bindLong(13, Platform);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, so the key sits at offset
        // + 8; with offset 0 that is column 8, BANNER_ID. A NULL key gives null rather than the 0
        // getLong would read.
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }    

    @Override
    public STBannerInfo readEntity(Cursor cursor, int offset) {
        // Builds a new bean through its constructor, whose arguments follow the column order; each
        // isNull check keeps a NULL as null, since getInt on a NULL column would read 0.
        STBannerInfo entity = new STBannerInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // BusinessId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ImageUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // LinkUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Title
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // StartTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // EndTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // CreateTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // UpdateTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // BannerId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // Sort
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // Pos
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // localImagePath
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // Platform
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, STBannerInfo entity, int offset) {
        // Overwrites every field of an existing bean from the current row, in the same column
        // order as the constructor call above.
        entity.setBusinessId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImageUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLinkUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBannerId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSort(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPos(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLocalImagePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPlatform(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    @Override
    protected Long updateKeyAfterInsert(STBannerInfo entity, long rowId) {
        // BANNER_ID is the rowid, so the rowid returned by the insert is the banner id; it
        // fits an int because banner ids are ints.
        entity.setBannerId((int) rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(STBannerInfo entity) {
        // A null bean or a bean without a BannerId gives null; otherwise the Integer is widened,
        // so 42 becomes 42L.
        if(entity != null) {
            Integer BannerId = entity.getBannerId();
            return BannerId != null ? BannerId.longValue() : null;
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // True declares that beans can be changed through their setters, as updateKeyAfterInsert
        // and the in-place readEntity do.
        return true;
    }
    
}
