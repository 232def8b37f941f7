package com.privinex.integralusermanager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.manager_agent.activity.AgentMainActivity;
import com.privinex.integralusermanager.manager_property.activity.PropertyMainActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopMainActivity;
import com.privinex.integralusermanager.manager_user.activity.UserMainActivity;
import com.privinex.integralusermanager.network.ApiServiceHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.Utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared by the tests and the start: the backend stand-in, the main looper, the next screen, the last toast. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the backend stand-in and points the app at it. A test starts as a fresh app process would:
     * the cached Retrofit (with its debounce record of recent URLs), the EventBus subscribers and the
     * static dialogs, screens and views that earlier tests left behind are dropped.
     */
    public static BackendServer startBackend() {
        try {
            dropStaticUi();
            restoreAppValue();
            Field retrofit = ApiServiceHelper.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            retrofit.set(null, null);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return BackendServer.startForApp();
    }

    private static Map<Field, Object> appValueAtStart;

    /** Puts AppValue's fields back as the first test found them (the app's state when it starts). */
    private static void restoreAppValue() throws IllegalAccessException {
        boolean first = appValueAtStart == null;
        if (first) appValueAtStart = new HashMap<>();
        for (Field field : AppValue.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
            field.setAccessible(true);
            if (first) appValueAtStart.put(field, field.get(null));
            else field.set(null, appValueAtStart.get(field));
        }
    }

    /** Nulls the app's static fields that hold a dialog, screen, fragment or view of an earlier test. */
    private static void dropStaticUi() throws ReflectiveOperationException {
        URL root = AppTestSupport.class.getClassLoader().getResource("com/privinex/integralusermanager/R.class");
        File dir = new File(URLDecoder.decode(root.getPath(), StandardCharsets.UTF_8)).getParentFile();
        String classes = dir.getParentFile().getParentFile().getParent();
        List<File> todo = new ArrayList<>(List.of(dir));
        while (!todo.isEmpty()) {
            File[] files = todo.remove(todo.size() - 1).listFiles();
            if (files == null) continue;
            for (File file : files) {
                if (file.isDirectory()) {
                    todo.add(file);
                    continue;
                }
                String path = file.getPath();
                if (!path.endsWith(".class") || path.contains("/R$") || path.endsWith("/R.class")) continue;
                String name = path.substring(classes.length() + 1, path.length() - 6);
                Class<?> c = Class.forName(name.replace('/', '.'), false, AppTestSupport.class.getClassLoader());
                for (Field field : c.getDeclaredFields()) {
                    Class<?> t = field.getType();
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && (Dialog.class.isAssignableFrom(t) || Activity.class.isAssignableFrom(t)
                            || View.class.isAssignableFrom(t) || Fragment.class.isAssignableFrom(t)
                            || t.getName().startsWith("com.privinex.integralusermanager.dialog."))) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }

    /**
     * Clears what a previous test left in the app's statics, then signs in as the seed user of the role
     * (USER, MERCHANT, PROPERTY, OPERATOR) the way a login leaves AppValue. Null role: a visitor.
     */
    public static JsonObject signIn(BackendServer backend, String role) {
        Utils.setQiutLoginNull();
        AppValue.roleType = role == null ? "USER" : role;
        AppValue.isLogin = role != null;
        AppValue.isMaster = true;
        UserMainActivity.instance = null;
        ShopMainActivity.instance = null;
        PropertyMainActivity.instance = null;
        AgentMainActivity.instance = null;
        if (role == null) return null;
        // the main screens read the role back from where a login saves it
        SPUtil.put(RuntimeEnvironment.getApplication(), "systemCodeData", role);
        for (JsonElement e : backend.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("roleType").getAsString().equals(role)) {
                String token = UUID.randomUUID().toString();
                backend.sessions.put(token, u);
                AppValue.token = token;
                AppValue.refreshToken = token;
                AppValue.serverUrl = backend.url();
                AppValue.isMaster = u.has("master") && u.get("master").getAsBoolean();
                return u;
            }
        }
        throw new IllegalArgumentException("no seed user for " + role);
    }

    /** Runs the main looper (and its delayed posts, up to the given time) while the IO threads answer. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Lets the screen settle as a user would before the next action: runs the main looper until the app has
     * sent the stand-in nothing for just over a second (the app drops a repeat of a URL within 1 s).
     */
    public static void quiet(BackendServer backend) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            long last = 0;
            synchronized (backend.received) {
                if (!backend.received.isEmpty()) last = backend.received.get(backend.received.size() - 1).at;
            }
            if (System.currentTimeMillis() - last > 1100) return;
            settle(50);
        }
    }

    /**
     * A user's pause before acting: the app refuses the same URL again within 1 s of the wall clock
     * (DebounceInterceptor), and animations such as a refresh's end run on the looper's clock, so both move on.
     */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most about 10 s of real time). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Starts the activity that the given one asked for last, as Android would, or returns null. */
    @SuppressWarnings("unchecked")
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) return null;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Picks a photo from the album in the image dialog that the screen opened (album access granted). */
    public static void pickFromAlbum(Activity a) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xiangce).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File photo = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Opens each {screen class, intent, view id} row as {@link #assertOpens(Class, Intent, int)} does. */
    @SuppressWarnings("unchecked")
    public static void assertOpens(Object[][] screens) {
        for (Object[] s : screens) {
            assertOpens((Class<? extends Activity>) s[0], (Intent) s[1], (Integer) s[2]);
        }
    }

    /** Each {adapter, view id} row: a row the adapter creates holds that view. */
    public static void assertRowsHold(Context c, Object[][] rows) {
        FrameLayout parent = new FrameLayout(c);
        for (Object[] row : rows) {
            RecyclerView.ViewHolder holder = ((RecyclerView.Adapter<?>) row[0]).onCreateViewHolder(parent, 0);
            assertNotNull(row[0].getClass().getSimpleName(), holder.itemView.findViewById((Integer) row[1]));
        }
    }

    /** Opens the screen as its caller does: the view shows, or (a detail screen the server lacks) its error tips. */
    public static void assertOpens(Class<? extends Activity> cls, Intent intent, int id) {
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        settle(300);
        View view = a.findViewById(id);
        View error = a.findViewById(R.id.ll_error_tips);
        assertTrue(cls.getSimpleName(), view != null && (view.isShown() || error != null && error.isShown()));
    }

    /** Opens the host and turns its pager to each page: each page holds the given fragment, shown. */
    public static void assertPages(Class<? extends FragmentActivity> host, Intent intent, Class<?>... pages) {
        FragmentActivity activity = Robolectric.buildActivity(host, intent).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pages.length; i++) {
            pager.setCurrentItem(i, false);
            settle(300);
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + i);
            assertTrue(host.getSimpleName() + " page " + i, pages[i].isInstance(page) && page.getView().isShown());
        }
    }

    /** Adds a fragment that no screen hosts to the main screen's container: its view shows. */
    public static void assertShownInMain(Class<? extends FragmentActivity> main, Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(main).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_containers, fragment).commitNow();
        settle(300);
        assertTrue(fragment.getClass().getSimpleName(), fragment.getView().isShown());
    }

    /** The text view's text, or "" while it is not in the screen (a skeleton stands in its place). */
    public static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /** The text of the latest toast (a custom toast's text views joined), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) return text;
        StringBuilder sb = new StringBuilder();
        texts(toast.getView(), sb);
        return sb.toString();
    }

    /** Every shown text under the view, joined with '|'. */
    public static String texts(View v, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) return sb.toString();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            if (sb.length() > 0) sb.append('|');
            sb.append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
        return sb.toString();
    }

    /**
     * A finger on the reader of a phone with an enrolled fingerprint: taps the screen's fingerprint button
     * (R.id.iv_login) and has the biometric prompt report success with a crypto object, as the reader would.
     */
    public static void touchFingerprint(FragmentActivity a) throws ReflectiveOperationException {
        org.robolectric.shadows.ShadowFingerprintManager reader = org.robolectric.shadow.api.Shadow.extract(
                a.getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                a.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        a.findViewById(R.id.iv_login).performClick();
        readFinger(a);
    }

    /**
     * The reader reads the enrolled finger: the screen's open biometric prompt reports success with a crypto object,
     * as a phone's key store would have made one (the host has no AndroidKeyStore, so the app could make none).
     */
    public static void readFinger(FragmentActivity a) throws ReflectiveOperationException {
        Class<?> model = Class.forName("androidx.biometric.BiometricViewModel");
        Object vm = new androidx.lifecycle.ViewModelProvider(a).get(model.asSubclass(androidx.lifecycle.ViewModel.class));
        java.lang.reflect.Method callback = model.getDeclaredMethod("getClientCallback");
        callback.setAccessible(true);
        java.lang.reflect.Constructor<androidx.biometric.BiometricPrompt.AuthenticationResult> result =
                androidx.biometric.BiometricPrompt.AuthenticationResult.class.getDeclaredConstructor(
                        androidx.biometric.BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);
        ((androidx.biometric.BiometricPrompt.AuthenticationCallback) callback.invoke(vm)).onAuthenticationSucceeded(
                result.newInstance(new androidx.biometric.BiometricPrompt.CryptoObject((javax.crypto.Cipher) null), 2));
    }
}
