package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in server paths of the property part (see BackendServer). */
final class PropertyRoutes {

    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    private PropertyRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/platform/property/account/get_account_info", CommonRoutes::account);
        // 有公司名即算公司信息已完善
        s.route("/platform/property/index/company_info_is_improve", req -> req.user.has("companyName"));
        s.route("/platform/property/index/get_index_building_list", req -> s.mine("buildings", req));
        s.route("/platform/property/index/get_notice_info", req -> CommonRoutes.latestNotice(s, "PROPERTY"));
        s.route("/platform/property/index/get_income_info", req -> first(s.mine("propertyIncome", req)));
        s.route("/platform/property/index/get_other_info", req -> first(s.mine("propertyOther", req)));
        s.route("/platform/property/index/change_default_building", req -> {
            for (JsonElement e : s.mine("buildings", req)) {
                e.getAsJsonObject().addProperty("isDefault", e.getAsJsonObject().get("id").getAsString().equals(req.param("changeComId")));
            }
            return null;
        });
        s.route("/platform/property/exchange/get_exchange_list", req -> rows(like(s.mine("exchanges", req), "remark", req.param("remark")), req));
        s.route("/platform/property/exchange/get_exchange_record_detail", req -> s.find("exchanges", "id", req.param("id")));
        // 扫码转金币、金币码（用户扫 t=14 向物业转金币）、超市收款码
        s.route("/platform/property/transfer_score/query_user_info", req -> UserRoutes.scanTarget(s, req));
        s.route("/platform/property/transfer_score/confrim", req -> UserRoutes.transfer(s, req));
        s.route("/platform/property/qr_code/transfer_code", req -> {
            JsonObject c = copy(new JsonObject(), req.user, "userName", "name", "userPhone", "phone", "headImg", "headImg", "companyName", "companyName");
            c.addProperty("wxCode", "https://app.example/code?t=14&id=" + uid(req) + "&v=" + UserRoutes.sign(uid(req)));
            return copy(c, (JsonObject) first(where(s.mine("buildings", req), "isDefault", "true")), "cellName", "name", "address", "address");
        });
        s.route("/platform/property/qr_code/super_market_code/", req -> {
            JsonObject m = s.find("pointsMalls", "id", req.rest);
            return m == null ? new BackendServer.Reply(500, "记录不存在", null) : copy(new JsonObject(), m, "wxCode", "qrCode",
                    "superMarketName", "name", "userName", "contactName", "userPhone", "contactPhone", "address", "address");
        });
        // 公司信息
        s.route("/platform/property/service_info/company_info/get_company_info", req -> s.find("companies", "propertyId", or(req.param("propertyId"), uid(req))));
        // 物业自己换执照时不带 propertyId（按登录用户找公司）；代理在物业账号详情里带的是公司 id
        s.route("/platform/property/service_info/company_info/update_company_biz_img", req -> {
            JsonObject f = form(req);
            JsonObject c = f.has("propertyId") ? s.find("companies", "id", f.get("propertyId").getAsString()) : s.find("companies", "propertyId", uid(req));
            return edit(c, copy(new JsonObject(), f, "bizLicenceImg", "bizLicenceImg"));
        });
        // 代理换物业账号的头像（propertyId 为账号 id）
        s.route("/platform/property/public/modify_user_head_img", req -> {
            JsonObject f = form(req);
            return edit(account(s, f.has("propertyId") ? f.get("propertyId").getAsString() : null), copy(new JsonObject(), f, "headImg", "headImg"));
        });
        s.route("/platform/property/service_info/company_info/add_company_info", req -> {
            JsonObject c = s.find("companies", "id", req.param("id"));
            if (c == null) c = add(s, "companies", "c", req.body, "propertyId", uid(req));
            return edit(c, req.body);
        });
        // 楼盘
        s.route("/platform/property/core/building/get_building_list", req -> rows(where(s.table("buildings"), "propertyId", or(req.param("propertyId"), uid(req))), req));
        s.route("/platform/property/core/building/find_building_list", req -> rows(like(s.table("buildings"), "name", req.param("name")), req));
        s.route("/platform/property/core/building/get_building_echo", req -> {
            JsonObject b = s.find("buildings", "id", req.param("id")).deepCopy();
            b.add("doorImg", b.get("headImg"));
            return b;
        });
        s.route("/platform/property/core/building/get_building_detail", req -> s.find("buildings", "id", req.param("id")));
        s.route("/platform/property/core/building/add_building", req -> addBuilding(s, req, 3));
        s.route("/platform/property/public/public_add_building", req -> addBuilding(s, req, 3));
        s.route("/platform/property/core/building/cancel_apply", req -> edit(s.find("buildings", "id", req.param("id")), status(1)));
        s.route("/platform/property/core/building/stop_operation", req -> edit(s.find("buildings", "id", req.param("id")), status(1)));
        s.route("/platform/property/core/building/re_submit_building", req -> edit(s.find("buildings", "id", req.param("id")), status(3)));
        s.route("/platform/property/public/delete_building", req -> remove(s, "buildings", req.param("id")));
        s.route("/platform/property/public/audit_building", req -> {
            JsonObject f = status(req.intParam("status", 4));
            f.addProperty("failReason", req.param("reason"));
            return edit(s.find("buildings", "id", req.param("id")), f);
        });
        for (String p : new String[]{"adjust_exchange_rate", "update_for_audit", "update_headImg", "update_agreement"}) {
            s.route("/platform/property/core/building/" + p, req -> {
                JsonObject f = form(req);
                if (f.has("doorImg")) f.add("headImg", f.get("doorImg"));
                JsonObject b = s.find("buildings", "id", f.get("id").getAsString());
                if (f.has("imgUrlList")) { // 协议图片逐张追加
                    JsonArray a = b != null && b.has("agreement") ? b.getAsJsonArray("agreement") : new JsonArray();
                    a.addAll(list(f.get("imgUrlList")));
                    f.add("agreement", a);
                }
                return edit(b, f);
            });
        }
        s.route("/platform/property/core/building/update_subAccount", req -> setAccount(s, req, "buildings", "subAccountId"));
        s.route("/platform/property/public/modify_building_info", req -> edit(s.find("buildings", "id", req.param("id")), req.body));
        // 楼盘账号
        s.route("/platform/property/core/building_account/sendCode", req -> CommonRoutes.sendCode(s, req));
        s.route("/platform/property/core/building_account/get_building_account_list", req -> rows(where(s.table("buildingAccounts"), "propertyId", or(req.param("id"), uid(req))), req));
        s.route("/platform/property/core/building_account/get_not_managed_account_list", req ->
                where(where(s.table("buildingAccounts"), "propertyId", or(req.param("propertyId"), uid(req))), "communityId", ""));
        s.route("/platform/property/core/building_account/get_building_account_detail/", req -> account(s, req.rest));
        s.route("/platform/property/core/building_account/get_managed_building", req -> rows(where(s.table("buildings"), "subAccountId", req.param("id")), req));
        s.route("/platform/property/core/building_account/get_managed_market", req -> rows(where(s.table("pointsMalls"), "subAccountId", req.param("id")), req));
        s.route("/platform/property/core/building_account/enable_building_account", req -> edit(account(s, req.param("id")), status(1)));
        s.route("/platform/property/core/building_account/disable_building_account", req -> edit(account(s, req.param("id")), status(2)));
        s.route("/platform/property/core/building_account/temp_stop_building_account", req -> edit(account(s, req.param("id")), status(3)));
        s.route("/platform/property/core/building_account/delete_building_account", req -> remove(s, "buildingAccounts", req.param("id")));
        s.route("/platform/property/core/building_account/add_building_account", req -> {
            if (!codeOk(s, req)) return new BackendServer.Reply(500, "验证码错误", null);
            JsonObject a = add(s, "buildingAccounts", "ba", req.body, "propertyId", or(req.param("propertyId"), uid(req)));
            a.add("name", a.remove("contactName"));
            a.addProperty("status", 1);
            return null;
        });
        // 免鸟超市
        s.route("/platform/property/core/points_mall/get_points_mall_list", req -> {
            JsonArray all = where(s.table("pointsMalls"), "communityId", req.param("communityId"));
            return rows(where(where(all, "owner", or(req.param("id"), uid(req))), "subAccountId", req.param("subPropertyID")), req);
        });
        s.route("/platform/property/core/points_mall/get_community_list", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : where(s.table("buildings"), "propertyId", or(req.param("id"), uid(req)))) {
                JsonObject b = e.getAsJsonObject();
                out.add(copy(b.deepCopy(), b, "communityId", "id", "communityName", "name", "userName", "contactName", "concat", "contactPhone"));
            }
            return rows(out, req);
        });
        s.route("/platform/operator/core/points_mall/get_points_mall_list", req -> rows(s.table("pointsMalls"), req));
        s.route("/platform/property/core/points_mall/add_points_mall", req -> {
            JsonObject m = add(s, "pointsMalls", "pm", form(req), "owner", uid(req));
            m.addProperty("isOwnCreate", 1);
            JsonObject b = m.has("communityId") ? s.find("buildings", "id", m.get("communityId").getAsString()) : null;
            if (b != null) m.add("communityName", b.get("name"));
            return null;
        });
        for (String role : new String[]{"property", "operator"}) {
            String base = "/platform/" + role + "/core/points_mall/";
            for (String p : new String[]{"update_points_mall_name", "update_points_mall_scale", "update_points_mall_head_img"}) {
                s.route(base + p, req -> {
                    JsonObject f = form(req);
                    if (f.has("shopHeadImg")) f.add("headImg", f.get("shopHeadImg"));
                    return edit(s.find("pointsMalls", "id", f.get("id").getAsString()), f);
                });
            }
        }
        s.route("/platform/property/core/points_mall/update_points_mall_account", req -> setAccount(s, req, "pointsMalls", "accountId"));
        s.route("/platform/property/core/points_mall/points_mall_score_record", req -> mallOrders(s, req));
        s.route("/platform/operator/core/points_mall/points_mall_order_list", req -> mallOrders(s, req));
        s.route("/platform/property/core/points_record/get_order_detail/", req -> s.find("mallOrders", "id", req.rest));
        s.route("/platform/operator/core/points_mall/points_mall_order_info/", req -> s.find("mallOrders", "id", req.rest));
        // 佣金自动结算
        s.route("/platform/property/service_info/auto_settle/get_config", req -> first(s.mine("settleConfigs", req)));
        s.route("/platform/operator/service_info/auto_settle/get_config_rule", req -> first(s.mine("settleConfigs", req)));
        s.route("/platform/property/service_info/auto_settle/update_config", req -> settle(s, req));
        s.route("/platform/operator/service_info/auto_settle/update_config_rule", req -> settle(s, req));
    }

    static Object first(JsonArray records) {
        return records.size() > 0 ? records.get(0) : new JsonObject();
    }

    /** Copies the record's fields to the bean's names ("beanName", "recordField" pairs) and returns the bean. */
    private static JsonObject copy(JsonObject to, JsonObject from, String... names) {
        for (int i = 0; from != null && i < names.length; i += 2) {
            if (from.has(names[i + 1])) to.add(names[i], from.get(names[i + 1]));
        }
        return to;
    }

    /** A building added (or an unclaimed one claimed: the part "id") from the multipart form of the add screens. */
    private static Object addBuilding(BackendServer s, BackendServer.Req req, int status) {
        JsonObject f = form(req);
        String property = f.has("propertyId") ? f.get("propertyId").getAsString()
                : "PROPERTY".equals(req.user.get("roleType").getAsString()) ? uid(req) : null;
        f.add("headImg", f.has("doorImg") ? f.get("doorImg") : f.get("doorPath"));
        if (f.has("imgUrlList")) f.add("agreement", list(f.get("imgUrlList")));
        f.add("mode", f.remove("operationMode"));
        for (String k : new String[]{"province", "city", "area", "street"}) {
            if (f.has(k + "Code")) f.addProperty(k, regionName(s, f.get(k + "Code").getAsString()));
        }
        JsonObject b = f.has("id") ? s.find("buildings", "id", f.get("id").getAsString()) : null;
        if (b == null) b = add(s, "buildings", "100", f, "propertyId", property);
        edit(b, f);
        b.addProperty("propertyId", property);
        b.addProperty("status", status);
        JsonObject a = f.has("subAccountId") ? s.find("buildingAccounts", "id", f.get("subAccountId").getAsString()) : null;
        if (a != null) link(b, a);
        return null;
    }

    /** Sets the account (a building account) of a building or supermarket from the body's field. */
    private static Object setAccount(BackendServer s, BackendServer.Req req, String table, String field) {
        JsonObject rec = s.find(table, "id", req.param("id"));
        JsonObject a = s.find("buildingAccounts", "id", req.param(field));
        if (rec == null || a == null) return new BackendServer.Reply(500, "记录不存在", null);
        if (table.equals("buildings")) {
            link(rec, a);
        } else {
            rec.add("subAccountId", a.get("id"));
        }
        return null;
    }

    private static void link(JsonObject building, JsonObject account) {
        building.add("subAccountId", account.get("id"));
        building.add("subAccountName", account.get("name"));
        building.add("accountName", account.get("name"));
        account.add("communityId", building.get("id"));
        account.add("communityName", building.get("name"));
    }

    /** A building account, or (agent side) a property account, by id. */
    static JsonObject account(BackendServer s, String id) {
        JsonObject a = s.find("buildingAccounts", "id", id);
        return a != null ? a : s.find("properties", "id", id);
    }

    private static Object mallOrders(BackendServer s, BackendServer.Req req) {
        return rows(like(where(s.table("mallOrders"), "mallId", req.param("id")), "orderNum", req.param("orderNum")), req);
    }

    private static Object settle(BackendServer s, BackendServer.Req req) {
        JsonArray mine = s.mine("settleConfigs", req);
        return edit(mine.size() > 0 ? mine.get(0).getAsJsonObject() : add(s, "settleConfigs", "sc", new JsonObject(), "owner", uid(req)), req.body);
    }

    static boolean codeOk(BackendServer s, BackendServer.Req req) {
        return req.param("code") != null && req.param("code").equals(s.smsCodes.get(req.param("phone")));
    }

    /** {total, rows} of one page of the records. */
    static JsonObject rows(JsonArray all, BackendServer.Req req) {
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("rows", BackendServer.page(all, req));
        return data;
    }

    /** The records whose field equals the value (a missing field counts as ""); a null value: all. */
    static JsonArray where(JsonArray records, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (value == null || value.equals(f == null || f.isJsonNull() ? "" : f.getAsString())) out.add(e);
        }
        return out;
    }

    /** The records whose field (null: any field) contains the text; an empty text: all. */
    static JsonArray like(JsonArray records, String field, String text) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) {
            JsonElement f = field == null ? new JsonPrimitive(e.toString()) : e.getAsJsonObject().get(field);
            if (text == null || text.isEmpty() || f != null && !f.isJsonNull() && f.getAsString().contains(text)) out.add(e);
        }
        return out;
    }

    /** A new record of the fields (without the SMS code), its id, owner (the signed-in user), a second key and the time. */
    static JsonObject add(BackendServer s, String table, String prefix, JsonObject fields, String key, String value) {
        JsonObject r = fields.deepCopy();
        r.remove("code");
        r.remove("uuid");
        int n = s.table(table).size() + 1;
        while (s.find(table, "id", prefix + n) != null) n++;
        r.addProperty("id", prefix + n);
        if (!r.has("owner")) r.addProperty("owner", s.find("users", "id", String.valueOf(value)) != null ? value : "");
        r.addProperty(key, value);
        r.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.table(table).add(r);
        return r;
    }

    /** Copies the fields (not the id) onto the record. */
    static Object edit(JsonObject record, JsonObject fields) {
        if (record == null) return new BackendServer.Reply(500, "记录不存在", null);
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!e.getKey().equals("id")) record.add(e.getKey(), e.getValue());
        }
        return null;
    }

    static JsonObject status(int status) {
        JsonObject f = new JsonObject();
        f.addProperty("status", status);
        return f;
    }

    static Object remove(BackendServer s, String table, String id) {
        JsonObject r = s.find(table, "id", id);
        if (r == null) return new BackendServer.Reply(500, "记录不存在", null);
        s.table(table).remove(r);
        return null;
    }

    /** The text parts of a multipart body (a file part: a new file key; a repeated name: an array), or the JSON body. */
    static JsonObject form(BackendServer.Req req) {
        if (!req.rawBody.startsWith("--")) return req.body;
        JsonObject f = new JsonObject();
        String boundary = req.rawBody.substring(0, req.rawBody.indexOf("\r\n"));
        for (String part : req.rawBody.split(Pattern.quote(boundary))) {
            Matcher m = PART.matcher(part);
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !m.find()) continue;
            String name = m.group(1);
            // 上传的文件：服务端给它一个文件键（如真实服务的 uuid）
            JsonPrimitive value = new JsonPrimitive(m.group(3) != null ? UUID.randomUUID().toString() : part.substring(head + 4, part.length() - 2));
            if (!f.has(name)) {
                f.add(name, value);
            } else {
                JsonArray a = list(f.get(name));
                a.add(value);
                f.add(name, a);
            }
        }
        return f;
    }

    static JsonArray list(JsonElement e) {
        if (e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The name of a region code (the region lists of common.json). */
    static String regionName(BackendServer s, String code) {
        for (Map.Entry<String, JsonElement> list : s.db.getAsJsonObject("regions").entrySet()) {
            for (JsonElement e : list.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("value").getAsString().equals(code)) return e.getAsJsonObject().get("label").getAsString();
            }
        }
        return null;
    }

    static String uid(BackendServer.Req req) {
        return req.user.get("id").getAsString();
    }

    static String or(String value, String otherwise) {
        return value == null || value.isEmpty() ? otherwise : value;
    }
}
