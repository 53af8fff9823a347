/*
 * Picture record with an id, three URL strings and a width and height, passed between Android
 * components as a Parcelable. Only the middle and large URLs can be read back through getters;
 * everything else leaves the object through writeToParcel, which writes an int, three strings and
 * two ints that the private Parcel constructor reads in that order.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product picture in three sizes.
 */
public class Image implements Parcelable {
    private int imageId;
    private String imageSmallUrl;
    private String imageMiddleUrl;
    private String imageLargeUrl;
    private int imageWidth;
    private int imageHeight;

    public Image() {
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setImageSmallUrl(String imageSmallUrl) {
        this.imageSmallUrl = imageSmallUrl;
    }

    /**
     * Returns the middle URL as set, null if never set.
     */
    public String getImageMiddleUrl() {
        return imageMiddleUrl;
    }

    public void setImageMiddleUrl(String imageMiddleUrl) {
        this.imageMiddleUrl = imageMiddleUrl;
    }

    public String getImageLargeUrl() {
        return imageLargeUrl;
    }

    public void setImageLargeUrl(String imageLargeUrl) {
        this.imageLargeUrl = imageLargeUrl;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order is the read order in Image(Parcel); swapping, say, width and height here
        // without doing the same there would swap them on the other side.
        out.writeInt(imageId);
        out.writeString(imageSmallUrl);
        out.writeString(imageMiddleUrl);
        out.writeString(imageLargeUrl);
        out.writeInt(imageWidth);
        out.writeInt(imageHeight);
    }

    private Image(Parcel in) {
        imageId = in.readInt();
        imageSmallUrl = in.readString();
        imageMiddleUrl = in.readString();
        imageLargeUrl = in.readString();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
    }

    /**
     * Android finds this CREATOR by name to rebuild Image objects.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
