/*
 * Drives the shared name, contact and address edit activities under Robolectric against a fresh
 * BackendServer, opening each with the intent extras that a calling screen would pass. Each test
 * signs in with a role, builds the activity through open(), fills fields with type() and clicks
 * the confirm view. It then reads the resulting toast through lastToast(). A save is confirmed
 * from two sides: waitFor polls until the activity is finishing, and the backend's stored record,
 * looked up by table, key field and value, holds the new values. The backend and the static
 * AppValue.finish are reset around every test because both outlive a single activity.
 */
package com.privinex.integralusermanager.activity;

import static com.privinex.integralusermanager.AppTestSupport.lastToast;
import static com.privinex.integralusermanager.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.utils.AppValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The name, contact and address edit screens that the shop, property and agent screens open. */
@RunWith(RobolectricTestRunner.class)
public class SharedEditJobsTest {

    /**
     * Created in setUp and stopped in tearDown, so records one test writes never reach the next.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        // AppValue.finish is static and survives between tests; starting it at -1 means the later
        // check for 1 can only pass if this run's save set it.
        AppValue.finish = -1;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void shopIsRenamed() {
        AppTestSupport.signIn(backend, "MERCHANT");
        // as ShopInfoActivity opens it
        Activity edit = open(SetNameActivity.class, new Intent().putExtra("title", "店铺名").putExtra("name", "幸福小馆")
                .putExtra("id", "1").putExtra("merchantId", "u2").putExtra("pageType", 1));
        // An empty name is refused before any request is sent; the toast names the field given by
        // the title extra, and the activity stays open for the retry below.
        type(edit, R.id.et_name, "");
        edit.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入店铺名", lastToast());
        type(edit, R.id.et_name, "幸福小馆二店");
        edit.findViewById(R.id.tv_sure).performClick();

        // The save completes asynchronously, so the test polls until the activity finishes instead
        // of asserting right after the click.
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("设置成功", lastToast());
        // A successful save in this mode leaves AppValue.finish at 1, which the calling screen can
        // read once it resumes.
        assertEquals(1, (int) AppValue.finish);
        assertEquals("幸福小馆二店", backend.find("shops", "id", "1").get("shopName").getAsString());
    }

    @Test
    public void buildingContactIsCheckedThenChanged() {
        AppTestSupport.signIn(backend, "PROPERTY");
        // as the property CellInfoActivity opens it
        Activity edit = open(EditUserInfoActivity.class, new Intent().putExtra("pageType", 1).putExtra("gid", "1001")
                .putExtra("propertyId", "u3").putExtra("userName", "王物业").putExtra("userPhone", "13800000003"));
        // Each row holds a name, a phone and the expected toast: an empty name, an empty phone,
        // then a ten-digit phone. Each row must stop at its first bad field. The typed values
        // persist between rows, which the step after the loop relies on, since only the phone is
        // retyped there.
        String[][] cases = {{"", "13800000003", "请输入联系人"}, {"刘管家", "", "请输入电话号码"}, {"刘管家", "1380000000", "请输入正确的手机号"}};
        for (String[] c : cases) {
            type(edit, R.id.et_userName, c[0]);
            type(edit, R.id.et_user_phone, c[1]);
            edit.findViewById(R.id.tv_sure).performClick();
            assertEquals(c[2], lastToast());
        }
        type(edit, R.id.et_user_phone, "13900000033");
        edit.findViewById(R.id.tv_sure).performClick();

        assertTrue(waitFor(edit::isFinishing));
        assertEquals("修改成功", lastToast());
        JsonObject building = backend.find("buildings", "id", "1001");
        assertEquals("刘管家", building.get("contactName").getAsString());
        assertEquals("13900000033", building.get("contactPhone").getAsString());
        // Exactly one request reaching the audit update endpoint proves that the three refused
        // attempts sent nothing.
        assertEquals(1, backend.received("/platform/property/core/building/update_for_audit").size());
    }

    @Test
    public void shopAddressNeedsAStreetThenIsSaved() {
        AppTestSupport.signIn(backend, "MERCHANT");
        // as ShopInfoActivity opens it for shop s1 (no street yet)
        Activity edit = open(EditAddressActivity.class, new Intent().putExtra("pageType", 0).putExtra("gid", "1")
                .putExtra("merchantId", "u2").putExtra("provinceCode", "500000").putExtra("provinceName", "重庆市")
                .putExtra("cityCode", "500100").putExtra("cityName", "市辖区").putExtra("areaCode", "500102")
                .putExtra("areaName", "涪陵区").putExtra("address", "人民东路12号"));
        // The intent carries no street code or name, so the first confirm must be refused with the
        // street prompt.
        edit.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择街道", lastToast());
        edit.findViewById(R.id.ll_street).performClick();
        // The street picker shows as a dialog once its data is loaded, so the test waits for it.
        // Confirming without scrolling keeps the item the wheel starts on, and the next line
        // checks which street that is.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("敦仁街道", ((TextView) edit.findViewById(R.id.tv_street)).getText().toString());
        edit.findViewById(R.id.tv_sure).performClick();

        assertTrue(waitFor(edit::isFinishing));
        assertEquals("设置成功", lastToast());
        JsonObject shop = backend.find("shops", "id", "1");
        assertEquals("500102001", shop.get("streetCode").getAsString());
        // The coordinates are compared within 0.001, which checks that the save stored a position
        // for the address along with the street code.
        assertEquals(29.707, shop.get("lat").getAsDouble(), 0.001);
    }

    @Test
    public void propertyAccountNameShowsOnTheAccountDetail() {
        AppTestSupport.signIn(backend, "OPERATOR");
        // as the agent's PropertyAccountInfoActivity opens it for account u3
        Activity edit = open(SetNameActivity.class, new Intent().putExtra("title", "物业账号名").putExtra("name", "王物业")
                .putExtra("id", "u3").putExtra("pageType", 5));
        type(edit, R.id.et_name, "和美物业账号二");
        edit.findViewById(R.id.tv_sure).performClick();

        assertTrue(waitFor(edit::isFinishing));
        assertEquals("设置成功", lastToast());
        assertEquals("和美物业账号二", backend.find("properties", "id", "u3").get("name").getAsString());
    }

    @Test
    public void propertyCompanyContactStaysWithItsAccount() {
        AppTestSupport.signIn(backend, "OPERATOR");
        // as the agent's PropertyAccountInfoActivity opens it: gid is the company id
        Activity edit = open(EditUserInfoActivity.class, new Intent().putExtra("pageType", 4).putExtra("gid", "c1")
                .putExtra("userName", "王物业").putExtra("userPhone", "13800000003"));
        // The gid extra names the company row, while the check below finds the company through the
        // account's propertyId. The update therefore has to land on the row tied to that account.
        type(edit, R.id.et_userName, "周经理");
        type(edit, R.id.et_user_phone, "13612345678");
        edit.findViewById(R.id.tv_sure).performClick();

        assertTrue(waitFor(edit::isFinishing));
        assertEquals("修改成功", lastToast());
        // the account's company block reads the company by the account id
        assertEquals("周经理", backend.find("companies", "propertyId", "u3").get("contactName").getAsString());
    }

    @Test
    public void propertyCompanyAddressStaysWithItsAccount() {
        AppTestSupport.signIn(backend, "OPERATOR");
        // Unlike the shop case, the street code and name arrive in the intent, so a single confirm
        // saves without opening the picker.
        Activity edit = open(EditAddressActivity.class, new Intent().putExtra("pageType", 4).putExtra("gid", "c1")
                .putExtra("provinceCode", "500000").putExtra("provinceName", "重庆市").putExtra("cityCode", "500100")
                .putExtra("cityName", "市辖区").putExtra("areaCode", "500102").putExtra("areaName", "涪陵区")
                .putExtra("streetCode", "500102001").putExtra("streetName", "敦仁街道").putExtra("address", "民生路5号"));
        edit.findViewById(R.id.tv_sure).performClick();

        assertTrue(waitFor(edit::isFinishing));
        assertEquals("设置成功", lastToast());
        assertEquals("民生路5号", backend.find("companies", "propertyId", "u3").get("address").getAsString());
    }

    /**
     * setup() moves the activity through create, start, resume and visible. settle(200) then lets
     * work posted during start-up run before a test types into fields.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        AppTestSupport.settle(200);
        return a;
    }

    /**
     * Sets the text directly, so no key events or focus changes happen; the next click reads
     * whatever text the field holds.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
