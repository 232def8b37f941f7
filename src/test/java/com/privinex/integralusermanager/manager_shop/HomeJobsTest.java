/*
 * Covers the merchant home, ShopMainActivity, and the screens reached from it. These include the
 * dashboard figures, the shop switch through a wheel dialog, prompts when a shop is not activated
 * or missing, the shop info form, online-payment refunds, and wait-order pushes over MQTT. home()
 * is the shared entry point: it waits until total points, more than one payment row and the notice
 * title have all loaded. The MQTT tests start the backend broker, wait for the home to subscribe
 * to BackendServer.MQTT_TOPIC, publish a message and expect ShopWaitOrderActivity to open. Their
 * finally blocks destroy the home and wait for the subscriber map to empty before the broker
 * stops.
 */
package com.privinex.integralusermanager.manager_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.NoticeInfoActivity;
import com.privinex.integralusermanager.manager_shop.activity.OrderInfoPaymentActivity;
import com.privinex.integralusermanager.manager_shop.activity.OrderInfoVoucherActivity;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopInfoEditActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopMainActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopWaitOrderActivity;
import com.privinex.integralusermanager.manager_shop.activity.WaitTaskActivity;
import com.privinex.integralusermanager.manager_shop.bean.MqttWaitOrderBean;
import com.privinex.integralusermanager.utils.AppValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Merchant home jobs (A): dashboard, shop switch, complete-info prompt, online-payment refunds, wait-order push. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Started in setUp and stopped in tearDown; the tests seed it through find and table and read
     * back the requests it received.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.signIn(backend, "MERCHANT");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Restores the interrupt flag instead of dropping it, so an interrupted caller can still see
     * it. MyJobsTest.shows uses this between looper steps.
     */
    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static String text(Activity a, int id) {
        // The cast is unchecked, so id must name a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsShopDashboardNoticeAndPayments() {
        Activity main = home();
        RecyclerView rv = main.findViewById(R.id.rv_list);
        // These figures can be read without waiting because home() returns only after the
        // dashboard has loaded.
        assertEquals("幸福小馆", text(main, R.id.tv_shop));
        assertEquals("21", text(main, R.id.tv_weekOrderCount));
        assertEquals("1.25", text(main, R.id.tv_monthAggregateAmount));
        assertTrue(AppTestSupport.texts(rv.getChildAt(0), new StringBuilder()).contains("58.5"));
    }

    private ShopMainActivity home() {
        ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.rv_list);
        // Three conditions: points "8600", more than one child in the payment list, and the notice
        // title. Together they mean every home request has been answered.
        assertTrue(AppTestSupport.waitFor(() -> text(main, R.id.tv_totalPoints).equals("8600") && rv.getChildCount() > 1
                && text(main, R.id.tv_notice_name).equals("五一商家活动报名")));
        AppTestSupport.pause();
        return main;
    }

    /** Swipes the wheel of the latest dialog up to its last row. */
    private static void pickLast(Dialog dialog) {
        // All three events share one timestamp, and the move from y 500 to y -500 is a 1000-pixel
        // upward drag on the wheel.
        View wheel = dialog.findViewById(R.id.wheelview);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, -500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, -500, 0));
    }

    @Test
    public void switchShopMakesItTheCurrentShop() {
        ShopMainActivity main = home();
        main.findViewById(R.id.tv_shop).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pickLast(dialog);
        dialog.findViewById(R.id.tv_sure).performClick();
        // Picking the last wheel row selects shop 2, so the total points change from 8600 to 1500
        // once the home reloads.
        assertTrue(AppTestSupport.waitFor(() -> text(main, R.id.tv_totalPoints).equals("1500")));
        assertEquals("悦享洗衣店", text(main, R.id.tv_shop));
        // The switch updates the static AppValue.shopId and sends change_master_shop with
        // changeShopId 2.
        assertEquals("2", AppValue.shopId);
        assertEquals("2", backend.received("/platform/merchant/index/change_master_shop").get(0).param("changeShopId"));
    }

    @Test
    public void shopNotActivatedOffersOpeningThePaymentCode() {
        // Status 2 on shop 1 makes the home open a dialog containing "店铺未激活" as soon as it loads.
        backend.find("shops", "id", "1").addProperty("status", 2);
        ShopMainActivity main = home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(dialog.getWindow().getDecorView(), new StringBuilder()).contains("店铺未激活"));
        dialog.findViewById(R.id.tv_sure).performClick();
        // Confirming that dialog launches RebateOpenActivity for shop 1. Only the recorded intent
        // is checked; the activity is not created.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RebateOpenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shopId"));
    }

    @Test
    public void noticeOpensItsDetail() {
        ShopMainActivity main = home();
        main.findViewById(R.id.rl_notice).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeInfoActivity.class.getName(), next.getComponent().getClassName());
        // The notice reaches the detail screen as a Serializable "info" extra.
        assertTrue(next.getSerializableExtra("info") != null);
    }

    @Test
    public void shopWithoutInfoIsAskedToCompleteItAndChecksComeInOrder() {
        // Removes index 0 twice, and the second call removes the entry the first one shifted into
        // index 0. The test expects this to leave the merchant with no shop info, so the
        // complete-info prompt appears.
        backend.table("shops").remove(0);
        backend.table("shops").remove(0);
        Activity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).contains("请完善店铺信息")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure1).performClick();
        Activity edit = AppTestSupport.startNext(main);
        assertEquals(ShopInfoEditActivity.class, edit.getClass());
        ImageView licenceAdd = edit.findViewById(R.id.iv_business_license_add);
        // A blank form hides rl_business_img and shows the licence add image with a drawable set.
        assertTrue(!edit.findViewById(R.id.rl_business_img).isShown() && licenceAdd.isShown() && licenceAdd.getDrawable() != null);
        edit.findViewById(R.id.tv_sure).performClick();
        // Submitting the blank form stops at the first check, the trade type.
        assertEquals("请选择行业类型", AppTestSupport.lastToast());
    }

    @Test
    public void shopInfoFormShowsThePickedAreaAndStreet() {
        Activity edit = Robolectric.buildActivity(ShopInfoEditActivity.class).setup().get();
        edit.findViewById(R.id.tv_area).performClick();
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Confirming right away keeps the dialog's initial selection, which tv_area shows joined
        // as asserted.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("北京市市辖区东城区", text(edit, R.id.tv_area));
        AppTestSupport.quiet(backend);
        edit.findViewById(R.id.tv_street).performClick();
        // The test checks for tv_sure as well as isShowing before clicking in the latest dialog.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("东华门街道", text(edit, R.id.tv_street));
    }

    @Test
    public void shopInfoFormOffersAnotherDisplayPhotoAfterOneOfSixIsDeleted() throws Exception {
        Activity edit = Robolectric.buildActivity(ShopInfoEditActivity.class).setup().get();
        RecyclerView photos = edit.findViewById(R.id.rv_displayImg);
        for (int i = 1; i <= 6; i++) {
            // Expected tile count after i photos is one tile per photo plus the add tile, capped
            // at 6. For example, i=3 gives 4 tiles and i=6 gives 6 with no add tile.
            int tiles = Math.min(i + 1, 6);
            // The add tile is always the last child, so each round clicks the last child.
            photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.rl_add).performClick();
            AppTestSupport.pickFromAlbum(edit);
            assertTrue(AppTestSupport.waitFor(() -> photos.getChildCount() == tiles));
        }
        // six photos leave no add tile; deleting one brings it back
        photos.getChildAt(0).findViewById(R.id.rl_delete).performClick();
        AppTestSupport.settle(300);
        // After deleting one of six photos, five photos plus the restored add tile make 6
        // children, with the add tile at index 5.
        assertEquals(6, photos.getChildCount());
        assertTrue(photos.getChildAt(5).findViewById(R.id.rl_add).isShown());
    }

    @Test
    public void myTabWithoutPaymentCodeSaysWhereToOpenIt() {
        // Removing payId from user u2 makes the my tab open the tips dialog.
        backend.find("users", "id", "u2").remove("payId");
        ShopMainActivity main = home();
        main.findViewById(R.id.rb_my).performClick();
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips1) != null));
        Dialog tips = ShadowDialog.getLatestDialog();
        // Both tip lines are joined with "|", so one assert checks their exact texts.
        assertEquals("您尚未开通收款码，请前往以下位置开通：|”个人中心>店铺管理“", ((TextView) tips.findViewById(R.id.tv_tips)).getText()
                + "|" + ((TextView) tips.findViewById(R.id.tv_tips1)).getText());
    }

    private Activity order(String id) {
        Activity a = Robolectric.buildActivity(OrderInfoPaymentActivity.class, new Intent().putExtra("orderNum", id)).setup().get();
        // A non-empty tv_status is the sign that the payment detail has loaded.
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_status).length() > 0));
        AppTestSupport.pause();
        return a;
    }

    @Test
    public void confirmRefundOfAnOnlinePayment() {
        Activity a = order("op2");
        // op2 starts as "待退款". Confirming sends its taskId "task-op2" and hides the bottom action
        // bar.
        assertEquals("待退款", text(a, R.id.tv_status));
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_status).equals("退款成功")));
        assertEquals("task-op2", backend.received("/platform/merchant/core/online_payment/confirm_refund").get(0).param("taskId"));
        assertTrue(a.findViewById(R.id.ll_bottom).getVisibility() != View.VISIBLE);
    }

    @Test
    public void refuseRefundNeedsAReason() {
        Activity a = order("op2");
        a.findViewById(R.id.ll_bottom).findViewById(R.id.tv_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with an empty reason only shows a toast, and no refuse_refund request is
        // sent.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入拒绝退款的理由，告知用户", AppTestSupport.lastToast());
        assertTrue(backend.received("/platform/merchant/core/online_payment/refuse_refund").isEmpty());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("菜品已食用");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_status).equals("拒绝退款")));
        // The typed reason is stored on op2 under merchantConfirm.refusedReason.
        assertEquals("菜品已食用", backend.find("onlinePayments", "id", "op2").getAsJsonObject("merchantConfirm").get("refusedReason").getAsString());
    }

    @Test
    public void refundTabRowAndVoucherOrderLabelTheirAmounts() {
        WaitTaskActivity tasks = Robolectric.buildActivity(WaitTaskActivity.class).setup().get();
        tasks.findViewById(R.id.rb2).performClick();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(tasks.getWindow().getDecorView(), new StringBuilder()).contains("交易订单：op2")));
        // The refund tab's list lives in the fragment tagged "f1", so the RecyclerView is looked
        // up through the fragment manager.
        RecyclerView rv = tasks.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.rv_list);
        // The label and the amount are separate views, joined with "|" for one assert.
        assertEquals("金额：¥|32.00", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_score_tips)).getText() + "|"
                + ((TextView) rv.getChildAt(0).findViewById(R.id.tv_score)).getText());
        Activity voucher = Robolectric.buildActivity(OrderInfoVoucherActivity.class, new Intent().putExtra("orderNum", "bv1")).setup().get();
        // The wait checks that tv_amount exists before reading its text.
        assertTrue(AppTestSupport.waitFor(() -> voucher.findViewById(R.id.tv_amount) != null && text(voucher, R.id.tv_amount).equals("消费金额：¥90.00")));
    }

    @Test
    public void waitOrderPushOpensTheQueuePrompt() {
        // Starts the broker before the home is built, so the home's client has something to
        // connect to.
        backend.mqttBroker();
        ActivityController<ShopMainActivity> home = Robolectric.buildActivity(ShopMainActivity.class).setup();
        try {
            ShopMainActivity main = home.get();
            // The message is published only after the home has subscribed, so there is a receiver
            // for it.
            assertTrue(AppTestSupport.waitFor(() -> backend.mqttSubscribers.containsValue(BackendServer.MQTT_TOPIC)));
            backend.mqttPublish(BackendServer.MQTT_TOPIC,
                    "【排队提醒】{\"orderNum\":\"W1001\",\"name\":\"张三\",\"phone\":\"13800000001\",\"payAmount\":58.5}");
            // peekNextStartedActivity leaves the intent queued, so startNext can still launch it.
            assertTrue(AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
            Activity prompt = AppTestSupport.startNext(main);
            assertEquals(ShopWaitOrderActivity.class, prompt.getClass());
            assertEquals("W1001", ((MqttWaitOrderBean) prompt.getIntent().getSerializableExtra("info")).getOrderNum());
            assertEquals("¥58.5", text(prompt, R.id.tv_pay_amount));
        } finally {
            // leaving the main screen disconnects the app's client before the broker stops
            home.pause().stop().destroy();
            // An empty subscriber map shows the client has disconnected before tearDown stops the
            // backend.
            assertTrue(AppTestSupport.waitFor(backend.mqttSubscribers::isEmpty));
        }
    }

    @Test
    public void waitOrderPushReachesTheHomeOfTheNextLogin() {
        backend.mqttBroker();
        // the first login's home subscribes, then logging out closes it
        ActivityController<ShopMainActivity> first = Robolectric.buildActivity(ShopMainActivity.class).setup();
        assertTrue(AppTestSupport.waitFor(() -> backend.mqttSubscribers.containsValue(BackendServer.MQTT_TOPIC)));
        // The first home must be gone and its subscription cleared before the second home is
        // built, so the subscription waited for next belongs to the new home.
        first.pause().stop().destroy();
        assertTrue(AppTestSupport.waitFor(backend.mqttSubscribers::isEmpty));
        AppTestSupport.quiet(backend);
        ActivityController<ShopMainActivity> home = Robolectric.buildActivity(ShopMainActivity.class).setup();
        try {
            ShopMainActivity main = home.get();
            assertTrue(AppTestSupport.waitFor(() -> backend.mqttSubscribers.containsValue(BackendServer.MQTT_TOPIC)));
            // Plain JSON with no prefix and no phone field still opens ShopWaitOrderActivity.
            backend.mqttPublish(BackendServer.MQTT_TOPIC, "{\"orderNum\":\"W1002\",\"name\":\"张三\",\"payAmount\":20}");
            assertTrue(AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
            assertEquals(ShopWaitOrderActivity.class, AppTestSupport.startNext(main).getClass());
        } finally {
            home.pause().stop().destroy();
            assertTrue(AppTestSupport.waitFor(backend.mqttSubscribers::isEmpty));
        }
    }
}
