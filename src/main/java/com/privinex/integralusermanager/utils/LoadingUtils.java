package com.privinex.integralusermanager.utils;

import android.content.Context;

import com.android.tu.loadingdialog.LoadingDailog;

public class LoadingUtils {
    /**
     * One shared dialog; at most one loading dialog exists at a time.
     */
    public static LoadingDailog dialog;

    /**加载框*/
    public static void LoadingDailog(Context context){
        // The context and message are captured only when the dialog is built.
        if (dialog == null || !dialog.isShowing()){
            dialog= new LoadingDailog.Builder(context)
                    .setMessage("加载中...")
                    .setCancelable(true)
                    .setCancelOutside(false)
                    .create();
        }
        // The back key hides the dialog but leaves the field set, so the next call builds a new
        // dialog with the current context.
        if (!dialog.isShowing()){
            dialog.show();
        }
    }

    /**加载框*/
    public static void LoadingDailog(Context context, String str){
        // If a dialog is showing, str is ignored and the earlier message stays.
        if (dialog == null || !dialog.isShowing()){
            dialog= new LoadingDailog.Builder(context)
                    .setMessage(str)
                    .setCancelable(true)
                    .setCancelOutside(false)
                    .create();
        }
        if (!dialog.isShowing()){
            dialog.show();
        }
    }

    public static void LoadingDailogDismess(){
        if (dialog != null){
            dialog.dismiss();
            // Cleared so the next call builds a fresh dialog with its own context.
            dialog = null;
        }
    }
}
