// Stand-in for com.cn.pickerview.builder.TimePickerBuilders: collects the settings of a TimePickerViews.
package com.cn.pickerview.builder;

import android.content.Context;

import com.cn.pickerview.configure.PickerOptions;
import com.cn.pickerview.listener.CustomListener;
import com.cn.pickerview.listener.OnTimeSelectListener;
import com.cn.pickerview.view.TimePickerViews;

import java.util.Calendar;

public class TimePickerBuilders {
    private final PickerOptions options;

    public TimePickerBuilders(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    public TimePickerBuilders setDate(Calendar date) {
        options.date = date;
        return this;
    }

    public TimePickerBuilders setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    /**
     * The flag is only stored; the views built from these options make a Dialog whatever it holds,
     * while the library shows a non-dialog picker inside the activity's own window.
     */
    public TimePickerBuilders isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilders setLayoutRes(int res, CustomListener listener) {
        options.layoutRes = res;
        options.customListener = listener;
        return this;
    }

    /** Which wheels show: year, month, day, hour, minute, second. */
    public TimePickerBuilders setType(boolean[] type) {
        options.type = type;
        return this;
    }

    public TimePickerBuilders isCenterLabel(boolean isCenterLabel) {
        options.isCenterLabel = isCenterLabel;
        return this;
    }

    public TimePickerBuilders setDividerColor(int color) {
        options.dividerColor = color;
        return this;
    }

    public TimePickerBuilders setTextColorOut(int color) {
        options.textColorOut = color;
        return this;
    }

    public TimePickerBuilders setCenterBgColor(int color) {
        options.bgColorCenter = color;
        return this;
    }

    public TimePickerBuilders setTextColorCenter(int color) {
        options.textColorCenter = color;
        return this;
    }

    public TimePickerBuilders setContentTextSize(int size) {
        options.textSize = size;
        return this;
    }

    public TimePickerBuilders setLineSpacingMultiplier(float multiplier) {
        options.lineSpacingMultiplier = multiplier;
        return this;
    }

    public TimePickerViews build() {
        return new TimePickerViews(options);
    }
}
