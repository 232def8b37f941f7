// Stand-in for com.ycuwq.datepicker.date.DatePicker: year, month and day wheels kept within the min and
// max dates, reporting the date the user settles on (month 1-based).
package com.ycuwq.datepicker.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cn.pickerview.view.WheelTime;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class DatePicker extends LinearLayout {
    private WheelTime wheelTime;
    private Calendar minDate;
    private Calendar maxDate;
    private OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        WheelView[] wheels = new WheelView[6];
        for (int i = 0; i < 3; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setItemsVisibleCount(5);
            addView(wheels[i], new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheelTime = new WheelTime(wheels, () -> {
            if (listener != null) {
                Calendar c = wheelTime.getCalendar();
                listener.onDateSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            }
        });
    }

    public void setDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        wheelTime.setDate(c);
    }

    public void setMinDate(long millis) {
        minDate = dayOf(millis, 0, 0, 0);
        wheelTime.setRange(minDate, maxDate);
    }

    public void setMaxDate(long millis) {
        maxDate = dayOf(millis, 23, 59, 59);
        wheelTime.setRange(minDate, maxDate);
    }

    private static Calendar dayOf(long millis, int h, int m, int s) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), h, m, s);
        return c;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }
}
