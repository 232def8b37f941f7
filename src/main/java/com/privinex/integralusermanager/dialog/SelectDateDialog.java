/*
 * Lets the user pick a start and an end date as yyyy-MM-dd strings and returns both through
 * DialogTureInterface. A single DatePicker serves both fields. Tapping the start or end label
 * flips isStart, restyles the labels and resets the picker's allowed range, and each picker change
 * is written into whichever date isStart points at. The end date is limited to three months after
 * the start, and with isEnd set no date after the current time can be picked. Confirm requires
 * both dates; cancel reports two empty strings.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.utils.ToastUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.ycuwq.datepicker.date.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SelectDateDialog {

    private Context mContext;
    private int intervalDay = 100;
    public static SelectDateDialog selectDateDialog;
    /**
     * isStart decides which date the picker edits. It starts true, so picks made before any label
     * tap set the start date.
     */
    private boolean isStart = true;
    private TextView tvTips;
    /**
     * isEnd caps the picker at the current time, both when the dialog opens and whenever a range
     * is recalculated.
     */
    private boolean isEnd;

    /**
     * tvTips is only assigned inside loadDialog, so calls made before that do nothing.
     */
    public void setTvTips(String str) {
        if (tvTips != null) {
            tvTips.setText(str);
        }
    }

    private String startDate;
    private String endDate;

    private BaseDialog mDialog;

    private View viewDialog;

    public SelectDateDialog(Context context, String startDate, String endDate,boolean isEnd) {
        this.mContext = context;
        this.startDate = startDate;
        this.endDate = endDate;
        this.isEnd = isEnd;
    }

    //加载dialog
    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_selectdate2, null);
        TextView tv_cancel = viewDialog.findViewById(R.id.tv_cancel);
        tvTips = viewDialog.findViewById(R.id.tv_tips);
        TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);
        TextView tvStartDate = viewDialog.findViewById(R.id.tv_startDate);
        View view_start = viewDialog.findViewById(R.id.view_start);
        TextView tvEndDate = viewDialog.findViewById(R.id.tv_endDate);
        View view_end = viewDialog.findViewById(R.id.view_end);

        DatePicker datePicker = viewDialog.findViewById(R.id.datePicker);
        LinearLayout llBg = viewDialog.findViewById(R.id.ll_bg);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        // A preset start date also moves the picker to it. Calendar.MONTH counts from 0, hence the
        // +1 to get the 1-based month the picker callback formats. A string that fails to parse is
        // logged, and the picker keeps its default date.
        if (!Utils.isEmpty(startDate)) {
            tvStartDate.setText(startDate);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                Date date = dateFormat.parse(startDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                datePicker.setDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE));
            } catch (ParseException e) {
                Log.e("日期错误结果", e.getMessage());
            }
        }
        // A preset end date is only shown as text; the picker moves to it when the end label is
        // tapped.
        if (!Utils.isEmpty(endDate)) {
            tvEndDate.setText(endDate);
        }

        if (isEnd) {
            datePicker.setMaxDate(System.currentTimeMillis());
        }
        datePicker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Choosing a new start clears the end date, so an end chosen against an older
                // start cannot be kept.
                if (isStart) {
                    endDate = "";
                    tvEndDate.setText("");
                    startDate = "" + year;
                    // Month and day are zero-padded to two digits: month 3 and day 7 append -03-07
                    // after the year.
                    if (month < 10) {
                        startDate += "-0" + month;
                    } else {
                        startDate += "-" + month;
                    }

                    if (day < 10) {
                        startDate += "-0" + day;
                    } else {
                        startDate += "-" + day;
                    }
                    tvStartDate.setText(startDate);

                } else {
                    endDate = "" + year;
                    if (month < 10) {
                        endDate += "-0" + month;
                    } else {
                        endDate += "-" + month;
                    }

                    if (day < 10) {
                        endDate += "-0" + day;
                    } else {
                        endDate += "-" + day;
                    }
                    tvEndDate.setText(endDate);
                }
            }
        });

        tvStartDate.setOnClickListener(view -> {
            isStart = true;
            setStartDateRange(datePicker);
            tvStartDate.setTextColor(mContext.getResources().getColor(R.color.colorAccent, null));
            view_start.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent, null));
            tvEndDate.setTextColor(mContext.getResources().getColor(R.color._33, null));
            view_end.setBackgroundColor(mContext.getResources().getColor(R.color._99, null));
        });

        tvEndDate.setOnClickListener(view -> {
            // The end range is derived from the start date, so the end field cannot become active
            // until a start exists.
            if (Utils.isEmpty(startDate)) {
                ToastUtil.showShort(mContext, "请选择开始时间");
                return;
            }
            isStart = false;
            tvEndDate.setTextColor(mContext.getResources().getColor(R.color.colorAccent, null));
            view_end.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent, null));
            tvStartDate.setTextColor(mContext.getResources().getColor(R.color._33, null));
            view_start.setBackgroundColor(mContext.getResources().getColor(R.color._99, null));
            setEndDateRange(datePicker);
        });

        tv_sure.setOnClickListener(view -> {
            if (Utils.isEmpty(startDate)) {
                ToastUtil.showShort(mContext, "请选择开始时间");
                return;
            }

            // The end date can be empty even after one was picked, because a later start pick
            // clears it.
            if (Utils.isEmpty(endDate)) {
                ToastUtil.showShort(mContext, "请选择结束时间");
                return;
            }

            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface(startDate, endDate);
            }
            removeDialog();
        });

        // Cancel still calls the listener, with two empty strings, so the caller receives an empty
        // range.
        tv_cancel.setOnClickListener(view -> {
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface("", "");
            }
            removeDialog();
        });
        // Tapping the background layout closes the dialog without calling the listener, as
        // outside-touch cancels also do.
        llBg.setOnClickListener(view -> {
            removeDialog();
        });

        return mDialog;
    }

    /**
     * Resets the picker for start selection. The lower bound is a fixed early date. The upper
     * bound is either a fixed far date or, with isEnd, the current time.
     */
    private void setStartDateRange(DatePicker datePicker) {
        if (isEnd) {
            datePicker.setMaxDate(System.currentTimeMillis());
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date1 = dateFormat.parse("1901-01-01");
            Date date = dateFormat.parse("2100-01-01");
            datePicker.setMinDate(date1.getTime());
            // With isEnd the current-time cap set above stays in place, so the fixed upper bound
            // only applies otherwise.
            if (!isEnd) {
                datePicker.setMaxDate(date.getTime());
            }
        } catch (ParseException e) {
            Log.e("日期错误结果", e.getMessage());
        }
    }

    /**
     * Limits end selection to the span from the start date to three months later. With isEnd set,
     * that limit is trimmed to the current time when it lies in the future. For example, a start
     * on the 15th of month 1 allows ends up to the 15th of month 4; if isEnd is set and now is
     * earlier than that, now is the cap.
     */
    private void setEndDateRange(DatePicker datePicker) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (Utils.isEmpty(startDate)) {
            return;
        }
        try {
            // An existing end date moves the picker to it before the bounds are changed.
            if (!Utils.isEmpty(endDate)){
                Date date = dateFormat.parse(endDate);
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                datePicker.setDate(instance.get(Calendar.YEAR),instance.get(Calendar.MONTH)+1,instance.get(Calendar.DATE));
            }
            Date date = dateFormat.parse(startDate);
            datePicker.setMinDate(date.getTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MONTH,3);
            // This local endDate shadows the field and holds only the three-month limit.
            Date endDate = calendar.getTime();
            Calendar c = Calendar.getInstance();
            Date date2 = c.getTime();
            // A compareResult below 0 means the current time comes before the three-month limit.
            int compareResult = date2.compareTo(endDate);
            if (isEnd && compareResult < 0) {
                datePicker.setMaxDate(c.getTimeInMillis());
            } else {
                datePicker.setMaxDate(calendar.getTimeInMillis());
            }
        } catch (ParseException e) {
            Log.e("日期错误结果", e.getMessage());
        }
    }

    private Calendar getThreeMonth() {
        Calendar calendar = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (!Utils.isEmpty(startDate)) {
            try {
                Date date = dateFormat.parse(startDate);
                calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.MONTH, 3);
            } catch (ParseException e) {
                Log.e("日期错误结果", e.getMessage());
            }
        }
        return calendar;
    }

    /**
     * 移除dialog
     */
    public void removeDialog() {
        // Nulling mDialog means the next loadDialog builds a new dialog; the static
        // selectDateDialog is cleared on every call.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        selectDateDialog = null;
    }

    private DialogInterface dialogInterface;

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public void setIntervalDay(int day) {
        intervalDay = day;
    }

    public interface DialogInterface {
        void DialogTureInterface(String beginDate, String endDate);
    }

}
