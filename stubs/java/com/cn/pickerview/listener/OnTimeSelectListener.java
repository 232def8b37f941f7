// Stand-in for com.cn.pickerview.listener.OnTimeSelectListener: the selected date of a time picker.
package com.cn.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
