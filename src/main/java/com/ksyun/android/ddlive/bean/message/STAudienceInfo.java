package com.ksyun.android.ddlive.bean.message;

/**
 * One entry of an audience list message: the same {OpenId, Url, CharmValue} object the server
 * sends in every RoomUserList.
 */
public class STAudienceInfo {
    /**
     * Field names are the wire keys; renaming one breaks parsing.
     */
    public int OpenId;
    public String Url;
    public long CharmValue;
}
