/*
 * Keeps a single shared Toast: each show method cancels the current one before building and
 * showing its own, so a new message replaces the old one at once.
 */
package com.privinex.integralusermanager.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.integralusermanager.R;

/**
 * 全局只保留一个 Toast，新的提示会替换旧的
 */
public class ToastUtil {
    private static Toast toast;

    public static void showShort(Context context, String msg) {
        cancelToast();
        // The application context is used so that the static field does not keep an Activity
        // alive.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 自定义布局的提示，布局里的 R.id.tv_content 显示文字
     */
    public static void showCustom(Context context, int layoutRes, String msg) {
        cancelToast();
        // Inflated with the caller's context, so the caller's theme applies; the layout must
        // contain R.id.tv_content.
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(msg);
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Clearing the field after cancelling means a later call has nothing to cancel.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
