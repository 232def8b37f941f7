/*
 * Shows ScoreRecordListBean.RowsBean records as cards, with an optional footer row after the last
 * record that setShowFooter switches on and off. onBindViewHolder styles each card by its status,
 * fills in the remark, an amount cut to two decimals and the fee type, and stores the row position
 * on the card's root view. onClick reads that tag back and passes it to infoOnclick of the
 * registered AdapterOnClickListener.
 */
package com.privinex.integralusermanager.manager_property.adapter;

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
import com.privinex.integralusermanager.manager_property.bean.ScoreRecordListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ExchangeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private Context context;
    private List<ScoreRecordListBean.RowsBean> arrayList;
    private LayoutInflater inflater;
    private boolean isShowFooter = false;

    /**
     * The item count changes with the footer flag, so the whole list is refreshed.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    public ExchangeAdapter(Context context, List<ScoreRecordListBean.RowsBean> arrayList) {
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
        } else {
            // Only the card root gets a click listener, set once per holder; the position comes
            // from its tag at click time.
            View view = inflater.inflate(R.layout.adapter_property_exchange, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            holder.llItem.setOnClickListener(this);
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer occupies the slot right after the last record, which exists only while
        // isShowFooter adds one to getItemCount.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer carries no record data and is left as inflated.
        if (getItemViewType(position) == TYPE_FOOTER) {
        } else {
            ScoreRecordListBean.RowsBean bean = arrayList.get(position);
            MyViewHolder myHolder = (MyViewHolder) holder;

            // Status 1 gets the colorAccent styling, while null and every other value get the
            // ff18d1 styling. Both branches set the same text, backgrounds and four text colors,
            // so a recycled holder never keeps the styling of an earlier row.
            if (bean.getStatus() != null && bean.getStatus() == 1) {
                myHolder.tvStatus.setText("已确认");
                myHolder.llItem.setBackgroundResource(R.drawable.bg_coloraccent_10_stroke);
                myHolder.tvStatus.setBackgroundResource(R.drawable.bg_ff9a18_10_right_top_left_bottom);
                myHolder.tvMoney.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
                myHolder.tvMoneyTips.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
                myHolder.tvHouseNum.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
                myHolder.tvFeeType.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
            } else {
                myHolder.tvStatus.setText("已打款");
                myHolder.llItem.setBackgroundResource(R.drawable.bg_ff18d1_10_stroke);
                myHolder.tvStatus.setBackgroundResource(R.drawable.bg_ff18d1_10_right_top_left_bottom);
                myHolder.tvMoney.setTextColor(context.getResources().getColor(R.color.ff18d1, null));
                myHolder.tvMoneyTips.setTextColor(context.getResources().getColor(R.color.ff18d1, null));
                myHolder.tvHouseNum.setTextColor(context.getResources().getColor(R.color.ff18d1, null));
                myHolder.tvFeeType.setTextColor(context.getResources().getColor(R.color.ff18d1, null));
            }
            myHolder.tvHouseNum.setText(Utils.isEmpty(bean.getRemark()) ? "暂无" : "" + bean.getRemark());
            if (bean.getAmount() != null) {
                // The amount is cut to two decimals toward zero, never rounded up: 12.349 shows
                // 12.34 and 12.3 shows 12.30, while a null amount shows 0 with no decimals.
                BigDecimal bigDecimal = bean.getAmount().setScale(2, RoundingMode.DOWN);
                myHolder.tvMoney.setText(bigDecimal.toString());
            } else {
                myHolder.tvMoney.setText("0");
            }
            // An empty fee type falls back to a fixed label.
            myHolder.tvFeeType.setText(Utils.isEmpty(bean.getFeeType()) ? "物业费" : bean.getFeeType());
            // Rewritten on every bind so a click reports the position of the record now shown in
            // this holder.
            myHolder.llItem.setTag(position);
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the card root has this adapter as listener; the click is dropped when no
        // AdapterOnClickListener has been set.
        switch (v.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnclick(v, (Integer) v.getTag());
                }
                break;
        }
    }


    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    private AdapterOnClickListener adapterOnClickListener;

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tvStatus;
        private TextView tvMoneyTips;
        private TextView tvMoney;
        private TextView tvFeeType;
        private TextView tvHouseNum;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvMoneyTips = itemView.findViewById(R.id.tv_money_tips);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvFeeType = itemView.findViewById(R.id.tv_feeType);
            tvHouseNum = itemView.findViewById(R.id.tv_houseNum);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * i is the position of the clicked record in the list passed to the constructor.
     */
    public interface AdapterOnClickListener {
        void infoOnclick(View view, int i);
    }

    private boolean showSelect = false;

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }
}
