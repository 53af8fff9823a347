/*
 * Estimates a person's height, weight, chest, waist and hip girth from a body-type code and
 * whichever of these values the caller already knows, and returns all five in a map. Codes 11–15
 * take the male coefficients and 21–25 the female ones, and the ones digit picks a default BMI and
 * a chest–waist gap that both grow or shrink with it. A missing height or weight is first derived
 * from the default BMI. The rest comes from one chain: the three-girth average from height and
 * weight, the hip from weight, the chest-plus-waist sum, then waist and chest. Every step reads
 * and writes the shared fields of the single instance, so the steps must run in that order.
 */
package cn.nordalor.ui.utils;

import android.util.Log;

import java.util.HashMap;

/**
 * 体型
 */
public class GuSuanTiXingUtils {
    private int mHeight;//身高
    private int mWeight;//体重
    private int mXiongWei;//胸围
    private int mYaoWei;//腰围
    private int mTunWei;//臀围
    /**
     * Kept to one decimal; the methods treat three times this value as the total of chest, waist
     * and hip.
     */
    private float mSanWei;//基准三围

    private float mXiongYaoBiLi;//胸腰比例

    /**
     * Derived as three times mSanWei minus the hip girth.
     */
    private int mXiongYaoWeiHe;//胸腰围之和

    /**
     * After guSuanYaoWei and guSuanXiongWei run, chest minus waist comes out at about this value.
     */
    private int mXiongYaoCha;//胸腰差

    private int mMaleSex = 1;//男
    private int mFemaleSex = 2;//女

    /**
     * Stays null until initBodyData runs.
     */
    private int[][] mBodyType;

    private float mBmiDefault;
    private float mBmiDefaultLow = 10f;

    /**
     * Set together with mBmiDefault for each body type, always to a value at or above it.
     */
    private float mBmiHeight;
    private float mBmiHeightHeight = 35f;

    private static final String TAG = GuSuanTiXingUtils.class.getSimpleName ();

    private GuSuanTiXingUtils () {

    }

    /**
     * Every caller of getInstance shares this one object, so each result also overwrites the
     * fields left by the previous call.
     */
    private static GuSuanTiXingUtils mGuSuanTiXingUtils = null;


    public static GuSuanTiXingUtils getInstance () {
        if (mGuSuanTiXingUtils == null) {
            mGuSuanTiXingUtils = new GuSuanTiXingUtils ();
        }
        return mGuSuanTiXingUtils;
    }


    /**
     * 初始化身体数据
     */
    public void initBodyData (int bodyType) {
        //行
        int rowLength = 2;
        //列
        int lineLength = 5;
        // Row 0 holds codes 11–15, which the formula methods send down the bodyType < 20 branch;
        // row 1 holds 21–25.
        mBodyType = new int[rowLength][lineLength];
        mBodyType[0][0] = 11;
        mBodyType[0][1] = 12;
        mBodyType[0][2] = 13;
        mBodyType[0][3] = 14;
        mBodyType[0][4] = 15;

        mBodyType[1][0] = 21;
        mBodyType[1][1] = 22;
        mBodyType[1][2] = 23;
        mBodyType[1][3] = 24;
        mBodyType[1][4] = 25;

        for (int i = 0; i < mBodyType.length; i++) {
            for (int j = 0; j < mBodyType[0].length; j++) {
                int bodyTypeIndex = mBodyType[i][j];
            }
        }

    }

    /**
     * 无身高，无体重  默认选择身体类型
     * 身高160或170 ，体重根据身体选择计算
     */
    public HashMap<Integer, Integer> noHeightWeight (int bodyType) {
        Log.i (TAG, "无身高无体重----------------------");
        //体重 = BMI 值 乘以 身高2 不同类型设置多组身高值
        int height = 0;
        int weight = 0;
        // Codes above 20 start from 160 cm, all others from 170 cm.
        if (bodyType > 20) {
            height = 160;
        } else {
            height = 170;
        }
        getBmiDefault (bodyType);
        // Weight is BMI × height² with height in cm, so the product is divided by 10000; for type
        // 13 (BMI 22.5) at 170 cm this gives 22.5 × 28900 / 10000 = 65.025, rounded to 65 kg.
        weight = (int) Math.round (mBmiDefault * Math.pow (height, 2) / 10000);
        this.mHeight = height;
        this.mWeight = weight;
        // The two derived values then go through the same estimation chain as fully known inputs.
        HashMap<Integer, Integer> dataMap = haveHeightAndWeight (bodyType, weight, height);
        return dataMap;
    }

