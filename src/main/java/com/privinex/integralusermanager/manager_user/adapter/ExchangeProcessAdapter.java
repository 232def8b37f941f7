/*
 * Binds each ExchangeProcessBean to one row of a vertical step timeline, where each row draws an
 * icon pair, a title and, for reached steps, a date. itemStatus picks the step: 1, 3, 5, or any
 * other value for the last branch. labelStatus then decides whether the step is drawn as reached,
 * with accent colours and a date, or as pending, with grey icons, grey title and the extra tvTips1
 * hint. The two connector views above and below the icon, viewLine1 and viewLine2, are coloured
 * accent or the "cc" colour to show how far the process has advanced. Because holders are
 * recycled, onBindViewHolder first restores the shared visibilities, and each branch then
 * overrides only what it needs.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.ExchangeProcessBean;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class ExchangeProcessAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, and getItemCount reads its size live, so callers that change this list
     * must notify the adapter themselves.
     */
    private List<ExchangeProcessBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    public ExchangeProcessAdapter(Context context, List<ExchangeProcessBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_user_exchange_process, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExchangeProcessBean bean = arrayList.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Reset block: a recycled holder may still carry hidden lines or a visible hint, date or
        // order number from another status. Every branch below also sets both icons, the title
        // text and colour, and both line colours or their visibility, so no earlier row's state
        // survives.
        myViewHolder.viewLine1.setVisibility(View.VISIBLE);
        myViewHolder.viewLine2.setVisibility(View.VISIBLE);
        myViewHolder.tvTips1.setVisibility(View.GONE);
        myViewHolder.tvOrderNo.setVisibility(View.GONE);
        myViewHolder.tvDate.setVisibility(View.GONE);
        // Step 1 is always drawn as reached, with applyTime as its date or a "none" placeholder
        // when that is empty. Only the colour of the lower connector varies.
        if (bean.getItemStatus() == 1) { // 已提交申请
            myViewHolder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe);
            myViewHolder.ivState1.setImageResource(R.mipmap.ddxq_txsq); // 提交申请
            myViewHolder.viewLine1.setBackgroundColor(context.getResources().getColor(R.color.colorAccent, null));
            myViewHolder.tvTips.setText("提交申请");
            myViewHolder.tvTips.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
            myViewHolder.tvDate.setVisibility(View.VISIBLE);
            myViewHolder.tvDate.setText(Utils.isEmpty(bean.getApplyTime()) ? "申请时间：暂无" : "申请时间：" + bean.getApplyTime());
            // labelStatus is boxed, so the null test must run before the comparisons unbox it.
            // Null, or any value other than 1 or 2, gives an accent lower line; 1 or 2 give the
            // grey "cc" line.
            if (bean.getLabelStatus() != null
                    && (bean.getLabelStatus() == 1 || bean.getLabelStatus() == 2)) {
                myViewHolder.viewLine2.setBackgroundColor(context.getResources().getColor(R.color.cc, null));
            } else {
                myViewHolder.viewLine2.setBackgroundColor(context.getResources().getColor(R.color.colorAccent, null));
            }
        } else if (bean.getItemStatus() == 3) { // 平台已打款
            myViewHolder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe);
            myViewHolder.viewLine1.setBackgroundColor(context.getResources().getColor(R.color.colorAccent, null));
            myViewHolder.ivState1.setImageResource(R.mipmap.ddxq_ptdk);
            myViewHolder.tvTips.setText("平台已打款");
            myViewHolder.tvTips.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
            myViewHolder.tvDate.setVisibility(View.VISIBLE);
            myViewHolder.tvDate.setText(Utils.isEmpty(bean.getConfirmTime()) ? "打款时间：暂无" : "打款时间：" + bean.getConfirmTime());
            if (RoleTypeUtils.isProperty()) {
                myViewHolder.tvOrderNo.setVisibility(View.VISIBLE);
                myViewHolder.tvOrderNo.setText(Utils.isEmpty(bean.getOrderNum()) ? "结算订单：暂无" : "结算订单：" + bean.getOrderNum());
            }
            // labelStatus 1 or 2 turns the whole step back to pending and overrides everything set
            // above. The icons switch to their grey variants, both lines become "cc", the title
            // turns grey, tvTips1 appears, and the date and order number are hidden again.
            if (bean.getLabelStatus() != null
                    && (bean.getLabelStatus() == 1 || bean.getLabelStatus() == 2)) {
                myViewHolder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe1);
                myViewHolder.ivState1.setImageResource(R.mipmap.ddxq_ptdk1);
                myViewHolder.viewLine1.setBackgroundColor(context.getResources().getColor(R.color.cc, null));
                myViewHolder.viewLine2.setBackgroundColor(context.getResources().getColor(R.color.cc, null));
                myViewHolder.tvTips.setText("平台待打款");
                myViewHolder.tvTips.setTextColor(context.getResources().getColor(R.color._99, null));
                myViewHolder.tvTips1.setVisibility(View.VISIBLE);
                myViewHolder.tvTips1.setText("待平台打款");
                myViewHolder.tvDate.setVisibility(View.GONE);
                myViewHolder.tvOrderNo.setVisibility(View.GONE);
            } else if (bean.getLabelStatus() != null
                    && (bean.getLabelStatus() == 3 || bean.getLabelStatus() == 4)) {
                myViewHolder.viewLine2.setBackgroundColor(context.getResources().getColor(R.color.cc, null));
            } else {
                myViewHolder.viewLine2.setBackgroundColor(context.getResources().getColor(R.color.colorAccent, null));
            }
        } else if (bean.getItemStatus() == 5) { // 物业已确认
            myViewHolder.viewLine1.setBackgroundColor(context.getResources().getColor(R.color.colorAccent, null));
            myViewHolder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe);
            myViewHolder.ivState1.setImageResource(R.mipmap.ddxq_wyqr);
            myViewHolder.tvTips.setText("物业已确认");
            myViewHolder.tvTips.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
            myViewHolder.tvDate.setVisibility(View.VISIBLE);
            myViewHolder.tvDate.setText(Utils.isEmpty(bean.getConfirmTime()) ? "确认时间：暂无" : "确认时间：" + bean.getConfirmTime());
            // 7 keeps the lower line in accent, while 5 or 6 grey it. Both cases keep the reached
            // icons and the date.
            if (bean.getLabelStatus() != null
                    && (bean.getLabelStatus() == 7)) {
                myViewHolder.viewLine2.setBackgroundColor(context.getResources().getColor(R.color.colorAccent, null));
            } else if (bean.getLabelStatus() != null
                    && (bean.getLabelStatus() == 5 || bean.getLabelStatus() == 6)) {
                myViewHolder.viewLine2.setBackgroundColor(context.getResources().getColor(R.color.cc, null));
            } else {
                myViewHolder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe1);
                myViewHolder.ivState1.setImageResource(R.mipmap.ddxq_wyqr1);
                myViewHolder.viewLine1.setBackgroundColor(context.getResources().getColor(R.color.cc, null));
                myViewHolder.viewLine2.setBackgroundColor(context.getResources().getColor(R.color.cc, null));
                myViewHolder.tvTips.setText("物业待确认");
                myViewHolder.tvTips.setTextColor(context.getResources().getColor(R.color._99, null));
                myViewHolder.tvTips1.setVisibility(View.VISIBLE);
                myViewHolder.tvTips1.setText("待物业确认");
                myViewHolder.tvDate.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.viewLine1.setVisibility(View.GONE);
            myViewHolder.viewLine2.setVisibility(View.GONE);
            if (bean.getLabelStatus() != null && bean.getLabelStatus() == 7) { // 业主已确认
                myViewHolder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe);
                myViewHolder.ivState1.setImageResource(R.mipmap.ddxq_yzqr1); // 业主已确认
                myViewHolder.tvTips.setText("业主已确认");
                myViewHolder.tvTips.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
                myViewHolder.tvDate.setVisibility(View.VISIBLE);
                myViewHolder.tvDate.setText(Utils.isEmpty(bean.getConfirmTime()) ? "确认时间：暂无" : "确认时间：" + bean.getConfirmTime());
            } else {
                myViewHolder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe1);
                myViewHolder.ivState1.setImageResource(R.mipmap.ddxq_yzqr); // 业主待确认
                myViewHolder.tvTips.setText("业主待确认");
                myViewHolder.tvTips.setTextColor(context.getResources().getColor(R.color._99, null));
                myViewHolder.tvTips1.setVisibility(View.VISIBLE);
                myViewHolder.tvTips1.setText("待业主确认");
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, so it changes whenever items are inserted or
        // removed ahead of a row.
        return position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_item:
                break;
        }
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding only updates them.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivState, ivState1;
        private View viewLine1, viewLine2;
        private TextView tvTips, tvOrderNo, tvTips1, tvDate;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivState = itemView.findViewById(R.id.iv_state);
            viewLine1 = itemView.findViewById(R.id.view_line1);
            viewLine2 = itemView.findViewById(R.id.view_line2);
            ivState1 = itemView.findViewById(R.id.iv_state1);
            tvTips = itemView.findViewById(R.id.tv_tips);
            tvTips1 = itemView.findViewById(R.id.tv_tips1);
            tvOrderNo = itemView.findViewById(R.id.tv_orderNo);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }

    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

}
