/*
 * Builds and shows a titled prompt with confirm, cancel and close controls, and passes each tap to
 * an optional caller callback before dismissing. A caller constructs it with a title and content,
 * registers callbacks and the type through setters, then calls loadDialog. Each call to loadDialog
 * inflates a fresh layout, while the BaseDialog is kept across calls until removeDialog clears it.
 * Depending on type and on its current label, the cancel button can also clear one of two AppValue
 * flags.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.Utils;

public class TipsDialog {
    private String title;
    private String content;
    private TextView tvCancel;
    private TextView tvSure;
    private BaseDialog mDialog;
    private DialogInterface dialogInterface;
    private DialogCancelInterface cancelInterface;
    private DialogCloseInterface closeInterface;

    private RelativeLayout rlClose;

    private Context mContext;
    private View viewDialog;

    /**
     * Static slot that removeDialog always resets to null; nothing in this class assigns it.
     */
    public static TipsDialog tipsDialog;

    /**
     * Read only by the cancel button: 1 clears AppValue.isUserPhone, 2 clears
     * AppValue.isUserAddress, and any other value clears neither.
     */
    private int type = 1;// 1:user_phone 2:user_address

    public TipsDialog(Context context, String title, String content) {
        this.mContext = context;
        this.title = title;
        this.content = content;
    }



    /**
     * Takes effect only after loadDialog has bound the views; before that both fields are null and
     * the call does nothing. A later loadDialog inflates new views that carry the layout's default
     * labels again.
     */
    public void setCancelSurtText(String cancel, String sure) {
        if (tvCancel != null) {
            tvCancel.setText(cancel);
        }
        if (tvSure != null) {
            tvSure.setText(sure);
        }
    }

    /**
     * Like setRlClose, this does nothing until loadDialog runs, and it must be repeated after each
     * loadDialog because a fresh view is inflated every time.
     */
    public void setTvCancel(int visibility) {
        if (null != tvCancel) {
            tvCancel.setVisibility(visibility);
        }
    }
    public void setRlClose(int visibility) {
        if (null != rlClose) {
            rlClose.setVisibility(visibility);
        }
    }

    /**
     * Reuses the existing BaseDialog if removeDialog has not cleared it yet, but always inflates a
     * new view and rebinds the view fields and listeners, so label or visibility changes made on
     * the old views do not carry over. Returns the dialog already shown.
     */
    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();

        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_tips2, null);
        TextView tv_title = (TextView) viewDialog.findViewById(R.id.tv_title);
        rlClose = (RelativeLayout) viewDialog.findViewById(R.id.rl_close);
        TextView tv_content = (TextView) viewDialog.findViewById(R.id.tv_content);

        tvCancel = (TextView) viewDialog.findViewById(R.id.tv_cancel);
        tvSure = (TextView) viewDialog.findViewById(R.id.tv_sure);

        // A null or empty title or content leaves the layout's default text in place.
        if (!Utils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!Utils.isEmpty(content)) {
            tv_content.setText(content);
        }

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        // An outside touch cancels the dialog, and this listener sends that through removeDialog
        // so mDialog and tipsDialog are cleared just as they are on a button tap. No callback is
        // invoked on this path.
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();
        // Consumes the back key by returning true, so only the buttons, the close area or an
        // outside touch can close the dialog.
        mDialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Each listener calls its callback before removeDialog, so the callback runs while the
        // dialog is still showing.
        tvSure.setOnClickListener(v ->  {
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface();
            }
            removeDialog();
        });
        rlClose.setOnClickListener(v ->  {
            if (closeInterface != null) {
                closeInterface.DialogCloseInterface();
            }
            removeDialog();
        });
        tvCancel.setOnClickListener(v ->  {
            // The flag is cleared only when the cancel label matches this exact text, for example
            // after setCancelSurtText relabels the button. With type 1 and that label,
            // AppValue.isUserPhone becomes false before the cancel callback runs.
            if (tvCancel.getText().toString().trim().equals("不再提示")) {
                if (type == 1) {
                    AppValue.isUserPhone=false;
                } else if (type == 2) {
                    AppValue.isUserAddress=false;
                }
            }

            if (cancelInterface != null) {
                cancelInterface.DialogCancelInterface();
            }
            removeDialog();
        });

        return mDialog;
    }

    /**
     * Repeated calls are harmless: a second call finds mDialog null and only resets tipsDialog.
     * Setting mDialog to null makes the next loadDialog create a new BaseDialog.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        tipsDialog = null;
    }

    private void saveFirstRun(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("PhoneTips", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("FIRST_RUN",false);
        editor.putString("userId", AppValue.userId);
        editor.apply();
    }

    /**
     * Callbacks are read only when a control is tapped, so they may be set before or after
     * loadDialog.
     */
    public void setCancelInterface(DialogCancelInterface cancelInterface) {
        this.cancelInterface = cancelInterface;
    }

    public void setCloseInterface(DialogCloseInterface closeInterface) {
        this.closeInterface = closeInterface;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    /**
     * Read at the moment cancel is tapped, so changing it after loadDialog still changes which
     * flag is cleared.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Invoked by the close area just before dismissal.
     */
    public interface DialogCloseInterface {
        public void DialogCloseInterface();
    }

    /**
     * Invoked by the cancel button after any AppValue flag has been cleared.
     */
    public interface DialogCancelInterface {
        public void DialogCancelInterface();
    }

    /**
     * Invoked by the confirm button just before dismissal.
     */
    public interface DialogInterface {
        public void DialogTureInterface();
    }
}
