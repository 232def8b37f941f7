/*
 * Shows a wheel picker built from the names of a FeeTypeBean list and reports the chosen index
 * through DialogInterface. The constructor's position sets both the wheel's first item and the
 * field positon, and the wheel's listener keeps positon up to date. The confirm control passes
 * positon back, while the add control fires DialogAddInterface instead. Names are gathered in list
 * order, so the reported index points at the same element in the caller's list. Every close runs
 * through removeDialog, which also clears the static selectFeeTypeDialog holder.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.manager_user.bean.FeeTypeBean;

import java.util.ArrayList;
import java.util.List;

public class SelectFeeTypeDialog {

    public static SelectFeeTypeDialog selectFeeTypeDialog = null;
    private BaseDialog mDialog;
    private Context mContext;
    private View viewDialog;
    private List<FeeTypeBean> list;

    private DialogInterface dialogInterface;
    /**
     * Index of the current wheel row; confirm reports this value even if the wheel was never
     * scrolled.
     */
    private int positon = 0;
    private LinearLayout llAdd;

    public SelectFeeTypeDialog(Context context, List<FeeTypeBean> list, int position) {
        this.mContext = context;
        this.list = list;
        this.positon = position;
    }

    /**
     * Takes a View visibility constant such as View.GONE; before loadDialog has looked up llAdd
     * the field is null and the call does nothing.
     */
    public void setLlAdd(int vail) {
        if (llAdd != null) {
            llAdd.setVisibility(vail);
        }
    }

    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_fee_type, null);
        TextView tv_cancel = viewDialog.findViewById(R.id.tv_cancel);
        TextView tv_title = viewDialog.findViewById(R.id.tv_title);
        TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);
        llAdd = viewDialog.findViewById(R.id.tv_add);
        WheelView wheelview = viewDialog.findViewById(R.id.wheelview);

        List<String> nameList = new ArrayList<>();
        // A null or empty list leaves nameList empty; otherwise each item adds its name at the
        // same index, so with three items, wheel row 2 maps back to list.get(2).
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                nameList.add(list.get(i).getName());
            }
        }
        // With nothing to pick, the dialog is dismissed before it is ever shown and null is
        // returned, so callers must check the result.
        if (nameList.size() <= 0) {
            removeDialog();
            return null;
        }
        wheelview.setAdapter(new ArrayWheelAdapter(nameList));
        wheelview.setDividerColor(0xFF1885FF);
        wheelview.setTextColorOut(0xFF666666);
        wheelview.setTextSize(14);
        wheelview.setTextColorCenter(0xFF1885FF);
        wheelview.setLineSpacingMultiplier(3.5f);
        wheelview.setTextBgColorCenter(0x00000000);
        wheelview.setGravity(Gravity.CENTER);
        wheelview.setItemsVisibleCount(5);
        wheelview.setAlphaGradient(false);
        // Opens on the preset row: built with position 1, the wheel starts on the second name and
        // an untouched confirm reports 1.
        wheelview.setCurrentItem(positon);
        // Non-cyclic scrolling keeps indices within 0 to size minus 1, with no wrap from the last
        // row to the first.
        wheelview.setCyclic(false);
        wheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                positon = index;
            }
        });

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 自定义布局应该在这里添加，要在dialog.show()的前面
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        // Confirm sends the last index the wheel reported, then closes.
        tv_sure.setOnClickListener((View v) -> {
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface(positon);
            }
            removeDialog();
        });
        // The add control skips the index and only fires DialogAddInterface before closing.
        llAdd.setOnClickListener((View v) -> {
            if (dialogInterface != null) {
                dialogInterface.DialogAddInterface();
            }
            removeDialog();
        });
        tv_cancel.setOnClickListener((View v) -> {
            removeDialog();
        });

        return mDialog;
    }

    /**
     * 释放Dialog
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        selectFeeTypeDialog = null;
    }

    public interface DialogInterface {
        void DialogTureInterface(int position);

        void DialogAddInterface();

    }

    public void setDialogInterface(SelectFeeTypeDialog.DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }
}
