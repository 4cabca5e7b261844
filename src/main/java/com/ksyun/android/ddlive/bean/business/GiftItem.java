/*
 * Mutable record describing one gift: its id, name, image and animation URLs, local URIs, unit,
 * price, type and several int and Integer values. It can be built empty, from only an id, or with
 * every field at once. Each field has a matching getter and setter that stores or returns the
 * value with no checks or conversion.
 */
package com.ksyun.android.ddlive.bean.business;

public class GiftItem {
    private long GiftId;
    private String GiftName;
    private String GiftUrl;
    private int IsContinueSend;
    private int GiftAnimationType;
    private int ExpValue;
    private int Version;
    private String GiftAnimationUrl;
    /**
     * Integer rather than int, so it can hold null, and unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer GiftAnimationTime;
    private int GiftFictitiousPrice;
    /**
     * Also a boxed Integer, so an unset sort index is null, not 0, and comparing or unboxing it
     * needs a null check first.
     */
    private Integer SortIndex;
    private String LocalUri;
    private String LocalSetUri;
    private String GiftUnit;
    private String GiftGifUrl;
    private int GiftType;
    private int GiftIsSend;

    /**
     * Leaves every reference field null and every primitive field 0.
     */
    public GiftItem() {
    }

    /**
     * Sets only the id; all other fields keep their defaults, null for references and 0 for
     * primitives.
     */
    public GiftItem(long id) {
        GiftId = id;
    }

    /**
     * Parameters follow the field declaration order one to one. Several neighbours share a type,
     * such as localUri and localSetUri, or isContinueSend through version, so swapped arguments
     * still compile.
     */
    public GiftItem(long giftId, String giftName, String giftUrl, int isContinueSend, int giftAnimationType, int expValue, int version, String giftAnimationUrl, Integer giftAnimationTime, int giftFictitiousPrice, Integer sortIndex, String localUri, String localSetUri, String giftUnit, String giftGifUrl, int giftType, int giftIsSend) {
        GiftId = giftId;
        GiftName = giftName;
        GiftUrl = giftUrl;
        IsContinueSend = isContinueSend;
        GiftAnimationType = giftAnimationType;
        ExpValue = expValue;
        Version = version;
        GiftAnimationUrl = giftAnimationUrl;
        GiftAnimationTime = giftAnimationTime;
        GiftFictitiousPrice = giftFictitiousPrice;
        SortIndex = sortIndex;
        LocalUri = localUri;
        LocalSetUri = localSetUri;
        GiftUnit = giftUnit;
        GiftGifUrl = giftGifUrl;
        GiftType = giftType;
        GiftIsSend = giftIsSend;
    }

    /**
     * GiftId is a long, so ids beyond int range are kept without truncation.
     */
    public long getGiftId() {
        return GiftId;
    }

    public void setGiftId(long giftId) {
        GiftId = giftId;
    }

    public String getGiftName() {
        return GiftName;
    }

    public void setGiftName(String giftName) {
        GiftName = giftName;
    }

    public String getGiftUrl() {
        return GiftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        GiftUrl = giftUrl;
    }

    public int getIsContinueSend() {
        return IsContinueSend;
    }

    public void setIsContinueSend(int isContinueSend) {
        IsContinueSend = isContinueSend;
    }

    public int getGiftAnimationType() {
        return GiftAnimationType;
    }

    public void setGiftAnimationType(int giftAnimationType) {
        GiftAnimationType = giftAnimationType;
    }

    public int getExpValue() {
        return ExpValue;
    }

    public void setExpValue(int expValue) {
        ExpValue = expValue;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public String getGiftAnimationUrl() {
        return GiftAnimationUrl;
    }

    public void setGiftAnimationUrl(String giftAnimationUrl) {
        GiftAnimationUrl = giftAnimationUrl;
    }

    public Integer getGiftAnimationTime() {
        return GiftAnimationTime;
    }

    /**
     * Accepts null, which clears the animation time instead of setting it to 0.
     */
    public void setGiftAnimationTime(Integer giftAnimationTime) {
        GiftAnimationTime = giftAnimationTime;
    }

    public int getGiftFictitiousPrice() {
        return GiftFictitiousPrice;
    }

    public void setGiftFictitiousPrice(int giftFictitiousPrice) {
        GiftFictitiousPrice = giftFictitiousPrice;
    }

    public Integer getSortIndex() {
        return SortIndex;
    }

    /**
     * Passing null clears the sort index, which getSortIndex then returns as null.
     */
    public void setSortIndex(Integer sortIndex) {
        SortIndex = sortIndex;
    }

    public String getLocalUri() {
        return LocalUri;
    }

    public void setLocalUri(String localUri) {
        LocalUri = localUri;
    }

    public String getLocalSetUri() {
        return LocalSetUri;
    }

    public void setLocalSetUri(String localSetUri) {
        LocalSetUri = localSetUri;
    }

    public String getGiftUnit() {
        return GiftUnit;
    }

    public void setGiftUnit(String giftUnit) {
        GiftUnit = giftUnit;
    }

    public String getGiftGifUrl() {
        return GiftGifUrl;
    }

    public void setGiftGifUrl(String giftGifUrl) {
        GiftGifUrl = giftGifUrl;
    }

    public int getGiftType() {
        return GiftType;
    }

    public void setGiftType(int giftType) {
        GiftType = giftType;
    }

    public int getGiftIsSend() {
        return GiftIsSend;
    }

    public void setGiftIsSend(int giftIsSend) {
        GiftIsSend = giftIsSend;
    }
}
