/*
 * Drives the property main screen against a new local backend for each test, signed in as the
 * property seed user, and checks the dashboard figures, the notice link, the missing-company
 * prompt and the building switch. The other property tests also use the static helpers here:
 * signIn, dialogText, text, await and pickLast. Changing their polling or their fallback values
 * therefore changes those tests too. Every check that depends on a network reply goes through
 * await, because replies arrive on later looper turns rather than during setup().
 */
package com.privinex.integralusermanager.manager_property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.NoticeInfoActivity;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.manager_property.activity.PropertyInfoActivity;
import com.privinex.integralusermanager.manager_property.activity.PropertyMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Property home jobs: P1 dashboard and notice, P2 complete-company prompt, P3 switch the building. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // A new backend per test keeps row edits, such as the field removed in
        // missingCompanyInfoPromptsToCompleteIt, from carrying into other tests; stop() in
        // tearDown pairs with it.
        backend = AppTestSupport.startBackend();
        signIn(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs in as the property seed user and keeps the role as a login does (main screens read it back on resume). */
    static void signIn(BackendServer backend) {
        AppTestSupport.signIn(backend, "PROPERTY");
        SPUtil.put(RuntimeEnvironment.getApplication(), "systemCodeData", "PROPERTY");
        // The id must match the seed row "u3" that tests look up with backend.find, so rows edited
        // there are the ones this user's screens load.
        AppValue.userId = "u3";
    }

    public static String dialogText() {
        // Only the newest dialog is checked; returning an empty string when there is no dialog, or
        // it was dismissed, lets await keep polling with contains() instead of failing on null.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : AppTestSupport.texts(d.getWindow().getDecorView(), new StringBuilder());
    }

    public static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString(); // 骨架屏盖住时还没有这个视图
    }

    /** Runs the looper (up to 10 s of its time, 4 s or so of real time) until the condition holds: some screens draw slowly. */
    public static boolean await(java.util.function.BooleanSupplier condition) {
        // The condition is checked before each pass and once more after the loop, so one met on
        // the last pass still returns true; false is returned, not thrown, so callers wrap it in
        // assertTrue.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppTestSupport.settle(100);
            MyJobsTest.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Drags a wheel far up, as a finger would, so its last row is picked. */
    public static void pickLast(View wheel) {
        // obtain takes downTime, eventTime, action, x, y and metaState: the finger goes down at y
        // 5000, moves to y 0 at 10 ms and lifts at 20 ms, a 5000-pixel upward drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 5000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void dashboardShowsIncomeSharesAndOpensNotice() {
        Activity main = Robolectric.buildActivity(PropertyMainActivity.class).setup().get();
        // Both fields are awaited together; the four figures below are then read once without
        // waiting, so they rely on being filled by the time these two are.
        assertTrue(await(() -> text(main, R.id.tv_notice_name).equals("物业缴费功能升级")
                && text(main, R.id.tv_market_score).equals("560.80")));
        assertEquals("8850.50", text(main, R.id.tv_moneyTotal));
        assertEquals("860.00", text(main, R.id.tv_moneyWait));
        assertEquals("128", text(main, R.id.tv_share_user));
        assertEquals("3400", text(main, R.id.tv_comm_score));
        main.findViewById(R.id.ll_notice).performClick();
        assertEquals(NoticeInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingCompanyInfoPromptsToCompleteIt() {
        // The field is removed before the activity is built, so the first load already sees the
        // user without a company name and raises the prompt.
        backend.find("users", "id", "u3").remove("companyName");
        Activity main = Robolectric.buildActivity(PropertyMainActivity.class).setup().get();
        assertTrue(await(() -> dialogText().contains("请完善公司信息")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure1).performClick();
        assertEquals(PropertyInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingBuildingTellsServerAndRelabels() {
        Activity main = Robolectric.buildActivity(PropertyMainActivity.class).setup().get();
        assertTrue(await(() -> text(main, R.id.tv_cell).equals("阳光花园")));
        main.findViewById(R.id.tv_cell).performClick();
        // The building picker is taken as the newest dialog, so no other dialog may open between
        // the click and this lookup.
        Dialog d = ShadowDialog.getLatestDialog();
        pickLast(d.findViewById(R.id.wheelview));
        d.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> text(main, R.id.tv_cell).equals("枫林苑")));
        // Only the first recorded request to the change endpoint is read; picking the last wheel
        // row must send changeComId 1003 and relabel the cell text.
        assertEquals("1003", backend.received("/platform/property/index/change_default_building").get(0).param("changeComId"));
    }

    @Test
    public void reopenedBuildingDialogKeepsTheCurrentBuilding() {
        Activity main = Robolectric.buildActivity(PropertyMainActivity.class).setup().get();
        assertTrue(await(() -> text(main, R.id.tv_cell).equals("阳光花园")));
        AppTestSupport.quiet(backend);
        main.findViewById(R.id.tv_cell).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        pickLast(d.findViewById(R.id.wheelview));
        d.findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> text(main, R.id.tv_cell).equals("枫林苑")));
        AppTestSupport.quiet(backend);
        // This second opening confirms without dragging, so the server receives 1003 again and the
        // label stays the same only if the dialog reopens on the building picked before rather
        // than on its first row.
        main.findViewById(R.id.tv_cell).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(await(() -> backend.received("/platform/property/index/change_default_building").size() == 2));
        AppTestSupport.quiet(backend);
        assertEquals("1003", backend.received("/platform/property/index/change_default_building").get(1).param("changeComId"));
        assertEquals("枫林苑", text(main, R.id.tv_cell));
    }
}
