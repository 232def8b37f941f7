package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Stand-in server paths of the shop part (see BackendServer). */
final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(BackendServer s) {
        // 没有 MQTT 服务：不给配置（data 为空），排队消息不会推送
        s.route("/platform/merchant/index/get_mqtt_config", req -> null);
        s.route("/platform/merchant/account/get_account_info", CommonRoutes::account);
        // 商家有店铺即算信息已完善
        s.route("/platform/merchant/init/improve_shop", req -> shops(s, req).size() > 0);
        s.route("/platform/merchant/index/get_shop_list", req -> shops(s, req));
        s.route("/platform/merchant/index/get_shop_info", req -> {
            for (JsonElement e : shops(s, req)) {
                if (e.getAsJsonObject().get("isMaster").getAsBoolean()) return e;
            }
            return null;
        });
        s.route("/platform/statistics/merchant/f_page/dashboard", req -> {
            JsonObject d = s.find("shopDashboards", "shopId", String.valueOf(req.param("shopId")));
            return d != null ? d : new JsonObject();
        });
        s.route("/platform/merchant/index/get_notice_info", req -> CommonRoutes.latestNotice(s, "MERCHANT"));
        s.route("/platform/merchant/core/online_payment/get_online_payment_list", req -> {
            JsonArray all = s.mine("onlinePayments", req);
            JsonObject data = new JsonObject();
            data.addProperty("total", all.size());
            data.add("rows", BackendServer.page(all, req));
            return data;
        });
    }

    /** The signed-in merchant's shops (ShopBean: shopId is the id). */
    private static JsonArray shops(BackendServer s, BackendServer.Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.mine("shops", req)) {
            JsonObject shop = e.getAsJsonObject().deepCopy();
            shop.add("shopId", shop.get("id"));
            out.add(shop);
        }
        return out;
    }
}
