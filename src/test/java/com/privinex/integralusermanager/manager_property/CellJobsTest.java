/*
 * Robolectric tests for the property building screens: the list, stopping a building, claiming or
 * adding a building, details, cancelling and resubmitting, the exchange rate, online payment and
 * the building account. Each test starts its own backend, signs in through HomeJobsTest, opens one
 * activity with extras and checks the toasts, the dialogs, the next intent, or the buildings
 * records on the backend. Four helpers here are public static and are used by other tests of this
 * package: open, rowText, confirm and pickPhoto. They build an activity, read a row's text,
 * confirm the latest dialog and hand a photo to an activity.
 */
package com.privinex.integralusermanager.manager_property;

import static com.privinex.integralusermanager.manager_property.HomeJobsTest.await;
import static com.privinex.integralusermanager.manager_property.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_property.activity.CellActivity;
import com.privinex.integralusermanager.manager_property.activity.CellAddActivity;
import com.privinex.integralusermanager.manager_property.activity.CellInfoActivity;
import com.privinex.integralusermanager.manager_property.activity.CellRateValueEditActivity;
import com.privinex.integralusermanager.manager_property.activity.PaymentSetActivity;
import com.privinex.integralusermanager.manager_property.activity.SelectCellAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Property building jobs P7–P16: list, list actions, add (claim), details, cancel/resubmit, rate, online pay, account. */
@RunWith(RobolectricTestRunner.class)
public class CellJobsTest {

