/*
 * Holds seven nullable values describing one user, with OpenId as a Long, three Integers and three
 * Strings, and passes them through plain getters and setters.
 */
package com.ksyun.android.ddlive.bean.business;

public class UserBlackListInfo {

    private Long OpenId;
    private Integer BusinessId;
    private String NickName;
    private Integer Sex;
    private String Url;
    private String Detail;
    private Integer Level;

    public UserBlackListInfo() {
    }

    /**
     * Sets only OpenId; the other six fields stay null, so unboxing BusinessId, Sex or Level from
     * such an object throws NullPointerException.
     */
    public UserBlackListInfo(Long OpenId) {
        this.OpenId = OpenId;
    }

    /**
     * Arguments map by position; three are Integers (BusinessId, Sex, Level) and three are Strings
     * (NickName, Url, Detail), so swapping two of the same type compiles but fills the wrong
     * field.
     */
    public UserBlackListInfo(Long OpenId, Integer BusinessId, String NickName, Integer Sex, String Url, String Detail, Integer Level) {
        this.OpenId = OpenId;
        this.BusinessId = BusinessId;
        this.NickName = NickName;
        this.Sex = Sex;
        this.Url = Url;
        this.Detail = Detail;
        this.Level = Level;
    }

    public Long getOpenId() {
        return OpenId;
    }

    public void setOpenId(Long OpenId) {
        this.OpenId = OpenId;
    }

    public Integer getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(Integer BusinessId) {
        this.BusinessId = BusinessId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public Integer getSex() {
        return Sex;
    }

    public void setSex(Integer Sex) {
        this.Sex = Sex;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public Integer getLevel() {
        return Level;
    }

    public void setLevel(Integer Level) {
        this.Level = Level;
    }
}
