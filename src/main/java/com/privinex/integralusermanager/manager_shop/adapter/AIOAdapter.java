/*
 * Binds a caller-owned list of device rows to RecyclerView cards, with an optional footer slot
 * after the last row. The adapter reads the list directly, so any change to it must be followed by
 * a notify call. getItemCount adds one slot when the footer is on, and getItemViewType marks the
 * slot at index size as the footer. onCreateViewHolder and onBindViewHolder branch on that type.
 * Each card's root and delete views use the adapter as their click listener, which reads the bound
 * position from the view's tag and forwards it to the registered AdapterOnClickListener.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.bean.AioListBean.RowsBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class AIOAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    private LayoutInflater inflater;
    private List<RowsBean> arrayList;
    /**
     * Receiver for card taps. It stays null until setAdapterOnClickListener is called, and while
     * it is null onClick drops every click.
     */
    private AdapterOnClickListener adapterOnClickListener;
    /**
     * When true, one extra footer slot follows the rows. It starts hidden.
     */
    private boolean isShowFooter = false;
    private int listType=1;

    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        // getItemCount changes by one when this flag flips, so RecyclerView must re-query the
        // count and positions.
        notifyDataSetChanged();
    }

    //创建构造方法，完成数据的初始化
    public AIOAdapter(Context context, List<RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both branches inflate with attachToRoot false, because RecyclerView attaches item views
        // itself. The footer uses the parent's context instead of the stored inflater.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            FooterViewHolder viewHolder = new FooterViewHolder(view);
            return viewHolder;
        } else {
            View view = inflater.inflate(R.layout.adapter_shop_aio, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // Listeners are attached once per created holder, not on each bind. The row a click
            // refers to comes from the view tag set in onBindViewHolder.
            holder.rlItem.setOnClickListener(this);
            holder.llDelete.setOnClickListener(this);
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the slot right after the last row. With 5 rows, positions 0 to 4 are items
        // and 5 is the footer. When the footer is hidden, getItemCount returns 5, so position 5 is
        // not bound.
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
        // Footer holders are not bound here and show whatever their layout defines.
        if (getItemViewType(position) != TYPE_FOOTER) {
            RowsBean itemData = arrayList.get(position);
            MyViewHolder viewHolder = ((MyViewHolder) holder);
            viewHolder.tvAccount.setVisibility(View.GONE);
            // getStatus is null-checked before the == 1 comparison unboxes it. Status 1 gives the
            // enabled badge and hides delete. Null or any other value gives the disabled badge and
            // shows delete. This branch is the only place llDelete's visibility is set, so only
            // non-enabled devices offer delete.
            if (itemData.getStatus() != null && itemData.getStatus() == 1) {
                viewHolder.tvState.setText("启用");
                viewHolder.tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                viewHolder.llDelete.setVisibility(View.GONE);
            } else {
                viewHolder.tvState.setText("禁用");
                viewHolder.tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
                viewHolder.llDelete.setVisibility(View.VISIBLE);
            }
            // Uses the same null-safe check. Online status 1 gets the accent badge; null or any
            // other value gets the offline badge.
            if (itemData.getOnlineStatus() != null && itemData.getOnlineStatus() == 1) {
                viewHolder.tvOnline.setText("在线");
                viewHolder.tvOnline.setBackgroundResource(R.drawable.bg_coloraccent_10);
            } else {
                viewHolder.tvOnline.setText("离线");
                viewHolder.tvOnline.setBackgroundResource(R.drawable.bg_fc2424_10);
            }
            // Empty fields fall back to placeholder text. The label prefix is kept in both cases,
            // so each line keeps the same shape.
            viewHolder.tvName.setText(Utils.isEmpty(itemData.getDeviceName()) ?
                    "暂无" : itemData.getDeviceName());
            viewHolder.tvSerialNumber.setText(Utils.isEmpty(itemData.getMac()) ?
                    "序列号：暂无" : "序列号："+itemData.getMac());
            viewHolder.tvBranch.setText(Utils.isEmpty(itemData.getShopName()) ?
                    "店铺：暂无" : "店铺："+itemData.getShopName());
            viewHolder.tvDate.setText(Utils.isEmpty(itemData.getCreateDate()) ?
                    "添加日期：暂无" : "添加日期："+itemData.getCreateDate());
            viewHolder.tvDeviceType.setText(Utils.isEmpty(itemData.getDeviceModel()) ?
                    "设备类型：暂无" : "设备类型："+itemData.getDeviceModel());

            viewHolder.tvAccount.setVisibility(View.GONE);

            // Tags are rewritten on every bind because holders are recycled. The position onClick
            // receives is therefore the one from this card's most recent bind.
            viewHolder.rlItem.setTag(position);
            viewHolder.llDelete.setTag(position);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Both ids belong to views tagged with an Integer in onBindViewHolder, so the cast unboxes
        // that bound position.
        switch (v.getId()) {
            case R.id.rl_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(v, (int) v.getTag());
                }
                break;
            case R.id.ll_delete:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.deleteOnClick(v, (int) v.getTag());
                }
                break;
        }
    }

    /**
     * Caches the card's view lookups, so findViewById runs once per created holder rather than on
     * every bind.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;     //根布局
        private LinearLayout llTop;     //上半部分内容
        private TextView tvName;    //名称
        private TextView tvOnline;  //在线状态
        private TextView tvDeviceType;  //设备类型
        private TextView tvSerialNumber;    //序列号
        private TextView tvAccount; //所属账号
        private TextView tvBranch;  //店铺
        private TextView tvDate;    //添加日期
        private TextView tvState;   //状态
        private LinearLayout llDelete;  //删除

        public MyViewHolder(View itemView) {
            super(itemView);
            this.rlItem = itemView.findViewById(R.id.rl_item);
            this.llTop = itemView.findViewById(R.id.ll_top);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tvOnline = itemView.findViewById(R.id.tv_online);
            this.tvDeviceType = itemView.findViewById(R.id.tv_device_type);
            this.tvSerialNumber = itemView.findViewById(R.id.tv_serial_number);
            this.tvAccount = itemView.findViewById(R.id.tv_account);
            this.tvBranch = itemView.findViewById(R.id.tv_branch);
            this.tvDate = itemView.findViewById(R.id.tv_date);
            this.tvState = itemView.findViewById(R.id.tv_state);
            this.llDelete = itemView.findViewById(R.id.ll_delete);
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
     * Each callback receives the clicked view and the list index stored in its tag at the last
     * bind.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View itemView, int position);

        void deleteOnClick(View itemView, int position);
    }

    public void setListType(int listType) {
        this.listType = listType;
    }
}
