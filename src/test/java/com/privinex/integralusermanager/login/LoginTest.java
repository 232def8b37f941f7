/*
 * Drives the login screens in Robolectric against a BackendServer that is started fresh for each
 * test. Each test checks both the requests the app sent and what the screen opened afterwards
 * shows. The role tests share one path: pickRole turns the role wheel, type fills the fields for
 * one login method, and logIn ticks the agreement, taps login, waits for LoginActivity to finish
 * and returns the next started activity. assertShows and assertMyTab then poll the text of the
 * whole window. The gesture and fingerprint tests open their screens directly with a jumpFlag
 * extra, after seeding the backend user and, for fingerprint, the SPUtil store and
 * AppValue.roleType.
 */
package com.privinex.integralusermanager.login;

import static com.privinex.integralusermanager.AppTestSupport.lastToast;
import static com.privinex.integralusermanager.AppTestSupport.settle;
import static com.privinex.integralusermanager.AppTestSupport.startNext;
import static com.privinex.integralusermanager.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.FingerprintLoginActivity;
import com.privinex.integralusermanager.activity.GestureLoginActivity;
import com.privinex.integralusermanager.activity.LoginActivity;
import com.privinex.integralusermanager.login.gestureutils.GestureBoardTest;
import com.privinex.integralusermanager.login.gestureutils.GestureContentView;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.manager_agent.activity.AgentMainActivity;
import com.privinex.integralusermanager.manager_property.activity.PropertyMainActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopMainActivity;
import com.privinex.integralusermanager.manager_user.activity.UserMainActivity;
import com.privinex.integralusermanager.utils.AppValue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import backend.BackendServer;

