/*
 * Drives the agent app's promotion and My tabs, and the screens reached from them, under
 * Robolectric against a local BackendServer. setUp starts the backend and signs in as OPERATOR,
 * and tearDown stops the backend after each test. Tests seed rows through backend.table and
 * backend.find, then click views. They poll with AppTestSupport.waitFor because responses arrive
 * off the main thread. They then check either the screen or the requests the backend logged
 * through backend.received. The tab helper opens AgentMainActivity and switches tabs by checking a
 * bottom radio button.
 */
package com.privinex.integralusermanager.manager_agent;

import static com.privinex.integralusermanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.google.gson.JsonObject;
import com.privinex.integralusermanager.manager_agent.activity.AccountActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentMainActivity;
import com.privinex.integralusermanager.manager_agent.activity.PaymentInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.PaymentListActivity;
import com.privinex.integralusermanager.manager_agent.activity.SelectShopActivity;
import com.privinex.integralusermanager.manager_agent.activity.TopUpShopActivity;
import com.privinex.integralusermanager.manager_agent.fragment.PromotionFragment;
import com.privinex.integralusermanager.manager_property.activity.SettlementActivity;
import com.privinex.integralusermanager.manager_shop.activity.ScoreCodeActivity;
import com.privinex.integralusermanager.manager_property.activity.SupermarketActivity;
import com.privinex.integralusermanager.manager_user.activity.OutScoreActivity;
import com.privinex.integralusermanager.manager_user.activity.PromotionCodeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

/** The agent's promotion and My tabs and the screens the My grids open: A16, A17, A33, A35, A36, A37. */
@RunWith(RobolectricTestRunner.class)
public class MyAgentJobsTest {

    /**
     * Created anew for each test; tests both seed its tables and read the requests it logged.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // signIn takes the backend as an argument, so the server is started before it.
        backend = AppTestSupport.startBackend();
        AppTestSupport.signIn(backend, "OPERATOR");
        SPUtil.put(RuntimeEnvironment.getApplication(), "systemCodeData", "OPERATOR");
    }

    @After
    public void tearDown() {
        // JUnit runs @After whether the test passed or failed, so the server is stopped either
        // way.
        backend.stop();
    }

    /**
     * Collects the text of a view and its children into one string through AppTestSupport.texts,
     * so assertions can use contains on a whole list.
     */
    static String texts(View v) {
        return AppTestSupport.texts(v, new StringBuilder());
    }

    /** The main screen on the given tab. */
    private Activity tab(int id) {
        // setup() takes the activity through create, start and resume, so the default tab is
        // already built before the switch below.
        Activity main = Robolectric.buildActivity(AgentMainActivity.class).setup().get();
        AppTestSupport.quiet(backend);
        ((RadioButton) main.findViewById(id)).setChecked(true);
        // Idling the main looper runs the work posted by the tab change before the caller inspects
        // any view.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }


    @Test
    public void a16_promotionTabListsInvitedUsersAndOpensMyCode() {
        // One invited user owned by u4, the account the OPERATOR sign-in maps to (the sub-account
        // test edits u4 to change that sign-in), so the invited count must read 1.
        JsonObject invited = new JsonObject();
        invited.addProperty("owner", "u4");
        invited.addProperty("userName", "孙新人");
        invited.addProperty("userPhone", "13900000041");
        backend.table("userInvitedUsers").add(invited);
        Activity main = tab(R.id.rb_search);
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(text(main, R.id.tv_shareOwnerNum))));
        assertTrue(texts(main.findViewById(R.id.rv_list)).contains("孙新人"));
        // Only the intent of the share code button is checked; the activity itself is not started
        // here.
        main.findViewById(R.id.ll_code).performClick();
        assertEquals(PromotionCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Endpoint of the invited list; showing the tab sends one request to it, so later counts
     * include that first call.
     */
    private static final String INVITED = "/platform/user/invited/get_invited_user_count_list";

    @Test
    public void a16_searchSendsTheTypedTerm() {
        Activity main = tab(R.id.rb_search);
        AppTestSupport.pause();
        ((EditText) main.findViewById(R.id.et_search)).setText(" 孙新人 ");
        main.findViewById(R.id.tv_search).performClick();
        // Two requests: one from showing the tab and one from the search click, so get(1) is the
        // search.
        assertTrue(AppTestSupport.waitFor(() -> backend.received(INVITED).size() == 2));
        assertEquals("孙新人", backend.received(INVITED).get(1).param("keyword"));
    }

    @Test
    public void a16_promotionTabShownAgainStartsFromTheFirstPage() {
        // Eleven rows, one more than the ten the first page holds, so a second page exists.
        for (int i = 0; i < 11; i++) {
            JsonObject invited = new JsonObject();
            invited.addProperty("owner", "u4");
            invited.addProperty("userName", "新人" + i);
            backend.table("userInvitedUsers").add(invited);
        }
        Activity main = tab(R.id.rb_search);
        View page = ((AgentMainActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PromotionFragment).findFirst().get().getView();
        RecyclerView rv = page.findViewById(R.id.rv_list);
        // First page only: 10 of the 11 rows.
        assertTrue(AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10));
        AppTestSupport.pause();
        ((SmartRefreshLayout) page.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
        assertTrue(AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 12)); // 11 rows and the footer
        AppTestSupport.pause();
        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        AppTestSupport.quiet(backend);
        ((RadioButton) main.findViewById(R.id.rb_search)).setChecked(true);
        // Third request in order: first page, load-more page, then the reload on return.
        assertTrue(AppTestSupport.waitFor(() -> backend.received(INVITED).size() == 3));
        AppTestSupport.settle(300);
        // The reload asks for page 1 again, and the adapter drops back from 12 items to 10, so the
        // second page and the footer are gone.
        assertEquals("1", backend.received(INVITED).get(2).param("page"));
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    public void a16_myShareCodeShowsMeAndMyCode() {
        Activity a = Robolectric.buildActivity(PromotionCodeActivity.class).setup().get();
        // Waits on the name because the profile arrives asynchronously; the contact line then
        // shows name and phone in brackets.
        assertTrue(AppTestSupport.waitFor(() -> "赵运营".equals(text(a, R.id.tv_agent))));
        assertEquals("联系信息：赵运营(13800000004)", text(a, R.id.tv_userPhone));
        // The error panel stays hidden when the load succeeds.
        assertEquals(View.GONE, a.findViewById(R.id.ll_error_tips).getVisibility());
    }

    @Test
    public void a17_myCoinCodeShowsMeAndMyCode() {
        Activity a = Robolectric.buildActivity(ScoreCodeActivity.class).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> "赵运营".equals(text(a, R.id.tv_name))));
        assertEquals(View.GONE, a.findViewById(R.id.ll_error_tips).getVisibility());
    }

