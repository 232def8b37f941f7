/*
 * Robolectric tests for the merchant home screen's scan button, each with a fresh backend signed
 * in as MERCHANT and with camera permission granted. The scan helper opens ShopMainActivity,
 * catches the scanner it starts for a result and replies with the given text, and the test then
 * follows the screen that the text leads to. A digit-only code leads to collecting a payment, a
 * signed user link leads to spending coins, signed coupon or voucher links lead to a write-off,
 * and any other link shows a refusal dialog. Signs come from backend.UserRoutes.sign by
 * reflection, and the write-off screen's own scanner is fed through the stub.scan.code system
 * property.
 */
package com.privinex.integralusermanager.manager_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.ScanActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentPaySuccussActivity;
import com.privinex.integralusermanager.manager_shop.activity.ComfirmActivity;
import com.privinex.integralusermanager.manager_shop.activity.GiveScoreActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Merchant scan jobs (B): collect a WeChat/Alipay payment code, spend coins on a user's coin code. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.signIn(backend, "MERCHANT");
        // Granted on the application before any screen opens, so no permission prompt stops the
        // scan path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // Clears the code set by scannedTwice so it cannot reach the next test.
        System.clearProperty("stub.scan.code");
        backend.stop();
    }

    /** Taps the scan button on the merchant home and lets the scanner read the text; returns the home screen. */
    private Activity scan(String text) {
        Activity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        // Waits until the home screen has set AppValue.shopId to "1" before tapping scan; the
        // result is not asserted.
        AppTestSupport.waitFor(() -> "1".equals(com.privinex.integralusermanager.utils.AppValue.shopId));
        main.findViewById(R.id.rl_scan).performClick();
        // The scanner never runs: the request it was started with is taken, and a RESULT_OK reply
        // carrying scanResult is delivered back to the home screen, which then starts the next
        // screen.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("scanResult", text));
        return main;
    }

    /**
     * Unlike the typing helper in the onboarding tests, this one also taps tv_sure, so each call
     * is one submit attempt.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        a.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void collectPaymentByScanningAWechatCode() {
        Activity confirm = AppTestSupport.startNext(scan("134567890123456789"));
        assertEquals(ComfirmActivity.class, confirm.getClass());
        type(confirm, R.id.et_money, "");
        assertEquals("请输入收款金额", AppTestSupport.lastToast());
        type(confirm, R.id.et_money, "58.5");
        assertTrue(AppTestSupport.waitFor(confirm::isFinishing));
        // After the confirm screen finishes, the success screen receives the amount as the string
        // typed, "58.5".
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AgentPaySuccussActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("58.5", next.getStringExtra("money"));
        // The receive_payment request carries the scanned code and the shop from the home screen's
        // sign-in.
        BackendServer.Req sent = backend.received("/platform/merchant/scan_payment_code/receive_payment").get(0);
        assertEquals("134567890123456789", sent.param("paymentCode"));
        assertEquals("1", sent.param("shopId"));
    }

    /** The sign a user's coin code carries, as the stand-in makes it (UserRoutes.sign). */
    private static String userSign(String id) throws Exception {
        // getDeclaredMethod with setAccessible reaches sign even if it is not public, and invoke
        // with a null target works because the method is static; a missing method throws through
        // the test's throws clause.
        java.lang.reflect.Method sign = Class.forName("backend.UserRoutes").getDeclaredMethod("sign", String.class);
        sign.setAccessible(true);
        return (String) sign.invoke(null, id);
    }

    @Test
    public void spendCoinsOnAUsersCoinCodeWithItsChecks() throws Exception {
        Activity give = AppTestSupport.startNext(scan("https://app.example/code?t=1&id=u1&v=" + userSign("u1")));
        assertEquals(GiveScoreActivity.class, give.getClass());
        assertTrue(AppTestSupport.waitFor(() -> HomeJobsTest.text(give, R.id.tv_name).equals("张用户")));
        type(give, R.id.et_score, "");
        assertEquals("请输入支出金币", AppTestSupport.lastToast());
        // The checks run in order: empty, zero, then more than the merchant's balance.
        type(give, R.id.et_score, "0");
        assertEquals("金币不能为0，请重新输入", AppTestSupport.lastToast());
        type(give, R.id.et_score, "9000");
        assertEquals("您的金币不足，当前可使用金币为8600", AppTestSupport.lastToast());
        type(give, R.id.et_score, "100");
        assertTrue(AppTestSupport.waitFor(give::isFinishing));
        assertEquals("金币支出成功", AppTestSupport.lastToast());
        assertEquals(1360, backend.find("users", "id", "u1").get("points").getAsInt());
        // Worked through: the merchant had 8600 usable coins per the earlier toast, spent 100, and
        // ends with 8500.
        assertEquals(8500, backend.find("users", "id", "u2").get("points").getAsInt());
    }

    /** The write-off screen's own scanner reads the same code again, as the camera still sees it. */
    private static String scannedTwice(String code) {
        // Returns the code unchanged so the call can sit inside scan(...) while the property feeds
        // the same text to the write-off screen.
        System.setProperty("stub.scan.code", code);
        return code;
    }

    /** Taps 确认核销 on the write-off screen; it closes with the stand-in's write-off sign and no "not a code" dialog. */
    private void confirmWriteOff(Activity a, String route, String id) {
        // The pause comes before the confirm tap; the screen must then finish with RESULT_OK after
        // sending the id to the route's confirm_advance request.
        AppTestSupport.pause();
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(a::isFinishing));
        assertEquals(id, backend.received("/platform/merchant/scan_payment_code/init/confirm_advance_" + route).get(0).param("id"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // getLatestDialog is null when no dialog was ever shown, so both cases count as no refusal
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scanningAUsersCouponShowsItAndConfirmsTheWriteOff() throws Exception {
        // The t value in the link selects the coupon write-off here; the voucher test below uses
        // another t value and the voucher route.
        Activity coupon = AppTestSupport.startNext(scan(scannedTwice("https://app.example/c?t=2&id=c0-u1&v=" + userSign("c0-u1"))));
        assertTrue(AppTestSupport.waitFor(() -> HomeJobsTest.text(coupon, R.id.tv_limitAmount).equals("满20可用")));
        assertEquals("5", HomeJobsTest.text(coupon, R.id.tv_amount));
        confirmWriteOff(coupon, "coupon", "c0-u1");
    }

    @Test
    public void scanningAUsersVoucherShowsItAndConfirmsTheWriteOff() throws Exception {
        Activity voucher = AppTestSupport.startNext(scan(scannedTwice("https://app.example/c?t=11&id=v1&v=" + userSign("v1"))));
        assertTrue(AppTestSupport.waitFor(() -> HomeJobsTest.text(voucher, R.id.tv_amount).equals("30")));
        confirmWriteOff(voucher, "voucher", "v1");
    }

    @Test
    public void unknownCodeIsRefused() {
        Activity main = scan("https://example.com/page?x=1");
        // A link that is not recognised starts no new screen; the home screen shows a dialog whose
        // text includes "二维码不可用".
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).contains("二维码不可用"));
    }
}
