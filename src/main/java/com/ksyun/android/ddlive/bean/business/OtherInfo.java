/*
 * Describes another user as a Parcelable value so it can travel through Android Parcels.
 * writeToParcel and the Parcel constructor must keep the same field order: business id, open id,
 * name, avatar URL, level, sex, then the official flag as one byte. CREATOR calls that constructor
 * when unparcelling, one object or an empty array at a time.
 */
package com.ksyun.android.ddlive.bean.business;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherInfo implements Parcelable {

    public int ToBusinessId;
    public long TopenId;
    public String ToName;
    public String ToAvatarUrl;
    public int ToLevel;
    public int ToSex;
	/**
	 * Isofficial travels through the parcel but is set by neither the six-argument constructor nor
	 * toString's output.
	 */
	public boolean Isofficial;
   

	@Override
	public String toString() {
		return "OtherInfo{" +
				"ToBusinessId=" + ToBusinessId +
				", TopenId=" + TopenId +
				", ToName='" + ToName + '\'' +
				", ToAvatarUrl='" + ToAvatarUrl + '\'' +
				", ToLevel=" + ToLevel +
				", ToSex=" + ToSex +
				'}';
	}

	public OtherInfo() {
    }

    /**
     * Leaves Isofficial at its default of false; call setIsofficial afterwards when it should be
     * true.
     */
    public OtherInfo(int toBusinessId, long topenId, String toName, String toAvatarUrl, int toLevel, int toSex) {
        ToBusinessId = toBusinessId;
        TopenId = topenId;
        ToName = toName;
        ToAvatarUrl = toAvatarUrl;
        ToLevel = toLevel;
        ToSex = toSex;
    }


    /**
     * Reads in the exact order writeToParcel writes; reordering or adding a field on one side
     * without the other shifts every later read.
     */
    protected OtherInfo(Parcel in) {
        ToBusinessId = in.readInt();
        TopenId = in.readLong();
        ToName = in.readString();
        ToAvatarUrl = in.readString();
        ToLevel = in.readInt();
        ToSex = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 byte written for the flag.
        Isofficial = in.readByte() != 0;
    }

    public static final Creator<OtherInfo> CREATOR = new Creator<OtherInfo>() {
        @Override
        public OtherInfo createFromParcel(Parcel in) {
            return new OtherInfo(in);
        }

        @Override
        public OtherInfo[] newArray(int size) {
            return new OtherInfo[size];
        }
    };

    public int getToBusinessId() {
        return ToBusinessId;
    }

    public void setToBusinessId(int toBusinessId) {
        ToBusinessId = toBusinessId;
    }

    public long getTopenId() {
        return TopenId;
    }

    public void setTopenId(long topenId) {
        TopenId = topenId;
    }

    public String getToName() {
        return ToName;
    }

    public void setToName(String toName) {
        ToName = toName;
    }

    public String getToAvatarUrl() {
        return ToAvatarUrl;
    }

    public void setToAvatarUrl(String toAvatarUrl) {
        ToAvatarUrl = toAvatarUrl;
    }

    public int getToLevel() {
        return ToLevel;
    }

    public void setToLevel(int toLevel) {
        ToLevel = toLevel;
    }

    public int getToSex() {
        return ToSex;
    }

    public void setToSex(int toSex) {
        ToSex = toSex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the layout read back by the Parcel constructor; the boolean goes last
     * as a 1 or 0 byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ToBusinessId);
        dest.writeLong(TopenId);
        dest.writeString(ToName);
        dest.writeString(ToAvatarUrl);
        dest.writeInt(ToLevel);
        dest.writeInt(ToSex);
        dest.writeByte((byte) (Isofficial ? 1 : 0));
    }

	public boolean isofficial() {
		return Isofficial;
	}

	public void setIsofficial(boolean isofficial) {
		Isofficial = isofficial;
	}
}
