/*
 * Runs under Robolectric against a local test backend that is started before each test and stopped
 * after it. Checks that the agent screens, list rows and fragments can be built and that they hold
 * the views their code looks up by id. Activities are built through the open helpers, which take
 * them through Robolectric's setup lifecycle. Tables of screens and adapters are passed as
 * Object[][] rows to shared assertions in AppTestSupport. Only the last test calls signIn; the
 * others open screens without it.
 */
package com.privinex.integralusermanager.manager_agent;

import static com.privinex.integralusermanager.AppTestSupport.assertOpens;
import static com.privinex.integralusermanager.AppTestSupport.assertPages;
import static com.privinex.integralusermanager.AppTestSupport.assertRowsHold;
import static com.privinex.integralusermanager.AppTestSupport.assertShownInMain;
import static com.privinex.integralusermanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_agent.activity.*;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.manager_agent.fragment.HomeFragment1;
import com.privinex.integralusermanager.manager_agent.fragment.PromotionFragment;
import com.privinex.integralusermanager.manager_agent.fragment.PropertyAccountFragment;
import com.privinex.integralusermanager.manager_agent.fragment.ShopAccountFragment;
import com.privinex.integralusermanager.manager_user.fragment.PromotionUserFragemnt;
import com.privinex.integralusermanager.manager_agent.activity.AgentInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentJionInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentMainActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentPaySuccussActivity;
import com.privinex.integralusermanager.manager_agent.activity.CellReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.ConsumptionReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.PropertyAddActivity;
import com.privinex.integralusermanager.manager_agent.activity.RankCellActivity;
import com.privinex.integralusermanager.manager_agent.activity.RankShopActivity;
import com.privinex.integralusermanager.manager_agent.activity.ScoreInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.ScoreReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.SettlementReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.ShopReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.UserReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.WaitTaskActivity;
import com.privinex.integralusermanager.manager_agent.adapter.AccountAdapter;
import com.privinex.integralusermanager.manager_agent.adapter.AgentJoinAreaAdapter;
import com.privinex.integralusermanager.manager_agent.adapter.ComplaintUserAdapter;
import com.privinex.integralusermanager.manager_agent.adapter.JoinAreaSelectAdapter;
import com.privinex.integralusermanager.manager_agent.adapter.MyAdapter;
import com.privinex.integralusermanager.manager_agent.adapter.PropertyAccountAdapter;
import com.privinex.integralusermanager.manager_agent.adapter.RankCellAdapter;
import com.privinex.integralusermanager.manager_agent.adapter.RankShopAdapter;
import com.privinex.integralusermanager.manager_agent.adapter.ScoreReportAdapter;
import com.privinex.integralusermanager.manager_agent.adapter.ShopAccountAdapter;
import com.privinex.integralusermanager.manager_agent.adapter.ShopSettlementAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.BackendServer;

/** Smoke test of the agent part: its screens open and its layouts hold the views the code looks up. */
@RunWith(RobolectricTestRunner.class)
public class AgentScreensTest {

