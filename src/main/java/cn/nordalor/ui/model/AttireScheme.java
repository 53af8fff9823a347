/*
 * One outfit record carried between Android components as a Parcelable, with ids, pictures,
 * prices, adviser details and three key/value pairs. Fields are filled through setters, written in
 * a fixed sequence by writeToParcel and read back in that same sequence by the private Parcel
 * constructor, with CREATOR as Android's entry point for rebuilding. Price is kept twice, as the
 * string shopPrice and the int shop_price, and the two are set and parcelled independently.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 着装方案 (one outfit). Parsed by AttireSchemeJson; keys in /work/notes/json-formats.md.
 */
public class AttireScheme implements Parcelable {
    private String attireId; // 方案id
    private String attire_id_real; // 商品id, for the cart
    private int wardrobeId; // 形象id
    private int mid; // 模特: <20 男, >20 女
    private String demo; // "3" = sample outfit of demo look 3
    private int isBiaoZhun; // 1 = picture rendered by the server
    private String thume; // 缩略图
    private String modPic; // 模特图
    private ArrayList<String> picture; // 明星照
    private String MXId; // 明星 folder, e.g. f3
    private String tbkLink;
    private String desc;
    private String typeString;
    private String shopPrice;
    /**
     * Neither price setter updates the other, so shopPrice and shop_price can disagree if only one
     * is set.
     */
    private int shop_price;
    private String marketPrice;
    private String pubtime;
    private String attire_style;
    private String attire_occasion;
    /**
     * A string here, unlike the int adviserId in Adviser.
     */
    private String adviserId;
    private String adviserName;
    private String autographPath;
    private String autographLogo;
    /**
     * Each of the three pairs is two plain strings set separately, so a key can be present with a
     * null value or the reverse.
     */
    private String SY_KEY; // 上衣相似款 key
    private String SY_VALUE;
    private String KZ_KEY; // 裤子
    private String KZ_VALUE;
    private String XZ_KEY; // 鞋子
    private String XZ_VALUE;
    private String video_url;
    private String video_id;

    /**
     * Starts with ints at 0 and strings and the picture list at null, so wardrobeId 0 and mid 0
     * are also what a scheme reports before its setters run.
     */
    public AttireScheme() {
    }

    public String getAttireId() {
        return attireId;
    }

    public void setAttireId(String attireId) {
        this.attireId = attireId;
    }

    public String getAttire_id_real() {
        return attire_id_real;
    }

    public void setAttire_id_real(String attire_id_real) {
        this.attire_id_real = attire_id_real;
    }

    public int getWardrobeId() {
        return wardrobeId;
    }

