/*
 * Carries one order as a Parcelable together with its lines, held as a list of MSTJData that is
 * parceled through MSTJData's own CREATOR. writeToParcel and the private Parcel constructor must
 * keep the same order: the long id, the note, the paid flag, the state, the total, then the list.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An order.
 */
public class OrderForm implements Parcelable {
    private long orderFormId;
    private String actionNote;
    /**
     * Parcels as an int, 1 for true and 0 for false. On reading, only 1 counts as true.
     */
    private boolean isPay;
    private String state;
    private String priceTotal;
    private ArrayList<MSTJData> orderAttite;

    public OrderForm() {
    }

    /**
     * Returns orderFormId. There is no field named id.
     */
    public long getId() {
        return orderFormId;
    }

    public void setOrderFormId(long orderFormId) {
        this.orderFormId = orderFormId;
    }

    public void setActionNote(String actionNote) {
        this.actionNote = actionNote;
    }

    public void setIsPay(boolean isPay) {
        this.isPay = isPay;
    }

    public String getState() {
        return state;
    }

    public String getPriceTotal() {
        return priceTotal;
    }

    /**
     * Returns the stored list itself, so callers that add or remove lines change this order.
     */
    public ArrayList<MSTJData> getOrderAttite() {
        return orderAttite;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPriceTotal(String priceTotal) {
        this.priceTotal = priceTotal;
    }

    public void setOrderAttite(ArrayList<MSTJData> orderAttite) {
        this.orderAttite = orderAttite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(orderFormId);
        out.writeString(actionNote);
        out.writeInt(isPay ? 1 : 0);
        out.writeString(state);
        out.writeString(priceTotal);
        // A null list is written as a marker that createTypedArrayList turns back into null, not
        // into an empty list.
        out.writeTypedList(orderAttite);
    }

    private OrderForm(Parcel in) {
        orderFormId = in.readLong();
        actionNote = in.readString();
        isPay = in.readInt() == 1;
        state = in.readString();
        priceTotal = in.readString();
        orderAttite = in.createTypedArrayList(MSTJData.CREATOR);
    }

    public static final Parcelable.Creator<OrderForm> CREATOR = new Parcelable.Creator<OrderForm>() {
        public OrderForm createFromParcel(Parcel in) {
            return new OrderForm(in);
        }

        public OrderForm[] newArray(int size) {
            return new OrderForm[size];
        }
    };
}