    /**
     * Started fresh for each test and stopped after it.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        HomeJobsTest.signIn(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Extras come as key/value pairs: Integer and Boolean values are put as primitives, and any
     * other value is cast to String. For example, open(X, "id", "1003", "exchangeRate", 100) puts
     * a string id and an int exchangeRate. A key with no value is ignored.
     */
    public static Activity open(Class<? extends Activity> cls, Object... extras) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), cls);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            } else if (extras[i + 1] instanceof Boolean) {
                intent.putExtra((String) extras[i], (boolean) (Boolean) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        // setup() takes the activity to resumed, so its first loads start before the activity is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static String rowText(RecyclerView rv, int i) {
        // Gives an empty string for a missing list or row, so await conditions can poll before
        // anything is laid out.
        View row = rv == null ? null : rv.getChildAt(i);
        return row == null ? "" : AppTestSupport.texts(row, new StringBuilder());
    }

    public static void confirm() {
        // Clicks tv_sure1 on the latest dialog; this throws if no dialog has been shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure1).performClick();
    }

    /** A photo from the album, as the picker hands it on once decoded. */
    static void pickPhoto(Activity a) {
        ((BaseActivity) a).compressAndSaveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), a);
    }

    /**
     * True only while the latest dialog is showing a wheel that has items, which lets tests wait
     * for the picker's data before confirming.
     */
    private static boolean wheelShown(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView w = d == null || !d.isShowing() ? null : d.findViewById(id);
        return w != null && w.getAdapter() != null && w.getAdapter().getItemsCount() > 0;
    }

    /**
     * Returns the backend's stored building record, or null if it has none.
     */
    private JsonObject building(String id) {
        return backend.find("buildings", "id", id);
    }

    @Test
    public void listShowsMyBuildingsAndOpensOne() {
        Activity a = open(CellActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // Waits for at least three buildings so that the rows checked next are all present.
        assertTrue(await(() -> rv.getAdapter().getItemCount() >= 3));
        assertTrue(rowText(rv, 0).contains("阳光花园") && rowText(rv, 0).contains("已上线"));
        assertTrue(rowText(rv, 1).contains("翠湖小区") && rowText(rv, 1).contains("待审核"));
        rv.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CellInfoActivity.class.getName(), next.getComponent().getClassName());
        // The first row opens the details of building 1001.
        assertEquals("1001", next.getStringExtra("id"));
    }

    @Test
    public void listActionStopsAnOnlineBuilding() {
        Activity a = open(CellActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(await(() -> rowText(rv, 0).contains("已上线")));
        AppTestSupport.quiet(backend); // 同一接口 1 秒（实时）内的第二次请求会被防抖拦下
        rv.getChildAt(0).findViewById(R.id.tv_more).performClick();
        rv.getChildAt(0).findViewById(R.id.tv_cancel).performClick();
        // The stop action asks for confirmation first, and the list shows the new state only after
        // the confirm.
        assertTrue(HomeJobsTest.dialogText().contains("确定要停止运营吗？"));
        confirm();
        assertTrue(await(() -> rowText(rv, 0).contains("未上线")));
        // Exactly one stop request must reach the backend.
        assertEquals(1, backend.received("/platform/property/core/building/stop_operation").size());
    }

    @Test
    public void claimingAnUnclaimedBuildingSubmitsItForReview() {
        Activity a = open(CellAddActivity.class);
        // The form checks the name first, then the account, then the agreement photo, and each
        // missing field gives its own toast.
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入楼盘名称", AppTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.et_search)).setText("江景");
        a.findViewById(R.id.tv_search).performClick();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(await(() -> rowText(rv, 0).contains("江景苑")));
        rv.getChildAt(0).findViewById(R.id.rl_item).performClick();
        assertTrue(await(() -> ((EditText) a.findViewById(R.id.et_name)).getText().toString().equals("江景苑")));
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择楼盘账号", AppTestSupport.lastToast());
        a.findViewById(R.id.tv_select_account).performClick();
        // The account picker is started for a result, and the result is then fed back with the
        // chosen id and name.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SelectCellAccountActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("userIds", "ba2").putExtra("userNames", "陈楼管"));
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择物业服务协议", AppTestSupport.lastToast());
        RecyclerView agreement = a.findViewById(R.id.rv_agreementImg);
        // The first cell of the agreement list is the add button, and pickPhoto supplies the image
        // it asks for.
        agreement.getChildAt(0).findViewById(R.id.rl_add).performClick();
        pickPhoto(a);
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> HomeJobsTest.dialogText().contains("添加成功")));
        // Claiming sets the existing building 1004 to status 3, under this property, with the
        // chosen account.
        assertEquals(3, building("1004").get("status").getAsInt());
        assertEquals("u3", building("1004").get("propertyId").getAsString());
        assertEquals("ba2", building("1004").get("subAccountId").getAsString());
        assertEquals(1, building("1004").getAsJsonArray("agreement").size());
    }

    @Test
    public void newBuildingAfterPickingAnExistingOneIsAddedAsNew() {
        Activity a = open(CellAddActivity.class);
        ((EditText) a.findViewById(R.id.et_search)).setText("江景");
        a.findViewById(R.id.tv_search).performClick();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(await(() -> rowText(rv, 0).contains("江景苑")));
        rv.getChildAt(0).findViewById(R.id.rl_item).performClick();
        assertTrue(await(() -> ((EditText) a.findViewById(R.id.et_name)).getText().toString().equals("江景苑")));
        // rl_new switches the form to a new building, so the picked building 1004 keeps its name
        // and a separate record is created.
        a.findViewById(R.id.rl_new).performClick();
        ((EditText) a.findViewById(R.id.et_name)).setText("新城花园");
        a.findViewById(R.id.ll_add_head).performClick();
        pickPhoto(a);
        a.findViewById(R.id.tv_area).performClick();
        // Waits for the area wheels to fill, then confirms their default selection.
        assertTrue(await(() -> wheelShown(R.id.options3)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        a.findViewById(R.id.tv_street).performClick();
        // The street picker is filled after the area is chosen and is confirmed the same way.
        assertTrue(await(() -> wheelShown(R.id.wheelview)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        ((EditText) a.findViewById(R.id.et_address_info)).setText("新城路8号");
        a.findViewById(R.id.tv_select_account).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("userIds", "ba2").putExtra("userNames", "陈楼管"));
        ((RecyclerView) a.findViewById(R.id.rv_agreementImg)).getChildAt(0).findViewById(R.id.rl_add).performClick();
        pickPhoto(a);
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> HomeJobsTest.dialogText().contains("添加成功")));
        assertEquals("江景苑", building("1004").get("name").getAsString());
        // The new building is found by its name and belongs to this property.
        assertEquals("u3", backend.find("buildings", "name", "新城花园").get("propertyId").getAsString());
    }

    @Test
    public void detailsShowBuildingAccountAndSupermarkets() {
        Activity a = open(CellInfoActivity.class, "id", "1001", "propertyId", "u3");
        // the list is in the view once the skeleton is gone
        assertTrue(await(() -> text(a, R.id.tv_status).equals("已上线") && rowText(a.findViewById(R.id.rv_list), 0).contains("阳光便利店")));
        assertEquals("阳光花园", text(a, R.id.tv_name));
        assertEquals("物业兑换率：9折", text(a, R.id.tv_exchange_rate));
        assertEquals("楼盘账号：刘楼管", text(a, R.id.tv_account));
    }

    @Test
    public void rejectedBuildingShowsReasonAndCanBeResubmitted() {
        Activity a = open(CellInfoActivity.class, "id", "1003", "propertyId", "u3");
        assertTrue(await(() -> text(a, R.id.tv_status).equals("审核未通过")));
        // A fixed wait before reading the remark.
        MyJobsTest.sleep(1000);
        assertEquals("不通过理由：协议照片不清晰", text(a, R.id.tv_remark));
        // Resubmitting changes the status shown to the pending one.
        a.findViewById(R.id.ll_apply).performClick();
        assertTrue(await(() -> "申请已提交".equals(AppTestSupport.lastToast())));
        assertTrue(await(() -> text(a, R.id.tv_status).equals("待审核")));
    }

    @Test
    public void cancellingAnApplicationFromDetailsClosesIt() {
        Activity a = open(CellInfoActivity.class, "id", "1003", "propertyId", "u3");
        // The action buttons are shown only after the details have loaded.
        assertTrue(await(() -> a.findViewById(R.id.ll_button).getVisibility() == View.VISIBLE));
        a.findViewById(R.id.ll_cancel).performClick();
        confirm();
        assertTrue(await(() -> "申请已取消".equals(AppTestSupport.lastToast())));
        // Cancelling closes the details screen and sets the backend status to 1.
        assertTrue(a.isFinishing());
        assertEquals(1, building("1003").get("status").getAsInt());
    }

    @Test
    public void exchangeRateIsSaved() {
        Activity a = open(CellRateValueEditActivity.class, "id", "1003", "propertyId", "u3", "exchangeRate", 100);
        ((SeekBar) a.findViewById(R.id.seekbar)).setProgress(20);
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> "楼盘兑换率设置成功".equals(AppTestSupport.lastToast())));
        assertEquals("80", building("1003").get("exchangeRate").getAsString());
    }

    @Test
    public void onlinePaymentCanBeTurnedOff() {
        // onlinePay is passed as the string "1"; choosing disable stores "2".
        Activity a = open(PaymentSetActivity.class, "id", "1001", "propertyId", "u3", "onlinePay", "1");
        a.findViewById(R.id.rb_disable).performClick();
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> "设置成功".equals(AppTestSupport.lastToast())));
        assertEquals("2", building("1001").get("onlinePay").getAsString());
    }

    @Test
    public void buildingAccountIsChangedToAFreeAccount() {
        // isMultiSelect is a boolean and pageType an int; userIds holds the current account ba1,
        // and the list shows the other accounts.
        Activity a = open(SelectCellAccountActivity.class, "isMultiSelect", false, "pageType", 2, "userIds", "ba1", "id", "1001", "propertyId", "u3");
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(await(() -> rowText(rv, 0).contains("陈楼管")));
        a.findViewById(R.id.tv_sure).performClick();
        // Confirming with nothing chosen is refused with a toast.
        assertEquals("请选择账号", AppTestSupport.lastToast());
        rv.getChildAt(0).findViewById(R.id.ll_item).performClick();
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> "楼盘账号设置成功".equals(AppTestSupport.lastToast())));
        // The building's account becomes the chosen account ba2.
        assertEquals("ba2", building("1001").get("subAccountId").getAsString());
    }
}
