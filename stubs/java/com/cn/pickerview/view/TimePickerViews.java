// Stand-in for com.cn.pickerview.view.TimePickerViews: a dialog over the app's layout whose LinearLayout
// `timepicker` gets the wheels of the chosen fields (or holds WheelViews year, month, day, hour, min, second).
package com.cn.pickerview.view;

import android.view.View;
import android.view.ViewGroup;

import com.cn.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public class TimePickerViews extends BasePickerView {
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private final WheelTime wheelTime;

    public TimePickerViews(PickerOptions options) {
        super(options);
        ViewGroup container = container("timepicker");
        WheelView[] wheels = new WheelView[6];
        for (int i = 0; i < 6; i++) {
            if (options.type[i]) {
                wheels[i] = wheel(container, IDS[i]);
            } else if (findByName(IDS[i]) != null) {
                findByName(IDS[i]).setVisibility(View.GONE);
            }
        }
        wheelTime = new WheelTime(wheels, null);
        wheelTime.setRange(options.startDate, options.endDate);
        if (options.date != null) {
            wheelTime.setDate(options.date);
        }
    }

    /** Hands the date on the wheels to the builder's listener. */
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(wheelTime.getCalendar().getTime(), null);
        }
    }
}
