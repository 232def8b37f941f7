/*
 * Renders payment records in a RecyclerView, with an optional footer row after the data rows. The
 * list given to the constructor is read directly on every count and bind, so the caller changes it
 * and then notifies the adapter. Binding turns each record into an order line, an avatar loaded
 * through Glide, a name, a date, an amount truncated to two decimals, a colored payment-type badge
 * and a trade-status label. A tap on a row reaches the registered AdapterOnClickListener with the
 * position stored on that row's view, and setItemBg overrides the row background for rows bound
 * afterwards.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.view.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Context context;
    private LayoutInflater inflater;
    private List<PaymentListBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private boolean isShowFooter = false ;//底部加载更多
    /**
     * Showing or hiding the footer changes the item count by one, so the whole list is refreshed.
     */
    public void setShowFooter(boolean isShowFooter){
        this.isShowFooter = isShowFooter ;
        notifyDataSetChanged();
    }
    private static final int TYPE_ITEM = 0 ;
    private static final int TYPE_FOOTER = 1 ;
    public HomeAdapter(Context context , List<PaymentListBean.RowsBean> arrayList){
        this.context = context ;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context) ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer holders are created from the shared footer layout and are never bound.
        if (viewType==TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view,parent,false) ;
            return new FooterViewHolder(view);
        }
        View view = inflater.inflate(R.layout.adapter_shop_home,parent,false) ;
        MyViewHolder holder = new MyViewHolder(view);
        // Only the row container gets the click listener. onClick identifies it by id and reads
        // the position from its tag.
        holder.rlItem.setOnClickListener(this);

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the data size is the footer slot, and it counts only while
        // isShowFooter is true. For example, with 20 records and the footer on, getItemCount gives
        // 21 and position 20 is the footer.
        if (position==arrayList.size()){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // With the flag off, an empty list gives zero rows. With the flag on and an empty list,
        // the footer is the only row, at position 0.
        return isShowFooter?arrayList.size()+1:arrayList.size() ;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer slot is skipped, so only data rows are cast to MyViewHolder.
        if (getItemViewType(position)!=TYPE_FOOTER ) {
            PaymentListBean.RowsBean bean = arrayList.get(position);
            HomeAdapter.MyViewHolder viewHolder = (HomeAdapter.MyViewHolder) holder;
            // Zero leaves the layout's own background in place. Any other value is applied as a
            // drawable resource to every row bound after it is set.
            if (itemBg!=0){
                viewHolder.rlItem.setBackgroundResource(itemBg);
            }
            // An empty id shows a placeholder instead of the order number.
            viewHolder.tvOrder.setText(Utils.isEmpty(bean.getId())?"交易订单：暂无":"交易订单："+bean.getId());
            int r = R.mipmap.tx_yh;
            int dp_10 = DensityUtils.dip2px(context, 10);
            CornerTransform transformation = new CornerTransform(context, dp_10);
            transformation.setNeedCorner(true, true, true, true);
            String url = "";
            if (!Utils.isEmpty(bean.getHeadImg())) {
                url = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");
            }
            if (!Utils.isEmpty(url)) {
                // Here the tag holds the raw head image value rather than the built URL. A
                // recycled view whose tag already matches keeps its current image, and no Glide
                // request is made.
                if (!bean.getHeadImg().equals(viewHolder.ivHead.getTag(R.id.iv_head))) {
                    if (context != null) {
                        Glide.with(context)
                                .load(url)
                                .error(r)
                                .placeholder(r)
                                .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                                .into(viewHolder.ivHead);
                    }
                }
                // The tag is updated whether or not a request was made above.
                viewHolder.ivHead.setTag(R.id.iv_head, bean.getHeadImg());

            } else {
                // Rows without an image load the default avatar and clear the tag, so the next row
                // with an image is not skipped.
                Glide.with(context).load(r).into(viewHolder.ivHead);
                viewHolder.ivHead.setTag(R.id.iv_head, null);
            }
            TextUtils.maskCenterString(bean.getName(),1,0);
            // An empty name is replaced by four asterisks.
            viewHolder.tvUserName.setText(Utils.isEmpty(bean.getName())?"****":bean.getName());
            // The creation time is shown as the record holds it, with no parsing or formatting.
            viewHolder.tvDate.setText(Utils.isEmpty(bean.getGmtCreate())?"时间：暂无":"时间："+bean.getGmtCreate());
            if (bean.getAmount()!=null){
                // Rounding down truncates to two decimals, so 12.349 becomes 12.34 and 5 becomes
                // 5.00. A null amount shows a plain 0 with no decimals.
                BigDecimal bigDecimal = bean.getAmount().setScale(2,RoundingMode.DOWN);
                viewHolder.tvMoney.setText(bigDecimal.toString());
            }else {
                viewHolder.tvMoney.setText("0");
            }
            //交易类型
            if (bean.getTradeType()!=null&&bean.getTradeType()==1){
                // Codes 1, 2 and 3 each get their own label and badge. A null or any other code
                // falls to the last branch, which reuses the code 3 badge with a generic label.
                viewHolder.tvPayType.setText("微信支付");
                viewHolder.tvPayType.setBackgroundResource(R.drawable.bg_10b51c_15_right_top_left_bottom);
            }else if (bean.getTradeType()!=null&&bean.getTradeType()==2){
                viewHolder.tvPayType.setText("支付宝支付");
                viewHolder.tvPayType.setBackgroundResource(R.drawable.bg_009fe8_15_right_top_left_bottom);
            }else if (bean.getTradeType()!=null&&bean.getTradeType()==3){
                viewHolder.tvPayType.setText("银联支付");
                viewHolder.tvPayType.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
            }else {
                viewHolder.tvPayType.setText("其他支付");
                viewHolder.tvPayType.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
            }
            // The label is hidden first because holders are recycled. It becomes visible only when
            // the status matches one of the branches below, so null or unlisted codes show no
            // label rather than one left over from an earlier row.
            viewHolder.tvRefundStatus.setVisibility(View.GONE);
            //1,待支付 2,支付成功 3,支付失败 4,支付超时 5待退款 6退款成功 7拒绝退款 8退款失败 9退款中
            if (bean.getTradeStatus()!=null&&bean.getTradeStatus()==1){
                viewHolder.tvRefundStatus.setVisibility(View.VISIBLE);
                viewHolder.tvRefundStatus.setText("待支付");
                viewHolder.tvRefundStatus.setTextColor(context.getResources().getColor(R.color.ff5f18, null));
            }else if (bean.getTradeStatus()!=null&&bean.getTradeStatus()==2){
                viewHolder.tvRefundStatus.setVisibility(View.VISIBLE);
                viewHolder.tvRefundStatus.setText("支付成功");
                viewHolder.tvRefundStatus.setTextColor(context.getResources().getColor(R.color.bb, null));
            }else if (bean.getTradeStatus()!=null&&bean.getTradeStatus()==3){
                viewHolder.tvRefundStatus.setVisibility(View.VISIBLE);
                viewHolder.tvRefundStatus.setText("支付失败");
                viewHolder.tvRefundStatus.setTextColor(context.getResources().getColor(R.color.fc2424, null));
            }else if (bean.getTradeStatus()!=null&&bean.getTradeStatus()==4){
                viewHolder.tvRefundStatus.setVisibility(View.VISIBLE);
                viewHolder.tvRefundStatus.setText("支付超时");
                viewHolder.tvRefundStatus.setTextColor(context.getResources().getColor(R.color.fec634, null));
            }else if (bean.getTradeStatus()!=null&&bean.getTradeStatus()==5){
                viewHolder.tvRefundStatus.setVisibility(View.VISIBLE);
                viewHolder.tvRefundStatus.setText("待退款");
                viewHolder.tvRefundStatus.setTextColor(context.getResources().getColor(R.color.ff9a18, null));
            }else if (bean.getTradeStatus()!=null&&(bean.getTradeStatus()==9)){
                viewHolder.tvRefundStatus.setVisibility(View.VISIBLE);
                viewHolder.tvRefundStatus.setText("退款中");
                viewHolder.tvRefundStatus.setTextColor(context.getResources().getColor(R.color.ff9a18, null));
            } else if (bean.getTradeStatus()!=null&&bean.getTradeStatus()==6){
                viewHolder.tvRefundStatus.setVisibility(View.VISIBLE);
                viewHolder.tvRefundStatus.setText("退款成功");
                viewHolder.tvRefundStatus.setTextColor(context.getResources().getColor(R.color.fc2424, null));
            }else if (bean.getTradeStatus()!=null&&bean.getTradeStatus()==7){
                viewHolder.tvRefundStatus.setVisibility(View.VISIBLE);
                viewHolder.tvRefundStatus.setText("拒绝退款");
                viewHolder.tvRefundStatus.setTextColor(context.getResources().getColor(R.color.fc2424, null));
            }else if (bean.getTradeStatus()!=null&&bean.getTradeStatus()==8){
                viewHolder.tvRefundStatus.setVisibility(View.VISIBLE);
                viewHolder.tvRefundStatus.setText("退款失败");
                viewHolder.tvRefundStatus.setTextColor(context.getResources().getColor(R.color.fc2424, null));
            }

            // The tag is the adapter position at bind time, and it is what the listener receives.
            viewHolder.rlItem.setTag(position);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private ImageView ivHead;
        private TextView tvUserName;
        private TextView tvOrder;
        private TextView tvDate;
        private TextView tvMoneyTips;
        private TextView tvMoney;
        private TextView tvPayType;
        private TextView tvRefundStatus;
        public MyViewHolder(View v) {
            super(v);
            rlItem = (RelativeLayout) v.findViewById(R.id.rl_item);
            ivHead = (ImageView) v.findViewById(R.id.iv_head);
            tvUserName = (TextView) v.findViewById(R.id.tv_userName);
            tvOrder = (TextView) v.findViewById(R.id.tv_order);
            tvDate = (TextView) v.findViewById(R.id.tv_date);
            tvMoneyTips = (TextView) v.findViewById(R.id.tv_money_tips);
            tvMoney = (TextView) v.findViewById(R.id.tv_money);
            tvPayType = (TextView) v.findViewById(R.id.tv_payType);
            tvRefundStatus = (TextView) v.findViewById(R.id.tv_refundStatus);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;
        public FooterViewHolder(View v) {
            super(v);
            tvTips = (TextView) v.findViewById(R.id.tv_tips);
        }
    }
    //item及各view的单击事件
    @Override
    public void onClick(View view) {
        // Only the row container is registered, so any other id is ignored.
        switch (view.getId()){
            case R.id.rl_item://总布局
                if (adapterOnClickListener != null) {
                    // The int cast relies on onBindViewHolder having tagged the row.
                    adapterOnClickListener.infoOnclick(view, (int) view.getTag());
                }
                break;
        }

    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Receives the tapped row view and the position stored in its tag.
     */
    public interface AdapterOnClickListener {
        void infoOnclick(View v, int i);
    }

    /**
     * Zero means no override, as checked in onBindViewHolder.
     */
    private int itemBg = 0;

    /**
     * No refresh is triggered here, so call this before rows are bound or notify the adapter
     * afterwards.
     */
    public void setItemBg(int itemBg) {
        this.itemBg = itemBg;
    }
    private boolean showSelect = false ;

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }
}
