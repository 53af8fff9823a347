/*
 * Part of the app-server stand-in (see AppServer): the paths of look creation and editing.
 *
 *   H10:8080 /wtWardrobeCreate.json (userid, sex, mid, age, shengao, tizhong, xiongwei, …, name)
 *       WardrobeExec.submitImageData (ShowPicActivity): a new look (a new user when no userid is sent) holding
 *       the outfits the server holds for its body model (mid), else for its sex, answered in info. With the
 *       wardrobe_id of one of the user's looks, WardrobeExec.xiuGaiWardrobe (BianJiXingXiangActivity) changes
 *       that look instead.
 *   H10:8080 /wtUserHeadUpload.json (wardrobe_id, file uploadFile)          WardrobeExec.uploadWardrobeHeadImage
 *   H10:8080 /wtUpdateWardrobeCover.json (user_id, wardrobe_id, file uploadFile) WardrobeExec.uploadWardrobeXingXiangZhao
 *   H10      /do.php?m=neweditwardrobe&wardrobe_id&user_id&name&sex&mid&age&height&weight&chest&…
 *       WardrobeExec.execSubmitData (ShowPicActivity editing a look): code 0 when changed
 *   H10      /do.php?m=update_json&user_id, m=refreshjson&user_id
 *       WardrobeExec.updateData (SchemeExec, for an outfit list without status), refreshFile/refreshFile2: this
 *       server computes every list when asked, so both answer code 1 for a known user
 * A look whose body model changes gets the outfits of its new model.
 */
package appserver;

