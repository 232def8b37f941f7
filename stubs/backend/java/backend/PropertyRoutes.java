package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Stand-in server paths of the property part (see BackendServer). */
final class PropertyRoutes {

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
    }

    private static Object first(JsonArray records) {
        return records.size() > 0 ? records.get(0) : new JsonObject();
    }
}
