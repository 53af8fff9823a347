/*
 * Every setting lives in one private SharedPreferences file. Typed private helpers read with a
 * fallback and write one key per commit, and the public getters and setters pair a fixed key with
 * each value. Some values are grouped: the eleven body measures of a new look share one editor and
 * one commit, and the share link and text are written together. The activity configuration is kept
 * as raw JSON and parsed on each read, and the HLXX flag builds its key from the look id.
 */
package cn.nordalor.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.nordalor.ui.json.ActiveJson;
import cn.nordalor.ui.model.ActiveConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The app's settings, all in one SharedPreferences file. Unset values read as null (ids, names,
 * texts), 0 (counts, ids as int) or the flag's first-run value.
 */
public class SharedPreferenceUtils {

    /**
     * This is the name of the preferences file; changing it leaves every stored value behind in
     * the old file.
     */
    private static final String FILE_NAME = "nordalor";
    /** 创建形象时的身体数据, in the order of setCreateImageData */
    private static final String[] BODY_KEYS = {"age", "height", "weight", "xiongwei", "yaowei",
            "tunwei", "jiankuan", "yaoweigao", "bichang", "jingwei", "wanwei"};

    /**
     * The instance holds no other fields, and each call reaches the file through the context it is
     * given.
     */
    private static SharedPreferenceUtils mInstance;

