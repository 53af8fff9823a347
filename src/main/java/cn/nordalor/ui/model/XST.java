/*
 * Carries a path and a head source string through Android Parcels, written and read as two Strings
 * in the order mPath, then headSrc.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
* @ClassName: XST.java
* @Description: 分享内容 并列字段
*
 */
public class XST implements Parcelable {

	public static final String ABOUT = "about";
	public String getHeadSrc() {
		return headSrc;
	}

	public void setHeadSrc(String headSrc) {
		this.headSrc = headSrc;
	}
	/**
	 * Both fields are public as well as having accessors, so callers may set them directly;
	 * getPath and setPath use mPath.
	 */
	public String mPath;
	public String headSrc;

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		this.mPath = path;
	}
	
	public XST(String path) {
		super();
		this.mPath = path;
	}

	public XST() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mPath);
		out.writeString(headSrc);
	}

	public static final Parcelable.Creator<XST> CREATOR = new Parcelable.Creator<XST>() {
		@Override
		public XST createFromParcel(Parcel in) {
			return new XST(in);
		}

		@Override
		public XST[] newArray(int size) {
			return new XST[size];
		}
	};

	/**
	 * Reads in the same order writeToParcel writes; a null written with writeString comes back as
	 * null.
	 */
	private XST(Parcel in) {
		mPath = in.readString();
		headSrc = in.readString();
	}

}
