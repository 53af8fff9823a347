/*
 * Bundles one ShopCartProduct with an int type and a total price and count, and parcels all four
 * as a unit. The nested product goes through writeParcelable and readParcelable, so its own
 * CREATOR rebuilds it. The three numbers follow in a fixed order that the private constructor
 * repeats.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopCartProductCommon implements Parcelable{
	
	/*
	 * 当传递对象的时候key
	 */
	public final static String SHOP_CART_PRODUCT_LIST="shop_cart_product_list";
	
	/*
	 * 购物车商品对象
	 */
	public ShopCartProduct mShopCartProduct;
	
	/*
	 * ListView 获得商品的类型
	 */
	public int mShopCartProductCommonType;
	
	/*
	 * 获得当前的总价
	 */
	public double mShopCartProductTotalPrice;
	
	/*
	 * 获得当前总的数量
	 */
	public int mShopCartProductTotalCount;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		// writeParcelable records the class name before the product's fields; a null
		// mShopCartProduct is written as null and read back as null.
		out.writeParcelable(mShopCartProduct, flags);
		out.writeInt(mShopCartProductCommonType);
		out.writeDouble(mShopCartProductTotalPrice);
		out.writeInt(mShopCartProductTotalCount);
		
	}
	
	public final static Parcelable.Creator<ShopCartProductCommon> CREATOR =
			new Parcelable.Creator<ShopCartProductCommon>() {
				public ShopCartProductCommon createFromParcel(Parcel in){
					return new ShopCartProductCommon(in);
				}
				public ShopCartProductCommon[] newArray(int size){
					return new ShopCartProductCommon[size];
				}	
			};
			
	private ShopCartProductCommon(Parcel in) {
		// The class loader lets readParcelable resolve ShopCartProduct's CREATOR from the recorded
		// class name.
		this.mShopCartProduct=in.readParcelable(ShopCartProduct.class.getClassLoader());
		this.mShopCartProductCommonType=in.readInt();
		this.mShopCartProductTotalPrice=in.readDouble();
		this.mShopCartProductTotalCount=in.readInt();
	}

	
	public ShopCartProductCommon() {
		super();
	}
	
	@Override
	public String toString() {
		return "ShopCartProductCommon [mShopCartProduct=" + mShopCartProduct
				+ ", mShopCartProductCommonType="+mShopCartProductCommonType+", mShopCartProductTotalPrice=" + mShopCartProductTotalPrice
				+ ", mShopCartProductTotalCount=" + mShopCartProductTotalCount
				+ "]";
	}

	
}
