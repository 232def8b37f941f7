/*
 * Shows a wheel picker over the names in a list of AllTypeBean, inflating dialog_call_phone, and
 * reports the confirmed index. The constructor stores the list and starting index, and loadDialog
 * builds and shows the dialog with a fixed title, unless there are no names to show, in which case
 * it shows nothing and returns null. The wheel listener tracks positon, confirm passes it to the
 * registered DialogInterface, and every close goes through removeDialog.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cn.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.bean.AllTypeBean;

import java.util.ArrayList;
import java.util.List;

public class SelectSexDialog {
    /**
     * Index of the selected row, seeded by the constructor and overwritten by each wheel scroll.
     */
    private int positon;
    public static SelectSexDialog selectSexDialog;
    private TextView tvTitle;
    private Context mContext;
    private List<AllTypeBean> list;
    private DialogInterface dialogInterface;
    private BaseDialog mDialog;
    private View viewDialog;

    public SelectSexDialog(Context mContext, List<AllTypeBean> list, int positon) {
        this.mContext = mContext;
        this.list = list;
        this.positon = positon;
    }


    /**
     * Before loadDialog tvTitle is null and this does nothing; after it, this overrides the fixed
     * title loadDialog sets.
     */
    public void setTvTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Can return null, so callers must check the result before using the dialog.
     */
    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_call_phone, null);
        final TextView tvCancel = (TextView) viewDialog.findViewById(R.id.tv_cancel);
        tvTitle = (TextView) viewDialog.findViewById(R.id.tv_title);
        final TextView tvSure = (TextView) viewDialog.findViewById(R.id.tv_sure);
        final WheelView mWheelView = viewDialog.findViewById(R.id.wheelview);
        // Fixed title; setTvTitle can replace it only after this point.
        tvTitle.setText("请选择性别");
        List<String> datas = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                datas.add(list.get(i).getName());
            }
        }
        // With a null or empty list nothing is shown: the unshown dialog is dismissed and cleared
        // and null is returned.
        if (datas.size() <= 0) {
            removeDialog();
            return null;
        }

        //设置滚轮数据,有两种设置方式，一种是只设置简单的集合String，另一种是实现了IPickerViewData接口
        mWheelView.setAdapter(new ArrayWheelAdapter(datas));
        mWheelView.setDividerColor(0xff1885ff);//设置分割线颜色
        mWheelView.setTextColorOut(0xff666666);//设置未选中文字的颜色
        mWheelView.setTextSize(14);//设置文字大小
        mWheelView.setTextColorCenter(0xff1885ff);//设置选中文字的颜色
        mWheelView.setLineSpacingMultiplier(4.5f);//设置间隔
        mWheelView.setTextBgColorCenter(Color.TRANSPARENT);//设置选中背景
        mWheelView.setGravity(Gravity.CENTER);//设置文字居中
        mWheelView.setItemsVisibleCount(5);//设置滚轮显示数量
        mWheelView.setAlphaGradient(false);//设置淡入淡出效果
        // Without scrolling, confirm reports this starting value, e.g. 1 when constructed with 1.
        mWheelView.setCurrentItem(positon);//设置当前选中的item
        mWheelView.setCyclic(false);//不循环滚动
        mWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                positon = index;
            }
        });
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        // Outside taps and back presses cancel through removeDialog, so mDialog is cleared for the
        // next load.
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();
        // The listener runs first, then the dialog closes; with no listener set, confirm just
        // closes.
        tvSure.setOnClickListener(view -> {
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface(positon);
            }
            removeDialog();
        });
        tvCancel.setOnClickListener(view -> {
            removeDialog();
        });
        return mDialog;
    }
    /**
     * Dismisses and nulls mDialog only if present, then resets the static selectSexDialog
     * reference.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        selectSexDialog = null;
    }

    public void setDialogInterface(DialogInterface listener) {
        dialogInterface = listener;
    }

    public interface DialogInterface {
        void DialogTureInterface(int positon);
    }
}
