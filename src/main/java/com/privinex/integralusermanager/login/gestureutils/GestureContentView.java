/*
 * Wraps a single GestureDrawline in a FrameLayout so the gesture grid can be attached to any
 * parent layout and cleared after a delay. All drawing and checking happen in the wrapped view.
 */
package com.privinex.integralusermanager.login.gestureutils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 手势密码面板：装着九宫格 GestureDrawline，加到指定的父布局中
 */
public class GestureContentView extends FrameLayout {
    private final GestureDrawline gestureDrawline;

    /**
     * @param isVerify 是否校验（true 时画完与 passWord 比对）
     */
    public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
        super(context);
        // The constructor arguments are passed on unchanged, so isVerify, passWord and callBack
        // behave exactly as documented on GestureDrawline.
        gestureDrawline = new GestureDrawline(context, isVerify, passWord, callBack);
        // MATCH_PARENT on both sides lets the grid size itself from this frame, which in turn
        // fills the parent given to setParentView.
        addView(gestureDrawline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setParentView(ViewGroup parent) {
        // An Android view can have only one parent, so this must be called only once per instance;
        // a second call throws.
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void clearDrawlineState(long delayTime) {
        gestureDrawline.clearDrawlineState(delayTime);
    }
}
