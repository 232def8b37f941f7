/*
 * Binds AllTypeBean entries to pending-task rows that take one of two looks, chosen by getType().
 * Type 1 shows a "待商家确定" badge, the second info block and a transparent first block. Any other
 * type shows a "退款" badge, the score block with a currency sign, and a white first block. The
 * numeric texts are filled with formatted zeros rather than bean values. Row taps go through the
 * adapter's onClick, which reads the position from the row's tag and passes it to an optional
 * AdapterOnClickListener.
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

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.AllTypeBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * This is a raw adapter, so onBindViewHolder casts to MyViewHolder; the cast holds because
 * onCreateViewHolder builds no other type.
 */
public class WaitTaskAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<AllTypeBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private int type = 0;
    public WaitTaskAdapter(Context context, List<AllTypeBean> arrayList){
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_shop_wait_task, parent, false);
        WaitTaskAdapter.MyViewHolder vh = new WaitTaskAdapter.MyViewHolder(view);
        vh.rlItem.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AllTypeBean allTypeBean = arrayList.get(position);
    WaitTaskAdapter.MyViewHolder myViewHolder = (WaitTaskAdapter.MyViewHolder) holder;
        // The formatter always shows two decimals and truncates, so 1.239 would show "1.23"; here
        // only 0 is passed, giving "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.DOWN);
        // Converts 8 dp to pixels, rounding to the nearest pixel by adding 0.5 before the int
        // cast. At density 1.33, 10.64 + 0.5 = 11.14, which becomes 11.
        int dp8 = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
        // Both branches set every view they toggle, because a recycled holder may last have shown
        // the other type.
        if (allTypeBean.getType() == 1){
            myViewHolder.tvState.setText("待商家确定");
            myViewHolder.tvState.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
            myViewHolder.llScore.setVisibility(View.GONE);
            myViewHolder.llInfo2.setVisibility(View.VISIBLE);
            myViewHolder.rlInfo1.setBackgroundColor(context.getResources().getColor(R.color.alpha_00_black,null));
            // Padding is reapplied because the refund branch sets it on all four sides, and a
            // reused holder would otherwise keep that. Type 1 keeps only vertical padding.
            myViewHolder.rlInfo1.setPadding(0,dp8,0,dp8);
            myViewHolder.tvMoney.setText(df.format(0));
            myViewHolder.tvOutScore.setText("0" );
        }else{
            myViewHolder.tvState.setText("退款");
            myViewHolder.tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            myViewHolder.llScore.setVisibility(View.VISIBLE);
            myViewHolder.ivScoreTips.setVisibility(View.GONE);
            myViewHolder.tvScoreTips.setVisibility(View.VISIBLE);
            // In the refund look the currency sign text takes the place of the score icon.
            myViewHolder.tvScoreTips.setText("￥");
            myViewHolder.llInfo2.setVisibility(View.GONE);
            myViewHolder.rlInfo1.setBackgroundResource(R.drawable.bg_white_15);
            myViewHolder.rlInfo1.setPadding(dp8,dp8,dp8,dp8);
            myViewHolder.tvScore.setText(df.format(0));
        }
        // The tag is refreshed on each bind, so onClick reports the row's current position.
        myViewHolder.rlItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_item:
                if (adapterOnClickListener != null) {
                    // The int cast relies on onBindViewHolder having stored an Integer position in
                    // the tag.
                    adapterOnClickListener.infoOnClick(view, (int)view.getTag());
                }
                break;
        }
    }

    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    /**
     * Item ids equal positions, so an id identifies a row only while the list order stays
     * unchanged.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }
    public void setType(int type) {
        this.type = type;
    }
    /**
     * Looks up each child view once per holder, so binding does not repeat findViewById calls.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlItem;
        private LinearLayout llInternalNum;
        private TextView tvIntegralNum;
        private TextView tvComplaintState;
        private TextView tvState;
        private RelativeLayout rlInfo1;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvScoreTips;
        private TextView tvScore;
        private ImageView ivScoreTips;
        private LinearLayout llInfo2;
        private TextView tvMoney;
        private TextView tvIntegralTips;
        private TextView tvOutScore;
        private LinearLayout llScore;

        public MyViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rl_item);
            llInternalNum = view.findViewById(R.id.ll_internal_num);
            tvIntegralNum = view.findViewById(R.id.tv_integral_num);
            tvComplaintState = view.findViewById(R.id.tv_complaint_state);
            tvState = view.findViewById(R.id.tv_state);
            rlInfo1 = view.findViewById(R.id.rl_info1);
            ivHead = view.findViewById(R.id.iv_head);
            tvName = view.findViewById(R.id.tv_name);
            tvDate = view.findViewById(R.id.tv_date);
            tvScoreTips = view.findViewById(R.id.tv_score_tips);
            tvScore = view.findViewById(R.id.tv_score);
            ivScoreTips = view.findViewById(R.id.iv_score_tips);
            llInfo2 = view.findViewById(R.id.ll_info2);
            tvMoney = view.findViewById(R.id.tv_money);
            tvIntegralTips = view.findViewById(R.id.tv_integral_tips);
            tvOutScore = view.findViewById(R.id.tv_out_score);
            llScore = view.findViewById(R.id.ll_score);
        }
    }

}
