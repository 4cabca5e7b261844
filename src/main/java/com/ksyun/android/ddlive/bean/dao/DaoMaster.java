/*
 * Creates and opens the SQLite schema for nine entity tables and hands out sessions over it.
 * createAllTables and dropAllTables call the static createTable or dropTable of each DAO, and the
 * OpenHelper subclasses call them from SQLiteOpenHelper's onCreate and onUpgrade callbacks. The
 * constructor registers each DAO class with AbstractDaoMaster, which builds the per-DAO config map
 * that newSession passes to each DaoSession. A new table has to be added to all three lists.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 16): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file, so
     * raising it makes existing installs run onUpgrade.
     */
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // onCreate passes false here, so a table that already exists makes execSQL throw instead
        // of being skipped.
        UserInfoDao.createTable(db, ifNotExists);
        PushMsgConfigDao.createTable(db, ifNotExists);
        PushMsgDao.createTable(db, ifNotExists);
        GiftItemDao.createTable(db, ifNotExists);
        RemindMsgDao.createTable(db, ifNotExists);
        ChatRoomRuleMsgDao.createTable(db, ifNotExists);
        StartPageInfoDao.createTable(db, ifNotExists);
        UserBlackListInfoDao.createTable(db, ifNotExists);
        STBannerInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserInfoDao.dropTable(db, ifExists);
        PushMsgConfigDao.dropTable(db, ifExists);
        PushMsgDao.dropTable(db, ifExists);
        GiftItemDao.dropTable(db, ifExists);
        RemindMsgDao.dropTable(db, ifExists);
        ChatRoomRuleMsgDao.dropTable(db, ifExists);
        StartPageInfoDao.dropTable(db, ifExists);
        UserBlackListInfoDao.dropTable(db, ifExists);
        STBannerInfoDao.dropTable(db, ifExists);
    }
    
    /**
     * It is abstract because it leaves SQLiteOpenHelper's onUpgrade unimplemented, so each
     * subclass has to decide how old data is migrated.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // If a database stored at version 15 is opened, Android calls onUpgrade(db, 15, 16)
            // before handing it out; a new file gets onCreate instead.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in every table is lost here; true lets a table that was never created be
            // skipped without an error.
            dropAllTables(db, true);
            // Tables are rebuilt through onCreate so the fresh schema matches the first-install
            // path exactly.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(PushMsgConfigDao.class);
        registerDaoClass(PushMsgDao.class);
        registerDaoClass(GiftItemDao.class);
        registerDaoClass(RemindMsgDao.class);
        registerDaoClass(ChatRoomRuleMsgDao.class);
        registerDaoClass(StartPageInfoDao.class);
        registerDaoClass(UserBlackListInfoDao.class);
        registerDaoClass(STBannerInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The Session scope caches loaded entities per session, so loading the same key twice
        // returns the same object until clear is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
