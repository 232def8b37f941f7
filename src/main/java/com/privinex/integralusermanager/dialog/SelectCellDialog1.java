/*
 * Shows a scrolling wheel of property names in a dialog and reports the index the user settles on.
 * loadDialog turns the list into one label per row, starts the wheel at the index given to the
 * constructor, and records each wheel selection in positon. Confirming passes that index to
 * DialogTureInterface and closes through removeDialog. Cancel and outside taps close through
 * removeDialog without calling the listener.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Activity;
import android.app.Dialog;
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
import com.privinex.integralusermanager.manager_property.bean.CellListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectCellDialog1 {

    private Activity mContext;
    private BaseDialog mDialog;
    private View viewDialog;
    private List<CellListBean.RowsBean> list;
    /**
     * positon is both the starting wheel index and the latest selection. It indexes into list
     * because labels are built one per row in list order.
     */
    private int positon;
    public static SelectCellDialog1 selectCellDialog;

    public SelectCellDialog1(Activity mContext, List<CellListBean.RowsBean> list, int positon) {
        this.mContext = mContext;
        this.list = list;
        this.positon = positon;
    }

    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_service, null);
        TextView tv_cancel = viewDialog.findViewById(R.id.tv_cancel);
        TextView tv_title = viewDialog.findViewById(R.id.tv_title);
        TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);
        WheelView wheelview = viewDialog.findViewById(R.id.wheelview);
        tv_title.setText("选择楼盘");

        List<String> strings = new ArrayList<>();
        // A null or empty list gives an empty wheel. Rows with an empty name get a placeholder
        // label, so the wheel keeps exactly one entry per row and indices stay aligned with list.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                strings.add(Utils.isEmpty(list.get(i).getName()) ? "暂无" : list.get(i).getName());
            }
        }
        wheelview.setAdapter(new ArrayWheelAdapter(strings));
        wheelview.setDividerColor(0xff1885ff);
        wheelview.setTextColorOut(0xff666666);
        wheelview.setTextSize(14F);
        wheelview.setTextColorCenter(0xff1885ff);
        wheelview.setLineSpacingMultiplier(4.5F);
        wheelview.setTextBgColorCenter(0x00000000);
        wheelview.setGravity(Gravity.CENTER);
        wheelview.setItemsVisibleCount(5);
        wheelview.setAlphaGradient(false);
        // If the wheel is never scrolled, confirming returns this starting index unchanged.
        wheelview.setCurrentItem(positon);
        wheelview.setCyclic(false);
        wheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                positon = index;
            }
        });

        // Window features must be requested before setContentView is called.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        tv_sure.setOnClickListener(view -> {
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface(positon);
            }

            removeDialog();
        });

        tv_cancel.setOnClickListener(view -> {
            removeDialog();
        });
        return mDialog;
    }

    public void removeDialog() {
        // Nulling mDialog makes the next loadDialog create a fresh dialog instead of reusing a
        // dismissed one; the static reference is cleared on every call.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        selectCellDialog = null;
    }

    private DialogInterface dialogInterface;

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        void DialogTureInterface(int position);
    }

}
