/*
 * Keeps an ordered, process-wide list of live activities so any code can find the most recently
 * added one. The list is only correct if every add is matched by a remove.
 */
package com.privinex.integralusermanager.interfaces;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈：BaseActivity 创建时加入、销毁时移除
 */
public class ActivityCollector {

    /**
     * The list holds static strong references, so an activity stays here, and in memory, until
     * removeActivity is called for it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removal matches by equals; removing an activity that is not in the list does nothing.
        activities.remove(activity);
    }

    /**
     * 最后加入且未销毁的页面，没有时返回 null
     */
    public static Activity getTopActivity() {
        // The last element is the newest one still present. For example, after adding A and B and
        // then removing B, A is returned; an empty list gives null rather than an index error.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
