/*
 * Shows a list of coupon rows in a RecyclerView, with an optional footer row after the last
 * coupon. getItemCount adds one slot when isShowFooter is set, getItemViewType gives the footer
 * type to the position equal to the list size, and onCreateViewHolder and onBindViewHolder both
 * branch on that type. Each coupon row is styled by its status, shows its amounts cut to whole
 * units, and falls back through several bean fields for shop name and address. Taps on a row's
 * rl_item view reach this adapter's own onClick, which reads the position stored in the view's tag
 * and passes it to the registered AdapterOnClickListener.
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
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * The caller's list is kept by reference, and its size is read again on every count and type
     * query, so any change to it needs a notify call before the view sees it.
     */
    private List<CouponListBean.RowsBean> arrayList;

    private LayoutInflater inflater;
    /**
     * Stays null until setAdapterOnClickListener is called; onClick checks for null, so taps
     * before then are ignored.
     */
    private AdapterOnClickListener adapterOnClickListener;

    public interface AdapterOnClickListener {

        /**
         * position is the adapter position that onBindViewHolder stored in the tag of the tapped
         * rl_item view.
         */
        void codeOnclick(View v, int position);

    }

    /**
     * Starts false, so no footer slot exists until setShowFooter(true) is called.
     */
    private boolean isShowFooter = false;

    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        // The item count changes by one when the flag flips, so the whole list is refreshed rather
        // than a single row.
        notifyDataSetChanged();
    }


    public CouponListAdapter(Context context, List<CouponListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Used for item rows; the footer is inflated with the parent's context instead.
        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        } else {

            View view = inflater.inflate(R.layout.adapter_user_coupon, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            //返回自定义的holder
            holder.rlItem.setOnClickListener(this);
            return holder;

        }
    }

    /**
     * These values only need to differ from each other; getItemViewType returns one of them and
     * onCreateViewHolder checks for TYPE_FOOTER.
     */
    private final static int TYPE_FOOTER = 1;  //说明是带有Footer的
    private final static int TYPE_ITEM = 0;  //说明是不带有header和footer的


    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size, one past the last coupon. With 5 coupons and the footer
        // shown, the count is 6 and position 5 is the footer. With the footer hidden, position 5
        // is never asked for.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Footer rows are left as inflated; nothing is bound to them.
        if (getItemViewType(position) != TYPE_FOOTER) {
            CouponListBean.RowsBean bean = arrayList.get(position);
            MyViewHolder holder = (MyViewHolder) holder1;

            // Holders are recycled, and the status 1 branch hides ivState, so it is made visible
            // again first or a reused holder would stay hidden.
            holder.ivState.setVisibility(View.VISIBLE);
            // Status 2 or 4 and status 1 share the f7643d text and the fddcc6 line, but only 2 and
            // 4 show viewBg and the youhuiq_sy icon. A null or any other status gets the _99
            // colors and the youhuiq_sx icon. Every branch sets each styled view so no look is
            // left over from a recycled row.
            if (bean.getStatus() != null && (bean.getStatus() == 2 || bean.getStatus() == 4)) {
                holder.llBg.setBackgroundResource(R.drawable.bg_fff3ee_faebdf_12_stroke);
                holder.tvMoneyTips.setTextColor(context.getResources().getColor(R.color.f7643d, null));
                holder.tvMoney.setTextColor(context.getResources().getColor(R.color.f7643d, null));
                holder.tvFullMoney.setTextColor(context.getResources().getColor(R.color.f7643d, null));
                holder.viewLine.setBackgroundResource(R.drawable.line_vertical_fddcc6);
                holder.viewBg.setVisibility(View.VISIBLE);
                holder.ivState.setImageResource(R.mipmap.youhuiq_sy);
            } else if (bean.getStatus() != null && bean.getStatus() == 1) {
                holder.llBg.setBackgroundResource(R.drawable.bg_fff3ee_faebdf_12_stroke);
                holder.tvMoneyTips.setTextColor(context.getResources().getColor(R.color.f7643d, null));
                holder.tvMoney.setTextColor(context.getResources().getColor(R.color.f7643d, null));
                holder.tvFullMoney.setTextColor(context.getResources().getColor(R.color.f7643d, null));
                holder.viewLine.setBackgroundResource(R.drawable.line_vertical_fddcc6);
                holder.viewBg.setVisibility(View.GONE);
                holder.ivState.setVisibility(View.GONE);
            } else {
                holder.llBg.setBackgroundResource(R.drawable.bg_f0f0f0_12);
                holder.tvMoneyTips.setTextColor(context.getResources().getColor(R.color._99, null));
                holder.tvMoney.setTextColor(context.getResources().getColor(R.color._99, null));
                holder.tvFullMoney.setTextColor(context.getResources().getColor(R.color._99, null));
                holder.viewLine.setBackgroundResource(R.drawable.line_vertical_cccccc);
                holder.viewBg.setVisibility(View.VISIBLE);
                holder.ivState.setImageResource(R.mipmap.youhuiq_sx);
            }

            if (bean.getAmount() != null) {
                // Scale 0 with RoundingMode.DOWN cuts the fraction toward zero, so 19.99 shows as
                // "19" and -2.5 as "-2".
                BigDecimal decimal = bean.getAmount().setScale(0, RoundingMode.DOWN);

                holder.tvMoney.setText(decimal.toString());
            } else {
                holder.tvMoney.setText("0");
            }
            if (bean.getLimitAmount() != null) {
                BigDecimal decimal = bean.getLimitAmount().setScale(0, RoundingMode.DOWN);

                holder.tvFullMoney.setText("满" + decimal.toString() + "可用");
            } else {
                holder.tvFullMoney.setText("满0可用");
            }
            // useType 2 replaces the minimum-spend text just set, whatever limitAmount holds.
            if (bean.getUseType() != null && bean.getUseType() == 2) {
                holder.tvFullMoney.setText("无低消");
            }


            holder.tvDate.setText(Utils.isEmpty(bean.getEndTime()) ? "有效期至：暂无" : "有效期至：" + bean.getEndTime());

            // Shop name comes first, then merchant name, then "暂无" when both are empty.
            if (!Utils.isEmpty(bean.getShopName())) {
                holder.tvShopName.setText(bean.getShopName());
            } else {
                holder.tvShopName.setText(Utils.isEmpty(bean.getMerchantName()) ? "暂无" : bean.getMerchantName());

            }

            // The parts are joined with no separator, in the order province, city, area, street,
            // address, and empty parts are skipped. For example, province "A", empty city and
            // street "B" give "地址：AB".
            String address = "";
            if (!Utils.isEmpty(bean.getProvince())) {
                address += bean.getProvince();
            }
            if (!Utils.isEmpty(bean.getCity())) {
                address += bean.getCity();
            }
            if (!Utils.isEmpty(bean.getArea())) {
                address += bean.getArea();
            }
            if (!Utils.isEmpty(bean.getStreet())) {
                address += bean.getStreet();
            }
            if (!Utils.isEmpty(bean.getAddress())) {
                address += bean.getAddress();
            }

            holder.tvShopAddress.setText(Utils.isEmpty(address) ? "地址：暂无" : "地址：" + address);
            // Records the bound position for onClick to read back.
            holder.rlItem.setTag(position);

        }
    }


    /**
     * Finds each child view once when the holder is created, so binding only sets values.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlItem;
        private LinearLayout llBg;
        private TextView tvMoneyTips;
        private TextView tvMoney;
        private TextView tvFullMoney;
        private TextView tvShopName;
        private TextView tvShopAddress;
        private TextView tvDate;
        private View viewLine;
        private View viewBg;
        private ImageView ivState;

        public MyViewHolder(View view) {
            super(view);
            viewLine = view.findViewById(R.id.view_line);
            rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
            llBg = (LinearLayout) view.findViewById(R.id.ll_bg);
            tvMoneyTips = (TextView) view.findViewById(R.id.tv_money_tips);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvFullMoney = (TextView) view.findViewById(R.id.tv_full_money);
            tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
            tvShopAddress = (TextView) view.findViewById(R.id.tv_shop_address);
            tvDate = (TextView) view.findViewById(R.id.tv_date);

            viewBg = view.findViewById(R.id.view_bg);
            ivState = (ImageView) view.findViewById(R.id.iv_state);
        }
    }


    /**
     * Holds the shared footer layout; this adapter only inflates it and binds nothing to it.
     */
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
                // The tag is an Integer set in onBindViewHolder; the cast unboxes it back to the
                // row position.
                adapterOnClickListener.codeOnclick(v, (int) v.getTag());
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
