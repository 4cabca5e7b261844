/*
 * Parcelable holder for a third-party user's icon, name, gender, platform name and platform open
 * id, filled by LoginApi and passed to its listener. Gender is kept as an enum and parcelled by
 * its ordinal, with -1 for null. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so both must change together.
 */
package com.ksyun.android.ddlive.apshare.login;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBundle implements Parcelable {
    private String userIcon;
    private String userName;
    private Gender userGender;
    private String platform;
    private String userPlatOpenId;

    public enum Gender {
        MALE, FEMALE
    }

    public String getUserPlatOpenId() {
        return userPlatOpenId;
    }

    public void setUserPlatOpenId(String userPlatOpenId) {
        this.userPlatOpenId = userPlatOpenId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Gender getUserGender() {
        return userGender;
    }

    /**
     * Only the exact string "m" maps to MALE; null or any other string becomes FEMALE, so after
     * this setter the gender is never null.
     */
    public void setUserGender(String userGender) {
        if ("m".equals(userGender)) {
            this.userGender = Gender.MALE;
        } else {
            this.userGender = Gender.FEMALE;
        }
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userIcon);
        dest.writeString(this.userName);
        // Writes -1 for a null gender, otherwise the ordinal: MALE writes 0 and FEMALE writes 1.
        dest.writeInt(this.userGender == null ? -1 : this.userGender.ordinal());
        dest.writeString(this.platform);
        dest.writeString(this.userPlatOpenId);
    }

    public UserInfoBundle() {
    }

    protected UserInfoBundle(Parcel in) {
        this.userIcon = in.readString();
        this.userName = in.readString();
        int tmpUserGender = in.readInt();
        // Reordering the Gender constants would change which value an already written ordinal maps
        // back to.
        this.userGender = tmpUserGender == -1 ? null : Gender.values()[tmpUserGender];
        this.platform = in.readString();
        this.userPlatOpenId = in.readString();
    }

    public static final Parcelable.Creator<UserInfoBundle> CREATOR = new Parcelable.Creator<UserInfoBundle>() {
        @Override
        public UserInfoBundle createFromParcel(Parcel source) {
            return new UserInfoBundle(source);
        }

        @Override
        public UserInfoBundle[] newArray(int size) {
            return new UserInfoBundle[size];
        }
    };
}
