/*
 * Shows settlement records in a RecyclerView, with an optional last footer row at index
 * arrayList.size(). getItemCount adds one slot when the footer flag is on, and getItemViewType
 * maps that slot to the footer layout. onBindViewHolder fills only record rows and tags each
 * clickable view with its row position. The one onClick reads that tag and sends it, by view id,
 * to one of three methods on the registered listener. The caller's list is kept, not copied, so
 * changes to it show up on the next bind.
 */
package com.privinex.integralusermanager.manager_property.adapter;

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
import com.privinex.integralusermanager.manager_property.bean.ScoreRecordListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class OrderExchangeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;  //底部FooterView
    /**
     * Changing this through setShowFooter refreshes the whole list, because the item count changes
     * by one.
     */
    private boolean isShowFooter = false;
    /**
     * Read only during binding, and setUser does not notify, so a change shows only on rows bound
     * after it.
     */
    private boolean isUser = false;
    private AdapterOnClickListener adapterOnClickListener;

    private Context context;
    private LayoutInflater inflater;
    private List<ScoreRecordListBean.RowsBean> arrayList;

    public void setShowFooter(boolean isShowFooter) {
        this.isShowFooter = isShowFooter;
        notifyDataSetChanged();
    }

    public OrderExchangeAdapter(Context context, List<ScoreRecordListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Footer rows get their own holder, which onBindViewHolder never fills.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_footer_view, viewGroup, false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_property_exchange_oreder, viewGroup, false);
            //这个view会通过参数viewGroup,获取其父控件，这里的viewGroup其实是RecyclerView
            //false 表示只让我们设置的RecyclerView 的大小生效
            MyViewHolder holder = new MyViewHolder(view);
            // Listeners are attached once per holder, not per bind. Recycled holders keep them,
            // and the tag set in onBindViewHolder says which row a click belongs to.
            holder.rlItem.setOnClickListener(this);
            holder.tvSure.setOnClickListener(this);
            holder.tvOrderNo.setOnClickListener(this);
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the data can be the footer, and it exists only while
        // isShowFooter makes getItemCount include it. For an empty list with the footer on, the
        // count is 1 and position 0 is the footer.
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int begin = isShowFooter ? 1 : 0;
        return arrayList.size() + begin;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int postion) {
        // The footer slot has no bean, so calling arrayList.get on it would go past the end of the
        // list.
        if (getItemViewType(postion) != TYPE_FOOTER) {
            ScoreRecordListBean.RowsBean bean = arrayList.get(postion);
            MyViewHolder holder = (MyViewHolder) viewHolder;

            if (isUser) {
                holder.llExchangeMonth.setVisibility(View.VISIBLE);
            } else {
                holder.llExchangeMonth.setVisibility(View.GONE);
            }


            holder.tvExchangeMonth.setText(Utils.isEmpty(bean.getYearMonth()) ? "暂无" : bean.getYearMonth());
            holder.tvDate.setText(Utils.isEmpty(bean.getDate()) ? "时间：暂无" : "时间：" + bean.getDate());
            holder.tvOrderNo.setText(Utils.isEmpty(bean.getId()) ? "结算订单：暂无" : "结算订单：" + bean.getId());


            String amount = "0";
            if (bean.getAmount() != null) {
                // RoundingMode.DOWN truncates toward zero rather than rounding. For example,
                // 12.349 becomes "12.34", 5 becomes "5.00", and -1.239 becomes "-1.23". A null
                // amount shows "0" with no decimals.
                BigDecimal bigDecimal = bean.getAmount().setScale(2, RoundingMode.DOWN);
                amount = bigDecimal.toString();
                holder.tvScore.setText(amount);
            } else {
                holder.tvScore.setText(amount);
            }


            String iconUrl = "";
            if (!Utils.isEmpty(bean.getHeadImg())) {
                iconUrl = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");
            }
            int imageResourceId = R.mipmap.tx_pt;

            String name = Utils.isEmpty(bean.getName()) ? "" : bean.getName();
            // The name text is a fixed literal and does not come from the bean.
            holder.tvName.setText("免鸟金币平台");
            int radius = 10;
            CornerTransform transformation_01 = new CornerTransform(context, DensityUtils.dip2px(context, radius));
            transformation_01.setNeedCorner(true, true, true, true);
            // The avatar is the local mipmap resource loaded through Glide, for every row.
            Glide.with(context).load(imageResourceId).into(holder.ivHead);
            // The position is autoboxed to Integer here. onClick casts it back, so these tags must
            // hold an Integer.
            holder.rlItem.setTag(postion);
            holder.tvSure.setTag(postion);
            holder.tvOrderNo.setTag(postion);
        }

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.tv_sure) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.sureOnClick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.tv_orderNo) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.copyOnClick(view, (Integer) view.getTag());
            }
        }
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private ImageView ivHead;
        private TextView tvName, tvOrderNo, tvDate;
        private TextView tvScoreTips, tvScore, tvSure;
        private ImageView ivScoreTips;
        private LinearLayout llExchangeMonth;
        private TextView tvExchangeMonth;

        public MyViewHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvOrderNo = (TextView) itemView.findViewById(R.id.tv_orderNo);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            llExchangeMonth = (LinearLayout) itemView.findViewById(R.id.ll_exchangeMonth);
            tvExchangeMonth = (TextView) itemView.findViewById(R.id.tv_exchangeMonth);
            tvScoreTips = (TextView) itemView.findViewById(R.id.tv_score_tips);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            ivScoreTips = (ImageView) itemView.findViewById(R.id.iv_score_tips);
            tvSure = (TextView) itemView.findViewById(R.id.tv_sure);
        }
    }


    /**
     * Each method receives the clicked view and the row index in arrayList: sureOnClick for
     * tv_sure, infoOnClick for the row container, and copyOnClick for the order-number text.
     */
    public interface AdapterOnClickListener {
        void sureOnClick(View view, int position);

        void infoOnClick(View view, int position);

        void copyOnClick(View view, int position);

    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View view) {
            super(view);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public void setUser(boolean user) {
        isUser = user;
    }

}
