/*
 * Draws the same frame as ViewfinderView, because both constructors only pass their arguments to
 * it and it adds no drawing of its own.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 同 ViewfinderView
 */
public class ViewfinderView1 extends ViewfinderView {

    public ViewfinderView1(Context context) {
        super(context);
    }

    public ViewfinderView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
