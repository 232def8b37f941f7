/*
 * Drives the user-side shop detail, coupon and voucher screens under Robolectric against a local
 * backend, then checks what the screens show and what the backend recorded. Before every test,
 * setUp starts a fresh server and signs in as USER, and tearDown stops it, so table edits made by
 * one test stay in that test. Each test opens one activity through start and waits for loaded data
 * with AppTestSupport.waitFor. It clicks rows through clickRow or clickRowIn, then reads the next
 * started intent, the last toast, the backend tables or the requests the backend received.
 */
package com.privinex.integralusermanager.manager_user;

import static com.privinex.integralusermanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.activity.CouponActivity;
import com.privinex.integralusermanager.manager_user.activity.CouponInfoActivity;
import com.privinex.integralusermanager.manager_user.activity.CouponListActivity;
import com.privinex.integralusermanager.manager_user.activity.CouponsGetActivity;
import com.privinex.integralusermanager.manager_user.activity.PaymentActivity;
import com.privinex.integralusermanager.manager_user.activity.ShopInfoActivity;
import com.privinex.integralusermanager.manager_user.activity.VoucherActivity;
import com.privinex.integralusermanager.manager_user.activity.VoucherInfoActivity;
import com.privinex.integralusermanager.manager_user.activity.VoucherListActivity;
import com.privinex.integralusermanager.manager_user.activity.VoucherOrderActivity;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Jobs around a merchant, its coupons and vouchers (B5, C1-C4, D1-D3). */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest {

    /**
     * Replaced before every test, so the seeded tables start from the same state each time.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        // Sign-in takes the running server, so it has to follow startBackend.
        AppTestSupport.signIn(backend, "USER");
    }

    @After
    public void tearDown() {
        // Runs even when an assertion fails, so the next test never meets a server left running.
        backend.stop();
    }

    private static Activity start(Class<? extends Activity> cls, Intent extras) {
        // The component is set here, so callers pass only extras; setup() takes the activity
        // through create, start and resume, so it may already have sent its first requests.
        return Robolectric.buildActivity(cls, extras.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get();
    }


    /** Waits for the list's first row and clicks the view of that row. */
    private static void clickRow(Activity a, int listId, int viewId) {
        RecyclerView rv = a.findViewById(listId);
        // The view-holder check matters: the adapter can report items before row 0 is laid out,
        // and findViewHolderForAdapterPosition returns null until then.
        assertTrue(AppTestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0
                && rv.findViewHolderForAdapterPosition(0) != null));
        // Clicks the named child view of the row, such as a claim or buy button, not the row
        // itself.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(viewId).performClick();
    }

    /** Clicks the first row of the list of the tab shown (the resumed fragment). */
    private static void clickRowIn(Activity a) {
        // A one-slot array lets the lambda store the list it finds, because a captured local must
        // be effectively final.
        RecyclerView[] rv = new RecyclerView[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                // The scan is repeated on every poll because fragments can appear after setup; if
                // several are resumed, the last one in the manager's list wins.
                if (f.isResumed()) rv[0] = f.getView().findViewById(R.id.rv_list);
            }
            return rv[0] != null && rv[0].getAdapter().getItemCount() > 0 && rv[0].findViewHolderForAdapterPosition(0) != null;
        }));
        rv[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
    }

    /**
     * Counts the userCoupons rows owned by "u1". The claim tests expect 2 after one claim and 2
     * again after a refused one, so a duplicate row would show up as 3.
     */
    private int myCoupons() {
        int n = 0;
        for (JsonElement e : backend.table("userCoupons")) if (e.getAsJsonObject().get("owner").getAsString().equals("u1")) n++;
        return n;
    }

    @Test
    public void b5_shopDetailShowsTheShopAndOpensPayment() {
        // Only id and merchantId are set; the address is polled for below rather than read,
        // because the screen fills it in after a load.
        ShopListBean.RowsBean info = new ShopListBean.RowsBean();
        info.setId("1");
        info.setMerchantId("u2");
        Activity shop = start(ShopInfoActivity.class, new Intent().putExtra("info", info));
        assertTrue(AppTestSupport.waitFor(() -> text(shop, R.id.tv_address).contains("人民东路12号")));
        assertEquals("10%", text(shop, R.id.tv_scaleValue));
        shop.findViewById(R.id.tv_sure).performClick();
        // The started intent is only inspected; the payment screen itself is never built.
        Intent pay = shadowOf(shop).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("0", pay.getStringExtra("type"));
    }

    @Test
    public void c1_claimCouponFromTheAreaListOnlyOnce() {
        Activity list = start(CouponListActivity.class, new Intent().putExtra("latitude", 29.7).putExtra("longitude", 107.39));
        // The list is first polled until tv_receiveTotal reads "1", before any row is clicked.
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(text(list, R.id.tv_receiveTotal))));
        clickRow(list, R.id.rv_list, R.id.tv_sure);
        assertTrue(AppTestSupport.waitFor(() -> "领取成功".equals(AppTestSupport.lastToast())));
        // 2 means the seed already holds one coupon for u1 and this claim added one.
        assertEquals(2, myCoupons());
        AppTestSupport.pause();
        clickRow(list, R.id.rv_list, R.id.tv_sure);
        assertTrue(AppTestSupport.waitFor(() -> "您已领取过该优惠券".equals(AppTestSupport.lastToast())));
        // Still 2: the second claim of the same coupon must not write a row.
        assertEquals(2, myCoupons());
    }

    @Test
    public void c2_claimCouponOnTheShopsClaimPage() {
        Activity get = start(CouponsGetActivity.class, new Intent().putExtra("shopId", "1").putExtra("merchantId", "u2"));
        assertTrue(AppTestSupport.waitFor(() -> text(get, R.id.tv_name).equals("幸福小馆")));
        get.findViewById(R.id.tv_coupon_get).performClick();
        // The claim page finishes itself once the claim succeeds; waiting for that makes the toast
        // and table reads below follow the finished claim.
        assertTrue(AppTestSupport.waitFor(get::isFinishing));
        assertEquals("领取成功", AppTestSupport.lastToast());
        assertEquals(2, myCoupons());
    }

    @Test
    public void c2_noCouponLeftSaysSo() {
        // Removing the first pool row leaves nothing to claim; this intent also carries no
        // merchantId.
        backend.table("userCouponPools").remove(0);
        Activity get = start(CouponsGetActivity.class, new Intent().putExtra("shopId", "1"));
        assertTrue(AppTestSupport.waitFor(() -> text(get, R.id.tv_name).equals("幸福小馆")));
        get.findViewById(R.id.tv_coupon_get).performClick();
        // Read straight after the click with no waitFor, so the refusal toast has to appear during
        // the click.
        assertEquals("优惠券已经领完了", AppTestSupport.lastToast());
    }

    @Test
    public void c3_myUnusedCouponsOpenTheirDetail() {
        Activity coupons = start(CouponActivity.class, new Intent().putExtra("position", 1));
        clickRowIn(coupons);
        Intent next = shadowOf(coupons).getNextStartedActivity();
        // The clicked row passes its coupon id on as the couponId extra to the next screen.
        assertEquals("c0-u1", next.getStringExtra("couponId"));
        // Only the first request to the coupon-list endpoint is checked, and it has to carry
        // status "1".
        assertEquals("1", backend.received("/platform/user/ticket/coupon/get_coupon_list").get(0).param("status"));
    }

    @Test
    public void c4_couponDetailShowsStateAndAmount() {
        // Opens the same seeded coupon that the previous test reaches from its list.
        Activity info = start(CouponInfoActivity.class, new Intent().putExtra("merchantId", "u2").putExtra("couponId", "c0-u1"));
        assertTrue(AppTestSupport.waitFor(() -> "未使用".equals(text(info, R.id.tv_state))));
        assertEquals("5", text(info, R.id.tv_money));
        assertEquals("满20可用", text(info, R.id.tv_full_money));
    }

    @Test
    public void d1_buyVoucherGoesToAlipayAndStaysUnpaid() {
        Activity list = start(VoucherListActivity.class, new Intent().putExtra("latitude", 29.7).putExtra("longitude", 107.39));
        clickRow(list, R.id.rv_list, R.id.tv_sure);
        // startNext builds the activity the list just started, so the order screen is live and can
        // be clicked.
        Activity order = AppTestSupport.startNext(list);
        assertEquals(VoucherOrderActivity.class, order.getClass());
        assertTrue(AppTestSupport.waitFor(() -> text(order, R.id.tv_name).contains("50元代金券")));
        // One click on rl_jia; the confirm request below then carries num "2".
        order.findViewById(R.id.rl_jia).performClick();
        order.findViewById(R.id.ll_alipay).performClick();
        order.findViewById(R.id.tv_sure).performClick();
        // The confirm request is sent before this toast appears, so it can be read from the
        // requests the backend received.
        assertTrue(AppTestSupport.waitFor(() -> "未安装支付宝".equals(AppTestSupport.lastToast())));
        BackendServer.Req buy = backend.received("/platform/user/ticket/voucher/confrim").get(0);
        assertEquals("vp1", buy.param("poolId"));
        assertEquals("2", buy.param("num"));
        assertEquals("ALIPAY", buy.param("payType"));
    }

    @Test
    public void d1_voucherCoveredByCoinsIsBoughtWithoutWeChat() {
        // deepCopy leaves the seeded sc1 row unchanged, and the copy gets a new id and 5000 of
        // amount and scoreTotal. With that balance the pay button reads a zero total.
        JsonObject coins = backend.find("userScores", "id", "sc1").deepCopy();
        coins.addProperty("id", "sc2");
        coins.addProperty("amount", 5000);
        coins.addProperty("scoreTotal", 5000);
        backend.table("userScores").add(coins);
        Activity list = start(VoucherListActivity.class, new Intent().putExtra("latitude", 29.7).putExtra("longitude", 107.39));
        clickRow(list, R.id.rv_list, R.id.tv_sure);
        Activity order = AppTestSupport.startNext(list);
        // Waits for the zero total before choosing a pay method, so the coin balance has loaded.
        assertTrue(AppTestSupport.waitFor(() -> "立即支付￥0".equals(text(order, R.id.tv_sure))));
        order.findViewById(R.id.ll_wechat).performClick();
        order.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(order::isFinishing));
        // With nothing left to pay, the screen finishes instead of showing a payment error, yet
        // the request still carries the chosen WXPAY type.
        assertEquals("WXPAY", backend.received("/platform/user/ticket/voucher/confrim").get(0).param("payType"));
    }

    @Test
    public void d2d3_myVoucherOpensItsCode() {
        // Same tab selection as the coupon list test; clickRowIn clicks the first row of the tab
        // that is resumed.
        Activity vouchers = start(VoucherActivity.class, new Intent().putExtra("position", 1));
        clickRowIn(vouchers);
        Activity info = AppTestSupport.startNext(vouchers);
        assertEquals(VoucherInfoActivity.class, info.getClass());
        // The voucher detail loads its state from the backend, so it is polled rather than read at
        // once.
        assertTrue(AppTestSupport.waitFor(() -> "未使用".equals(text(info, R.id.tv_state))));
    }
}
