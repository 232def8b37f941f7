/*
 * Runs the merchant My-tab screens: fans, the coin, deduction and payment codes, point recharge by
 * amount or by activity, recharge records, to-do lists, collections, reports and rankings. setUp
 * starts a backend per test and signs in as MERCHANT, and tearDown stops it. Most tests open a
 * screen with open(), wait through shows() until given texts appear, then act and check the
 * requests received or the changed backend records. installAlipay registers a launchable Alipay
 * activity for the recharge tests that expect Alipay to open. Without it, paying shows "未安装支付宝",
 * as unpaidRechargeOrderCanBePaidAgain checks.
 */
package com.privinex.integralusermanager.manager_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.activity.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.LocalDate;

import backend.BackendServer;

/** Merchant "My" tab jobs (C): fans, codes, recharge, records, collections, reports, rankings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MyJobsTest {

    /**
     * Started in setUp and stopped in tearDown; tests check its records through find and its
     * requests through received.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.signIn(backend, "MERCHANT");
        AppTestSupport.pause();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * setup() runs the full create, start and resume lifecycle before the activity is returned.
     */
    static Activity open(Class<? extends Activity> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String screen(Activity a) {
        return AppTestSupport.texts(a.getWindow().getDecorView(), new StringBuilder());
    }

    /**
     * Waits until the screen shows all the texts. Steps the looper in larger slices than waitFor: lists that load
     * through SmartRefreshLayout.autoRefresh (an animation) only finish so.
     */
    static void shows(Activity a, String... texts) {
        // Runs at most 100 rounds of settle(100) plus a 40 ms real-time sleep, and stops as soon
        // as every text is present.
        for (int i = 0; i < 100 && !showsAll(a, texts); i++) {
            AppTestSupport.settle(100);
            HomeJobsTest.sleep(40);
        }
        // The screen text is the failure message, so a failed wait shows what the screen actually
        // held.
        assertTrue(screen(a), showsAll(a, texts));
    }

    private static boolean showsAll(Activity a, String... texts) {
        // Every text must be found. An empty texts array returns true, and the screen is re-read
        // for each text.
        for (String t : texts) if (!screen(a).contains(t)) return false;
        return true;
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog exists, so callers can apply contains without a null check.
        return d == null ? "" : AppTestSupport.texts(d.getWindow().getDecorView(), new StringBuilder());
    }

    @Test
    public void fansTabFromMyTabAndFollowBack() {
        Activity main = open(ShopMainActivity.class, new Intent());
        main.findViewById(R.id.rb_my).performClick();
        // The waitFor result is not asserted here; if ll_fans never appears, the click on the next
        // line fails instead.
        AppTestSupport.waitFor(() -> main.findViewById(R.id.ll_fans) != null);
        main.findViewById(R.id.ll_fans).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Position 0 is the extra the my tab sends with the fans entry.
        assertEquals(0, next.getIntExtra("position", -1));
        // The recorded intent is replayed into a new FollowListActivity, so the screen gets
        // exactly the extras the my tab sent.
        Activity fans = open(FollowListActivity.class, next);
        shows(fans, "张用户", "陈顾客", "回关", "互相关注");
        RecyclerView rv = fans.findViewById(R.id.rv_list);
        rv.getChildAt(0).findViewById(R.id.tv_collection).performClick();
        // Following back from the first row sets followStatus 1 on record u1.
        assertTrue(AppTestSupport.waitFor(() -> backend.find("follows", "id", "u1").get("followStatus").getAsInt() == 1));
    }

    @Test
    public void coinCodeShowsTheShop() {
        shows(open(ScoreCodeActivity.class, new Intent()), "幸福小馆", "金币码");
        // The merchant's coin code is fetched through exactly one wx_code/1 request.
        assertEquals(1, backend.received("/platform/merchant/qr_code/wx_code/1").size());
    }

    @Test
    public void shopCoinCodeFromTheOperatorsShopList() {
        AppTestSupport.signIn(backend, "OPERATOR");
        com.privinex.integralusermanager.manager_user.bean.ShopListBean.RowsBean info = new com.privinex.integralusermanager.manager_user.bean.ShopListBean.RowsBean();
        info.setId("1");
        info.setMerchantId("u2");
        // Opening from an operator's shop list passes the shop bean under "info" with pageCode 3.
        // That path must call get_shop_point_code once.
        Activity a = open(ScoreCodeActivity.class, new Intent().putExtra("info", info).putExtra("pageCode", 3));
        assertTrue(AppTestSupport.waitFor(() -> a.findViewById(R.id.tv_save).isShown()));
        assertEquals(1, backend.received("/platform/merchant/public/v1/get_shop_point_code").size());
    }

    @Test
    public void deductionCodeShowsTheShop() {
        shows(open(ShopCodeActivity.class, new Intent()), "幸福小馆");
        assertEquals(1, backend.received("/platform/merchant/qr_code/wx_code/4").size());
    }

    @Test
    public void paymentCodeShownOrOpeningOffered() {
        shows(open(PaymentCodeActivity.class, new Intent()), "幸福小馆", "收款码");
        // Blanking the wxCode of the type "3" code makes the next opening show the dialog instead
        // of a code.
        backend.find("codes", "type", "3").addProperty("wxCode", "");
        AppTestSupport.pause();
        open(PaymentCodeActivity.class, new Intent());
        assertTrue(AppTestSupport.waitFor(() -> dialogText().contains("当前店铺还未开通收款码功能")));
    }

    /** Lets getLaunchIntentForPackage find the Alipay app, so setAlipay opens it. */
    private static void installAlipay() {
        // Adds the activity with a MAIN/LAUNCHER filter, so the package manager resolves a launch
        // intent for that package.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName c = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin");
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(c, f);
    }

    @Test
    public void rechargeByAmountLeavesAnUnpaidOrderAndOpensRecords() throws Exception {
        installAlipay();
        ActivityController<RechargeScoreActivity> c = Robolectric.buildActivity(RechargeScoreActivity.class,
                new Intent().putExtra("score", 8600)).setup();
        Activity a = c.get();
        shows(a, "充500送50");
        a.findViewById(R.id.tv_sure).performClick();
        // Submitting with nothing picked is refused with a toast before any request.
        assertEquals("请选择预存金额或预存活动", AppTestSupport.lastToast());
        ((RecyclerView) a.findViewById(R.id.rv_money)).getChildAt(1).findViewById(R.id.ll_item).performClick();
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("alipays://platformapi/startapp?saId=10000007&qrcode="));
        BackendServer.Req sent = backend.received("/platform/merchant/core/recharge_score/confrim").get(0);
        // The second amount tile sends totalAmount "100" with payType "ALIPAY".
        assertEquals("100", sent.param("totalAmount"));
        assertEquals("ALIPAY", sent.param("payType"));
        // Pausing and resuming stands for returning from Alipay. It brings the toast and a start
        // of RechargeRecordActivity, and the new order R3 has tradeStatus 1.
        c.pause().resume();
        assertTrue(AppTestSupport.waitFor(() -> "请在系统中查看支付结果".equals(AppTestSupport.lastToast())));
        assertEquals(RechargeRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, backend.find("rechargeOrders", "id", "R3").get("tradeStatus").getAsInt());
    }

    @Test
    public void customRechargeAmountMustBeMoreThanZero() {
        Activity a = open(RechargeScoreActivity.class, new Intent().putExtra("score", 8600));
        shows(a, "充500送50");
        RecyclerView money = a.findViewById(R.id.rv_money);
        // Child 5 of rv_money is the tile with the et_money input.
        money.getChildAt(5).findViewById(R.id.ll_item).performClick();
        AppTestSupport.settle(300);
        ((EditText) money.getChildAt(5).findViewById(R.id.et_money)).setText(".");
        AppTestSupport.settle(300);
        // A lone "." yields the label "预存¥0". Submitting then shows the same toast as no choice,
        // and after 500 ms still no confirm request has been sent.
        assertEquals("预存¥0", AppTestSupport.text(a, R.id.tv_sure));
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择预存金额或预存活动", AppTestSupport.lastToast());
        AppTestSupport.settle(500);
        assertTrue(backend.received("/platform/merchant/core/recharge_score/confrim").isEmpty());
    }

    @Test
    public void rechargeActivityMustBeRunning() {
        Activity a = open(RechargeActivitiesActivity.class, new Intent());
        shows(a, "充500送50", "六一充值节");
        a.findViewById(R.id.tv_sure).performClick();
        // Submitting with no activity picked is refused with a toast.
        assertEquals("请选择预存活动", AppTestSupport.lastToast());
        RecyclerView rv = a.findViewById(R.id.rv_list);
        rv.getChildAt(1).findViewById(R.id.ll_item).performClick();
        a.findViewById(R.id.tv_sure).performClick();
        // Picking row 1 and submitting gives the same toast as picking nothing, which the test
        // treats as an activity that is not running.
        assertEquals("请选择预存活动", AppTestSupport.lastToast());
        rv.getChildAt(0).findViewById(R.id.ll_item).performClick();
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !backend.received("/platform/merchant/core/recharge_score/confrim").isEmpty()));
        // Row 0 is accepted, and its id "ra1" is sent as activityId.
        assertEquals("ra1", backend.received("/platform/merchant/core/recharge_score/confrim").get(0).param("activityId"));
    }

    @Test
    public void newRechargeOrderKeepsItsPayTypeTimeAndActivityCoins() {
        Activity a = open(RechargeActivitiesActivity.class, new Intent());
        shows(a, "充500送50");
        ((RecyclerView) a.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.ll_item).performClick();
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> backend.find("rechargeOrders", "id", "R3") != null));
        Activity info = open(RechargeInfoActivity.class, new Intent().putExtra("orderNum", "R3"));
        // The recharge time must carry today's date from LocalDate.now(), since R3 is created
        // during the test.
        shows(info, "支付宝", "预存时间：" + LocalDate.now(), "姓名: 李商家", "电话号码: 13800000002");
        // The activity order R3 shows 550 in tv_integral.
        assertEquals("550", AppTestSupport.text(info, R.id.tv_integral));
    }

    @Test
    public void rechargeRecordsAndSearchByOrderNumber() {
        Activity a = open(RechargeRecordActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(AppTestSupport.waitFor(() -> rv.getChildCount() >= 2));
        AppTestSupport.pause();
        ((EditText) a.findViewById(R.id.et_search)).setText("R2");
        a.findViewById(R.id.tv_search).performClick();
        // The second list request is the search, sent after the initial load.
        assertTrue(AppTestSupport.waitFor(() -> backend.received("/platform/merchant/account/get_recharge_order_list").size() == 2));
        // After searching for R2, at most two items remain, R2 is on screen and R1 is not.
        assertTrue(AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() <= 2 && screen(a).contains("R2") && !screen(a).contains("R1")));
    }

    @Test
    public void unpaidRechargeOrderCanBePaidAgain() {
        Activity a = open(RechargeInfoActivity.class, new Intent().putExtra("orderNum", "R2"));
        shows(a, "R2");
        a.findViewById(R.id.tv_sure).performClick();
        // Alipay is not installed in this test, so repaying R2 sends one continue_recharge request
        // and ends with the toast checked here.
        assertTrue(AppTestSupport.waitFor(() -> "未安装支付宝".equals(AppTestSupport.lastToast())));
        assertEquals(1, backend.received("/platform/merchant/core/recharge_score/continue_recharge/R2").size());
    }

    @Test
    public void toDoListsShowOfflineOrdersAndRefunds() {
        Activity a = open(WaitTaskActivity.class, new Intent());
        shows(a, "sp1");
        // rb2 switches to the refund tab, which lists op2.
        a.findViewById(R.id.rb2).performClick();
        shows(a, "op2");
    }

    @Test
    public void toDoSearchByOrderNumberKeepsOnlyThatOrder() {
        Activity a = open(WaitTaskActivity.class, new Intent());
        shows(a, "sp1", "张用户");
        AppTestSupport.pause();
        ((EditText) a.findViewById(R.id.et_search)).setText("op9");
        a.findViewById(R.id.tv_search).performClick();
        // The second to-do request is the search for op9; after it, sp1 must leave the screen.
        assertTrue(AppTestSupport.waitFor(() -> backend.received("/platform/merchant/core/todo/get_todo_off_point_list").size() == 2));
        assertTrue(AppTestSupport.waitFor(() -> !screen(a).contains("sp1")));
    }

    @Test
    public void aggregatedCollectionsTotalsAndLists() {
        // The aggregate totals and a first row must all appear on the collections screen.
        shows(open(PaymentListActivity.class, new Intent()), "9050.00", "5850.00", "op1", "张用户");
    }

    @Test
    public void rechargeReportTotalInYuan() {
        Activity a = open(RechargeReportActivity.class, new Intent());
        shows(a, "330");
        assertEquals("330", AppTestSupport.text(a, R.id.tv_amount));
    }

    @Test
    public void otherCollectionsList() {
        shows(open(PaymentListOtherActivity.class, new Intent()), "sp1");
    }

    @Test
    public void userReportShowsTheMonth() {
        shows(open(UserReportActivity.class, new Intent()), "56", "18");
    }

    @Test
    public void consumerRankingTopTen() {
        shows(open(RankConsumerActivity.class, new Intent()), "张用户", "吴女士");
        // The consumer ranking request carries rankingType "1".
        assertEquals("1", backend.received("/platform/statistics/ranking/shop/user").get(0).param("rankingType"));
    }

    @Test
    public void rechargeByACustomAmountTypedInTwoSteps() {
        installAlipay();
        Activity a = open(RechargeScoreActivity.class, new Intent().putExtra("score", 8600));
        shows(a, "充500送50");
        RecyclerView rv = a.findViewById(R.id.rv_money);
        rv.getChildAt(5).findViewById(R.id.ll_item).performClick();
        AppTestSupport.settle(500);
        ((EditText) rv.getLayoutManager().findViewByPosition(5).findViewById(R.id.et_money)).setText("12");
        AppTestSupport.settle(500);
        ((EditText) rv.getLayoutManager().findViewByPosition(5).findViewById(R.id.et_money)).setText("120");
        AppTestSupport.settle(500);
        // The label follows the last text typed, "120", and so does the totalAmount sent on
        // submit.
        assertEquals("预存¥120", AppTestSupport.text(a, R.id.tv_sure));
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !backend.received("/platform/merchant/core/recharge_score/confrim").isEmpty()));
        assertEquals("120", backend.received("/platform/merchant/core/recharge_score/confrim").get(0).param("totalAmount"));
    }
}