    /**
     * 有身高，无体重 默认选择身体类型
     */
    public HashMap<Integer, Integer> haveHeightNoWeight (int bodyType, int height) {
        Log.i (TAG, "有身高，无体重----------------------");
        getBmiDefault (bodyType);
        this.mHeight = height;
        // Same formula as the no-input case, but with the caller's height; 22.5 at 160 cm gives
        // 57.6, stored as 58.
        this.mWeight = (int) Math.round (mBmiDefault * Math.pow (height, 2) / 10000);
        HashMap<Integer, Integer> dataMap = haveHeightAndWeight (bodyType, mWeight, mHeight);
        return dataMap;
    }

    /**
     * 无身高，有体重 默认选择身体类型
     */
    public HashMap<Integer, Integer> noHeightHaveWeight (int bodyType, int weight) {
        Log.i (TAG, "无身高，有体重 ----------------------");
        getBmiDefault (bodyType);
        this.mWeight = weight;
        // Inverse of the weight formula. Because mBmiDefault is a float, the division is not
        // integer division: for 65 kg and BMI 22.5, sqrt(65 / 22.5) ≈ 1.6997 m, which rounds to
        // 170 cm.
        this.mHeight = (int) Math.round (Math.sqrt (weight / mBmiDefault) * 100);
        HashMap<Integer, Integer> dataMap = haveHeightAndWeight (bodyType, mWeight, mHeight);
        return dataMap;
    }

    /**
     * 有身高，有体重 默认选择身体类型
     */
    public HashMap<Integer, Integer> haveHeightAndWeight (int bodyType, int weight, int height) {
        Log.i (TAG, "有身高，有体重 ----------------------");
        // Called here as well, so the BMI values are set even when this method is used directly
        // rather than through the wrappers above.
        getBmiDefault (bodyType);
        HashMap<Integer, Integer> dataMap = new HashMap<Integer, Integer> ();

        this.mWeight = weight;
        this.mHeight = height;
        mBmiDefault = Math.round (((mWeight / (Math.pow (height, 2))) * 10)) / 10;
        // The order matters: guSuanXiongYaoWeiData reads mSanWei and mTunWei, guSuanYaoWei reads
        // its result and mXiongYaoCha, and guSuanXiongWei reads mYaoWei.
        mSanWei = getSanWeiData (height, weight, bodyType);
        mTunWei = guSuanTunWeiData (weight, bodyType);
        mXiongYaoWeiHe = guSuanXiongYaoWeiData (weight, bodyType);
        mXiongYaoCha = guSuanXiongYaoCha (height, weight, bodyType);
        mYaoWei = guSuanYaoWei ();
        mXiongWei = guSuanXiongWei ();

        Log.i (TAG, "mHeight:" + mHeight + "\n" +
                "mWeight:" + mWeight + "\n" +
                "mXiongWei:" + mXiongWei + "\n" +
                "mYaoWei:" + mYaoWei + "\n" +
                "mTunWei:" + mTunWei + "\n");

        // Keys 1 to 5 are height, weight, chest, waist and hip; the other haveHeight… methods use
        // the same layout.
        dataMap.put (1, mHeight);
        dataMap.put (2, mWeight);
        dataMap.put (3, mXiongWei);
        dataMap.put (4, mYaoWei);
        dataMap.put (5, mTunWei);

        return dataMap;
    }

    /**
     * 根据体型获取默认BMI值
     */
    public void getBmiDefault (int bodyType) {
        // A code outside the ten listed leaves both fields at their previous values, which is 0
        // for mBmiDefault before any match has happened.
        switch (bodyType) {
            case 11:
            case 21:
                mBmiDefault = 15f;
                mBmiHeight = 16f;
                break;
            case 12:
            case 22:
                mBmiDefault = 17.5f;
                mBmiHeight = 18.5f;
                break;
            case 13:
            case 23:
                mBmiDefault = 22.5f;
                mBmiHeight = 24f;
                break;
            case 14:
            case 24:
                mBmiDefault = 26f;
                mBmiHeight = 28f;
                break;
            case 15:
            case 25:
                mBmiDefault = 31.5f;
                mBmiHeight = 35f;
                break;
        }
    }

