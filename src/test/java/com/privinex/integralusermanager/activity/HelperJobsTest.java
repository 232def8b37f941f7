/*
 * Runs one of BaseActivity's shared helper jobs per test, each through a real screen: locating,
 * runtime permission callbacks, taking and uploading a photo, sharing to WeChat and QQ, saving a
 * card, the full-screen image preview, the area, shop and month wheel pickers, and coming back
 * from Alipay. setUp starts a backend and resets the static AppValue fields, and tearDown clears
 * the stub.location system property and stops the backend. A test signs in a role, grants
 * permissions on the Robolectric application, opens a screen and taps through it. It then checks
 * the requests the backend recorded, the toasts, the dialogs and the intents that were started.
 * Waiting works by polling: waitFor comes from AppTestSupport, and refreshed and firstLoadDone run
 * pull-to-refresh to its end before a pick is made.
 */
package com.privinex.integralusermanager.activity;

import static com.privinex.integralusermanager.AppTestSupport.lastToast;
import static com.privinex.integralusermanager.AppTestSupport.quiet;
import static com.privinex.integralusermanager.AppTestSupport.waitFor;
import static com.privinex.integralusermanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.base.BaseApplication;
import com.privinex.integralusermanager.interfaces.PermissionListener;
import com.privinex.integralusermanager.manager_agent.activity.UserReportActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopCodeActivity;
import com.privinex.integralusermanager.manager_user.activity.PaymentActivity;
import com.privinex.integralusermanager.manager_user.activity.ShopInfoActivity;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.start.LaunchApp;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.wxapi.QQShareUtils;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.HackyViewPager;
import cc.shinichi.library.view.ImagePreviewActivity;

/** The BaseActivity helper jobs (locate, photo, share, preview, area/shop/date pickers, payment result), each through one screen. */
@RunWith(RobolectricTestRunner.class)
public class HelperJobsTest {

