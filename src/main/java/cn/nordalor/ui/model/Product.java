/*
 * Product is an Android Parcelable that holds one product's data in fields, each read and written
 * through plain getters and setters. writeToParcel flattens the fields into a Parcel in a fixed
 * order: strings, then ints, longs and doubles, more strings, a favourite flag byte, supplier
 * data, and finally five counted lists. The CREATOR hands the Parcel to the private constructor,
 * which reads the values back in exactly that order. The two sides must therefore change together,
 * or every value after the first mismatch lands in the wrong field. The string constants are
 * declared here but no member of the class reads them.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds state only, with no checks: every setter stores its argument as given, and every list
 * getter returns the stored list itself, so a caller that changes the returned list changes this
 * product.
 */
public class Product  implements Parcelable  {

    /**
     * These four strings, like the other short-named strings below, are parceled in the first
     * block of writeToParcel, after lianjie, mColor and flower.
     */
    private String neichen;
    private String mianliao;
    private String popular;
    private String gongyi;
    /**
     * Public string key constants, exposed for other classes; nothing inside this class uses them.
     */
    public static final String PRODUCT_MARKET_PRICE = "product_market_price";
    public static final String PRODUCT_NAME = "product_name";
    public static final String PRODUCT_OTHER_IMAGE = "product_other_image";
    /**
     * Values naming sort fields, used together with PRODUCT_ORDER_ASC or PRODUCT_ORDER_DESC below.
     */
    public static final String PRODUCT_SORT_SHOP_PRICE = "shop_price";
    public static final String PRODUCT_SORT_LAST_UPDATE = "last_update";
    /**
     * Log tag used only by the Log.i calls in the parcel constructor.
     */
    private static final String TAG = Product.class.getSimpleName();
    public static final String PRODUCT_WAP_DETAIL_URL = "product_wap_detail_url";

    public  static final String PRODUCT  = "product";
    /** 收藏数的key */
    public static final String USER_FAVOURITE_NUM = "user_favourite_num";
    /** 推荐型号 */
    public static final String RRODUCT_COMMENDED_MODELS = "commended_models";
    /** 品牌 */
    public static final String RRODUCT_BRAND_NAME = "brand_name";
    /**商品Id*/
    public static final String PRODUCT_ID = "product_id";

    public static final String PRODUCT_KEYWORD ="product_keyword";

    /** 序号*/
    public static final String PRODUCT_POSITION = "product_position";
    /**商品分类Id*/
    public static final String PRODUCT_CATEGORY_ID = "product_category_id";
    /**商品现价*/
    public static final String PRODUCT_CURRENT_PRICE = "product_current_price";
    /**商品描述*/
    public static final String PRODUCT_DESC = "product_desc";
    /**商品列表*/
    public static final String PRODUCT_LIST = "product_list";
    /**商品图片宽度*/
    public static final String PRODUCT_IMAGE_WIDTH = "product_image_width";
    /**商品详细信息*/
    public static final String PRODUCT_DETAIL = "product_detail";
    /**商品图片高度*/
    public static final String PRODUCT_IMAGE_HEIGHT = "product_image_height";
    /**商品缩略图URL*/
    public static final String PRODUCT_IMAGE_URL = "product_image_url";
    /**是否是收藏*/
    public static final String PRODUCT_IS_FAVOURITE = "product_is_favourite";

    /**
     * mImageRealHeight, mImageView and mImageColumnHeight are not written to the parcel, so a
     * Product rebuilt by CREATOR has 0, null and 0 in them.
     */
    private int mImageRealHeight;
    private String mColor;
    private String flower;
    /**
     * Holds a reference to a view object; toString prints it through the view's own toString.
     */
    private ImageView mImageView;
    private long mImageColumnHeight;

    /** 升序*/
    public static final String PRODUCT_ORDER_ASC = "ASC";

    /** 降序*/
    public static final String PRODUCT_ORDER_DESC = "DESC";

    /** 排序:按照ID */
    public static final String PRODUCT_SORT_NEW = "goods_id";

