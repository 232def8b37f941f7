/*
 * Binds a list of account rows to RecyclerView cards showing an avatar, contact details, shop, a
 * status badge and action buttons, plus an optional footer slot after the last row. The list
 * passed to the constructor is read directly by the count, type and bind methods.
 * onCreateViewHolder makes the adapter the click listener of six views per card. onBindViewHolder
 * resets visibility, loads the avatar through Glide, picks the badge and buttons from the status
 * code, and stores the row position in each clickable view's tag. onClick then maps the clicked
 * view id to one of six AdapterOnClickListener callbacks, passing that position.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.annotation.SuppressLint;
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean.RowsBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Used as the Glide request context and for the pixel radius of the avatar corners.
     */
    private Context context;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    private LayoutInflater inflater;
    private List<RowsBean> arrayList;
    /**
     * Stays null until setAdapterOnClickListener is called. Clicks made while it is null are
     * ignored.
     */
    private AdapterOnClickListener adapterOnClickListener;
    private boolean isShowFooter = false;
    /**
     * Background resource applied to every card. 0 means the layout's own background is kept.
     */
    private int itemBg = 0;
    private boolean isShowAccountNum=true;     //默认为true

    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        // The footer flag changes getItemCount by one, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    //创建构造方法，完成数据的初始化
    public AccountAdapter(Context context, List<RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_shop_account, parent, false);

            MyViewHolder holder = new MyViewHolder(view);
            // Six views share this adapter as their listener. onClick tells them apart by view id
            // and reads the row index from each view's tag.
            holder.rlItem.setOnClickListener(this);
            holder.tvDelete.setOnClickListener(this);
            holder.tvEnable.setOnClickListener(this);
            holder.tvDisable.setOnClickListener(this);
            holder.tvMore.setOnClickListener(this);
            holder.tvShopShow.setOnClickListener(this);
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the slot at index size. With 3 rows, positions 0 to 2 are accounts and 3
        // is the footer, and it exists only while isShowFooter adds that slot.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {

            RowsBean itemData = arrayList.get(position);
            MyViewHolder viewHolder = ((MyViewHolder) holder);
            // Stays empty when the row has no head image, which selects the default-avatar branch
            // below.
            String imgUrl = "";
            // Only a non-zero itemBg is applied. setItemBg does not trigger a refresh, so a new
            // value shows up as cards are next bound.
            if (itemBg != 0) {
                viewHolder.rlItem.setBackgroundResource(itemBg);
            }
            // The more panel follows a flag stored on the row bean. Its open state therefore
            // survives holder recycling.
            if (itemData.isMore()) {
                viewHolder.llMore.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llMore.setVisibility(View.GONE);
            }
            if (!Utils.isEmpty(itemData.getHeadImg())) {
                // Builds the image address from the row's head image value using FileImageUtil
                // with the fixed arguments shown.
                imgUrl = FileImageUtil.getFileUrl(itemData.getHeadImg(), "logo", "WEBP");
            }
            //设置占位图
            int defaultPic = R.mipmap.tx_yh;
            //设置图片圆角半径
            int radius = DensityUtils.dip2px(context, 10.0F);
            //自定义RoundedCorners
            CornerTransform cornerTransform = new CornerTransform(context, radius);
            //四个角都设置圆角
            cornerTransform.setNeedCorner(true, true, true, true);
            if (!Utils.isEmpty(imgUrl)) {
                // The URL last requested for this ImageView is kept in its tag under R.id.iv_head.
                // If a recycled holder already shows the same URL, no new Glide request is made.
                // For example, a holder tagged u1 that is bound to a row with u1 skips loading,
                // while one tagged u2 loads u1.
                if (!imgUrl.equals(viewHolder.ivHead.getTag(R.id.iv_head))) {
                    // CenterCrop runs before the corner transform, so corners are rounded on the
                    // cropped image. The default avatar shows while loading and if the load fails.
                    RequestOptions options = new RequestOptions()
                            .transform(new CenterCrop(), cornerTransform);
                    Glide.with(context).load(imgUrl)
                            .error(defaultPic)      //加载失败图
                            .placeholder(defaultPic).apply(options)
                            .into(viewHolder.ivHead);   //设置给imageView

                }
                // The tag is updated whether or not a request was made, so it always names the URL
                // this view was last bound to.
                viewHolder.ivHead.setTag(R.id.iv_head, imgUrl);
            } else {
                // With no image, the default resource is loaded and the tag is cleared. A later
                // bind with a real URL then never matches the tag and always loads.
                Glide.with(context).load(defaultPic).into(viewHolder.ivHead);
                viewHolder.ivHead.setTag(R.id.iv_head, null);
            }
            viewHolder.tvName.setText(Utils.isEmpty(itemData.getSubMerchantName()) ?
                    "暂无" : itemData.getSubMerchantName());
            viewHolder.tvEmail.setText(Utils.isEmpty(itemData.getEmail()) ? "邮箱：暂无" :
                    "邮箱：" + itemData.getEmail());
            viewHolder.tvPhone.setText(Utils.isEmpty(itemData.getPhone()) ? "电话号码：暂无" :
                    "电话号码：" + itemData.getPhone());
            viewHolder.tvShopTips.setText("店铺：");
            viewHolder.tvShop.setText(Utils.isEmpty(itemData.getShopName()) ? "暂无" : itemData.getShopName());
            // Hidden first because holders are reused, then shown only when the shop id parses to
            // a value above 0. For example, "12" shows it, while "0" or "-1" keep it hidden. A
            // non-empty, non-numeric id makes Long.parseLong throw NumberFormatException during
            // binding.
            viewHolder.tvShopShow.setVisibility(View.GONE);
            if (!Utils.isEmpty(itemData.getShopId()) && Long.parseLong(itemData.getShopId()) > 0){
                viewHolder.tvShopShow.setVisibility(View.VISIBLE);
            }

            // All three action buttons are reset before the status branch, so a recycled holder
            // carries nothing over from its previous row. Each branch then turns on only what it
            // needs.
            viewHolder.tvEnable.setVisibility(View.GONE);
            viewHolder.tvDisable.setVisibility(View.GONE);
            viewHolder.tvMore.setVisibility(View.VISIBLE);

            // Every branch null-checks getStatus because comparing a null boxed value with ==
            // would throw on unboxing. Status 1 shows disable. Status 3 shows enable. Statuses 4,
            // 5, 6 and 7 hide more and show neither toggle. Null and any other code, such as 0 or
            // 2, reach the last branch, which shows enable and the disabled badge.
            if (itemData.getStatus() != null && itemData.getStatus() == 1) {
                viewHolder.tvDisable.setVisibility(View.VISIBLE);
                viewHolder.tvState.setText("启用");
                viewHolder.tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
            } else if (itemData.getStatus() != null && itemData.getStatus() == 3) {   //临时禁用
                viewHolder.tvEnable.setVisibility(View.VISIBLE);
                viewHolder.tvState.setText("临时禁用");
                viewHolder.tvState.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
            } else if (itemData.getStatus() != null && itemData.getStatus() == 4) {   //停业整顿
                viewHolder.tvMore.setVisibility(View.GONE);
                viewHolder.tvState.setText("停业整顿");
                viewHolder.tvState.setBackgroundResource(R.drawable.bg_365cff_15_right_top_left_bottom);
            } else if (itemData.getStatus() != null && itemData.getStatus() == 5) {   //额度告警
                viewHolder.tvMore.setVisibility(View.GONE);
                viewHolder.tvState.setText("额度告警");
                viewHolder.tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            } else if (itemData.getStatus() != null && itemData.getStatus() == 6) {   //账号违规
                viewHolder.tvMore.setVisibility(View.GONE);
                viewHolder.tvState.setText("账号违规");
                viewHolder.tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            }else  if (itemData.getStatus() != null && itemData.getStatus() == 7) {   //待审核
                viewHolder.tvMore.setVisibility(View.GONE);
                viewHolder.tvState.setText("待审核");
                viewHolder.tvState.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
            } else {
                viewHolder.tvEnable.setVisibility(View.VISIBLE);
                viewHolder.tvState.setText("禁用");
                viewHolder.tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            }

            // Every clickable view gets the current position on each bind. onClick reads it back,
            // so the index reflects the last bind of this holder.
            viewHolder.rlItem.setTag(position);
            viewHolder.tvDelete.setTag(position);
            viewHolder.tvEnable.setTag(position);
            viewHolder.tvDisable.setTag(position);
            viewHolder.tvMore.setTag(position);
            viewHolder.tvShopShow.setTag(position);

        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each case's view carries an Integer tag from onBindViewHolder, and the cast unboxes it
        // to the row index. Clicks from views not listed here fall through the switch and do
        // nothing.
        switch (v.getId()) {
            case R.id.rl_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(v, (int) v.getTag());
                }
                break;
            case R.id.tv_delete:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.deleteOnClick(v, (int) v.getTag());
                }
                break;
            case R.id.tv_enable://启用
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.enableOnClick(v, (int) v.getTag());
                }
                break;
            case R.id.tv_disable:   //禁用
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.disableOnClick(v, (int) v.getTag());
                }
                break;
            case R.id.tv_more:  //更多
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.moreOnClick(v, (int) v.getTag());
                }
                break;
            case R.id.tv_shop_show: //查看店铺
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.shopOnClick(v, (int) v.getTag());
                }
                break;
        }
    }

    /**
     * Caches the lookups for one account card, so findViewById runs once per created holder rather
     * than on every bind.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;     //根布局
        private LinearLayout llTop;     //上半部分内容
        private ImageView ivHead;        //头像
        private TextView tvName;    //名称
        private TextView tvPhone;   //电话号码
        private TextView tvEmail;  //邮箱
        private TextView tvShopTips;    //店铺提示文字
        private TextView tvShop;    //店铺
        private TextView tvShopShow;    //店铺查看按钮
        private TextView tvMore;    //更多
        private LinearLayout llMore;   //更多选择卡片
        private TextView tvEnable;  //启用
        private TextView tvDisable; //禁用
        private TextView tvDelete;  //删除
        private TextView tvState;   //状态

        public MyViewHolder(View itemView) {
            super(itemView);
            this.rlItem = itemView.findViewById(R.id.rl_item);
            this.llTop = itemView.findViewById(R.id.ll_top);
            this.ivHead = itemView.findViewById(R.id.iv_head);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tvPhone = itemView.findViewById(R.id.tv_phone);
            this.tvEmail = itemView.findViewById(R.id.tv_email);
            this.tvShopTips = itemView.findViewById(R.id.tv_shop_tips);
            this.tvShop = itemView.findViewById(R.id.tv_shop);
            this.tvShopShow = itemView.findViewById(R.id.tv_shop_show);
            this.tvMore = itemView.findViewById(R.id.tv_more);
            this.llMore = itemView.findViewById(R.id.ll_more);
            this.tvEnable = itemView.findViewById(R.id.tv_enable);
            this.tvDisable = itemView.findViewById(R.id.tv_disable);
            this.tvDelete = itemView.findViewById(R.id.tv_delete);
            this.tvState = itemView.findViewById(R.id.tv_state);
        }
    }

    //FooterHolder
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Each callback receives the clicked view and the list index taken from its tag. Which
     * callbacks can fire for a row depends on the buttons the status branch made visible.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View itemView, int position);

        void deleteOnClick(View itemView, int position);

        void enableOnClick(View itemView, int position);

        void disableOnClick(View itemView, int position);

        void moreOnClick(View itemView, int position);

        void shopOnClick(View itemView, int position);
    }

    /**
     * Takes effect only for cards bound after this call, because no notify is issued.
     */
    public void setItemBg(int itemBg) {
        this.itemBg = itemBg;
    }

    public boolean isShowAccountNum() {
        return isShowAccountNum;
    }

    public void setShowAccountNum(boolean showAccountNum) {
        isShowAccountNum = showAccountNum;
    }
}
