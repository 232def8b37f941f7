/*
 * Dialog base class whose window can be made full-width and laid out edge to edge behind the
 * system bars with a transparent status bar. Subclasses call setDialogW to apply that window
 * style. A helper reads whether the system config shows a navigation bar.
 */
package com.privinex.integralusermanager.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 全宽、沉浸式的弹窗
 */
public class BaseDialog extends Dialog {

    /**
     * themeResId is passed straight to Dialog, so the caller's theme is in place before setDialogW
     * changes the window.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 设置弹窗窗口显示样式，在 setContentView 之前调用
     */
    public void setDialogW() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // layoutInDisplayCutoutMode exists only from API 28, so older devices skip it; SHORT_EDGES
        // lets the window extend into a cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The edited params take effect on the window only once they are set back here.
        dialogWindow.setAttributes(lp);
        //设置布局沉浸式
        dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // setStatusBarColor has an effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // the flag is added first.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialogWindow.setStatusBarColor(Color.TRANSPARENT);
        // Width fills the screen and height follows the dialog's content.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 是否有底部导航栏
     */
    public boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource. The id > 0 check then
        // returns false instead of letting getBoolean throw Resources.NotFoundException.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
}
