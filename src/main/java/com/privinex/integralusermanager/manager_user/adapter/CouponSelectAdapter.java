/*
 * Shows coupons to pick from in a RecyclerView, using the same optional footer slot as the coupon
 * list: getItemCount adds one when isShowFooter is set, and the position equal to the list size is
 * the footer. How an item row looks depends on the row's useType and on two adapter-wide settings,
 * moneyStr and type, which onBindViewHolder reads each time it binds a row. Rows with useType 2,
 * and every row while type is 1, show a selection icon from bean.isSelect(); other rows are greyed
 * out and show how far the truncated minimum spend exceeds moneyStr. Taps on rl_item pass the
 * tagged position to infoOnclick.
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
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.utils.DateUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CouponSelectAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<CouponListBean.RowsBean> arrayList;

    private LayoutInflater inflater;

    public interface AdapterOnClickListener {
        /**
         * position is the row position that onBindViewHolder stored in the tapped view's tag.
         */
        void infoOnclick(View v, int position);

    }

    private boolean isShowFooter = false;

    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        // Notifies the whole list because the footer adds or removes one item slot.
        notifyDataSetChanged();
    }


    private AdapterOnClickListener adapterOnClickListener;


    public CouponSelectAdapter(Context context, List<CouponListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer layout is inflated with the parent's context; item rows use the inflater from
        // the constructor.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        } else {

            View view = inflater.inflate(R.layout.adapter_user_select_conpon, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            //返回自定义的holder
            holder.rlItem.setOnClickListener(this);
            return holder;

        }
    }

    private final static int TYPE_FOOTER = 1;  //说明是带有Footer的
    private final static int TYPE_ITEM = 0;  //说明是不带有header和footer的


    @Override
    public int getItemViewType(int position) {
        // With n coupons the footer is at index n, and it is only reached when isShowFooter makes
        // the count n + 1.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();

    }

    /**
     * Read by onBindViewHolder through Double.parseDouble, so it must be null, empty or numeric
     * text; anything else throws NumberFormatException while a row is bound.
     */
    private String moneyStr;

    public void setMoneyStr(String moneyStr) {
        // Does not notify the adapter, so only rows bound after this call use the new value.
        this.moneyStr = moneyStr;

    }

    /**
     * Only the value 1 counts; any other value sends rows without useType 2 to the greyed-out
     * branch.
     */
    private int type = 1;

    public void setType(int type) {
        this.type = type;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            CouponListBean.RowsBean bean = arrayList.get(position);
            MyViewHolder holder = (MyViewHolder) holder1;
            if (bean.getAmount() != null) {
                // RoundingMode.DOWN at scale 0 drops the fraction, so 49.90 is shown as "49".
                BigDecimal decimal = bean.getAmount().setScale(0, RoundingMode.DOWN);
                holder.tvMoney.setText(decimal.toString());
            } else {
                holder.tvMoney.setText("0");
            }
            if (bean.getLimitAmount() != null) {
                BigDecimal decimal = bean.getLimitAmount().setScale(0, RoundingMode.DOWN);
                double limitmoney = decimal.doubleValue();

                holder.tvFullMoney.setText("满" + decimal.toString() + "可用");

            } else {
                holder.tvFullMoney.setText("满0可用");

            }


            // useType 2 rows ignore type and moneyStr. They always get the selectable look and the
            // "无低消" label instead of the minimum-spend text.
            if (bean.getUseType() != null && bean.getUseType() == 2) {

                holder.tvFullMoney.setText("无低消");

                // Both selectable branches hide viewBg and llNoUse, which the greyed-out branch
                // shows, so a recycled holder does not keep the overlay.
                holder.viewBg.setVisibility(View.GONE);
                holder.llNoUse.setVisibility(View.GONE);
                if (bean.isSelect()) {

                    // xuanzhe24 marks a selected row and xuanzhe23 an unselected one.
                    holder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe24);
                } else {
                    holder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe23);

                }

            } else {

                // Stays 0 when moneyStr is null or empty, so the shortfall below equals the whole
                // truncated limit.
                double money1 = 0;
                if (!Utils.isEmpty(moneyStr)) {
                    money1 = Double.parseDouble(moneyStr);

                }

                if (type == 1) {

                    holder.viewBg.setVisibility(View.GONE);
                    holder.llNoUse.setVisibility(View.GONE);
                    if (bean.isSelect()) {
                        holder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe24);
                    } else {
                        holder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe23);

                    }

                } else {
                    holder.viewBg.setVisibility(View.VISIBLE);
                    holder.llNoUse.setVisibility(View.VISIBLE);
                    // The greyed-out row shows xuanzhe14 whatever isSelect() returns.
                    holder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe14);
                    // The shortfall is the limit cut to whole units, minus the money, then cut to
                    // two decimals toward zero. Limit 100.50 and moneyStr "35.678" give 100 -
                    // 35.678 = 64.322, shown as "￥64.32". If the money is larger the result is
                    // negative: limit 50 and "60.5" give "￥-10.50".
                    BigDecimal selectValue = new BigDecimal(0);
                    if (bean.getLimitAmount() != null) {
                        selectValue = bean.getLimitAmount().setScale(0, RoundingMode.DOWN);
                    }
                    BigDecimal moneySelect = BigDecimal.valueOf(money1);

                    selectValue = selectValue.subtract(moneySelect);
                    selectValue = selectValue.setScale(2, RoundingMode.DOWN);
                    holder.tvNoUseMoney.setText("￥" + selectValue.toString());


                }
            }

            // This adapter reads endDate, not endTime; an empty value shows "有效期至永久".
            holder.tvDate.setText(Utils.isEmpty(bean.getEndDate()) ? "有效期至永久" : "有效期至" + bean.getEndDate());


            // tvOverdue is shown only when endDate is non-empty and DateUtils.isSameDay returns
            // true for it; it is hidden in every other case so recycled rows are reset.
            if (!Utils.isEmpty(bean.getEndDate()) && DateUtils.isSameDay(bean.getEndDate())) {
                holder.tvOverdue.setVisibility(View.VISIBLE);
            } else {
                holder.tvOverdue.setVisibility(View.GONE);

            }

            // Records the bound position that onClick reads back.
            holder.rlItem.setTag(position);

        }
    }


    /**
     * Looks up each child view once per holder so binding only assigns values.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlItem;
        private LinearLayout llBg;
        private TextView tvMoneyTips;
        private TextView tvMoney;
        private TextView tvFullMoney;
        private TextView tvOverdue;
        private TextView tvDate;
        private View viewLine;
        private ImageView ivSelect;
        private View viewBg;


        private LinearLayout llNoUse;
        private TextView tvNoUseRe;
        private TextView tvNoUseMoney;

        public MyViewHolder(View view) {
            super(view);
            rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
            llBg = (LinearLayout) view.findViewById(R.id.ll_bg);
            tvMoneyTips = (TextView) view.findViewById(R.id.tv_money_tips);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            viewLine = view.findViewById(R.id.view_line);
            tvFullMoney = (TextView) view.findViewById(R.id.tv_full_money);
            tvOverdue = (TextView) view.findViewById(R.id.tv_overdue);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            ivSelect = (ImageView) view.findViewById(R.id.iv_select);

            viewBg = view.findViewById(R.id.view_bg);


            llNoUse = (LinearLayout) view.findViewById(R.id.ll_no_use);
            tvNoUseRe = (TextView) view.findViewById(R.id.tv_no_use_re);
            tvNoUseMoney = (TextView) view.findViewById(R.id.tv_no_use_money);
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_item) {
            if (adapterOnClickListener != null) {
                // The tag is the Integer set at bind time; the cast unboxes it to the row
                // position.
                adapterOnClickListener.infoOnclick(v, (int) v.getTag());
            }
        }

    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }


}
