/*
 * Opens each shared activity under Robolectric and checks that one key view on it is shown. It
 * also drives a few flows that span screens: the big-image preview opened from a picture, the
 * loading dialog following on to the next screen after a back cancel, and the second dialog that
 * appears after the privacy policy is refused. Every test gets its own backend from the field
 * initializer, and tearDown stops it. The last two tests inflate every shared layout into a
 * detached FrameLayout, then look up region names in the city tree that CitySelectUtils loads.
 */
package com.privinex.integralusermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.manager_user.activity.UserMainActivity;
import com.privinex.integralusermanager.selectorpicker.utils.CitySelectUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.BackendServer;

/** The shared screens open and the shared layouts (adapters, dialogs, pickers, toasts) inflate. */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    /**
     * JUnit makes a new instance for each test method, so this initializer starts a separate
     * backend for every test, and tearDown stops that backend after the test.
     */
    private final BackendServer backend = AppTestSupport.startBackend();

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens screens that read no extras, using an empty Intent.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views are attached and isShown can return true. settle(300) is then called so work
        // the screen posts on start can run before any assertion.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppTestSupport.settle(300);
        return activity;
    }

    /**
     * When the id is not in the layout, the failure message names the class and the resource
     * entry, for example "LoginActivity lacks tv_login". isShown is true only if the view and
     * every ancestor are visible.
     */
    private static void assertShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(activity.getClass().getSimpleName() + " lacks " + activity.getResources().getResourceEntryName(id), view);
        assertTrue(view.isShown());
    }

    @Test
    public void loginAndAccountScreensOpen() {
        assertShown(open(LoginActivity.class), R.id.tv_login);
        assertShown(open(RegisterActivity.class), R.id.tv_sure);
        assertShown(open(ForgetPasswordActivity.class), R.id.et_phone);
        assertShown(open(AgreementActivity.class), R.id.tv_tips1);
        assertShown(open(FingerprintSetActivity.class), R.id.checkbox);
        assertShown(open(GestureSetActivity.class), R.id.checkbox);
        // WxLoginActivity is opened with an int "type" extra of 1 in its intent.
        assertShown(open(WxLoginActivity.class, new Intent().putExtra("type", 1)), R.id.checkbox);
        assertShown(open(EditEmailActivity.class), R.id.et_email);
        assertShown(open(EditPasswordActivity.class), R.id.et_password);
        assertShown(open(EditPhoneActivity.class), R.id.et_phone);
        assertShown(open(EditNickNameActivity.class), R.id.et_name);
        // SetNameActivity is given a title and a current name as extras, and the name field must
        // be shown.
        assertShown(open(SetNameActivity.class, new Intent().putExtra("title", "名称").putExtra("name", "A")), R.id.et_name);
        assertShown(open(EditAccountActivity.class), R.id.et_account);
        assertShown(open(EditAccountInfoActivity.class), R.id.tv_account);
    }

    @Test
    public void settingsAndListScreensOpen() {
        SetActivity set = open(SetActivity.class);
        assertShown(set, R.id.tv_quit);
        // The quit entry must be visible and must also carry this exact label.
        assertEquals("退出登录", ((TextView) set.findViewById(R.id.tv_quit)).getText().toString());
        assertShown(open(NoticeActivity.class), R.id.smartrefreshlayout);
        assertShown(open(StudyActivity.class), R.id.et_search);
        assertShown(open(JoinActivity.class), R.id.smartrefreshlayout);
        assertShown(open(CustomerActivity.class), R.id.smartrefreshlayout);
        assertShown(open(MapActivity.class), R.id.space);
        assertShown(open(StartupActivity.class), R.id.iv_logo);
        assertShown(open(ScanActivity.class), R.id.viewfinder_view);
        assertShown(open(FingerprintLoginActivity.class), R.id.iv_login);
        assertShown(open(GestureLoginActivity.class), R.id.gesture_container);
        assertShown(open(StudyInfoActivity.class), R.id.web_view);
        assertShown(open(EditUserInfoActivity.class), R.id.et_userName);
        // The region extras come as code and name pairs for province, city and area, which is the
        // form EditAddressActivity is opened with here.
        assertShown(open(EditAddressActivity.class, new Intent().putExtra("provinceCode", "110000")
                .putExtra("provinceName", "北京市").putExtra("cityCode", "110100").putExtra("cityName", "北京市")
                .putExtra("areaCode", "110101").putExtra("areaName", "东城区")), R.id.tv_area);
    }

    @Test
    public void remainingScreensOpen() {
        assertShown(open(PrivacyPolicyActivity.class), R.id.tv_tips1);
        // nothing starts it: opened with a saved region, as EditAddressActivity is
        assertShown(open(EditAddressInfoActivity.class, new Intent().putExtra("pageType", 0).putExtra("provinceCode", "110000")
                .putExtra("provinceName", "北京市").putExtra("cityCode", "110100").putExtra("cityName", "北京市")
                .putExtra("areaCode", "110101").putExtra("areaName", "东城区").putExtra("address", "1号")), R.id.et_address_info);
        // UpdateService hands over the downloaded apk; without the install permission a tips dialog asks for it
        open(InstallActivity.class, new Intent().putExtra("apk_path", new File("app.apk")));
        // getLatestDialog returns the dialog created most recently, so a showing result means
        // InstallActivity raised a dialog while it was being set up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // a screen's picture opens the big-image preview
        LoginActivity login = open(LoginActivity.class);
        // setBigImage gets a thumbnail URL and an origin URL. The check only needs the preview
        // screen that login starts to hold a viewPager.
        login.setBigImage("http://127.0.0.1/a.png", "http://127.0.0.1/a.png");
        assertShown(AppTestSupport.startNext(login), R.id.viewPager);
    }

    @Test
    public void loadingAfterABackCancelShowsOnTheNextScreen() {
        // the back key cancels the loading dialog, the screen closes, the next screen loads
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        // LoadingDailog stores the dialog in the static LoadingUtils.dialog field, so the dialog
        // can outlive the activity that created it.
        LoadingUtils.LoadingDailog(first.get());
        // cancel() plays the part of the back key. The first activity is then paused, stopped and
        // destroyed while the static field still holds its cancelled dialog.
        LoadingUtils.dialog.cancel();
        first.pause().stop().destroy();
        Activity next = open(AgreementActivity.class);
        LoadingUtils.LoadingDailog(next);
        // Dialog wraps the context it is given in a ContextThemeWrapper, so getBaseContext() is
        // unwrapped to show that the new dialog belongs to next and not to the destroyed first
        // screen.
        assertSame(next, ((ContextWrapper) LoadingUtils.dialog.getContext()).getBaseContext());
        assertTrue(LoadingUtils.dialog.isShowing());
        // The static dialog is dismissed so it does not stay showing into other tests.
        LoadingUtils.LoadingDailogDismess();
    }

    @Test
    public void refusingThePrivacyPolicyAsksAgain() {
        Activity startup = open(StartupActivity.class);
        // The privacy-policy dialog that appears when the startup screen opens is refused through
        // tv_cancel. Refusing does not close the flow but raises a second dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure.isShowing());
        // Accepting through tv_ture on that second dialog goes on to UserMainActivity.
        sure.findViewById(R.id.tv_ture).performClick();
        assertEquals(UserMainActivity.class, AppTestSupport.startNext(startup).getClass());
    }

    @Test
    public void sharedLayoutsInflate() {
        Activity activity = open(LoginActivity.class);
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);
        // Each layout is inflated with attachToRoot false, so parent only supplies layout params
        // and nothing is added to it. A broken layout throws during inflation, and a null result
        // fails with the layout's entry name.
        int[] layouts = {
                R.layout.activity_big_imageview, R.layout.adapter_complaint_img, R.layout.adapter_complaint_img1,
                R.layout.adapter_dialog_code, R.layout.adapter_dialog_distance, R.layout.adapter_dialog_logintype,
                R.layout.adapter_dialog_select_address, R.layout.adapter_dialog_select_huifu_mcc,
                R.layout.adapter_dialog_select_join_area, R.layout.adapter_dialog_select_join_area1, R.layout.adapter_img,
                R.layout.adapter_img1, R.layout.adapter_img_add, R.layout.adapter_img_add1, R.layout.adapter_img_add2,
                R.layout.adapter_img_add3, R.layout.adapter_img_add4, R.layout.adapter_join_area_add,
                R.layout.adapter_join_manager, R.layout.adapter_login_type, R.layout.adapter_notice,
                R.layout.adapter_select_bank, R.layout.adapter_shop_account, R.layout.adapter_shop_select_account,
                R.layout.adapter_study, R.layout.adapter_user_score_record, R.layout.adapter_user_wait_task,
                R.layout.activity_versions, R.layout.dialog_agent_joinarea_expire_tips, R.layout.dialog_agent_joinarea_tips,
                R.layout.dialog_app_update_tips, R.layout.dialog_call_phone, R.layout.dialog_cell_account_tips,
                R.layout.dialog_collection_tips, R.layout.dialog_custom_city, R.layout.dialog_delect_img,
                R.layout.dialog_distance, R.layout.dialog_fee_type, R.layout.dialog_huifu_code, R.layout.dialog_huifu_init,
                R.layout.dialog_huifu_open_process, R.layout.dialog_login_tips, R.layout.dialog_login_type,
                R.layout.dialog_pay_code, R.layout.dialog_pay_type1, R.layout.dialog_permission,
                R.layout.dialog_privacy_policy, R.layout.dialog_privacy_policy_sure, R.layout.dialog_refuse,
                R.layout.dialog_select_address, R.layout.dialog_select_address1, R.layout.dialog_select_cell,
                R.layout.dialog_select_evaluate, R.layout.dialog_select_huifu_mcc, R.layout.dialog_select_join_area,
                R.layout.dialog_select_map, R.layout.dialog_select_service, R.layout.dialog_selectdate,
                R.layout.dialog_selectdate2, R.layout.dialog_selectfile, R.layout.dialog_set_money, R.layout.dialog_set_name,
                R.layout.dialog_set_phone, R.layout.dialog_set_ratevalue, R.layout.dialog_share,
                R.layout.dialog_share_shop_image, R.layout.dialog_shop_account_tips, R.layout.dialog_shop_aio_tips,
                R.layout.dialog_shop_code_share, R.layout.dialog_shop_code_tips, R.layout.dialog_stop, R.layout.dialog_tips1,
                R.layout.dialog_tips2, R.layout.dialog_user_property_tips, R.layout.dialog_wy_tx_tips,
                R.layout.fragment_agent_promotion, R.layout.activity_user_promotion, R.layout.layout_footer_view,
                R.layout.layout_group_pile_avert, R.layout.item_group_round_avert, R.layout.layout_list_not_search1,
                R.layout.markerview, R.layout.markerview_eb5a57, R.layout.markerview_ff9a18, R.layout.skeleton_accountinfo,
                R.layout.skeleton_shop_order_info, R.layout.skeleton_user_evaluate_info, R.layout.spinner_item,
                R.layout.toast_content, R.layout.toast_text1};
        for (int layout : layouts) {
            assertNotNull(activity.getResources().getResourceEntryName(layout), inflater.inflate(layout, parent, false));
        }
        // the toast layout that ToastUtil fills
        View toast = inflater.inflate(R.layout.toast_content, parent, false);
        // A missing tv_content also fails this check, because null is never an instance of
        // TextView.
        assertTrue(toast.findViewById(R.id.tv_content) instanceof TextView);
        // the picker layouts hold the wheel rows the picker stand-ins look for
        assertNotNull(inflater.inflate(R.layout.dialog_selectdate, parent, false).findViewById(R.id.timepicker));
        assertNotNull(inflater.inflate(R.layout.dialog_custom_city, parent, false).findViewById(R.id.optionspicker));
    }

    @Test
    public void cityTreeGivesAddressNames() {
        Activity activity = open(LoginActivity.class);
        // initCityData must load the tree from the activity before any lookup can return names.
        CitySelectUtils utils = new CitySelectUtils(activity, 3);
        utils.initCityData(activity);
        // The codes are passed from province down to street, and each level's name is read back
        // from the returned AddressBean.
        AddressBean address = utils.getAddressName("110000", "110100", "110101", "110101001");
        assertEquals("北京市", address.getProvinceName());
        assertEquals("东城区", address.getAreaName());
        assertEquals("东华门街道", address.getStreetName());
        // getDistrictList takes a province code and a city code. Checking index 3 fixes the order
        // of the list, not just whether the name is in it.
        assertEquals("天河区", utils.getDistrictList("440000", "440100").get(3).getName());
    }
}
