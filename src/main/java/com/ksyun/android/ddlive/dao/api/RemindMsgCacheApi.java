package com.ksyun.android.ddlive.dao.api;

import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.dao.RemindMsgDao;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.utils.Utils;

import io.rong.imlib.RongIMClient;

import java.util.List;

/**
 * Cache for the personal-centre remind messages, split by remind_type into start-live messages
 * (type 14) and all other types.
 */
public class RemindMsgCacheApi {
	public static final int REMIND_TYPE_START_LIVE_MSG = 14;
	/**
	 * 保存个人中心的消息列表，如果append为true 则增量更新，
	 * @param responses
	 * @param append
	 */
	public static void saveRemindMsgList(List<RemindMsg> responses, boolean append){
		if(append){
			OrmPersistManager.getInstance().saveObjects(responses);
		}else{
			OrmPersistManager.getInstance().deleteAllObject(RemindMsg.class);
			OrmPersistManager.getInstance().saveObjects(responses);
		}
	}

    /**
     * 获取开播提醒消息列表
     * @return
     */
	public static List<RemindMsg> getStartLiveMsgList(){
		List<RemindMsg> remindMsgList = OrmPersistManager.getInstance().queryItems
				(RemindMsg.class, RemindMsgDao.Properties.Remind_type.eq(REMIND_TYPE_START_LIVE_MSG));
		if(remindMsgList.size() <= 0){
			remindMsgList = null;
		}
		return remindMsgList;
	}

    /**
     * 获取关注主播上热门提醒消息列表
     * @return
     */
	public static List<RemindMsg> getNotStartLiveMsgList(){
		List<RemindMsg> remindMsgList = OrmPersistManager.getInstance().queryItems
				(RemindMsg.class, RemindMsgDao.Properties.Remind_type.notEq(REMIND_TYPE_START_LIVE_MSG));
		if(remindMsgList.size() <= 0){
			remindMsgList = null;
		}
		return remindMsgList;
	}

    /**
     * 获取未读消息个数
     * @param type
     * @return
     */
	public static int getMsgUnreadNumByType(int type){
		int num = 0;
		List<RemindMsg> remindMsgList = null;
		if(type == 1){
			remindMsgList = getNotStartLiveMsgList();
		}
		if(type == 2){
			remindMsgList = getStartLiveMsgList();
		}
		if(remindMsgList == null){
			return 0;
		}
		for(RemindMsg msg: remindMsgList){
			if(!msg.getHas_read()){
				++num;
			}
		}
		return num;
	}

	/**
	 * 获取未读消息总条数 开播提醒+上热门提醒
	 * @return
	 */
	public static int getAlUnreadMsgNum() {
		int unreadMsgCount = 0;
		unreadMsgCount += getMsgUnreadNumByType(1);
		unreadMsgCount += getMsgUnreadNumByType(2);
		return unreadMsgCount;
	}

    /**
     * 获取融云未读消息个数
     * @param myCallback
     */
	public static void getAllUnreadMsgNumFromRongY(final RongIMClient.ResultCallback<Integer> myCallback){
		PrivateLetterApi.getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
			@Override
			public void onSuccess(Integer integer) {
				myCallback.onSuccess(integer);
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
				myCallback.onError(e);
			}
		});
	}

	/**
	 * 获取最新消息时间
	 * @return
	 */
	public static String getMsgLatestTime(int type){
		String time = "";
		List<RemindMsg> remindMsgList = null;
		if(type == 1){
			remindMsgList = getNotStartLiveMsgList();
		}
		if(type == 2){
			remindMsgList = getStartLiveMsgList();
		}
		if(remindMsgList != null && remindMsgList.size() > 0){
			RemindMsg remindMsg = remindMsgList.get(0);
			Integer timeStamp = remindMsg.getTime();
			time = Utils.TimeStampToString(timeStamp);
			String nowTime = Utils.TimeStampToString(System.currentTimeMillis());
			// Compares the first 10 characters of both formatted strings. When they match, the
			// text is replaced with 今天 followed by everything from character 11 on. This assumes
			// TimeStampToString returns at least 11 characters.
			if(time.substring(0, 10).equals(nowTime.substring(0, 10))){
				time = "今天"+" "+time.substring(11);
			}
		}
		return time;
	}

    /**
     * 设置主播提醒消息是否已经被读取
     * @param id
     * @param status
     */
	public static void setRemindMsgHasReadStatus(long id, boolean status){
		// The row with this id must exist. A missing id makes query return nothing, and the setter
		// then fails.
		RemindMsg remindMsg = OrmPersistManager.getInstance().query(RemindMsg.class, id);
		remindMsg.setHas_read(status);
		OrmPersistManager.getInstance().saveObject(remindMsg);
	}

    /**
     * 设置主播提醒消息是否为最新
     * @param id
     * @param status
     */
	public static void setRemindMsgIsNewStatus(long id, boolean status){
		RemindMsg remindMsg = OrmPersistManager.getInstance().query(RemindMsg.class, id);
		remindMsg.setIs_new(status);
		OrmPersistManager.getInstance().saveObject(remindMsg);
	}

    /**
     * 批量操作主播提醒消息是否为最新
     * @param remindMsgList
     * @param status
     */
	public static void setRemindMsgListIsNewStatus(List<RemindMsg> remindMsgList, boolean status){
		// Changes the objects passed in, then writes them all back in one batch.
		for(RemindMsg remindMsg: remindMsgList){
			remindMsg.setIs_new(status);
		}
		OrmPersistManager.getInstance().saveObjects(remindMsgList);
	}

    /**
     * 批量操作主播提醒消息是否已经被读取
     * @param remindMsgList
     * @param status
     */
	public static void setRemindMsgListHasReadStatus(List<RemindMsg> remindMsgList, boolean status){
		for(RemindMsg remindMsg: remindMsgList){
			remindMsg.setHas_read(status);
		}
		OrmPersistManager.getInstance().saveObjects(remindMsgList);
	}

    /**
     * 全部消息已读，开播提醒
     */
	public static void setStartLiveMsgListAllHasReaded(){
		List<RemindMsg> remindMsgList = getStartLiveMsgList();
		// Null means there are no start-live rows, so nothing is written.
		if(remindMsgList != null){
			for(RemindMsg remindMsg: remindMsgList){
				remindMsg.setHas_read(true);
			}
			OrmPersistManager.getInstance().saveObjects(remindMsgList);
		}
	}

	/**
	 * 全部消息已读，上热门提醒
	 */
	public static void setNotStartLiveMsgListAllHasReaded(){
		List<RemindMsg> remindMsgList = getNotStartLiveMsgList();
		if(remindMsgList != null){
			for(RemindMsg remindMsg: remindMsgList){
				remindMsg.setHas_read(true);
			}
			OrmPersistManager.getInstance().saveObjects(remindMsgList);
		}
	}

    /**
     * 清空所有消息提醒列表
     */
	public static void deleteAllMsgList(){
		OrmPersistManager.getInstance().deleteAllObject(RemindMsg.class);
	}
}
