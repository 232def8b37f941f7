/*
 * Renders voucher rows from VoucherListBean.RowsBean, with an optional footer row at the end, and
 * reports taps on a row to a registered listener. For each row, binding turns the bean's fields
 * into display values. These are a selected or unselected marker image, the amount with its
 * fraction cut off, a single-or-multiple usage rule, the end date or a permanent label, and an
 * expiry tag when DateUtils.isSameDay accepts the end date. The footer sits at index
 * arrayList.size() and exists only while setShowFooter(true) is in effect.
 */
package com.privinex.integralusermanager.manager_user.adapter;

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
import com.privinex.integralusermanager.utils.DateUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SelectVoucherAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<VoucherListBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private LayoutInflater inflater;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private boolean isShowFooter = false;//是否显示底部view

    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        // The whole list is refreshed because the footer flag changes getItemCount by one.
        notifyDataSetChanged();
    }

    public SelectVoucherAdapter(Context context, List<VoucherListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        View view = inflater.inflate(R.layout.adapter_user_select_voucher, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // One listener instance serves every row; the row is identified by the position tag set in
        // onBindViewHolder.
        viewHolder.llItem.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 vouchers and the footer on, the count is 4 and index 3 is the footer. With the
        // footer off, index 3 is never requested.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        //显示底部view时多出一项
        if (isShowFooter) {
            return arrayList.size() + 1;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        //底部view不绑定数据
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // This line is reached only for indices below arrayList.size(), since the footer slot
        // returned early.
        VoucherListBean.RowsBean myBean = arrayList.get(position);

        MyViewHolder myHolder = (MyViewHolder) holder;
        //选择
        if (myBean.isSelect()) {
            myHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe26);
        } else {
            myHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe25);
        }
        //金额
        if (myBean.getAmount() != null) {
            // RoundingMode.DOWN truncates toward zero rather than rounding, so 12.90 shows as "12"
            // and -3.70 as "-3". A null amount shows "0".
            BigDecimal amount = myBean.getAmount().setScale(0, RoundingMode.DOWN);
            myHolder.tvMoney.setText(amount.toString());
        } else {
            myHolder.tvMoney.setText("0");
        }
        //使用规则
        if (myBean.getConsumptionType() != null && myBean.getConsumptionType() == 1) {
            myHolder.tvType.setText("单笔消费1张");
        } else {
            myHolder.tvType.setText("单笔消费多张");
        }
        //有效期
        myHolder.tvDate.setText(Utils.isEmpty(myBean.getEndDate()) ? "有效期至永久" : "有效期至" + myBean.getEndDate());
        //是否是当天
        if (!Utils.isEmpty(myBean.getEndDate()) && DateUtils.isSameDay(myBean.getEndDate())) {
            myHolder.tvOverdue.setVisibility(View.VISIBLE);
        } else {
            myHolder.tvOverdue.setVisibility(View.GONE);
        }

        // The tag is set on every bind so clicks report this row, not the row the recycled view
        // showed earlier.
        myHolder.llItem.setTag(position);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    // The tag is the Integer position written during binding; with no listener
                    // set, taps are ignored.
                    adapterOnClickListener.infoOnclick(v, (Integer) v.getTag());
                }
                break;
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tvMoneyTips;
        private TextView tvMoney;
        private View viewLine;
        private TextView tvType;
        private TextView tvOverdue;
        private TextView tvDate;
        private ImageView ivSelect;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvMoneyTips = (TextView) itemView.findViewById(R.id.tv_money_tips);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            viewLine = itemView.findViewById(R.id.view_line);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvOverdue = (TextView) itemView.findViewById(R.id.tv_overdue);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    public interface AdapterOnClickListener {
        void infoOnclick(View v, int position);
    }

}
