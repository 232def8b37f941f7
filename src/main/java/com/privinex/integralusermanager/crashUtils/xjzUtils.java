/*
 * Keeps a process-wide record of the Application and its activities through lifecycle callbacks
 * registered in init. Created activities are added to sActivityList and removed when destroyed.
 * The activity most recently created, started or resumed is held weakly in sTopActivityWeakRef.
 * init has to run before the activities of interest are created, because activities created
 * earlier are never added.
 */
package com.privinex.integralusermanager.crashUtils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class xjzUtils {
  private static Application sApplication;
  /**
   * Holds strong references until onActivityDestroyed removes them; package-visible, so other
   * classes in this package can read it.
   */
  static List<Activity> sActivityList = new LinkedList<>();
  /**
   * Weak, so a finished activity can still be garbage-collected, after which get() returns null.
   */
  static WeakReference<Activity> sTopActivityWeakRef;

  private xjzUtils() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  public static void init(Application app) {
    sApplication = app;
    app.registerActivityLifecycleCallbacks(mCallbacks);
  }

  /**
   * Throws NullPointerException instead of returning null when init has not run.
   */
  public static Application getApp() {
    if (sApplication != null) return sApplication;
    throw new NullPointerException("u should init first");
  }

  private static Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      sActivityList.add(activity);
      setTopActivityWeakRef(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
      setTopActivityWeakRef(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
      setTopActivityWeakRef(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      // Only the list entry is removed; the top reference is left alone and clears itself once the
      // activity is collected.
      sActivityList.remove(activity);
    }
  };

  private static void setTopActivityWeakRef(Activity activity) {
    // Replaces the reference only when a different activity arrives, so a repeated start or resume
    // of the same activity keeps the existing WeakReference; a collected (null) referent counts as
    // different.
    if (sTopActivityWeakRef == null || !activity.equals(sTopActivityWeakRef.get())) {
      sTopActivityWeakRef = new WeakReference<>(activity);
    }
  }
}
