/*
 * Renders a refund's progress timeline in a RecyclerView, with one row per process step from the
 * supplied list. Each bind first hides every optional view and resets the secondary caption
 * colour. It then picks a branch from the adapter-wide type (1 or 2), the row's item status and
 * its label status, and shows that step's icons, connector lines, captions, timestamps and refund
 * amounts. The cancel and call buttons use this adapter as their click handler. Each bind stores
 * the row position in their tags, and onClick passes that position to the AdapterOnClickListener
 * when one is set.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Holds no per-row state of its own: every row's appearance comes from the list element at its
 * position plus the shared type field, so the same item can render differently if type changes.
 */
public class RefundProcessAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The list is kept by reference, not copied, so the caller's later edits show up here.
     * getItemCount reads its size, which means a null list fails on the first layout pass.
     */
    private List<PaymentListBean.ProcessBean> arrayList;

    /**
     * Stays null until setAdapterOnClickListener is called. Clicks before then are dropped
     * silently rather than failing.
     */
    private AdapterOnClickListener adapterOnClickListener;
    /**
     * Selects the rendering rules for every row: 1 gives the full multi-step flow, 2 a short
     * two-state flow, and any other value leaves rows with only the reset applied. Rows already on
     * screen keep their old look until they are rebound.
     */
    private  int type = 1;

    public RefundProcessAdapter(Context context, List<PaymentListBean.ProcessBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates without attaching to the parent, as RecyclerView requires, because it attaches
        // item views itself.
        View view = inflater.inflate(R.layout.adapter_user_refund_process, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // Listeners are attached once per holder rather than on every bind. onClick therefore
        // relies on the tag set in onBindViewHolder to tell which row was tapped.
        viewHolder.tvCancel.setOnClickListener(this);
        viewHolder.tvCall.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolders, int i) {
        PaymentListBean.ProcessBean items = arrayList.get(i);
        MyViewHolder holder = (MyViewHolder) viewHolders;
        // Holders are recycled, so every view a branch below may show, hide or recolour is reset
        // here first. Without this, a row reusing a holder from, say, a status 5 row would keep
        // its refund amounts or connector visibility.
        holder.viewLine1.setVisibility(View.VISIBLE);
        holder.viewLine2.setVisibility(View.VISIBLE);
        holder.tvTips1.setVisibility(View.GONE);
        holder.tvTips2.setVisibility(View.GONE);
        holder.tvOrderNo.setVisibility(View.GONE);
        holder.tvDate.setVisibility(View.GONE);
        holder.llRefundInfo.setVisibility(View.GONE);
        holder.tvRefundReason.setVisibility(View.GONE);
        holder.llRefundMoney.setVisibility(View.GONE);
        holder.llRefundCoupon.setVisibility(View.GONE);
        holder.llRefundVoucher.setVisibility(View.GONE);
        holder.llRefundScore.setVisibility(View.GONE);
        holder.llSure.setVisibility(View.GONE);
        holder.tvCancel.setVisibility(View.GONE);
        holder.tvCall.setVisibility(View.GONE);
        // Status 6 turns this caption red, so the default grey is restored on every bind before
        // any branch runs.
        holder.tvTips2.setTextColor(context.getResources().getColor(R.color._66, null));
        // Within type 1, only item statuses 1, 2, 5, 6 and 7 have a branch. For any other status
        // only the reset above applies, and the icons and main caption keep whatever the recycled
        // holder last showed.
        if (type == 1) {
            if (items.getItemStatus() == 1) {//提交申请
                holder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe);
                holder.ivState1.setImageResource(R.mipmap.ddxq_txsq);
                holder.viewLine1.setBackgroundColor(context.getResources().getColor(R.color.colorAccent, null));
                holder.tvTips.setText("提交申请");
                holder.tvTips.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
                holder.tvOrderNo.setVisibility(View.VISIBLE);
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvOrderNo.setText(Utils.isEmpty(items.getOrderNum()) ? "交易订单：暂无" : "交易订单：" + items.getOrderNum());
                holder.tvDate.setText(Utils.isEmpty(items.getApplyTime()) ? "申请时间：暂无" : "申请时间：" + items.getApplyTime());
                // A label status of 1 or 2 greys the connector below this step. A null or any
                // other label value leaves it in the accent colour.
                if ((items.getLabelStatus() != null && (items.getLabelStatus() == 1 || items.getLabelStatus() == 2))) {
                    holder.viewLine2.setBackgroundColor(context.getResources().getColor(R.color.cc, null));
                    // Only the user role gets the confirmation bar with the cancel button, and
                    // only while label status is 1 or 2. The tap itself is handled through onClick
                    // with this row's position.
                    if (RoleTypeUtils.isUser()) {//用户端可手动确认
                        holder.llSure.setVisibility(View.VISIBLE);
                        holder.tvCancel.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.viewLine2.setBackgroundColor(context.getResources().getColor(R.color.colorAccent, null));
                }
            } else if (items.getItemStatus() == 2) {
                // The label status decides whether this step is still pending or already
                // confirmed. Label 1 or 2 draws the greyed, pending look, and any other value,
                // including null, falls through to the confirmed look.
                if ((items.getLabelStatus() != null && (items.getLabelStatus() == 1 || items.getLabelStatus() == 2))) {
                    holder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe1);
                    holder.ivState1.setImageResource(R.mipmap.ddxq_sjqr3);
                    holder.viewLine1.setBackgroundColor(context.getResources().getColor(R.color.cc, null));
                    holder.viewLine2.setBackgroundColor(context.getResources().getColor(R.color.cc, null));
                    holder.tvTips.setText("商家待确认");
                    holder.tvTips.setTextColor(context.getResources().getColor(R.color._99, null));
                    holder.tvTips1.setVisibility(View.VISIBLE);
                    holder.tvTips1.setText("待商家确认");
                } else {
                    holder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe);
                    holder.ivState1.setImageResource(R.mipmap.ddxq_sjqr2);
                    holder.viewLine1.setBackgroundColor(context.getResources().getColor(R.color.colorAccent, null));
                    // Label 3 means the confirmation step is drawn as done while the connector
                    // towards the next step stays grey. Other labels, including null, colour it
                    // with the accent.
                    if (items.getLabelStatus()!=null&&items.getLabelStatus() == 3) {
                        holder.viewLine2.setBackgroundColor(context.getResources().getColor(R.color.cc, null));
                    } else {
                        holder.viewLine2.setBackgroundColor(context.getResources().getColor(R.color.colorAccent, null));
                    }

                    holder.tvTips.setText("商家已确认");
                    holder.tvTips.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
                    holder.tvTips2.setVisibility(View.VISIBLE);
                    holder.tvTips2.setText("退款申请通过");
                    holder.tvDate.setVisibility(View.VISIBLE);
                    holder.tvDate.setText(Utils.isEmpty(items.getConfirmTime()) ? "确认时间：暂无" : "确认时间：" + items.getConfirmTime());

                }
            } else if (items.getItemStatus() == 5) {
                // Statuses 5, 6 and 7 hide both connectors, so these rows render with no connector
                // lines.
                holder.viewLine1.setVisibility(View.GONE);
                holder.viewLine2.setVisibility(View.GONE);
                // Only label status 5 shows the completed refund with its breakdown panel. Any
                // other label, including null, shows the greyed waiting state.
                if (items.getLabelStatus() != null && items.getLabelStatus() == 5) {
                    holder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe);
                    holder.ivState1.setImageResource(R.mipmap.ddxq_ptdk);
                    holder.tvTips.setText("商家已退款");
                    holder.tvTips.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
                    holder.tvTips2.setVisibility(View.VISIBLE);
                    holder.tvTips2.setText("退款成功");
                    holder.tvOrderNo.setVisibility(View.VISIBLE);
                    holder.tvDate.setVisibility(View.VISIBLE);
                    holder.tvOrderNo.setText(Utils.isEmpty(items.getOrderNum()) ? "退回订单：暂无" : "退回订单：" + items.getOrderNum());
                    holder.tvDate.setText(Utils.isEmpty(items.getRefundedTime()) ? "退款时间：暂无" : "退款时间：" + items.getRefundedTime());

                    holder.llRefundInfo.setVisibility(View.VISIBLE);
                    holder.llRefundMoney.setVisibility(View.VISIBLE);
                    holder.llRefundCoupon.setVisibility(View.VISIBLE);
                    holder.llRefundVoucher.setVisibility(View.VISIBLE);
                    holder.llRefundScore.setVisibility(View.VISIBLE);

                    // Trade types 1, 2 and 3 each map to their own return-channel caption. Null or
                    // any other number uses the generic refund caption.
                    if (items.getTradeType() != null && items.getTradeType() == 1) {
                        holder.tvRefundType.setText("退回微信");
                    } else if (items.getTradeType() != null && items.getTradeType() == 2) {
                        holder.tvRefundType.setText("退回支付宝");
                    } else if (items.getTradeType() != null && items.getTradeType() == 3) {
                        holder.tvRefundType.setText("退回银联");
                    } else {
                        holder.tvRefundType.setText("退回金额");
                    }
                    DecimalFormat df = new DecimalFormat("0.00");
                    df.setRoundingMode(RoundingMode.DOWN);

                    if (items.getReturnAmount() != null) {
                        // Truncates rather than rounds to two decimals, so 12.349 displays as
                        // "12.34" and 5 as "5.00". A null amount shows the bare "0" without
                        // decimals, and the two fields below follow the same rule.
                        BigDecimal decimal = items.getReturnAmount().setScale(2, RoundingMode.DOWN);
                        holder.tvRefundMoney.setText(decimal.toString());
                    } else {
                        holder.tvRefundMoney.setText("0");
                    }
                    if (items.getReturnCoupon() != null) {
                        BigDecimal decimal = items.getReturnCoupon().setScale(2, RoundingMode.DOWN);
                        holder.tvRefundCoupon.setText(decimal.toString());
                    } else {
                        holder.tvRefundCoupon.setText("0");
                    }
                    if (items.getReturnVouchers() != null) {
                        BigDecimal decimal = items.getReturnVouchers().setScale(2, RoundingMode.DOWN);
                        holder.tvRefundVouche.setText(decimal.toString());
                    } else {
                        holder.tvRefundVouche.setText("0");
                    }
                    // A null point count displays as "0". A non-null Integer is unboxed directly
                    // into the caption.
                    int returnPoints = 0;
                    if (items.getReturnPoints() != null) {
                        returnPoints = items.getReturnPoints();
                    }
                    holder.tvRefundScore.setText(returnPoints + "");
                } else {
                    // This pending look sets no connector colours because both connectors were
                    // already hidden above for status 5.
                    holder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe1);
                    holder.ivState1.setImageResource(R.mipmap.ddxq_ptdk1);
                    holder.tvTips.setText("商家待退款");
                    holder.tvTips.setTextColor(context.getResources().getColor(R.color._99, null));
                    holder.tvTips1.setVisibility(View.VISIBLE);
                    holder.tvTips1.setText("待商家退款");
                }
            } else if (items.getItemStatus() == 6) {
                // This rejected-refund step shows the merchant's confirmation time and the refusal
                // reason inside the info panel. None of the amount sub-panels are shown.
                holder.viewLine1.setVisibility(View.GONE);
                holder.viewLine2.setVisibility(View.GONE);

                holder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe);
                holder.ivState1.setImageResource(R.mipmap.ddxq_sjqr2);
                holder.tvTips.setText("商家已确认");
                holder.tvTips.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
                holder.tvTips2.setVisibility(View.VISIBLE);
                holder.tvTips2.setText("商家拒绝退款");
                holder.tvTips2.setTextColor(context.getResources().getColor(R.color.fc2424, null));
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText(Utils.isEmpty(items.getConfirmTime()) ? "确认时间：暂无" : "确认时间：" + items.getConfirmTime());


                holder.llRefundInfo.setVisibility(View.VISIBLE);
                holder.tvRefundReason.setVisibility(View.VISIBLE);
                holder.tvRefundReason.setText(Utils.isEmpty(items.getRefusedReason()) ? "拒绝理由：暂无" : "拒绝理由：" + items.getRefusedReason());


                // For the user role, only the call button is revealed in the confirmation bar
                // here, not cancel. Its tap reaches callPhoneOnclick with this row's position.
                if (RoleTypeUtils.isUser()) {
                    holder.llSure.setVisibility(View.VISIBLE);
                    holder.tvCall.setVisibility(View.VISIBLE);
                }
            } else if (items.getItemStatus() == 7) {
                holder.viewLine1.setVisibility(View.GONE);
                holder.viewLine2.setVisibility(View.GONE);
                holder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe);
                holder.ivState1.setImageResource(R.mipmap.ddxq_yhzdqx);
                holder.tvTips.setText("退款申请已取消");
                holder.tvTips.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
                holder.tvTips2.setVisibility(View.VISIBLE);
                // When a refusal reason is present it replaces the default cancellation caption
                // entirely, without a label prefix. The timestamp below reads the confirmation
                // time field.
                holder.tvTips2.setText(Utils.isEmpty(items.getRefusedReason()) ? "用户取消退款申请" : items.getRefusedReason());


                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText(Utils.isEmpty(items.getConfirmTime()) ? "取消时间：暂无" : "取消时间：" + items.getConfirmTime());
            }
        } else if (type == 2) {
            // Type 2 knows only two states: status 1 shows the submitted application with both
            // connectors in accent colour, and every other status, including unknown ones, is
            // drawn as a completed refund.
            if (items.getItemStatus() == 1) {//用户提交申请
                holder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe);
                holder.ivState1.setImageResource(R.mipmap.ddxq_txsq);
                holder.viewLine1.setBackgroundColor(context.getResources().getColor(R.color.colorAccent, null));
                holder.viewLine2.setBackgroundColor(context.getResources().getColor(R.color.colorAccent, null));
                holder.tvTips.setText("提交申请");
                holder.tvTips.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
                holder.tvOrderNo.setVisibility(View.VISIBLE);
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvOrderNo.setText(Utils.isEmpty(items.getOrderNum()) ? "交易订单：暂无" : "交易订单：" + items.getOrderNum());
                holder.tvDate.setText(Utils.isEmpty(items.getApplyTime()) ? "申请时间：暂无" : "申请时间：" + items.getApplyTime());
            } else {
                // Unlike type 1 status 5, this branch shows only the points and money panels. The
                // coupon and voucher panels stay hidden from the reset.
                holder.viewLine1.setVisibility(View.GONE);
                holder.viewLine2.setVisibility(View.GONE);
                holder.ivState.setBackgroundResource(R.mipmap.ddxq_xuzhe);
                holder.ivState1.setImageResource(R.mipmap.ddxq_ptdk);
                holder.tvTips.setText("审核通过");
                holder.tvTips.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
                holder.tvTips2.setVisibility(View.VISIBLE);
                holder.tvTips2.setText("退款成功");
                holder.tvOrderNo.setVisibility(View.VISIBLE);
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvOrderNo.setText(Utils.isEmpty(items.getOrderNum()) ? "退回订单：暂无" : "退回订单：" + items.getOrderNum());
                holder.tvDate.setText(Utils.isEmpty(items.getRefundedTime()) ? "退款时间：暂无" : "退款时间：" + items.getRefundedTime());

                holder.llRefundInfo.setVisibility(View.VISIBLE);
                holder.llRefundScore.setVisibility(View.VISIBLE);
                holder.llRefundMoney.setVisibility(View.VISIBLE);
                int returnPoints = 0;
                if (items.getReturnPoints() != null) {
                    returnPoints = items.getReturnPoints();
                }
                holder.tvRefundScore.setText(returnPoints + "");
                if (items.getTradeType() != null && items.getTradeType() == 1) {
                    holder.tvRefundType.setText("退回微信");
                } else if (items.getTradeType() != null && items.getTradeType() == 2) {
                    holder.tvRefundType.setText("退回支付宝");
                } else if (items.getTradeType() != null && items.getTradeType() == 3) {
                    holder.tvRefundType.setText("退回银联");
                } else {
                    holder.tvRefundType.setText("退回金额");
                }
                // Uses the same two-decimal truncation as type 1, so 0.999 displays as "0.99" and
                // null as "0".
                if (items.getReturnAmount() != null) {
                    BigDecimal decimal = items.getReturnAmount().setScale(2, RoundingMode.DOWN);
                    holder.tvRefundMoney.setText(decimal.toString());
                } else {
                    holder.tvRefundMoney.setText("0");
                }
            }
        }
        // Stores the bound position for onClick. Both buttons are tagged even when hidden, so a
        // tap always reports the row this holder currently shows.
        holder.tvCancel.setTag(i);
        holder.tvCall.setTag(i);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The id is just the position, so an item's id changes whenever items are inserted or removed
     * ahead of it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by every holder's cancel and call buttons. The view id identifies which button was
     * tapped, and the Integer tag from the last bind identifies the row.
     */
    @Override
    public void onClick(View v) {
        // Any other clicked view id matches no case and is ignored.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.cancelOnClick(v, (Integer) v.getTag());
                }
                break;
            case R.id.tv_call:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.callPhoneOnclick(v, (Integer) v.getTag());
                }
                break;
        }
    }


    /**
     * Should be set before the rows are bound. Changing it later affects only rows bound
     * afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Caches every child view from the row layout once, so binding avoids repeated view lookups.
     * All fields are written only in the constructor.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {


        private ImageView ivState;
        private View viewLine1;
        private View viewLine2;
        private ImageView ivState1;
        private TextView tvTips;
        private TextView tvTips1;
        private TextView tvTips2;
        private TextView tvOrderNo;
        private TextView tvDate;
        private LinearLayout llRefundInfo;
        private TextView tvRefundReason;
        private LinearLayout llRefundMoney;
        private TextView tvRefundType;
        private TextView tvRefundMoney;
        private LinearLayout llRefundCoupon;
        private TextView tvRefundCoupon;
        private LinearLayout llRefundVoucher;
        private TextView tvRefundVouche;
        private LinearLayout llRefundScore;
        private TextView tvRefundScore;
        private LinearLayout llSure;
        private TextView tvCancel;
        private TextView tvCall;


        /**
         * Each view is looked up by id in the inflated row. If an id is absent from the layout,
         * the field stays null, and the first bind that touches it throws.
         */
        public MyViewHolder(View view) {
            super(view);


            ivState = view.findViewById(R.id.iv_state);
            viewLine1 = view.findViewById(R.id.view_line1);
            viewLine2 = view.findViewById(R.id.view_line2);
            ivState1 = view.findViewById(R.id.iv_state1);
            tvTips = view.findViewById(R.id.tv_tips);
            tvTips1 = view.findViewById(R.id.tv_tips1);
            tvTips2 = view.findViewById(R.id.tv_tips2);
            tvOrderNo = view.findViewById(R.id.tv_orderNo);
            tvDate = view.findViewById(R.id.tv_date);
            llRefundInfo = view.findViewById(R.id.ll_refund_info);
            tvRefundReason = view.findViewById(R.id.tv_refund_reason);
            llRefundMoney = view.findViewById(R.id.ll_refund_money);
            tvRefundType = view.findViewById(R.id.tv_refund_type);
            tvRefundMoney = view.findViewById(R.id.tv_refund_money);
            llRefundCoupon = view.findViewById(R.id.ll_refund_coupon);
            tvRefundCoupon = view.findViewById(R.id.tv_refund_coupon);
            llRefundVoucher = view.findViewById(R.id.ll_refund_voucher);
            tvRefundVouche = view.findViewById(R.id.tv_refund_vouche);
            llRefundScore = view.findViewById(R.id.ll_refund_score);
            tvRefundScore = view.findViewById(R.id.tv_refund_score);
            llSure = view.findViewById(R.id.ll_sure);
            tvCancel = view.findViewById(R.id.tv_cancel);
            tvCall = view.findViewById(R.id.tv_call);


        }
    }

    /**
     * Receives button taps with the adapter position that was tagged at bind time. The caller
     * resolves the matching list element from that position.
     */
    public interface AdapterOnClickListener {
        void cancelOnClick(View view, int position);

        void callPhoneOnclick(View view, int position);

    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    /**
     * Replaces any earlier listener. Passing null stops taps from being forwarded.
     */
    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }
}
