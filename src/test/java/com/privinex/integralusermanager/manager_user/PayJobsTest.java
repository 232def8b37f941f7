/*
 * Exercises paying a merchant or a supermarket, picking coin records to spend, spending coins to a
 * scanned user, claiming coins with a receipt photo and issuing coins with an SMS code, all under
 * Robolectric against a local backend signed in as USER. Screens that a scanned code opens are
 * started with the map that code builds; others take plain extras. Each test types into fields
 * with type, taps buttons, and then checks the latest toast, the result intent, requests the
 * backend received, or balances read back by points from the users table. Validation prompts are
 * asserted one at a time, in the order the screen checks its fields.
 */
package com.privinex.integralusermanager.manager_user;

import static com.privinex.integralusermanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.activity.GivenCoinActivity;
import com.privinex.integralusermanager.manager_user.activity.OutScoreActivity;
import com.privinex.integralusermanager.manager_user.activity.PaymentActivity;
import com.privinex.integralusermanager.manager_user.activity.ReceiveScoreActivity;
import com.privinex.integralusermanager.manager_user.activity.ScoreRecordActivity;
import com.privinex.integralusermanager.manager_user.activity.SelectScoreActivity;
import com.privinex.integralusermanager.manager_user.bean.ScoreListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** Paying a merchant or a supermarket, picking coins, and moving coins (E1, E2, E6, F1-F3). */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.signIn(backend, "USER");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Activity start(Class<? extends Activity> cls, Intent extras) {
        return Robolectric.buildActivity(cls, extras.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** A scanned code as UserMainActivity hands it on. */
    private static Intent code(String... kv) {
        // Keys and values alternate, so code("t", "15", "id", "u3") gives {t=15, id=u3}. An odd
        // count throws on kv[i + 1]. The HashMap keeps the extra Serializable.
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return new Intent().putExtra("codeList", map);
    }


    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static int points(BackendServer backend, int user) {
        // Reads a balance by the user's position in the users table, not by id; index 0 is the
        // account that spends in f1.
        return backend.table("users").get(user).getAsJsonObject().get("points").getAsInt();
    }

    @Test
    public void e1_payShopByAlipayLeavesTheOrderUnpaid() {
        Activity pay = start(PaymentActivity.class, new Intent().putExtra("id", "1").putExtra("type", "0").putExtra("merchantId", "u2"));
        // Waits for both the shop name and the sign request, so the sign is already loaded when
        // the order is submitted.
        assertTrue(AppTestSupport.waitFor(() -> text(pay, R.id.tv_name).equals("幸福小馆")
                && !backend.received("/platform/user/payment/init/get_vail_sign/1").isEmpty()));
        pay.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入付款金额", AppTestSupport.lastToast());
        type(pay, R.id.et_money, "100");
        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.tv_sure).performClick();
        // Robolectric has no payment app installed, so the hand-off fails with a toast. By then
        // the order request has been sent with the loaded sign.
        assertTrue(AppTestSupport.waitFor(() -> "未安装支付宝".equals(AppTestSupport.lastToast())));
        BackendServer.Req order = backend.received("/platform/user/payment/pay_order").get(0);
        assertEquals("v-1", order.param("sign"));
        assertEquals("ALIPAY", order.param("payType"));
        // The new order is the fourth row of the table, index 3, and stays at tradeStatus 1
        // because payment never completed.
        assertEquals(1, backend.table("userPaymentOrders").get(3).getAsJsonObject().get("tradeStatus").getAsInt());
    }

    @Test
    public void e2_supermarketBillNeedsARemark() {
        // Type 15 marks a supermarket bill. Unlike a shop payment it needs a remark, and it sends
        // mk as superMarketId.
        Activity pay = start(PaymentActivity.class, code("t", "15", "id", "u3", "mk", "mk1", "v", "v-u3"));
        assertTrue(AppTestSupport.waitFor(() -> text(pay, R.id.tv_name).equals("翠湖免鸟超市")));
        type(pay, R.id.et_money, "12");
        pay.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入备注", AppTestSupport.lastToast());
        type(pay, R.id.et_remark, "矿泉水两瓶");
        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !backend.received("/platform/user/supermarket/bill_order").isEmpty()));
        BackendServer.Req bill = backend.received("/platform/user/supermarket/bill_order").get(0);
        assertEquals("矿泉水两瓶", bill.param("remark"));
        assertEquals("mk1", bill.param("superMarketId"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void e6_pickAllCoinRecords() {
        Activity pick = start(SelectScoreActivity.class, new Intent().putExtra("shopId", "1").putExtra("amount", "100"));
        assertTrue(AppTestSupport.waitFor(() -> !backend.received("/platform/user/payment/init/load_score_lists").isEmpty()));
        AppTestSupport.quiet(backend);
        // Selecting everything returns a total of 200 and the records in load order, with sc1
        // first.
        pick.findViewById(R.id.ll_all).performClick();
        pick.findViewById(R.id.tv_sure).performClick();
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals(200, result.getIntExtra("scoreTotal", 0));
        assertEquals("sc1", ((List<ScoreListBean.RowsBean>) result.getSerializableExtra("scoreList")).get(0).getId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void e6_coinsClearedWithTheAllToggleStayClearedOnRefresh() {
        ScoreListBean.RowsBean picked = new Gson().fromJson("{\"id\":\"sc1\"}", ScoreListBean.RowsBean.class);
        // sc1 arrives preselected through the scoreList extra, as when the screen is reopened from
        // a payment.
        Activity pick = start(SelectScoreActivity.class, new Intent().putExtra("shopId", "1").putExtra("amount", "100")
                .putExtra("scoreList", new ArrayList<>(List.of(picked))));
        assertTrue(AppTestSupport.waitFor(() -> !backend.received("/platform/user/payment/init/load_score_lists").isEmpty()));
        AppTestSupport.quiet(backend);
        pick.findViewById(R.id.ll_all).performClick();
        ((SmartRefreshLayout) pick.findViewById(R.id.smartrefreshlayout)).autoRefresh();
        assertTrue(AppTestSupport.waitFor(() -> backend.received("/platform/user/payment/init/load_score_lists").size() == 2));
        AppTestSupport.quiet(backend);
        pick.findViewById(R.id.tv_sure).performClick();
        // The empty result shows the reload did not restore the preselection that the toggle had
        // cleared.
        assertTrue(((List<ScoreListBean.RowsBean>) shadowOf(pick).getResultIntent().getSerializableExtra("scoreList")).isEmpty());
    }

    @Test
    public void f1_spendAllMyCoinsToAScannedUser() {
        Activity out = start(OutScoreActivity.class, code("t", "1", "id", "u4", "v", "v-u4"));
        // Spending the whole 1260 leaves the payer at 0. The recipient at index 3 must then read
        // 6260, which includes the 1260 moved.
        assertTrue(AppTestSupport.waitFor(() -> text(out, R.id.tv_score).equals("1260")));
        out.findViewById(R.id.ll_score).performClick();
        out.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "金币支出成功".equals(AppTestSupport.lastToast())));
        assertEquals(0, points(backend, 0));
        assertEquals(6260, points(backend, 3));
    }

    @Test
    public void f1_propertyTransferNeedsARemark() {
        // Type 14 sends coins to a property, which, unlike type 1, refuses to go ahead without a
        // remark.
        Activity out = start(OutScoreActivity.class, code("t", "14", "id", "u3", "v", "v-u3"));
        assertTrue(AppTestSupport.waitFor(() -> text(out, R.id.tv_score).equals("1260")));
        out.findViewById(R.id.ll_score).performClick();
        out.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入备注信息", AppTestSupport.lastToast());
    }

    @Test
    public void f2_receiptClaimChecksAmountAndPhoto() {
        // The claim checks the amount first and the receipt photo second, so each prompt only
        // shows once the previous field is filled.
        Activity receive = start(ReceiveScoreActivity.class, code("t", "3", "id", "1", "v", "v-1"));
        assertTrue(AppTestSupport.waitFor(() -> text(receive, R.id.tv_name).equals("幸福小馆")));
        receive.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入买单金额", AppTestSupport.lastToast());
        type(receive, R.id.et_money, "30");
        receive.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择消费凭证图片", AppTestSupport.lastToast());
    }

    @Test
    public void f2_aClaimThatCannotBeSentSaysWhy() throws Exception {
        Activity receive = start(ReceiveScoreActivity.class, code("t", "3", "id", "1", "v", "v-1"));
        assertTrue(AppTestSupport.waitFor(() -> text(receive, R.id.tv_name).equals("幸福小馆")));
        type(receive, R.id.et_money, "30");
        RecyclerView grid = receive.findViewById(R.id.rv_img);
        lastTile(grid).findViewById(R.id.rl_add).performClick();
        AppTestSupport.pickFromAlbum(receive);
        // Two children means one photo tile plus the trailing add tile.
        assertTrue(AppTestSupport.waitFor(() -> grid.getChildCount() == 2));
        // the phone is offline when the claim is sent
        String server = System.getProperty("api.server");
        // Nothing listens on port 1 of the loopback address, so sending the claim fails. The
        // finally block restores the real server even if the assertion fails.
        System.setProperty("api.server", "http://127.0.0.1:1");
        try {
            receive.findViewById(R.id.tv_sure).performClick();
            // The failure toast must differ from the validation prompts above, which both start
            // with the same character.
            assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.lastToast() != null && !AppTestSupport.lastToast().startsWith("请")));
        } finally {
            System.setProperty("api.server", server);
        }
    }

    @Test
    public void f2_aDeletedReceiptPhotoCanBeAddedAgain() throws Exception {
        Activity receive = start(ReceiveScoreActivity.class, code("t", "3", "id", "u2", "v", "sg1"));
        assertTrue(AppTestSupport.waitFor(() -> text(receive, R.id.tv_name).equals("幸福小馆")));
        RecyclerView grid = receive.findViewById(R.id.rv_img);
        // After 1, 2 and 3 photos the grid holds min(photos + 1, 3) tiles: 2, 3, 3. The last tile
        // shows an image only at three photos, when the add tile is gone.
        for (int i = 1; i <= 3; i++) {
            lastTile(grid).findViewById(R.id.rl_add).performClick();
            AppTestSupport.pickFromAlbum(receive);
            int photos = i;
            assertTrue(AppTestSupport.waitFor(() -> grid.getChildCount() == Math.min(photos + 1, 3) && lastTile(grid).findViewById(R.id.rl_img).isShown() == (photos == 3)));
        }
        // Deleting one of three photos brings the add tile back at the end, keeping three tiles.
        grid.getChildAt(0).findViewById(R.id.rl_delete).performClick();
        assertTrue(AppTestSupport.waitFor(() -> grid.getChildCount() == 3 && lastTile(grid).findViewById(R.id.rl_add).isShown()));
    }

    private static View lastTile(RecyclerView grid) {
        // An empty grid would give getChildAt(-1), which is null.
        return grid.getChildAt(grid.getChildCount() - 1);
    }

    @Test
    public void e2_billCoveredByCoinsIsPaid() {
        Activity pay = start(PaymentActivity.class, code("t", "15", "id", "u3", "mk", "mk1", "v", "v-u3"));
        assertTrue(AppTestSupport.waitFor(() -> text(pay, R.id.tv_name).equals("翠湖免鸟超市")));
        AppTestSupport.quiet(backend);
        type(pay, R.id.et_money, "1.5");
        type(pay, R.id.et_remark, "矿泉水");
        // With 1.5 typed, the amount still to pay in tv_money1 drops to 0.00, so confirming ends
        // in payment success rather than the payment-app hand-off.
        assertTrue(AppTestSupport.waitFor(() -> text(pay, R.id.tv_money1).equals("0.00")));
        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "支付成功".equals(AppTestSupport.lastToast())));
    }

    @Test
    public void e2_amountKeepsTwoDecimals() {
        Activity pay = start(PaymentActivity.class, code("t", "15", "id", "u3", "mk", "mk1", "v", "v-u3"));
        assertTrue(AppTestSupport.waitFor(() -> text(pay, R.id.tv_name).equals("翠湖免鸟超市")));
        EditText money = pay.findViewById(R.id.et_money);
        type(pay, R.id.et_money, "1.25");
        // a third decimal, typed right after the dot
        money.getText().insert(2, "3");
        assertEquals("1.25", money.getText().toString());
    }

    @Test
    public void f2_merchantsCoinCodeOpensItsShop() {
        // A merchant's code with id u2 and sign sg1 must still resolve to the same shop that the
        // numeric id 1 opens.
        Activity receive = start(ReceiveScoreActivity.class, code("t", "3", "id", "u2", "v", "sg1"));
        assertTrue(AppTestSupport.waitFor(() -> text(receive, R.id.tv_name).equals("幸福小馆")));
    }

    @Test
    public void m5_operatorCoinRecords() {
        // Signs in again as OPERATOR over the USER session from setUp. The record number is
        // searched for anywhere in the window.
        AppTestSupport.signIn(backend, "OPERATOR");
        Activity records = start(ScoreRecordActivity.class, new Intent());
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(records.getWindow().getDecorView(), new StringBuilder()).contains("P202405060001")));
    }

    @Test
    public void f3_issueCoinsWithTheSmsCode() {
        Activity give = start(GivenCoinActivity.class, new Intent());
        give.findViewById(R.id.tv_get_code).performClick();
        // The backend keeps the code it would text, keyed by phone number, which lets the test
        // type it back.
        assertTrue(AppTestSupport.waitFor(() -> backend.smsCodes.containsKey("13800000001") && "发送成功".equals(AppTestSupport.lastToast())));
        type(give, R.id.et_money, "10");
        type(give, R.id.et_code, backend.smsCodes.get("13800000001"));
        AppTestSupport.settle(100);
        give.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "发放成功".equals(AppTestSupport.lastToast())));
    }

    @Test
    public void f3_amountTypedFromItsDecimalPoint() {
        Activity give = start(GivenCoinActivity.class, new Intent());
        // A lone dot counts as an amount of zero or less, while ".5" passes the amount check and
        // stops at the missing code.
        type(give, R.id.et_money, ".");
        give.findViewById(R.id.tv_sure).performClick();
        assertEquals("输入的金额不能小于等于0", AppTestSupport.lastToast());
        type(give, R.id.et_money, ".5");
        give.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入验证码", AppTestSupport.lastToast());
    }
}