    @Test
    public void a17_myTabShowsProfileAndTheMasterMenu() {
        Activity main = tab(R.id.rb_my);
        // Profile of the master account: ID label, name, balance 5000, and no wallet entry.
        assertTrue(AppTestSupport.waitFor(() -> "账号ID:10000004".equals(text(main, R.id.tv_phone))));
        assertEquals("赵运营", text(main, R.id.tv_name));
        assertEquals("5000", text(main, R.id.tv_score));
        assertEquals(View.GONE, main.findViewById(R.id.tv_wallet).getVisibility());
        RecyclerView service = main.findViewById(R.id.rv_list1);
        // A master gets eight entries in the service grid, and the one at index 2 opens the
        // account screen.
        assertEquals(8, service.getAdapter().getItemCount());
        service.getChildAt(2).findViewById(R.id.ll_info).performClick();
        assertEquals(AccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void a17_subAccountGetsWalletAndNoMasterItems() {
        // Making u4 a sub-account and signing in again makes the app see master set to false.
        backend.find("users", "id", "u4").addProperty("master", false);
        AppTestSupport.signIn(backend, "OPERATOR");
        Activity main = tab(R.id.rb_my);
        assertTrue(main.findViewById(R.id.tv_wallet).isShown());
        // Sub-account: the wallet shows, and both grids hold five entries, against eight in the
        // service grid for a master.
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.rv_list1)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void a33_topUpListOpensTheShopPicker() {
        Activity a = Robolectric.buildActivity(TopUpShopActivity.class).setup().get();
        // The add button starts the shop picker; startNext returns the activity the click started,
        // so its views can be clicked.
        a.findViewById(R.id.ll_add).performClick();
        Activity select = AppTestSupport.startNext(a);
        assertEquals(SelectShopActivity.class, select.getClass());
        // Confirming in the picker ends with the success toast.
        select.findViewById(R.id.tv_sure).performClick();
        assertEquals("置顶成功", AppTestSupport.lastToast());
    }

    @Test
    public void a35_operatorSeesSupermarketsAndTheirPaymentRecords() {
        Activity a = Robolectric.buildActivity(SupermarketActivity.class).setup().get();
        // the list is in the view once the skeleton is gone
        assertTrue(AppTestSupport.waitFor(() -> texts(a.findViewById(R.id.rv_list)).contains("阳光便利店")));
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // An operator gets no add button on this list.
        assertEquals(View.GONE, a.findViewById(R.id.ll_add).getVisibility());
        // The first row's record link opens the payment list, which requests orders with that
        // row's id pm1.
        rv.getChildAt(0).findViewById(R.id.tv_record).performClick();
        Activity list = AppTestSupport.startNext(a);
        assertEquals(PaymentListActivity.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.rv_list);
        assertTrue(AppTestSupport.waitFor(() -> texts(rows).contains("PO20240501001")));
        assertEquals("pm1", backend.received("/platform/operator/core/points_mall/points_mall_order_list").get(0).param("id"));
        // Tapping the first order opens its detail, which shows the order number after its label.
        rows.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Activity info = AppTestSupport.startNext(list);
        assertEquals(PaymentInfoActivity.class, info.getClass());
        assertTrue(AppTestSupport.waitFor(() -> texts(info.findViewById(R.id.tv_scoreNo)).equals("交易订单：PO20240501001")));
    }

    @Test
    public void a35_paymentRecordReloadsOnceTheNetworkIsBack() {
        // the phone is offline when the record opens, then back online
        String server = System.getProperty("api.server");
        // Port 1 on the loopback address is not expected to answer, so the detail screen's load
        // fails and it shows its error panel.
        System.setProperty("api.server", "http://127.0.0.1:1");
        Activity info;
        try {
            // The detail screen is opened with the order number and pageType 2 as extras.
            info = Robolectric.buildActivity(PaymentInfoActivity.class,
                    new Intent().putExtra("orderNum", "PO20240501001").putExtra("pageType", 2)).setup().get();
            assertTrue(AppTestSupport.waitFor(() -> info.findViewById(R.id.ll_error_tips).isShown()));
        } finally {
            System.setProperty("api.server", server);
        }
        AppTestSupport.pause();
        // The retry button on the error panel loads again, now against the restored server
        // address.
        info.findViewById(R.id.tv_error_loading).performClick();
        assertTrue(AppTestSupport.waitFor(() -> texts(info.findViewById(R.id.tv_scoreNo)).equals("交易订单：PO20240501001")));
        // The detail view must be visible again, not only filled in.
        assertTrue(info.findViewById(R.id.tv_scoreNo).isShown());
    }

    @Test
    public void a36_operatorSetsSettlementByCycle() {
        Activity a = Robolectric.buildActivity(SettlementActivity.class).setup().get();
        // Waits 300 ms so the screen's startup work is done before the choice is made.
        AppTestSupport.settle(300);
        ((RadioButton) a.findViewById(R.id.rb_cycle)).setChecked(true);
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "设置成功".equals(AppTestSupport.lastToast())));
        BackendServer.Req req = backend.received("/platform/operator/service_info/auto_settle/update_config_rule").get(0);
        // Cycle mode is sent as type 2 with settlementCycle 3 and no threshold amount.
        assertEquals("2", req.param("type"));
        assertEquals("3", req.param("settlementCycle"));
        assertNull(req.param("thresholdAmount"));
    }

