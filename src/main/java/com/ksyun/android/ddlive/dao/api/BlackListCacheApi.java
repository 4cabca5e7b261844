/*
 * Keeps a local blacklist of users in the ORM store: bulk save, clear, read all, per-id membership
 * test, and single add or remove guarded by that membership test.
 */
package com.ksyun.android.ddlive.dao.api;

import android.util.Log;

import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.dao.OrmPersistManager;

import java.util.List;

public class BlackListCacheApi {



	/**
	 * Saves the list as given, with no duplicate check, unlike addUserInBlackList.
	 */
	public static void saveUserBlackList(List<UserBlackListInfo> info) {
		OrmPersistManager.getInstance().saveObjects(info);
	}


	public static void deleteAllUserBlackList(){
		OrmPersistManager.getInstance().deleteAllObject(UserBlackListInfo.class);
	}


	public static List<UserBlackListInfo> getUserBlackList() {
		List<UserBlackListInfo> userBlackLists = OrmPersistManager.getInstance().readObjects(UserBlackListInfo.class);
		// An empty table returns null, not an empty list.
		if (userBlackLists.size() <= 0) {
			userBlackLists = null;
		}

		return userBlackLists;
	}

	public static boolean isInUserBlackList(long uid) {


		boolean b = false;
		UserBlackListInfo queryInfo = (UserBlackListInfo) OrmPersistManager.getInstance().query(UserBlackListInfo.class, uid);
		if(queryInfo != null) {

			b = true;
		}

		return b;
	}

	public static void addUserInBlackList(UserBlackListInfo info) {
		// Existence is looked up by the record's open id, so a second add for the same id is
		// logged and skipped.
		if(!isInUserBlackList(info.getOpenId())) {
			OrmPersistManager.getInstance().saveObject(info);
		}
		else {
			Log.e("LogUtil", "UserBlackListInfo already exists");
		}
		
	}


	public static void removeUserInBlackListIfExist(long openId) {
		if (isInUserBlackList(openId)) {
			OrmPersistManager.getInstance().delete(UserBlackListInfo.class, openId);
		} else {
			Log.e("LogUtil", "Target userBlackListInfo not exist");
		}
	}

}
