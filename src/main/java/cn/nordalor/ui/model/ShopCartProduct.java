/*
 * Extends Product with cart state: buy count, size, total price, supplier id, user id, cart row
 * id, a selection flag and a captured price. writeToParcel flattens these cart fields and eight
 * Product fields (name, current and market price, image width and height, and three image URLs)
 * into a Parcel. The private Parcel constructor, reached through CREATOR, restores them in the
 * same order. shopCartProductBySelected is not parcelled, so it comes back as 0. The string
 * constants are keys that the class never reads.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopCartProduct extends Product   implements Parcelable {
	
	public final static String SHOP_CART_PRODUCT="shop_cart_product";
	
	public final static String SHOP_CART_PRODUCT_LIST="shop_cart_product_list";
	
	/*
	 * 某个用户购买的某件产品的数量
	 */
	private int shopCartProductBuyCount;
	
	
	/**
	 * May be null; writeString and readString carry a null through the parcel unchanged.
	 */
	private String shopCartProductBuySize;
	
	/**
	 * Set only through its setter or the parcel. No code here derives it from count and price, so
	 * it can drift from them if only one is changed.
	 */
	private double shopCartProductBuyTotalPrice;
	
	/*
	 * 标记商品属于哪个商家的
	 */
	private int SuppliersID;
	
	/**
	 * These accessors sit above the userid declaration, which Java allows for instance fields used
	 * inside methods.
	 */
	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	/*
	 * 标记商品属于哪个用户的
	 */
	private int userid;

	/*
	 * 数据库中的id 也就是用户购物车中该物品的id
	 */
	private int shopCartProductId;
	
	/*
	 * 临时字段 标记商品是否被选中
	 */
	private int shopCartProductBySelected;
	
	/*
	 * 添加到购物车时，商品当时的价格
	 */
	private float shopCartProductPrice;

	/**
	 * A float, unlike the double total and the double Product prices it travels with, so it holds
	 * less precision.
	 */
	public float getShopCartProductPrice() {
		return shopCartProductPrice;
	}


	public void setShopCartProductPrice(float shopCartProductPrice) {
		this.shopCartProductPrice = shopCartProductPrice;
	}


	public final static String SHOP_CART_SUPPLIERS_ID="shop_cart_suppliers_id";
	
	public final static String SHOP_CART_PRODUCT_SELECTED="shop_cart_product_selected";
	
	public final static String SHOP_CART_PRODUCT_BUY_SIZE="shop_cart_product_buy_size";
	
	public final static String SHOP_CART_PRODUCT_BUY_COUNT="shop_cart_product_buy_count";
	
	public final static String SHOP_CART_PRODUCT_BUY_TOTAL_PRICE="shop_cart_product_buy_total_price";
	
	public final static String SHOP_CART_PRODUCT_ID="shop_cart_product_id";
	
	/**
	 * The value spells "shop_cart_product_userid", which differs from the constant's own name;
	 * look it up through the constant rather than a string built from the name.
	 */
	public final static String SHOP_PRODUCT_USER_ID="shop_cart_product_userid";

	public int getShopCartProductId() {
		return shopCartProductId;
	}
	
	

	public int getSuppliersID() {
		return SuppliersID;
	}

	/**
	 * Assigns the capitalised SuppliersID field; the parameter differs only in case, so no "this."
	 * is needed.
	 */
	public void setSuppliersID(int suppliersID) {
		SuppliersID = suppliersID;
	}

	public int getShopCartProductBySelected() {
		return shopCartProductBySelected;
	}

	/**
	 * An int flag rather than a boolean. It is not written to the parcel, so any selection is lost
	 * once the object is parcelled and rebuilt.
	 */
	public void setShopCartProductBySelected(int shopCartProductBySelected) {
		this.shopCartProductBySelected = shopCartProductBySelected;
	}

	public void setShopCartProductId(int shopCartProductId) {
		this.shopCartProductId = shopCartProductId;
	}

	public int getShopCartProductBuyCount() {
		return shopCartProductBuyCount;
	}

	public void setShopCartProductBuyCount(int shopCartProductBuyCount) {
		this.shopCartProductBuyCount = shopCartProductBuyCount;
	}

	public String getShopCartProductBuySize() {
		return shopCartProductBuySize;
	}

	public void setShopCartProductBuySize(String shopCartProductBuySize) {
		this.shopCartProductBuySize = shopCartProductBuySize;
	}

	public double getShopCartProductBuyTotalPrice() {
		return shopCartProductBuyTotalPrice;
	}

	public void setShopCartProductBuyTotalPrice(
			double shopCartProductBuyTotalPrice) {
		this.shopCartProductBuyTotalPrice = shopCartProductBuyTotalPrice;
	}
	
	public ShopCartProduct() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		// Order is cart fields, then Product fields, then userid and shopCartProductPrice last.
		// The constructor reads in exactly this sequence, so a new field must go at the same
		// position in both places.
		out.writeInt(SuppliersID);
		out.writeInt(shopCartProductId);
		out.writeInt(shopCartProductBuyCount);
		out.writeString(shopCartProductBuySize);
		out.writeDouble(shopCartProductBuyTotalPrice);
		
		out.writeString(mProductName);
		out.writeDouble(mProductCurrentPrice);
		out.writeDouble(mProductMarketPrice);
		out.writeInt(mProductImageWidth);
		out.writeInt(mProductImageHeight);
		out.writeString(mProductImageUrl);
		out.writeString(mProductImageSmallUrl);
		out.writeString(mProductImageLargeUrl);
		out.writeInt(userid);
		out.writeFloat(shopCartProductPrice);
	}
	
	public final static Parcelable.Creator<ShopCartProduct> CREATOR =
			new Parcelable.Creator<ShopCartProduct>() {
				public ShopCartProduct createFromParcel(Parcel in){
					return new ShopCartProduct(in);
				}
				public ShopCartProduct[] newArray(int size){
					return new ShopCartProduct[size];
				}	
			};
			
	/**
	 * Mirrors writeToParcel field for field; shopCartProductBySelected is not read and stays 0.
	 * Product's no-arg constructor runs implicitly before these reads.
	 */
	private ShopCartProduct(Parcel in) {
		
		this.SuppliersID=in.readInt();
		this.shopCartProductId=in.readInt();
		this.shopCartProductBuyCount=in.readInt();
		this.shopCartProductBuySize=in.readString();
		this.shopCartProductBuyTotalPrice=in.readDouble();
		this.mProductName=in.readString();
		this.mProductCurrentPrice=in.readDouble();
		this.mProductMarketPrice=in.readDouble();
		this.mProductImageWidth=in.readInt();
		this.mProductImageHeight=in.readInt();
		this.mProductImageUrl=in.readString();
		this.mProductImageSmallUrl=in.readString();
		this.mProductImageLargeUrl=in.readString();
		this.userid=in.readInt();
		this.shopCartProductPrice=in.readFloat();
	
	}


	@Override
	public String toString() {
		// Lists only the cart fields; Product fields such as the name are left out.
		return "ShopCartProduct [userid=" + userid + ", SuppliersID="
				+ SuppliersID + ", shopCartProductId=" + shopCartProductId
				+ ", shopCartProductBuyCount=" + shopCartProductBuyCount
				+ ", shopCartProductBuySize=" + shopCartProductBuySize
				+ ", shopCartProductBuyTotalPrice="
				+ shopCartProductBuyTotalPrice + ", shopCartProductBySelected="
				+ shopCartProductBySelected + ", shopCartProductPrice="
				+ shopCartProductPrice + "]";
	}


	
	
	
	
}
