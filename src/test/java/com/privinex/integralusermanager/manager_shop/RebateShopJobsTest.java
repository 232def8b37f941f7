/*
 * Robolectric tests that drive the payment-receipt onboarding screens against a local backend,
 * which is started fresh and signed in as MERCHANT before each test and stopped after it. Each
 * test builds an activity from an Intent, types into fields, taps views or dialog buttons, and
 * then checks toasts, view text, the requests the backend received or the records it holds. Most
 * work on screen finishes later, so tests wait with AppTestSupport.waitFor and assert its result
 * wherever the outcome matters. The helpers open, pick and verify bundle the common steps: fixed
 * shop extras, confirming a picker dialog, and the SMS check that leads to the next screen.
 */
package com.privinex.integralusermanager.manager_shop;

import static com.privinex.integralusermanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.dialog.HuifuInitDialog;
import com.privinex.integralusermanager.manager_shop.activity.HuifucmAddActivity;
import com.privinex.integralusermanager.manager_shop.activity.PayIdEditActivity;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenActivity;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenSelectActivity;
import com.privinex.integralusermanager.manager_shop.activity.RebateVerfiyActivity;
import com.privinex.integralusermanager.manager_shop.activity.SelectBankActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Payment-code opening jobs (E1, E3–E6): receipt ID, SMS check, change of ID, personal/business choice, onboarding data. */
@RunWith(RobolectricTestRunner.class)
public class RebateShopJobsTest {

    /**
     * Per-test server; its stored records and received requests are what most assertions read.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        // Default role; tests that need PROPERTY or OPERATOR sign in again over it.
        AppTestSupport.signIn(backend, "MERCHANT");
    }

    @After
    public void tearDown() {
        // Stopping here keeps stored records and SMS codes from one test out of the next.
        backend.stop();
    }

    /**
     * putExtra changes and returns the same Intent, so the caller's extras gain shopId "1" and
     * merchantId "u2", overwriting any it already set; setup() runs the activity through create,
     * start and resume before it is returned.
     */
    private static Activity open(Class<? extends Activity> cls, Intent extras) {
        return Robolectric.buildActivity(cls, extras.putExtra("shopId", "1").putExtra("merchantId", "u2")).setup().get();
    }

