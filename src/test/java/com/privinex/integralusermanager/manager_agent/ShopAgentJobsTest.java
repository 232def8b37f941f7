/*
 * Robolectric tests for the agent's shops tab, run against a local backend that each test starts
 * and signs in to with the operator role. Every test reaches the tab through row(), which builds
 * the main activity on its first call, switches to the shop tab and opens one page. row() then
 * waits for a visible row that shows a given text. Tests click buttons in that row and check the
 * intent that was started, the views of the started activity, the requests the backend received,
 * or the backend's stored records. The backend and the main activity are held in fields that all
 * the helpers share.
 */
package com.privinex.integralusermanager.manager_agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.manager_agent.activity.AgentMainActivity;
import com.privinex.integralusermanager.manager_agent.activity.ShopOperateReportActivity;
import com.privinex.integralusermanager.manager_agent.adapter.ShopAccountAdapter;
import com.privinex.integralusermanager.manager_shop.activity.ScoreCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopAccountInfoActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopInfoActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopListActivity;
import com.privinex.integralusermanager.manager_shop.adapter.ShopListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The agent's shops tab: A4 shops, their codes and reports, A5 activate a shop, A6 merchant accounts, A7 a merchant account's status. */
@RunWith(RobolectricTestRunner.class)
public class ShopAgentJobsTest {

    /**
     * Replaced in each setUp, so no backend state carries from one test to the next.
     */
    private BackendServer backend;
    /**
     * Null until row() is first called; JUnit makes a new instance for each test, so every test
     * builds its own main activity.
     */
    private Activity main;

    @Before
    public void setUp() {
        // The backend must be running before signIn, which is given it as an argument.
        backend = AppTestSupport.startBackend();
        AppTestSupport.signIn(backend, "OPERATOR");
        // Besides the backend sign-in, writes the same role value into the application's
        // preferences under systemCodeData.
        SPUtil.put(RuntimeEnvironment.getApplication(), "systemCodeData", "OPERATOR");
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the server started in setUp is always
        // stopped.
        backend.stop();
    }

    /**
     * Gathers the text of every view under v into one string, so a row can be matched by any label
     * it shows.
     */
    private static String texts(View v) {
        return AppTestSupport.texts(v, new StringBuilder());
    }

