/*
 * Binds a list of settlement records to wallet cards in a RecyclerView, with an optional extra row
 * at the end that shows a footer layout. The item count, the view type and the binding all read
 * the same list and the isShowFooter flag, so the footer can only sit at index arrayList.size().
 * Binding formats the time, id and amounts, then shows or hides the actual-amount line and the
 * source-type tag according to the current role from RoleTypeUtils. Every item's container uses
 * the adapter itself as its click listener and forwards taps, with the bound position, to the
 * registered AdapterOnClickListener.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.bean.WalletListBean;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private boolean isShowFooter = false;

    /**
     * Shows or hides the trailing footer row; a full refresh is needed because the item count
     * changes by one.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    private LayoutInflater inflater;
    private List<WalletListBean.RowsBean> arrayList;
    private Context context;

    /**
     * The caller's list is kept as is rather than copied, so later changes to it appear only after
     * a notify call on this adapter.
     */
    public WalletAdapter(Context mContext, List<WalletListBean.RowsBean> sourceList) {
        this.context = mContext;
        this.arrayList = sourceList;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * A footer view gets no click listener; item views share this adapter as their listener, and
     * onClick tells them apart by id and tag.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_shop_wallet, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            holder.rlItem.setOnClickListener(this);
            return holder;
        }
    }

    /**
     * With 10 rows and the footer shown, positions 0 to 9 are items and position 10 is the footer;
     * with the footer hidden, position 10 never occurs.
     */
    @Override
    public int getItemViewType(int position) {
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
     * Footer positions are left unbound; every other position reads its row directly from the
     * list.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            WalletListBean.RowsBean rowsBean = arrayList.get(position);
            ((MyViewHolder) holder).tvDate.setText(Utils.isEmpty(rowsBean.getCreateTime()) ? "创建时间：暂无" : "创建时间：" + rowsBean.getCreateTime());
            ((MyViewHolder) holder).tvOrderNo.setText(Utils.isEmpty(rowsBean.getId()) ? "结算订单：暂无" : "结算订单：" + rowsBean.getId());

            // A present amount must be a numeric string, because the BigDecimal constructor throws
            // NumberFormatException otherwise. Rounding DOWN truncates toward zero, so "12.349"
            // shows as 12.34 and "5" as 5.00.
            if (!Utils.isEmpty(rowsBean.getAmount())) {
                BigDecimal b = new BigDecimal(rowsBean.getAmount());
                b = b.setScale(2, RoundingMode.DOWN);
                ((MyViewHolder) holder).tvMoney.setText(b.toString());
            } else {
                ((MyViewHolder) holder).tvMoney.setText("0");
            }

            // Only merchant and property roles see the actual settled amount.
            if (RoleTypeUtils.isMerchant() || RoleTypeUtils.isProperty()) {
                ((MyViewHolder) holder).tvActualAmount.setVisibility(View.VISIBLE);
                if (!Utils.isEmpty(rowsBean.getRealAmount())) {
                    BigDecimal realAmount = new BigDecimal(rowsBean.getRealAmount());
                    realAmount = realAmount.setScale(2, RoundingMode.DOWN);
                    ((MyViewHolder) holder).tvActualAmount.setText("实际结算金额：" + "\u00a5" + rowsBean.getRealAmount());
                } else {
                    ((MyViewHolder) holder).tvActualAmount.setText("实际结算金额：" + "\u00a5" + "0" );
                }
            } else {
                ((MyViewHolder) holder).tvActualAmount.setVisibility(View.GONE);
            }

            // Merchant and operator roles hide the source tag, and the property role shows it.
            if (RoleTypeUtils.isMerchant() || RoleTypeUtils.isOperator()) {
                ((MyViewHolder) holder).tvSourceType.setVisibility(View.GONE);
            } else {
                if (RoleTypeUtils.isProperty()) {
                    ((MyViewHolder) holder).tvSourceType.setVisibility(View.VISIBLE);
                    // The null check comes first because comparing a null Integer with 2 would
                    // unbox it and throw. Type 2 is labelled as gold-coin settlement, and any
                    // other value, null included, as exchange settlement.
                    if (rowsBean.getType() != null && rowsBean.getType() == 2) {
                        ((MyViewHolder) holder).tvSourceType.setText("金币结算");
                        ((MyViewHolder) holder).tvSourceType.setTextColor(context.getResources().getColor(R.color._5c79a1, null));
                        ((MyViewHolder) holder).tvSourceType.setBackgroundResource(R.drawable.bg_ebf1fd_3);
                    } else {
                        ((MyViewHolder) holder).tvSourceType.setText("兑换结算");
                        ((MyViewHolder) holder).tvSourceType.setTextColor(context.getResources().getColor(R.color.b95d58, null));
                        ((MyViewHolder) holder).tvSourceType.setBackgroundResource(R.drawable.bg_fff3f3_3);
                    }
                }
            }

            ((MyViewHolder) holder).rlItem.setTag(position);
        }
    }

    /**
     * The position is read from the tag set during binding, so it is the position the row had when
     * it was last bound.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_item) {
            if (adapterOnClickListener != null) adapterOnClickListener.infoOnClick(view, (int) view.getTag());
        }
    }

    private AdapterOnClickListener adapterOnClickListener;

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private TextView tvOrderNo;
        private TextView tvDate;
        private TextView tvMoneyTips;
        private TextView tvMoney;
        private TextView tvSourceType;
        private TextView tvActualAmount;

        public MyViewHolder(View view) {
            super(view);
            tvActualAmount = view.findViewById(R.id.tv_actual_amount);
            rlItem = view.findViewById(R.id.rl_item);
            tvOrderNo = view.findViewById(R.id.tv_orderNo);
            tvDate = view.findViewById(R.id.tv_date);
            tvMoneyTips = view.findViewById(R.id.tv_money_tips);
            tvMoney = view.findViewById(R.id.tv_money);
            tvSourceType = view.findViewById(R.id.tv_sourceType);
        }
    }
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;
        public FooterViewHolder(View view) {
            super(view);
            tvTips = view.findViewById(R.id.tv_tips);
        }
    }
}
