/*
 * Lists individual coupons, each with a status badge, face value, threshold, and the date that
 * matters for its status, and can append one footer row after the data. The row count depends on
 * isShowFooter. When it is true, getItemCount adds one and getItemViewType marks the position
 * equal to the list size as the footer, which is inflated from its own layout and never bound.
 * Item cards send taps through this adapter from two views, the card body and a delete button,
 * each tagged with the row position at bind time. onClick dispatches on view id to infoOnclick or
 * deleteOnclick. Amounts are printed as received, without unit conversion.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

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
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<CouponListBean.RowsBean> arrayList;
    private LayoutInflater inflater;

    private AdapterOnClickListener adapterOnClickListener;
    /**
     * Both callbacks get the position tagged at the last bind. deleteOnclick can fire only for
     * status-1 rows, because the delete button is hidden for every other status.
     */
    public interface AdapterOnClickListener{
        void infoOnclick(View v, int postion);
        void deleteOnclick(View v, int postion);
    }
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Starts false in the constructor and changes only through setShowFooter.
     */
    private boolean isShowFooter;

    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        // A full refresh is needed because the item count changes by one; without it the
        // RecyclerView would keep using the old count.
        notifyDataSetChanged();
    }

    public CouponListAdapter(Context context, List<CouponListBean.RowsBean> arrayList){
        isShowFooter = false;
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer gets no click listener, so taps on it never reach onClick.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(footerView);
        }
        View view = inflater.inflate(R.layout.adapter_shop_coupon, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.rlItem.setOnClickListener(this);
        viewHolder.llDelete.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to the list size is only requested while the footer is shown. With an
        // empty list and the footer on, position 0 is the footer.
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows skip binding entirely and show their inflated layout unchanged.
        if (getItemViewType(position) != TYPE_FOOTER) {
            //显示item
            CouponListBean.RowsBean bean = arrayList.get(position);
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            // The delete button is reset to hidden on each bind so a recycled status-1 holder does
            // not leak it onto rows of other statuses.
            viewHolder.llDelete.setVisibility(View.GONE);
            String date = "";
            String status_date = "";
            // Each status picks a badge, a date field, and a label: 1 uses the start date, 2 and 5
            // and 6 the end date, 3 the use date. Null, 4, or any other value falls to the expired
            // branch with the end date, so status 4 reads 已过期 followed by its end date.
            if(bean.getStatus()!=null && bean.getStatus() == 1){
                viewHolder.tvStatus.setText("待领取");
                viewHolder.tvStatus.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
                viewHolder.llDelete.setVisibility(View.VISIBLE);
                date = bean.getStartDate();
                status_date = "发布时间：";
            }else if(bean.getStatus()!=null && bean.getStatus() == 2){
                viewHolder.tvStatus.setText("已领取");
                viewHolder.tvStatus.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                date = bean.getEndDate();
                status_date = "到期时间：";
            }else if(bean.getStatus()!=null && bean.getStatus() == 3){
                viewHolder.tvStatus.setText("已使用");
                viewHolder.tvStatus.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
                date = bean.getUseDate();
                status_date = "使用时间：";
            }else if(bean.getStatus()!=null && bean.getStatus() == 5){
                viewHolder.tvStatus.setText("作废");
                viewHolder.tvStatus.setBackgroundResource(R.drawable.bg_999999_15_right_top_left_bottom);
                date = bean.getEndDate();
                status_date = "作废时间：";
            }else if(bean.getStatus()!=null && bean.getStatus() == 6){
                viewHolder.tvStatus.setText("已核销");
                viewHolder.tvStatus.setBackgroundResource(R.drawable.bg_999999_15_right_top_left_bottom);
                date = bean.getEndDate();
                status_date = "核销时间：";
            } else {
                viewHolder.tvStatus.setText("已过期");
                viewHolder.tvStatus.setBackgroundResource(R.drawable.bg_999999_15_right_top_left_bottom);
                date = bean.getEndDate();
                status_date = "过期时间：";
            }
            //金额，门槛
            if(bean.getAmount()!=null){
                // The amount is printed via toString with no scaling; null prints as 0.
                viewHolder.tvAmount.setText(bean.getAmount().toString());
            }else{
                viewHolder.tvAmount.setText("0");
            }
            // Here useType 2 means no minimum. A null useType or any other value, including 1, is
            // treated as a full-reduction coupon showing its limitAmount, or zero when that is
            // null.
            if(bean.getUseType()!=null && bean.getUseType() == 2){
                viewHolder.tvAmountTips.setText("无低消");
                viewHolder.tvLimitAmount.setText("满0可用");
            }else{
                viewHolder.tvAmountTips.setText("满减券");
                if(bean.getLimitAmount()!=null){
                    viewHolder.tvLimitAmount.setText("满"+bean.getLimitAmount().toString()+"可用");
                }else{
                    viewHolder.tvLimitAmount.setText("满0可用");
                }
            }

            // When Utils.isEmpty reports the chosen date empty, 暂无 replaces it. For example, a
            // status-3 coupon with no use date reads 使用时间：暂无.
            viewHolder.tvDate.setText(Utils.isEmpty(date)?status_date+"暂无":status_date+date);

            // Both tags are rewritten on every bind, since a recycled holder still carries the
            // positions of its previous row.
            viewHolder.rlItem.setTag(position);
            viewHolder.llDelete.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_item:
                if(adapterOnClickListener!=null){
                    // The cast relies on the Integer tag set during binding; with no listener set,
                    // the tap is ignored.
                    adapterOnClickListener.infoOnclick(v,(int)v.getTag());
                }
                break;
            case R.id.ll_delete:
                if(adapterOnClickListener!=null){
                    adapterOnClickListener.deleteOnclick(v,(int)v.getTag());
                }
                break;
        }
    }

    /**
     * Caches the item card's views once per inflation; rlItem and llDelete are the two click
     * sources wired in onCreateViewHolder.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout rlItem;
        private LinearLayout llAmount,llDelete;
        private TextView tvAmount, tvLimitAmount, tvDate, tvStatus, tvAmountTips;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_item);
            llAmount = itemView.findViewById(R.id.ll_amount);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvLimitAmount = itemView.findViewById(R.id.tv_limitAmount);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvAmountTips = itemView.findViewById(R.id.tv_amount_tips);
            llDelete = itemView.findViewById(R.id.ll_delete);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTips;
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }
}
