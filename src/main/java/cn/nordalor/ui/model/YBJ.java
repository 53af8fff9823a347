package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 衣保金: one expense record.
 */
public class YBJ implements Parcelable {

    public YBJ() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    private YBJ(Parcel in) {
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
