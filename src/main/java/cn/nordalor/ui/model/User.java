/*
 * Parcelable holder for the signed-in user's profile. writeToParcel and the private Parcel
 * constructor move six fields in declaration order: xingxiang_id, xingxiang_name, the server id,
 * the nickname, the avatar URL and mJiFen. The class offers setters only, so within it the values
 * come back out only by unparceling into a new instance.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user.
 */
public class User implements Parcelable {
    private int xingxiang_id;
    private String xingxiang_name;
    /**
     * userServerId is an int. An unset value stays 0 and parcels as 0.
     */
    private int userServerId;
    private String userNickName;
    private String userAvatarUrl;
    private int mJiFen;

    public User() {
    }

    public void setXingxiang_id(int xingxiang_id) {
        this.xingxiang_id = xingxiang_id;
    }

    public void setXingxiang_name(String xingxiang_name) {
        this.xingxiang_name = xingxiang_name;
    }

    public void setUserServerId(int userServerId) {
        this.userServerId = userServerId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public void setmJiFen(int mJiFen) {
        this.mJiFen = mJiFen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Ints and strings alternate at the start: xingxiang_id, then xingxiang_name, then
        // userServerId. The reads below must follow this pattern exactly.
        out.writeInt(xingxiang_id);
        out.writeString(xingxiang_name);
        out.writeInt(userServerId);
        out.writeString(userNickName);
        out.writeString(userAvatarUrl);
        out.writeInt(mJiFen);
    }

    /**
     * Mirrors writeToParcel read for read. Reading xingxiang_name with readInt, for example, would
     * misalign every field after it.
     */
    private User(Parcel in) {
        xingxiang_id = in.readInt();
        xingxiang_name = in.readString();
        userServerId = in.readInt();
        userNickName = in.readString();
        userAvatarUrl = in.readString();
        mJiFen = in.readInt();
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
