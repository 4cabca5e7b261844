/*
 * Carries one chat line from the code that builds it to the list that draws it, as mutable fields
 * whose getters and setters check nothing. A line is filled through setters after the no-argument
 * constructor, so any field left unset keeps its Java default: 0, false or null.
 */
package com.ksyun.android.ddlive.bean.business;

/**
 * One line of the room chat list. type says what the line shows and how ChatAdapter draws it:
 * 0 a viewer entering or leaving, 1 a room broadcast, 2 a follow of the anchor, 3 a system notice,
 * 4 a comment, 5 likes, 6 a gift, 7 a chat room rule, 19 a level-up, 20 a muted viewer,
 * 21 a share of the room.
 */
public class ChatMessage {
    /**
     * Left unset, type is 0 and the line counts as an enter/leave line, so code that builds any
     * other kind must call setType.
     */
    private int type;
    private int roomId;
    private int openId;
    private int businessId;
    private int level;
    private String name;
    private String nickName;
    private String text;
    private String imageUrl;
    private String title;
    private String href;
    private int importancy;
    private boolean isEnter;
    private boolean official;
    private boolean manager;
    /**
     * True for an enter/leave line that the next line replaces instead of pushing it up.
     */
    private boolean needStayBottom;
    private int durationSecond;
    private int num;
    private int peopleNum;
    private int presentType;
    private int xCoord;
    private int yCoord;
    private int presentTime;
    private int priority;
    /**
     * no is the only long field, so a number above the int range fits here but not in the int ids.
     */
    private long no;

    public int getType() {
        return type;
    }

    /**
     * Any int is stored as given; a value outside the kinds listed above is not rejected here.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getOpenId() {
        return openId;
    }

    public void setOpenId(int openId) {
        this.openId = openId;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setImportancy(int importancy) {
        this.importancy = importancy;
    }

    public boolean isEnter() {
        return isEnter;
    }

    /**
     * The getter is isEnter() and the setter setIsEnter(), so tools that pair bean accessors by
     * name see two different properties.
     */
    public void setIsEnter(boolean isEnter) {
        this.isEnter = isEnter;
    }

    public boolean isOfficial() {
        return official;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public boolean isNeedStayBottom() {
        return needStayBottom;
    }

    public void setNeedStayBottom(boolean needStayBottom) {
        // Nothing here checks that the line is an enter/leave line; the flag is stored for any
        // type.
        this.needStayBottom = needStayBottom;
    }

    public void setDurationSecond(int durationSecond) {
        this.durationSecond = durationSecond;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public void setPresentType(int presentType) {
        this.presentType = presentType;
    }

    public void setXCoord(int xCoord) {
        this.xCoord = xCoord;
    }

    public void setYCoord(int yCoord) {
        this.yCoord = yCoord;
    }

    public void setPresentTime(int presentTime) {
        this.presentTime = presentTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Takes a primitive long, so this number cannot be null, unlike the boxed No of the stored
     * rule and push rows.
     */
    public void setNo(long no) {
        this.no = no;
    }
}
