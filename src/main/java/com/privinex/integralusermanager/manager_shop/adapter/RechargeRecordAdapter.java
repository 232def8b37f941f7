/*
 * Lists recharge records for a RecyclerView, one row per RechargeListBean.RowsBean plus an
 * optional footer row when isShowFooter is on. getItemCount adds the footer slot, and
 * getItemViewType marks index size as that slot. Each row shows a payment status label coloured by
 * tradeStatus, the order id and payment time with fallback text, and the total amount and points.
 * Amounts and points are scaled to 万 at 10000 and truncated rather than rounded. Row clicks are
 * reported through the position stored in the row's tag.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.bean.RechargeListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class RechargeRecordAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * The caller's list is stored by reference; changes appear after a notify call.
     */
    private List<RechargeListBean.RowsBean> arrayList;
    private LayoutInflater inflater;//获取LayoutInflater对象
    private RechargeRecordAdapter.AdapterOnClickListener adapterOnClickListener;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    //加载数据源前判断是否需要加载FootView的标记
    private boolean isShowFooter = false;

    /**
     * notifyDataSetChanged makes the new item count take effect.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }



    //接口回调的变量
    public interface AdapterOnClickListener {
        void infoOnClick(View v, int i);
    }


    public RechargeRecordAdapter(Context context, List<RechargeListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 进行判断显示类型，来创建返回不同的View
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_footer_view, parent, false);
            return new RechargeRecordAdapter.FooterViewHolder(view);
        }
        //获取自定义的布局文件
        View view = inflater.inflate(R.layout.adapter_shop_recharge_record, parent, false);
        //将自定义布局文件传到MyViewHolder中来获取他的View控件
        RechargeRecordAdapter.MyViewHolder viewHolder = new RechargeRecordAdapter.MyViewHolder(view);
        //设置View控件点击事件
        viewHolder.llItem.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        //判断如果当前的索引值等于数据源的长度时(不为空的情况)，说明已经滑动到底部了
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (isShowFooter) {
            //进行判断显示条目多布局
            return arrayList.size() + 1;
        } else {
            return arrayList.size();
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no data, and the cast below would fail on its holder.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        RechargeListBean.RowsBean bean = arrayList.get(position);
        RechargeRecordAdapter.MyViewHolder myHolder = (RechargeRecordAdapter.MyViewHolder) holder;
        /*绑定控件及数据*/
        if (null != bean.getTradeStatus() && bean.getTradeStatus() == 2) {
            myHolder.tvType.setText("支付成功");
            myHolder.tvType.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);

        } else if (null != bean.getTradeStatus() && bean.getTradeStatus() == 3) {
            myHolder.tvType.setText("支付失败");
            myHolder.tvType.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);

        } else if (null != bean.getTradeStatus() && bean.getTradeStatus() == 4) {
            myHolder.tvType.setText("支付超时");
            myHolder.tvType.setBackgroundResource(R.drawable.bg_fec634_15_right_top_left_bottom);

        } else {
            myHolder.tvType.setText("待支付");
            myHolder.tvType.setBackgroundResource(R.drawable.bg_ff5f18_15_right_top_left_bottom);

        }

        // An empty id or payment time shows 暂无 instead.
        myHolder.tvOrder.setText(Utils.isEmpty(bean.getId()) ? "预存订单: 暂无" : "预存订单: " + bean.getId());
        myHolder.tvDate.setText(Utils.isEmpty(bean.getGmtPayment()) ? "预存时间：暂无" : "预存时间：" + bean.getGmtPayment());
        if (null != bean.getTotalAmount()) {
            BigDecimal totalAmount = bean.getTotalAmount();
            // Example: 12345.678 is at least 10000, so it is divided by 10000 and cut DOWN to two
            // places, giving 1.23, shown as "1.23万". 19999.99 gives 1.99, not 2.
            if (totalAmount.doubleValue() >= 10000) {
                BigDecimal orderAmount = totalAmount.divide(new BigDecimal(10000), 2, RoundingMode.DOWN).stripTrailingZeros();
                myHolder.tvMoney.setText(orderAmount.toPlainString() + "万");
            } else {
                // Below 10000 the value is cut to two places and printed with toString without
                // stripping, so 5 shows as "5.00" and 99.999 shows as "99.99".
                BigDecimal orderAmount = totalAmount.setScale(2, RoundingMode.DOWN);
                myHolder.tvMoney.setText(orderAmount.toString());
            }
        } else {
            myHolder.tvMoney.setText("0");
        }
        // Missing points count as 0.
        int pointNum = null != bean.getPoints() ? bean.getPoints() : 0;
        if (pointNum >= 10000) {
            // An integer divided by 10000 always ends exactly, so this divide cannot throw.
            // Example: 15678 becomes 1.5678, is truncated to 1.56 and shown as "1.56万"; 20000 is
            // stripped to "2万".
            BigDecimal pointNumBigDecimal = new BigDecimal(pointNum).divide(new BigDecimal(10000)).setScale(2, RoundingMode.DOWN).stripTrailingZeros();
            myHolder.tvWaitScore.setText(pointNumBigDecimal.toPlainString() + "万");
        } else {
            myHolder.tvWaitScore.setText(pointNum + "");
        }

        // Set on every bind so a recycled row reports its current position when clicked.
        myHolder.llItem.setTag(position);
    }

    //接口回调的监听器
    @Override
    public void onClick(View v) {
        // The id check ensures the tag cast to Integer is the position set on ll_item.
        if (v.getId() == R.id.ll_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(v, (Integer) v.getTag());
            }
        }
    }

    public RechargeRecordAdapter.AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(RechargeRecordAdapter.AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Caches one recharge row's views; onBindViewHolder fills tvType, tvOrder, tvDate, tvMoney and
     * tvWaitScore.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        //订单号，支付状态，部门，时间
        private TextView tvOrder;
        private TextView tvType;
        private TextView tvBranch;
        private TextView tvDate;
        /*金额，预存积分（提示图标，提示文字）*/
        private LinearLayout llInfo3;
        private TextView tvMoney;
        private TextView tvWaitScore;
        private ImageView ivWaitScoreTips;
        private TextView tvWaitScoreTips1;

        public MyViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            tvOrder = (TextView) view.findViewById(R.id.tv_order);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvBranch = (TextView) view.findViewById(R.id.tv_branch);
            tvDate = (TextView) view.findViewById(R.id.tv_date);

            llInfo3 = (LinearLayout) view.findViewById(R.id.ll_info3);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvWaitScore = (TextView) view.findViewById(R.id.tv_waitScore);
            ivWaitScoreTips = (ImageView) view.findViewById(R.id.iv_waitScore_tips);
            tvWaitScoreTips1 = (TextView) view.findViewById(R.id.tv_waitScore_tips1);
        }
    }

    /**
     * Holds the footer layout, which this adapter shows without binding any data.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTips;


        public FooterViewHolder(View itemView) {
            super(itemView);
            //分页加载尾部视图
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }
}
