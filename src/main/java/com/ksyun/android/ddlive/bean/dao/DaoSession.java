/*
 * Holds one set of the nine DAOs bound to a single database and one identity-scope type. The
 * constructor clones each DaoConfig from the master's map, gives the clone its own identity scope,
 * builds the DAO on that clone with this session, and registers the DAO under its entity class.
 * clear empties those per-DAO caches without touching stored rows. The getters return the same DAO
 * instances for the life of the session.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.sqlite.SQLiteDatabase;

import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.PushMsg;
import com.ksyun.android.ddlive.bean.business.PushMsgConfig;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The configs are kept as fields so clear can reach each DAO's identity scope after
     * construction.
     */
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig pushMsgConfigDaoConfig;
    private final DaoConfig pushMsgDaoConfig;
    private final DaoConfig giftItemDaoConfig;
    private final DaoConfig remindMsgDaoConfig;
    private final DaoConfig chatRoomRuleMsgDaoConfig;
    private final DaoConfig startPageInfoDaoConfig;
    private final DaoConfig userBlackListInfoDaoConfig;
    private final DaoConfig sTBannerInfoDaoConfig;

    private final UserInfoDao userInfoDao;
    private final PushMsgConfigDao pushMsgConfigDao;
    private final PushMsgDao pushMsgDao;
    private final GiftItemDao giftItemDao;
    private final RemindMsgDao remindMsgDao;
    private final ChatRoomRuleMsgDao chatRoomRuleMsgDao;
    private final StartPageInfoDao startPageInfoDao;
    private final UserBlackListInfoDao userBlackListInfoDao;
    private final STBannerInfoDao sTBannerInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session a config of its own, so its identity scope is not shared with
        // other sessions built from the same map. A DAO class not registered in DaoMaster gives
        // null from the map and fails here.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        // The scope type decides how loaded entities are cached; DaoMaster.newSession() passes
        // IdentityScopeType.Session.
        userInfoDaoConfig.initIdentityScope(type);

        pushMsgConfigDaoConfig = daoConfigMap.get(PushMsgConfigDao.class).clone();
        pushMsgConfigDaoConfig.initIdentityScope(type);

        pushMsgDaoConfig = daoConfigMap.get(PushMsgDao.class).clone();
        pushMsgDaoConfig.initIdentityScope(type);

        giftItemDaoConfig = daoConfigMap.get(GiftItemDao.class).clone();
        giftItemDaoConfig.initIdentityScope(type);

        remindMsgDaoConfig = daoConfigMap.get(RemindMsgDao.class).clone();
        remindMsgDaoConfig.initIdentityScope(type);

        chatRoomRuleMsgDaoConfig = daoConfigMap.get(ChatRoomRuleMsgDao.class).clone();
        chatRoomRuleMsgDaoConfig.initIdentityScope(type);

        startPageInfoDaoConfig = daoConfigMap.get(StartPageInfoDao.class).clone();
        startPageInfoDaoConfig.initIdentityScope(type);

        userBlackListInfoDaoConfig = daoConfigMap.get(UserBlackListInfoDao.class).clone();
        userBlackListInfoDaoConfig.initIdentityScope(type);

        sTBannerInfoDaoConfig = daoConfigMap.get(STBannerInfoDao.class).clone();
        sTBannerInfoDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, and each gets this session so
        // it can work through it.
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        pushMsgConfigDao = new PushMsgConfigDao(pushMsgConfigDaoConfig, this);
        pushMsgDao = new PushMsgDao(pushMsgDaoConfig, this);
        giftItemDao = new GiftItemDao(giftItemDaoConfig, this);
        remindMsgDao = new RemindMsgDao(remindMsgDaoConfig, this);
        chatRoomRuleMsgDao = new ChatRoomRuleMsgDao(chatRoomRuleMsgDaoConfig, this);
        startPageInfoDao = new StartPageInfoDao(startPageInfoDaoConfig, this);
        userBlackListInfoDao = new UserBlackListInfoDao(userBlackListInfoDaoConfig, this);
        sTBannerInfoDao = new STBannerInfoDao(sTBannerInfoDaoConfig, this);

        // Registering under the entity class lets AbstractDaoSession's generic calls, such as
        // insert or load with an entity or its class, find the matching DAO.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(PushMsgConfig.class, pushMsgConfigDao);
        registerDao(PushMsg.class, pushMsgDao);
        registerDao(GiftItem.class, giftItemDao);
        registerDao(RemindMsg.class, remindMsgDao);
        registerDao(ChatRoomRuleMsg.class, chatRoomRuleMsgDao);
        registerDao(StartPageInfo.class, startPageInfoDao);
        registerDao(UserBlackListInfo.class, userBlackListInfoDao);
        registerDao(STBannerInfo.class, sTBannerInfoDao);
    }
    
    /**
     * Only the in-memory caches are emptied; database rows stay. Entities held elsewhere become
     * detached, and later loads read fresh objects from the database.
     */
    public void clear() {
        userInfoDaoConfig.getIdentityScope().clear();
        pushMsgConfigDaoConfig.getIdentityScope().clear();
        pushMsgDaoConfig.getIdentityScope().clear();
        giftItemDaoConfig.getIdentityScope().clear();
        remindMsgDaoConfig.getIdentityScope().clear();
        chatRoomRuleMsgDaoConfig.getIdentityScope().clear();
        startPageInfoDaoConfig.getIdentityScope().clear();
        userBlackListInfoDaoConfig.getIdentityScope().clear();
        sTBannerInfoDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so callers share its identity
     * scope.
     */
    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public PushMsgConfigDao getPushMsgConfigDao() {
        return pushMsgConfigDao;
    }

    public PushMsgDao getPushMsgDao() {
        return pushMsgDao;
    }

    public GiftItemDao getGiftItemDao() {
        return giftItemDao;
    }

    public RemindMsgDao getRemindMsgDao() {
        return remindMsgDao;
    }

    public ChatRoomRuleMsgDao getChatRoomRuleMsgDao() {
        return chatRoomRuleMsgDao;
    }

    public StartPageInfoDao getStartPageInfoDao() {
        return startPageInfoDao;
    }

    public UserBlackListInfoDao getUserBlackListInfoDao() {
        return userBlackListInfoDao;
    }

    public STBannerInfoDao getSTBannerInfoDao() {
        return sTBannerInfoDao;
    }

}
