package com.privinex.integralusermanager.start;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.contrarywind.view.WheelView;
import com.privinex.integralusermanager.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import backend.BackendServer;

/**
 * The start (not a unit test: surefire's default includes skip it; {@link RunApp} runs it). Starts the backend
 * stand-in, points the app at it, launches the manifest's LAUNCHER activity as Android would, then does the
 * steps of -Dsteps, separated by ';': click:ID, type:ID=TEXT, wheel:ID=ROW (drags a wheel to that row), back,
 * wait:MILLIS. After each step it prints
 * the screen (activity, shown views with id name and text, an open dialog, the last toast) and writes
 * a PNG under -Dscreenshot.dir.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LaunchApp {

    private final Deque<Activity> stack = new ArrayDeque<>();

    @Test
    public void launch() throws Exception {
        BackendServer backend = AppTestSupport.startBackend();
        try {
            Context ctx = ApplicationProvider.getApplicationContext();
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            assertNotNull("no LAUNCHER activity in the manifest", intent);
            stack.push(start(intent));
            show(0, "launch");
            int step = 0;
            for (String s : System.getProperty("steps", "").split(";")) {
                s = s.trim();
                if (s.isEmpty()) continue;
                perform(s);
                show(++step, s);
            }
        } finally {
            backend.stop();
        }
    }

    private void perform(String step) {
        Activity top = stack.peek();
        Dialog dialog = openDialog();
        if (step.equals("back")) {
            if (dialog != null) dialog.onBackPressed();
            else top.onBackPressed();
        } else if (step.startsWith("wait:")) {
            AppTestSupport.settle(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("click:")) {
            find(step.substring(6), dialog).performClick();
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            ((EditText) find(kv[0], dialog)).setText(kv.length > 1 ? kv[1] : "");
        } else if (step.startsWith("wheel:")) {
            String[] kv = step.substring(6).split("=", 2);
            drag((WheelView) find(kv[0], dialog), Integer.parseInt(kv[1]));
        } else {
            throw new IllegalArgumentException("unknown step " + step + " (click:ID, type:ID=TEXT, wheel:ID=ROW, back, wait:MS)");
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

    private View find(String idName, Dialog dialog) {
        Activity top = stack.peek();
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        View v = dialog != null ? dialog.findViewById(id) : null;
        if (v == null) v = top.findViewById(id);
        assertNotNull("no view #" + idName + " on " + top.getClass().getSimpleName(), v);
        return v;
    }

    /** Lets the screen settle, follows the screens it starts and finishes, then prints and captures it. */
    private void show(int step, String what) throws Exception {
        for (int i = 0; i < 20; i++) {
            AppTestSupport.settle(500);
            Activity next = AppTestSupport.startNext(stack.peek());
            if (next != null) {
                stack.push(next);
                continue;
            }
            while (stack.size() > 1 && stack.peek().isFinishing()) stack.pop();
            if (i >= 3) break;
        }
        Activity top = stack.peek();
        Dialog dialog = openDialog();
        StringBuilder out = new StringBuilder("== step " + step + " (" + what + "): " + top.getClass().getName()
                + (top.isFinishing() ? " (finishing)" : "") + "\n");
        dump(top.getWindow().getDecorView(), out, "  ");
        if (dialog != null) {
            out.append("  -- dialog ").append(dialog.getClass().getName()).append('\n');
            dump(dialog.getWindow().getDecorView(), out, "    ");
        }
        out.append("  -- last toast: ").append(AppTestSupport.lastToast()).append('\n');
        System.out.print(out);
        capture(top, dialog, "step-" + step + ".png");
    }

    /** The last dialog shown over the screen on top (one left open by a screen below doesn't count). */
    private Dialog openDialog() {
        Dialog open = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == stack.peek()) open = d;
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

    private static void capture(Activity activity, Dialog dialog, String name) throws Exception {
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
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -- screenshot: " + f.getPath());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