    /**
     * Only sets the text and taps nothing, so validation runs only when a test clicks a button.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }


    @Test
    public void e1_receiptIdIsNeededThenSavedForTheShop() {
        // Built directly rather than through open, because open would force shopId "1" and this
        // test needs the record for shop "2".
        Activity a = Robolectric.buildActivity(RebateOpenActivity.class, new Intent().putExtra("shopId", "2").putExtra("merchantId", "u2")).setup().get();
        // Waits for the screen's init request before clicking; the result is not asserted, so a
        // missing request would show up only in the later checks.
        AppTestSupport.waitFor(() -> !backend.received("/platform/huifu_cm/public/v2/init").isEmpty());
        AppTestSupport.pause();
        // The ID field is still empty at this point, so the tap should only raise the prompt
        // toast.
        a.findViewById(R.id.tv_mchId_sure).performClick();
        assertEquals("请输入收款id", AppTestSupport.lastToast());
        type(a, R.id.et_mchId, "hf-s2");
        a.findViewById(R.id.tv_mchId_sure).performClick();
        // Polls the backend until shop 2's record gains a huifuId key; the next line then checks
        // its value.
        assertTrue(AppTestSupport.waitFor(() -> backend.find("huifu", "shopId", "2").has("huifuId")));
        assertEquals("hf-s2", backend.find("huifu", "shopId", "2").get("huifuId").getAsString());
    }

    @Test
    public void e1_propertyOpensItsOwnRecord() {
        AppTestSupport.signIn(backend, "PROPERTY");
        // The PROPERTY entrance passes no shopId; the payId fills the ID field, as the assertions
        // below check.
        Activity a = Robolectric.buildActivity(RebateOpenActivity.class, new Intent().putExtra("entrance", true).putExtra("payId", "pay-u3")).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_wx_status).equals("电子协议待签约")));
        assertEquals("pay-u3", text(a, R.id.et_mchId));
        // With the ID already present for this role, the save button is not shown.
        assertFalse(a.findViewById(R.id.tv_mchId_sure).isShown());
    }

    @Test
    public void e1_operatorOpensTheSubAgentsRecord() {
        AppTestSupport.signIn(backend, "OPERATOR");
        Activity a = Robolectric.buildActivity(RebateOpenActivity.class, new Intent().putExtra("agentUserId", "u5").putExtra("payId", "pay-u5")).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> !backend.received("/platform/huifu_cm/public/v2/init").isEmpty()));
        AppTestSupport.quiet(backend);
        // The init request is sent for the sub-agent, so its targetId is the agentUserId from the
        // Intent, not the signed-in user.
        assertEquals("u5", backend.received("/platform/huifu_cm/public/v2/init").get(0).param("targetId"));
        assertEquals("pay-u5", text(a, R.id.et_mchId));
        assertEquals("重新申请", text(a, R.id.tv_sure));
    }

    @Test
    public void e6_propertyEditsItsOnboardingData() {
        AppTestSupport.signIn(backend, "PROPERTY");
        // With pageType 3 and a huifuId the screen loads saved data, and the test waits until the
        // category text arrives before reading the other fields.
        Activity add = Robolectric.buildActivity(HuifucmAddActivity.class, new Intent().putExtra("pageType", 3).putExtra("cmType", 2)
                .putExtra("entrance", true).putExtra("huifuId", "pay-u3")).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> text(add, R.id.tv_mcc).equals("中餐馆")));
        assertEquals("13800000003", text(add, R.id.et_contactMobileNo));
        assertEquals("涪陵区", text(add, R.id.tv_area));
    }

    /** Taps the view, then 确定 in the picker dialog it opens (again, until its lists have come and it closes). */
    private static void pick(Activity a, int id) {
        // Two waits are needed: first until a showing dialog with a tv_sure exists, then repeated
        // confirms until that dialog closes.
        a.findViewById(id).performClick();
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null));
        // Captured once, so dialogs opened later cannot replace the one being confirmed.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.waitFor(() -> {
            // A confirm tapped before the picker's lists have loaded leaves the dialog open, so
            // each try first lets 300 ms of work run.
            AppTestSupport.settle(300);
            picker.findViewById(R.id.tv_sure).performClick();
            return !picker.isShowing();
        }));
    }

    @Test
    public void e6_operatorAppliesForTheSubAgentAsAPersonThenEditsIt() throws Exception {
        AppTestSupport.signIn(backend, "OPERATOR");
        Activity add = Robolectric.buildActivity(HuifucmAddActivity.class, new Intent().putExtra("cmType", 3).putExtra("pageType", 1)
                .putExtra("agentUserId", "u5")).setup().get();
        // The card number goes into et_receiptName, the field this cmType 3 layout uses for it.
        type(add, R.id.et_receiptName, "6228480000000000005");
        pick(add, R.id.tv_card_area);
        // Submitting with only card number and card area filled stops at the first missing field,
        // the holder's name, and the assertions show that field with its holder-name label.
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入持卡人姓名", AppTestSupport.lastToast());
        assertTrue(add.findViewById(R.id.et_regName).isShown());
        assertEquals("持卡人姓名", text(add, R.id.tv_regName_tips));
        type(add, R.id.et_regName, "孙代理");
        type(add, R.id.et_contactMobileNo, "13800000005");
        type(add, R.id.et_legalCertNo, "500102199003031234");
        pick(add, R.id.tv_legalCertBeginDate);
        // Choosing the second certificate option is what makes the edit screen read back "长期" as
        // the end date.
        add.findViewById(R.id.rb_legal_card2).performClick();
        // The back photo is picked before the front; the wait below covers only the front preview,
        // which shows after its image is picked.
        add.findViewById(R.id.ll_add_legalCertBackPic).performClick();
        AppTestSupport.pickFromAlbum(add);
        add.findViewById(R.id.ll_add_legalCertFrontPic).performClick();
        AppTestSupport.pickFromAlbum(add);
        assertTrue(AppTestSupport.waitFor(() -> add.findViewById(R.id.rl_legalCertFrontPic).isShown()));
        add.findViewById(R.id.tv_sure).performClick();
        // tv_sure1 is the confirm button of the dialog that the submit tap opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure1).performClick();
        // The add screen finishing is the sign that the submission went through.
        assertTrue(AppTestSupport.waitFor(add::isFinishing));
        // A new edit screen with pageType 3 and huifuId "pay-u5" reloads what was just submitted
        // for u5.
        Activity edit = Robolectric.buildActivity(HuifucmAddActivity.class, new Intent().putExtra("cmType", 3).putExtra("pageType", 3)
                .putExtra("agentUserId", "u5").putExtra("huifuId", "pay-u5")).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> text(edit, R.id.et_regName).equals("孙代理")));
        assertEquals("13800000005", text(edit, R.id.et_contactMobileNo));
        assertEquals("长期", text(edit, R.id.tv_legalCertEndDate));
    }

    @Test
    public void e6_shopEditsThePersonalDataItSubmitted() throws Exception {
        Activity add = Robolectric.buildActivity(HuifucmAddActivity.class, new Intent().putExtra("cmType", 1).putExtra("shopId", "2")
                .putExtra("merchantId", "u2")).setup().get();
        // ids and values are parallel arrays paired by index; both hold ten entries, and a shorter
        // values array would throw ArrayIndexOutOfBoundsException in the loop.
        int[] ids = {R.id.et_cardNo, R.id.et_cardName, R.id.et_email, R.id.et_certNo, R.id.et_contactMobileNo, R.id.et_legalCertNo,
                R.id.et_legalAddr, R.id.et_shortName, R.id.et_regName, R.id.et_detailAddr};
        String[] values = {"6228480000000000009", "周个体", "zhou@example.com", "500102199202021234", "13800000099", "500102199202021234",
                "重庆市涪陵区人民东路1号", "周记小吃", "周个体", "人民东路1号"};
        for (int i = 0; i < ids.length; i++) type(add, ids[i], values[i]);
        // Fills the two date pickers and the two area pickers, each confirmed through pick.
        for (int id : new int[]{R.id.tv_certBeginDate, R.id.tv_legalCertBeginDate, R.id.tv_card_area, R.id.tv_area}) pick(add, id);
        add.findViewById(R.id.rb_card2).performClick();
        add.findViewById(R.id.rb_legal_card2).performClick();
        add.findViewById(R.id.tv_mcc).performClick();
        // The category dialog's third-level list fills in later, so the test waits for rows before
        // tapping the first one, which the edit screen later reads as "中餐馆".
        RecyclerView lv3 = ShadowDialog.getLatestDialog().findViewById(R.id.rv_lv3);
        assertTrue(AppTestSupport.waitFor(() -> lv3.getChildCount() > 0));
        lv3.getChildAt(0).findViewById(R.id.ll_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Each upload tile is tapped, given an album image, and then waited on until the tile
        // hides, which shows the image was taken in.
        for (int id : new int[]{R.id.ll_add_cardFrontPic, R.id.ll_add_legalCertBackPic, R.id.ll_add_legalCertFrontPic,
                R.id.ll_add_storeCashierDeskPic, R.id.ll_add_storeHeaderPic, R.id.ll_add_storeIndoorPic}) {
            add.findViewById(id).performClick();
            AppTestSupport.pickFromAlbum(add);
            // id is the loop variable of an enhanced for, so it is effectively final and can be
            // captured by the lambda.
            assertTrue(AppTestSupport.waitFor(() -> !add.findViewById(id).isShown()));
        }
        add.findViewById(R.id.tv_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure1).performClick();
        // The personal application is confirmed by its busi_open request, not by the screen
        // finishing.
        assertTrue(AppTestSupport.waitFor(() -> !backend.received("/platform/huifu_cm/indv/v2/busi_open").isEmpty()));
        // No huifuId is passed here; the edit screen is opened by shop and merchant only.
        Activity edit = Robolectric.buildActivity(HuifucmAddActivity.class, new Intent().putExtra("pageType", 3).putExtra("shopId", "2")
                .putExtra("merchantId", "u2")).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> text(edit, R.id.tv_mcc).equals("中餐馆")));
        assertEquals("涪陵区", text(edit, R.id.tv_area));
        assertEquals("周个体", text(edit, R.id.et_cardName));
    }

    @Test
    public void e2_signTheWechatAgreementThenConfirmTheScan() {
        // Sets the first info entry of shop 1's record before the screen loads it, and the status
        // the screen then shows is what the next wait expects.
        JsonObject wx = backend.find("huifu", "shopId", "1").getAsJsonArray("info").get(0).getAsJsonObject();
        wx.addProperty("cmAuthorizeStatus", 2);
        wx.addProperty("status", 0);
        Activity a = open(RebateOpenActivity.class, new Intent().putExtra("payId", "pay-u2"));
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_wx_status).equals("电子协议待签约")));
        a.findViewById(R.id.ll_wx_sure).performClick();
        // The process dialog keeps one tv_sure whose label changes, so the same TextView is
        // clicked twice.
        Dialog process = ShadowDialog.getLatestDialog();
        TextView sure = process.findViewById(R.id.tv_sure);
        assertEquals("我已签约", sure.getText().toString());
        // The first click moves from signing to the scan check, shown by the new label.
        sure.performClick();
        assertTrue(AppTestSupport.waitFor(() -> sure.getText().toString().equals("我已扫码，查看结果")));
        AppTestSupport.pause();
        // The second click asks get_authorized_result with realNameType WXPAY; after success the
        // WeChat status row is no longer visible.
        sure.performClick();
        TextView result = process.findViewById(R.id.tv_scan_status);
        assertTrue(AppTestSupport.waitFor(() -> result.getText().toString().equals("已扫码确认，微信授权成功！")));
        assertEquals("WXPAY", backend.received("/platform/huifu_cm/public/v2/get_authorized_result").get(0).param("realNameType"));
        assertTrue(AppTestSupport.waitFor(() -> a.findViewById(R.id.ll_wx_status).getVisibility() != android.view.View.VISIBLE));
    }

    /** E3: asks for the SMS code, types the one "sent" and confirms; returns the screen it starts. */
    private Activity verify(int verfiyType) {
        // verfiyType decides the next screen: 2 leads to RebateOpenSelectActivity, 1 to
        // PayIdEditActivity, as the two tests below show.
        Activity a = open(RebateVerfiyActivity.class, new Intent().putExtra("verfiyType", verfiyType).putExtra("mchId", "pay-u2"));
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_phone).contains("138****0002")));
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入验证码", AppTestSupport.lastToast());
        // "000000" is typed before any code is requested, so the backend has no code for the phone
        // yet and the screen rejects it.
        type(a, R.id.et_code, "000000");
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("验证码不正确", AppTestSupport.lastToast());
        a.findViewById(R.id.tv_get_code).performClick();
        // The code is read from the backend's smsCodes map once the request has stored it under
        // the phone number.
        assertTrue(AppTestSupport.waitFor(() -> backend.smsCodes.containsKey("13800000002")));
        AppTestSupport.pause();
        type(a, R.id.et_code, backend.smsCodes.get("13800000002"));
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(a::isFinishing));
        // Returns the activity started by the verify screen as it finishes.
        return AppTestSupport.startNext(a);
    }

    @Test
    public void e3_verifiedPhoneLeadsToReapplying() {
        Activity next = verify(2);
        assertEquals(RebateOpenSelectActivity.class, next.getClass());
        // The reapply path goes on with pageType 2 and a non-empty sign.
        assertEquals(2, next.getIntent().getIntExtra("pageType", 0));
        assertTrue(next.getIntent().getStringExtra("sign").length() > 0);
    }

    @Test
    public void e4_changeTheReceiptIdAfterTheSmsCheck() {
        Activity edit = verify(1);
        assertEquals(PayIdEditActivity.class, edit.getClass());
        assertEquals("pay-u2", text(edit, R.id.et_payId));
        // Clearing the prefilled ID and submitting must give the empty-ID toast before a new value
        // is accepted.
        type(edit, R.id.et_payId, "");
        edit.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入支付id", AppTestSupport.lastToast());
        type(edit, R.id.et_payId, "pay-u2-new");
        edit.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(edit::isFinishing));
        assertEquals("修改成功", AppTestSupport.lastToast());
        // The change is checked in shop 1's stored record, not only on screen.
        assertEquals("pay-u2-new", backend.find("huifu", "shopId", "1").get("huifuId").getAsString());
    }

    @Test
    public void e5_e6_personalApplicationChecksItsFieldsInOrder() {
        Activity select = open(RebateOpenSelectActivity.class, new Intent().putExtra("pageType", 1));
        select.findViewById(R.id.ll_person).performClick();
        Activity add = AppTestSupport.startNext(select);
        assertEquals(HuifucmAddActivity.class, add.getClass());
        // The personal option opens the form with cmType 1; the business option below opens it
        // with cmType 2.
        assertEquals(1, add.getIntent().getIntExtra("cmType", 0));
        add.findViewById(R.id.tv_sure).performClick();
        // Fields are checked in a fixed order: card number first, then the card's front photo.
        assertEquals("请输入银行卡号", AppTestSupport.lastToast());
        type(add, R.id.et_cardNo, "6228480000000000001");
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择银行卡正面照", AppTestSupport.lastToast());
    }

    @Test
    public void e5_e6_businessCapitalThatIsOnlyADotIsCleared() {
        Activity select = open(RebateOpenSelectActivity.class, new Intent().putExtra("pageType", 1));
        select.findViewById(R.id.ll_business).performClick();
        Activity add = AppTestSupport.startNext(select);
        assertEquals(2, add.getIntent().getIntExtra("cmType", 0));
        type(add, R.id.et_regCapital, ".");
        // The lone dot is cleared only after a delay, so the check follows a 1500 ms settle.
        AppTestSupport.settle(1500);
        assertEquals("", text(add, R.id.et_regCapital));
    }

    @Test
    public void e6_editedOnboardingDataIsResubmittedAndOpened() {
        // open adds shop 1, whose saved data fills the form; the wait on the card number marks
        // that loading is done.
        Activity add = open(HuifucmAddActivity.class, new Intent().putExtra("pageType", 3).putExtra("huifuId", "pay-u2"));
        assertTrue(AppTestSupport.waitFor(() -> text(add, R.id.et_cardNo).length() > 0));
        type(add, R.id.et_detailAddr, "人民东路18号");
        add.findViewById(R.id.tv_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure1).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !backend.received("/platform/huifu_cm/indv/v2/modify_open").isEmpty()));
        Dialog progress = ShadowDialog.getLatestDialog();
        // texts gathers the text under the progress dialog's view tree into the given
        // StringBuilder.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(progress.getWindow().getDecorView(), new StringBuilder()).contains("开通收款业务开通成功")));
        // The update request sends the edited address together with the saved header image path;
        // the modify_open request then carries upperSeqId "seq-1".
        BackendServer.Req sent = backend.received("/platform/huifu_cm/indv/v2/update").get(0);
        assertEquals("人民东路18号", sent.param("detailAddr"));
        assertEquals("huifu/header.webp", sent.param("storeHeaderPath"));
        assertEquals("seq-1", backend.received("/platform/huifu_cm/indv/v2/modify_open").get(0).param("upperSeqId"));
        // Closing the result dialog finishes the edit screen.
        progress.findViewById(R.id.rl_close).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void e6_bankSearchWithoutAMatchLeavesNoBankToPick() {
        // An empty code lists a single bank row before any search.
        Activity banks = Robolectric.buildActivity(SelectBankActivity.class, new Intent().putExtra("code", "")).setup().get();
        RecyclerView list = banks.findViewById(R.id.rv_list);
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 1));
        type(banks, R.id.et_search, "工商");
        // The search result appears later, so the settle comes before the wait for an empty list.
        AppTestSupport.settle(1500);
        AppTestSupport.quiet(backend);
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 0));
    }
}
