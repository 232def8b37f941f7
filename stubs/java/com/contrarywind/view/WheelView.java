// Stand-in for com.contrarywind.view.WheelView (Android-PickerView): a flat wheel that draws the
// adapter's items around a centre row, scrolls by drag or tap and reports the index it settles on.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    private int visibleCount = 7;
    private boolean cyclic = true;
    private boolean alphaGradient;
    private float lineSpacing = 2f;
    private int gravity = Gravity.CENTER;
    private int dividerColor = 0xFFd5d5d5;
    private int textColorCenter = 0xFF2a2a2a;
    private int textColorOut = 0xFFa8a8a8;
    private int textBgColorCenter = Color.TRANSPARENT;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offset;
    private float downY;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return Math.max(0, Math.min(currentItem, count() - 1));
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        paint.setTextSize(size * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
    }

    public void setLineSpacingMultiplier(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
    }

    public void setTextBgColorCenter(int textBgColorCenter) {
        this.textBgColorCenter = textBgColorCenter;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Row pitch: the text height times the spacing, flattened as a curved wheel would look. */
    private float step() {
        return Math.max(paint.descent() - paint.ascent(), paint.getTextSize()) * Math.max(1f, lineSpacing) * 2f / (float) Math.PI;
    }

    private String textAt(int index) {
        Object item = adapter.getItem(index);
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (step() * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    /**
     * Rows are drawn flat at an even pitch, without the library's curved wheel that shrinks rows
     * toward its edges.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float step = step();
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textBgColorCenter);
        canvas.drawRect(0, cy - step / 2, getWidth(), cy + step / 2, paint);
        paint.setColor(dividerColor);
        canvas.drawLine(0, cy - step / 2, getWidth(), cy - step / 2, paint);
        canvas.drawLine(0, cy + step / 2, getWidth(), cy + step / 2, paint);
        int n = count();
        if (n == 0) {
            return;
        }
        int half = visibleCount / 2 + 1;
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        for (int i = -half; i <= half; i++) {
            int index = (cyclic ? currentItem : getCurrentItem()) + i;
            if (cyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = cy + i * step + offset;
            String text = textAt(index);
            float w = paint.measureText(text);
            float x = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? getPaddingLeft()
                    : (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? getWidth() - getPaddingRight() - w
                    : (getWidth() - w) / 2;
            paint.setColor(Math.abs(y - cy) < step / 2 ? textColorCenter : textColorOut);
            if (alphaGradient) {
                paint.setAlpha((int) (255 * Math.max(0.1f, 1f - Math.abs(y - cy) / (cy + step))));
            }
            canvas.drawText(text, x, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = count();
        float step = step();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (offset > step / 2 && (cyclic || currentItem > 0)) {
                    currentItem--;
                    offset -= step;
                }
                while (offset < -step / 2 && (cyclic || currentItem < n - 1)) {
                    currentItem++;
                    offset += step;
                }
                invalidate();
                return true;
            // On release the wheel settles at once on the nearest row and reports it straight
            // away; the library's wheel keeps scrolling after a fling and reports the index only
            // when it stops.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(event.getY() - downY) < step / 4) {
                    // A tap on a row above or below the centre moves that row to the centre.
                    currentItem += Math.round((event.getY() - getHeight() / 2f) / step);
                }
                if (n > 0) {
                    currentItem = cyclic ? ((currentItem % n) + n) % n : Math.max(0, Math.min(currentItem, n - 1));
                }
                offset = 0;
                invalidate();
                if (listener != null && n > 0) {
                    listener.onItemSelected(currentItem);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
