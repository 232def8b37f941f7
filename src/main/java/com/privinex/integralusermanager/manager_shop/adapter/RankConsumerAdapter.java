/*
 * Builds a ranking list of consumers for a RecyclerView, one row per RankBean plus an optional
 * footer row at the end. getItemCount adds one slot when the footer flag is on, getItemViewType
 * marks the slot at index size as the footer, and onCreateViewHolder and onBindViewHolder inflate
 * and fill the matching holder. The first three positions show a medal image and a coloured ring,
 * and later positions show a plain number. Amounts are shown in units of 万 once they reach 10000.
 * Row clicks come back through the adapter, which reads the position stored in the row's tag and
 * passes it to the registered AdapterOnClickListener.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.bean.RankBean;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class RankConsumerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Used by Glide to start avatar loads, and also to create the row inflater.
     */
    private Context context;
    /**
     * The caller's list is stored by reference, so items added to it appear only after a notify
     * call on this adapter.
     */
    private List<RankBean> arrayList;
    private LayoutInflater inflater;//获取LayoutInflater对象
    private AdapterOnClickListener adapterOnClickListener;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView

    //加载数据源前判断是否需要加载FootView的标记
    private boolean isShowFooter = false;

    /**
     * Calls notifyDataSetChanged so the RecyclerView reads getItemCount again and adds or drops
     * the footer slot.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    //接口回调的变量
    public interface AdapterOnClickListener {
        void infoOnClick(View v, int i);
    }


    public RankConsumerAdapter(Context context, List<RankBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 进行判断显示类型，来创建返回不同的View
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        //获取自定义的布局文件
        View view = inflater.inflate(R.layout.adapter_shop_rankinglist, parent, false);
        //将自定义布局文件传到MyViewHolder中来获取他的View控件
        MyViewHolder viewHolder = new MyViewHolder(view);
        //设置View控件点击事件
        viewHolder.llItem.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        //判断如果当前的索引值等于数据源的长度时(不为空的情况)，说明已经滑动到底部了
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (isShowFooter) {
            //进行判断显示条目多布局
            return arrayList.size() + 1;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public long getItemId(int i) {
        // Uses the position itself as the item id.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder has nothing to bind, and the cast to MyViewHolder below would fail on
        // it.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }


        RankBean bean = arrayList.get(position);
        MyViewHolder myHolder = (MyViewHolder) holder;
        /*绑定控件及数据*/
        myHolder.tvMoneyTips.setVisibility(View.VISIBLE);
        myHolder.tvMoneyTips1.setVisibility(View.GONE);
        myHolder.ivNumber.setVisibility(View.VISIBLE);
        myHolder.tvNumber.setVisibility(View.GONE);
        myHolder.llHead1.setVisibility(View.VISIBLE);
        myHolder.ivHead.setVisibility(View.GONE);
        Integer rankIndex;
        if (null != bean.getRankIndex()) {
            rankIndex = bean.getRankIndex();
        } else {
            rankIndex = 0;
        }
        // The medal and ring colour follow the adapter position, so row 0 gets the first medal.
        // From position 3 on the number is printed instead; for example, position 3 shows "4".
        if (position == 0) {
            myHolder.ivNumber.setBackgroundResource(R.mipmap.htkph1);
            myHolder.llHead1.setBackgroundResource(R.drawable.round_f5c633);
        } else if (position == 1) {
            myHolder.ivNumber.setBackgroundResource(R.mipmap.slxfpd2);
            myHolder.llHead1.setBackgroundResource(R.drawable.round_b7bcd4);
        } else if (position == 2) {
            myHolder.ivNumber.setBackgroundResource(R.mipmap.slxfpd3);
            myHolder.llHead1.setBackgroundResource(R.drawable.round_fc9738);
        } else {
            myHolder.ivNumber.setVisibility(View.GONE);
            myHolder.llHead1.setVisibility(View.GONE);
            myHolder.tvNumber.setVisibility(View.VISIBLE);
            myHolder.ivHead.setVisibility(View.VISIBLE);
            myHolder.tvNumber.setText(position + 1 + "");
        }

        String headImg = "";
        // A stored head image is turned into a URL through FileImageUtil only when it is
        // non-empty; otherwise headImg stays empty and the default avatar is used.
        if (!Utils.isEmpty(bean.getHeadImg())) {
            headImg = FileImageUtil.getFileUrl(
                    bean.getHeadImg(), "logo", "WEBP");
        }
        int resId = R.mipmap.tx_yh;
        // The default avatar serves both as the placeholder while loading and as the image shown
        // when loading fails.
        RequestOptions options = new RequestOptions()
                .error(resId)
                .placeholder(resId);
        if (!Utils.isEmpty(headImg)) {
            // Each avatar view's tag, under its own id, holds the URL last loaded into it, so
            // rebinding a recycled holder to the same URL skips a new Glide request.
            if (!headImg.equals(myHolder.ivHead.getTag(R.id.iv_head))) {
                Glide.with(context)
                        .load(headImg)
                        .apply(options)
                        .into(myHolder.ivHead);
            }
            if (!headImg.equals(myHolder.ivHead1.getTag(R.id.iv_head1))) {
                Glide.with(context)
                        .load(headImg)
                        .apply(options)
                        .into(myHolder.ivHead1);
            }
            // The tags are set after both loads so that the next bind of this holder can compare
            // against them.
            myHolder.ivHead.setTag(R.id.iv_head, headImg);
            myHolder.ivHead1.setTag(R.id.iv_head1, headImg);
        } else {
            Glide.with(context).load(resId).into(myHolder.ivHead);
            Glide.with(context).load(resId).into(myHolder.ivHead1);
            // Clearing the tags after the default avatar is loaded makes the next non-empty URL
            // differ, so it triggers a real load.
            myHolder.ivHead.setTag(R.id.iv_head, null);
            myHolder.ivHead1.setTag(R.id.iv_head1, null);
        }
        String name = "";
        if (!Utils.isEmpty(bean.getUserName())) {
            name = bean.getUserName();
        }
        String cellName = "";
        if (!Utils.isEmpty(bean.getUserPhone())) {
            cellName = bean.getUserPhone();
        }
        // An empty name or phone number shows the 未知 fallback text.
        myHolder.tvName.setText(Utils.isEmpty(bean.getUserName()) ? "未知" : bean.getUserName());
        myHolder.tvCellName.setText(Utils.isEmpty(bean.getUserPhone()) ? "电话号码：未知" : "电话号码：" + bean.getUserPhone());
        BigDecimal d = new BigDecimal(10000);
        BigDecimal hd = new BigDecimal(100);
        if (null != bean.getOrderAmount()) {
            // The stored amount is divided by 100 before display; division by 100 always ends
            // exactly, so this one-argument divide cannot throw.
            BigDecimal orderAmount = bean.getOrderAmount().divide(hd);
            // Example: a stored 123456789 becomes 1234567.89, which is at least 10000. It is
            // divided by 10000 and rounded HALF_UP to two places, giving 123.46, shown as
            // "123.46万".
            if (orderAmount.doubleValue() >= 10000) {
                BigDecimal orderAmountvten = orderAmount.divide(d, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                myHolder.tvMoney.setText(orderAmountvten.toPlainString() + "万");
            } else {
                // Example below 10000: a stored 50050 becomes 500.50 and is stripped to "500.5".
                // toPlainString keeps a stripped value such as 1E+1 printing as "10".
                orderAmount = orderAmount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
                myHolder.tvMoney.setText(orderAmount.toPlainString());
            }
        } else {
            // A missing amount shows as 0.
            myHolder.tvMoney.setText("0");
        }

        // Stores the current position on the row so onClick can report it; the tag is rewritten on
        // every bind, so a recycled row reports its latest position.
        myHolder.llItem.setTag(position);
    }

    //接口回调的监听器
    @Override
    public void onClick(View v) {
        // Only the row container carries this listener and the position tag, so the id check
        // guards the Integer cast.
        if (v.getId() == R.id.ll_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(v, (Integer) v.getTag());
            }
        }
    }


    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }
    /**
     * Holds the footer layout; the adapter binds nothing to it, so the footer shows the layout's
     * own content.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTips;


        public FooterViewHolder(View itemView) {
            super(itemView);
            //分页加载尾部视图
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }
    /**
     * Caches the views of one ranking row so that binding avoids repeated findViewById calls.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;

        private RelativeLayout rlNumber;
        private ImageView ivNumber;
        private TextView tvNumber;

        /*头像1，头像2，名称，电话*/
        private CircleImageView ivHead;
        private CircleImageView ivHead1;
        private TextView tvName;
        private TextView tvCellName;

        /*金额标题，金额，*/
        private TextView tvMoneyTips;
        private TextView tvMoney;
        /**
         * Hidden on every bind in this list, while tvMoneyTips is made visible.
         */
        private TextView tvMoneyTips1;

        /**
         * Shown only for the first three positions, where its background takes the medal colour;
         * onBindViewHolder hides it for later rows.
         */
        private LinearLayout llHead1;

        public MyViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            rlNumber = (RelativeLayout) view.findViewById(R.id.rl_number);
            ivNumber = (ImageView) view.findViewById(R.id.iv_number);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);

            ivHead = (CircleImageView) view.findViewById(R.id.iv_head);
            ivHead1 = (CircleImageView) view.findViewById(R.id.iv_head1);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvCellName = (TextView) view.findViewById(R.id.tv_cellName);

            tvMoneyTips = (TextView) view.findViewById(R.id.tv_money_tips);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvMoneyTips1 = (TextView) view.findViewById(R.id.tv_money_tips1);
            llHead1 = (LinearLayout) view.findViewById(R.id.ll_head1);
        }
    }
}
