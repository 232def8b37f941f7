/*
 * Feeds a RecyclerView with a ranked list of shops, one row per ShopRankBean, and can add one
 * footer row after them. The footer flag set through setShowFooter adds one to the count, and
 * getItemViewType marks the position just past the list as the footer, so onCreateViewHolder and
 * onBindViewHolder both branch on that type. Each item row shows a rank badge, a rounded head
 * image, the shop name, a contact line and three figures that switch to 万 units at 10000. The
 * adapter itself listens for row clicks and passes the position stored in the row's tag to the
 * registered AdapterOnClickListener.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_agent.bean.ShopRankBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 商家排行榜adapter
 */
public class RankShopAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Built once in the constructor from the given context and reused for every item row.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, not copied, so a caller that changes the list must also call a notify
     * method to keep counts and rows in step.
     */
    private List<ShopRankBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * When true, getItemCount reports one extra row, which renders as the footer; false until
     * setShowFooter is called.
     */
    private boolean isShowFooter = false;

    /**
     * The flag changes the item count, so the whole data set is refreshed rather than a single
     * row.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    public RankShopAdapter(Context context, List<ShopRankBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the footer type gets the footer layout; every other type gets an item row.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_agent_rankshop, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // Every item row shares this adapter as its click listener; onClick tells rows apart
            // by the position stored in the tag at bind time.
            holder.rlItem.setOnClickListener(this);
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last item: with 5 items, position 5 is the footer. Without
        // the footer flag the count never reaches that position, so every row is an item.
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (isShowFooter) {
            return arrayList.size() + 1;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer layout has nothing to bind.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        ShopRankBean shopRankBean = arrayList.get(position);
        // A null entry returns early and leaves the recycled row showing whatever it held before.
        if (shopRankBean == null) {
            return;
        }
        MyViewHolder myHolder = (MyViewHolder) holder;
        // Both rank views are reset first because holders are recycled: a row that last showed a
        // text number may now be in the top three.
        myHolder.ivNumber.setVisibility(View.VISIBLE);
        myHolder.tvNumber.setVisibility(View.INVISIBLE);
        int rankIndex = shopRankBean.getRankIndex() == null ? 0 : shopRankBean.getRankIndex();
        // Rank comes from the adapter position, not from the bean: positions 0 to 2 get image
        // badges, and from position 3 on the text shows position plus one, so position 3 reads 4.
        if (position == 0) {
            myHolder.ivNumber.setBackgroundResource(R.mipmap.htkph1);
        } else if (position == 1) {
            myHolder.ivNumber.setBackgroundResource(R.mipmap.htkph2);
        } else if (position == 2) {
            myHolder.ivNumber.setBackgroundResource(R.mipmap.slxfpd3);
        } else {
            myHolder.ivNumber.setVisibility(View.GONE);
            myHolder.tvNumber.setVisibility(View.VISIBLE);
            myHolder.tvNumber.setText((position + 1) + "");
        }
        String url = "";
        // The stored head image value is turned into a full WEBP logo URL only when present;
        // otherwise the URL stays empty and the placeholder path is taken.
        if (!Utils.isEmpty(shopRankBean.getHeadImg())) {
            url = FileImageUtil.getFileUrl(shopRankBean.getHeadImg(), "logo", "WEBP");
        }
        int failResid = R.mipmap.tx_sj;
        int placeholderResid = R.mipmap.tx_sj;
        /*图片设置圆角*/
        CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
        /*四个角都绘制圆角*/
        transformation.setNeedCorner(true, true, true, true);
        // The image view's tag remembers the last URL bound to it, so rebinding the same shop
        // skips a fresh Glide request; the tag is set again either way.
        if (!Utils.isEmpty(url)) {
            if (!url.equals(myHolder.ivHead.getTag(R.id.iv_head))) {
                Glide.with(context).load(url).error(failResid).placeholder(placeholderResid)
                         .apply(new RequestOptions()
                                 .transform(new CenterCrop(), transformation))
                        .into(myHolder.ivHead);
            }
            myHolder.ivHead.setTag(R.id.iv_head, url);
        } else {
            // With no image, the placeholder is loaded directly and the tag cleared, so a later
            // URL is never taken for one already shown.
            Glide.with(context).load(placeholderResid).into(myHolder.ivHead);
            myHolder.ivHead.setTag(R.id.iv_head, null);
        }
        myHolder.tvName.setText(Utils.isEmpty(shopRankBean.getShopName()) ? "暂无" : shopRankBean.getShopName());
        String contactName = "";
        if (!Utils.isEmpty(shopRankBean.getContactName())) {
            contactName = shopRankBean.getContactName();
        }
        // The phone is appended in parentheses: contact A with phone 123 gives A(123), and with no
        // contact name only (123) shows.
        if (!Utils.isEmpty(shopRankBean.getContactPhone())) {
            contactName += "(" + shopRankBean.getContactPhone() + ")";
        }
        myHolder.tvUserName.setText(Utils.isEmpty(contactName) ? "联系人：暂无" : "联系人：" + contactName);
        // Shared by all three figures below as the 万 unit divisor.
        BigDecimal divisor = new BigDecimal(10000);
        BigDecimal value = new BigDecimal(100);
        if (shopRankBean.getOrderAmount() != null) {
            // The order amount is divided by 100 before display; dividing by 100 always
            // terminates, so this divide without a scale cannot fail. E.g. 1234567 becomes
            // 12345.67, which is at least 10000, so it is divided by 10000 to 1.234567, rounded
            // half up to 1.23 and shown as 1.23万.
            value = shopRankBean.getOrderAmount().divide(value);
            if (value.doubleValue() >= 10000) {
                value = value.divide(divisor, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                myHolder.tvVisitCount.setText(value.toPlainString() + "万");
            } else {
                // Below 10000 the amount keeps at most two decimals: 12345 becomes 123.45.
                // stripTrailingZeros can leave an exponent, turning 5000.00 into 5E+3, which is
                // why toPlainString is used to print 5000.
                value = value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
                myHolder.tvVisitCount.setText(value.toPlainString());
            }
        } else {
            myHolder.tvVisitCount.setText("0");
        }
        // Missing commission points count as 0. From 10000 up the value is shown in 万 with at most
        // two decimals: 25000 gives 2.50, stripped to 2.5, shown as 2.5万.
        int commissionPoint = shopRankBean.getCommissionPoints() != null ? shopRankBean.getCommissionPoints() : 0;

        if (commissionPoint >= 10000) {
            BigDecimal b = new BigDecimal(commissionPoint);
            b = b.divide(divisor, 2, RoundingMode.HALF_UP).stripTrailingZeros();
            myHolder.tvScoreTotal.setText(b.toPlainString() + "万");
        } else {
            myHolder.tvScoreTotal.setText(commissionPoint + "");
        }

        // User count follows the same rule: 123456 becomes 12.3456, rounded half up to 12.35 and
        // shown as 12.35万; below 10000 the plain integer is shown.
        int userCount = shopRankBean.getUserCount() != null ? shopRankBean.getUserCount() : 0;
        if (userCount >= 10000) {
            BigDecimal b = new BigDecimal(userCount);
            b = b.divide(divisor, 2, RoundingMode.HALF_UP).stripTrailingZeros();
            myHolder.tvOwnerTotal.setText(b.toPlainString() + "万");
        } else {
            myHolder.tvOwnerTotal.setText(userCount + "");
        }
        // The position saved here is the one onClick reports; it reflects the position at the last
        // bind of this row.
        myHolder.rlItem.setTag(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is simply its adapter position.
        return position;
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Receives the clicked row view and the position read from its tag.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);
    }

    @Override
    public void onClick(View view) {
        // Only the row container is registered with this listener, so only rl_item clicks are
        // forwarded, and nothing happens while no listener is set.
        switch (view.getId()) {
            case R.id.rl_item:
                AdapterOnClickListener onClickListener = adapterOnClickListener;
                if (onClickListener != null) {
                    onClickListener.infoOnClick(view, (int) view.getTag());
                }
                break;
        }
    }

    /**
     * Looks up each row view once when the holder is created, so binding does not search the
     * layout again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private ImageView ivNumber;
        private LinearLayout llUserinfo;
        private TextView tvNumber;   // 数字序号
        private ImageView ivHead;  // 商家头像
        private TextView tvName;  // 商家名称
        private TextView tvUserName; // 联系人 + 联系人手机号码
        private TextView tvVisitCountTips;
        private TextView tvVisitCount; // 订单金额
        private TextView tvScoreTotalTips;
        private TextView tvScoreTotal; // 入账积分
        private TextView tvOwnerTotalTips; // 注册用户
        private TextView tvOwnerTotal; // 注册用户数值

        public MyViewHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            ivNumber = (ImageView) itemView.findViewById(R.id.iv_number);
            llUserinfo = (LinearLayout) itemView.findViewById(R.id.ll_userinfo);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_userName);
            tvVisitCountTips = (TextView) itemView.findViewById(R.id.tv_visitCount_tips);
            tvVisitCount = (TextView) itemView.findViewById(R.id.tv_visitCount);
            tvScoreTotalTips = (TextView) itemView.findViewById(R.id.tv_scoreTotal_tips);
            tvScoreTotal = (TextView) itemView.findViewById(R.id.tv_scoreTotal);
            tvOwnerTotalTips = (TextView) itemView.findViewById(R.id.tv_ownerTotal_tips);
            tvOwnerTotal = (TextView) itemView.findViewById(R.id.tv_ownerTotal);
        }

    }

    /**
     * Holds the footer's tip text view; binding leaves it as inflated.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }
}
