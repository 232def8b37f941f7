/*
 * RecyclerView adapter that lists voucher activities as single-layout rows. Each row's title comes
 * from the voucher amount and its group text from the publish number. Status, icon and the hidden
 * sales count are fixed values rather than row data. Clicking a row forwards its position, stored
 * in the row view's tag, to AdapterOnClickListener.infoOnclick.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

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
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class VoucherActivitesListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<VoucherListBean.RowsBean> arrayList;
    private LayoutInflater inflater;
    private Context context;
    private AdapterOnClickListener adapterOnClickListener;

    public VoucherActivitesListAdapter(Context context, List<VoucherListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_shop_voucher_activites, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // Only the row container is clickable; the adapter itself is the shared listener.
        myViewHolder.llItem.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final VoucherListBean.RowsBean rowsBean = arrayList.get(position);
        final MyViewHolder myHolder = (MyViewHolder) holder;
        // Visibility and status styling are set explicitly on every bind, so a recycled holder
        // never keeps values from another row.
        myHolder.ivIcon1.setVisibility(View.GONE);
        myHolder.tvSellNumber.setVisibility(View.VISIBLE);
        myHolder.llGroupPeople.setVisibility(View.GONE);
        myHolder.ivIcon.setBackgroundResource(R.mipmap.djqsj_dm);
        myHolder.tvSellNumber.setVisibility(View.GONE);
        myHolder.tvStatus.setText("开启");
        myHolder.tvStatus.setTextColor(context.getResources().getColor(R.color._34b21f, null));
        myHolder.tvStatus.setBackgroundResource(R.drawable.bg_e1fbe6_4);
        if (rowsBean.getAmount() != null) {
            // The amount is divided by 100 and truncated toward zero. For example, 1250 becomes
            // 12.5 and then 12, giving "￥12代金券". Division by 100 always ends in finitely many
            // digits, so the unscaled divide cannot throw here.
            BigDecimal b1 = rowsBean.getAmount().divide(new BigDecimal(100)).setScale(0, RoundingMode.DOWN);
            myHolder.tvVoucherMoney.setText("￥" + b1.toString() + "代金券");
        } else {
            myHolder.tvVoucherMoney.setText("￥0代金券");
        }
        myHolder.tvSellNumber.setText("已售0");
        // The publish number fills both the group size and the joined count, so 5 gives "5人团" and
        // "已拼5". When it is null, the texts fall back to "3人团" and "已拼0".
        if (rowsBean.getPublishNumber() != null){
            myHolder.tvGroupPeopleNum.setText(rowsBean.getPublishNumber() + "人团");
        }else {
            myHolder.tvGroupPeopleNum.setText("3人团");
        }
        if (rowsBean.getPublishNumber() != null){
            myHolder.tvGroupNumber.setText("已拼" + rowsBean.getPublishNumber());
        }else {
            myHolder.tvGroupNumber.setText("已拼0");
        }
        myHolder.tvGroup.setVisibility(View.VISIBLE);
        // onClick reads this tag back as the position passed to infoOnclick.
        myHolder.llItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_item) {
            // Clicks are dropped silently until a listener is set.
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnclick(view, (Integer) view.getTag());
            }
        }
    }

    public interface AdapterOnClickListener {
        /**
         * Receives the clicked row view and its adapter position as of the last bind.
         */
        void infoOnclick(View view, int position);
    }

    //定义ViewHolder类，并继承RecyclerView.ViewHolder类
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView ivIcon;
        private TextView tvVoucherMoney;
        private TextView tvStatus;
        private TextView tvSellNumber;
        private LinearLayout llGroupPeople;
        private TextView tvGroup;
        private TextView tvGroupPeopleNum;
        private TextView tvGroupNumber;
        private ImageView ivIcon1;

        public MyViewHolder(View itemView) {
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
