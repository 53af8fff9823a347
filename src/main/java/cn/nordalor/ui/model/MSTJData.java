/*
 * Holds one product item as a Parcelable with two groups of fields: display data such as pictures,
 * prices and publish time, and a second group (adesc through yk) whose setters sit under the cart
 * and order comment. Every field is a String, including the prices and num, so any arithmetic has
 * to parse them first and handle null or non-numeric text. writeToParcel and the private Parcel
 * constructor move all seventeen fields in declaration order. OrderForm rebuilds its line list
 * through this class's CREATOR, so changing this order also changes how orders unparcel.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 买手推荐 item; also a cart / order line.
 */
public class MSTJData implements Parcelable {
    private String link;
    private String bigPic;
    private String smallPic;
    /**
     * Both prices stay as server text. No currency or decimal format is enforced here.
     */
    private String marketPrice;
    private String shopPrice;
    private String attireDesc;
    private String pubtimeShow;
    private String catName;
    private String buyerNum;
    private String adesc;
    private String atid;
    /**
     * num is text as well. A caller computing a line total must parse both num and shopPrice.
     */
    private String num;
    private String picUrl;
    private String said;
    private String state;
    private String tbklink;
    private String yk;

    public MSTJData() {
    }

    public String getlink() {
        return link;
    }

    public void setlink(String link) {
        this.link = link;
    }

    public String getbigPic() {
        return bigPic;
    }

    public void setbigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    /**
     * smallPic, attireDesc, catName and buyerNum have setters but no getters. Their values are
     * still kept and survive parceling.
     */
    public void setsmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setAttireDesc(String attireDesc) {
        this.attireDesc = attireDesc;
    }

    public String getPubtimeShow() {
        return pubtimeShow;
    }

    public void setPubtimeShow(String pubtimeShow) {
        this.pubtimeShow = pubtimeShow;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setBuyerNum(String buyerNum) {
        this.buyerNum = buyerNum;
    }

    public String getAdesc() {
        return adesc;
    }

    public String getAtid() {
        return atid;
    }

    public String getNum() {
        return num;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSaid() {
        return said;
    }

    public String getState() {
        return state;
    }

    public String getTbklink() {
        return tbklink;
    }

    public String getYk() {
        return yk;
    }

    // 购物车/订单条目 (OrderExec)
    public void setAdesc(String adesc) {
        this.adesc = adesc;
    }

    public void setAtid(String atid) {
        this.atid = atid;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSaid(String said) {
        this.said = said;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTbklink(String tbklink) {
        this.tbklink = tbklink;
    }

    public void setYk(String yk) {
        this.yk = yk;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The seventeen writes follow field declaration order exactly, and the constructor below
        // reads in that same order.
        out.writeString(link);
        out.writeString(bigPic);
        out.writeString(smallPic);
        out.writeString(marketPrice);
        out.writeString(shopPrice);
        out.writeString(attireDesc);
        out.writeString(pubtimeShow);
        out.writeString(catName);
        out.writeString(buyerNum);
        out.writeString(adesc);
        out.writeString(atid);
        out.writeString(num);
        out.writeString(picUrl);
        out.writeString(said);
        out.writeString(state);
        out.writeString(tbklink);
        out.writeString(yk);
    }

    /**
     * Every read is readString, so a field written as null comes back as null rather than as an
     * empty string.
     */
    private MSTJData(Parcel in) {
        link = in.readString();
        bigPic = in.readString();
        smallPic = in.readString();
        marketPrice = in.readString();
        shopPrice = in.readString();
        attireDesc = in.readString();
        pubtimeShow = in.readString();
        catName = in.readString();
        buyerNum = in.readString();
        adesc = in.readString();
        atid = in.readString();
        num = in.readString();
        picUrl = in.readString();
        said = in.readString();
        state = in.readString();
        tbklink = in.readString();
        yk = in.readString();
    }

    public static final Parcelable.Creator<MSTJData> CREATOR = new Parcelable.Creator<MSTJData>() {
        public MSTJData createFromParcel(Parcel in) {
            return new MSTJData(in);
        }

        public MSTJData[] newArray(int size) {
            return new MSTJData[size];
        }
    };
}
