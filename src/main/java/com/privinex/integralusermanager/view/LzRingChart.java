/*
 * Draws concentric rings around a centre: a full background circle for each of ringCount rings,
 * then a progress arc per value, then a title wrapped inside the inner circle. Sizes come from XML
 * attributes with 5dp defaults. Title, values and colors come from setData, which has to run
 * before the first draw, since drawBgRing reads colors_bg for every ring. Index 0 is the outermost
 * ring, and onMeasure asks for the diameter that fits all rings.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class LzRingChart extends View {

    private Context context;

    //中心原型半径
    int innerRadius;
    //圆环尺寸
    int ringWidth;
    //圆环间距
    int ringSpace;

    //圆环背景色
    int ringBgColor;
    //圆环数量
    int ringCount;


    /**
     * The lists are indexed by ring. colors_bg needs ringCount entries, and colors needs as many
     * entries as values.
     */
    CharSequence title;
    List<String> values;
    List<Integer> colors;
    List<Integer> colors_bg;


    //环形背景
    Paint ringBgPaint;
    //文字绘制
    TextPaint textPaint;

    /**
     * Reused for each ring's bounds, so no rectangle is allocated while drawing.
     */
    RectF ringRectF;
    Rect textRect;

    public LzRingChart(Context context) {
        this(context, null);
    }

    public LzRingChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LzRingChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;


        // The TypedArray has to be recycled once every attribute is read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LzRingChart, defStyleAttr, 0);

        innerRadius = array.getDimensionPixelSize(R.styleable.LzRingChart_innerRadius,
                DensityUtils.dp2px(context, 5));

        ringWidth = array.getDimensionPixelSize(R.styleable.LzRingChart_ringWidth,
                DensityUtils.dp2px(context, 5));
        ringSpace = array.getDimensionPixelSize(R.styleable.LzRingChart_ringSpace,
                DensityUtils.dp2px(context, 5));

        ringBgColor = array.getColor(R.styleable.LzRingChart_ringBgColor,
                ContextCompat.getColor(context, R.color.d8));

        ringCount = array.getInt(R.styleable.LzRingChart_ringCount, 1);

        array.recycle();
        // Runs after the attributes are read, because the paints take ringBgColor and ringWidth.
        initPaint();
    }

    void initPaint() {
        ringBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringBgPaint.setStyle(Paint.Style.STROKE);
        ringBgPaint.setColor(ringBgColor);
        ringBgPaint.setStrokeWidth(ringWidth);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // This getColor overload with a theme argument needs API 23 or later.
        textPaint.setColor(context.getResources().getColor(R.color.colorAccent, null));
        textPaint.setTextSize(DensityUtils.dp2px(context, 14));

        textRect = new Rect();
        ringRectF = new RectF();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size measured here is overwritten by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = measureView(widthMeasureSpec);
        int h = measureView(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    /**
     * The needed diameter is twice the inner radius plus every ring width and every gap between
     * rings. E.g. radius 5, width 5, space 5 and 3 rings give (5 + 10 + 15) * 2 = 60. An EXACTLY
     * spec that is smaller than this grows to it. AT_MOST caps it at the spec size, and
     * UNSPECIFIED returns it as is.
     */
    private int measureView(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //如果是固定尺寸
            result = specSize;

            //固定尺寸不足以容纳所有圆环时取所需尺寸
            int desire = (innerRadius + ringSpace * (ringCount - 1) + (ringWidth * ringCount)) * 2;
            if (desire > result) {
                result = desire;
            }

        } else {
            //非固定尺寸
            int desire = (innerRadius + ringSpace * (ringCount - 1) + (ringWidth * ringCount)) * 2;
            if (specMode == MeasureSpec.AT_MOST) {
                //最大尺寸
                result = Math.min(desire, specSize);
            } else {
                //默认尺寸
                result = desire;
            }
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBgRing(canvas);
        drawPercentRing(canvas);
        // Runs last because it translates the canvas and never restores it.
        drawCenterText(canvas);
    }


    void drawCenterText(Canvas canvas) {
        if (title == null)
            return;
        // Wraps the title to the inner circle's diameter, centred, with 1.1 line spacing.
        StaticLayout layout = new StaticLayout(title, textPaint, 2 * innerRadius,
                Layout.Alignment.ALIGN_CENTER, 1.1f, 0, true);

        canvas.translate(getWidth() / 2 - layout.getWidth() / 2,
                getHeight() / 2 - layout.getHeight() / 2);
        layout.draw(canvas);
    }

    /**
     * 绘制环形背景
     *
     * @param canvas
     */
    void drawBgRing(Canvas canvas) {

        // Ring i's outer edge lies innerRadius + (ringCount - i) * ringWidth + (ringCount - 1 - i)
        // * ringSpace from the centre. Half the stroke is taken back because strokes are centred
        // on the path. E.g. centre 30 with radius, width and space all 5 and 3 rings: for i = 0,
        // left = 30 - 5 - 15 - 10 + 2 = 2.
        for (int i = 0; i < ringCount; i++) {

            ringBgPaint.setColor(colors_bg.get(i));

            //位置
            float left = getWidth() / 2 - innerRadius -
                    (ringCount - i) * ringWidth -
                    (ringCount - 1 - i) * ringSpace + ringWidth / 2;
            float top = getHeight() / 2 - innerRadius -
                    (ringCount - i) * ringWidth -
                    (ringCount - 1 - i) * ringSpace + ringWidth / 2;
            float right = getWidth() / 2 + innerRadius +
                    (ringCount - i) * ringWidth +
                    (ringCount - 1 - i) * ringSpace - ringWidth / 2;
            float bottom = getHeight() / 2 + innerRadius +
                    (ringCount - i) * ringWidth +
                    (ringCount - 1 - i) * ringSpace - ringWidth / 2;

            ringRectF.set(left, top, right, bottom);
            canvas.drawArc(ringRectF, 0, 360, false, ringBgPaint);

        }
    }

    /**
     * 绘制百分比环形图
     *
     * @param canvas
     */
    void drawPercentRing(Canvas canvas) {
        if (values == null || values.size() == 0) {
            return;
        }
        for (int i = 0; i < values.size(); i++) {

            // Replaces the shared field, so later background passes reuse this paint, though they
            // set its color first.
            ringBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringBgPaint.setStyle(Paint.Style.STROKE);
            ringBgPaint.setColor(colors.get(i));
            ringBgPaint.setStrokeWidth(ringWidth);

            //位置
            float left = getWidth() / 2 - innerRadius -
                    (ringCount - i) * ringWidth -
                    (ringCount - 1 - i) * ringSpace + ringWidth / 2;
            float top = getHeight() / 2 - innerRadius -
                    (ringCount - i) * ringWidth -
                    (ringCount - 1 - i) * ringSpace + ringWidth / 2;
            float right = getWidth() / 2 + innerRadius +
                    (ringCount - i) * ringWidth +
                    (ringCount - 1 - i) * ringSpace - ringWidth / 2;
            float bottom = getHeight() / 2 + innerRadius +
                    (ringCount - i) * ringWidth +
                    (ringCount - 1 - i) * ringSpace - ringWidth / 2;

            ringRectF.set(left, top, right, bottom);

            // Each value is a fraction of a full turn: "0.25" sweeps 90 degrees, an empty string
            // draws nothing, and anything at 1 or above is held to a full circle.
            float p = 0f;
            if (!Utils.isEmpty(values.get(i))) {
                p = Float.parseFloat(values.get(i));
            }
            p = p * 360;

            float cp = p;
            if (cp >= 360) {
                cp = 360;
            }
            // A start of -90 degrees puts the arc's start at twelve o'clock, and it sweeps
            // clockwise.
            canvas.drawArc(ringRectF, -90f, cp, false, ringBgPaint);




        }
    }


    /**
     * Stores the lists by reference and redraws. It does not request a new layout, so a new
     * ringCount changes the measured size only on the next layout pass.
     */
    public void setData(CharSequence title,List<String> values, List<Integer> colors, List<Integer> colors_bg, int ringCount) {
        this.title = title;
        this.values = values;
        this.colors = colors;
        this.colors_bg = colors_bg;
        this.ringCount = ringCount;

        invalidate();
    }

    /**
     * These setters neither redraw nor re-measure, so the change appears on the next measure or
     * draw.
     */
    public void setInnerRadius(int innerRadius) {
        this.innerRadius = innerRadius;
    }

    public void setRingSpace(int ringSpace) {
        this.ringSpace = ringSpace;
    }

    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
    }
}
