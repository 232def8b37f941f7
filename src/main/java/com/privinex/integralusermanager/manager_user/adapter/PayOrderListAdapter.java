/*
 * Shows a list of payment orders in a RecyclerView, with an optional footer row after the last
 * order. When the footer flag is set, getItemCount adds one slot, and getItemViewType marks the
 * index equal to the list size as the footer. onCreateViewHolder and onBindViewHolder then use the
 * footer layout for that slot and an order row for every other index. Each order row shows an
 * avatar loaded with Glide, the order id, name, creation time, a formatted amount, a purchase-kind
 * badge and a trade-status label; the order type set from outside picks the fallback avatar and
 * whether the badge shows. Row taps go to the adapter's own onClick, which reads the position
 * stored as the view's tag during binding and passes it to the registered listener.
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
import java.util.List;

public class PayOrderListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<PaymentListBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private static final int TYPE_ITEM = 0; //普通Item View
    private static final int TYPE_FOOTER = 1; //底部FootView
    /**
     * Starts false, so the list has exactly arrayList.size() slots until setShowFooter(true) is
     * called.
     */
    private boolean isShowFooter = false;
    //是否显示底部  false表示不显示
    public void setShowFooter(boolean isShowFooter){
        this.isShowFooter = isShowFooter;
        // A full refresh is needed because changing the flag changes getItemCount by one, adding
        // or removing the footer slot.
        notifyDataSetChanged();
    }
    /**
     * Defaults to 1, which shows the badge and uses the merchant fallback avatar. Values 2 and 3
     * switch the fallback avatar, and any value other than 1 hides the badge.
     */
    private int orderType=1;
    public PayOrderListAdapter(Context context, List<PaymentListBean.RowsBean> arrayList) {
        this.context = context;
        // The list is kept by reference, so the item count and binding always read the caller's
        // current list contents.
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }
/**
 * Looks up the row views once per holder, so each bind only updates their contents.
 */
private class MyViewHolder extends RecyclerView.ViewHolder {

    private TextView tvRefund;
    private ImageView ivHead;
    private View viewLine;
    private LinearLayout llItem;
    private TextView tvName;
    private TextView tvDate;
    private TextView tvRemark;
    private TextView tvIntegralNum;
    private TextView tvState;
    private LinearLayout llScore;
    private TextView tvScoreTips;
    private TextView tvScore;
    private RelativeLayout rlDelete;
    private ImageView ivScoreTips;
    private TextView tvRefund1;

