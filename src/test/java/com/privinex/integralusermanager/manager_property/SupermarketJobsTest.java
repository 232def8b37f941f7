/*
 * Works through building images and the property's supermarkets against a new backend signed in as
 * the property user. It covers a building's door image and agreement image, the supermarket list
 * and its payment records, adding a supermarket and uploading its head image. It also changes a
 * supermarket's commission ratio and account, checks the payment code and changes the
 * auto-settlement threshold. Screens open through CellJobsTest.open and rows are read through
 * CellJobsTest.rowText, while await and text come from HomeJobsTest. Results are checked on
 * screen, then on the backend as stored rows found by table and key or as requests recorded for a
 * path. Several tests rely on the list order pm1 in row 0 and pm2 in row 1.
 */
package com.privinex.integralusermanager.manager_property;

import static com.privinex.integralusermanager.manager_property.CellJobsTest.open;
import static com.privinex.integralusermanager.manager_property.CellJobsTest.rowText;
import static com.privinex.integralusermanager.manager_property.HomeJobsTest.await;
import static com.privinex.integralusermanager.manager_property.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_agent.activity.PaymentInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.PaymentListActivity;
import com.privinex.integralusermanager.manager_property.activity.CellInfoActivity;
import com.privinex.integralusermanager.manager_property.activity.SelectCellAccountActivity;
import com.privinex.integralusermanager.manager_property.activity.SettlementActivity;
import com.privinex.integralusermanager.manager_property.activity.SupermarketActivity;
import com.privinex.integralusermanager.manager_property.activity.SupermarketAddActivity;
import com.privinex.integralusermanager.manager_shop.activity.PaymentCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenActivity;
import com.privinex.integralusermanager.manager_user.activity.SelectCellActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;

