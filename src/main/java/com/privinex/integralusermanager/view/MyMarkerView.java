/*
 * A chart marker that shows the tapped entry's Y value, with the unit added, in R.id.tv_content.
 * getOffset places it centred directly above the point.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.privinex.integralusermanager.R;

import java.text.DecimalFormat;

/**
 * 折线图点击数据点时显示的标记：布局里的 R.id.tv_content 显示数值 + 单位，标记在点的正上方
 */
public class MyMarkerView extends MarkerView {
    private final TextView tvContent;
    private final String unit;

    public MyMarkerView(Context context, int layoutResource, String unit) {
        super(context, layoutResource);
        this.unit = unit;
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // "0.##" keeps at most two decimals and drops trailing zeros: 7.0 shows "7" and 3.456
        // shows "3.46". The text is set before super.refreshContent, which measures and lays out
        // the marker view.
        tvContent.setText(new DecimalFormat("0.##").format(e.getY()) + unit);
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moving left by half the width and up by the full height puts the bottom centre of the
        // marker on the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
