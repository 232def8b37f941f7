// Stand-in for com.cn.pickerview.view.WheelTime: year/month/day/hour/minute/second wheels kept within a
// start and end date; a missing wheel (null) keeps the value of the date it was given.
package com.cn.pickerview.view;

import com.cn.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelTime {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final WheelView[] wheels;
    private final int[] values = new int[6];
    private final int[] lows = new int[6];
    private Calendar start;
    private Calendar end;

    /** onChange runs after the user moves a wheel. */
    public WheelTime(WheelView[] wheels, Runnable onChange) {
        this.wheels = wheels;
        for (int i = 0; i < 6; i++) {
            final int f = i;
            if (wheels[i] != null) {
                wheels[i].setCyclic(false);
                wheels[i].setOnItemSelectedListener(index -> {
                    values[f] = lows[f] + index;
                    refresh();
                    if (onChange != null) {
                        onChange.run();
                    }
                });
            }
        }
        setRange(null, null);
        setDate(Calendar.getInstance());
    }

    public void setRange(Calendar start, Calendar end) {
        this.start = start != null ? start : calendar(1900, 0, 1, 0, 0, 0);
        this.end = end != null ? end : calendar(2100, 11, 31, 23, 59, 59);
        refresh();
    }

    public void setDate(Calendar date) {
        for (int i = 0; i < 6; i++) {
            values[i] = date.get(FIELDS[i]);
        }
        refresh();
    }

    public Calendar getCalendar() {
        return calendar(values[0], values[1], values[2], values[3], values[4], values[5]);
    }

    private static Calendar calendar(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d, h, min, s);
        return c;
    }

    /** Clamps each field to what the start and end allow given the fields above it, and fills the wheels. */
    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int lo = atStart ? start.get(FIELDS[i]) : (i == 2 ? 1 : 0);
            int hi = atEnd ? end.get(FIELDS[i]) : i == 1 ? 11 : i == 3 ? 23 : i > 3 ? 59
                    : calendar(values[0], values[1], 1, 0, 0, 0).getActualMaximum(Calendar.DAY_OF_MONTH);
            values[i] = Math.max(lo, Math.min(values[i], hi));
            lows[i] = lo;
            if (wheels[i] != null) {
                List<String> items = new ArrayList<>();
                for (int v = lo; v <= hi; v++) {
                    // Each item carries its unit label in its own text here; the library's wheels
                    // show bare numbers and draw the label apart, placed as isCenterLabel asks.
                    items.add((i == 1 ? v + 1 : v) + LABELS[i]);
                }
                wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
                wheels[i].setCurrentItem(values[i] - lo);
            }
            atStart &= values[i] == start.get(FIELDS[i]);
            atEnd &= values[i] == end.get(FIELDS[i]);
        }
    }
}
