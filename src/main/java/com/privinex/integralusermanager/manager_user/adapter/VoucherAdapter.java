/*
 * Lists voucher rows with name, face value, sale price and usage rule, plus an optional footer row
 * below them. getItemCount adds one slot when the footer flag is on. getItemViewType reports the
 * slot at index size() as the footer, and onBindViewHolder leaves that slot unbound. Each voucher
 * row carries a tv_sure button whose tag holds the bound position. A tap on the button goes to the
 * AdapterOnClickListener with that position. setShowFooter must be used to change the flag,
 * because it also notifies the adapter of the changed count.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<VoucherListBean.RowsBean> arrayList;
    private LayoutInflater inflater;

    private AdapterOnClickListener adapterOnClickListener;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * False by default, so a new adapter shows only the voucher rows.
     */
    private boolean isShowFooter = false;
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        // A full refresh is needed because the item count changes by one when the footer appears
        // or disappears.
        notifyDataSetChanged();
    }

    public VoucherAdapter(Context context, List<VoucherListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer uses its own layout and holder and gets no click listener.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }

        View inflate = inflater.inflate(R.layout.adapter_user_voucher, parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);

        holder.tvSure.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 vouchers and the footer on, the count is 11 and index 10 is the footer; with the
        // footer off, index 10 is never requested, so every position is an item.
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer slot is skipped because it has no bean in arrayList and its holder is not a
        // MyViewHolder.
        if (getItemViewType(position) != TYPE_FOOTER) {
            VoucherListBean.RowsBean rowsBean = arrayList.get(position);

            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.tvName.setText(Utils.isEmpty(rowsBean.getVoucherName()) ? "暂无" : rowsBean.getVoucherName());
            if (rowsBean.getAmount()!=null){
                // setScale(0, DOWN) drops the fraction without rounding, so 49.99 becomes
                // "49元代金券".
                BigDecimal decimal = rowsBean.getAmount().setScale(0, RoundingMode.DOWN);
                viewHolder.tvAmount.setText(decimal.toString()+"元代金券");
            } else {
                // A null amount is shown as "0元代金券" instead of failing.
                viewHolder.tvAmount.setText("0元代金券");
            }
            if (rowsBean.getSalesAmount()!=null){
                // Two decimals truncated toward zero: 12.345 shows as "12.34", and 5 shows as
                // "5.00".
                BigDecimal decimal = rowsBean.getSalesAmount().setScale(2, RoundingMode.DOWN);
                viewHolder.tvSalesAmount.setText(decimal.toString());
            } else {
                viewHolder.tvSalesAmount.setText("0");
            }
            //1 单笔消费1张, 其他 单笔消费多张
            if (rowsBean.getType()!=null && rowsBean.getType()==1){
                viewHolder.tvConsumptionType.setText("单笔消费1张");
            } else {
                viewHolder.tvConsumptionType.setText("单笔消费多张");
            }

            // Only the tv_sure button is tagged and clickable, so only it reports a position.
            viewHolder.tvSure.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                if (adapterOnClickListener!=null){
                    // Note the method name is infoOnclick here, unlike the infoOnClick of the
                    // other adapters.
                    adapterOnClickListener.infoOnclick(v,(int)v.getTag());
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvAmount;
        private TextView tvConsumptionType;
        private TextView tvSalesAmount;
        private TextView tvSure;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvConsumptionType = itemView.findViewById(R.id.tv_consumptionType);
            tvSalesAmount = itemView.findViewById(R.id.tv_salesAmount);
            tvSure = itemView.findViewById(R.id.tv_sure);
        }
    }

    /**
     * Holds the footer's tv_tips view; the footer has no bean to bind.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View footerView) {
            super(footerView);
            tvTips = (TextView)itemView.findViewById(R.id.tv_tips);
        }
    }


    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    /**
     * Callers implement infoOnclick to act on the confirm button of a given voucher row.
     */
    public interface AdapterOnClickListener {
        void infoOnclick(View v, int position);
    }
}
