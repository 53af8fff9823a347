/*
 * Immutable banner entry. The public constructor sets pic and url once, there are no setters, and
 * the private Parcel constructor rebuilds both in the order writeToParcel writes them.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片轮播: one banner picture and its link.
 */
public class TPLB implements Parcelable {
    private String pic;
    private String url;

    /**
     * No null check is made, so a null pic or url is stored and parcels back as null.
     */
    public TPLB(String pic, String url) {
        this.pic = pic;
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(pic);
        out.writeString(url);
    }

    private TPLB(Parcel in) {
        pic = in.readString();
        url = in.readString();
    }

    public static final Parcelable.Creator<TPLB> CREATOR = new Parcelable.Creator<TPLB>() {
        public TPLB createFromParcel(Parcel in) {
            return new TPLB(in);
        }

        public TPLB[] newArray(int size) {
            return new TPLB[size];
        }
    };
}
