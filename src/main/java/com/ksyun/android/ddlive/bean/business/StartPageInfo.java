/*
 * Stores one start page record: an id, an activity name, timing values, two URLs, a local image
 * path and int fields named Platform, PageType and Status. All numeric fields are primitives, so
 * an unset number reads as 0 rather than null and cannot be told apart from a real zero. The class
 * holds values only and enforces no link between StartTime, EndTime and StayTime.
 */
package com.ksyun.android.ddlive.bean.business;

public class StartPageInfo {

    private long Id;

    private String ActivityName;

    private int Platform;

    private long StartTime;

    private long EndTime;

    private int StayTime;

    private String ImageUrl;

    private String LinkUrl;

    private long CreateTime;

    private int PageType;

    private int Status;

    private String localImagePath;

    public StartPageInfo() {

    }

    /**
     * Sets only Id; every other number stays 0 and every String, including localImagePath, stays
     * null.
     */
    public StartPageInfo(long id) {
        this.Id = id;
    }

    /**
     * Arguments map by position: StartTime, EndTime and CreateTime are all long, and Platform,
     * StayTime, PageType and Status are all int, so swapping two of the same type compiles and
     * stores them in the wrong fields.
     */
    public StartPageInfo(long id, String activityName, int platform, long startTime, long endTime, int stayTime, String imageUrl, String linkUrl, long createTime, int pageType, int status, String localImagePath) {
        this.Id = id;
        this.ActivityName = activityName;
        this.Platform = platform;
        this.StartTime = startTime;
        this.EndTime = endTime;
        this.StayTime = stayTime;
        this.ImageUrl = imageUrl;
        this.LinkUrl = linkUrl;
        this.CreateTime = createTime;
        this.PageType = pageType;
        this.Status = status;
        this.localImagePath = localImagePath;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        this.Id = id;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        this.ActivityName = activityName;
    }

    public int getPlatform() {
        return Platform;
    }

    public void setPlatform(int platform) {
        this.Platform = platform;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        this.StartTime = startTime;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long endTime) {
        this.EndTime = endTime;
    }

    public int getStayTime() {
        return StayTime;
    }

    public void setStayTime(int stayTime) {
        this.StayTime = stayTime;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.ImageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.LinkUrl = linkUrl;
    }

    public long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(long createTime) {
        this.CreateTime = createTime;
    }

    public int getPageType() {
        return PageType;
    }

    public void setPageType(int pageType) {
        this.PageType = pageType;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    /**
     * localImagePath is never derived from ImageUrl here; it changes only through the full
     * constructor or setLocalImagePath.
     */
    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }
}
