/*
 * Stores a recipient contact and address record: ids, a name, address lines, phone numbers, a
 * time, landmarks, a zip code, an email, a default marker, and region ids with their names.
 * writeToParcel writes all nineteen fields in a fixed order. The private Parcel constructor,
 * reached through CREATOR, reads them back in that order. Accessor pairs overlap, so isDefault is
 * reachable through getIsDefault, isDefault, setIsDefault and setDefault. The string constants are
 * keys this class never reads, apart from getAddressProdcut, which returns one.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShouHuoXinXi implements Parcelable{
	
	
	
	public static final String ADDRESS_ID="address_id";
	
	/**
	 * The constant name keeps the misspelling "PRODCUT", but its value is "address_product".
	 */
	public static final String ADDRESS_PRODCUT="address_product";
	
	public static final String ADDRESS="address";
	
	public static final String ADDRESS_PRODCUT_LIST="address_product_list";
	
	/**
	 * Static accessor that returns ADDRESS_PRODCUT unchanged.
	 */
	public static  String getAddressProdcut() {
		return ADDRESS_PRODCUT;
	}

	private long userId;
	
	private long receipteId;
	
	private String receipteName;
	
	private String receipteAddress;
	
	private String receipteTellPhone;
	
	private String receipteMobilePhone;
	
	private String receipteBestTime;
	
	private String receipteLandmarks;
	
	private String receipteZipCode;
	
	private String receipteEmail;
	
	/**
	 * A long rather than a boolean, and nothing here checks which values it may take.
	 */
	private long isDefault ;
	
	private int shengfen_id ;
	
	private int chengshi_id ;
	
	private int diqu_id;
	
	/**
	 * Stored separately from receipteAddress. No method here builds it from the region names, so
	 * it changes only through its setter or the parcel.
	 */
	private String receipteCompleteAddress;
	
	/*
	 * 国家 省份 城市 地区名称
	 */
	
	private  String country;
	
	private String shengfen_name;
	
	private String chengshi_name;
	
	private String diqu_name;
	
	
	
	
	
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getShengfen_name() {
		return shengfen_name;
	}

	public void setShengfen_name(String shengfen_name) {
		this.shengfen_name = shengfen_name;
	}

	public String getChengshi_name() {
		return chengshi_name;
	}

	public void setChengshi_name(String chengshi_name) {
		this.chengshi_name = chengshi_name;
	}

	public String getDiqu_name() {
		return diqu_name;
	}

	public void setDiqu_name(String diqu_name) {
		this.diqu_name = diqu_name;
	}

	public long getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(long isDefault) {
		this.isDefault = isDefault;
	}

	public int getShengfen_id() {
		return shengfen_id;
	}

	public void setShengfen_id(int shengfen_id) {
		this.shengfen_id = shengfen_id;
	}

	public int getChengshi_id() {
		return chengshi_id;
	}

	public void setChengshi_id(int chengshi_id) {
		this.chengshi_id = chengshi_id;
	}

	public int getDiqu_id() {
		return diqu_id;
	}

	public void setDiqu_id(int diqu_id) {
		this.diqu_id = diqu_id;
	}

	/**
	 * Returns the long field under a boolean-style name; it gives the same value as getIsDefault.
	 */
	public long isDefault() {
		return isDefault;
	}

	/**
	 * Same write as setIsDefault.
	 */
	public void setDefault(long isDefault) {
		this.isDefault = isDefault;
	}

	public String getReceipteCompleteAddress() {
		return receipteCompleteAddress;
	}

	public void setReceipteCompleteAddress(String receipteCompleteAddress) {
		this.receipteCompleteAddress = receipteCompleteAddress;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getReceipteId() {
		return receipteId;
	}

	public void setReceipteId(long receipteId) {
		this.receipteId = receipteId;
	}

	public String getReceipteName() {
		return receipteName;
	}

	public void setReceipteName(String receipteName) {
		this.receipteName = receipteName;
	}

	public String getReceipteAddress() {
		return receipteAddress;
	}

	public void setReceipteAddress(String receipteAddress) {
		this.receipteAddress = receipteAddress;
	}

	public String getReceipteTellPhone() {
		return receipteTellPhone;
	}

	public void setReceipteTellPhone(String receipteTellPhone) {
		this.receipteTellPhone = receipteTellPhone;
	}

	public String getReceipteMobilePhone() {
		return receipteMobilePhone;
	}

	public void setReceipteMobilePhone(String receipteMobilePhone) {
		this.receipteMobilePhone = receipteMobilePhone;
	}

	public String getReceipteBestTime() {
		return receipteBestTime;
	}

	public void setReceipteBestTime(String receipteBestTime) {
		this.receipteBestTime = receipteBestTime;
	}

	public String getReceipteLandmarks() {
		return receipteLandmarks;
	}

	public void setReceipteLandmarks(String receipteLandmarks) {
		this.receipteLandmarks = receipteLandmarks;
	}

	public String getReceipteZipCode() {
		return receipteZipCode;
	}

	public void setReceipteZipCode(String receipteZipCode) {
		this.receipteZipCode = receipteZipCode;
	}

	public String getReceipteEmail() {
		return receipteEmail;
	}

	public void setReceipteEmail(String receipteEmail) {
		this.receipteEmail = receipteEmail;
	}

	/**
	 * Returns the same CREATOR instance as the public static field.
	 */
	public static Parcelable.Creator<ShouHuoXinXi> getCreator() {
		return CREATOR;
	}

	public ShouHuoXinXi() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		// Fields are not written in declaration order: isDefault comes first and userId follows
		// the email. The constructor must follow this exact sequence: two longs, nine strings, one
		// long, three ints, four strings.
		out.writeLong(isDefault);
		out.writeLong(receipteId);
		out.writeString(receipteName);
		out.writeString(receipteAddress);
		out.writeString(receipteCompleteAddress);
		out.writeString(receipteTellPhone);
		out.writeString(receipteMobilePhone);
		out.writeString(receipteBestTime);
		out.writeString(receipteLandmarks);
		out.writeString(receipteZipCode);
		out.writeString(receipteEmail);
		out.writeLong(userId);
		out.writeInt(shengfen_id);
		out.writeInt(chengshi_id);
		out.writeInt(diqu_id);
		out.writeString(country);
		out.writeString(shengfen_name);
		out.writeString(chengshi_name);
		out.writeString(diqu_name);
		
	}
	
	public final static Parcelable.Creator<ShouHuoXinXi> CREATOR =
			new Parcelable.Creator<ShouHuoXinXi>() {
				public ShouHuoXinXi createFromParcel(Parcel in){
					return new ShouHuoXinXi(in);
				}
				public ShouHuoXinXi[] newArray(int size){
					return new ShouHuoXinXi[size];
				}	
			};
			
	/**
	 * Reads fields in writeToParcel's order. Reordering either side shifts every later value; for
	 * example, swapping the two leading longs would put receipteId into isDefault.
	 */
	private ShouHuoXinXi(Parcel in) {
		this.isDefault=in.readLong();
		this.receipteId=in.readLong();
		this.receipteName=in.readString();
		this.receipteAddress=in.readString();
		this.receipteCompleteAddress=in.readString();
		this.receipteTellPhone=in.readString();
		this.receipteMobilePhone=in.readString();
		this.receipteBestTime=in.readString();
		this.receipteLandmarks=in.readString();
		this.receipteZipCode=in.readString();
		this.receipteEmail=in.readString();
		this.userId=in.readLong();
		this.shengfen_id=in.readInt();
		this.chengshi_id=in.readInt();
		this.diqu_id=in.readInt();
		this.country=in.readString();
		this.shengfen_name=in.readString();
		this.chengshi_name=in.readString();
		this.diqu_name=in.readString();
	}
	
	

}