    public void setWardrobeId(int wardrobeId) {
        this.wardrobeId = wardrobeId;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getDemo() {
        return demo;
    }

    public void setDemo(String demo) {
        this.demo = demo;
    }

    public int getIsBiaoZhun() {
        return isBiaoZhun;
    }

    public void setIsBiaoZhun(int isBiaoZhun) {
        this.isBiaoZhun = isBiaoZhun;
    }

    public String getThume() {
        return thume;
    }

    public void setThume(String thume) {
        this.thume = thume;
    }

    public String getModPic() {
        return modPic;
    }

    public void setModPic(String modPic) {
        this.modPic = modPic;
    }

    /**
     * Returns the stored list itself, so a caller that edits it edits this scheme.
     */
    public ArrayList<String> getPicture() {
        return picture;
    }

    /**
     * Stores the reference passed in; the list is copied only when the scheme goes through a
     * parcel.
     */
    public void setPicture(ArrayList<String> picture) {
        this.picture = picture;
    }

    public String getMXId() {
        return MXId;
    }

    public void setMXId(String MXId) {
        this.MXId = MXId;
    }

    public String getTbkLink() {
        return tbkLink;
    }

    public void setTbkLink(String tbkLink) {
        this.tbkLink = tbkLink;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    /**
     * String form of the shop price as set; it is not derived from shop_price.
     */
    public String getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    /**
     * Int form of the shop price, separate from the string returned by getShopPrice.
     */
    public int getShop_price() {
        return shop_price;
    }

    public void setShop_price(int shop_price) {
        this.shop_price = shop_price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getAttire_style() {
        return attire_style;
    }

    public void setAttire_style(String attire_style) {
        this.attire_style = attire_style;
    }

    public String getAttire_occasion() {
        return attire_occasion;
    }

    public void setAttire_occasion(String attire_occasion) {
        this.attire_occasion = attire_occasion;
    }

    public String getAdviserId() {
        return adviserId;
    }

    public void setAdviserId(String adviserId) {
        this.adviserId = adviserId;
    }

    public String getAdviserName() {
        return adviserName;
    }

    public void setAdviserName(String adviserName) {
        this.adviserName = adviserName;
    }

    public String getAutographPath() {
        return autographPath;
    }

    public void setAutographPath(String autographPath) {
        this.autographPath = autographPath;
    }

    public String getAutographLogo() {
        return autographLogo;
    }

    public void setAutographLogo(String autographLogo) {
        this.autographLogo = autographLogo;
    }

    public String getSY_KEY() {
        return SY_KEY;
    }

    public void setSY_KEY(String SY_KEY) {
        this.SY_KEY = SY_KEY;
    }

    public String getSY_VALUE() {
        return SY_VALUE;
    }

    public void setSY_VALUE(String SY_VALUE) {
        this.SY_VALUE = SY_VALUE;
    }

    public String getKZ_KEY() {
        return KZ_KEY;
    }

    public void setKZ_KEY(String KZ_KEY) {
        this.KZ_KEY = KZ_KEY;
    }

    public String getKZ_VALUE() {
        return KZ_VALUE;
    }

    public void setKZ_VALUE(String KZ_VALUE) {
        this.KZ_VALUE = KZ_VALUE;
    }

    public String getXZ_KEY() {
        return XZ_KEY;
    }

    public void setXZ_KEY(String XZ_KEY) {
        this.XZ_KEY = XZ_KEY;
    }

    public String getXZ_VALUE() {
        return XZ_VALUE;
    }

    public void setXZ_VALUE(String XZ_VALUE) {
        this.XZ_VALUE = XZ_VALUE;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    /**
     * 0: the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // 31 values in all, each matched by position in AttireScheme(Parcel): a field added,
        // removed or moved here must change there at the same index, or every later field is read
        // from the wrong slot.
        out.writeString(attireId);
        out.writeString(attire_id_real);
        // wardrobeId and mid go out as ints between two strings; the reader must call readInt at
        // these two spots, not readString.
        out.writeInt(wardrobeId);
        out.writeInt(mid);
        out.writeString(demo);
        out.writeInt(isBiaoZhun);
        out.writeString(thume);
        out.writeString(modPic);
        // A null picture list is written as a null marker and comes back as null from
        // createStringArrayList.
        out.writeStringList(picture);
        out.writeString(MXId);
        out.writeString(tbkLink);
        out.writeString(desc);
        out.writeString(typeString);
        out.writeString(shopPrice);
        // The int price sits right after its string twin, so the two stay paired by position.
        out.writeInt(shop_price);
        out.writeString(marketPrice);
        out.writeString(pubtime);
        out.writeString(attire_style);
        out.writeString(attire_occasion);
        out.writeString(adviserId);
        out.writeString(adviserName);
        out.writeString(autographPath);
        out.writeString(autographLogo);
        out.writeString(SY_KEY);
        out.writeString(SY_VALUE);
        out.writeString(KZ_KEY);
        out.writeString(KZ_VALUE);
        out.writeString(XZ_KEY);
        out.writeString(XZ_VALUE);
        out.writeString(video_url);
        out.writeString(video_id);
    }

    /**
     * Rebuilds a scheme in exactly the write order; for example, the 9th value is the picture list
     * and the 15th is the int shop_price.
     */
    private AttireScheme(Parcel in) {
        attireId = in.readString();
        attire_id_real = in.readString();
        wardrobeId = in.readInt();
        mid = in.readInt();
        demo = in.readString();
        isBiaoZhun = in.readInt();
        thume = in.readString();
        modPic = in.readString();
        // Gives a new list, so the rebuilt scheme does not share its picture list with the scheme
        // that was written.
        picture = in.createStringArrayList();
        MXId = in.readString();
        tbkLink = in.readString();
        desc = in.readString();
        typeString = in.readString();
        shopPrice = in.readString();
        shop_price = in.readInt();
        marketPrice = in.readString();
        pubtime = in.readString();
        attire_style = in.readString();
        attire_occasion = in.readString();
        adviserId = in.readString();
        adviserName = in.readString();
        autographPath = in.readString();
        autographLogo = in.readString();
        SY_KEY = in.readString();
        SY_VALUE = in.readString();
        KZ_KEY = in.readString();
        KZ_VALUE = in.readString();
        XZ_KEY = in.readString();
        XZ_VALUE = in.readString();
        // video_url and video_id are the final two reads, matching the last two writes.
        video_url = in.readString();
        video_id = in.readString();
    }

    /**
     * Android reads this public static CREATOR by name to turn a parcel back into an AttireScheme
     * or to size an array of them.
     */
    public static final Parcelable.Creator<AttireScheme> CREATOR = new Parcelable.Creator<AttireScheme>() {
        public AttireScheme createFromParcel(Parcel in) {
            return new AttireScheme(in);
        }

        // Allocates size null slots; it does not create any schemes.
        public AttireScheme[] newArray(int size) {
            return new AttireScheme[size];
        }
    };
}
