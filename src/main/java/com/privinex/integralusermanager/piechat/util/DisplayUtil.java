/*
 * Adds a screen-size helper to the inherited dp conversion: it returns width, then height, in
 * pixels, read from the display metrics.
 */
package com.privinex.integralusermanager.piechat.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.privinex.integralusermanager.utils.DensityUtils;

/**
 * dip2px 同 DensityUtils；getScreenSize 返回 {屏幕宽, 屏幕高}（px）
 */
public class DisplayUtil extends DensityUtils {

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
