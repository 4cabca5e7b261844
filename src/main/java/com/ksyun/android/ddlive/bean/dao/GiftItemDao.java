/*
 * Maps GiftItem objects to rows of the GIFT_ITEM table. Properties numbers the seventeen columns.
 * createTable declares them in the same order, bindValues fills statement parameters 1 to 17 from
 * the entity, and both readEntity methods read cursor columns offset+0 to offset+16 back. These
 * positions must line up in all four places, so a column added or moved has to be changed in each.
 * GIFT_ID is the primary key and an alias of the SQLite rowid.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ksyun.android.ddlive.bean.business.GiftItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GIFT_ITEM".
*/
public class GiftItemDao extends AbstractDao<GiftItem, Long> {

    public static final String TABLENAME = "GIFT_ITEM";

    /**
     * Properties of entity GiftItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. The
         * ordinal equals the cursor offset and is one less than the bind index; for example,
         * GiftName has ordinal 1, bind index 2 and cursor column offset+1.
         */
        public final static Property GiftId = new Property(0, long.class, "GiftId", true, "GIFT_ID");
        public final static Property GiftName = new Property(1, String.class, "GiftName", false, "GIFT_NAME");
        public final static Property GiftUrl = new Property(2, String.class, "GiftUrl", false, "GIFT_URL");
        public final static Property IsContinueSend = new Property(3, int.class, "IsContinueSend", false, "IS_CONTINUE_SEND");
        public final static Property GiftAnimationType = new Property(4, int.class, "GiftAnimationType", false, "GIFT_ANIMATION_TYPE");
        public final static Property ExpValue = new Property(5, int.class, "ExpValue", false, "EXP_VALUE");
        public final static Property Version = new Property(6, int.class, "Version", false, "VERSION");
        public final static Property GiftAnimationUrl = new Property(7, String.class, "GiftAnimationUrl", false, "GIFT_ANIMATION_URL");
        /**
         * Boxed types such as Integer mark columns that may hold NULL, matching the columns
         * without NOT NULL in createTable; primitive types mark NOT NULL columns.
         */
        public final static Property GiftAnimationTime = new Property(8, Integer.class, "GiftAnimationTime", false, "GIFT_ANIMATION_TIME");
        public final static Property GiftFictitiousPrice = new Property(9, int.class, "GiftFictitiousPrice", false, "GIFT_FICTITIOUS_PRICE");
        public final static Property SortIndex = new Property(10, Integer.class, "SortIndex", false, "SORT_INDEX");
        public final static Property LocalUri = new Property(11, String.class, "LocalUri", false, "LOCAL_URI");
        public final static Property LocalSetUri = new Property(12, String.class, "LocalSetUri", false, "LOCAL_SET_URI");
        public final static Property GiftUnit = new Property(13, String.class, "GiftUnit", false, "GIFT_UNIT");
        public final static Property GiftGifUrl = new Property(14, String.class, "GiftGifUrl", false, "GIFT_GIF_URL");
        public final static Property GiftType = new Property(15, int.class, "GiftType", false, "GIFT_TYPE");
        public final static Property GiftIsSend = new Property(16, int.class, "GiftIsSend", false, "GIFT_IS_SEND");
    }


    public GiftItemDao(DaoConfig config) {
        super(config);
    }
    
    public GiftItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When true, an existing GIFT_ITEM table is kept as it is rather than causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GIFT_ITEM\" (" +
                "\"GIFT_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: GiftId
                "\"GIFT_NAME\" TEXT NOT NULL ," + // 1: GiftName
                "\"GIFT_URL\" TEXT NOT NULL ," + // 2: GiftUrl
                "\"IS_CONTINUE_SEND\" INTEGER NOT NULL ," + // 3: IsContinueSend
                "\"GIFT_ANIMATION_TYPE\" INTEGER NOT NULL ," + // 4: GiftAnimationType
                "\"EXP_VALUE\" INTEGER NOT NULL ," + // 5: ExpValue
                "\"VERSION\" INTEGER NOT NULL ," + // 6: Version
                "\"GIFT_ANIMATION_URL\" TEXT," + // 7: GiftAnimationUrl
                "\"GIFT_ANIMATION_TIME\" INTEGER," + // 8: GiftAnimationTime
                "\"GIFT_FICTITIOUS_PRICE\" INTEGER NOT NULL ," + // 9: GiftFictitiousPrice
                "\"SORT_INDEX\" INTEGER," + // 10: SortIndex
                "\"LOCAL_URI\" TEXT," + // 11: LocalUri
                "\"LOCAL_SET_URI\" TEXT," + // 12: LocalSetUri
                "\"GIFT_UNIT\" TEXT," + // 13: GiftUnit
                "\"GIFT_GIF_URL\" TEXT," + // 14: GiftGifUrl
                "\"GIFT_TYPE\" INTEGER NOT NULL ," + // 15: GiftType
                "\"GIFT_IS_SEND\" INTEGER NOT NULL );"); // 16: GiftIsSend
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIFT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GiftItem entity) {
        // The compiled statement is reused across entities, so clearing first makes skipped
        // nullable parameters bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // The key is declared long in Properties and is always bound, so inserts store the
        // entity's own GiftId rather than letting SQLite choose one.
        stmt.bindLong(1, entity.getGiftId());
        // Android's bindString throws on null, so GiftName and GiftUrl must be set before insert
        // or update, which matches their NOT NULL columns.
        stmt.bindString(2, entity.getGiftName());
        stmt.bindString(3, entity.getGiftUrl());
        stmt.bindLong(4, entity.getIsContinueSend());
        stmt.bindLong(5, entity.getGiftAnimationType());
        stmt.bindLong(6, entity.getExpValue());
        stmt.bindLong(7, entity.getVersion());
 
        String GiftAnimationUrl = entity.getGiftAnimationUrl();
        // A null value is left unbound, which after clearBindings stores SQL NULL in that column.
        if (GiftAnimationUrl != null) {
            stmt.bindString(8, GiftAnimationUrl);
        }
 
        Integer GiftAnimationTime = entity.getGiftAnimationTime();
        if (GiftAnimationTime != null) {
            stmt.bindLong(9, GiftAnimationTime);
        }
        // The index jumps to 10 because the optional values above it took indexes 8 and 9, whether
        // or not they were bound.
        stmt.bindLong(10, entity.getGiftFictitiousPrice());
 
        Integer SortIndex = entity.getSortIndex();
        if (SortIndex != null) {
            stmt.bindLong(11, SortIndex);
        }
 
        String LocalUri = entity.getLocalUri();
        if (LocalUri != null) {
            stmt.bindString(12, LocalUri);
        }
 
        String LocalSetUri = entity.getLocalSetUri();
        if (LocalSetUri != null) {
            stmt.bindString(13, LocalSetUri);
        }
 
        String GiftUnit = entity.getGiftUnit();
        if (GiftUnit != null) {
            stmt.bindString(14, GiftUnit);
        }
 
        String GiftGifUrl = entity.getGiftGifUrl();
        if (GiftGifUrl != null) {
            stmt.bindString(15, GiftGifUrl);
        }
        // The last two columns are NOT NULL, so they are bound without a null check.
        stmt.bindLong(16, entity.getGiftType());
        stmt.bindLong(17, entity.getGiftIsSend());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because GIFT_ID is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public GiftItem readEntity(Cursor cursor, int offset) {
        // The argument order must match the GiftItem constructor's parameter order as well as the
        // column order.
        GiftItem entity = new GiftItem(
            cursor.getLong(offset + 0), // GiftId
            cursor.getString(offset + 1), // GiftName
            cursor.getString(offset + 2), // GiftUrl
            cursor.getInt(offset + 3), // IsContinueSend
            cursor.getInt(offset + 4), // GiftAnimationType
            cursor.getInt(offset + 5), // ExpValue
            cursor.getInt(offset + 6), // Version
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // GiftAnimationUrl
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // GiftAnimationTime
            cursor.getInt(offset + 9), // GiftFictitiousPrice
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // SortIndex
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // LocalUri
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // LocalSetUri
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // GiftUnit
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // GiftGifUrl
            cursor.getInt(offset + 15), // GiftType
            cursor.getInt(offset + 16) // GiftIsSend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GiftItem entity, int offset) {
        // This overload refreshes an object that already exists in place instead of creating one,
        // so references held elsewhere see the reloaded values.
        entity.setGiftId(cursor.getLong(offset + 0));
        entity.setGiftName(cursor.getString(offset + 1));
        entity.setGiftUrl(cursor.getString(offset + 2));
        entity.setIsContinueSend(cursor.getInt(offset + 3));
        entity.setGiftAnimationType(cursor.getInt(offset + 4));
        entity.setExpValue(cursor.getInt(offset + 5));
        entity.setVersion(cursor.getInt(offset + 6));
        entity.setGiftAnimationUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGiftAnimationTime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGiftFictitiousPrice(cursor.getInt(offset + 9));
        entity.setSortIndex(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLocalUri(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalSetUri(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGiftUnit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGiftGifUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGiftType(cursor.getInt(offset + 15));
        entity.setGiftIsSend(cursor.getInt(offset + 16));
     }
    
    @Override
    protected Long updateKeyAfterInsert(GiftItem entity, long rowId) {
        // Because GIFT_ID aliases the rowid, the rowid returned by the insert equals the GiftId
        // that was bound.
        entity.setGiftId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GiftItem entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getGiftId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO to write changed rows.
        return true;
    }
    
}
