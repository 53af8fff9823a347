/*
 * Carries activity configuration values as an Android Parcelable so they can be passed between
 * components: invite and level texts, item and love settings, image URLs and contact numbers. The
 * fields are public and are also exposed through getters and setters, and ActiveJson fills them
 * from JSON. writeToParcel writes the fields in a fixed order, and the private Parcel constructor
 * reads them back in that same order.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动配置信息实体类
 * 
 */
public class ActiveConfiguration implements Parcelable {
	public static final String ACTIVE_CONFIGURATION = "active_configuration";

	public String inviteDesc;
	public String vDesc;
	public String vLevel;
	/**
	 * Holds the absolute URL that ActiveJson builds from "item_picture"; manImage and womanImage
	 * are built the same way.
	 */
	public String itemPicture;
	/**
	 * itemBit, itemTimes, itemNumber, loveBit and loveTimes are ints and become 0 when the JSON
	 * lacks them. loveNumber is kept as a String, unlike itemNumber.
	 */
	public int itemBit;
	public String itemDesc;
	public int itemTimes;
	public String itemTemplate;
	public int itemNumber;
	public int loveBit;
	public String loveDesc;
	public int loveTimes;
	public String loveTemplate;
	public String loveNumber;
	public String loveEndTemplate;
	public String manImage;
	public String womanImage;
	public String messageNumber;
	public String mobileNumber;
	public String getMessageNumber() {
		return messageNumber;
	}

	public void setMessageNumber(String messageNumber) {
		this.messageNumber = messageNumber;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getManImage() {
		return manImage;
	}

	public void setManImage(String manImage) {
		this.manImage = manImage;
	}

	public String getWomanImage() {
		return womanImage;
	}

	public void setWomanImage(String womanImage) {
		this.womanImage = womanImage;
	}

	public String getInviteDesc() {
		return inviteDesc;
	}

	public void setInviteDesc(String inviteDesc) {
		this.inviteDesc = inviteDesc;
	}

	public String getvDesc() {
		return vDesc;
	}

	public void setvDesc(String vDesc) {
		this.vDesc = vDesc;
	}

	public String getvLevel() {
		return vLevel;
	}

	public void setvLevel(String vLevel) {
		this.vLevel = vLevel;
	}

	public String getItemPicture() {
		return itemPicture;
	}

	public void setItemPicture(String itemPicture) {
		this.itemPicture = itemPicture;
	}

	public int getItemBit() {
		return itemBit;
	}

	public void setItemBit(int itemBit) {
		this.itemBit = itemBit;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	public int getItemTimes() {
		return itemTimes;
	}

	public void setItemTimes(int itemTimes) {
		this.itemTimes = itemTimes;
	}

	public String getItemTemplate() {
		return itemTemplate;
	}

	public void setItemTemplate(String itemTemplate) {
		this.itemTemplate = itemTemplate;
	}

	public int getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
	}

	public int getLoveBit() {
		return loveBit;
	}

	public void setLoveBit(int loveBit) {
		this.loveBit = loveBit;
	}

	public String getLoveDesc() {
		return loveDesc;
	}

	public void setLoveDesc(String loveDesc) {
		this.loveDesc = loveDesc;
	}

	public int getLoveTimes() {
		return loveTimes;
	}

	public void setLoveTimes(int loveTimes) {
		this.loveTimes = loveTimes;
	}

	public String getLoveTemplate() {
		return loveTemplate;
	}

	public void setLoveTemplate(String loveTemplate) {
		this.loveTemplate = loveTemplate;
	}

	public String getLoveNumber() {
		return loveNumber;
	}

	public void setLoveNumber(String loveNumber) {
		this.loveNumber = loveNumber;
	}

	public String getLoveEndTemplate() {
		return loveEndTemplate;
	}

	public void setLoveEndTemplate(String loveEndTemplate) {
		this.loveEndTemplate = loveEndTemplate;
	}

	/**
	 * ActiveJson uses this no-argument constructor; every field stays null or 0 until a setter
	 * runs.
	 */
	public ActiveConfiguration() {

	}

	/**
	 * Rebuilding the object from a Parcel requires this public static CREATOR field.
	 * createFromParcel delegates to the private constructor, and newArray only allocates an array
	 * of nulls of the requested size.
	 */
	public static final Parcelable.Creator<ActiveConfiguration> CREATOR = new Creator<ActiveConfiguration>() {
		@Override
		public ActiveConfiguration createFromParcel(Parcel source) {
			return new ActiveConfiguration(source);
		}

		@Override
		public ActiveConfiguration[] newArray(int size) {
			return new ActiveConfiguration[size];
		}
	};

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here is the wire format: 14 strings and 5 ints, with no field names. The
	 * constructor below must read the same values in the same order. Swapping two writes of the
	 * same type silently swaps their values, and a type mismatch misreads every value after it.
	 * messageNumber is written before mobileNumber, which differs from the order of the field
	 * declarations.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(inviteDesc);
		out.writeString(vDesc);
		out.writeString(vLevel);
		out.writeString(itemPicture);
		out.writeInt(itemBit);
		out.writeString(itemDesc);
		out.writeInt(itemTimes);
		out.writeString(itemTemplate);
		out.writeInt(itemNumber);
		out.writeInt(loveBit);
		out.writeString(loveDesc);
		out.writeInt(loveTimes);
		out.writeString(loveTemplate);
		out.writeString(loveNumber);
		out.writeString(loveEndTemplate);
		out.writeString(manImage);
		out.writeString(womanImage);
		out.writeString(messageNumber);
		out.writeString(mobileNumber);
	}

	/**
	 * Reads the values back in writeToParcel order. For example, the fifth value read is itemBit,
	 * an int, which matches the fifth value written. A new field must be added at the same
	 * position in both methods.
	 */
	private ActiveConfiguration(Parcel in) {
		inviteDesc = in.readString();
		vDesc = in.readString();
		vLevel = in.readString();
		itemPicture = in.readString();
		itemBit = in.readInt();
		itemDesc = in.readString();
		itemTimes = in.readInt();
		itemTemplate = in.readString();
		itemNumber = in.readInt();
		loveBit = in.readInt();
		loveDesc = in.readString();
		loveTimes = in.readInt();
		loveTemplate = in.readString();
		loveNumber = in.readString();
		loveEndTemplate = in.readString();
		manImage = in.readString();
		womanImage = in.readString();
		messageNumber = in.readString();
		mobileNumber = in.readString();
	}

}
