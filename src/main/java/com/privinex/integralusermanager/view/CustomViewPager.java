/*
 * Adds nothing to ViewPager: both constructors just pass through, the second being the one used
 * when inflating from layout XML.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 卡片翻页用的 ViewPager
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
