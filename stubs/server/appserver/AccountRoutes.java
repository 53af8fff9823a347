/*
 * Part of the app-server stand-in (see AppServer): the paths of the personal centre, account, assets and community
 * and the forum's single sign-on (bbs.forum.example, which can't be had either). Data: the seed's
 * "users" (name, phone, password, device), "accounts" (Alipay binding, balances, the plan, invited phones),
 * "wealth_log" (records per user, newest first), "forum_users", "about", "invite_sms", "signin_points", "yb_penalty",
 * "yb_months".
 *
 *   H10:8080 /wtRegister.json (mobile_phone, password, …)     UserExec.register: a new user (recode 4), or 3 when the phone is known
 *   H10:8080 /wtCreateUser.json?device_code                  UserExec.yanZhengUser: the device's user, made on first ask
 *   H10:8080 /wtUserPhoneBind.json?phone&device_code[&invitation_code]  WardrobeExec.bangDing: the phone's user, else
 *       the device's, else a new one, gets the phone and the device
 *   H10:8080 /wtNicknameSet.json (user_id, mobile_phone, password, username)  UserExec.xiuGaiUserName: recode 6
 *   H10:8080 /wtPasswordSet.json (user_id, mobile_phone, password)  UserExec.modifyPassword: recode 4
 *   H10:8080 /userAlipayGet.json, /wtAlipayBind.json (user_id, mobile, alipay, alipayName)  UserExec.getUserAlipayInfo/bindZFB
 *   H10:8080 /userWealthGet.json (user_id)                   UserExec.getUserProperty/getUserYBPlan: balances and the plan
 *   H10:8080 /wtUserSignIn.json?user_id                      UserExec.signin: info "true" and signin_points 衣扣 once a day, else "false"
 *   H10:8080 /wtYbJoin.json, /wtYbRecharge.json (user_id, money)  YBJExec.joinYBJ/recharge (after a paid Alipay answer)
 *   H10:8080 /wtYbStop.json (user_id)                        UserExec.quitYBJ: the capital back, less yb_penalty before the end date
 *   H10:8080 /userWealthLogGet.json?user_id&type&page_num&page_size  YBJExec.getExpenseRecord: a page of one type's records
 *   H10:8080 /wtBbsInfoSet.json?ssobbs&ssopwd&user_name&user_id  UserExec.luRuSheQunXinXi: the user's forum name
 *   H10:8080 /shareGetInviteSms.json                         UserExec.getDXNR (/secCodeSend.json and /shareGetContent.json: ShopRoutes)
 *   H10:8080 /wtInviteRec.json?user_id&mobiles               UserExec.yaoQingZhuCe: the invited phones (comma-joined) are
 *       added to the user's "invited"; code -1 when there are none
 *   H10      /do.php?m=getabout                              AboutExec.getAbout
 *   bbs.forum.example /sso_go.php?m=user_exist|regist|user_verify|login  UserExec.yanZhengSheQuName/zhuCeSheQuName/
 *       yanZhengSheQuMiMa, and the signed login page that SheQuActivity's WebView opens (UserExec.dengLuSheQu);
 *       regist and login check sec_code = md5(user_name + pwd + app_time + the key the app signs with)
 */
package appserver;

import static appserver.AppServer.find;
import static appserver.AppServer.json;
import static appserver.AppServer.map;
import static appserver.AppServer.result;

import appserver.AppServer.Reply;
import appserver.AppServer.Request;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

@SuppressWarnings("unchecked")
final class AccountRoutes {

    /** The key the app signs its forum requests with (SheQuActivity.SECRET_KEY_ANDROID). */
    private static final String FORUM_KEY = "YOUR_SIGN_SECRET";

    private AccountRoutes() {
    }

