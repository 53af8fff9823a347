/*
 * Holds one shipping option's id, name, fee, description and support_cod text, and moves it
 * between Android components as a Parcelable. writeToParcel writes the five fields in a fixed
 * order. The private Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two must change together.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Shipping  implements Parcelable{

	/**
	 * Plain string constant; nothing in this class reads it.
	 */
	public final static String SHIPPING_LIST="shipping_list";
	
	public long shipping_id ;
	
	public String shipping_name ;
	
	public double shipping_fee ;
	
	public String shipping_desc;
	
	public String support_cod;

	public String getShippingDesc() {
		return shipping_desc;
	}

	public void setShippingDesc(String shipping_desc) {
		this.shipping_desc = shipping_desc;
	}

	/**
	 * getSupportCode and setSupportCode read and write the public support_cod field, so a direct
	 * field write and a setter call have the same effect.
	 */
	public String getSupportCode() {
		return support_cod;
	}

	public void setSupportCode(String support_cod) {
		this.support_cod = support_cod;
	}

	public long getShippingId() {
		return shipping_id;
	}

	public void setShippingId(long shipping_id) {
		this.shipping_id = shipping_id;
	}

	public String getShippingName() {
		return shipping_name;
	}

	public void setShippingName(String shipping_name) {
		this.shipping_name = shipping_name;
	}

	public double getShippingFee() {
		return shipping_fee;
	}

	public void setShippingFee(double shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public Shipping() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Field order here is the parcel layout: long, string, double, string, string. The
		// constructor below must read in exactly this sequence, or values land in the wrong
		// fields.
		out.writeLong(shipping_id);
		out.writeString(shipping_name);
		out.writeDouble(shipping_fee);
		out.writeString(shipping_desc);
		out.writeString(support_cod);
	}
	
	public final static Parcelable.Creator<Shipping> CREATOR =
			new Parcelable.Creator<Shipping>() {
				public Shipping createFromParcel(Parcel in){
					return new Shipping(in);
				}
				public Shipping[] newArray(int size){
					return new Shipping[size];
				}	
			};
			
	/**
	 * Reached only through CREATOR; reads the five values in the order writeToParcel wrote them.
	 */
	private Shipping(Parcel in) {
		 this.shipping_id=in.readLong();
		 this.shipping_name=in.readString();
		 this.shipping_fee=in.readDouble();
		 this.shipping_desc=in.readString();
		 this.support_cod=in.readString();
	}
	
}
