package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in server paths of the common part: sign-in, register, password reset, app version, regions, counts. */
final class CommonRoutes {


    private CommonRoutes() {
    }

    static void register(BackendServer s) {
        s.open("/platform/login", req -> login(s, req));
        s.open("/platform/login/authorize/wx_login_authorize", req -> new BackendServer.Reply(500, "该微信未绑定账号", null));
        s.open("/platform/login/authorize/alipay_login_authorize", req -> new BackendServer.Reply(500, "该支付宝未绑定账号", null));
        s.open("/platform/login/logout", req -> {
            if (req.token != null) s.sessions.remove(req.token);
            return null;
        });
        s.open("/platform/login/sendCode", req -> sendCode(s, req));
        s.open("/platform/register/sendCode", req -> sendCode(s, req));
        s.open("/platform/forget/sendCode", req -> sendCode(s, req));
        s.open("/platform/register/vail", req -> user(s, req.param("roleType"), "phone", req.param("phone")) == null
                ? null : new BackendServer.Reply(500, "该手机号已注册", null));
        s.open("/platform/forget/vail", req -> user(s, req.param("roleType"), "phone", req.param("phone")) != null
                ? null : new BackendServer.Reply(500, "该手机号未注册", null));
        s.open("/platform/register/queryRefereeId", req -> {
            JsonObject referee = s.find("users", "inviteCode", req.param("account"));
            return referee == null ? new BackendServer.Reply(500, "推荐码不存在", null) : referee.get("id").getAsString();
        });
        s.open("/platform/register", req -> {
            if (!codeOk(s, req.param("phone"), req.param("code"))) return new BackendServer.Reply(500, "验证码错误", null);
            if (user(s, req.param("roleType"), "phone", req.param("phone")) != null) {
                return new BackendServer.Reply(500, "该手机号已注册", null);
            }
            JsonObject u = req.body.deepCopy();
            u.remove("code");
            u.remove("confrimPwd");
            for (String k : new String[]{"province", "city", "area", "street"}) {
                u.add(k, u.remove(k + "Name"));
            }
            u.addProperty("id", "u" + (s.table("users").size() + 1));
            u.addProperty("account", req.param("phone"));
            u.addProperty("inviteCode", String.valueOf(10000000 + s.table("users").size() + 1));
            u.addProperty("name", req.param("phone"));
            u.addProperty("parentId", "-1");
            u.addProperty("master", true);
            s.table("users").add(u);
            return null;
        });
        s.open("/platform/forget", req -> {
            if (!codeOk(s, req.param("phone"), req.param("code"))) return new BackendServer.Reply(500, "验证码错误", null);
            JsonObject u = user(s, req.param("roleType"), "phone", req.param("phone"));
            if (u == null) return new BackendServer.Reply(500, "该手机号未注册", null);
            u.addProperty("password", req.param("password"));
            return null;
        });
        s.open("/platform/common/app_v/android/last", req -> s.db.get("appVersion"));
        s.open("/platform/common/city/children/select/coord/", req -> {
            JsonElement list = s.db.getAsJsonObject("regions").get(req.rest.isEmpty() ? "-1" : req.rest);
            return list == null ? new JsonArray() : list;
        });
        s.open("/platform/common/tdt/geocode", req -> geocode(s, req.param("address")));
        s.open("/platform/common/monitor/tc", req -> null);
        s.route("/platform/communal/study/tips_total", req -> count(s, "studies", req));
        s.route("/platform/communal/message/tips_total", req -> count(s, "messages", req));
        // 设置：账号信息、逐项修改、头像
        s.route("/platform/setting/getUserInfo", CommonRoutes::account);
        s.route("/platform/setting/sendCode", req -> sendCode(s, req));
        s.route("/platform/setting/confirm_setting", req -> setting(s, req));
        s.route("/platform/setting/update_user_head_img", req -> {
            Matcher m = Pattern.compile("filename=\"([^\"]+)\"").matcher(req.rawBody);
            req.user.addProperty("headImg", s.keepFile(req, "head/" + (m.find() ? m.group(1) : "head.webp")));
            return null;
        });
        s.route("/platform/common/file/upload", req -> s.keepFile(req, "upload/" + UUID.randomUUID() + ".webp"));
        // 附件：上传过的文件，其余（种子数据的图片）一张纯色占位图
        s.open("/platform/common/file/download/", req -> s.files.containsKey(req.rest) ? s.files.get(req.rest) : image());
        // 站内消息、学习中心、加盟政策
        s.route("/platform/communal/message/get_text_list", req -> rows(s.mine("messages", req), req, "noticeTitle"));
        s.route("/platform/communal/message/change_top", req -> patch(s, "messages", req.param("id"), "isTop", req.body.get("isTop")));
        s.route("/platform/communal/message/change_read", req -> patch(s, "messages", req.param("id"), "isRead", new JsonPrimitive(1)));
        s.route("/platform/communal/message/delete", req -> s.table("messages").remove(s.find("messages", "id", req.param("id"))) ? null
                : new BackendServer.Reply(500, "消息不存在", null));
        s.route("/platform/communal/study/get_text_list", req -> rows(s.mine("studies", req), req, "title"));
        s.route("/platform/communal/study/change_read", req -> patch(s, "studies", req.param("id"), "isRead", new JsonPrimitive(1)));
        s.route("/platform/communal/franchise_announcement/get_info", req -> s.db.get("franchiseAnnouncement"));
        // 商家、物业、运营商共用的名称、联系人、地址修改页（SetNameActivity、EditUserInfoActivity、EditAddressActivity）
        for (String p : new String[]{"update_shop_name", "update_shop_contract", "update_shop_address"}) {
            s.route("/platform/merchant/common_fun/shop/" + p, req -> edit(s, "shops", req.param("shopId"), req));
        }
        s.route("/platform/property/service_info/company_info/add_company_info", req -> edit(s, "users", req.param("id"), req));
        s.route("/platform/property/account/modify_user_name", req -> {
            // 物业账号详情读 properties / buildingAccounts 里的名称
            JsonObject account = PropertyRoutes.account(s, String.valueOf(req.param("id")));
            if (account != null) account.add("name", req.body.get("name"));
            return edit(s, "users", req.param("id"), req);
        });
        for (String p : new String[]{"/platform/property/public/modify_building_info", "/platform/property/core/building/update_for_audit"}) {
            s.route(p, req -> edit(s, "buildings", req.param("id"), req));
        }
        for (String p : new String[]{"/platform/property/core/points_mall/update_points_mall_name",
                "/platform/property/core/points_mall/update_points_mall_contact", "/platform/property/core/points_mall/update_points_mall_address",
                "/platform/operator/core/points_mall/update_points_mall_contract", "/platform/operator/core/points_mall/update_points_mall_address"}) {
            s.route(p, req -> edit(s, "pointsMalls", req.param("id"), req));
        }
    }

