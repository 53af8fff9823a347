/*
 * Carries one member of a rally as a Parcelable. JiJieHao parcels an array of these through
 * CREATOR, so this class's format is also part of the rally's format. All ten fields are strings,
 * written and read in declaration order by writeToParcel and the private Parcel constructor, and
 * the two must be changed together. Only words and sponsor have getters. The other fields are set
 * by callers and kept for parceling.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a rally.
 */
public class Participant implements Parcelable {
    private String id;
    private String sex;
    private String pic;
    private String attireId;
    private String addTime;
    private String name;
    private String mobile;
    private String words;
    private String lastTime;
    private String sponsor;

    public Participant() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setAttireId(String attireId) {
        this.attireId = attireId;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(sex);
        out.writeString(pic);
        out.writeString(attireId);
        out.writeString(addTime);
        out.writeString(name);
        out.writeString(mobile);
        // words is written eighth, and getWords returns this same field after unparceling.
        out.writeString(words);
        out.writeString(lastTime);
        out.writeString(sponsor);
    }

    /**
     * Reads in the exact order that writeToParcel writes. Because every field is a string, a
     * swapped pair would not fail. It would silently put, for example, name into sex.
     */
    private Participant(Parcel in) {
        id = in.readString();
        sex = in.readString();
        pic = in.readString();
        attireId = in.readString();
        addTime = in.readString();
        name = in.readString();
        mobile = in.readString();
        words = in.readString();
        lastTime = in.readString();
        sponsor = in.readString();
    }

    public static final Parcelable.Creator<Participant> CREATOR = new Parcelable.Creator<Participant>() {
        public Participant createFromParcel(Parcel in) {
            return new Participant(in);
        }

        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };
}
