/*
 * Stores and reads push messages through OrmPersistManager. getPushMsgList returns all saved
 * PushMsg records. addPushMsgItemInList saves a message only when a lookup by its getNo() value
 * finds no record; otherwise it logs and returns false.
 */
package com.ksyun.android.ddlive.dao.api;

import android.util.Log;

import com.ksyun.android.ddlive.bean.business.PushMsg;
import com.ksyun.android.ddlive.dao.OrmPersistManager;

import java.util.List;

public class PushMsgCacheApi {
    /**
     * 获取推送信息
     * @return
     */
    public static List<PushMsg> getPushMsgList(){
        List<PushMsg> pushMsgList = OrmPersistManager.getInstance().readObjects(PushMsg.class);
        // An empty result becomes null, so callers check for null rather than for an empty list.
        if(pushMsgList.size() <= 0){
            pushMsgList = null;
        }
        return pushMsgList;
    }

    /**
     * 判断是否存在于推送的列表中
     * @param id
     * @return
     */
    private static boolean isInPushMsgList(long id){
        boolean isIn = false;
        // A message counts as present when query returns a non-null object for this id.
        PushMsg pushMsg = OrmPersistManager.getInstance().query(PushMsg.class, id);
        if(pushMsg != null){
            isIn = true;
        }
        return isIn;
    }

    /**
     * 添加一条推送信息
     * @param pushMsg
     * @return
     */
    public static boolean addPushMsgItemInList(PushMsg pushMsg){
        boolean isSaved = false;
        if(!isInPushMsgList(pushMsg.getNo())){
            OrmPersistManager.getInstance().saveObject(pushMsg);
            isSaved = true;
        }else{
            Log.e("LogUtil", "PushMsg already exists ,will be ignored");
        }
        return isSaved;
    }
}
