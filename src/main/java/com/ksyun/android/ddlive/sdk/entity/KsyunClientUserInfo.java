/*
 * Holds the host app's user name, sex and avatar URL, and records in a list which of these were
 * set. Each setter stores its value and appends that attribute's id constant to the list.
 */
package com.ksyun.android.ddlive.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class KsyunClientUserInfo {

    public static final int SEX_MAN = 1; // 男
    public static final int SEX_WOMAN = 2; // 女
    public static final int USER_AVATAR_URL = 2;
    public static final int USER_NAME = 1;
    public static final int USER_SEX = 3;

    // 用户名
    public String name;
    // 性别
    public int sex;
    // 头像url
    public String avatarUrl;
    /**
     * Ids are appended in call order and never removed, so calling setName twice adds USER_NAME
     * twice. getUserAttrIdList returns this list itself.
     */
    private List<Integer> userAttrIdList = new ArrayList<>();

    public int getSEX_MAN() {
        return SEX_MAN;
    }

    public int getSEX_WOMAN() {
        return SEX_WOMAN;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        userAttrIdList.add(USER_NAME);
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
        userAttrIdList.add(USER_SEX);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        userAttrIdList.add(USER_AVATAR_URL);
    }

    public List<Integer> getUserAttrIdList() {
        return userAttrIdList;
    }

}
