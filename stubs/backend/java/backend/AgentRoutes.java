/*
 * Registers handlers on a BackendServer for the operator (agent) paths of the app. Each handler
 * reads or edits in-memory JSON tables through s.table, s.mine and s.find, and borrows helpers
 * from PropertyRoutes, UserRoutes and CommonRoutes. Most edits change the stored records in place.
 * Handlers that only add display fields to a response, such as the shop detail and shop code
 * routes, deep-copy the record first, so the stored table stays as it was. Paths ending in a slash
 * take their trailing segment from req.rest, and the handlers that fail return a
 * BackendServer.Reply with status 500 and a message.
 */
package backend;

import static backend.PropertyRoutes.add;
import static backend.PropertyRoutes.codeOk;
import static backend.PropertyRoutes.edit;
import static backend.PropertyRoutes.first;
import static backend.PropertyRoutes.form;
import static backend.PropertyRoutes.like;
import static backend.PropertyRoutes.remove;
import static backend.PropertyRoutes.rows;
import static backend.PropertyRoutes.status;
import static backend.PropertyRoutes.uid;
import static backend.PropertyRoutes.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/** Stand-in server paths of the agent (operator) part (see BackendServer). */
final class AgentRoutes {

    private AgentRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/platform/operator/index/change_franchise_area", req -> {
            for (JsonElement e : s.mine("franchiseAreas", req)) {
                e.getAsJsonObject().addProperty("isDefaultArea", e.getAsJsonObject().get("id").getAsString().equals(req.param("changeAreaId")) ? 1 : 0);
            }
            return null;
        });
        // 代理区域内的楼盘、物业、店铺、商户（种子只有一个区域，不按区域筛选）
        s.route("/platform/property/public/v1/get_manage_buildings", req -> rows(like(s.table("buildings"), null, req.param("keyword")), req));
        s.route("/platform/property/public/v1/get_manage_properties", req ->
                rows(like(where(mine(s, "properties", req), "subAgentId", req.param("subAgentId")), null, req.param("keyword")), req));
        s.route("/platform/merchant/public/v1/get_manage_shop_list", req -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : like(s.table("shops"), null, req.param("keyword"))) {
                JsonObject shop = e.getAsJsonObject().deepCopy();
                shop.add("shopId", shop.get("id"));
                shop.add("name", shop.get("shopName"));
                shop.add("merchantName", s.find("merchantUsers", "id", shop.get("merchantId").getAsString()).get("merchantName"));
                all.add(shop);
            }
            return rows(all, req);
        });
        s.route("/platform/merchant/public/v1/get_manage_merchant_user_list", req ->
                rows(like(where(mine(s, "merchantUsers", req), "subAgentId", req.param("subAgentId")), null, req.param("keyword")), req));
        // 代理看店铺详情、店铺的金币码/收款码/店铺码（商家的码，店名为该店；店铺码指向该店，带该店的金币比例）、商家账号详情与其店铺
        s.route("/platform/merchant/public/get_manage_shop_detail", req -> {
            JsonObject shop = s.find("shops", "id", req.param("shopId")).deepCopy();
            shop.add("merchantName", s.find("merchantUsers", "id", shop.get("merchantId").getAsString()).get("merchantName"));
            return shop;
        });
        String[][] shopCodes = {{"get_shop_point_code", "1", "pointCode"}, {"get_shop_qr_code", "3", "qrCode"}, {"get_shop_code", "4", "shopCode"}};
        for (String[] c : shopCodes) {
            s.route("/platform/merchant/public/v1/" + c[0], req -> {
                JsonObject code = where(where(s.table("codes"), "owner", req.param("merchantId")), "type", c[1]).get(0).getAsJsonObject().deepCopy();
                JsonObject shop = s.find("shops", "id", req.param("shopId"));
                code.add("shopName", shop.get("shopName"));
                if (!"1".equals(c[1])) code.addProperty("wxCode", code.get("wxCode").getAsString().replaceFirst("([?&]id=)[^&]*", "$1" + shop.get("id").getAsString()));
                if ("4".equals(c[1])) code.add("pointsRatio", shop.get("pointsRatio"));
                if ("4".equals(c[1])) code.add("scaleValue", shop.get("scaleValue"));
                code.add(c[2], code.get("wxCode"));
                return code;
            });
        }
        s.route("/platform/merchant/public/get_manage_merchant_user_detail/", req -> s.find("merchantUsers", "id", req.rest));
        s.route("/platform/merchant/public/get_user_sub_shop_list", req -> rows(where(s.table("shops"), "merchantId", req.param("id")), req));
        // 运营商的分享码、金币码（用户扫码：t=10 绑定推荐人，t=12 向运营商支出金币）
        s.route("/platform/operator/qr_code/share_code", req -> code(req, 10));
        s.route("/platform/operator/qr_code/transfer_code", req -> code(req, 12));
        // 扫码支出金币：用户（t=1）、商家（t=3）、物业（t=14）
        for (String p : new String[]{"transfer_score/query_user_info", "scan_wy_code/query_property_info"}) {
            s.route("/platform/operator/" + p, req -> UserRoutes.scanTarget(s, req));
        }
        // 商家：另带商户 id、主店铺 id 与店名、所属运营商（OutScoreActivity 按 t=3 读这些）
        s.route("/platform/operator/transfer_score/query_merchant_info", req -> {
            Object t = UserRoutes.scanTarget(s, req);
            if (!(t instanceof JsonObject)) return t;
            JsonObject m = (JsonObject) t;
            m.add("merchantId", m.get("userId"));
            JsonObject shop = (JsonObject) first(where(where(s.table("shops"), "merchantId", req.param("id")), "isMaster", "true"));
            if (shop.has("id")) {
                m.add("shopId", shop.get("id"));
                m.add("shopName", shop.get("shopName"));
            }
            JsonObject merchant = s.find("merchantUsers", "id", req.param("id"));
            JsonObject agent = merchant == null ? null : s.find("users", "id", merchant.get("owner").getAsString());
            if (agent != null) m.add("agentUserName", agent.get("name"));
            return m;
        });
        for (String p : new String[]{"transfer_score/confrim_user", "transfer_score/confrim_merchant", "scan_wy_code/confrim"}) {
            s.route("/platform/operator/" + p, req -> UserRoutes.transfer(s, req));
        }
        s.route("/platform/operator/core/todo/get_todo_list", req -> {
            JsonArray todo = where(s.table("buildings"), "status", "2");
            todo.addAll(where(s.table("buildings"), "status", "3"));
            return rows(like(todo, null, req.param("searchParam")), req);
        });
        // 二级代理
        s.route("/platform/operator/core/proxy_second/sendCode", req -> CommonRoutes.sendCode(s, req));
        s.route("/platform/operator/core/proxy_second/get_proxy_second_list", req -> rows(s.mine("proxySeconds", req), req));
        s.route("/platform/operator/core/proxy_second/get_proxy_second_detail/", req -> s.find("proxySeconds", "id", req.rest));
        s.route("/platform/operator/core/proxy_second/enable_proxy_second", req -> edit(s.find("proxySeconds", "id", req.param("id")), status(1)));
        s.route("/platform/operator/core/proxy_second/disable_proxy_second", req -> edit(s.find("proxySeconds", "id", req.param("id")), status(2)));
        s.route("/platform/operator/core/proxy_second/delete_proxy_second", req -> remove(s, "proxySeconds", req.param("id")));
        // 迁移：可选的其他二级代理；把该代理名下的商家账号、物业移给所选代理
        s.route("/platform/operator/core/proxy_second/get_proxy_second_list_by_permission", req -> {
            JsonArray others = s.mine("proxySeconds", req);
            others.remove(s.find("proxySeconds", "id", req.param("id")));
            return rows(others, req);
        });
        s.route("/platform/operator/core/proxy_second/transfer_proxy_second_permission", req -> {
            for (String t : new String[]{"merchantUsers", "properties"}) {
                for (JsonElement e : where(s.table(t), "subAgentId", req.param("id"))) e.getAsJsonObject().addProperty("subAgentId", req.param("permissionId"));
            }
            return null;
        });
        s.route("/platform/operator/core/proxy_second/add_proxy_second_name", req -> {
            if (!codeOk(s, req)) return new BackendServer.Reply(500, "验证码错误", null);
            JsonObject a = add(s, "proxySeconds", "pa", req.body, "owner", uid(req));
            a.addProperty("status", 1);
            // 滑块发的是百分数，记录与列表里的提成比例是小数（列表再乘 100 显示）
            a.addProperty("ratio", new BigDecimal(req.param("ratio")).movePointLeft(2).toPlainString());
            return null;
        });
        s.route("/platform/operator/account/get_account_info", CommonRoutes::account);
        // 登记信息是否已完善：主运营商有登记信息记录即可
        s.route("/platform/operator/index/get_ag_franchise_info", req -> s.find("franchiseInfos", "owner", masterId(req)) != null);
        s.route("/platform/operator/index/get_notice_info", req -> CommonRoutes.latestNotice(s, "OPERATOR"));
        s.route("/platform/operator/index/get_franchise_area_list", req -> s.mine("franchiseAreas", req));
        // 子账号：主运营商的默认加盟区域
        s.route("/platform/operator/index/get_main_area", req -> {
            String parent = req.user.get("parentId").getAsString();
            String owner = "-1".equals(parent) ? req.user.get("id").getAsString() : parent;
            for (JsonElement e : s.table("franchiseAreas")) {
                JsonObject a = e.getAsJsonObject();
                if (owner.equals(a.get("owner").getAsString()) && a.get("isDefaultArea").getAsInt() == 1) return a;
            }
            return null;
        });
        s.route("/platform/statistics/operator/f_page/dashboard", req -> {
            JsonObject d = s.find("operatorDashboards", "areaCode", String.valueOf(req.param("areaCode")));
            return d != null ? d : new JsonObject();
        });
        // 激活店铺；商家账号启用、禁用、临时停用
        s.route("/platform/merchant/public/enable_shop_status", req -> edit(s.find("shops", "id", req.param("shopId")), status(1)));
        String[] merchantSets = {"enable_merchant_user", "disable_merchant_user", "temp_disable_merchant_user"};
        for (int i = 0; i < merchantSets.length; i++) {
            JsonObject set = status(i + 1);
            s.route("/platform/merchant/public/" + merchantSets[i], req -> edit(s.find("merchantUsers", "id", req.param("id")), set));
        }
        // 代理新增物业：物业账号（短信校验）与其公司
        s.route("/platform/property/public/add_property_and_company", req -> {
            JsonObject f = req.body = form(req);
            if (!codeOk(s, req)) return new BackendServer.Reply(500, "验证码错误", null);
            JsonObject p = add(s, "properties", "pp", f, "owner", uid(req));
            p.add("name", f.get("contactName"));
            p.add("contactPhone", f.get("phone"));
            p.addProperty("status", 1);
            p.addProperty("hasSubAccount", false);
            add(s, "companies", "c", f, "propertyId", p.get("id").getAsString()).add("name", f.get("companyName"));
            return null;
        });
        // 登记信息（子账号看主运营商的）与营业执照
        s.route("/platform/operator/service_info/franchise_info/get_franchise_info", req -> s.find("franchiseInfos", "owner", masterId(req)));
        s.route("/platform/operator/service_info/franchise_info/update_franchise_info", req -> {
            JsonObject f = req.body.deepCopy();
            JsonElement img = f.remove("licenceImg");
            if (img != null && !img.getAsString().isEmpty()) f.add("bizLicenceImg", img);
            return edit(s.find("franchiseInfos", "id", req.param("id")), f);
        });
        s.route("/platform/operator/service_info/franchise_info/update_licenceImg", req -> {
            JsonObject f = form(req);
            JsonObject info = s.find("franchiseInfos", "id", f.has("id") ? f.get("id").getAsString() : null);
            if (info == null) return new BackendServer.Reply(500, "记录不存在", null);
            info.add("bizLicenceImg", f.get("licenceImg"));
            return null;
        });
        // 加盟区域：数量与费用、城市下已加盟的区域、新加盟与延期的订单（支付状态始终未支付）
        s.route("/platform/operator/service_info/franchise_area/get_franchise_area_count", req -> {
            JsonObject c = s.db.getAsJsonObject("areaFee").deepCopy();
            c.addProperty("countAreaNum", s.mine("franchiseAreas", req).size());
            return c;
        });
        s.route("/platform/operator/service_info/franchise_area/get_sub_city_joined_area/", req -> where(s.table("franchiseAreas"), "cityCode", req.rest));
        s.route("/platform/operator/service_info/franchise_area/get_area_config_fee", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : req.body.getAsJsonArray("franchiseAreaVoList")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.add("prePayAmount", s.db.getAsJsonObject("areaFee").get("yearPayAmount"));
                a.add("discountFees", s.db.getAsJsonObject("areaFee").get("discountFee"));
                out.add(a);
            }
            return out;
        });
        for (String p : new String[]{"add_franchise_area", "period_extension"}) {
            s.route("/platform/operator/service_info/franchise_area/" + p, req -> {
                JsonObject order = add(s, "franchiseOrders", "FO", req.body, "owner", uid(req));
                order.addProperty("status", 1);
                JsonObject pay = new JsonObject();
                pay.add("orderNum", order.get("id"));
                // The payment link is built from a fixed example host and the new order id, so it
                // points to no real payment service, and nothing in these routes ever moves an
                // order past status 1.
                pay.addProperty("qrCodeUrl", "https://qr.alipay.example/" + order.get("id").getAsString());
                return pay;
            });
        }
        s.route("/platform/operator/service_info/franchise_area/get_order_status/", req -> s.find("franchiseOrders", "id", req.rest));
        // 区域报表：按路径尾部与区域编码取种子数据（不分月份）
        s.route("/platform/statistics/operator/area/", req -> {
            JsonElement byArea = s.db.getAsJsonObject("areaStats").get(req.rest);
            JsonElement d = byArea == null ? null : byArea.getAsJsonObject().get(String.valueOf(req.param("areaCode")));
            return d != null ? d : new JsonObject();
        });
        // 区域排行（shop / community）：该区域的前 limit 名
        s.route("/platform/statistics/ranking/area/", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("areaRanks")) {
                JsonObject r = e.getAsJsonObject();
                if (out.size() < req.intParam("limit", 10) && req.rest.equals(r.get("kind").getAsString())
                        && r.get("areaCode").getAsString().equals(req.param("areaCode"))) out.add(r);
            }
            return out;
        });
        // 金币收支记录（运营商）：与用户的收支记录同一形状
        s.route("/platform/operator/core/points_income/get_income_list", req -> UserRoutes.list(s, "userPointsIncome", req));
        s.route("/platform/operator/core/points_expenditure/get_expenditure_list", req -> UserRoutes.list(s, "userPointsExpenditure", req));
    }

    /** The operator's records, or those of the second-level agent the app asks for (subAgentId). */
    private static JsonArray mine(BackendServer s, String table, BackendServer.Req req) {
        return req.param("subAgentId") == null ? s.mine(table, req) : s.table(table);
    }

    /** The signed-in operator's code (MyCodeBean) that a user's scan of type t reads. */
    private static JsonObject code(BackendServer.Req req, int t) {
        JsonObject code = UserRoutes.accountCode(req, "code", t);
        code.add("agentUserName", code.get("name"));
        return code;
    }

    /** The id of the master operator: the signed-in user, or its parent for a sub-account. */
    private static String masterId(BackendServer.Req req) {
        String parent = req.user.has("parentId") ? req.user.get("parentId").getAsString() : "-1";
        return "-1".equals(parent) ? uid(req) : parent;
    }
}
