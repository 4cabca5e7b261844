/*
 * Builds fixed sample lists for the live-room views without a server. getNewsList returns ten
 * ChatMessage objects that differ only in type. getSampleData2 returns ten identical relation-user
 * entries. Each call creates new lists and new objects.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import com.ksyun.android.ddlive.bean.business.ChatMessage;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成模拟数据
 */
public class TempData {

    /**
     * 返回消息数据
     */
    public static List<ChatMessage> getNewsList() {
        List<ChatMessage> tempList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ChatMessage message = new ChatMessage();
            // Types cycle 0 to 4 over i from 0 to 9, so each type appears twice.
            message.setType(i % 5);
            message.setRoomId(1);
            message.setOpenId(1);
            message.setPresentTime(300);
            message.setPriority(3);
            message.setPeopleNum(400);
            message.setLevel(4);
            message.setName("示例主播");
            message.setXCoord(4);
            message.setYCoord(5);
            // This second setPresentTime call replaces the earlier 300, so each message ends with
            // 5.
            message.setPresentTime(5);
            message.setNo(5);
            message.setImageUrl("https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=1635259526,3753247068&fm=116&gp=0.jpg");
            message.setText("我要说什么呢");
            message.setNum(6);
            message.setIsEnter(true);
            tempList.add(message);
        }
        return tempList;
    }

    public static List<RelationLisResponse.AnchorRelationUserInfo> getSampleData2() {

        // Each of the ten entries gets the same open id 4, level 9, text fields and image URL, so
        // the list holds ten rows with equal ids.
        List<RelationLisResponse.AnchorRelationUserInfo> nullvalue = new ArrayList<RelationLisResponse.AnchorRelationUserInfo>();
        for (int i = 0; i < 10; i++) {
            RelationLisResponse.AnchorRelationUserInfo relationUserInfo = new RelationLisResponse.AnchorRelationUserInfo();
            relationUserInfo.setOpenId(4);
            relationUserInfo.setLevel(9);
            relationUserInfo.setUserDesc("去你大爷的");
            relationUserInfo.setSexType(1);
            relationUserInfo.setCreateTime(20);
            relationUserInfo.setRelationValue(false);
            relationUserInfo.setName("你妹的");
            relationUserInfo.setUrl("https://ss0.baidu.com/94o3dSag_xI4khGko9WTAnF6hhy/image/h%3D200/sign=c854821936adcbef1e3479069cad2e0e/6d81800a19d8bc3ea9c3bd17858ba61ea9d34527.jpg");
            nullvalue.add(relationUserInfo);
        }
        return nullvalue;
    }
}
