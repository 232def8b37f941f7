/*
 * Shows shop rows as cards in a RecyclerView, optionally followed by one footer row that spans the
 * full width. Cards alternate between two fixed header heights by index. Each card shows a head
 * image with Glide (center-cropped, then corner-transformed), plus the name, level, commission
 * percentage, a top badge and a promotion panel. Ten clickable views per card share one handler,
 * the adapter itself. Bind writes the card's position into each view's tag, and onClick switches
 * on the view id to call the matching listener method with that position. setBgColor and
 * setShowFooter change state that later binds read.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<ShopListBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    /**
     * Zero means the card keeps its layout background. Any other value is used as a resource id
     * for setBackgroundResource.
     */
    private int bgColor = 0;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    /**
     * When true, getItemCount adds one slot past the data, and getItemViewType turns that slot
     * into the footer.
     */
    private boolean isShowFooter = false;
    private int itemWidth;

    /**
     * The item count changes by one, so every row is redrawn.
     */
    public void setShowFooter(boolean isShowFooter) {
        this.isShowFooter = isShowFooter;
        notifyDataSetChanged();
    }

    public HomeListAdapter(Context ct, List<ShopListBean.RowsBean> pArrayList) {
        this.context = ct;
        this.arrayList = pArrayList;
        this.inflater = LayoutInflater.from(ct);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(footView);
        }
        MyViewHolder viewHolder;
        View view = null;
        view = inflater.inflate(R.layout.adapter_user_homelist, parent, false);
        viewHolder = new MyViewHolder(view);
        // All ten listeners are attached once here, not per bind. Each click finds its card from
        // the view's tag.
        viewHolder.llItem.setOnClickListener(this);
        viewHolder.tvDiscount.setOnClickListener(this);
        viewHolder.tvOnlinePayment.setOnClickListener(this);
        viewHolder.rlClose.setOnClickListener(this);
        viewHolder.tvMore.setOnClickListener(this);
        viewHolder.tvVip.setOnClickListener(this);
        viewHolder.tvCoupon.setOnClickListener(this);
        viewHolder.tvVoucher.setOnClickListener(this);
        viewHolder.tvLineUp.setOnClickListener(this);
        viewHolder.tvDbCoupon.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the data matches: with 4 shops, index 4 is the footer. It exists
        // only while isShowFooter is true.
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {
        // The footer holder is not a MyViewHolder, so it must return before the cast below.
        if (getItemViewType(position1) == TYPE_FOOTER) {
            return;
        }
        final int position = position1;
        ShopListBean.RowsBean bean = arrayList.get(position1);


        MyViewHolder pHolder = (MyViewHolder) holder;
        // Heights are in pixels. Indexes where position % 4 == 1 (1, 5, 9, …) get 388 and the rest
        // get 568, so index 0 is 568 and index 1 is 388.
        ViewGroup.LayoutParams params = pHolder.rlHead.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (position1 % 4 == 1) {
            params.height = 388;
        } else {
            params.height = 568;
        }
        pHolder.rlHead.setLayoutParams(params);
        // With bgColor 0 nothing is set, and a recycled card keeps the background it already has.
        if (bgColor != 0) {
            pHolder.llItem.setBackgroundResource(bgColor);
        }
        // Both branches set visibility, so a recycled card never keeps another shop's promotion
        // panel.
        if (bean.isSelectDiscount()){
            pHolder.llPromotionInfo.setVisibility(View.VISIBLE);
        }else {
            pHolder.llPromotionInfo.setVisibility(View.GONE);
        }
        // The five tag views get fixed colors and backgrounds on every bind. getColor with a theme
        // argument needs API level 23 or later.
        pHolder.tvVip.setTextColor(context.getResources().getColor(R.color.f7b02c, null));
        pHolder.tvVip.setBackgroundResource(R.drawable.bg_alpha10_f7b02c_8);
        pHolder.tvCoupon.setTextColor(context.getResources().getColor(R.color.ff7744, null));
        pHolder.tvCoupon.setBackgroundResource(R.drawable.bg_alpha10_ff7744_8);
        pHolder.tvVoucher.setTextColor(context.getResources().getColor(R.color.fc6077, null));
        pHolder.tvVoucher.setBackgroundResource(R.drawable.bg_alpha10_fc6077_8);
        pHolder.tvLineUp.setTextColor(context.getResources().getColor(R.color.f66561, null));
        pHolder.tvLineUp.setBackgroundResource(R.drawable.bg_alpha10_f66561_8);
        pHolder.tvDbCoupon.setTextColor(context.getResources().getColor(R.color._1cb2fe, null));
        pHolder.tvDbCoupon.setBackgroundResource(R.drawable.bg_alpha10_1cb2fe_8);
        // getIsTotal is a boxed Integer. Null, or any value other than 1, hides the top badge.
        if (bean.getIsTotal() != null && bean.getIsTotal() == 1) {
            pHolder.tvTop.setVisibility(View.VISIBLE);
        } else {
            pHolder.tvTop.setVisibility(View.GONE);
        }
        // The empty string marks "no image" for the branch below.
        String fileUrl = "";
        if (!Utils.isEmpty(bean.getHeadImg())) {
            fileUrl = FileImageUtil.getFileUrl(bean.getHeadImg(), "shop_list", "WEBP");
        }
        int errorImg = R.mipmap.tx_sj;
        // The 12dp radius becomes pixels for the current screen density. In the Glide transform
        // list, CenterCrop runs before this transformation.
        CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 12));
        transformation.setNeedCorner(true, true, false, false);
        pHolder.ivHead.setVisibility(View.VISIBLE);
        if (!Utils.isEmpty(fileUrl)) {
            // The ImageView's tag keyed by R.id.iv_head remembers the last URL loaded into it.
            // Glide is skipped when a rebind brings the same URL.
            if (!fileUrl.equals(pHolder.ivHead.getTag(R.id.iv_head))) {
                Glide.with(context).load(fileUrl).error(errorImg).placeholder(errorImg).apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(pHolder.ivHead);
            }
            pHolder.ivHead.setTag(R.id.iv_head, fileUrl);
        } else {
            // The tag is cleared so that a later bind with a real URL cannot match it and will
            // load.
            pHolder.ivHead.setTag(R.id.iv_head, null);
            Glide.with(context).load(errorImg).into(pHolder.ivHead);
        }
        pHolder.tvName.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName());
        // BigDecimal throws NumberFormatException on non-numeric text. stripTrailingZeros then
        // toPlainString turns "5.50" into "5.5" and "10.00" into "10", giving "佣金比例5.5%".
        if (!Utils.isEmpty(bean.getPointsRatio())) {
            BigDecimal bigDecimal = new BigDecimal(bean.getPointsRatio());
            String result = bigDecimal.stripTrailingZeros().toPlainString();
            pHolder.tvOnlinePayment.setText("佣金比例" + result + "%");
        } else {
            pHolder.tvOnlinePayment.setText("佣金比例0%");
        }
        // A null level shows "Lv0", and level 3 shows "Lv3".
        pHolder.tvGrade.setText(bean.getLevel() == null ? "Lv0" : "Lv" + bean.getLevel());
        // Each clickable view's tag is refreshed on every bind, because onClick reads it to report
        // the position of the card the view now belongs to.
        pHolder.llItem.setTag(position);
        pHolder.tvDiscount.setTag(position);
        pHolder.tvOnlinePayment.setTag(position);
        pHolder.rlClose.setTag(position);
        pHolder.tvVip.setTag(position);
        pHolder.tvCoupon.setTag(position);
        pHolder.tvVoucher.setTag(position);
        pHolder.tvDbCoupon.setTag(position);
        pHolder.tvLineUp.setTag(position);
        pHolder.tvMore.setTag(position);

    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so it follows a card's index rather than the shop it
        // shows.
        return position;
    }

    @Override
    public void onClick(View v) {
        // Each branch checks the listener for null and passes the tag, unboxed to an int, as the
        // card position.
        int id = v.getId();
        if (id == R.id.ll_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(v, (int) v.getTag());
            }
        } else if (id == R.id.tv_discount) {//优惠
            if (adapterOnClickListener != null) {
                adapterOnClickListener.discountOnclick(v, (int) v.getTag());
            }
        } else if (id == R.id.tv_online_payment) {//在线支付
            if (adapterOnClickListener != null) {
                adapterOnClickListener.paymentOnclick(v, (int) v.getTag());
            }
        } else if (id == R.id.rl_close) {//关闭
            if (adapterOnClickListener != null) {
                adapterOnClickListener.closeOnclick(v, (int) v.getTag());
            }
        } else if (id == R.id.tv_vip) {//VIP
            if (adapterOnClickListener != null) {
                adapterOnClickListener.vipOnclick(v, (int) v.getTag());
            }
        } else if (id == R.id.tv_coupon) {//优惠券
            if (adapterOnClickListener != null) {
                adapterOnClickListener.couponOnclick(v, (int) v.getTag());
            }
        } else if (id == R.id.tv_voucher) {//抵用券
            if (adapterOnClickListener != null) {
                adapterOnClickListener.voucherOnclick(v, (int) v.getTag());
            }
        } else if (id == R.id.tv_lineUp) {//排队券
            if (adapterOnClickListener != null) {
                adapterOnClickListener.lineUpOnclick(v, (int) v.getTag());
            }
        } else if (id == R.id.tv_dbCoupon) {//代币券
            if (adapterOnClickListener != null) {
                adapterOnClickListener.dbCouponOnclick(v, (int) v.getTag());
            }
        } else if (id == R.id.tv_more) {//更多
            if (adapterOnClickListener != null) {
                adapterOnClickListener.moreOnclick(v, (int) v.getTag());
            }
        }
    }

    public void setAdapterOnClickListener(final AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        /**
         * The layout is inflated against the RecyclerView, so under a StaggeredGridLayoutManager
         * its params are that manager's type. setFullSpan then stretches the footer across every
         * column.
         */
        public FooterViewHolder(View footView) {
            super(footView);
            tvTips = (TextView) footView.findViewById(R.id.tv_tips);
            ViewGroup.LayoutParams lp = footView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private RelativeLayout rlHead;
        private ImageView ivHead;
        private TextView tvTop, tvName, tvGrade, tvOnlinePayment;
        private LinearLayout llPromotionInfo;
        private RelativeLayout rlClose;
        private TextView tvVip, tvCoupon, tvVoucher, tvLineUp, tvDbCoupon, tvMore, tvDiscount;

        public MyViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            rlHead = (RelativeLayout) view.findViewById(R.id.rl_head);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            tvTop = (TextView) view.findViewById(R.id.tv_top);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvGrade = (TextView) view.findViewById(R.id.tv_grade);
            llPromotionInfo = (LinearLayout) view.findViewById(R.id.ll_promotion_info);
            rlClose = (RelativeLayout) view.findViewById(R.id.rl_close);
            tvVip = (TextView) view.findViewById(R.id.tv_vip);
            tvCoupon = (TextView) view.findViewById(R.id.tv_coupon);
            tvVoucher = (TextView) view.findViewById(R.id.tv_voucher);
            tvLineUp = (TextView) view.findViewById(R.id.tv_lineUp);
            tvDbCoupon = (TextView) view.findViewById(R.id.tv_dbCoupon);
            tvMore = (TextView) view.findViewById(R.id.tv_more);
            tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
            tvOnlinePayment = (TextView) view.findViewById(R.id.tv_online_payment);
        }
    }

    /**
     * This does not notify the adapter, so the color applies only to cards bound afterwards.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Each method receives the tapped view and the position of its card, taken from that view's
     * tag.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int adapterPosition);

        void discountOnclick(View view, int adapterPosition);

        void paymentOnclick(View view, int adapterPosition);

        void closeOnclick(View view, int adapterPosition);

        void vipOnclick(View view, int adapterPosition);

        void couponOnclick(View view, int adapterPosition);

        void voucherOnclick(View view, int adapterPosition);

        void lineUpOnclick(View view, int adapterPosition);

        void dbCouponOnclick(View view, int adapterPosition);

        void moreOnclick(View view, int adapterPosition);
    }
}
