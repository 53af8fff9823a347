/*
 * Adviser profile with numeric counters, text details and two picture lists, passed between
 * Android components as a Parcelable. Values arrive through setters, are written to a parcel by
 * writeToParcel, and are rebuilt by the private Parcel constructor, which reads ints, strings and
 * string lists in the very order they were written.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 顾问师 / 设计师.
 */
public class Adviser implements Parcelable {
    private int adviserId;
    private String name;
    private String photoPath;
    private String autographPath;
    private int adviserSex;
    private int attireSex;
    private int zanNumber;
    private int guanZhuNumber;
    private int isZan;
    private int suppliersId;
    private String idea;
    private String major;
    private String birthday;
    private String school;
    private String experiencce;
    private String style;
    private String exp;
    private String awarding;
    private String mobile;
    private String messageMobile;
    private ArrayList<String> list; // 作品图
    private String kfId; // 融云 id
    private String online; // yes / no
    /**
     * Second string list, carried after online as the last item in the parcel.
     */
    private ArrayList<String> showpic;

    /**
     * Leaves every int at 0 and every string and list at null until the setters fill them.
     */
    public Adviser() {
    }

    public int getAdviserId() {
        return adviserId;
    }

    public void setAdviserId(int adviserId) {
        this.adviserId = adviserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getAutographPath() {
        return autographPath;
    }

    public void setAutographPath(String autographPath) {
        this.autographPath = autographPath;
    }

    public void setAdviserSex(int adviserSex) {
        this.adviserSex = adviserSex;
    }

    public void setAttireSex(int attireSex) {
        this.attireSex = attireSex;
    }

    public void setZanNumber(int zanNumber) {
        this.zanNumber = zanNumber;
    }

    public void setGuanZhuNumber(int guanZhuNumber) {
        this.guanZhuNumber = guanZhuNumber;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public void setSuppliersId(int suppliersId) {
        this.suppliersId = suppliersId;
    }

    public String getIdea() {
        return idea;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setExperiencce(String experiencce) {
        this.experiencce = experiencce;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setAwarding(String awarding) {
        this.awarding = awarding;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMessageMobile(String messageMobile) {
        this.messageMobile = messageMobile;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this Adviser.
     */
    public ArrayList<String> getList() {
        return list;
    }

    /**
     * Keeps the reference given, not a copy; a later change to the caller's list also changes this
     * object.
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public String getKfId() {
        return kfId;
    }

    /**
     * Returns the string as stored; no conversion to a boolean is done here.
     */
    public String getOnline() {
        return online;
    }

    public ArrayList<String> getShowpic() {
        return showpic;
    }

    public void setKfId(String kfId) {
        this.kfId = kfId;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setShowpic(ArrayList<String> showpic) {
        this.showpic = showpic;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The sequence is one int, three strings, six ints, ten strings, a string list, two
        // strings and a string list; Adviser(Parcel) must read exactly the same sequence.
        out.writeInt(adviserId);
        out.writeString(name);
        out.writeString(photoPath);
        out.writeString(autographPath);
        out.writeInt(adviserSex);
        out.writeInt(attireSex);
        out.writeInt(zanNumber);
        out.writeInt(guanZhuNumber);
        out.writeInt(isZan);
        out.writeInt(suppliersId);
        out.writeString(idea);
        out.writeString(major);
        out.writeString(birthday);
        out.writeString(school);
        out.writeString(experiencce);
        out.writeString(style);
        out.writeString(exp);
        out.writeString(awarding);
        out.writeString(mobile);
        out.writeString(messageMobile);
        // writeStringList also handles a null list, which createStringArrayList turns back into
        // null, so a list never set stays null after a round trip.
        out.writeStringList(list);
        out.writeString(kfId);
        out.writeString(online);
        out.writeStringList(showpic);
    }

    /**
     * Mirrors writeToParcel step for step; reading a string where an int was written would shift
     * every later field.
     */
    private Adviser(Parcel in) {
        adviserId = in.readInt();
        name = in.readString();
        photoPath = in.readString();
        autographPath = in.readString();
        adviserSex = in.readInt();
        attireSex = in.readInt();
        zanNumber = in.readInt();
        guanZhuNumber = in.readInt();
        isZan = in.readInt();
        suppliersId = in.readInt();
        idea = in.readString();
        major = in.readString();
        birthday = in.readString();
        school = in.readString();
        experiencce = in.readString();
        style = in.readString();
        exp = in.readString();
        awarding = in.readString();
        mobile = in.readString();
        messageMobile = in.readString();
        // createStringArrayList builds a fresh ArrayList from the parcel, so the rebuilt Adviser
        // does not share lists with the one that was written.
        list = in.createStringArrayList();
        kfId = in.readString();
        online = in.readString();
        showpic = in.createStringArrayList();
    }

    /**
     * Android finds this public static CREATOR by name when unparceling; newArray only allocates
     * an array of null slots for the given size.
     */
    public static final Parcelable.Creator<Adviser> CREATOR = new Parcelable.Creator<Adviser>() {
        public Adviser createFromParcel(Parcel in) {
            return new Adviser(in);
        }

        public Adviser[] newArray(int size) {
            return new Adviser[size];
        }
    };
}
