/*
 * Screens RongIM messages and conversation lists for private letters. filterPrivateMsg rejects
 * null messages and messages whose sender id is "0". filterForPrivateLetter passes the list to
 * filterTheNewConveresationList, which builds a new list with system conversations in front and
 * private conversations behind. It drops other types and the filtered sender ids.
 */
package com.ksyun.android.ddlive.dao.filter;

import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrivateLetterFilter {

    public static List<Conversation> mFriendList;
    public static List<Conversation> mStrangerList;

    public  static final int FRIEND = 0;
    public  static final int STRANGER = 1;

    /**
     * The sender id must be non-null, since equals is called on it.
     */
    public static Boolean filterPrivateMsg(Message message){
        if(message == null || message.getSenderUserId().equals("0"))
            return false;

        return true;
    }

    public static List<Conversation> filterForPrivateLetter(List<Conversation> conversations,int friend_stranger) {
        List<Conversation> mConversationList =  filterTheNewConveresationList(conversations);
        return mConversationList;
    }

    /**
     * 对从融云服务器拿到的消息列表进行过滤
     * 1.过滤掉userId为0的conversation
     * 3.提取系统消息到queue的头部
     * 4.过滤SenderUserId不存在的 conversation
     * @param originalList
     * @return
     */
    private static List<Conversation> filterTheNewConveresationList(List<Conversation> originalList){
        List<Conversation> mList = new ArrayList<>();
        if(originalList!= null && originalList.size()>0) {
            Collections.reverse(mList);
        }else{
            // Null or empty input yields null, not an empty list.
            mList = null;
            return mList;
        }

        for(Conversation e:originalList){
            // Putting the constant first lets a conversation with a null sender id reach the type
            // checks.
            if("0".equals(e.getSenderUserId())){
                continue;
            }

            if(e.getConversationType() == Conversation.ConversationType.SYSTEM){
                // Inserting at index 0 reverses the order of system conversations: input S1, P1,
                // S2 gives S2, S1, P1.
                mList.add(0,e);
                continue;
            }

            // Conversations of types other than SYSTEM and PRIVATE are never added.
            if(e.getConversationType() == Conversation.ConversationType.PRIVATE){
                if(TextUtils.isEmpty(e.getSenderUserId())||e.getSenderUserId().equals("1")){
                    continue;
                }

                mList.add(e);
            }
        }

        return mList;
    }

    private static boolean isFriendFilter(Conversation e){
        return true;
    }

    private static String getMySelfId(){

        int id = UserInfoManager.getUserInfo().getUserId();

        return String.valueOf(id);
    }
}
