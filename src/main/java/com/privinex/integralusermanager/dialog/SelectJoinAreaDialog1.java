/*
 * Shows a non-cyclic wheel of joined areas built from a list of JoinAddressBean, opening at a
 * given index, and reports the index the user settles on. Each row joins the province, city and
 * area text, skipping blank parts, and shows a fixed placeholder when all three are blank. The
 * wheel listener keeps positon current while the user scrolls. The confirm button passes that
 * index to DialogInterface.DialogTureInterface and then closes the dialog.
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
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectJoinAreaDialog1 {
    public static SelectJoinAreaDialog1 joinAreaDialog=null;
    private Activity mContext;
    private BaseDialog mDialog;
    private View viewDialog;
    private List<JoinAddressBean> list;
    /**
     * Starts as the index the wheel opens on and is then overwritten with each index the wheel
     * settles on.
     */
    private int positon;
    private DialogInterface dialogInterface;

    public SelectJoinAreaDialog1(Activity context, List<JoinAddressBean> list, int positon) {
        mContext = context;
        this.list=list;
        this.positon=positon;
    }

    public Dialog loadDialog(){
        if(mDialog==null){
            mDialog =new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        viewDialog = mInflater.inflate(R.layout.dialog_select_service, null);
        TextView tvCancel=(TextView) viewDialog.findViewById(R.id.tv_cancel);
        TextView tvTitle=(TextView) viewDialog.findViewById(R.id.tv_title);
        TextView tvSure=(TextView) viewDialog.findViewById(R.id.tv_sure);
        WheelView wheelView =(WheelView) viewDialog.findViewById(R.id.wheelview);
        tvTitle.setText("切换加盟地区");

        List<String> value=new ArrayList<>();
        if(list!=null&&list.size()>0){
            for (int i=0;i<list.size();i++){
                // Parts are concatenated without separators, e.g. province "P", blank city and
                // area "A" give "PA".
                String info="";
                if(!Utils.isEmpty(list.get(i).getProvince())){
                    info=list.get(i).getProvince();
                }
                if(!Utils.isEmpty(list.get(i).getCity())){
                    info=info+list.get(i).getCity();
                }
                if(!Utils.isEmpty(list.get(i).getArea())){
                    info=info+list.get(i).getArea();
                }
                if(Utils.isEmpty(info)){
                    info="暂无";
                }
                value.add(info);
            }
        }

        wheelView.setAdapter(new ArrayWheelAdapter(value));//设置数据源
        wheelView.setDividerColor(0xff1885ff);
        wheelView.setTextColorOut(0xff666666);//非选中颜色
        wheelView.setTextSize(14);//设置字号
        wheelView.setTextColorCenter(0xff1885ff);//选中颜色
        wheelView.setLineSpacingMultiplier(4.5f);//间距
        wheelView.setTextBgColorCenter(0x00000000);
        wheelView.setGravity(Gravity.CENTER);
        wheelView.setItemsVisibleCount(5);
        wheelView.setAlphaGradient(false);
        // Confirming without scrolling returns this starting index unchanged.
        wheelView.setCurrentItem(positon);//初始化时显示的数据
        wheelView.setCyclic(false);//是否循环
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                positon=index;
            }
        });

        // The title feature must be requested before setContentView adds the inflated layout.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);;//隐藏标题
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        // Back press or an outside tap cancels through removeDialog without calling the interface.
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        tvSure.setOnClickListener(view -> {
            if(dialogInterface!=null){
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
     * Dismisses the window and nulls mDialog so the next loadDialog builds a fresh one, and clears
     * the static slot.
     */
    public void removeDialog(){
        if(mDialog!=null){
            mDialog.dismiss();
            mDialog =null;
        }
        joinAreaDialog =null;
    }


    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        void DialogTureInterface(int value);
    }

}
