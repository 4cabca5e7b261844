/*
 * Carries the values of one banner entry: four text fields, seven Integer fields, a localImagePath
 * string and an Integer Platform. Every field is a wrapper type or a String, so anything not
 * passed in or set reads as null. The class only stores and returns values; it checks no ranges
 * and keeps no relation between StartTime, EndTime or the other numbers.
 */
package com.ksyun.android.ddlive.bean.business;

public class STBannerInfo {

    private String BusinessId;
    private String ImageUrl;
    private String LinkUrl;
    private String Title;
    /**
     * Integer objects compared with == are compared by reference, so compare these with equals, or
     * unbox them after a null check.
     */
    private Integer StartTime;
    private Integer EndTime;
    private Integer CreateTime;
    private Integer UpdateTime;
    private Integer BannerId;
    private Integer Sort;
    private Integer Pos;
    private String localImagePath;
    private Integer Platform;

    public STBannerInfo() {
    }

    /**
     * Arguments go to fields by position, in field order; seven Integers run from StartTime to
     * Pos, so a misplaced number compiles and lands in the wrong field.
     */
    public STBannerInfo(String BusinessId, String ImageUrl, String LinkUrl, String Title, Integer StartTime, Integer EndTime, Integer CreateTime, Integer UpdateTime, Integer BannerId, Integer Sort, Integer Pos, String localImagePath, Integer Platform) {
        this.BusinessId = BusinessId;
        this.ImageUrl = ImageUrl;
        this.LinkUrl = LinkUrl;
        this.Title = Title;
        this.StartTime = StartTime;
        this.EndTime = EndTime;
        this.CreateTime = CreateTime;
        this.UpdateTime = UpdateTime;
        this.BannerId = BannerId;
        this.Sort = Sort;
        this.Pos = Pos;
        this.localImagePath = localImagePath;
        this.Platform = Platform;
    }

    public String getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(String BusinessId) {
        this.BusinessId = BusinessId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public Integer getStartTime() {
        return StartTime;
    }

    public void setStartTime(Integer StartTime) {
        this.StartTime = StartTime;
    }

    public Integer getEndTime() {
        return EndTime;
    }

    public void setEndTime(Integer EndTime) {
        this.EndTime = EndTime;
    }

    public Integer getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Integer CreateTime) {
        this.CreateTime = CreateTime;
    }

    public Integer getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(Integer UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public Integer getBannerId() {
        return BannerId;
    }

    public void setBannerId(Integer BannerId) {
        this.BannerId = BannerId;
    }

    public Integer getSort() {
        return Sort;
    }

    public void setSort(Integer Sort) {
        this.Sort = Sort;
    }

    public Integer getPos() {
        return Pos;
    }

    public void setPos(Integer Pos) {
        this.Pos = Pos;
    }

    /**
     * localImagePath changes only through the full constructor or setLocalImagePath; nothing here
     * fills it from ImageUrl.
     */
    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    /**
     * Platform stays null when the no-argument constructor is used and setPlatform is never
     * called.
     */
    public Integer getPlatform() {
        return Platform;
    }

    public void setPlatform(Integer Platform) {
        this.Platform = Platform;
    }
}
