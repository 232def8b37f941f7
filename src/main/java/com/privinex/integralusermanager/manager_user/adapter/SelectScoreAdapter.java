/*
 * Lists score records as selectable rows in a RecyclerView, with an optional footer row at the
 * end. Each data row shows a shop name, a date, an amount and a selection indicator. getItemCount
 * adds one slot while the footer flag is set, and getItemViewType treats index size() as that
 * slot. Binding tags each row with its position, and the adapter, as the shared click listener,
 * reports that position to the registered AdapterOnClickListener.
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

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.ScoreListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class SelectScoreAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_FOOTER = 1;
    private List<ScoreListBean.RowsBean> arrayList;
    private boolean isShowFooter = false;

    /**
     * The footer adds or removes a row, so the whole data set is notified.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    private AdapterOnClickListener adapterOnClickListener;

    public SelectScoreAdapter(Context context, List<ScoreListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 records and the footer on, positions 0–2 are items and 3 is the footer. With the
        // footer off, position 3 is never requested.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer layout is inflated from the parent's context and receives no click
            // listener.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        View view = inflater.inflate(R.layout.adapter_user_select_score, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Every item row shares the adapter as its listener. The tapped row is identified by its
        // position tag.
        holder.llItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer only while the flag is on.
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Footer positions bind nothing, which keeps arrayList.get within bounds.
        if (viewType != TYPE_FOOTER) {
            ScoreListBean.RowsBean item = arrayList.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Both tip views are hidden on every bind, so they never show for any row here.
            myViewHolder.tvMoneyTips.setVisibility(View.GONE);
            myViewHolder.tvMoneyTips1.setVisibility(View.GONE);
            // Both branches set the indicator image, so recycled holders always reflect the
            // current record's selection.
            if (item.isSelect()) {
                myViewHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe28);
            } else {
                myViewHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe27);
            }

            String name = item.getShopName();
            // Empty names and dates show "***" instead of blank text.
            myViewHolder.tvName.setText(Utils.isEmpty(name) ? "***" : name);
            String date = item.getCreateDate();
            myViewHolder.tvDate.setText(Utils.isEmpty(date) ? "***" : date);
            // Concatenating with "" turns the amount into its string form.
            myViewHolder.tvMoney.setText(item.getAmount() + "");

            // Position tag read by onClick. It is refreshed on each bind, so recycled rows report
            // their current index.
            myViewHolder.llItem.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Forwards only row-container taps, and only when a listener has been set.
        switch (v.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null)
                    adapterOnClickListener.infoOnClick(v, (Integer) v.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the row's views once, including the selection container and icon.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvMoneyTips;
        private TextView tvMoneyTips1;
        private TextView tvMoney;

        private RelativeLayout rlSelect;
        private ImageView ivSelect;


        public MyViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvMoneyTips = (TextView) view.findViewById(R.id.tv_money_tips);
            tvMoneyTips1 = (TextView) view.findViewById(R.id.tv_money_tips1);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);

            rlSelect = (RelativeLayout) view.findViewById(R.id.rl_select);
            ivSelect = (ImageView) view.findViewById(R.id.iv_select);
        }
    }

    /**
     * Holds the footer's tip text view; onBindViewHolder writes nothing to it.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View view) {
            super(view);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }


    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public interface AdapterOnClickListener {
        /**
         * Called with the tapped row view and the data index it was bound to.
         */
        void infoOnClick(View view, int position);

    }

}
