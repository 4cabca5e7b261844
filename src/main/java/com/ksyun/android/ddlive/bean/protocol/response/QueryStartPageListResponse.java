/*
 * Holds a list of StartPageInfo entries with two integers, NextNumber and Count, each as a public
 * field with a plain getter and setter. The list stays null until set, and Count is stored
 * independently of the list's size.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.business.StartPageInfo;

import java.util.List;

/**
 * 启动页需要接口字段
 */
public class QueryStartPageListResponse {

    public List<StartPageInfo> StartPageList;
    public int NextNumber;
    public int Count;

    public List<StartPageInfo> getStartPageList() {
        return StartPageList;
    }

    public void setStartPageList(List<StartPageInfo> startPageList) {
        StartPageList = startPageList;
    }

    public int getNextNumber() {
        return NextNumber;
    }

    public void setNextNumber(int nextNumber) {
        NextNumber = nextNumber;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

}
