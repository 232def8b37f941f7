// Stand-in for com.cn.pickerview.view.BasePickerView: inflates the app's picker layout into a Dialog,
// hands it to the CustomListener and finds (or adds) the wheels by id name.
package com.cn.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cn.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public class BasePickerView {
    protected final PickerOptions options;
    protected final View contentView;
    private final ViewGroup dialogContainer;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        FrameLayout root = new FrameLayout(options.context);
        dialogContainer = new FrameLayout(options.context);
        root.addView(dialogContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        contentView = LayoutInflater.from(options.context).inflate(options.layoutRes, dialogContainer, false);
        dialogContainer.addView(contentView);
        // The app always asks for the dialog form (isDialog(true)).
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        if (options.customListener != null) {
            options.customListener.customLayout(contentView);
        }
    }

    protected View findByName(String name) {
        int id = options.context.getResources().getIdentifier(name, "id", options.context.getPackageName());
        return id == 0 ? null : contentView.findViewById(id);
    }

    /** The layout's LinearLayout with this id name, or a new one added at the end of the layout. */
    protected ViewGroup container(String name) {
        View v = findByName(name);
        if (v instanceof ViewGroup) {
            return (ViewGroup) v;
        }
        LinearLayout layout = new LinearLayout(options.context);
        ((ViewGroup) contentView).addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** The layout's WheelView with this id name, or a new one added to the container. */
    protected WheelView wheel(ViewGroup container, String name) {
        View v = findByName(name);
        WheelView wheel;
        if (v instanceof WheelView) {
            wheel = (WheelView) v;
        } else {
            wheel = new WheelView(options.context);
            container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        options.style(wheel);
        wheel.setVisibility(View.VISIBLE);
        return wheel;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return dialogContainer;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
