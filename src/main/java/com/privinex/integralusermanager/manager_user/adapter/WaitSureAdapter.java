/*
 * Binds a list of PaymentListBean rows into order cards for a RecyclerView, optionally followed by
 * one footer row. The footer exists only while isShowFooter is true: getItemCount then reports one
 * extra position, and getItemViewType maps the position equal to the list size to the footer
 * layout. Binding fills in the date, amount, order number, name and a rounded avatar loaded
 * through Glide. Type 2 rows with status 3 or 4 also show a delete button and a result label. The
 * three clickable views share this adapter as their listener, and onClick reads the position
 * stored in the view's tag at bind time and forwards it to AdapterOnClickListener.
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
import com.privinex.integralusermanager.manager_user.bean.PaymentListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class WaitSureAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * View-type codes returned by getItemViewType. Only TYPE_FOOTER is compared directly, and any
     * other value inflates an order card.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    /**
     * Read by getItemCount, so change it through setShowFooter, which also refreshes the list.
     */
    private boolean isShowFooter = false;
    private boolean isShowSelect = false;
    private LayoutInflater inflater;
    private Context context;
    /**
     * This is the caller's list itself, not a copy, so rows the caller adds or removes appear here
     * once the caller notifies the adapter.
     */
    private List<PaymentListBean.RowsBean> arrayList;
    /**
     * A value of 1 labels order numbers as 交易订单 and any other value as 金币订单. Only 2 enables the
     * delete button and the result label. It is read only while binding.
     */
    private int type = 1;

    /**
     * Calls notifyDataSetChanged because the flag changes getItemCount. Without the call,
     * RecyclerView would keep the old count and the footer would not appear or vanish.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    /**
     * 适配器构造
     *
     * @param context    上下文对象
     * @param arrayList  列表集合
     */
    public WaitSureAdapter(Context context,  List<PaymentListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Cards inflate through this inflater, built from the constructor's context, while the
        // footer inflates from the parent's context.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer gets no listeners and no bound data, since onBindViewHolder returns
            // before touching it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new WaitSureAdapter.FooterViewHolder(view);
        }

        View view = inflater.inflate(R.layout.adapter_user_wait_task, parent, false);
        WaitSureAdapter.MyViewHolder inputViewHolder = new WaitSureAdapter.MyViewHolder(view);
        // Listeners are attached once per holder, not per bind, and all point to this adapter. The
        // row a click refers to comes from the position tag written in onBindViewHolder.
        inputViewHolder.llItem.setOnClickListener(this);
        inputViewHolder.rlDelete.setOnClickListener(this);
        inputViewHolder.tvIntegralNum.setOnClickListener(this);
        return inputViewHolder;
    }

    /**
     * Example: with 5 rows and the footer shown, positions 0 to 4 are items and position 5 is the
     * footer. Without the footer, position 5 is never requested because getItemCount stops at 5.
     */
    @Override
    public int getItemViewType(int position) {
        //最后一项为footer
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    /**
     * Footer positions return at once, so the cast to MyViewHolder below only runs for card
     * positions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // Holders are recycled, so the visibilities that an earlier row may have changed are reset
        // first.
        PaymentListBean.RowsBean model = arrayList.get(position);
        final WaitSureAdapter.MyViewHolder inputViewHolder = (WaitSureAdapter.MyViewHolder) holder;
        //初始化
        inputViewHolder.tvState.setVisibility(View.GONE);
        inputViewHolder.tvRefund1.setVisibility(View.GONE);
        inputViewHolder.tvScoreTips.setVisibility(View.VISIBLE);
        inputViewHolder.ivScoreTips.setVisibility(View.GONE);

        //判断创建时间
        if(!Utils.isEmpty(model.getGmtCreate())){
            // gmtCreate takes precedence over createTime. When Utils.isEmpty holds for both, the
            // date reads 暂无.
            inputViewHolder.tvDate.setText("时间：" + model.getGmtCreate());
        }else if(!Utils.isEmpty(model.getCreateTime())){
            inputViewHolder.tvDate.setText("时间：" + model.getCreateTime());
        }else{
            inputViewHolder.tvDate.setText("时间：暂无");
        }

        //判断积分、金币数
        if(model.getAmount() != null){
            // Truncates toward zero to two decimals before the size check. Example: 12345.678
            // becomes 12345.67, which is at least 10000, so it is divided by 10000 to 1.234567,
            // truncated to 1.23 and shown as 1.23万.
            BigDecimal num = model.getAmount().setScale(2, RoundingMode.DOWN);
            if(num.doubleValue() >= 10000){
                // Dividing by 10000 always gives a terminating decimal, so divide without a
                // MathContext does not throw here. toPlainString is needed after
                // stripTrailingZeros: 1000000.00 becomes 100.00, stripped to 1E+2, which toString
                // would print in exponent form but toPlainString prints as 100, giving 100万.
                num = (num.divide(new BigDecimal(10000))).setScale(2,RoundingMode.DOWN).stripTrailingZeros();
                inputViewHolder.tvScore.setText(num.toPlainString() + "万");
            }else{
                // Below 10000 the two-decimal scale is kept, so 5 prints as 5.00.
                inputViewHolder.tvScore.setText(num.toString());
            }
        }else{
            // A null amount shows 0 without decimals, unlike small non-null amounts.
            inputViewHolder.tvScore.setText("0");
        }

        //判断交易单号
        String transUnit = type == 1 ? "交易订单:" : "金币订单:";
        // An empty id, like an empty name, falls back to 暂无 when the text is set below.
        String transNum = "";
        if(!Utils.isEmpty(model.getId())){
            transNum = model.getId();
        }
        // One drawable serves as the placeholder, the error image and the image for rows without
        // headImg.
        int errorRes = R.mipmap.tx_sj;
        String url = "";
        if(!Utils.isEmpty(model.getHeadImg())){
            // Only a non-empty headImg yields a URL. Otherwise url stays empty, which selects the
            // fallback branch below.
            url = FileImageUtil.getFileUrl(model.getHeadImg(), "logo", "WEBP");
        }

        String name = "";
        if(!Utils.isEmpty(model.getName())){
            name = model.getName();
        }

        inputViewHolder.tvIntegralNum.setText(Utils.isEmpty(transNum) ?transUnit+"暂无" : transUnit + transNum);
        inputViewHolder.tvName.setText(Utils.isEmpty(name)? "暂无": name);

        //设置图片圆角角度
        CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
        //绘制四个圆角
        transformation.setNeedCorner(true, true, true, true);

        //看源url与图片控件中存的url是否一样，不一样才进行创建请求
        if (!Utils.isEmpty(url)) {
            // The URL last requested is kept as a keyed tag on the image view. Rebinding with the
            // same URL skips a new Glide request and keeps the image already shown. The key must
            // be an id resource, which R.id.iv_head is.
            if (!url.equals(inputViewHolder.ivHead.getTag(R.id.iv_head))) {
                Glide.with(context).load(url)
                        .error(errorRes)
                        .placeholder(errorRes)
                        .apply(new RequestOptions()
                        .transform(new CenterCrop(), transformation))
                        .into(inputViewHolder.ivHead);
            }
            inputViewHolder.ivHead.setTag(R.id.iv_head, url);
        } else {
            // Clearing the tag makes the next row with a real URL differ from it, so that row
            // always starts a request.
            Glide.with(context).load(errorRes).into(inputViewHolder.ivHead);
            inputViewHolder.ivHead.setTag(R.id.iv_head, null);
        }

        // These views are reset for recycled holders, then shown again only for type 2 rows whose
        // status is 3 or 4.
        inputViewHolder.rlDelete.setVisibility(View.GONE);
        inputViewHolder.viewLine.setVisibility(View.GONE);
        inputViewHolder.tvRefund.setVisibility(View.GONE);
        if((type == 2) && (model.getStatus() == 3 || model.getStatus() == 4)){
            inputViewHolder.rlDelete.setVisibility(View.VISIBLE);
            inputViewHolder.viewLine.setVisibility(View.VISIBLE);

            inputViewHolder.tvRefund.setVisibility(View.VISIBLE);
            if(model.getStatus() == 3){
                inputViewHolder.tvRefund.setText("商家已拒绝");
                inputViewHolder.tvRefund.setTextColor(context.getResources().getColor(R.color.fc2424, null));
            }else{
                inputViewHolder.tvRefund.setText("已取消");
                inputViewHolder.tvRefund.setTextColor(context.getResources().getColor(R.color.bb, null));
            }
        }


        // Positions are stored as boxed Integer tags on the three clickable views. onClick casts
        // them back, so these tags must stay Integer.
        inputViewHolder.llItem.setTag(position);
        inputViewHolder.rlDelete.setTag(position);
        inputViewHolder.tvIntegralNum.setTag(position);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id because one listener serves all three views. Ids not listed are
        // ignored, and clicks are dropped while no listener is set.
        switch (v.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null)
                    adapterOnClickListener.infoOnClick(v, (Integer) v.getTag());
                break;
            case R.id.rl_delete:
                if (adapterOnClickListener != null)
                    adapterOnClickListener.deleteOnClick(v, (Integer) v.getTag());
                break;
            case R.id.tv_integral_num:
                if (adapterOnClickListener != null)
                    adapterOnClickListener.copyOnClick(v, (Integer) v.getTag());
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows shift.
        return position;
    }

    /**
     * Null until setAdapterOnClickListener is called, and onClick checks for null before each
     * callback.
     */
    private AdapterOnClickListener adapterOnClickListener;

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Each callback receives the clicked view and the position from its tag: infoOnClick for the
     * card, deleteOnClick for the delete area and copyOnClick for the order number.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);
        void deleteOnClick(View view, int position);
        void copyOnClick(View view, int position);
    }

    /**
     * Finds every child view once when the holder is created, so binding only sets values.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;    //外部线性布局
        private TextView tvState; //交易状态
        private TextView tvIntegralNum;    //订单编号

        private TextView tvRefund;    //退款标志
        private View viewLine; //删除按钮分割线
        private RelativeLayout rlDelete;//删除按钮

        private ImageView ivHead;   //头像
        private TextView tvName;        //姓名
        private TextView tvDate;         //日期

        private TextView tvRemark;    //备注

        private LinearLayout llScore;
        private TextView tvScoreTips;   //任务积分/任务金币
        private TextView tvScore;   //积分数
        private ImageView ivScoreTips;
        private TextView tvRefund1;    //退款标志

        public MyViewHolder(View itemView) {
            super(itemView);

            tvState=  itemView.findViewById(R.id.tv_state);

            llItem =  itemView.findViewById(R.id.ll_item);
            tvIntegralNum = itemView.findViewById(R.id.tv_integral_num);
            tvRefund = itemView.findViewById(R.id.tv_refund);

            viewLine =  itemView.findViewById(R.id.view_line);
            rlDelete =  itemView.findViewById(R.id.rl_delete);

            ivHead = itemView.findViewById(R.id.iv_head);
            tvName =  itemView.findViewById(R.id.tv_name);
            tvDate =  itemView.findViewById(R.id.tv_date);

            tvRemark =  itemView.findViewById(R.id.tv_remark);

            llScore =  itemView.findViewById(R.id.ll_score);
            tvScoreTips =  itemView.findViewById(R.id.tv_score_tips);
            tvScore =  itemView.findViewById(R.id.tv_score);
            ivScoreTips = itemView.findViewById(R.id.iv_score_tips);

            tvRefund1 = itemView.findViewById(R.id.tv_refund1);

        }
    }

    /**
     * Wraps the footer layout. onBindViewHolder returns before reaching it, so the footer shows
     * what its layout defines.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTips;  //提示

        public FooterViewHolder(View itemView) {
            super(itemView);

            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    /**
     * Only stores the value. Rows already on screen keep their old labels until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void setType(int type) {
        this.type = type;
    }
}