    /**
     * A location fix passed in through the stub.location system property. The tests expect its
     * three names joined by dashes in tv_area and its last field in the coord request path.
     */
    private static final String FIX = "29.7036,107.3893,重庆市,市辖区,涪陵区,500102";
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        // AppValue holds static state that screens share, so a pick made in one test would
        // otherwise carry into the next.
        AppValue.finish = -1;
        AppValue.areaCode = "";
        AppValue.areaName = "";
    }

    @After
    public void tearDown() {
        // Cleared so that a test which sets no fix gets none, which j44_noFixOrNoPermissionIsTold
        // depends on.
        System.clearProperty("stub.location");
        backend.stop();
    }

    @Test
    public void j44_locatingFillsTheContactAddressArea() {
        AppTestSupport.signIn(backend, "USER");
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("stub.location", FIX);
        // The permission is granted and the fix is set before the click, so locating starts at
        // once. pageType 10 is the mode this screen is opened in throughout these tests.
        Activity edit = open(EditAddressActivity.class, new Intent().putExtra("pageType", 10));
        edit.findViewById(R.id.rl_select_address).performClick();

        // The area text is polled until it is made from the fix's three names. The backend must
        // also receive the coord request for the fix's code.
        assertTrue(waitFor(() -> text(edit, R.id.tv_area).equals("重庆市-市辖区-涪陵区")));
        assertTrue(waitFor(() -> !backend.received("/platform/common/city/children/select/coord/500102").isEmpty()));
        edit.findViewById(R.id.tv_sure).performClick();
        // Confirming with only province, city and area filled is refused with a toast that asks
        // for a street.
        assertEquals("请选择街道", lastToast());
    }

    @Test
    public void j44_noFixOrNoPermissionIsTold() {
        AppTestSupport.signIn(backend, "USER");
        BaseActivity edit = open(EditAddressActivity.class, new Intent().putExtra("pageType", 10));
        edit.findViewById(R.id.rl_select_address).performClick();
        // With no grant, the click requests fine location and shows a dialog that explains the
        // location permission.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("定位权限使用说明"));
        // The denial is fed back under request code 1 and produces a toast pointing to settings.
        edit.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请在设置中更改定位权限", lastToast());

        // Once granted, but with no stub.location set, there is no fix. A failure toast appears
        // and tv_area stays empty.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        edit.findViewById(R.id.rl_select_address).performClick();
        assertTrue(waitFor(() -> "定位失败，请重新定位".equals(lastToast())));
        assertEquals("", text(edit, R.id.tv_area));
    }

    @Test
    public void j44_locationPromptClosesOnceAllowed() {
        AppTestSupport.signIn(backend, "USER");
        System.setProperty("stub.location", FIX);
        BaseActivity edit = open(EditAddressActivity.class, new Intent().putExtra("pageType", 10));
        edit.findViewById(R.id.rl_select_address).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(shown(prompt).contains("定位权限使用说明"));
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        edit.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The explanation dialog is dismissed as soon as the grant result arrives, and locating
        // then goes on with the fix.
        assertFalse(prompt.isShowing());
        assertTrue(waitFor(() -> text(edit, R.id.tv_area).equals("重庆市-市辖区-涪陵区")));
    }

    @Test
    public void runTimePermissionResultGoesToItsListener() throws Exception {
        AppTestSupport.signIn(backend, "USER");
        BaseActivity edit = open(EditAddressActivity.class, new Intent().putExtra("pageType", 10));
        List<String> heard = new ArrayList<>();
        // requestRunTimePermission is not accessible from here, so it is reached by reflection.
        // invoke with a null receiver works because the method is static.
        Method request = BaseActivity.class.getDeclaredMethod("requestRunTimePermission", String[].class, PermissionListener.class);
        request.setAccessible(true);
        request.invoke(null, new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
            public void onGranted() { heard.add("granted"); }
            public void onGranted(List<String> grantedPermission) { heard.add("granted " + grantedPermission); }
            public void onDenied(List<String> deniedPermission) { heard.add("denied " + deniedPermission); }
        });
        // The request code is read back from the shadow so that both results are answered under
        // that same code.
        int code = shadowOf(edit).getLastRequestedPermission().requestCode;
        edit.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        edit.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // A grant calls the no-argument onGranted, and a denial calls onDenied with the denied
        // names. The list-taking onGranted must not be called, or the list would hold a third
        // entry.
        assertEquals(Arrays.asList("granted", "denied [" + Manifest.permission.CAMERA + "]"), heard);
    }

    @Test
    public void j45_photoTakenWithTheCameraIsUploaded() throws Exception {
        AppTestSupport.signIn(backend, "USER");
        // The camera and media permissions are granted up front so no permission prompt stops the
        // photo flow.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        BaseActivity set = open(SetActivity.class, new Intent());
        set.findViewById(R.id.ll_head).performClick();
        // The head row opens a dialog, and its tv_paizhao item starts the camera for a result with
        // an output URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_paizhao).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // No camera runs, so a 60x40 PNG is written into the activity's tempFile before the result
        // comes back.
        try (FileOutputStream out = new FileOutputStream(set.tempFile)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers RESULT_OK for the camera intent to the activity, which leads to
        // the upload.
        shadowOf(set).receiveResult(camera.intent, Activity.RESULT_OK, null);

        String path = "/platform/setting/update_user_head_img";
        assertTrue(waitFor(() -> !backend.received(path).isEmpty()));
        // The multipart body must name the file compress plus digits with a .webp extension. (?s)
        // lets the dot match across the body's line breaks.
        assertTrue(backend.received(path).get(0).rawBody.matches("(?s).*filename=\"compress\\d+\\.webp\".*"));
    }

    @Test
    public void j46_shopCodeCardIsSharedOrSaved() {
        AppTestSupport.signIn(backend, "MERCHANT");
        grant(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ShopListBean.RowsBean info = new ShopListBean.RowsBean();
        info.setId("1");
        info.setShopName("幸福小馆");
        // as ShopListActivity opens it
        Activity code = open(ShopCodeActivity.class, new Intent().putExtra("info", info).putExtra("pageCode", 2));
        code.findViewById(R.id.rl_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("分享到", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());
        // The share dialog keeps its save entry hidden. Saving is checked separately through the
        // screen's tv_save button.
        assertEquals(View.GONE, share.findViewById(R.id.ll_save).getVisibility());
        share.findViewById(R.id.ll_wx).performClick();
        // WeChat has not been registered as installed in this test, so choosing it only shows a
        // toast.
        assertEquals("您还未安装微信客户端", lastToast());

        // the card goes into the gallery (the toast says 保存成功 once the JVM opens java.io to Robolectric)
        code.findViewById(R.id.tv_save).performClick();
        // The first insert on the content resolver must target the external images collection,
        // which shows the card was written to the gallery.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(code.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void j47_shopHeadImageOpensFullScreen() {
        AppTestSupport.signIn(backend, "USER");
        ShopListBean.RowsBean info = new ShopListBean.RowsBean();
        info.setId("1");
        info.setMerchantId("u2");
        info.setHeadImg("img-s1");
        Activity shop = open(ShopInfoActivity.class, new Intent().putExtra("info", info));
        shop.findViewById(R.id.iv_head).performClick();

        // startNext returns the activity that the shop screen started, and it must be the
        // library's preview activity.
        Activity preview = AppTestSupport.startNext(shop);
        assertTrue(preview instanceof ImagePreviewActivity);
        HackyViewPager pager = preview.findViewById(R.id.viewPager);
        // A single head image gives one page. Both of its URLs carry the image id in their
        // download paths.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(ImagePreview.getInstance().getMediaInfoList().get(0).getThumbnailUrl().contains("/shop_list/img-s1/WEBP"));
        assertTrue(ImagePreview.getInstance().getMediaInfoList().get(0).getOriginUrl().contains("/original/img-s1/WEBP"));
        assertTrue(preview.findViewById(R.id.iv_share).isShown());
        // the image comes from the server the app's requests go to
        ImageView image = (ImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        // The image loads asynchronously, so the first page's ImageView is polled for a drawable.
        // The original must then have been fetched exactly once.
        assertTrue(waitFor(() -> image.getDrawable() != null));
        assertEquals(1, backend.received("/platform/common/file/download/original/img-s1/WEBP").size());
    }

    @Test
    public void j46_shareFromTheFullScreenImage() throws Exception {
        AppTestSupport.signIn(backend, "USER");
        ShopListBean.RowsBean info = new ShopListBean.RowsBean();
        info.setId("1");
        info.setMerchantId("u2");
        info.setHeadImg("img-s1");
        // A controller is kept here, unlike with open, so the shop screen's lifecycle can be moved
        // by hand below.
        ActivityController<ShopInfoActivity> shop = Robolectric.buildActivity(ShopInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class).putExtra("info", info)).setup();
        shop.get().findViewById(R.id.iv_head).performClick();
        Activity preview = AppTestSupport.startNext(shop.get());
        // the shop screen is paused under the full-screen preview, and stopped only if the preview hides it
        shop.pause();
        // windowIsTranslucent in the preview's theme decides whether the shop screen beneath it is
        // also stopped.
        TypedArray theme = preview.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        if (!theme.getBoolean(0, false)) shop.stop();
        // The TypedArray is recycled after its single read.
        theme.recycle();
        preview.findViewById(R.id.iv_share).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shown(ShadowDialog.getLatestDialog()).contains("分享当前图片到")));
        // While the share dialog is up, the centered progress container of the preview must be
        // GONE.
        assertEquals(View.GONE, preview.findViewById(R.id.fm_center_progress_container).getVisibility());

        // 微信: the preview asks for the album permission, the user allows it, and the image goes to WeChat
        LaunchApp.installApps(RuntimeEnvironment.getApplication());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx).performClick();
        // The permission request shows up as a started activity that carries the requested names.
        Intent ask = shadowOf(preview).getNextStartedActivity();
        String[] names = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, names[0]);
        grant(names);
        // new int[names.length] is filled with zeros, and zero is PERMISSION_GRANTED, so every
        // requested name comes back granted.
        shadowOf(preview).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        assertEquals("com.tencent.mm", shadowOf(preview).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void b8_shopPosterIsHandedToQQ() throws Exception {
        AppTestSupport.signIn(backend, "USER");
        grant(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        LaunchApp.installApps(RuntimeEnvironment.getApplication());
        BaseApplication.mTencent = Tencent.createInstance(QQShareUtils.APP_ID, RuntimeEnvironment.getApplication());   // as StartupActivity does
        ShopListBean.RowsBean info = new ShopListBean.RowsBean();
        info.setId("1");
        info.setMerchantId("u2");
        Activity shop = open(ShopInfoActivity.class, new Intent().putExtra("info", info));
        shop.findViewById(R.id.ll_poster).performClick();
        AppTestSupport.settle(100);   // the poster is laid out
        // The poster dialog's tv_share opens a second dialog of share targets, and ll_qq_pyq in it
        // sends the poster to QQ.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_qq_pyq).performClick();

        Intent qq = shadowOf(shop).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // The QQ intent must carry a share_qq.jpg file path with cflag=1, and no failure toast may
        // follow.
        assertTrue(qq.getDataString().matches("mqqapi://share/to_fri\\?file_data=/.*/share_qq\\.jpg&cflag=1"));
        assertNotEquals("分享失败", lastToast());
    }

    @Test
    public void j49_franchiseAreaPickedReloadsTheReport() throws InterruptedException {
        AppTestSupport.signIn(backend, "OPERATOR");
        Activity report = open(UserReportActivity.class, new Intent());
        // The operator's report first shows the area that the backend returns. firstLoadDone then
        // waits for the report request for 500102.
        assertTrue(waitFor(() -> text(report, R.id.tv_area).equals("重庆市市辖区涪陵区")));
        firstLoadDone(report, () -> reportOf("areaCode", "500102"));
        report.findViewById(R.id.ll_area).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // drag to index 1 centers the wheel's second item, and confirming must set tv_area and
        // reload the report with 500103.
        drag(dialog.findViewById(R.id.wheelview), 1);
        dialog.findViewById(R.id.tv_sure).performClick();

        assertEquals("重庆市市辖区渝中区", text(report, R.id.tv_area));
        assertTrue(refreshed(() -> reportOf("areaCode", "500103")));
    }

    @Test
    public void j50_shopPickedReloadsTheReport() throws InterruptedException {
        AppTestSupport.signIn(backend, "MERCHANT");
        Activity report = open(com.privinex.integralusermanager.manager_shop.activity.UserReportActivity.class, new Intent());
        assertTrue(waitFor(() -> text(report, R.id.tv_shop).equals("幸福小馆")));
        // The merchant's report loads its consume figures for the first shop before a shop is
        // picked.
        firstLoadDone(report, () -> !backend.received("/platform/statistics/merchant/shop/consume").isEmpty());
        report.findViewById(R.id.ll_shop).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        drag(dialog.findViewById(R.id.wheelview), 1);
        dialog.findViewById(R.id.tv_sure).performClick();

        assertEquals("悦享洗衣店", text(report, R.id.tv_shop));
        // The shop picked at index 1 has id 2, so a consume request with shopId 2 shows the report
        // was reloaded for it.
        assertTrue(refreshed(() -> backend.received("/platform/statistics/merchant/shop/consume").stream()
                .anyMatch(r -> "2".equals(r.param("shopId")))));
    }

    @Test
    public void j51_unpaidAlipayOrderIsReportedAndThePaymentCloses() {
        AppTestSupport.signIn(backend, "USER");
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin");
        // An Alipay activity is registered with a MAIN and LAUNCHER filter so the package manager
        // can resolve Alipay for the payment to hand off to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipay);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipay, launcher);
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("id", "1").putExtra("type", "0").putExtra("merchantId", "u2")).setup();
        Activity pay = controller.get();
        // The screen's startup requests end with get_vail_sign for order 1, and quiet is called
        // only after that request has arrived.
        assertTrue(waitFor(() -> !backend.received("/platform/user/payment/init/get_vail_sign/1").isEmpty()));
        quiet(backend);   // the shop's payment methods and the sign are back
        ((EditText) pay.findViewById(R.id.et_money)).setText("100");
        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.tv_sure).performClick();
        assertTrue(waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null));
        // The hand-off is an alipays scheme URI with the payment held in its qrcode query.
        assertTrue(shadowOf(pay).getNextStartedActivity().getDataString().startsWith("alipays://platformapi/startapp?saId=10000007&qrcode="));

        controller.pause().resume();   // back from Alipay
        String path = "/platform/user/core/payment_order/getPayStatus";
        // Coming back with the order not paid closes the payment screen and tells the user where
        // to check the result.
        assertTrue(waitFor(pay::isFinishing));
        assertEquals("请在系统中查看支付结果", lastToast());
        // The status query's orderNum must be the id of the row at index 3 in the backend's
        // userPaymentOrders table.
        assertEquals(backend.table("userPaymentOrders").get(3).getAsJsonObject().get("id").getAsString(),
                backend.received(path).get(0).param("orderNum"));
    }

    @Test
    public void j52_monthPickedReloadsTheReport() throws InterruptedException {
        AppTestSupport.signIn(backend, "OPERATOR");
        Activity report = open(UserReportActivity.class, new Intent());
        firstLoadDone(report, () -> reportOf("areaCode", "500102"));
        report.findViewById(R.id.ll_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView year = dialog.findViewById(R.id.year);
        // The year wheel is dragged one item back from its current position, which picks last year
        // with the current month kept.
        drag(year, year.getCurrentItem() - 1);
        dialog.findViewById(R.id.tv_sure).performClick();

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH starts at zero, so 1 is added. For MONTH 2, m is 3, the label ends in 3月
        // and the request month is formatted as year-03-01 with %02d.
        int y = now.get(Calendar.YEAR) - 1, m = now.get(Calendar.MONTH) + 1;
        assertEquals(y + "年" + m + "月", text(report, R.id.tv_date));
        assertTrue(refreshed(() -> reportOf("month", String.format("%d-%02d-01", y, m))));
    }

    /** Whether the agent's user report was asked for with that value. */
    private boolean reportOf(String field, String value) {
        // Checks every recorded request to the operator's user-count endpoint, and gives false
        // when there were none.
        return backend.received("/platform/statistics/operator/area/user_count/in_given_month").stream()
                .anyMatch(r -> value.equals(r.param(field)));
    }

    /** Lets the pull-to-refresh that a pick starts run its course (a few seconds of animation) until the condition holds. */
    private static boolean refreshed(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 8000 ms. Each round calls settle(100) and sleeps 20 ms of real time, and
        // the condition is checked once more after the loop for the result.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            AppTestSupport.settle(100);
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /**
     * Waits for the report's own first pull-to-refresh to end (a pick during it is not refreshed again),
     * and for the app's one-second guard against a repeated request to pass, as a user's pick would.
     */
    private static void firstLoadDone(Activity report, BooleanSupplier loaded) throws InterruptedException {
        SmartRefreshLayout layout = report.findViewById(R.id.smartrefreshlayout);
        // RefreshState.None means the layout is idle, with no refresh running.
        assertTrue(refreshed(() -> loaded.getAsBoolean() && layout.getState() == RefreshState.None));
        // 1100 ms passes the one-second repeat guard with 100 ms to spare.
        Thread.sleep(1100);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass gives the intent an explicit component for cls, replacing any component it
        // already had. Opening then waits on settle(200).
        T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        AppTestSupport.settle(200);
        return a;
    }

    private static void grant(String... permissions) {
        // Permissions are granted on the application shadow, so every activity's permission checks
        // see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }


    private static String shown(Dialog dialog) {
        // Gathers every text under the dialog's decor view into one string through
        // AppTestSupport.texts, for contains checks.
        return AppTestSupport.texts(dialog.getWindow().getDecorView(), new StringBuilder());
    }

    /** Drags the wheel by touch until the item at the index is in the middle. */
    private static void drag(WheelView wheel, int index) {
        long t = SystemClock.uptimeMillis();
        // The touch starts from the center of the wheel, and every event uses the same down time
        // and event time.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        // When the target index is above the current item the finger moves up 2 px per event,
        // otherwise down 2 px.
        float step = wheel.getCurrentItem() < index ? -2 : 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Stops as soon as the target is centered, or after 2000 moves (4000 px), and the UP event
        // is sent in either case.
        for (int i = 0; i < 2000 && wheel.getCurrentItem() != index; i++) {
            y += step;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
