/*
 * Shows a wheel picker built from the names in a list of AllTypeBean and reports the index the
 * user confirms. The constructor stores the list and a starting index, and loadDialog builds and
 * shows the dialog. The wheel listener keeps positon in step with scrolling. Confirm hands positon
 * to the DialogInterface registered through setDialogInterface and then closes through
 * removeDialog, so with no listener set, confirming only closes.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Activity;
import android.app.Dialog;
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

public class SelectLoginTypeDialog {
    /**
     * Selected row index: seeded by the constructor, overwritten on each wheel scroll, read when
     * confirm is tapped.
     */
    private int positon;
    public static SelectLoginTypeDialog serviceDialog;
    private Activity mContext;
    private List<AllTypeBean> list;
    private DialogInterface dialogInterface;
    private BaseDialog mDialog;
    private View viewDialog;

    public SelectLoginTypeDialog(Activity mContext, List<AllTypeBean> list, int positon){
        this.mContext = mContext;
        this.list = list;
        this.positon = positon;
    }



    /**
     * Each call inflates a fresh layout and rebinds all listeners, but a new BaseDialog is created
     * only when mDialog is null, which removeDialog ensures after each close through these
     * listeners.
     */
    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_service, null);
        final TextView tvCancel = (TextView) viewDialog.findViewById(R.id.tv_cancel);
        final TextView tvTitle = (TextView) viewDialog.findViewById(R.id.tv_title);
        final TextView tvSure = (TextView) viewDialog.findViewById(R.id.tv_sure);
        final WheelView mWheelView = viewDialog.findViewById(R.id.wheelview);
        List<String> datas = new ArrayList<>();
        // A null or empty list leaves datas empty, so the wheel has no rows, yet the dialog still
        // opens and confirm still reports positon.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                datas.add(list.get(i).getName());
            }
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
        // Without any scrolling positon keeps its constructor value, so a dialog built with
        // positon 2 reports 2 on confirm.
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
        // Outside taps and other cancels go through removeDialog too, so no path through these
        // listeners leaves a stale mDialog behind.
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();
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
     * The null check makes repeat calls harmless: only the first dismisses, and later ones just
     * reset the static serviceDialog field.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        serviceDialog = null;
    }

    public void setDialogInterface(DialogInterface listener) {
        dialogInterface = listener;
    }

    public interface DialogInterface {
        void DialogTureInterface(int positon);
    }
}
