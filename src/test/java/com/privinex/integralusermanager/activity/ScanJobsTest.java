/*
 * Tests the merchant home's scan button from end to end. The code to be read is put in the system
 * property stub.scan.code, and ScanActivity is built from the intent the home started for a
 * result. Its result code and intent are then fed back to the home. The home either opens
 * GiveScoreActivity with the URL's query values or shows a dialog saying the code cannot be used.
 * Camera permission is granted in setUp so the scan button goes straight to the scanner.
 */
package com.privinex.integralusermanager.activity;

import static com.privinex.integralusermanager.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.activity.GiveScoreActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopMainActivity;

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

import backend.BackendServer;

/** Scanning a QR code from the merchant home (BaseActivity.scanCode and its result routing). */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.signIn(backend, "MERCHANT");
        // Granted before each test so tapping rl_scan starts ScanActivity instead of asking for
        // the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // Cleared so a code set for one test is never read by the next.
        System.clearProperty("stub.scan.code");
        backend.stop();
    }

    @Test
    public void scannedPointsCodeOpensTheTransfer() {
        Activity main = scan("https://app.example/qr?t=1&userId=u1");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GiveScoreActivity.class.getName(), next.getComponent().getClassName());
        // The scanned URL's query arrives as a HashMap extra named codeList, keyed by parameter
        // name.
        assertEquals("u1", ((HashMap<?, ?>) next.getSerializableExtra("codeList")).get("userId"));
    }

    @Test
    public void unknownCodeIsRefused() {
        Activity main = scan("https://example.com/page");
        // A URL without the expected parameters opens a dialog and starts no screen.
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder())
                .contains("二维码不可用"));
    }

    /** Taps 扫一扫 on the merchant home, lets the scanner read the code and hands its answer back. */
    private static Activity scan(String code) {
        // Set before ScanActivity is built so the code is there when the scanner reads it.
        System.setProperty("stub.scan.code", code);
        Activity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        AppTestSupport.settle(100);
        main.findViewById(R.id.rl_scan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity scanner = Robolectric.buildActivity(ScanActivity.class, request.intent).setup().get();
        // The scanner finishes itself once it has a code; its result code and intent are then
        // delivered to the home as the activity result.
        assertTrue(waitFor(scanner::isFinishing));
        shadowOf(main).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AppTestSupport.settle(100);
        return main;
    }
}
