// Stand-in for com.cn.pickerview.configure.PickerOptions: the settings the picker builders collect.
package com.cn.pickerview.configure;

import android.content.Context;

import com.cn.pickerview.listener.CustomListener;
import com.cn.pickerview.listener.OnOptionsSelectListener;
import com.cn.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public int layoutRes;
    public CustomListener customListener;
    public boolean isDialog;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public int[] selectOptions = new int[4];
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean[] type = {true, true, true, false, false, false};
    public boolean isCenterLabel;
    public int dividerColor = 0xFFd5d5d5;
    public int textColorOut = 0xFFa8a8a8;
    public int textColorCenter = 0xFF2a2a2a;
    public int bgColorCenter;
    public int textSize = 18;
    public float lineSpacingMultiplier = 1.6f;

    public PickerOptions(Context context) {
        this.context = context;
    }

    /** Gives a wheel the builder's look; the wheels of a picker do not wrap round. */
    public void style(WheelView wheel) {
        wheel.setDividerColor(dividerColor);
        wheel.setTextColorOut(textColorOut);
        wheel.setTextColorCenter(textColorCenter);
        wheel.setTextBgColorCenter(bgColorCenter);
        wheel.setTextSize(textSize);
        wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        // Wheels never wrap round in this stub, whereas the library's builders take a cyclic
        // setting that these options have no field for.
        wheel.setCyclic(false);
    }
}
