/*
 * Holds five values for one entry, a URL, an int in mImageUrl, a title, a number string and a
 * description, all set by the constructor and changeable through setters.
 */
package cn.nordalor.ui.model;

public class SheQu {
    private String mTieBaUrl;// 贴吧的url
    /**
     * An int, not a String, despite the Url in its name.
     */
    private int mImageUrl;// 贴吧的头像
    private String mTitle;// 贴吧名字
    private String mNumber;// 参与人数
    private String mMiaoShu;// 贴吧描述

    /**
     * Argument order is url, image, title, description, number: the fourth argument goes to
     * mMiaoShu and the fifth to mNumber, which differs from the field order, so swapped call sites
     * would compile silently.
     */
    public SheQu(String mTieBaUrl, int mImageUrl, String mTitle,
                 String mMiaoShu, String mNumber) {
        super();
        this.mTieBaUrl = mTieBaUrl;
        this.mImageUrl = mImageUrl;
        this.mTitle = mTitle;
        this.mNumber = mNumber;
        this.mMiaoShu = mMiaoShu;
    }

    public String getMiaoShu() {
        return mMiaoShu;
    }

    public void setMiaoShu(String mMiaoShu) {
        this.mMiaoShu = mMiaoShu;
    }

    public int getmImageUrl() {
        return mImageUrl;
    }

    public String getmTieBaUrl() {
        return mTieBaUrl;
    }

    public void setmTieBaUrl(String mTieBaUrl) {
        this.mTieBaUrl = mTieBaUrl;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmNumber() {
        return mNumber;
    }

    public void setmNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    public void setmImageUrl(int mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

}
