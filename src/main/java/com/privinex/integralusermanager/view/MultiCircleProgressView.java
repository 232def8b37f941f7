/*
 * A View subclass that holds stroke widths, colors and a list of ArcProgress entries for several
 * circular progress arcs. Each of its three constructors hands straight to the matching View
 * constructor.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MultiCircleProgressView extends View {
    private float progressWidth;
    private int progressColor;
    private int progressBgColor;
    private float progressBgWidth;
    private float dividerWidth;

    /**
     * Starts as an empty list, so it is never null.
     */
    private List<ArcProgress> progressList = new ArrayList<>();

    public MultiCircleProgressView(Context context) {
        super(context);
    }

    public MultiCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MultiCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    public void addProgress(int progressColor,int progressBgColor,int progress,float progressWidth,int progressBgWidth,float dividerWidth){


    }



}