    /** The answer to r, or null when the path is not one of this area's. */
    static Reply answer(AppServer s, Request r) {
        Map<String, String> q = r.params();
        if ((r.host() + r.path()).equals("bbs.forum.example:80/sso_go.php")) return forum(s, q);
        if ((r.host() + r.path()).equals("203.0.113.10:80/do.php")) {
            return "getabout".equals(q.get("m")) ? json(result(1, s.mData.get("about"))) : null;
        }
        if (!r.host().equals("203.0.113.10:8080")) return null;
        Map<String, Object> user = find(s.list("users"), "user_id", q.get("user_id"));
        Map<String, Object> account = user == null ? null : account(s, q.get("user_id"));
        switch (r.path()) {
            case "/wtRegister.json": return register(s, q.get("mobile_phone"), q.get("password"), q.get("device_code"));
            case "/wtCreateUser.json": return deviceUser(s, q.get("device_code"));
            case "/wtUserPhoneBind.json": return bindPhone(s, q.get("phone"), q.get("device_code"));
            case "/wtNicknameSet.json": return setName(user, q.get("password"), q.get("username"));
            case "/wtPasswordSet.json": return setPassword(user, q.get("mobile_phone"), q.get("password"));
            case "/shareGetInviteSms.json": return json(result(1, map("sms_content", s.mData.get("invite_sms"))));
            default: break;
        }
        if (account == null) return r.path().matches("/(userAlipayGet|wtAlipayBind|userWealthGet|wtUserSignIn|wtYb\\w+"
                + "|userWealthLogGet|wtBbsInfoSet|wtInviteRec)\\.json") ? json(result(0, "用户不存在")) : null;
        switch (r.path()) {
            case "/userAlipayGet.json":
                return json(result(1, map("mobile_phone", user.getOrDefault("mobile_phone", ""),
                        "alipay", account.getOrDefault("alipay", ""), "alipay_name", account.getOrDefault("alipay_name", ""))));
            case "/wtAlipayBind.json":
                if (!String.valueOf(q.get("mobile")).equals(user.get("mobile_phone"))) return json(result(0, "手机号与账号不符"));
                account.put("alipay", q.get("alipay"));
                account.put("alipay_name", q.get("alipayName"));
                return json(result(1, "绑定成功"));
            case "/userWealthGet.json":
                return json(result(1, map("yq_points", String.valueOf(account.get("yq_points")),
                        "yb_base_points", money(account, "yb_base_points"), "yb_points", money(account, "yb_points"),
                        "yb_start_date", account.get("yb_start_date"), "yb_end_date", account.get("yb_end_date"))));
            case "/wtUserSignIn.json": return signIn(s, q.get("user_id"), account);
            case "/wtYbJoin.json": return join(s, q.get("user_id"), account, q.get("money"));
            case "/wtYbRecharge.json": return recharge(s, q.get("user_id"), account, q.get("money"));
            case "/wtYbStop.json": return quit(s, q.get("user_id"), account);
            case "/userWealthLogGet.json": return records(s, q);
            case "/wtInviteRec.json":
                if (q.get("mobiles") == null || q.get("mobiles").isEmpty()) return json(result(-1, "没有手机号"));
                ((List<Object>) account.computeIfAbsent("invited", k -> new ArrayList<>())).addAll(List.of(q.get("mobiles").split(",")));
                return json(result(1, "邀请成功"));
            case "/wtBbsInfoSet.json":
                account.put("bbs_name", q.get("user_name"));
                return json(result(1, "ok"));
            default: return null;
        }
    }

    /** A user's account data, made empty (no binding, no balances, no plan) on first use. */
    static Map<String, Object> account(AppServer s, String userId) {
        return ((Map<String, Map<String, Object>>) s.mData.get("accounts")).computeIfAbsent(userId, k -> map(
                "yq_points", 0L, "yb_base_points", 0.0, "yb_points", 0.0, "yb_start_date", "", "yb_end_date", ""));
    }

    private static boolean phone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    private static String money(Map<String, Object> account, String key) {
        return String.format("%.2f", ((Number) account.get(key)).doubleValue());
    }

