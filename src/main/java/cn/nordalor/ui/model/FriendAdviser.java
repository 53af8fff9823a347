/*
 * Friend record with an int id and three strings, passed between Android components as a
 * Parcelable; it has setters only, and its values leave the object through writeToParcel.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend who can advise (user id, name, phone, logo).
 */
public class FriendAdviser implements Parcelable {
    private int userId;
    private String userName;
    private String mobilePhone;
    private String userLogo;

    /**
     * Leaves userId at 0 and the strings null until set.
     */
    public FriendAdviser() {
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order is one int then three strings; FriendAdviser(Parcel) reads in this same order, so
        // both must change together.
        out.writeInt(userId);
        out.writeString(userName);
        out.writeString(mobilePhone);
        out.writeString(userLogo);
    }

    private FriendAdviser(Parcel in) {
        userId = in.readInt();
        userName = in.readString();
        mobilePhone = in.readString();
        userLogo = in.readString();
    }

    /**
     * Android finds this CREATOR by name to rebuild FriendAdvisers and arrays of them.
     */
    public static final Parcelable.Creator<FriendAdviser> CREATOR = new Parcelable.Creator<FriendAdviser>() {
        public FriendAdviser createFromParcel(Parcel in) {
            return new FriendAdviser(in);
        }

        public FriendAdviser[] newArray(int size) {
            return new FriendAdviser[size];
        }
    };
}