    /**
     * Written after imgs as a count followed by Parcelable entries; a null or empty list comes
     * back from a parcel as null.
     */
    private List<Comment> mCommentList;
    /**
     * 商品信息标题图片URL
     */
    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    private String Logo;
    private String low_check;
    private String fix;
    private String tanli;
    private String version;

    private String lianjie;
    /**
     * 链接
     */
    public String getLianjie() {
        return lianjie;
    }

    public void setLianjie(String lianjie) {
        this.lianjie = lianjie;
    }

    /**
     * A second Image list kept apart from mProductImageList; the parcel writes imgs first and
     * mProductImageList later, each with its own count.
     */
    private ArrayList<Image> imgs;
    /**
     * tuijianxinghao is read and written through getmRecommendModels and setmRecommendModels, and
     * huohao through getmProductSn and setmProductSn.
     */
    private String tuijianxinghao;
    private String huohao;
    public String getNeichen() {
        return neichen;
    }

    public void setNeichen(String neichen) {
        this.neichen = neichen;
    }

    public String getMianliao() {
        return mianliao;
    }

    public void setMianliao(String mianliao) {
        this.mianliao = mianliao;
    }

    public String getPopular() {
        return popular;
    }

    public void setPopular(String popular) {
        this.popular = popular;
    }

    public String getGongyi() {
        return gongyi;
    }

    public void setGongyi(String gongyi) {
        this.gongyi = gongyi;
    }

    public String getLow_check() {
        return low_check;
    }

    public void setLow_check(String low_check) {
        this.low_check = low_check;
    }

    public String getFix() {
        return fix;
    }

    public void setFix(String fix) {
        this.fix = fix;
    }

    public String getTanli() {
        return tanli;
    }

    public void setTanli(String tanli) {
        this.tanli = tanli;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getmSuppliersID() {
        return mSuppliersID;
    }

    public void setmSuppliersID(int mSuppliersID) {
        this.mSuppliersID = mSuppliersID;
    }

    public ArrayList<Image> getImgs() {
        return imgs;
    }

    /**
     * Stores the caller's list as is, so later changes to that list show up here and in the next
     * writeToParcel.
     */
    public void setImgs(ArrayList<Image> imags) {
        this.imgs = imags;
    }

    public String getmColor() {
        return mColor;
    }

    public void setmColor(String mColor) {
        this.mColor = mColor;
    }
    public String getFlower() {
        return flower;
    }

    public void setFlower(String flower) {
        this.flower = flower;
    }

    public int getmGoodsSizeId() {
        return mGoodsSizeId;
    }

    public void setmGoodsSizeId(int mGoodsSizeId) {
        this.mGoodsSizeId = mGoodsSizeId;
    }

    /**
     * Reads the same mProductId field as getProductId, so both getters always return the same
     * value.
     */
    public int getmProductId() {
        return mProductId;
    }

    /**
     * Writes the same field as setProductId; whichever setter runs last wins.
     */
    public void setmProductId(int mProductId) {
        this.mProductId = mProductId;
    }

    public String getmBrandDesc() {
        return mBrandDesc;
    }

    public void setmBrandDesc(String mBrandDesc) {
        this.mBrandDesc = mBrandDesc;
    }

    public String getmSuppliersName() {
        return mSuppliersName;
    }

    public void setmSuppliersName(String mSuppliersName) {
        this.mSuppliersName = mSuppliersName;
    }

    public String getmSuppliersAddress() {
        return mSuppliersAddress;
    }

    public void setmSuppliersAddress(String mSuppliersAddress) {
        this.mSuppliersAddress = mSuppliersAddress;
    }

    public String getmSuppliersTel() {
        return mSuppliersTel;
    }

    public void setmSuppliersTel(String mSuppliersTel) {
        this.mSuppliersTel = mSuppliersTel;
    }

    /**
     * Returns the stored list itself, or null when none was set or a parcel held zero entries.
     */
    public ArrayList<String> getmProductOtherImageList() {
        return mProductOtherImageList;
    }

    /**
     * Backed by the tuijianxinghao field, not by a field of this name.
     */
    public String getmRecommendModels() {
        return tuijianxinghao;
    }

    /**
     * Stores into tuijianxinghao, the field that toString labels with its Chinese caption.
     */
    public void setmRecommendModels(String mRecommendModels) {
        this.tuijianxinghao = mRecommendModels;
    }

    public String getmBrandName() {
        return mBrandName;
    }

    public void setmBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }

