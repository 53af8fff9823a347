/*
 * Holds one item entry as eight Strings (id, two prices, a link, a description, a category name,
 * publish-time display text and a picture source) and makes it Parcelable so it can be handed
 * between Android components. writeToParcel and the private Parcel constructor share one fixed
 * order of the eight fields, and CREATOR rebuilds instances from that order.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
* @ClassName: XiangSiKuan.java
* @Description: 相似款
*
 */
public class XiangSiKuan implements Parcelable {

	private String id;
	/**
	 * Prices are kept as Strings exactly as set; nothing here parses or formats them, so a caller
	 * comparing or summing them must convert them first.
	 */
	private String marketPrice;
	private String tbklink;
	private String shopPrice;
	private String attireDesc;
	private String catName;
	private String pubtimeShow;
	private String srcPic;

	public String getSrcPic() {
		return srcPic;
	}

	public void setSrcPic(String srcPic) {
		this.srcPic = srcPic;
	}

	public String getPubtimeShow() {
		return pubtimeShow;
	}

	public void setPubtimeShow(String pubtimeShow) {
		this.pubtimeShow = pubtimeShow;
	}

	public String getAttireDesc() {
		return attireDesc;
	}

	public void setAttireDesc(String attireDesc) {
		this.attireDesc = attireDesc;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getTbklink() {
		return tbklink;
	}

	public void setTbklink(String tbklink) {
		this.tbklink = tbklink;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// These eight writes form the layout the private constructor reads back in the same order;
		// because every field is a String, a mismatched order would not throw but would put values
		// into the wrong fields.
		out.writeString(id);
		out.writeString(marketPrice);
		out.writeString(tbklink);
		out.writeString(shopPrice);
		out.writeString(attireDesc);
		out.writeString(catName);
		out.writeString(pubtimeShow);
		out.writeString(srcPic);
	}

	public static final Parcelable.Creator<XiangSiKuan> CREATOR = new Parcelable.Creator<XiangSiKuan>() {
		@Override
		public XiangSiKuan createFromParcel(Parcel in) {
			return new XiangSiKuan(in);
		}

		@Override
		public XiangSiKuan[] newArray(int size) {
			return new XiangSiKuan[size];
		}
	};

	private XiangSiKuan(Parcel in) {
		id = in.readString();
		marketPrice = in.readString();
		tbklink = in.readString();
		shopPrice = in.readString();
		attireDesc = in.readString();
		catName = in.readString();
		pubtimeShow = in.readString();
		srcPic = in.readString();
	}

	/**
	 * The public no-arg constructor leaves every field null until the setters fill it.
	 */
	public XiangSiKuan() {
		
	}

}
