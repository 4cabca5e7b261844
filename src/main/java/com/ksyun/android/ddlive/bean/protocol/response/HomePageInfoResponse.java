/*
 * Holds one user's profile data (Url, Name, OpenId, Sign, Sex, counters, RoomId, RoomState and
 * three boolean or int flags) as an Android Parcelable. writeToParcel and the Parcel constructor
 * must write and read the fields in the same sequence, because a Parcel is read by position.
 * CREATOR is what the platform calls to rebuild instances, and toString renders every field into
 * one string.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePageInfoResponse implements Parcelable {
    public String Url;
    public String Name;
    public int OpenId;
    public String Sign;
    public int Sex;
    public int Level;
    public int FanNumber;
    public int AccountBalance;
    public int CharmValue;
    public int ConcernedNum;
    public int RoomId;
    public int RoomState;
    /**
     * Unlike the public fields above, these three are private, so outside code reaches them only
     * through isRecommender/setRecommender, getUserConsume/setUserConsume and
     * isOfficial/setOfficial. They are still carried through the Parcel.
     */
    private boolean IsRecommender;
    private int UserConsume;
    private boolean IsOfficial;


    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getFanNumber() {
        return FanNumber;
    }

    public void setFanNumber(int fanNumber) {
        FanNumber = fanNumber;
    }

    public int getAccountBalance() {
        return AccountBalance;
    }

    public void setAccountBalance(int accountBalance) {
        AccountBalance = accountBalance;
    }

    public int getCharmValue() {
        return CharmValue;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }

    public int getConcernedNum() {
        return ConcernedNum;
    }

    public void setConcernedNum(int concernedNum) {
        ConcernedNum = concernedNum;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int getRoomState() {
        return RoomState;
    }

    public void setRoomState(int roomState) {
        RoomState = roomState;
    }

    public boolean isRecommender() {
        return IsRecommender;
    }

    public void setRecommender(boolean recommender) {
        IsRecommender = recommender;
    }

    public int getUserConsume() {
        return UserConsume;
    }

    public void setUserConsume(int userConsume) {
        UserConsume = userConsume;
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object the Parcel would
     * need to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fifteen fields in declaration order, from Url through RoomState, then
     * IsRecommender, UserConsume and IsOfficial. The Parcel constructor reads them back in exactly
     * this order. Adding, removing or reordering a field here without the matching change there
     * shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Url);
        dest.writeString(this.Name);
        dest.writeInt(this.OpenId);
        dest.writeString(this.Sign);
        dest.writeInt(this.Sex);
        dest.writeInt(this.Level);
        dest.writeInt(this.FanNumber);
        dest.writeInt(this.AccountBalance);
        dest.writeInt(this.CharmValue);
        dest.writeInt(this.ConcernedNum);
        dest.writeInt(this.RoomId);
        dest.writeInt(this.RoomState);
        // Booleans are stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (this.IsRecommender ? 1 : 0));
        dest.writeInt(this.UserConsume);
        dest.writeByte((byte) (this.IsOfficial ? 1 : 0));
    }

    /**
     * Leaves every int at 0, every boolean false and every String null until the fields are set.
     */
    public HomePageInfoResponse() {
    }

    /**
     * Rebuilds an instance from data written by writeToParcel. It is protected, so code outside
     * the package and subclasses goes through CREATOR. Example: a byte of 1 at the IsRecommender
     * position yields true, and 0 yields false.
     */
    protected HomePageInfoResponse(Parcel in) {
        this.Url = in.readString();
        this.Name = in.readString();
        this.OpenId = in.readInt();
        this.Sign = in.readString();
        this.Sex = in.readInt();
        this.Level = in.readInt();
        this.FanNumber = in.readInt();
        this.AccountBalance = in.readInt();
        this.CharmValue = in.readInt();
        this.ConcernedNum = in.readInt();
        this.RoomId = in.readInt();
        this.RoomState = in.readInt();
        this.IsRecommender = in.readByte() != 0;
        this.UserConsume = in.readInt();
        this.IsOfficial = in.readByte() != 0;
    }

    /**
     * createFromParcel delegates to the Parcel constructor. newArray returns an array of the
     * requested length filled with nulls.
     */
    public static final Creator<HomePageInfoResponse> CREATOR = new Creator<HomePageInfoResponse>() {
        @Override
        public HomePageInfoResponse createFromParcel(Parcel source) {
            return new HomePageInfoResponse(source);
        }

        @Override
        public HomePageInfoResponse[] newArray(int size) {
            return new HomePageInfoResponse[size];
        }
    };

    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }

    /**
     * Lists every field, including the three private flags, and wraps the String fields in single
     * quotes. A null Url therefore appears as Url='null'.
     */
    @Override
    public String toString() {
        return "HomePageInfoResponse{" +
                "Url='" + Url + '\'' +
                ", Name='" + Name + '\'' +
                ", OpenId=" + OpenId +
                ", Sign='" + Sign + '\'' +
                ", Sex=" + Sex +
                ", Level=" + Level +
                ", FanNumber=" + FanNumber +
                ", AccountBalance=" + AccountBalance +
                ", CharmValue=" + CharmValue +
                ", ConcernedNum=" + ConcernedNum +
                ", RoomId=" + RoomId +
                ", RoomState=" + RoomState +
                ", IsRecommender=" + IsRecommender +
                ", UserConsume=" + UserConsume +
                ", IsOfficial=" + IsOfficial +
                '}';
    }
}
