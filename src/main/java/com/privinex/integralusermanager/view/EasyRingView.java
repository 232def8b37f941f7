/*
 * Custom view that draws a ring made of colored arcs, each with its own stroke width.
 * setAngleAndColorList turns rows of {percent, color, width} strings into segments. It converts
 * percent to degrees by multiplying by 3.6 and adjusts the angles so they sum to 360, then
 * invalidates. onDraw walks that same list. After init, and after any setAngleAndColorList call
 * that completes, the list holds at least one segment, falling back to a full circle in the
 * default color.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class EasyRingView extends View {
    private Context mContext;
    private Paint mPaint;
    private float mRingWidth; //环形宽度
    private int mDefaultColor;  //默认颜色
    private float widths;
    /**
     * Order matters: index 0 is drawn clockwise from the top, and the rest are drawn
     * counterclockwise from the top, starting with the last.
     */
    private List<AngleAndColorBean> mAngleAndColorList; //各段的角度、颜色与宽度


    private class AngleAndColorBean {
        private float angle;
        private int color;
        private float width;

        AngleAndColorBean(float angle, int color, float width) {
            this.angle = angle;
            this.color = color;
            this.width = width;
        }

        float getAngle() {
            return angle;
        }

        public int getColor() {
            return color;
        }

        public float getWidth() {
            return width;
        }

        void setAngle(float angle) {
            this.angle = angle;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }

    public EasyRingView(Context context) {
        this(context, null);
    }

    public EasyRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mRingWidth = DensityUtils.dp2px(mContext, 12);
        mPaint.setStrokeWidth(mRingWidth);
        // Round caps extend each arc half a stroke width past its ends, so neighbouring segments
        // overlap where they meet.
        mPaint.setStrokeCap(Paint.Cap.ROUND);//边框就成圆形;
        mDefaultColor = ContextCompat.getColor(mContext, R.color.colorAccent);
        mAngleAndColorList = new ArrayList<>();
        // A full circle in the default color, so the view draws a complete ring before any data is
        // set.
        mAngleAndColorList.add(new AngleAndColorBean(360, mDefaultColor, mRingWidth));
    }

    /**
     * 环宽度设置
     *
     * @param ringWidth 环宽度
     */
    public void setRingWidth(float ringWidth) {
        // onDraw sets the stroke from each segment's own width, so existing segments keep their
        // widths. The new value changes the drawing inset and the width of fallback or gap
        // segments created later.
        mRingWidth = ringWidth;
        if (mPaint != null) {
            mPaint.setStrokeWidth(ringWidth);
            invalidate();
        }
    }

    /**
     * 环对应的角度和颜色
     *
     * @param boolnum       True为最后依次添加  /False为和第一个合并背景
     * @param angleAndColor 每项为{百分比, 颜色, 宽度}
     */
    public void setAngleAndColorList(boolean boolnum, List<String[]> angleAndColor) {
        mAngleAndColorList.clear();
        //当值不合法的时候直接变成固定值，不让环形消失或者变形
        if (angleAndColor.size() == 0) {
            mAngleAndColorList.add(new AngleAndColorBean(360, mDefaultColor, mRingWidth));
        } else {
            float sumAngle = 0; //初始角度
            for (String[] item : angleAndColor) {
                float itemAngle = 0;
                try {
                    // Percent to degrees: "25" becomes 90. An unparsable value stays 0, and the
                    // row is then dropped below.
                    itemAngle = Float.parseFloat(item[0]) * 3.6f;
                } catch (NumberFormatException e) {
                }

                int itemColor;
                try {
                    // Any string Color.parseColor rejects falls back to the default color.
                    itemColor = Color.parseColor(item[1]);
                } catch (Exception e) {
                    itemColor = mDefaultColor;
                }
                float itemWidth;
                try {
                    itemWidth = Float.parseFloat(item[2]);
                } catch (NumberFormatException e) {
                    itemWidth = mRingWidth;
                }
                if (itemAngle > 0) {
                    mAngleAndColorList.add(new AngleAndColorBean(itemAngle, itemColor,itemWidth));
                    sumAngle += itemAngle;
                }
            }

            if (mAngleAndColorList.size() == 0) {  //当值不合法的时候直接变成固定值，不让环形消失
                mAngleAndColorList.add(new AngleAndColorBean(360, mDefaultColor, mRingWidth));
            } else if (sumAngle > 360f) {  //超过360就重新定第一个值
                // The overflow is taken from the segments in order, starting with the first. Example:
                // 60% + 50% = 216 + 180 = 396 degrees, so the first segment becomes 216 - 36 = 180.
                float extra = sumAngle - 360;
                // A segment can shrink to 0 and still stay in the list. For example, 100% + 100% =
                // 720 degrees, so the first segment drops from 360 to 0 and the second keeps 360.
                for (int i = 0; i < mAngleAndColorList.size() && extra > 0; i++) {
                    float oldAngle = mAngleAndColorList.get(i).getAngle();
                    float cut = Math.min(oldAngle, extra);
                    mAngleAndColorList.get(i).setAngle(oldAngle - cut);
                    extra -= cut;
                }
            } else if (sumAngle < 360f) {
                if (boolnum) {//True最后进行添加
                    // The gap becomes a new last segment in the default color. For example, 25% +
                    // 25% leave 180 degrees, which are drawn just counterclockwise of the top.
                    mAngleAndColorList.add(new AngleAndColorBean(360f - sumAngle, mDefaultColor, mRingWidth));
                } else {         //False进行第一个数据加值，起到端点不一致
                    float lessAngle = 360f - sumAngle;
                    // Sets the last segment to its own angle plus the gap. Example:
                    // 108 and 72 degrees leave a gap of 180, so the last becomes 72 + 180 = 252.
                    mAngleAndColorList.get(mAngleAndColorList.size() - 1).setAngle(mAngleAndColorList.get(mAngleAndColorList.size() - 1).getAngle() + lessAngle);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAngleAndColorList == null || mAngleAndColorList.size() == 0) {
            return;
        }

        // The bounds are inset by half of mRingWidth plus 15 px so the stroke stays inside the
        // view. The inset uses mRingWidth, not each segment's own width.
        float start = mRingWidth / 2 + 15;
        float topX = start;
        float topY = start;
        float rightX = getMeasuredWidth() - mRingWidth / 2 - 15;
        float rightY = getMeasuredHeight() - mRingWidth / 2 - 15;

        if (mAngleAndColorList.size() > 1) {
            // Canvas angles start at 3 o'clock and grow clockwise, so -90 is the top.
            float drawAngle = -90; //真正绘图的角度
            AngleAndColorBean first = mAngleAndColorList.get(0);
            mPaint.setStrokeWidth(first.getWidth());
            mPaint.setColor(first.getColor());
            canvas.drawArc(topX, topY, rightX, rightY, drawAngle, first.getAngle(), false, mPaint);

            // 其余各段从顶部起逆时针依次绘制
            for (int i = mAngleAndColorList.size() - 1; i > 0; i--) {
                // Each start is the previous start minus this sweep, so each arc ends where the
                // one drawn before it began. With 90, 90 and 180, the first covers -90 to 0, the
                // third -270 to -90 and the second -360 to -270, closing the circle.
                drawAngle = drawAngle - mAngleAndColorList.get(i).getAngle();
                AngleAndColorBean angleAndColorBean = mAngleAndColorList.get(i);
                mPaint.setStrokeWidth(angleAndColorBean.getWidth());
                mPaint.setColor(angleAndColorBean.getColor());

                canvas.drawArc(topX, topY, rightX, rightY,drawAngle, angleAndColorBean.getAngle(), false, mPaint);
            }
        } else {
            // A lone segment always holds 360 degrees after init or setAngleAndColorList, so one
            // full circle is drawn in its color and width.
            mPaint.setColor(mAngleAndColorList.get(0).getColor());
            mPaint.setStrokeWidth(mAngleAndColorList.get(0).getWidth());
            canvas.drawArc(topX, topY, rightX, rightY, 0, 360, false, mPaint);
        }
    }


}
