/*
 * Maps UserInfo beans to the twenty-five columns of USER_INFO for greenDAO's AbstractDao, keyed by
 * the local _id column rather than by userId. bindValues writes a bean's fields at ordinal plus
 * one. The readEntity methods read them back at offset plus ordinal, either building a new bean
 * through its constructor and then setting IsOfficial, or refilling an existing bean. Primitive
 * fields sit in NOT NULL columns and are read without null checks, while the boxed id and the text
 * fields may be NULL. Boolean columns read back as true for any nonzero value.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ksyun.android.ddlive.bean.business.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
 * The boolean columns hold 1 or 0.
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Must match the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is the local row key (boxed, may be null so SQLite assigns it); userId is the
         * account's own id and is an ordinary column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals follow createTable's column order; each is the number readEntity adds to the
         * cursor offset and one less than the bind index.
         */
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property AvatarUrl = new Property(3, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property UserSex = new Property(4, int.class, "userSex", false, "USER_SEX");
        /**
         * Stored as an INTEGER because SQLite has no boolean type; readEntity treats any nonzero
         * value as true.
         */
        public final static Property IsAnchor = new Property(5, boolean.class, "isAnchor", false, "IS_ANCHOR");
        public final static Property AnchorRoomId = new Property(6, int.class, "anchorRoomId", false, "ANCHOR_ROOM_ID");
        public final static Property YunpiaoNum = new Property(7, int.class, "yunpiaoNum", false, "YUNPIAO_NUM");
        public final static Property ConcernNum = new Property(8, int.class, "concernNum", false, "CONCERN_NUM");
        public final static Property ConcernedNum = new Property(9, int.class, "concernedNum", false, "CONCERNED_NUM");
        public final static Property HistoryPlayNum = new Property(10, int.class, "historyPlayNum", false, "HISTORY_PLAY_NUM");
        public final static Property UserPos = new Property(11, int.class, "userPos", false, "USER_POS");
        public final static Property UserAbstract = new Property(12, String.class, "userAbstract", false, "USER_ABSTRACT");
        public final static Property Level = new Property(13, int.class, "level", false, "LEVEL");
        public final static Property UserMoney = new Property(14, int.class, "userMoney", false, "USER_MONEY");
        public final static Property UserThumbnail = new Property(15, String.class, "userThumbnail", false, "USER_THUMBNAIL");
        public final static Property UserDiamond = new Property(16, int.class, "userDiamond", false, "USER_DIAMOND");
        public final static Property UserCharm = new Property(17, int.class, "userCharm", false, "USER_CHARM");
        public final static Property UserExperience = new Property(18, int.class, "userExperience", false, "USER_EXPERIENCE");
        public final static Property UserInvest = new Property(19, int.class, "userInvest", false, "USER_INVEST");
        public final static Property UserStar = new Property(20, String.class, "userStar", false, "USER_STAR");
        public final static Property UserCity = new Property(21, String.class, "userCity", false, "USER_CITY");
        public final static Property UserBathdate = new Property(22, String.class, "userBathdate", false, "USER_BATHDATE");
        public final static Property CoverImageUrl = new Property(23, String.class, "coverImageUrl", false, "COVER_IMAGE_URL");
        /**
         * Not a constructor argument of UserInfo, so readEntity sets it after construction.
         */
        public final static Property IsOfficial = new Property(24, boolean.class, "IsOfficial", false, "IS_OFFICIAL");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing USER_INFO table is left as it is, whatever columns it
        // has.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is the rowid, assigned by SQLite when the bean's id is null;
        // every primitive field has a NOT NULL column, and bindValues always binds those, so rows
        // it writes have no NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"AVATAR_URL\" TEXT," + // 3: avatarUrl
                "\"USER_SEX\" INTEGER NOT NULL ," + // 4: userSex
                "\"IS_ANCHOR\" INTEGER NOT NULL ," + // 5: isAnchor
                "\"ANCHOR_ROOM_ID\" INTEGER NOT NULL ," + // 6: anchorRoomId
                "\"YUNPIAO_NUM\" INTEGER NOT NULL ," + // 7: yunpiaoNum
                "\"CONCERN_NUM\" INTEGER NOT NULL ," + // 8: concernNum
                "\"CONCERNED_NUM\" INTEGER NOT NULL ," + // 9: concernedNum
                "\"HISTORY_PLAY_NUM\" INTEGER NOT NULL ," + // 10: historyPlayNum
                "\"USER_POS\" INTEGER NOT NULL ," + // 11: userPos
                "\"USER_ABSTRACT\" TEXT," + // 12: userAbstract
                "\"LEVEL\" INTEGER NOT NULL ," + // 13: level
                "\"USER_MONEY\" INTEGER NOT NULL ," + // 14: userMoney
                "\"USER_THUMBNAIL\" TEXT," + // 15: userThumbnail
                "\"USER_DIAMOND\" INTEGER NOT NULL ," + // 16: userDiamond
                "\"USER_CHARM\" INTEGER NOT NULL ," + // 17: userCharm
                "\"USER_EXPERIENCE\" INTEGER NOT NULL ," + // 18: userExperience
                "\"USER_INVEST\" INTEGER NOT NULL ," + // 19: userInvest
                "\"USER_STAR\" TEXT," + // 20: userStar
                "\"USER_CITY\" TEXT," + // 21: userCity
                "\"USER_BATHDATE\" TEXT," + // 22: userBathdate
                "\"COVER_IMAGE_URL\" TEXT," + // 23: coverImageUrl
                "\"IS_OFFICIAL\" INTEGER NOT NULL );"); // 24: IsOfficial
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Clears the previous bean's values from the statement, which may be reused, so each
        // skipped text field and a null id bind NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 NULL so SQLite picks the rowid; an id that is set is stored
            // as given.
            stmt.bindLong(1, id);
        }
        // userId is an ordinary NOT NULL column, not the key, and the schema does not keep two
        // rows from holding the same userId.
        stmt.bindLong(2, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }
        // userSex and the counters after it are ints widened to long for bindLong, bound even when
        // 0 since a primitive has no unset state.
        stmt.bindLong(5, entity.getUserSex());
        // Index 6 is column 5, IS_ANCHOR; true binds as 1 and false as 0.
        stmt.bindLong(6, entity.getIsAnchor() ? 1L: 0L);
        stmt.bindLong(7, entity.getAnchorRoomId());
        stmt.bindLong(8, entity.getYunpiaoNum());
        stmt.bindLong(9, entity.getConcernNum());
        stmt.bindLong(10, entity.getConcernedNum());
        stmt.bindLong(11, entity.getHistoryPlayNum());
        stmt.bindLong(12, entity.getUserPos());
 
        String userAbstract = entity.getUserAbstract();
        if (userAbstract != null) {
            stmt.bindString(13, userAbstract);
        }
        // Indexes keep running one ahead of the ordinal: level, ordinal 13, binds at 14.
        stmt.bindLong(14, entity.getLevel());
        stmt.bindLong(15, entity.getUserMoney());
 
        String userThumbnail = entity.getUserThumbnail();
        if (userThumbnail != null) {
            stmt.bindString(16, userThumbnail);
        }
        stmt.bindLong(17, entity.getUserDiamond());
        stmt.bindLong(18, entity.getUserCharm());
        stmt.bindLong(19, entity.getUserExperience());
        stmt.bindLong(20, entity.getUserInvest());
 
        String userStar = entity.getUserStar();
        if (userStar != null) {
            // userStar, userCity and userBathdate bind at 21 to 23 only when set; a null leaves
            // the column NULL.
            stmt.bindString(21, userStar);
        }
 
        String userCity = entity.getUserCity();
        if (userCity != null) {
            stmt.bindString(22, userCity);
        }
 
        String userBathdate = entity.getUserBathdate();
        if (userBathdate != null) {
            stmt.bindString(23, userBathdate);
        }
 
        String coverImageUrl = entity.getCoverImageUrl();
        if (coverImageUrl != null) {
            stmt.bindString(24, coverImageUrl);
        }
        // IS_OFFICIAL, ordinal 24, binds at 25 as the final column, stored as 1 or 0 like
        // IS_ANCHOR.
        stmt.bindLong(25, entity.isOfficial() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; the null check yields null instead of the 0 getLong reads
        // for a NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // The constructor takes twenty-four values in column order, ending at coverImageUrl; the
        // boolean columns go through getShort(...) != 0, so a stored 1, or any other nonzero
        // value, reads as true and 0 as false.
        UserInfo entity = new UserInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarUrl
            cursor.getInt(offset + 4), // userSex
            cursor.getShort(offset + 5) != 0, // isAnchor
            cursor.getInt(offset + 6), // anchorRoomId
            cursor.getInt(offset + 7), // yunpiaoNum
            cursor.getInt(offset + 8), // concernNum
            cursor.getInt(offset + 9), // concernedNum
            cursor.getInt(offset + 10), // historyPlayNum
            cursor.getInt(offset + 11), // userPos
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userAbstract
            cursor.getInt(offset + 13), // level
            cursor.getInt(offset + 14), // userMoney
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // userThumbnail
            cursor.getInt(offset + 16), // userDiamond
            cursor.getInt(offset + 17), // userCharm
            cursor.getInt(offset + 18), // userExperience
            cursor.getInt(offset + 19), // userInvest
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // userStar
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // userCity
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // userBathdate
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // coverImageUrl
        );
        // IsOfficial is not among the constructor's arguments.
        entity.setOfficial(cursor.getShort(offset + 24) != 0);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refills every field of an existing bean from the row, IsOfficial included, with the same
        // conversions as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive columns skip the isNull check because createTable declares them NOT NULL.
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatarUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserSex(cursor.getInt(offset + 4));
        entity.setIsAnchor(cursor.getShort(offset + 5) != 0);
        entity.setAnchorRoomId(cursor.getInt(offset + 6));
        entity.setYunpiaoNum(cursor.getInt(offset + 7));
        entity.setConcernNum(cursor.getInt(offset + 8));
        entity.setConcernedNum(cursor.getInt(offset + 9));
        entity.setHistoryPlayNum(cursor.getInt(offset + 10));
        entity.setUserPos(cursor.getInt(offset + 11));
        entity.setUserAbstract(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLevel(cursor.getInt(offset + 13));
        entity.setUserMoney(cursor.getInt(offset + 14));
        entity.setUserThumbnail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserDiamond(cursor.getInt(offset + 16));
        entity.setUserCharm(cursor.getInt(offset + 17));
        entity.setUserExperience(cursor.getInt(offset + 18));
        entity.setUserInvest(cursor.getInt(offset + 19));
        entity.setUserStar(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUserCity(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUserBathdate(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCoverImageUrl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Here IS_OFFICIAL is set in turn with the rest, while the constructor path sets it only
        // after construction.
        entity.setOfficial(cursor.getShort(offset + 24) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The key column is the rowid, so the rowid returned by the insert is the key; an entity
        // inserted with a null key gets the one SQLite assigned.
        entity.setId(rowId);
        // rowId is returned so the base class can use it as this bean's key.
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfo entity) {
        if(entity != null) {
            // Null for a null bean or for one whose id has not been assigned yet, as before its
            // first insert.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // True declares beans mutable through their setters, which updateKeyAfterInsert and the
        // in-place readEntity rely on.
        return true;
    }
    
}
