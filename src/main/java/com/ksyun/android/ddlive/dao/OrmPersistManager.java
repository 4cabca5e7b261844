package com.ksyun.android.ddlive.dao;

import android.util.Log;

import com.ksyun.android.ddlive.bean.business.PushMsg;
import com.ksyun.android.ddlive.bean.business.PushMsgConfig;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.DaoMaster;
import com.ksyun.android.ddlive.bean.dao.DaoSession;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Single entry point to the local database: every entity class is mapped to its DAO through the
 * DaoSession. The database is opened on first use and again after changeAccount closes it.
 */
public class OrmPersistManager {

    private static final String TAG = "OrmPersistManager";

    private static final String DB_NAME = "live_local.db";

    /**
     * Tables whose rows belong to the logged-in account and are removed by changeAccount. Gift
     * catalogue, start pages, banners and chat-room rules are the same for every user and stay.
     */
    private static final Class<?>[] ACCOUNT_ENTITIES = {
            UserInfo.class,
            PushMsgConfig.class,
            PushMsg.class,
            RemindMsg.class,
            UserBlackListInfo.class
    };

    /**
     * volatile so that the double-checked getInstance never hands another thread a manager whose
     * fields it cannot yet see.
     */
    private static volatile OrmPersistManager sInstance;

    private DaoMaster.DevOpenHelper mHelper;
    private DaoSession mDaoSession;

    private OrmPersistManager() {
    }

    public static OrmPersistManager getInstance() {
        if (sInstance == null) {
            synchronized (OrmPersistManager.class) {
                if (sInstance == null) {
                    // The session is opened before the instance is published: the first caller
                    // pays for opening the database, and every later caller finds it ready.
                    OrmPersistManager manager = new OrmPersistManager();
                    manager.session();
                    sInstance = manager;
                }
            }
        }
        return sInstance;
    }

    /**
     * Opens lazily. After changeAccount nulls both fields, the next call builds a new helper and
     * session on the same file.
     */
    private synchronized DaoSession session() {
        if (mDaoSession == null) {
            mHelper = new DaoMaster.DevOpenHelper(KsyunLiveClient.sApplicationContext, DB_NAME, null);
            DaoMaster daoMaster = new DaoMaster(mHelper.getWritableDatabase());
            mDaoSession = daoMaster.newSession();
        }
        return mDaoSession;
    }

    @SuppressWarnings("unchecked")
    private <T> AbstractDao<T, Object> dao(Class<T> clazz) {
        // Throws DaoException for a class that has no DAO registered in DaoSession.
        return (AbstractDao<T, Object>) session().getDao(clazz);
    }

    /**
     * Converts an id given as int, long or String to the DAO's key type. Every numeric key is a
     * Long, whatever the key field's own type, because greenDAO keeps numeric keys in a
     * long-keyed identity scope; returns null when the id cannot be converted.
     */
    private static Object toKey(AbstractDao<?, ?> dao, Object id) {
        if (id == null) {
            return null;
        }
        Property pk = dao.getPkProperty();
        // A String key takes the id's text as it is, so 42 becomes "42".
        if (pk != null && pk.type == String.class) {
            return id.toString();
        }
        // A Number becomes a long: 42 and 42L both give 42L, and 4.7 gives 4.
        if (id instanceof Number) {
            return ((Number) id).longValue();
        }
        try {
            // Text such as " 17 " is trimmed to 17. "abc" is logged and gives null, which callers
            // treat as no row.
            return Long.parseLong(id.toString().trim());
        } catch (NumberFormatException e) {
            Log.e(TAG, "id " + id + " is not a valid key of " + dao.getTablename());
            return null;
        }
    }

    /**
     * Returns every stored row of the class, never null.
     */
    public synchronized <T> List<T> readObjects(Class<T> clazz) {
        return dao(clazz).loadAll();
    }

    /**
     * Returns the row with this key, or null when there is none.
     */
    public synchronized <T> T query(Class<T> clazz, Object id) {
        AbstractDao<T, Object> dao = dao(clazz);
        Object key = toKey(dao, id);
        // An id that cannot be a key reads as a missing row instead of throwing.
        if (key == null) {
            return null;
        }
        return dao.load(key);
    }

    /**
     * Returns the rows matching all the conditions, never null.
     */
    public synchronized <T> List<T> queryItems(Class<T> clazz, WhereCondition cond, WhereCondition... condMore) {
        return dao(clazz).queryBuilder().where(cond, condMore).list();
    }

    /**
     * Inserts the object, replacing a stored row with the same key.
     */
    @SuppressWarnings("unchecked")
    public synchronized void saveObject(Object object) {
        if (object == null) {
            return;
        }
        AbstractDao<Object, Object> dao = (AbstractDao<Object, Object>) dao(object.getClass());
        dao.insertOrReplace(object);
    }

    /**
     * Inserts or replaces every object of the list in one transaction; the list holds objects of
     * one entity class.
     */
    @SuppressWarnings("unchecked")
    public synchronized void saveObjects(List<?> objects) {
        if (objects == null || objects.isEmpty()) {
            return;
        }
        // The first element picks the DAO for the whole list, which is why the list must hold one
        // entity class.
        AbstractDao<Object, Object> dao = (AbstractDao<Object, Object>) dao(objects.get(0).getClass());
        // Copied into a List<Object> so it matches the DAO's Object-typed Iterable parameter.
        dao.insertOrReplaceInTx(new ArrayList<Object>(objects));
    }

    /**
     * Deletes the stored row with the object's key.
     */
    @SuppressWarnings("unchecked")
    public synchronized void delete(Object object) {
        if (object == null) {
            return;
        }
        AbstractDao<Object, Object> dao = (AbstractDao<Object, Object>) dao(object.getClass());
        dao.delete(object);
    }

    public synchronized void delete(Class<?> clazz, Object id) {
        AbstractDao<?, Object> dao = dao(clazz);
        Object key = toKey(dao, id);
        // An id that cannot be converted deletes nothing.
        if (key != null) {
            dao.deleteByKey(key);
        }
    }

    public synchronized void deleteAllObject(Class<?> clazz) {
        dao(clazz).deleteAll();
    }

    /**
     * Called at log-out: removes the logged-out account's rows and closes the database; the next
     * call opens it again with a fresh session.
     */
    public synchronized void changeAccount() {
        // Goes through session() so a closed database is reopened before its rows are deleted.
        final DaoSession daoSession = session();
        // One transaction: either every account table loses its rows or none does.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (Class<?> clazz : ACCOUNT_ENTITIES) {
                    daoSession.getDao(clazz).deleteAll();
                }
            }
        });
        // Drops entity objects still held in the session's identity scope along with the rows.
        daoSession.clear();
        // Closing the helper and nulling both fields makes the next session() call open the
        // database again.
        mHelper.close();
        mHelper = null;
        mDaoSession = null;
    }
}
