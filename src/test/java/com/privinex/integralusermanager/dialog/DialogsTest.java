/*
 * Opens the dialogs and popups reachable from DialogUtils and the dialog classes over one
 * AgreementActivity host, with the arguments their callers pass, and checks that each shows. The
 * private open() runs a creator, idles the main looper and takes the newest dialog from
 * ShadowDialog, failing unless that dialog is new and showing. assertShows adds a check for a key
 * view or a text, and wheel lists a WheelView's items. Input dialogs are also confirmed while
 * empty to check their toasts, popups are read from the latest PopupWindow and then dismissed, and
 * some dialogs are closed by an outside touch and loaded again.
 */
package com.privinex.integralusermanager.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.AgreementActivity;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.bean.VersionBean;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.manager_property.bean.CellListBean;
import com.privinex.integralusermanager.manager_shop.bean.RabateBean;
import com.privinex.integralusermanager.manager_shop.bean.ShopBean;
import com.privinex.integralusermanager.manager_user.bean.FeeTypeBean;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.utils.DialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Every dialog and popup under dialog/ opens as its caller opens it, with its layout's key view shown. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private BackendServer backend;
    /**
     * The activity every dialog attaches to, rebuilt before each test so no dialog from an earlier
     * test stays attached.
     */
    private AgreementActivity host;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        host = Robolectric.buildActivity(AgreementActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void noticeDialogsOpen() {
        // the callers' own texts (BenefitActivity, ExchangeActivity, FollowListActivity, BaseFragment, BaseActivity)
        assertShows(() -> DialogUtils.showTipsDialog1(host, "", "", "合伙人专属，请先加盟平台合伙人", 0, null), "合伙人专属，请先加盟平台合伙人");
        assertShows(() -> DialogUtils.showTipsDialog2(host, "", "暂无可兑换楼盘，点击确认查看", null), "暂无可兑换楼盘，点击确认查看");
        assertShows(() -> DialogUtils.collectionDialog(host, "TA是你的关注商家，确认取消关注？", "确认", null), "TA是你的关注商家，确认取消关注？");
        assertShows(() -> DialogUtils.showPermissionDialog(host, "定位权限使用说明", "为了提供精准位置服务"), "定位权限使用说明");
        assertShows(() -> DialogUtils.showAppUpdateTipsDialog(host, "2.1.0", "修复问题", null), "修复问题");
        assertShows(() -> DialogUtils.showAgentjoinaAreaExpireTipsDialog(host, "3600", "2026-12-31", null), "2026-12-31");
        assertShows(() -> DialogUtils.loginTipsDialog(host, null), R.id.tv_sure);
        assertShows(() -> DialogUtils.showPropertyTipsDialog(host, null), R.id.tv_sure);
        assertShows(() -> DialogUtils.showShopAccountTipsDialog(host, null), R.id.tv_tips_content);
        assertShows(() -> DialogUtils.showShopAioTipsDialog(host, null), R.id.tv_tips_content);
        assertShows(() -> DialogUtils.showShopCodeTipsDialog(host, null), R.id.tv_sure);
        assertShows(() -> DialogUtils.showCellAccountTipsDialog(host, null), R.id.tv_tips_content);
        assertShows(() -> DialogUtils.showPaymentTipsDialog(host, null), R.id.tv_tips);
        assertShows(() -> DialogUtils.showAgentJoinAreaTipsDialog(host, null), R.id.tv_sure);
        assertShows(() -> DialogUtils.showHuifuInitDialog(host, null), R.id.rl_loading);
        assertShows(() -> DialogUtils.showHuifuProcessDialog(host, new RabateBean.InfoBean(), null), R.id.ll_process);
        assertShows(() -> DialogUtils.showHuifuCodeDialog(host, "申请开通", "13800000002", "MERCHANT", "1", "代理", 30), R.id.rl_close);
        // VersionActivity takes the host and builds its dialog from a bean parsed from JSON; the
        // title it shows puts 最新版V before the version field.
        assertShows(() -> new VersionActivity(host).loadDialog(new Gson().fromJson("{\"version\":\"2.1.0\"}", VersionBean.DataBean.class)),
                "最新版V2.1.0");
    }

    @Test
    public void inputDialogsOpenAndCheckTheirInput() {
        // For the name and phone dialogs the hint argument is also the toast shown on an empty
        // confirm. The refuse dialog gets an empty hint and uses its own prompt.
        Dialog name = assertShows(() -> DialogUtils.showSetNameDialog(host, "自定义费用类型", "请输入费用类型", "", null), R.id.et_name);
        name.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入费用类型", AppTestSupport.lastToast());
        Dialog phone = assertShows(() -> DialogUtils.showSetPhoneDialog(host, "派送优惠券", "请输入电话", "", null), R.id.et_phone);
        phone.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入电话", AppTestSupport.lastToast());
        Dialog refuse = assertShows(() -> DialogUtils.showRefuseDialog(host, "账号禁用", "", "", null), R.id.et_name);
        refuse.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入备注信息", AppTestSupport.lastToast());
        // The callback writes into an array because a lambda can only capture effectively final
        // locals. After confirm, the array must hold the typed day 3 and the remark passed in, not
        // the starting day 7.
        String[] stopped = new String[2];
        Dialog stop = assertShows(() -> DialogUtils.showStopDialog(host, "7", "逾期", (day, remark) -> {
            stopped[0] = day;
            stopped[1] = remark;
        }), R.id.et_day);
        ((EditText) stop.findViewById(R.id.et_day)).setText("3");
        stop.findViewById(R.id.tv_sure).performClick();
        assertEquals(Arrays.asList("3", "逾期"), Arrays.asList(stopped));
        assertShows(() -> DialogUtils.showSetRateValueDialog(host, "修改佣金比例", "拖动滑块选择佣金比例", 10, null), R.id.seekbar);
        assertShows(() -> DialogUtils.showSetMoneyDialog(host, "100", null), R.id.et_phone);
        assertShows(() -> DialogUtils.showEditNickNameDialog(host, "昵称", "小张", null), R.id.et_name);
        assertShows(() -> DialogUtils.showPayTypeDialog(host, "12.00", null), R.id.ll_alipay);
    }

    @Test
    public void pickerDialogsOpen() {
        List<AllTypeBean> types = Arrays.asList(type("USER", "用户"), type("MERCHANT", "商家"));
        // The wheel shows the beans' names, not their codes, in list order.
        assertEquals("用户|商家", wheel(() -> DialogUtils.showSelectLoginTypeDialog(host, types, 0, null)));
        assertShows(() -> DialogUtils.showSelectSexDialog(host, types, 0, null), R.id.wheelview);
        assertShows(() -> DialogUtils.showSettlementDialog(host, types, 1, null), R.id.wheelview);
        assertShows(() -> DialogUtils.showCallPhoneDialog(host, types, 1, "13800000002", null), R.id.wheelview);
        ShopBean shop = new ShopBean();
        shop.setShopName("幸福小馆");
        assertEquals("幸福小馆", wheel(() -> DialogUtils.showSelectShopDialog(host, Arrays.asList(shop), 0, null)));
        CellListBean.RowsBean cell = new CellListBean.RowsBean();
        cell.setName("翠湖小区");
        assertEquals("翠湖小区", wheel(() -> DialogUtils.showSelectCellDialog(host, Arrays.asList(cell), 0, null)));
        // Built directly rather than through DialogUtils so its loadDialog can be passed as the
        // creator; it shows a list view instead of a wheel.
        SelectCellDialog cells = new SelectCellDialog(host, new ArrayList<>(Arrays.asList(cell)), 0);
        assertShows(cells::loadDialog, R.id.rv_list);
        JoinAddressBean join = new JoinAddressBean();
        join.setProvince("重庆市");
        join.setArea("涪陵区");
        // A join area shows province and area with nothing between them, so 重庆市 and 涪陵区 read as
        // one string.
        assertEquals("重庆市涪陵区", wheel(() -> DialogUtils.showJoinAreaDialog(host, Arrays.asList(join), 0, null)));
        FeeTypeBean fee = new FeeTypeBean();
        fee.setName("物业费");
        assertShows(() -> DialogUtils.showSelectFeeTypeDialog(host, Arrays.asList(fee), 0, null), R.id.tv_add);
        AddressBean street = address("500102001", "敦仁街道");
        street.setAreaName("敦仁街道");
        assertEquals("敦仁街道", wheel(() -> DialogUtils.showSelectCityDialog(host, Arrays.asList(street), 0, 1, null)));
        List<AddressBean> provinces = Arrays.asList(address("500000", "重庆市"));
        List<AddressBean> cities = Arrays.asList(address("500100", "市辖区"));
        List<AddressBean> areas = Arrays.asList(address("500102", "涪陵区"));
        assertShows(() -> DialogUtils.showSelectAddressDialog1(host, provinces, cities, areas, new AddressBean(), 0, 0, null), R.id.optionspicker);
        assertShows(() -> DialogUtils.showSelectAddressDialog(host, provinces, cities, areas, new ArrayList<>(), new AddressBean(), 3, null),
                R.id.rv_select_list);
        assertShows(() -> DialogUtils.showSelectAddressHuifuDialog(host, provinces, cities, areas, new ArrayList<>(), new AddressBean(), 3, null),
                R.id.rv_select_list);
        // Both selection lists are empty, so confirming must be refused with the area prompt.
        Dialog joinAreas = assertShows(() -> DialogUtils.showSelectJoinAreaDialog(host, provinces, cities, areas, new ArrayList<>(),
                new ArrayList<>(), null), R.id.rv_province);
        joinAreas.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择加盟地区", AppTestSupport.lastToast());
        // With no industry levels selected, confirm must be refused with the industry prompt.
        Dialog mcc = assertShows(() -> DialogUtils.showSelectHuifuMccDialog(host, types, new ArrayList<>(), new ArrayList<>(), null, null), R.id.rv_lv1);
        mcc.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择所属行业", AppTestSupport.lastToast());
        // Empty start and end strings leave no start time chosen, so confirm asks for one first.
        Dialog dates = assertShows(() -> DialogUtils.showSelectDateDialog(host, "", "", true, null), R.id.datePicker);
        dates.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择开始时间", AppTestSupport.lastToast());
        assertShows(() -> DialogUtils.showMapDialog(host, null), R.id.tv_gd);
        assertShows(() -> DialogUtils.showEvaluateDialog(host, null), R.id.ll_consult);
        assertShows(() -> DialogUtils.showSmartlifeFileDialog(host, "", null), R.id.tv_xiangce);
    }

    @Test
    public void shareDialogsAndPopupsOpen() {
        assertShows(() -> DialogUtils.shareDialog(host, true, true, null), R.id.ll_wx_pyq);
        ShopListBean.RowsBean shop = new ShopListBean.RowsBean();
        shop.setShopName("幸福小馆");
        assertShows(() -> DialogUtils.showShopCoseShareDialog(host, shop, null), "幸福小馆");
        assertShows(() -> DialogUtils.showPayCodeDialog(host, Arrays.asList(shop), 2, "李商家", null), R.id.rv_list);
        assertShows(() -> new DeleteImgDialog(host, "").loadDialog(), R.id.rl_delete);

        // Popups are not tracked by ShadowDialog. The constructor shows the popup itself, so
        // assertPopup reads the application's latest PopupWindow.
        new ShareShopImagePop(host, "幸福小馆", "", "", null);
        assertPopup(R.id.tv_shopName);
        // The host's decor view serves as the anchor because these popups need a view in a live
        // window.
        new DistancePopupWindow(host, new ArrayList<>(Arrays.asList(type("1", "1km"), type("3", "3km"))), 0, host.getWindow().getDecorView());
        assertPopup(R.id.rv_list);
        new LoginTypePopupWindow(host, new ArrayList<>(Arrays.asList(type("USER", "用户"))), host.getWindow().getDecorView(), 1);
        assertPopup(R.id.rv_list);
    }

    @Test
    public void dialogsOpenAgainAfterATouchOutside() {
        // the holder loads the same instance again after a touch outside closed it
        ShopListBean.RowsBean shop = new ShopListBean.RowsBean();
        shop.setShopName("幸福小馆");
        // Each entry is a method reference bound to one dialog instance, so running it twice loads
        // the same holder again, which is the case under test.
        List<Runnable> loads = Arrays.asList(new CellAccountTipsDialog(host)::loadDialog, new SelectEvaluateDialog(host)::loadDialog,
                new SelectLoginTypeDialog(host, Arrays.asList(type("USER", "用户")), 0)::loadDialog,
                new SetNameDialog(host, "自定义费用类型", "请输入费用类型", "")::loadDialog, new ShareDialog(host, true, true)::loadDialog,
                new CollectionTipsDialog(host, "TA是你的关注商家，确认取消关注？", "确认")::loadDialog,
                new SetPhoneDialog(host, "派送优惠券", "请输入电话", "")::loadDialog, new ShopAccountTipsDialog(host)::loadDialog,
                new ShopCodeShareDialog(host, shop)::loadDialog, new AppUpdateTipsDialog(host, "2.1.0", "修复问题")::loadDialog,
                new PermissionDialog(host, "相机权限说明", "用于拍摄照片")::loadDialog, new EditNickNameDialog(host, "昵称", "小张")::loadDialog,
                new DeleteImgDialog(host, "")::loadDialog, new PayTypeDialog(host, "WXPAY")::loadDialog);
        for (Runnable load : loads) {
            // A touch outside must close the first showing; the second open then fails unless the
            // same holder produces a new showing dialog.
            Dialog first = open(load);
            touchOutside(first);
            assertFalse(first.isShowing());
            open(load);
        }
    }

    @Test
    public void huifuInitSpinnerStopsWhenClosed() {
        DialogUtils.showHuifuInitDialog(host, null);
        Dialog init = ShadowDialog.getLatestDialog();
        View loading = init.findViewById(R.id.iv_loading);
        // The rotation at open is recorded. After an outside touch closes the dialog and 300 ms of
        // looper time pass, an unchanged rotation shows that the spinner stopped along with it.
        float turned = loading.getRotation();
        touchOutside(init);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(turned, loading.getRotation(), 0f);
    }

    private static void touchOutside(Dialog dialog) {
        // An ACTION_OUTSIDE event goes through Dialog.onTouchEvent, which cancels a dialog set to
        // close on outside touches. Idling then runs any messages that cancel posted.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AllTypeBean type(String code, String name) {
        AllTypeBean t = new AllTypeBean();
        t.setCode(code);
        t.setName(name);
        return t;
    }

    private static AddressBean address(String value, String label) {
        AddressBean a = new AddressBean();
        a.setValue(value);
        a.setLabel(label);
        return a;
    }

    /** Opens the dialog and checks that it is showing with the view of that id shown. */
    private static Dialog assertShows(Runnable open, int keyView) {
        Dialog dialog = open(open);
        // isShown also needs every ancestor to be visible, so a key view in a hidden section fails
        // even though it exists.
        assertNotNull(dialog.findViewById(keyView));
        assertTrue(dialog.findViewById(keyView).isShown());
        return dialog;
    }

    /** Opens the dialog and checks that it is showing with that text. */
    private static Dialog assertShows(Runnable open, String text) {
        Dialog dialog = open(open);
        // texts() gathers the text of every view under the decor view; the gathered string is the
        // failure message, so a miss shows what was displayed.
        String shown = AppTestSupport.texts(dialog.getWindow().getDecorView(), new StringBuilder());
        assertTrue(shown, shown.contains(text));
        return dialog;
    }

    /** Opens a wheel dialog and gives the items on its wheel, joined with '|'. */
    private static String wheel(Runnable open) {
        // Requires the wheelview id. Items are read from the adapter by index, so every item is
        // listed, not only the rows in view.
        WheelView wheel = assertShows(open, R.id.wheelview).findViewById(R.id.wheelview);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++) sb.append(i > 0 ? "|" : "").append(wheel.getAdapter().getItem(i));
        return sb.toString();
    }

    private static Dialog open(Runnable open) {
        // Kept so a new dialog can be told from one left by an earlier call; without it, a creator
        // that showed nothing would pass on the previous dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        open.run();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        return dialog;
    }

    private static void assertPopup(int keyView) {
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the application shadow rather than ShadowDialog, since a PopupWindow is not a
        // Dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(keyView));
        // Dismissed so the popup does not remain showing over the host while the later popups in
        // the test are checked.
        popup.dismiss();
    }
}
