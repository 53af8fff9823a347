/*
 * Holds a dressing-guide result (a color result and its type, an int state and three further text
 * fields) and makes it Parcelable. The Parcel layout is String, String, int, String, String,
 * String. It is written in writeToParcel and read back in the same order by the private
 * constructor that CREATOR calls.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
* @ClassName: ZhuoZhuangZhiNan.java
* @Description: 着装指南
*
 */
public class ZhuoZhuangZhiNan implements Parcelable {

	private String mColorResultType;
	private String mColorResult;
	/**
	 * The only int field; it is 0 after the no-arg constructor, and nothing in this class limits
	 * its range.
	 */
	private int mState;
	private String mShangYi;
	private String mXiaZhuang;
	private String mDaPeiJianYi;
	
	public String getColorResultType() {
		return mColorResultType;
	}

	public void setColorResultType(String colorResultType) {
		this.mColorResultType = colorResultType;
	}
	
	public String getColorResult() {
		return mColorResult;
	}

	public void setColorResult(String colorResult) {
		this.mColorResult = colorResult;
	}
	
	public int getState() {
		return mState;
	}

	public void setState(int state) {
		this.mState = state;
	}
	
	public String getShangYi() {
		return mShangYi;
	}

	public void setShangYi(String shangYi) {
		this.mShangYi = shangYi;
	}
	
	public String getXiaZhuang() {
		return mXiaZhuang;
	}

	public void setXiaZhuang(String xiaZhuang) {
		this.mXiaZhuang = xiaZhuang;
	}
	
	public String getDaPeiJianYi() {
		return mDaPeiJianYi;
	}

	public void setDaPeiJianYi(String daPeiJianYi) {
		this.mDaPeiJianYi = daPeiJianYi;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mColorResultType);
		out.writeString(mColorResult);
		// The int sits third in the layout; if the read side took it at another position, readInt
		// and readString would misread the data, and every field after it would be wrong.
		out.writeInt(mState);
		out.writeString(mShangYi);
		out.writeString(mXiaZhuang);
		out.writeString(mDaPeiJianYi);
	}

	public static final Parcelable.Creator<ZhuoZhuangZhiNan> CREATOR = new Parcelable.Creator<ZhuoZhuangZhiNan>() {
		@Override
		public ZhuoZhuangZhiNan createFromParcel(Parcel in) {
			return new ZhuoZhuangZhiNan(in);
		}

		@Override
		public ZhuoZhuangZhiNan[] newArray(int size) {
			return new ZhuoZhuangZhiNan[size];
		}
	};

	private ZhuoZhuangZhiNan(Parcel in) {
		mColorResultType = in.readString();
		mColorResult = in.readString();
		mState = in.readInt();
		mShangYi = in.readString();
		mXiaZhuang = in.readString();
		mDaPeiJianYi = in.readString();
	}

	public ZhuoZhuangZhiNan() {
		
	}

}
