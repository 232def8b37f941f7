/*
 * Exercises registration started from the login screen and the forgotten-password reset, against a
 * BackendServer started for each test before anyone logs in. The form checks are table-driven:
 * each row fills the fields, taps tv_sure and expects one toast, so the rows also fix the order in
 * which each screen validates. SMS codes are read back from the server's smsCodes map after the
 * get-code tap. Results are checked in the server's users table and, for registration, in the
 * result the register screen hands back to LoginActivity.
 */
package com.privinex.integralusermanager.activity;

import static com.privinex.integralusermanager.AppTestSupport.lastToast;
import static com.privinex.integralusermanager.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.utils.DialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Registering from the login screen and resetting a forgotten password, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        // A null role is passed because these flows run before any login.
        AppTestSupport.signIn(backend, null);
    }

    @After
    public void tearDown() {
        DialogUtils.closeTipsDialog1();
        backend.stop();
    }

    @Test
    public void registeredUserReturnsToLoginWithTheNewPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        // Capturing the intent LoginActivity started for a result lets the test hand the register
        // screen's result back to it later with receiveResult.
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();

        pickFirstArea(register);
        type(register, R.id.et_phone, "13911112222");
        String code = smsCode(register, "13911112222");
        type(register, R.id.et_code, code);
        type(register, R.id.et_password, "new123456");
        type(register, R.id.et_password1, "new123456");
        type(register, R.id.et_internal_code, "10000002");
        register.findViewById(R.id.tv_sure).performClick();
        // Submitting first shows the privacy consent dialog, and the register request goes out
        // only after tv_sure agrees.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();   // 隐私协议：同意
        assertTrue(waitFor(() -> text(ShadowDialog.getLatestDialog()).contains("注册成功，是否前往登录页面？")));
        // tv_sure1 chooses to go to login, which finishes the register screen with its result set.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure1).performClick();

        assertTrue(register.isFinishing());
        JsonObject user = user("13911112222");
        // The area code of the first region in the picker and the typed referral code are both
        // stored on the new user.
        assertEquals("110101", user.get("areaCode").getAsString());
        assertEquals("10000002", user.get("refereeId").getAsString());
        // Handing the register screen's result intent to the login screen must fill in its phone
        // and password fields.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals("13911112222", ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("new123456", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void registerChecksTheFormInOrder() {
        // Opened without a login intent; submitting before any area is picked shows the first
        // rule, the area check.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AppTestSupport.settle(100);
        register.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择所在地区", lastToast());
        pickFirstArea(register);
        // Each row gives phone, code, password, confirmation and the expected toast. A ten-digit
        // phone fails the format check, and each later row fills one more field, so the toasts
        // trace the order of the checks.
        String[][] cases = {{"", "", "", "", "请输入手机号"}, {"1391111222", "", "", "", "请输入正确的手机号"},
                {"13911112222", "", "", "", "请输入验证码"}, {"13911112222", "1", "", "", "请输入密码"},
                {"13911112222", "1", "a123456", "", "请确认密码"}, {"13911112222", "1", "a123456", "b123456", "2次密码输入不一样，请重新输入"}};
        for (String[] c : cases) {
            type(register, R.id.et_phone, c[0]);
            type(register, R.id.et_code, c[1]);
            type(register, R.id.et_password, c[2]);
            type(register, R.id.et_password1, c[3]);
            register.findViewById(R.id.tv_sure).performClick();
            assertEquals(c[4], lastToast());
        }
        // a phone already registered for the role gets no code; an unknown referee code stops the registration
        type(register, R.id.et_phone, "13800000001");
        register.findViewById(R.id.tv_get_code).performClick();
        assertTrue(waitFor(() -> "该手机号已注册".equals(lastToast())));
        type(register, R.id.et_phone, "13911112222");
        type(register, R.id.et_password1, "a123456");
        type(register, R.id.et_internal_code, "99999999");
        // Ticking cb_agree leaves the unknown referral code as the only problem, and no
        // /platform/register request may be sent.
        register.findViewById(R.id.cb_agree).performClick();
        register.findViewById(R.id.tv_sure).performClick();
        assertTrue(waitFor(() -> "推荐码不存在".equals(lastToast())));
        assertTrue(backend.received("/platform/register").isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        AppTestSupport.settle(100);
        // Here the phone is checked first, then the two passwords, and the SMS code last, a
        // different order from the register form.
        String[][] cases = {{"", "", "", "请输入手机号"}, {"13800000001", "", "", "请输入密码"},
                {"13800000001", "u654321", "", "请确认密码"}, {"13800000001", "u654321", "u000000", "2次密码输入不一样，请重新输入"},
                {"13800000001", "u654321", "u654321", "请输入验证码"}};
        for (String[] c : cases) {
            type(forget, R.id.et_phone, c[0]);
            type(forget, R.id.et_password, c[1]);
            type(forget, R.id.et_password1, c[2]);
            forget.findViewById(R.id.tv_sure).performClick();
            assertEquals(c[3], lastToast());
        }
        // Typing the code the server actually sent clears the only failing check, so the reset
        // goes through.
        type(forget, R.id.et_code, smsCode(forget, "13800000001"));
        forget.findViewById(R.id.tv_sure).performClick();

        assertTrue(waitFor(forget::isFinishing));
        assertEquals("密码设置成功", lastToast());
        // The server keeps the password as it was sent, so the new value can be compared directly.
        assertEquals("u654321", user("13800000001").get("password").getAsString());
    }

    /** Opens the region picker and confirms what it shows first (北京市 市辖区 东城区, loaded at start). */
    private static void pickFirstArea(Activity activity) {
        // The region dialog is opened from tv_area, and its default selection is confirmed without
        // moving the wheels.
        activity.findViewById(R.id.tv_area).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_sure).performClick();
        // The wait passes once the picked district's name appears in tv_area.
        assertTrue(waitFor(() -> ((TextView) activity.findViewById(R.id.tv_area)).getText().toString().contains("东城区")));
    }

    /** Taps 获取验证码 and returns the code the stand-in "sent" to the phone. */
    private String smsCode(Activity activity, String phone) {
        activity.findViewById(R.id.tv_get_code).performClick();
        // The failure message carries the last toast, which shows why no code was sent.
        assertTrue("no SMS code: " + lastToast(), waitFor(() -> backend.smsCodes.containsKey(phone)));
        return backend.smsCodes.get(phone);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Dialog dialog) {
        // A null dialog yields an empty string, so a caller's wait keeps retrying instead of
        // throwing.
        return dialog == null ? "" : AppTestSupport.texts(dialog.getWindow().getDecorView(), new StringBuilder());
    }

    /** The stand-in's user record with that phone. */
    private JsonObject user(String phone) {
        JsonObject u = backend.find("users", "phone", phone);
        // Fails with the phone in the message instead of a later NullPointerException.
        assertNotNull("no user " + phone, u);
        return u;
    }
}
