/*
 * Shows a modal progress dialog that steps through up to five stages of an opening flow, with
 * spinning icons for stages still running and pass or fail marks for finished ones. loadDialog
 * must run first: it builds or reuses the BaseDialog, inflates the layout, looks up the views,
 * creates the three rotation animators and shows the initial state. setInitType then redraws the
 * toggled views for a numeric status code, so callers can move between codes in any order. The
 * close button reports through DialogInterface whether the last code was the success code, then
 * tears everything down in removeDialog.
 */
package com.privinex.integralusermanager.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;

public class HuifuInitDialog {
    private Context mContext;
    private View viewDialog;
    private BaseDialog dialog;

    private RelativeLayout rlClose;
    private RelativeLayout rlLoading;
    private ImageView ivLoading;
    /**
     * Each of the three animators is null until loadDialog creates it, so setInitType must not be
     * called before loadDialog.
     */
    private ObjectAnimator rotateAnimator_loading = null;

    private ImageView ivIcon;
    private ImageView ivIcon1;
    private TextView tvTips;

    private  LinearLayout llProcess1;
    private  ImageView ivJd1;
    private  TextView tvTips1;

    private  View view1;

    private  LinearLayout llProcess2;
    private  ImageView ivJd21,ivJd22;
    private  TextView tvTips2;
    private ObjectAnimator rotateAnimator_jd2 = null;

    private  View view2;

    private  LinearLayout llProcess3;
    private  ImageView ivJd3;
    private  TextView tvTips3;

    private  View view3;

    private  LinearLayout llProcess4;
    private  ImageView ivJd41,ivJd42;
    private  TextView tvTips4;
    private ObjectAnimator rotateAnimator_jd4 = null;

    private  View view4;

    private  LinearLayout llProcess5;
    private  ImageView ivJd5;
    private  TextView tvTips5;

    private TextView tvErrorTips;

    /**
     * True only while the most recent setInitType call used code 4; every call first resets it to
     * false, so a later non-success code clears it.
     */
    private boolean isSuccess = false;

    public HuifuInitDialog(Context context) {
        this.mContext = context;
    }

    /**
     * removeDialog sets this static slot to null on every call, whether or not a dialog was
     * showing.
     */
    public static HuifuInitDialog huifuInitDialog;
    private DialogInterface dialogInterface;

    //初始化弹窗
    public Dialog loadDialog() {
        // An existing BaseDialog is kept, but every call inflates the layout again and replaces
        // every view field and animator, so references taken after an earlier call point at the
        // old views.
        if(dialog == null){
            dialog = new BaseDialog(mContext,R.style.dialog1);
        }
        dialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_huifu_init, null);

        rlClose = viewDialog.findViewById(R.id.rl_close);
        rlLoading = viewDialog.findViewById(R.id.rl_loading);
        ivLoading = viewDialog.findViewById(R.id.iv_loading);
        ivIcon = viewDialog.findViewById(R.id.iv_icon);
        ivIcon1 = viewDialog.findViewById(R.id.iv_icon1);
        tvTips = viewDialog.findViewById(R.id.tv_tips);

        llProcess1 = viewDialog.findViewById(R.id.ll_process1);
        ivJd1 = viewDialog.findViewById(R.id.iv_jd1);
        tvTips1 = viewDialog.findViewById(R.id.tv_tips1);

        view1 = viewDialog.findViewById(R.id.view1);

        llProcess2 = viewDialog.findViewById(R.id.ll_process2);
        ivJd21 = viewDialog.findViewById(R.id.iv_jd21);
        ivJd22 = viewDialog.findViewById(R.id.iv_jd22);
        tvTips2 = viewDialog.findViewById(R.id.tv_tips2);

        view2 = viewDialog.findViewById(R.id.view2);

        llProcess3 = viewDialog.findViewById(R.id.ll_process3);
        ivJd3 = viewDialog.findViewById(R.id.iv_jd3);
        tvTips3 = viewDialog.findViewById(R.id.tv_tips3);

        view3 = viewDialog.findViewById(R.id.view3);

        llProcess4 = viewDialog.findViewById(R.id.ll_process4);
        ivJd41 = viewDialog.findViewById(R.id.iv_jd41);
        ivJd42 = viewDialog.findViewById(R.id.iv_jd42);
        tvTips4 = viewDialog.findViewById(R.id.tv_tips4);

        view4 = viewDialog.findViewById(R.id.view4);

