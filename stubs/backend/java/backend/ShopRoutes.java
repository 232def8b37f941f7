package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Stand-in server paths of the shop part (see BackendServer). */
final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(BackendServer s) {
        // MQTT 配置：mqttBroker() 启动了本机代理才给（匿名，密码不能为 null），否则 data 为空，排队消息不会推送
        s.route("/platform/merchant/index/get_mqtt_config", req -> {
            if (s.mqtt == null) return null;
            JsonObject c = new JsonObject();
            c.addProperty("uri", "127.0.0.1");
            c.addProperty("port", String.valueOf(s.mqtt.getPort()));
            c.addProperty("userName", "merchant");
            c.addProperty("password", "");
            c.addProperty("confirmReciveTopic", BackendServer.MQTT_TOPIC);
            return c;
        });
        s.route("/platform/merchant/account/get_account_info", CommonRoutes::account);
        // 商家有店铺即算信息已完善
        s.route("/platform/merchant/init/improve_shop", req -> shops(s, req).size() > 0);
        s.route("/platform/merchant/index/get_shop_list", req -> shops(s, req));
        s.route("/platform/merchant/index/get_shop_info", req -> masterShop(s, req));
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
        s.route("/platform/merchant/index/change_master_shop", req -> {
            for (JsonElement e : s.mine("shops", req)) {
                e.getAsJsonObject().addProperty("isMaster", e.getAsJsonObject().get("id").getAsString().equals(req.param("changeShopId")));
            }
            return null;
        });
        s.route("/platform/merchant/init/confirm_improve_shop_upload", req -> addShop(s, req, true));
        // 店铺详情改行业类型（商家、运营商同一页 ShopTradeActivity pageCode 1）：按 shopId 改 tradeId、tradeName
        s.route("/platform/merchant/common_fun/shop/update_shop_trade_type", req -> {
            JsonObject f = fields("tradeId", req.param("tradeId"));
            f.addProperty("tradeName", req.param("tradeName"));
            return PropertyRoutes.edit(s.find("shops", "id", req.param("shopId")), f);
        });
        // 运营商改店铺佣金比例（ShopInfoActivity pageType 8）：按 shopId 改 scaleValue
        s.route("/platform/merchant/common_fun/shop/update_shop_scale", req ->
                PropertyRoutes.edit(s.find("shops", "id", req.param("shopId")), fields("scaleValue", req.param("scaleValue"))));
        // 线上收款、退款
        String pay = "/platform/merchant/core/online_payment/";
        s.route(pay + "get_online_payment_detail/", detail(s, "onlinePayments", null));
        s.route(pay + "confirm_refund", set(s, "onlinePayments", "id", fields("tradeStatus", 6)));
        s.route(pay + "refuse_refund", req -> {
            JsonObject confirm = fields("status", 4);
            confirm.addProperty("refusedReason", req.param("refuseReason"));
            JsonObject f = fields("tradeStatus", 7);
            f.add("merchantConfirm", confirm);
            return PropertyRoutes.edit(s.find("onlinePayments", "id", req.param("id")), f);
        });
        s.route(pay + "get_online_payment_summary", req -> s.db.getAsJsonObject("shopReports").get("paymentSummary"));
        s.route(pay + "get_buy_voucher_list", list(s, "buyVouchers", null, null));
        s.route(pay + "get_buy_voucher_detail/", detail(s, "buyVouchers", null));
        s.route("/platform/merchant/core/store_payment/get_store_payment_list", list(s, "storePayments", null, null));
        s.route("/platform/merchant/core/todo/get_todo_off_point_list", todo(s, "storePayments", null, null));
        s.route("/platform/merchant/core/todo/get_todo_refund_list", todo(s, "onlinePayments", "refund", "true"));
        // 扫码：收款（订单未支付）、支出金币
        s.route("/platform/merchant/scan_payment_code/receive_payment", req -> {
            JsonObject f = PropertyRoutes.form(req);
            f.addProperty("tradeStatus", 1);
            f.add("name", req.user.get("name"));
            PropertyRoutes.add(s, "onlinePayments", "op", f, "merchantId", req.user.get("id").getAsString());
            return null;
        });
        s.route("/platform/merchant/scan_transfer/query_user_info", req -> {
            JsonObject u = s.find("users", "id", req.param("id"));
            if (u == null || !UserRoutes.sign(req.param("id")).equals(req.param("sign"))) return new BackendServer.Reply(500, "二维码已失效", null);
            JsonObject t = new JsonObject();
            for (String k : new String[]{"name", "phone", "headImg"}) if (u.has(k)) t.add(k, u.get(k));
            t.add("userId", u.get("id"));
            t.add("points", req.user.get("points"));
            t.addProperty("sign", UserRoutes.sign(req.param("id") + "/give"));
            t.add("shopId", masterShop(s, req).get("id"));
            // 用户在本店的排名：消费排名（rankingType 1）、回头排名与回头次数（rankingType 2）
            for (JsonElement e : PropertyRoutes.where(s.table("shopRanks"), "userPhone", u.get("phone").getAsString())) {
                JsonObject r = e.getAsJsonObject();
                t.add(r.get("rankingType").getAsString().equals("1") ? "consumRank" : "repeatRank", r.get("rankIndex"));
                if (r.get("rankingType").getAsString().equals("2")) t.add("repeat", r.get("orderCount"));
            }
            return t;
        });
        s.route("/platform/merchant/scan_transfer/confirm", req -> {
            JsonObject to = s.find("users", "id", req.param("id"));
            int score = (int) Double.parseDouble(req.param("score"));
            if (to == null || !UserRoutes.sign(req.param("id") + "/give").equals(req.param("sign"))) return new BackendServer.Reply(500, "二维码已失效", null);
            if (score > req.user.get("points").getAsInt()) return new BackendServer.Reply(500, "金币不足", null);
            req.user.addProperty("points", req.user.get("points").getAsInt() - score);
            to.addProperty("points", to.get("points").getAsInt() + score);
            return null;
        });
        // 扫码预核销：用户的优惠券、代金券（码的签名为 v-<id>）；预核销给回核销签名
        for (String t : new String[]{"coupon", "voucher"}) {
            String table = t.equals("coupon") ? "userCoupons" : "userVouchers";
            s.route("/platform/merchant/scan_payment_code/init/" + t + "_info", req -> {
                JsonObject c = s.find(table, "id", req.param("id"));
                if (c == null || !UserRoutes.sign(req.param("id")).equals(req.param("sign"))) return new BackendServer.Reply(500, "二维码已失效", null);
                JsonObject r = c.deepCopy();
                r.add("userId", c.get("owner"));
                r.add("barCode", c.get("id"));
                return r;
            });
            s.route("/platform/merchant/scan_payment_code/init/confirm_advance_" + t, req -> UserRoutes.sign(req.param("id") + "/write"));
        }
        // 优惠券、代金券活动（发放规则池）：带 status 时只给该状态的（优惠券 1 开启 2 关闭；代金券 1 进行中 2 已关闭 3 已结束）
        s.route("/platform/merchant/service/coupon/coupon_pool/list", req -> PropertyRoutes.where(s.mine("shopCouponPools", req), "status", req.param("status")));
        s.route("/platform/merchant/service/voucher/voucher_pool/list", req -> PropertyRoutes.where(s.mine("shopVoucherPools", req), "status", req.param("status")));
        // 我的：粉丝/关注、二维码
        s.route("/platform/merchant/account/get_account_fans_list", list(s, "follows", "fan", "true"));
        s.route("/platform/merchant/account/get_account_follow_list", list(s, "follows", "followStatus", "1"));
        s.route("/platform/merchant/account/follow", set(s, "follows", "id", fields("followStatus", 1)));
        s.route("/platform/merchant/account/cancel_follow", set(s, "follows", "id", fields("followStatus", 0)));
        s.route("/platform/merchant/qr_code/wx_code/", req -> PropertyRoutes.where(s.mine("codes", req), "type", req.rest).get(0));
        // 运营商店铺列表的店铺金币码（ScoreCodeActivity pageCode 3）
        s.route("/platform/merchant/public/v1/get_shop_point_code", req -> s.find("codes", "shopId", req.param("shopId")));
        // 预存（充值）：订单一直是未支付
        s.route("/platform/merchant/core/recharge_activity/get_recharge_activity_list", list(s, "rechargeActivities", null, null));
        s.route("/platform/merchant/core/recharge_score/confrim", req -> {
            JsonObject f = PropertyRoutes.form(req);
            f.addProperty("tradeStatus", 1);
            f.addProperty("tradeType", "ALIPAY".equals(req.param("payType")) ? 2 : 1);
            JsonObject a = s.find("rechargeActivities", "id", req.param("activityId"));
            f.addProperty("points", a != null ? a.get("points").getAsInt() : (int) Double.parseDouble(req.param("totalAmount")));
            for (String k : new String[]{"name", "phone"}) f.add(k, req.user.get(k));
            JsonObject o = PropertyRoutes.add(s, "rechargeOrders", "R", f, "merchantId", req.user.get("id").getAsString());
            o.add("gmtPayment", o.get("createTime"));
            return payInfo(o);
        });
        s.route("/platform/merchant/core/recharge_score/continue_recharge/", req -> payInfo(s.find("rechargeOrders", "id", req.rest)));
        s.route("/platform/merchant/core/recharge_score/get_order_status/", req -> fields("status", 1));
        s.route("/platform/merchant/account/get_recharge_order_list", req ->
                PropertyRoutes.rows(PropertyRoutes.like(s.mine("rechargeOrders", req), "id", req.param("orderNum")), req));
        s.route("/platform/merchant/account/get_recharge_order_detail/", detail(s, "rechargeOrders", null));
        s.route("/platform/merchant/account/get_recharge_order_summary", req -> {
            JsonObject t = fields("successNum", 0);
            int wait = 0;
            double waitAmount = 0, successAmount = 0;
            for (JsonElement e : s.mine("rechargeOrders", req)) {
                JsonObject o = e.getAsJsonObject();
                boolean paid = o.get("tradeStatus").getAsInt() == 2;
                if (paid) successAmount += o.get("totalAmount").getAsDouble(); else waitAmount += o.get("totalAmount").getAsDouble();
                if (paid) t.addProperty("successNum", t.get("successNum").getAsInt() + 1); else wait++;
            }
            t.addProperty("waitNum", wait);
            t.addProperty("waitAmount", waitAmount);
            t.addProperty("successAmount", successAmount);
            return t;
        });
        // 钱包（商家、物业、运营商）：汇总、结算记录；商家的推广用户、推广商家并入用户部分的表
        for (String r : new String[]{"merchant/account/get_account_wallet_summary", "property/account/get_account_wallet_total",
                "operator/account/get_account_wallet_total"}) {
            s.route("/platform/" + r, req -> s.mine("shopWalletTotals", req).get(0));
        }
        for (String r : new String[]{"merchant/account/get_account_wallet_list", "property/account/get_account_wallet_list",
                "operator/account/get_account_wallet_List"}) {
            s.route("/platform/" + r, list(s, "shopWallets", null, null));
        }
        s.table("userInvitedUsers").addAll(s.table("shopInvitedUsers"));
        s.table("userInvitedMerchants").addAll(s.table("shopInvitedMerchants"));
        // 报表、排行
        for (String r : new String[]{"shop/consume", "shop/consume/rang", "points/shop/in_given_month", "points/shop/days_in_month",
                "shop/order", "shop/order/rang", "shop/recharge", "shop/recharge/rang"}) {
            s.route("/platform/statistics/merchant/" + r, req -> s.db.getAsJsonObject("shopReports").get(r));
        }
        s.route("/platform/statistics/ranking/shop/user", req -> {
            JsonArray all = PropertyRoutes.where(s.table("shopRanks"), "rankingType", req.param("rankingType"));
            JsonArray out = new JsonArray();
            for (int i = 0; i < Math.min(all.size(), req.intParam("limit", 10)); i++) out.add(all.get(i));
            return out;
        });
        // 商家账号、店铺、店长、收款机
        String fun = "/platform/merchant/common_fun/";
        // 有无店长：按店长表
        s.route(fun + "merchant_user/get_merchant_user", req -> {
            JsonObject m = s.find("merchantUsers", "id", req.user.get("id").getAsString());
            if (m != null) m.addProperty("hasStoreManager", s.mine("storeManagers", req).size() > 0);
            return m;
        });
        // 表单上传：id 在 multipart 里
        s.route(fun + "merchant_user/update_merchant_user_head_img", req -> {
            JsonObject f = PropertyRoutes.form(req);
            return PropertyRoutes.edit(s.find("merchantUsers", "id", f.has("id") ? f.get("id").getAsString() : ""), f);
        });
        // 商家名（SetNameActivity pageType 2：id、name）、联系人（EditUserInfoActivity pageType 3：id、contactName、contactPhone）
        s.route(fun + "merchant_user/update_merchant_user_name", req ->
                PropertyRoutes.edit(s.find("merchantUsers", "id", req.param("id")), fields("merchantName", req.param("name"))));
        s.route(fun + "merchant_user/update_merchant_user_contract", req -> {
            JsonObject f = fields("contactName", req.param("contactName"));
            f.addProperty("contactPhone", req.param("contactPhone"));
            return PropertyRoutes.edit(s.find("merchantUsers", "id", req.param("id")), f);
        });
        s.route(fun + "shop/get_merchant_shop_list", list(s, "shops", null, null));
        s.route(fun + "shop/get_merchant_shop_detail/", detail(s, "shops", null));
        s.route(fun + "shop/add_merchant_shop", req -> addShop(s, req, false));
        // 行业分类（TradeBean：tradeId、name）
        s.route("/platform/merchant/init/trade_lists", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("categories")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.add("tradeId", t.get("id"));
                out.add(t);
            }
            return out;
        });
        // 用户、运营商推荐入驻：新商家（账号为联系人手机）和它的首家店，凭发到该手机的验证码
        s.route("/platform/merchant/public/sendCode", req -> CommonRoutes.sendCode(s, req));
        s.route("/platform/merchant/public/add_merchant_user_shop", req -> {
            JsonObject f = PropertyRoutes.form(req);
            String phone = f.has("contactPhone") ? f.get("contactPhone").getAsString() : "";
            if (!f.has("code") || !f.get("code").getAsString().equals(s.smsCodes.get(phone))) return new BackendServer.Reply(500, "验证码错误", null);
            JsonObject m = fields("merchantName", f.get("shopName"));
            m.add("contactName", f.get("contactName"));
            m.addProperty("contactPhone", phone);
            m.addProperty("status", 1);
            m = PropertyRoutes.add(s, "merchantUsers", "mu", m, "refereeId", req.user.get("id").getAsString());
            f.addProperty("isMaster", true);
            f.addProperty("status", 1);
            f.add("merchantId", m.get("id"));
            PropertyRoutes.add(s, "shops", "", f, "owner", m.get("id").getAsString());
            return null;
        });
        s.route(fun + "shop/update_store_manager", req -> {
            PropertyRoutes.edit(s.find("storeManagers", "id", req.param("subMerchantId")), fields("shopId", ""));
            return manage(s, req.param("changeSubMerchantId"), s.find("shops", "id", req.param("id")));
        });
        s.route(fun + "store_manager/get_store_manager_list", list(s, "storeManagers", null, null));
        s.route(fun + "store_manager/get_store_manager_no_shop_list", list(s, "storeManagers", "shopId", ""));
        s.route(fun + "store_manager/get_store_manager_detail", detail(s, "storeManagers", "id"));
        s.route(fun + "store_manager/enable_store_manager", set(s, "storeManagers", "id", fields("status", 1)));
        s.route(fun + "store_manager/disable_store_manager", set(s, "storeManagers", "id", fields("status", 2)));
        s.route(fun + "store_manager/delete_store_manager", req -> PropertyRoutes.remove(s, "storeManagers", req.param("id")));
        s.route(fun + "store_manager/sendCode", req -> CommonRoutes.sendCode(s, req));
        s.route(fun + "store_manager/add_store_manager", req -> {
            if (!PropertyRoutes.codeOk(s, req)) return new BackendServer.Reply(500, "验证码错误", null);
            JsonObject f = PropertyRoutes.form(req);
            f.addProperty("status", 1);
            f.addProperty("shopId", "");
            f.add("name", f.get("subMerchantName"));
            f.add("contactName", f.get("subMerchantName"));
            f.add("contactPhone", f.get("phone"));
            JsonObject m = PropertyRoutes.add(s, "storeManagers", "sm", f, "merchantId", req.user.get("id").getAsString());
            m.addProperty("createDate", m.get("createTime").getAsString().substring(0, 10));
            return null;
        });
        s.route(fun + "device_record/get_device_record_list", req ->
                PropertyRoutes.rows(PropertyRoutes.where(s.mine("devices", req), "shopId", req.param("shopId")), req));
        s.route(fun + "device_record/get_device_record_detail", detail(s, "devices", "mac"));
        s.route(fun + "device_record/enable_device_record", set(s, "devices", "mac", fields("status", 1)));
        s.route(fun + "device_record/disable_device_record", set(s, "devices", "mac", fields("status", 2)));
        s.route(fun + "device_record/delete_device_record", req -> {
            s.table("devices").remove(s.find("devices", "mac", req.param("mac")));
            return null;
        });
        s.route(fun + "device_record/add_device_record", req -> {
            JsonObject f = PropertyRoutes.form(req);
            f.add("shopName", s.find("shops", "id", req.param("shopId")).get("shopName"));
            f.addProperty("onlineStatus", 0);
            JsonObject d = PropertyRoutes.add(s, "devices", "d", f, "merchantId", req.param("merchantId"));
            // 列表读添加日期 createDate，详情读 createTime
            d.addProperty("createDate", d.get("createTime").getAsString().substring(0, 10));
            return null;
        });
        s.route(fun + "device_record/update_device_record", req -> {
            JsonObject f = PropertyRoutes.form(req).deepCopy();
            String shopId = f.has("changeShopId") ? f.remove("changeShopId").getAsString() : req.param("shopId");
            f.addProperty("shopId", shopId);
            f.add("shopName", s.find("shops", "id", shopId).get("shopName"));
            f.add("mac", f.has("newMac") ? f.remove("newMac") : f.get("mac"));
            return PropertyRoutes.edit(s.find("devices", "mac", req.param("mac")), f);
        });
        // 收款码开通（汇付）：按店铺记录，物业、运营商（不带 shopId）按本人
        String hf = "/platform/huifu_cm/public/";
        s.route(hf + "v2/init", req -> huifu(s, req));
        s.route(hf + "save_id", req -> PropertyRoutes.edit(huifu(s, req), fields("huifuId", req.param("id"))));
        s.route(hf + "query_phone", req -> req.user.get("phone").getAsString().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        s.route(hf + "send_code", req -> {
            s.sendSms(req.user.get("phone").getAsString());
            return fields("sign", UserRoutes.sign(req.param("shopId") + "/huifu"));
        });
        // 电子协议、扫码授权：替身当作已签约、已扫码
        s.route(hf + "v2/use_contract/", req -> huifuInfo(s, req.rest, null, 5, 3));
        s.route(hf + "v2/get_authorized_result", req -> huifuInfo(s, req.param("huifuId"), req.param("realNameType"), 8, 1));
        for (String t : new String[]{"env", "indv"}) {
            s.route(hf + "v2/reload_real_name_" + t, req -> huifuInfo(s, req.param("huifuId"), req.param("realNameType"), 4, 3));
        }
        s.route(hf + "cm_info_merchant", detail(s, "shopHuifuCms", "shopId"));
        s.route(hf + "cm_info/", req -> s.find("shopHuifuCms", "huifuId", req.rest));
        for (String t : new String[]{"indv/v2", "ent/v2", "person"}) s.route("/platform/huifu_cm/" + t + "/", req -> huifuCm(s, req));
        // 汇付标准数据：地区按上级、银行按名称
        s.route("/platform/common/huifu_standard/", req -> {
            JsonArray all = s.db.getAsJsonObject("shopHuifuStandard").getAsJsonArray(req.rest);
            if (req.rest.endsWith("bank_code")) return PropertyRoutes.rows(PropertyRoutes.like(all, "bankName", req.param("bankName")), req);
            String key = req.rest.equals("city") ? "provinceCode" : req.rest.equals("area") ? "cityCode" : null;
            return key == null ? all : PropertyRoutes.where(all, key, req.param(key));
        });
        s.route(hf + "update_Id_vail_code", req -> huifuCode(s, req) ? null : new BackendServer.Reply(500, "验证码错误", null));
        s.route(hf + "update_id", req -> huifuCode(s, req)
                ? PropertyRoutes.edit(huifu(s, req), fields("huifuId", req.param("id")))
                : new BackendServer.Reply(500, "验证码错误", null));
    }

    /** The signed-in user's records of the table whose field has the value (null: all), one page {total, rows}. */
    private static BackendServer.Route list(BackendServer s, String table, String field, String value) {
        return req -> PropertyRoutes.rows(PropertyRoutes.where(s.mine(table, req), field, value), req);
    }

    /** As list, only the rows whose number holds orderNum and whose day lies from startTime to endTime (yyyy-MM-dd). */
    private static BackendServer.Route todo(BackendServer s, String table, String field, String value) {
        return req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : PropertyRoutes.like(PropertyRoutes.where(s.mine(table, req), field, value), "id", req.param("orderNum"))) {
                String day = e.getAsJsonObject().get("gmtCreate").getAsString().substring(0, 10);
                if (day.compareTo(PropertyRoutes.or(req.param("startTime"), "")) >= 0 && day.compareTo(PropertyRoutes.or(req.param("endTime"), "9")) <= 0) out.add(e);
            }
            return PropertyRoutes.rows(out, req);
        };
    }

    /** The record whose id follows the path, or (key not null) whose key is the posted parameter of that name. */
    private static BackendServer.Route detail(BackendServer s, String table, String key) {
        return req -> key == null ? s.find(table, "id", req.rest) : s.find(table, key, req.param(key));
    }

    /** Sets the fields (null: the posted ones) on the record whose key is the posted parameter of that name. */
    private static BackendServer.Route set(BackendServer s, String table, String key, JsonObject fields) {
        return req -> PropertyRoutes.edit(s.find(table, key, req.param(key)), fields != null ? fields : PropertyRoutes.form(req));
    }

    private static JsonObject fields(String name, Object value) {
        JsonObject f = new JsonObject();
        f.add(name, BackendServer.GSON.toJsonTree(value));
        return f;
    }

    /** A new shop of the merchant from the posted form; its store manager (if any) now runs it. */
    private static Object addShop(BackendServer s, BackendServer.Req req, boolean master) {
        JsonObject f = PropertyRoutes.form(req);
        f.addProperty("isMaster", master || shops(s, req).size() == 0);
        f.addProperty("status", 1);
        f.add("merchantId", req.user.get("id"));
        f.add("shopHeadImg", f.has("shopHeadImg") ? f.get("shopHeadImg") : f.get("masterImgPic"));
        // 只带编码时按地区表补上省、市、区、街道的名称（详情、列表按名称拼地址）
        for (String k : new String[]{"province", "city", "area", "street"}) {
            if (f.has(k + "Code") && !f.has(k)) f.addProperty(k, PropertyRoutes.regionName(s, f.get(k + "Code").getAsString()));
        }
        JsonObject shop = PropertyRoutes.add(s, "shops", "", f, "owner", req.user.get("id").getAsString());
        return f.has("subMerchantId") ? manage(s, f.get("subMerchantId").getAsString(), shop) : null;
    }

    /** Makes the store manager run the shop. */
    private static Object manage(BackendServer s, String managerId, JsonObject shop) {
        JsonObject m = s.find("storeManagers", "id", managerId);
        if (m == null || shop == null) return new BackendServer.Reply(500, "记录不存在", null);
        m.add("shopId", shop.get("id"));
        m.add("shopName", shop.get("shopName"));
        shop.add("storeManagerId", m.get("id"));
        shop.add("storeManagerName", m.get("name"));
        return null;
    }

    private static JsonObject masterShop(BackendServer s, BackendServer.Req req) {
        for (JsonElement e : shops(s, req)) {
            if (e.getAsJsonObject().get("isMaster").getAsBoolean()) return e.getAsJsonObject();
        }
        return null;
    }

    /** What the app pays a recharge order with (PayBean): the order number and an Alipay QR link. */
    private static JsonObject payInfo(JsonObject order) {
        JsonObject p = fields("orderNum", order.get("id").getAsString());
        p.addProperty("qrCodeUrl", "https://qr.alipay.example/" + order.get("id").getAsString());
        return p;
    }

    /** The shop's opening, or (agent for a sub-agent: targetId) the sub-agent's, or (property, agent: no shopId) the signed-in user's own. */
    private static JsonObject huifu(BackendServer s, BackendServer.Req req) {
        if (req.param("targetId") != null) return s.find("huifu", "owner", req.param("targetId"));
        return req.param("shopId") != null ? s.find("huifu", "shopId", req.param("shopId")) : s.find("huifu", "owner", req.user.get("id").getAsString());
    }

    /** The SMS code sent to the merchant's phone and the sign that came with it. */
    private static boolean huifuCode(BackendServer s, BackendServer.Req req) {
        return UserRoutes.sign(req.param("shopId") + "/huifu").equals(req.param("sign"))
                && req.param("code") != null && req.param("code").equals(s.smsCodes.get(req.user.get("phone").getAsString()));
    }

    /** The channel (WXPAY: cmType 0, else 1; none: the first not yet authorized) of the shop's opening, now at that status. */
    private static Object huifuInfo(BackendServer s, String huifuId, String realNameType, int status, int authorize) {
        JsonObject h = s.find("huifu", "huifuId", huifuId);
        if (h == null) return new BackendServer.Reply(500, "记录不存在", null);
        for (JsonElement e : h.getAsJsonArray("info")) {
            JsonObject i = e.getAsJsonObject();
            boolean wx = i.get("cmType").getAsInt() == 0;
            if (realNameType == null ? i.get("cmAuthorizeStatus").getAsInt() != 1 : wx == realNameType.equals("WXPAY")) {
                i.addProperty("status", status);
                i.addProperty("cmAuthorizeStatus", authorize);
                // 实名认证二维码：联系人扫码确认
                JsonObject qr = fields("name", "李商家");
                qr.addProperty("md5Path", "huifu/qr-" + huifuId);
                i.add("qrCode", qr);
                return i;
            }
        }
        return new BackendServer.Reply(500, "没有待签约的渠道", null);
    }

    /** 汇付进件：照片给回存放路径；提交、重新提交、修改按店铺（或申请人的 huifuId）保存资料并给回流水号；业务开通后店铺已申请开通。 */
    private static Object huifuCm(BackendServer s, BackendServer.Req req) {
        JsonObject f = PropertyRoutes.form(req);
        if (req.rest.startsWith("upload_")) {
            for (String k : f.keySet()) {
                if (k.endsWith("Pic")) return fields(k.replace("Pic", "Path"), s.url() + "/platform/common/file/download/huifu/" + f.get(k).getAsString() + ".webp");
            }
        }
        if (req.rest.endsWith("_open")) {
            JsonObject open = fields("applayStatus", true);
            open.addProperty("upperSeqId", req.param("upperSeqId"));
            return PropertyRoutes.edit(huifu(s, req), open);
        }
        // 没有 shopId（物业、运营商、下级代理 id）：按申请人自己的 huifuId（cm_info 按它查）
        JsonObject agent = s.find("proxySeconds", "id", f.has("id") ? f.get("id").getAsString() : "");
        String key = req.param("shopId") != null ? "shopId" : "huifuId";
        String value = req.param("shopId") != null ? req.param("shopId") : (agent != null ? agent : req.user).get("payId").getAsString();
        JsonObject cm = s.find("shopHuifuCms", key, value);
        if (cm == null) s.table("shopHuifuCms").add(cm = fields(key, value));
        PropertyRoutes.edit(cm, f);
        for (String k : f.keySet()) if (k.endsWith("Path")) cm.add(k.replace("Path", "Pic"), f.get(k));
        // 表单只带编码：开户省、市，经营区，行业的名称按汇付标准数据补上
        JsonObject std = s.db.getAsJsonObject("shopHuifuStandard");
        for (String k : new String[]{"province", "city", "area"}) {
            if (cm.has(k + "Code")) for (JsonElement e : PropertyRoutes.where(std.getAsJsonArray(k), k + "Code", cm.get(k + "Code").getAsString())) cm.add(k + "Name", e.getAsJsonObject().get(k + "Name"));
        }
        if (cm.has("mcc")) for (JsonElement e : PropertyRoutes.where(std.getAsJsonArray("trade_lv3"), "code", cm.get("mcc").getAsString())) cm.add("nameLv3", e.getAsJsonObject().get("name"));
        // 表单没带的有效期类型：有结束日期为 0（非长期），否则 1（长期）
        for (String k : new String[]{"license", "legalCert", "cert"}) {
            if (!cm.has(k + "ValidityType")) cm.addProperty(k + "ValidityType", cm.has(k + "EndDate") ? 0 : 1);
        }
        return "seq-" + value;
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
