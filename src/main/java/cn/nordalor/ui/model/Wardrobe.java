/*
 * Holds one look as a Parcelable: identity and display data, status flags, body measurements as
 * ints, and head placement as strings. Two constructors serve two uses. The no-argument one is
 * filled through setters, and the three-argument one builds a lightweight star-head entry.
 * writeToParcel and the private Parcel constructor move all twenty-eight fields in declaration
 * order, so a field that is added, removed or retyped must change in both places at the same
 * position. Measurements carry no unit or range check here, and a value never set stays 0.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 形象 (a look): the user's figure and its body data. Parsed by WardrobeJson.
 */
public class Wardrobe implements Parcelable {
    private int wardrobeId;
    private String name;
    private int sex;
    private int shap; // 身材 (mid)
    private String midName; // 体型
    private String photo; // 形象照
    private String headImage;
    private int status; // 1 = 定制中
    /**
     * isBiaoZhun and isPaiZhao are ints, not booleans. This class gives no meaning to their values
     * and parcels them as they are.
     */
    private int isBiaoZhun;
    private int isPaiZhao;
    private int age;
    private int height;
    private int weight;
    private int chest; // 胸围
    private int waistline; // 腰围
    private int hipline; // 臀围
    private int jiankuan; // 肩宽
    private int yaoweigao; // 腰围高
    private int jingwei; // 颈围
    private int wanwei; // 腕围
    private int bichang; // 臂长
    private int tuiChang; // 腿长
    /**
     * selected is an int that is also parceled, so a selection survives passing the look to
     * another component.
     */
    private int selected;
    private String MXZSex; // 明星 sex f/m
    /**
     * headPosition and headScale have getters only. In this class only the parcel constructor
     * assigns them, and the same holds for bodyHeight and bodyWeight.
     */
    private String headPosition;
    private String headScale;
    /**
     * bodyHeight and bodyWeight are separate from height and weight above. Both pairs are
     * parceled, and nothing here keeps them equal.
     */
    private int bodyHeight;
    private int bodyWeight;

    public Wardrobe() {
    }

    /** A star head in the star-outfit bar: sex "f"/"m", star number, head picture. */
    public Wardrobe(String mxzSex, int wardrobeId, String photo) {
        // Every other field stays at its default, 0 for ints and null for strings. So sex is 0 and
        // name is null here, even though MXZSex is set.
        this.MXZSex = mxzSex;
        this.wardrobeId = wardrobeId;
        this.photo = photo;
    }

    public int getWardrobeId() {
        return wardrobeId;
    }

    public void setWardrobeId(int wardrobeId) {
        this.wardrobeId = wardrobeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getShap() {
        return shap;
    }

    public void setShap(int shap) {
        this.shap = shap;
    }

    public String getMidName() {
        return midName;
    }

    public void setMidName(String midName) {
        this.midName = midName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsBiaoZhun() {
        return isBiaoZhun;
    }

    public void setIsBiaoZhun(int isBiaoZhun) {
        this.isBiaoZhun = isBiaoZhun;
    }

    public int getIsPaiZhao() {
        return isPaiZhao;
    }

    public void setIsPaiZhao(int isPaiZhao) {
        this.isPaiZhao = isPaiZhao;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getChest() {
        return chest;
    }

    public void setChest(int chest) {
        this.chest = chest;
    }

    public int getWaistline() {
        return waistline;
    }

    public void setWaistline(int waistline) {
        this.waistline = waistline;
    }

    public int getHipline() {
        return hipline;
    }

    public void setHipline(int hipline) {
        this.hipline = hipline;
    }

    public int getJiankuan() {
        return jiankuan;
    }

    public void setJiankuan(int jiankuan) {
        this.jiankuan = jiankuan;
    }

    public int getYaoweigao() {
        return yaoweigao;
    }

    public void setYaoweigao(int yaoweigao) {
        this.yaoweigao = yaoweigao;
    }

    public int getJingwei() {
        return jingwei;
    }

    public void setJingwei(int jingwei) {
        this.jingwei = jingwei;
    }

    public int getWanwei() {
        return wanwei;
    }

    public void setWanwei(int wanwei) {
        this.wanwei = wanwei;
    }

    public int getBichang() {
        return bichang;
    }

    public void setBichang(int bichang) {
        this.bichang = bichang;
    }

    public int getTuiChang() {
        return tuiChang;
    }

    public void setTuiChang(int tuiChang) {
        this.tuiChang = tuiChang;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Set only by the three-argument constructor or by unparceling. A look built with the
     * no-argument constructor returns null here.
     */
    public String getMXZSex() {
        return MXZSex;
    }

    public String getHeadPosition() {
        return headPosition;
    }

    public String getHeadScale() {
        return headScale;
    }

    public int getBodyHeight() {
        return bodyHeight;
    }

    public int getBodyWeight() {
        return bodyWeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Twenty-eight writes, with ints and strings interleaved as in the field list. For
        // example: wardrobeId as an int, name as a string, sex and shap as ints, then midName,
        // photo and headImage as strings.
        out.writeInt(wardrobeId);
        out.writeString(name);
        out.writeInt(sex);
        out.writeInt(shap);
        out.writeString(midName);
        out.writeString(photo);
        out.writeString(headImage);
        out.writeInt(status);
        out.writeInt(isBiaoZhun);
        out.writeInt(isPaiZhao);
        out.writeInt(age);
        out.writeInt(height);
        out.writeInt(weight);
        out.writeInt(chest);
        out.writeInt(waistline);
        out.writeInt(hipline);
        out.writeInt(jiankuan);
        out.writeInt(yaoweigao);
        out.writeInt(jingwei);
        out.writeInt(wanwei);
        out.writeInt(bichang);
        out.writeInt(tuiChang);
        out.writeInt(selected);
        // MXZSex and the two head strings come after selected, and the two body ints come last.
        out.writeString(MXZSex);
        out.writeString(headPosition);
        out.writeString(headScale);
        out.writeInt(bodyHeight);
        out.writeInt(bodyWeight);
    }

    /**
     * Reads back in the same order as writeToParcel. Because ints and strings are mixed, one
     * misplaced read, such as reading name with readInt, misaligns every field after it.
     */
    private Wardrobe(Parcel in) {
        wardrobeId = in.readInt();
        name = in.readString();
        sex = in.readInt();
        shap = in.readInt();
        midName = in.readString();
        photo = in.readString();
        headImage = in.readString();
        status = in.readInt();
        isBiaoZhun = in.readInt();
        isPaiZhao = in.readInt();
        age = in.readInt();
        height = in.readInt();
        weight = in.readInt();
        chest = in.readInt();
        waistline = in.readInt();
        hipline = in.readInt();
        jiankuan = in.readInt();
        yaoweigao = in.readInt();
        jingwei = in.readInt();
        wanwei = in.readInt();
        bichang = in.readInt();
        tuiChang = in.readInt();
        selected = in.readInt();
        MXZSex = in.readString();
        headPosition = in.readString();
        headScale = in.readString();
        bodyHeight = in.readInt();
        bodyWeight = in.readInt();
    }

    /**
     * CREATOR is how Android rebuilds a Wardrobe, and arrays of looks, from a parcel. It must stay
     * public and static with this exact name.
     */
    public static final Parcelable.Creator<Wardrobe> CREATOR = new Parcelable.Creator<Wardrobe>() {
        public Wardrobe createFromParcel(Parcel in) {
            return new Wardrobe(in);
        }

        public Wardrobe[] newArray(int size) {
            return new Wardrobe[size];
        }
    };
}