    public static SharedPreferenceUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SharedPreferenceUtils();
        }
        return mInstance;
    }

    /**
     * Android returns the same cached SharedPreferences object for a file name within the process,
     * so reopening it on every call does not reread the file.
     */
    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private String getString(Context context, String key) {
        // A key that was never written, or was removed, reads as null.
        return sp(context).getString(key, null);
    }

    /** A null value removes the key, so it reads as unset again. */
    private void putString(Context context, String key, String value) {
        // commit writes to disk synchronously on the calling thread before it returns.
        sp(context).edit().putString(key, value).commit();
    }

    private int getInt(Context context, String key, int def) {
        // def is returned only when the key is absent; a key stored with another type makes the
        // read throw ClassCastException.
        return sp(context).getInt(key, def);
    }

    private void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    private boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    private void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    // 用户
    public String getUserId(Context context) {
        return getString(context, "user_id");
    }

    public void setUserId(Context context, String userId) {
        putString(context, "user_id", userId);
    }

    public String getUserName(Context context) {
        return getString(context, "user_name");
    }

    public void setUserName(Context context, String userName) {
        putString(context, "user_name", userName);
    }

    public String getUserPassword(Context context) {
        return getString(context, "user_password");
    }

    public void setUserPassword(Context context, String password) {
        putString(context, "user_password", password);
    }

    public String getUserPhoneNum(Context context) {
        return getString(context, "user_phone");
    }

    public void setUserPhoneNum(Context context, String phoneNum) {
        putString(context, "user_phone", phoneNum);
    }

    public String getUserHead(Context context) {
        return getString(context, "user_head");
    }

    public void setUserHead(Context context, String userHead) {
        putString(context, "user_head", userHead);
    }

    /** 登录用户的头像: the same stored value as getUserHead */
    public String getUserAvatar(Context context) {
        // There is no separate key, so setUserHead also changes what this returns.
        return getUserHead(context);
    }

    public void setIsLogin(Context context, boolean isLogin) {
        putBoolean(context, "is_login", isLogin);
    }

    public String getToken(Context context) {
        return getString(context, "rong_token");
    }

    public void setToken(Context context, String token) {
        putString(context, "rong_token", token);
    }

    public String getSheBeiHao(Context context) {
        return getString(context, "shebeihao");
    }

    public void setSheBeiHao(Context context, String sheBeiHao) {
        putString(context, "shebeihao", sheBeiHao);
    }

    public int getJiFen(Context context) {
        // Points read as 0 until setJiFen stores a value.
        return getInt(context, "jifen", 0);
    }

    public void setJiFen(Context context, int jiFen) {
        putInt(context, "jifen", jiFen);
    }

    /** 用户是否分享过, 0 = not yet */
    public int getIsShare(Context context) {
        return getInt(context, "is_share", 0);
    }

    public void setIsShare(Context context, int isShare) {
        putInt(context, "is_share", isShare);
    }

    public String getZFBAccount(Context context) {
        return getString(context, "zfb_account");
    }

    public void setZFBAccount(Context context, String account) {
        putString(context, "zfb_account", account);
    }

    public String getZFBName(Context context) {
        return getString(context, "zfb_name");
    }

    public void setZFBName(Context context, String name) {
        putString(context, "zfb_name", name);
    }

    /** 默认支付方式, 没选过是支付宝 */
    public String getDefaultPayment(Context context) {
        // This reads with its own default instead of getString, so setDefaultPayment(null) removes
        // the key and the choice falls back to 支付宝.
        return sp(context).getString("default_payment", "支付宝");
    }

    public void setDefaultPayment(Context context, String payment) {
        putString(context, "default_payment", payment);
    }

    // 社区
    public String getSheQuMiMa(Context context) {
        return getString(context, "shequ_mima");
    }

    public void setSheQuMiMa(Context context, String miMa) {
        putString(context, "shequ_mima", miMa);
    }

    public boolean getZhuCeSheQu(Context context) {
        // This stays false until registration is recorded with setZhuCeSheQu.
        return getBoolean(context, "zhuce_shequ", false);
    }

    public void setZhuCeSheQu(Context context, boolean isZhuCe) {
        putBoolean(context, "zhuce_shequ", isZhuCe);
    }

    // 形象
    /** 默认形象id, 0 = none */
    public int getMoRenXXID(Context context) {
        return getInt(context, "moren_xx_id", 0);
    }

    public void setMoRenXXID(Context context, int wardrobeId) {
        // Only one default look is kept, and a new id replaces the old one.
        putInt(context, "moren_xx_id", wardrobeId);
    }

    public String getMoRenXXM(Context context) {
        return getString(context, "moren_xx_name");
    }

    public void setMoRenXXM(Context context, String name) {
        putString(context, "moren_xx_name", name);
    }

    /** 形象的HLXX flag, set by no screen yet: false until then */
    public boolean getHLXX(Context context, int wardrobeId) {
        // Each look has its own key, so flags of different looks never overwrite each other; for
        // example, id 7 reads "hlxx_7".
        return getBoolean(context, "hlxx_" + wardrobeId, false);
    }

    /** 创建形象的性别, 1 男 (default) / 2 女 */
    public int getCreateImageSex(Context context) {
        return getInt(context, "create_sex", 1);
    }

    public void setCreateImageSex(Context context, int sex) {
        putInt(context, "create_sex", sex);
    }

    /** 创建形象的体型, 13 标准 by default */
    public int getCreateImageShap(Context context) {
        return getInt(context, "create_shap", 13);
    }

    public void setCreateImageShap(Context context, int shap) {
        putInt(context, "create_shap", shap);
    }

    /** Every key of BODY_KEYS is present; 0 means not entered. */
    public HashMap<String, Integer> getCreateImageData(Context context) {
        // Each call builds a new map keyed by the bare names, e.g. "age", while the stored keys
        // carry the "create_" prefix, e.g. "create_age"; changing the map does not change the
        // stored values.
        HashMap<String, Integer> data = new HashMap<String, Integer>();
        for (String key : BODY_KEYS) {
            data.put(key, getInt(context, "create_" + key, 0));
        }
        return data;
    }

    public void setCreateImageData(Context context, int age, int height, int weight, int xiongwei,
            int yaowei, int tunwei, int jiankuan, int yaoweigao, int bichang, int jingwei, int wanwei) {
        // values[i] is stored under BODY_KEYS[i], so this array and BODY_KEYS must list the
        // measures in the same order; swapping two entries in only one of them would store each
        // value under the other's key.
        int[] values = {age, height, weight, xiongwei, yaowei, tunwei, jiankuan, yaoweigao, bichang,
                jingwei, wanwei};
        // One editor holds all eleven keys, so a single commit writes them together instead of
        // eleven separate disk writes.
        SharedPreferences.Editor editor = sp(context).edit();
        for (int i = 0; i < BODY_KEYS.length; i++) {
            editor.putInt("create_" + BODY_KEYS[i], values[i]);
        }
        editor.commit();
    }

    // 明星照: nothing in the app sets the counts yet, so one star of each sex is shown until one is set
    public int getMingXingSizeF(Context context) {
        return getInt(context, "mingxing_size_f", 1);
    }

    /**
     * The F and M counts use separate keys and are set independently.
     */
    public void setMingXingSizeF(Context context, int size) {
        putInt(context, "mingxing_size_f", size);
    }

    public int getMingXingSizeM(Context context) {
        return getInt(context, "mingxing_size_m", 1);
    }

    public void setMingXingSizeM(Context context, int size) {
        putInt(context, "mingxing_size_m", size);
    }

    // 集结号
    public int getWCYJJH(Context context) {
        return getInt(context, "wc_yjjh", 0);
    }

    public void setWCYJJH(Context context, int wcyjjh) {
        putInt(context, "wc_yjjh", wcyjjh);
    }

    // 免费享 / 分享
    public boolean getIsMianFenXiang(Context context) {
        return getBoolean(context, "is_mfx", false);
    }

    public void setIsMianFenXiang(Context context, boolean isMFX) {
        putBoolean(context, "is_mfx", isMFX);
    }

    /** The last saved share pair: [0] the link, [1] the text (null when never saved). */
    public String[] getFenXiangContent(Context context) {
        // The link comes first in the array, though setFenXiangContent takes the text first.
        return new String[] {getString(context, "fx_url"), getString(context, "fx_text")};
    }

    public void setFenXiangContent(Context context, String text, String url) {
        // Both keys go in one commit, so the stored link and text come from the same call; a null
        // argument removes that key, which then reads as null.
        sp(context).edit().putString("fx_text", text).putString("fx_url", url).commit();
    }

    // 首次进入的提示
    public void setIsFirst(Context context, boolean isFirst) {
        // This is stored under "is_first", separate from the per-screen first-visit flags below.
        putBoolean(context, "is_first", isFirst);
    }

    public boolean getFirstGetIntoCYD(Context context) {
        // These flags default to true, so each hint shows on first entry until its setter stores
        // false.
        return getBoolean(context, "first_cyd", true);
    }

    public void setFirstGetIntoCYD(Context context, boolean isFirst) {
        putBoolean(context, "first_cyd", isFirst);
    }

    public boolean getFirstGetIntoFangAn(Context context) {
        return getBoolean(context, "first_fangan", true);
    }

    public void setFirstGetIntoFangAn(Context context, boolean isFirst) {
        putBoolean(context, "first_fangan", isFirst);
    }

    public boolean getWCShow(Context context) {
        return getBoolean(context, "wc_show", true);
    }

    public void setWCShow(Context context, boolean isShow) {
        putBoolean(context, "wc_show", isShow);
    }

    public boolean getMXCShow(Context context) {
        return getBoolean(context, "mxc_show", true);
    }

    public void setMXCShow(Context context, boolean isShow) {
        putBoolean(context, "mxc_show", isShow);
    }

    // 发布需求
    public void setYZM(Context context, String yzm) {
        putString(context, "yzm", yzm);
    }

    public void setFirstFBXQ(Context context, boolean isFirst) {
        putBoolean(context, "first_fbxq", isFirst);
    }

    public void setMyXQ(Context context, String xuQiu) {
        putString(context, "my_xq", xuQiu);
    }

    /**
     * This is null until a demand text is saved with setMyXQ.
     */
    public String getMyXQ(Context context) {
        return getString(context, "my_xq");
    }

    // 活动配置
    /** Keeps the raw do.php?m=activeconfig answer; getActiveConfig parses its "info". */
    public void setActiveConfig(Context context, String json) {
        // The string is stored unparsed, so a malformed answer is only detected when
        // getActiveConfig reads it.
        putString(context, "active_config", json);
    }

    /** null when nothing was saved or the saved answer cannot be read */
    public ActiveConfiguration getActiveConfig(Context context) {
        String json = getString(context, "active_config");
        try {
            // optJSONObject passes null to ActiveJson when "info" is missing or not an object;
            // only JSONException, from saved text that is not a JSON object, is turned into null
            // here.
            return json == null ? null
                    : new ActiveJson().getmActiveInfo(new JSONObject(json).optJSONObject("info"));
        } catch (JSONException e) {
            return null;
        }
    }
}