    /** Changes the signed-in user's own settings (confirm_setting): the fields posted, checked as the server would. */
    private static Object setting(BackendServer s, BackendServer.Req req) {
        JsonObject b = req.body.deepCopy();
        JsonObject u = req.user;
        if (b.has("code") && !codeOk(s, req.param("phone"), req.param("code"))) {
            return new BackendServer.Reply(500, "验证码错误", null);
        }
        if (b.has("account")) {
            if (u.has("accountUpdateNum") && u.get("accountUpdateNum").getAsInt() > 0) {
                return new BackendServer.Reply(500, "账号修改次数已用完", null);
            }
            u.addProperty("accountUpdateNum", 1);
        }
        if (b.has("isWxEnable")) u.addProperty("unionId", b.get("isWxEnable").getAsInt() == 1);
        if (b.has("isAliEnable")) u.addProperty("aliOpenId", b.get("isAliEnable").getAsInt() == 1);
        if (b.has("isFingerprint")) u.addProperty("fingerprint", b.get("isFingerprint").getAsInt() == 1);
        if (b.has("status")) u.addProperty("gesture", b.get("status").getAsString().equals("0"));
        if (b.has("handNum")) u.add("gesturePassword", b.get("handNum"));
        if (b.has("sex")) b.addProperty("sex", b.get("sex").getAsInt());
        for (String k : new String[]{"code", "roleType", "confirmPwd", "clientType", "wxCode", "aliCode", "isWxEnable", "isAliEnable",
                "isFingerprint", "status", "handNum"}) {
            b.remove(k);
        }
        for (Map.Entry<String, JsonElement> e : b.entrySet()) u.add(e.getKey(), e.getValue());
        return null;
    }

    /** The stand-in's seed image: a plain PNG. */
    private static byte[] image() {
        try (InputStream in = CommonRoutes.class.getClassLoader().getResourceAsStream("backend/image.png")) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A list answer (total + one page of rows), pinned rows first, filtered by the title searched for and the dates picked. */
    private static Object rows(JsonArray all, BackendServer.Req req, String titleField) {
        String title = req.param("title");
        String from = req.param("startTime"), to = req.param("endTime");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject r = e.getAsJsonObject();
            String date = r.has("releaseDate") ? r.get("releaseDate").getAsString() : "";
            if ((title == null || r.get(titleField).getAsString().contains(title))
                    && (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)) found.add(r);
        }
        found.sort(Comparator.comparing((JsonObject r) -> r.has("isTop") && r.get("isTop").getAsInt() == 1).reversed());
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("rows", BackendServer.page(list, req));
        return data;
    }

    /** Sets one field of the record with that id. */
    private static Object patch(BackendServer s, String table, String id, String field, JsonElement value) {
        JsonObject r = s.find(table, "id", String.valueOf(id));
        if (r == null) return new BackendServer.Reply(500, "记录不存在", null);
        r.add(field, value);
        return null;
    }