    /** The shown list whose adapter is of the class. */
    private static RecyclerView list(View v, Class<?> adapter) {
        // Depth-first search. A list matches only if it is shown and its adapter is of the given
        // class, so hidden lists that use the same adapter are skipped.
        if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter()) && v.isShown()) return (RecyclerView) v;
        // The loop runs only for view groups; the first match in child order is returned, and null
        // if the whole subtree has none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) v).getChildAt(i), adapter);
            if (found != null) return found;
        }
        return null;
    }

    /** The row of the shops tab page (opened with the page's button) that shows the text, once loaded. */
    private View row(int page, Class<?> adapter, String shown) {
        // The activity is built and the page opened only on the first call in a test. Later calls
        // ignore the page argument and search whatever page is already open.
        if (main == null) {
            // setup() takes the activity through create, start and resume, so its views exist
            // before the tab is switched.
            main = Robolectric.buildActivity(AgentMainActivity.class).setup().get();
            AppTestSupport.quiet(backend);
            ((RadioButton) main.findViewById(R.id.rb_shop)).setChecked(true);
            AppTestSupport.settle(300);
            // The page is opened by clicking its button once the tab switch has had time to
            // settle.
            main.findViewById(page).performClick();
        }
        // A one-element array lets the lambda hand out the row, since it may only capture
        // effectively final locals.
        View[] row = new View[1];
        // The test fails here if waitFor reports that the row never appeared.
        assertTrue(AppTestSupport.waitFor(() -> {
            // The list is looked up again on every poll, because it may not exist yet when polling
            // starts.
            RecyclerView rv = list(main.getWindow().getDecorView(), adapter);
            // Only children that are currently laid out are searched, so a row off screen must
            // first be scrolled in. If several rows match, the last one wins.
            for (int i = 0; rv != null && i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(shown)) row[0] = rv.getChildAt(i);
            return row[0] != null;
        }));
        return row[0];
    }

    private Intent next() {
        // Each call takes the next recorded intent from the queue. Two calls return the first and
        // second intents started, and null once the queue is empty.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void a4_shopsTabListsShopsAndOpensOneAndItsCodes() {
        // Clicking the row body should start the shop details activity, carrying the shop's id and
        // its merchant's id.
        row(R.id.ll_shop, ShopListAdapter.class, "幸福小馆").findViewById(R.id.ll_item).performClick();
        Intent info = next();
        assertEquals(ShopInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1", info.getStringExtra("shopId"));
        assertEquals("u2", info.getStringExtra("merchantId"));
        // row() is called again because the earlier lookup may have been made before the click;
        // the page stays as it is.
        row(R.id.ll_shop, ShopListAdapter.class, "幸福小馆").findViewById(R.id.ll_score_code).performClick();
        Intent code = next();
        assertEquals(ScoreCodeActivity.class.getName(), code.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing pageCode would fail as 0 rather than 3.
        assertEquals(3, code.getIntExtra("pageCode", 0));
    }

    @Test
    public void a4_shopDetailsAndItsPointCodeLoadForTheOperator() {
        row(R.id.ll_shop, ShopListAdapter.class, "幸福小馆").findViewById(R.id.ll_item).performClick();
        // The activity for the intent that main just started is taken, and its loaded fields are
        // then checked.
        Activity info = AppTestSupport.startNext(main);
        assertTrue(AppTestSupport.waitFor(() -> "幸福小馆".equals(AppTestSupport.text(info, R.id.tv_name))));
        assertEquals("所属商家：幸福小馆", AppTestSupport.text(info, R.id.tv_shopAccount));
        assertEquals("添加时间：2024-01-20 10:30:00", AppTestSupport.text(info, R.id.tv_add_date));
        row(R.id.ll_shop, ShopListAdapter.class, "幸福小馆").findViewById(R.id.ll_score_code).performClick();
        Activity code = AppTestSupport.startNext(main);
        assertTrue(AppTestSupport.waitFor(() -> texts(code.getWindow().getDecorView()).contains("幸福小馆")));
        // A hidden error area means the point-code page loaded without an error.
        assertEquals(View.GONE, code.findViewById(R.id.ll_error_tips).getVisibility());
    }

    @Test
    public void a4_secondShopsCodeCarriesItsOwnRatio() {
        // This call only opens the page and waits for the first shop to load.
        row(R.id.ll_shop, ShopListAdapter.class, "幸福小馆");
        // Scrolling brings the second shop's row into the laid-out children that row() searches.
        list(main.getWindow().getDecorView(), ShopListAdapter.class).scrollToPosition(1);
        row(R.id.ll_shop, ShopListAdapter.class, "悦享洗衣店").findViewById(R.id.ll_shop_code).performClick();
        Activity code = AppTestSupport.startNext(main);
        assertEquals(ShopCodeActivity.class, code.getClass());
        AppTestSupport.quiet(backend);
        // The first get_shop_code request must carry shopId 2, the second shop, not the first.
        assertEquals("2", backend.received("/platform/merchant/public/v1/get_shop_code").get(0).param("shopId"));
        // The ratio shown is that shop's own, not the first shop's.
        assertEquals("5%", AppTestSupport.text(code, R.id.tv_pointsRatio));
    }

    @Test
    public void a4_eachShopsCodesLoadAndItsPaymentCodeCarriesItsId() throws Exception {
        row(R.id.ll_shop, ShopListAdapter.class, "幸福小馆");
        // Position 2 brings the third shop's row into view.
        list(main.getWindow().getDecorView(), ShopListAdapter.class).scrollToPosition(2);
        // The same row is used for each of the three code pages in turn, and each page must load
        // without showing its error area.
        for (int button : new int[]{R.id.ll_shop_code, R.id.ll_score_code, R.id.ll_payment_code}) {
            row(R.id.ll_shop, ShopListAdapter.class, "孙记面馆").findViewById(button).performClick();
            Activity code = AppTestSupport.startNext(main);
            AppTestSupport.quiet(backend);
            assertEquals(View.GONE, code.findViewById(R.id.ll_error_tips).getVisibility());
        }
        list(main.getWindow().getDecorView(), ShopListAdapter.class).scrollToPosition(1);
        row(R.id.ll_shop, ShopListAdapter.class, "悦享洗衣店").findViewById(R.id.ll_payment_code).performClick();
        Activity pay = AppTestSupport.startNext(main);
        AppTestSupport.quiet(backend);
        // The QR image is read back from the ImageView's bitmap.
        Bitmap b = ((BitmapDrawable) ((ImageView) pay.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Copies the pixels row by row as ARGB ints, with a stride of the width, which is the
        // layout RGBLuminanceSource expects.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // ZXing decodes the QR code; its text must hold the second shop's id.
        assertEquals("https://app.example/pay?t=5&id=2",
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());
    }

    @Test
    public void a4_shopRowOpensItsReport() {
        // tv_more shows the row's extra actions, and the report button is clicked after that.
        row(R.id.ll_shop, ShopListAdapter.class, "幸福小馆").findViewById(R.id.tv_more).performClick();
        row(R.id.ll_shop, ShopListAdapter.class, "幸福小馆").findViewById(R.id.ll_report).performClick();
        Activity report = AppTestSupport.startNext(main);
        assertEquals(ShopOperateReportActivity.class, report.getClass());
        // Both extras are joined into one string to check them together; a missing extra would
        // show as "null".
        assertEquals("1|u2", report.getIntent().getStringExtra("shopId") + "|" + report.getIntent().getStringExtra("merchantId"));
        assertEquals("幸福小馆", AppTestSupport.text(report, R.id.tv_shopName));
    }

    @Test
    public void a5_inactiveShopIsActivated() {
        // The record is changed before the page loads, so the list gets the shop as inactive. In
        // that state the tv_delete action activates the shop.
        backend.find("shops", "id", "1").addProperty("status", 2);
        row(R.id.ll_shop, ShopListAdapter.class, "幸福小馆").findViewById(R.id.tv_more).performClick();
        row(R.id.ll_shop, ShopListAdapter.class, "幸福小馆").findViewById(R.id.tv_delete).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "激活成功".equals(AppTestSupport.lastToast())));
        // The activation must be written back to the backend record as status 1.
        assertEquals(1, backend.find("shops", "id", "1").get("status").getAsInt());
    }

    @Test
    public void a6_merchantAccountOpensItsDetailsAndShops() {
        // A new test instance has no main activity yet, so this opens the merchant-accounts page.
        row(R.id.ll_shop_account, ShopAccountAdapter.class, "幸福小馆").findViewById(R.id.rl_item).performClick();
        Intent info = next();
        assertEquals(ShopAccountInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("u2", info.getStringExtra("merchantId"));
        row(R.id.ll_shop_account, ShopAccountAdapter.class, "幸福小馆").findViewById(R.id.ll_account_info).performClick();
        // The second intent in the queue is the one from the account-info button.
        Intent shops = next();
        assertEquals(ShopListActivity.class.getName(), shops.getComponent().getClassName());
        assertEquals("幸福小馆", shops.getStringExtra("name"));
    }

    @Test
    public void a6_merchantAccountDetailsAndItsShopsLoadForTheOperator() {
        row(R.id.ll_shop_account, ShopAccountAdapter.class, "幸福小馆").findViewById(R.id.rl_item).performClick();
        Activity info = AppTestSupport.startNext(main);
        assertTrue(AppTestSupport.waitFor(() -> "幸福小馆".equals(AppTestSupport.text(info, R.id.tv_name))));
        row(R.id.ll_shop_account, ShopAccountAdapter.class, "幸福小馆").findViewById(R.id.ll_account_info).performClick();
        Activity shops = AppTestSupport.startNext(main);
        assertTrue(AppTestSupport.waitFor(() -> texts(shops.getWindow().getDecorView()).contains("悦享洗衣店")));
        // The sub-shop list request must be made with the merchant's id.
        assertEquals("u2", backend.received("/platform/merchant/public/get_user_sub_shop_list").get(0).param("id"));
    }

    @Test
    public void a7_merchantAccountIsDisabledWithARemark() {
        row(R.id.ll_shop_account, ShopAccountAdapter.class, "幸福小馆").findViewById(R.id.tv_more).performClick();
        row(R.id.ll_shop_account, ShopAccountAdapter.class, "幸福小馆").findViewById(R.id.tv_disable).performClick();
        // The latest dialog is the remark dialog opened by the disable action.
        Dialog refuse = ShadowDialog.getLatestDialog();
        refuse.findViewById(R.id.tv_sure).performClick();
        // Confirming with an empty remark is refused with a toast, and the dialog stays open for a
        // second try.
        assertEquals("请输入备注信息", AppTestSupport.lastToast());
        ((EditText) refuse.findViewById(R.id.et_name)).setText("虚假宣传");
        refuse.findViewById(R.id.tv_sure).performClick();
        // Once a remark is given, the backend's merchant user record turns to status 2.
        assertTrue(AppTestSupport.waitFor(() -> backend.find("merchantUsers", "id", "u2").get("status").getAsInt() == 2));
        // the list shows it once its reload has come back
        assertTrue(AppTestSupport.waitFor(() -> texts(row(R.id.ll_shop_account, ShopAccountAdapter.class, "幸福小馆")).contains("禁用")));
    }
}
