/*
 * Shows a modal dialog with a seek bar for choosing a whole-number percentage and returns the
 * choice through a callback. The constructor stores the starting rate in progress, and loadDialog
 * pushes it into the bar and the label. The seek listener then keeps progress and the label text
 * in step as the bar moves. Confirm hands progress to DialogTureInterface and closes. Close,
 * cancel and confirm all go through removeDialog, which drops the BaseDialog and clears the static
 * setRateValueDialog slot.
 */
package com.privinex.integralusermanager.dialog;

import static com.privinex.integralusermanager.utils.Utils.isEmpty;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;

public class SetRateValueDialog {


    View viewDialog;


    private BaseDialog mDialog;
    private String title;
    private String content;
    private Context mContext;
    public static SetRateValueDialog setRateValueDialog = null;
    private TextView tvProgress, tvTips, tvTips1;
    private AppCompatSeekBar seekbar;
    /**
     * Current value of the seek bar and the value confirm reports; it starts as the constructor's
     * rate.
     */
    private int progress;
    private boolean isShowRange = false;
    private int minRange = 0, maxRange = 0;

    /**
     * A maxRange of 0 is read as 100, so showEtRange(10, 0) gives a range of 10 to 100. The bounds
     * reach the bar only if loadDialog has already found it, and then the label and bar are reset
     * to the current progress.
     */
    public void showEtRange(int minRange, int maxRange) {
        if (maxRange == 0) maxRange = 100;
        this.minRange = minRange;
        this.maxRange = maxRange;

        if (seekbar != null) {
            seekbar.setMin(minRange);
            seekbar.setMax(maxRange);
            tvProgress.setText(progress + "%");
            seekbar.setProgress(progress);
        }

    }

    public SetRateValueDialog(Context context, String title, String content, int rate) {
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.progress = rate;
    }


    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_ratevalue, null);
        TextView tvTitle = viewDialog.findViewById(R.id.tv_title);
        RelativeLayout rlClose = viewDialog.findViewById(R.id.rl_close);
        TextView tvContent = viewDialog.findViewById(R.id.tv_content);
        TextView tvSure = viewDialog.findViewById(R.id.tv_sure);
        tvTips = viewDialog.findViewById(R.id.tv_tips);
        tvTips1 = viewDialog.findViewById(R.id.tv_tips1);
        seekbar = viewDialog.findViewById(R.id.seekbar);
        tvProgress = viewDialog.findViewById(R.id.tv_progress);

        if (!isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!isEmpty(content)) {
            tvContent.setText(content);
        }

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        // The label and bar are seeded here, before the listener is attached, so this seeding does
        // not pass through onProgressChanged. For example, a rate of 40 shows "40%".
        tvProgress.setText(progress + "%");
        seekbar.setProgress(progress);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The fromUser flag is ignored, so both drags and later programmatic setProgress
                // calls update progress. Dragging to 35 makes the label "35%" and confirm report
                // 35.
                progress = i;
                tvProgress.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Confirm has no empty state to check, so it always reports and closes.
        tvSure.setOnClickListener(view -> {
            if (dialogInterface != null) dialogInterface.DialogTureInterface(progress);
            removeDialog();
        });
        rlClose.setOnClickListener(view -> removeDialog());
        return mDialog;
    }


    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        setRateValueDialog = null;
    }


    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    private DialogInterface dialogInterface;

    public interface DialogInterface {
        void DialogTureInterface(int rate);
    }

}
