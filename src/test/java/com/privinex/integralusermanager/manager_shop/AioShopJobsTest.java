/*
 * Exercises the cash-register screens as a signed-in MERCHANT, with a BackendServer started in
 * setUp and stopped in tearDown. list() opens AIOActivity and returns only once a row containing
 * "前台收款机" is shown, so the first row is the register d1 that the tests act on. The tests delete,
 * add and enable registers through the UI, then check toasts, the requests the backend received
 * and its devices table.
 */
package com.privinex.integralusermanager.manager_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.activity.AIOActivity;
import com.privinex.integralusermanager.manager_shop.activity.AioAddActivity;
import com.privinex.integralusermanager.manager_shop.activity.AioInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Cash-register jobs (D7 list and delete, D8 add, D9b enable/disable). */
@RunWith(RobolectricTestRunner.class)
public class AioShopJobsTest {

    /**
     * The tests look up records through find and requests through received on this server.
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

    /** The register list as grid item 6 of the my tab opens it, once its rows are shown. */
    private AIOActivity list() {
        AIOActivity a = Robolectric.buildActivity(AIOActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // Waiting for the register's name means row 0 exists before callers click inside it.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(rv, new StringBuilder()).contains("前台收款机")));
        AppTestSupport.pause();
        return a;
    }

    @Test
    public void d7_deleteARegisterOfItsShop() {
        AIOActivity a = list();
        ((RecyclerView) a.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.ll_delete).performClick();
        // Delete goes through a confirm dialog, and only its tv_sure1 sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure1).performClick();
        assertTrue(AppTestSupport.waitFor(() -> backend.find("devices", "id", "d1") == null));
        // The delete request carries the shop of the register, shop 1, as its shopId parameter.
        assertEquals("1", backend.received("/platform/merchant/common_fun/device_record/delete_device_record").get(0).param("shopId"));
    }

    /**
     * Fills one field and then presses submit, so each call also triggers the check on the next
     * missing field.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        a.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void d8_addARegisterAfterItsChecks() {
        AIOActivity list = list();
        list.findViewById(R.id.ll_add).performClick();
        Activity add = AppTestSupport.startNext(list);
        assertEquals(AioAddActivity.class, add.getClass());
        // Submit with nothing filled in shows the first check; the type calls then show the checks
        // run in the order name, serial number, shop.
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入收款机名称", AppTestSupport.lastToast());
        type(add, R.id.et_name, "二号收款机");
        assertEquals("请输入序列号", AppTestSupport.lastToast());
        type(add, R.id.et_serial_number, "AA:BB:CC:00:00:02");
        assertEquals("请选择店铺", AppTestSupport.lastToast());
        add.findViewById(R.id.tv_branch).performClick();
        // The shop picker is never run: its pending request is answered directly with RESULT_OK
        // and shopId 1.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("shopId", "1").putExtra("shopName", "幸福小馆"));
        add.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(add::isFinishing));
        assertEquals("添加成功", AppTestSupport.lastToast());
        // The new device is found by its mac field, which holds the serial number typed above.
        assertEquals("1", backend.find("devices", "mac", "AA:BB:CC:00:00:02").get("shopId").getAsString());
    }

    @Test
    public void d9b_enableARegisterOfAShopWithAReceiptCode() {
        // Sets d1 to status 2 before the list loads, so the detail's switch starts unchecked.
        backend.find("devices", "id", "d1").addProperty("status", 2);
        AIOActivity list = list();
        ((RecyclerView) list.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.rl_item).performClick();
        Activity info = AppTestSupport.startNext(list);
        assertEquals(AioInfoActivity.class, info.getClass());
        // Waits for exactly one request for shop 1's detail, then settles 300 ms before using the
        // switch.
        assertTrue(AppTestSupport.waitFor(() -> backend.received("/platform/merchant/common_fun/shop/get_merchant_shop_detail/1").size() == 1));
        AppTestSupport.settle(300);
        CheckBox on = info.findViewById(R.id.cb_switch);
        // The click is wrapped in setPressed(true) and setPressed(false), the way a finger press
        // would leave it.
        on.setPressed(true);
        on.performClick();
        on.setPressed(false);
        assertTrue(AppTestSupport.waitFor(on::isChecked));
        // After enabling, either no dialog exists or none is showing, so the switch needs no
        // confirmation step here.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, backend.find("devices", "id", "d1").get("status").getAsInt());
    }
}
