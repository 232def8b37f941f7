/*
 * Binds a list of payment rows into a RecyclerView, with an optional footer row after the last
 * item. The list is stored by reference, so the rows shown are whatever the caller's list holds at
 * bind time. setShowFooter adds or removes that extra last position and refreshes the list, while
 * setType changes how each row is laid out the next time it is bound. onCreateViewHolder makes
 * this adapter the click listener for each row and its order-number area. onBindViewHolder fills
 * the row and stores its position as a view tag, and onClick reads that tag back and passes it to
 * the caller's AdapterOnClickListener.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.annotation.SuppressLint;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class PaymentListAdapter1 extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<PaymentListBean.RowsBean> arrayList;
    private LayoutInflater inflater;
    /**
     * When true, getItemCount reports one more position than the list holds, and that extra last
     * position becomes the footer.
     */
    private boolean isShowFooter = false;
    private boolean isShowSelect = false;
    private AdapterOnClickListener adapterOnClickListener;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Row layout mode read in onBindViewHolder. A value of 2 shows only name, time, amount and
     * avatar. Any other value also shows the trade status label and the payment channel badge. It
     * starts at 1.
     */
    private int type = 1;
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        // Showing or hiding the footer changes the item count, so the whole list is refreshed.
        notifyDataSetChanged();
    }
    public PaymentListAdapter1(Context context, List<PaymentListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER){
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view,parent,false);
            return new FooterViewHolder(footerView);
        }else {
            View view = inflater.inflate(R.layout.adapter_user_score_record, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // Both click targets share this adapter's onClick, which tells them apart by view id.
            // The row position is attached later, in onBindViewHolder, as a tag.
            holder.rlItem.setOnClickListener(this);
            holder.llInternalNum.setOnClickListener(this);
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position one past the last list item is the footer, and that position exists
        // only while isShowFooter is true. For example, with 5 rows and the footer shown, position
        // 5 is the footer and positions 0 to 4 are items.
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }
    @Override
    public int getItemCount() {
            return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            PaymentListBean.RowsBean paymentListBean = arrayList.get(position);
            if (holder instanceof MyViewHolder) {
                MyViewHolder holder2 = (MyViewHolder) holder;
                // These visibilities are set again on every bind because holders are recycled
                // between rows.
                holder2.tvScoreTips.setVisibility(View.VISIBLE);
                holder2.ivScoreTips.setVisibility(View.GONE);
                String name;
                // Mode 2 hides the status and channel views and takes the row time from
                // getCreatCreate. Every other mode takes it from getGmtCreate instead.
                if(type == 2){
                    holder2.tvRefund.setVisibility(View.GONE);
                    holder2.tvState.setVisibility(View.GONE);
                    holder2.tvDate.setText(Utils.isEmpty(paymentListBean.getCreatCreate()) ? "时间：暂无" : "时间：" +
                            paymentListBean.getCreatCreate());
                    name = paymentListBean.getName();
                }else {
                    holder2.tvState.setVisibility(View.VISIBLE);
                    // Trade status picks the label text and its colour. Any value not listed in
                    // this chain, including null, falls through to the final 退款中 label.
                    if (paymentListBean.getTradeStatus() != null && paymentListBean.getTradeStatus() == 5) {
                        holder2.tvRefund.setVisibility(View.VISIBLE);
                        holder2.tvRefund.setText("待退款");
                        holder2.tvRefund.setTextColor(context.getResources().getColor(R.color.ff9a18, null));
                    } else if (paymentListBean.getTradeStatus() != null && paymentListBean.getTradeStatus() == 6) {
                        holder2.tvRefund.setVisibility(View.VISIBLE);
                        holder2.tvRefund.setText("退款成功");
                        holder2.tvRefund.setTextColor(context.getResources().getColor(R.color.fc2424, null));
                    } else if (paymentListBean.getTradeStatus() != null && paymentListBean.getTradeStatus() == 7) {
                        holder2.tvRefund.setVisibility(View.VISIBLE);
                        holder2.tvRefund.setText("拒绝退款");
                        holder2.tvRefund.setTextColor(context.getResources().getColor(R.color.fc2424, null));
                    } else if (paymentListBean.getTradeStatus() != null && paymentListBean.getTradeStatus() == 8) {
                        holder2.tvRefund.setVisibility(View.VISIBLE);
                        holder2.tvRefund.setText("退款失败");
                        holder2.tvRefund.setTextColor(context.getResources().getColor(R.color.fc2424, null));
                    } else if (paymentListBean.getTradeStatus() != null && paymentListBean.getTradeStatus() == 1) {
                        holder2.tvRefund.setVisibility(View.VISIBLE);
                        holder2.tvRefund.setText("待支付");
                        holder2.tvRefund.setTextColor(context.getResources().getColor(R.color.ff5f18, null));
                    } else if (paymentListBean.getTradeStatus() != null && paymentListBean.getTradeStatus() == 2) {
                        holder2.tvRefund.setVisibility(View.VISIBLE);
                        holder2.tvRefund.setText("支付成功");
                        holder2.tvRefund.setTextColor(context.getResources().getColor(R.color.bb, null));
                    } else if (paymentListBean.getTradeStatus() != null && paymentListBean.getTradeStatus() == 3) {
                        holder2.tvRefund.setVisibility(View.VISIBLE);
                        holder2.tvRefund.setText("支付失败");
                        holder2.tvRefund.setTextColor(context.getResources().getColor(R.color.fc2424, null));
                    } else {
                        holder2.tvRefund.setVisibility(View.VISIBLE);
                        holder2.tvRefund.setText("退款中");
                        holder2.tvRefund.setTextColor(context.getResources().getColor(R.color.ff9a18, null));
                    }
                    // Trade types 1, 2 and 3 each get their own badge text, and null or any other
                    // value shows 其他. Only type 1 uses a different background drawable.
                    if (paymentListBean.getTradeType() != null && paymentListBean.getTradeType() == 1) {
                        holder2.tvState.setText("微信");
                        holder2.tvState.setBackgroundResource(R.drawable.bg_10b51c_15_right_top_left_bottom);
                    } else if (paymentListBean.getTradeType() != null && paymentListBean.getTradeType() == 2) {
                        holder2.tvState.setText("支付宝");
                        holder2.tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                    } else if (paymentListBean.getTradeType() != null && paymentListBean.getTradeType() == 3) {
                        holder2.tvState.setText("银联");
                        holder2.tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                    } else {
                        holder2.tvState.setText("其他");
                        holder2.tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                    }
                    holder2.tvDate.setText(Utils.isEmpty(paymentListBean.getGmtCreate()) ? "时间：暂无" : "时间：" +
                            paymentListBean.getGmtCreate());
                    name = paymentListBean.getName();
                }
                if (paymentListBean.getAmount() != null) {
                    BigDecimal bigDecimal = paymentListBean.getAmount();
                    // Amounts of 10000 or more are shown in units of ten thousand, truncated to
                    // two decimals with trailing zeros removed. For example, 123456.789 becomes
                    // 12.3456789 and then 12.34. toPlainString matters here: 100000 becomes 10.00
                    // and is stripped to 1E+1, which toPlainString prints as 10.
                    if (bigDecimal.doubleValue() >= 10000) {
                        BigDecimal bigDecimal1 = bigDecimal.divide(new BigDecimal(10000)).setScale(2, RoundingMode.DOWN).stripTrailingZeros();
                        holder2.tvScore.setText(bigDecimal1.toPlainString());
                    } else {
                        // Smaller amounts are truncated to two decimals, not rounded, and always
                        // show both decimal places. For example, 5 shows as 5.00 and 9999.999
                        // shows as 9999.99.
                        BigDecimal bigDecimal1 = bigDecimal.setScale(2, RoundingMode.DOWN);
                        holder2.tvScore.setText(bigDecimal1.toString());
                    }
                } else {
                    holder2.tvScore.setText("0");
                }
                int PLACEHOLDER = R.mipmap.tx_yh;
                String url="";
                // Without a head image the url stays empty, which sends the avatar load into the
                // placeholder branch below.
                if (!Utils.isEmpty(paymentListBean.getHeadImg())) {
                    url = FileImageUtil.getFileUrl(paymentListBean.getHeadImg(), "logo", "WEBP");
                }

                holder2.tvIntegralNum.setText(Utils.isEmpty(paymentListBean.getId()) ? "交易订单：暂无" : "交易订单：" + paymentListBean.getId());
                holder2.tvName.setText(Utils.isEmpty(name) ? "****" : name);
                CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
                //四个角都绘制圆角
                transformation.setNeedCorner(true, true, true, true);
                if (!Utils.isEmpty(url)) {
                    //同一头像已加载过则不再重复加载
                    if (!url.equals(holder2.ivHead.getTag(R.id.iv_head))) {
                        if (context != null) {
                            Glide.with(context)
                                    .load(url)
                                    .error(PLACEHOLDER)
                                    .placeholder(PLACEHOLDER)
                                    .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                                    .into(holder2.ivHead);
                        }
                    }
                    // The url is recorded after the comparison so that the next bind of this
                    // recycled view can compare against it.
                    holder2.ivHead.setTag(R.id.iv_head, url);
                } else {
                    // Clearing the tag here prevents a later row with a real url from being taken
                    // as already loaded.
                    Glide.with(context).load(PLACEHOLDER).into(holder2.ivHead);
                    holder2.ivHead.setTag(R.id.iv_head, null);
                }
                // The tags carry the bound position to onClick. They are rewritten on every bind,
                // so a recycled view always reports the row it currently shows.
                holder2.rlItem.setTag(position);
                holder2.llInternalNum.setTag(position);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two views registered in onCreateViewHolder send clicks here. With no listener
        // set, taps are ignored.
        int id = view.getId();
        if (id == R.id.rl_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.ll_internal_num) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.copyOnClick(view, (Integer) view.getTag());
            }
        }
    }

    /**
     * Holds the row's child views, looked up once per inflated layout so that binding does no view
     * searches.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivSelect;
        private RelativeLayout rlItem;
        private LinearLayout llInternalNum;
        private TextView tvIntegralNum;
        private TextView tvComplaintState;
        private TextView tvState;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvScoreTips;
        private TextView tvScore;
        private ImageView ivScoreTips;
        private TextView tvRefund;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.iv_select);
            rlItem = itemView.findViewById(R.id.rl_item);
            llInternalNum = itemView.findViewById(R.id.ll_internal_num);
            tvIntegralNum = itemView.findViewById(R.id.tv_integral_num);
            tvComplaintState = itemView.findViewById(R.id.tv_complaint_state);
            tvState = itemView.findViewById(R.id.tv_state);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvScoreTips = itemView.findViewById(R.id.tv_score_tips);
            tvScore = itemView.findViewById(R.id.tv_score);
            ivScoreTips = itemView.findViewById(R.id.iv_score_tips);
            tvRefund = itemView.findViewById(R.id.tv_refund);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes whenever its position in the
        // list changes.
        return position;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    /**
     * Does not refresh the list. Rows already on screen keep their old layout until they are bound
     * again.
     */
    public void setType(int type) {
        this.type=type;
    }

    /**
     * Callback for the two tap targets. The position is the index into the adapter's list as of
     * the row's last bind.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View v, int position);

        void copyOnClick(View v, int position);
    }
}
