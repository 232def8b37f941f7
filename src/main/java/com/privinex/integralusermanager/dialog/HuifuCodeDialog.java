/*
 * Shows a status dialog with a title, a message, a code image and a status label derived from a
 * status code, plus a close button that reports through a cancel callback. loadDialog does
 * everything inside one try block. It picks which of two image views shows the code image and how
 * that image is loaded, maps the status to the label and the error row, then shows the dialog and
 * wires the close and image taps. Any exception is logged and the method still returns mDialog,
 * which may then be unshown. setIvCode and setRl_close change views only after loadDialog has
 * stored them.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.utils.Utils;

public class HuifuCodeDialog {
    private Context mContext;
    private BaseDialog mDialog;
    private DialogInterface dialogInterface;
    /**
     * The close button calls this before the dialog is removed.
     */
    private DialogCancelInterface dialogCancelInterface;
    View viewDialog;
    private String title;//标题
    private String content;//提示文字内容
    private String codeTitle;//二维码图片
    /**
     * Starts as an empty string and is replaced only by setIvCode.
     */
    private String imgeUrl = "";//图片地址
    private String errorMsg;//原因
    private String status;//状态
    /**
     * 1 makes codeTitle load as a URL into ivCode1; any other value lets the content of codeTitle
     * decide.
     */
    private int type;//类型(1:url地址)

    public static HuifuCodeDialog huifuCodeDialog;
    /**
     * Unlike the other views, these are kept as fields so that setRl_close, setIvCode and the tap
     * listeners can reach them after loadDialog. They stay null until loadDialog has run.
     */
    private RelativeLayout rlClose;
    private ImageView ivCode;
    private ImageView ivCode1;


    public HuifuCodeDialog(Context context,String title,String content,String codeTitle,String errorMsg,String status,int type) {
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.codeTitle = codeTitle;
        this.errorMsg = errorMsg;
        this.status = status;
        this.type = type;
    }

    public Dialog loadDialog() {
        try {
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext, R.style.dialog1);
            }
            mDialog.setDialogW();
            viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_huifu_code, null);

            RelativeLayout rlBg = viewDialog.findViewById(R.id.rl_bg);
            ImageView ivBg = viewDialog.findViewById(R.id.iv_bg);
            TextView tvTitle = viewDialog.findViewById(R.id.tv_title);
            rlClose = viewDialog.findViewById(R.id.rl_close);
            ivCode = viewDialog.findViewById(R.id.iv_code);
            ivCode1 = viewDialog.findViewById(R.id.iv_code1);
            TextView tvContent = viewDialog.findViewById(R.id.tv_content);
            LinearLayout ll_errorMsg = viewDialog.findViewById(R.id.ll_errorMsg);
            TextView tvErrorMsg = viewDialog.findViewById(R.id.tv_errorMsg);
            TextView tvStatus = viewDialog.findViewById(R.id.tv_status);

            // With type 1 the string goes straight to Glide. Otherwise, a string containing the
            // PNG data-URI prefix has that prefix removed, is Base64-decoded and is shown as a
            // bitmap in ivCode1. Anything else, including null, goes to Glide in ivCode.
            if(type == 1){
                setShowImage(codeTitle,ivCode1);
                ivCode.setVisibility(View.GONE);
                ivCode1.setVisibility(View.VISIBLE);
            }else{
                if (!Utils.isEmpty(codeTitle) && codeTitle.contains("data:image/png;base64,")) {//base64
                    ivCode.setVisibility(View.GONE);
                    ivCode1.setVisibility(View.VISIBLE);

                    String base64 = codeTitle.replace("data:image/png;base64,", "");
                    // Malformed Base64 makes decode throw IllegalArgumentException, which the
                    // outer catch logs. decodeByteArray returns null for bytes that are not an
                    // image, which leaves ivCode1 empty.
                    byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                    ivCode1.setImageBitmap(bitmap);
                }else{
                    ivCode.setVisibility(View.VISIBLE);
                    ivCode1.setVisibility(View.GONE);
                    setShowImage(codeTitle,ivCode);
                }
            }

            if(!Utils.isEmpty(title)){
                tvTitle.setText(title);
            }
            // Unlike the title, this is set even when empty or null, so the layout's text is
            // always replaced.
            tvContent.setText(content);

            // Each status is compared with exact, case-sensitive equals. Any unlisted value, null
            // or empty falls through to the not-applied branch. EDITTING, AUDITING,
            // CONTACT_CONFIRM and LEGAL_CONFIRM show only the status label. AUDIT_PASS hides both
            // the label and the error row. AUDIT_REJECT, AUDIT_FREEZE and CANCELED hide the label
            // and show the error row, prefixed to match the status and followed by errorMsg.
            if (!Utils.isEmpty(status) && status.equals("EDITTING")) {//编辑中
                ll_errorMsg.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("编辑中");
            } else if (!Utils.isEmpty(status) && status.equals("AUDITING")) {//审核中
                ll_errorMsg.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("审核中");
            } else if (!Utils.isEmpty(status) && status.equals("CONTACT_CONFIRM")) {//待确认联系信息
                ll_errorMsg.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("待确认联系信息");
            } else if (!Utils.isEmpty(status) && status.equals("LEGAL_CONFIRM")) {//待账户验证
                ll_errorMsg.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("待账户验证");
            } else if (!Utils.isEmpty(status) && status.equals("AUDIT_PASS")) {//审核通过
                ll_errorMsg.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                tvStatus.setText("审核通过");
            } else if (!Utils.isEmpty(status) && status.equals("AUDIT_REJECT")) {//审核驳回
                ll_errorMsg.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                tvStatus.setText("审核驳回");
                tvErrorMsg.setText("审核驳回："+errorMsg);
            } else if (!Utils.isEmpty(status) && status.equals("AUDIT_FREEZE")) {//已冻结
                ll_errorMsg.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                tvStatus.setText("已冻结");
                tvErrorMsg.setText("已冻结："+errorMsg);
            } else if (!Utils.isEmpty(status) && status.equals("CANCELED")) {//已作废
                ll_errorMsg.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                tvStatus.setText("已作废");
                tvErrorMsg.setText("已作废："+errorMsg);
            } else {//未申请
                ll_errorMsg.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                tvStatus.setText("未申请");
            }

            // requestWindowFeature has to run before setContentView adds the content, and both
            // come before show.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(viewDialog);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setOnCancelListener(dialog -> removeDialog());
            mDialog.show();

            rlClose.setOnClickListener(v -> {//取消
                if (dialogCancelInterface != null) {
                    dialogCancelInterface.cancelInterface();
                }
                removeDialog();
            });

            // A tap reloads codeTitle through setShowImage into the tapped view, replacing
            // whatever image was set above.
            ivCode.setOnClickListener(v -> {//点击二维码
                setShowImage(codeTitle,ivCode);
            });
            ivCode1.setOnClickListener(v -> {//点击二维码
                setShowImage(codeTitle,ivCode1);
            });

        }catch (Exception e){
            Log.e("HuifuCodeDialog", "loadDialog failed", e);
        }

        return mDialog;
    }

    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        huifuCodeDialog = null;
    }

    /**
     * Takes a View visibility constant such as View.GONE; it has no effect before loadDialog has
     * found rlClose.
     */
    public void setRl_close(int v){
        if(rlClose != null){
            rlClose.setVisibility(v);
        }
    }

    /**
     * Stores the URL and, once the views exist, shows ivCode and loads the URL into it. ivCode1 is
     * not hidden here, so both images can end up visible.
     */
    public void setIvCode(String url){
        this.imgeUrl = url;
        if(ivCode != null){
            ivCode.setVisibility(View.VISIBLE);
            setShowImage(imgeUrl,ivCode);
        }
    }

    /**
     * Shows the loading image while fetching and the zwtp image on failure; DiskCacheStrategy.ALL
     * caches both the source and the transformed image. A null context skips the load and leaves
     * the view unchanged.
     */
    private void setShowImage(String url,ImageView imageView) {
        RequestOptions options = new RequestOptions().error(R.mipmap.zwtp).placeholder(R.mipmap.loading);
        if (mContext != null) {
            Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).apply(options).fitCenter().dontAnimate().into(imageView);
        }
    }

    public void setDialogCancelInterface(DialogCancelInterface dialogCancelInterface) {
        this.dialogCancelInterface = dialogCancelInterface;
    }
    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }
    public void setTvSureType(int type){

    }

    public interface DialogInterface {
        void DialogTureInterface();
    }
    public interface DialogCancelInterface{
        void cancelInterface();
    }

}
