/*
 * Part of the app-server stand-in (see AppServer): the paths of rallies, messages, advisers, designers and chat.
 *
 * Served paths (H1 = 203.0.113.1, H10 = 203.0.113.10; seed keys "rallies", "njj_waiting", "chat"):
 *   H1:8080  /njjList.json?page_num&page_size[&user_id]     JiJieHaoExec.getAllJJHList/getMyJJHList: the kept rallies
 *       (of which the user is a member), newest first, the page asked for
 *   H1:8080  /wtNjjStart.json (user_id, sex, attire_id, uploadFile)  JiJieHaoExec.startJJH: pairs the shaker with the
 *       first one of the other sex who is waiting, who then waits no more; a new rally, pending until kept; code 0 when
 *       no one waits
 *   H1:8080  /wtNjjConfirm.json?njj_id&words                JiJieHaoExec.confirmJJH: the shaker's words, the rally is kept
 *   H1:8080  /wtNjjCancel.json?njj_id                       JiJieHaoExec.discardJJH: the pending rally is dropped
 *   H1:8080  /wtNjjCreate.json (user_id, mobile, title, description, name, attire_id)  JiJieHaoExec.faQiJJH (FaQiActivity):
 *       a kept rally with its initiator; info {jjh_id, fq_id}
 *   H1:8080  /wtNjjJoin.json (jjh_id, user_id, mobile, name, attire_id)  JiJieHaoExec.canYuJJH (CanYuActivity):
 *       the user joins the rally once; info {jjh_id, cy_id}
 *   H10      /do.php?m=addmessage (user_id, message, attire_id, wardrobe_id, demo)  SchemeExec.addMessage: a question to
 *       the adviser, kept in the user's chat log
 *   H10      /do.php?m=getmessage&attire_id&user_id&demo&min&max  SchemeExec.execGetMessage: the chat about one outfit
 *   H10      /do.php?m=getallmessage&user_id&min&max         XiaoXiExec.execGetMessage/execGetMessage2: the user's chat log
 *   H10:8080 /wtAdviserzanAdd.json?adviser_id&user_id&shebeihao  SheJiShiExec.zanSheJiShi: one like per device
 *   H10      /do.php?m=getadviser&adviser_id, /adviserGet.json?adviser_id  SheJiShiExec.downSheJiShiJianJie/
 *       downSheJiShiXiangQing: the adviser as in /adviserGet.json
 *   H10      /do.php?m=postadviserguanzhuadd&adviser_id&user_id  SheJiShiExec.guanZhuSheJiShi: code 1, -5 when followed
 *   H10      /adviserList.json?attire_sex                    SheJiShiExec.execGetSheJiShiList: the advisers for that sex
 * Rally pictures are "/data/njj/<id>.jpg" placeholders (served as held images by AppServer).
 * min/max of the message paths are message ids; the app sends 0, which means no bound.
 */
package appserver;