/** Logging in on LoginActivity by each way against the backend stand-in, and a visitor sent there from My. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Created in setUp and stopped in tearDown; tests seed users through find and read the app's
     * requests through received.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        // AppValue and the screens' instance fields are statics: they outlive the previous test
        AppTestSupport.signIn(backend, null);
        LoginActivity.instance = null;
        AppValue.mqttServerURI = "";
        AppValue.areaCode = "";
        AppValue.areaName = "";
    }

    @After
    public void tearDown() {
        // the home a login opens is still loading: let its answers in before the next test's looper starts
        AppTestSupport.quiet(backend);
        backend.stop();
    }

    @Test
    public void merchantLogsInWithPhoneAndPassword() {
        // Role index 1 maps to MERCHANT in pickRole's table. No method toggle is tapped, so the
        // screen's default phone-and-password mode is used, which the PHONE_PWD assertion
        // confirms.
        LoginActivity login = openLogin();
        pickRole(login, 1);
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "shop123456");
        Activity main = logIn(login);

        assertTrue(main instanceof ShopMainActivity);
        // received lists the requests made to that path, so get(0) is the first login call of this
        // test.
        assertEquals("PHONE_PWD", backend.received("/platform/login").get(0).param("loginMethod"));
        assertEquals("MERCHANT", backend.received("/platform/login").get(0).param("loginRoleType"));
        // Each text is polled on its own, so data that arrives late on the home screen still
        // passes within waitFor's limit.
        assertShows(main, "幸福小馆", "8600", "五一商家活动报名", "张用户", "58.50");
        assertMyTab(main, "李商家", "账号ID:10000002");
    }

    @Test
    public void operatorLogsInWithAccountName() {
        LoginActivity login = openLogin();
        // Index 3 is OPERATOR; tapping iv_password switches the form to the account-name field,
        // which the backend sees as USERNAME.
        pickRole(login, 3);
        login.findViewById(R.id.iv_password).performClick();
        type(login, R.id.et_userName, "agent01");
        type(login, R.id.et_password, "agent123456");
        Activity main = logIn(login);

        assertTrue(main instanceof AgentMainActivity);
        assertEquals("USERNAME", backend.received("/platform/login").get(0).param("loginMethod"));
        // 默认加盟区域、区域统计和公告
        assertShows(main, "重庆市市辖区涪陵区", "356", "1024", "一季度分润已结算，请在钱包中查看。");
        assertMyTab(main, "赵运营", "账号ID:10000004");
    }

    @Test
    public void propertyLogsInWithEmail() {
        LoginActivity login = openLogin();
        // Index 2 is PROPERTY; tapping iv_email switches to the email field before it is typed
        // into.
        pickRole(login, 2);
        login.findViewById(R.id.iv_email).performClick();
        type(login, R.id.et_email, "property01@example.com");
        type(login, R.id.et_password, "property123456");
        Activity main = logIn(login);

        assertTrue(main instanceof PropertyMainActivity);
        assertEquals("EMAIL", backend.received("/platform/login").get(0).param("loginMethod"));
        // 默认楼盘、公告、收入和金币统计
        assertShows(main, "阳光花园", "物业缴费功能升级", "8850.50", "860.00", "128");
        assertMyTab(main, "王物业", "账号ID:10000003");
    }

    @Test
    public void userLogsInWithSmsCode() {
        LoginActivity login = openLogin();
        // Index 0 is USER, where the wheel starts, so pickRole's drag loop ends at once and only
        // the confirm is tapped.
        pickRole(login, 0);
        login.findViewById(R.id.iv_code).performClick();
        type(login, R.id.et_phone, "13800000001");
        // The backend records the code it sends in smsCodes, keyed by phone, and the test types
        // that same code back.
        login.findViewById(R.id.tv_get_code).performClick();
        assertTrue("no SMS code sent", waitFor(() -> backend.smsCodes.containsKey("13800000001")));
        // Waiting for the success toast makes sure the send has been answered before login is
        // tapped.
        assertTrue(waitFor(() -> "发送成功".equals(lastToast())));
        type(login, R.id.et_code, backend.smsCodes.get("13800000001"));
        Activity main = logIn(login);

        assertTrue(main instanceof UserMainActivity);
        assertEquals("PHONE", backend.received("/platform/login").get(0).param("loginMethod"));
        // 商家列表和行业分类（"全部" + 3）
        assertShows(main, "幸福小馆", "悦享洗衣店");
        RecyclerView tabs = main.findViewById(R.id.rv_tab);
        assertTrue(waitFor(() -> tabs.getAdapter().getItemCount() == 4));
        assertMyTab(main, "张用户", "账号ID:10000001");
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStays() {
        LoginActivity login = openLogin();
        pickRole(login, 1);
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "wrong-password");
        login.findViewById(R.id.cb_agree).performClick();
        login.findViewById(R.id.tv_login).performClick();

        assertTrue(waitFor(() -> "账号或密码错误".equals(lastToast())));
        // A failed login must leave the screen open, start nothing, and keep the token empty.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", AppValue.token);
    }

    @Test
    public void visitorOpeningMyIsSentToLogin() throws InterruptedException {
        // The home is opened straight away with no login done in this test, so the account request
        // it makes has no signed-in user.
        Activity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        assertTrue(waitFor(() -> !backend.received("/platform/user/account/get_account_info").isEmpty()));
        // the app rejects a repeat of the same URL within 1 s (DebounceInterceptor): a user looks at Home first
        Thread.sleep(1100);
        settle(200);
        main.findViewById(R.id.rb_my).performClick();

        // Tapping My as a visitor finishes the home and starts LoginActivity, which startNext
        // picks up.
        assertTrue(waitFor(() -> main.isFinishing()));
        Activity next = startNext(main);
        assertNotNull(next);
        assertTrue(next instanceof LoginActivity);
        // At least two account requests are expected: one from the home when it opened and one
        // from the tap on My.
        assertTrue(backend.received("/platform/user/account/get_account_info").size() >= 2);
    }

    private static LoginActivity openLogin() {
        // setup runs create, start and resume, so the form is live before settle lets pending work
        // run.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(100);
        return login;
    }

    /** Opens the role picker, drags its wheel until the role at that index is in the centre, confirms. */
    @Test
    public void gestureLoginWithTheSetPatternOpensTheHome() {
        // Turns gesture login on for the user and stores the pattern 12369, which is the code that
        // drawing 1, 2, 3, 6, 9 produces (see GestureBoardTest).
        backend.find("users", "phone", "13800000001").addProperty("gesture", true);
        backend.find("users", "phone", "13800000001").addProperty("gesturePassword", "12369");
        // The account comes in through the intent extra, because this screen has no field to type
        // it into.
        Activity gesture = Robolectric.buildActivity(GestureLoginActivity.class, new Intent()
                .putExtra("jumpFlag", 2).putExtra("account", "13800000001")).setup().get();
        draw(gesture, 1, 2, 3, 6, 9);

        // The last toast goes into the failure message, so a rejected login shows its reason.
        assertTrue("login did not finish: " + lastToast(), waitFor(gesture::isFinishing));
        assertEquals("GESTURE", backend.received("/platform/login").get(0).param("loginMethod"));
        assertTrue(startNext(gesture) instanceof UserMainActivity);
    }

    @Test
    public void fingerprintLoginOfAnAccountThatTurnedItOnOpensTheHome() throws ReflectiveOperationException {
        // Set directly because no role wheel is used here; MERCHANT is expected to lead to
        // ShopMainActivity.
        AppValue.roleType = "MERCHANT";
        backend.find("users", "phone", "13800000002").addProperty("fingerprint", true);
        // Seeds the stored login data with the merchant's phone, which is the only account
        // information this screen is given.
        SPUtil.put(RuntimeEnvironment.getApplication(), "loginInputData", "{\"phone\":\"13800000002\"}");
        FingerprintLoginActivity finger = Robolectric.buildActivity(FingerprintLoginActivity.class,
                new Intent().putExtra("jumpFlag", 2)).setup().get();
        AppTestSupport.touchFingerprint(finger);

        assertTrue("login did not finish: " + lastToast(), waitFor(finger::isFinishing));
        assertEquals("FINGERPRINT", backend.received("/platform/login").get(0).param("loginMethod"));
        assertTrue(startNext(finger) instanceof ShopMainActivity);
    }

    @Test
    public void fingerprintLoginWorksAfterAFingerThatDidNotMatch() throws Exception {
        AppValue.roleType = "MERCHANT";
        backend.find("users", "phone", "13800000002").addProperty("fingerprint", true);
        SPUtil.put(RuntimeEnvironment.getApplication(), "loginInputData", "{\"phone\":\"13800000002\"}");
        FingerprintLoginActivity finger = Robolectric.buildActivity(FingerprintLoginActivity.class,
                new Intent().putExtra("jumpFlag", 2)).setup().get();
        // Reports that the device has a sensor with one enrolled finger and that biometric
        // authentication is possible, so tapping iv_login brings up the prompt.
        ShadowFingerprintManager sensor = Shadow.extract(finger.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        ((ShadowBiometricManager) Shadow.extract(finger.getSystemService(android.hardware.biometrics.BiometricManager.class)))
                .setCanAuthenticate(true);
        finger.findViewById(R.id.iv_login).performClick();

        // the prompt hands its callbacks to the app's executor, as the reader reports them: first a finger
        // that does not match, then the enrolled one
        Class<?> model = Class.forName("androidx.biometric.BiometricViewModel");
        Object vm = new ViewModelProvider(finger).get(model.asSubclass(ViewModel.class));
        Method executor = model.getDeclaredMethod("getClientExecutor");
        Method callback = model.getDeclaredMethod("getClientCallback");
        executor.setAccessible(true);
        callback.setAccessible(true);
        Executor prompt = (Executor) executor.invoke(vm);
        BiometricPrompt.AuthenticationCallback reader = (BiometricPrompt.AuthenticationCallback) callback.invoke(vm);
        // AuthenticationResult has no public constructor; it is built with a null cipher to hand
        // to the success callback.
        Constructor<BiometricPrompt.AuthenticationResult> result =
                BiometricPrompt.AuthenticationResult.class.getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);
        BiometricPrompt.AuthenticationResult read = result.newInstance(new BiometricPrompt.CryptoObject((Cipher) null), 2);
        // Both callbacks go through the prompt's executor, in the order a real reader would report
        // them. The toast wait confirms the failure was handled before success is sent.
        prompt.execute(reader::onAuthenticationFailed);
        assertTrue(waitFor(() -> "指纹认证失败".equals(lastToast())));
        prompt.execute(() -> reader.onAuthenticationSucceeded(read));

        assertTrue("login did not finish: " + lastToast(), waitFor(finger::isFinishing));
        assertTrue(startNext(finger) instanceof ShopMainActivity);
    }

    /** Draws through the given points (1-9) on the screen's gesture board, laid out 300×300. */
    public static void draw(Activity a, int... points) {
        GestureBoardTest.draw((GestureContentView) ((ViewGroup) a.findViewById(R.id.gesture_container)).getChildAt(0), points);
    }

    /**
     * Drags from the centre of the wheel 2 px upward per move until its current item reaches
     * index, capped at 2000 moves (4000 px). It then releases, confirms the dialog, and checks the
     * role the screen stored.
     */
    private static void pickRole(LoginActivity login, int index) {
        login.findViewById(R.id.ll_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no role picker", dialog);
        WheelView wheel = dialog.findViewById(R.id.wheelview);
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // For example, index 2 stops as soon as the wheel reports item 2; a wheel that never gets
        // there gives up after the cap, and the role assertion then fails.
        for (int i = 0; i < 2000 && wheel.getCurrentItem() < index; i++) {
            y -= 2;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        dialog.findViewById(R.id.tv_sure).performClick();
        // Maps index to role, for example 2 → "PROPERTY", which is the value AppValue.roleType
        // must hold after confirming.
        assertEquals(new String[]{"USER", "MERCHANT", "PROPERTY", "OPERATOR"}[index], AppValue.roleType);
    }

    /**
     * Sets the text directly, with no key events, so any listeners react only to the text change.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Ticks the agreement, taps 登录 and returns the screen that login opened. */
    private static Activity logIn(LoginActivity login) {
        // performClick toggles the checkbox, so logIn must be called only once for each login
        // screen.
        login.findViewById(R.id.cb_agree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        assertTrue("login did not finish: " + lastToast(), waitFor(login::isFinishing));
        // A non-empty token shows that the login response was stored before the next screen
        // started.
        assertFalse(AppValue.token.isEmpty());
        return startNext(login);
    }

    /**
     * The failure message includes everything shown at the time, so a missing text can be compared
     * with what was actually on screen.
     */
    private static void assertShows(Activity activity, String... texts) {
        for (String text : texts) {
            assertTrue("not shown: " + text + " in " + shown(activity), waitFor(() -> shown(activity).contains(text)));
        }
    }

    /** My tab: the account of the signed-in user. */
    private static void assertMyTab(Activity main, String name, String accountId) {
        // The sleep is needed because the tap on My would otherwise send a request the app drops.
        try {
            // the home screen already asked for the account once; a repeat within 1 s is dropped by the app
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the runner can still see it; the tap on My goes ahead
            // either way.
            Thread.currentThread().interrupt();
        }
        main.findViewById(R.id.rb_my).performClick();
        assertShows(main, name, accountId);
    }

    /**
     * Collects every text under the decor view, so text in any tab or child view counts.
     */
    private static String shown(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView(), new StringBuilder());
    }
}