    /**
     * Setting an empty list has the same parcel result as null: a count of 0, read back as null.
     */
    public void setmProductOtherImageList(ArrayList<String> mProductOtherImageList) {
        this.mProductOtherImageList = mProductOtherImageList;
    }

    private  String mBrandDesc;
    /**
     * Shared by the getmProductId and getProductId accessor pairs and written to the parcel as an
     * int.
     */
    private  int mProductId; //id
    private  String mSuppliersName;
    private  int mSuppliersID;
    private  String mSuppliersAddress;
    private  String mSuppliersTel;
    private  String mBrandName;
    private  int mGoodsSizeId;
    /** 商品图片列表 */
    private ArrayList<Image> mProductImageList;
    /** 其他图片列表 */
    private ArrayList<String> mProductOtherImageList;
    /**
     * Protected, unlike most fields, so subclasses can reach the image URLs, name and prices
     * directly.
     */
    protected String mProductImageSmallUrl;
    protected String mProductImageLargeUrl;
    private int mProductRatingNum;
    /**
     * Image entries come back from a parcel through Image's class loader in the same order they
     * were written.
     */
    public ArrayList<Image> getProductImageList() {
        return mProductImageList;
    }

    public void setProductImageList(ArrayList<Image> productImageList) {
        this.mProductImageList = productImageList;
    }

    public String getProductImageSmallUrl() {
        return mProductImageSmallUrl;
    }

    public void setProductImageSmallUrl(String productImageSmallUrl) {
        this.mProductImageSmallUrl = productImageSmallUrl;
    }

    public String getProductImageLargeUrl() {
        return mProductImageLargeUrl;
    }

    public void setProductImageLargeUrl(String productImageLargeUrl) {
        this.mProductImageLargeUrl = productImageLargeUrl;
    }

    public int getProductRatingNum() {
        return mProductRatingNum;
    }

    public void setProductRatingNum(int productRatingNum) {
        this.mProductRatingNum = productRatingNum;
    }

    /** 商品尺码列表*/
    private ArrayList<String> mProductSizeList;
    public ArrayList<String> getProductSizeList() {
        return mProductSizeList;
    }

    /**
     * Sizes are written with writeString, so null entries inside the list also survive a round
     * trip as null.
     */
    public void setProductSizeList(ArrayList<String> productSizeList) {
        this.mProductSizeList = productSizeList;
    }

    /**
     * Returns the in-memory view reference; it is never parceled, so it is null on any Product
     * built by CREATOR.
     */
    public ImageView getImageView() {
        return mImageView;
    }

    public void setImageView(ImageView imageView) {
        mImageView = imageView;
    }

    /**
     * Kept apart from the parceled width and height and also lost on a parcel round trip; a
     * rebuilt product returns 0.
     */
    public long getImageColumnHeight() {
        return mImageColumnHeight;
    }

    public void setImageColumnHeight(long imageColumnHeight) {
        mImageColumnHeight = imageColumnHeight;
    }

    public int getImageRealHeight() {
        return mImageRealHeight;
    }

    public void setImageRealHeight(int imageRealHeight) {
        mImageRealHeight = imageRealHeight;
    }

    /**
     * Leaves every field at its default: numbers 0, mIsFavourite false, strings and lists null.
     */
    public Product() {
    }

    /**商品图片缩略图宽度*/
    protected int mProductImageWidth;
    public int getProductImageWidth() {
        return mProductImageWidth;
    }

    public void setProductImageWidth(int productImageWidth) {
        this.mProductImageWidth = productImageWidth;
    }

