/*
 * Shows a ranked list of rows and appends an optional footer after the last row. Each row has a
 * rank badge, a logo, a name, a contact line and three counters: an amount, points and a user
 * count. Large counter values are shortened with the 万 suffix. The whole row is the only click
 * target: binding stores its position as a tag, and onClick passes that tag to
 * AdapterOnClickListener.infoOnClick. The row list is kept by reference, and setShowFooter redraws
 * everything because it changes the item count.
 */
package com.privinex.integralusermanager.manager_agent.adapter;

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
import com.privinex.integralusermanager.manager_agent.bean.CellRankBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class RankCellAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private Context context;
        private LayoutInflater inflater;
        /**
         * Rows in ranking order; the rank badge shown is derived from each row's index in this
         * list.
         */
        private List<CellRankBean> arrayList;
        private AdapterOnClickListener adapterOnClickListener;

        private static final int TYPE_ITEM = 0;//普通Item view
        private static final int TYPE_FOOTER = 1;//底部 FootView
        /**
         * When true, getItemCount reserves one extra slot after the rows for the footer.
         */
        private boolean isShowFooter = false;

        public void setShowFooter(boolean showFooter) {
            isShowFooter = showFooter;
            // A full redraw is needed because the footer slot changes the item count.
            notifyDataSetChanged();
        }

        public RankCellAdapter(Context context, List<CellRankBean> arrayList) {
            this.context = context;
            this.arrayList= arrayList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view;
            if (viewType == TYPE_FOOTER) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
                holder = new FooterViewHolder(view);
            } else {
                view = inflater.inflate(R.layout.adapter_agent_rankcell, parent, false);
                MyViewHolder myViewHolder = new MyViewHolder(view);
                // Only the row container listens for taps; the row is identified later through its
                // position tag.
                myViewHolder.llItem.setOnClickListener(this);
                holder = myViewHolder;
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // The index just past the last row is the footer slot. With 3 rows, position 3 is
            // TYPE_FOOTER, and it is only reached when isShowFooter is true.
            return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return isShowFooter ? arrayList.size() + 1 : arrayList.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_FOOTER) {
                return;
            } else {
                CellRankBean bean = arrayList.get(position);
                if(bean == null)return;
                MyViewHolder myHolder = (MyViewHolder)holder;

                // Both badge views are reset on every bind because a recycled holder may have been
                // switched to the text number by an earlier row.
                myHolder.ivNumber.setVisibility(View.VISIBLE);
                myHolder.tvNumber.setVisibility(View.GONE);
                if(bean.getRankIndex() != null) {
                    switch (bean.getRankIndex()) {

                    }
                }

                // The first three positions get badge images; from the fourth position on, the
                // rank is shown as text. For example, position 4 shows "5".
                if (position == 0){
                    myHolder.ivNumber.setBackgroundResource(R.mipmap.htkph1);
                }else if(position == 1){
                    myHolder.ivNumber.setBackgroundResource(R.mipmap.slxfpd2);
                }else if(position == 2){
                    myHolder.ivNumber.setBackgroundResource(R.mipmap.htkph3);
                }else{
                    myHolder.ivNumber.setVisibility(View.GONE);
                    myHolder.tvNumber.setVisibility(View.VISIBLE);
                    myHolder.tvNumber.setText(""+(position+1));
                }

                String url = "";
                if (!Utils.isEmpty(bean.getHeadImg()))
                    url = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");
                // The default image serves as the placeholder, as the error image, and as the
                // image for rows without a headImg.
                int btnBg = R.mipmap.tx_wy;
                CornerTransform transform = new CornerTransform(context, DensityUtils.dip2px(context, 10));
                transform.setNeedCorner(true,true,true,true);
                if (!Utils.isEmpty(url)) {
                    // The tag under R.id.iv_head holds the last URL requested for this ImageView,
                    // so rebinding to the same URL skips another Glide load.
                    if(!url.equals(myHolder.ivHead.getTag(R.id.iv_head)))//避免重新加载
                        Glide.with(context).load(url).error(btnBg).placeholder(btnBg)
                                .apply(new RequestOptions().transform(new CenterCrop(), transform)).into(myHolder.ivHead);
                    myHolder.ivHead.setTag(R.id.iv_head, url);
                } else {
                    Glide.with(context).load(btnBg).into(myHolder.ivHead);
                    // Clearing the tag makes sure the next non-empty URL on this holder starts a
                    // load.
                    myHolder.ivHead.setTag(R.id.iv_head, null);
                }

                myHolder.tvName.setText(Utils.isEmpty(bean.getCommunityName()) ? "暂无" : bean.getCommunityName());
                String departmentPos = "";
                // The contact text is built as name(phone). Name A and phone 123 give 联系人：A(123);
                // a phone alone gives 联系人：(123); and neither gives 联系人：暂无.
                if (!Utils.isEmpty(bean.getContactName()))
                    departmentPos = bean.getContactName();

                if (!Utils.isEmpty(bean.getContactPhone()))
                    departmentPos = departmentPos + "(" + bean.getContactPhone() +")";

                myHolder.tvUserName.setText(Utils.isEmpty(departmentPos) ? "联系人：暂无" : "联系人：" + departmentPos);

                // money is the 10000 divisor for the 万 display; big scales the raw amount down by
                // 100 before formatting.
                BigDecimal money = new BigDecimal(10000);
                BigDecimal big = new BigDecimal(100);
                if(bean.getOrderAmount() != null){
                    // Division by 100 always terminates, so the unscaled divide cannot throw.
                    // Example: 2500000 becomes 25000, which is at least 10000, so it goes on to
                    // 2.50, is stripped to 2.5 and is shown as 2.5万.
                    BigDecimal d = bean.getOrderAmount().divide(big);
                    if(d.doubleValue() >= 10000){
                        BigDecimal d1 = d.divide(money,2, RoundingMode.HALF_UP).stripTrailingZeros();
                        myHolder.tvVisitCount.setText(d1.toPlainString()+"万");
                    }else{
                        // Below 10000 the value is rounded to two places and trailing zeros are
                        // dropped, so 1234.5 stays 1234.5 and 123.00 shows as 123. toPlainString
                        // keeps a value like 100 from printing as 1E+2 after stripping.
                        BigDecimal d1 = d.setScale(2, RoundingMode.HALF_UP);
                        myHolder.tvVisitCount.setText(d1.stripTrailingZeros().toPlainString());
                    }
                }else{
                    myHolder.tvVisitCount.setText("0");
                }

                // A null points value counts as 0. At 10000 or more, for example 12345, the value
                // is divided to 1.2345, rounded half up to 1.23 and shown as 1.23万. Smaller values
                // print as plain integers.
                int scoreTotal = 0;
                if(bean.getExchangePoints() != null)scoreTotal = bean.getExchangePoints();
                if(scoreTotal >= 10000){
                    BigDecimal d1 = new BigDecimal(scoreTotal).divide(money,2, RoundingMode.HALF_UP).stripTrailingZeros();
                    myHolder.tvScoreTotal.setText(d1.toPlainString()+"万");
                }else{
                    myHolder.tvScoreTotal.setText(""+scoreTotal);
                }

                // The user count follows the same rule: null counts as 0, 20000 shows as 2万, and
                // 9999 shows as 9999.
                int ownerTotal = 0;
                if(bean.getUserCount() != null)ownerTotal = bean.getUserCount();
                if(ownerTotal >= 10000){
                    BigDecimal d1 = new BigDecimal(ownerTotal).divide(money,2, RoundingMode.HALF_UP).stripTrailingZeros();
                    myHolder.tvOwnerTotal.setText(d1.toPlainString()+"万");
                }else{
                    myHolder.tvOwnerTotal.setText(""+ownerTotal);
                }

                // Rewritten on every bind so that the tap reports the position this holder
                // currently shows.
                myHolder.llItem.setTag(position);
            }
        }

        /**
         * 自定义痛正常ViewHodler
         */
        private class MyViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout llItem;
            private RelativeLayout rlNumber;
            private ImageView ivNumber;
            private TextView tvNumber;
            private ImageView ivHead;
            private TextView tvName;
            private TextView tvUserName;
            private TextView tvVisitCountTips;
            private TextView tvVisitCount;
            private TextView tvScoreTotalTips;
            private TextView tvScoreTotal;
            private TextView tvOwnerTotalTips;
            private TextView tvOwnerTotal;

            public MyViewHolder(View view) {
                super(view);
                llItem = (LinearLayout) view.findViewById(R.id.ll_item);
                rlNumber = (RelativeLayout) view.findViewById(R.id.rl_number);
                ivNumber = (ImageView) view.findViewById(R.id.iv_number);
                tvNumber = (TextView) view.findViewById(R.id.tv_number);
                ivHead = (ImageView) view.findViewById(R.id.iv_head);
                tvName = (TextView) view.findViewById(R.id.tv_name);
                tvUserName = (TextView) view.findViewById(R.id.tv_userName);
                tvVisitCountTips = (TextView) view.findViewById(R.id.tv_visitCount_tips);
                tvVisitCount = (TextView) view.findViewById(R.id.tv_visitCount);
                tvScoreTotalTips = (TextView) view.findViewById(R.id.tv_scoreTotal_tips);
                tvScoreTotal = (TextView) view.findViewById(R.id.tv_scoreTotal);
                tvOwnerTotalTips = (TextView) view.findViewById(R.id.tv_ownerTotal_tips);
                tvOwnerTotal = (TextView) view.findViewById(R.id.tv_ownerTotal);
            }
        }

        /**
         * 自定义底部FooterViewHolder
         */
        public class FooterViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTips;

            public FooterViewHolder(View view) {
                super(view);
                tvTips = (TextView) view.findViewById(R.id.tv_tips);
            }
        }


        /**
         * Single callback for a tap on a whole row, given the tapped view and its row position.
         */
        public interface AdapterOnClickListener {
            void infoOnClick(View accountInfo, int position);
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.ll_item) {
                // The position is read back from the Integer tag set in onBindViewHolder.
                if(adapterOnClickListener != null)
                    adapterOnClickListener.infoOnClick(v,(int)v.getTag());
            }
        }

        public AdapterOnClickListener getAdapterOnClickListener() {
            return adapterOnClickListener;
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so a row's id shifts whenever rows before it are inserted or
            // removed.
            return position;
        }

        /**
         * Passing null stops taps from being forwarded.
         */
        public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
            this.adapterOnClickListener = adapterOnClickListener;
        }
    }
