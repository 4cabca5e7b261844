/*
 * Holds a URL, a title and an int position, and can be written to and rebuilt from an Android
 * Parcel.
 */
package com.ksyun.android.ddlive.bean.business;

import android.os.Parcel;
import android.os.Parcelable;

public class STRankingListInfo implements Parcelable {

    public String URL;
    public String Title;
    public int Pos;

    public STRankingListInfo() {
    }

    public STRankingListInfo(String URL, String title, int pos) {
        this.URL = URL;
        Title = title;
        Pos = pos;
    }

    /**
     * Reads URL, Title, then Pos, the same order writeToParcel writes them; changing one order
     * without the other shifts every later value.
     */
    protected STRankingListInfo(Parcel in) {
        URL = in.readString();
        Title = in.readString();
        Pos = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(URL);
        dest.writeString(Title);
        dest.writeInt(Pos);
    }

    /**
     * Android rebuilds Parcelable objects through a public static field with this name;
     * createFromParcel hands the parcel to the protected Parcel constructor.
     */
    public static final Creator<STRankingListInfo> CREATOR = new Creator<STRankingListInfo>() {
        @Override
        public STRankingListInfo createFromParcel(Parcel in) {
            return new STRankingListInfo(in);
        }

        @Override
        public STRankingListInfo[] newArray(int size) {
            return new STRankingListInfo[size];
        }
    };

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getPos() {
        return Pos;
    }

    public void setPos(int pos) {
        Pos = pos;
    }

    public static Creator<STRankingListInfo> getCREATOR() {
        return CREATOR;
    }
}
