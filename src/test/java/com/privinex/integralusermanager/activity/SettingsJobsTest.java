/*
 * Covers SetActivity and the screens it leads to: nickname, avatar, gender, phone, email,
 * password, account name and address, the WeChat, Alipay, fingerprint and gesture switches, the
 * update check, account cancellation and logout. signIn returns the signed-in user's JsonObject,
 * and the server later changes that same object, so assertions on it show what the server saved.
 * Screens are opened with openSettings or open, and the screens a click starts are built with
 * startNext. When a test sends the same URL twice, it sleeps 1100 ms in between. Pausing and
 * resuming a controller makes the screen load its data again.
 */
package com.privinex.integralusermanager.activity;

import static com.privinex.integralusermanager.AppTestSupport.lastToast;
import static com.privinex.integralusermanager.AppTestSupport.startNext;
import static com.privinex.integralusermanager.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.login.LoginTest;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;

/** Settings (SetActivity) and the edit screens it opens, signed in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The one settings endpoint used by the gender, WeChat and Alipay changes; tests read its
     * params by request index.
     */
    private static final String SETTING = "/platform/setting/confirm_setting";
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        AppValue.finish = -1;
    }

    @After
    public void tearDown() {
        DialogUtils.closeTipsDialog1();
        backend.stop();
    }

    @Test
    public void accountDetailsShowAndTheIdCopies() {
        AppTestSupport.signIn(backend, "MERCHANT");
        Activity set = openSettings().get();

        // The phone is shown masked, with its middle four digits replaced by asterisks.
        assertShows(set, "李商家", "138****0002", "shop01@example.com", "shop01", "10000002", "男");
        set.findViewById(R.id.rl_copy_accountId).performClick();
        assertEquals("复制成功", lastToast());
        ClipboardManager clip = (ClipboardManager) set.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds the account id that was copied.
        assertEquals("10000002", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The address row is hidden for a merchant; userContactAddressIsSaved shows it is present
        // for a user.
        assertEquals(View.GONE, set.findViewById(R.id.ll_address).getVisibility());
    }

    @Test
    public void nicknameChangeShowsBackOnSettings() throws InterruptedException {
        AppTestSupport.signIn(backend, "USER");
        ActivityController<SetActivity> controller = openSettings();
        Activity set = controller.get();
        assertShows(set, "张用户");
        set.findViewById(R.id.ll_nick).performClick();
        Activity edit = startNext(set);
        assertTrue(edit instanceof EditNickNameActivity);

        type(edit, R.id.et_name, "");
        edit.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入昵称", lastToast());
        // Eleven characters exceed the ten-character limit.
        type(edit, R.id.et_name, "abcdefghijk");
        edit.findViewById(R.id.tv_sure).performClick();
        assertEquals("最大不超过10位", lastToast());
        type(edit, R.id.et_name, "小张");
        edit.findViewById(R.id.tv_sure).performClick();

        assertTrue(waitFor(edit::isFinishing));
        assertEquals("设置成功", lastToast());
        // Waiting past one second lets the reload below send the user-details request again
        // instead of having it dropped as a repeat.
        Thread.sleep(1100);
        // Pausing and resuming SetActivity makes it reload the user's details, which is how the
        // new nickname reaches the screen.
        controller.pause().resume();
        assertShows(set, "小张");
    }

    @Test
    public void avatarPickedFromTheAlbumIsUploaded() throws Exception {
        JsonObject user = AppTestSupport.signIn(backend, "USER");
        Activity set = openSettings().get();
        AppTestSupport.quiet(backend);
        set.findViewById(R.id.ll_head).performClick();
        // pickFromAlbum hands a picked image back to the settings screen, which uploads it.
        AppTestSupport.pickFromAlbum(set);

        assertTrue(waitFor(() -> !backend.received("/platform/setting/update_user_head_img").isEmpty()));
        BackendServer.Req upload = backend.received("/platform/setting/update_user_head_img").get(0);
        // The upload must be multipart with a part named headImg.
        assertTrue(upload.rawBody.contains("name=\"headImg\""));
        assertTrue(upload.rawBody.contains("500102"));
        // user.has turns true once the server has written headImg onto the stored record.
        assertTrue(waitFor(() -> user.has("headImg")));
    }

    @Test
    public void genderPickedOnTheWheelIsSaved() {
        JsonObject user = AppTestSupport.signIn(backend, "USER");
        Activity set = openSettings().get();
        assertShows(set, "张用户");
        set.findViewById(R.id.ll_sex).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Index 1 is the wheel's second item, and the server receives sex as "2", so wheel
        // positions map to 1-based codes.
        dragWheel(dialog.findViewById(R.id.wheelview), 1);
        dialog.findViewById(R.id.tv_sure).performClick();

        assertTrue(waitFor(() -> !backend.received(SETTING).isEmpty()));
        assertEquals("2", backend.received(SETTING).get(0).param("sex"));
        assertShows(set, "女");
        assertEquals(2, user.get("sex").getAsInt());
    }

    @Test
    public void phoneChangesWithTheSmsCode() {
        JsonObject user = AppTestSupport.signIn(backend, "PROPERTY");
        Activity edit = open(EditPhoneActivity.class);
        type(edit, R.id.et_phone, "1390000000");
        edit.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入正确的手机号", lastToast());
        type(edit, R.id.et_phone, "13900000009");
        edit.findViewById(R.id.tv_get_code).performClick();
        assertTrue(waitFor(() -> backend.smsCodes.containsKey("13900000009") && "发送成功".equals(lastToast())));
        // Picks whichever of two six-digit strings differs from the code that was sent, so the
        // confirm is sure to fail.
        type(edit, R.id.et_code, "000000".equals(backend.smsCodes.get("13900000009")) ? "111111" : "000000");
        edit.findViewById(R.id.tv_sure).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(lastToast())));

        // The second confirm is the same URL again, so it must come more than a second after the
        // first.
        sleep(1100);
        type(edit, R.id.et_code, backend.smsCodes.get("13900000009"));
        edit.findViewById(R.id.tv_sure).performClick();
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("设置成功", lastToast());
        assertEquals("13900000009", user.get("phone").getAsString());
        // Besides the server's record, the app's global AppValue.phone is updated.
        assertEquals("13900000009", AppValue.phone);
    }

    @Test
    public void emailIsCheckedThenChanged() {
        JsonObject user = AppTestSupport.signIn(backend, "OPERATOR");
        // Sets the current email directly so the screen has a value to compare against.
        AppValue.email = "agent01@example.com";
        Activity edit = open(EditEmailActivity.class);
        edit.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入邮箱", lastToast());
        type(edit, R.id.et_email, "agent01.example.com");
        edit.findViewById(R.id.tv_sure).performClick();
        // A string without @ fails the format check.
        assertEquals("邮箱校检不合法", lastToast());
        type(edit, R.id.et_email, "agent02@example.com");
        edit.findViewById(R.id.tv_sure).performClick();

        assertTrue(waitFor(edit::isFinishing));
        assertEquals("修改成功", lastToast());
        assertEquals("agent02@example.com", user.get("email").getAsString());
    }

    @Test
    public void passwordChangeChecksThenSendsToLogin() {
        JsonObject user = AppTestSupport.signIn(backend, "MERCHANT");
        // The old password, against which the "same as old" rule in the last row compares.
        AppValue.passWord = "shop123456";
        // what the login screen keeps of the last login
        SPUtil.put(RuntimeEnvironment.getApplication(), "loginInputData",
                "{\"phone\":\"13800000002\",\"password\":\"shop123456\",\"roleType\":\"MERCHANT\"}");
        Activity edit = open(EditPasswordActivity.class);
        // Each row gives new password, confirmation and the expected toast. Each row passes the
        // earlier checks and fails the next, ending with a new password equal to
        // AppValue.passWord.
        String[][] cases = {{"", "", "请设置密码"}, {"12345", "", "新密码最少6个字符"}, {"123456", "", "请确认密码"},
                {"123456", "12345", "确认密码最少6个字符"}, {"123456", "654321", "2次密码输入不一样，请重新输入"},
                {"shop123456", "shop123456", "新密码不能与旧密码相同"}};
        for (String[] c : cases) {
            type(edit, R.id.et_password, c[0]);
            type(edit, R.id.et_password1, c[1]);
            edit.findViewById(R.id.tv_sure).performClick();
            assertEquals(c[2], lastToast());
        }
        type(edit, R.id.et_password, "shop654321");
        type(edit, R.id.et_password1, "shop654321");
        edit.findViewById(R.id.tv_sure).performClick();

        assertTrue(waitFor(edit::isFinishing));
        assertEquals("shop654321", user.get("password").getAsString());
        // After a successful change, the screen starts LoginActivity, which the test builds here.
        Activity login = startNext(edit);
        assertTrue(login instanceof LoginActivity);
        // the login screen offers the new password, not the old one
        assertEquals("13800000002", AppTestSupport.text(login, R.id.et_phone));
        assertEquals("shop654321", AppTestSupport.text(login, R.id.et_password));
        assertTrue(waitFor(() -> !backend.received("/platform/login/logout").isEmpty()));
        // Logging out leaves the token as an empty string.
        assertEquals("", AppValue.token);
    }

    @Test
    public void accountNameChangesOnlyOnce() throws InterruptedException {
        JsonObject user = AppTestSupport.signIn(backend, "OPERATOR");
        ActivityController<SetActivity> controller = openSettings();
        Activity set = controller.get();
        assertShows(set, "agent01");
        set.findViewById(R.id.ll_account).performClick();
        Activity info = startNext(set);
        // While changes remain, the info screen's tv_sure leads to the edit screen.
        info.findViewById(R.id.tv_sure).performClick();
        Activity edit = startNext(info);
        assertTrue(edit instanceof EditAccountActivity);
        type(edit, R.id.et_account, "代理agent02");
        // The field drops the Chinese characters and keeps only the Latin letters and digits.
        assertEquals("agent02", ((EditText) edit.findViewById(R.id.et_account)).getText().toString());
        edit.findViewById(R.id.tv_sure).performClick();
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("设置成功", lastToast());
        assertEquals("agent02", user.get("account").getAsString());

        // the settings reload the count of changes: a second try is refused on the info screen
        Thread.sleep(1100);
        controller.pause().resume();
        assertShows(set, "agent02");
        set.findViewById(R.id.ll_account).performClick();
        Activity again = startNext(set);
        again.findViewById(R.id.tv_sure).performClick();
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("您的账号修改次数已用完，无法再次修改。"));
        // startNext returns null because the refusal dialog started no screen.
        assertEquals(null, AppTestSupport.startNext(again));
    }

    @Test
    public void userContactAddressIsSaved() {
        JsonObject user = AppTestSupport.signIn(backend, "USER");
        Activity set = openSettings().get();
        // The address line joins province, city and district with hyphens.
        assertShows(set, "重庆市-市辖区-涪陵区");
        set.findViewById(R.id.ll_address).performClick();
        Activity edit = startNext(set);
        assertTrue(edit instanceof EditAddressActivity);
        type(edit, R.id.et_address_info, "");
        edit.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入详细地址", lastToast());
        type(edit, R.id.et_address_info, "兴华中路20号");
        edit.findViewById(R.id.tv_sure).performClick();

        assertTrue(waitFor(edit::isFinishing));
        assertEquals("设置成功", lastToast());
        // The geocode request joins the region names, a further region part not shown on the
        // settings line, and the typed detail, with no separators.
        assertEquals("重庆市市辖区涪陵区敦仁街道兴华中路20号", backend.received("/platform/common/tdt/geocode").get(0).param("address"));
        assertEquals("兴华中路20号", user.get("address").getAsString());
        // The latitude from the geocode result is stored on the user, compared here within 0.001.
        assertEquals(29.707, user.get("latitude").getAsDouble(), 0.001);
    }

    @Test
    public void wechatLoginIsBoundThenUnbound() {
        JsonObject user = AppTestSupport.signIn(backend, "USER");
        Activity wx = open(WxLoginActivity.class);
        CheckBox box = wx.findViewById(R.id.checkbox);
        // The tap alone does not tick the box; it stays off until the authorization response has
        // been handled.
        press(box);
        assertFalse(box.isChecked());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-9";
        // onResp is called directly with a success code and an auth code, as the WeChat SDK would
        // call it.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);

        assertTrue(waitFor(box::isChecked));
        assertEquals("wx-code-9", backend.received(SETTING).get(0).param("wxCode"));
        // The server keeps unionId as a boolean flag on the user.
        assertTrue(user.get("unionId").getAsBoolean());
        sleep(1100);
        press(box);
        assertTrue(waitFor(() -> !box.isChecked()));
        // Unbinding is the second request on the settings URL and sends isWxEnable as "2".
        assertEquals("2", backend.received(SETTING).get(1).param("isWxEnable"));
        assertFalse(user.get("unionId").getAsBoolean());
    }

    @Test
    public void alipayBindingNeedsAlipayInstalledAndTurnsOff() {
        JsonObject user = AppTestSupport.signIn(backend, "USER");
        // Extra type 2 opens WxLoginActivity for Alipay instead of WeChat.
        Activity ali = Robolectric.buildActivity(WxLoginActivity.class, new Intent().putExtra("type", 2)).setup().get();
        press(ali.findViewById(R.id.checkbox));
        // With Alipay not installed, the tap only shows a toast and sends nothing.
        assertEquals("暂未安装支付宝，不支持支付宝登录", lastToast());
        assertTrue(backend.received(SETTING).isEmpty());

        // bound before: Settings shows it on and hands the switch to the Alipay screen, which turns it off
        user.addProperty("aliOpenId", true);
        SetActivity set = openSettings().get();
        assertTrue(waitFor(() -> "已开启".equals(AppTestSupport.text(set, R.id.tv_alipay))));
        set.findViewById(R.id.ll_alipay).performClick();
        CheckBox box = startNext(set).findViewById(R.id.checkbox);
        assertTrue(box.isChecked());
        press(box);
        assertTrue(waitFor(() -> !box.isChecked()));
        assertEquals("2", backend.received(SETTING).get(0).param("isAliEnable"));
        assertFalse(user.get("aliOpenId").getAsBoolean());
    }

    @Test
    public void fingerprintLoginTurnedOffIsSavedOff() {
        JsonObject user = AppTestSupport.signIn(backend, "USER");
        user.addProperty("fingerprint", true);
        SetActivity set = openSettings().get();
        assertShows(set, "张用户");
        set.findViewById(R.id.ll_fingerprint).performClick();
        FingerprintSetActivity finger = (FingerprintSetActivity) startNext(set);
        CheckBox box = finger.findViewById(R.id.checkbox);
        assertTrue(box.isChecked());

        press(box);
        // getAccountTypeBean returns the screen's saved state, so the wait passes once the off
        // setting has been stored.
        assertTrue(waitFor(() -> !finger.getAccountTypeBean("").isFingerprint()));
        assertFalse(user.get("fingerprint").getAsBoolean());
        // turning it on goes through the fingerprint prompt screen
        press(box);
        // Turning the switch on sends no request; it opens FingerprintLoginActivity with jumpFlag
        // 1.
        Intent prompt = shadowOf(finger).getNextStartedActivity();
        assertEquals(FingerprintLoginActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(1, prompt.getIntExtra("jumpFlag", 0));
    }

    @Test
    public void gesturePasswordIsSetThenCleared() {
        JsonObject user = AppTestSupport.signIn(backend, "USER");
        ActivityController<GestureSetActivity> c = Robolectric.buildActivity(GestureSetActivity.class).setup();
        CheckBox box = c.get().findViewById(R.id.checkbox);
        press(box);
        Activity board = startNext(c.get());
        // The first drawing of points 1, 4, 7, 8 only asks for it to be drawn again; the second,
        // matching drawing saves it.
        LoginTest.draw(board, 1, 4, 7, 8);
        assertEquals("再次绘制密码", lastToast());
        LoginTest.draw(board, 1, 4, 7, 8);

        assertTrue(waitFor(board::isFinishing));
        // The server stores the gesture as the points' digits in order.
        assertEquals("1478", user.get("gesturePassword").getAsString());
        assertTrue(user.get("gesture").getAsBoolean());
        // Pausing and resuming makes GestureSetActivity read the state again, so the box shows as
        // on.
        c.pause().resume();
        assertTrue(box.isChecked());
        sleep(1100);
        press(box);
        assertTrue(waitFor(() -> !box.isChecked()));
        assertFalse(user.get("gesture").getAsBoolean());
    }

    @Test
    public void fingerprintLoginTurnedOnStaysOnInSettings() throws ReflectiveOperationException {
        JsonObject user = AppTestSupport.signIn(backend, "USER");
        ActivityController<FingerprintSetActivity> c = Robolectric.buildActivity(FingerprintSetActivity.class).setup();
        press(c.get().findViewById(R.id.checkbox));
        FingerprintLoginActivity finger = (FingerprintLoginActivity) startNext(c.get());
        // touchFingerprint reports a successful finger read to the prompt screen.
        AppTestSupport.touchFingerprint(finger);

        assertTrue(waitFor(finger::isFinishing));
        assertEquals("指纹设置成功", lastToast());
        assertTrue(user.get("fingerprint").getAsBoolean());
        SetActivity set = openSettings().get();
        assertTrue(waitFor(() -> "已开启".equals(AppTestSupport.text(set, R.id.tv_fingerprint))));
    }

    @Test
    public void updateCheckFindsANewerVersion() {
        AppTestSupport.signIn(backend, "USER");
        Activity set = openSettings().get();
        set.findViewById(R.id.ll_update).performClick();
        assertEquals("暂无更新", lastToast());

        // Raising the stored version on the server makes the next check find a newer one.
        backend.db.getAsJsonObject("appVersion").addProperty("appVersion", "9.0");
        // The new settings screen sends the version request again, so it must come more than a
        // second after the first.
        sleep(1100);
        Activity again = openSettings().get();
        // view_update_tips is the marker the settings screen shows when a newer version exists.
        assertTrue(waitFor(() -> again.findViewById(R.id.view_update_tips).getVisibility() == View.VISIBLE));
        again.findViewById(R.id.ll_update).performClick();
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("发现新版本V"));
    }

    @Test
    public void cancelAccountOnlyAsksTheAdmin() {
        AppTestSupport.signIn(backend, "USER");
        Activity set = openSettings().get();
        set.findViewById(R.id.ll_cancel_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure1).performClick();
        assertEquals("注销中，请联系管理员审核", lastToast());
        // Confirming only shows a toast; the screen stays open.
        assertFalse(set.isFinishing());
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogin() {
        AppTestSupport.signIn(backend, "PROPERTY");
        Activity set = openSettings().get();
        set.findViewById(R.id.tv_quit).performClick();
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("是否退出登录？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure1).performClick();

        // Confirming logout finishes the settings screen and starts LoginActivity.
        assertTrue(set.isFinishing());
        assertTrue(startNext(set) instanceof LoginActivity);
        assertTrue(waitFor(() -> !backend.received("/platform/login/logout").isEmpty()));
        assertEquals("", AppValue.token);
    }

    private static ActivityController<SetActivity> openSettings() {
        ActivityController<SetActivity> c = Robolectric.buildActivity(SetActivity.class).setup();
        AppTestSupport.settle(100);
        return c;
    }

    private static <T extends Activity> T open(Class<T> cls) {
        T a = Robolectric.buildActivity(cls, new Intent()).setup().get();
        AppTestSupport.settle(100);
        return a;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap on a switch as the finger gives it (the screens skip changes they did not see pressed). */
    private static void press(CheckBox box) {
        // The pressed state is cleared afterwards so each call starts from an unpressed box.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    private static void sleep(long millis) {
        try {
            // the app drops a repeat of the same URL within 1 s (DebounceInterceptor)
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** Drags the wheel until the item at that index is in the centre. */
    private static void dragWheel(WheelView wheel, int index) {
        // Every event reuses one timestamp t; only the y coordinate changes during the drag.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving the finger up 2 px at a time scrolls the wheel toward higher indexes; the loop
        // stops when the current item reaches index, or after 2000 moves, which is 4000 px.
        for (int i = 0; i < 2000 && wheel.getCurrentItem() < index; i++) {
            y -= 2;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // ACTION_UP ends the drag so the wheel settles on the item it has reached.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void assertShows(Activity activity, String... texts) {
        for (String text : texts) {
            // The failure message includes all the text shown, which makes a mismatch easy to
            // read.
            assertTrue("not shown: " + text + " in " + shown(activity), waitFor(() -> shown(activity).contains(text)));
        }
    }

    private static String shown(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView(), new StringBuilder());
    }

    private static String shown(Dialog dialog) {
        // A missing dialog fails here instead of with a NullPointerException on getWindow.
        assertNotNull(dialog);
        return AppTestSupport.texts(dialog.getWindow().getDecorView(), new StringBuilder());
    }
}
