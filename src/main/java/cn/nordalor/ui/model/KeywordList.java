package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Groups the style, occasion and price keyword lists.
 */
public class KeywordList implements Parcelable {
    public static final String KEY_WORD_LIST = "key_word_list";
    public ArrayList<StytleKeyWord> StytleKeyWord; // 风格
    public ArrayList<OccasionKeyWord> OccasionKeyWord; // 场合
    public ArrayList<PriceKeyword> PriceKeyword;// 价格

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

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // 写入风格
        int stytleCount = 0;
        if (StytleKeyWord != null && StytleKeyWord.size() > 0) {
            stytleCount = StytleKeyWord.size();
            out.writeInt(stytleCount);
            for (int i = 0; i < StytleKeyWord.size(); i++) {
                // The second argument is the Parcel flags value, passed as 1 here, 2 and 3 below.
                out.writeParcelable(StytleKeyWord.get(i), 1);
            }
        }
        // 写入场合
        int occasitionCount = 0;
        if (OccasionKeyWord != null && OccasionKeyWord.size() > 0) {
            occasitionCount = OccasionKeyWord.size();
            out.writeInt(occasitionCount);
            for (int i = 0; i < OccasionKeyWord.size(); i++) {
                out.writeParcelable(OccasionKeyWord.get(i), 2);
            }
        }
        // 写入价格
        int priceCount = 0;
        if (PriceKeyword != null && PriceKeyword.size() > 0) {
            priceCount = PriceKeyword.size();
            out.writeInt(priceCount);
            for (int i = 0; i < PriceKeyword.size(); i++) {
                out.writeParcelable(PriceKeyword.get(i), 3);
            }
        }
    }
}
