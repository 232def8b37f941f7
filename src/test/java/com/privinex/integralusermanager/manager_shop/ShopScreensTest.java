/*
 * Smoke tests for the merchant screens. Each check builds an activity with Robolectric, calls
 * settle, and asserts that one view from its layout exists. assertShown further requires that view
 * to be shown, and assertDetail accepts either the refreshable content or the error tips. The
 * pager tests check which fragment classes each host pages through, and pageRows reads one page's
 * row texts to check its status filter. shopLayoutsInflate inflates adapter, fragment and skeleton
 * layouts directly and checks one id in each.
 */
package com.privinex.integralusermanager.manager_shop;

import static com.privinex.integralusermanager.AppTestSupport.assertPages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.activity.*;
import com.privinex.integralusermanager.manager_shop.fragment.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The merchant screens open on their layouts and the merchant's list, dialog and chart layouts inflate. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

    /**
     * JUnit 4 creates a new instance for each test method, so every test gets its own server from
     * this initializer, stopped in tearDown.
     */
    private final BackendServer backend = AppTestSupport.startBackend();

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Supplies merchantId and shopId extras, both "1", to screens that read them when they start.
     */
    private static Intent ids() {
        return new Intent().putExtra("merchantId", "1").putExtra("shopId", "1");
    }

    /**
     * Builds the activity through setup, lets startup work run with settle(300), and fails with
     * the class and the resource entry name if the id is absent, for example AIOActivity and
     * ll_add.
     */
    private static View open(Class<? extends Activity> cls, Intent intent, int id) {
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppTestSupport.settle(300);
        View view = activity.findViewById(id);
        assertNotNull(cls.getSimpleName() + " lacks " + activity.getResources().getResourceEntryName(id), view);
        return view;
    }

    private static void assertShown(Class<? extends Activity> cls, Intent intent, int id) {
        // isShown is true only if the view and every ancestor are visible and attached, so a
        // hidden parent also fails the check.
        assertTrue(cls.getSimpleName() + " hides the view", open(cls, intent, id).isShown());
    }

    /** A detail screen shows its content or, when the server has no record, its error tips. */
    private static void assertDetail(Class<? extends Activity> cls, Intent intent) {
        View content = open(cls, intent, R.id.smartrefreshlayout);
        // Searched from the root view because the error tips need not be inside the refresh
        // layout.
        View error = content.getRootView().findViewById(R.id.ll_error_tips);
        assertTrue(cls.getSimpleName(), content.isShown() || (error != null && error.isShown()));
    }

    @Test
    public void mainScreenTabsShowTheirFragments() {
        ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        AppTestSupport.settle(300);
        assertTrue(main.findViewById(R.id.rl_tops).isShown());
        RadioGroup rg = main.findViewById(R.id.rg);
        // Tabs are switched through the RadioGroup. Each tab is then recognised by a view from its
        // fragment: rl_tops, rl_tips and rl_set.
        rg.check(R.id.rb_coupon);
        AppTestSupport.settle(300);
        assertTrue(main.findViewById(R.id.rl_tips).isShown());
        rg.check(R.id.rb_my);
        AppTestSupport.settle(300);
        assertTrue(main.findViewById(R.id.rl_set).isShown());
    }

    @Test
    public void mainAndListScreensOpen() {
        assertShown(AIOActivity.class, ids(), R.id.ll_add);
        assertShown(CouponActivity.class, new Intent(), R.id.ll_add);
        assertShown(VoucherActivity.class, new Intent(), R.id.ll_add);
        assertShown(CouponMoreActivity.class, new Intent(), R.id.rb1);
        assertShown(VoucherMoreActivity.class, new Intent(), R.id.rb4);
        assertShown(FollowListActivity.class, new Intent(), R.id.pager);
        assertShown(PaymentListActivity.class, new Intent(), R.id.tv_date);
        assertShown(PaymentListOtherActivity.class, new Intent(), R.id.smartrefreshlayout);
        assertShown(WaitTaskActivity.class, new Intent(), R.id.et_search);
        assertShown(WalletActivity.class, new Intent(), R.id.rb_week);
        assertShown(SelectWalletActivity.class, new Intent(), R.id.tv_sure);
        assertShown(RechargeRecordActivity.class, new Intent(), R.id.et_search);
        assertShown(RechargeActivitiesActivity.class, new Intent(), R.id.tv_sure);
        assertShown(RankConsumerActivity.class, new Intent(), R.id.rb10);
        assertShown(RankRepeatCustomerActivity.class, new Intent(), R.id.rb100);
        assertShown(SelectBankActivity.class, new Intent(), R.id.et_search);
    }

    @Test
    public void reportScreensOpen() {
        assertShown(OrderReportActivity.class, new Intent(), R.id.tv_date);
        assertShown(ScoreReportActivity.class, new Intent(), R.id.tv_date);
        assertShown(UserReportActivity.class, new Intent(), R.id.tv_date);
        assertShown(CouponReportActivity.class, new Intent(), R.id.linechart);
        assertShown(CustomerReportActivity.class, new Intent(), R.id.linechart_order);
        assertShown(RechargeReportActivity.class, new Intent(), R.id.linechart_order);
        // the month row opens the shared date picker
        open(RechargeReportActivity.class, new Intent(), R.id.ll_date).performClick();
        // The picker is found on the latest dialog, which the ll_date click above opened in a
        // second RechargeReportActivity.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.timepicker).isShown());
    }

    @Test
    public void formScreensOpen() {
        assertShown(ShopAddActivity.class, ids(), R.id.et_name);
        assertShown(ShopInfoEditActivity.class, new Intent(), R.id.et_name);
        assertShown(AioAddActivity.class, ids(), R.id.et_serial_number);
        assertShown(CouponAddActivity.class, ids(), R.id.et_amount);
        assertShown(VoucherAddActivity.class, ids(), R.id.et_amount);
        assertShown(SettlementActivity.class, new Intent(), R.id.tv_ruleType);
        // This screen also receives an mchId extra on top of the shared ids.
        assertShown(PayIdEditActivity.class, ids().putExtra("mchId", "m1"), R.id.et_payId);
        assertShown(RebateOpenSelectActivity.class, ids(), R.id.ll_business);
        assertShown(RebateVerfiyActivity.class, ids().putExtra("phone", "13800000000"), R.id.et_code);
        assertShown(RebateOpenActivity.class, ids().putExtra("payId", "1"), R.id.tv_sure);
        assertShown(HuifucmAddActivity.class, ids(), R.id.tv_sure);
        assertShown(GiveScoreActivity.class, new Intent(), R.id.et_score);
        // The code extra is an 18-digit string given to the screen that shows keyboard_view.
        assertShown(ComfirmActivity.class, new Intent().putExtra("code", "134567890123456789"), R.id.keyboard_view);
        assertShown(RechargeScoreActivity.class, new Intent(), R.id.tv_sure);
        assertShown(CouponConfirmWriteActivity.class, new Intent(), R.id.rim);
        assertShown(VoucherConfirmWriteActivity.class, new Intent(), R.id.et_coupon);
    }

    @Test
    public void detailAndCodeScreensOpen() {
        assertDetail(ShopInfoActivity.class, ids());
        assertDetail(ShopAccountInfoActivity.class, ids());
        assertDetail(AccountInfoActivity.class, ids());
        assertDetail(AioInfoActivity.class, ids().putExtra("mac", "m1"));
        assertDetail(CouponActivitesInfoActivity.class, new Intent());
        assertDetail(CouponInfoActivity.class, new Intent());
        assertDetail(VoucherInfoActivity.class, new Intent());
        assertDetail(OrderInfoVoucherActivity.class, new Intent().putExtra("orderNum", "1"));
        assertDetail(RechargeInfoActivity.class, new Intent().putExtra("orderNum", "1"));
        // The code screens are checked only for the presence of iv_code, not for whether it is
        // shown.
        open(ScoreCodeActivity.class, new Intent(), R.id.iv_code);
        open(PaymentCodeActivity.class, new Intent(), R.id.iv_code);
        open(CouponCodeActivity.class, new Intent(), R.id.iv_code);
        open(ShopCodeActivity.class, new Intent(), R.id.iv_code);
        assertShown(ShopWaitOrderActivity.class, new Intent(), R.id.tv_sure);
        // about:blank gives the web view a page that needs no network.
        assertShown(HuifuSignFileActivity.class, new Intent().putExtra("url", "about:blank"), R.id.web_view);
    }

    @Test
    public void screensOnSharedLayoutsOpen() {
        // These screens are only checked for the view's presence, through open, with no isShown
        // assertion.
        open(AccountActivity.class, ids(), R.id.smartrefreshlayout);
        open(AccountAddActivity.class, ids(), R.id.tv_sure);
        open(SelectAccountActivity.class, ids(), R.id.tv_sure);
        open(SelectShopActivity.class, ids(), R.id.tv_sure);
        open(SelectAioActivity.class, ids(), R.id.smartrefreshlayout);
        open(ShopListActivity.class, ids(), R.id.smartrefreshlayout);
        open(PromotionActivity.class, new Intent(), R.id.tv_search);
        open(ShareUserActivity.class, new Intent(), R.id.smartrefreshlayout);
        open(SettlementReportActivity.class, new Intent(), R.id.tv_date);
        open(ComplaintCoverRecordActivity.class, new Intent().putExtra("foreignId", "1"), R.id.smartrefreshlayout);
        open(ComplaintCoverInfoActivity.class, new Intent(), R.id.smartrefreshlayout);
        open(OrderInfoPaymentActivity.class, new Intent().putExtra("orderNum", "1"), R.id.smartrefreshlayout);
    }


    @Test
    public void pagerFragmentsOpen() {
        // Signs in first so the pager fragments load merchant data. Each assertPages call names
        // the host, its intent and the fragment classes expected for its pages.
        AppTestSupport.signIn(backend, "MERCHANT");
        assertPages(CouponActivity.class, new Intent(), CouponAllFragment.class, CouponPrivateFragment.class);
        assertPages(VoucherActivity.class, new Intent(), VoucherAllFragment.class, VoucherPrivateFragment.class);
        assertPages(CouponMoreActivity.class, new Intent(), CouponActivitesAllFragemnt.class,
                CouponActivitesOpenFragemnt.class, CouponActivitesCloseFragemnt.class);
        assertPages(VoucherMoreActivity.class, new Intent(), VoucherActivitesAllFragemnt.class,
                VoucherActivitesProgressFragemnt.class, VoucherActivitesEndFragemnt.class, VoucherActivitesCloseFragemnt.class);
        assertPages(FollowListActivity.class, new Intent().putExtra("position", 0), FollowFansFragment.class, FollowFragment.class);
        assertPages(WaitTaskActivity.class, new Intent(), OrderConfirmedFragment.class, OrderRefundFragment.class);
        assertPages(PaymentListActivity.class, new Intent(), OlinePaymentFragment.class, BuyVoucherFragment.class);
        // HomeFragment1 has no host in the code: it opens in the main screen's container
        ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        HomeFragment1 home1 = new HomeFragment1();
        // commitNow adds the fragment synchronously, so it is attached before settle and its view
        // can be checked.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_containers, home1).commitNow();
        AppTestSupport.settle(300);
        assertTrue(home1.getView().isShown());
    }

    @Test
    public void activityTabsListOnlyTheirStatus() {
        AppTestSupport.signIn(backend, "MERCHANT");
        FragmentActivity coupons = Robolectric.buildActivity(CouponMoreActivity.class).setup().get();
        // Page 1 and page 2 must each list a row with a different status, which shows that each
        // tab filters by status. Page 0 is not read here.
        assertEquals("￥10优惠券|开启|满50可用|已领12", pageRows(coupons, 1));
        assertEquals("￥5优惠券|关闭|无低消|已领50", pageRows(coupons, 2));
        FragmentActivity vouchers = Robolectric.buildActivity(VoucherMoreActivity.class).setup().get();
        assertEquals("￥50代金券|开启|2024-05-01 10:00:00", pageRows(vouchers, 1));
        assertEquals("￥20代金券|开启|2024-03-01 10:00:00", pageRows(vouchers, 2));
        assertEquals("￥30代金券|开启|2024-04-01 10:00:00", pageRows(vouchers, 3));
    }

    /** Turns the host's pager to the page: the shown texts of that page's rows, or "" for an empty list. */
    private String pageRows(FragmentActivity host, int page) {
        // Called before turning the page, as the other tests do between loads.
        AppTestSupport.pause();
        ((ViewPager2) host.findViewById(R.id.pager)).setCurrentItem(page, false);
        AppTestSupport.settle(1500);
        AppTestSupport.quiet(backend);
        // ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id, which by
        // default is the position, so page 2 is found under "f2".
        View list = host.getSupportFragmentManager().findFragmentByTag("f" + page).getView().findViewById(R.id.rv_list);
        return AppTestSupport.texts(list, new StringBuilder());
    }

    @Test
    public void shopLayoutsInflate() {
        Activity activity = Robolectric.buildActivity(SettlementActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);
        // Pairs of a layout and an id that the inflated layout must contain.
        int[][] layouts = {
                {R.layout.adapter_shop_aio, R.id.ll_delete}, {R.layout.adapter_shop_coupon, R.id.ll_delete},
                {R.layout.adapter_shop_follow_list, R.id.iv_head}, {R.layout.adapter_shop_home, R.id.rl_item},
                {R.layout.adapter_shop_list, R.id.tv_more}, {R.layout.adapter_shop_rankinglist, R.id.ll_head1},
                {R.layout.adapter_shop_recharge_record, R.id.ll_info3}, {R.layout.adapter_shop_score_activities, R.id.rl_bg},
                {R.layout.adapter_shop_score_money, R.id.et_money}, {R.layout.adapter_shop_select_shop, R.id.iv_select},
                {R.layout.adapter_shop_select_wallet, R.id.rl_select}, {R.layout.adapter_shop_service, R.id.iv_icon},
                {R.layout.adapter_shop_voucher_activites, R.id.ll_group_people},
                {R.layout.adapter_shop_voucher_activites1, R.id.pileAvertView}, {R.layout.adapter_shop_wait_task, R.id.ll_score},
                {R.layout.adapter_shop_wait_task1, R.id.tv_remark}, {R.layout.adapter_shop_wallet, R.id.tv_sourceType},
                {R.layout.fragment_shop_home, R.id.rv_list}, {R.layout.fragment_shop_home1, R.id.rv_list},
                {R.layout.fragment_shop_my, R.id.rl_list}, {R.layout.fragment_shop_order_report, R.id.arc_online},
                {R.layout.fragment_shop_payment_list, R.id.scrollView}, {R.layout.fragment_shop_score_report, R.id.linechart},
                {R.layout.fragment_shop_service, R.id.rv_list}, {R.layout.fragment_shop_user_report, R.id.linechart_complaint},
                {R.layout.layout_list_no_search2, R.id.smartrefreshlayout}, {R.layout.layout_list_not_search_noload, R.id.rv_list},
                {R.layout.markerview_fc2424, R.id.tv_content}, {R.layout.toast_text, R.id.tv_content}};
        for (int[] layout : layouts) {
            // Passing false for attachToRoot uses the parent only for layout params; nothing is
            // added to it.
            View root = inflater.inflate(layout[0], parent, false);
            assertNotNull(activity.getResources().getResourceEntryName(layout[0]), root.findViewById(layout[1]));
        }
        // The toast layout's tv_content must also be a TextView, not just present.
        assertTrue(inflater.inflate(R.layout.toast_text, parent, false).findViewById(R.id.tv_content) instanceof TextView);
        // The skeleton layouts are only required to inflate.
        for (int layout : new int[]{R.layout.skeleton_agent_accountinfo, R.layout.skeleton_shop_accountinfo, R.layout.skeleton_shop_info}) {
            assertNotNull(inflater.inflate(layout, parent, false));
        }
    }
}
