/*
 * Wraps one ArrayList of STRankingListInfo; the field is public, so code may replace it without
 * the setter.
 */
package com.ksyun.android.ddlive.bean.business;

import java.util.ArrayList;

public class STAllRankingLists {

    public ArrayList<STRankingListInfo> RankingListList;

    public ArrayList<STRankingListInfo> getRankingListList() {
        return RankingListList;
    }

    public void setRankingListList(ArrayList<STRankingListInfo> rankingListList) {
        RankingListList = rankingListList;
    }
}