import appserver.AppServer.Reply;
import appserver.AppServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class RallyRoutes {

    private RallyRoutes() {
    }

    /** The answer to r, or null when the path is not one of this area's. */
    static Reply answer(AppServer s, Request r) {
        Map<String, String> q = r.params();
        switch (r.host() + r.path()) {
            case "203.0.113.1:8080/njjList.json": return rallyList(s, q.get("user_id"), q.get("page_num"), q.get("page_size"));
            case "203.0.113.1:8080/wtNjjStart.json": return start(s, q, r.files().containsKey("uploadFile"));
            case "203.0.113.1:8080/wtNjjConfirm.json": return confirm(s, q.get("njj_id"), q.get("words"));
            case "203.0.113.1:8080/wtNjjCancel.json": return cancel(s, q.get("njj_id"));
            case "203.0.113.1:8080/wtNjjCreate.json": return create(s, q);
            case "203.0.113.1:8080/wtNjjJoin.json": return join(s, q);
            case "203.0.113.10:8080/wtAdviserzanAdd.json": return like(s, q.get("adviser_id"), q.get("shebeihao"));
            case "203.0.113.10:80/adviserGet.json": return adviser(s, "adviserId", q.get("adviser_id"));
            case "203.0.113.10:80/adviserList.json": return adviser(s, "attireSex", q.get("attire_sex"));
            case "203.0.113.10:80/do.php":
                switch (String.valueOf(q.get("m"))) {
                    case "addmessage": return addMessage(s, q);
                    case "getmessage": return AppServer.json(AppServer.result(1, chat(s, q, q.get("attire_id"))));
                    case "getallmessage": return AppServer.json(AppServer.result(1, chat(s, q, null)));
                    case "getadviser": return adviser(s, "adviserId", q.get("adviser_id"));
                    case "postadviserguanzhuadd": return follow(s, q.get("adviser_id"), q.get("user_id"));
                    default: return null;
                }
            default: return null;
        }
    }

    // ---------------------------------------------------------------- rallies

    private static List<Object> rallies(AppServer s) {
        return s.list("rallies");
    }

    private static boolean member(Map<String, Object> rally, String userId) {
        return AppServer.find(members(rally), "user_id", userId) != null;
    }

    private static List<Object> members(Map<String, Object> rally) {
        return (List<Object>) rally.get("members");
    }

    /** A page (from 1) of the kept rallies, of the user's when a user is given, newest first. */
    private static Reply rallyList(AppServer s, String userId, String pageNum, String pageSize) {
        List<Object> kept = new ArrayList<>();
        for (Object o : rallies(s)) {
            Map<String, Object> rally = (Map<String, Object>) o;
            if ("1".equals(rally.get("state")) && (userId == null || member(rally, userId))) kept.add(0, shown(s, rally));
        }
        int size = Integer.parseInt(pageSize), from = Math.min(kept.size(), (Integer.parseInt(pageNum) - 1) * size);
        return AppServer.json(AppServer.result(1, kept.subList(from, Math.min(kept.size(), from + size))));
    }

    /** A rally as the app reads it: its members in order, the first is the sponsor. */
    private static Map<String, Object> shown(AppServer s, Map<String, Object> rally) {
        List<Object> shown = new ArrayList<>();
        for (Object o : members(rally)) {
            Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) o);
            Map<String, Object> user = AppServer.find(s.list("users"), "user_id", m.remove("user_id"));
            m.put("mobile", user == null ? "" : user.getOrDefault("mobile_phone", ""));
            m.put("sponsor", String.valueOf(shown.isEmpty()));
            m.putIfAbsent("addTime", rally.get("createTime"));
            m.put("lastTime", m.get("addTime"));
            shown.add(m);
        }
        return AppServer.map("id", rally.get("id"), "pic", rally.get("pic"), "createTime", rally.get("createTime"),
                "state", rally.get("state"), "njjMembers", shown);
    }

    /** A new rally (pending unless kept) with its picture, first member the given one. */
    private static Map<String, Object> newRally(AppServer s, String state, Map<String, Object> first) {
        long id = 0;
        for (Object o : rallies(s)) id = Math.max(id, ((Number) ((Map<?, ?>) o).get("id")).longValue());
        Map<String, Object> rally = AppServer.map("id", id + 1, "pic", "/data/njj/" + (id + 1) + ".jpg",
                "createTime", now(), "state", state, "members", new ArrayList<>());
        rallies(s).add(rally);
        addMember(s, rally, first);
        return rally;
    }

    /** Adds the member with its own id (the next over all rallies) and the time it joined. */
    private static long addMember(AppServer s, Map<String, Object> rally, Map<String, Object> m) {
        long id = 0;
        for (Object o : rallies(s)) {
            for (Object x : members((Map<String, Object>) o)) id = Math.max(id, ((Number) ((Map<String, Object>) x).getOrDefault("id", 0L)).longValue());
        }
        m.put("id", id + 1);
        m.put("addTime", now());
        members(rally).add(m);
        return id + 1;
    }

    /** Pairs the shaker with the first waiting person of the other sex (not the shaker), who leaves the waiting list. */
    private static Reply start(AppServer s, Map<String, String> q, boolean uploaded) {
        Map<String, Object> user = AppServer.find(s.list("users"), "user_id", q.get("user_id"));
        Map<String, Object> partner = null;
        for (Object o : s.list("njj_waiting")) {
            Map<String, Object> w = (Map<String, Object>) o;
            if (partner == null && !w.get("sex").equals(q.get("sex")) && !w.get("user_id").equals(q.get("user_id"))) partner = w;
        }
        if (user == null || !uploaded || partner == null) return AppServer.json(AppServer.result(0, "没有摇到有缘人"));
        Map<String, Object> rally = newRally(s, "0", AppServer.map("user_id", q.get("user_id"), "name", user.get("user_name"),
                "sex", q.get("sex"), "attireId", q.get("attire_id"), "words", ""));
        addMember(s, rally, new LinkedHashMap<>(partner));
        s.list("njj_waiting").remove(partner);
        return AppServer.json(AppServer.result(1, AppServer.map("id", rally.get("id"),
                "pic", rally.get("pic").toString().substring(1))));
    }

    private static Map<String, Object> pending(AppServer s, String id) {
        Map<String, Object> rally = AppServer.find(rallies(s), "id", id);
        return rally != null && "0".equals(rally.get("state")) ? rally : null;
    }

    private static Reply confirm(AppServer s, String id, String words) {
        Map<String, Object> rally = pending(s, id);
        if (rally == null || words == null || words.isEmpty()) return AppServer.json(AppServer.result(0, "false"));
        ((Map<String, Object>) members(rally).get(0)).put("words", words);
        rally.put("state", "1");
        return AppServer.json(AppServer.result(1, "true"));
    }

    private static Reply cancel(AppServer s, String id) {
        Map<String, Object> rally = pending(s, id);
        if (rally == null) return AppServer.json(AppServer.result(0, "false"));
        rallies(s).remove(rally);
        return AppServer.json(AppServer.result(1, "true"));
    }

    /** The sex of the look that holds this outfit of the user ("1" man, "2" woman), from its body model. */
    private static String sex(AppServer s, String userId, String attireId) {
        for (Map.Entry<String, Map<String, Object>> e : s.lists().entrySet()) {
            if (e.getKey().startsWith(userId + "/")
                    && AppServer.find((List<Object>) e.getValue().get("info"), "attire_id", attireId) != null) {
                Map<String, Object> look = AppServer.find(s.list("looks"), "wardrobe_id", e.getKey().split("/")[1]);
                return ((Number) look.get("mid")).longValue() < 20 ? "1" : "2";
            }
        }
        return null;
    }

    /** A kept rally with its initiator, whose words are the description; needs the user's own outfit. */
    private static Reply create(AppServer s, Map<String, String> q) {
        String sex = AppServer.find(s.list("users"), "user_id", q.get("user_id")) == null ? null
                : sex(s, q.get("user_id"), q.get("attire_id"));
        if (sex == null || blank(q.get("title")) || blank(q.get("description")) || blank(q.get("name"))) {
            return AppServer.json(AppServer.result(0, "发起失败"));
        }
        Map<String, Object> rally = newRally(s, "1", AppServer.map("user_id", q.get("user_id"), "name", q.get("name"),
                "sex", sex, "attireId", q.get("attire_id"), "words", q.get("description")));
        rally.put("title", q.get("title"));
        rally.put("description", q.get("description"));
        Object memberId = ((Map<?, ?>) members(rally).get(0)).get("id");
        return AppServer.json(AppServer.result(1, AppServer.map("jjh_id", rally.get("id"), "fq_id", memberId)));
    }

    /** The user joins a kept rally once, with a name and one of the user's outfits. */
    private static Reply join(AppServer s, Map<String, String> q) {
        Map<String, Object> rally = AppServer.find(rallies(s), "id", q.get("jjh_id"));
        String sex = AppServer.find(s.list("users"), "user_id", q.get("user_id")) == null ? null
                : sex(s, q.get("user_id"), q.get("attire_id"));
        if (rally == null || !"1".equals(rally.get("state")) || member(rally, q.get("user_id")) || sex == null
                || blank(q.get("name"))) {
            return AppServer.json(AppServer.result(0, "参与失败"));
        }
        long id = addMember(s, rally, AppServer.map("user_id", q.get("user_id"), "name", q.get("name"), "sex", sex,
                "attireId", q.get("attire_id"), "words", ""));
        return AppServer.json(AppServer.result(1, AppServer.map("jjh_id", rally.get("id"), "cy_id", id)));
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ---------------------------------------------------------------- chat with advisers

    /** The user's chat (about one outfit when attireId is given), oldest first, within min/max when not 0. */
    private static List<Object> chat(AppServer s, Map<String, String> q, String attireId) {
        long min = Long.parseLong(q.getOrDefault("min", "0")), max = Long.parseLong(q.getOrDefault("max", "0"));
        List<Object> out = new ArrayList<>();
        for (Object o : s.list("chat")) {
            Map<String, Object> m = (Map<String, Object>) o;
            long id = ((Number) m.get("message_id")).longValue();
            if (String.valueOf(m.get("user_id")).equals(q.get("user_id")) && (attireId == null || attireId.equals(m.get("attire_id")))
                    && (min == 0 || id > min) && (max == 0 || id <= max)) {
                Map<String, Object> shown = new LinkedHashMap<>(m);
                shown.remove("user_id");
                out.add(shown);
            }
        }
        return out;
    }

    /** A known user's question about an outfit, kept as the user's own message (type 0). */
    private static Reply addMessage(AppServer s, Map<String, String> q) {
        if (AppServer.find(s.list("users"), "user_id", q.get("user_id")) == null || blank(q.get("message"))) {
            return AppServer.json(AppServer.result(0, "发送失败"));
        }
        List<Object> chat = s.list("chat");
        long id = 0;
        for (Object o : chat) id = Math.max(id, ((Number) ((Map<?, ?>) o).get("message_id")).longValue());
        chat.add(AppServer.map("message_id", id + 1, "user_id", q.get("user_id"), "wardrobe_id", Long.valueOf(q.get("wardrobe_id")),
                "attire_id", q.get("attire_id"), "type", 0, "sent_time", now(), "message", q.get("message")));
        return AppServer.json(AppServer.result(1, "发送成功"));
    }

    // ---------------------------------------------------------------- advisers

    /** The adviser with this id (key adviserId), or the advisers for this sex (key attireSex). */
    private static Reply adviser(AppServer s, String key, String value) {
        if (key.equals("attireSex")) {
            List<Object> found = new ArrayList<>();
            for (Object o : s.list("advisers")) {
                if (String.valueOf(((Map<?, ?>) o).get(key)).equals(value)) found.add(o);
            }
            return AppServer.json(AppServer.result(1, found));
        }
        Map<String, Object> a = AppServer.find(s.list("advisers"), key, value);
        return AppServer.json(a == null ? AppServer.result(0, "顾问不存在") : AppServer.result(1, a));
    }

    /** Adds the device to the adviser's likes once; the like counts in "zan". */
    private static Reply like(AppServer s, String adviserId, String device) {
        return mark(s, "zan", adviserId, device) ? AppServer.json(AppServer.result(1, "赞成功"))
                : AppServer.json(AppServer.result(0, "已经赞过"));
    }

    private static Reply follow(AppServer s, String adviserId, String userId) {
        if (AppServer.find(s.list("advisers"), "adviserId", adviserId) == null) return AppServer.json(AppServer.result(0, "顾问不存在"));
        return mark(s, "guanzhu", adviserId, userId) ? AppServer.json(AppServer.result(1, "关注成功"))
                : AppServer.json(AppServer.result(-5, "已关注"));
    }

    /** Records who under the adviser's "_<count>" (not sent) and counts it up; false when unknown or already there. */
    private static boolean mark(AppServer s, String count, String adviserId, String who) {
        Map<String, Object> a = AppServer.find(s.list("advisers"), "adviserId", adviserId);
        if (a == null || blank(who)) return false;
        List<Object> done = (List<Object>) a.computeIfAbsent("_" + count, k -> new ArrayList<>());
        if (done.contains(who)) return false;
        done.add(who);
        a.put(count, ((Number) a.get(count)).longValue() + 1);
        return true;
    }
}
