/*
 * Parses JSON arrays into Wardrobe looks and WardrobeConfig options. getWardrobeList and
 * getWardrobeFromList share the private getWardrobe mapper, so a change to a key there affects
 * both the full list and the single lookup. Numbers are read with optInt, which turns a missing or
 * non-numeric value into 0, and string fields go through AttireSchemeJson.str.
 */
package cn.nordalor.ui.json;

import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.model.WardrobeConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 形象json解析: looks (wardrobe_list.json, getwardrobelist) and look options (getoptionconfig).
 * Keys: /work/notes/json-formats.md. Lists are never null; non-object elements are skipped.
 */
public class WardrobeJson {

    public ArrayList<Wardrobe> getWardrobeList(JSONArray infoArray) {
        ArrayList<Wardrobe> list = new ArrayList<Wardrobe>();
        // The null test sits in the loop condition, which is how a null array ends up as an empty
        // list.
        for (int i = 0; infoArray != null && i < infoArray.length(); i++) {
            JSONObject obj = infoArray.optJSONObject(i);
            if (obj != null) {
                list.add(getWardrobe(obj));
            }
        }
        return list;
    }

    /** The look whose wardrobe_id is wardrobeId, or null. */
    public Wardrobe getWardrobeFromList(JSONArray infoArray, int wardrobeId) {
        for (int i = 0; infoArray != null && i < infoArray.length(); i++) {
            JSONObject obj = infoArray.optJSONObject(i);
            // Returns the first match in array order; because optInt gives 0 for a missing
            // wardrobe_id, asking for id 0 matches the first object without that key.
            if (obj != null && obj.optInt("wardrobe_id") == wardrobeId) {
                return getWardrobe(obj);
            }
        }
        return null;
    }

    public ArrayList<WardrobeConfig> getWardrobeOptionConfig(JSONArray infoArray) {
        ArrayList<WardrobeConfig> list = new ArrayList<WardrobeConfig>();
        for (int i = 0; infoArray != null && i < infoArray.length(); i++) {
            JSONObject obj = infoArray.optJSONObject(i);
            if (obj != null) {
                WardrobeConfig config = new WardrobeConfig();
                // A missing id key yields 0, so several options can end up sharing id 0.
                config.setId(obj.optInt("id"));
                config.setName(AttireSchemeJson.str(obj, "name"));
                list.add(config);
            }
        }
        return list;
    }

    private Wardrobe getWardrobe(JSONObject obj) {
        Wardrobe w = new Wardrobe();
        w.setWardrobeId(obj.optInt("wardrobe_id"));
        w.setName(AttireSchemeJson.str(obj, "name"));
        w.setSex(obj.optInt("sex"));
        // Here the JSON key mid is stored through setShap, and below the key longLeg goes through
        // setTuiChang, so key names and setter names differ.
        w.setShap(obj.optInt("mid"));
        w.setMidName(AttireSchemeJson.str(obj, "mid_name"));
        w.setPhoto(AttireSchemeJson.str(obj, "photo"));
        w.setHeadImage(AttireSchemeJson.str(obj, "head_image"));
        w.setStatus(obj.optInt("status"));
        w.setIsBiaoZhun(obj.optInt("is_biaozhun"));
        w.setIsPaiZhao(obj.optInt("is_paizhao"));
        w.setAge(obj.optInt("age"));
        w.setHeight(obj.optInt("height"));
        w.setWeight(obj.optInt("weight"));
        w.setChest(obj.optInt("chest"));
        w.setWaistline(obj.optInt("waistline"));
        w.setHipline(obj.optInt("hipline"));
        w.setJiankuan(obj.optInt("jiankuan"));
        w.setYaoweigao(obj.optInt("yaoweigao"));
        w.setJingwei(obj.optInt("jingwei"));
        w.setWanwei(obj.optInt("wanwei"));
        w.setBichang(obj.optInt("bichang"));
        w.setTuiChang(obj.optInt("longLeg"));
        return w;
    }
}
