/*
 * Robolectric tests that drive the signed-in owner's main screen and several of its sub-screens
 * against an in-process BackendServer. They assert on visible text, started intents, toasts and
 * the requests the backend recorded. Each test gets a backend started and signed in as "USER"
 * before a UserMainActivity is built and set up, and the backend is stopped afterwards, so a test
 * can edit backend tables before it opens a screen that reads them. Helpers fake a camera scan by
 * answering the scanner's result request, read the latest showing dialog's text, and switch bottom
 * tabs and then drain the main looper. Many checks poll through AppTestSupport.waitFor because the
 * screens load their data asynchronously.
 */
package com.privinex.integralusermanager.manager_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.activity.ScoreCodeActivity;
import com.privinex.integralusermanager.manager_user.activity.BenefitActivity;
import com.privinex.integralusermanager.manager_user.activity.GivenCoinActivity;
import com.privinex.integralusermanager.manager_user.activity.PromotionCodeActivity;
import com.privinex.integralusermanager.manager_user.activity.ShopInfoActivity;
import com.privinex.integralusermanager.manager_user.activity.UserMainActivity;
import com.privinex.integralusermanager.utils.AppValue;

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

/** Jobs of the owner's main screen: tabs, scanning, home, promotion and my tab (A, B1, B10, B11, K, L1). */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Started in setUp and stopped in tearDown; tests change its tables directly to arrange data
     * and read back the requests it received.
     */
    private BackendServer backend;
    private UserMainActivity main;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        // Sign-in comes before the activity is built, so the main screen starts as a signed-in
        // owner.
        AppTestSupport.signIn(backend, "USER");
        main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp so no test reuses another test's backend.
        backend.stop();
    }

    /** Scans the code with the centre button, as the camera would have read it. */
    private void scan(String code) {
        // Granting CAMERA first means the scan click is expected to start the scanner for a result
        // instead of asking for the permission, which the next lines rely on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.rl_scan).performClick();
        // Takes the for-result request the click produced, so that its intent can be answered.
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        // Replies as the scanner would, with RESULT_OK and the code under the scanResult extra.
        shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("scanResult", code));
        // Runs the main-looper work posted while the result was handled, so the screen or dialog
        // it opens exists when the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives an empty string when there is no dialog or the latest one is dismissed, so
        // contains() checks fail instead of throwing; otherwise it joins all texts under the
        // dialog's decor view.
        return d == null || !d.isShowing() ? "" : AppTestSupport.texts(d.getWindow().getDecorView(), new StringBuilder());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void a1_mainOpensOnHomeAndKeepsTheUserId() {
        // Waits until the activity stores the signed-in user's id u1 in the static
        // AppValue.userId.
        assertTrue(AppTestSupport.waitFor(() -> "u1".equals(AppValue.userId)));
        assertTrue(main.findViewById(R.id.rv_shop).isShown());
        ((android.widget.RadioButton) main.findViewById(R.id.rb_my)).setChecked(true);
        // The my tab's views exist only once its fragment is attached, so the wait covers that;
        // its result is not asserted because the next line checks it.
        AppTestSupport.waitFor(() -> main.findViewById(R.id.tv_total_integral) != null);
        assertTrue(main.findViewById(R.id.tv_total_integral).isShown());
        // The home list must be hidden once the my tab shows, so the tabs replace each other
        // instead of stacking.
        assertTrue(!main.findViewById(R.id.rv_shop).isShown());
    }

    @Test
    public void a2_scannedShopCodeOpensShopDetail() {
        // A code with t=18 is expected to open ShopInfoActivity, carrying the other query values
        // along.
        scan("https://app.example/s?t=18&id=1&mid=u2&l=3");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), next.getComponent().getClassName());
        // The scanned query arrives as a HashMap in the codeList extra, so id=1 from the link
        // reads back as the string "1".
        assertEquals("1", ((java.util.HashMap<?, ?>) next.getSerializableExtra("codeList")).get("id"));
    }

    @Test
    public void a3_scannedPartnerCodeBindsAfterConfirm() {
        // A t=20 code asks in a confirm dialog before anything is bound.
        scan("https://app.example/p?t=20&id=u2&a=13800000002");
        assertTrue(dialogText().contains("绑定账号领取专属福利"));
        // Confirming the dialog sends the bind request; the toast and the recorded request both
        // show it was made.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure1).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "绑定成功".equals(AppTestSupport.lastToast())));
        // The scanned id value u2 is sent as targetUserId.
        assertEquals("u2", backend.received("/platform/user/core/partner/bind_partner").get(0).param("targetUserId"));
    }

    @Test
    public void a4_refereeCodeRefusedShowsServerMessage() {
        // This id and v pair is refused by the backend, and its message is expected in a dialog
        // rather than a toast.
        scan("https://app.example/r?t=8&id=u9&v=x1");
        assertTrue(AppTestSupport.waitFor(() -> dialogText().contains("推荐人不存在")));
        // The type parameter carries the scanned t value 8.
        assertEquals("8", backend.received("/platform/user/change_referee/scan_qr_code").get(0).param("type"));
    }

    @Test
    public void a4_refereeCodeChangesTheReferee() {
        // Unlike the refused case, this pair is accepted and the outcome is a toast.
        scan("https://app.example/r?t=8&id=u4&v=v-u4");
        assertTrue(AppTestSupport.waitFor(() -> "变更成功".equals(AppTestSupport.lastToast())));
        assertEquals("u4", backend.received("/platform/user/change_referee/scan_qr_code").get(0).param("id"));
    }

    @Test
    public void b1_homeListsMerchantsOfTheRegion() {
        RecyclerView rv = main.findViewById(R.id.rv_shop);
        // Waits for more than one adapter item, which the list only reaches after the merchant
        // list has loaded.
        assertTrue(AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() > 1));
        String shown = AppTestSupport.texts(rv, new StringBuilder());
        assertTrue(shown, shown.contains("幸福小馆") && shown.contains("悦享洗衣店"));
        // The first merchant-list request carries areaCode 500102, the preset district.
        assertEquals("500102", backend.received("/platform/user/user_index/get_merchant_list").get(0).param("areaCode"));
    }

    private void tab(int id) {
        AppTestSupport.pause();
        ((android.widget.RadioButton) main.findViewById(id)).setChecked(true);
        // Draining the main looper lets the tab's fragment change run before the caller looks up
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void b10_partnerClaimsTodaysCoinsOnce() {
        // Marks the first users row as a partner before BenefitActivity loads it; the non-partner
        // test below gets a dialog instead of the claim button.
        backend.table("users").get(0).getAsJsonObject().addProperty("isPartner", true);
        Activity benefit = Robolectric.buildActivity(BenefitActivity.class).setup().get();
        View claim = benefit.findViewById(R.id.tv_sure);
        assertTrue(AppTestSupport.waitFor(claim::isShown));
        claim.performClick();
        assertTrue(AppTestSupport.waitFor(() -> "领取成功".equals(AppTestSupport.lastToast())));
        assertTrue(benefit.findViewById(R.id.tv_success).isShown());
        // The stored points become 1270 after one claim; l1 shows the same user's unclaimed total
        // as 1260, so one claim adds 10.
        assertEquals(1270, backend.table("users").get(0).getAsJsonObject().get("points").getAsInt());
    }

    @Test
    public void b10_nonPartnerIsToldToJoinFirst() {
        // isPartner is left as stored, so the screen answers with the join dialog.
        Robolectric.buildActivity(BenefitActivity.class).setup();
        assertTrue(AppTestSupport.waitFor(() -> dialogText().contains("合伙人专属，请先加盟平台合伙人")));
    }

    @Test
    public void b11_promotionCodeShowsMyCard() {
        Activity code = Robolectric.buildActivity(PromotionCodeActivity.class).setup().get();
        TextView phone = code.findViewById(R.id.tv_userPhone);
        // The phone line is filled when the card loads, so waiting on it means the agent name is
        // already set too.
        assertTrue(AppTestSupport.waitFor(() -> phone.getText().toString().equals("联系电话：13800000001")));
        assertEquals("张用户", ((TextView) code.findViewById(R.id.tv_agent)).getText().toString());
    }

    @Test
    public void f4_recordTabListsCoinIncome() {
        tab(R.id.rb_share);
        // Waits until the income record with that number is rendered in the record fragment.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(main.findViewById(R.id.fragment_containers), new StringBuilder())
                .contains("P202405020001")));
        // Lets layout run so the coin count view is measured; a width above zero shows it was laid
        // out.
        AppTestSupport.settle(200);
        assertTrue(main.findViewById(R.id.tv_integral_num).getWidth() > 0);
    }

    @Test
    public void f4_recordWithoutASceneShowsNoEarlierLabel() {
        tab(R.id.rb_share);
        View records = main.findViewById(R.id.fragment_containers);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(records, new StringBuilder()).contains("消费获取金币")));
        // Removes bizScene from the stored income record after it was first shown, then reloads
        // with the search button to see how a record without it is rendered.
        backend.find("userPointsIncome", "id", "pi1").remove("bizScene");
        AppTestSupport.pause();
        records.findViewById(R.id.tv_search).performClick();
        // A second recorded request shows the search made a fresh load instead of reusing the
        // first result.
        assertTrue(AppTestSupport.waitFor(() -> backend.received("/platform/user/core/points_income/get_income_list").size() > 1));
        // Gives the reloaded list time to rebind before its text is read.
        AppTestSupport.settle(500);
        String shown = AppTestSupport.texts(records, new StringBuilder());
        // The record is still listed by its number while the scene label is gone, so the row does
        // not keep the label it showed before the reload.
        assertTrue(shown, shown.contains("P202405020001") && !shown.contains("消费获取金币"));
    }

    @Test
    public void f3_myTabOffersToIssueCoins() {
        tab(R.id.rb_my);
        // The issue-coins entry only exists once the my tab's fragment is attached.
        assertTrue(AppTestSupport.waitFor(() -> main.findViewById(R.id.tv_give).isShown()));
        main.findViewById(R.id.tv_give).performClick();
        // Tapping the entry starts GivenCoinActivity.
        assertEquals(GivenCoinActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void l3_myCoinCodeShowsMyCard() {
        Activity code = Robolectric.buildActivity(ScoreCodeActivity.class).setup().get();
        // The name is filled once the card loads, hence the wait.
        assertTrue(AppTestSupport.waitFor(() -> "张用户".equals(AppTestSupport.text(code, R.id.tv_name))));
    }

    @Test
    public void k1_promotionTabListsReferredUsers() {
        tab(R.id.rb_commission);
        // The referred-user count must read 1, matching the single referred user listed in the
        // pager.
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(text(R.id.tv_shareOwnerNum))));
        assertTrue(AppTestSupport.texts(main.findViewById(R.id.pager), new StringBuilder()).contains("刘新人"));
    }

    @Test
    public void k2_promotionTabListsPromotedMerchants() {
        tab(R.id.rb_commission);
        AppTestSupport.pause();
        // ll_shop switches the promotion tab's pager to the promoted merchants.
        main.findViewById(R.id.ll_shop).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(text(R.id.tv_shopNum))
                && AppTestSupport.texts(main.findViewById(R.id.pager), new StringBuilder()).contains("李商家")));
    }

    /** The promoted merchants' list of the promotion tab, once it shows the given count. */
    private View promotedMerchants(String count) {
        tab(R.id.rb_commission);
        AppTestSupport.pause();
        main.findViewById(R.id.ll_shop).performClick();
        // Waiting on the count means the list has loaded with the expected number before the pager
        // is returned.
        assertTrue(AppTestSupport.waitFor(() -> count.equals(text(R.id.tv_shopNum))));
        return main.findViewById(R.id.pager);
    }

    @Test
    public void k2_promotedMerchantsCoinCodeOffersEachShop() {
        View pager = promotedMerchants("1");
        // The coin-code entry exists only once the row is bound, hence the null check inside the
        // wait.
        assertTrue(AppTestSupport.waitFor(() -> pager.findViewById(R.id.ll_score_code) != null && pager.findViewById(R.id.ll_score_code).isShown()));
        pager.findViewById(R.id.ll_score_code).performClick();
        // Both shop names are expected in the dialog; the dialog text is also the failure message.
        assertTrue(dialogText(), AppTestSupport.waitFor(() -> dialogText().contains("幸福小馆") && dialogText().contains("悦享洗衣店")));
    }

    @Test
    public void k2_merchantIAddedIsAmongPromotedMerchants() {
        // as 添加商户 (D6b) leaves it: the new merchant with the user as referee, and its first shop
        JsonObject m = new JsonObject();
        m.addProperty("id", "mu9");
        m.addProperty("merchantName", "阳光书屋");
        m.addProperty("contactName", "刘店主");
        m.addProperty("refereeId", "u1");
        m.addProperty("createTime", "2024-05-06 10:00:00");
        // Added before the tab opens, so the merchant-list request returns it; refereeId u1 makes
        // it a referral of the signed-in user.
        backend.table("merchantUsers").add(m);
        JsonObject shop = new JsonObject();
        shop.addProperty("id", 9);
        shop.addProperty("merchantId", "mu9");
        shop.addProperty("shopName", "阳光书屋");
        // Tied to mu9 through merchantId, so the merchant has one shop.
        backend.table("shops").add(shop);
        // The count rises from 1 to 2 with the added merchant.
        View pager = promotedMerchants("2");
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(pager, new StringBuilder()).contains("阳光书屋")));
    }

    @Test
    public void l1_myTabShowsAccountSummary() {
        tab(R.id.rb_my);
        // Waits for the account line; the totals below are read once it is filled.
        assertTrue(AppTestSupport.waitFor(() -> "账号ID:10000001".equals(text(R.id.tv_phone))));
        assertEquals("1260", text(R.id.tv_total_integral));
        assertEquals("1", text(R.id.tv_collect_total));
    }

    @Test
    public void l1_incompleteAddressAsksToCompleteIt() {
        backend.table("users").get(0).getAsJsonObject().remove("address");
        // Set to true together with the removed address, before the tab opens, to bring up the
        // address prompt.
        AppValue.isUserAddress = true;
        tab(R.id.rb_my);
        assertTrue(AppTestSupport.waitFor(() -> dialogText().contains("你的地址信息未完善")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The prompt's confirm button starts a screen with pageType 10; 0 is only the default if
        // the extra is missing.
        assertEquals(10, next.getIntExtra("pageType", 0));
    }
}
