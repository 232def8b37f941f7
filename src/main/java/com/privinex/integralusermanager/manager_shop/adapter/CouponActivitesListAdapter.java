/*
 * Binds a list of coupon activity rows to RecyclerView cards. Each card shows the coupon value,
 * its spending threshold plus claimed count, and an on/off status badge. The constructor keeps the
 * caller's list reference, so the caller must notify the adapter after changing that list.
 * onCreateViewHolder makes this adapter the one click listener of every card's root layout,
 * onBindViewHolder writes the row position into that layout's tag, and onClick reads the tag back
 * and passes it to the optional AdapterOnClickListener. Money fields arrive in hundredths and are
 * shown as whole units, truncated toward zero.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CouponActivitesListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<CouponListBean.RowsBean> arrayList;
    private LayoutInflater inflater;

    private AdapterOnClickListener adapterOnClickListener;
    /**
     * Receives card taps; the position passed is the one recorded on the card at its most recent
     * bind.
     */
    public interface AdapterOnClickListener{
        void infoOnclick(View v, int postion);
    }

    public CouponActivitesListAdapter(Context context, List<CouponListBean.RowsBean> arrayList){
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_shop_voucher_activites, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // One listener instance serves every card, so the row is identified later by the tag set
        // in onBindViewHolder, not by the holder itself.
        viewHolder.llItem.setOnClickListener(this);
        return viewHolder;
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CouponListBean.RowsBean bean = arrayList.get(position);
        MyViewHolder viewHolder = (MyViewHolder) holder;

        // Holders are recycled, so the group-people row and the secondary icon are hidden again on
        // every bind instead of relying on the inflated defaults.
        viewHolder.llGroupPeople.setVisibility(View.GONE);
        viewHolder.ivIcon1.setBackgroundResource(R.mipmap.jiantou_you14);
        viewHolder.ivIcon1.setVisibility(View.GONE);

        //已领取/使用条件
        String stringSellNumber = "";
        // Only useType 1 gets the threshold icon and label; a null useType or any other value
        // falls through to the no-minimum icon and text.
        if(bean.getUseType()!=null && bean.getUseType() == 1){
            viewHolder.ivIcon.setBackgroundResource(R.mipmap.yhqsj_mjq);
            if(bean.getLimitAmount()!=null){
                // The threshold is stored in hundredths: a limitAmount of 1999 divides to 19.99,
                // and setScale(0, DOWN) truncates it to 19, so the card reads 满19可用. Dividing by
                // 100 always terminates, so the unscaled divide cannot throw.
                BigDecimal bigDecimal = bean.getLimitAmount().divide(new BigDecimal(100)).setScale(0, RoundingMode.DOWN);
                stringSellNumber = "满"+bigDecimal.toString()+"可用";
            }else{
                stringSellNumber = "满0可用";
            }
        }else{
            viewHolder.ivIcon.setBackgroundResource(R.mipmap.yhqsj_wdk);
            stringSellNumber = "无低消";
        }

        //已领取
        if(bean.getGotten()!=null){
            stringSellNumber = stringSellNumber + "   已领"+bean.getGotten()+"张";
        }else{
            stringSellNumber = stringSellNumber + "   已领0张";
        }

        viewHolder.tvSellNumber.setText(stringSellNumber);

        //开启/关闭
        if(bean.getStatus()!=null && bean.getStatus() == 1){
            viewHolder.tvStatus.setText("开启");
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color._34b21f,null));
            viewHolder.tvStatus.setBackgroundResource(R.drawable.bg_e1fbe6_4);
        }else{
            viewHolder.tvStatus.setText("关闭");
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.fc2424,null));
            viewHolder.tvStatus.setBackgroundResource(R.drawable.bg_f5e1e1_4);
        }
        //优惠券金额
        if(bean.getAmount()!=null){
            // This uses the same hundredths-to-units truncation as the threshold: an amount of 550
            // shows as ￥5优惠券.
            BigDecimal bigDecimal = bean.getAmount().divide(new BigDecimal(100)).setScale(0, RoundingMode.DOWN);
            viewHolder.tvVoucherMoney.setText("￥"+bigDecimal.toString()+"优惠券");
        }else{
            viewHolder.tvVoucherMoney.setText("￥0优惠券");
        }

        // The tag must be rewritten on every bind because a recycled holder still carries the
        // position of the row it last displayed.
        viewHolder.llItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_item:
                if(adapterOnClickListener!=null){
                    // The int cast relies on the tag being an Integer, which holds because every
                    // bind sets it before the card can be tapped. Taps are dropped when no
                    // listener has been set.
                    adapterOnClickListener.infoOnclick(v,(int)v.getTag());
                }
                break;
        }
    }

    /**
     * Caches the card's child views once per inflation so binding avoids repeated findViewById
     * lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivIcon;
        private LinearLayout llItem;
        private TextView tvGroup, tvVoucherMoney, tvStatus, tvSellNumber, tvGroupNumber, tvGroupPeopleNum;
        private LinearLayout llGroupPeople;
        private ImageView ivIcon1;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvVoucherMoney = itemView.findViewById(R.id.tv_voucher_money);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvSellNumber = itemView.findViewById(R.id.tv_sell_number);
            llGroupPeople = itemView.findViewById(R.id.ll_group_people);
            tvGroupPeopleNum = itemView.findViewById(R.id.tv_group_people_num);
            tvGroupNumber = itemView.findViewById(R.id.tv_group_number);
            tvGroup = itemView.findViewById(R.id.tv_group);
            ivIcon1 = itemView.findViewById(R.id.iv_icon1);
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }
}
