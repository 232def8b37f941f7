/*
 * Checks the prompt the agent's home screen shows at start for an unfinished setup step, and where
 * confirming it leads. Each test first changes one piece of the seeded backend data. confirmPrompt
 * then builds the main screen, waits for a showing dialog whose text contains the given text, taps
 * its confirm button and returns the intent it started. The assertions check the target activity
 * class and, where present, its extras.
 */
package com.privinex.integralusermanager.manager_agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.manager_agent.activity.AgentExtensionActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentJionInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentMainActivity;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** A2: the blocking prompts of the agent's home tab, one at a time, each leading to the screen that resolves it. */
@RunWith(RobolectricTestRunner.class)
public class HomeAgentJobsTest {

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

    /** Starts the main screen, waits for the prompt with the text, confirms it and returns the screen it asked for. */
    private static Intent confirmPrompt(String shown) {
        Activity main = Robolectric.buildActivity(AgentMainActivity.class).setup().get();
        // Polls until the latest dialog exists, is showing and holds the text anywhere in its
        // window.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).contains(shown)));
        Dialog d = ShadowDialog.getLatestDialog();
        (d.findViewById(R.id.tv_sure1) != null ? d.findViewById(R.id.tv_sure1) : d.findViewById(R.id.tv_sure)).performClick();
        // Idling runs the work the click posted, so the started activity is queued before
        // getNextStartedActivity takes it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void a2_incompleteRegistrationLeadsToTheRegistrationScreen() {
        backend.table("franchiseInfos").remove(0);
        assertEquals(AgentInfoActivity.class.getName(), confirmPrompt("请完善登记信息").getComponent().getClassName());
    }

    @Test
    public void a2_masterWithoutAreasIsSentToApplyForOne() {
        // Index 1 is removed before index 0, so removing the first row does not shift the second
        // into its place; this clears the first two area rows. payId is removed as well, and the
        // expected target is the area application screen.
        backend.table("franchiseAreas").remove(1);
        backend.table("franchiseAreas").remove(0);
        backend.find("users", "id", "u4").remove("payId");
        assertEquals(AgentJionInfoActivity.class.getName(), confirmPrompt("").getComponent().getClassName());
    }

    @Test
    public void a2_masterWithoutPaymentAccountIsSentToOpenOne() {
        // Here only payId is removed, and the prompt leads to RebateOpenActivity with the entrance
        // extra set to true.
        backend.find("users", "id", "u4").remove("payId");
        Intent next = confirmPrompt("");
        assertEquals(RebateOpenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("entrance", false));
    }

    @Test
    public void a2_defaultAreaAboutToExpireOffersRenewal() {
        // Marking fa1 as expiring soon brings up a prompt that mentions the price. Confirming it
        // opens renewal for the area with code 500102.
        backend.find("franchiseAreas", "id", "fa1").addProperty("isExpireSoon", true);
        Intent next = confirmPrompt("19800");
        assertEquals(AgentExtensionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("500102", ((JoinAddressBean) next.getSerializableExtra("info")).getAreaCode());
    }
}
