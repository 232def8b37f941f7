package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Stand-in server paths of the agent (operator) part (see BackendServer). */
final class AgentRoutes {

    private AgentRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/platform/operator/account/get_account_info", CommonRoutes::account);
        // 登记信息：种子运营商都已完善
        s.route("/platform/operator/index/get_ag_franchise_info", req -> true);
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
    }
}