    /**商品图片缩略图高度*/
    protected int mProductImageHeight;
    public int getProductImageHeight() {
        return mProductImageHeight;
    }

    public void setProductImageHeight(int productImageHeight) {
        this.mProductImageHeight = productImageHeight;
    }

    /** 收藏数 */
    private long mUserFavouriteNum;
    public long getUserFavouriteNum() {
        return mUserFavouriteNum;
    }

    public void setUserFavouriteNum(long userFavouriteNum) {
        this.mUserFavouriteNum = userFavouriteNum;
    }

    /** 评论数 */
    private long mUserCommentNum;
    public long getUserCommentNum() {
        return mUserCommentNum;
    }

    public void setUserCommentNum(long userCommentNum) {
        this.mUserCommentNum = userCommentNum;
    }

    public String getProductDesc() {
        return mProductDesc;
    }

    public void setProductDesc(String productDesc) {
        this.mProductDesc = productDesc;
    }
    /** 商品描述 */
    private String mProductDesc;

    public List<Comment> getCommentList() {
        return mCommentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.mCommentList = commentList;
    }

    public String getProductState() {
        return mProductState;
    }

    public void setProductState(String productState) {
        this.mProductState = productState;
    }

    /**商品详细信息URL*/
    private String mProductWapDetailUrl;
    public String getProductWapDetailUrl() {
        return mProductWapDetailUrl;
    }

    public void setProductWapDetailUrl(String mProductWapDetailUrl) {
        this.mProductWapDetailUrl = mProductWapDetailUrl;
    }

    /** 商品销量 */
    private long mProductVolume;
    public long getProductVolume() {
        return mProductVolume;
    }

    public void setProductVolume(long mProductVolume) {
        this.mProductVolume = mProductVolume;
    }
    /** 商品缩略图Url */
    protected String mProductImageUrl;
    public String getProductImageUrl() {
        return mProductImageUrl;
    }

    public void setProductImageUrl(String mProductImageUrl) {
        this.mProductImageUrl = mProductImageUrl;
    }
    /** 商家名称 */
    private String mSellerNickName;
    public String getSellerNickName() {
        return mSellerNickName;
    }

    public void setSellerNickName(String mSellerNickName) {
        this.mSellerNickName = mSellerNickName;
    }
    /**
     * Same backing field as getmProductId.
     */
    public int getProductId() {
        return mProductId;
    }

    public void setProductId(int productId) {
        this.mProductId = productId;
    }

    public long getStarId() {
        return mStarId;
    }

    public void setStarId(long starId) {
        this.mStarId = starId;
    }

    public long getStarImageId() {
        return mStarImageId;
    }

    public void setStarImageId(long starImageId) {
        this.mStarImageId = starImageId;
    }

    public long getProductCategoryId() {
        return mProductCategoryId;
    }

    public void setProductCategoryId(long productCategoryId) {
        this.mProductCategoryId = productCategoryId;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        this.mProductName = productName;
    }

    public double getProductCurrentPrice() {
        return mProductCurrentPrice;
    }

    public void setProductCurrentPrice(double productCurrentPrice) {
        this.mProductCurrentPrice = productCurrentPrice;
    }

    public double getProductMarketPrice() {
        return mProductMarketPrice;
    }

    public void setProductMarketPrice(double productMarketPrice) {
        this.mProductMarketPrice = productMarketPrice;
    }

    public long getProductNum() {
        return mProductNum;
    }

    public void setProductNum(long productNum) {
        this.mProductNum = productNum;
    }

    // 商品有效期
    private String mProductValidThru;
    public String getProductValidThru() {
        return mProductValidThru;
    }

    public void setProductValidThru(String productValidThru) {
        this.mProductValidThru = productValidThru;
    }

    // 商品上架时间
    private String mProductListTime;
    public String getProductListTime() {
        return mProductListTime;
    }

    public void setProductListTime(String productListTime) {
        this.mProductListTime = productListTime;
    }

    private String mProductDeListTime;
    public String getProductDeListTime() {
        return mProductDeListTime;
    }