    /** The user fields and recode the app reads after a registration or a change. */
    private static Reply user(Map<String, Object> u, String recode, String redesc) {
        return json(result(1, map("user_id", u.get("user_id"), "user_name", u.get("user_name"),
                "mobile_phone", u.getOrDefault("mobile_phone", ""), "avatar", "/" + u.get("logo_path"),
                "recode", recode, "redesc", redesc)));
    }

    private static Map<String, Object> newUser(AppServer s) {
        String id = String.valueOf(s.list("users").size() + 100);
        Map<String, Object> u = map("user_id", id, "user_name", "穿衣典用户", "logo_path", "data/userhead/" + id + "/logo.jpg");
        s.list("users").add(u);
        return u;
    }

    /** A refused registration or change: the recode and why, no user fields. */
    private static Reply refused(String recode, String redesc) {
        return json(result(1, map("recode", recode, "redesc", redesc)));
    }

    private static Reply register(AppServer s, String phone, String password, String device) {
        if (!phone(phone) || password == null || password.isEmpty()) return refused("2", "手机号或密码不正确");
        if (find(s.list("users"), "mobile_phone", phone) != null) return refused("3", "该手机号已注册");
        Map<String, Object> u = newUser(s);
        u.put("mobile_phone", phone);
        u.put("password", password);
        u.put("device_code", device);
        return user(u, "4", "注册成功");
    }

    private static Reply deviceUser(AppServer s, String device) {
        if (device == null || device.isEmpty()) return json(result(0, "没有设备号"));
        Map<String, Object> u = find(s.list("users"), "device_code", device);
        if (u == null) {
            u = newUser(s);
            u.put("device_code", device);
        }
        return json(result(1, map("user_id", u.get("user_id"), "user_name", u.get("user_name"),
                "mobile_phone", u.getOrDefault("mobile_phone", ""), "rank_points", 0)));
    }

    private static Reply bindPhone(AppServer s, String phone, String device) {
        if (!phone(phone)) return json(result(0, "手机号不正确"));
        Map<String, Object> u = find(s.list("users"), "mobile_phone", phone);
        if (u == null && device != null) u = find(s.list("users"), "device_code", device);
        if (u == null) u = newUser(s);
        u.put("mobile_phone", phone);
        u.put("device_code", device);
        return json(result(1, map("user_id", u.get("user_id"), "mobile_phone", phone, "redesc", "绑定成功")));
    }

    /** A user with a password must send it; a device user has none. */
    private static Reply setName(Map<String, Object> u, String password, String name) {
        if (u == null) return refused("5", "用户不存在");
        if (u.get("password") != null && !u.get("password").equals(password)) return refused("3", "密码错误");
        if (name == null || name.trim().isEmpty()) return refused("2", "昵称不能为空");
        u.put("user_name", name.trim());
        return user(u, "6", "修改成功");
    }

    private static Reply setPassword(Map<String, Object> u, String phone, String password) {
        if (u == null || !String.valueOf(phone).equals(u.get("mobile_phone"))) return refused("3", "手机号与账号不符");
        if (password == null || password.isEmpty()) return refused("2", "密码不能为空");
        u.put("password", password);
        return user(u, "4", "修改成功");
    }

    /** Adds a record of one type ("yq", "yb", "ybbase") to the front of the user's records. */
    private static void log(AppServer s, String userId, String type, String desc, String points) {
        ((Map<String, List<Object>>) s.mData.get("wealth_log")).computeIfAbsent(userId, k -> new ArrayList<>())
                .add(0, map("type", type, "change_time", java.time.LocalDateTime.now().toString().substring(0, 16)
                        .replace('T', ' '), "change_desc", desc, "points", points));
    }

    private static Reply signIn(AppServer s, String userId, Map<String, Object> account) {
        String today = LocalDate.now().toString();
        if (today.equals(account.get("signin_date"))) return json(result(1, "false"));
        long points = (Long) s.mData.get("signin_points");
        account.put("signin_date", today);
        account.put("yq_points", (Long) account.get("yq_points") + points);
        log(s, userId, "yq", "每日签到", "+" + points);
        return json(result(1, "true"));
    }

