package cn.nordalor.ui.json;

import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.XiangSiKuan;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 着装方案json解析: the outfits of a look, of the boutique (精品馆) and of a star, and similar items.
 * All outfit lists share one object shape (/work/notes/json-formats.md). Lists are never null;
 * elements that are not objects are skipped.
 */
public class AttireSchemeJson {

    /**
     * The outfits of a look. idsjson is the delete_<wardrobe>.txt file, a JSON array of the attire
     * ids the user deleted; those outfits are left out. status is the list file's "status": 1 = the
     * server has rendered every picture (isBiaoZhun 1), 0 = the phone composes them (isBiaoZhun 0),
     * anything else (9 = no status in the file) keeps each outfit's own "is_biaozhun".
     */
    public ArrayList<AttireScheme> getAttireSchemeList(JSONArray infoArray, String idsjson, int status) {
        // Ids are compared as strings, so a numeric id in the delete file still matches the text
        // of attire_id.
        HashSet<String> deleted = new HashSet<String>();
        if (idsjson != null && idsjson.trim().length() > 0) {
            try {
                JSONArray ids = new JSONArray(idsjson.trim());
                for (int i = 0; i < ids.length(); i++) {
                    deleted.add(ids.optString(i));
                }
            } catch (Exception e) {
                // A malformed delete file is only logged, and no outfit is left out.
                LogUtils.e("删除的方案ID解析异常:" + idsjson);
            }
        }
        ArrayList<AttireScheme> list = new ArrayList<AttireScheme>();
        // A null array gives an empty list.
        for (int i = 0; infoArray != null && i < infoArray.length(); i++) {
            JSONObject obj = infoArray.optJSONObject(i);
            if (obj != null && !deleted.contains(obj.optString("attire_id"))) {
                list.add(getAttireScheme(obj, status));
            }
        }
        return list;
    }

    /** A newly created look's outfits: nothing deleted yet, no status. */
    public ArrayList<AttireScheme> getAttireSchemeList(JSONArray infoArray) {
        // 9 is neither 0 nor 1, so each outfit keeps its own is_biaozhun.
        return getAttireSchemeList(infoArray, null, 9);
    }

    /** The boutique's outfits, with the same status rule. */
    public ArrayList<AttireScheme> analyzeJingPinGuanJson(JSONArray infoArray, int status) {
        return getAttireSchemeList(infoArray, null, status);
    }

    /** A star's outfits (明星穿). */
    public ArrayList<AttireScheme> analyzeMXCJson(JSONArray infoArray) {
        return getAttireSchemeList(infoArray, null, 9);
    }

    /** Similar items (相似款) of querySimilar.json; keys are the XiangSiKuan member names. */
    public ArrayList<XiangSiKuan> analyzeXSKJson(JSONArray infoArray) {
        ArrayList<XiangSiKuan> list = new ArrayList<XiangSiKuan>();
        for (int i = 0; infoArray != null && i < infoArray.length(); i++) {
            JSONObject obj = infoArray.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            XiangSiKuan xsk = new XiangSiKuan();
            xsk.setId(str(obj, "id"));
            xsk.setAttireDesc(str(obj, "attireDesc"));
            xsk.setCatName(str(obj, "catName"));
            xsk.setShopPrice(str(obj, "shopPrice"));
            xsk.setMarketPrice(str(obj, "marketPrice"));
            xsk.setTbklink(str(obj, "tbklink"));
            xsk.setPubtimeShow(str(obj, "pubtimeShow"));
            xsk.setSrcPic(str(obj, "srcPic"));
            list.add(xsk);
        }
        return list;
    }

    private AttireScheme getAttireScheme(JSONObject obj, int status) {
        AttireScheme as = new AttireScheme();
        as.setAttireId(str(obj, "attire_id"));
        as.setAttire_id_real(str(obj, "attire_id_real"));
        // Missing or non-numeric ints become 0.
        as.setWardrobeId(obj.optInt("wardrobe_id"));
        as.setMid(obj.optInt("mid"));
        // screens call getDemo().equals("3"), so it is never null
        as.setDemo(obj.optString("demo"));
        // E.g. status 1 gives 1 for every outfit; status 9 with is_biaozhun 0 gives 0.
        as.setIsBiaoZhun(status == 0 || status == 1 ? status : obj.optInt("is_biaozhun"));
        as.setThume(str(obj, "thume"));
        as.setModPic(str(obj, "mod_pic"));
        JSONArray pics = obj.optJSONArray("picture");
        // Without a picture array the list is left unset rather than empty.
        if (pics != null) {
            ArrayList<String> picture = new ArrayList<String>();
            for (int i = 0; i < pics.length(); i++) {
                // Elements that are not strings are stored as their text.
                picture.add(pics.optString(i));
            }
            as.setPicture(picture);
        }
        as.setMXId(str(obj, "mx_id"));
        as.setTbkLink(str(obj, "tbk_link"));
        as.setDesc(str(obj, "desc"));
        as.setTypeString(str(obj, "type_string"));
        as.setShopPrice(str(obj, "shop_price"));
        // The price again as an int; optInt gives 0 when it is not a number.
        as.setShop_price(obj.optInt("shop_price"));
        as.setMarketPrice(str(obj, "market_price"));
        as.setPubtime(str(obj, "pubtime"));
        as.setAttire_style(str(obj, "attire_style"));
        as.setAttire_occasion(str(obj, "attire_occasion"));
        as.setAdviserId(str(obj, "adviser_id"));
        as.setAdviserName(str(obj, "adviser_name"));
        as.setAutographPath(str(obj, "autograph_path"));
        as.setAutographLogo(str(obj, "autograph_Logo"));
        as.setSY_KEY(str(obj, "sy_key"));
        as.setSY_VALUE(str(obj, "sy_value"));
        as.setKZ_KEY(str(obj, "kz_key"));
        as.setKZ_VALUE(str(obj, "kz_value"));
        as.setXZ_KEY(str(obj, "xz_key"));
        as.setXZ_VALUE(str(obj, "xz_value"));
        as.setVideo_url(str(obj, "video_url"));
        as.setVideo_id(str(obj, "video_id"));
        return as;
    }

    /** The value as text, or null when the key is absent or JSON null (callers test for null). */
    static String str(JSONObject obj, String key) {
        // isNull is true for an absent key and for JSON null; any other value becomes text, e.g.
        // 12 becomes "12".
        return obj.isNull(key) ? null : obj.optString(key);
    }
}
