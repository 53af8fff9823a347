/*
 * Carries one expense record (its time, description and signed amount, all as text) so that lists
 * of records can be put into a Bundle as Parcelables.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 衣保金: one expense record (衣扣、衣保金或本金的一笔进出).
 */
public class YBJ implements Parcelable {
    private String changeTime;// 时间
    private String changeDesc;// 说明
    /**
     * Stored as the signed text of the record, e.g. "-20". Nothing in this class parses it into a
     * number.
     */
    private String points;// 数额，带正负号

    public YBJ() {
    }

    public String getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public String getChangeDesc() {
        return changeDesc;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes three strings in the order changeTime, changeDesc, points. The private
        // constructor reads them back in that same order, so the two must always be changed
        // together.
        out.writeString(changeTime);
        out.writeString(changeDesc);
        out.writeString(points);
    }

    private YBJ(Parcel in) {
        changeTime = in.readString();
        changeDesc = in.readString();
        points = in.readString();
    }

    public static final Parcelable.Creator<YBJ> CREATOR = new Parcelable.Creator<YBJ>() {
        public YBJ createFromParcel(Parcel in) {
            return new YBJ(in);
        }

        public YBJ[] newArray(int size) {
            return new YBJ[size];
        }
    };
}
