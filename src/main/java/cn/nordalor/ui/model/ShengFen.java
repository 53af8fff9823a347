/*
 * Parcelable province entry: an int region_id and a region_name, written and read in that order.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A province.
 */
public class ShengFen implements Parcelable {
    /**
     * Only setters exist in this class. Both values are read back only when the object is rebuilt
     * from a parcel.
     */
    private int region_id;
    private String region_name;

    public ShengFen() {
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(region_id);
        out.writeString(region_name);
    }

    /**
     * Reads the int first because writeToParcel writes region_id before region_name. Reversing the
     * order would misread both values.
     */
    private ShengFen(Parcel in) {
        region_id = in.readInt();
        region_name = in.readString();
    }

    public static final Parcelable.Creator<ShengFen> CREATOR = new Parcelable.Creator<ShengFen>() {
        public ShengFen createFromParcel(Parcel in) {
            return new ShengFen(in);
        }

        public ShengFen[] newArray(int size) {
            return new ShengFen[size];
        }
    };
}