    /**
     * 获取三围数据
     */
    public float getSanWeiData (int height, int weight, int bodyType) {
        double maleA1 = 98.928;
        double maleA2 = 49.225;
        double femaleA1 = 117.641;
        double femaleA2 = 42.987;

        double sanwei = 0;
        // The result is rounded to one decimal: a male at 170 cm and 65 kg gives 65 × 98.928 / 170
        // + 49.225 ≈ 87.0504, then 870.504 rounds to 871, returned as 87.1.
        if (bodyType < 20) {
            sanwei = Math.round ((weight * maleA1 / height + maleA2) * 10) / 10.0;
        } else {
            sanwei = Math.round ((weight * femaleA1 / height + femaleA2) * 10) / 10.0;
        }
        return (float) sanwei;
    }

    /**
     * Tw	= B1 * 体重 + B2;臀围
     */
    public int guSuanTunWeiData (int weight, int bodyType) {
        double maleA1 = 0.50088;
        double maleA2 = 61.89244;
        double femaleA1 = 0.62947;
        double femaleA2 = 58.01396;
        double tunwei = 0;
        // Hip depends on weight only: a male at 65 kg gets 0.50088 × 65 + 61.89244 ≈ 94.45,
        // returned as 94.
        if (bodyType < 20) {
            tunwei = (maleA1 * weight + maleA2);
        } else {
            tunwei = (femaleA1 * weight + femaleA2);
        }

        return (int) Math.round (tunwei);
    }

    /**
     * 根据基准三围相对应乘以3得出胸腰围之和
     */
    public int guSuanXiongYaoWeiData (int weight, int bodyType) {
        // The parameters are not read; the result comes from the fields, so mSanWei and mTunWei
        // must already be set. With 87.1 and 94 the result is 261.3 − 94 = 167.3, which rounds to
        // 167.
        return Math.round (mSanWei * 3 - mTunWei);
    }

    /**
     * 根据体型获取胸腰差
     */
    public int guSuanXiongYaoCha (int height, int weight, int bodyType) {
        // Women get a gap 4 cm larger than men of the same ones digit, and the gap falls by 4 cm
        // for each step from 1 to 5. A code not listed leaves the field, and so the return value,
        // unchanged from the last call.
        switch (bodyType) {
            case 11:
                mXiongYaoCha = 18;
                break;
            case 21:
                mXiongYaoCha = 22;
                break;
            case 12:
                mXiongYaoCha = 14;
                break;
            case 22:
                mXiongYaoCha = 18;
                break;
            case 13:
                mXiongYaoCha = 10;
                break;
            case 23:
                mXiongYaoCha = 14;
                break;
            case 14:
                mXiongYaoCha = 6;
                break;
            case 24:
                mXiongYaoCha = 10;
                break;
            case 15:
                mXiongYaoCha = 2;
                break;
            case 25:
                mXiongYaoCha = 6;
                break;
        }
        return mXiongYaoCha;
    }

    /**
     * 胸腰围之和减去胸腰差再除以2得出腰围
     */
    public int guSuanYaoWei () {

        // The subtraction and halving are done in ints, so the halving truncates before Math.round
        // sees the value: (167 − 10) / 2 gives 78.
        return Math.round ((mXiongYaoWeiHe - mXiongYaoCha) / 2);
    }

    /**
     * 胸腰围之和减去腰围得出胸围
     */
    public int guSuanXiongWei () {

        // With a sum of 167 and a waist of 78, the chest is 89, so chest minus waist is 11 rather
        // than the gap of 10 because of the truncation above.
        return Math.round (mXiongYaoWeiHe - mYaoWei);
    }

