/*
 * Parcelable region entry with a name, a pcode and a type, moved in that order by writeToParcel
 * and the private Parcel constructor.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A region (province / city / district).
 */
public class Regions implements Parcelable {
    private String name;
    /**
     * pcode is an int taken as given. Nothing here checks that it refers to an existing region.
     */
    private int pcode;
    /**
     * type has a setter but no getter, yet it still survives parceling.
     */
    private int type;

    public Regions() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPcode() {
        return pcode;
    }

    public void setPcode(int pcode) {
        this.pcode = pcode;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeInt(pcode);
        out.writeInt(type);
    }

    /**
     * Reads the string first and then the two ints, matching writeToParcel. Swapping pcode and
     * type here would exchange their values without any error.
     */
    private Regions(Parcel in) {
        name = in.readString();
        pcode = in.readInt();
        type = in.readInt();
    }

    public static final Parcelable.Creator<Regions> CREATOR = new Parcelable.Creator<Regions>() {
        public Regions createFromParcel(Parcel in) {
            return new Regions(in);
        }

        public Regions[] newArray(int size) {
            return new Regions[size];
        }
    };
}
