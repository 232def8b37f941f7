/*
 * Builds a ranking of repeat customers for a RecyclerView, one row per RankBean plus an optional
 * footer row. It reuses the ranking row layout but puts each bean's order count into the amount
 * field. getItemCount adds a slot when isShowFooter is on, getItemViewType marks index size as the
 * footer, and onBindViewHolder fills normal rows. The first three positions show medals, later
 * positions show plain numbers, and counts of 10000 or more are shown in units of 万. Row clicks
 * pass through the adapter, which reads the position tag and calls the registered listener.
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
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.bean.RankBean;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class RankRepeatCustomerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * The caller's list is kept by reference, so changes to it show only after a notify call.
     */
    private List<RankBean> arrayList;
    private LayoutInflater inflater;//获取LayoutInflater对象
    private AdapterOnClickListener adapterOnClickListener;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    //加载数据源前判断是否需要加载FootView的标记
    private boolean isShowFooter = false;

    /**
     * notifyDataSetChanged makes the RecyclerView pick up the changed item count.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }



    //接口回调的变量
    public interface AdapterOnClickListener {
        /**
         * The int passed here is the row position read from the clicked view's tag.
         */
        void infoOnClick(View v, int i);
    }


    public RankRepeatCustomerAdapter(Context context, List<RankBean> arrayList) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows bind nothing, and the MyViewHolder cast below would fail for them.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        RankBean bean = arrayList.get(position);
        MyViewHolder myHolder = (MyViewHolder) holder;
        /*绑定控件及数据*/
        myHolder.tvMoneyTips.setVisibility(View.GONE);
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
        // The medal image and ring colour are picked by adapter position for rows 0 to 2. Later
        // rows print position plus one; for example, position 5 shows "6".
        if (position == 0) {
            myHolder.ivNumber.setBackgroundResource(R.mipmap.htkph1);
            myHolder.llHead1.setBackgroundResource(R.drawable.round_f5c633);
        } else if (position == 1) {
            myHolder.ivNumber.setBackgroundResource(R.mipmap.htkph2);
            myHolder.llHead1.setBackgroundResource(R.drawable.round_3c9cf3);
        } else if (position == 2) {
            myHolder.ivNumber.setBackgroundResource(R.mipmap.htkph3);
            myHolder.llHead1.setBackgroundResource(R.drawable.round_ff926c);
        } else {
            myHolder.ivNumber.setVisibility(View.GONE);
            myHolder.llHead1.setVisibility(View.GONE);
            myHolder.tvNumber.setVisibility(View.VISIBLE);
            myHolder.ivHead.setVisibility(View.VISIBLE);
            myHolder.tvNumber.setText(position + 1 + "");
        }
        String headImg = "";
        if (!Utils.isEmpty(bean.getHeadImg())) {
            headImg = FileImageUtil.getFileUrl(
                    bean.getHeadImg(), "logo", "WEBP");
        }
        int resId = R.mipmap.tx_yh;
        // Only ivHead's tag is compared, and it gates the loads for both avatar views, since both
        // receive the same URL in this method. A failed load falls back to the default avatar.
        if (!Utils.isEmpty(headImg)) {
            if (!headImg.equals(myHolder.ivHead.getTag(R.id.iv_head))) {
                Glide.with(context)
                        .load(headImg)
                        .error(resId)
                        .into(myHolder.ivHead);
                Glide.with(context)
                        .load(headImg)
                        .error(resId)
                        .into(myHolder.ivHead1);
            }
            myHolder.ivHead.setTag(R.id.iv_head, headImg);
        } else {
            Glide.with(context).load(resId).into(myHolder.ivHead);
            Glide.with(context).load(resId).into(myHolder.ivHead1);
            // Clearing the tag makes the next non-empty URL load again instead of being skipped.
            myHolder.ivHead.setTag(R.id.iv_head, null);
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
        // A missing count is treated as 0; the Integer is unboxed only after the null check.
        int orderCount = bean.getOrderCount() == null ? 0 : bean.getOrderCount();
        // Example: 12345 becomes 1.2345, rounded HALF_UP to 1.23 and shown as "1.23万". 100000
        // becomes 10.00, stripped to 1E+1, and printed as "10万" through toPlainString.
        if (orderCount >= 10000) {
            BigDecimal orderCountBigDecimal = new BigDecimal(orderCount);
            BigDecimal ten = orderCountBigDecimal.divide(d, 2, RoundingMode.HALF_UP).stripTrailingZeros();
            myHolder.tvMoney.setText(ten.toPlainString() + "万");
        } else {
            // Counts below 10000 are printed as whole numbers.
            myHolder.tvMoney.setText(orderCount + "");
        }
        // Rewritten on every bind so onClick reports the row's current position.
        myHolder.llItem.setTag(position);
    }

    //接口回调的监听器
    @Override
    public void onClick(View v) {
        // The id check ensures the tag read here is the Integer position set on ll_item.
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
     * Caches one row's views; in this list tvMoney receives the order count.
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
        private TextView tvMoneyTips1;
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

    /**
     * Holds the footer layout, which this adapter shows without binding any data.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTips;


        public FooterViewHolder(View itemView) {
            super(itemView);
            //分页加载尾部视图
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }
}
