/*
 * Holds one integer BlackListStat code with a getter and setter. The value is 0 until set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class QueryUserBlackListRelationRsp {
    public int BlackListStat;

    public int getBlackListStat() {
        return BlackListStat;
    }

    public void setBlackListStat(int blackListStat) {
        BlackListStat = blackListStat;
    }

}
