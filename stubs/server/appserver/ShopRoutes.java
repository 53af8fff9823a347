/*
 * Part of the app-server stand-in (see AppServer): the paths of outfit detail, similar items, cart, orders, addresses
 * and buyers. H1 = 203.0.113.1, H3 = 203.0.113.3, H10 = 203.0.113.10.
 *   H10:8080 /querySimilar.json?keys=<key>:<value>&page_num&page_size   SchemeExec (similar items): the page of
 *       seed "goods" whose key is <key>:<value>
 *   H10:8080 /shareGetContent.json                       UserExec.shareContent: seed "share" (text, url, apk_url)
 *   H10      /do.php?m=doviews (user_id, wardrobe_id, attire_ids "a,b,…")   SchemeExec.sendData (DownLoadingService id 7):
 *       counts a view of each outfit (AppServer.views), answers those outfits' counts
 *   H3:8080  /sharePicUpload.json (user_id, uploadFile)  FenXiangExec.sharePicUpload: keeps the picture, answers its url
 *   H3:8080  /starGroup.json (user_id, user_attire_id, star_attire_id, uploadFile)  FenXiangExec.yuTaHeYing: the photo
 *       with the star, answers its picUrl
 *   H10:8080 /wtShoppingCartAdd.json (user_id, attire_id, attire_desc, num, shop_price, size, color)  OrderExec: the
 *       item goes into the user's cart (an unsubmitted order), selected
 *   H10:8080 /shoppingCartGet.json (user_id, type "0" all / "1" selected)   the cart: order_id, yqTotal, list
 *   H10:8080 /wtShoppingCartSet.json (user_id, said, num, state), /wtShoppingCartDel.json (user_id, said)
 *   H10:8080 /wtOrderSubmit.json (user_id, address_id, order_id, pay_mode, yk, password, mes_user)  the selected items
 *       become an order (pay mode "1" Alipay: unpaid "3"; "5" 衣保金: paid from yb_points, "2"); coupons (yk) need the
 *       login password's MD5 and come off yq_points (the balances are AccountRoutes' "accounts")
 *   H10:8080 /orderListGet.json (user_id), /wtOrderPaid.json, /wtOrderReceive.json, /wtOrderDel.json (user_id, order_id)
 *   H10      /do.php?m=getaddresslist|editaddress|deladdress|setaddress|getarea   ShouHuoXinXiExec, AddressExec: the
 *       user's addresses (seed "addresses") and the regions (seed "regions")
 *   H10:8080 /secCodeSend.json?phone&code                WardrobeExec.faSongYanZhengMa: "sends" the SMS code (kept)
 *   H1:8080  /wtShoppingSubmit.json?phone&req_desc&device_code[&user_id]   ZhaoMaiShouExec.faBuXuQiu: a buyer
 *       requirement for a phone that was sent a code (a new user for an unknown phone)
 *   H1:8080  /wtBuyerEvaluate.json (id, review, supplement)   RequirementExec.evaluateBuyer
 *   /data/share/..., /data/stargroup/...                   the pictures kept above (through AppServer's held images)
 */
package appserver;

import static appserver.AppServer.find;
import static appserver.AppServer.json;
import static appserver.AppServer.map;
import static appserver.AppServer.result;