    /**
     * 有身高，有体重 ,有臀围 默认选择身体类型
     */
    public HashMap<Integer, Integer> haveHeightWeightTunWei (
            int bodyType, int weight, int height, int tunwei) {
        HashMap<Integer, Integer> dataMap = new HashMap<Integer, Integer> ();
        getBmiDefault (bodyType);

        this.mWeight = weight;
        this.mHeight = height;
        mBmiDefault = Math.round (((mWeight / (Math.pow (height, 2))) * 10)) / 10;
        mSanWei = getSanWeiData (height, weight, bodyType);
        // The caller's hip replaces the weight-based estimate, so the chest-plus-waist sum is
        // three times mSanWei minus this value.
        mTunWei = tunwei;
        mXiongYaoWeiHe = guSuanXiongYaoWeiData (weight, bodyType);
        mXiongYaoCha = guSuanXiongYaoCha (height, weight, bodyType);
        mYaoWei = guSuanYaoWei ();
        mXiongWei = guSuanXiongWei ();
        Log.i (TAG, "mHeight:" + mHeight + "\n" +
                "mWeight:" + mWeight + "\n" +
                "mXiongWei:" + mXiongWei + "\n" +
                "mYaoWei:" + mYaoWei + "\n" +
                "mTunWei:" + mTunWei + "\n");
        dataMap.put (1, mHeight);
        dataMap.put (2, mWeight);
        dataMap.put (3, mXiongWei);
        dataMap.put (4, mYaoWei);
        dataMap.put (5, mTunWei);
        return dataMap;
    }

    /**
     * 有身高，有体重 ,有腰围 默认选择身体类型
     */
    public HashMap<Integer, Integer> haveHeightWeightYaoWei (
            int bodyType, int weight, int height, int yaowei) {
        HashMap<Integer, Integer> dataMap = new HashMap<Integer, Integer> ();
        getBmiDefault (bodyType);

        this.mWeight = weight;
        this.mHeight = height;
        mBmiDefault = Math.round (((mWeight / (Math.pow (height, 2))) * 10)) / 10;
        mSanWei = getSanWeiData (height, weight, bodyType);
        mTunWei = guSuanTunWeiData (weight, bodyType);
        mXiongYaoWeiHe = guSuanXiongYaoWeiData (weight, bodyType);
        mXiongYaoCha = guSuanXiongYaoCha (height, weight, bodyType);
        // The caller's waist replaces the estimate, and the chest becomes the sum minus this
        // waist. The gap computed just above is still stored in the field but does not change the
        // result.
        mYaoWei = yaowei;
        mXiongWei = guSuanXiongWei ();
        Log.i (TAG, "mHeight:" + mHeight + "\n" +
                "mWeight:" + mWeight + "\n" +
                "mXiongWei:" + mXiongWei + "\n" +
                "mYaoWei:" + mYaoWei + "\n" +
                "mTunWei:" + mTunWei + "\n");
        dataMap.put (1, mHeight);
        dataMap.put (2, mWeight);
        dataMap.put (3, mXiongWei);
        dataMap.put (4, mYaoWei);
        dataMap.put (5, mTunWei);
        return dataMap;
    }

    /**
     * 有身高，有体重 ,有胸围 默认选择身体类型
     */
    public HashMap<Integer, Integer> haveHeightWeightXiongWei (
            int bodyType, int weight, int height, int xiongwei) {
        HashMap<Integer, Integer> dataMap = new HashMap<Integer, Integer> ();
        getBmiDefault (bodyType);

        this.mWeight = weight;
        this.mHeight = height;
        mBmiDefault = Math.round (((mWeight / (Math.pow (height, 2))) * 10)) / 10;
        mSanWei = getSanWeiData (height, weight, bodyType);
        mTunWei = guSuanTunWeiData (weight, bodyType);
        mXiongYaoWeiHe = guSuanXiongYaoWeiData (weight, bodyType);
        mXiongWei = xiongwei;
        // Waist is the sum minus the given chest. mXiongYaoCha is not recomputed on this path and
        // keeps the value from an earlier call.
        mYaoWei = mXiongYaoWeiHe - mXiongWei;

        Log.i (TAG, "mHeight:" + mHeight + "\n" +
                "mWeight:" + mWeight + "\n" +
                "mXiongWei:" + mXiongWei + "\n" +
                "mYaoWei:" + mYaoWei + "\n" +
                "mTunWei:" + mTunWei + "\n");
        dataMap.put (1, mHeight);
        dataMap.put (2, mWeight);
        dataMap.put (3, mXiongWei);
        dataMap.put (4, mYaoWei);
        dataMap.put (5, mTunWei);
        return dataMap;
    }

