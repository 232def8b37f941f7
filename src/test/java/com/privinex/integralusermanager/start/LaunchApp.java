package com.privinex.integralusermanager.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.contrarywind.view.WheelView;
import com.privinex.integralusermanager.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The start (not a unit test: surefire's default includes skip it; {@link RunApp} runs it). Starts the backend
 * stand-in, points the app at it, launches the manifest's LAUNCHER activity as Android would, then does the
 * steps of -Dsteps, separated by ';', as a user would, waiting until the app is quiet before each: click:ID[@N] (a
 * finger's tap on the N-th shown view with that id), type:ID[@N]=TEXT, wheel:ID=ROW (drags a wheel to that row),
 * seek:ID=VALUE (moves a slider), swipe:ID=X1,Y1,X2,Y2,... (draws a path), finger (the fingerprint sensor reads a
 * finger), back, wait:MILLIS (real time). Its phone has the apps the app hands off to (Alipay, WeChat, QQ, maps);
 * the stand-in runs the MQTT broker of the merchant's push. Between steps it grants the permissions the app asks
 * for, prints other apps' intents and comes back from them (the album and the camera answer with a picture) and
 * hands a finished screen's result to the one below.
 * After each step it prints the screen (activity, shown views with id name and text, an open dialog or popup, the
 * last toast) and writes a PNG under -Dscreenshot.dir.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LaunchApp {

    /** The app's screens, top first, and the intent of each that was started for a result. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, Intent> startedBy = new IdentityHashMap<>();
    private BackendServer backend;

    @Test
    public void launch() throws Exception {
        backend = AppTestSupport.startBackend();
        // the platform's push: the merchant's MQTT config names this broker (-Dstub.push: the text it pushes)
        backend.mqttBroker();
        try {
            Context ctx = ApplicationProvider.getApplicationContext();
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            assertNotNull("no LAUNCHER activity in the manifest", intent);
            // the phone has a fingerprint sensor with a finger enrolled (read by the step finger)
            ShadowFingerprintManager fingerprints = Shadow.extract(ctx.getSystemService(FingerprintManager.class));
            fingerprints.setIsHardwareDetected(true);
            fingerprints.setDefaultFingerprints(1);
            ShadowBiometricManager biometrics = Shadow.extract(ctx.getSystemService(BiometricManager.class));
            biometrics.setCanAuthenticate(true);
            biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
            installApps(ctx);
            open(intent, false);
            show(0, "launch");
            int step = 0;
            for (String s : System.getProperty("steps", "").split(";")) {
                s = s.trim();
                if (s.isEmpty()) continue;
                AppTestSupport.quiet(backend);
                perform(s);
                show(++step, s);
            }
        } finally {
            backend.stop();
        }
    }

    /** The other apps the app hands off to (Alipay, WeChat, QQ, the map apps), as a phone has them installed. */
    private static final String[] APPS = {"com.eg.android.AlipayGphone", "com.tencent.mm", "com.tencent.mobileqq",
            "com.tencent.map", "com.autonavi.minimap", "com.baidu.BaiduMap"};

    /**
     * WeChat's signing certificate (DER, base64; CN=Tencent, MD5 18:C8:67:F0:71:7A:A6:7B:2A:B7:34:75:05:BA:07:ED), as
     * the installed WeChat carries it: the WeChat SDK's isWXAppInstalled checks the package's signature against it.
     */
    private static final String WECHAT_CERT = ""
            + "MIIC6zCCAlSgAwIBAgIETTb3pDANBgkqhkiG9w0BAQUFADCBuTELMAkGA1UEBhMCODYxEjAQBgNVBAgTCUd1YW5nZG9uZzERMA8G"
            + "A1UEBxMIU2hlbnpoZW4xNTAzBgNVBAoTLFRlbmNlbnQgVGVjaG5vbG9neShTaGVuemhlbikgQ29tcGFueSBMaW1pdGVkMTowOAYD"
            + "VQQLEzFUZW5jZW50IEd1YW5nemhvdSBSZXNlYXJjaCBhbmQgRGV2ZWxvcG1lbnQgQ2VudGVyMRAwDgYDVQQDEwdUZW5jZW50MB4X"
            + "DTExMDExOTE0MzkzMloXDTQxMDExMTE0MzkzMlowgbkxCzAJBgNVBAYTAjg2MRIwEAYDVQQIEwlHdWFuZ2RvbmcxETAPBgNVBAcT"
            + "CFNoZW56aGVuMTUwMwYDVQQKEyxUZW5jZW50IFRlY2hub2xvZ3koU2hlbnpoZW4pIENvbXBhbnkgTGltaXRlZDE6MDgGA1UECxMx"
            + "VGVuY2VudCBHdWFuZ3pob3UgUmVzZWFyY2ggYW5kIERldmVsb3BtZW50IENlbnRlcjEQMA4GA1UEAxMHVGVuY2VudDCBnzANBgkq"
            + "hkiG9w0BAQEFAAOBjQAwgYkCgYEAwF80sjGwg/sTI2cL++e9q0DAwKbvyH7yByof8NYMxnyO2w0IR/IQvqbL+qJBvnDIba9Wvgi3"
            + "I8hZ5SQooGRVXYDbRIzcrMGuolAeugb4utEqT6SdhcrNer62iUWly14GFim1LjJUw3NVDuTkDLfIrm96gVHM2N9YLURvOa4MXpMC"
            + "AwEAATANBgkqhkiG9w0BAQUFAAOBgQCcjZ1/L5CMQggbTHZMN3EJqLLHBYJCISXOVFhC1fUgrqaVULa9i/2U6Ye3WjB36wStNB9I"
            + "GqwmbonThkRW5p+6E98Bis3BaLmhnf162dnMb2rOV8dGUV9xI03zoFPjO6k+zlzQ/BXz44mj82VYip/LQ54GnTYpzXcyoT//e4kU"
            + "mQ==";

    /** Installs each of {@link #APPS} with a launcher screen: the app's checks (package, launch intent) find it. */
    public static void installApps(Context ctx) throws PackageManager.NameNotFoundException {
        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        for (String name : APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            if (name.equals("com.tencent.mm")) {
                info.signatures = new Signature[]{new Signature(Base64.getDecoder().decode(WECHAT_CERT))};
            }
            pm.installPackage(info);
            ComponentName main = new ComponentName(name, name + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, launcher);
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void perform(String step) throws ReflectiveOperationException {
        Activity top = top();
        Dialog dialog = openDialog();
        List<View> popups = popups();
        if (step.equals("back")) {
            PopupWindow popup = popups.isEmpty() ? null : ReflectionHelpers.getField(popups.get(0), "this$0");
            if (popup != null && popup.isFocusable()) popup.dismiss();
            else if (dialog != null) dialog.onBackPressed();
            else top.onBackPressed();
        } else if (step.startsWith("wait:")) {
            // as much real time passes as the looper's clock moves on
            for (long t = Long.parseLong(step.substring(5)); t > 0; t -= 50) {
                AppTestSupport.settle(50);
                SystemClock.sleep(45);
            }
        } else if (step.startsWith("click:")) {
            tap(find(step.substring(6), dialog));
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            ((EditText) find(kv[0], dialog)).setText(kv.length > 1 ? kv[1] : "");
        } else if (step.startsWith("wheel:")) {
            String[] kv = step.substring(6).split("=", 2);
            drag((WheelView) find(kv[0], dialog), Integer.parseInt(kv[1]));
        } else if (step.startsWith("swipe:")) {
            String[] kv = step.substring(6).split("=", 2);
            swipe(find(kv[0], dialog), kv[1].split(","));
        } else if (step.equals("finger")) {
            // the sensor reads an enrolled finger: the open biometric prompt reports success
            if (ShadowBiometricPrompt.getCurrentPrompt() == null) System.out.println("-- no fingerprint prompt open");
            else AppTestSupport.readFinger((FragmentActivity) top());
        } else if (step.startsWith("seek:")) {
            String[] kv = step.substring(5).split("=", 2);
            seek((SeekBar) find(kv[0], dialog), Integer.parseInt(kv[1]));
        } else {
            throw new IllegalArgumentException("unknown step " + step
                    + " (click:ID[@N], type:ID[@N]=TEXT, wheel:ID=ROW, seek:ID=VALUE, swipe:ID=X1,Y1,X2,Y2,..., finger, back, wait:MS)");
        }
        System.out.println(">> " + step);
    }

    /** Drags the wheel up or down with the finger, a pixel at a time, until the row is in its centre. */
    private static void drag(WheelView wheel, int row) {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        int dir = row > wheel.getCurrentItem() ? -1 : 1;
        for (int i = 0; i < 5000 && wheel.getCurrentItem() != row; i++) {
            y += dir;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Draws a path with a finger: down at the first point, through the others (in steps of a few pixels) and up at
     * the last; each point is X,Y as fractions of the view's width and height.
     */
    private static void swipe(View v, String[] points) {
        long t = SystemClock.uptimeMillis();
        float x = Float.parseFloat(points[0]) * v.getWidth();
        float y = Float.parseFloat(points[1]) * v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 2; i + 1 < points.length; i += 2) {
            float toX = Float.parseFloat(points[i]) * v.getWidth();
            float toY = Float.parseFloat(points[i + 1]) * v.getHeight();
            int steps = Math.max(1, (int) (Math.hypot(toX - x, toY - y) / 8));
            for (int k = 1; k <= steps; k++) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t += 8, MotionEvent.ACTION_MOVE,
                        x + (toX - x) * k / steps, y + (toY - y) * k / steps, 0));
            }
            x = toX;
            y = toY;
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 8, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Moves the slider's thumb with a finger (down, past the touch slop, onto the value, up): fromUser is true. */
    private static void seek(SeekBar bar, int value) {
        float w = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + w * (value - bar.getMin()) / (bar.getMax() - bar.getMin());
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        float slop = ViewConfiguration.get(bar.getContext()).getScaledTouchSlop() + 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + (x > w / 2 ? -slop : slop), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0));
        for (int i = 0; i < 200 && bar.getProgress() != value; i++) {
            x += bar.getProgress() < value ? 0.5f : -0.5f;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 + i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A finger's tap: down and up on the view's centre (the view is pressed while its click runs). When neither
     * the view nor what lies under the finger takes the touch, the parents get it in turn, as on a phone.
     */
    private static void tap(View v) {
        int[] at = screen(v);
        long t = SystemClock.uptimeMillis();
        for (View target = v; target != null; ) {
            int[] xy = screen(target);
            float x = at[0] - xy[0] + v.getWidth() / 2f;
            float y = at[1] - xy[1] + v.getHeight() / 2f;
            if (target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))) {
                target.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The N-th shown view (ID@N, counting from 1 in the order the screen lays them out: a list's rows, a grid's
     * tiles row by row; ID: the first) in the last open popup, else the dialog, else the screen.
     */
    private View find(String spec, Dialog dialog) {
        Activity top = top();
        int at = spec.lastIndexOf('@');
        String idName = at > 0 ? spec.substring(0, at) : spec;
        int n = at > 0 ? Integer.parseInt(spec.substring(at + 1)) : 1;
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        List<View> shown = new ArrayList<>();
        for (View popup : popups()) if (shown.isEmpty()) collect(popup, id, shown);
        if (shown.isEmpty() && dialog != null) collect(dialog.getWindow().getDecorView(), id, shown);
        if (shown.isEmpty()) collect(top.getWindow().getDecorView(), id, shown);
        assertTrue("no shown view #" + idName + " on " + top.getClass().getSimpleName(), !shown.isEmpty());
        assertTrue("only " + shown.size() + " shown views #" + idName, n >= 1 && n <= shown.size());
        return shown.get(n - 1);
    }

    private static void collect(View v, int id, List<View> out) {
        if (!v.isShown()) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static int[] screen(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy;
    }

    /** Lets the screen settle, follows the screens it starts and finishes until the app is quiet, then prints it. */
    private void show(int step, String what) throws Exception {
        for (int i = 0; i < 40; i++) {
            AppTestSupport.settle(500);
            if (follow() || i < 3) continue;
            AppTestSupport.quiet(backend);
            if (!follow()) break;
        }
        Activity top = top();
        Dialog dialog = openDialog();
        StringBuilder out = new StringBuilder("== step " + step + " (" + what + "): " + top.getClass().getName()
                + (top.isFinishing() ? " (finishing)" : "") + "\n");
        dump(top.getWindow().getDecorView(), out, "  ");
        if (dialog != null) {
            out.append("  -- dialog ").append(dialog.getClass().getName()).append('\n');
            dump(dialog.getWindow().getDecorView(), out, "    ");
        }
        for (View popup : popups()) {
            out.append("  -- popup\n");
            dump(popup, out, "    ");
        }
        out.append("  -- last toast: ").append(AppTestSupport.lastToast()).append('\n');
        System.out.print(out);
        capture(top, dialog, popups(), "step-" + step + ".png");
    }

    /** The open popup windows' views over the screen on top, the last shown first. */
    private List<View> popups() {
        List<View> open = new ArrayList<>();
        Object global = ReflectionHelpers.callStaticMethod(WindowManagerGlobal.class, "getInstance");
        for (View v : ReflectionHelpers.<List<View>>getField(global, "mViews")) {
            Context c = v.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (v.getClass().getName().startsWith(PopupWindow.class.getName()) && v.isShown() && c == top()) open.add(0, v);
        }
        return open;
    }

    /** The last dialog shown over the screen on top (one left open by a screen below doesn't count). */
    private Dialog openDialog() {
        Dialog open = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == top()) open = d;
        }
        return open;
    }

    private static void dump(View v, StringBuilder out, String indent) {
        if (!v.isShown()) return;
        String name = null;
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // an id made at run time
            }
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (name != null || (text != null && text.length() > 0)) {
            out.append(indent).append(v.getClass().getSimpleName());
            if (name != null) out.append(" #").append(name);
            if (text != null && text.length() > 0) out.append(" \"").append(text).append('"');
            out.append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), out, indent);
        }
    }

    private static void capture(Activity activity, Dialog dialog, List<View> popups, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) return;
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawARGB(120, 0, 0, 0);
            canvas.save();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        for (int i = popups.size() - 1; i >= 0; i--) {
            int[] xy = screen(popups.get(i));
            canvas.save();
            canvas.translate(xy[0], xy[1]);
            popups.get(i).draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -- screenshot: " + f.getPath());
    }

    /**
     * Starts the screens the app asked for, as Android would: the screen below pauses and stops. A runtime
     * permission request is granted as a user tapping "allow"; an intent for another app is printed and skipped,
     * except the album and the camera, which answer with a picture as those apps would. Then a finished screen
     * leaves: the screen under it restarts, receives its result and resumes.
     */
    private boolean follow() throws Exception {
        boolean moved = false;
        List<Intent> forResult = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            moved = true;
            for (ShadowActivity.IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                if (r.requestCode >= 0) forResult.add(r.intent);
            }
            boolean result = forResult.removeIf(next::filterEquals);
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                grant(next);
            } else if (screenOf(next) != null) {
                open(next, result);
            } else {
                otherApp(next, result);
            }
        }
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (stack.size() == 1 || !c.get().isFinishing()) continue;
            moved = true;
            boolean wasTop = c == stack.peek();
            it.remove();
            if (wasTop) {
                ActivityController<? extends Activity> below = stack.peek();
                c.pause();
                if (!seeThrough(c.get())) below.restart();
                Intent asked = startedBy.get(c.get());
                if (asked != null) {
                    shadowOf(below.get()).receiveResult(asked, shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                }
                below.resume();
                c.stop();
            }
            c.destroy();
            startedBy.remove(c.get());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return moved;
    }

    /** The app's screen that the intent names (explicitly or by the manifest's filters), or null. */
    private static String screenOf(Intent intent) {
        Context ctx = RuntimeEnvironment.getApplication();
        if (intent.getComponent() != null) {
            String cls = intent.getComponent().getClassName();
            return intent.getComponent().getPackageName().equals(ctx.getPackageName()) ? cls : null;
        }
        ResolveInfo info = ctx.getPackageManager().resolveActivity(intent, 0);
        return info == null || !ctx.getPackageName().equals(info.activityInfo.packageName) ? null : info.activityInfo.name;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, boolean forResult) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(screenOf(intent));
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.push(c);
        if (forResult) startedBy.put(c.get(), intent);
        c.setup();
        // a see-through screen (its theme's windowIsTranslucent) leaves the one below started, as Android does
        if (below != null && !seeThrough(c.get())) below.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean seeThrough(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    /** Grants the permissions the request names and hands the answer to the screen that asked. */
    private void grant(Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        System.out.println("-- granted " + String.join(", ", names));
        Activity asker = top();
        for (ActivityController<? extends Activity> c : stack) {
            ShadowActivity.PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
            if (r != null && Arrays.equals(r.requestedPermissions, names)) {
                asker = c.get();
                break;
            }
        }
        int[] granted = new int[names.length];
        shadowOf(asker).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
    }

    /**
     * An intent for another app: printed. The other app covers the screen (it pauses and stops); when the user comes
     * back, the screen restarts, receives the other app's answer and resumes, so its own return path runs. The album
     * (pick, get content) and the camera answer with a small picture the start makes (stand-in for those apps), as the
     * picked photo's uri or written to EXTRA_OUTPUT; other apps answer nothing.
     */
    private void otherApp(Intent intent, boolean forResult) throws IOException {
        Intent asked = Intent.ACTION_CHOOSER.equals(intent.getAction())
                ? intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : intent;
        // the app the intent names (its screen, else its package) follows the action, or stands in for a missing one
        String app = asked.getComponent() != null ? asked.getComponent().flattenToShortString() : asked.getPackage();
        Object action = app == null ? asked.getAction() : asked.getAction() == null ? app : asked.getAction() + " " + app;
        System.out.println("-- asked another app: " + action + " " + asked.getData());
        ActivityController<? extends Activity> c = stack.peek();
        boolean away = !c.get().isFinishing();
        if (away) c.pause().stop().restart();
        if (forResult) answer(intent, asked);
        if (away) c.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The album's or the camera's answer to the screen on top. */
    private void answer(Intent intent, Intent asked) throws IOException {
        Context ctx = RuntimeEnvironment.getApplication();
        if (Intent.ACTION_PICK.equals(asked.getAction()) || Intent.ACTION_GET_CONTENT.equals(asked.getAction())) {
            File photo = new File(ctx.getCacheDir(), "picked-" + SystemClock.uptimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(photo)) {
                picture(out);
            }
            System.out.println("-- the album picked " + photo);
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            Uri uri = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
            if (uri != null) {
                try (OutputStream out = ctx.getContentResolver().openOutputStream(uri)) {
                    picture(out);
                }
            }
            System.out.println("-- the camera took a photo into " + uri);
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent());
        }
    }

    /** A small picture: a 64x64 PNG, one solid colour with a darker square. */
    private static void picture(OutputStream out) {
        Bitmap bmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF4A90D9);
        new Canvas(bmp).drawRect(16, 16, 48, 48, new Paint());
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
}
