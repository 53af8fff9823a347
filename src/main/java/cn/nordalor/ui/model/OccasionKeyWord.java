/*
 * Parcelable pair of an occasion keyword string and an attire count. writeToParcel writes the
 * string then the int, and the private constructor reads them in that order, so the two must
 * change together.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OccasionKeyWord implements Parcelable {
	public static final String KEY_WORD_LIST = "key_word_list";
	public String occasionKeyWord; // 可选关键词
	public int attireCount; // 服务包数量

	public int getAttireCount() {
		return attireCount;
	}

	public void setAttireCount(int attireCount) {
		this.attireCount = attireCount;
	}

	/**
	 * Returning 0 states that no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public OccasionKeyWord() {

	}

	public String getOccasionKeyWord() {

		return occasionKeyWord;

	}

	public void setOccasionKeyWord(String occasionKeyWord) {
		this.occasionKeyWord = occasionKeyWord;

	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(occasionKeyWord);
		out.writeInt(attireCount);

	}

	private OccasionKeyWord(Parcel in) {
		occasionKeyWord = in.readString();
		attireCount = in.readInt();

	}

	/**
	 * Android looks up this static field by name when unparceling; it delegates to the private
	 * constructor.
	 */
	public static final Parcelable.Creator<OccasionKeyWord> CREATOR = new Parcelable.Creator<OccasionKeyWord>() {
		public OccasionKeyWord createFromParcel(Parcel parcel) {
			return new OccasionKeyWord(parcel);
		}

		public OccasionKeyWord[] newArray(int size) {
			return new OccasionKeyWord[size];
		}
	};
}
