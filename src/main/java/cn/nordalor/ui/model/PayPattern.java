/*
 * Parcelable form of a payment method: an int id and a name, the same pair of fields as Pay, but
 * able to travel in an Intent or Bundle.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A way to pay offered by the server.
 */
public class PayPattern implements Parcelable {
    private int payId;
    private String payName;

    public PayPattern() {
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The int id goes first and the name second, and the constructor below reads them in that
        // order. Both values are reachable only after unparceling, since the class has setters
        // only.
        out.writeInt(payId);
        out.writeString(payName);
    }

    private PayPattern(Parcel in) {
        payId = in.readInt();
        payName = in.readString();
    }

    public static final Parcelable.Creator<PayPattern> CREATOR = new Parcelable.Creator<PayPattern>() {
        public PayPattern createFromParcel(Parcel in) {
            return new PayPattern(in);
        }

        public PayPattern[] newArray(int size) {
            return new PayPattern[size];
        }
    };
}
