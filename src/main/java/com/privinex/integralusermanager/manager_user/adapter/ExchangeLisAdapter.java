/*
 * Lists exchange orders in a RecyclerView, one row per PointOrderListBean showing the date, points
 * and order number, with placeholder text when a field is empty. Each row view gets this adapter
 * as its click listener. onBindViewHolder tags the row with its position, and onClick turns a tap
 * into infoOnClick on the registered listener. The adapter keeps the caller's list by reference,
 * so callers must call the notify methods after changing it.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.ExchangeRecordListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

/**
 * 我的积分 -》 兑换 -》 兑换订单列表
 */
public class ExchangeLisAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<ExchangeRecordListBean.PointOrderListBean> arrayList;
    private LayoutInflater inflater;
    private AdapterOnClickListener adapterOnClickListener;
    private boolean isShowSelect = false;  //是否显示选择框

    public ExchangeLisAdapter(Context context, List<ExchangeRecordListBean.PointOrderListBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_user_exchange_list, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.rlItem.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes straight into the list, so the count and the list must stay in
        // step.
        ExchangeRecordListBean.PointOrderListBean data = arrayList.get(position);
        MyViewHolder holder2 = (MyViewHolder) holder;

        //  兑换日期
        holder2.tvDate.setText(Utils.isEmpty(data.getCreateDate()) ? "时间：暂无" : "时间：" + data.getCreateDate());

        // 积分
        int score = 0;
        // A null points value is shown as 0 instead of failing on unboxing.
        if (data.getPoints() != null) {
            score = data.getPoints();
        }
        // Concatenating with an empty string turns the int into text, since setText with a bare
        // int would be read as a resource id.
        holder2.tvScore.setText(score + "");

        // 兑换订单号
        holder2.tvName.setText(Utils.isEmpty(data.getOrderNum()) ? "兑换订单：暂无" : "兑换订单：" + data.getOrderNum());

        // Rewritten on each bind so a recycled row reports its current position when tapped.
        holder2.rlItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private TextView tvName;
        private TextView tvScoreTips;
        private TextView tvDate;  //日期
        private TextView tvScore;
        private ImageView ivScoreTips;

        public MyViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rl_item);
            tvName = view.findViewById(R.id.tv_name);
            tvDate = view.findViewById(R.id.tv_date);
            tvScoreTips = view.findViewById(R.id.tv_score_tips);
            tvScore = view.findViewById(R.id.tv_score);
            ivScoreTips = view.findViewById(R.id.iv_score_tips);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the row view is registered, and taps are dropped while no listener is set.
            case R.id.rl_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(view, (int) view.getTag());
                }
                break;
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    /**
     * The id is the position, so ids shift when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);
    }
}
