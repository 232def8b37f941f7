/*
 * Lets the user pick one entry from a list of AllTypeBean names on a wheel and reports the chosen
 * index. The constructor stores the list, a starting index and a phone string. loadDialog fills
 * the wheel, shows the dialog and tracks scrolling in positon, and confirm passes that index to
 * DialogTureInterface. removeDialog dismisses the dialog and clears mDialog and the static
 * instance field; loadDialog also calls it when there are no names to show.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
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
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CallPhoneDialog {

    /**
     * Shared holder for the current instance; nothing here assigns it, and removeDialog always
     * clears it.
     */
    public static  CallPhoneDialog callPhoneDialog;
    private Context mContext;
    private BaseDialog mDialog;
    private View viewDialog;
    private DialogInterface dialogInterface;
   private List<AllTypeBean> list;
   /**
    * The currently selected wheel index. It starts at the constructor's poi and is overwritten on
    * each wheel selection, so confirm reports the last position the wheel settled on.
    */
   private int positon;
   private String phone;
    public CallPhoneDialog(Context mContext ,List<AllTypeBean> callPhoneNames,int poi,String phone) {
        this.mContext  = mContext;
        this.list = callPhoneNames;
        this.positon = poi;
        this.phone = phone;
    }

    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_call_phone, null);

        TextView tv_cancel = viewDialog.findViewById(R.id.tv_cancel);
         TextView tv_title = viewDialog.findViewById(R.id.tv_title);

        TextView tv_phone = viewDialog.findViewById(R.id.tv_phone);
        TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);
        WheelView wheelView = viewDialog.findViewById(R.id.wheelview);
         // The phone is wrapped in full-width brackets, so "123" shows as "（123）"; when it is
         // empty the view keeps its layout text.
         if (!Utils.isEmpty(phone)){
             tv_phone.setText("（"+phone+"）");
         }
        // Names in list order, so wheel index i maps to list.get(i). A null or empty list shows no
        // dialog.
        List bankname = new ArrayList();
        if (list!=null && list.size()>0){
            for (int i =0 ; i<list.size();i++){
                bankname.add(list.get(i).getName());
            }
        }
         // Callers must handle a null return here; the BaseDialog created above is dropped by
         // removeDialog without ever being shown.
         if (bankname.size()<=0){
             removeDialog();
             return null;
         }
        wheelView.setAdapter(new ArrayWheelAdapter(bankname));
        wheelView.setDividerColor(0xff1885ff);
        wheelView.setTextColorOut(0xff666666);
        wheelView.setTextSize(14);
        wheelView.setTextColorCenter(0xff1885ff);
        wheelView.setLineSpacingMultiplier(4.5F);
        wheelView.setTextBgColorCenter(0);
        wheelView.setGravity(Gravity.CENTER);
        wheelView.setItemsVisibleCount(5);
        wheelView.setAlphaGradient(false);
        // Example: with three names and poi 1, the wheel opens on the second name; confirming
        // without scrolling reports 1, and scrolling to the last name reports 2.
        wheelView.setCurrentItem(positon);
        // Not cyclic, so the wheel stops at the first and last names instead of wrapping around.
        wheelView.setCyclic(false);
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int positon) {
               // Qualified with CallPhoneDialog.this because the parameter has the same name as
               // the field and shadows it.
               CallPhoneDialog.this.positon =positon;
            }
        });
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        tv_sure.setOnClickListener(view -> {
            if (dialogInterface != null) {
                // Only the index is passed back; the caller maps it to its own list, which is in
                // the same order as the wheel.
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
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        callPhoneDialog = null;
    }

    public interface DialogInterface {
        void DialogTureInterface(int positon);
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

}