    /** Copies the posted fields (not the ids, nor a login phone) into the record with that id. */
    private static Object edit(BackendServer s, String table, String id, BackendServer.Req req) {
        JsonObject r = s.find(table, "id", String.valueOf(id));
        if (r == null) return new BackendServer.Reply(500, "记录不存在", null);
        for (Map.Entry<String, JsonElement> e : req.body.entrySet()) {
            if (!e.getKey().matches("id|shopId|merchantId|propertyId|phone")) r.add(e.getKey(), e.getValue());
        }
        return null;
    }

    /** The signed-in user's account (UserBean), without the password. */
    static JsonObject account(BackendServer.Req req) {
        JsonObject a = req.user.deepCopy();
        a.remove("password");
        a.remove("gesturePassword");
        return a;
    }

    /** The latest notice for the role (NoticeBean.RowsBean), or null. */
    static JsonObject latestNotice(BackendServer s, String role) {
        JsonObject latest = null;
        for (JsonElement e : s.table("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (role.equals(n.get("roleType").getAsString())
                    && (latest == null || n.get("releaseDate").getAsString().compareTo(latest.get("releaseDate").getAsString()) > 0)) {
                latest = n;
            }
        }
        return latest;
    }

    /** Coordinates of the most precise region whose name the address contains (AddressGeoCodeBean). */
    private static Object geocode(BackendServer s, String address) {
        JsonObject best = null;
        int level = 0;
        for (Map.Entry<String, JsonElement> list : s.db.getAsJsonObject("regions").entrySet()) {
            for (JsonElement e : list.getValue().getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                int l = r.get("value").getAsString().replaceAll("0+$", "").length();
                if (address != null && address.contains(r.get("label").getAsString()) && l > level) {
                    best = r;
                    level = l;
                }
            }
        }
        if (best == null) return new BackendServer.Reply(500, "地址解析失败", null);
        JsonObject geo = new JsonObject();
        geo.addProperty("keyWord", address);
        geo.add("lat", best.get("lat"));
        geo.add("lon", best.get("lon"));
        return geo;
    }

    /** Logs in by phone and password, account name, email or SMS code, for the role the app picked. */
    private static Object login(BackendServer s, BackendServer.Req req) {
        String method = String.valueOf(req.param("loginMethod"));
        String role = req.param("loginRoleType");
        String logicId = req.param("logicId");
        JsonObject u;
        if (method.equals("PHONE")) {
            u = user(s, role, "phone", logicId);
            if (u == null || !codeOk(s, logicId, req.param("captcha"))) {
                return new BackendServer.Reply(500, "验证码错误", null);
            }
        } else if (method.equals("GESTURE") || method.equals("FINGERPRINT")) {
            u = user(s, role, "phone", logicId);
            String flag = method.equals("GESTURE") ? "gesture" : "fingerprint";
            boolean on = u != null && u.has(flag) && u.get(flag).getAsBoolean()
                    && (flag.equals("fingerprint") || u.get("gesturePassword").getAsString().equals(req.param("password")));
            if (!on) return new BackendServer.Reply(500, method.equals("GESTURE") ? "手势密码错误" : "未开启指纹登录", null);
        } else {
            String field = method.equals("USERNAME") ? "account" : method.equals("EMAIL") ? "email" : "phone";
            u = user(s, role, field, logicId);
            if (u == null || !u.get("password").getAsString().equals(req.param("password"))) {
                return new BackendServer.Reply(500, "账号或密码错误", null);
            }
        }
        String token = UUID.randomUUID().toString();
        s.sessions.put(token, u);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("refreshToken", UUID.randomUUID().toString());
        data.addProperty("uri", s.url());
        data.addProperty("master", u.has("master") && u.get("master").getAsBoolean());
        return data;
    }

    /** "Sends" an SMS code: keeps it for the phone (and prints it, as the phone would show it). */
    static Object sendCode(BackendServer s, BackendServer.Req req) {
        String phone = req.param("phone");
        if (phone == null) phone = req.param("logicId");
        s.sendSms(phone);
        return UUID.randomUUID().toString();
    }

    private static boolean codeOk(BackendServer s, String phone, String code) {
        return code != null && code.equals(s.smsCodes.get(phone));
    }

    /** The user of that role whose field has that value, or null. */
    static JsonObject user(BackendServer s, String role, String field, String value) {
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(field) && u.get(field).getAsString().equals(value)
                    && (role == null || u.get("roleType").getAsString().equals(role))) {
                return u;
            }
        }
        return null;
    }

    /** Unread records of the signed-in user. */
    private static Object count(BackendServer s, String table, BackendServer.Req req) {
        int n = 0;
        for (JsonElement e : s.mine(table, req)) {
            JsonElement read = e.getAsJsonObject().get("isRead");
            if (read == null || read.getAsInt() != 1) n++;
        }
        return n;
    }
}
