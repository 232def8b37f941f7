/*
 * Lists vouchers with a status badge, face amount, sales price and one date that depends on the
 * status, optionally followed by a single footer row. The footer is an extra virtual position:
 * getItemCount adds one when isShowFooter is set, and getItemViewType maps the position equal to
 * the list size to TYPE_FOOTER, so data rows keep indices 0 to size-1. Row and delete taps go
 * through the adapter's own onClick, which reads the position from the tapped view's tag. It
 * forwards that position to an optional AdapterOnClickListener as infoOnclick or deleteOnclick.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.math.RoundingMode;
import java.util.List;

public class VoucherListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<VoucherListBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    /**
     * The footer starts hidden, so a new adapter reports exactly the list size until
     * setShowFooter(true) is called.
     */
    private boolean isShowFooter = false;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        // A full refresh is used because the item count changes by one when the footer is toggled.
        notifyDataSetChanged();
    }
    public VoucherListAdapter(Context context, List<VoucherListBean.RowsBean> arrayList){
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_footer_view, parent, false);
            // onBindViewHolder never writes to the footer holder, so the footer shows whatever
            // layout_footer_view defines.
            return new FooterViewHolder(footerView);
        } else {
            View view = inflater.inflate(R.layout.adapter_shop_coupon, parent, false);
            VoucherListAdapter.MyViewHolder vh = new VoucherListAdapter.MyViewHolder(view);
            // Both click targets share this adapter as their listener; onClick tells them apart by
            // view id.
            vh.rlItem.setOnClickListener(this);
            vh.llDelete.setOnClickListener(this);
            return vh;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // The footer test ignores isShowFooter, because position size is only requested when
        // getItemCount included the footer. With 5 rows and the footer on, the count is 6 and
        // position 5 is the footer; with the footer off, positions stop at 4.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // 如果显示底部视图，则返回数据长度 +1，否则只返回数据长度
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Footer positions are skipped entirely, which keeps arrayList.get(i) from being called
        // with i equal to the size.
        if (getItemViewType(i) != TYPE_FOOTER) {
            VoucherListBean.RowsBean rowsBean = arrayList.get(i);
            VoucherListAdapter.MyViewHolder myViewHolder = (VoucherListAdapter.MyViewHolder) holder;
            String time = "";
            String prefix = "";
            myViewHolder.tvAmountTips.setText("代金券");
            // Defaults are reset on every bind, since a recycled holder may still show the delete
            // button or visibilities left from a row with another status.
            myViewHolder.tvLimitAmount.setVisibility(View.GONE);
            myViewHolder.tvSalesAmount.setVisibility(View.VISIBLE);
            myViewHolder.llDelete.setVisibility(View.GONE);
// 1-待购买 2-已购买 3-已使用 5-作废 6-已核销 其他-已过期
            if (rowsBean.getStatus() != null && rowsBean.getStatus() == 1) {
                myViewHolder.tvStatus.setText("待购买");
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
                myViewHolder.llDelete.setVisibility(View.VISIBLE);
                time = rowsBean.getStartDate();
                prefix = "发布时间：";
            } else if (rowsBean.getStatus() != null && rowsBean.getStatus() == 2) {
                myViewHolder.tvStatus.setText("已购买");
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                time = rowsBean.getEndDate();
                prefix = "到期时间：";
            } else if (rowsBean.getStatus() != null && rowsBean.getStatus() == 3) {
                myViewHolder.tvStatus.setText("已使用");
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
                time = rowsBean.getUseDate();
                prefix = "使用时间：";
            } else if (rowsBean.getStatus() != null && rowsBean.getStatus() == 5) {
                myViewHolder.tvStatus.setText("作废");
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_999999_15_right_top_left_bottom);
                time = rowsBean.getEndDate();
                prefix = "作废时间：";
            } else if (rowsBean.getStatus() != null && rowsBean.getStatus() == 6) {
                myViewHolder.tvStatus.setText("已核销");
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_999999_15_right_top_left_bottom);
                time = rowsBean.getUseDate();
                prefix = "核销时间：";
            } else {
                myViewHolder.tvStatus.setText("已过期");
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_999999_15_right_top_left_bottom);
                time = rowsBean.getEndDate();
                prefix = "过期时间：";
            }
// amount-代金券金额，salesAmount-销售价
            if (rowsBean.getAmount() != null) {
                // The face amount is printed as stored via BigDecimal.toString, with no scaling or
                // rounding.
                myViewHolder.tvAmount.setText(rowsBean.getAmount().toString());
            } else {
                myViewHolder.tvAmount.setText("0");
            }

            if (rowsBean.getSalesAmount() != null) {
                String p = rowsBean.getSalesAmount().setScale(2, RoundingMode.DOWN).toString();
                // The displayed price is salesAmount.toString as stored, so a value of 9.9 prints
                // "销售价格：¥9.9".
                myViewHolder.tvSalesAmount.setText("销售价格：" + "¥" + rowsBean.getSalesAmount().toString());
            } else {
                myViewHolder.tvSalesAmount.setText("销售价格：" + "¥" + 0);
            }
            // Joins the label chosen above with the chosen date, or with "暂无" when Utils.isEmpty
            // reports that date empty. For example, a status 3 row with no use date shows
            // "使用时间：暂无".
            myViewHolder.tvDate.setText(Utils.isEmpty(time) ? prefix + "暂无" : prefix + time);
            myViewHolder.rlItem.setTag(i);
            // Both clickable views carry the position, so either tap can report its row.
            myViewHolder.llDelete.setTag(i);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnclick(view, (int)view.getTag());
                }
                break;
            case R.id.ll_delete:
                if (adapterOnClickListener != null) {
                    // Delete taps only arrive for rows where status 1 made ll_delete visible; the
                    // listener decides what deleting means.
                    adapterOnClickListener.deleteOnclick(view, (int)view.getTag());
                }
                break;
        }
    }
    public interface AdapterOnClickListener {
        void infoOnclick(View view, int position);
        void deleteOnclick(View view, int position);
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }




    /**
     * Holds the footer's tip text view; the binding code in this adapter does not write to it.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;
        public FooterViewHolder(View view) {
            super(view);
            tvTips = view.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Caches the row's child views once per holder, so each bind only sets text, backgrounds and
     * visibility.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rlItem;
        private LinearLayout llAmount;
        private TextView tvLimitAmount;
        private TextView tvAmount;
        private TextView tvDate;
        private TextView tvStatus;
        private TextView tvAmountTips;
        private LinearLayout llDelete;
        private TextView tvSalesAmount;

        public MyViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rl_item);
            llAmount = view.findViewById(R.id.ll_amount);
            tvAmount = view.findViewById(R.id.tv_amount);
            tvLimitAmount = view.findViewById(R.id.tv_limitAmount);
            tvDate = view.findViewById(R.id.tv_date);
            tvStatus = view.findViewById(R.id.tv_status);
            tvAmountTips = view.findViewById(R.id.tv_amount_tips);
            llDelete = view.findViewById(R.id.ll_delete);
            tvSalesAmount = view.findViewById(R.id.tv_salesAmount);
        }
    }

}
