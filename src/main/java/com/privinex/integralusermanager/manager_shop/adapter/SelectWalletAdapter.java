/*
 * Lists payment records from WalletListBean with shop name, payment time and amount, and marks
 * selected rows by swapping the select icon. Amounts arrive as strings, are parsed to double and
 * shown with two decimals cut toward zero. A tap on a row passes both the adapter position and the
 * bean's own position value to the listener, and passes 0 in place of that value when the bean has
 * none. Selection state is each bean's isSelect flag in the caller's list.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.bean.WalletListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class SelectWalletAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<WalletListBean.RowsBean> arrayList;
    private Context context;
    private AdapterOnClickListener adapterOnClickListener;

    public SelectWalletAdapter(Context context, List<WalletListBean.RowsBean> arrayList){
        this.context=context;
        this.arrayList=arrayList;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.adapter_shop_select_wallet, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        myViewHolder.llItem.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        WalletListBean.RowsBean rowsBean = arrayList.get(i);
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;

        // Both branches set the icon, so a recycled holder never keeps the previous row's
        // selection mark.
        if(rowsBean.isSelect()){
            myViewHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe11);
        }else {
            myViewHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe10);
        }


        myViewHolder.tvName.setText(Utils.isEmpty(rowsBean.getShopName())?"商家：暂无":"商家："+rowsBean.getShopName());

        myViewHolder.tvDate.setText(Utils.isEmpty(rowsBean.getGmtPayment())?"收款时间：暂无":"收款时间："+rowsBean.getGmtPayment());

        // RoundingMode.DOWN truncates toward zero: "12.349" shows as "12.34" and "-0.019" as
        // "-0.01". A new formatter is built on every bind.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.DOWN);
        // An empty or missing amount leaves money at 0 and shows "0.00".
        double money = 0;
        if(!Utils.isEmpty(rowsBean.getReceiptAmount())){
            // A string that is not a number makes Double.parseDouble throw NumberFormatException,
            // which nothing here catches.
            money = Double.parseDouble(rowsBean.getReceiptAmount());
        }

        myViewHolder.tvMoney.setText(df.format(money));

        myViewHolder.llItem.setTag(i);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item://点击事件
                if(adapterOnClickListener!=null){
                    // getPosition can be null, and passing it to the int parameter would unbox
                    // null and throw, so 0 is passed instead.
                    if(arrayList.get((int)v.getTag()).getPosition() == null){
                        adapterOnClickListener.infoOnClick(v,(int)v.getTag(),0);
                    }else {
                        adapterOnClickListener.infoOnClick(v,(int)v.getTag(),arrayList.get((int)v.getTag()).getPosition());
                    }
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tvName,tvDate,tvMoneyTips,tvMoney;
        private RelativeLayout rlSelect;
        private ImageView ivSelect;

        public MyViewHolder (View view){
            super(view);
            llItem = view.findViewById(R.id.ll_item);
            tvName = view.findViewById(R.id.tv_name);
            tvDate = view.findViewById(R.id.tv_date);
            tvMoneyTips = view.findViewById(R.id.tv_money_tips);
            tvMoney = view.findViewById(R.id.tv_money);
            rlSelect = view.findViewById(R.id.rl_select);
            ivSelect = view.findViewById(R.id.iv_select);
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public interface AdapterOnClickListener{
        /**
         * position is the list index from the tag; selectPosition is the bean's stored position,
         * or 0 when the bean has none.
         */
        void infoOnClick(View view, int position,int selectPosition);
    }
}
