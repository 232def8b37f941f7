/*
 * Smoke-tests the user part's screens under Robolectric. One test inflates every layout in LAYOUTS
 * and looks up one id in each. Several tests open single activities and check their first visible
 * state. Two tests open groups of activities and their fragment pages through
 * AppTestSupport.assertOpens and assertPages. Each test gets its own BackendServer from the field
 * initializer, and tearDown stops it. Only the tests that need data sign in, and
 * screensOpenFromTheirCallers signs in again as PROPERTY and then OPERATOR for the screens that
 * need those roles.
 */
package com.privinex.integralusermanager.manager_user;

import static com.privinex.integralusermanager.AppTestSupport.assertOpens;
import static com.privinex.integralusermanager.AppTestSupport.assertPages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.activity.*;
import com.privinex.integralusermanager.manager_user.fragment.*;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Smoke test of the user part's screens: they open, and every layout of the part inflates. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    private final BackendServer backend = AppTestSupport.startBackend();

    /** Each layout of the part with a view its code looks up (0: the layout has no ids). */
    private static final int[][] LAYOUTS = {
            {R.layout.activity_user_advise, R.id.ll_name},
            {R.layout.activity_user_benefitactivity, R.id.tv_score},
            {R.layout.activity_user_cell_add, R.id.ll_address_info},
            {R.layout.activity_user_cell_list, R.id.ll_add},
            {R.layout.activity_user_complaint_add, R.id.scrollView},
            {R.layout.activity_user_coupon, R.id.rg},
            {R.layout.activity_user_coupon_info, R.id.smartrefreshlayout},
            {R.layout.activity_user_coupon_list, R.id.rl_finishs},
            {R.layout.activity_user_coupon_select, R.id.smartrefreshlayout},
            {R.layout.activity_user_coupons_get, R.id.smartrefreshlayout},
            {R.layout.activity_user_evaluate_info, R.id.smartrefreshlayout},
            {R.layout.activity_user_exchange, R.id.smartrefreshlayout},
            {R.layout.activity_user_exchange_record, R.id.smartrefreshlayout},
            {R.layout.activity_user_exchange_record_info, R.id.smartrefreshlayout},
            {R.layout.activity_user_exchange_report, R.id.smartrefreshlayout},
            {R.layout.activity_user_expense_report, R.id.smartrefreshlayout},
            {R.layout.activity_user_given_coin, R.id.et_money},
            {R.layout.activity_user_line_up, R.id.smartrefreshlayout},
            {R.layout.activity_user_main, R.id.fragment_containers},
            {R.layout.activity_user_order_exchangeinfo, R.id.smartrefreshlayout},
            {R.layout.activity_user_orderinfo_shoppay, R.id.smartrefreshlayout},
            {R.layout.activity_user_orderinfo_voucher, R.id.smartrefreshlayout},
            {R.layout.activity_user_out_score, R.id.ll_score},
            {R.layout.activity_user_pay_order, R.id.rl_tops},
            {R.layout.activity_user_payment, R.id.scrollView},
            {R.layout.activity_user_promotion_code, R.id.smartrefreshlayout},
            {R.layout.activity_user_receive_score, R.id.ll_shopinfo},
            {R.layout.activity_user_score_list, R.id.iv_bg1},
            {R.layout.activity_user_score_report, R.id.smartrefreshlayout},
            {R.layout.activity_user_select_cell1, R.id.ll_search},
            {R.layout.activity_user_select_score, R.id.tv_number},
            {R.layout.activity_user_shop_evaluate, R.id.scrollView},
            {R.layout.activity_user_shop_map, R.id.rl_finishs},
            {R.layout.activity_user_shop_trade, R.id.tv_titles},
            {R.layout.activity_user_shopinfo, R.id.smartrefreshlayout},
            {R.layout.activity_user_vip_list, R.id.rl_titles},
            {R.layout.activity_user_voucher_info, R.id.smartrefreshlayout},
            {R.layout.activity_user_voucher_list, R.id.rl_finishs},
            {R.layout.activity_user_voucher_order, R.id.tv_name},
            {R.layout.activity_user_voucher_teampurchase_list, R.id.rl_tops},
            {R.layout.activity_user_voucher_tpinfo, R.id.rl_titles},
            {R.layout.activity_user_wait_task, R.id.ll_search},
            {R.layout.adapter_complaintinfo, R.id.view_line},
            {R.layout.adapter_property_select_cell, R.id.ll_info},
            {R.layout.adapter_user_cell_list, R.id.ll_item},
            {R.layout.adapter_user_collection, R.id.ll_item},
            {R.layout.adapter_user_complaint_record, R.id.rl_item},
            {R.layout.adapter_user_coupon, R.id.view_line},
            {R.layout.adapter_user_coupon1, R.id.tv_name},
            {R.layout.adapter_user_exchange_cell, R.id.ll_item},
            {R.layout.adapter_user_exchange_list, R.id.rl_item},
            {R.layout.adapter_user_exchange_month, R.id.ll_item},
            {R.layout.adapter_user_exchange_oreder, R.id.rl_item},
            {R.layout.adapter_user_exchange_process, R.id.iv_state},
            {R.layout.adapter_user_exchange_report, R.id.ll_item},
            {R.layout.adapter_user_footprint_group, R.id.tv_date},
            {R.layout.adapter_user_headimg, R.id.relayout},
            {R.layout.adapter_user_homelist, R.id.ll_item},
            {R.layout.adapter_user_promotion_shop, R.id.rl_item},
            {R.layout.adapter_user_promotion_user, R.id.ll_item},
            {R.layout.adapter_user_refund_process, R.id.iv_state},
            {R.layout.adapter_user_score, R.id.rl_item},
            {R.layout.adapter_user_select_cell_area, R.id.tv_letter},
            {R.layout.adapter_user_select_conpon, R.id.rl_item},
            {R.layout.adapter_user_select_property, R.id.ll_item},
            {R.layout.adapter_user_select_score, R.id.ll_item},
            {R.layout.adapter_user_select_score_record, R.id.iv_select},
            {R.layout.adapter_user_select_shop, R.id.ll_item},
            {R.layout.adapter_user_select_voucher, R.id.ll_item},
            {R.layout.adapter_user_shop_score, R.id.ll_item},
            {R.layout.adapter_user_shop_trade, R.id.tv_name},
            {R.layout.adapter_user_shopadvise, R.id.iv_head},
            {R.layout.adapter_user_shoptype, R.id.tv_name},
            {R.layout.adapter_user_trade, R.id.ll_item},
            {R.layout.adapter_user_voucher, R.id.tv_name},
            {R.layout.adapter_user_voucher1, R.id.rl_item},
            {R.layout.adapter_user_voucher_tp, R.id.ll_item},
            {R.layout.adapter_user_voucher_tpinfo, R.id.ll_item},
            {R.layout.fragment_user_home, R.id.iv_bg},
            {R.layout.fragment_user_income, R.id.rl_titles},
            {R.layout.fragment_user_my, R.id.smartrefreshlayout},
            {R.layout.item_group_round_avert_34, 0},
            {R.layout.layout_footer_select_cell, R.id.tv_tips},
            {R.layout.layout_list_not_search, R.id.smartrefreshlayout},
            {R.layout.skeleton_user_coupon_info, 0},
            {R.layout.skeleton_user_exchange, 0},
            {R.layout.skeleton_user_exchange_info, 0},
            {R.layout.skeleton_user_exchange_record_info, 0},
            {R.layout.skeleton_user_shop_order, 0},
            {R.layout.skeleton_user_voucher_info, 0},
    };

    @After
    public void tearDown() {
        // Stops the per-test server even when the test failed.
        backend.stop();
    }

    @Test
    public void everyLayoutInflatesWithTheViewItsCodeLooksUp() {
        // The activity only supplies the themed context that the layouts inflate against; it opens
        // here with no extras and no sign-in.
        Activity activity = Robolectric.buildActivity(ShopAdviseActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int[] layout : LAYOUTS) {
            // A FrameLayout parent with attachToRoot false gives the root its layout params
            // without attaching it, the same way rows are inflated for a list; the result is the
            // layout's root view.
            View view = inflater.inflate(layout[0], new FrameLayout(activity), false);
            // The layout's resource name becomes the assertion message, so a failure names the
            // broken layout.
            String name = activity.getResources().getResourceEntryName(layout[0]);
            assertNotNull(name, view);
            // A 0 in the table marks a layout with no ids, and for those only inflation is
            // checked.
            if (layout[1] != 0) {
                assertNotNull(name, view.findViewById(layout[1]));
            }
        }
    }

    @Test
    public void adviseAsksForTheContent() {
        ShopAdviseActivity activity = Robolectric.buildActivity(ShopAdviseActivity.class).setup().get();
        assertEquals("意向咨询", ((TextView) activity.findViewById(R.id.tv_title1)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_content)).setText("  ");
        activity.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入咨询内容", AppTestSupport.lastToast());
    }

    @Test
    public void lineUpShowsItsEmptyList() {
        Activity activity = Robolectric.buildActivity(LineUpActivity.class).setup().get();
        // The test never signs in, and right after setup it expects the empty placeholder to be
        // visible and the list to be GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_list).getVisibility());
    }

    @Test
    public void vipListShowsItsSearchBar() {
        Activity activity = Robolectric.buildActivity(VipListActivity.class).setup().get();
        // isShown also requires every ancestor to be visible, which a visibility check on the
        // field alone would not show.
        assertTrue(activity.findViewById(R.id.et_search).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void mainScreenOpensOnTheHomeTab() {
        Activity activity = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        // Lets posted work and fragment transactions run before the home tab is checked.
        AppTestSupport.settle(300);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_home)).isChecked());
        // rv_shop exists only once the home tab's view has been added, so this shows that tab
        // really loaded.
        assertNotNull(activity.findViewById(R.id.rv_shop));
    }

    @Test
    public void voucherGroupListShowsItsSearchBar() {
        Activity activity = Robolectric.buildActivity(VoucherTPListActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.et_search).isShown());
    }

    @Test
    public void shopMapShowsTheShopItWasGiven() {
        ShopListBean.RowsBean shop = new ShopListBean.RowsBean();
        shop.setShopName("测试小店");
        shop.setAddress("中山路1号");
        // The shop bean arrives as the info extra, and its name and address are read directly
        // after setup with no waiting.
        Activity activity = Robolectric.buildActivity(ShopMapActivity.class, new Intent().putExtra("info", shop)).setup().get();
        assertEquals("测试小店", ((TextView) activity.findViewById(R.id.tv_shopName)).getText().toString());
        assertEquals("中山路1号", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
    }


    @Test
    public void screensOpenFromTheirCallers() {
        AppTestSupport.signIn(backend, "USER");
        ShopListBean.RowsBean shop = new ShopListBean.RowsBean();
        shop.setShopName("测试小店");
        // Each row gives an activity class, the intent with its extras, and the id of a view that
        // must exist once the screen opens.
        Object[][] screens = {
                {ExchangeActivity.class, new Intent(), R.id.smartrefreshlayout},
                {ExchangeRecordActivity.class, new Intent(), R.id.smartrefreshlayout},
                {ExchangeRecordInfoActivity.class, new Intent().putExtra("id", "1").putExtra("orderNum", "1"), R.id.smartrefreshlayout},
                {InComeActivity.class, new Intent(), R.id.et_search},
                {OrderExchangeInfoActivity.class, new Intent().putExtra("orderNum", "1"), R.id.smartrefreshlayout},
                {OutScoreListActivity.class, new Intent(), R.id.et_search},
                {ScoreCodeActivity.class, new Intent(), R.id.smartrefreshlayout},
                {SelectCellActivity.class, new Intent().putExtra("isMultiSelect", false).putExtra("communityId", "1"), R.id.tv_titles},
                {SelectPropertyActivity.class, new Intent(), R.id.smartrefreshlayout},
                {SelectShopActivity.class, new Intent(), R.id.et_search},
                {SelectShopOrderActivity.class, new Intent(), R.id.et_search},
                {ShopEvaluateActivity.class, new Intent().putExtra("orderNum", "1"), R.id.scrollView},
                {ShopMapActivity1.class, new Intent().putExtra("info", shop), R.id.tv_navigation},
                {ShopTradeActivity.class, new Intent().putExtra("tradeId", "1").putExtra("pageCode", 3), R.id.tv_titles},
                {VoucherTPInfoActivity.class, new Intent(), R.id.smartrefreshlayout},
        };
        assertOpens(screens);
        // Signing in again switches the session role: ExchangeReportActivity is opened as PROPERTY
        // and ScoreRecordActivity as OPERATOR.
        AppTestSupport.signIn(backend, "PROPERTY");
        assertOpens(ExchangeReportActivity.class, new Intent(), R.id.smartrefreshlayout);
        AppTestSupport.signIn(backend, "OPERATOR");
        assertOpens(ScoreRecordActivity.class, new Intent(), R.id.ll_tab);
    }


    /** Whether the activity holds a fragment of the class whose view shows. */
    private static boolean shows(FragmentActivity activity, Class<?> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The fragment has to have a view and that view has to be shown; being attached or
            // merely created does not count.
            if (cls.isInstance(f) && f.getView() != null && f.getView().isShown()) return true;
        }
        return false;
    }

    @Test
    public void fragmentsOpenInTheirHosts() {
        AppTestSupport.signIn(backend, "USER");
        // Each call names a host activity and the fragment classes its pages are expected to hold.
        assertPages(CouponActivity.class, new Intent(), CouponAllFragment.class, CouponNotUsedFragment.class,
                CouponUsedFragment.class, CouponExpirationFragment.class);
        assertPages(VoucherActivity.class, new Intent(), VoucherAllFragment.class, VoucherNotUseFragment.class,
                VoucherUseFragment.class, VoucherExpirationFragment.class);
        assertPages(PayOrderActivity.class, new Intent(), OrderShopFragment.class, OrderPropertyFragment.class, OrderAgentragment.class);
        // ScoreRecordActivity's two pages are checked here while still signed in as USER.
        assertPages(ScoreRecordActivity.class, new Intent(), InComeFragemnt.class, OutComeFragemnt.class);
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        // Lets the main screen settle on its first tab before the other tabs are clicked.
        AppTestSupport.settle(300);
        // Each pair gives a bottom tab's id and the fragment class that clicking that tab should
        // show.
        for (Object[] tab : new Object[][]{{R.id.rb_share, RecordFragment.class}, {R.id.rb_commission, PromotionFragment.class}}) {
            main.findViewById((Integer) tab[0]).performClick();
            AppTestSupport.settle(300);
            // The fragment class's name labels the failure message.
            assertTrue(tab[1].toString(), shows(main, (Class<?>) tab[1]));
        }
        // OrderExchangeFragment has no host in the code: it opens in the main screen's container
        OrderExchangeFragment exchange = new OrderExchangeFragment();
        // commitNow adds the fragment at once, so its view exists before the settle and the
        // isShown check.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_containers, exchange).commitNow();
        AppTestSupport.settle(300);
        // The fragment's view must be attached and visible inside fragment_containers.
        assertTrue(exchange.getView().isShown());
    }
}
