package com.privinex.integralusermanager.manager_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.AppTestSupport;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.privinex.integralusermanager.R;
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

import backend.BackendServer;

/** Service tab jobs (F1 shared users, F2 promoted merchants) and the wallet reached from the property role (G). */
@RunWith(RobolectricTestRunner.class)
public class ServiceShopJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String shown(Activity a, int id) {
        return AppTestSupport.texts(a.findViewById(id), new StringBuilder());
    }

    /** Opens the service tab of the merchant home and taps its tile at the position; returns the screen it starts. */
    private Activity tile(int pos) {
        AppTestSupport.signIn(backend, "MERCHANT");
        ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_coupon)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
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
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_shareOwnerNum)).getText().toString());
    }

    @Test
    public void f2_promotedMerchantsTabListsThemAndOffersAddingAShop() {
        Activity a = tile(1);
        assertEquals(PromotionActivity.class, a.getClass());
        assertTrue(AppTestSupport.waitFor(() -> shown(a, R.id.pager).contains("吴女士")));
        HomeJobsTest.pause();
        a.findViewById(R.id.ll_shop).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(a, R.id.pager).contains("新开面馆")));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_shopNum)).getText().toString());
        a.findViewById(R.id.ll_add_shop).performClick();
        assertEquals(ShopAddActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void g_propertyWalletShowsBalanceAndSettlements() {
        AppTestSupport.signIn(backend, "PROPERTY");
        PropertyMainActivity main = Robolectric.buildActivity(PropertyMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_my)).setChecked(true);
        assertTrue(AppTestSupport.waitFor(() -> main.findViewById(R.id.tv_wallet).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.tv_wallet).performClick();
        Activity a = AppTestSupport.startNext(main);
        assertEquals(WalletActivity.class, a.getClass());
        assertTrue(AppTestSupport.waitFor(() -> shown(a, R.id.rv_list).contains("W3002")));
        assertEquals("560.25", ((TextView) a.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("¥8200.5", ((TextView) a.findViewById(R.id.tv_income_money)).getText().toString());
        String rows = shown(a, R.id.rv_list);
        assertTrue(rows, rows.contains("300.45") && rows.contains("金币结算") && rows.contains("兑换结算"));
        assertTrue(backend.received("/platform/property/account/get_account_wallet_list").get(0).param("startTime") != null);
    }

    @Test
    public void g_otherPeriodAfterLoadingMoreStartsAgainFromTheFirstPage() {
        AppTestSupport.signIn(backend, "MERCHANT");
        for (int i = 0; i < 15; i++) backend.table("shopWallets").add(backend.find("shopWallets", "id", "W2001").deepCopy());
        Activity a = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 15));
        HomeJobsTest.pause();
        SmartRefreshLayout srl = a.findViewById(R.id.smartrefreshlayout);
        srl.setRefreshFooter(new ClassicsFooter(a)); // 1.x 未设置时有默认的上拉底部，2.x 替身没有
        srl.autoLoadMore();
        assertTrue(AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 17)); // 16 行和底部
        HomeJobsTest.pause();
        RadioButton month = a.findViewById(R.id.rb_month);
        month.setPressed(true);
        month.performClick();
        assertTrue(AppTestSupport.waitFor(() -> backend.received("/platform/merchant/account/get_account_wallet_list").size() == 3));
        AppTestSupport.settle(300);
        assertEquals("1", backend.received("/platform/merchant/account/get_account_wallet_list").get(2).param("page"));
        assertEquals(15, rv.getAdapter().getItemCount());
    }
}
