/*
 * Binds order rows (labelled 金币订单) into a RecyclerView, each showing amount, points, avatar, user
 * name and date, with an optional footer after the last row. setShowFooter adds or removes one
 * extra trailing position and refreshes the list. setType decides, at each row's next bind,
 * whether the merchant status badge appears. Each row and its order-number text are wired to this
 * adapter's onClick, which reads the position tag written during binding and forwards it to the
 * caller's AdapterOnClickListener.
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

public class PaymentListOtherAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<PaymentListBean.RowsBean> arrayList;
    private LayoutInflater inflater;
    /**
     * When true, one extra position after the list holds the footer view.
     */
    private boolean isShowFooter = false;
    private AdapterOnClickListener adapterOnClickListener;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * A value of 1 shows the merchant status badge on each row, and any other value hides it. It
     * starts at 1.
     */
    private int type = 1;
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        // The item count depends on the footer flag, so the whole list is refreshed.
        notifyDataSetChanged();
    }
    public PaymentListOtherAdapter(Context context, List<PaymentListBean.RowsBean> arrayList) {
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
            View view = inflater.inflate(R.layout.adapter_shop_wait_task1, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // The row and its order-number text share onClick, which tells them apart by view id.
            holder.llItem.setOnClickListener(this);
            holder.tvIntegralNum.setOnClickListener(this);
            return holder;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // The footer is the position equal to the list size, which exists only while getItemCount
        // adds it.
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
                final float scale = context.getResources().getDisplayMetrics().density;
                if (paymentListBean.getAmount() != null) {
                    // The amount is truncated to two decimals with no unit scaling. For example,
                    // 12.349 shows as 12.34, and a null amount shows as 0.
                    BigDecimal bigDecimal = paymentListBean.getAmount().setScale(2, RoundingMode.DOWN);
                    holder2.tvMoney.setText(bigDecimal.toString());
                } else {
                    holder2.tvMoney.setText("0");
                }
                int integralNum = 0;
                // Null points are displayed as 0.
                if (paymentListBean.getPoints() != null) {
                    integralNum = paymentListBean.getPoints();
                }
                holder2.tvOutScore.setText(integralNum+"");
                String url = "";
                if (!Utils.isEmpty(paymentListBean.getHeadImg())) {
                    url = FileImageUtil.getFileUrl(paymentListBean.getHeadImg(), "logo", "WEBP");
                }
                int PLACEHOLDER = R.mipmap.tx_yh;
                CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
                transformation.setNeedCorner(true, true, true, true);
                if (!Utils.isEmpty(url)) {
                    // Skips the Glide request when this recycled ImageView last loaded the same
                    // url. The tag is set after the check so that the next bind can compare
                    // against it.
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
                    holder2.ivHead.setTag(R.id.iv_head, url);
                } else {
                    // With no image, the placeholder is loaded and the tag cleared, so a later
                    // real url is loaded rather than skipped.
                    Glide.with(context).load(PLACEHOLDER).into(holder2.ivHead);
                    holder2.ivHead.setTag(R.id.iv_head, null);
                }
                holder2.tvIntegralNum.setText(Utils.isEmpty(paymentListBean.getId()) ? "金币订单：暂无" : "金币订单：" + paymentListBean.getId());
                String userName=paymentListBean.getUserName();
                holder2.tvName.setText(Utils.isEmpty(userName) ? "暂无" : userName);
                if(type==1){
                    holder2.tvState.setVisibility(View.VISIBLE);
                    // Statuses 1 and 3 have their own label and colour. Any other status is shown
                    // as 商家已确定.
                    if(paymentListBean.getStatus()==1){
                        holder2.tvState.setText("待商家确定");
                        holder2.tvState.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
                    }else if(paymentListBean.getStatus()==3){
                        holder2.tvState.setText("商家已拒绝");
                        holder2.tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
                    }else {
                        holder2.tvState.setText("商家已确定");
                        holder2.tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                    }
                }else {
                    holder2.tvState.setVisibility(View.GONE);
                }
                holder2.tvDate.setText(Utils.isEmpty(paymentListBean.getCreateDate()) ? "时间：暂无" : "时间：" + paymentListBean.getCreateDate());
                // Positions are rewritten as tags on every bind, so taps on recycled views report
                // the row currently shown.
                holder2.llItem.setTag(position);
                holder2.tvIntegralNum.setTag(position);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Taps are dropped when no listener is set.
        if (id == R.id.ll_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.tv_integral_num) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.copyOnClick(view, (Integer) view.getTag());
            }
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tvIntegralNum;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvRemark;
        private LinearLayout llInfo2;
        private TextView tvMoney;
        private TextView tvIntegralTips;
        private TextView tvOutScore;
        private TextView tvState;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvIntegralNum = itemView.findViewById(R.id.tv_integral_num);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvRemark = itemView.findViewById(R.id.tv_remark);
            llInfo2 = itemView.findViewById(R.id.ll_info2);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvIntegralTips = itemView.findViewById(R.id.tv_integral_tips);
            tvOutScore = itemView.findViewById(R.id.tv_out_score);
            tvState=itemView.findViewById(R.id.tv_state);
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

    public void setType(int type) {
        // Takes effect only when rows are next bound, because nothing is refreshed here.
        this.type=type;
    }

    public interface AdapterOnClickListener {
        void infoOnClick(View v, int position);

        void copyOnClick(View v, int position);
    }
}
