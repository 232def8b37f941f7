/*
 * Builds a dialog listing shop rows for one kind of code and hands a tapped row to the caller,
 * either to download its code or to open something for it. The constructor only stores its inputs,
 * so nothing is shown until loadDialog builds, fills and shows the BaseDialog. codeType drives
 * both the title suffix and which callback a tap triggers. Every way of closing (cancel, the close
 * button or an item tap) goes through removeDialog, which also clears the static payCodeDialog
 * field.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.DialogCodeAdapter;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class PayCodeDialog {
    private Context mContext;
    private BaseDialog mDialog;
    View viewDialog;
    private DialogCodeAdapter adapter = null;
    /**
     * This class never assigns it; removeDialog sets it to null whenever any instance closes.
     */
    public static PayCodeDialog payCodeDialog;//单例模式
    private List<ShopListBean.RowsBean> list;

    /**
     * 1 支付收款码 2 扫金币码 3 门店码
     */
    private int codeType;
    private String name;

    private DialogInterface dialogInterface;

    public PayCodeDialog(Context context, List<ShopListBean.RowsBean> list, int codeType, String name) {
        mContext = context;
        this.list = list;
        this.codeType = codeType;
        this.name = name;
    }

    public Dialog loadDialog() {

        // An existing BaseDialog is reused if loadDialog runs again before removeDialog, but the
        // layout is inflated anew on each call and replaces the dialog's content.
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_code, null);
        LinearLayout llBg = viewDialog.findViewById(R.id.ll_bg);
        TextView tvTitle = viewDialog.findViewById(R.id.tv_title);
        RelativeLayout rlClose = viewDialog.findViewById(R.id.rl_close);
        RecyclerView rvList = viewDialog.findViewById(R.id.rv_list);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        // A back press or outside tap cancels the dialog, which routes through removeDialog so
        // mDialog and the static field are reset just as with the close button.
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();


        // The title is name plus a suffix chosen by codeType: 2 and 3 each have their own suffix,
        // and any other value falls back to the payment-code suffix. For example, codeType 3 with
        // name "A" gives "A店铺码".
        if (codeType == 2) {
            tvTitle.setText(name + "金币码");
        } else if (codeType == 3) {
            tvTitle.setText(name + "店铺码");
        } else {
            tvTitle.setText(name + "收款码");
        }


        // A null or empty list hides the RecyclerView, leaving only the title and close button.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            adapter = new DialogCodeAdapter(mContext, list);
            adapter.setCodeType(codeType);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(RecyclerView.VERTICAL);
            rvList.setLayoutManager(manager);
            rvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setAdapterOnClickListener(new DialogCodeAdapter.AdapterOnClickListener() {
                @Override
                public void infoOnClick(View view, int position) {
                    ShopListBean.RowsBean bean = list.get(position);
                    // For codeType 2 or 3 a tap always requests a download. For any other type the
                    // row's QR code decides: a non-empty getQrCode() requests a download, while a
                    // null bean or empty code goes to openInterface. The dialog closes afterwards
                    // either way, even when no callback is set.
                    if (codeType == 2) {
                        if (dialogInterface != null) {
                            dialogInterface.downloadInterface(codeType, bean);
                        }
                    } else if (codeType == 3) {
                        if (dialogInterface != null) {
                            dialogInterface.downloadInterface(codeType, bean);
                        }
                    } else {
                        if (bean != null && !Utils.isEmpty(bean.getQrCode())) {
                            if (dialogInterface != null) {
                                dialogInterface.downloadInterface(codeType, bean);
                            }
                        } else {
                            if (dialogInterface != null) {
                                dialogInterface.openInterface(codeType, bean);
                            }
                        }
                    }
                    removeDialog();
                }
            });
        } else {
            rvList.setVisibility(View.GONE);
        }

        rlClose.setOnClickListener(v -> removeDialog());


        return mDialog;
    }


    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        payCodeDialog = null;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        void openInterface(int codeType, ShopListBean.RowsBean bean);

        void downloadInterface(int codeType, ShopListBean.RowsBean bean);
    }
}
