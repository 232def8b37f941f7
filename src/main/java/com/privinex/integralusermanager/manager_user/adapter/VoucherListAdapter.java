/*
 * Lists a user's vouchers as ticket-style cards whose look and date line depend on the voucher
 * status, with an optional footer row after the last card. Status 1 gets the plain card with a
 * validity date. Status 2 or 4 gets an overlay, one state icon and the consume time. Any other
 * status, including null, gets a grey card, another icon and the end time as expiry. The footer
 * works as in a list plus one extra slot at index size(), switched by setShowFooter. Each card's
 * tag holds its position, and a tap anywhere on the card is forwarded to codeOnclick.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class VoucherListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<VoucherListBean.RowsBean> arrayList;
    private LayoutInflater inflater;

    private AdapterOnClickListener adapterOnClickListener;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Starts false, so the footer slot exists only after setShowFooter(true).
     */
    private boolean isShowFooter = false;
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        // The count changes by one with the flag, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public VoucherListAdapter(Context context, List<VoucherListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer has its own layout and holder, and no click listener is attached to it.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        View inflate = inflater.inflate(R.layout.adapter_user_voucher1, parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);

        // The whole card (rl_item) is the click target.
        holder.rlItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 vouchers, index 4 is the footer only while isShowFooter is on; otherwise the
        // count is 4 and index 4 never arises.
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer slot has no bean and a different holder type, so binding is skipped for it.
        if (getItemViewType(position) != TYPE_FOOTER) {
            VoucherListBean.RowsBean rowsBean = arrayList.get(position);

            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Visibility is reset first because the status-1 branch hides ivState and a recycled
            // holder would keep it hidden for the next card.
            viewHolder.ivState.setVisibility(View.VISIBLE);
            // Checking for null before comparing avoids unboxing a null Integer; a null status
            // ends up in the final grey branch.
            if (rowsBean.getStatus()!=null && rowsBean.getStatus()==1){
                viewHolder.llBg.setBackgroundResource(R.drawable.bg_fffdee_f5f5df_stroke_12);
                viewHolder.tvMoneyTips.setTextColor(context.getResources().getColor(R.color._7c3901,null));
                viewHolder.tvMoney.setTextColor(context.getResources().getColor(R.color._7c3901,null));
                viewHolder.viewLine.setBackgroundResource(R.drawable.line_vertical_f3e7b3);
                // Status 1 hides both the overlay and the state icon, so the card shows with no
                // mark.
                viewHolder.viewBg.setVisibility(View.GONE);
                viewHolder.ivState.setVisibility(View.GONE);
                // An empty end time reads as "有效期永久", otherwise "有效期至" followed by the raw
                // end-time string.
                viewHolder.tvDate.setText(Utils.isEmpty(rowsBean.getEndTime()) ? "有效期永久" : "有效期至" + rowsBean.getEndTime());
            } else {
                // Statuses 2 and 4 share one look: the same card colours as status 1 but with the
                // overlay and the youhuiq_sy icon, and the date line shows the consume time.
                if (rowsBean.getStatus()!=null && (rowsBean.getStatus()==2 || rowsBean.getStatus()==4)){
                    viewHolder.llBg.setBackgroundResource(R.drawable.bg_fffdee_f5f5df_stroke_12);
                    viewHolder.tvMoneyTips.setTextColor(context.getResources().getColor(R.color._7c3901,null));
                    viewHolder.tvMoney.setTextColor(context.getResources().getColor(R.color._7c3901,null));
                    viewHolder.viewLine.setBackgroundResource(R.drawable.line_vertical_f3e7b3);
                    viewHolder.viewBg.setVisibility(View.VISIBLE);
                    viewHolder.ivState.setImageResource(R.mipmap.youhuiq_sy);
                    viewHolder.tvDate.setText(Utils.isEmpty(rowsBean.getConsumeTime()) ? "使用日期：暂无" : "使用日期：" + rowsBean.getConsumeTime());
                } else {
                    // All remaining statuses switch the card, amount texts and divider to the grey
                    // resources and show the youhuiq_sx icon.
                    viewHolder.llBg.setBackgroundResource(R.drawable.bg_f0f0f0_12);
                    viewHolder.tvMoneyTips.setTextColor(context.getResources().getColor(R.color._99,null));
                    viewHolder.tvMoney.setTextColor(context.getResources().getColor(R.color._99,null));
                    viewHolder.viewLine.setBackgroundResource(R.drawable.line_vertical_cccccc);
                    viewHolder.viewBg.setVisibility(View.VISIBLE);
                    viewHolder.ivState.setImageResource(R.mipmap.youhuiq_sx);
                    // Here the end time is labelled as an expiry date, with "暂无" when it is empty.
                    viewHolder.tvDate.setText(Utils.isEmpty(rowsBean.getEndTime()) ? "失效日期：暂无" : "失效日期：" + rowsBean.getEndTime());
                }
            }
            if (rowsBean.getAmount()!=null){
                // The face value is cut to a whole number without rounding, so 20.80 shows as
                // "20"; null shows "0".
                BigDecimal decimal = rowsBean.getAmount().setScale(0, RoundingMode.DOWN);
                viewHolder.tvMoney.setText(decimal.toString());
            } else {
                viewHolder.tvMoney.setText("0");
            }
            //1 单笔消费1张, 其他 单笔消费多张
            if (rowsBean.getType()!=null && rowsBean.getType()==1){
                viewHolder.tvType.setText("单笔消费1张");
            } else {
                viewHolder.tvType.setText("单笔消费多张");
            }
            // The voucher name fills the tv_shop_name slot, with "暂无" when Utils.isEmpty rejects
            // it.
            viewHolder.tvShopName.setText(Utils.isEmpty(rowsBean.getVoucherName()) ? "暂无" : rowsBean.getVoucherName());


            // The tag is rewritten on every bind, so a recycled card reports its current position.
            viewHolder.rlItem.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_item:
                if (adapterOnClickListener!=null){
                    // The tag is read back as an int and passed on; with no listener set the tap
                    // is ignored.
                    adapterOnClickListener.codeOnclick(v,(int)v.getTag());
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private LinearLayout llBg;
        private TextView tvMoneyTips;
        private TextView tvMoney;
        private View viewLine;
        private TextView tvShopName;
        private TextView tvType;
        private TextView tvDate;
        /**
         * viewBg is the overlay shown on cards whose status is not 1.
         */
        private View viewBg;
        private ImageView ivState;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_item);
            llBg = itemView.findViewById(R.id.ll_bg);
            tvMoneyTips = itemView.findViewById(R.id.tv_money_tips);
            tvMoney = itemView.findViewById(R.id.tv_money);
            viewLine = itemView.findViewById(R.id.view_line);
            tvShopName = itemView.findViewById(R.id.tv_shop_name);
            tvType = itemView.findViewById(R.id.tv_type);
            tvDate = itemView.findViewById(R.id.tv_date);
            viewBg = itemView.findViewById(R.id.view_bg);
            ivState = itemView.findViewById(R.id.iv_state);
        }
    }

    /**
     * The holder only looks up tv_tips; nothing is written to it during binding.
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
     * Callers implement codeOnclick to open or act on the voucher at the given position.
     */
    public interface AdapterOnClickListener {
        void codeOnclick(View v, int position);
    }
}
