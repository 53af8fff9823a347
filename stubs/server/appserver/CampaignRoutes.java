/*
 * Part of the app-server stand-in (see AppServer): the paths of the campaign screens of the home page.
 *
 * Served paths (H10 = 203.0.113.10):
 *   H10 /do.php?m=postlove&user_id&phone                          CommonExec.postLove: the user's record in the love campaign
 *       (seed "love_activity"; code 0 for an unknown user)
 *   H10 /do.php?m=invitelove&user_id&phone&mobile&content         CommonExec.inviteLove: adds the invited numbers
 *       (comma separated) to that record; code 0 without a number
 *   H10 /do.php?m=postitemactivity&user_id&phone                  CommonExec.postItemaAtivity: the user's record in the running
 *       item activity (seed "item_activity"; code 2 "暂无活动" without one)
 *   H10 /do.php?m=invititem (user_id, activity_id, phone, mobile, content)   CommonExec.invitItem: as invitelove, for that activity
 *   H10 /do.php?m=additemactivity (user_id, activity_id, phone, name, word, address)   CommonExec.addItemActivity: the user
 *       signs up for it; code 0 without a name or an address
 * A record (info): the activity's activity_id, desc, start_time, end_time with user_id, invited_number, join_number (invited
 * numbers that belong to a registered user), word and address. Records are kept under "campaign_records".
 */
package appserver;

import appserver.AppServer.Reply;
import appserver.AppServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class CampaignRoutes {

    private CampaignRoutes() {
    }

    /** The answer to r, or null when the path is not one of this area's. */
    static Reply answer(AppServer s, Request r) {
        if (!(r.host() + r.path()).equals("203.0.113.10:80/do.php") || r.param("m") == null) return null;
        switch (r.param("m")) {
            case "postlove": return show(s, r, "love_activity");
            case "invitelove": return invite(s, r, "love_activity");
            case "postitemactivity": return show(s, r, "item_activity");
            case "invititem": return invite(s, r, "item_activity");
            case "additemactivity": return signUp(s, r);
            default: return null;
        }
    }

    /** The user's record in the activity, made on first ask. */
    private static Reply show(AppServer s, Request r, String key) {
        Map<String, Object> record = record(s, r, key);
        if (record == null) return AppServer.json(s.mData.containsKey(key) ? AppServer.result(0, "用户不存在") : AppServer.result(2, "暂无活动"));
        Map<String, Object> info = new LinkedHashMap<>((Map<String, Object>) s.mData.get(key));
        List<Object> invited = (List<Object>) record.get("invited");
        long joined = invited.stream().filter(m -> AppServer.find(s.list("users"), "mobile_phone", m) != null).count();
        info.putAll(AppServer.map("user_id", Long.valueOf(r.param("user_id")), "invited_number", invited.size(),
                "join_number", joined, "word", record.get("word"), "address", record.get("address")));
        return AppServer.json(AppServer.result(1, info));
    }

    private static Reply invite(AppServer s, Request r, String key) {
        Map<String, Object> record = record(s, r, key);
        String mobile = r.param("mobile");
        if (record == null || mobile == null || mobile.isBlank()) return AppServer.json(AppServer.result(0, "邀请失败"));
        List<Object> invited = (List<Object>) record.get("invited");
        for (String m : mobile.split(",")) {
            if (!m.isBlank() && !invited.contains(m.trim())) invited.add(m.trim());
        }
        return AppServer.json(AppServer.result(1, "邀请成功"));
    }

    private static Reply signUp(AppServer s, Request r) {
        Map<String, Object> record = record(s, r, "item_activity");
        if (record == null || r.param("name") == null || r.param("name").isBlank() || r.param("address") == null
                || r.param("address").isBlank()) {
            return AppServer.json(AppServer.result(0, "报名失败"));
        }
        record.putAll(AppServer.map("name", r.param("name"), "word", r.param("word"), "address", r.param("address")));
        return AppServer.json(AppServer.result(1, "报名成功"));
    }

    /** The record of a known user in the activity (when an activity_id is sent, it must be this one), else null. */
    private static Map<String, Object> record(AppServer s, Request r, String key) {
        Map<String, Object> activity = (Map<String, Object>) s.mData.get(key);
        String activityId = r.param("activity_id");
        if (activity == null || AppServer.find(s.list("users"), "user_id", r.param("user_id")) == null
                || (activityId != null && !activityId.equals(String.valueOf(activity.get("activity_id"))))) {
            return null;
        }
        Map<String, Object> records = (Map<String, Object>) s.mData.computeIfAbsent("campaign_records", k -> new LinkedHashMap<>());
        return (Map<String, Object>) records.computeIfAbsent(activity.get("activity_id") + "/" + r.param("user_id"),
                k -> AppServer.map("invited", new ArrayList<>(), "word", "", "address", ""));
    }
}
