/*
 * RecyclerView that scrolls itself on an RxJava timer and ignores all touch input. start begins or
 * restarts the timer and stop ends it; the Disposable field is the only state shared between them.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AutoScrollRecyclerView extends RecyclerView {

    private Disposable mAutoTask;

    public AutoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * 启动自动滚动
     */
    public void start() {
        // Disposing the old task first stops repeated start calls from stacking timers, each of
        // which would add another 20 px per tick.
        if (mAutoTask != null && !mAutoTask.isDisposed()) {
            mAutoTask.dispose();
        }
        // The first tick comes after 1000 ms, then one every 100 ms on the main thread, each
        // scrolling 20 px down: about 200 px per second.
        mAutoTask = Observable
                .interval(1000, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        smoothScrollBy(0,20);
                    }
                });
    }
    public void stop(){
        if (mAutoTask != null && !mAutoTask.isDisposed()) {
            mAutoTask.dispose();
            mAutoTask = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //消费所有触摸事件，不再分发给列表及其子项
        return true;
    }
}
