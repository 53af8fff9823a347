/*
 * Parcelable attribute record with an int id, a name and a value. writeToParcel and the private
 * Parcel constructor move them in that order, and the two must be changed together.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product attribute (name and value).
 */
public class Property implements Parcelable {
    private int propertyId;
    private String propertyName;
    /**
     * The value is kept as text whatever the attribute, so numeric values arrive as strings.
     */
    private String propertyValue;

    public Property() {
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(propertyId);
        out.writeString(propertyName);
        out.writeString(propertyValue);
    }

    /**
     * Must read the int before the two strings to match writeToParcel. Reading a string first
     * would misinterpret the id that was written there.
     */
    private Property(Parcel in) {
        propertyId = in.readInt();
        propertyName = in.readString();
        propertyValue = in.readString();
    }

    public static final Parcelable.Creator<Property> CREATOR = new Parcelable.Creator<Property>() {
        public Property createFromParcel(Parcel in) {
            return new Property(in);
        }

        public Property[] newArray(int size) {
            return new Property[size];
        }
    };
}
