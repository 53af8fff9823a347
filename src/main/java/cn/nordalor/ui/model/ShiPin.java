/*
 * Carries one video record as a Parcelable: an id, a title, a description, a link, a thumbnail and
 * an add time, all strings. writeToParcel and the private Parcel constructor move the six fields
 * in declaration order and must be changed together. Only vlink and thumb have getters.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video.
 */
public class ShiPin implements Parcelable {
    private String id;
    private String title;
    private String vdesc;
    /**
     * vlink and thumb are plain strings with no URL check here. A null value is kept and parcels
     * back as null.
     */
    private String vlink;
    private String thumb;
    private String addTime;

    public ShiPin() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVdesc(String vdesc) {
        this.vdesc = vdesc;
    }

    public String getVlink() {
        return vlink;
    }

    public void setVlink(String vlink) {
        this.vlink = vlink;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Six string writes in declaration order. Because every field has the same type, a swapped
        // pair here and in the constructor would not raise an error.
        out.writeString(id);
        out.writeString(title);
        out.writeString(vdesc);
        out.writeString(vlink);
        out.writeString(thumb);
        out.writeString(addTime);
    }

    /**
     * Reads in exactly the order written above, so vlink stays fourth and thumb fifth.
     */
    private ShiPin(Parcel in) {
        id = in.readString();
        title = in.readString();
        vdesc = in.readString();
        vlink = in.readString();
        thumb = in.readString();
        addTime = in.readString();
    }

    public static final Parcelable.Creator<ShiPin> CREATOR = new Parcelable.Creator<ShiPin>() {
        public ShiPin createFromParcel(Parcel in) {
            return new ShiPin(in);
        }

        public ShiPin[] newArray(int size) {
            return new ShiPin[size];
        }
    };
}
