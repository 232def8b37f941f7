/*
 * Runs the agent's account screens in Robolectric as OPERATOR against a fresh BackendServer, then
 * checks both the labels on screen and the backend's stored records (find) and received requests
 * (received). Each screen is opened through open with an id extra that points at seeded data, and
 * dialogs are confirmed through sure. The add test first waits for the screen's start-up fetches
 * to finish, then walks the form's checks in the order a user meets them before submitting. The
 * other tests wait for the screen's first load, act on it, and poll until the screen or the
 * backend reflects the change.
 */
package com.privinex.integralusermanager.manager_agent;

import static com.privinex.integralusermanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.manager_agent.activity.AccountInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.PropertyAccountInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.PropertyAddActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;

/** Accounts the agent manages: A14 add a property, A15 a property account's status, A20 a second-level agent's shops and properties. */
@RunWith(RobolectricTestRunner.class)
public class AccountAgentJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.signIn(backend, "OPERATOR");
        // Stores the same role as signIn in the SPUtil store, so screens that read the role from
        // there see OPERATOR too.
        SPUtil.put(RuntimeEnvironment.getApplication(), "systemCodeData", "OPERATOR");
    }

    @After
    public void tearDown() {
        backend.stop();
    }


    private static Activity open(Class<? extends Activity> cls, Intent intent) {
        // setup runs the full create-start-resume sequence, so the screen has already started its
        // first requests when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Confirms the open dialog with its sure button. */
    private static void sure() {
        // Different dialogs name their confirm button tv_sure or tv_sure1; after the click the
        // main looper is idled so work posted by it runs before the next assertion.
        Dialog d = ShadowDialog.getLatestDialog();
        (d.findViewById(R.id.tv_sure) != null ? d.findViewById(R.id.tv_sure) : d.findViewById(R.id.tv_sure1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void a14_propertyIsAddedWithItsLoginAccount() throws Exception {
        Activity a = open(PropertyAddActivity.class, new Intent());
        // the area list that the screen fetches on start is what a tap on the area offers
        AppTestSupport.quiet(backend);
        ((EditText) a.findViewById(R.id.et_name)).setText("安居物业");
        // With only the name filled in, submitting stops at the area check and the form is not
        // sent.
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择所在地区", AppTestSupport.lastToast());
        a.findViewById(R.id.tv_area).performClick();
        Dialog area = BuildingAgentJobsTest.nextDialog(null);
        sure();
        a.findViewById(R.id.tv_street).performClick();
        BuildingAgentJobsTest.nextDialog(area);
        sure();
        // The street is confirmed without moving the picker, so its default entry is what the test
        // expects, and it later appears as the stored streetCode.
        assertEquals("敦仁街道", text(a, R.id.tv_street));
        ((EditText) a.findViewById(R.id.et_address_info)).setText("太白路2号");
        a.findViewById(R.id.iv_business_license).performClick();
        AppTestSupport.pickFromAlbum(a);
        ((EditText) a.findViewById(R.id.et_phone)).setText("1380000009");
        a.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入正确的手机号", AppTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000091");
        a.findViewById(R.id.tv_get_code).performClick();
        assertTrue(AppTestSupport.waitFor(() -> backend.smsCodes.containsKey("13800000091")));
        ((EditText) a.findViewById(R.id.et_code)).setText(backend.smsCodes.get("13800000091"));
        ((EditText) a.findViewById(R.id.et_userName)).setText("钱经理");
        // The licence's delete button appears only once the picked image is in place, so
        // submitting waits for it.
        assertTrue(AppTestSupport.waitFor(() -> a.findViewById(R.id.rl_business_delete).isShown()));
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "添加成功".equals(AppTestSupport.lastToast())));
        assertTrue(a.isFinishing());
        // The new company is looked up by name; its propertyId links it to the property record
        // that holds the manager's name.
        JsonObject added = backend.find("companies", "name", "安居物业");
        assertEquals("500102001", added.get("streetCode").getAsString());
        assertEquals("钱经理", backend.find("properties", "id", added.get("propertyId").getAsString()).get("name").getAsString());
        // The new property's own account screen must show it enabled, with no cell account.
        Activity info = open(PropertyAccountInfoActivity.class, new Intent().putExtra("id", added.get("propertyId").getAsString()));
        assertTrue(AppTestSupport.waitFor(() -> text(info, R.id.tv_status).equals("启用")));
        assertEquals("无", text(info, R.id.tv_cell_account));
    }

    @Test
    public void a15_propertyAccountIsSuspendedThenDisabled() {
        // u3 is a seeded property account that starts enabled.
        Activity a = open(PropertyAccountInfoActivity.class, new Intent().putExtra("id", "u3"));
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_wyName).equals("物业名称：和美物业管理有限公司")));
        assertEquals("启用", text(a, R.id.tv_status));
        a.findViewById(R.id.rl_suspend).performClick();
        // The suspend dialog's day count is sent as disableDays, and the status label changes only
        // after the backend answers.
        Dialog stop = ShadowDialog.getLatestDialog();
        ((EditText) stop.findViewById(R.id.et_day)).setText("3");
        ((EditText) stop.findViewById(R.id.et_remark)).setText("整改");
        stop.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_status).equals("临时停用")));
        BackendServer.Req req = backend.received("/platform/property/core/building_account/temp_stop_building_account").get(0);
        assertEquals("3", req.param("disableDays"));
        // Disabling first asks for confirmation; the label must still show the suspended status
        // until the dialog is confirmed.
        a.findViewById(R.id.rl_disable).performClick();
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).contains("是否确认禁用此账号？"));
        assertEquals("临时停用", text(a, R.id.tv_status));
        sure();
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_status).equals("禁用")));
        // The stored status is checked as well, so the change is shown to have reached the backend
        // and not only the label.
        assertEquals(2, backend.find("properties", "id", "u3").get("status").getAsInt());
    }

    @Test
    public void j45_agentReplacesThePropertysLicence() throws Exception {
        // Waiting for the company name ensures the page has loaded before the edit row is tapped.
        Activity a = open(PropertyAccountInfoActivity.class, new Intent().putExtra("id", "u3"));
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_wyName).equals("物业名称：和美物业管理有限公司")));
        a.findViewById(R.id.rl_edit_business).performClick();
        AppTestSupport.pickFromAlbum(a);
        // The seeded licence value is licence-c1; any other value means the upload replaced it,
        // and the company must still belong to u3.
        assertTrue(AppTestSupport.waitFor(() -> !"licence-c1".equals(backend.find("companies", "id", "c1").get("bizLicenceImg").getAsString())));
        assertEquals("u3", backend.find("companies", "id", "c1").get("propertyId").getAsString());
    }

    @Test
    public void j45_agentReplacesThePropertysAvatar() throws Exception {
        Activity a = open(PropertyAccountInfoActivity.class, new Intent().putExtra("id", "u3"));
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_wyName).equals("物业名称：和美物业管理有限公司")));
        a.findViewById(R.id.rl_add).performClick();
        AppTestSupport.pickFromAlbum(a);
        // The headImg field is absent until the upload; rl_head showing confirms the screen picked
        // up the new avatar.
        assertTrue(AppTestSupport.waitFor(() -> backend.find("properties", "id", "u3").has("headImg")));
        assertTrue(AppTestSupport.waitFor(() -> a.findViewById(R.id.rl_head).isShown()));
    }

    @Test
    public void a20_secondLevelAgentShowsItsOwnMerchantsAndProperties() {
        // u5 is a second-level agent; its page opens on the shop list, which must contain its own
        // shop and not a shop seeded for another account.
        Activity a = open(AccountInfoActivity.class, new Intent().putExtra("id", "u5"));
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_name).equals("孙代理")));
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_shopNum).equals("1")
                && AppTestSupport.texts(a.findViewById(R.id.pager), new StringBuilder()).contains("孙记面馆")));
        // This check runs after the wait above, so it checks the fully loaded list and not an
        // empty one.
        assertTrue(!AppTestSupport.texts(a.findViewById(R.id.pager), new StringBuilder()).contains("幸福小馆"));
        // Switching to the property tab loads a separate list, requested with u5 as subAgentId.
        a.findViewById(R.id.ll_property).performClick();
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_propertyNum).equals("1")
                && AppTestSupport.texts(a.findViewById(R.id.pager), new StringBuilder()).contains("钱物业")));
        assertEquals("u5", backend.received("/platform/property/public/v1/get_manage_properties").get(0).param("subAgentId"));
    }

    @Test
    public void a20_secondLevelAgentsPropertyShowsItsCompany() {
        // The property of the second-level agent is opened by its own id; the screen joins region,
        // street and street address into one address line.
        Activity a = open(PropertyAccountInfoActivity.class, new Intent().putExtra("id", "pp-u5"));
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_wyName).equals("物业名称：安居物业服务有限公司")));
        assertEquals("钱物业(13800000015)", text(a, R.id.tv_username));
        assertEquals("重庆市市辖区涪陵区敦仁街道太极大道9号", text(a, R.id.tv_address));
    }
}
