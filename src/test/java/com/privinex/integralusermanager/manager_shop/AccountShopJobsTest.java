/*
 * Drives the merchant's shop and store-manager screens under Robolectric against a BackendServer
 * that setUp starts and signs in as MERCHANT, and tearDown stops. Each test builds an activity,
 * waits until backend data reaches its views, clicks through the UI, and then checks the toast or
 * the next activity together with the records the backend now holds. accounts() is the shared way
 * into the account list, and it returns only once both store-manager rows are rendered. Tests that
 * index rows 0 and 1 depend on that row order. Two tests sign in again as OPERATOR to reach
 * operator actions.
 */
package com.privinex.integralusermanager.manager_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.activity.AccountActivity;
import com.privinex.integralusermanager.manager_shop.activity.AccountInfoActivity;
import com.privinex.integralusermanager.manager_shop.activity.ComplaintCoverInfoActivity;
import com.privinex.integralusermanager.manager_shop.activity.ComplaintCoverRecordActivity;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenActivity;
import com.privinex.integralusermanager.manager_shop.activity.SelectAccountActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopInfoActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopListActivity;
import com.privinex.integralusermanager.manager_agent.activity.ShopOperateReportActivity;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Shop and store-manager jobs (D5 shop detail, D9 change its manager, D10 manage the accounts, D12 one account, D13 complaints). */
@RunWith(RobolectricTestRunner.class)
public class AccountShopJobsTest {

    /**
     * The tests read this server's tables through find and the requests it received through
     * received.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        // Sign-in takes the server instance, so it has to come after startBackend.
        AppTestSupport.signIn(backend, "MERCHANT");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns what AppTestSupport.texts builds for v into a fresh StringBuilder. Callers apply
     * contains to the result, so a text can match anywhere in the view tree.
     */
    private static String shown(View v) {
        return AppTestSupport.texts(v, new StringBuilder());
    }

    /** The account list as grid item 7 of the my tab opens it, once its rows (孙店长 of shop 1, then 钱店长) are shown. */
    private RecyclerView accounts() {
        Activity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // The wait requires both manager names, so rows 0 and 1 are filled before any caller
        // indexes them with getChildAt.
        assertTrue(AppTestSupport.waitFor(() -> shown(rv).contains("孙店长") && shown(rv).contains("钱店长")));
        AppTestSupport.pause();
        return rv;
    }