    public void setProductDeListTime(String productDeListTime) {
        this.mProductDeListTime = productDeListTime;
    }

    // 商品产地
    private String mProductPlace;
    public String getProductPlace() {
        return mProductPlace;
    }

    public void setProductPlace(String productPlace) {
        this.mProductPlace = productPlace;
    }

    // 创建商品时间
    private String mProductCreateTime;
    public String getProductCreateTime() {
        return mProductCreateTime;
    }

    public void setProductCreateTime(String productCreateTime) {
        this.mProductCreateTime = productCreateTime;
    }

    // 商品信息修改时间
    private String mProductModifiTime;
    public String getProductModifiTime() {
        return mProductModifiTime;
    }

    public void setProductModifiTime(String productModifiTime) {
        this.mProductModifiTime = productModifiTime;
    }

    // 商品状态
    private String mProductState;

    /**
     * Backed by mIsFavourite, which travels through the parcel as a single byte.
     */
    public boolean getIsFavourite() {
        return mIsFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.mIsFavourite = isFavourite;
    }
    
    /**
     * Starts false for the no-arg constructor; the parcel constructor sets it from the stored
     * byte.
     */
    private boolean mIsFavourite = false;
    private long mStarId;
    private long mStarImageId; // 头部图展示图片id
    private long mProductCategoryId; // 商品分类Id
    protected String mProductName; // 商品名称
    protected double mProductCurrentPrice; // 商品现价
    protected double mProductMarketPrice; // 商品市场价
    private long mProductNum;
    /**
     * Written as the last of the three doubles, after the current and market prices.
     */
    private double mProductWeight;

    /**
     * Returns huohao, the field behind this accessor pair.
     */
    public String getmProductSn() {
        return huohao;
    }

    public double getmProductWeight() {
        return mProductWeight;
    }

    public void setmProductWeight(double mProductWeight) {
        this.mProductWeight = mProductWeight;
    }

