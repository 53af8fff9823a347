/*
 * Parcelable container for three lists of keyword objects: style, occasion and price.
 * writeToParcel emits each list as an int count followed by that many writeParcelable entries,
 * always in the order style, occasion, price, and the private constructor reads the same three
 * blocks in the same order. A null or empty list is written as count 0, and the reader leaves the
 * field null when it reads 0, so an empty list comes back as null. Getters return and setters
 * store the list references themselves.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class KeywordList implements Parcelable {
    public static final String KEY_WORD_LIST = "key_word_list";
    /**
     * Any of the three lists may be null; writeToParcel and the Parcel constructor treat null and
     * empty the same way.
     */
    public ArrayList<StytleKeyWord> StytleKeyWord; // 风格
    public ArrayList<OccasionKeyWord> OccasionKeyWord; // 场合
    public ArrayList<PriceKeyword> PriceKeyword;// 价格

    public KeywordList() {
    }

    /**
     * Rebuilds the three lists; each readParcelable uses KeywordList's class loader to resolve the
     * element class recorded in the stream. Example: counts 2, 0, 1 give a style list of two
     * entries, a null occasion list and a price list of one.
     */
    private KeywordList(Parcel in) {
        int stytleCount = in.readInt();
        // Only a positive count creates the list, so a count of 0 leaves StytleKeyWord null.
        if (stytleCount > 0) {
            StytleKeyWord = new ArrayList<StytleKeyWord>();
            for (int i = 0; i < stytleCount; i++) {
                StytleKeyWord.add((StytleKeyWord) in.readParcelable(KeywordList.class.getClassLoader()));
            }
        }
        // Read even when the style count was 0, because the writer always emits all three counts.
        int occasitionCount = in.readInt();
        if (occasitionCount > 0) {
            OccasionKeyWord = new ArrayList<OccasionKeyWord>();
            for (int i = 0; i < occasitionCount; i++) {
                OccasionKeyWord.add((OccasionKeyWord) in.readParcelable(KeywordList.class.getClassLoader()));
            }
        }
        int priceCount = in.readInt();
        if (priceCount > 0) {
            PriceKeyword = new ArrayList<PriceKeyword>();
            for (int i = 0; i < priceCount; i++) {
                PriceKeyword.add((PriceKeyword) in.readParcelable(KeywordList.class.getClassLoader()));
            }
        }
    }

    /**
     * Android finds this static field by name to unparcel; createFromParcel delegates to the
     * private constructor.
     */
    public static final Parcelable.Creator<KeywordList> CREATOR = new Parcelable.Creator<KeywordList>() {
        @Override
        public KeywordList createFromParcel(Parcel in) {
            return new KeywordList(in);
        }

        @Override
        public KeywordList[] newArray(int size) {
            return new KeywordList[size];
        }
    };

    public ArrayList<StytleKeyWord> getStytleKeyWord() {
        return StytleKeyWord;
    }

    public void setStytleKeyWord(ArrayList<StytleKeyWord> stytleKeyWord) {
        StytleKeyWord = stytleKeyWord;
    }

    public ArrayList<OccasionKeyWord> getOccasionKeyWord() {
        return OccasionKeyWord;
    }

    public void setOccasionKeyWord(ArrayList<OccasionKeyWord> occasionKeyWord) {
        OccasionKeyWord = occasionKeyWord;
    }

    public ArrayList<PriceKeyword> getPriceKeyword() {
        return PriceKeyword;
    }

    public void setPriceKeyword(ArrayList<PriceKeyword> priceKeyword) {
        PriceKeyword = priceKeyword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each block must begin with its count even when empty, because the reader always consumes
     * three ints; dropping an else branch would shift every later read.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // 写入风格
        int stytleCount = 0;
        // The null check comes first, so an unset list is written as 0 instead of throwing.
        if (StytleKeyWord != null && StytleKeyWord.size() > 0) {
            stytleCount = StytleKeyWord.size();
            out.writeInt(stytleCount);
            for (int i = 0; i < StytleKeyWord.size(); i++) {
                out.writeParcelable(StytleKeyWord.get(i), 1);
            }
        } else {
            out.writeInt(0);
        }
        // 写入场合
        int occasitionCount = 0;
        // Same count-then-elements layout as the style block, for the second position in the
        // stream.
        if (OccasionKeyWord != null && OccasionKeyWord.size() > 0) {
            occasitionCount = OccasionKeyWord.size();
            out.writeInt(occasitionCount);
            for (int i = 0; i < OccasionKeyWord.size(); i++) {
                out.writeParcelable(OccasionKeyWord.get(i), 2);
            }
        } else {
            out.writeInt(0);
        }
        // 写入价格
        int priceCount = 0;
        // Third and last block; the reader expects it right after the occasion entries.
        if (PriceKeyword != null && PriceKeyword.size() > 0) {
            priceCount = PriceKeyword.size();
            out.writeInt(priceCount);
            for (int i = 0; i < PriceKeyword.size(); i++) {
                out.writeParcelable(PriceKeyword.get(i), 3);
            }
        } else {
            out.writeInt(0);
        }
    }
}
