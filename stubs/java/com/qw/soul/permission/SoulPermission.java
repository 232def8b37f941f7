// Stand-in for SoulPermission (com.qw.soul.permission.SoulPermission): checks with ContextCompat.checkSelfPermission
// and requests through the resumed Activity (its activity-result registry, RequestMultiplePermissions).
// Like the library, it needs no Context: the resumed Activity is found among the ones ActivityThread keeps.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class SoulPermission {
    private static final String TAG = "SoulPermission";
    private static SoulPermission instance;
    private int requestCount;

    public static synchronized SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        return instance;
    }

    public Permission checkSinglePermission(String permission) {
        return checkPermissions(permission)[0];
    }

    public Permission[] checkPermissions(String... permissions) {
        Activity activity = topActivity();
        Context context = activity != null ? activity : ActivityThread.currentApplication();
        Permission[] result = new Permission[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            result[i] = new Permission(permissions[i], ContextCompat.checkSelfPermission(context, permissions[i]),
                    activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]));
        }
        return result;
    }

    /**
     * 全部已授权时立即回调 onAllPermissionOk; 否则向前台 Activity 申请未授权的, 结果回来后回调.
     * 没有可申请的前台 Activity 时按拒绝回调.
     */
    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        String[] names = permissions.getPermissionsString();
        Permission[] all = checkPermissions(names);
        if (refused(all).length == 0) {
            listener.onAllPermissionOk(all);
            return;
        }
        Activity activity = topActivity();
        if (!(activity instanceof ComponentActivity)) {
            listener.onPermissionDenied(refused(all));
            return;
        }
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register(
                "SoulPermission#" + (++requestCount),
                new ActivityResultContracts.RequestMultiplePermissions(),
                granted -> {
                    launcher.get().unregister();
                    Permission[] result = new Permission[names.length];
                    for (int i = 0; i < names.length; i++) {
                        boolean ok = Boolean.TRUE.equals(granted.get(names[i]));
                        result[i] = new Permission(names[i],
                                ok ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED,
                                !ok && ActivityCompat.shouldShowRequestPermissionRationale(activity, names[i]));
                    }
                    Permission[] refused = refused(result);
                    if (refused.length == 0) {
                        listener.onAllPermissionOk(result);
                    } else {
                        listener.onPermissionDenied(refused);
                    }
                }));
        launcher.get().launch(names);
    }

    private static Permission[] refused(Permission[] permissions) {
        List<Permission> refused = new ArrayList<>();
        for (Permission permission : permissions) {
            if (!permission.isGranted()) {
                refused.add(permission);
            }
        }
        return refused.toArray(new Permission[0]);
    }

    /** 前台(resumed)的 Activity, 从 ActivityThread 记下的 Activity 里找 */
    private static Activity topActivity() {
        try {
            Field records = ActivityThread.class.getDeclaredField("mActivities");
            records.setAccessible(true);
            for (Object record : ((Map<?, ?>) records.get(ActivityThread.currentActivityThread())).values()) {
                Field field = record.getClass().getDeclaredField("activity");
                field.setAccessible(true);
                Activity activity = (Activity) field.get(record);
                if (activity != null && activity.isResumed() && !activity.isFinishing()) {
                    return activity;
                }
            }
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "no activity", e);
        }
        return null;
    }
}
