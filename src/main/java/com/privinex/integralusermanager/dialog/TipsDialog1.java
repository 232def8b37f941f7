/*
 * Builds and shows a prompt with a title, content text, a confirm button, a close area and an
 * image view that Glide fills from a URL. The caller constructs it, registers callbacks and calls
 * loadDialog. Only after that should the caller use setIvCode or the visibility setters, because
 * those act on views that loadDialog binds. Confirm and close each call their own optional
 * callback and then removeDialog, which dismisses the dialog, drops the BaseDialog and clears the
 * static tipsDialig slot.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.utils.Utils;

public class TipsDialog1 {
    private String title;//标题
    private String trueButtomMessage;//确定按钮文字
    private String content;
    private int sureBG;
    private TextView tvSure1;
    private ImageView ivCode;
    private RelativeLayout rl_close;
    private BaseDialog mDialog;
    private DialogInterface dialogInterface;
    private DialogCancelInterface dialogCancelInterface;
    /**
     * Starts empty; setIvCode stores a URL here even before loadDialog, but the image is requested
     * only once ivCode is bound.
     */
    private String imgeUrl = "";
    private Context mContext;
    View viewDialog;

    public static TipsDialog1 tipsDialig;


    public TipsDialog1(Context context, String trueButtomMessage, String title, String content, int sureBG) {
        this.mContext = context;
        this.title = title;
        this.trueButtomMessage = trueButtomMessage;
        this.content = content;
        this.sureBG = sureBG;
    }

    /**
     * Does nothing until loadDialog has bound tvSure1, and must be repeated after each loadDialog
     * because the view is re-inflated.
     */
    public void setTvSureVisi(int visibility) {
        if (null != tvSure1) {
            tvSure1.setVisibility(visibility);
        }
    }

    public void setRl_close(int visibility) {
        if (null != rl_close) {
            rl_close.setVisibility(visibility);
        }
    }

    /**
     * Before loadDialog this only remembers the URL, and loadDialog never loads the image by
     * itself. Calling it after loadDialog makes the image visible and starts the load.
     */
    public void setIvCode(String imgUrl) {
        this.imgeUrl = imgUrl;
        if (ivCode != null) {
            ivCode.setVisibility(View.VISIBLE);
            setShowImage();
        }
    }

    /**
     * Shows the placeholder both while loading and on failure, caches original and transformed
     * data on disk, and scales the image to fit inside the view with no animation. Nothing is
     * loaded when mContext is null.
     */
    private void setShowImage() {
        RequestOptions options = new RequestOptions().error(R.mipmap.zwtp).placeholder(R.mipmap.zwtp);
        if (null != mContext)
            Glide.with(mContext)
                    .load(imgeUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(options).fitCenter()
                    .dontAnimate()
                    .into(ivCode);
    }

    /**
     * The whole setup runs inside a try that discards any Exception. If a step fails partway, the
     * method returns whatever mDialog holds at that point, possibly shown and possibly with only
     * some listeners attached.
     */
    public Dialog loadDialog() {
        try {
            if (mDialog == null) {
                 mDialog = new BaseDialog(mContext, R.style.dialog1);
            }
            mDialog.setDialogW();

            viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_tips1, null);
            TextView tv_title = (TextView) viewDialog.findViewById(R.id.tv_title);
            tvSure1 = (TextView) viewDialog.findViewById(R.id.tv_sure1);
            ivCode = (ImageView) viewDialog.findViewById(R.id.iv_code);
            TextView tv_content = (TextView) viewDialog.findViewById(R.id.tv_content);
            rl_close = (RelativeLayout) viewDialog.findViewById(R.id.rl_close);
            // A null or empty title falls back to a fixed default heading, while content is set
            // exactly as given.
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            } else {
                tv_title.setText("提示");
            }
            tv_content.setText(content);

            // A null or empty button text falls back to a fixed default label.
            if (!Utils.isEmpty(trueButtomMessage)) {
                tvSure1.setText(trueButtomMessage);
            } else {
                tvSure1.setText("确定");
            }


            // Must precede setContentView, because Android rejects window feature requests once
            // content is set.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(viewDialog);
            mDialog.setCanceledOnTouchOutside(true);
            // An outside touch cancels the dialog and is sent through removeDialog without calling
            // either callback.
            mDialog.setOnCancelListener(dialog -> removeDialog());
            mDialog.show();

            tvSure1.setOnClickListener(v ->  {
                if (dialogInterface != null) {
                    dialogInterface.DialogTureInterface();
                }
                removeDialog();
            });

            // The close area reports through the cancel callback, not the confirm one.
            rl_close.setOnClickListener(v ->  {
                if (dialogCancelInterface != null) {
                    dialogCancelInterface.cancelInterface();
                }
                removeDialog();
            });

            // Tapping the image issues the same Glide request again, which gives the user a manual
            // retry after a failed load.
            ivCode.setOnClickListener(v ->  {
                setShowImage();
            });
        } catch (Exception ignored) {

        }
        return mDialog;
    }

    /**
     * Repeated calls are harmless: once mDialog is null, only the static slot is reset, and the
     * next loadDialog builds a new BaseDialog.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        tipsDialig = null;
    }

    public void setDialogCancelInterface(DialogCancelInterface dialogCancelInterface) {
        this.dialogCancelInterface = dialogCancelInterface;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public void setTvSureType(int type) {

    }

    /**
     * Called by the confirm button before dismissal.
     */
    public interface DialogInterface {
        public void DialogTureInterface();
    }

    /**
     * Called by the close area before dismissal.
     */
    public interface DialogCancelInterface {
        public void cancelInterface();
    }

}
