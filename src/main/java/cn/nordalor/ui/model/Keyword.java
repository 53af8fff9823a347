/*
 * Parcelable record of a keyword id, a style keyword string and an attire count, with getters,
 * setters and a Creator. writeToParcel writes int, String, int, and the private Parcel constructor
 * reads them back in that same order, so a new field must be added at the same position in both.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Keyword implements Parcelable {
    /**
     * Same value as the KEY_WORD_LIST constants in KeywordList, OccasionKeyWord and PriceKeyword.
     */
    public static final String KEY_WORD_LIST = "key_word_list";
    /**
     * Android looks up this static field by name when unparceling; it delegates to the private
     * constructor.
     */
    public static final Parcelable.Creator<Keyword> CREATOR = new Parcelable.Creator<Keyword>() {
        public Keyword createFromParcel(Parcel parcel) {
            return new Keyword(parcel);
        }

        public Keyword[] newArray(int size) {
            return new Keyword[size];
        }
    };

    public int keyword_id;// 关键词id
    public String stylekeyWord; // 风格关键词
    public int attireCount; // 服务包数量

    public int getKeyword_id() {
        return keyword_id;
    }

    public void setKeyword_id(int keyword_id) {
        this.keyword_id = keyword_id;
    }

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

    /**
     * Leaves the id and count at 0 and the keyword null.
     */
    public Keyword() {

    }

    public String getStylekeyWord() {

        return stylekeyWord;

    }


    public void setStylekeyWord(String stylekeyWord) {
        this.stylekeyWord = stylekeyWord;

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(keyword_id);
        out.writeString(stylekeyWord);
        out.writeInt(attireCount);
    }

    private Keyword(Parcel in) {
        keyword_id = in.readInt();
        stylekeyWord = in.readString();
        attireCount = in.readInt();
    }
}