import appserver.AppServer.Reply;
import appserver.AppServer.Request;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class ShopRoutes {

    private static final String IMG = "http://203.0.113.10";

    private ShopRoutes() {
    }

    /** The answer to r, or null when the path is not one of this area's. */
    static Reply answer(AppServer s, Request r) {
        Map<String, String> q = r.params();
        String user = q.get("user_id");
        switch (r.host() + r.path()) {
            case "203.0.113.10:8080/querySimilar.json": return similar(s, q.get("keys"), q.get("page_num"), q.get("page_size"));
            case "203.0.113.10:8080/shareGetContent.json": return json(result(1, s.mData.get("share")));
            case "203.0.113.3:8080/sharePicUpload.json": return picture(s, r, "share", "url", user + "/" + s.list("pictures").size());
            case "203.0.113.3:8080/starGroup.json":
                return picture(s, r, "stargroup", "picUrl", user + "/" + q.get("user_attire_id") + "_" + q.get("star_attire_id"));
            case "203.0.113.10:8080/wtShoppingCartAdd.json": return addToCart(s, user, q);
            case "203.0.113.10:8080/shoppingCartGet.json": return cart(s, user, "1".equals(q.get("type")));
            case "203.0.113.10:8080/wtShoppingCartSet.json": return setCartItem(s, user, q.get("said"), q.get("num"), q.get("state"));
            case "203.0.113.10:8080/wtShoppingCartDel.json": return deleteCartItem(s, user, q.get("said"));
            case "203.0.113.10:8080/wtOrderSubmit.json": return submit(s, user, q);
            case "203.0.113.10:8080/orderListGet.json": return orders(s, user);
            case "203.0.113.10:8080/wtOrderPaid.json": return setState(s, user, q.get("order_id"), "3", "2", "付款成功");
            case "203.0.113.10:8080/wtOrderReceive.json": return setState(s, user, q.get("order_id"), "2", "8", "已确认收货");
            case "203.0.113.10:8080/wtOrderDel.json": return deleteOrder(s, user, q.get("order_id"));
            case "203.0.113.10:80/do.php":
                return "doviews".equals(q.get("m")) ? views(s, user, q.get("attire_ids")) : address(s, q.get("m"), user, q);
            case "203.0.113.10:8080/secCodeSend.json": return sendCode(s, q.get("phone"), q.get("code"));
            case "203.0.113.1:8080/wtShoppingSubmit.json": return requirement(s, q);
            case "203.0.113.1:8080/wtBuyerEvaluate.json": return evaluate(s, q.get("id"), q.get("review"), q.get("supplement"));
            default: return null;
        }
    }

    private static Reply recode(int code, String redesc) {
        return json(result(code, map("recode", code == 1 ? "1" : "0", "redesc", redesc)));
    }

    // ---------------------------------------------------------------- outfit page

    /** Page page_num (1-based) of the goods with this key; an empty info past the last page. */
    private static Reply similar(AppServer s, String key, String pageNum, String pageSize) {
        List<Object> hits = new ArrayList<>();
        for (Object o : s.list("goods")) {
            Map<String, Object> g = (Map<String, Object>) o;
            if (g.get("key").equals(key)) {
                Map<String, Object> item = map("tbklink", IMG + "/goods.php?id=" + g.get("id"));
                item.putAll(g);
                hits.add(item);
            }
        }
        int size = Integer.parseInt(pageSize), from = (Integer.parseInt(pageNum) - 1) * size;
        return json(result(1, hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size()))));
    }

    /** One more view of each outfit in ids (a user's, comma-separated); answers their counts. */
    private static Reply views(AppServer s, String user, String ids) {
        if (find(s.list("users"), "user_id", user) == null || ids == null || ids.isEmpty()) return json(result(0, "没有方案"));
        Map<String, Object> views = (Map<String, Object>) s.mData.computeIfAbsent("views", k -> map()), counts = map();
        for (String id : ids.split(",")) {
            views.merge(id, 1L, (a, b) -> (Long) a + 1);
            counts.put(id, views.get(id));
        }
        return json(result(1, counts));
    }

    /** Keeps an uploaded picture under /data/<folder>/<name>.jpg and answers that path under infoKey. */
    private static Reply picture(AppServer s, Request r, String folder, String infoKey, String name) {
        Integer size = r.files().get("uploadFile");
        if (size == null || size == 0) return json(result(0, "没有图片"));
        String path = "/data/" + folder + "/" + name + ".jpg";
        s.list("pictures").add(path);
        return json(result(1, map(infoKey, path)));
    }

    // ---------------------------------------------------------------- cart and orders

    /** The user's cart: an order not yet submitted, made on first use. */
    private static Map<String, Object> cartOf(AppServer s, String user) {
        Map<String, Object> c = find(s.list("shop_orders"), "_cart", user);
        if (c == null) {
            c = map("order_id", nextOrderId(s), "user_id", user, "_cart", user, "attires", new ArrayList<>());
            s.list("shop_orders").add(c);
        }
        return c;
    }

    private static long nextOrderId(AppServer s) {
        long id = 1000;
        for (Object o : s.list("shop_orders")) id = Math.max(id, (Long) ((Map<?, ?>) o).get("order_id"));
        return id + 1;
    }

    private static Reply addToCart(AppServer s, String user, Map<String, String> q) {
        if (find(s.list("users"), "user_id", user) == null) return recode(0, "请登陆");
        if (!q.getOrDefault("num", "").matches("[1-9]\\d*")) return recode(0, "数量不对");
        List<Object> items = (List<Object>) cartOf(s, user).get("attires");
        long said = 0;
        for (Object o : s.list("shop_orders")) {
            for (Object a : (List<Object>) ((Map<?, ?>) o).get("attires")) said = Math.max(said, (Long) ((Map<?, ?>) a).get("said"));
        }
        String price = q.get("shop_price");
        items.add(map("said", said + 1, "atid", q.get("attire_id"), "adesc", q.get("attire_desc"), "num", q.get("num"),
                "shopPrice", price, "picUrl", picture(s, q.get("attire_id")), "state", "1",
                "yk", String.valueOf(new BigDecimal(price).intValue() / 100), "size", q.get("size"), "color", q.get("color")));
        return recode(1, "已加入购物车");
    }

    /** The picture of an outfit (its thumbnail) or of a similar item, by id. */
    private static String picture(AppServer s, String attireId) {
        for (Map<String, Object> doc : s.lists().values()) {
            for (Object o : (List<Object>) doc.get("info")) {
                Map<String, Object> a = (Map<String, Object>) o;
                if (String.valueOf(a.get("attire_id_real")).equals(attireId)) return (String) a.get("thume");
            }
        }
        Map<String, Object> g = find(s.list("goods"), "id", attireId);
        return g == null ? "" : (String) g.get("srcPic");
    }

    /** yqTotal: the coupons the items allow, each item's yk per piece. */
    private static Reply cart(AppServer s, String user, boolean selectedOnly) {
        if (find(s.list("users"), "user_id", user) == null) return json(result(0, "请登陆"));
        Map<String, Object> c = cartOf(s, user);
        List<Object> list = new ArrayList<>();
        long yq = 0;
        for (Object o : (List<Object>) c.get("attires")) {
            Map<String, Object> a = (Map<String, Object>) o;
            if (selectedOnly && !"1".equals(a.get("state"))) continue;
            list.add(a);
            if ("1".equals(a.get("state"))) yq += Long.parseLong((String) a.get("yk")) * Long.parseLong((String) a.get("num"));
        }
        return json(result(1, map("order_id", String.valueOf(c.get("order_id")), "yqTotal", String.valueOf(yq), "list", list)));
    }

    private static Map<String, Object> cartItem(AppServer s, String user, String said) {
        return find((List<Object>) cartOf(s, user).get("attires"), "said", said);
    }

    private static Reply setCartItem(AppServer s, String user, String said, String num, String state) {
        Map<String, Object> a = cartItem(s, user, said);
        if (a == null || num == null || !num.matches("[1-9]\\d*") || !("0".equals(state) || "1".equals(state))) {
            return recode(0, "操作失败");
        }
        a.put("num", num);
        a.put("state", state);
        return recode(1, "修改成功");
    }

    private static Reply deleteCartItem(AppServer s, String user, String said) {
        Map<String, Object> a = cartItem(s, user, said);
        if (a == null) return recode(0, "商品不存在");
        ((List<Object>) cartOf(s, user).get("attires")).remove(a);
        return recode(1, "删除成功");
    }

    /** The selected items of the cart become the order (it keeps the cart's order_id); the rest stay in a new cart. */
    private static Reply submit(AppServer s, String user, Map<String, String> q) {
        Map<String, Object> u = find(s.list("users"), "user_id", user);
        Map<String, Object> c = find(s.list("shop_orders"), "order_id", q.get("order_id"));
        if (u == null || c == null || !user.equals(c.get("_cart"))) return recode(0, "订单不存在");
        Map<String, Object> address = find(s.list("addresses"), "address_id", q.get("address_id"));
        if (address == null || !user.equals(String.valueOf(address.get("user_id")))) return recode(0, "收货地址不存在");
        List<Object> selected = new ArrayList<>(), rest = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        long yqTotal = 0;
        for (Object o : (List<Object>) c.get("attires")) {
            Map<String, Object> a = (Map<String, Object>) o;
            if (!"1".equals(a.get("state"))) {
                rest.add(a);
                continue;
            }
            selected.add(a);
            total = total.add(new BigDecimal((String) a.get("shopPrice")).multiply(new BigDecimal((String) a.get("num"))));
            yqTotal += Long.parseLong((String) a.get("yk")) * Long.parseLong((String) a.get("num"));
        }
        if (selected.isEmpty()) return recode(0, "请选择商品");
        Map<String, Object> w = AccountRoutes.account(s, user);
        long yk = q.getOrDefault("yk", "0").matches("\\d+") ? Long.parseLong(q.get("yk")) : -1;
        if (yk < 0 || yk > yqTotal || yk > (Long) w.get("yq_points")) return recode(0, "衣扣不足");
        if (yk > 0 && !md5(String.valueOf(u.get("password"))).equals(q.get("password"))) return recode(0, "密码错误");
        // 一个衣扣抵一元
        BigDecimal due = total.subtract(BigDecimal.valueOf(yk)).max(BigDecimal.ZERO);
        String state;
        if ("5".equals(q.get("pay_mode"))) {
            if (due.compareTo(BigDecimal.valueOf(((Number) w.get("yb_points")).doubleValue())) > 0) return recode(0, "衣保金不足");
            w.put("yb_points", ((Number) w.get("yb_points")).doubleValue() - due.doubleValue());
            state = "2";
        } else if ("1".equals(q.get("pay_mode"))) {
            state = "3";
        } else {
            return recode(0, "请选择支付方式");
        }
        w.put("yq_points", (Long) w.get("yq_points") - yk);
        c.remove("_cart");
        c.putAll(map("attires", selected, "state", state, "priceTotal", due.toPlainString(), "yk", yk,
                "address_id", address.get("address_id"), "mes_user", q.get("mes_user")));
        cartOf(s, user).put("attires", rest);
        return recode(1, "提交成功");
    }

    static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's submitted orders, newest first. */
    private static Reply orders(AppServer s, String user) {
        if (find(s.list("users"), "user_id", user) == null) return json(result(0, "请登陆"));
        List<Object> list = new ArrayList<>();
        for (Object o : s.list("shop_orders")) {
            Map<String, Object> order = (Map<String, Object>) o;
            if (String.valueOf(user).equals(order.get("user_id")) && !order.containsKey("_cart")) list.add(order);
        }
        Collections.reverse(list);
        return json(result(1, list));
    }

    private static Map<String, Object> orderOf(AppServer s, String user, String orderId) {
        Map<String, Object> order = find(s.list("shop_orders"), "order_id", orderId);
        return order == null || order.containsKey("_cart") || !String.valueOf(user).equals(order.get("user_id")) ? null : order;
    }

    /** Moves an order of the user from state from to state to. */
    private static Reply setState(AppServer s, String user, String orderId, String from, String to, String redesc) {
        Map<String, Object> order = orderOf(s, user, orderId);
        if (order == null || !from.equals(order.get("state"))) return recode(0, "订单状态不对");
        order.put("state", to);
        return recode(1, redesc);
    }

    /** Unpaid and finished orders can go; orders on their way cannot. */
    private static Reply deleteOrder(AppServer s, String user, String orderId) {
        Map<String, Object> order = orderOf(s, user, orderId);
        if (order == null || !String.valueOf(order.get("state")).matches("3|8|9|10|11|12")) return recode(0, "订单不能删除");
        s.list("shop_orders").remove(order);
        return recode(1, "删除成功");
    }

    // ---------------------------------------------------------------- addresses

    private static Reply address(AppServer s, String m, String user, Map<String, String> q) {
        if (m == null) return null;
        List<Object> all = s.list("addresses");
        Map<String, Object> a = find(all, "address_id", q.get("address_id"));
        boolean mine = a != null && String.valueOf(a.get("user_id")).equals(user);
        switch (m) {
            case "getaddresslist": {
                List<Object> list = new ArrayList<>();
                for (Object o : all) {
                    if (String.valueOf(((Map<?, ?>) o).get("user_id")).equals(user)) list.add(withNames(s, (Map<String, Object>) o));
                }
                return json(result(1, list));
            }
            case "editaddress": {
                if (find(s.list("users"), "user_id", user) == null) return json(result(0, "用户不存在"));
                if (!"0".equals(q.get("address_id")) && !mine) return json(result(0, "地址不存在"));
                if (!mine) {
                    long id = 0;
                    for (Object o : all) id = Math.max(id, (Long) ((Map<?, ?>) o).get("address_id"));
                    a = map("address_id", id + 1, "user_id", Long.valueOf(user), "isdefault", all.stream()
                            .anyMatch(o -> String.valueOf(((Map<?, ?>) o).get("user_id")).equals(user)) ? 0L : 1L);
                    all.add(a);
                }
                for (String k : new String[] {"province", "city", "district"}) a.put(k, Long.valueOf(q.get(k)));
                for (String k : new String[] {"consignee", "mobile", "address", "email", "zipcode"}) a.put(k, q.get(k));
                return json(result(1, withNames(s, a)));
            }
            case "deladdress":
                if (!mine) return json(result(0, "地址不存在"));
                all.remove(a);
                return json(result(1, "删除成功"));
            case "setaddress":
                if (!mine) return json(result(0, "地址不存在"));
                for (Object o : all) {
                    Map<String, Object> other = (Map<String, Object>) o;
                    if (String.valueOf(other.get("user_id")).equals(user)) other.put("isdefault", other == a ? 1L : 0L);
                }
                return json(result(1, "设置成功"));
            case "getarea": {
                List<Object> regions = new ArrayList<>();
                for (Object o : s.list("regions")) {
                    Map<?, ?> reg = (Map<?, ?>) o;
                    if (String.valueOf(reg.get("type")).equals(q.get("type")) && String.valueOf(reg.get("parent")).equals(q.get("parent"))) {
                        regions.add(reg);
                    }
                }
                return json(result(1, map("regions", regions)));
            }
            default: return null;
        }
    }

    /** The address with its region names and the whole address in one line. */
    private static Map<String, Object> withNames(AppServer s, Map<String, Object> a) {
        Map<String, Object> out = map();
        out.putAll(a);
        String line = "";
        for (String k : new String[] {"province", "city", "district"}) {
            Map<String, Object> reg = find(s.list("regions"), "region_id", a.get(k));
            String name = reg == null ? "" : (String) reg.get("region_name");
            out.put(k + "_name", name);
            line += name;
        }
        out.put("address_info", line + a.get("address"));
        return out;
    }

    // ---------------------------------------------------------------- buyers

    private static Reply sendCode(AppServer s, String phone, String code) {
        if (phone == null || !phone.matches("1[3-9]\\d{9}") || code == null || !code.matches("\\d{4}")) {
            return json(result(0, "手机号或验证码不对"));
        }
        s.list("sms").add(map("phone", phone, "code", code));
        return json(result(1, "已发送"));
    }

    /** A requirement of the phone's user (made for a phone nobody has); the phone must have been sent a code. */
    private static Reply requirement(AppServer s, Map<String, String> q) {
        String phone = q.get("phone"), desc = q.get("req_desc");
        if (find(s.list("sms"), "phone", phone) == null || desc == null || desc.isEmpty()) return json(result(0, "请先验证手机"));
        Map<String, Object> u = find(s.list("users"), "user_id", q.get("user_id"));
        if (u == null) u = find(s.list("users"), "mobile_phone", phone);
        if (u == null) {
            u = map("user_id", String.valueOf(s.list("users").size() + 100), "user_name", "新用户", "mobile_phone", phone);
            s.list("users").add(u);
        }
        long id = s.list("requirements").size() + 1;
        s.list("requirements").add(map("id", id, "user_id", u.get("user_id"), "phone", phone, "req_desc", desc,
                "device_code", q.get("device_code")));
        return json(result(1, map("id", id, "user_id", Long.valueOf((String) u.get("user_id")))));
    }

    private static Reply evaluate(AppServer s, String id, String review, String supplement) {
        Map<String, Object> req = find(s.list("requirements"), "id", id);
        if (req == null || review == null || !review.matches("[123]") || supplement == null || supplement.isEmpty()) {
            return json(result(0, "评价失败"));
        }
        req.put("review", review);
        req.put("supplement", supplement);
        return json(result(1, "评价成功"));
    }
}
