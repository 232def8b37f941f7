package com.privinex.integralusermanager.manager_agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_agent.activity.AgentMainActivity;
import com.privinex.integralusermanager.manager_agent.activity.PaymentInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.PaymentListActivity;
import com.privinex.integralusermanager.manager_agent.activity.SelectShopActivity;
import com.privinex.integralusermanager.manager_agent.activity.TopUpShopActivity;
import com.privinex.integralusermanager.manager_property.activity.SettlementActivity;
import com.privinex.integralusermanager.manager_property.activity.SupermarketActivity;
import com.privinex.integralusermanager.manager_user.activity.OutScoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

/** The agent's My tab and the screens its grids open: A17, A33, A35, A36, A37. */
@RunWith(RobolectricTestRunner.class)
public class MyAgentJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.signIn(backend, "OPERATOR");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static String texts(View v) {
        return AppTestSupport.texts(v, new StringBuilder());
    }

    /** The main screen on the My tab. */
    private static Activity myTab() {
        Activity main = Robolectric.buildActivity(AgentMainActivity.class).setup().get();
        AppTestSupport.settle(300);
        pause();
        ((RadioButton) main.findViewById(R.id.rb_my)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void a33_topUpListOpensTheShopPicker() {
        Activity a = Robolectric.buildActivity(TopUpShopActivity.class).setup().get();
        a.findViewById(R.id.ll_add).performClick();
        Activity select = AppTestSupport.startNext(a);
        assertEquals(SelectShopActivity.class, select.getClass());
        select.findViewById(R.id.tv_sure).performClick();
        assertEquals("置顶成功", AppTestSupport.lastToast());
    }

    @Test
    public void a35_operatorSeesSupermarketsAndTheirPaymentRecords() {
        Activity a = Robolectric.buildActivity(SupermarketActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(AppTestSupport.waitFor(() -> texts(rv).contains("阳光便利店")));
        assertEquals(View.GONE, a.findViewById(R.id.ll_add).getVisibility());
        rv.getChildAt(0).findViewById(R.id.tv_record).performClick();
        Activity list = AppTestSupport.startNext(a);
        assertEquals(PaymentListActivity.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.rv_list);
        assertTrue(AppTestSupport.waitFor(() -> texts(rows).contains("PO20240501001")));
        assertEquals("pm1", backend.received("/platform/operator/core/points_mall/points_mall_order_list").get(0).param("id"));
        rows.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Activity info = AppTestSupport.startNext(list);
        assertEquals(PaymentInfoActivity.class, info.getClass());
        assertTrue(AppTestSupport.waitFor(() -> texts(info.findViewById(R.id.tv_scoreNo)).equals("交易订单：PO20240501001")));
    }

    @Test
    public void a36_operatorSetsSettlementByCycle() {
        Activity a = Robolectric.buildActivity(SettlementActivity.class).setup().get();
        AppTestSupport.settle(300);
        ((RadioButton) a.findViewById(R.id.rb_cycle)).setChecked(true);
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "设置成功".equals(AppTestSupport.lastToast())));
        BackendServer.Req req = backend.received("/platform/operator/service_info/auto_settle/update_config_rule").get(0);
        assertEquals("2", req.param("type"));
        assertEquals("3", req.param("settlementCycle"));
        assertNull(req.param("thresholdAmount"));
    }

    @Test
    public void a37_scanOpensCoinTransferOnlyForOperatorCodes() {
        Activity main = myTab();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (String code : new String[]{"https://app.example/c?t=18&id=s1", "https://app.example/c?t=14&id=u1"}) {
            main.findViewById(R.id.ll_scan).performClick();
            ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
            shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("scanResult", code));
            shadowOf(Looper.getMainLooper()).idle();
            if (code.contains("t=18")) assertEquals("二维码不可用", AppTestSupport.lastToast());
            System.out.println("DBG2 " + com.privinex.integralusermanager.utils.AppValue.roleType + " " + org.robolectric.shadows.ShadowToast.shownToastCount());
            pause();
        }
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
            System.out.println("DBG " + next + " " + AppTestSupport.lastToast());
        } while (!next.getComponent().getClassName().equals(OutScoreActivity.class.getName()));
        assertEquals("14", ((java.util.HashMap<?, ?>) next.getSerializableExtra("codeList")).get("t"));
    }
}
