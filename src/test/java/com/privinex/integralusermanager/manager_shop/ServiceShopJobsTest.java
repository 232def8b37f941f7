/*
 * Drives merchant, property and operator screens through Robolectric against the server from
 * AppTestSupport.startBackend, and checks both what the screens show and which requests and
 * records the server holds. Each test signs in a role, opens a home screen or form, clicks views
 * by id, and follows the started screens with AppTestSupport.startNext. The add-shop tests share
 * three helpers: addForm opens the form, fill walks its fields in validation order, and picked
 * plays a picker screen to its result. When fill is asked for checks, it also asserts the toast
 * that submit raises before each field is filled.
 */
package com.privinex.integralusermanager.manager_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.privinex.integralusermanager.AppTestSupport;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_agent.activity.AgentMainActivity;
import com.privinex.integralusermanager.manager_property.activity.PropertyMainActivity;
import com.privinex.integralusermanager.manager_shop.activity.PromotionActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShareUserActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopAddActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopMainActivity;
import com.privinex.integralusermanager.manager_shop.activity.WalletActivity;
import com.privinex.integralusermanager.manager_shop.fragment.ServiceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import backend.BackendServer;

/** Service tab jobs (F1 shared users, F2 promoted merchants), adding a shop or merchant (D6, D6b) and the wallet reached from the property role (G). */
@RunWith(RobolectricTestRunner.class)
public class ServiceShopJobsTest {

    /**
     * Assigned in setUp and stopped in tearDown. Tests read its recorded requests (received), its
     * tables (find, table), its sessions and its smsCodes to check what the screens caused.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Gathers the texts AppTestSupport.texts collects from the view with this id into a new
     * StringBuilder, so a whole list can be searched with contains.
     */
    private static String shown(Activity a, int id) {
        return AppTestSupport.texts(a.findViewById(id), new StringBuilder());
    }

