/*
 * Holds one option of a look setting, an integer id and a name, so it can be passed between
 * Android components as a Parcelable.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a look setting (do.php?m=getoptionconfig).
 */
public class WardrobeConfig implements Parcelable {
    private int id;
    private String name;

    public WardrobeConfig() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes id first and then name; the private constructor must read them back in this same
        // order, or the fields come back swapped or corrupt.
        out.writeInt(id);
        out.writeString(name);
    }

    /**
     * Rebuilds an instance for CREATOR by reading the fields in the order writeToParcel wrote
     * them.
     */
    private WardrobeConfig(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Parcelable.Creator<WardrobeConfig> CREATOR = new Parcelable.Creator<WardrobeConfig>() {
        public WardrobeConfig createFromParcel(Parcel in) {
            return new WardrobeConfig(in);
        }

        public WardrobeConfig[] newArray(int size) {
            return new WardrobeConfig[size];
        }
    };
}
