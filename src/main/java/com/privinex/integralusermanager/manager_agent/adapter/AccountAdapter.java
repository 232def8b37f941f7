/*
 * Renders account rows as RecyclerView cards, optionally followed by one footer row, and passes
 * taps on a card's buttons to a single listener along with the row position. onCreateViewHolder
 * registers this adapter as click listener on every tappable view of a card once. onBindViewHolder
 * fills names, contact lines, commission percentage, collection status, avatar and the
 * enable/disable button, then stores the current position as the tag of each tappable view.
 * onClick reads that tag back and picks the listener method by view id. Footer visibility and the
 * card background are adapter-wide state that apply to every row.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private static final int TYPE_ITEM = 0;//普通Item View
    private static final int TYPE_FOOTER = 1;//底部FootView
    /**
     * When true, getItemCount reports one position past the data, and getItemViewType maps that
     * position to the footer.
     */
    private boolean isShowFooter = false;
    private Context context;
    private LayoutInflater inflater;
    private List<AccountListBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    /**
     * Background drawable resource for every card; 0 means the layout's own background is left in
     * place.
     */
    private int itemBg = 0;

    /**
     * Calls notifyDataSetChanged so the count and view types are recomputed as soon as the footer
     * is toggled.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    public AccountAdapter(Context context, List<AccountListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            // The footer is never filled in onBindViewHolder, so it shows whatever the layout
            // defines.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            holder = new FooterViewHolder(itemView);
        } else {
            // Listeners are attached once per holder rather than on every bind; the row each tap
            // belongs to travels through the position tag set in onBindViewHolder.
            View itemView = inflater.inflate(R.layout.adapter_agent_account, parent, false);
            holder = new MyViewHolder(itemView);

            ((MyViewHolder) holder).rlItem.setOnClickListener(this);
            ((MyViewHolder) holder).tvCollectionShow.setOnClickListener(this);
            ((MyViewHolder) holder).tvEnable.setOnClickListener(this);
            ((MyViewHolder) holder).tvDisable.setOnClickListener(this);
            ((MyViewHolder) holder).tvDelete.setOnClickListener(this);
            ((MyViewHolder) holder).tvMove.setOnClickListener(this);
            ((MyViewHolder) holder).tvMore.setOnClickListener(this);
        }
        return holder;
    }

    //RecyclerView的count设置为数据总条数+ 1（footerView）
    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    /**
     * Only the position equal to the list size is a footer: with 5 rows and the footer shown,
     * positions 0 to 4 are items and 5 is the footer; with the footer hidden the count is 5, so
     * position 5 is never asked for.
     */
    @Override
    public int getItemViewType(int position) {
        int dataItemCount = arrayList.size();
        //最后一个item设置为footerView
        if (position == dataItemCount) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 对RecyclerView的每一个item进行赋值，
     * 也可以根据viewType来显示不同的样式
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FOOTER) {

        } else {
            AccountListBean.RowsBean rowsBean = arrayList.get(position);
            // A null row returns early and leaves the recycled holder showing its previous content
            // and position tags.
            if (rowsBean == null)
                return;

            MyViewHolder myHolder = (MyViewHolder) holder;

            // Applied on each bind only when non-zero, so the layout's background stays in place
            // while itemBg is 0.
            if (itemBg != 0) {
                myHolder.rlItem.setBackgroundResource(itemBg);
            }

            if (rowsBean.isMore()) {
                myHolder.llMore.setVisibility(View.VISIBLE);
            } else {
                myHolder.llMore.setVisibility(View.GONE);
            }

            // Each empty field falls back to a "暂无" text so no line is left blank.
            myHolder.tvName.setText(Utils.isEmpty(rowsBean.getName()) ? "暂无" : rowsBean.getName());
            myHolder.tvAccount.setText(Utils.isEmpty(rowsBean.getPhone()) ? "手机号码：暂无" : "手机号码：" + rowsBean.getPhone());
            myHolder.tvEmail.setText(Utils.isEmpty(rowsBean.getEmail()) ? "邮箱：暂无" : "邮箱：" + rowsBean.getEmail());

            myHolder.tvDate.setText(Utils.isEmpty(rowsBean.getCreateTime()) ? "创建时间：暂无" : "创建时间：" + rowsBean.getCreateTime());

            // The ratio string is parsed as a BigDecimal, multiplied by 100 and truncated to a
            // whole number: "0.155" becomes 15.5 and then "15%". A string that is not a number
            // makes the BigDecimal constructor throw NumberFormatException.
            if (!Utils.isEmpty(rowsBean.getRatio())) {
                BigDecimal bigDecimal = new BigDecimal(rowsBean.getRatio());
                bigDecimal = bigDecimal.multiply(new BigDecimal(100)).setScale(0, RoundingMode.DOWN);
                myHolder.tvCommission.setText("提成比例：" + bigDecimal.toString() + "%");
            } else {
                myHolder.tvCommission.setText("提成比例：0%");
            }

            // Collection counts as opened if the flag is set or a payId is present; then the
            // button reads "修改" and the status uses the accent colour, otherwise the status is red
            // and the button reads "去开通".
            if (rowsBean.isOpenReceiptCode() || !Utils.isEmpty(rowsBean.getPayId())) {
                myHolder.tvCollectionShow.setText("修改");
                myHolder.tvCollection.setText("已开通");
                myHolder.tvCollection.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
            } else {
                myHolder.tvCollection.setText("未开通");
                myHolder.tvCollection.setTextColor(context.getResources().getColor(R.color.fc2424, null));
                myHolder.tvCollectionShow.setText("去开通");
            }

            // An avatar URL is built only from a non-empty headImg; otherwise headImg stays empty
            // and the default drawable branch below runs.
            String headImg = "";
            if (!Utils.isEmpty(rowsBean.getHeadImg())) {
                headImg = FileImageUtil.getFileUrl(rowsBean.getHeadImg(), "logo", "WEBP");
            }
            int resId = R.mipmap.tx_yh;
            //带圆角的参数
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));//dp
            //设置需要圆角的位置
            transformation.setNeedCorner(true, true, true, true);
            if (!Utils.isEmpty(headImg)) {
                // The iv_head tag remembers the URL last loaded into this ImageView, so a recycled
                // holder already showing the same URL skips a new Glide request.
                if (!headImg.equals(myHolder.ivHead.getTag(R.id.iv_head))) {
                    Glide.with(context)
                            .load(headImg)
                            .error(resId)
                            .placeholder(resId)
                            .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                            .into(myHolder.ivHead);
                }
                myHolder.ivHead.setTag(R.id.iv_head, headImg);
            } else {
                // Without an avatar the default drawable is loaded unrounded, and the tag is
                // cleared so a later URL on this holder always triggers a load.
                Glide.with(context)
                        .load(resId)
                        .into(myHolder.ivHead);
                myHolder.ivHead.setTag(R.id.iv_head, null);
            }

            // Both buttons are hidden first and exactly one is shown again, so a recycled holder
            // never keeps the other state's button.
            myHolder.tvEnable.setVisibility(View.GONE);
            myHolder.tvDisable.setVisibility(View.GONE);

            // Status 1 means enabled and offers the disable button; any other value, null
            // included, is treated as disabled and offers the enable button.
            if (rowsBean.getStatus() != null && rowsBean.getStatus() == 1) {
                myHolder.tvDisable.setVisibility(View.VISIBLE);
                myHolder.tvState.setText("启用");
                myHolder.tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
            } else {
                myHolder.tvEnable.setVisibility(View.VISIBLE);
                myHolder.tvState.setText("禁用");
                myHolder.tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            }

            // Each tappable view gets the bind-time position, which onClick casts back to int.
            myHolder.rlItem.setTag(position);
            myHolder.tvCollectionShow.setTag(position);
            myHolder.tvEnable.setTag(position);
            myHolder.tvDisable.setTag(position);
            myHolder.tvDelete.setTag(position);
            myHolder.tvMove.setTag(position);
            myHolder.tvMore.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when no listener is set; every branch passes the view and its position
        // tag.
        int i = v.getId();
        if (i == R.id.rl_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(v, (int) v.getTag());
            }
        } else if (i == R.id.tv_collection_show) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.openCodeOnClick(v, (int) v.getTag());
            }
        } else if (i == R.id.tv_enable) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.enableOnClick(v, (int) v.getTag());
            }
        } else if (i == R.id.tv_disable) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.disableOnClick(v, (int) v.getTag());
            }
        } else if (i == R.id.tv_delete) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.deleteOnClick(v, (int) v.getTag());
            }
        } else if (i == R.id.tv_move) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.moveOnClick(v, (int) v.getTag());
            }
        } else if (i == R.id.tv_more) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.moreOnClick(v, (int) v.getTag());
            }
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Looks up all card views once per holder so binding does no view searches.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private LinearLayout llTop;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvAccount;
        private TextView tvEmail;
        private TextView tvCommission;
        private TextView tvCollection;
        private TextView tvCollectionShow;
        private TextView tvDate;
        private TextView tvMore;
        private LinearLayout llMore;
        private TextView tvEnable;
        private TextView tvDisable;
        private TextView tvDelete;
        private TextView tvMove;
        private TextView tvState;

        private MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_item);
            llTop = itemView.findViewById(R.id.ll_top);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAccount = itemView.findViewById(R.id.tv_account);
            tvEmail = itemView.findViewById(R.id.tv_email);
            tvCommission = itemView.findViewById(R.id.tv_commission);
            tvCollection = itemView.findViewById(R.id.tv_collection);
            tvCollectionShow = itemView.findViewById(R.id.tv_collection_show);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvMore = itemView.findViewById(R.id.tv_more);
            llMore = itemView.findViewById(R.id.ll_more);
            tvEnable = itemView.findViewById(R.id.tv_enable);
            tvDisable = itemView.findViewById(R.id.tv_disable);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvMove = itemView.findViewById(R.id.tv_move);
            tvState = itemView.findViewById(R.id.tv_state);
        }
    }

    /**
     * Holds the footer's tip view; the footer has no click handling.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Each callback receives the tapped view and the data position taken from its tag.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);

        void openCodeOnClick(View view, int position);

        void enableOnClick(View view, int position);

        void disableOnClick(View view, int position);

        void deleteOnClick(View view, int position);

        void moveOnClick(View view, int position);

        void moreOnClick(View view, int position);
    }

    /**
     * Does not notify the adapter; the new background appears on cards as they are next bound.
     */
    public void setItemBg(int itemBg) {
        this.itemBg = itemBg;
    }
}
