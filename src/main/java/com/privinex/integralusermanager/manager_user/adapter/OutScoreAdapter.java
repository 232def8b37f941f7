/*
 * Shows a list of score or coin records in a RecyclerView, with an optional footer row after the
 * last record. For each record row, the current role from RoleTypeUtils and the record's bizScene
 * choose the state label and its background. They also choose the order-number prefix and the
 * counterpart name, and whether the avatar is the launcher icon or the record's own head image.
 * Row clicks reach the registered AdapterOnClickListener with the adapter position, which
 * onBindViewHolder stores in the row's tag. The record list is used by reference, so the caller
 * must call a notify method after changing it.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.bean.ScoreRecordListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder must cast the holder itself, based
 * on the view type of the position.
 */
public class OutScoreAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * getItemViewType returns these values, and onCreateViewHolder uses them to pick which layout
     * and holder to build.
     */
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部Foot View
    /**
     * Kept as the caller's own list rather than a copy, so edits the caller makes show up on the
     * next notify call.
     */
    private List<ScoreRecordListBean.RowsBean> arrayList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * When true, getItemCount adds one row past the data for the footer.
     */
    private boolean isShowFooter = false;
    private boolean isShowSelect = false;
    /**
     * May be null; onClick checks for null before each callback.
     */
    private AdapterOnClickListener adapterOnClickListener;

    /**
     * Refreshes the whole list, because adding or removing the footer changes the item count.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    /**
     * The inflater is built from the constructor's context and used for record rows. The footer is
     * inflated from the parent's context instead.
     */
    public OutScoreAdapter(Context context, List<ScoreRecordListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Attaches the adapter as the row click listener once, when the holder is created. Each bind
     * only updates the position tag that onClick reads.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_user_score, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            viewHolder.rlItem.setOnClickListener(this);
            return viewHolder;
        }
    }

    // 判断当前item是否是底部
    @Override
    public int getItemViewType(int position) {
        // The single index equal to the list size is the footer slot. With 5 records, position 5
        // is the footer and positions 0 to 4 are items. getItemCount only reaches that slot while
        // isShowFooter is true.
        return (position == arrayList.size()) ? TYPE_FOOTER : TYPE_ITEM;

    }

    @Override
    public int getItemCount() {
        // For example, 5 records with the footer shown gives 6 rows; with it hidden, 5 rows.
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a record's id changes whenever rows before it are
        // inserted or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding; their layout is shown unchanged.
        if (getItemViewType(position) != TYPE_FOOTER) {
            ScoreRecordListBean.RowsBean rowsBean = arrayList.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // A null points value is shown as 0.
            int scoreNum = 0;
            if (rowsBean.getPoints() != null) {
                scoreNum = rowsBean.getPoints();
            }
            myViewHolder.tvScore.setText(scoreNum + "");
            // Shows the order number when present, and otherwise falls back to the record id.
            String orderId = rowsBean.getId();
            if (!Utils.isEmpty(rowsBean.getOrderNum())) {
                orderId = rowsBean.getOrderNum();
            }
            String signName = rowsBean.getTargetName();
            String sfile = rowsBean.getHeadImg();
            String headUrl = "";
            // Used as the placeholder, the error image and the fallback when there is no head
            // image.
            int defaultHead = R.mipmap.tx_yh;
            if (!Utils.isEmpty(rowsBean.getHeadImg())) {
                headUrl = FileImageUtil.getFileUrl(sfile, "logo", "WEBP");
            }
            // 0 means no fixed icon. Branches that set it show the launcher icon instead of the
            // record's head image.
            int homeRes = 0;
            // Resets the size on every bind, because bizScene 8 for merchants shrinks it to 9sp,
            // and a recycled holder would otherwise keep the smaller text.
            myViewHolder.tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // Default prefix for the order line; some branches below replace it.
            String productName = "金币订单:";

            // Only the first matching branch runs, so order matters. For example, a merchant
            // record with bizScene 4 is handled by the settlement branch above the merchant block.
            // A user record with bizScene 5 takes the refund branch, never the user block. The
            // same bizScene number gives different labels depending on the role, such as 3 meaning
            // spending for property but a penalty for operator.
            if (RoleTypeUtils.isProperty() && rowsBean.getBizScene() != null && rowsBean.getBizScene() == 3) {
                myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_pkjl);
                myViewHolder.tvState.setText("支出金币");
            } else if (RoleTypeUtils.isOperator() && rowsBean.getBizScene() != null && rowsBean.getBizScene() == 4) {  //运营商
                myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_pkjl);
                myViewHolder.tvState.setText("支出金币");
            } else if ((RoleTypeUtils.isUser() || RoleTypeUtils.isMerchant()) && rowsBean.getBizScene() != null && rowsBean.getBizScene() == 2) {
                myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_pkjl);
                myViewHolder.tvState.setText("支出金币");
            } else if (RoleTypeUtils.isProperty() && rowsBean.getBizScene() != null && rowsBean.getBizScene() == 4) {
                myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_cfjf);
                myViewHolder.tvState.setText("处罚金币");
                homeRes = R.mipmap.ic_launcher;
                signName = "免鸟平台";
            } else if (RoleTypeUtils.isOperator() && rowsBean.getBizScene() != null && rowsBean.getBizScene() == 3) {  //运营商
                myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_cfjf);
                myViewHolder.tvState.setText("处罚金币");
                homeRes = R.mipmap.ic_launcher;
                signName = "免鸟平台";
            } else if (rowsBean.getBizScene() != null && RoleTypeUtils.isMerchant() && rowsBean.getBizScene() == 6) {
                myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_cfjf);
                myViewHolder.tvState.setText("处罚金币");
                homeRes = R.mipmap.ic_launcher;
                signName = "免鸟平台";
            } else if ((RoleTypeUtils.isProperty() || RoleTypeUtils.isOperator()) && rowsBean.getBizScene() != null && rowsBean.getBizScene() == 2) {
                myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_jfyc);
                myViewHolder.tvState.setText("佣金结算");
                homeRes = R.mipmap.ic_launcher;
                signName = "免鸟平台";
            } else if (rowsBean.getBizScene() != null && RoleTypeUtils.isMerchant() && rowsBean.getBizScene() == 4) { //商家结算
                myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_jfyc);
                myViewHolder.tvState.setText("佣金结算");
                homeRes = R.mipmap.ic_launcher;
                productName = "结算订单:";
                signName = "免鸟平台";
            } else if (rowsBean.getBizScene() != null && rowsBean.getBizScene() == 5) {
                myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_thdkjf);
                myViewHolder.tvState.setText("退还抵扣金币");
                if (RoleTypeUtils.isUser()) {
                    myViewHolder.tvState.setText("金币退回");
                } else if (RoleTypeUtils.isOperator()) {
                    myViewHolder.tvState.setText("用户退款");
                } else if (RoleTypeUtils.isProperty()) {
                    myViewHolder.tvState.setText("抵扣金币退回");
                }
                productName = "交易订单:";
            } else if (RoleTypeUtils.isUser()) {
                if (rowsBean.getBizScene() != null && rowsBean.getBizScene() == 6) {  //用户抵扣商家
                    myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_yhjfdk);
                    myViewHolder.tvState.setText("金币抵扣");
                    productName = "交易订单:";
                } else if (rowsBean.getBizScene() != null && rowsBean.getBizScene() == 4) {  //处罚金币
                    myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_cfjf);
                    myViewHolder.tvState.setText("处罚金币");
                    homeRes = R.mipmap.ic_launcher;
                    signName = "免鸟平台";
                } else if (rowsBean.getBizScene() != null && rowsBean.getBizScene() == 1) {
                    myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_yhjfdk);
                    myViewHolder.tvState.setText("兑换代金券");
                } else if (rowsBean.getBizScene() != null && rowsBean.getBizScene() == 3) {
                    myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_zjyhtc);
                    myViewHolder.tvState.setText("兑换物业服务");
                    productName = "兑换订单:";
                }
            } else if (RoleTypeUtils.isMerchant()) {
                if (rowsBean.getBizScene() != null && rowsBean.getBizScene() == 3) {
                    myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_yhjfdk);
                    myViewHolder.tvState.setText("发布优惠券");
                    homeRes = R.mipmap.ic_launcher;
                    signName = "免鸟平台";
                } else if (rowsBean.getBizScene() != null && rowsBean.getBizScene() == 7) {
                    myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_yhjfdk);
                    myViewHolder.tvState.setText("售卖代金券");
                    homeRes = R.mipmap.ic_launcher;
                    signName = "免鸟平台";
                } else if (rowsBean.getBizScene() != null && rowsBean.getBizScene() == 8) {
                    myViewHolder.tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                    myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_zjyhtc);
                    myViewHolder.tvState.setText("金币抵扣服务费");
                    homeRes = R.mipmap.ic_launcher;
                    productName = "交易订单:";
                    signName = "免鸟平台";
                } else {
                    myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_xfhqjf);
                    myViewHolder.tvState.setText("聚合收款");
                    productName = "交易订单:";
                }
            } else if (RoleTypeUtils.isProperty() || RoleTypeUtils.isOperator()) {
                // The property check on the bizScene 6 branch and the operator check on the next
                // one split the same scene number by role.
                if (rowsBean.getBizScene() != null && rowsBean.getBizScene() == 1) {
                    myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_xfhqjf);
                    myViewHolder.tvState.setText("免鸟超市");
                    productName = "交易订单:";
                } else if (RoleTypeUtils.isProperty() && rowsBean.getBizScene() != null && rowsBean.getBizScene() == 6) {  //分润退回
                    myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_thdkjf);
                    myViewHolder.tvState.setText("分润退回");
                    productName = "交易订单:";
                } else if (rowsBean.getBizScene() != null && rowsBean.getBizScene() == 6 && RoleTypeUtils.isOperator()) {  //服务费
                    homeRes = R.mipmap.ic_launcher;
                    myViewHolder.tvState.setBackgroundResource(R.mipmap.jf_zjyhtc);
                    myViewHolder.tvState.setText("代发服务费");
                    productName = "交易订单:";
                    signName = "免鸟平台";
                }
            }

            // An empty createTime shows a placeholder instead of the date.
            myViewHolder.tvDate.setText(Utils.isEmpty(rowsBean.getCreateTime()) ? "时间：暂无" : "时间：" + rowsBean.getCreateTime() + "");
            // The prefix chosen above is joined to the order number, or to a placeholder when both
            // the order number and the id are empty.
            myViewHolder.tvIntegralNum.setText(Utils.isEmpty(orderId) ? productName + "暂无" : productName + orderId);
            myViewHolder.tvName.setText(Utils.isEmpty(signName) ? "暂无" : signName);

            // The corner radius is 10dp, converted to pixels for this context. A new transform is
            // built on every bind.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            // 四个角都绘制圆角
            transformation.setNeedCorner(true, true, true, true);
            // Avatar order of priority: the fixed icon, then the record's head URL, then the
            // default image. Clearing the tag in the first and last branches makes sure a later
            // bind with a URL loads it again.
            if (homeRes != 0) {
                Glide.with(context).load(homeRes).into(myViewHolder.ivHead);
                myViewHolder.ivHead.setTag(R.id.iv_head, null);
            } else if (!Utils.isEmpty(headUrl)) {
                // Skips reloading when this view already holds the same URL, which avoids flicker
                // when the same row is bound again. The first bind with a URL always loads, since
                // the tag is null or differs.
                if (!headUrl.equals(myViewHolder.ivHead.getTag(R.id.iv_head))) {
                    Glide.with(context).load(headUrl).error(defaultHead).placeholder(defaultHead).apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(myViewHolder.ivHead);
                }
                myViewHolder.ivHead.setTag(R.id.iv_head, headUrl);
            } else {
                Glide.with(context).load(defaultHead).into(myViewHolder.ivHead);
                myViewHolder.ivHead.setTag(R.id.iv_head, null);
            }
            // Saves the adapter position for onClick to read back when the row is tapped.
            myViewHolder.rlItem.setTag(position);
        }
    }

    /**
     * Caches the row's child views so each bind avoids repeated findViewById calls.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlItem;
        private TextView tvState;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvIntegralNum;
        private TextView tvDate;
        private TextView tvRemark;
        private LinearLayout llScore;
        private TextView tvScore;
        private ImageView ivScoreTips;


        public MyViewHolder(View itemView) {
            super(itemView);

            rlItem = itemView.findViewById(R.id.rl_item);
            tvState = itemView.findViewById(R.id.tv_state);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvIntegralNum = itemView.findViewById(R.id.tv_integral_num);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvRemark = itemView.findViewById(R.id.tv_remark);
            llScore = itemView.findViewById(R.id.ll_score);
            tvScore = itemView.findViewById(R.id.tv_score);
            ivScoreTips = itemView.findViewById(R.id.iv_score_tips);
        }
    }

    /**
     * Holds the footer view; binding never sets its tip text.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Dispatches on the clicked view's id. The tag must be the Integer position set during
     * binding, or the cast fails.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(v, (Integer) v.getTag());
                }
                break;
            // Reads the position from the clicked view's own tag, in the same way as the row case.
            case R.id.ll_internal_num:   //复制订单号
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.copyOrderNum(v, (Integer) v.getTag());
                }
                break;
        }
    }

    /**
     * Callbacks for a row tap and for copying an order number, each given the clicked view and the
     * row position.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);

        void copyOrderNum(View view, int position);
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Only stores the flag; no refresh is triggered here.
     */
    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }
}
