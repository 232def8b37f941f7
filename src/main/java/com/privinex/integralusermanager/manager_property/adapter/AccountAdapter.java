/*
 * Shows a list of account rows in a RecyclerView, with an optional footer row after the last
 * account. Each row shows an avatar, name, email, phone, community, a status badge and action
 * buttons. onCreateViewHolder makes the adapter itself the click listener for six views in each
 * row. onBindViewHolder fills a row from the caller's list and stores its position in those views'
 * tags. onClick reads that tag back and passes it, with the view, to the AdapterOnClickListener
 * method that matches the view id.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

/**
 * One class plays both roles, adapter and click handler, so every row shares this single listener
 * instance and tells rows apart only through view tags.
 */
public class AccountAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The constructor keeps the caller's list reference as is, so the caller must call a notify
     * method after changing that list for the rows to update.
     */
    private List<AccountListBean.RowsBean> arrayList;
    private LayoutInflater inflater;
    private Context context;
    private AdapterOnClickListener adapterOnClickListener;

    //item类型
    private static final int TYPE_ITEM = 0;//普通布局
    /**
     * Used for the extra row at position equal to the list size, which exists only while
     * isShowFooter is true.
     */
    private static final int TYPE_FOOTER = 1;  //脚布局
    //标记是否显示底部
    private boolean isShowFooter = false;
    //item缺省背景
    private int itemBg = 0;
    //是否显示账号
    private boolean isShowAccountNum = true;

    /**
     * The footer adds or removes one row at the end, and notifyDataSetChanged rebinds every row to
     * match the new count.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;//总布局是否显示底布局
        notifyDataSetChanged();//然后刷新适配器
    }

    public AccountAdapter(Context context,
                          List<AccountListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The footer is inflated with no click listeners and no data, so clicks on it never reach
        // onClick.
        if (viewType == TYPE_FOOTER) {
            //这里加载的是底部View,布局可以自己定义
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_footer_view, viewGroup, false);

            return new FooterViewHolder(view);
        }
        View view = inflater.inflate(
                R.layout.adapter_shop_account,
                viewGroup,
                false);
        // Listeners are attached once per inflated row, not on every bind; the row's current
        // position travels through the tags set in onBindViewHolder.
        MyViewHolder vh_ME = new MyViewHolder(view);
        vh_ME.rlItem.setOnClickListener(this);
        vh_ME.tvDelete.setOnClickListener(this);
        vh_ME.tvEnable.setOnClickListener(this);
        vh_ME.tvDisable.setOnClickListener(this);
        vh_ME.tvMore.setOnClickListener(this);
        vh_ME.tvShopShow.setOnClickListener(this);

        return vh_ME;
    }
    /**
     * position can equal the list size only when getItemCount added the footer slot; for example,
     * 10 accounts with the footer shown gives 11 items, and position 10 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        //在这里进行判断，如果我们的position是最后一个的话，那么就返回TYPE_FOOTER
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }
    @Override
    public int getItemCount() {
        if (isShowFooter) {
            //如果要显示底部，将数据加1
            return arrayList.size() + 1;
        } else {
            //底部不显示，就是相应的数量
            return arrayList.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again here so that the footer position is never read from the list,
        // which would be out of range.
        int ItemType = getItemViewType(position);
        //底部View无需绑定数据
        if (ItemType == TYPE_FOOTER) {

        } else {
            AccountListBean.RowsBean bean = arrayList.get(position);
            final MyViewHolder myViewHolder = (MyViewHolder) holder;

            // A value of 0 keeps the layout's own background; any other value is a drawable
            // resource id that applies to every row bound afterwards.
            if(itemBg != 0){
                myViewHolder.rlItem.setBackgroundResource(itemBg);
            }

            // Visibility is set on both branches because a recycled holder may still show the
            // state of a different account.
            if(bean.isMore()){
                myViewHolder.llMore.setVisibility(View.VISIBLE);
            }else{
                myViewHolder.llMore.setVisibility(View.GONE);
            }

            // The URL stays empty when there is no head image, which selects the default avatar
            // below.
            String fileUrl = "";
            if (!Utils.isEmpty(bean.getHeadImg())) {
                fileUrl = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");
            }
            int resId = R.mipmap.tx_yh;
            // Corner radius is 10 dp converted to pixels; all four corners are rounded after the
            // center crop.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));

            transformation.setNeedCorner(true, true, true, true);

            if (!Utils.isEmpty(fileUrl)) {
                // The tag keyed by R.id.iv_head remembers the last URL loaded into this ImageView,
                // so a recycled row already showing the same avatar skips a repeat Glide request.
                if (!fileUrl.equals(myViewHolder.ivHead.getTag(R.id.iv_head))) {
                    Glide.with(context)
                            .load(fileUrl)
                            .error(resId)
                            .placeholder(resId)   //Glide 加载图像时，占位符显示占位符
                            .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                            .into(myViewHolder.ivHead);
                }
                myViewHolder.ivHead.setTag( (R.id.iv_head),fileUrl);
            } else {
                // The tag is cleared here, so if this holder is later bound to an account with a
                // URL, that URL differs from the tag and its image loads.
                Glide.with(context).load(resId).into(myViewHolder.ivHead);
                myViewHolder.ivHead.setTag(R.id.iv_head, null);
            }

            // An empty name shows the placeholder text instead of a blank field.
            String name = "";
            if(!Utils.isEmpty(bean.getName())){
                name = bean.getName();
            }else{
                name = "暂无";
            }
            myViewHolder.tvName.setText(name);
            // Email and phone always keep their label prefix; only the value after it falls back
            // to a placeholder.
            myViewHolder.tvEmail.setText(Utils.isEmpty(bean.getEmail()) ? "邮箱：无" : "邮箱："+bean.getEmail());
            myViewHolder.tvPhone.setText(Utils.isEmpty(bean.getPhone()) ? "电话号码：暂无" : "电话号码：" + bean.getPhone());
            myViewHolder.tvShopTips.setText("楼盘：");
            myViewHolder.tvShop.setText(Utils.isEmpty(bean.getCommunityName()) ? "无":bean.getCommunityName());

            myViewHolder.tvShopShow.setVisibility(View.GONE);
            // The show button appears only for a community id above zero; for example, "12" shows
            // it, and "0" or an empty id keeps it hidden.
            if(!Utils.isEmpty(bean.getCommunityId()) && Long.parseLong(bean.getCommunityId()) > 0){
                myViewHolder.tvShopShow.setVisibility(View.VISIBLE);
            }
            // All three action buttons are reset first, because recycled holders carry the
            // visibility left by the account they showed before.
            myViewHolder.tvEnable.setVisibility(View.GONE);
            myViewHolder.tvDisable.setVisibility(View.GONE);
            myViewHolder.tvMore.setVisibility(View.VISIBLE);
            // Status 1 means enabled and offers the disable action; status 3 is a temporary ban
            // that offers enable; statuses 4, 5 and 6 hide the more button and offer neither
            // toggle.
            if( bean.getStatus() != null && bean.getStatus() == 1){
                myViewHolder.tvState.setText("启用");
                myViewHolder.tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                myViewHolder.tvDisable.setVisibility(View.VISIBLE);
            }else if( bean.getStatus() != null && bean.getStatus() == 3){
                myViewHolder.tvEnable.setVisibility(View.VISIBLE);
                myViewHolder.tvState.setText("临时禁用");
                myViewHolder.tvState.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
            }else if( bean.getStatus() != null && bean.getStatus() == 4){
                //停业整顿
                myViewHolder.tvMore.setVisibility(View.GONE);
                myViewHolder.tvState.setText("停业整顿");
                myViewHolder.tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            }else if( bean.getStatus() != null && bean.getStatus() == 5){
                //账号违规
                myViewHolder.tvMore.setVisibility(View.GONE);
                myViewHolder.tvState.setText("账号违规");
                myViewHolder.tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            }else if( bean.getStatus() != null && bean.getStatus() == 6){
                //待审核
                myViewHolder.tvMore.setVisibility(View.GONE);
                myViewHolder.tvState.setText("待审核");
                myViewHolder.tvState.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
            } else {
                // A null status, and any value not handled above such as 2, is shown as disabled
                // with the enable action offered.
                myViewHolder.tvEnable.setVisibility(View.VISIBLE);
                myViewHolder.tvState.setText("禁用");
                myViewHolder.tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            }

            // This runs after the status chain, so a non-master user never sees the more button,
            // whatever the status.
            if(!AppValue.isMaster){
                myViewHolder.tvMore.setVisibility(View.GONE);
            }

            // Tags are rewritten on every bind, so a click always reports the position this holder
            // was last bound to; onClick casts the tag back to int.
            myViewHolder.rlItem.setTag(position);
            myViewHolder.tvDelete.setTag(position);
            myViewHolder.tvEnable.setTag(position);
            myViewHolder.tvDisable.setTag(position);
            myViewHolder.tvMore.setTag(position);
            myViewHolder.tvShopShow.setTag(position);

        }
    }

    @Override
    public void onClick(View v) {
        // Each branch checks that a listener is set, so clicks made before
        // setAdapterOnClickListener are silently ignored.
        int id = v.getId();
        if (id == R.id.rl_item) {
            if (adapterOnClickListener != null){
                adapterOnClickListener.infoOnClick(v,(int)v.getTag());
            }
        } else if (id == R.id.tv_delete) {
            if (adapterOnClickListener != null){
                adapterOnClickListener.deleteOnClick(v,(int)v.getTag());
            }
        } else if (id == R.id.tv_enable) {
            if (adapterOnClickListener != null){
                adapterOnClickListener.enableOnClick(v,(int)v.getTag());
            }
        } else if (id == R.id.tv_disable) {
            if (adapterOnClickListener != null){
                adapterOnClickListener.disableOnClick(v,(int)v.getTag());
            }
        } else if (id == R.id.tv_more) {
            if (adapterOnClickListener != null){
                adapterOnClickListener.moreOnClick(v,(int)v.getTag());
            }
        }else if (id == R.id.tv_shop_show) {
            if (adapterOnClickListener != null){
                // The community show button is routed to cellOnClick.
                adapterOnClickListener.cellOnClick(v,(int)v.getTag());
            }
        }
    }

    /**
     * Every callback gets the clicked view and the row's index into the list passed to the
     * constructor.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int index);
        void deleteOnClick(View view, int index);
        void enableOnClick(View view, int index);
        void disableOnClick(View view, int index);
        void moreOnClick(View view, int index);
        void cellOnClick(View view, int index);
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public boolean isShowAccountNum() {
        return isShowAccountNum;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * No refresh is triggered here, so only rows bound after this call pick up the new background.
     */
    public void setItemBg(int itemBg) {
        this.itemBg = itemBg;
    }

    public void setShowAccountNum(boolean showAccountNum) {
        isShowAccountNum = showAccountNum;
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding never searches the view
     * tree.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private LinearLayout llTop;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvPhone;
        private TextView tvEmail;
        private TextView tvShopTips;
        private TextView tvShop;
        private TextView tvShopShow;
        private TextView tvMore;
        private LinearLayout llMore;
        private TextView tvEnable;
        private TextView tvDisable;
        private TextView tvDelete;
        private TextView tvState;
        public MyViewHolder(View view) {
            super(view);
            rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
            llTop = (LinearLayout) view.findViewById(R.id.ll_top);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            tvEmail = (TextView) view.findViewById(R.id.tv_email);
            tvShopTips = (TextView) view.findViewById(R.id.tv_shop_tips);
            tvShop = (TextView) view.findViewById(R.id.tv_shop);
            tvShopShow = (TextView) view.findViewById(R.id.tv_shop_show);

            tvMore = (TextView) view.findViewById(R.id.tv_more);
            llMore = (LinearLayout) view.findViewById(R.id.ll_more);
            tvEnable = (TextView) view.findViewById(R.id.tv_enable);
            tvDisable = (TextView) view.findViewById(R.id.tv_disable);
            tvDelete = (TextView) view.findViewById(R.id.tv_delete);
            tvState = (TextView) view.findViewById(R.id.tv_state);
        }
    }
    /**
     * Wraps the footer layout inflated in onCreateViewHolder; onBindViewHolder writes no data to
     * it.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);

            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }
}
