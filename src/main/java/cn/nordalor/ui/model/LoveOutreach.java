/*
 * Carries one invitation campaign between components as a Parcelable. writeToParcel and the
 * private Parcel constructor handle the same ten fields in the same order, ints and strings mixed
 * as declared, and must be changed together. Only activityId, desc and the two counts have
 * getters. The other fields are set by callers and in this class are read back only by
 * unparceling.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 爱心活动 (an invitation campaign).
 */
public class LoveOutreach implements Parcelable {
    private int activityId;
    private String desc;
    private String startTime;
    private String endTime;
    /**
     * invitedNumber and joinNumber are independent ints. Nothing here keeps one at or below the
     * other.
     */
    private int invitedNumber;
    private int joinNumber;
    /**
     * state, like userId, is a raw int with no range check in this class.
     */
    private int state;
    private int userId;
    private String address;
    private String word;

    public LoveOutreach() {
    }

    public int getActivityId() {
        return activityId;
    }

    public String getDesc() {
        return desc;
    }

    public int getInvitedNumber() {
        return invitedNumber;
    }

    public int getJoinNumber() {
        return joinNumber;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInvitedNumber(int invitedNumber) {
        this.invitedNumber = invitedNumber;
    }

    public void setJoinNumber(int joinNumber) {
        this.joinNumber = joinNumber;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the parcel format: activityId, then desc, startTime and endTime, then the
        // four ints, and finally the two strings.
        out.writeInt(activityId);
        out.writeString(desc);
        out.writeString(startTime);
        out.writeString(endTime);
        out.writeInt(invitedNumber);
        out.writeInt(joinNumber);
        out.writeInt(state);
        out.writeInt(userId);
        out.writeString(address);
        out.writeString(word);
    }

    /**
     * Mirrors writeToParcel read for read. A read of the wrong type, such as readString where an
     * int was written, misaligns every later field.
     */
    private LoveOutreach(Parcel in) {
        activityId = in.readInt();
        desc = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        invitedNumber = in.readInt();
        joinNumber = in.readInt();
        state = in.readInt();
        userId = in.readInt();
        address = in.readString();
        word = in.readString();
    }

    public static final Parcelable.Creator<LoveOutreach> CREATOR = new Parcelable.Creator<LoveOutreach>() {
        public LoveOutreach createFromParcel(Parcel in) {
            return new LoveOutreach(in);
        }

        public LoveOutreach[] newArray(int size) {
            return new LoveOutreach[size];
        }
    };
}