    public MyViewHolder(View view) {
        super(view);

        llItem = view.findViewById(R.id.ll_item);
        tvIntegralNum = view.findViewById(R.id.tv_integral_num);
        tvRefund = view.findViewById(R.id.tv_refund);
        viewLine = view.findViewById(R.id.view_line);
        rlDelete = view.findViewById(R.id.rl_delete);
        tvState = view.findViewById(R.id.tv_state);
        ivHead = view.findViewById(R.id.iv_head);
        tvName = view.findViewById(R.id.tv_name);
        tvDate = view.findViewById(R.id.tv_date);
        tvRemark = view.findViewById(R.id.tv_remark);
        llScore = view.findViewById(R.id.ll_score);
        tvScoreTips = view.findViewById(R.id.tv_score_tips);
        tvScore = view.findViewById(R.id.tv_score);
        ivScoreTips = view.findViewById(R.id.iv_score_tips);
        tvRefund1 = view.findViewById(R.id.tv_refund1);

    }


}

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View view) {
            super(view);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_FOOTER) {
            // attachToRoot is false so RecyclerView can attach the footer view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            viewHolder = new FooterViewHolder(view);

        } else {
            View view = inflater.inflate(R.layout.adapter_user_wait_task, parent, false);
            // The adapter becomes the row's click listener once per holder, not on every bind. The
            // row position reaches onClick through the tag set in onBindViewHolder.
            viewHolder =  new MyViewHolder(view);
            ((MyViewHolder)viewHolder).llItem.setOnClickListener(this);
        }
        return viewHolder;

    }
    /**
     * With the footer shown and 5 orders, positions 0 to 4 are items and position 5 is the footer.
     * Without the footer, getItemCount stops at 5, so the footer type is never asked for.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        // Footer rows keep their inflated layout as is; only order rows are filled in.
        if (getItemViewType(position) != TYPE_FOOTER) {
            PaymentListBean.RowsBean bean = arrayList.get(position);
            MyViewHolder myHolder = (MyViewHolder) viewHolder;
            // These views are hidden on every bind, so a recycled holder never shows them in this
            // list.
            myHolder.tvRefund.setVisibility(View.GONE);
            myHolder.viewLine.setVisibility(View.GONE);
            myHolder.rlDelete.setVisibility(View.GONE);
            // The fallback avatar serves as the placeholder, the error image, and the image shown
            // when there is no head image; orderType 2 or 3 swaps it.
            int head = R.mipmap.tx_sj;
            if (orderType == 2||orderType==3) {
                head = R.mipmap.tx_mncs;
            }
            // Rounds all four corners with a 10dp radius converted to pixels, applied after
            // CenterCrop in the Glide request below.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformation.setNeedCorner(true, true, true, true);
            String imgUrl = "";
            // A URL is built only for a non-empty head image. Otherwise imgUrl stays empty and the
            // else branch loads the fallback.
            if (!Utils.isEmpty(bean.getHeadImg())) {
                imgUrl = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");
            }
            if (!Utils.isEmpty(imgUrl)) {
                // The last loaded URL is stored on the ImageView under the iv_head tag key, so
                // rebinding the same URL skips a new Glide request and the image does not flicker.
                if (!imgUrl.equals(myHolder.ivHead.getTag(R.id.iv_head))) {
                    Glide.with(context).load(imgUrl).error(head).placeholder(head).apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(myHolder.ivHead);

                }
                myHolder.ivHead.setTag(R.id.iv_head, imgUrl);
            } else {
                // Clearing the tag means that if this recycled view later gets a URL, the equality
                // check fails and the image loads.
                myHolder.ivHead.setTag(R.id.iv_head, null);
                Glide.with(context).load(head).into(myHolder.ivHead);
            }

            // Each text falls back to 暂无 after its label when the field is empty.
            myHolder.tvIntegralNum.setText(Utils.isEmpty(bean.getId()) ? "交易订单：暂无" : "交易订单：" + bean.getId());
            myHolder.tvName.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName());
            myHolder.tvDate.setText(Utils.isEmpty(bean.getGmtCreate()) ? "时间：暂无" : "时间：" + bean.getGmtCreate());

            if (bean.getAmount() != null) {
                // The amount is first cut (not rounded) to two decimals. For example, 12345.678
                // becomes 12345.67.
                BigDecimal small = bean.getAmount().setScale(2, BigDecimal.ROUND_DOWN);
                if (small.doubleValue() >= 10000) {
                    // Dividing by 10000 always gives a finite decimal, so the plain divide cannot
                    // throw. Example: 12345.67 becomes 1.234567, is cut to 1.23 and shows as
                    // "1.23万". 20000.00 becomes 2.00, stripTrailingZeros gives 2, and it shows as
                    // "2万".
                    BigDecimal big = small.divide(new BigDecimal(10000)).setScale(2, BigDecimal.ROUND_DOWN).stripTrailingZeros();
                    myHolder.tvScore.setText(big.toPlainString() + "万");
                } else {

                    // Amounts under 10000 keep exactly two decimals; for example, 99.5 shows as
                    // "99.50".
                    myHolder.tvScore.setText(small.toString());
                }
            } else {
                // A missing amount shows as a bare "0", with no decimals.
                myHolder.tvScore.setText("0");
            }
            // isVoucher equal to 2 marks a voucher purchase; null or any other value gets the
            // consumption badge.
            if (bean.getIsVoucher()!=null&&bean.getIsVoucher()==2){
                myHolder.tvState.setText("购买代金券");
                myHolder.tvState.setBackgroundResource(R.drawable.bg_ff5f18_15_right_top_left_bottom);

            }else {
                myHolder.tvState.setText("消费买单");
                myHolder.tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);

            }
            // Every branch below sets the label visible again, so after binding the label is
            // always shown.
            myHolder.tvRefund1.setVisibility(View.GONE);
            // Statuses 1 to 8 each map to their own label and color. Null or any other value falls
            // through to the final else branch, which shows 退款中.
            if (bean.getTradeStatus() != null && bean.getTradeStatus()==1) {
                myHolder.tvRefund1.setVisibility(View.VISIBLE);
                myHolder.tvRefund1.setText("待支付");
                myHolder.tvRefund1.setTextColor(context.getResources().getColor(R.color.ff5f18,null));
            } else if (bean.getTradeStatus() != null && bean.getTradeStatus()==2) {
                myHolder.tvRefund1.setVisibility(View.VISIBLE);
                myHolder.tvRefund1.setText("支付成功");
                myHolder.tvRefund1.setTextColor(context.getResources().getColor(R.color.bb,null));
            } else if (bean.getTradeStatus() != null && bean.getTradeStatus()==3) {
                myHolder.tvRefund1.setVisibility(View.VISIBLE);
                myHolder.tvRefund1.setText("支付失败");
                myHolder.tvRefund1.setTextColor(context.getResources().getColor(R.color.fc2424,null));
            } else if (bean.getTradeStatus() != null && bean.getTradeStatus()==4) {
                myHolder.tvRefund1.setVisibility(View.VISIBLE);
                myHolder.tvRefund1.setText("支付超时");
                myHolder.tvRefund1.setTextColor(context.getResources().getColor(R.color.fec634,null));
            } else if (bean.getTradeStatus() != null && bean.getTradeStatus()==5) {
                myHolder.tvRefund1.setVisibility(View.VISIBLE);
                myHolder.tvRefund1.setText("待退款");
                myHolder.tvRefund1.setTextColor(context.getResources().getColor(R.color.ff9a18,null));
            } else if (bean.getTradeStatus() != null && bean.getTradeStatus()==6) {
                myHolder.tvRefund1.setVisibility(View.VISIBLE);
                myHolder.tvRefund1.setText("退款成功");
                myHolder.tvRefund1.setTextColor(context.getResources().getColor(R.color.fc2424,null));
            }else if (bean.getTradeStatus() != null && bean.getTradeStatus()==7) {
                myHolder.tvRefund1.setVisibility(View.VISIBLE);
                myHolder.tvRefund1.setText("商家拒绝退款");
                myHolder.tvRefund1.setTextColor(context.getResources().getColor(R.color.fc2424,null));
            }else if (bean.getTradeStatus() != null && bean.getTradeStatus()==8) {
                myHolder.tvRefund1.setVisibility(View.VISIBLE);
                myHolder.tvRefund1.setText("退款失败");
                myHolder.tvRefund1.setTextColor(context.getResources().getColor(R.color.fc2424,null));
            } else {
                myHolder.tvRefund1.setVisibility(View.VISIBLE);
                myHolder.tvRefund1.setText("退款中");
                myHolder.tvRefund1.setTextColor(context.getResources().getColor(R.color.ff9a18,null));
            }
            // The badge set above is shown only for orderType 1.
            if (orderType==1){
                myHolder.tvState.setVisibility(View.VISIBLE);
            }else {
                myHolder.tvState.setVisibility(View.GONE);
            }

            // The tag is refreshed on every bind, so a recycled row reports the position it
            // currently shows.
            myHolder.llItem.setTag(position);

        }
    }

    @Override
    public void onClick(View v) {
        // Only ll_item gets this listener. Its tag is cast to int, which relies on the position
        // tag set during binding.
        int i = v.getId();

        if (i == R.id.ll_item) {
            if (adapterOnClickListener != null)
                adapterOnClickListener.infoOnclick(v, (int) v.getTag());

        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    /**
     * May stay null; onClick then ignores taps.
     */
    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public interface AdapterOnClickListener {
        void infoOnclick(View v, int position);


    }

    /**
     * No refresh happens here, so the new type only affects rows bound after the call.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
