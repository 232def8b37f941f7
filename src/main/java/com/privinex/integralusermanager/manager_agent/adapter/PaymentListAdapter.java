/*
 * Lists payment records with an order number, a payer name, a rounded avatar, an amount truncated
 * to two decimals and a trade-status label. The list can end in an optional footer row.
 * setShowFooter adds one to the item count, and getItemViewType marks the index equal to the data
 * size as the footer. onBindViewHolder skips that index, so the footer is never cast to the record
 * holder. Avatars load through Glide, and the URL last requested for an ImageView is kept in its
 * tag, so rebinding the same record into a recycled row does not start a new load. Record rows
 * report clicks through AdapterOnClickListener with the position tagged at bind time.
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.bean.ScoreRecordListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/*付款清单列表适配器*/
public class PaymentListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<ScoreRecordListBean.RowsBean> arrayList;
    private LayoutInflater inflater;
    /**
     * 显示脚布局
     */
    private boolean isShowFooter = false;
    /**
     * 区分item和footer的type
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;


    public PaymentListAdapter(Context context, List<ScoreRecordListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据返回的type类型加载不同的条目布局文件
        if (viewType == TYPE_FOOTER) {
            //加载布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }

        View view = inflater.inflate(R.layout.adapter_user_score_record, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        holder.rlItem.setOnClickListener(this);

        return holder;
    }

    /**
     * 在此方法中返回是哪种item类型
     */
    @Override
    public int getItemViewType(int position) {
        // position 等于数据条数时即为脚布局的位置索引
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        // 返回绘制条目的总数
        if (isShowFooter) {
            // 增加一个脚布局条目的总数
            return arrayList.size() + 1;
        }
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returning early for the footer avoids casting a FooterViewHolder to MyViewHolder below.
        if (getItemViewType(position) == TYPE_FOOTER) {//防止类型转换异常
            return;
        }
        ScoreRecordListBean.RowsBean bean = arrayList.get(position);
        // A null entry returns before any view of the holder is touched.
        if (bean == null) {
            return;
        }
        MyViewHolder myHolder = (MyViewHolder) holder;
        /*隐藏状态*/
        myHolder.tvState.setVisibility(View.GONE);
        myHolder.ivScoreTips.setVisibility(View.GONE);
        myHolder.tvScoreTips.setVisibility(View.VISIBLE);

        /*时间*/
        myHolder.tvDate.setText(Utils.isEmpty(bean.getTime()) ? "时间：暂无" : "时间：" + bean.getTime());

        // setScale with RoundingMode.DOWN truncates toward zero instead of rounding: 12.349
        // becomes "12.34" and -1.239 becomes "-1.23". A null amount shows "0", not "0.00".
        if (bean.getAmount() != null) {
            BigDecimal decimal = bean.getAmount();
            BigDecimal b = decimal.setScale(2, RoundingMode.DOWN);
            myHolder.tvScore.setText(b.toString());
        } else {
            myHolder.tvScore.setText("0");
        }

        /*
         * headImgUrl 用户头像，公司logo
         * userName   用户名，公司名称
         * order      订单编号
         * */
        String order = bean.getId();
        String headImgUrl = "";
        int defaultAvatar = R.mipmap.tx_yh;
        // Only a non-empty head image is turned into a URL, using the "logo" and "WEBP" arguments.
        // Otherwise headImgUrl stays "" and the else branch below loads the default avatar.
        if (!Utils.isEmpty(bean.getHeadImg())) {
            headImgUrl = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");
        }
        String userName = "";
        if (!Utils.isEmpty(bean.getName())) {
            userName = bean.getName();
        }
        /*订单编号*/
        myHolder.tvIntegralNum.setText(Utils.isEmpty(order) ? "交易订单:暂无" : "交易订单:" + order);
        /*用户名*/
        myHolder.tvName.setText(Utils.isEmpty(userName) ? "****" : userName);

        //设置图片圆角角度
        CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
        //四个角都绘制圆角
        transformation.setNeedCorner(true, true, true, true);
        //头像
        if (!Utils.isEmpty(headImgUrl)) {
            // The tag under R.id.iv_head holds the URL last requested for this ImageView. An equal
            // URL means the same image was already loaded into this recycled view, so the Glide
            // request is skipped. The tag is written after the check either way.
            if (!headImgUrl.equals(myHolder.ivHead.getTag(R.id.iv_head))) {
                if (context != null) {
                    Glide.with(context)
                            .load(headImgUrl)
                            .error(defaultAvatar)
                            .placeholder(defaultAvatar)
                            .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                            .into(myHolder.ivHead);
                }
            }
            myHolder.ivHead.setTag(R.id.iv_head, headImgUrl);
        } else {
            // Clearing the tag ensures that a later bind with any real URL fails the equality
            // check and triggers a fresh load.
            myHolder.ivHead.setTag(R.id.iv_head, null);
            Glide.with(context).load(defaultAvatar).into(myHolder.ivHead);
        }

        // Trade status codes 1 to 5 each map to their own label text and color resource. A null
        // status or any other value hides the label, so a recycled row does not keep an old
        // status.
        if (bean.getTradeStatus() != null && bean.getTradeStatus() == 1) {//待支付
            myHolder.tvRefund.setVisibility(View.VISIBLE);
            myHolder.tvRefund.setText("待支付");
            myHolder.tvRefund.setTextColor(context.getResources().getColor(R.color.ff5f18, null));
        } else if (bean.getTradeStatus() != null && bean.getTradeStatus() == 2) {//支付成功
            myHolder.tvRefund.setVisibility(View.VISIBLE);
            myHolder.tvRefund.setText("支付成功");
            myHolder.tvRefund.setTextColor(context.getResources().getColor(R.color.bb, null));
        } else if (bean.getTradeStatus() != null && bean.getTradeStatus() == 3) {//支付失败
            myHolder.tvRefund.setVisibility(View.VISIBLE);
            myHolder.tvRefund.setText("支付失败");
            myHolder.tvRefund.setTextColor(context.getResources().getColor(R.color.fc2424, null));
        } else if (bean.getTradeStatus() != null && bean.getTradeStatus() == 4) {//支付超时
            myHolder.tvRefund.setVisibility(View.VISIBLE);
            myHolder.tvRefund.setText("支付超时");
            myHolder.tvRefund.setTextColor(context.getResources().getColor(R.color.fec634, null));
        } else if (bean.getTradeStatus() != null && bean.getTradeStatus() == 5) {//订单退回
            myHolder.tvRefund.setVisibility(View.VISIBLE);
            myHolder.tvRefund.setText("订单退回");
            myHolder.tvRefund.setTextColor(context.getResources().getColor(R.color.ff9a18, null));
        } else {
            myHolder.tvRefund.setVisibility(View.GONE);
        }


        // The position tag is set on the row root that carries the click listener, and onClick
        // reads it back with an int cast.
        myHolder.rlItem.setTag(position);
    }

    /**
     * The whole list is refreshed so the footer row is added or removed and getItemCount is
     * re-read.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_item:
                // With no listener registered, record clicks are ignored.
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(v, (int) v.getTag());
                }

                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivSelect;
        private RelativeLayout rlItem;
        private LinearLayout llInternalNum;
        private TextView tvIntegralNum;
        private TextView tvComplaintState;
        private TextView tvState;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvScoreTips;
        private TextView tvScore;
        private ImageView ivScoreTips;
        private TextView tvRefund;

        public MyViewHolder(View view) {
            super(view);

            ivSelect = view.findViewById(R.id.iv_select);
            rlItem = view.findViewById(R.id.rl_item);
            llInternalNum = view.findViewById(R.id.ll_internal_num);
            tvIntegralNum = view.findViewById(R.id.tv_integral_num);
            tvComplaintState = view.findViewById(R.id.tv_complaint_state);
            tvState = view.findViewById(R.id.tv_state);
            ivHead = view.findViewById(R.id.iv_head);
            tvName = view.findViewById(R.id.tv_name);
            tvDate = view.findViewById(R.id.tv_date);
            tvScoreTips = view.findViewById(R.id.tv_score_tips);
            tvScore = view.findViewById(R.id.tv_score);
            ivScoreTips = view.findViewById(R.id.iv_score_tips);
            tvRefund = view.findViewById(R.id.tv_refund);
        }

    }

    /**
     * foot布局
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View view) {
            super(view);
            tvTips = view.findViewById(R.id.tv_tips);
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
        public void infoOnClick(View v, int position);
    }


    @Override
    public long getItemId(int position) {
        // Each item id is simply its adapter position, so the id follows the slot in the list
        // rather than the record shown in it.
        return position;
    }

    private boolean isShowSelect = false;

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }
}
