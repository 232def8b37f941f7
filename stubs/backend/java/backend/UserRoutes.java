/*
 * Registers the user-side route handlers on a BackendServer; most of them read and change its
 * named in-memory JSON tables, and register must run once at startup. Before any route is added,
 * seeded payment orders flagged paidRecently get their creation and payment times set to two hours
 * before now, so they fall inside the refund window. The handlers take request parameters and body
 * fields, use s.mine to pick the signed-in user's rows, and return a page of total and rows
 * through list and rows. Some handlers change the shared records in place, such as point balances,
 * coupons, orders, follows and residences, so a later request sees the change. QR-code checks
 * compare a sent sign with sign(id), which is "v-" plus the id. A failed check or a missing record
 * returns a Reply with code 500 and a message, and payOrder marks an order paid only when
 * frontAmount is zero or less.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Stand-in server paths of the user part (see BackendServer). */
final class UserRoutes {

    private UserRoutes() {
    }

    static void register(BackendServer s) {
        // 付款不到 24 小时的订单（可申请退款）：付款时间相对于现在
        String paid = LocalDateTime.now().minusHours(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        for (JsonElement e : s.table("userPaymentOrders")) {
            if (e.getAsJsonObject().has("paidRecently")) {
                e.getAsJsonObject().addProperty("gmtCreate", paid);
                e.getAsJsonObject().addProperty("gmtPayment", paid);
            }
        }
        // 首页（游客也能看）
        s.open("/platform/user/user_index/get_category_list", req -> s.table("categories"));
        s.open("/platform/user/user_index/get_merchant_list", req -> merchantList(s, req));
        // 我的
        s.route("/platform/user/account/get_account_info", req -> {
            JsonObject a = CommonRoutes.account(req);
            a.addProperty("collectionNum", s.mine("userCollections", req).size());
            a.addProperty("followNum", s.mine("userFollows", req).size());
            a.addProperty("footprintNum", s.mine("userFootprints", req).size());
            return a;
        });
        s.route("/platform/user/account/address_check", req -> {
            JsonObject a = new JsonObject();
            for (String k : new String[]{"province", "provinceCode", "city", "cityCode", "area", "areaCode", "street", "streetCode"}) {
                if (req.user.has(k)) a.add(k, req.user.get(k));
            }
            a.addProperty("data", req.user.has("streetCode") && req.user.has("address"));
            return a;
        });
        s.route("/platform/user/core/partner/bind_partner", req -> s.find("users", "id", req.param("targetUserId")) == null
                ? new BackendServer.Reply(500, "合伙人不存在", null) : null);
        s.route("/platform/user/change_referee/scan_qr_code", req -> s.find("users", "id", req.param("id")) == null
                ? new BackendServer.Reply(500, "推荐人不存在", null) : null);
        s.route("/platform/user/core/partner/get_sign", req -> !req.user.get("isPartner").getAsBoolean()
                ? new BackendServer.Reply(200, "您还未加盟平台专属合伙人", null) : partnerSign(req.user));
        s.route("/platform/user/core/partner/sign_in", req -> {
            JsonObject sign = partnerSign(req.user);
            if (sign.get("isReceive").getAsInt() != 1) return new BackendServer.Reply(500, "今日已领取", null);
            req.user.addProperty("partnerSignDate", LocalDate.now().toString());
            addPoints(req.user, sign.get("points").getAsInt());
            return null;
        });
        s.route("/platform/user/qr_code/share", req -> accountCode(req, "share", 8));
        s.route("/platform/user/qr_code/score", req -> accountCode(req, "code", 1));
        // 商家详情、优惠券
        s.open("/platform/user/user_index/get_merchant_detail", req -> {
            Object shop = shop(s, req.param("id"));
            if (shop instanceof JsonObject) {
                JsonObject code = new JsonObject();
                code.addProperty("wxCode", "https://app.example/s?t=18&id=" + req.param("id") + "&mid=" + req.param("merchantId"));
                code.add("pointsRatio", ((JsonObject) shop).get("pointsRatio"));
                ((JsonObject) shop).add("shopCodeVO", code);
            }
            return shop;
        });
        s.open("/platform/user/user_index/get_give_points", req -> list(s, "userGivePoints", req, "shopId"));
        s.route("/platform/user/payment/init/shop_info", req -> shop(s, req.param("shopId")));
        s.route("/platform/user/receive_coupon/get_vail_sign/", req -> sign(req.rest));
        s.route("/platform/user/receive_coupon/info", req -> couponInfo(s, req));
        s.route("/platform/user/receive_coupon/confirm", req -> claimCoupon(s, req));
        s.route("/platform/user/ticket/coupon/get_coupon_count", req -> ticketCount(s, "userCoupons", req));
        s.route("/platform/user/ticket/coupon/get_merchant_coupon_list", req -> rows(s.table("userCouponPools"), req));
        s.route("/platform/user/ticket/coupon/get_coupon_list", req -> list(s, "userCoupons", req, "status"));
        s.route("/platform/user/ticket/coupon/get_coupon_code", req -> one(s, "userCoupons", req.param("couponId"), req));
        s.route("/platform/user/payment/init/load_coupon_lists", req -> list(s, "userCoupons", req, "shopId"));
        // 代金券
        s.route("/platform/user/ticket/voucher/get_voucher_count", req -> ticketCount(s, "userVouchers", req));
        s.route("/platform/user/ticket/voucher/get_merchant_voucher_list", req -> rows(s.table("userVoucherPools"), req));
        s.route("/platform/user/ticket/voucher/user_buy_voucher_detail", req -> s.find("userVoucherPools", "id", req.param("voucherPoolId")));
        s.route("/platform/user/ticket/voucher/get_voucher_list", req -> list(s, "userVouchers", req, "status"));
        s.route("/platform/user/ticket/voucher/get_voucher_code", req -> one(s, "userVouchers", req.param("voucherId"), req));
        s.route("/platform/user/payment/init/load_voucher_lists", req -> list(s, "userVouchers", req, "shopId"));
        // 付款：下单后支付状态一直是未支付
        s.route("/platform/user/payment/init/get_service_fee", req -> 0);
        s.route("/platform/user/payment/init/load_score_lists", req -> list(s, "userScores", req));
        s.route("/platform/user/payment/init/get_vail_sign/", req -> sign(req.rest));
        s.route("/platform/user/core/payment_order/getPayStatus", req -> 1);
        s.route("/platform/user/payment/pay_order", req -> sign(req.param("shopId")).equals(req.param("sign"))
                ? payOrder(s, req) : new BackendServer.Reply(500, "二维码已失效，请重新扫码", null));
        s.route("/platform/user/ticket/voucher/confrim", req -> payOrder(s, req));
        s.route("/platform/user/supermarket/init/info", req -> supermarket(s, req.param("id")));
        s.route("/platform/user/residence/info/", req -> supermarket(s, req.rest));
        s.route("/platform/user/supermarket/bill_order", req -> payOrder(s, req));
        s.route("/platform/user/residence/bill_order", req -> payOrder(s, req));
        // 金币：扫码支出、领取、发放、收支记录
        s.route("/platform/user/transfer_score/query_user_info", req -> scanTarget(s, req));
        s.route("/platform/user/contracture_code/init/query_property_info", req -> scanTarget(s, req));
        s.route("/platform/user/contracture_code/init/query_agent_info", req -> scanTarget(s, req));
        s.route("/platform/user/transfer_score/confrim", req -> transfer(s, req));
        s.route("/platform/user/contracture_code/confrim_wy", req -> transfer(s, req));
        s.route("/platform/user/contracture_code/confrim_agent", req -> transfer(s, req));
        s.route("/platform/user/receive/shop_info", req -> {
            JsonObject own = s.find("shops", "merchantId", req.param("id"));
            return shop(s, own != null ? own.get("id").getAsString() : req.param("id"));
        });
        s.route("/platform/user/receive/confirm", req -> null);
        s.route("/platform/user/sp/check", req -> true);
        s.route("/platform/user/sp/send_sms", req -> {
            s.sendSms(req.user.get("phone").getAsString());
            return req.user.get("id").getAsString();
        });
        s.route("/platform/user/sp/given_coin", req -> req.rawBody.contains("\"code\":\"" + s.smsCodes.get(req.user.get("phone").getAsString()) + "\"")
                ? (Object) true : new BackendServer.Reply(500, "验证码错误", null));
        s.route("/platform/user/core/points_income/get_income_list", req -> list(s, "userPointsIncome", req));
        s.route("/platform/user/core/points_expenditure/get_expenditure_list", req -> list(s, "userPointsExpenditure", req));
        // 订单、待办
        s.route("/platform/user/core/payment_order/get_payment_order_list", req -> list(s, "userPaymentOrders", req, "orderType"));
        s.route("/platform/user/core/payment_order/get_online_payment_detail/", req -> {
            Object o = one(s, "userPaymentOrders", req.rest.split("/")[0], req);
            return o instanceof BackendServer.Reply ? one(s, "userOfflineOrders", req.rest.split("/")[0], req) : o;
        });
        s.route("/platform/user/core/payment_order/get_vouchers_detail", req -> one(s, "userPaymentOrders", req.param("id"), req));
        s.route("/platform/user/core/payment_order/apply_refund", req -> refund(s, req, true));
        s.route("/platform/user/core/user_todo/cancel_refund_apply", req -> refund(s, req, false));
        s.route("/platform/user/core/payment_order/evaluate_order_detail", req -> one(s, "userPaymentOrders", req.param("orderNum"), req));
        s.route("/platform/user/core/payment_order/evaluate_order", req -> null);
        s.route("/platform/user/core/user_todo/get_todo_offline_confirmed_list", req -> list(s, "userOfflineOrders", req, "orderNum"));
        s.route("/platform/user/core/user_todo/delete_offline_order/", req -> s.table("userOfflineOrders").remove(s.find("userOfflineOrders", "id", req.rest)));
        s.route("/platform/user/core/user_todo/get_refund_list", req -> {
            JsonArray refunds = new JsonArray();
            for (JsonElement e : s.mine("userPaymentOrders", req)) if (e.getAsJsonObject().has("userApply")) refunds.add(e);
            return rows(refunds, req);
        });
        s.route("/platform/user/core/user_todo/get_todo_exchange_order_detail/", req -> one(s, "userExchangeOrders", req.rest, req));
        s.route("/platform/user/core/user_todo/user_confirm_and_close", req -> {
            Object o = one(s, "userExchangeOrders", req.param("orderNum"), req);
            if (o instanceof BackendServer.Reply) return o;
            JsonObject step = new JsonObject();
            step.addProperty("status", "3");
            step.addProperty("orderNum", req.param("orderNum"));
            step.addProperty("confirmTime", LocalDate.now() + " 12:00:00");
            ((JsonObject) o).add("userConfirm", step);
            return null;
        });
        // 收藏、关注、足迹
        s.route("/platform/user/account/get_collection_list", req -> list(s, "userCollections", req));
        s.route("/platform/user/account/cancel_collection", req -> s.table("userCollections").remove(s.find("userCollections", "id", req.param("id"))));
        s.route("/platform/user/account/get_follow_list", req -> list(s, "userFollows", req));
        s.route("/platform/user/account/cancel_follow", req -> follow(s, req, 0));
        s.route("/platform/user/account/follow", req -> follow(s, req, 1));
        s.route("/platform/user/account/get_footprint_list", req -> list(s, "userFootprints", req));
        // 物业
        s.route("/platform/user/serivces/property/get_user_residence_list", req -> list(s, "userResidences", req));
        s.route("/platform/user/serivces/property/delete_user_residence", req -> s.table("userResidences").remove(s.find("userResidences", "id", req.param("id"))));
        s.route("/platform/user/serivces/property/get_area_community_list", req -> list(s, "userCommunities", req, "areaCode", "streetCode"));
        s.route("/platform/user/serivces/property/add_user_residence", req -> {
            JsonObject community = s.find("userCommunities", "id", req.param("communityId"));
            JsonObject r = community.deepCopy();
            r.add("communityId", r.remove("id"));
            r.addProperty("id", "r" + (s.table("userResidences").size() + 1) + "-" + req.user.get("id").getAsString());
            r.add("owner", req.user.get("id"));
            r.add("feeType", req.body.get("feeType"));
            s.table("userResidences").add(r);
            return null;
        });
        // 推广
        s.route("/platform/user/invited/get_invited_user_count_list", req -> list(s, "userInvitedUsers", req));
        s.route("/platform/merchant/invited/get_invited_merchant_count_list", req -> rows(invitedMerchants(s, req), req));
    }

    /** 推广商户：种子记录加上本人推荐入驻的商家（refereeId），每行带其店铺的金币码、收款码、店铺码（codeViewVO）。 */
    private static JsonArray invitedMerchants(BackendServer s, BackendServer.Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.mine("userInvitedMerchants", req)) out.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : PropertyRoutes.where(s.table("merchantUsers"), "refereeId", req.user.get("id").getAsString())) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.add("promoteTime", m.get("createTime"));
            m.addProperty("shopNum", PropertyRoutes.where(s.table("shops"), "merchantId", m.get("id").getAsString()).size());
            out.add(m);
        }
        for (JsonElement e : out) {
            String id = e.getAsJsonObject().get("id").getAsString();
            JsonArray codes = PropertyRoutes.where(PropertyRoutes.where(s.table("codes"), "owner", id), "type", "1");
            String pointCode = codes.size() > 0 ? codes.get(0).getAsJsonObject().get("wxCode").getAsString()
                    : "https://app.example/code?t=3&id=" + id + "&v=" + sign(id);
            JsonArray view = new JsonArray();
            for (JsonElement sh : PropertyRoutes.where(s.table("shops"), "merchantId", id)) {
                JsonObject c = sh.getAsJsonObject().deepCopy();
                c.addProperty("pointCode", pointCode);
                c.addProperty("shopCode", "https://app.example/shop?t=4&id=" + c.get("id").getAsString());
                if (c.has("isOpenReceiptCode") && c.get("isOpenReceiptCode").getAsBoolean()) {
                    c.addProperty("qrCode", "https://app.example/pay?t=5&id=" + c.get("id").getAsString());
                }
                view.add(c);
            }
            e.getAsJsonObject().add("codeViewVO", view);
        }
        return out;
    }

    /** Shops shown to users (ShopListBean): by category, shop name and district, paged. */
    private static Object merchantList(BackendServer s, BackendServer.Req req) {
        String tradeId = req.param("tradeId");
        String name = req.param("shopName");
        String area = req.param("areaCode");
        JsonArray all = new JsonArray();
        for (JsonElement e : s.table("shops")) {
            JsonObject shop = e.getAsJsonObject().deepCopy();
            if (tradeId != null && !tradeId.equals(shop.get("tradeId").getAsString())) continue;
            if (name != null && !shop.get("shopName").getAsString().contains(name)) continue;
            if (area != null && !area.isEmpty() && !area.equals(shop.get("areaCode").getAsString())) continue;
            shop.add("name", shop.get("shopName"));
            all.add(shop);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("rows", BackendServer.page(all, req));
        return data;
    }

    /** A page of the records (total, rows), by page or currentPage. */
    private static JsonObject rows(JsonArray all, BackendServer.Req req) {
        if (req.param("page") == null && req.param("currentPage") != null) req.query.put("page", req.param("currentPage"));
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("rows", BackendServer.page(all, req));
        return data;
    }

    /** A page of the signed-in user's records whose fields equal the request's values (when sent). */
    static JsonObject list(BackendServer s, String table, BackendServer.Req req, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.mine(table, req)) {
            boolean ok = true;
            for (String f : fields) {
                String v = req.param(f);
                JsonElement have = e.getAsJsonObject().get(f);
                if (v != null && !v.isEmpty() && (have == null || !have.getAsString().equals(v))) ok = false;
            }
            if (ok) out.add(e);
        }
        return rows(out, req);
    }

    /** The signed-in user's record with that id. */
    private static Object one(BackendServer s, String table, String id, BackendServer.Req req) {
        for (JsonElement e : s.mine(table, req)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e;
        }
        return new BackendServer.Reply(500, "记录不存在", null);
    }

    /** The signed-in account with its QR code link (kind share or code, type t) signed as the scan checks it. */
    static JsonObject accountCode(BackendServer.Req req, String kind, int t) {
        JsonObject code = CommonRoutes.account(req);
        code.add("userName", code.get("name"));
        code.add("userPhone", code.get("phone"));
        String id = req.user.get("id").getAsString();
        code.addProperty("wxCode", "https://app.example/" + kind + "?t=" + t + "&id=" + id + "&v=" + sign(id));
        return code;
    }

    /** The signature a code of that id carries (v=...). */
    static String sign(String id) {
        return "v-" + id;
    }

    private static void addPoints(JsonObject user, int points) {
        user.addProperty("points", user.get("points").getAsInt() + points);
    }

    /** Today's partner benefit (PartnerBean): 10 coins, once a day. */
    private static JsonObject partnerSign(JsonObject user) {
        JsonObject p = new JsonObject();
        p.addProperty("isReceive", LocalDate.now().toString().equals(user.has("partnerSignDate")
                ? user.get("partnerSignDate").getAsString() : "") ? 0 : 1);
        p.addProperty("points", 10);
        return p;
    }

    /** A shop as the user screens read it (ShopListBean.RowsBean); payment is open unless the record says no. */
    private static Object shop(BackendServer s, String id) {
        JsonObject shop = s.find("shops", "id", id);
        if (shop == null) return new BackendServer.Reply(500, "店铺不存在", null);
        JsonObject d = shop.deepCopy();
        d.add("shopId", d.get("id"));
        d.add("name", d.get("shopName"));
        d.add("userPhone", d.get("contactPhone"));
        d.add("userName", d.get("contactName"));
        for (String k : new String[]{"isWeixinCertification", "isAlipayCertification"}) if (!d.has(k)) d.addProperty(k, 1);
        if (!d.has("isOpenReceiptCode")) d.addProperty("isOpenReceiptCode", true);
        if (!d.has("scaleValue")) d.add("scaleValue", d.get("pointsRatio"));
        return d;
    }

    /** Claim page of a shop's coupons (CouponsBeanInfo), for a valid shop sign. */
    private static Object couponInfo(BackendServer s, BackendServer.Req req) {
        String shopId = req.param("id");
        if (!sign(shopId).equals(req.param("sign"))) return new BackendServer.Reply(500, "二维码已失效", null);
        Object shop = shop(s, shopId);
        if (shop instanceof BackendServer.Reply) return shop;
        JsonObject info = ((JsonObject) shop).deepCopy();
        info.addProperty("masterImg", "");
        info.addProperty("sign", sign(shopId + "/confirm"));
        JsonArray lists = new JsonArray();
        for (JsonElement e : s.table("userCouponPools")) {
            JsonObject pool = e.getAsJsonObject();
            String poolId = req.param("couponPoolId");
            if (pool.get("shopId").getAsString().equals(shopId) && (poolId == null || poolId.equals(pool.get("id").getAsString()))) {
                JsonObject c = pool.deepCopy();
                c.add("couponId", c.get("id"));
                lists.add(c);
            }
        }
        info.add("lists", lists);
        return info;
    }

    /** Claims a coupon of a pool: one per user and pool. */
    private static Object claimCoupon(BackendServer s, BackendServer.Req req) {
        if (!sign(req.param("id") + "/confirm").equals(req.param("sign"))) return new BackendServer.Reply(500, "签名已失效，请重试", null);
        JsonObject pool = s.find("userCouponPools", "id", req.param("couponPoolId"));
        if (pool == null) return new BackendServer.Reply(500, "优惠券不存在", null);
        for (JsonElement e : s.mine("userCoupons", req)) {
            if (pool.get("id").getAsString().equals(e.getAsJsonObject().get("couponPoolId").getAsString())) {
                return new BackendServer.Reply(500, "您已领取过该优惠券", null);
            }
        }
        JsonObject c = pool.deepCopy();
        String id = "c" + (s.table("userCoupons").size() + 1) + "-" + req.user.get("id").getAsString();
        c.addProperty("id", id);
        c.addProperty("couponId", id);
        c.add("couponPoolId", pool.get("id"));
        c.add("owner", req.user.get("id"));
        c.addProperty("status", 1);
        c.add("couponAmount", pool.get("amount"));
        c.addProperty("dynamicDate", LocalDate.now().plusDays(pool.get("periodDay").getAsInt()).toString());
        c.add("endDate", c.get("dynamicDate"));
        c.addProperty("endTime", c.get("dynamicDate").getAsString() + " 23:59:59");
        c.addProperty("wxCode", "https://app.example/coupon?t=6&id=" + id);
        c.addProperty("sign", sign(id));
        s.table("userCoupons").add(c);
        return null;
    }

    /** Counts of unused and used tickets (CouponTotalBean). */
    private static Object ticketCount(BackendServer s, String table, BackendServer.Req req) {
        int[] n = new int[3];
        for (JsonElement e : s.mine(table, req)) n[e.getAsJsonObject().get("status").getAsInt() == 2 ? 2 : 1]++;
        JsonObject total = new JsonObject();
        total.addProperty("notUseCount", n[1]);
        total.addProperty("usedCount", n[2]);
        return total;
    }

    /** A supermarket / residence bill page (SupermarketListBean.RowsBean). */
    private static Object supermarket(BackendServer s, String id) {
        JsonObject m = s.find("userSupermarkets", "id", id);
        if (m == null) return new BackendServer.Reply(500, "超市不存在", null);
        JsonObject d = m.deepCopy();
        d.addProperty("sign", sign(id));
        return d;
    }

    /**
     * Places an order among the user's payment orders (PaymentListBean.RowsBean, as the order list and details read it):
     * a shop's bill, vouchers of a pool (isVoucher 2) or a supermarket's bill (type 15: orderType 2, 16: 3). The payment
     * stays unpaid, so the app goes on to Alipay with the QR code, unless coins cover it all (then it is paid).
     */
    private static Object payOrder(BackendServer s, BackendServer.Req req) {
        String outTradeNo = "T" + System.currentTimeMillis();
        BigDecimal front = new BigDecimal(req.param("frontAmount"));
        boolean paid = front.signum() <= 0;
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject pool = s.find("userVoucherPools", "id", req.param("poolId"));
        JsonObject shop = s.find("shops", "id", pool != null ? pool.get("shopId").getAsString() : req.param("shopId"));
        JsonObject market = s.find("userSupermarkets", "id", req.param("id"));
        JsonObject order = new JsonObject();
        order.addProperty("id", outTradeNo);
        order.addProperty("orderNum", outTradeNo);
        order.add("owner", req.user.get("id"));
        order.addProperty("orderType", "15".equals(req.param("type")) ? 2 : "16".equals(req.param("type")) ? 3 : 1);
        order.addProperty("isVoucher", pool != null ? 2 : 1);
        order.add("name", shop != null ? shop.get("shopName") : market.get("name"));
        order.add("merchantName", order.get("name"));
        order.addProperty("merchantId", shop != null ? shop.get("merchantId").getAsString() : req.param("id"));
        order.add("phone", shop != null ? shop.get("contactPhone") : market.get("userPhone"));
        order.add("contact", shop != null ? shop.get("contactName") : market.get("userName"));
        BigDecimal total = pool != null ? pool.get("salesAmount").getAsBigDecimal().multiply(new BigDecimal(req.param("num")))
                : new BigDecimal(req.param("amount"));
        order.addProperty("totalAmount", total);
        for (String k : new String[]{"amount", "actualPayment", "buyerPayAmount"}) order.addProperty(k, front);
        if (pool != null) {
            order.add("voucherAmount", pool.get("voucherAmount"));
            order.addProperty("vouchersNum", req.intParam("num", 1));
        }
        // 抵扣：优惠券、代金券按所选面额；金币在买单详情里是抵掉的钱（余下的差额），在代金券订单详情里是金币数
        BigDecimal off = total.subtract(front);
        for (String[] used : new String[][]{{"couponIds", "useCoupon"}, {"voucherIds", "useVouchers"}, {"scoreIds", "usePoints"}}) {
            BigDecimal sum = BigDecimal.ZERO;
            if (req.body.has(used[0])) for (JsonElement e : req.body.getAsJsonArray(used[0])) sum = sum.add(e.getAsJsonObject().get("total").getAsBigDecimal());
            order.addProperty(used[1], pool == null && used[1].equals("usePoints") ? off : sum);
            off = off.subtract(sum);
        }
        order.addProperty("tradeType", "WXPAY".equals(req.param("payType")) ? 1 : 2);
        order.addProperty("gmtCreate", now);
        if (paid) order.addProperty("gmtPayment", now);
        order.addProperty("tradeStatus", paid ? 2 : 1);
        order.addProperty("refund", false);
        s.table("userPaymentOrders").add(order);
        JsonObject pay = new JsonObject();
        pay.addProperty("success", paid);
        pay.addProperty("outTradeNo", outTradeNo);
        pay.addProperty("qrCodeUrl", "https://qr.alipay.example/" + outTradeNo);
        return pay;
    }

    /** The scanned user, shop owner, property or agent (ScanUserBean) with the signed-in user's coins. */
    static Object scanTarget(BackendServer s, BackendServer.Req req) {
        JsonObject u = s.find("users", "id", req.param("id"));
        if (u == null || !sign(req.param("id")).equals(req.param("sign"))) return new BackendServer.Reply(500, "二维码已失效", null);
        JsonObject t = new JsonObject();
        for (String k : new String[]{"name", "phone", "headImg", "companyName"}) if (u.has(k)) t.add(k, u.get(k));
        t.add("userId", u.get("id"));
        t.add("cellName", u.get("companyName"));
        t.add("points", req.user.get("points"));
        t.add("sign", req.body.get("sign"));
        return t;
    }

    /** Moves coins (all, or the picked records) from the signed-in user to the scanned one. */
    static Object transfer(BackendServer s, BackendServer.Req req) {
        JsonObject to = s.find("users", "id", req.param("userId"));
        if (to == null || !sign(req.param("id")).equals(req.param("sign"))) return new BackendServer.Reply(500, "二维码已失效", null);
        int points = req.user.get("points").getAsInt();
        if ("2".equals(req.param("type"))) {
            points = 0;
            for (JsonElement e : req.body.getAsJsonArray("list")) {
                JsonObject sc = s.find("userScores", "id", e.getAsJsonObject().get("id").getAsString());
                if (sc != null) points += sc.get("amount").getAsInt();
            }
        }
        if (points <= 0) return new BackendServer.Reply(500, "金币不足", null);
        addPoints(req.user, -points);
        addPoints(to, points);
        JsonObject out = new JsonObject();
        out.add("owner", req.user.get("id"));
        out.addProperty("bizScene", 2);
        out.addProperty("points", points);
        out.add("targetName", to.get("name"));
        out.addProperty("orderNum", "Z" + System.currentTimeMillis());
        out.addProperty("createTime", LocalDate.now() + " 12:00:00");
        out.addProperty("remark", req.param("remark"));
        s.table("userPointsExpenditure").add(out);
        return null;
    }

    /** Applies for (or cancels) a refund of one of the signed-in user's orders. */
    private static Object refund(BackendServer s, BackendServer.Req req, boolean apply) {
        Object o = one(s, "userPaymentOrders", req.param("orderNum"), req);
        if (o instanceof BackendServer.Reply) return o;
        JsonObject order = (JsonObject) o;
        if (!apply) {
            order.remove("userApply");
            order.addProperty("refund", false);
            return null;
        }
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject step = new JsonObject();
        step.addProperty("applyTime", now);
        step.add("orderNum", order.get("orderNum"));
        step.addProperty("status", 1);
        order.add(order.get("isVoucher").getAsInt() == 2 ? "voucherRefundApply" : "userApply", step);
        order.addProperty("refund", true);
        if (order.get("isVoucher").getAsInt() == 2) {
            // 代金券订单当即退款：记下退回金额、方式、时间和订单
            JsonObject done = new JsonObject();
            done.add("orderNum", order.get("orderNum"));
            done.addProperty("refundedTime", now);
            done.add("returnAmount", order.get("actualPayment"));
            done.add("tradeType", order.get("tradeType"));
            order.add("voucherRefundConfirmed", done);
            order.addProperty("tradeStatus", 6);
        }
        return null;
    }

    /** Follows (1) or unfollows (0) a followed merchant. */
    private static Object follow(BackendServer s, BackendServer.Req req, int status) {
        JsonObject f = s.find("userFollows", "id", req.param("id"));
        if (f == null) return new BackendServer.Reply(500, "商家不存在", null);
        f.addProperty("status", status);
        f.addProperty("followStatus", status);
        return null;
    }
}
