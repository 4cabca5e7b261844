package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

/**
 * One window of the user's blacklist. Total is the size of the whole list, so callers keep asking
 * for the next window while Total is larger than the end of the last one.
 */
public class QueryRelationBlackListRsp {
    /**
     * The last window can be shorter than requested, or empty.
     */
    public List<STUserBlackListInfo> UserBlackListInfoList;
    /**
     * Example: Total 45 with windows of 20 needs requests ending at 20, 40 and 60, and the third
     * returns 5 entries.
     */
    public int Total;

    public List<STUserBlackListInfo> getUserBlackListInfoList() {
        return UserBlackListInfoList;
    }

    public void setUserBlackListInfoList(List<STUserBlackListInfo> userBlackListInfoList) {
        UserBlackListInfoList = userBlackListInfoList;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }
}