    /**
     * Backend the screens talk to during a test. It is assigned in startBackend and stopped in
     * stopBackend, so each test runs between one start and one stop and must not keep it across
     * tests.
     */
    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Builds the activity from the given intent and runs setup(). In Robolectric this drives it
     * through create, start, post-create, resume and visible, so its layout is inflated and
     * attached before any findViewById.
     */
    private static Activity open(Class<? extends Activity> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Same as the two-argument form, with an explicit intent that targets cls in the application
     * context and carries no extras. It is used for screens opened without any input.
     */
    private static Activity open(Class<? extends Activity> cls) {
        return open(cls, new Intent(ApplicationProvider.getApplicationContext(), cls));
    }


    @Test
    public void mainScreenSwitchesPages() {
        // The home tab's label is checked first. Each later step clicks one bottom radio button
        // and looks for a view from that tab's page.
        Activity a = open(AgentMainActivity.class);
        assertEquals("首页", text(a, R.id.rb_home));
        a.findViewById(R.id.rb_shop).performClick();
        // The lookup comes only after settle(200), so the page the click switches to has time to
        // appear before findViewById runs.
        AppTestSupport.settle(200);
        assertNotNull(a.findViewById(R.id.ll_shop_account));
        a.findViewById(R.id.rb_wy).performClick();
        AppTestSupport.settle(200);
        assertNotNull(a.findViewById(R.id.ll_cell_account));
        a.findViewById(R.id.rb_my).performClick();
        AppTestSupport.settle(200);
        assertNotNull(a.findViewById(R.id.ll_report_info));
    }

    @Test
    public void formsAndReportsOpen() {
        // The pay-success screen is given pageCode 2 and money "10" as extras; only the text of
        // its sure button is checked.
        Intent paid = new Intent(ApplicationProvider.getApplicationContext(), AgentPaySuccussActivity.class)
                .putExtra("pageCode", 2).putExtra("money", "10");
        assertEquals("返回首页", text(open(AgentPaySuccussActivity.class, paid), R.id.tv_sure));
        // AccountOpenActivity is started with agentUserId and payId extras; only the presence of
        // tv_sure is checked.
        Intent payId = new Intent(ApplicationProvider.getApplicationContext(), AccountOpenActivity.class)
                .putExtra("agentUserId", "1").putExtra("payId", "");
        assertNotNull(open(AccountOpenActivity.class, payId).findViewById(R.id.tv_sure));
        // The screens below are opened with no extras. Each assertion picks one view id from the
        // layout that screen uses, such as a chart, a pager or a radio button, and expects it to
        // be found.
        assertEquals("提交", text(open(PropertyAddActivity.class), R.id.tv_sure));
        assertEquals("保存", text(open(AgentInfoActivity.class), R.id.tv_sure));
        assertNotNull(open(AgentJionInfoActivity.class).findViewById(R.id.rv_join_area));
        assertNotNull(open(RankCellActivity.class).findViewById(R.id.rb10));
        assertNotNull(open(RankShopActivity.class).findViewById(R.id.rb100));
        assertNotNull(open(ScoreInfoActivity.class).findViewById(R.id.rl_finishs));
        assertNotNull(open(CellReportActivity.class).findViewById(R.id.linechart_num));
        assertNotNull(open(ConsumptionReportActivity.class).findViewById(R.id.linechart_amount));
        assertNotNull(open(ShopReportActivity.class).findViewById(R.id.linechart));
        assertNotNull(open(UserReportActivity.class).findViewById(R.id.linechart));
        assertNotNull(open(SettlementReportActivity.class).findViewById(R.id.linechart));
        assertNotNull(open(ScoreReportActivity.class).findViewById(R.id.pcv_score));
        assertNotNull(open(WaitTaskActivity.class).findViewById(R.id.pager));
    }

    @Test
    public void listRowsInflate() {
        // An activity rather than the bare application Context is given to the adapters, so their
        // rows inflate as they would on a real screen.
        Context c = open(AgentMainActivity.class);
        // Each row pairs an adapter built over an empty list with a view id that its row layout
        // must contain. MyAdapter is listed three times, once for each third-argument value 1, 2
        // and 3, so each value gets its own check.
        Object[][] rows = {
                {new AccountAdapter(c, new ArrayList<>()), R.id.tv_more},
                {new AgentJoinAreaAdapter(c, new ArrayList<>()), R.id.tv_expiration_date_show},
                {new ComplaintUserAdapter(c, new ArrayList<>()), R.id.ll_delete},
                {new JoinAreaSelectAdapter(c, new ArrayList<>()), R.id.rl_delete},
                {new MyAdapter(c, new ArrayList<>(), 1), R.id.ll_info},
                {new MyAdapter(c, new ArrayList<>(), 2), R.id.ll_info},
                {new MyAdapter(c, new ArrayList<>(), 3), R.id.ll_info},
                {new PropertyAccountAdapter(c, new ArrayList<>()), R.id.ll_more},
                {new RankCellAdapter(c, new ArrayList<>()), R.id.tv_ownerTotal},
                {new RankShopAdapter(c, new ArrayList<>()), R.id.tv_ownerTotal},
                {new ScoreReportAdapter(c, new ArrayList<>()), R.id.tv_percentage},
                {new ShopAccountAdapter(c, new ArrayList<>()), R.id.ll_more},
                {new ShopSettlementAdapter(c, new ArrayList<>()), R.id.tv_sure},
        };
        assertRowsHold(c, rows);
    }




    @Test
    public void screensAndFragmentsOpenFromTheirCallers() {
        // The session is set up as OPERATOR before any screen in this test is built.
        AppTestSupport.signIn(backend, "OPERATOR");
        // Each row holds the screen class, the intent it is started with, and a view id expected
        // in its layout. Extras such as id, orderNum, pageType, merchantId or info carry the
        // values that screen is opened with.
        Object[][] screens = {
                {AccountActivity.class, new Intent(), R.id.smartrefreshlayout},
                {AccountAddActivity.class, new Intent(), R.id.et_userName},
                {AccountInfoActivity.class, new Intent().putExtra("id", "1"), R.id.pager},
                {AgentExtensionActivity.class, new Intent().putExtra("info", new JoinAddressBean()), R.id.tv_yearPayAmount},
                {AgentJoinPayActivity.class, new Intent(), R.id.rv_list},
                {ComplaintUserActivity.class, new Intent(), R.id.et_search},
                {IncomeCodeActivity.class, new Intent(), R.id.smartrefreshlayout},
                {PaymentInfoActivity.class, new Intent().putExtra("orderNum", "1").putExtra("pageType", 2), R.id.smartrefreshlayout},
                {PaymentListActivity.class, new Intent().putExtra("id", "1").putExtra("supermarketName", "超市"), R.id.et_search},
                {PropertyAccountInfoActivity.class, new Intent().putExtra("id", "u3"), R.id.smartrefreshlayout},
                {SelectShopActivity.class, new Intent(), R.id.et_search},
                {ShopOperateReportActivity.class, new Intent().putExtra("merchantId", "1").putExtra("shopId", "1")
                        .putExtra("shopName", "小店"), R.id.smartrefreshlayout},
                {TopUpShopActivity.class, new Intent(), R.id.ll_add},
        };
        assertOpens(screens);
        // AccountInfoActivity, opened with id "1", is checked for the three fragment classes it
        // pages between. One of them comes from the user package.
        assertPages(AccountInfoActivity.class, new Intent().putExtra("id", "1"), ShopAccountFragment.class,
                PropertyAccountFragment.class, PromotionUserFragemnt.class);
        // This activity is built directly rather than through open, because the FragmentActivity
        // type is needed to reach its support fragment manager below.
        FragmentActivity main = Robolectric.buildActivity(AgentMainActivity.class).setup().get();
        main.findViewById(R.id.rb_search).performClick();
        AppTestSupport.settle(300);
        // shown ends up true if any hosted fragment is a PromotionFragment whose view is on
        // screen. Because of &&, getView is read only for a PromotionFragment. Because of |=, a
        // later non-matching fragment cannot clear an earlier match.
        boolean shown = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof PromotionFragment && f.getView().isShown();
        }
        assertTrue("PromotionFragment", shown);
        // HomeFragment1 has no host in the code: it opens in the main screen's container
        assertShownInMain(AgentMainActivity.class, new HomeFragment1());
    }
}