import appserver.AppServer.Reply;
import appserver.AppServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class LookRoutes {

    /** App parameter -> look field, for the create form and for the edit query. */
    private static final String[][] CREATE_FIELDS = {{"sex", "sex"}, {"mid", "mid"}, {"age", "age"},
            {"shengao", "height"}, {"tizhong", "weight"}, {"xiongwei", "chest"}, {"yaowei", "waistline"},
            {"tunwei", "hipline"}, {"jiankuan", "jiankuan"}, {"yaoweigao", "yaoweigao"}, {"jingwei", "jingwei"},
            {"wanwei", "wanwei"}, {"bichang", "bichang"}, {"longLeg", "longLeg"}};
    private static final String[][] EDIT_FIELDS = {{"sex", "sex"}, {"mid", "mid"}, {"age", "age"},
            {"height", "height"}, {"weight", "weight"}, {"chest", "chest"}, {"waistline", "waistline"},
            {"hipline", "hipline"}, {"jiankuan", "jiankuan"}, {"yaoweigao", "yaoweigao"}, {"jingwei", "jingwei"},
            {"wanwei", "wanwei"}, {"bichang", "bichang"}};

    private LookRoutes() {
    }

    /** The answer to r, or null when the path is not one of this area's. */
    static Reply answer(AppServer s, Request r) {
        Map<String, String> q = r.params();
        switch (r.host() + r.path()) {
            case "203.0.113.10:8080/wtWardrobeCreate.json": return createLook(s, q);
            case "203.0.113.10:8080/wtUserHeadUpload.json":
            case "203.0.113.10:8080/wtUpdateWardrobeCover.json": return upload(s, r);
            case "203.0.113.10:80/do.php":
                if ("neweditwardrobe".equals(q.get("m"))) return editLook(s, q);
                if ("update_json".equals(q.get("m")) || "refreshjson".equals(q.get("m"))) {
                    boolean known = AppServer.find(s.list("users"), "user_id", q.get("user_id")) != null;
                    return AppServer.json(known ? AppServer.result(1, "ok") : AppServer.result(0, "用户不存在"));
                }
                return null;
            default: return null;
        }
    }

    /** A new look of the sending user with its outfits; or, for one of its looks' wardrobe_id, that look changed. */
    private static Reply createLook(AppServer s, Map<String, String> q) {
        String user = q.get("userid");
        Map<String, Object> look = AppServer.find(s.list("looks"), "wardrobe_id", q.get("wardrobe_id"));
        if (look != null && String.valueOf(look.get("user_id")).equals(user)) {
            set(s, look, q, CREATE_FIELDS);
        } else if (q.get("wardrobe_id") != null && !"0".equals(q.get("wardrobe_id"))) {
            return AppServer.json(AppServer.result(0, "形象不存在"));
        } else {
            if (user == null || user.isEmpty()) {
                user = String.valueOf(s.list("users").size() + 100);
                s.list("users").add(AppServer.map("user_id", user, "user_name", "新用户", "logo_path", "data/userhead/" + user + "/logo.jpg"));
            }
            long id = 0;
            for (Object o : s.list("looks")) id = Math.max(id, Long.parseLong(String.valueOf(((Map<?, ?>) o).get("wardrobe_id"))));
            id++;
            String base = AppServer.IMG + "/data/user/" + user + "/" + id;
            look = AppServer.map("user_id", user, "wardrobe_id", id, "name", "我的形象", "status", 0, "is_biaozhun", 0,
                    "is_paizhao", 1, "photo", base + "/photo.jpg", "head_image", base + "/head.png");
            s.list("looks").add(look);
            set(s, look, q, CREATE_FIELDS);
        }
        List<Object> outfits = (List<Object>) s.lists().get(user + "/" + look.get("wardrobe_id")).get("info");
        return AppServer.json(AppServer.map("code", 1, "user_id", user, "wardrobe_id", look.get("wardrobe_id"), "info", outfits));
    }

    /** Changes one of the user's looks from the edit query: code 0, or -1 for a look that is not the user's. */
    private static Reply editLook(AppServer s, Map<String, String> q) {
        Map<String, Object> look = AppServer.find(s.list("looks"), "wardrobe_id", q.get("wardrobe_id"));
        if (look == null || !String.valueOf(look.get("user_id")).equals(q.get("user_id"))) {
            return AppServer.json(AppServer.result(-1, "形象不存在"));
        }
        set(s, look, q, EDIT_FIELDS);
        return AppServer.json(AppServer.result(0, "修改成功"));
    }

    /** A look's new head or photo: code 1 when the look exists and a file came with it. */
    private static Reply upload(AppServer s, Request r) {
        Map<String, Object> look = AppServer.find(s.list("looks"), "wardrobe_id", r.param("wardrobe_id"));
        if (look == null || !r.files().containsKey("uploadFile")) {
            return AppServer.json(AppServer.result(0, "上传失败"));
        }
        if (r.path().equals("/wtUserHeadUpload.json")) {
            look.put("is_paizhao", 1);
            look.put("is_biaozhun", 0);
        }
        return AppServer.json(AppServer.result(1, r.path().equals("/wtUserHeadUpload.json") ? look.get("head_image") : look.get("photo")));
    }

    /** Sets the sent name and numbers on the look; a look with a new body model gets that model's outfits. */
    private static void set(AppServer s, Map<String, Object> look, Map<String, String> q, String[][] fields) {
        Object mid = look.get("mid");
        if (q.get("name") != null && !q.get("name").isEmpty()) look.put("name", q.get("name"));
        for (String[] k : fields) {
            if (q.get(k[0]) != null && q.get(k[0]).matches("\\d+")) look.put(k[1], Long.valueOf(q.get(k[0])));
        }
        String key = look.get("user_id") + "/" + look.get("wardrobe_id");
        if (!s.lists().containsKey(key) || !String.valueOf(mid).equals(String.valueOf(look.get("mid")))) {
            s.lists().put(key, AppServer.map("status", 0, "info", outfits(s, look)));
        }
    }

    /** Copies of the outfits held in the users' and boutique lists for the look's body model (else its sex),
     * one per outfit, dressed on that model. */
    private static List<Object> outfits(AppServer s, Map<String, Object> look) {
        String mid = String.valueOf(look.get("mid"));
        Map<Object, Object> same = new LinkedHashMap<>(), sameSex = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> e : s.lists().entrySet()) {
            if (!e.getKey().matches("\\d+/\\d+")) continue; // stars keep their own
            for (Object o : (List<Object>) e.getValue().get("info")) {
                Map<String, Object> a = (Map<String, Object>) o;
                String m = String.valueOf(a.get("mid"));
                if (m.equals(mid)) same.putIfAbsent(a.get("attire_id"), a);
                if (m.charAt(0) == mid.charAt(0)) sameSex.putIfAbsent(a.get("attire_id"), a);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Object o : (same.isEmpty() ? sameSex : same).values()) {
            Map<String, Object> a = new LinkedHashMap<>((Map<String, Object>) o);
            a.put("wardrobe_id", look.get("wardrobe_id"));
            a.put("mid", look.get("mid"));
            a.put("mod_pic", AppServer.IMG + "/data/model/" + mid + "/" + a.get("attire_id") + "/1.png");
            out.add(a);
        }
        return out;
    }
}
