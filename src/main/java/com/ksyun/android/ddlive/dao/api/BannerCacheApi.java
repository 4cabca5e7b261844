/*
 * Reads cached banner records through the shared OrmPersistManager singleton, returning the full
 * list or testing whether one record exists by key.
 */
package com.ksyun.android.ddlive.dao.api;

import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.dao.OrmPersistManager;

import java.util.List;

public class BannerCacheApi {


	public static List<STBannerInfo> getPushMsgList() {
		List<STBannerInfo> NcessaryPushMsgList = OrmPersistManager.getInstance().readObjects(STBannerInfo.class);
		// An empty table yields null rather than an empty list, so callers must null-check.
		if (NcessaryPushMsgList.size() <= 0) {
			NcessaryPushMsgList = null;
		}

		return NcessaryPushMsgList;
	}

	public static boolean isInPushMsgList(long uid) {


		boolean b = false;
		STBannerInfo queryInfo = (STBannerInfo) OrmPersistManager.getInstance().query(STBannerInfo.class, uid);
		if(queryInfo != null) {

			b = true;
		}

		return b;
	}
}
