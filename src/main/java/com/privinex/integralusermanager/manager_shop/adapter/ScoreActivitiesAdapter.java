/*
 * Renders recharge-activity rows as selectable RecyclerView cards and can append one footer row
 * after the data. getItemCount adds one slot when the footer flag is on. getItemViewType treats
 * the index equal to the list size as that footer, and the create and bind methods branch on this
 * type. Each card root receives its position as a tag during bind. The adapter's own onClick reads
 * that tag back and forwards it to the registered listener. The adapter stores the caller's list
 * reference, so the caller edits that list and then notifies the adapter to refresh rows.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.bean.RechargeActivitiesBean;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ScoreActivitiesAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * item的布局类型
     */
    private static final int TYPE_ITEM = 0;
    /**
     * footer布局类型
     */
    private static final int TYPE_FOOTER = 1;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 列表
     */
    private List<RechargeActivitiesBean.RowsBean> arrayList;
    /**
     * False by default, so the list ends with no footer row. Only setShowFooter changes it.
     */
    private boolean isShowFooter = false; //是否显示到底啦
    private LayoutInflater inflater;

    /**
     * 设置是否显示到底啦
     */
    public void setShowFooter(boolean showFooter) {
        this.isShowFooter = showFooter;
        // A full refresh is needed because flipping the flag changes getItemCount by one.
        notifyDataSetChanged();
    }

    /**
     * 构造函数
     *
     * @param context    上下文
     * @param arrayList  列表
     */
    public ScoreActivitiesAdapter(Context context, List<RechargeActivitiesBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Built once from the constructor's context and reused for item rows. The footer row
        // inflates from the parent's context instead.
        inflater = LayoutInflater.from(context); //加载布局
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_shop_score_activities, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            // One listener, the adapter itself, is shared by every item row. Rows are told apart
            // only by the position tag set in onBindViewHolder.
            myViewHolder.llItem.setOnClickListener(this);
            return myViewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        //最后一个item设置为footerView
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows get no binding and keep the text from their inflated layout.
        if (getItemViewType(position) != TYPE_FOOTER) {
            RechargeActivitiesBean.RowsBean bean = arrayList.get(position);

            MyViewHolder myHolder = (MyViewHolder) holder;
            //背景
            myHolder.rlBg.setBackgroundResource(R.drawable.bg_e9f4ff_10_stroke_white);
            myHolder.tvStartDate.setVisibility(View.GONE); //日期
            // Three looks: selected; unselected with status 2; unselected with any other status,
            // including null. The last one makes rlBg a plain color and shows the start date.
            if (bean.isSelect()) {
                myHolder.llItem.setBackgroundResource(R.drawable.bg_coloraccent_15_stroke_e9f4ff);
                myHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe5);
            } else {
                myHolder.llItem.setBackgroundResource(R.drawable.bg_coloraccent_15_stroke_white);
                if (bean.getStatus() != null && bean.getStatus() == 2) {
                    myHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe4);
                } else {
                    myHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe14);
                    myHolder.rlBg.setBackgroundColor(context.getResources().getColor(R.color.alpha_00_black, null));
                    myHolder.tvStartDate.setVisibility(View.VISIBLE);
                    String date = bean.getStartDate(); //日期
                    // String concatenation turns a null start date into the text "null" before 开始.
                    myHolder.tvStartDate.setText(date + "开始");
                }
            }
            myHolder.tvTitle.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName()); //标题
            myHolder.tvContent.setText(Utils.isEmpty(bean.getRemark()) ? "" : bean.getRemark()); //简介
            DecimalFormat decimalFormat = new DecimalFormat( "0.00" );
            // DOWN truncates instead of rounding, so 12.349 formats as "12.34" and 12.5 as
            // "12.50".
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            //金额
            double money = !Utils.isEmpty(bean.getAmount()) ? Double.parseDouble(bean.getAmount()) : 0;
            // Whole amounts drop the decimals: 100.0 shows "100", while 99.9 goes through the
            // formatter and shows "99.90".
            if (money == Math.floor(money)) {
                myHolder.tvMoney.setText((int) money + "");
            } else {
                myHolder.tvMoney.setText(decimalFormat.format(money));
            }
            //积分
            int points = !Utils.isEmpty(bean.getPoints()) ? new BigDecimal(bean.getPoints()).intValue() : 0;
            myHolder.tvMoney1.setText(points + "");
            //单位
            if (bean.getType() != null && bean.getType() == 2) {
                myHolder.tvMoneyTips1.setVisibility(View.GONE);
                myHolder.ivMoneyTips1.setVisibility(View.VISIBLE);
                myHolder.tvMoneyTips1.setText("分");
            } else {
                myHolder.tvMoneyTips1.setVisibility(View.VISIBLE);
                myHolder.ivMoneyTips1.setVisibility(View.GONE);
                myHolder.tvMoneyTips1.setText("元");
            }
            // Set last and read back as an int in onClick. It holds the position from the most
            // recent bind.
            myHolder.llItem.setTag(position);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the ll_item id is handled. The int cast depends on the tag set in onBindViewHolder.
        switch (v.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(v, (int) v.getTag());
                }
                break;
        }
    }

    /**
     * Null until setAdapterOnClickListener is called; clicks made while it is null are ignored.
     */
    private AdapterOnClickListener adapterOnClickListener;

    public interface AdapterOnClickListener {
        void infoOnClick(View v, int position);
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Only looks up the tip view; onBindViewHolder never binds a footer.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTips; //到底啦提示

        public FooterViewHolder(View view) {
            super(view);
            tvTips = view.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Caches the view lookups once per inflated card, so binds reuse them instead of searching the
     * view tree again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem; //整个item
        private RelativeLayout rlBg; //背景
        private TextView tvTips; //消费立享
        private TextView tvMoney; //金额
        private TextView tvMoneyTips; //金额的单位
        private TextView tvTips1; //消费立享
        private TextView tvMoney1; //积分
        private TextView tvMoneyTips1; //金额的单位
        private ImageView ivMoneyTips1; //金额的单位图片
        private TextView tvTips2; //50积分
        private TextView tvContent; //简介
        private TextView tvStartDate; //日期，例如：09-15 开始
        private ImageView ivSelect; //选中按钮
        private TextView tvTitle; //固定标题

        public MyViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item);
            rlBg = view.findViewById(R.id.rl_bg);
            tvTips = view.findViewById(R.id.tv_tips);
            tvMoney = view.findViewById(R.id.tv_money);
            tvMoneyTips = view.findViewById(R.id.tv_money_tips);
            tvTips1 = view.findViewById(R.id.tv_tips1);
            tvMoney1 = view.findViewById(R.id.tv_money1);
            tvMoneyTips1 = view.findViewById(R.id.tv_money_tips1);
            tvTips2 = view.findViewById(R.id.tv_tips2);
            tvContent = view.findViewById(R.id.tv_content);
            tvStartDate = view.findViewById(R.id.tv_startDate);
            ivSelect = view.findViewById(R.id.iv_select);
            tvTitle = view.findViewById(R.id.tv_title);
            ivMoneyTips1 = view.findViewById(R.id.iv_money_tips1);
        }

    }
}
