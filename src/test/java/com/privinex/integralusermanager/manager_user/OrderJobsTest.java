/*
 * Exercises the user-side order, to-do, favourite, follow, footprint and property screens under
 * Robolectric against a local backend that is started and signed in as USER before each test and
 * stopped after it. Each test starts a screen through start, waits on its list with rows, then
 * clicks rows or buttons and drives confirmation dialogs through dialogText and confirm. Outcomes
 * are checked three ways: texts on screen, the intent of the next activity, and what the backend
 * recorded, either as requests received per path or as rows in its tables. Tab screens are
 * switched by clicking rb2 or rb3, after which rows re-finds the list inside the resumed fragment.
 */
package com.privinex.integralusermanager.manager_user;

import static com.privinex.integralusermanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.bean.ScoreRecordListBean;
import com.privinex.integralusermanager.manager_user.activity.CellAddActivity;
import com.privinex.integralusermanager.manager_user.activity.CellListActivity;
import com.privinex.integralusermanager.manager_user.activity.CollectionListActivity;
import com.privinex.integralusermanager.manager_user.activity.FollowListActivity;
import com.privinex.integralusermanager.manager_user.activity.FootPrintActivity;
import com.privinex.integralusermanager.manager_user.activity.OrderExchangeInfoActivity;
import com.privinex.integralusermanager.manager_user.activity.OrderShopPayInfoActivity;
import com.privinex.integralusermanager.manager_user.activity.OrderVoucherInfoActivity;
import com.privinex.integralusermanager.manager_user.activity.PayOrderActivity;
import com.privinex.integralusermanager.manager_user.activity.PaymentActivity;
import com.privinex.integralusermanager.manager_user.activity.SelectCellToAreaActivity;
import com.privinex.integralusermanager.manager_user.activity.ShopEvaluateActivity;
import com.privinex.integralusermanager.manager_user.activity.ShopInfoActivity;
import com.privinex.integralusermanager.manager_user.activity.WaitTaskActivity;
import com.privinex.integralusermanager.manager_user.adapter.OrderExchangeAdapter;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.manager_user.fragment.OrderAgentragment;
import com.privinex.integralusermanager.manager_user.fragment.OrderPropertyFragment;
import com.privinex.integralusermanager.manager_user.fragment.OrderShopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Orders and to-dos, favourites and properties (E3, G1-G3, G5-G7, H1-H3, I1, I2). */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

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

    /**
     * Sets the target class on the given intent, so the caller's extras reach the activity.
     * setup() then runs it through create, start and resume before the instance is returned. The
     * passed Intent is modified in place.
     */
    private static Activity start(Class<? extends Activity> cls, Intent extras) {
        return Robolectric.buildActivity(cls, extras.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }


    /**
     * Returns an empty string when no dialog exists or the latest one is hidden, so callers can
     * use contains() without a null check; g3 relies on this to assert that no refund prompt
     * appeared.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : AppTestSupport.texts(d.getWindow().getDecorView(), new StringBuilder());
    }

    /**
     * Only works once a dialog has been shown; with none, getLatestDialog is null and the click
     * throws.
     */
    private static void confirm(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    /** The list of the screen, or of the tab shown when the screen holds tabs; waits for its rows. */
    private static RecyclerView rows(Activity a, int count) {
        // A one-element array lets the polling lambda replace the list it looks at while staying
        // effectively final. It starts from the activity's own rv_list, which must exist unless a
        // fragment supplies one.
        RecyclerView[] rv = {a.findViewById(R.id.rv_list)};
        assertTrue(AppTestSupport.waitFor(() -> {
            // Any resumed fragment with a view overrides the activity's list. If several qualify,
            // the last one in fragment-manager order wins, which after a tab click is the newly
            // shown tab.
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f.isResumed() && f.getView() != null) rv[0] = f.getView().findViewById(R.id.rv_list);
            }
            // The wait needs at least count items and, for count > 0, a laid-out holder at
            // position count-1, so clickRow can reach that row. For example, rows(a, 2) returns
            // once position 1 is bound. With count 0 it only needs an adapter.
            return rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() >= count
                    && (count == 0 || rv[0].findViewHolderForAdapterPosition(count - 1) != null);
        }));
        return rv[0];
    }

    private static void clickRow(RecyclerView rv, int pos, int viewId) {
        // Throws if the row has no holder yet; callers go through rows first so the row is laid
        // out.
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(viewId).performClick();
    }

    private JsonObject order(String id) {
        return backend.find("userPaymentOrders", "id", id);
    }

    @Test
    public void g1_payOrdersOpenTheirDetail() {
        // On the seeded data, row 0 is a shop payment and row 1 a voucher order, and each opens a
        // different detail screen.
        Activity orders = start(PayOrderActivity.class, new Intent());
        RecyclerView rv = rows(orders, 2);
        assertTrue(AppTestSupport.texts(rv, new StringBuilder()).contains("幸福小馆"));
        clickRow(rv, 0, R.id.ll_item);
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderShopPayInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P202405020001", next.getStringExtra("orderNum"));
        clickRow(rv, 1, R.id.ll_item);
        assertEquals(OrderVoucherInfoActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void g1_newUnpaidBillIsListedUnderItsTabAndOpens() {
        // The HashMap copy gives putExtra a Serializable type, which the Map.of result does not
        // have statically. The keys follow the scanned-code map that PayJobsTest.code builds.
        Activity pay = start(PaymentActivity.class, new Intent().putExtra("codeList",
                new HashMap<>(Map.of("t", "15", "id", "u3", "mk", "mk1", "v", "v-u3"))));
        assertTrue(AppTestSupport.waitFor(() -> text(pay, R.id.tv_name).equals("翠湖免鸟超市")));
        AppTestSupport.quiet(backend);
        ((TextView) pay.findViewById(R.id.et_money)).setText("60");
        ((TextView) pay.findViewById(R.id.et_remark)).setText("买牛奶");
        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.tv_sure).performClick();
        // Waits until the bill request has actually reached the backend, so the new order exists
        // before the list is opened.
        assertTrue(AppTestSupport.waitFor(() -> !backend.received("/platform/user/supermarket/bill_order").isEmpty()));
        Activity orders = start(PayOrderActivity.class, new Intent());
        // Lets the first tab finish loading before switching, so the later rows call waits on the
        // second tab and not on leftovers from the first.
        rows(orders, 1);
        AppTestSupport.pause();
        orders.findViewById(R.id.rb2).performClick();
        RecyclerView rv = rows(orders, 1);
        // The pattern assumes texts joins view texts with a vertical bar. It expects the
        // supermarket name, then any fields, then the unpaid status, all in the one new row.
        assertTrue(AppTestSupport.texts(rv, new StringBuilder()).matches(".*翠湖免鸟超市\\|.*\\|待支付.*"));
        clickRow(rv, 0, R.id.ll_item);
        Activity info = AppTestSupport.startNext(orders);
        assertTrue(AppTestSupport.waitFor(() -> "待支付".equals(text(info, R.id.tv_status))));
        // The detail total shows the typed 60 with two decimals.
        assertEquals("60.00", text(info, R.id.tv_totalAmount));
    }

    @Test
    public void g1_payOrderTabsSendTheSearchAndDatesSetOnThem() {
        FragmentActivity orders = (FragmentActivity) start(PayOrderActivity.class, new Intent());
        rows(orders, 2);
        AppTestSupport.pause();
        // The tab fragments are looked up by the tags f0, f1 and f2, matching the shop, property
        // and agent tabs in that order.
        OrderShopFragment shop = (OrderShopFragment) orders.getSupportFragmentManager().findFragmentByTag("f0");
        shop.setSearchParam("P202405020002");
        shop.setLoading();
        // The shop tab is only checked for passing the search text as orderNum. Its orderType is
        // not asserted, unlike the two tabs below.
        assertTrue(AppTestSupport.waitFor(() -> "P202405020002".equals(lastOrderList().param("orderNum"))));
        orders.findViewById(R.id.rb2).performClick();
        rows(orders, 0);
        AppTestSupport.pause();
        OrderPropertyFragment property = (OrderPropertyFragment) orders.getSupportFragmentManager().findFragmentByTag("f1");
        property.setSearchParam("T1001");
        property.setDate("2024-05-01", "2024-05-31");
        property.setLoading();
        assertTrue(AppTestSupport.waitFor(() -> "T1001".equals(lastOrderList().param("orderNum"))));
        // Property orders are requested with orderType 2 and agent orders with orderType 3, along
        // with the dates set on the fragment.
        assertEquals("2", lastOrderList().param("orderType"));
        assertEquals("2024-05-01", lastOrderList().param("startTime"));
        assertEquals("2024-05-31", lastOrderList().param("endTime"));
        orders.findViewById(R.id.rb3).performClick();
        rows(orders, 0);
        AppTestSupport.pause();
        OrderAgentragment agent = (OrderAgentragment) orders.getSupportFragmentManager().findFragmentByTag("f2");
        agent.setDate("2024-05-01", "2024-05-31");
        agent.setLoading();
        // Both conditions are checked on the same latest request, because the earlier property
        // request already carried the same endTime.
        assertTrue(AppTestSupport.waitFor(() -> "3".equals(lastOrderList().param("orderType")) && "2024-05-31".equals(lastOrderList().param("endTime"))));
    }

    private BackendServer.Req lastOrderList() {
        // Takes the most recent request to the list path; with no request yet, get(-1) throws.
        List<BackendServer.Req> sent = backend.received("/platform/user/core/payment_order/get_payment_order_list");
        return sent.get(sent.size() - 1);
    }

    @Test
    public void g2g3_refundWithin24HoursOfPayment() {
        Activity info = start(OrderShopPayInfoActivity.class, new Intent().putExtra("orderNum", "P202405020002"));
        assertTrue(AppTestSupport.waitFor(() -> "完成".equals(text(info, R.id.tv_status))));
        AppTestSupport.quiet(backend);
        info.findViewById(R.id.tv_quit).performClick();
        assertTrue(dialogText().contains("您确定要申请退款吗"));
        confirm(R.id.tv_sure1);
        assertTrue(AppTestSupport.waitFor(() -> "退款中".equals(text(info, R.id.tv_status))));
        // A shop-payment refund is sent with bizType 100009, while the voucher refund in g5 sends
        // 100008.
        assertEquals("100009", backend.received("/platform/user/core/payment_order/apply_refund").get(0).param("bizType"));
    }

    @Test
    public void g3_noRefundAfter24Hours() {
        // This order is the one the test treats as past the 24-hour window. Tapping the same
        // button therefore must not raise the refund prompt.
        Activity info = start(OrderShopPayInfoActivity.class, new Intent().putExtra("orderNum", "P202405020001"));
        assertTrue(AppTestSupport.waitFor(() -> "完成".equals(text(info, R.id.tv_status))));
        assertEquals("58.50", text(info, R.id.tv_money));
        info.findViewById(R.id.tv_quit).performClick();
        assertFalse(dialogText().contains("您确定要申请退款吗"));
    }

    @Test
    public void g5_voucherOrderRefund() {
        Activity info = start(OrderVoucherInfoActivity.class, new Intent().putExtra("orderNum", "V202405030001"));
        // The refund button becoming visible marks the detail as loaded, since the checks below
        // read fields filled from it.
        assertTrue(AppTestSupport.waitFor(() -> info.findViewById(R.id.tv_quit).isShown()));
        assertEquals("幸福小馆", text(info, R.id.tv_shopName));
        assertEquals("30元代金券", text(info, R.id.tv_voucher_money));
        assertEquals("￥45.00", text(info, R.id.tv_totalAmount1));
        assertEquals("支付宝", text(info, R.id.tv_tradeType));
        AppTestSupport.quiet(backend);
        info.findViewById(R.id.tv_quit).performClick();
        assertTrue(dialogText().contains("您确定要申请退款吗"));
        confirm(R.id.tv_sure1);
        assertTrue(AppTestSupport.waitFor(() -> "退款成功".equals(text(info, R.id.tv_status))));
        // The refund record list is filled separately from the status, hence its own wait before
        // the amount check.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(info.findViewById(R.id.rv_list), new StringBuilder()).contains("退回支付宝")));
        assertTrue(AppTestSupport.texts(info.findViewById(R.id.rv_list), new StringBuilder()).contains("45.00"));
        assertEquals("100008", backend.received("/platform/user/core/payment_order/apply_refund").get(0).param("bizType"));
    }

    @Test
    public void g5_refundedVoucherOrderReadsRefundedInTheList() {
        Activity info = start(OrderVoucherInfoActivity.class, new Intent().putExtra("orderNum", "V202405030001"));
        assertTrue(AppTestSupport.waitFor(() -> info.findViewById(R.id.tv_quit).isShown()));
        AppTestSupport.quiet(backend);
        info.findViewById(R.id.tv_quit).performClick();
        confirm(R.id.tv_sure1);
        assertTrue(AppTestSupport.waitFor(() -> "退款成功".equals(text(info, R.id.tv_status))));
        RecyclerView rv = rows(start(PayOrderActivity.class, new Intent()), 2);
        // Position 1 is the voucher order, as g1 shows, and its tv_refund1 field carries the
        // refunded state.
        assertEquals("退款成功", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_refund1)).getText().toString());
    }

    @Test
    public void g6_deleteAnOfflineOrderWaitingForMe() {
        Activity todo = start(WaitTaskActivity.class, new Intent());
        RecyclerView rv = rows(todo, 2);
        assertTrue(AppTestSupport.texts(rv, new StringBuilder()).contains("幸福小馆"));
        // Only the second offline order offers deletion here, and its delete control must be
        // visible before it is clicked.
        assertTrue(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_delete).isShown());
        clickRow(rv, 1, R.id.rl_delete);
        assertTrue(dialogText().contains("确定要删除此订单"));
        confirm(R.id.tv_sure1);
        // Success is judged by the row leaving the backend table, not by the list on screen.
        assertTrue(AppTestSupport.waitFor(() -> backend.find("userOfflineOrders", "id", "W202405030002") == null));
    }

    @Test
    public void g6_searchOfflineOrdersByNumber() {
        Activity todo = start(WaitTaskActivity.class, new Intent());
        rows(todo, 2);
        AppTestSupport.pause();
        ((TextView) todo.findViewById(R.id.et_search)).setText("W202405030002");
        todo.findViewById(R.id.tv_search).performClick();
        // rows can return at once because the old two-row list already satisfies count 1. The
        // following wait for the other shop's name to vanish is what proves the filtered reload
        // arrived.
        RecyclerView rv = rows(todo, 1);
        assertTrue(AppTestSupport.waitFor(() -> !AppTestSupport.texts(rv, new StringBuilder()).contains("幸福小馆")));
        assertTrue(AppTestSupport.texts(rv, new StringBuilder()).contains("悦享洗衣店"));
    }

    @Test
    public void g6_offlineOrderOpensItsDetail() {
        Activity todo = start(WaitTaskActivity.class, new Intent());
        clickRow(rows(todo, 1), 0, R.id.ll_item);
        Activity info = AppTestSupport.startNext(todo);
        // The detail's total is 32.00 for the first offline order.
        assertTrue(AppTestSupport.waitFor(() -> "32.00".equals(text(info, R.id.tv_totalAmount))));
    }

    @Test
    public void g4_unsatisfiedRatingIsSentAsChosen() {
        Activity eval = start(ShopEvaluateActivity.class, new Intent().putExtra("orderNum", "P202405020001"));
        AppTestSupport.quiet(backend);
        ((TextView) eval.findViewById(R.id.et_content)).setText("上菜有点慢");
        eval.findViewById(R.id.rb_no).performClick();
        eval.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "评价成功".equals(AppTestSupport.lastToast())));
        // The body is multipart form data. Splitting on the isSatisfied field name and cutting at
        // the next boundary dashes isolates that one field's value. If the field is absent, index
        // 1 does not exist and the test throws.
        String sent = backend.received("/platform/user/core/payment_order/evaluate_order").get(0).rawBody.split("name=\"isSatisfied\"")[1];
        assertTrue(sent.substring(0, sent.indexOf("--")).contains("false"));
    }

    @Test
    public void g8_confirmThePaidExchange() {
        Activity info = start(OrderExchangeInfoActivity.class, new Intent().putExtra("orderNum", "E202405050001"));
        assertTrue(AppTestSupport.waitFor(() -> info.findViewById(R.id.tv_sure).isShown()));
        info.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> backend.find("userExchangeOrders", "id", "E202405050001").has("userConfirm")));
        assertTrue(AppTestSupport.waitFor(() -> "收款完成".equals(AppTestSupport.lastToast())));
    }

    @Test
    public void g8_exchangeRowShowsAnAmountWithCents() {
        Activity host = start(PayOrderActivity.class, new Intent());
        // The row is built straight from JSON, so no request is involved. An amount of 120.5 must
        // render as 120.50 in tv_score; the points value is not what that field shows.
        ScoreRecordListBean.RowsBean row = new Gson().fromJson("{\"points\":120,\"amount\":120.5}", ScoreRecordListBean.RowsBean.class);
        OrderExchangeAdapter adapter = new OrderExchangeAdapter(host, new ArrayList<>(List.of(row)));
        // The host activity only supplies a context, and a bare FrameLayout serves as the
        // inflation parent with view type 0.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("120.50", ((TextView) holder.itemView.findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void g7_refundToDosListAppliedOrders() {
        // Marks the first payment order as applied for refund in the backend data before the to-do
        // screen loads, so the refund tab (rb2) lists exactly that order.
        order("P202405020001").add("userApply", new JsonObject());
        Activity todo = start(WaitTaskActivity.class, new Intent());
        // Lets the first tab's load finish before switching to the refund tab.
        AppTestSupport.pause();
        todo.findViewById(R.id.rb2).performClick();
        RecyclerView rv = rows(todo, 1);
        clickRow(rv, 0, R.id.ll_item);
        assertEquals("P202405020001", shadowOf(todo).getNextStartedActivity().getStringExtra("orderNum"));
    }

    @Test
    public void h1_removeACollectedMerchant() {
        Activity list = start(CollectionListActivity.class, new Intent());
        clickRow(rows(list, 1), 0, R.id.tv_collection);
        confirm(R.id.tv_sure);
        assertTrue(AppTestSupport.waitFor(() -> backend.table("userCollections").size() == 0));
    }

    @Test
    public void h2_unfollowThenFollowAgain() {
        Activity list = start(FollowListActivity.class, new Intent());
        RecyclerView rv = rows(list, 1);
        AppTestSupport.pause();
        clickRow(rv, 0, R.id.tv_collection);
        confirm(R.id.tv_sure);
        // The follow list is fetched once on opening and again after the unfollow. Waiting for the
        // second fetch ensures the status is read after the change.
        assertTrue(AppTestSupport.waitFor(() -> backend.received("/platform/user/account/get_follow_list").size() == 2));
        assertEquals(0, backend.find("userFollows", "id", "2").get("status").getAsInt());
        AppTestSupport.pause();
        // The merchant stays listed after unfollowing, so the same row button now follows it again
        // and sets status back to 1.
        clickRow(rows(list, 1), 0, R.id.tv_collection);
        assertTrue(AppTestSupport.waitFor(() -> "关注成功".equals(AppTestSupport.lastToast())));
        assertEquals(1, backend.find("userFollows", "id", "2").get("status").getAsInt());
    }

    @Test
    public void h3_footprintsOpenTheMerchant() {
        Activity list = start(FootPrintActivity.class, new Intent());
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(list.findViewById(R.id.rv_list), new StringBuilder()).contains("幸福小馆")));
        // The first text in the list is the visit date in month-day form.
        assertEquals("05-02", AppTestSupport.texts(list.findViewById(R.id.rv_list), new StringBuilder()).split("\\|")[0]);
        // With one footprint, findViewById on the activity reaches that row's ll_item directly.
        list.findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), next.getComponent().getClassName());
        // The shop travels as a Serializable bean under the info extra rather than as an id.
        assertEquals("幸福小馆", ((ShopListBean.RowsBean) next.getSerializableExtra("info")).getName());
    }

    @Test
    public void i1_deleteMyProperty() {
        Activity cells = start(CellListActivity.class, new Intent());
        clickRow(rows(cells, 1), 0, R.id.ll_delete);
        assertTrue(dialogText().contains("是否删除当前楼盘信息"));
        confirm(R.id.tv_sure1);
        assertTrue(AppTestSupport.waitFor(() -> backend.table("userResidences").size() == 0));
    }

    @Test
    public void e3_payAtMyPropertysSupermarket() {
        Activity cells = start(CellListActivity.class, new Intent());
        // The property row's payment button hands its supermarket's code to PaymentActivity. The
        // sign sent with the bill, v-u3, comes from that handoff and not from a scan.
        clickRow(rows(cells, 1), 0, R.id.tv_payment);
        Activity pay = AppTestSupport.startNext(cells);
        assertEquals(PaymentActivity.class, pay.getClass());
        assertTrue(AppTestSupport.waitFor(() -> text(pay, R.id.tv_name).equals("翠湖免鸟超市")));
        ((TextView) pay.findViewById(R.id.et_money)).setText("30");
        ((TextView) pay.findViewById(R.id.et_remark)).setText("3月水费");
        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !backend.received("/platform/user/residence/bill_order").isEmpty()));
        assertEquals("v-u3", backend.received("/platform/user/residence/bill_order").get(0).param("sign"));
    }

    @Test
    public void i2_addPropertyChecksAreaAndBuilding() {
        Activity add = start(CellAddActivity.class, new Intent());
        // Each missing step is rejected with a prompt: choosing a building before an area, and
        // confirming before a building is picked.
        add.findViewById(R.id.tv_cell).performClick();
        assertEquals("请选择所在地区", AppTestSupport.lastToast());
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择楼盘", AppTestSupport.lastToast());
        Activity pick = start(SelectCellToAreaActivity.class, new Intent().putExtra("areaCode", "500102").putExtra("streetCode", "500102001"));
        RecyclerView rv = rows(pick, 2);
        clickRow(rv, 1, R.id.ll_item);
        // The second building is not yet operating, so picking it only shows a prompt. The first
        // then returns its cellId as the activity result.
        assertEquals("当前楼盘未上线运营", AppTestSupport.lastToast());
        clickRow(rv, 0, R.id.ll_item);
        assertEquals("cm1", shadowOf(pick).getResultIntent().getStringExtra("cellId"));
    }
}