    /**
     * 有身高，有体重 ,有臀腰 默认选择身体类型
     */
    public HashMap<Integer, Integer> haveHeightWeightTunYao (
            int bodyType, int weight, int height, int tunwei, int yaowei) {
        HashMap<Integer, Integer> dataMap = new HashMap<Integer, Integer> ();
        getBmiDefault (bodyType);

        this.mWeight = weight;
        this.mHeight = height;
        mBmiDefault = Math.round (((mWeight / (Math.pow (height, 2))) * 10)) / 10;
        mSanWei = getSanWeiData (height, weight, bodyType);
        mTunWei = tunwei;
        mYaoWei = yaowei;
        // Chest is what is left of the three-girth total. The (int) cast truncates rather than
        // rounds, so 87.1 × 3 = 261.3 becomes 261, and with a hip of 94 and a waist of 78 the
        // chest is 89.
        mXiongWei = (int) (mSanWei * 3) - tunwei - yaowei;

        Log.i (TAG, "mHeight:" + mHeight + "\n" +
                "mWeight:" + mWeight + "\n" +
                "mXiongWei:" + mXiongWei + "\n" +
                "mYaoWei:" + mYaoWei + "\n" +
                "mTunWei:" + mTunWei + "\n");
        dataMap.put (1, mHeight);
        dataMap.put (2, mWeight);
        dataMap.put (3, mXiongWei);
        dataMap.put (4, mYaoWei);
        dataMap.put (5, mTunWei);
        return dataMap;
    }

    /**
     * 有身高，有体重 ,有臀胸 默认选择身体类型
     */
    public HashMap<Integer, Integer> haveHeightWeightTunXiong (
            int bodyType, int weight, int height, int tunwei, int xiongwei) {
        HashMap<Integer, Integer> dataMap = new HashMap<Integer, Integer> ();
        getBmiDefault (bodyType);

        this.mWeight = weight;
        this.mHeight = height;
        mBmiDefault = Math.round (((mWeight / (Math.pow (height, 2))) * 10)) / 10;
        mSanWei = getSanWeiData (height, weight, bodyType);
        mTunWei = tunwei;
        mXiongWei = xiongwei;
        // Same total with the roles swapped: waist is what remains after the given hip and chest.
        mYaoWei = (int) (mSanWei * 3) - mTunWei - mXiongWei;

        Log.i (TAG, "mHeight:" + mHeight + "\n" +
                "mWeight:" + mWeight + "\n" +
                "mXiongWei:" + mXiongWei + "\n" +
                "mYaoWei:" + mYaoWei + "\n" +
                "mTunWei:" + mTunWei + "\n");
        dataMap.put (1, mHeight);
        dataMap.put (2, mWeight);
        dataMap.put (3, mXiongWei);
        dataMap.put (4, mYaoWei);
        dataMap.put (5, mTunWei);
        return dataMap;
    }

    /**
     * 有身高，有体重 ,有胸腰 默认选择身体类型
     */
    public HashMap<Integer, Integer> haveHeightWeightXiongYao (
            int bodyType, int weight, int height, int xiongwei, int yaowei) {
        HashMap<Integer, Integer> dataMap = new HashMap<Integer, Integer> ();
        getBmiDefault (bodyType);

        this.mWeight = weight;
        this.mHeight = height;
        mBmiDefault = Math.round (((mWeight / (Math.pow (height, 2))) * 10)) / 10;
        mSanWei = getSanWeiData (height, weight, bodyType);
        mXiongWei = xiongwei;
        mYaoWei = yaowei;
        // Hip is what remains of the truncated total after the given chest and waist.
        mTunWei = (int) (mSanWei * 3) - mYaoWei - mXiongWei;

        Log.i (TAG, "mHeight:" + mHeight + "\n" +
                "mWeight:" + mWeight + "\n" +
                "mXiongWei:" + mXiongWei + "\n" +
                "mYaoWei:" + mYaoWei + "\n" +
                "mTunWei:" + mTunWei + "\n");
        dataMap.put (1, mHeight);
        dataMap.put (2, mWeight);
        dataMap.put (3, mXiongWei);
        dataMap.put (4, mYaoWei);
        dataMap.put (5, mTunWei);
        return dataMap;
    }
}