    private static double amount(String money) {
        try {
            return Double.parseDouble(money);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Reply join(AppServer s, String userId, Map<String, Object> account, String money) {
        if (((Number) account.get("yb_base_points")).doubleValue() > 0) return json(result(0, "您已加入衣保计划"));
        if (amount(money) <= 0) return json(result(0, "金额不正确"));
        LocalDate today = LocalDate.now();
        account.put("yb_base_points", amount(money));
        account.put("yb_start_date", today.toString());
        account.put("yb_end_date", today.plusMonths((Long) s.mData.get("yb_months")).toString());
        log(s, userId, "ybbase", "加入衣保计划", "+" + money(account, "yb_base_points"));
        return json(result(1, "加入成功"));
    }

    private static Reply recharge(AppServer s, String userId, Map<String, Object> account, String money) {
        if (amount(money) <= 0) return json(result(0, "金额不正确"));
        account.put("yb_points", ((Number) account.get("yb_points")).doubleValue() + amount(money));
        log(s, userId, "yb", "充值", String.format("+%.2f", amount(money)));
        return json(result(1, "充值成功"));
    }

    /** Ends the plan: the capital back, less the penalty share when the end date has not come. */
    private static Reply quit(AppServer s, String userId, Map<String, Object> account) {
        double base = ((Number) account.get("yb_base_points")).doubleValue();
        if (base <= 0) return json(result(1, map("recode", "0", "redesc", "您还没有加入衣保计划")));
        boolean early = LocalDate.now().isBefore(LocalDate.parse((String) account.get("yb_end_date")));
        double penalty = early ? base * ((Number) s.mData.get("yb_penalty")).doubleValue() : 0;
        account.put("yb_base_points", 0.0);
        account.put("yb_start_date", "");
        account.put("yb_end_date", "");
        log(s, userId, "ybbase", "退出衣保计划", String.format("-%.2f", base));
        return json(result(1, map("recode", "1", "redesc", early
                ? String.format("退保成功，扣除违约金%.2f元，退还本金%.2f元", penalty, base - penalty)
                : String.format("退保成功，退还本金%.2f元", base))));
    }

    /** Page page_num (from 1) of page_size records of one type, newest first; an empty page past the end. */
    private static Reply records(AppServer s, Map<String, String> q) {
        List<Object> all = new ArrayList<>();
        for (Object o : ((Map<String, List<Object>>) s.mData.get("wealth_log")).getOrDefault(q.get("user_id"), List.of())) {
            if (((Map<?, ?>) o).get("type").equals(q.get("type"))) all.add(o);
        }
        int size = Integer.parseInt(q.get("page_size")), from = (Integer.parseInt(q.get("page_num")) - 1) * size;
        return json(result(1, all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
    }

    /** The forum: code 1 or 0 for user_exist, regist, user_verify; an HTML page for login. */
    private static Reply forum(AppServer s, Map<String, String> q) {
        Map<String, Object> member = find(s.list("forum_users"), "user_name", q.get("user_name"));
        boolean signed = DigestUtils.md5Hex(q.get("user_name") + q.get("pwd") + q.get("app_time") + FORUM_KEY)
                .equals(q.get("sec_code"));
        boolean password = member != null && member.get("pwd").equals(q.get("pwd"));
        switch (String.valueOf(q.get("m"))) {
            case "user_exist": return json(map("code", member == null ? 0 : 1));
            case "user_verify": return json(map("code", password ? 1 : 0));
            case "regist":
                if (member != null || !signed || q.get("user_name") == null) return json(map("code", 0));
                s.list("forum_users").add(map("user_name", q.get("user_name"), "pwd", q.get("pwd"),
                        "app_userid", q.get("app_userid")));
                return json(map("code", 1));
            case "login":
                String page = signed && password
                        ? "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + q.getOrDefault("url", "/")
                                + "\"></head><body>登录成功</body></html>"
                        : "<html><body>登录失败</body></html>";
                return new Reply("text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            default: return null;
        }
    }
}
