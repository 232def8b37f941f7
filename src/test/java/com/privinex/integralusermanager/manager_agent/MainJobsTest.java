/*
 * Covers the agent's main screen and the sub-agent account screens against the local backend:
 * dashboard figures and area switching, the buildings and property-account tabs, and disabling,
 * moving and adding second-level agents. It reuses helpers from the property tests to wait, open
 * screens, read row text, confirm dialogs and sleep. main() builds the dashboard and waits for its
 * user count before returning. tabList switches to the tab and page and waits for a shown, filled
 * list found by list(). Backend results are checked through find and received.
 */
package com.privinex.integralusermanager.manager_agent;

import static com.privinex.integralusermanager.manager_property.CellJobsTest.confirm;
import static com.privinex.integralusermanager.manager_property.CellJobsTest.open;
import static com.privinex.integralusermanager.manager_property.CellJobsTest.rowText;
import static com.privinex.integralusermanager.manager_property.HomeJobsTest.await;
import static com.privinex.integralusermanager.manager_property.HomeJobsTest.pickLast;
import static com.privinex.integralusermanager.manager_property.HomeJobsTest.text;
import static com.privinex.integralusermanager.manager_property.MyJobsTest.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.manager_agent.activity.AccountActivity;
import com.privinex.integralusermanager.manager_agent.activity.AccountAddActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentMainActivity;
import com.privinex.integralusermanager.manager_agent.activity.PropertyAccountInfoActivity;
import com.privinex.integralusermanager.manager_agent.adapter.PropertyAccountAdapter;
import com.privinex.integralusermanager.manager_property.activity.CellInfoActivity;
import com.privinex.integralusermanager.manager_property.adapter.CellListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Agent main jobs: A1/A3 dashboard and area switch, A8 buildings, A12 property accounts, A18/A19 second-level agents. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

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

    private static Activity main() {
        Activity main = Robolectric.buildActivity(AgentMainActivity.class).setup().get();
        // Waiting for the user count makes sure the first dashboard load has finished before a
        // test acts or reads figures.
        assertTrue(await(() -> text(main, R.id.tv_userNum).equals("1024")));
        sleep(1000); // 同一接口 1 秒（实时）内的第二次请求会被防抖拦下
        return main;
    }

    /** The shown list whose adapter is of the class (the tabs' pages each hold an rv_list). */
    private static RecyclerView list(View v, Class<?> adapter) {
        // Searches the view tree depth-first and returns the first shown RecyclerView whose
        // adapter is an instance of the given class. Null tells await that the list is not ready
        // yet.
        if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter()) && v.isShown()) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) v).getChildAt(i), adapter);
            if (found != null) return found;
        }
        return null;
    }

    private static RecyclerView tabList(Activity main, int page, Class<?> adapter) {
        ((RadioButton) main.findViewById(R.id.rb_wy)).setChecked(true);
        AppTestSupport.settle(300);
        main.findViewById(page).performClick();
        RecyclerView[] rv = new RecyclerView[1];
        assertTrue(await(() -> (rv[0] = list(main.getWindow().getDecorView(), adapter)) != null && rowText(rv[0], 0).length() > 0));
        return rv[0];
    }

    @Test
    public void dashboardSwitchesFranchiseArea() {
        Activity main = main();
        assertEquals("重庆市市辖区涪陵区", text(main, R.id.tv_area));
        main.findViewById(R.id.tv_area).performClick();
        // pickLast moves the wheel to its last entry, which the request check below shows to be
        // fa2. Confirming reloads the dashboard, and its user count becomes 300.
        pickLast(ShadowDialog.getLatestDialog().findViewById(R.id.wheelview));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> text(main, R.id.tv_userNum).equals("300")));
        assertEquals("fa2", backend.received("/platform/operator/index/change_franchise_area").get(0).param("changeAreaId"));
    }

    @Test
    public void dashboardRefreshesAgainAfterANetworkError() {
        Activity main = main();
        SmartRefreshLayout srl = main.findViewById(R.id.smartrefreshlayout);
        // the phone is offline for one pull, then back online
        String server = System.getProperty("api.server");
        // Port 1 on localhost refuses connections, so this pull fails. The finally block puts the
        // server property back even if the refresh throws.
        System.setProperty("api.server", "http://127.0.0.1:1");
        try {
            srl.autoRefresh();
            AppTestSupport.settle(3000);
        } finally {
            System.setProperty("api.server", server);
        }
        AppTestSupport.pause();
        // The request count is taken before the second pull, so the wait passes only when a new
        // dashboard request arrives after the failed one.
        int before = backend.received("/platform/operator/index/get_ag_franchise_info").size();
        srl.autoRefresh();
        assertTrue(await(() -> backend.received("/platform/operator/index/get_ag_franchise_info").size() > before));
    }

    @Test
    public void buildingsTabListsAreaBuildingsAndOpensOne() {
        Activity main = main();
        RecyclerView rv = tabList(main, R.id.ll_cell, CellListAdapter.class);
        assertTrue(rowText(rv, 0).contains("阳光花园"));
        // Clicking the first row starts CellInfoActivity, with the building id passed as the id
        // extra.
        rv.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CellInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("id"));
    }

    @Test
    public void propertyAccountsTabListsPropertiesAndOpensOne() {
        Activity main = main();
        RecyclerView rv = tabList(main, R.id.ll_cell_account, PropertyAccountAdapter.class);
        assertTrue(rowText(rv, 0).contains("和美物业管理有限公司"));
        // Clicking the first property row starts PropertyAccountInfoActivity, with the property's
        // user id as the id extra.
        rv.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PropertyAccountInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u3", next.getStringExtra("id"));
    }

    @Test
    public void secondLevelAgentIsDisabledFromTheList() {
        Activity a = open(AccountActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(await(() -> rowText(rv, 0).contains("孙代理")));
        View row = rv.getChildAt(0);
        // Layout checks on the row: the date sits below the collection block, and the state label
        // starts in the right half of the row.
        assertTrue(row.findViewById(R.id.tv_date).getTop() >= row.findViewById(R.id.ll_collection).getBottom());
        assertTrue(row.findViewById(R.id.tv_state).getLeft() > row.getWidth() / 2);
        // tv_more reveals the row's actions. After tv_disable and the confirm, the backend stores
        // status 2 for the agent.
        rv.getChildAt(0).findViewById(R.id.tv_more).performClick();
        rv.getChildAt(0).findViewById(R.id.tv_disable).performClick();
        confirm();
        assertTrue(await(() -> backend.find("proxySeconds", "id", "u5").get("status").getAsInt() == 2));
    }

    @Test
    public void secondLevelAgentsMerchantsAndPropertiesMoveToAnother() {
        Activity a = open(AccountActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(await(() -> rowText(rv, 0).contains("孙代理")));
        rv.getChildAt(0).findViewById(R.id.tv_more).performClick();
        rv.getChildAt(0).findViewById(R.id.tv_move).performClick();
        Activity select = AppTestSupport.startNext(a);
        RecyclerView others = select.findViewById(R.id.rv_list);
        assertTrue(await(() -> rowText(others, 0).contains("郭代理")));
        // Picking the first other agent and confirming moves both the merchant record and the
        // property record of u5 to u6; the select screen then finishes.
        others.getChildAt(0).findViewById(R.id.ll_item).performClick();
        select.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> "u6".equals(backend.find("merchantUsers", "id", "mu-u5").get("subAgentId").getAsString())));
        assertEquals("u6", backend.find("properties", "id", "pp-u5").get("subAgentId").getAsString());
        assertTrue(await(select::isFinishing));
    }

    @Test
    public void secondLevelAgentIsAddedWithSmsCode() {
        Activity a = open(AccountAddActivity.class);
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000006");
        // The backend keeps the sent code in smsCodes under the phone number, and the test later
        // types it in from there.
        a.findViewById(R.id.tv_get_code).performClick();
        assertTrue(await(() -> backend.smsCodes.containsKey("13800000006") && "发送成功".equals(AppTestSupport.lastToast())));
        ((EditText) a.findViewById(R.id.et_userName)).setText("周代理");
        ((EditText) a.findViewById(R.id.et_email)).setText("zhou@example.com");
        // Submitting without the code stops at the code-required toast.
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入验证码", AppTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.et_code)).setText(backend.smsCodes.get("13800000006"));
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> "添加成功".equals(AppTestSupport.lastToast())));
        assertEquals("周代理", backend.find("proxySeconds", "phone", "13800000006").get("name").getAsString());
    }

    @Test
    public void secondLevelAgentIsListedWithTheRatioOfTheSlider() {
        Activity list = open(AccountActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        assertTrue(await(() -> rowText(rv, 0).contains("提成比例：30%")));
        list.findViewById(R.id.ll_add).performClick();
        Activity a = AppTestSupport.startNext(list);
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000006");
        a.findViewById(R.id.tv_get_code).performClick();
        assertTrue(await(() -> backend.smsCodes.containsKey("13800000006")));
        ((EditText) a.findViewById(R.id.et_code)).setText(backend.smsCodes.get("13800000006"));
        ((EditText) a.findViewById(R.id.et_userName)).setText("周代理");
        ((EditText) a.findViewById(R.id.et_email)).setText("zhou@example.com");
        ((SeekBar) a.findViewById(R.id.seekbar)).setProgress(25);
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> "添加成功".equals(AppTestSupport.lastToast())));
        sleep(1000); // 列表接口的防抖
        Activity again = open(AccountActivity.class);
        RecyclerView rows = again.findViewById(R.id.rv_list);
        // More than two items means the new agent is in the list. The last item is scrolled into
        // view, because only laid-out rows have their text read.
        assertTrue(await(() -> rows.getAdapter().getItemCount() > 2));
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        assertTrue(await(() -> AppTestSupport.texts(rows, new StringBuilder()).contains("周代理|手机号码：13800000006|邮箱：zhou@example.com|提成比例：25%")));
    }
}
