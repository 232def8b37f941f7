/*
 * Draws a pie or ring chart from PieChartData slices. setPieChartData keeps the positive slices
 * and sums their percent into total. onDraw sweeps each slice from startAngle by percent / total *
 * 360 degrees at a radius scaled by k, recording a separator line and a label point for it. It
 * then covers the center with a white circle of radius_cover and draws the lines and rounded
 * percentage labels on top. setRadius must be called first, since radius starts at 0.
 */
package com.privinex.integralusermanager.piechat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.piechat.bean.PieChartData;
import com.privinex.integralusermanager.piechat.util.DisplayUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PieChartView extends View {
    private Context ctx;
    private Paint arcPaint, linePaint, textPaint;
    private List<PointF[]> lineList;
    private List<PointF> textList;
    private float centerX, centerY, radius;
    private List<PieChartData> mLists;
    private float total;
    /**
     * onDraw advances this by every slice and does not reset it; because the sweeps add up to 360
     * degrees, each draw ends where it began, modulo 360.
     */
    private float startAngle;
    /**
     * Middle angle of the slice being drawn, set in onDraw just before getTextPointF reads it.
     */
    private float textAngle;
    private float radius_cover;
    private DecimalFormat format;//四舍五入

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
        this.ctx = ctx;
        lineList = new ArrayList<>();
        textList = new ArrayList<>();
        mLists = new ArrayList<>();
        format = new DecimalFormat("##0"); //四舍五入
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtil.dip2px(this.ctx, 2));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Wrap-content width with a fixed height: the width becomes the smaller of the height and
        // the shorter screen side, so a height of 800 on a 1080 x 2340 screen gives a width of
        // 800.
        if (modeWidth == MeasureSpec.AT_MOST && modeHeight == MeasureSpec.EXACTLY) {
            sizeWidth = Math.min(sizeHeight, Math.min(DisplayUtil.getScreenSize(ctx)[0], DisplayUtil.getScreenSize(ctx)[1]));
        } else if (modeWidth == MeasureSpec.EXACTLY && modeHeight == MeasureSpec.AT_MOST) {
            sizeHeight = Math.min(sizeWidth, Math.min(DisplayUtil.getScreenSize(ctx)[0], DisplayUtil.getScreenSize(ctx)[1]));
        } else if (modeWidth == MeasureSpec.AT_MOST && modeHeight == MeasureSpec.AT_MOST) {
            sizeWidth = Math.min(DisplayUtil.getScreenSize(ctx)[0], DisplayUtil.getScreenSize(ctx)[1]);
            sizeHeight = sizeWidth;
        }
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textList.clear();
        lineList.clear();
        lineList = new ArrayList<>();
        textList = new ArrayList<>();
        if (mLists != null) {
            for (int i = 0; i < mLists.size(); i++) {
                float scale_percent = mLists.get(i).k;
                RectF mRectF = null;
                // Only slices with a positive percent are drawn, and setPieChartData stores only
                // such slices, so textList index i stays aligned with mLists index i for drawText.
                if (mLists.get(i).percent > 0) {
                    // The bounding square's half-side is radius * k, so radius 200 with k 0.9
                    // gives 180 and slices can reach different distances from the center.
                    mRectF = new RectF(centerX - radius * scale_percent,
                            centerY - radius * scale_percent,
                            centerX + radius * scale_percent,
                            centerY + radius * scale_percent);
                    arcPaint.setColor(mLists.get(i).color);
                    // The sweep is the slice's share of 360 degrees: percent 30 of total 120 gives
                    // 90 degrees.
                    canvas.drawArc(mRectF, startAngle, mLists.get(i).percent / total * 360, true, arcPaint);
                    // Taken before startAngle advances, so the separator lies on this slice's
                    // starting edge.
                    lineList.add(getLinePointF());
                    // The label angle is the slice's midpoint: a start of 0 with a 90 degree sweep
                    // gives 45.
                    textAngle = startAngle + (mLists.get(i).percent / total * 360 / 2);
                    textList.add(getTextPointF(scale_percent));
                    startAngle += mLists.get(i).percent / total * 360;
                }
            }
            // The cover is drawn after all slices but before the lines and labels, so it hollows
            // the pie into a ring while the lines and labels stay on top.
            arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            canvas.drawCircle(centerX, centerY, radius_cover, arcPaint);
            drawLine(canvas, lineList);
            drawText(canvas);
        }
    }

    /**
     * 获取两个点的坐标
     */
    private PointF[] getLinePointF() {
        PointF[] Points = new PointF[2];
        PointF pointF1 = new PointF();
        PointF pointF3 = new PointF();
        pointF1.x = centerX;
        pointF1.y = centerY;
        // The endpoint lies radius plus the arc paint's stroke width from the center along
        // startAngle. That paint fills and its width is never set, so it stays 0 and the line
        // stops at radius, not radius * k.
        pointF3.x = (float) (centerX + (radius + arcPaint.getStrokeWidth()) * Math.cos(Math.toRadians(startAngle)));
        pointF3.y = (float) (centerY + (radius + arcPaint.getStrokeWidth()) * Math.sin(Math.toRadians(startAngle)));
        Points[0] = pointF1;
        Points[1] = pointF3;
        return Points;
    }

    /**
     * 获取文字的坐标
     */
    private PointF getTextPointF(float scale_percent) {
        PointF pointF2 = new PointF();
        // The label sits at 75% of the scaled radius along textAngle. With radius 200, k 1 and
        // textAngle 90 it lands 150 px below the center, since canvas angles run clockwise from 3
        // o'clock.
        pointF2.x = (float) (centerX + radius * 0.75 * scale_percent * Math.cos(Math.toRadians(textAngle)));
        pointF2.y = (float) (centerY + radius * 0.75 * scale_percent * Math.sin(Math.toRadians(textAngle)));
        return pointF2;
    }

    /**
     * 画线
     */
    private void drawLine(Canvas canvas, List<PointF[]> lineList) {
        for (PointF[] pointFs : lineList) {
            canvas.drawLine(pointFs[0].x, pointFs[0].y, pointFs[1].x, pointFs[1].y, linePaint);
        }
    }

    /**
     * 画文字
     */
    private void drawText(Canvas canvas) {
        for (int i = 0; i < textList.size(); i++) {
            textPaint.setTextAlign(Paint.Align.CENTER);//文字居中
            // Text size follows the radius, so radius 160 gives 20 px; the -10 offsets below shift
            // the label up and left of its computed point.
            textPaint.setTextSize(radius / 8);
            textPaint.setTypeface(Typeface.MONOSPACE);
            // percent * 100 / total gives the share, so 30 of 120 prints 25%.
            canvas.drawText(format.format(mLists.get(i).percent * 100 / total) + "%", textList.get(i).x - 10, textList.get(i).y - 10, textPaint);
            Log.e("nats显示的百分比", format.format(mLists.get(i).percent * 100 / total) + "%" + "------" + mLists.get(i).percent);
        }
    }

    /**
     * 设置半径
     */
    public void setRadius(int initRadius, int initCoverRadius) {
        // radius is used as given in pixels, while the cover radius is converted from dp, so the
        // two use different units.
        this.radius = initRadius;
        this.radius_cover = DisplayUtil.dip2px(ctx, initCoverRadius);
    }

    public void setLineColor(int color) {
        this.linePaint.setColor(color);
    }

    public void setTextColor(int color) {
        this.textPaint.setColor(color);
    }


    /**
     * Replaces the data and redraws. A null list resets total to 0, empties mLists and redraws.
     */
    public void setPieChartData(List<PieChartData> lists) {
        total = 0;
        // When the list is null, return
        if (null == lists) {
            this.mLists.clear();
            invalidate();
            return;
        }
        // When the percent of everyone all are 0,
        // then the percent of everyone is 1
        boolean zeroFlag = true;
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).percent > 0) {
                zeroFlag = false;
            }
        }
        // When the all datas are 0
        this.mLists.clear();
        // Every percent was 0 or less, so each slice gets weight 1: three such slices give total 3
        // and labels of 33% each. An empty list leaves total 0 and draws nothing.
        if (zeroFlag) {
            for (int i = 0; i < lists.size(); i++) {
                // This writes into the caller's objects, and mLists holds those same objects, so
                // later changes to them show on the next draw.
                lists.get(i).percent = 1f;
                total += lists.get(i).percent;
                mLists.add(lists.get(i));
            }
        } else {
            // Keep only the items with a positive percent
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).percent > 0) {
                    total += lists.get(i).percent;
                    mLists.add(lists.get(i));
                }
            }
        }
        invalidate();
    }

    public void setStartAngle(float angle) {
        // Given in degrees. It does not call invalidate, so it only takes effect on the next draw.
        this.startAngle = angle;
    }
}