    @Test
    public void a37_coinsGoToTheScannedUser() {
        // The scanned code as the screen receives it: t is the code type, 1 here for a user and 3
        // in the next test for a merchant.
        HashMap<String, String> code = new HashMap<>();
        code.put("t", "1");
        code.put("id", "u1");
        code.put("v", "v-u1");
        Activity a = Robolectric.buildActivity(OutScoreActivity.class, new Intent().putExtra("codeList", code)).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> "张用户".equals(text(a, R.id.tv_name))));
        a.findViewById(R.id.tv_sure).performClick();
        // User u1 has 1260 coins in the seed and receives 5000, so the wait is for 6260; the
        // screen then finishes itself.
        assertTrue(AppTestSupport.waitFor(() -> backend.find("users", "id", "u1").get("points").getAsInt() == 1260 + 5000));
        assertTrue(AppTestSupport.waitFor(a::isFinishing));
    }

    @Test
    public void a37_coinsGoToTheScannedMerchant() {
        HashMap<String, String> code = new HashMap<>();
        code.put("t", "3");
        code.put("id", "u2");
        code.put("v", "v-u2");
        Activity a = Robolectric.buildActivity(OutScoreActivity.class, new Intent().putExtra("codeList", code)).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> "幸福小馆".equals(text(a, R.id.tv_name))));
        // Read before the transfer so the check is relative to the seeded balance.
        int before = backend.find("users", "id", "u2").get("points").getAsInt();
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "金币支出成功".equals(AppTestSupport.lastToast())));
        // The merchant transfer goes to the confrim_merchant endpoint with the scanned id as
        // userId.
        assertEquals("u2", backend.received("/platform/operator/transfer_score/confrim_merchant").get(0).param("userId"));
        assertEquals(before + 5000, backend.find("users", "id", "u2").get("points").getAsInt());
    }

    @Test
    public void a37_scanOpensCoinTransferOnlyForOperatorCodes() {
        Activity main = tab(R.id.rb_my);
        // With the camera granted, the scan button starts the scanner for a result, which the loop
        // below reads back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Type 18 is refused with a toast, while type 14 leads to the coin transfer screen.
        for (String code : new String[]{"https://app.example/c?t=18&id=1", "https://app.example/c?t=14&id=u1"}) {
            main.findViewById(R.id.ll_scan).performClick();
            ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
            // Hands the scanned text back as if the scanner had returned it.
            shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("scanResult", code));
            shadowOf(Looper.getMainLooper()).idle();
            if (code.contains("t=18")) assertEquals("二维码不可用", AppTestSupport.lastToast());
            AppTestSupport.quiet(backend);
        }
        Intent next;
        // Other activities may have been started along the way, so started intents are skipped
        // until the transfer screen's; the type it receives must be 14.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(OutScoreActivity.class.getName()));
        assertEquals("14", ((java.util.HashMap<?, ?>) next.getSerializableExtra("codeList")).get("t"));
    }
}