        llProcess5 = viewDialog.findViewById(R.id.ll_process5);
        ivJd5 = viewDialog.findViewById(R.id.iv_jd5);
        tvTips5 = viewDialog.findViewById(R.id.tv_tips5);

        tvErrorTips = viewDialog.findViewById(R.id.tv_error_tips);

        // On an Android Dialog, requesting a window feature after content has been added throws,
        // so this must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewDialog);
        // Touching outside cancels the dialog even while the close button is hidden, and the
        // cancel listener goes straight to removeDialog without calling DialogInterface.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(d -> removeDialog());
        dialog.show();

        // One full turn, 0 to 360 degrees, every 1000 ms, repeated until cancelled; the stage-2
        // and stage-4 spinners below use the same settings.
        rotateAnimator_loading = ObjectAnimator.ofFloat(ivLoading, "rotation", 0f, 360f);
        rotateAnimator_loading.setDuration(1000);
        rotateAnimator_loading.setRepeatCount(ValueAnimator.INFINITE);

        rotateAnimator_jd2 = ObjectAnimator.ofFloat(ivJd21, "rotation", 0f, 360f);
        rotateAnimator_jd2.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator_jd2.setDuration(1000);

        rotateAnimator_jd4 = ObjectAnimator.ofFloat(ivJd41, "rotation", 0f, 360f);
        rotateAnimator_jd4.setDuration(1000);
        rotateAnimator_jd4.setRepeatCount(ValueAnimator.INFINITE);

