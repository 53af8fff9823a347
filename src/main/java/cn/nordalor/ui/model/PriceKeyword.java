/*
 * Parcelable price keyword holding a label string between two int bounds, price_min and price_max.
 * writeToParcel writes min, label, max and the private constructor reads that same order; no
 * ordering between the bounds is enforced. Getters and setters use lowercase names such as
 * getprice_min.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceKeyword implements Parcelable {
	public static final String KEY_WORD_LIST = "key_word_list";
	public int price_min; // 最小价格
	public String priceKeyWord; // 价格
	public int price_max; // 最大价格

	public int getprice_min() {
		return price_min;
	}

	public void setprice_min(int price_min) {
		this.price_min = price_min;
	}

	public int getprice_max() {
		return price_max;
	}

	public void setprice_max(int price_max) {
		this.price_max = price_max;
	}

	/**
	 * Returning 0 states that no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public PriceKeyword() {

	}

	public String getpriceKeyWord() {

		return priceKeyWord;

	}

	public void setpriceKeyWord(String priceKeyWord) {
		this.priceKeyWord = priceKeyWord;

	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(price_min);
		out.writeString(priceKeyWord);
		out.writeInt(price_max);
	}

	private PriceKeyword(Parcel in) {
		price_min = in.readInt();
		priceKeyWord = in.readString();
		price_max = in.readInt();
	}

	/**
	 * Android looks up this static field by name when unparceling; it delegates to the private
	 * constructor.
	 */
	public static final Parcelable.Creator<PriceKeyword> CREATOR = new Parcelable.Creator<PriceKeyword>() {
		public PriceKeyword createFromParcel(Parcel parcel) {
			return new PriceKeyword(parcel);
		}

		public PriceKeyword[] newArray(int size) {
			return new PriceKeyword[size];
		}
	};

	/**
	 * Example: min 100, label A, max 200 prints PriceKeyword [price_min=100, priceKeyWord=A,
	 * price_max=200].
	 */
	@Override
	public String toString() {
		return "PriceKeyword [price_min=" + price_min + ", priceKeyWord="
				+ priceKeyWord + ", price_max=" + price_max + "]";
	}
}