/** Property image and supermarket jobs: P11/P12 building images, P20–P26 supermarkets, P27 auto settlement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp") // 超市行很高：让两行都排得下
public class SupermarketJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        HomeJobsTest.signIn(backend);
        // The media read permissions are granted before any screen opens, for the tests that pick
        // a picture through AppTestSupport.pickFromAlbum.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private JsonObject row(String table, String id) {
        // Finds a stored row by its id column; assertions read the fields a request has written
        // from the returned object.
        return backend.find(table, "id", id);
    }

    /**
     * The RecyclerView comes back through a one-slot array because the await lambda assigns it
     * while the method returns the activity; on return, rv[0] holds the list whose second row is
     * drawn.
     */
    private Activity supermarkets(RecyclerView[] rv) {
        Activity a = open(SupermarketActivity.class);
        // the list is in the view once the skeleton is gone
        assertTrue(await(() -> rowText(rv[0] = a.findViewById(R.id.rv_list), 1).contains("翠湖小超市")));
        return a;
    }

    @Test
    public void buildingDoorImageIsReplaced() throws Exception {
        // Building 1001 must load as online before the add tile is clicked, so the click acts on a
        // loaded screen.
        Activity a = open(CellInfoActivity.class, "id", "1001", "propertyId", "u3");
        assertTrue(await(() -> text(a, R.id.tv_status).equals("已上线")));
        a.findViewById(R.id.rl_add).performClick();
        AppTestSupport.pickFromAlbum(a);
        assertTrue(await(() -> row("buildings", "1001").has("headImg")));
        // The upload is multipart: the recorded raw body must name its file part doorImg, while
        // the stored row gains headImg.
        assertTrue(backend.received("/platform/property/core/building/update_headImg").get(0).rawBody.contains("name=\"doorImg\""));
    }

    @Test
    public void agreementImageIsAddedToARejectedBuilding() throws Exception {
        Activity a = open(CellInfoActivity.class, "id", "1003", "propertyId", "u3");
        // the list is in the view once the skeleton is gone
        assertTrue(await(() -> text(a, R.id.tv_status).equals("审核未通过") && a.findViewById(R.id.rv_img) != null
                && ((RecyclerView) a.findViewById(R.id.rv_img)).getChildCount() > 0));
        RecyclerView rv = a.findViewById(R.id.rv_img);
        // The add tile sits in the last child of the image list, so the click goes to that row's
        // rl_add.
        rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.rl_add).performClick();
        AppTestSupport.pickFromAlbum(a);
        assertTrue(await(() -> row("buildings", "1003").has("agreement")));
        // Exactly one agreement entry must be stored after a single pick.
        assertEquals(1, row("buildings", "1003").getAsJsonArray("agreement").size());
    }

    @Test
    public void listShowsMySupermarketsAndOpensTheirRecords() {
        RecyclerView[] rv = new RecyclerView[1];
        Activity a = supermarkets(rv);
        // The count label must read 2 supermarkets, matching the two rows the helper waited for.
        assertEquals("我的免鸟超市：2个", text(a, R.id.tv_shopNum));
        assertTrue(rowText(rv[0], 0).contains("阳光便利店") && rowText(rv[0], 0).contains("佣金比例：10%"));
        rv[0].getChildAt(0).findViewById(R.id.tv_record).performClick();
        Activity list = AppTestSupport.startNext(a);
        assertEquals(PaymentListActivity.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.rv_list);
        assertTrue(await(() -> rowText(rows, 0).contains("PO20240501001")));
        rows.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Activity info = AppTestSupport.startNext(list);
        assertEquals(PaymentInfoActivity.class, info.getClass());
        assertTrue(await(() -> text(info, R.id.tv_scoreNo).equals("交易订单：PO20240501001")));
        // The detail endpoint for that order number must be called exactly once while the detail
        // screen opens.
        assertEquals(1, backend.received("/platform/property/core/points_record/get_order_detail/PO20240501001").size());
    }

    @Test
    public void supermarketIsAddedToAChosenBuilding() {
        Activity a = open(SupermarketAddActivity.class);
        a.findViewById(R.id.tv_sure).performClick();
        // Checks run in order: empty name first, then no building chosen, then a bad phone; each
        // toast is read at once without await.
        assertEquals("请输入超市名称", AppTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.et_name)).setText("枫林小卖部");
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择楼盘", AppTestSupport.lastToast());
        a.findViewById(R.id.tv_select_account).performClick();
        // The picker is started for result; its reply is passed back by hand below because the two
        // activities built here are not linked.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SelectCellActivity.class.getName(), picker.getComponent().getClassName());
        Activity cells = Robolectric.buildActivity(SelectCellActivity.class, picker).setup().get();
        RecyclerView rv = cells.findViewById(R.id.rv_list);
        assertTrue(await(() -> rowText(rv, 0).contains("阳光花园")));
        rv.getChildAt(0).findViewById(R.id.ll_info).performClick();
        cells.findViewById(R.id.tv_sure).performClick();
        // The result code and intent the picker set when its sure button was clicked are handed to
        // the form's onActivityResult.
        shadowOf(a).receiveResult(picker, shadowOf(cells).getResultCode(), shadowOf(cells).getResultIntent());
        ((EditText) a.findViewById(R.id.et_userPhone)).setText("1380000");
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入正确的手机号", AppTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.et_userPhone)).setText("13800000099");
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(a::isFinishing));
        assertEquals("添加成功", AppTestSupport.lastToast());
        // The new row is found by name and must carry the chosen building's name and the phone
        // typed in.
        JsonObject m = backend.find("pointsMalls", "name", "枫林小卖部");
        assertEquals("阳光花园", m.get("communityName").getAsString());
        assertEquals("13800000099", m.get("contactPhone").getAsString());
    }

    @Test
    public void supermarketHeadImageIsUploaded() throws Exception {
        RecyclerView[] rv = new RecyclerView[1];
        Activity a = supermarkets(rv);
        // Row 1 is pm2, whose stored row must gain headImg after the pick.
        rv[0].getChildAt(1).findViewById(R.id.rl_add).performClick();
        AppTestSupport.pickFromAlbum(a);
        assertTrue(await(() -> "修改成功".equals(AppTestSupport.lastToast())));
        assertTrue(row("pointsMalls", "pm2").has("headImg"));
    }

    @Test
    public void commissionRatioChangeShowsOnTheEditedRow() {
        RecyclerView[] rv = new RecyclerView[1];
        supermarkets(rv);
        rv[0].getChildAt(1).findViewById(R.id.tv_scaleValue_show).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekbar)).setProgress(15);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> "修改成功".equals(AppTestSupport.lastToast())));
        assertEquals("15", row("pointsMalls", "pm2").get("scaleValue").getAsString());
        assertTrue(await(() -> rowText(rv[0], 1).contains("佣金比例：15%")));
        assertTrue(rowText(rv[0], 0).contains("佣金比例：10%"));
    }

    @Test
    public void supermarketAccountIsChanged() {
        // The extras pick supermarket pm2 and single selection; the list's second row is the
        // account stored below as ba2.
        Activity a = open(SelectCellAccountActivity.class, "id", "pm2", "isMultiSelect", false, "listType", 2, "pageType", 3, "userIds", "");
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(await(() -> rowText(rv, 1).contains("陈楼管")));
        rv.getChildAt(1).findViewById(R.id.ll_item).performClick();
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> "楼盘账号设置成功".equals(AppTestSupport.lastToast())));
        assertEquals("ba2", row("pointsMalls", "pm2").get("subAccountId").getAsString());
    }

    @Test
    public void paymentCodeOpensOnlyWithAPaymentAccount() {
        RecyclerView[] rv = new RecyclerView[1];
        Activity a = supermarkets(rv);
        // Row 0 opens the code screen directly with gid pm1 and wxCode qr-pm1, and that same
        // intent then builds the screen.
        rv[0].getChildAt(0).findViewById(R.id.ll_payCode).performClick();
        Intent code = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("pm1", code.getStringExtra("gid"));
        assertEquals("qr-pm1", code.getStringExtra("wxCode"));
        Activity codeScreen = Robolectric.buildActivity(PaymentCodeActivity.class, code).setup().get();
        assertTrue(await(() -> text(codeScreen, R.id.tv_name).equals("阳光便利店")));
        assertEquals("联系信息：刘楼管(13800000031)", text(codeScreen, R.id.tv_userPhone));
        // Row 1 instead shows a dialog whose confirm opens the open-payment screen with entrance
        // true.
        rv[0].getChildAt(1).findViewById(R.id.ll_payCode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(RebateOpenActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("entrance", false));
    }

    @Test
    public void settlementThresholdIsChanged() {
        Activity a = open(SettlementActivity.class);
        // The config request is awaited first so the label check below reads the value from its
        // response.
        assertTrue(await(() -> !backend.received("/platform/property/service_info/auto_settle/get_config").isEmpty()));
        assertTrue(await(() -> "满￥1000".equals(text(a, R.id.tv_money))));
        a.findViewById(R.id.tv_money).performClick();
        // The last wheel row is picked and the label is read at once, so it changes on confirm
        // before any save; the saved row for owner u3 must then hold 5000.
        HomeJobsTest.pickLast(ShadowDialog.getLatestDialog().findViewById(R.id.wheelview));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("满￥5000", text(a, R.id.tv_money));
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> "设置成功".equals(AppTestSupport.lastToast())));
        assertEquals(5000, backend.find("settleConfigs", "owner", "u3").get("thresholdAmount").getAsInt());
    }
}
