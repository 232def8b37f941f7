package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Stand-in server paths of the user part (see BackendServer). */
final class UserRoutes {

    private UserRoutes() {
    }

    static void register(BackendServer s) {
        // 首页（游客也能看）
        s.open("/platform/user/user_index/get_category_list", req -> s.table("categories"));
        s.open("/platform/user/user_index/get_merchant_list", req -> merchantList(s, req));
        // 我的
        s.route("/platform/user/account/get_account_info", CommonRoutes::account);
        s.route("/platform/user/account/address_check", req -> {
            JsonObject a = new JsonObject();
            for (String k : new String[]{"province", "provinceCode", "city", "cityCode", "area", "areaCode", "street", "streetCode"}) {
                if (req.user.has(k)) a.add(k, req.user.get(k));
            }
            a.addProperty("data", req.user.has("streetCode") && req.user.has("address"));
            return a;
        });
    }

    /** Shops shown to users (ShopListBean): by category and shop name, paged. */
    private static Object merchantList(BackendServer s, BackendServer.Req req) {
        String tradeId = req.param("tradeId");
        String name = req.param("shopName");
        JsonArray all = new JsonArray();
        for (JsonElement e : s.table("shops")) {
            JsonObject shop = e.getAsJsonObject().deepCopy();
            if (tradeId != null && !tradeId.equals(shop.get("tradeId").getAsString())) continue;
            if (name != null && !shop.get("shopName").getAsString().contains(name)) continue;
            shop.add("name", shop.get("shopName"));
            all.add(shop);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("rows", BackendServer.page(all, req));
        return data;
    }
}
