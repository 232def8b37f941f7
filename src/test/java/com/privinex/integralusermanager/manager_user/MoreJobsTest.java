/*
 * Robolectric tests for further owner screens: home filters, a shop's map, call and poster, coupon
 * and voucher pickers, adding a residence, complaints, evaluations, reports and scan routing. Each
 * runs against a BackendServer started and signed in as "USER". setUp builds no activity; each
 * test opens its screen through start, which sets the component on the given intent, or through
 * home, shop and fromMy, which reach a screen the way a user would. Helpers wait for RecyclerView
 * rows to bind, drain started intents to find one action, answer a scanner request, and drag
 * WheelViews with synthetic touch events.
 */
package com.privinex.integralusermanager.manager_user;

import static com.privinex.integralusermanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.activity.CellAddActivity;
import com.privinex.integralusermanager.manager_user.activity.ComplaintAddActivity;
import com.privinex.integralusermanager.manager_user.activity.ComplaintInfoActivity;
import com.privinex.integralusermanager.manager_user.activity.ComplaintRecordActivity;
import com.privinex.integralusermanager.manager_user.activity.CouponsGetActivity;
import com.privinex.integralusermanager.manager_user.activity.EvaluateInfoActivity;
import com.privinex.integralusermanager.manager_user.activity.EvaluateRecordActivity;
import com.privinex.integralusermanager.manager_user.activity.ExpenseReportActivity;
import com.privinex.integralusermanager.manager_user.activity.LineUpActivity;
import com.privinex.integralusermanager.manager_user.activity.OutScoreActivity;
import com.privinex.integralusermanager.manager_user.activity.PaymentActivity;
import com.privinex.integralusermanager.manager_user.activity.ReceiveScoreActivity;
import com.privinex.integralusermanager.manager_user.activity.ScoreReportActivity;
import com.privinex.integralusermanager.manager_user.activity.SelectCellToAreaActivity;
import com.privinex.integralusermanager.manager_user.activity.SelectCouponActivity;
import com.privinex.integralusermanager.manager_user.activity.SelectShopActivity;
import com.privinex.integralusermanager.manager_user.activity.SelectShopOrderActivity;
import com.privinex.integralusermanager.manager_user.activity.SelectVoucherActivity;
import com.privinex.integralusermanager.manager_user.activity.ShopInfoActivity;
import com.privinex.integralusermanager.manager_user.activity.ShopMapActivity;
import com.privinex.integralusermanager.manager_user.activity.ShopMapActivity1;
import com.privinex.integralusermanager.manager_user.activity.UserMainActivity;
import com.privinex.integralusermanager.manager_user.activity.VoucherListActivity;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** Home filters, a merchant's map, call and poster, picking tickets while paying, adding a property,
 *  complaints and evaluations, reports, and where scanned codes lead (A2, B2-B4, B6-B8, E4, E5, I2, J1-J5, F5, F6, L2). */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    /**
     * Path of the merchant-list request; the home tests read the parameters of its latest call
     * through lastSent.
     */
    private static final String LIST = "/platform/user/user_index/get_merchant_list";
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.signIn(backend, "USER");
    }

    @After
    public void tearDown() {
        // stub.location is a JVM-wide system property, so clearing it keeps the position b6 sets
        // out of later tests.
        System.clearProperty("stub.location");
        backend.stop();
    }

    private static Activity start(Class<? extends Activity> cls, Intent extras) {
        // setClass fills in the component on the caller's intent, so extras already put on it
        // reach the activity; setup then drives it to the resumed state.
        return Robolectric.buildActivity(cls, extras.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }


    private static String texts(View v) {
        return AppTestSupport.texts(v, new StringBuilder());
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or the latest one is dismissed.
        return d != null && d.isShowing() ? d : null;
    }

    private String lastSent(String path, String param) {
        List<BackendServer.Req> sent = backend.received(path);
        // Null when the path was never requested; otherwise the parameter of the most recent
        // request, so repeated filter changes are checked by their final values.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).param(param);
    }

    /** Waits for the first rows of the list and returns the row's view. */
    private static View row(RecyclerView rv, int pos) {
        assertTrue(AppTestSupport.waitFor(() -> {
            // Not ready while the adapter is unset or has no more than pos items.
            if (rv.getAdapter() == null || rv.getAdapter().getItemCount() <= pos) return false;
            // Scrolling brings the row into layout; findViewHolderForAdapterPosition stays null
            // until then, so the wait retries.
            rv.scrollToPosition(pos);
            return rv.findViewHolderForAdapterPosition(pos) != null;
        }));
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The latest screen the activity started with that action (other starts, such as permission requests, skipped). */
    private static Intent started(Activity a, String action) {
        // Consumes started intents in order until one has the action; the ones passed over are
        // removed from the queue, and null means none matched.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            if (action.equals(i.getAction())) return i;
        }
        return null;
    }

    /** Answers the scanner the screen opened with the code, as the camera read it; returns the screen started next. */
    private static Intent scanned(Activity a, String code) {
        // The scan click started the scanner for a result; that request is answered below.
        ShadowActivity.IntentForResult scanner = shadowOf(a).getNextStartedActivityForResult();
        // Discards the plain started entry recorded for the same scanner launch, so the read after
        // the result returns only the screen the code opens.
        shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("scanResult", code));
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the code opens no screen, as a2 expects for t=99.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Drags the wheel with the finger until the row is in its centre (as LaunchApp does). */
    private static void drag(WheelView wheel, int row) {
        // Touches start at the wheel's centre; each move event shifts the finger by one pixel.
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving the finger up (dir -1) scrolls toward higher rows, moving it down toward lower
        // ones.
        int dir = row > wheel.getCurrentItem() ? -1 : 1;
        // Stops as soon as the centred item equals row, or after 5000 moves, so an unreachable row
        // cannot loop forever.
        for (int i = 0; i < 5000 && wheel.getCurrentItem() != row; i++) {
            y += dir;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Releases the finger where it last moved, ending the drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** In the open region dialog, waits for the first region's areas, then turns the province wheel to 重庆市. */
    private static Dialog pickChongqing() {
        // Waits for the dialog and for its third wheel to hold 2 areas, the count shown for the
        // first region before any drag.
        assertTrue(AppTestSupport.waitFor(() -> dialog() != null && dialog().findViewById(R.id.options3) != null
                && ((WheelView) dialog().findViewById(R.id.options3)).getAdapter().getItemsCount() == 2));
        // Lets the wheels finish layout before they are dragged.
        AppTestSupport.settle(300);
        Dialog d = dialog();
        // Row 1 of the first wheel is 重庆市; its areas have loaded once the third wheel holds 3
        // entries.
        drag(d.findViewById(R.id.options1), 1);
        assertTrue(AppTestSupport.waitFor(() -> ((WheelView) d.findViewById(R.id.options3)).getAdapter().getItemsCount() == 3));
        return d;
    }

    /** The owner's home tab, once the merchants of the preset district are shown. */
    private UserMainActivity home() {
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        // Waits until the preset district's merchants are listed, so later filters start from a
        // loaded list.
        assertTrue(AppTestSupport.waitFor(() -> texts(main.findViewById(R.id.rv_shop)).contains("悦享洗衣店")));
        AppTestSupport.pause();
        return main;
    }

    /** The shop detail page of 幸福小馆 (as the home card opens it), once loaded. */
    private static Activity shop() {
        ShopListBean.RowsBean info = new ShopListBean.RowsBean();
        info.setId("1");
        info.setMerchantId("u2");
        // Opens the detail as the home card would, with a RowsBean carrying only id and merchantId
        // under the info extra; the address appears once the shop loads from the backend.
        Activity shop = start(ShopInfoActivity.class, new Intent().putExtra("info", info));
        assertTrue(AppTestSupport.waitFor(() -> text(shop, R.id.tv_address).contains("人民东路12号")));
        return shop;
    }

    @Test
    public void a2_scannedCodesLeadByTheirType() {
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each pair maps a scanned t value to the screen it should open, and null means no screen
        // starts; several values share a screen, such as 1, 12 and 14 for OutScoreActivity.
        Object[][] routes = {{"1", OutScoreActivity.class}, {"12", OutScoreActivity.class}, {"14", OutScoreActivity.class},
                {"5", PaymentActivity.class}, {"17", PaymentActivity.class}, {"15", PaymentActivity.class}, {"16", PaymentActivity.class},
                {"3", ReceiveScoreActivity.class}, {"4", CouponsGetActivity.class}, {"99", null}};
        for (Object[] r : routes) {
            // One scan click per route; scanned consumes that scan's requests, so each pass sees
            // only its own result.
            main.findViewById(R.id.rl_scan).performClick();
            Intent next = scanned(main, "https://app.example/c?t=" + r[0] + "&id=1");
            if (r[1] == null) {
                assertNull(next);
            } else {
                assertEquals("t=" + r[0], ((Class<?>) r[1]).getName(), next.getComponent().getClassName());
                // The codeList extra holds the parsed query, so its t entry equals the scanned
                // value.
                assertEquals(r[0], ((HashMap<?, ?>) next.getSerializableExtra("codeList")).get("t"));
            }
        }
        main.findViewById(R.id.rl_scan).performClick();
        // An empty scan result opens nothing and leaves the toast below.
        scanned(main, "");
        assertEquals("二维码不可用", AppTestSupport.lastToast());
    }

    @Test
    public void b2_pickAnotherDistrictByHand() {
        UserMainActivity main = home();
        main.findViewById(R.id.tv_address).performClick();
        Dialog d = pickChongqing();
        // After pickChongqing the third wheel holds 3 areas; row 1 is the district then sent as
        // areaCode 500103.
        drag(d.findViewById(R.id.options3), 1);
        d.findViewById(R.id.tv_sure).performClick();
        // Waits for both the request with the new areaCode and the empty-list view, since this
        // area returns no shops.
        assertTrue(AppTestSupport.waitFor(() -> "500103".equals(lastSent(LIST, "areaCode")) && main.findViewById(R.id.ll_no_data).isShown()));
        assertEquals("渝中区", text(main, R.id.tv_address));
        assertEquals("暂无店铺", text(main, R.id.tv_no_data));
    }

    @Test
    public void b3_searchMerchantsByName() {
        UserMainActivity main = home();
        ((EditText) main.findViewById(R.id.et_search)).setText(" 洗衣 ");
        assertTrue(AppTestSupport.waitFor(() -> "洗衣".equals(lastSent(LIST, "shopName"))
                && !texts(main.findViewById(R.id.rv_shop)).contains("幸福小馆")));
        assertTrue(texts(main.findViewById(R.id.rv_shop)).contains("悦享洗衣店"));
    }

    @Test
    public void b4_filterByCategoryDistanceAndSort() {
        UserMainActivity main = home();
        AppTestSupport.quiet(backend);
        // Row 3 of the category list is the category sent as tradeId t3.
        row(main.findViewById(R.id.rv_tab), 3).findViewById(R.id.ll_item).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "t3".equals(lastSent(LIST, "tradeId"))
                && !texts(main.findViewById(R.id.rv_shop)).contains("幸福小馆")));
        AppTestSupport.quiet(backend);
        main.findViewById(R.id.ll_distance).performClick();
        // The distance menu is a popup window; row 2 of its list is 1km, which the request sends
        // as nearly=1000.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row(popup.getContentView().findViewById(R.id.rv_list), 2).findViewById(R.id.ll_item).performClick();
        assertEquals("1km", text(main, R.id.tv_district));
        assertTrue(AppTestSupport.waitFor(() -> "1000".equals(lastSent(LIST, "nearly"))));
        AppTestSupport.quiet(backend);
        main.findViewById(R.id.tv_high_comm).performClick();
        AppTestSupport.quiet(backend);
        // After high-commission and then high-evaluation, the latest request has descEvaluation 1
        // and descCommission 0, so only one sort applies, while the category's tradeId t3 is still
        // sent.
        main.findViewById(R.id.tv_high_eva).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(lastSent(LIST, "descEvaluation"))));
        assertEquals("0", lastSent(LIST, "descCommission"));
        assertEquals("t3", lastSent(LIST, "tradeId"));
    }

    @Test
    public void b6_mapShowsDistanceAndNavigatesWithAMapApp() {
        // Gives the location stub a device position as latitude, longitude, region names and area
        // code, so the map can work out a distance.
        System.setProperty("stub.location", "29.7000,107.3900,重庆市,市辖区,涪陵区,500102");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity shop = shop();
        shop.findViewById(R.id.ll_address).performClick();
        Activity map = AppTestSupport.startNext(shop);
        assertEquals(ShopMapActivity.class, map.getClass());
        // The distance must start with a digit from 1 to 9 after its label, so a zero distance
        // fails.
        assertTrue(AppTestSupport.waitFor(() -> text(map, R.id.tv_distance).matches("直线距离：约[1-9].*")));
        // The map holds exactly one marker.
        assertEquals(1, ((MapView) map.findViewById(R.id.mapView)).getMap().getMarkers().size());
        map.findViewById(R.id.tv_navigation).performClick();
        dialog().findViewById(R.id.tv_gd).performClick();
        // No app for this first option is installed on the host, so choosing it only shows this
        // toast.
        assertEquals("高德地图未安装", AppTestSupport.lastToast());
        String link = tencentRoute(map);
        // tocoord starts with the shop latitude, 29.70.
        assertTrue(link, link.startsWith("qqmap://map/routeplan") && link.contains("&tocoord=29.70"));
    }

    /** Installs Tencent Maps, picks it in the navigation dialog and returns the route link it gets. */
    private String tencentRoute(Activity map) {
        PackageInfo tencentMap = new PackageInfo();
        tencentMap.packageName = "com.tencent.map";
        // Registers a package named com.tencent.map in the shadow package manager, so the dialog's
        // second option finds it installed.
        shadowOf(map.getPackageManager()).installPackage(tencentMap);
        map.findViewById(R.id.tv_navigation).performClick();
        dialog().findViewById(R.id.tv_tx).performClick();
        // The route link is the data URI of the intent that option starts.
        return shadowOf(map).getNextStartedActivity().getData().toString();
    }

    @Test
    public void b6_tencentMapGetsTheShopBeforeAnyFix() {
        ShopListBean.RowsBean info = new ShopListBean.RowsBean();
        info.setShopName("幸福小馆");
        info.setLat(29.7051);
        info.setLon(107.3921);
        // A bean carrying only name and coordinates is passed straight in, with no stub position
        // set; both map activities must still put the name into to and the latitude into tocoord.
        for (Class<? extends Activity> cls : new Class[]{ShopMapActivity.class, ShopMapActivity1.class}) {
            Activity map = start(cls, new Intent().putExtra("info", info));
            String link = tencentRoute(map);
            assertTrue(cls.getSimpleName() + " " + link, link.contains("&to=幸福小馆&tocoord=29.70"));
        }
    }

    @Test
    public void b6_noShopCoordinatesNoNavigation() {
        // An empty RowsBean has no coordinates, so tapping navigation stops at a toast.
        Activity map = start(ShopMapActivity.class, new Intent().putExtra("info", new ShopListBean.RowsBean()));
        map.findViewById(R.id.tv_navigation).performClick();
        assertEquals("当前店铺地址信息为空", AppTestSupport.lastToast());
    }

    @Test
    public void b7_callTheMerchant() {
        Activity shop = shop();
        shop.findViewById(R.id.ll_call).performClick();
        // The call dialog shows the merchant's number.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("13800000002"));
        dialog().findViewById(R.id.tv_sure).performClick();
        // started skips other starts, such as permission requests, to find the dial intent.
        assertEquals("tel:13800000002", started(shop, Intent.ACTION_DIAL).getDataString());
        shop.findViewById(R.id.ll_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the dialog again and dragging its wheel to row 1 turns confirm into copying the
        // number instead of dialling.
        drag(dialog().findViewById(R.id.wheelview), 1);
        dialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("复制成功", AppTestSupport.lastToast());
    }

    @Test
    public void b8_posterIsSavedOrShared() {
        // Media permissions are granted up front so saving the poster does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Activity shop = shop();
        shop.findViewById(R.id.ll_poster).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog poster = dialog();
        assertEquals("幸福小馆", ((TextView) poster.findViewById(R.id.tv_shopName)).getText().toString());
        // The points ratio is shown as a percentage.
        assertEquals("10%", ((TextView) poster.findViewById(R.id.tv_pointsRatio)).getText().toString());
        poster.findViewById(R.id.tv_share).performClick();
        assertTrue(dialog().findViewById(R.id.ll_wx).isShown());
        // Share opens a second dialog whose ll_wx entry is shown; tv_esc closes it, and the poster
        // dialog, still referenced, then tries to save.
        dialog().findViewById(R.id.tv_esc).performClick();
        poster.findViewById(R.id.tv_save).performClick();
        // Saved through MediaStore; the host has no media store, so it answers 保存失败 here.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.lastToast() != null && AppTestSupport.lastToast().startsWith("保存")));
        // Saving dismisses the poster whichever save toast results.
        assertFalse(poster.isShowing());
    }

    @Test
    public void e4_pickACouponThatTheAmountReaches() {
        // With amount 100, row 0 is a coupon the amount reaches; the result carries it as
        // couponBean with id c0-u1.
        Activity pick = start(SelectCouponActivity.class, new Intent().putExtra("shopId", "1").putExtra("merchantId", "u2").putExtra("amount", "100"));
        row(pick.findViewById(R.id.rv_list), 0).findViewById(R.id.rl_item).performClick();
        pick.findViewById(R.id.tv_sure).performClick();
        assertEquals("c0-u1", ((CouponListBean.RowsBean) shadowOf(pick).getResultIntent().getSerializableExtra("couponBean")).getId());
        AppTestSupport.pause();
        // At amount 10 the single coupon is out of reach: it is counted as 1张 unusable and the
        // usable list stays hidden.
        Activity low = start(SelectCouponActivity.class, new Intent().putExtra("shopId", "1").putExtra("amount", "10"));
        assertTrue(AppTestSupport.waitFor(() -> "1张".equals(text(low, R.id.tv_no_use_num))));
        assertFalse(low.findViewById(R.id.rv_list).isShown());
        low.findViewById(R.id.tv_sure).performClick();
        // Confirming with nothing picked returns a result intent without couponBean.
        assertFalse(shadowOf(low).getResultIntent().hasExtra("couponBean"));
    }

    @Test
    public void e4_couponOutOfReachShowsTheExactShortfall() {
        Activity low = start(SelectCouponActivity.class, new Intent().putExtra("shopId", "1").putExtra("amount", "10.3"));
        assertTrue(AppTestSupport.waitFor(() -> "1张".equals(text(low, R.id.tv_no_use_num))));
        // The shortfall is the coupon's threshold minus the amount, shown with two decimals:
        // amount 10.3 and ￥9.70 shown mean a threshold of 20.
        assertEquals("￥9.70", ((TextView) row(low.findViewById(R.id.rv_list1), 0).findViewById(R.id.tv_no_use_money)).getText().toString());
    }

    @Test
    public void e4_scanningAShopsCouponCodeOpensItsClaimPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity pick = start(SelectCouponActivity.class, new Intent().putExtra("shopId", "1").putExtra("amount", "100"));
        // tv_cancel on this screen starts the scanner; the shop coupon code with t=4 opens
        // CouponsGetActivity.
        pick.findViewById(R.id.tv_cancel).performClick();
        Intent next = scanned(pick, "https://app.example/c?t=4&id=1&v=v-1");
        assertEquals(CouponsGetActivity.class.getName(), next.getComponent().getClassName());
        // Builds the claim page from the intent the scan produced, so it loads the shop named in
        // that code.
        Activity get = Robolectric.buildActivity(CouponsGetActivity.class, next).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> text(get, R.id.tv_name).equals("幸福小馆")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void e5_shopWideVoucherIsPickedAlone() {
        JsonObject v2 = backend.find("userVouchers", "id", "v1").deepCopy();
        v2.addProperty("id", "v2");
        v2.addProperty("consumptionType", 2);
        // A copy of v1 as v2 with consumptionType 2 gives the list two vouchers of different
        // consumption types.
        backend.table("userVouchers").add(v2);
        Activity pick = start(SelectVoucherActivity.class, new Intent().putExtra("shopId", "1").putExtra("amount", "100"));
        RecyclerView rv = pick.findViewById(R.id.rv_list);
        row(rv, 1).findViewById(R.id.ll_item).performClick();
        // After tapping row 1 and then row 0, the result holds only v1, so the two vouchers are
        // not combined.
        row(rv, 0).findViewById(R.id.ll_item).performClick();
        pick.findViewById(R.id.tv_sure).performClick();
        List<VoucherListBean.RowsBean> picked = (List<VoucherListBean.RowsBean>) shadowOf(pick).getResultIntent().getSerializableExtra("voucherBean");
        assertEquals(1, picked.size());
        assertEquals("v1", picked.get(0).getId());
        pick.findViewById(R.id.tv_cancel).performClick();
        // tv_cancel here opens the voucher list instead of closing the picker.
        assertEquals(VoucherListActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void i2_addAPropertyThroughTheAreaDialog() {
        Activity add = start(CellAddActivity.class, new Intent());
        add.findViewById(R.id.tv_area).performClick();
        // pickChongqing leaves the first area selected; the field shows the three levels joined.
        pickChongqing().findViewById(R.id.tv_sure).performClick();
        assertEquals("重庆市市辖区涪陵区", text(add, R.id.tv_area));
        AppTestSupport.settle(300);
        add.findViewById(R.id.tv_street).performClick();
        // Confirming the street dialog without dragging takes its first street.
        dialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("敦仁街道", text(add, R.id.tv_street));
        add.findViewById(R.id.tv_cell).performClick();
        ShadowActivity.IntentForResult select = shadowOf(add).getNextStartedActivityForResult();
        // The cell picker receives the street code chosen above.
        assertEquals("500102001", select.intent.getStringExtra("streetCode"));
        // Runs the picker as its own activity with a copy of that intent, then hands its result
        // back to CellAddActivity as the picker's reply.
        Activity pick = start(SelectCellToAreaActivity.class, new Intent(select.intent));
        row(pick.findViewById(R.id.rv_list), 0).findViewById(R.id.ll_item).performClick();
        shadowOf(add).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("翠湖小区", text(add, R.id.tv_cell));
        add.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(add::isFinishing));
        assertEquals("添加成功", AppTestSupport.lastToast());
        // The stored residences grow to 2, one more than before the add.
        assertEquals(2, backend.table("userResidences").size());
        assertEquals("500102001", lastSent("/platform/user/serivces/property/add_user_residence", "streetCode"));
    }

    @Test
    public void j1_complaintFormAsksForContentAndTarget() {
        Activity add = start(ComplaintAddActivity.class, new Intent());
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入投诉内容", AppTestSupport.lastToast());
        ((EditText) add.findViewById(R.id.et_content)).setText("上菜太慢");
        // Checks run in order: content first, then the order number.
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择订单号", AppTestSupport.lastToast());
        add.findViewById(R.id.tv_order).performClick();
        assertEquals(SelectShopOrderActivity.class.getName(), shadowOf(add).getNextStartedActivityForResult().intent.getComponent().getClassName());
        add.findViewById(R.id.rb2).performClick();
        add.findViewById(R.id.tv_sure).performClick();
        // After switching to rb2, the missing field reported becomes the shop.
        assertEquals("请选择所属店铺", AppTestSupport.lastToast());
    }

    @Test
    public void j1_propertyComplaintPicksItsFeeType() {
        Activity add = start(ComplaintAddActivity.class, new Intent());
        ((Spinner) add.findViewById(R.id.sp_userType)).setSelection(1);
        // Draining the looper lets the spinner's selection listener show the fee-type row.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.findViewById(R.id.ll_feeType).isShown());
        add.findViewById(R.id.tv_feeType).performClick();
        assertTrue(dialog() != null);
        // Row 1 of the fee-type wheel is 停车月租.
        drag(dialog().findViewById(R.id.wheelview), 1);
        dialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("停车月租", text(add, R.id.tv_feeType));
    }

    @Test
    public void j2_complaintRecordsAreEmptyAndLeadToANewOne() {
        Activity records = start(ComplaintRecordActivity.class, new Intent());
        // The empty view is checked at once, with no wait.
        assertTrue(records.findViewById(R.id.ll_no_data).isShown());
        assertEquals("暂无投诉建议", text(records, R.id.tv_no_data));
        records.findViewById(R.id.tv_add).performClick();
        assertEquals(ComplaintAddActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j3j5_replyNeedsText() {
        // Both detail screens, opened without extras, refuse an empty reply with the same toast;
        // the class name labels a failure.
        for (Class<? extends Activity> cls : new Class[]{ComplaintInfoActivity.class, EvaluateInfoActivity.class}) {
            Activity info = start(cls, new Intent());
            info.findViewById(R.id.tv_sure).performClick();
            assertEquals(cls.getSimpleName(), "请输入回复信息", AppTestSupport.lastToast());
        }
    }

    @Test
    public void j4_newEvaluationOrConsultationPicksOrderOrShop() {
        Activity records = start(EvaluateRecordActivity.class, new Intent());
        assertEquals("暂无评价咨询", text(records, R.id.tv_no_data));
        records.findViewById(R.id.tv_add).performClick();
        // The add dialog's evaluation entry picks an order, while the consultation entry below
        // picks a shop.
        dialog().findViewById(R.id.ll_evaluate).performClick();
        assertEquals(SelectShopOrderActivity.class.getName(), shadowOf(records).getNextStartedActivityForResult().intent.getComponent().getClassName());
        records.findViewById(R.id.tv_add).performClick();
        dialog().findViewById(R.id.ll_consult).performClick();
        assertEquals(SelectShopActivity.class.getName(), shadowOf(records).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Opens the My tab and taps the entry; returns the screen it opens. */
    private static Activity fromMy(int entry) {
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        ((android.widget.RadioButton) main.findViewById(R.id.rb_my)).setChecked(true);
        // Draining the looper attaches the my fragment before its entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return AppTestSupport.startNext(main);
    }

    @Test
    public void f5_coinReportSwitchesBetweenIncomeAndExpense() {
        Activity report = fromMy(R.id.ll_internal_report);
        assertEquals(ScoreReportActivity.class, report.getClass());
        // The coin total reads 0 for this user.
        assertEquals("0", text(report, R.id.tv_score_total));
        report.findViewById(R.id.rl_out).performClick();
        // Tapping the expense side shows its indicator and hides the income one.
        assertTrue(report.findViewById(R.id.view_out).isShown());
        assertFalse(report.findViewById(R.id.view_income).isShown());
    }

    @Test
    public void f6_expenseReportShowsAnEmptyWeek() {
        Activity report = fromMy(R.id.ll_expense_report);
        assertEquals(ExpenseReportActivity.class, report.getClass());
        assertEquals("消费报表", text(report, R.id.tv_title1));
        // The amount chart holds one data set even with no spending in the week.
        assertEquals(1, ((LineChart) report.findViewById(R.id.linechart_amountTotal)).getLineData().getDataSets().size());
    }

    @Test
    public void l2_lineUpListIsEmpty() {
        Activity lineUp = fromMy(R.id.ll_lineUp);
        assertEquals(LineUpActivity.class, lineUp.getClass());
        // The line-up list shows its empty view.
        assertTrue(lineUp.findViewById(R.id.ll_no_data).isShown());
    }
}