    /** Opens the service tab of the merchant home and taps its tile at the position; returns the screen it starts. */
    private Activity tile(int pos) {
        // Sign-in comes before buildActivity so that the main screen's first loads run under the
        // merchant session.
        AppTestSupport.signIn(backend, "MERCHANT");
        ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_coupon)).setChecked(true);
        // Runs the posted main-looper tasks so that the tab switch from the checked radio button
        // has happened before the loop looks for the ServiceFragment.
        shadowOf(Looper.getMainLooper()).idle();
        // Only a ServiceFragment's list is clicked. pos is a child index of its RecyclerView, so
        // it must be a row that is already laid out.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceFragment) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_list);
                rv.getChildAt(pos).findViewById(R.id.rl_item).performClick();
            }
        }
        return AppTestSupport.startNext(main);
    }

    @Test
    public void f1_sharedUsersAreListedWithTheirCount() {
        Activity a = tile(0);
        assertEquals(ShareUserActivity.class, a.getClass());
        assertTrue(AppTestSupport.waitFor(() -> shown(a, R.id.rv_list).contains("吴女士")));
        // The count is read only after the list has shown the user, so the screen's load has
        // completed by then.
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_shareOwnerNum)).getText().toString());
    }

    @Test
    public void f2_promotedMerchantsTabListsThemAndOffersAddingAShop() {
        Activity a = tile(1);
        assertEquals(PromotionActivity.class, a.getClass());
        // The first page of the pager must have loaded before the switch to the shop page, so each
        // page's rows are checked on their own.
        assertTrue(AppTestSupport.waitFor(() -> shown(a, R.id.pager).contains("吴女士")));
        AppTestSupport.pause();
        // Tapping ll_shop moves the pager to the shop page, whose row and tv_shopNum count are
        // checked next.
        a.findViewById(R.id.ll_shop).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(a, R.id.pager).contains("新开面馆")));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_shopNum)).getText().toString());
        a.findViewById(R.id.ll_add_shop).performClick();
        // The add screen is only checked as the next started intent and is not built here; the d6
        // tests cover the form itself.
        assertEquals(ShopAddActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void g_propertyWalletShowsBalanceAndSettlements() {
        AppTestSupport.signIn(backend, "PROPERTY");
        PropertyMainActivity main = Robolectric.buildActivity(PropertyMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_my)).setChecked(true);
        // The test waits for the wallet entry to become VISIBLE before clicking it, because the my
        // tab fills it in after it opens.
        assertTrue(AppTestSupport.waitFor(() -> main.findViewById(R.id.tv_wallet).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.tv_wallet).performClick();
        Activity a = AppTestSupport.startNext(main);
        assertEquals(WalletActivity.class, a.getClass());
        assertTrue(AppTestSupport.waitFor(() -> shown(a, R.id.rv_list).contains("W3002")));
        // Both values are compared as exact strings, so a change in formatting fails them. For
        // example, 560.25 keeps two decimals, and the income keeps its currency sign and the
        // single decimal of 8200.5.
        assertEquals("560.25", ((TextView) a.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("¥8200.5", ((TextView) a.findViewById(R.id.tv_income_money)).getText().toString());
        String rows = shown(a, R.id.rv_list);
        assertTrue(rows, rows.contains("300.45") && rows.contains("金币结算") && rows.contains("兑换结算"));
        // The first wallet-list request must already carry a startTime parameter, so the screen
        // sends a period even on its initial load.
        assertTrue(backend.received("/platform/property/account/get_account_wallet_list").get(0).param("startTime") != null);
    }

    @Test
    public void g_operatorWhoIsNotAMasterOpensTheWallet() {
        AppTestSupport.signIn(backend, "OPERATOR");
        // Maps the current AppValue.token in the backend's sessions to user u15, so requests sent
        // with that token are answered for that user.
        backend.sessions.put(com.privinex.integralusermanager.utils.AppValue.token, backend.find("users", "id", "u15"));
        // This static flag is cleared before the main screen is built, which gives the non-master
        // case that the test name describes.
        com.privinex.integralusermanager.utils.AppValue.isMaster = false;
        AgentMainActivity main = Robolectric.buildActivity(AgentMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_my)).setChecked(true);
        assertTrue(AppTestSupport.waitFor(() -> main.findViewById(R.id.tv_wallet).isShown()));
        main.findViewById(R.id.tv_wallet).performClick();
        Activity a = AppTestSupport.startNext(main);
        assertEquals(WalletActivity.class, a.getClass());
        assertTrue(AppTestSupport.waitFor(() -> shown(a, R.id.rv_list).contains("W4001")));
        assertEquals("150.00", ((TextView) a.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void g_otherPeriodAfterLoadingMoreStartsAgainFromTheFirstPage() {
        AppTestSupport.signIn(backend, "MERCHANT");
        // Adds 15 copies of W2001. The first page then shows 15 items, and loading more brings the
        // total to 16 rows plus the footer, as checked below.
        for (int i = 0; i < 15; i++) backend.table("shopWallets").add(backend.find("shopWallets", "id", "W2001").deepCopy());
        Activity a = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 15));
        AppTestSupport.pause();
        SmartRefreshLayout srl = a.findViewById(R.id.smartrefreshlayout);
        srl.setRefreshFooter(new ClassicsFooter(a)); // 1.x 未设置时有默认的上拉底部，2.x 替身没有
        // Needs the footer set just above. It triggers the second wallet-list request.
        srl.autoLoadMore();
        assertTrue(AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 17)); // 16 行和底部
        AppTestSupport.pause();
        RadioButton month = a.findViewById(R.id.rb_month);
        // The button is marked pressed before the click, so the period change arrives as a tap
        // would leave it.
        month.setPressed(true);
        month.performClick();
        // The third request is the period change, after the initial load and the load-more.
        assertTrue(AppTestSupport.waitFor(() -> backend.received("/platform/merchant/account/get_account_wallet_list").size() == 3));
        AppTestSupport.settle(300);
        // The period change must ask for page 1 again. The list drops from 17 items (16 rows plus
        // footer) to 15, which shows that the old rows were replaced rather than added to.
        assertEquals("1", backend.received("/platform/merchant/account/get_account_wallet_list").get(2).param("page"));
        assertEquals(15, rv.getAdapter().getItemCount());
    }

    private static final String ADD_SHOP = "/platform/merchant/common_fun/shop/add_merchant_shop";

    @Test
    public void d6_merchantAddsAShopRunByItsFreeStoreManager() throws Exception {
        AppTestSupport.signIn(backend, "MERCHANT");
        // pageType 2 with merchantId u2 opens the form in the merchant mode. In that mode a
        // store-manager account is required, as d6_formChecksComeInOrder shows.
        Activity add = addForm(new Intent().putExtra("pageType", 2).putExtra("merchantId", "u2"));
        fill(add, false);
        // Opens the account picker. picked checks that it is the activity the form started for a
        // result.
        add.findViewById(R.id.tv_select_account).performClick();
        picked(add, select -> {
            RecyclerView rv = select.findViewById(R.id.rv_list);
            assertTrue(AppTestSupport.waitFor(() -> shown(select, R.id.rv_list).contains("钱店长")));
            rv.getChildAt(0).findViewById(R.id.ll_item).performClick();
        });
        assertEquals("钱店长", AppTestSupport.text(add, R.id.tv_select_account));
        add.findViewById(R.id.tv_sure).performClick();

        assertTrue(AppTestSupport.waitFor(add::isFinishing));
        assertEquals("添加成功", AppTestSupport.lastToast());
        // The multipart body must contain a part named shopHeadImg, carrying the door photo picked
        // in fill.
        assertTrue(backend.received(ADD_SHOP).get(0).rawBody.contains("name=\"shopHeadImg\""));
        // The saved shop must carry the merchant id from the intent and the trade, street and
        // manager chosen in fill and in the account picker.
        JsonObject shop = backend.find("shops", "shopName", "湖畔茶馆");
        assertEquals("u2", shop.get("merchantId").getAsString());
        assertEquals("t1", shop.get("tradeId").getAsString());
        assertEquals("110101001", shop.get("streetCode").getAsString());
        assertEquals("钱店长", shop.get("storeManagerName").getAsString());
    }

    @Test
    public void d6_formChecksComeInOrder() throws Exception {
        AppTestSupport.signIn(backend, "MERCHANT");
        Activity add = addForm(new Intent().putExtra("pageType", 2).putExtra("merchantId", "u2"));
        // With checks on, each prompt is asserted in turn. After every field is filled, the
        // manager account is the one prompt left, and no add request may have reached the backend.
        fill(add, true);
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择店长账号", AppTestSupport.lastToast());
        assertTrue(backend.received(ADD_SHOP).isEmpty());
    }

    @Test
    public void d6b_userAddsAMerchantWithTheSmsCode() throws Exception {
        AppTestSupport.signIn(backend, "USER");
        // An empty intent opens the user mode. There the SMS code is required instead of a manager
        // account.
        Activity add = addForm(new Intent());
        fill(add, false);
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入验证码", AppTestSupport.lastToast());
        add.findViewById(R.id.tv_get_code).performClick();
        // smsCodes is keyed by phone. The test reads the code from the backend, standing in for
        // the text message.
        assertTrue(AppTestSupport.waitFor(() -> backend.smsCodes.containsKey("13800000088")));
        ((EditText) add.findViewById(R.id.et_code)).setText(backend.smsCodes.get("13800000088"));
        add.findViewById(R.id.tv_sure).performClick();

        assertTrue(AppTestSupport.waitFor(add::isFinishing));
        assertEquals("添加成功", AppTestSupport.lastToast());
        JsonObject merchant = backend.find("merchantUsers", "contactPhone", "13800000088");
        // The new shop's merchantId must equal the id of the merchant created for the contact
        // phone, which links the two new records.
        assertEquals(merchant.get("id"), backend.find("shops", "shopName", "湖畔茶馆").get("merchantId"));
    }

    /** The add form as its caller opens it, once its own loads are done. */
    private Activity addForm(Intent intent) {
        Activity add = Robolectric.buildActivity(ShopAddActivity.class, intent).setup().get();
        AppTestSupport.quiet(backend);
        return add;
    }

    /**
     * Fills the form in the order the code checks it (trade, name, door photo, region, street, address, phone,
     * contact); with checks, first taps submit before each field and asserts what is asked for.
     */
    private void fill(Activity add, boolean checks) throws Exception {
        // Does nothing when checks is false, so the same walk serves the tests that only need a
        // filled form. When checks is true, each call submits the incomplete form and expects the
        // given toast, which proves the fields are validated in this order.
        Consumer<String> asks = toast -> {
            if (!checks) return;
            add.findViewById(R.id.tv_sure).performClick();
            assertEquals(toast, AppTestSupport.lastToast());
        };
        asks.accept("请选择行业类型");
        add.findViewById(R.id.tv_trade).performClick();
        picked(add, trade -> {
            RecyclerView rv = trade.findViewById(R.id.rv_list);
            assertTrue(AppTestSupport.waitFor(() -> shown(trade, R.id.rv_list).contains("餐饮美食")));
            // Picks the first trade row by clicking its name. picked then confirms the choice and
            // returns it to the form.
            rv.getChildAt(0).findViewById(R.id.tv_name).performClick();
        });
        asks.accept("请输入店铺名称");
        ((EditText) add.findViewById(R.id.et_name)).setText("湖畔茶馆");
        asks.accept("请选择店铺门头");
        add.findViewById(R.id.ll_add_head).performClick();
        AppTestSupport.pickFromAlbum(add);
        // 门头选好：添加按钮让位给照片
        assertTrue(AppTestSupport.waitFor(() -> add.findViewById(R.id.rl_head).isShown() && !add.findViewById(R.id.ll_add_head).isShown()));
        asks.accept("请选择所在地区");
        add.findViewById(R.id.tv_area).performClick();
        // The third wheel of the region dialog must have items before its confirm button is
        // tapped.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.options3) != null
                && ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.options3)).getAdapter().getItemsCount() > 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("北京市市辖区东城区", AppTestSupport.text(add, R.id.tv_area));
        AppTestSupport.quiet(backend); // the district's streets are loaded
        asks.accept("请选择所属街道");
        // Kept so that the wait below can tell the street dialog apart from it, because
        // getLatestDialog returns this dialog until a newer one is shown.
        Dialog area = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.tv_street).performClick();
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != area && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("东华门街道", AppTestSupport.text(add, R.id.tv_street));
        asks.accept("请输入详细地址");
        ((EditText) add.findViewById(R.id.et_address_info)).setText("东华门大街8号");
        // The ten-digit number, one short of the valid 11 digits, gets the format prompt; the
        // 11-digit number then moves on to the contact prompt.
        asks.accept("请输入手机号码");
        ((EditText) add.findViewById(R.id.et_userPhone)).setText("1380000008");
        asks.accept("请输入正确的手机号");
        ((EditText) add.findViewById(R.id.et_userPhone)).setText("13800000088");
        asks.accept("请输入联系人");
        ((EditText) add.findViewById(R.id.et_userName)).setText("周老板");
    }

    /** Starts the picker the form launched, picks there and confirms, and hands its result back, as Android would. */
    private static void picked(Activity form, Consumer<Activity> pick) {
        // The pending for-result intent is read before startNext. Its target can then be compared
        // with the picker that starts, and the same intent handed back to receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        Activity picker = AppTestSupport.startNext(form);
        assertEquals(asked.intent.getComponent().getClassName(), picker.getClass().getName());
        pick.accept(picker);
        picker.findViewById(R.id.tv_sure).performClick();
        // Confirming must finish the picker. Its result code and result intent are then delivered
        // to the form.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
