/*
 * Smoke-tests the property screens under a running backend. Each screen is built through its
 * lifecycle with setup() and must show a known label or hold a view the code looks up, so a layout
 * missing an id fails here. The first three tests open screens without signing in. The last test
 * signs in as the property role and later as the operator role before opening its screens. Shared
 * assertions from AppTestSupport build and check whole tables of screens, adapters and fragments.
 */
package com.privinex.integralusermanager.manager_property;

import static com.privinex.integralusermanager.AppTestSupport.assertOpens;
import static com.privinex.integralusermanager.AppTestSupport.assertPages;
import static com.privinex.integralusermanager.AppTestSupport.assertRowsHold;
import static com.privinex.integralusermanager.AppTestSupport.assertShownInMain;
import static com.privinex.integralusermanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.activity.CellAddActivity;
import com.privinex.integralusermanager.manager_property.activity.CellRateValueEditActivity;
import com.privinex.integralusermanager.manager_property.activity.ExchangeReportActivity;
import com.privinex.integralusermanager.manager_property.activity.PaymentSetActivity;
import com.privinex.integralusermanager.manager_property.activity.PropertyInfoActivity;
import com.privinex.integralusermanager.manager_property.activity.PropertyMainActivity;
import com.privinex.integralusermanager.manager_property.activity.ScoreReportActivity;
import com.privinex.integralusermanager.manager_property.activity.SettlementActivity;
import com.privinex.integralusermanager.manager_property.activity.SupermarketAddActivity;
import com.privinex.integralusermanager.manager_property.activity.UserReportActivity;
import com.privinex.integralusermanager.manager_property.activity.WaitTaskActivity;
import com.privinex.integralusermanager.manager_property.adapter.CellListAdapter;
import com.privinex.integralusermanager.manager_property.fragment.OrderPlatFragment;
import com.privinex.integralusermanager.manager_property.fragment.OrderUserFragment;
import com.privinex.integralusermanager.manager_property.fragment.ShopSettlementFragment;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.manager_property.adapter.ExchangeAdapter;
import com.privinex.integralusermanager.manager_property.adapter.OrderExchangeAdapter;
import com.privinex.integralusermanager.manager_property.adapter.SuperMarketAdapter;
import com.privinex.integralusermanager.manager_property.adapter.SupermarketAdapter1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.BackendServer;

/** Smoke test of the property part: its screens open and its layouts hold the views the code looks up. */
@RunWith(RobolectricTestRunner.class)
public class PropertyScreensTest {

    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static Activity open(Class<? extends Activity> cls, String... extras) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), cls);
        // Extras are read as key, value pairs of strings; i + 1 < length drops a trailing key with
        // no value, so ("id", "1", "propertyId") puts only id=1.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the activity from create through resume and makes it visible, so a view
        // lookup failing in onCreate or onResume fails the test here.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }


    @Test
    public void mainScreenSwitchesToMyPage() {
        Activity a = open(PropertyMainActivity.class);
        assertEquals("首页", text(a, R.id.rb_home));
        // performClick on the radio buttons switches tabs; settle gives the new page time to
        // attach before its views are looked up on the activity.
        a.findViewById(R.id.rb_my).performClick();
        AppTestSupport.settle(200);
        assertNotNull(a.findViewById(R.id.ll_report_info));
        a.findViewById(R.id.rb_pay).performClick();
        AppTestSupport.settle(200);
        assertNotNull(a.findViewById(R.id.tv_download));
    }

    @Test
    public void formsAndReportsOpen() {
        assertEquals("提交", text(open(SupermarketAddActivity.class), R.id.tv_sure));
        assertEquals("保存", text(open(PropertyInfoActivity.class), R.id.tv_sure));
        assertEquals("保存", text(open(SettlementActivity.class), R.id.tv_sure));
        // These screens get id and propertyId as string extras, which open() passes with
        // putExtra(String, String).
        assertEquals("确定", text(open(CellRateValueEditActivity.class, "id", "1", "propertyId", "1"), R.id.tv_sure));
        assertNotNull(open(PaymentSetActivity.class, "id", "1", "propertyId", "1", "onlinePay", "1").findViewById(R.id.rb_enable));
        assertNotNull(open(CellAddActivity.class, "propertyId", "1").findViewById(R.id.rl_select));
        assertNotNull(open(ExchangeReportActivity.class).findViewById(R.id.linechart_amount));
        assertNotNull(open(ScoreReportActivity.class).findViewById(R.id.pcv_score));
        assertNotNull(open(UserReportActivity.class).findViewById(R.id.linechart_complaint));
        assertNotNull(open(WaitTaskActivity.class).findViewById(R.id.pager));
    }

    @Test
    public void listRowsInflate() {
        // The main screen serves as the Context for the adapters, so their rows inflate with an
        // activity context.
        Context c = open(PropertyMainActivity.class);
        // Each entry pairs an adapter built on an empty list with a view id expected in its row
        // layout.
        Object[][] rows = {
                {new CellListAdapter(c, new ArrayList<>()), R.id.tv_cancel},
                {new ExchangeAdapter(c, new ArrayList<>()), R.id.tv_houseNum},
                {new OrderExchangeAdapter(c, new ArrayList<>()), R.id.tv_sure},
                {new SuperMarketAdapter(c, new ArrayList<>()), R.id.ll_payCode},
                {new SupermarketAdapter1(c, new ArrayList<>()), R.id.ll_delete},
        };
        assertRowsHold(c, rows);
    }




    @Test
    public void screensAndFragmentsOpenFromTheirCallers() {
        // Signing in first gives these screens a logged-in property user when they load.
        AppTestSupport.signIn(backend, "PROPERTY");
        Object[][] screens = {
                {com.privinex.integralusermanager.manager_property.activity.AccountActivity.class, new Intent().putExtra("wyId", "1"), R.id.smartrefreshlayout},
                {com.privinex.integralusermanager.manager_property.activity.AccountAddActivity.class, new Intent().putExtra("wyId", "1"), R.id.et_userName},
                {com.privinex.integralusermanager.manager_property.activity.AccountInfoActivity.class, new Intent().putExtra("id", "1"), R.id.smartrefreshlayout},
                {com.privinex.integralusermanager.manager_property.activity.SettlementReportActivity.class, new Intent(), R.id.smartrefreshlayout},
                {com.privinex.integralusermanager.manager_property.activity.SupermarketActivity.class, new Intent(), R.id.smartrefreshlayout},
        };
        assertOpens(screens);
        // isMaster is a static flag set before WaitTaskActivity is opened, so its pages see the
        // master value; it stays set for the rest of this test.
        AppValue.isMaster = true;
        assertPages(WaitTaskActivity.class, new Intent(), OrderUserFragment.class, OrderPlatFragment.class);
        // ShopSettlementFragment has no host in the code: it opens in the main screen's container
        assertShownInMain(PropertyMainActivity.class, new ShopSettlementFragment());
        // the agent's property list opens the cell form with pageType 2
        AppTestSupport.signIn(backend, "OPERATOR");
        assertOpens(com.privinex.integralusermanager.manager_property.activity.CellAddActivity1.class, new Intent().putExtra("pageType", 2), R.id.et_name);
    }
}
