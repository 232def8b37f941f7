/*
 * Shows a share chooser dialog in which each row forwards a tap to one DialogInterface method. The
 * constructor decides whether the llWx and llWxPyq rows are visible. loadDialog inflates and shows
 * the layout, keeps references to the title, save, copy-link and image rows, and wires every
 * listener. Only after that can setLlSaveShow and setImageShare switch between layouts, because
 * both return early while those references are null. The share rows and the cancel text close the
 * dialog after their callback; the copy-link, image and save rows leave it open.
 */
package com.privinex.integralusermanager.dialog;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;

public class ShareDialog {
    View viewDialog;

    /**
     * In this declaration the initializer belongs only to showSave. The other three start false
     * until the constructor sets them.
     */
    private boolean showWx, showQQ, showWxPyq, showSave = true;
    private BaseDialog mDialog;
    public static ShareDialog shareDialog = null;

    private TextView tvTitle;
    private LinearLayout llSave, llItem, llCopyUrl, llImg;
    private Context mContext;

    public ShareDialog(Context context, boolean showWx, boolean showWxPyq) {
        this.mContext = context;
        this.showWx = showWx;
        this.showQQ = true;
        this.showWxPyq = showWxPyq;
    }

    /**
     * Toggles between two modes. True shows the save row, hides the copy-link and image rows and
     * sets one fixed title; false does the opposite with another fixed title.
     */
    public void setLlSaveShow(boolean isShow) {
        if (llSave == null || llCopyUrl == null || llImg == null || tvTitle == null) return;
        if (isShow) {
            llSave.setVisibility(VISIBLE);
            llCopyUrl.setVisibility(GONE);
            llImg.setVisibility(GONE);
            tvTitle.setText("分享当前图片到");
        } else {
            llSave.setVisibility(GONE);
            llCopyUrl.setVisibility(VISIBLE);
            llImg.setVisibility(VISIBLE);
            tvTitle.setText("分享到");
        }
    }

    /**
     * Only true has an effect: it hides the save, copy-link and image rows and uses dml as the
     * title. False leaves the current state as it is.
     */
    public void setImageShare(boolean isShow, String dml) {
        if (llSave == null || llCopyUrl == null || llImg == null || tvTitle == null) return;
        if (isShow) {
            llSave.setVisibility(GONE);
            llCopyUrl.setVisibility(GONE);
            llImg.setVisibility(GONE);
            tvTitle.setText(dml);
        }
    }

    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        View viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        // The dialog is shown before the rows are looked up. The lookups read the inflated view,
        // so they work whether or not it is showing.
        mDialog.show();
        llItem = viewDialog.findViewById(R.id.ll_item);
        llSave = viewDialog.findViewById(R.id.ll_save);
        RelativeLayout rlBg = viewDialog.findViewById(R.id.rl_bg);
        TextView tvEsc = viewDialog.findViewById(R.id.tv_esc);
        LinearLayout llWx = viewDialog.findViewById(R.id.ll_wx);
        LinearLayout llWxPyq = viewDialog.findViewById(R.id.ll_wx_pyq);
        tvTitle = viewDialog.findViewById(R.id.tv_title);
        LinearLayout llQq = viewDialog.findViewById(R.id.ll_qq);
        LinearLayout llQqPyq = viewDialog.findViewById(R.id.ll_qq_pyq);
        llCopyUrl = viewDialog.findViewById(R.id.ll_copy_url);
        llImg = viewDialog.findViewById(R.id.ll_img);
        // Only these two rows depend on constructor flags; llQq and llQqPyq keep the visibility
        // the layout gives them.
        if (showWx) {
            llWx.setVisibility(VISIBLE);
        } else {
            llWx.setVisibility(GONE);
        }

        if (showWxPyq) llWxPyq.setVisibility(VISIBLE);
        else llWxPyq.setVisibility(GONE);
        // The cancel text reports cancelInterface before closing. A cancel by touching outside
        // only runs removeDialog and does not call cancelInterface.
        tvEsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogInterface != null) dialogInterface.cancelInterface();
                removeDialog();
            }
        });
        llWxPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogInterface != null) dialogInterface.wxPyqInterface();
                removeDialog();
            }
        });
        llWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogInterface != null) dialogInterface.wxInterface();
                removeDialog();
            }
        });

        llQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogInterface != null) dialogInterface.qqInterface();
                removeDialog();
            }
        });
        llQqPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogInterface != null) dialogInterface.qqPyqInterface();
                removeDialog();
            }
        });
        // These three rows run their callback without dismissing, so the dialog stays up for
        // further actions.
        llCopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogInterface != null) dialogInterface.copyUrlInterface();
            }
        });
        llImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogInterface != null) dialogInterface.imgInterface();
            }
        });
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogInterface != null) dialogInterface.saveInterface();
            }
        });
        return mDialog;
    }


    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        shareDialog = null;
    }

    /**
     * Returns null until loadDialog has run.
     */
    public LinearLayout getLlItem() {
        return llItem;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    private DialogInterface dialogInterface;

    public interface DialogInterface {
        void wxInterface();

        void wxPyqInterface();

        void qqInterface();

        void qqPyqInterface();

        void saveInterface();

        void cancelInterface();

        void copyUrlInterface();

        void imgInterface();
    }

}