        // The first state is drawn only after the animators exist, because setInitType starts and
        // cancels them.
        setInitType(0,"");
        // Close is visible only for code 2, code 4 and unlisted codes; it passes the current
        // isSuccess before tearing down, so after setInitType(4, "") the listener receives true.
        rlClose.setOnClickListener(view -> {
            if(dialogInterface != null){
                dialogInterface.DialogTureInterface(isSuccess);
            }
            removeDialog();
        });
        return dialog;
    }

    //开通弹窗界面逻辑
    public void setInitType(int type, String errorMsg) {
        // The error text is always replaced, but only code 2 and unlisted codes make it visible;
        // with 0, 1, 3 or 4 it stays hidden.
        tvErrorTips.setText(errorMsg);
        isSuccess = false;
        // Codes map to screens: 0 is the start with stage 2 spinning, 2 is failure at stage 3, 1
        // and 3 show stage 3 passed with stage 4 spinning, 4 shows all stages passed, and any
        // other value such as 5 or -1 shows stage 3 passed but stage 5 failed.
        if (type == 0) {
            //初始化基础开通信息
            rlClose.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            rotateAnimator_loading.start();
            ivIcon1.setVisibility(View.GONE);
            tvTips.setText("开通收款正在审核中...");

            ivJd21.setVisibility(View.VISIBLE);
            rotateAnimator_jd2.start();
            ivJd22.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            llProcess3.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            llProcess4.setVisibility(View.GONE);
            // Cancelling here stops the stage-4 spinner when a caller goes back from code 1 or 3
            // to code 0; cancelling an animator that is not running has no effect.
            rotateAnimator_jd4.cancel();
            view4.setVisibility(View.GONE);
            llProcess5.setVisibility(View.GONE);

            tvErrorTips.setVisibility(View.GONE);
        } else if (type == 2 ) {
            //开通失败
            rlClose.setVisibility(View.VISIBLE);
            rlLoading.setVisibility(View.GONE);
            rotateAnimator_loading.cancel();
            ivIcon1.setVisibility(View.VISIBLE);
            ivIcon1.setBackgroundResource(R.mipmap.jjtz_bj3);
            tvTips.setText("开通收款进件失败");

            rotateAnimator_jd2.cancel();
            ivJd21.setVisibility(View.GONE);
            ivJd21.clearAnimation();
            ivJd22.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            llProcess3.setVisibility(View.VISIBLE);
            // The same stage-3 icon view is reused for both outcomes; only its background resource
            // and text tell failure (code 2) from success (codes 1, 3, 4 and unlisted).
            ivJd3.setBackgroundResource(R.mipmap.jjtz_jd_sb);
            tvTips3.setText("进件失败");

            view3.setVisibility(View.GONE);
            llProcess4.setVisibility(View.GONE);
            rotateAnimator_jd4.cancel();
            view4.setVisibility(View.GONE);
            llProcess5.setVisibility(View.GONE);

            tvErrorTips.setVisibility(View.VISIBLE);
        } else if (type == 1 || type == 3 ) {
            //审核处理
            rlClose.setVisibility(View.GONE);
            // Codes 1 and 3 produce identical screens; nothing in this branch tells them apart.
            rlLoading.setVisibility(View.VISIBLE);
            rotateAnimator_loading.start();
            ivIcon1.setVisibility(View.GONE);
            tvTips.setText("开通收款正在审核中...");

            ivJd21.setVisibility(View.GONE);
            rotateAnimator_jd2.cancel();
            ivJd22.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            llProcess3.setVisibility(View.VISIBLE);
            ivJd3.setBackgroundResource(R.mipmap.jjtz_jd_cg);
            tvTips3.setText("进件成功");

            view3.setVisibility(View.VISIBLE);
            llProcess4.setVisibility(View.VISIBLE);
            ivJd41.setVisibility(View.VISIBLE);
            rotateAnimator_jd4.start();
            ivJd42.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            llProcess5.setVisibility(View.GONE);

            tvErrorTips.setVisibility(View.GONE);
        }else if(type ==4){
            //开通成功
            isSuccess = true;
            // The only branch that leaves isSuccess true, so a close tap after this reports
            // success.
            rlClose.setVisibility(View.VISIBLE);
            rlLoading.setVisibility(View.GONE);
            rotateAnimator_loading.cancel();
            ivIcon1.setVisibility(View.VISIBLE);
            ivIcon1.setBackgroundResource(R.mipmap.jjtz_bj2);
            tvTips.setText("开通收款业务开通成功");

            ivJd21.setVisibility(View.GONE);
            rotateAnimator_jd2.cancel();
            ivJd22.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            llProcess3.setVisibility(View.VISIBLE);
            ivJd3.setBackgroundResource(R.mipmap.jjtz_jd_cg);
            tvTips3.setText("进件成功");

            view3.setVisibility(View.VISIBLE);
            llProcess4.setVisibility(View.VISIBLE);
            ivJd41.setVisibility(View.GONE);
            rotateAnimator_jd4.cancel();
            ivJd42.setVisibility(View.VISIBLE);
            view4.setVisibility(View.VISIBLE);
            llProcess5.setVisibility(View.VISIBLE);
            ivJd5.setBackgroundResource(R.mipmap.jjtz_jd_cg);
            tvTips5.setText("业务开通成功");

            tvErrorTips.setVisibility(View.GONE);
        }else {
            //开通收款异常
            rlClose.setVisibility(View.VISIBLE);
            // Any code other than 0 to 4 lands here, for example 5 or -1, and the flow is shown as
            // failing at the last stage with the error text visible.
            rlLoading.setVisibility(View.GONE);
            rotateAnimator_loading.cancel();
            ivIcon1.setVisibility(View.VISIBLE);
            ivIcon1.setBackgroundResource(R.mipmap.jjtz_bj3);
            tvTips.setText("开通收款业务开通失败");
            ivJd21.setVisibility(View.GONE);
            rotateAnimator_jd2.cancel();
            ivJd22.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            llProcess3.setVisibility(View.VISIBLE);
            ivJd3.setBackgroundResource(R.mipmap.jjtz_jd_cg);
            tvTips3.setText("进件成功");

            view3.setVisibility(View.VISIBLE);
            llProcess4.setVisibility(View.VISIBLE);
            ivJd41.setVisibility(View.GONE);
            rotateAnimator_jd4.cancel();
            ivJd42.setVisibility(View.VISIBLE);
            view4.setVisibility(View.VISIBLE);
            llProcess5.setVisibility(View.VISIBLE);
            ivJd5.setBackgroundResource(R.mipmap.jjtz_jd_sb);
            tvTips5.setText("业务开通失败");

            tvErrorTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Safe to call twice. Stops the spinning animators, and clearing the field makes the next
     * loadDialog build a new BaseDialog. A touch outside also lands here.
     */
    public void removeDialog() {
        if (dialog != null) {
            // The infinite rotations are cancelled before dismissal so they do not keep running on
            // the views of a closed dialog.
            rotateAnimator_loading.cancel();
            rotateAnimator_jd2.cancel();
            rotateAnimator_jd4.cancel();
            dialog.dismiss();
            dialog = null;
        }
        huifuInitDialog = null;
    }

    public void setDialogInterface(DialogInterface dialogInterface1) {
        // Replaces any earlier listener; with null, the close button only dismisses.
        this.dialogInterface = dialogInterface1;
    }

    public interface DialogInterface {
        /**
         * Invoked once per close-button tap with whether the last status code given to setInitType
         * was 4.
         */
        void DialogTureInterface(boolean isSuccess);
    }
}
