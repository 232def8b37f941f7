/*
 * Covers the property "my" and exchange tabs and the screens they lead to: profile figures and the
 * payment-account prompt, scanning codes into a coin transfer, exchange record details, the score
 * code and company info editing. Each test starts its own backend and signs in through
 * HomeJobsTest.signIn. It then reads results from views, polled with await, and from backend rows
 * or recorded requests. Tab tests enter through tab(), which builds the main screen, waits out the
 * request gap and only then switches tabs.
 */
package com.privinex.integralusermanager.manager_property;

import static com.privinex.integralusermanager.manager_property.HomeJobsTest.await;
import static com.privinex.integralusermanager.manager_property.HomeJobsTest.signIn;
import static com.privinex.integralusermanager.manager_property.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.activity.PropertyInfoActivity;
import com.privinex.integralusermanager.manager_property.activity.PropertyMainActivity;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenActivity;
import com.privinex.integralusermanager.manager_shop.activity.ScoreCodeActivity;
import com.privinex.integralusermanager.manager_user.activity.OrderExchangeInfoActivity;
import com.privinex.integralusermanager.manager_user.activity.OutScoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Property "my" and exchange tab jobs: P4 profile, P32 scan and pay, P5 exchange records, P6 company info, the transfer code. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        signIn(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Activity tab(int id) {
        Activity main = Robolectric.buildActivity(PropertyMainActivity.class).setup().get();
        // settle lets the home tab's first requests run before the real-time wait below.
        AppTestSupport.settle(300);
        sleep(1000); // 同一接口 1 秒（实时）内的第二次请求会被防抖拦下
        ((RadioButton) main.findViewById(id)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored instead of dropped, so a cut-short sleep still leaves
            // the thread marked as interrupted.
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void myTabShowsProfileAndPromptsToOpenPayment() {
        // Removing payId before the screen is built makes the my tab raise its open-payment
        // prompt, which is confirmed below without an await, so it must already be showing once
        // the total is drawn.
        backend.find("users", "id", "u3").remove("payId");
        Activity main = tab(R.id.rb_my);
        assertTrue(await(() -> text(main, R.id.tv_total_integral).equals("3200")));
        assertEquals("和美物业管理有限公司", text(main, R.id.tv_address));
        assertEquals("账号ID:10000003", text(main, R.id.tv_phone));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RebateOpenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("entrance", false));
    }

    @Test
    public void scanAcceptsOnlyTransferCodes() {
        Activity main = tab(R.id.rb_my);
        // Camera permission is granted before the first click, so each click on the scan row can
        // be followed by a scanner intent started for result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The first code carries t=3 and must only raise the unusable-code toast; the second
        // carries t=1 and id=u1 and must lead to the transfer screen.
        for (String code : new String[]{"https://app.example/c?t=3&id=1", "https://app.example/c?t=1&id=u1"}) {
            main.findViewById(R.id.rl_scan).performClick();
            ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
            shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("scanResult", code));
            shadowOf(Looper.getMainLooper()).idle();
            if (code.contains("t=3")) assertEquals("二维码不可用", AppTestSupport.lastToast());
            // The same one-second real-time gap as in tab() keeps the second scan's request from
            // being held back.
            sleep(1000);
        }
        Intent next;
        // Any other started activities are skipped until the transfer screen; its codeList extra
        // is a map whose id is u1, taken from the second code's query.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(OutScoreActivity.class.getName()));
        assertEquals("u1", ((java.util.HashMap<?, ?>) next.getSerializableExtra("codeList")).get("id"));
    }

    @Test
    public void exchangeTabListsRecordsAndOpensOne() {
        Activity main = tab(R.id.rb_pay);
        RecyclerView rv = main.findViewById(R.id.rv_list);
        assertTrue(await(() -> AppTestSupport.texts(rv, new StringBuilder()).contains("车位B12")));
        assertTrue(AppTestSupport.texts(rv.getChildAt(0), new StringBuilder()).contains("3栋502"));
        // The first row must be the one holding the house number checked above; its click passes
        // orderNum ex1, and the detail screen is then built from that same intent so it loads that
        // record.
        rv.getChildAt(0).findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderExchangeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ex1", next.getStringExtra("orderNum"));
        Activity info = Robolectric.buildActivity(OrderExchangeInfoActivity.class, next).setup().get();
        assertTrue(await(() -> AppTestSupport.texts(info.findViewById(R.id.rv_list), new StringBuilder()).contains("业主已确认")));
        assertEquals("楼盘名称：阳光花园", text(info, R.id.tv_cellName));
        assertEquals("费用备注：3栋502", text(info, R.id.tv_remark));
    }

    @Test
    public void scannedUserIsPaidTheCoins() {
        Intent code = new Intent(RuntimeEnvironment.getApplication(), OutScoreActivity.class)
                .putExtra("codeList", new java.util.HashMap<>(java.util.Map.of("t", "1", "id", "u1", "v", "v-u1")));
        Activity a = Robolectric.buildActivity(OutScoreActivity.class, code).setup().get();
        assertTrue(await(() -> text(a, R.id.tv_name).equals("张用户")));
        a.findViewById(R.id.tv_sure).performClick();
        // The backend row is read only after the screen finishes, so the check comes after the
        // confirm's request has had its looper turns.
        assertTrue(await(a::isFinishing));
        assertEquals(1260 + 3200, backend.find("users", "id", "u1").get("points").getAsInt());
    }

    @Test
    public void scoreCodeShowsTheTransferCode() {
        Activity a = Robolectric.buildActivity(ScoreCodeActivity.class).setup().get();
        assertTrue(await(() -> text(a, R.id.tv_name).equals("阳光花园")));
        assertEquals("联系信息：王物业(13800000003)", text(a, R.id.tv_userPhone));
    }

    @Test
    public void companyInfoLoadsChecksAndSaves() {
        Activity a = Robolectric.buildActivity(PropertyInfoActivity.class).setup().get();
        EditText name = a.findViewById(R.id.et_name);
        assertTrue(await(() -> name.getText().toString().equals("和美物业管理有限公司")));
        ((EditText) a.findViewById(R.id.et_qq)).setText("");
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入联系QQ", AppTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.et_qq)).setText("800200");
        name.setText("和美物业");
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> "提交成功".equals(AppTestSupport.lastToast())));
        // Both edited fields must reach the companies row c1, so the save sends the new name and
        // QQ together.
        assertEquals("和美物业", backend.find("companies", "id", "c1").get("name").getAsString());
        assertEquals("800200", backend.find("companies", "id", "c1").get("qq").getAsString());
    }
}
