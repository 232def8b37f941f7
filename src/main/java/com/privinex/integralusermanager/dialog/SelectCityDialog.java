/*
 * Shows a wheel of address entries in a dialog and reports the chosen index. addressType picks
 * both the title and which field of each AddressBean becomes the label. loadDialog then starts the
 * wheel at the constructor's index and records each scroll in positon. On confirm it passes that
 * index to DialogTureInterface before closing through removeDialog.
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
import com.privinex.integralusermanager.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCityDialog {

    private Activity mContext;
    private BaseDialog mDialog;
    private View viewDialog;
    private List<AddressBean> list;
    private int positon;
    public static SelectCityDialog cityDialog;
    /**
     * addressType 0 selects street labels via getLabel; any other value selects area names via
     * getAreaName.
     */
    private int addressType;
    private TextView tvTitle;

    public SelectCityDialog(Activity mContext, List<AddressBean> list, int positon, int addressType) {
        this.mContext = mContext;
        this.list = list;
        this.positon = positon;
        this.addressType = addressType;
    }

    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_service, null);
        TextView tv_cancel = viewDialog.findViewById(R.id.tv_cancel);
        tvTitle = viewDialog.findViewById(R.id.tv_title);
        TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);
        WheelView wheelview = viewDialog.findViewById(R.id.wheelview);

        // Labels are added one per row in list order, so the index returned on confirm points at
        // the same AddressBean in list. A null or empty list leaves the wheel empty.
        List<String> strings = new ArrayList<>();
        if (addressType == 0){
            tvTitle.setText("所属街道");
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    strings.add(list.get(i).getLabel());
                }
            }
        }else {
            tvTitle.setText("经营区");
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    strings.add(list.get(i).getAreaName());
                }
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
        // positon starts at the caller's index and is overwritten on each wheel selection, so
        // confirming without scrolling returns the start index.
        wheelview.setCurrentItem(positon);
        wheelview.setCyclic(false);
        wheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                positon = index;
            }
        });

        // requestWindowFeature has to precede setContentView, or Android rejects the feature
        // request.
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

    /**
     * Confirm, cancel and outside taps all end here. Nulling mDialog forces a new dialog on the
     * next loadDialog, and the static cityDialog is cleared on every call.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        cityDialog = null;
    }

    private DialogInterface dialogInterface;

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        void DialogTureInterface(int position);
    }

}
