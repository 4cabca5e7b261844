/*
 * Holds a Snapshot string, a MoreMsg flag and a list of SyncMessageList entries as public fields
 * with accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.ArrayList;

public class MessageLinkResponse {
    public String Snapshot;

    public String getSnapshot() {
        return Snapshot;
    }

    public boolean isMoreMsg() {
        return MoreMsg;
    }

    /**
     * This accessor pair is named MessageList but reads and writes the MsgList field declared at
     * the bottom of the class.
     */
    public ArrayList<SyncMessageList> getMessageList() {
        return MsgList;
    }

    public boolean MoreMsg;

    public void setSnapshot(String snapshot) {
        Snapshot = snapshot;
    }

    public void setMoreMsg(boolean moreMsg) {
        MoreMsg = moreMsg;
    }

    public void setMessageList(ArrayList<SyncMessageList> messageList) {
        MsgList = messageList;
    }

    public ArrayList<SyncMessageList> MsgList;
}