    /**
     * Stores into huohao, which writeToParcel writes first in the second string block.
     */
    public void setmProductSn(String mProductSn) {
        this.huohao = mProductSn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // First block of eleven strings; writeString accepts null and the reader gets null back.
        out.writeString(lianjie);
        out.writeString(mColor);
        out.writeString(flower);
        out.writeString(neichen);
        out.writeString(mianliao);
        out.writeString(popular);
        out.writeString(gongyi);
        out.writeString(version);
        out.writeString(low_check);
        out.writeString(fix);
        out.writeString(tanli);
        // Four ints, then seven longs, then three doubles; a reader that mixed these widths would
        // shift every later value.
        out.writeInt(mProductId);
        out.writeInt(mProductImageWidth);
        out.writeInt(mProductImageHeight);
        out.writeInt(mProductRatingNum);
        out.writeLong(mStarId);
        out.writeLong(mStarImageId);
        out.writeLong(mProductCategoryId);
        out.writeLong(mProductNum);
        out.writeLong(mProductVolume);
        out.writeLong(mUserFavouriteNum);
        out.writeLong(mUserCommentNum);
        // Prices and weight are parceled as doubles, so they come back bit for bit the same.
        out.writeDouble(mProductCurrentPrice);
        out.writeDouble(mProductMarketPrice);
        out.writeDouble(mProductWeight);

        // Second string block, starting with huohao and ending with mProductDesc before the flag
        // byte.
        out.writeString(huohao);
        out.writeString(mBrandName);
        out.writeString(tuijianxinghao);
        out.writeString(mProductName);
        out.writeString(mProductValidThru);

        out.writeString(mProductListTime);
        out.writeString(mProductDeListTime);
        out.writeString(mProductPlace);
        out.writeString(mProductCreateTime);
        out.writeString(mProductModifiTime);
        out.writeString(mProductState);
        out.writeString(mProductWapDetailUrl);
        out.writeString(mProductImageUrl);
        out.writeString(mProductImageSmallUrl);
        out.writeString(mProductImageLargeUrl);
        out.writeString(mSellerNickName);
        out.writeString(mProductDesc);
        // The boolean is stored as one byte, 1 for true and 0 for false, and read back by
        // comparing with 1.
        out.writeByte((byte)(mIsFavourite ? 1 : 0));


        // Supplier strings, then the supplier id and mGoodsSizeId as ints, before the lists begin.
        out.writeString(mBrandDesc);
        out.writeString(mSuppliersName);
        out.writeString(mSuppliersAddress);
        out.writeString(mSuppliersTel);
        out.writeInt(mSuppliersID);
        out.writeInt(mGoodsSizeId);
        // Each list is written as an int count followed by that many entries; for example, imgs
        // with two images writes 2 and then two Parcelable records, while a null or empty imgs
        // writes only 0.
        int productSizeCount = 0;
        if (imgs != null && imgs.size() > 0) {
            productSizeCount = imgs.size();
            out.writeInt(productSizeCount);
            for (int i = 0; i < productSizeCount; i++) {
                // writeParcelable records the entry's class name along with its data, and the
                // flags received here are passed on to each Image.
                out.writeParcelable(imgs.get(i), flags);
            }
        } else {
            out.writeInt(productSizeCount);
        }
        // Comments follow the same count-then-entries layout, each written as a Parcelable.
        int commentCount = 0;
        if (mCommentList != null && mCommentList.size() > 0) {
            commentCount = mCommentList.size();
            out.writeInt(commentCount);
            for (int i = 0; i < commentCount; i++) {
                out.writeParcelable(mCommentList.get(i), flags);
            }
        } else {
            out.writeInt(commentCount);
        }
        // The counter left over from imgs is reset and reused for mProductSizeList.
        productSizeCount = 0;
        if (mProductSizeList != null && mProductSizeList.size() > 0) {
            productSizeCount = mProductSizeList.size();
            out.writeInt(productSizeCount);
            for (int i = 0; i < productSizeCount; i++) {
                // Size entries are plain strings, so the reader uses readString for them, not
                // readParcelable.
                out.writeString(mProductSizeList.get(i));
            }
        } else {
            out.writeInt(productSizeCount);
        }
        // mProductImageList is the fourth counted list, written with Parcelable entries.
        int imageCount = 0;
        if (mProductImageList != null && mProductImageList.size() > 0) {
            imageCount = mProductImageList.size();
            out.writeInt(imageCount);
            for (int i = 0; i < imageCount; i++) {
                out.writeParcelable(mProductImageList.get(i), flags);
            }
        } else {
            out.writeInt(imageCount);
        }
        // The last section: other image strings, written with the count first; nothing follows it
        // in the parcel.
        int otherImageCount = 0;
        if (mProductOtherImageList != null && mProductOtherImageList.size() > 0) {
            otherImageCount = mProductOtherImageList.size();
            out.writeInt(otherImageCount);
            for (int i = 0; i < otherImageCount; i++) {
                out.writeString(mProductOtherImageList.get(i));
            }
        } else {
            out.writeInt(otherImageCount);
        }

    }

