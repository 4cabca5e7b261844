/*
 * Caches chat room rule messages in the ORM store, either appending to or replacing the stored
 * set, and reads them back.
 */
package com.ksyun.android.ddlive.dao.api;

import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.dao.OrmPersistManager;

import java.util.List;

public class ChatRoomRuleMsgCacheApi {


	public static void saveChatRoomRuleMsgList(List<ChatRoomRuleMsg> chatRoomRuleMsgs, boolean isAppend) {
		if (isAppend) {
			OrmPersistManager.getInstance().saveObjects(chatRoomRuleMsgs);
		} else {
			// Replace mode clears every stored rule message before saving, so the table ends up
			// holding only the new list.
			OrmPersistManager.getInstance().deleteAllObject(ChatRoomRuleMsg.class);
			OrmPersistManager.getInstance().saveObjects(chatRoomRuleMsgs);
		}
	}


	public static List<ChatRoomRuleMsg> getChatRoomRuleMsgList() {
		List<ChatRoomRuleMsg> chatRoomRuleMsgMsgList = OrmPersistManager.getInstance().readObjects(ChatRoomRuleMsg.class);
		if (chatRoomRuleMsgMsgList.size() <= 0) {
			chatRoomRuleMsgMsgList = null;
		}

		return chatRoomRuleMsgMsgList;
	}

}
