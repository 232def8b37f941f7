/*
 * Runs StartupActivity under Robolectric in two states of the "share" preferences file. With no
 * FIRST_RUN key, the privacy dialog must appear, and agreeing must finish the splash and start
 * UserMainActivity. With FIRST_RUN already stored, leaving the splash early must start nothing.
 * AppValue.token is cleared so the app runs as a signed-out visitor, and a backend is started per
 * test for the requests the screen makes.
 */
package com.privinex.integralusermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.activity.UserMainActivity;
import com.privinex.integralusermanager.utils.AppValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The start job: a first run shows the privacy policy; agreeing lands a visitor on UserMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        AppValue.token = "";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void firstRunShowsPrivacyDialogThenAgreeOpensUserMainAsVisitor() {
        Activity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        // Clicking the dialog's agree view is what finishes the splash and stores FIRST_RUN, both
        // checked below.
        dialog.findViewById(R.id.tv_ture).performClick();

        assertTrue(startup.isFinishing());
        Activity main = AppTestSupport.startNext(startup);
        assertNotNull(main);
        assertEquals(UserMainActivity.class, main.getClass());
        assertTrue(startup.getSharedPreferences("share", Context.MODE_PRIVATE).contains("FIRST_RUN"));
    }

    @Test
    public void backOnTheSplashOfALaterRunOpensNoHome() {
        // commit() writes synchronously, so the key exists before the activity reads the
        // preferences on create.
        RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("FIRST_RUN", false).commit();
        ActivityController<StartupActivity> splash = Robolectric.buildActivity(StartupActivity.class).setup();
        splash.get().finish();
        // Finishing and then driving pause, stop and destroy act like a back press during the
        // splash. The 2500 ms settle gives any delayed jump to the home screen time to fire, and
        // no activity may be started.
        splash.pause().stop().destroy();

        AppTestSupport.settle(2500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
