/*
 * Wraps Android's CountDownTimer to count down either a given number of milliseconds or the time
 * left until a "yyyy-MM-dd HH:mm:ss" date. On each tick it passes an HH:mm:ss text together with
 * separate day, hour, minute and second values. start cancels any running timer before creating a
 * new one, and stop cancels without calling onFinish.
 */
package com.privinex.integralusermanager.utils;

import android.os.CountDownTimer;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CountdownTimerUtils {
    private long totalTimeInMillis;
    private long intervalMillis;
    private CountDownTimer countDownTimer;
    private OnCountDownTimerListener listener;

    public interface OnCountDownTimerListener {
        void onTick(String millisUntilFinished,long d,long h,long m,long s);
        void onFinish();
    }

    public CountdownTimerUtils(long totalTimeInMillis,long intervalMillis,OnCountDownTimerListener listener) {
        this.totalTimeInMillis = totalTimeInMillis;
        this.intervalMillis = intervalMillis;
        this.listener = listener;
    }

    /**
     * The remaining time is the target minus the current time, fixed when the object is created,
     * not when start runs. If parsing fails, the field stays 0.
     */
    public CountdownTimerUtils(String time,long intervalMillis,OnCountDownTimerListener listener) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            this.totalTimeInMillis  = calendar.getTimeInMillis()-System.currentTimeMillis();
        } catch (ParseException e) {
            Log.e("时间转换错误结果",e.getMessage());
        }
        this.intervalMillis = intervalMillis;
        this.listener = listener;
    }

    public void start() {
        // A target already in the past sends a single tick with the finished text and zeros, and
        // onFinish is not called; a total of exactly 0 still starts a timer.
        if (totalTimeInMillis < 0) {
            listener.onTick("已结束",0,0,0,0);
            return;
        }

        // 确保之前没有正在运行的计时器
        stop();
        countDownTimer = new CountDownTimer(totalTimeInMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Hours wrap at 24 so they exclude whole days. For example, 90061000 ms is 90061
                // s, giving day 1, hour 1, minute 1, second 1.
                long day = millisUntilFinished / 1000 / 24 / 60 / 60;
                long hours = millisUntilFinished / 1000 / 60 / 60 % 24;
                long mimute = millisUntilFinished / 1000 / 60 % 60;
                long second = millisUntilFinished / 1000 % 60;

                String text = "";
                // Each part is padded to two digits; days are not in the text, so 90061000 ms
                // shows "01:01:01".
                if (hours < 10) text += "0" + hours + ":";
                else text += hours + ":";
                if (mimute < 10) text += "0" + mimute + ":";
                else text += mimute + ":";
                if (second < 10) text += "0" + second;
                else text += second;

                listener.onTick(text,day,hours,mimute,second);
            }

            @Override
            public void onFinish() {
                // Cancelling a timer that has already finished is harmless and leaves the state
                // consistent before the listener runs.
                stop();
                listener.onFinish();
            }
        }.start();
    }

    /**
     * Cancels only; the listener gets no onFinish, and the old timer object stays referenced until
     * start replaces it.
     */
    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
