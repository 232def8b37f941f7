/*
 * Shows a list of group-buy offers with an optional trailing footer row. getItemCount adds one
 * slot when the footer flag is set, getItemViewType maps the slot just past the data to the footer
 * type, and onBindViewHolder skips that slot, so the three must stay consistent. Item rows are
 * filled by bean type and get a head image through Glide, an avatar pile from the comma-separated
 * code, and a position tag on every clickable view. onClick maps the clicked view id to one of
 * four AdapterOnClickListener callbacks.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.bean.ImageBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.view.PileAvertView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 拼团详情
 **/
public class VoucherTPListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * These are the view types returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private boolean isShowFooter = false;

    public void setShowFooter(boolean isShowFooter) {
        this.isShowFooter = isShowFooter;
        // Toggling the footer changes the item count, so the whole data set is refreshed rather
        // than a single item.
        notifyDataSetChanged();
    }

    private Context context;
    private LayoutInflater inflater;
    private List<AllTypeBean> arrayList;

    public VoucherTPListAdapter(Context context, List<AllTypeBean> products) {
        this.context = context;
        this.arrayList = products;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_FOOTER) {// 最后一个item设置为footerView
            // The footer is inflated with the parent's context and gets no click listener and no
            // binding.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }

        View view = inflater.inflate(R.layout.adapter_user_voucher_tp, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        // Four views share this adapter as listener, and onClick tells them apart by id. They are
        // attached once per holder, while the tags set at bind give the current position.
        holder.llItem.setOnClickListener(this);
        holder.tvGroupBuy.setOnClickListener(this);
        holder.tvSeparatelyBuy.setOnClickListener(this);
        holder.tvBuy.setOnClickListener(this);

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        //判断当前位置是否为最后个位置，如果是则使用FooterView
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //判断当前位置是否为最后个位置，如果是则使用FooterView
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The footer has no bean; returning here avoids arrayList.get(size), which would throw
            // IndexOutOfBoundsException.
            return;
        }

        AllTypeBean bean = arrayList.get(position);
        final MyViewHolder myHolder = (MyViewHolder) holder;

        String startPrice = Utils.isEmpty(bean.getName()) ? "" : bean.getName();
        String discount = "0";

        // Both labels read bean.getName(); when it is empty they fall back to a group of 3 and a
        // joined count of 0.
        myHolder.tvGroupPeopleNum.setText(Utils.isEmpty(bean.getName()) ? "3人团" : bean.getName() + "人团");
        myHolder.tvGroupNumber.setText(Utils.isEmpty(bean.getName()) ? "已拼0" : "已拼" + bean.getName());

        myHolder.tvGroup.setVisibility(View.VISIBLE);
        // BigDecimal("0").toString() gives "0", shown in both pay-money fields, while tvMoney gets
        // the prefixed single-buy label.
        BigDecimal tv_discount = new BigDecimal(discount);

        myHolder.tvPayMoney.setText(tv_discount.toString());
        myHolder.tvPayMoney1.setText(tv_discount.toString());

        BigDecimal tv_original_money = new BigDecimal("0");//原价
        myHolder.tvMoney.setText("单买价￥" + tv_original_money.toString());

        myHolder.tvNumber.setText("0");

        // Type 1 shows the group people, group price and group-buying sections and hides rlMoney;
        // other types do the reverse. tvEndDate carries the end text for type 1 and a sold count
        // otherwise. Each branch sets every visibility, so recycled holders are reset.
        if (bean.getType() == 1) {
            myHolder.llGroupPeople.setVisibility(View.VISIBLE);
            myHolder.llGroupMoney.setVisibility(View.VISIBLE);
            myHolder.llGroupBuying.setVisibility(View.VISIBLE);
            myHolder.rlMoney.setVisibility(View.GONE);

            myHolder.tvEndDate.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName() + "结束");
        } else {
            myHolder.llGroupPeople.setVisibility(View.GONE);
            myHolder.llGroupMoney.setVisibility(View.GONE);
            myHolder.llGroupBuying.setVisibility(View.GONE);
            myHolder.rlMoney.setVisibility(View.VISIBLE);

            myHolder.tvEndDate.setText(Utils.isEmpty(bean.getName()) ? "已售0" : "已售" + bean.getName());
        }

        int proPicRes = R.mipmap.tx_sj;
        // The radius is DensityUtils.dip2px(context, 10f), and a new transform is built on every
        // bind.
        CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10f));
        //四个角都绘制圆角
        transformation.setNeedCorner(true, true, true, true);
        if (!Utils.isEmpty("")) {
            // The R.id.iv_head tag remembers the last loaded source, so a recycled holder skips
            // the Glide request when the source is unchanged; the tag is written after the check.
            if (!"".equals(myHolder.ivHead.getTag(R.id.iv_head))) {
                Glide.with(context)
                        .load("")
                        .error(proPicRes)
                        .placeholder(proPicRes)
                        .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                        .into(myHolder.ivHead);
            }
            myHolder.ivHead.setTag(R.id.iv_head, "");
        } else {
            // Otherwise the local mipmap resource is loaded without the rounded-corner transform.
            Glide.with(context).load(proPicRes).into(myHolder.ivHead);
        }

        // Hidden first to reset recycled holders. ",," splits to a zero-length array, which leaves
        // it hidden, while "a,b" gives two entries.
        myHolder.pileView.setVisibility(View.GONE);
        if (!Utils.isEmpty(bean.getCode())) {
            String[] imgArr = bean.getCode().split(",");
            if (imgArr != null && imgArr.length > 0) {
                myHolder.pileView.setVisibility(View.VISIBLE);
                List<String> listImg = new ArrayList<>();
                for (int iIndex = 0; iIndex < imgArr.length; iIndex++) {
                    listImg.add(imgArr[iIndex]);
                }

                myHolder.pileView.setAvertImages(listImg, 0);
            }
        }

        // All four clickable views carry the position, which onClick unboxes with (int)
        // v.getTag(). Because listeners are set only at creation, this rebind keeps the positions
        // current.
        myHolder.llItem.setTag(position);
        myHolder.tvBuy.setTag(position);
        myHolder.tvSeparatelyBuy.setTag(position);
        myHolder.tvGroupBuy.setTag(position);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private ImageView ivHead;
        private TextView tvShopName;
        private LinearLayout llGroupPeople;
        private TextView tvGroupPeopleNum;
        private TextView tvGroupNumber;
        private TextView tvGroup;
        private TextView tvEndDate;
        private LinearLayout llGroupMoney;
        private TextView tvPayMoney;
        private TextView tvMoney;
        private RelativeLayout rlMoney;
        private TextView tvPayMoneyTips;
        private TextView tvPayMoney1;
        private TextView tvBuy;
        private LinearLayout llGroupBuying;
        private TextView tvNumber;
        private TextView tvSeparatelyBuy;
        private TextView tvGroupBuy;
        private PileAvertView pileView;

        private HeadImgAdapter adapter = null;
        private List<ImageBean> imgList = new ArrayList<>();

        public MyViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            tvShopName = (TextView) view.findViewById(R.id.tv_shopName);
            llGroupPeople = (LinearLayout) view.findViewById(R.id.ll_group_people);
            tvGroupPeopleNum = (TextView) view.findViewById(R.id.tv_group_people_num);
            tvGroupNumber = (TextView) view.findViewById(R.id.tv_group_number);
            tvGroup = (TextView) view.findViewById(R.id.tv_group);
            tvEndDate = (TextView) view.findViewById(R.id.tv_endDate);
            llGroupMoney = (LinearLayout) view.findViewById(R.id.ll_group_money);
            tvPayMoney = (TextView) view.findViewById(R.id.tv_pay_money);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            rlMoney = (RelativeLayout) view.findViewById(R.id.rl_money);
            tvPayMoneyTips = (TextView) view.findViewById(R.id.tv_pay_money_tips);
            tvPayMoney1 = (TextView) view.findViewById(R.id.tv_pay_money1);
            tvBuy = (TextView) view.findViewById(R.id.tv_buy);
            llGroupBuying = (LinearLayout) view.findViewById(R.id.ll_group_buying);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            tvSeparatelyBuy = (TextView) view.findViewById(R.id.tv_separately_buy);
            tvGroupBuy = (TextView) view.findViewById(R.id.tv_group_buy);
            pileView = (PileAvertView) view.findViewById(R.id.pileAvertView);
        }
    }

    /**
     * The footer holder only looks up tv_tips; nothing in this adapter sets its text.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View view) {
            super(view);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }

    /**
     * There is one callback per clickable view, and each receives the clicked view and the row
     * position from its tag.
     */
    public interface AdapterOnClickListener {
        void infoOnclick(View view, int pos);

        void buyOnclick(View view, int pos);

        void separatelyBuyOnclick(View view, int pos);

        void groupByOnclick(View view, int pos);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in an if-else chain; an unmatched id or a null listener does nothing.
        int id = v.getId();
        if (id == R.id.ll_item) {//详情
            if (null != adapterOnClickListener) {
                adapterOnClickListener.infoOnclick(v, (int) v.getTag());
            }
        } else if (id == R.id.tv_buy) {//立即购买
            if (null != adapterOnClickListener) {
                adapterOnClickListener.buyOnclick(v, (int) v.getTag());
            }
        } else if (id == R.id.tv_separately_buy) {//单独购买
            if (null != adapterOnClickListener) {
                adapterOnClickListener.separatelyBuyOnclick(v, (int) v.getTag());
            }
        } else if (id == R.id.tv_group_buy) {//参与拼团
            if (null != adapterOnClickListener) {
                adapterOnClickListener.groupByOnclick(v, (int) v.getTag());
            }
        }
    }

    /**
     * Optional, and set through setAdapterOnClickListener; when null, clicks are ignored.
     */
    private AdapterOnClickListener adapterOnClickListener;

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }
}
