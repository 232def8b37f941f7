/*
 * Robolectric tests for the property building-account screens: the list with its row actions,
 * adding an account with an SMS code, and the account details. Each test starts its own backend,
 * signs in through HomeJobsTest, then opens one activity with intent extras using
 * CellJobsTest.open. It drives the views and checks toasts, row text, the next started intent, or
 * the backend's buildingAccounts records. open, rowText and confirm come from CellJobsTest, and
 * await and text come from HomeJobsTest.
 */
package com.privinex.integralusermanager.manager_property;

import static com.privinex.integralusermanager.manager_property.CellJobsTest.confirm;
import static com.privinex.integralusermanager.manager_property.CellJobsTest.open;
import static com.privinex.integralusermanager.manager_property.CellJobsTest.rowText;
import static com.privinex.integralusermanager.manager_property.HomeJobsTest.await;
import static com.privinex.integralusermanager.manager_property.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.activity.AccountActivity;
import com.privinex.integralusermanager.manager_property.activity.AccountAddActivity;
import com.privinex.integralusermanager.manager_property.activity.AccountInfoActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Property building-account jobs: P17 list and row actions, P18 add with SMS code, P19 details. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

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
     * Reads an account's status straight from the backend. This throws if the record is gone.
     */
    private int status(String id) {
        return backend.find("buildingAccounts", "id", id).get("status").getAsInt();
    }

    @Test
    public void listShowsAccountsAndDisablesOne() {
        // wyId names the property user whose accounts are listed.
        Activity a = open(AccountActivity.class, "wyId", "u3");
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // Waiting for the second row makes sure the whole list has loaded before the first row is
        // checked.
        assertTrue(await(() -> rowText(rv, 1).contains("陈楼管")));
        assertTrue(rowText(rv, 0).contains("刘楼管") && rowText(rv, 0).contains("阳光花园"));
        // tv_more shows the row's actions, and disabling asks for confirmation first.
        rv.getChildAt(0).findViewById(R.id.tv_more).performClick();
        rv.getChildAt(0).findViewById(R.id.tv_disable).performClick();
        confirm();
        // The first row is ba1, and disabling sets its status to 2.
        assertTrue(await(() -> status("ba1") == 2));
        // The same row's body opens the details of that account, passing its id.
        rv.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ba1", next.getStringExtra("id"));
    }

    @Test
    public void addingAnAccountNeedsTheSmsCode() {
        Activity a = open(AccountAddActivity.class, "wyId", "u3");
        ((EditText) a.findViewById(R.id.et_phone)).setText("1380000");
        a.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入正确的手机号", AppTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000039");
        a.findViewById(R.id.tv_get_code).performClick();
        // The code that the backend stores in smsCodes for the phone is then typed into the form.
        assertTrue(await(() -> backend.smsCodes.containsKey("13800000039") && "发送成功".equals(AppTestSupport.lastToast())));
        ((EditText) a.findViewById(R.id.et_code)).setText(backend.smsCodes.get("13800000039"));
        ((EditText) a.findViewById(R.id.et_userName)).setText("赵楼管");
        ((EditText) a.findViewById(R.id.et_email)).setText("zhao@");
        // An email without a domain is refused before submitting.
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("邮箱校检不合法", AppTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.et_email)).setText("zhao@example.com");
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> "添加成功".equals(AppTestSupport.lastToast())));
        // The new account is found on the backend by its phone number.
        assertEquals("赵楼管", backend.find("buildingAccounts", "phone", "13800000039").get("name").getAsString());
    }

    @Test
    public void supermarketRowOpensTheAccountsSupermarkets() {
        Activity a = open(AccountInfoActivity.class, "id", "ba1");
        RecyclerView rv = a.findViewById(R.id.rv_list_supermarket);
        // Waits for both the supermarket row and the building name, which arrive in the same load.
        assertTrue(await(() -> rowText(rv, 0).contains("阳光便利店") && text(a, R.id.tv_cellName).equals("阳光花园")));
        rv.getChildAt(0).findViewById(R.id.ll_item).performClick();
        Activity list = AppTestSupport.startNext(a);
        // The supermarket list opened from the row shows a count of 1.
        assertTrue(await(() -> text(list, R.id.tv_shopNum).equals("我的免鸟超市：1个")));
    }

    @Test
    public void detailsShowAccountAndDeleteIt() {
        Activity a = open(AccountInfoActivity.class, "id", "ba1");
        assertTrue(await(() -> text(a, R.id.tv_name).equals("刘楼管")));
        // The loaded account is already enabled, so the enable action only reports that through a
        // toast.
        a.findViewById(R.id.tv_enable).performClick();
        assertEquals("账号已启用", AppTestSupport.lastToast());
        a.findViewById(R.id.tv_delete).performClick();
        confirm();
        assertTrue(await(() -> "删除成功".equals(AppTestSupport.lastToast())));
        // After deletion the backend no longer finds the record.
        assertNull(backend.find("buildingAccounts", "id", "ba1"));
    }

    @Test
    public void operatorsRefreshOfAccountDetailsEnds() {
        // Signs in again as the operator, replacing the property sign-in made in setUp.
        AppTestSupport.signIn(backend, "OPERATOR");
        Activity a = open(AccountInfoActivity.class, "id", "ba1");
        AppTestSupport.quiet(backend);
        SmartRefreshLayout refresh = a.findViewById(R.id.smartrefreshlayout);
        // The test passes only if the pull-to-refresh started here comes back to the None state.
        refresh.autoRefresh();
        AppTestSupport.quiet(backend);
        assertTrue(await(() -> refresh.getState() == RefreshState.None));
    }
}
