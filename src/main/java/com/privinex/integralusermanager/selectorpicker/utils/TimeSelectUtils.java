/*
 * Builds and shows a date-time wheel picker as a dialog, with its own confirm and cancel buttons,
 * and passes the confirmed date to a caller-supplied listener. initPickerView must run before
 * showPickerView, which does nothing while the picker is unbuilt. The picker's select callback
 * does not hold the listener; it reads the field at the moment of selection, so the listener can
 * be set before or after building.
 */
package com.privinex.integralusermanager.selectorpicker.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.pickerview.builder.TimePickerBuilders;
import com.cn.pickerview.listener.CustomListener;
import com.cn.pickerview.view.TimePickerViews;
import com.privinex.integralusermanager.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择工具类
 */

public class TimeSelectUtils {

    /**
     * Kept by the constructor, but initPickerView builds with the context passed to it, not this
     * field.
     */
    private Context context;
    /**
     * Null until initPickerView returns; the dialog's button handlers read it only when clicked,
     * and by then build() has assigned it.
     */
    private TimePickerViews pvCustomLunar;//选择器实体
    private Calendar selectedDate;

    public interface OnTimeChoosedListener{
        void onChoosed(Date date, View v);
    }

    /**
     * When null, a confirmed date is silently dropped by the select callback.
     */
    private OnTimeChoosedListener onTimeChoosedListener;

    public TimeSelectUtils(Context context) {
        this.context = context;
    }

    //初始化选择器
    public void initPickerView(Context context,
                               boolean isShowYear,
                               boolean isShowMonth,
                               boolean isShowDay,
                               boolean isShowHour,
                               boolean isShowMin,
                               boolean isShowSec,
                               Calendar startDate,
                               Calendar endDate,
                               Calendar selectedDate) {
        // Each call builds a new picker and replaces the previous one; the six flags fill setType
        // in order year, month, day, hour, minute, second.
        this.pvCustomLunar = new TimePickerBuilders(context, (date, v) -> {
            if(onTimeChoosedListener!=null){
                onTimeChoosedListener.onChoosed(date,v);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isDialog(true)
                .setLayoutRes(R.layout.dialog_selectdate, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // Confirm first asks the picker to return its current value, which is
                        // expected to reach the select callback above, and only then closes the
                        // dialog; cancel only closes it, so no date is reported.
                        TextView tvSubmit = v.findViewById(R.id.tv_sure);
                        tvSubmit.setOnClickListener(v13 -> {
                            pvCustomLunar.returnData();
                            pvCustomLunar.dismiss();
                        });
                        v.findViewById(R.id.tv_cancel).setOnClickListener(v12 -> pvCustomLunar.dismiss());
                    }

                    // Gives the first wheel in the timepicker container the first weight and every
                    // later wheel the second. For example, weights 2 and 1 over three wheels give
                    // the first wheel half the row. Each child must have LinearLayout layout
                    // params or the cast fails.
                    private void setTimePickerChildWeight(View wheelViewContainer, float selectChoose, float notSelectChoose) {
                        ViewGroup llTimepicker = wheelViewContainer.findViewById(R.id.timepicker);
                        View year = llTimepicker.getChildAt(0);
                        LinearLayout.LayoutParams yearParams = (LinearLayout.LayoutParams) year.getLayoutParams();
                        yearParams.weight = selectChoose;
                        year.setLayoutParams(yearParams);

                        for (int i = 1; i < llTimepicker.getChildCount(); i++) {
                            View child = llTimepicker.getChildAt(i);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                            layoutParams.weight = notSelectChoose;
                            child.setLayoutParams(layoutParams);
                        }
                    }

                })
                .setType(new boolean[]{
                        isShowYear,      //年
                        isShowMonth,     //月
                        isShowDay,       //日
                        isShowHour,      //时
                        isShowMin,       //分
                        isShowSec        //秒
                })
                .isCenterLabel(false)
                .setDividerColor(0xFF1885FF)
                .setTextColorOut(0xFF4D4D4D)
                .setCenterBgColor(0xFFFFFFFF)
                .setTextColorCenter(0xFF1885FF)
                .setContentTextSize(14)
                .setLineSpacingMultiplier(3.5f)
                .build();
    }

    public void showPickerView() {
        if (this.pvCustomLunar != null) {
            this.pvCustomLunar.show();
        }
    }

    public void setOnTimeChoosedListener(OnTimeChoosedListener onTimeChoosedListener) {
        this.onTimeChoosedListener = onTimeChoosedListener;
    }
}
