/*
 * Shows one card per month from MonthListBean rows, with the month, an exchange status text and,
 * in some states, the points. The type field, set before binding, chooses between two status
 * schemes. Type 1 shows exchanged or not exchanged plus a selection outline taken from isSelect.
 * Any other type builds a finer status from status and flowNodeType. As in the other list
 * adapters, binding tags each card with its position and onClick passes taps to the listener's
 * infoOnclick.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.MonthListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

/**
 * 我的积分 -》 兑换 -》 月份列表
 */
public class ExchangeMonthAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<MonthListBean.RowsBean> arrayList;
    private LayoutInflater inflater;
    private AdapterOnClickListener adapterOnClickListener;
    /**
     * Any value other than 1 switches to the flow-node status scheme in onBindViewHolder.
     */
    private int type = 1;  //type 1时显示选中状态

    public ExchangeMonthAdapter(Context context, List<MonthListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_user_exchange_month, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.llItem.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MonthListBean.RowsBean data = arrayList.get(position);
        MyViewHolder holder2 = (MyViewHolder) holder;

        // 积分
        int score = 0;
        // A null points value shows 0.
        if (data.getPoints() != null) {
            score = data.getPoints();
        }
        holder2.tvScore.setText(score + "");

        //兑换状态 status  0为未兑换
        if (type == 1) {
            // A row counts as exchanged when its status is non-empty and not "0"; an empty status
            // or "0" shows 未兑换 and hides the points.
            if (!Utils.isEmpty(data.getStatus()) && (Utils.isEmpty(data.getStatus()) || !data.getStatus().equals("0"))) {
                holder2.tvScore.setVisibility(View.VISIBLE);
                holder2.tvContent.setTextColor(context.getResources().getColor(R.color._9518ff, null));
                holder2.tvContent.setText("已兑换");
            } else {
                holder2.tvScore.setVisibility(View.GONE);
                holder2.tvContent.setTextColor(context.getResources().getColor(R.color._99, null));
                holder2.tvContent.setText("未兑换");
            }

            // Selection is read from the bean, so the caller changes isSelect and refreshes to
            // move the outline.
            if (data.isSelect()) {
                holder2.llItem.setBackgroundResource(R.drawable.bg_coloraccent_white_10_stroke);
            } else {
                holder2.llItem.setBackgroundResource(R.drawable.bg_f2f6fa_10);
            }
        } else {
            // In this mode no selection outline is drawn, and the points stay hidden except in the
            // plain exchanged case below.
            holder2.llItem.setBackgroundResource(R.drawable.bg_f2f6fa_10);
            holder2.tvScore.setVisibility(View.GONE);

            // Status 1 or 2 is refined by the flow node type: 2, 3 and 4 get their own labels, and
            // any other value shows 已兑换 with the points. For example, status "2" with node "3"
            // shows 物业已确认.
            if (!Utils.isEmpty(data.getStatus()) && (data.getStatus().equals("1") || data.getStatus().equals("2"))) {  //根据节点类型判断
                if (!Utils.isEmpty(data.getFlowNodeType()) && data.getFlowNodeType().equals("2")) {  //平台已打款
                    holder2.tvContent.setTextColor(context.getResources().getColor(R.color.ff5f18, null));
                    holder2.tvContent.setText("平台已打款");
                } else if (!Utils.isEmpty(data.getFlowNodeType()) && data.getFlowNodeType().equals("3")) {  //物业已确认
                    holder2.tvContent.setTextColor(context.getResources().getColor(R.color.ff9a18, null));
                    holder2.tvContent.setText("物业已确认");
                } else if (!Utils.isEmpty(data.getFlowNodeType()) && data.getFlowNodeType().equals("4")) {  //已完成
                    holder2.tvContent.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
                    holder2.tvContent.setText("已完成");
                } else {
                    holder2.tvScore.setVisibility(View.VISIBLE);
                    holder2.tvContent.setTextColor(context.getResources().getColor(R.color._9518ff, null));
                    holder2.tvContent.setText("已兑换");
                }
            } else if (!Utils.isEmpty(data.getStatus()) && data.getStatus().equals("3")) {
                // Status 3 means completed, whatever the node type.
                holder2.tvContent.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
                holder2.tvContent.setText("已完成");
            } else {
                // An empty status, "0" or any other unlisted value shows not exchanged.
                holder2.tvContent.setTextColor(context.getResources().getColor(R.color._99, null));
                holder2.tvContent.setText("未兑换");
            }
        }

        // 兑换月份
        if (!Utils.isEmpty(data.getMonth())) {
            // An empty month falls to the 暂无 placeholder below.
            holder2.tvMonth.setText(Utils.isEmpty(data.getMonth()) ? "暂无" : data.getMonth());
        } else {
            holder2.tvMonth.setText("暂无");
        }

        // Read back in onClick to report the tapped card's position.
        holder2.llItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tvMonth;
        private TextView tvContent;
        private TextView tvScore;

        public MyViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item);
            tvMonth = view.findViewById(R.id.tv_month);
            tvContent = view.findViewById(R.id.tv_content);
            tvScore = view.findViewById(R.id.tv_score);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the card view is registered, and taps are dropped while no listener is set.
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnclick(view, (int) view.getTag());
                }
                break;
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Nothing is refreshed here, so set this before the list binds or notify the adapter
     * afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }

    public interface AdapterOnClickListener {
        void infoOnclick(View view, int position);
    }
}