    /**
     * Android finds this field by the name CREATOR to rebuild Product objects from a Parcel, so it
     * must stay public, static and named exactly so.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        public Product createFromParcel(Parcel in) {
            // Hands the Parcel to the private constructor, which consumes it in write order.
            return new Product(in);
        }

        public Product[] newArray(int size) {
            // Returns an array of the given length whose slots are all null; Parcel fills them
            // when reading typed arrays.
            return new Product[size];
        }
    };

    /**
     * Only CREATOR calls this constructor, and it must read the parcel in exactly the order
     * writeToParcel wrote it.
     */
    private Product(Parcel in) {
        // Reads the eleven strings of the first block in write order.
        lianjie = in.readString();
        mColor = in.readString();
        flower = in.readString();
        neichen = in.readString();
        mianliao = in.readString();
        popular = in.readString();
        gongyi = in.readString();
        version = in.readString();
        low_check = in.readString();
        fix = in.readString();
        tanli = in.readString();
        // Reads the four ints, then the seven longs, with the same widths that were written.
        mProductId = in.readInt();
        mProductImageWidth = in.readInt();
        mProductImageHeight = in.readInt();
        mProductRatingNum = in.readInt();
        mStarId = in.readLong();
        mStarImageId = in.readLong();
        mProductCategoryId = in.readLong();
        mProductNum = in.readLong();
        mProductVolume = in.readLong();
        mUserFavouriteNum = in.readLong();
        mUserCommentNum = in.readLong();
        // Current price, market price and weight, in that order.
        mProductCurrentPrice = in.readDouble();
        mProductMarketPrice = in.readDouble();
        mProductWeight = in.readDouble();

        // Second string block, which must match the write order from huohao through mProductDesc.
        huohao = in.readString();
        mBrandName = in.readString();
        tuijianxinghao = in.readString();
        mProductName = in.readString();
        mProductValidThru = in.readString();

        mProductListTime = in.readString();
        mProductDeListTime = in.readString();
        mProductPlace = in.readString();
        mProductCreateTime = in.readString();
        mProductModifiTime = in.readString();
        mProductState = in.readString();
        mProductWapDetailUrl = in.readString();
        mProductImageUrl = in.readString();
        mProductImageSmallUrl = in.readString();
        mProductImageLargeUrl = in.readString();
        mSellerNickName = in.readString();
        mProductDesc = in.readString();
        // Any stored byte other than 1 yields false; writeToParcel only ever writes 1 or 0.
        mIsFavourite = in.readByte() == 1;

        // Supplier strings, then mSuppliersID and mGoodsSizeId as ints.
        mBrandDesc = in.readString();
        mSuppliersName = in.readString();
        mSuppliersAddress = in.readString();
        mSuppliersTel = in.readString();
        mSuppliersID= in.readInt();
        mGoodsSizeId = in.readInt();
        // First list count, the one written for imgs; for a count of 3, three Image records are
        // read in sequence.
        int productSizeCount = in.readInt();
        // Logs the count at info level on every parcel read, along with each element below.
        Log.i(TAG, "productSizeCount:" + productSizeCount);
        if (productSizeCount > 0) {
            imgs = new ArrayList<Image>();
            for (int i = 0; i < productSizeCount; i++) {
                // Image's class loader is passed so readParcelable can resolve the class name
                // stored by writeParcelable.
                Image img = in.readParcelable(Image.class.getClassLoader());
                Log.i(TAG, "img:" + img);
                imgs.add(img);
            }
        } else {
            mProductSizeList = null;
        }

        // A count of 0 leaves mCommentList null, not an empty list, so callers must check for
        // null.
        int commentCount = in.readInt();
        if (commentCount > 0) {
            mCommentList = new ArrayList<Comment>();
            for (int i = 0; i < commentCount; i++) {
                // Each Comment is resolved through Comment's own class loader.
                Comment comment = in.readParcelable(Comment.class.getClassLoader());
                mCommentList.add(comment);
            }
        } else {
            mCommentList = null;
        }
        // The shared counter is reused for the third list, mProductSizeList.
        productSizeCount = in.readInt();
        Log.i(TAG, "productSizeCount:" + productSizeCount);
        if (productSizeCount > 0) {
            mProductSizeList = new ArrayList<String>();
            for (int i = 0; i < productSizeCount; i++) {
                // Sizes were written with writeString, so they are read back with readString.
                String productSize = in.readString();
                Log.i(TAG, "productSize:" + productSize);
                mProductSizeList.add(productSize);
            }
        } else {
            mProductSizeList = null;
        }

        // Fourth list: Image entries for mProductImageList; a count of 0 gives null.
        int imageCount = in.readInt();
        if (imageCount > 0) {
            mProductImageList = new ArrayList<Image>();
            for (int i = 0; i < imageCount; i++) {
                Image image = in.readParcelable(Image.class.getClassLoader());
                mProductImageList.add(image);
            }
        } else {
            mProductImageList = null;
        }


        // Last count in the parcel, for mProductOtherImageList.
        int otherImageCount = in.readInt();
        Log.i(TAG, "otherImageCount:" + otherImageCount);
        if (otherImageCount > 0) {
            mProductOtherImageList = new ArrayList<String>();
            for (int i = 0; i < otherImageCount; i++) {
                // The local named productSize holds an other-image string here, not a size.
                String productSize = in.readString();
                Log.i(TAG, "string:" + productSize);
                mProductOtherImageList.add(productSize);
            }
        } else {
            mProductOtherImageList = null;
        }
    }

