/*
 * Shows a list of payment records as RecyclerView rows, with an optional loading footer after the
 * last record. The list passed to the constructor is kept by reference, and each bind reads its
 * RowsBean to fill the order id, name, date, amount, avatar and, unless type is 2, a status label
 * and a channel badge. The type field picks which date field and badges are shown, and the
 * isShowFooter field adds one extra footer row. Row and order-id clicks go through the adapter's
 * own onClick, which reads the position stored in the view's tag during binding and passes it to
 * the registered AdapterOnClickListener.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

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
import java.math.RoundingMode;
import java.util.List;

/**
 * The adapter is its own click listener, so one instance handles clicks for every row, and the
 * position comes from view tags rather than from the holder.
 */
public class PaymentListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private LayoutInflater inflater;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    /**
     * When true, getItemCount reports one extra row, and that row is bound as the footer.
     */
    private boolean isShowFooter = false;
    private boolean isShowSelect = false;
    /**
     * Any value other than 2 shows the status label, and any value other than 1 or 2 shows a fixed
     * channel badge with its own background.
     */
    private int type = 1;//1付款方式，2交易类型

    private Context context;
    private AdapterOnClickListener adapterOnClickListener;
    private List<PaymentListBean.RowsBean> arrayList;

    /**
     * Refreshes the whole list because the row count changes by one.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    /**
     * The list is stored, not copied, so later changes by the caller show up only after a notify
     * call.
     */
    public PaymentListAdapter(Context context, List<PaymentListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer layout is inflated with the parent's context, while item rows use the
        // inflater built in the constructor.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        View view = inflater.inflate(R.layout.adapter_user_wait_task, parent, false);
        PaymentListAdapter.MyViewHolder viewHolder = new PaymentListAdapter.MyViewHolder(view);
        // Listeners are attached once per holder, and binding only updates the position tags they
        // read.
        viewHolder.llItem.setOnClickListener(this);
        viewHolder.tvIntegralNum.setOnClickListener(this);
        return viewHolder;
    }

    /**
     * 需要数据的有几项
     */
    @Override
    public int getItemCount() {
        // For example, 10 records with the footer on give 11 rows, and row 10 is the footer.
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The index just past the last record is the footer, and it is reached only when
        // isShowFooter adds that row.
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding, so only record rows are filled.
        int viewType = getItemViewType(position);
        if (viewType != TYPE_FOOTER) {
            PaymentListBean.RowsBean entity = arrayList.get(position);
            PaymentListAdapter.MyViewHolder viewHolder = (PaymentListAdapter.MyViewHolder) holder;
            // Holders are recycled, so these fixed visibilities are set again on every bind rather
            // than trusting the inflated layout.
            viewHolder.tvRefund.setVisibility(View.GONE);
            viewHolder.viewLine.setVisibility(View.GONE);
            viewHolder.rlDelete.setVisibility(View.GONE);
            viewHolder.tvScoreTips.setVisibility(View.VISIBLE);
            viewHolder.ivScoreTips.setVisibility(View.GONE);

            String name = "";
            // Type 2 hides the status and badge views and reads the date from creatCreate, while
            // every other type reads gmtCreate.
            if (type == 2) {
                viewHolder.tvRefund1.setVisibility(View.GONE);
                viewHolder.tvState.setVisibility(View.GONE);
                viewHolder.tvDate.setText(Utils.isEmpty(entity.getCreatCreate()) ? "时间：暂无" : "时间：" + entity.getCreatCreate());
                name = entity.getName();
            } else {
                viewHolder.tvRefund1.setVisibility(View.VISIBLE);
                viewHolder.tvState.setVisibility(View.VISIBLE);
                // Each tradeStatus code has its own label and color, and null or any unlisted code
                // falls through to the final branch.
                if (entity.getTradeStatus() != null && entity.getTradeStatus() == 5) {
                    viewHolder.tvRefund1.setText("待退款");
                    viewHolder.tvRefund1.setTextColor(this.context.getResources().getColor(R.color.ff9a18, null));
                } else if (entity.getTradeStatus() != null && entity.getTradeStatus() == 6) {
                    viewHolder.tvRefund1.setText("退款成功");
                    viewHolder.tvRefund1.setTextColor(this.context.getResources().getColor(R.color.fc2424, null));
                } else if (entity.getTradeStatus() != null && entity.getTradeStatus() == 7) {
                    viewHolder.tvRefund1.setText("拒绝退款");
                    viewHolder.tvRefund1.setTextColor(this.context.getResources().getColor(R.color.fc2424, null));
                } else if (entity.getTradeStatus() != null && entity.getTradeStatus() == 8) {
                    viewHolder.tvRefund1.setText("退款失败");
                    viewHolder.tvRefund1.setTextColor(this.context.getResources().getColor(R.color.fc2424, null));
                } else if (entity.getTradeStatus() != null && entity.getTradeStatus() == 1) {
                    viewHolder.tvRefund1.setText("待支付");
                    viewHolder.tvRefund1.setTextColor(this.context.getResources().getColor(R.color.ff5f18, null));
                } else if (entity.getTradeStatus() != null && entity.getTradeStatus() == 2) {
                    viewHolder.tvRefund1.setText("支付成功");
                    viewHolder.tvRefund1.setTextColor(this.context.getResources().getColor(R.color.bb, null));
                } else if (entity.getTradeStatus() != null && entity.getTradeStatus() == 3) {
                    viewHolder.tvRefund1.setText("支付失败");
                    viewHolder.tvRefund1.setTextColor(this.context.getResources().getColor(R.color.fc2424, null));
                } else {
                    viewHolder.tvRefund1.setText("退款中");
                    viewHolder.tvRefund1.setTextColor(this.context.getResources().getColor(R.color.ff9a18, null));
                }
                // Only type 1 maps tradeType to a channel name, and a null or unlisted tradeType
                // falls through to the last label.
                if (type == 1) {
                    if (entity.getTradeType() != null && entity.getTradeType() == 1) {
                        viewHolder.tvState.setText("微信");
                        viewHolder.tvState.setBackgroundResource(R.drawable.bg_10b51c_15_right_top_left_bottom);
                    } else if (entity.getTradeType() != null && entity.getTradeType() == 2) {
                        viewHolder.tvState.setText("支付宝");
                        viewHolder.tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                    } else if (entity.getTradeType() != null && entity.getTradeType() == 3) {
                        viewHolder.tvState.setText("银联");
                        viewHolder.tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                    } else {
                        viewHolder.tvState.setText("托管支付");
                        viewHolder.tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                    }
                } else {
                    // Types other than 1 and 2 always get this label and a different background,
                    // whatever tradeType holds.
                    viewHolder.tvState.setText("微信");
                    viewHolder.tvState.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
                }
                // Both branches set the date text and the name, so every record row refreshes
                // them.
                viewHolder.tvDate.setText(Utils.isEmpty(entity.getGmtCreate()) ? "时间：暂无" : "时间：" + entity.getGmtCreate());
                name = entity.getName();
            }

            // A null amount is shown as "0" with no decimals.
            if (entity.getAmount() != null) {
                BigDecimal bigDecimal = entity.getAmount();
                // Amounts of 10000 or more are shown in units of ten thousand.
                if (bigDecimal.doubleValue() >= 10000) {
                    // Dividing by 10000 always gives an exact result, so divide needs no rounding
                    // mode. For example, 123456.789 becomes 12.3456789, is cut to 12.34 and stays
                    // 12.34, while 20000 becomes 2.00 and then "2".
                    bigDecimal = bigDecimal.divide(new BigDecimal(10000)).setScale(2, RoundingMode.DOWN).stripTrailingZeros();
                    viewHolder.tvScore.setText(bigDecimal.toPlainString());
                } else {
                    // Truncates toward zero with two decimals and keeps the trailing zeros. For
                    // example, 5 shows as 5.00, 12.349 as 12.34, and -3.456 as -3.45.
                    bigDecimal = bigDecimal.setScale(2, RoundingMode.DOWN);
                    viewHolder.tvScore.setText(bigDecimal.toString());
                }
            } else {
                // Without this the recycled view would keep the previous record's amount.
                viewHolder.tvScore.setText("0");
            }

            //item处理
            int ic_defult_head = R.mipmap.tx_yh;
            String imgUrl = "";
            // imgUrl stays empty when there is no head image, which sends control to the
            // default-avatar branch below.
            if (!Utils.isEmpty(entity.getHeadImg())) {
                imgUrl = FileImageUtil.getFileUrl(entity.getHeadImg(), "logo", "WEBP");
            }
            viewHolder.tvIntegralNum.setText(Utils.isEmpty(entity.getId()) ? "交易订单：暂无" : "交易订单：" + entity.getId());
            viewHolder.tvName.setText(Utils.isEmpty(name) ? "暂无" : name);

            // The transform rounds all four corners with a 10dp radius, converted to pixels for
            // this device.
            CornerTransform transform = new CornerTransform(this.context, DensityUtils.dip2px(this.context, 10));
            transform.setNeedCorner(true, true, true, true);
            if (!Utils.isEmpty(imgUrl)) {
                // The tag holds the URL last loaded into this ImageView, so rebinding the same URL
                // skips a new Glide request.
                if (!imgUrl.equals(viewHolder.ivHead.getTag(R.id.iv_head))) {
                    if (this.context != null)
                        Glide.with(this.context).load(imgUrl).error(ic_defult_head).placeholder(ic_defult_head).apply(new RequestOptions().transform(new CenterCrop(), transform)).into(viewHolder.ivHead);
                }
                // The tag is updated even when the load was skipped, so it always matches the
                // current record's URL.
                viewHolder.ivHead.setTag(R.id.iv_head, imgUrl);
            } else {
                // An empty head image loads the default avatar, and the URL tag is cleared.
                Glide.with(this.context).load(ic_defult_head).into(viewHolder.ivHead);
                viewHolder.ivHead.setTag(R.id.iv_head, null);
            }
            // Both clickable views store the current adapter position for onClick to read back.
            viewHolder.llItem.setTag(position);
            viewHolder.tvIntegralNum.setTag(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the adapter position, so it changes when rows move.
        return position;
    }


    /**
     * Caches the row's child views so binding does not repeat findViewById on every bind.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tvIntegralNum;
        private TextView tvRefund;
        private View viewLine;
        private RelativeLayout rlDelete;
        private TextView tvState;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvRemark;
        private LinearLayout llScore;
        private TextView tvScoreTips;
        private TextView tvScore;
        private ImageView ivScoreTips;
        private TextView tvRefund1;

        public MyViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            tvIntegralNum = (TextView) view.findViewById(R.id.tv_integral_num);
            tvRefund = (TextView) view.findViewById(R.id.tv_refund);
            viewLine = view.findViewById(R.id.view_line);
            rlDelete = (RelativeLayout) view.findViewById(R.id.rl_delete);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvRemark = (TextView) view.findViewById(R.id.tv_remark);
            llScore = (LinearLayout) view.findViewById(R.id.ll_score);
            tvScoreTips = (TextView) view.findViewById(R.id.tv_score_tips);
            tvScore = (TextView) view.findViewById(R.id.tv_score);
            ivScoreTips = (ImageView) view.findViewById(R.id.iv_score_tips);
            tvRefund1 = (TextView) view.findViewById(R.id.tv_refund1);
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id. The tag is an Integer set in onBindViewHolder, and nothing is
        // called when no listener is registered.
        switch (view.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    // A row tap reports the whole row, while a tap on the order-id text below goes
                    // to copyOnClick instead.
                    adapterOnClickListener.infoOnClick(view, (Integer) view.getTag());
                }
                break;
            case R.id.tv_integral_num:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.copyOnClick(view, (Integer) view.getTag());
                }
                break;
            default:
                break;
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }


    /**
     * Holds the footer's tip text view, and onBindViewHolder does not change it.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View view) {
            super(view);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }


    /**
     * The listener can be set or replaced at any time, because onClick reads the field on each
     * click.
     */
    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    /**
     * Does not refresh the list, so the new type applies only to rows bound afterwards unless the
     * caller notifies.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Both callbacks receive the tapped view and the position stored in its tag.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);

        void copyOnClick(View view, int position);

    }
}
