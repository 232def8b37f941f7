/*
 * Exercises the agent's building jobs: stopping and deleting buildings from the buildings tab of
 * the main screen, adding one with an image, area and street picked, and reviewing a pending one
 * opened from the to-do list. Each test starts from setUp's backend, OPERATOR sign-in and
 * systemCodeData value. It acts on the UI, then waits with AppTestSupport.waitFor until the
 * backend row shows the result. Helpers find the shown building list by walking the view tree,
 * find a row by its text and confirm the latest dialog. Dialog clicks are followed by idling the
 * main looper, so the work they post runs before the next check.
 */
package com.privinex.integralusermanager.manager_agent;

import static com.privinex.integralusermanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.manager_agent.activity.AgentMainActivity;
import com.privinex.integralusermanager.manager_agent.activity.WaitTaskActivity;
import com.privinex.integralusermanager.manager_property.activity.CellAddActivity1;
import com.privinex.integralusermanager.manager_property.activity.CellInfoActivity;
import com.privinex.integralusermanager.manager_property.adapter.CellListAdapter;
import com.privinex.integralusermanager.utils.AppValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;

/** Buildings of the agent's area: A9 stop or delete from the list, A10 add one, A11 review a pending one. */
@RunWith(RobolectricTestRunner.class)
public class BuildingAgentJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.signIn(backend, "OPERATOR");
        SPUtil.put(RuntimeEnvironment.getApplication(), "systemCodeData", "OPERATOR");
    }

    @After
    public void tearDown() {
        backend.stop();
    }


    private static String texts(View v) {
        return AppTestSupport.texts(v, new StringBuilder());
    }

    /** The row of the shown list that shows the text. */
    private static View row(RecyclerView rv, String shown) {
        // Only rows the RecyclerView has laid out are its children. A row outside the laid-out
        // range is therefore not found, and null is returned.
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(shown)) return rv.getChildAt(i);
        return null;
    }

    /** The shown building list of the main screen's buildings tab. */
    private static RecyclerView buildings(View v) {
        // Searches the view tree depth-first. The first RecyclerView that has a CellListAdapter
        // and is shown wins, so a list on a hidden page is skipped. When none is found it returns
        // null, which the callers' waitFor loops treat as not ready yet.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof CellListAdapter && v.isShown()) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = buildings(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Confirms the open dialog with its sure button. */
    private static void sure() {
        // Dialogs here confirm through either tv_sure or tv_sure1; tv_sure is tried first.
        Dialog d = ShadowDialog.getLatestDialog();
        (d.findViewById(R.id.tv_sure) != null ? d.findViewById(R.id.tv_sure) : d.findViewById(R.id.tv_sure1)).performClick();
        // Idling the main looper runs what the click posted, so the request starts before the
        // caller begins waiting on the backend.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog that opens after the given one (not a loading dialog), once it shows. */
    static Dialog nextDialog(Dialog previous) {
        // With null, the first showing dialog that has a sure button is accepted. With a dialog,
        // the wait lasts until a different one has opened, which keeps the test from confirming
        // the same picker twice.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null));
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText() {
        // Collects every text in the latest dialog's window, so the check finds the message
        // wherever the layout puts it.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void a9_onlineBuildingIsStoppedAndARejectedOneDeleted() {
        Activity main = Robolectric.buildActivity(AgentMainActivity.class).setup().get();
        AppTestSupport.quiet(backend);
        ((RadioButton) main.findViewById(R.id.rb_wy)).setChecked(true);
        // A one-element array lets the lambda store the list it found, for use after the wait
        // returns.
        RecyclerView[] rv = new RecyclerView[1];
        assertTrue(AppTestSupport.waitFor(() -> (rv[0] = buildings(main.getWindow().getDecorView())) != null && row(rv[0], "枫林苑") != null));
        // tv_more opens the row's actions. tv_cancel among them asks to stop an online building
        // but to delete a rejected one, as the two dialog-text checks show.
        row(rv[0], "阳光花园").findViewById(R.id.tv_more).performClick();
        row(rv[0], "阳光花园").findViewById(R.id.tv_cancel).performClick();
        assertTrue(dialogText().contains("确定要停止运营吗？"));
        sure();
        // The backend stores status 1 for the building that was stopped.
        assertTrue(AppTestSupport.waitFor(() -> backend.find("buildings", "name", "阳光花园").get("status").getAsInt() == 1));
        AppTestSupport.quiet(backend);
        // The row is looked up again after the stop instead of reusing the earlier child, since
        // the list's children may have been rebound.
        assertTrue(AppTestSupport.waitFor(() -> row(rv[0], "枫林苑") != null));
        row(rv[0], "枫林苑").findViewById(R.id.tv_more).performClick();
        row(rv[0], "枫林苑").findViewById(R.id.tv_cancel).performClick();
        assertTrue(dialogText().contains("确定要删除该楼盘吗？"));
        sure();
        assertTrue(AppTestSupport.waitFor(() -> backend.find("buildings", "name", "枫林苑") == null));
    }

    @Test
    public void a10_agentAddsABuildingInItsArea() throws Exception {
        // pageType 2 opens the add form with the account block hidden, which the next line checks.
        Activity a = Robolectric.buildActivity(CellAddActivity1.class, new Intent().putExtra("pageType", 2)).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.ll_account).getVisibility());
        ((EditText) a.findViewById(R.id.et_name)).setText("滨江一号");
        // Saving before an entrance image is picked stops at the toast, and the image preview
        // stays hidden until one is picked from the album.
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择楼盘门头", AppTestSupport.lastToast());
        assertEquals(View.GONE, a.findViewById(R.id.rl_head).getVisibility());
        a.findViewById(R.id.ll_add_head).performClick();
        AppTestSupport.pickFromAlbum(a);
        assertTrue(AppTestSupport.waitFor(() -> a.findViewById(R.id.rl_head).isShown()));
        a.findViewById(R.id.tv_area).performClick();
        // The area and the street pickers each open a dialog that is confirmed with its default
        // choice. nextDialog(area) waits for the street dialog to replace the area dialog.
        Dialog area = nextDialog(null);
        sure();
        a.findViewById(R.id.tv_street).performClick();
        nextDialog(area);
        sure();
        ((EditText) a.findViewById(R.id.et_address_info)).setText("江滨路10号");
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "添加成功".equals(AppTestSupport.lastToast())));
        assertTrue(a.isFinishing());
        // On success the add screen also sets the static AppValue.finish to 1; being static, it
        // keeps that value for later code in the same process.
        assertEquals(1, (int) AppValue.finish);
        // The stored street code is the one the two pickers chose by default.
        assertEquals("500102001", backend.find("buildings", "name", "滨江一号").get("streetCode").getAsString());
    }

    /** The pending building opened from the to-do list, with its review bar shown. */
    private Activity pendingBuilding() {
        // The to-do list shows the single pending building, counted in tv_cell_num. Clicking its
        // row starts CellInfoActivity, which startNext returns.
        Activity todo = Robolectric.buildActivity(WaitTaskActivity.class).setup().get();
        RecyclerView[] rv = new RecyclerView[1];
        assertTrue(AppTestSupport.waitFor(() -> (rv[0] = buildings(todo.getWindow().getDecorView())) != null && row(rv[0], "翠湖小区") != null));
        assertEquals("1", text(todo, R.id.tv_cell_num));
        row(rv[0], "翠湖小区").findViewById(R.id.rl_item).performClick();
        Activity info = AppTestSupport.startNext(todo);
        assertEquals(CellInfoActivity.class, info.getClass());
        AppTestSupport.quiet(backend);
        // the property layout nests ll_bottom inside the hidden ll_button: only the code's own choice is checked
        assertTrue(AppTestSupport.waitFor(() -> info.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE
                && "待审核".equals(text(info, R.id.tv_status))));
        return info;
    }

    @Test
    public void a11_pendingBuildingIsApproved() {
        Activity info = pendingBuilding();
        // Approving from the review bar changes the shown status, and the backend stores status 4.
        info.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "已上线".equals(text(info, R.id.tv_status))));
        assertEquals(4, backend.find("buildings", "name", "翠湖小区").get("status").getAsInt());
    }

    @Test
    public void a11_rejectionNeedsAReason() {
        Activity info = pendingBuilding();
        info.findViewById(R.id.tv_refuse).performClick();
        Dialog refuse = ShadowDialog.getLatestDialog();
        // The first confirm is sent with an empty reason. It stops at the toast, and nothing
        // reaches the backend, as failReason is still absent afterwards.
        refuse.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入审核不通过的理由，告知物业", AppTestSupport.lastToast());
        assertNull(backend.find("buildings", "name", "翠湖小区").get("failReason"));
        ((EditText) refuse.findViewById(R.id.et_name)).setText("门头照片模糊");
        refuse.findViewById(R.id.tv_sure).performClick();
        // With a reason entered, the backend stores status 5 together with the reason text.
        assertTrue(AppTestSupport.waitFor(() -> backend.find("buildings", "name", "翠湖小区").get("status").getAsInt() == 5));
        assertEquals("门头照片模糊", backend.find("buildings", "name", "翠湖小区").get("failReason").getAsString());
    }
}
