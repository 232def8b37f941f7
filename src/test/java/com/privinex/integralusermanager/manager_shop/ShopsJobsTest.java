/*
 * Job tests for the merchant role, run at a tall w400dp-h1600dp screen size. setUp starts a
 * backend and signs in as MERCHANT before every test. The tests open screens with MyJobsTest.open
 * and check their texts with MyJobsTest.shows. Several then follow clicks into started intents or
 * into the next screen, and check the requests and records the backend holds afterwards.
 */
package com.privinex.integralusermanager.manager_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.EditAddressActivity;
import com.privinex.integralusermanager.activity.EditUserInfoActivity;
import com.privinex.integralusermanager.manager_shop.activity.AccountAddActivity;
import com.privinex.integralusermanager.manager_shop.activity.AIOActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopAccountInfoActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Merchant account, shop, cash-register and store-manager jobs (D). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ShopsJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        // Sign-in comes before any screen is built, so each test's first loads run as the
        // merchant.
        AppTestSupport.signIn(backend, "MERCHANT");
        AppTestSupport.pause();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void merchantAccountInfo() {
        MyJobsTest.shows(MyJobsTest.open(ShopAccountInfoActivity.class, new Intent()), "李商家(13800000002)", "启用");
    }

    @Test
    public void merchantLogoPickedFromTheAlbumIsUploaded() throws Exception {
        Activity a = MyJobsTest.open(ShopAccountInfoActivity.class, new Intent());
        MyJobsTest.shows(a, "幸福小馆", "上传");
        // Lets the first loads finish before the tap, so the later count of get_merchant_user
        // requests starts from the single opening request.
        AppTestSupport.quiet(backend);
        a.findViewById(R.id.rl_add).performClick();
        AppTestSupport.pickFromAlbum(a);

        String upload = "/platform/merchant/common_fun/merchant_user/update_merchant_user_head_img";
        assertTrue(AppTestSupport.waitFor(() -> !backend.received(upload).isEmpty()));
        // The upload must be multipart with a part named headImg.
        assertTrue(backend.received(upload).get(0).rawBody.contains("name=\"headImg\""));
        assertTrue(AppTestSupport.waitFor(() -> backend.find("merchantUsers", "id", "u2").has("headImg")));
        String info = "/platform/merchant/common_fun/merchant_user/get_merchant_user";
        // Expects two info requests: the one made on opening and a reload after the upload. Only
        // then must rl_head be shown in place of rl_add.
        assertTrue(AppTestSupport.waitFor(() -> backend.received(info).size() == 2 && a.findViewById(R.id.rl_head).isShown()));
        assertFalse(a.findViewById(R.id.rl_add).isShown());
    }

    @Test
    public void merchantNameIsChangedAndContactAndAddressAreHandedOn() {
        // The controller is kept so the screen can be paused and resumed after the edit.
        ActivityController<ShopAccountInfoActivity> c = Robolectric.buildActivity(ShopAccountInfoActivity.class, new Intent()).setup();
        Activity info = c.get();
        MyJobsTest.shows(info, "幸福小馆");
        AppTestSupport.quiet(backend);
        info.findViewById(R.id.tv_username_show).performClick();
        // Robolectric's getNextStartedActivity removes the intent it returns, so the next call
        // gets the address intent.
        Intent contact = shadowOf(info).getNextStartedActivity();
        assertEquals(EditUserInfoActivity.class.getName(), contact.getComponent().getClassName());
        // Joins pageType, gid, name and phone into one string, so a single assert reports every
        // mismatched extra at once.
        assertEquals("3|u2|李商家|13800000002", contact.getIntExtra("pageType", 0) + "|" + contact.getStringExtra("gid") + "|"
                + contact.getStringExtra("userName") + "|" + contact.getStringExtra("userPhone"));
        info.findViewById(R.id.tv_address_show).performClick();
        Intent address = shadowOf(info).getNextStartedActivity();
        assertEquals(EditAddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("3|u2", address.getIntExtra("pageType", 0) + "|" + address.getStringExtra("gid"));

        info.findViewById(R.id.ll_name).performClick();
        Activity edit = AppTestSupport.startNext(info);
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("修改商家名|幸福小馆", AppTestSupport.text(edit, R.id.tv_titles) + "|" + name.getText());
        name.setText("李记火锅");
        edit.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(edit::isFinishing));
        assertEquals("u2", backend.received("/platform/merchant/common_fun/merchant_user/update_merchant_user_name").get(0).param("id"));
        // Pausing and resuming runs the info screen's resume path, after which the edited name
        // must be shown.
        c.pause().resume();
        MyJobsTest.shows(info, "李记火锅");
    }

    @Test
    public void myShopsList() {
        MyJobsTest.shows(MyJobsTest.open(ShopListActivity.class, new Intent()), "幸福小馆", "悦享洗衣店");
    }

    @Test
    public void cashRegistersList() {
        MyJobsTest.shows(MyJobsTest.open(AIOActivity.class, new Intent()), "前台收款机");
    }

    /**
     * Sets all four fields, passing empty strings for any not under test, and then submits.
     */
    private static void fill(Activity a, String phone, String code, String name, String email) {
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_code)).setText(code);
        ((EditText) a.findViewById(R.id.et_userName)).setText(name);
        ((EditText) a.findViewById(R.id.et_email)).setText(email);
        a.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void addStoreManagerWithSmsCodeAndItsChecks() {
        Activity a = MyJobsTest.open(AccountAddActivity.class, new Intent().putExtra("merchantId", "u2"));
        // A seven-digit phone fails the format check first. With 11 digits, the code prompt comes
        // next, and after that the email check.
        fill(a, "1380000", "", "", "");
        assertEquals("请输入正确的手机号", AppTestSupport.lastToast());
        fill(a, "13800000099", "", "", "");
        assertEquals("请输入验证码", AppTestSupport.lastToast());
        a.findViewById(R.id.tv_get_code).performClick();
        assertTrue(AppTestSupport.waitFor(() -> backend.smsCodes.containsKey("13800000099")));
        String code = backend.smsCodes.get("13800000099");
        fill(a, "13800000099", code, "周店长", "zhou@");
        assertEquals("邮箱校检不合法", AppTestSupport.lastToast());
        // The invalid email must stop the submit before any store manager is created for the
        // phone.
        assertNull(backend.find("storeManagers", "phone", "13800000099"));
        fill(a, "13800000099", code, "周店长", "zhou@example.com");
        assertTrue(AppTestSupport.waitFor(a::isFinishing));
        assertEquals("周店长", backend.find("storeManagers", "phone", "13800000099").get("subMerchantName").getAsString());
    }
}
