package com.privinex.integralusermanager.manager_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.activity.AccountAddActivity;
import com.privinex.integralusermanager.manager_shop.activity.AIOActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopAccountInfoActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        AppTestSupport.signIn(backend, "MERCHANT");
        HomeJobsTest.pause();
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
    public void myShopsList() {
        MyJobsTest.shows(MyJobsTest.open(ShopListActivity.class, new Intent()), "幸福小馆", "悦享洗衣店");
    }

    @Test
    public void cashRegistersList() {
        MyJobsTest.shows(MyJobsTest.open(AIOActivity.class, new Intent()), "前台收款机");
    }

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
        fill(a, "1380000", "", "", "");
        assertEquals("请输入正确的手机号", AppTestSupport.lastToast());
        fill(a, "13800000099", "", "", "");
        assertEquals("请输入验证码", AppTestSupport.lastToast());
        a.findViewById(R.id.tv_get_code).performClick();
        assertTrue(AppTestSupport.waitFor(() -> backend.smsCodes.containsKey("13800000099")));
        String code = backend.smsCodes.get("13800000099");
        fill(a, "13800000099", code, "周店长", "zhou@");
        assertEquals("邮箱校检不合法", AppTestSupport.lastToast());
        assertNull(backend.find("storeManagers", "phone", "13800000099"));
        fill(a, "13800000099", code, "周店长", "zhou@example.com");
        assertTrue(AppTestSupport.waitFor(a::isFinishing));
        assertEquals("周店长", backend.find("storeManagers", "phone", "13800000099").get("subMerchantName").getAsString());
    }
}