    @Test
    public void d9_shopGetsAnotherStoreManager() {
        // Opens shop 1 of merchant u2 directly, passing the two extras ShopInfoActivity is given
        // everywhere in this file.
        Activity shop = Robolectric.buildActivity(ShopInfoActivity.class, new Intent().putExtra("merchantId", "u2").putExtra("shopId", "1")).setup().get();
        // The manager field is clicked only after the screen has requested the list of managers
        // without a shop.
        assertTrue(AppTestSupport.waitFor(() -> !backend.received("/platform/merchant/common_fun/store_manager/get_store_manager_no_shop_list").isEmpty()));
        AppTestSupport.pause();
        shop.findViewById(R.id.tv_accountMa_show).performClick();
        Activity select = AppTestSupport.startNext(shop);
        assertEquals(SelectAccountActivity.class, select.getClass());
        RecyclerView rv = select.findViewById(R.id.rv_list);
        assertTrue(AppTestSupport.waitFor(() -> shown(rv).contains("钱店长")));
        rv.getChildAt(0).findViewById(R.id.ll_item).performClick();
        select.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(select::isFinishing));
        assertEquals("设置成功", AppTestSupport.lastToast());
        // The change is checked on both sides: shop 1 now points to sm2, and the former manager
        // sm1 has its shopId set to an empty string.
        assertEquals("sm2", backend.find("shops", "id", "1").get("storeManagerId").getAsString());
        assertEquals("", backend.find("storeManagers", "id", "sm1").get("shopId").getAsString());
    }

    @Test
    public void d10_disableThenEnableAnAccountFromTheList() {
        RecyclerView rv = accounts();
        // Disabling row 1 goes through a confirm dialog, and the request is only sent once
        // tv_sure1 in that dialog is clicked.
        rv.getChildAt(1).findViewById(R.id.tv_disable).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure1).performClick();
        assertTrue(AppTestSupport.waitFor(() -> ((TextView) rv.getChildAt(1).findViewById(R.id.tv_state)).getText().toString().equals("禁用")));
        // The backend keeps disabled as status 2 and enabled as status 1, as this assert and the
        // wait below show.
        assertEquals(2, backend.find("storeManagers", "id", "sm2").get("status").getAsInt());
        // Enabling is clicked without any dialog step, so the test only waits for the backend
        // status to turn back to 1.
        rv.getChildAt(1).findViewById(R.id.tv_enable).performClick();
        assertTrue(AppTestSupport.waitFor(() -> backend.find("storeManagers", "id", "sm2").get("status").getAsInt() == 1));
    }

    @Test
    public void d10_managerOfAShopIsListedWithItsShop() {
        RecyclerView rv = accounts();
        // isShown checks actual visibility: row 0's manager runs shop 1, so its shop label is
        // visible, and row 1's is not.
        assertTrue(rv.getChildAt(0).findViewById(R.id.tv_shop_show).isShown());
        assertFalse(rv.getChildAt(1).findViewById(R.id.tv_shop_show).isShown());
    }

    @Test
    public void d12_accountDetailThenDeleteIt() {
        RecyclerView rv = accounts();
        rv.getChildAt(1).findViewById(R.id.rl_item).performClick();
        // The RecyclerView's context is the AccountActivity, so startNext gets the activity that
        // was launched from it.
        Activity info = AppTestSupport.startNext((Activity) rv.getContext());
        assertEquals(AccountInfoActivity.class, info.getClass());
        // Waits for the account's phone number in the whole window, so the detail has loaded
        // before the delete is pressed.
        assertTrue(AppTestSupport.waitFor(() -> shown(info.getWindow().getDecorView()).contains("13800000013")));
        AppTestSupport.pause();
        info.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure1).performClick();
        assertTrue(AppTestSupport.waitFor(info::isFinishing));
        assertEquals("删除成功", AppTestSupport.lastToast());
        // Deleting removes the record entirely, so find returns null rather than a changed status.
        assertNull(backend.find("storeManagers", "id", "sm2"));
    }

    @Test
    public void d5_shopDetailShowsTheShopAndLeadsToItsPaymentCode() {
        Activity shop = Robolectric.buildActivity(ShopInfoActivity.class, new Intent().putExtra("merchantId", "u2").putExtra("shopId", "1")).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> shown(shop.getWindow().getDecorView()).contains("幸福小馆")));
        // The page text is read once after the wait, and the same snapshot is also the assert
        // message on failure.
        String page = shown(shop.getWindow().getDecorView());
        assertTrue(page, page.contains("孙店长") && page.contains("已激活"));
        assertEquals("10%", AppTestSupport.text(shop, R.id.tv_commission));
        shop.findViewById(R.id.tv_collection_show).performClick();
        // getNextStartedActivity only returns the recorded intent and never creates
        // RebateOpenActivity, so only its class name and shopId extra are checked.
        Intent next = org.robolectric.Shadows.shadowOf(shop).getNextStartedActivity();
        assertEquals(RebateOpenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shopId"));
    }

    @Test
    public void d5_shopGetsAnotherTrade() {
        Activity shop = Robolectric.buildActivity(ShopInfoActivity.class, new Intent().putExtra("merchantId", "u2").putExtra("shopId", "1")).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> shown(shop.getWindow().getDecorView()).contains("餐饮美食")));
        AppTestSupport.pause();
        shop.findViewById(R.id.tv_store_type_show).performClick();
        Activity trade = AppTestSupport.startNext(shop);
        RecyclerView rv = trade.findViewById(R.id.rv_list);
        assertTrue(AppTestSupport.waitFor(() -> shown(rv).contains("休闲娱乐")));
        // Picks the second trade row; the later assert expects tradeName to become the text waited
        // for above.
        rv.getChildAt(1).findViewById(R.id.tv_name).performClick();
        trade.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(trade::isFinishing));
        assertEquals("修改成功", AppTestSupport.lastToast());
        assertEquals("休闲娱乐", backend.find("shops", "id", "1").get("tradeName").getAsString());
    }

    @Test
    public void d5_operatorSetsTheShopsCommission() {
        // Signing in again switches this test to the OPERATOR role on the same backend.
        AppTestSupport.signIn(backend, "OPERATOR");
        Intent intent = new Intent().putExtra("merchantId", "mu-u5").putExtra("shopId", "3");
        Activity shop = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> "5%".equals(AppTestSupport.text(shop, R.id.tv_commission))));
        AppTestSupport.pause();
        shop.findViewById(R.id.tv_commission_show).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekbar)).setProgress(8);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Seek-bar progress 8 is stored as scaleValue "8" and shown as "8%", replacing the "5%"
        // checked earlier.
        assertTrue(AppTestSupport.waitFor(() -> "8".equals(backend.find("shops", "id", "3").get("scaleValue").getAsString())));
        // A new screen built from the same intent shows that the 8% comes from the backend and not
        // only from the old view.
        Activity again = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> "8%".equals(AppTestSupport.text(again, R.id.tv_commission))));
        ShopListBean.RowsBean row = new ShopListBean.RowsBean();
        row.setId("3");
        row.setMerchantId("mu-u5");
        // ShopCodeActivity gets the shop as a ShopListBean.RowsBean under "info" with pageCode 3,
        // and must show the same ratio in tv_pointsRatio.
        Activity code = Robolectric.buildActivity(ShopCodeActivity.class, new Intent().putExtra("info", row).putExtra("pageCode", 3)).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> "8%".equals(AppTestSupport.text(code, R.id.tv_pointsRatio))));
    }

    @Test
    public void operatorOpensTheReportOfAShopRow() {
        AppTestSupport.signIn(backend, "OPERATOR");
        Activity list = Robolectric.buildActivity(ShopListActivity.class, new Intent().putExtra("merchantId", "u2")).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_list);
        assertTrue(AppTestSupport.waitFor(() -> shown(rv).contains("幸福小馆")));
        rv.getChildAt(0).findViewById(R.id.tv_more).performClick();
        // tv_more is clicked and the looper is given 100 ms before the row's ll_report is clicked.
        AppTestSupport.settle(100);
        rv.getChildAt(0).findViewById(R.id.ll_report).performClick();
        Activity report = AppTestSupport.startNext(list);
        assertEquals(ShopOperateReportActivity.class, report.getClass());
        // Both extras are joined with "|", so one assert checks shopId 1 and merchantId u2
        // together.
        assertEquals("1|u2", report.getIntent().getStringExtra("shopId") + "|" + report.getIntent().getStringExtra("merchantId"));
        assertEquals("幸福小馆", AppTestSupport.text(report, R.id.tv_shopName));
    }

    @Test
    public void d13_complaintReplyNeedsText() {
        Activity records = Robolectric.buildActivity(ComplaintCoverRecordActivity.class).setup().get();
        // With no complaints, the record list shows its ll_no_data view.
        assertTrue(records.findViewById(R.id.ll_no_data).isShown());
        Activity info = Robolectric.buildActivity(ComplaintCoverInfoActivity.class).setup().get();
        // Submitting a reply without typing anything gives the toast checked below and nothing
        // else.
        info.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入回复信息", AppTestSupport.lastToast());
    }
}
