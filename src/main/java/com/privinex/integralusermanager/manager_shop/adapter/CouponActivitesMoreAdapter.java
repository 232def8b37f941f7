/*
 * Binds coupon activity rows to a card layout that puts the threshold text and the claimed count
 * in separate text views and keeps the group sections hidden. The constructor keeps the caller's
 * list reference, so list changes must be followed by a notify call from the caller. Clicks follow
 * a tag scheme: onCreateViewHolder attaches this adapter to each card's root layout,
 * onBindViewHolder stores the row position as that layout's tag, and onClick forwards the tag to
 * the optional AdapterOnClickListener. Amounts and thresholds arrive in hundredths and are
 * truncated to whole units for display.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.view.PileAvertView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CouponActivitesMoreAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<CouponListBean.RowsBean> arrayList;
    private LayoutInflater inflater;

    private AdapterOnClickListener adapterOnClickListener;
    /**
     * Receives card taps with the adapter position stored on the tapped card at its last bind.
     */
    public interface AdapterOnClickListener{
        void infoOnclick(View v, int postion);
    }

    public CouponActivitesMoreAdapter(Context context, List<CouponListBean.RowsBean> arrayList){
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_shop_voucher_activites1, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // A single listener instance is shared by all cards; the tag, not the holder, tells
        // onClick which row was tapped.
        viewHolder.llItem.setOnClickListener(this);
        return viewHolder;
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CouponListBean.RowsBean bean = arrayList.get(position);
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Both group sections are hidden on every bind so that a recycled card never shows them.
        viewHolder.llGroupPeople.setVisibility(View.GONE);
        viewHolder.llGroup.setVisibility(View.GONE);
        //使用条件
        String date = "";
        // With useType 1, a null limitAmount still reads as a zero threshold; a null or different
        // useType shows the no-minimum text. The resulting text is written to tvDate.
        if(bean.getUseType()!=null && bean.getUseType() == 1){
            if(bean.getLimitAmount()!=null){
                // Hundredths become whole units by truncation: a limitAmount of 250 becomes 2.5
                // and then 2 under RoundingMode.DOWN, giving 满2可用.
                BigDecimal bigDecimal = bean.getLimitAmount().divide(new BigDecimal(100)).setScale(0, RoundingMode.DOWN);
                date = "满"+bigDecimal.toString()+"可用";
            }else{
                date = "满0可用";
            }
        }else{
            date = "无低消";
        }
        viewHolder.tvDate.setText(date);
        //已领取
        String gotten = "";
        // The claimed count is shown without a unit suffix, so a count of 12 reads 已领12, and a
        // null count reads 已领0.
        if(bean.getGotten()!=null){
            gotten = "已领"+bean.getGotten();
        }else{
            gotten = "已领0";
        }
        viewHolder.tvGotten.setText(gotten);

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
            // An amount of 1000 hundredths shows as ￥10优惠券; null shows as zero.
            BigDecimal bigDecimal = bean.getAmount().divide(new BigDecimal(100)).setScale(0, RoundingMode.DOWN);
            viewHolder.tvVoucherMoney.setText("￥"+bigDecimal.toString()+"优惠券");
        }else{
            viewHolder.tvVoucherMoney.setText("￥0优惠券");
        }

        // This is rewritten on every bind because a recycled holder keeps the tag of the row it
        // previously showed.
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
                    // The cast depends on onBindViewHolder having stored an Integer tag; with no
                    // listener set, the tap is ignored.
                    adapterOnClickListener.infoOnclick(v,(int)v.getTag());
                }
                break;
        }
    }

    /**
     * Holds the card's child views, looked up once when the card is inflated.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout llItem;
        private PileAvertView pileAvertView;
        private TextView tvVoucherMoney, tvStatus, tvGroup, tvGotten, tvGroupNumber, tvGroupPeopleNum, tvPeopleNumber,tvDate;
        private LinearLayout llGroup,llGroupPeople;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvVoucherMoney = itemView.findViewById(R.id.tv_voucher_money);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvGotten = itemView.findViewById(R.id.tv_gotten);
            llGroupPeople = itemView.findViewById(R.id.ll_group_people);
            tvGroupPeopleNum = itemView.findViewById(R.id.tv_group_people_num);
            tvGroupNumber = itemView.findViewById(R.id.tv_group_number);
            tvGroup = itemView.findViewById(R.id.tv_group);
            llGroup = itemView.findViewById(R.id.ll_group);
            pileAvertView = itemView.findViewById(R.id.pileAvertView);
            tvPeopleNumber = itemView.findViewById(R.id.tv_people_number);
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }
}
