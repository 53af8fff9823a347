/*
 * Pairs a style keyword string with an int attireCount and parcels them, string first and then
 * int. The private constructor, reached through CREATOR, reads them back in the same order. Both
 * fields are public, so code can bypass the getters and setters.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StytleKeyWord implements Parcelable {
	
	
	/**
	 * Key string that this class never reads.
	 */
	public final static String KEY_WORD_LIST="key_word_list";
	
	public String stylekeyWord;
	
	public int attireCount;

	public int getAttireCount() {
		return attireCount;
	}

	public void setAttireCount(int attireCount) {
		this.attireCount = attireCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public StytleKeyWord() {
		super();
	}

	public String getStylekeyWord() {
		return stylekeyWord;
	}

	public void setStylekeyWord(String stylekeyWord) {
		this.stylekeyWord = stylekeyWord;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(stylekeyWord);
		out.writeInt(attireCount);
		
	}
	
	public final static Parcelable.Creator<StytleKeyWord> CREATOR =
			new Parcelable.Creator<StytleKeyWord>() {
				public StytleKeyWord createFromParcel(Parcel in){
					return new StytleKeyWord(in);
				}
				public StytleKeyWord[] newArray(int size){
					return new StytleKeyWord[size];
				}	
			};
			
			/**
			 * Must read the string before the int to match writeToParcel.
			 */
			private StytleKeyWord(Parcel in) {
				this.stylekeyWord=in.readString();
				this.attireCount=in.readInt();
			}
			
			

				
			
			
}