    /**
     * Builds a multi-line debug text covering nearly every field, including the unparceled view
     * and heights; lists print through their own toString, and null fields print as "null".
     */
    public String toString() {
        return "Product :  \n"+
                "mProductId=" + mProductId + "\n"+
                ", mBrandDesc=" + mBrandDesc + "\n"+
                ", mSuppliersName=" + mSuppliersName +
                ", mSuppliersID=" + mSuppliersID + "\n"+
                ", mSuppliersAddress=" + mSuppliersAddress + "\n"+
                ", mSuppliersTel=" + mSuppliersTel + "\n"+
                ", 推荐型号=" + tuijianxinghao + "\n"+
                ", mBrandName=" + mBrandName + "\n"+
                ", 货号=" + huohao + "\n"+
                ", mStarId=" + mStarId + "\n"+
                ", mStarImageId=" + mStarImageId + "\n"+
                ", mProductCategoryId=" + mProductCategoryId + "\n"+
                ", mProductName=" + mProductName + "\n"+
                ", mProductCurrentPrice=" + mProductCurrentPrice + "\n"+
                ", mProductMarketPrice=" + mProductMarketPrice + "\n"+
                ", mProductNum=" + mProductNum + "\n"+
                ", mProductValidThru=" + mProductValidThru + "\n"+
                ", mProductListTime=" + mProductListTime + "\n"+
                ", mProductDeListTime=" + mProductDeListTime + "\n"+
                ", mProductPlace=" + mProductPlace + "\n"+
                ", mProductCreateTime=" + mProductCreateTime + "\n"+
                ", mProductModifiTime=" + mProductModifiTime + "\n"+
                ", mProductState=" + mProductState + "\n"+
                ", mProductWapDetailUrl=" + mProductWapDetailUrl + "\n"+
                ", mProductVolume=" + mProductVolume + "\n"+
                ", mProductWeight=" + mProductWeight + "\n"+
                ", mProductImageUrl=" + mProductImageUrl + "\n"+
                ", mProductImageSmallUrl=" + mProductImageSmallUrl + "\n"+
                ", mProductImageLargeUrl=" + mProductImageLargeUrl + "\n"+
                ", mProductImageWidth=" + mProductImageWidth + "\n"+
                ", mProductImageHeight=" + mProductImageHeight + "\n"+
                ", mSellerNickName=" + mSellerNickName + "\n"+
                ", mIsFavourite=" + mIsFavourite + "\n"+
                ", mCommentList=" + mCommentList + "\n"+
                ", mProductDesc=" + mProductDesc + "\n"+
                ", mUserFavouriteNum=" + mUserFavouriteNum + "\n"+
                ", mUserCommentNum=" + mUserCommentNum + "\n"+
                ", mProductRatingNum=" + mProductRatingNum + "\n"+
                ", mProductSizeList=" + mProductSizeList + "\n"+
                ", mProductImageList=" + mProductImageList + "\n"+
                ", mProductOtherImageList=" + mProductOtherImageList + "\n"+
                ", mColor="+ mColor + "\n"+
                ", flower=" + flower +
                ", neichen=" + neichen +
                ", mianliao=" + mianliao +
                ", popular=" + popular +
                ", gongyi=" + gongyi +
                ", low_check=" + low_check +
                ", fix=" + fix +
                ", tanli=" + tanli +
                ", version=" + version +
                ", mImageColumnHeight=" + mImageColumnHeight +
                ", mImageRealHeight=" + mImageRealHeight +
                ", mImageView=" + mImageView +
                "imgs:" + imgs +
                "]";
    }
}
