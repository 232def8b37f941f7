package com.privinex.integralusermanager.manager_agent;

import static com.privinex.integralusermanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.manager_agent.activity.AgentExtensionActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentJionInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentJoinPayActivity;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import backend.BackendServer;

/** Registration info and franchise areas of the agent: A21 edit registration, A22 apply for areas, A23 renew an area. */
@RunWith(RobolectricTestRunner.class)
public class AreaAgentJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.signIn(backend, "OPERATOR");
        SPUtil.put(RuntimeEnvironment.getApplication(), "systemCodeData", "OPERATOR");
    }

    @After
    public void tearDown() {
        backend.stop();
    }


    /** Lets getLaunchIntentForPackage find the Alipay app, so setAlipay opens it. */
    private static void installAlipay() {
        // No other app is installed under Robolectric, so the Alipay launcher activity is
        // registered with a MAIN/LAUNCHER intent filter. Without both the activity and the filter,
        // no launch intent is found for the package.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName c = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin");
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(c, f);
    }

    /** Pays with Alipay on the screen, comes back from it and expects the order to be reported unpaid. */
    private static void payWithAlipayAndReturn(ActivityController<? extends Activity> c, int payButton) {
        Activity a = c.get();
        // The payment method is picked before the pay button is tapped, so the Alipay path is the
        // one taken.
        a.findViewById(R.id.ll_alipay).performClick();
        a.findViewById(payButton).performClick();
        assertTrue(AppTestSupport.waitFor(() -> {
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && next.getData() != null && next.getData().toString().startsWith("alipays://");
        }));
        // pause followed by resume stands in for the user leaving to Alipay and coming back. After
        // that the screen is expected to show the toast and finish.
        c.pause().resume();
        assertTrue(AppTestSupport.waitFor(() -> "请在系统中查看支付结果".equals(AppTestSupport.lastToast())));
        assertTrue(a.isFinishing());
    }

    @Test
    public void a21_registrationLoadsChecksAndSaves() {
        // The registration fields fill from the backend after setup, so the test waits for the
        // contact field before it edits anything.
        Activity a = Robolectric.buildActivity(AgentInfoActivity.class).setup().get();
        EditText contact = a.findViewById(R.id.et_userName);
        assertTrue(AppTestSupport.waitFor(() -> contact.getText().toString().equals("赵运营")));
        assertEquals("重庆市市辖区涪陵区", text(a, R.id.tv_area));
        ((EditText) a.findViewById(R.id.et_qq)).setText("");
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入联系QQ", AppTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.et_qq)).setText("900200");
        contact.setText("赵经理");
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "提交成功".equals(AppTestSupport.lastToast())));
        assertTrue(a.isFinishing());
        // The saved record must show the edited contact, while its licence image keeps its seeded
        // value. This shows that a save leaves alone the fields the form did not change.
        assertEquals("赵经理", backend.find("franchiseInfos", "id", "fi1").get("contact").getAsString());
        assertEquals("licence-fi1", backend.find("franchiseInfos", "id", "fi1").get("bizLicenceImg").getAsString());
    }

    @Test
    public void a21_subAccountSeesTheMastersRegistrationReadOnly() {
        // u4 is turned into a sub-account and signIn is called again, so the changed flag is in
        // effect when the screen is built.
        backend.find("users", "id", "u4").addProperty("master", false);
        AppTestSupport.signIn(backend, "OPERATOR");
        Activity a = Robolectric.buildActivity(AgentInfoActivity.class).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.et_userName).equals("赵运营")));
        // For a sub-account the bottom save bar is gone, and tapping the area opens no picker
        // dialog.
        assertEquals(View.GONE, a.findViewById(R.id.rl_bottom).getVisibility());
        a.findViewById(R.id.tv_area).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void a22_newAreaIsPricedAndOrderedUnpaid() {
        installAlipay();
        Activity a = Robolectric.buildActivity(AgentJionInfoActivity.class).setup().get();
        // The count of joined areas and the yearly fee both come from the backend, so the test
        // waits for each of them.
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_join_num).equals("2个")));
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_yearPayAmount).equals("技术服务费：¥19800.00")));
        a.findViewById(R.id.ll_add).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView districts = d.findViewById(R.id.rv_list);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(districts, new StringBuilder()).contains("东城区")));
        // Loading the district picker does not change the joined count; it keeps the value shown
        // before the picker opened.
        assertEquals("2个", text(a, R.id.tv_join_num));
        districts.getChildAt(0).findViewById(R.id.ll_item).performClick();
        d.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        // getNextStartedActivity takes the intent off the queue. The pay screen is then built from
        // that same intent, so it gets the extras the join screen put in it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AgentJoinPayActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AgentJoinPayActivity> pay = Robolectric.buildActivity(AgentJoinPayActivity.class, next).setup();
        assertEquals("17820.00", text(pay.get(), R.id.tv_pay_money));
        payWithAlipayAndReturn(pay, R.id.ll_pay);
        // The first request to the add endpoint must list, first, the code of the district row
        // that was clicked, 110101.
        BackendServer.Req order = backend.received("/platform/operator/service_info/franchise_area/add_franchise_area").get(0);
        assertEquals("110101", order.body.getAsJsonArray("addFranchiseAreaList").get(0).getAsJsonObject().get("areaCode").getAsString());
    }

    @Test
    public void a23_renewalIsPricedAndOrderedUnpaid() {
        installAlipay();
        // The renewal screen takes a JoinAddressBean as its info extra, so the seeded fa2 row is
        // mapped into one with Gson.
        JoinAddressBean area = new Gson().fromJson(backend.find("franchiseAreas", "id", "fa2"), JoinAddressBean.class);
        ActivityController<AgentExtensionActivity> c = Robolectric.buildActivity(AgentExtensionActivity.class,
                new Intent().putExtra("info", area)).setup();
        Activity a = c.get();
        // The pay button's text holds the renewal price loaded for the area, so the test waits for
        // it before checking the address and end-date texts.
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_sure).equals("立即支付￥19800.00")));
        assertEquals("重庆市市辖区渝中区", text(a, R.id.tv_address));
        assertEquals("到期时间：2025-06-30", text(a, R.id.tv_effectiveEnd));
        payWithAlipayAndReturn(c, R.id.tv_sure);
        // The extension request carries the area code of the area that was passed in, as a request
        // parameter.
        assertEquals("500103", backend.received("/platform/operator/service_info/franchise_area/period_extension").get(0).param("areaCode"));
    }
}
