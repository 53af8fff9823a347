/*
 * Parcelable with no state of its own: writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so unparceling always yields a fresh empty Comment.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product comment (carried in Product's comment list).
 */
public class Comment implements Parcelable {

    public Comment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    private Comment(Parcel in) {
    }

    /**
     * Android uses this CREATOR by name to rebuild Comment objects.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
