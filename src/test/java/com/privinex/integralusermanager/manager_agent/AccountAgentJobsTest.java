package com.privinex.integralusermanager.manager_agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.manager_agent.activity.AccountInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Accounts the agent manages: A20 a second-level agent's shops, properties and users. */
@RunWith(RobolectricTestRunner.class)
public class AccountAgentJobsTest {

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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity open(Class<? extends Activity> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void a20_secondLevelAgentShowsItsOwnMerchantsAndProperties() {
        JsonObject merchant = new JsonObject();
        merchant.addProperty("id", "u7");
        merchant.addProperty("owner", "u4");
        merchant.addProperty("subAgentId", "u5");
        merchant.addProperty("merchantName", "孙记面馆");
        merchant.addProperty("status", 1);
        backend.table("merchantUsers").add(merchant);
        Activity a = open(AccountInfoActivity.class, new Intent().putExtra("id", "u5"));
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_name).equals("孙代理")));
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_shopNum).equals("1")
                && AppTestSupport.texts(a.findViewById(R.id.pager), new StringBuilder()).contains("孙记面馆")));
        assertTrue(!AppTestSupport.texts(a.findViewById(R.id.pager), new StringBuilder()).contains("幸福小馆"));
        a.findViewById(R.id.ll_property).performClick();
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_propertyNum).equals("0")));
        assertEquals("u5", backend.received("/platform/property/public/v1/get_manage_properties").get(0).param("subAgentId"));
    }
}
