/*
 * Binds a list of property rows to cards and appends an optional footer after the last row. Each
 * card shows a logo, a name, the company name, the creation time and a status badge, and which
 * action buttons are visible depends on the row's status code. All clickable views in a card share
 * this adapter as their click listener. Binding stores the row position in each view's tag, and
 * onClick reads that tag back and routes the tap by view id to one method of the registered
 * AdapterOnClickListener. The row list is kept by reference, so callers that change it must notify
 * the adapter.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.bean.PropertyListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

public class PropertyAccountAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows shown, in display order; when the footer is shown it takes the slot at index size().
     */
    private List<PropertyListBean.RowsBean> arrayList;
    /**
     * Receiver for all six click callbacks; while it is null, taps are ignored.
     */
    private AdapterOnClickListener adapterOnClickListener;

    private static final int TYPE_ITEM = 0;//普通Item view
    private static final int TYPE_FOOTER = 1;//底部 FootView
    /**
     * When true, getItemCount reserves one extra slot after the rows for the footer.
     */
    private boolean isShowFooter = false;
    /**
     * Background resource applied to every row card; 0 means the layout's own background is left
     * alone.
     */
    private int itemBg = 0;

    /**
     * Redraws the whole list because showing or hiding the footer changes the item count by one.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    public PropertyAccountAdapter(Context context, List<PropertyListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Footer holders get no click listeners and onBindViewHolder returns early for them.
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            holder = new FooterViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.adapter_agent_shop_account, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            // One adapter-wide listener serves every row; which row was tapped is recovered from
            // the position tag written in onBindViewHolder.
            myViewHolder.rlItem.setOnClickListener(this);
            myViewHolder.llAccountInfo.setOnClickListener(this);
            myViewHolder.tvEnable.setOnClickListener(this);
            myViewHolder.tvDisable.setOnClickListener(this);
            myViewHolder.tvSuspend.setOnClickListener(this);
            myViewHolder.tvMore.setOnClickListener(this);
            holder = myViewHolder;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The index just past the last row is the footer slot. For example, with 5 rows position 5
        // is TYPE_FOOTER, and it is only requested when isShowFooter makes getItemCount return 6.
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            return;
        } else {
            final PropertyListBean.RowsBean bean = arrayList.get(position);
            if (bean == null) return;
            final MyViewHolder myHolder = (MyViewHolder) holder;

            // A nonzero itemBg replaces the card background on every bind; with 0 the layout
            // default is kept.
            if (itemBg != 0)
                myHolder.rlItem.setBackgroundResource(itemBg);

            // Visibility is set in both directions because recycled holders keep whatever state
            // the previous row left.
            if (bean.isMore()) {
                myHolder.llMore.setVisibility(View.VISIBLE);
            } else {
                myHolder.llMore.setVisibility(View.GONE);
            }

            myHolder.tvIsPartner.setVisibility(View.GONE);
            myHolder.tvAccountTips.setText("楼盘信息：");
            // The default avatar serves as the placeholder, as the error image, and as the image
            // for rows without a headImg.
            int btnBg = R.mipmap.tx_yh;
            String url = "";
            if (!Utils.isEmpty(bean.getHeadImg()))
                url = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");

            // Rounds all four corners by 10dp, converted to pixels for this screen; the rounding
            // is applied after CenterCrop in the request below.
            CornerTransform transform = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transform.setNeedCorner(true, true, true, true);
            if (!Utils.isEmpty(url)) {
                // The tag under R.id.iv_head remembers the URL last requested for this ImageView,
                // so rebinding a recycled holder to the same URL skips a new Glide request.
                if (!url.equals(myHolder.ivHead.getTag(R.id.iv_head)))//避免重新加载
                    Glide.with(context).load(url).error(btnBg).placeholder(btnBg)
                            .apply(new RequestOptions().transform(new CenterCrop(), transform)).into(myHolder.ivHead);
                myHolder.ivHead.setTag(R.id.iv_head, url);
            } else {
                Glide.with(context).load(btnBg).into(myHolder.ivHead);
                // Clearing the tag makes sure the next non-empty URL bound to this holder starts a
                // load, even if it equals the URL this holder loaded earlier.
                myHolder.ivHead.setTag(R.id.iv_head, null);
            }

            myHolder.tvName.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName());
            String departmentPos = "";
            if (!Utils.isEmpty(bean.getName()))
                departmentPos = bean.getName();

            if (!Utils.isEmpty(bean.getContactPhone()))
                departmentPos = bean.getContactPhone();

            // Missing company name or creation time shows the label followed by 暂无 instead of an
            // empty value.
            myHolder.tvUserName.setText(Utils.isEmpty(bean.getCompanyName()) ? "物业名称：暂无" : "物业名称：" + bean.getCompanyName());
            myHolder.tvDate.setText(Utils.isEmpty(bean.getCreateTime()) ? "添加时间：暂无" : "添加时间：" + bean.getCreateTime());

            // Every action button and divider is hidden first, because a recycled holder may still
            // show the buttons of a row with another status; each branch below then shows only its
            // own buttons.
            myHolder.tvEnable.setVisibility(View.GONE);
            myHolder.tvDisable.setVisibility(View.GONE);
            myHolder.tvSuspend.setVisibility(View.GONE);
            myHolder.viewEnable.setVisibility(View.GONE);
            myHolder.viewSuspend.setVisibility(View.GONE);
            myHolder.tvMore.setVisibility(View.GONE);
            // Status 1 shows the disable and suspend actions; 3 shows enable and disable; 4, 5 and
            // 6 show no actions. A null status or any other code falls to the last branch, which
            // shows enable and suspend.
            if (bean.getStatus() != null && bean.getStatus() == 1) {
                myHolder.tvStatus.setText("启用");
                myHolder.tvStatus.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                myHolder.tvDisable.setVisibility(View.VISIBLE);
                myHolder.tvSuspend.setVisibility(View.VISIBLE);
                myHolder.viewSuspend.setVisibility(View.VISIBLE);
            } else if (bean.getStatus() != null && bean.getStatus() == 3) {
                myHolder.tvStatus.setText("临时停用");
                myHolder.tvStatus.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
                myHolder.tvEnable.setVisibility(View.VISIBLE);
                myHolder.viewEnable.setVisibility(View.VISIBLE);
                myHolder.tvDisable.setVisibility(View.VISIBLE);
            } else if (bean.getStatus() != null && bean.getStatus() == 4) {
                myHolder.tvStatus.setText("停业整顿");
                myHolder.tvStatus.setBackgroundResource(R.drawable.bg_365cff_15_right_top_left_bottom);
                myHolder.tvMore.setVisibility(View.GONE);
            } else if (bean.getStatus() != null && bean.getStatus() == 5) {
                myHolder.tvStatus.setText("账号违规");
                myHolder.tvStatus.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
                myHolder.tvMore.setVisibility(View.GONE);
            } else if (bean.getStatus() != null && bean.getStatus() == 6) {
                myHolder.tvStatus.setText("待审核");
                myHolder.tvStatus.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
                myHolder.tvMore.setVisibility(View.GONE);
            } else {
                myHolder.tvStatus.setText("禁用");
                myHolder.tvStatus.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
                myHolder.tvEnable.setVisibility(View.VISIBLE);
                myHolder.viewEnable.setVisibility(View.VISIBLE);
                myHolder.tvSuspend.setVisibility(View.VISIBLE);
            }

            // Positions are rewritten on every bind so that onClick reports the position this
            // holder currently displays.
            myHolder.rlItem.setTag(position);
            myHolder.llAccountInfo.setTag(position);
            myHolder.tvEnable.setTag(position);
            myHolder.tvDisable.setTag(position);
            myHolder.tvSuspend.setTag(position);
            myHolder.tvMore.setTag(position);
        }
    }

    /**
     * 自定义痛正常ViewHodler
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private TextView tvStatus;
        private LinearLayout llInfo;
        private RelativeLayout rlHead;
        private ImageView ivHead;
        private TextView tvIsPartner;
        private TextView tvName;
        private TextView tvUserName;
        private TextView tvDate;
        private LinearLayout llAccountInfo;
        private TextView tvAccountTips;
        private TextView tvMore;
        private LinearLayout llMore;
        private TextView tvEnable;
        private View viewEnable;
        private TextView tvSuspend;
        private View viewSuspend;
        private TextView tvDisable;


        public MyViewHolder(View view) {
            super(view);
            rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            llInfo = (LinearLayout) view.findViewById(R.id.ll_info);
            rlHead = (RelativeLayout) view.findViewById(R.id.rl_head);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            tvIsPartner = (TextView) view.findViewById(R.id.tv_isPartner);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvUserName = (TextView) view.findViewById(R.id.tv_userName);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            llAccountInfo = (LinearLayout) view.findViewById(R.id.ll_account_info);
            tvAccountTips = (TextView) view.findViewById(R.id.tv_account_tips);
            tvMore = (TextView) view.findViewById(R.id.tv_more);
            llMore = (LinearLayout) view.findViewById(R.id.ll_more);
            tvEnable = (TextView) view.findViewById(R.id.tv_enable);
            viewEnable = view.findViewById(R.id.view_enable);
            tvSuspend = (TextView) view.findViewById(R.id.tv_suspend);
            viewSuspend = view.findViewById(R.id.view_suspend);
            tvDisable = (TextView) view.findViewById(R.id.tv_disable);
        }
    }

    /**
     * 自定义底部FooterViewHolder
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View view) {
            super(view);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }


    /**
     * Taps on rl_item go to accountOnClick and taps on ll_account_info go to infoOnClick. The
     * enable, disable, suspend and more views go to the method with the matching name. Each call
     * receives the tapped view and its row position.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View v, int position);

        void accountOnClick(View v, int position);

        void enableOnClick(View v, int position);

        void disableOnClick(View v, int position);

        void suspendOnClick(View v, int position);

        void moreOnClick(View v, int position);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by resource id, and the row position comes from the Integer tag set
        // in onBindViewHolder.
        final int id = v.getId();
        if (id == R.id.rl_item) {
            if (adapterOnClickListener != null)
                adapterOnClickListener.accountOnClick(v, (int) v.getTag());
        } else if (id == R.id.ll_account_info) {
            if (adapterOnClickListener != null)
                adapterOnClickListener.infoOnClick(v, (int) v.getTag());
        } else if (id == R.id.tv_enable) {
            if (adapterOnClickListener != null)
                adapterOnClickListener.enableOnClick(v, (int) v.getTag());
        } else if (id == R.id.tv_disable) {
            if (adapterOnClickListener != null)
                adapterOnClickListener.disableOnClick(v, (int) v.getTag());
        } else if (id == R.id.tv_suspend) {
            if (adapterOnClickListener != null)
                adapterOnClickListener.suspendOnClick(v, (int) v.getTag());
        } else if (id == R.id.tv_more) {
            if (adapterOnClickListener != null)
                adapterOnClickListener.moreOnClick(v, (int) v.getTag());
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Only rows bound after this call pick up the new background; rows already on screen keep
     * theirs until they are rebound.
     */
    public void setItemBg(int itemBg) {
        this.itemBg = itemBg;
    }
}
