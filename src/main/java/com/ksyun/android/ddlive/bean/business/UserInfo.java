/*
 * Stores one user profile in two dozen fields: a nullable Long id, an int userId, further ints and
 * a boolean, and text fields such as name, avatar, abstract, city and image URLs. Apart from id,
 * the Strings and the public IsOfficial flag, every field is a private primitive, so an unset
 * number reads 0 and an unset flag reads false. The class derives nothing: each getter returns
 * what its setter or a constructor last stored. The full constructor does not take IsOfficial.
 */
package com.ksyun.android.ddlive.bean.business;

public class UserInfo {

    /**
     * id is the only wrapper-typed field, so it alone can be null; userId is a separate int and is
     * never filled from id.
     */
    private Long id;
    private int userId;
    private String userName;
    private String avatarUrl;
    private int userSex;
    /**
     * The accessor pair for this field is getIsAnchor and setIsAnchor.
     */
    private boolean isAnchor;
    private int anchorRoomId;
    private int yunpiaoNum;
    private int concernNum;
    private int concernedNum;
    private int historyPlayNum;
    private int userPos;
    private String userAbstract;
    private int level;
    private int userMoney;
    private String userThumbnail;
    private int userDiamond;
    private int userCharm;
    private int userExperience;
    private int userInvest;
    private String userStar;
    private String userCity;
    /**
     * The value is kept as a String and never parsed or checked in this class.
     */
    private String userBathdate;
    private String coverImageUrl;

    /**
     * Public and outside the full constructor, so it stays false unless setOfficial is called or
     * the field is assigned directly; isOfficial and setOfficial read and write this same field.
     */
    public boolean IsOfficial;

    public UserInfo() {

    }

    /**
     * Sets only id; userId and every other number stay 0, isAnchor and IsOfficial stay false, and
     * all Strings stay null.
     */
    public UserInfo(Long id) {
        this.id = id;
    }

    /**
     * Takes 24 values by position, with runs of same-typed ints such as anchorRoomId through
     * userPos and userDiamond through userInvest, and four Strings at the end; a swapped pair
     * compiles silently and lands in the wrong field.
     */
    public UserInfo(Long id, int userId, String userName, String avatarUrl, int userSex, boolean isAnchor, int anchorRoomId, int yunpiaoNum, int concernNum, int concernedNum, int historyPlayNum, int userPos, String userAbstract, int level, int userMoney, String userThumbnail, int userDiamond, int userCharm, int userExperience, int userInvest, String userStar, String userCity, String userBathdate, String coverImageUrl) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.userSex = userSex;
        this.isAnchor = isAnchor;
        this.anchorRoomId = anchorRoomId;
        this.yunpiaoNum = yunpiaoNum;
        this.concernNum = concernNum;
        this.concernedNum = concernedNum;
        this.historyPlayNum = historyPlayNum;
        this.userPos = userPos;
        this.userAbstract = userAbstract;
        this.level = level;
        this.userMoney = userMoney;
        this.userThumbnail = userThumbnail;
        this.userDiamond = userDiamond;
        this.userCharm = userCharm;
        this.userExperience = userExperience;
        this.userInvest = userInvest;
        this.userStar = userStar;
        this.userCity = userCity;
        this.userBathdate = userBathdate;
        this.coverImageUrl = coverImageUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns 0 when userId was never set, which a caller cannot tell apart from a stored 0.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public boolean getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public int getAnchorRoomId() {
        return anchorRoomId;
    }

    public void setAnchorRoomId(int anchorRoomId) {
        this.anchorRoomId = anchorRoomId;
    }

    public int getYunpiaoNum() {
        return yunpiaoNum;
    }

    public void setYunpiaoNum(int yunpiaoNum) {
        this.yunpiaoNum = yunpiaoNum;
    }

    public int getConcernNum() {
        return concernNum;
    }

    public void setConcernNum(int concernNum) {
        this.concernNum = concernNum;
    }

    public int getConcernedNum() {
        return concernedNum;
    }

    public void setConcernedNum(int concernedNum) {
        this.concernedNum = concernedNum;
    }

    public int getHistoryPlayNum() {
        return historyPlayNum;
    }

    public void setHistoryPlayNum(int historyPlayNum) {
        this.historyPlayNum = historyPlayNum;
    }

    public int getUserPos() {
        return userPos;
    }

    public void setUserPos(int userPos) {
        this.userPos = userPos;
    }

    public String getUserAbstract() {
        return userAbstract;
    }

    public void setUserAbstract(String userAbstract) {
        this.userAbstract = userAbstract;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(int userMoney) {
        this.userMoney = userMoney;
    }

    public String getUserThumbnail() {
        return userThumbnail;
    }

    public void setUserThumbnail(String userThumbnail) {
        this.userThumbnail = userThumbnail;
    }

    public int getUserDiamond() {
        return userDiamond;
    }

    public void setUserDiamond(int userDiamond) {
        this.userDiamond = userDiamond;
    }

    public int getUserCharm() {
        return userCharm;
    }

    public void setUserCharm(int userCharm) {
        this.userCharm = userCharm;
    }

    public int getUserExperience() {
        return userExperience;
    }

    public void setUserExperience(int userExperience) {
        this.userExperience = userExperience;
    }

    public int getUserInvest() {
        return userInvest;
    }

    public void setUserInvest(int userInvest) {
        this.userInvest = userInvest;
    }

    public String getUserStar() {
        return userStar;
    }

    public void setUserStar(String userStar) {
        this.userStar = userStar;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserBathdate() {
        return userBathdate;
    }

    public void setUserBathdate(String userBathdate) {
        this.userBathdate = userBathdate;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    /**
     * Reads the public IsOfficial field, so a direct write to that field shows up here too.
     */
    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }
}
