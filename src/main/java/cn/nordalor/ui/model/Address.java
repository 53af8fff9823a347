/*
 * Shipping address held as seven strings that can travel between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must list the fields in the same
 * order, since a parcel carries values by position, not by name; CREATOR is the hook Android uses
 * to rebuild instances.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址.
 */
public class Address implements Parcelable {
    private String id;
    private String consignee;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;

    public Address() {
    }

    public String getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order here is the read order in Address(Parcel); adding a field means adding it at
        // the same spot in both.
        out.writeString(id);
        out.writeString(consignee);
        out.writeString(mobile);
        out.writeString(province);
        out.writeString(city);
        out.writeString(district);
        out.writeString(address);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; a mismatch would put, say,
     * the city into the province field.
     */
    private Address(Parcel in) {
        id = in.readString();
        consignee = in.readString();
        mobile = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        address = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel Address objects and
     * arrays of them.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
