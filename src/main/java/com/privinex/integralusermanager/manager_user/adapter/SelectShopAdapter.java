/*
 * Lists AllTypeBean rows for selection, with an optional footer row at the end controlled by
 * setShowFooter. Each data row registers two click targets, the whole item layout and an
 * account-show text, and both go to this adapter's single onClick. onBindViewHolder writes the
 * current position into both views' tags so the handler can report which row was touched.
 * getItemCount, getItemViewType and onCreateViewHolder share one footer rule: the footer sits at
 * index arrayList.size() and exists only while the footer flag is set.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.AllTypeBean;

import java.util.List;

public class SelectShopAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<AllTypeBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private LayoutInflater inflater;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private boolean isShowFooter = false;//是否显示底部view

    private int pageCode = 1;

    private int bgColor = 0;

    private boolean showSelect = false;

    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        // The whole list is refreshed because toggling the footer changes the item count by one,
        // and the footer row must appear or vanish.
        notifyDataSetChanged();
    }

    public SelectShopAdapter(Context context, List<AllTypeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer holder is inflated from the parent's context and gets no click listener, so
        // taps on the footer never reach onClick.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        View view = inflater.inflate(R.layout.adapter_user_select_shop, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // Both listeners are set once, when the holder is created; which row fired is read later
        // from the tags written on each bind.
        viewHolder.llItem.setOnClickListener(this);
        viewHolder.tvAccountShow.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 rows and the footer shown, getItemCount is 5 and only index 4 maps to the footer.
        // With the footer hidden, the count is 4 and index 4 is never requested.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        //显示底部view时多出一项
        if (isShowFooter) {
            return arrayList.size() + 1;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        //底部view不绑定数据
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        MyViewHolder myHolder = (MyViewHolder) holder;
        // Both tags are rewritten on every bind, because a recycled holder would otherwise carry
        // the position of a previous row.
        myHolder.llItem.setTag(position);
        myHolder.tvAccountShow.setTag(position);

    }

    @Override
    public void onClick(View v) {
        // Only ll_item forwards to the listener, passing the Integer tag set during binding. A
        // null listener means the click is ignored.
        switch (v.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(v, (Integer) v.getTag());
                }
                break;
            // Taps on tv_account_show end here with no callback.
            case R.id.tv_account_show:
                break;
        }
    }

    @Override
    public long getItemId(int i) {
        // Item ids equal positions, so an id names a slot in the list rather than a particular
        // bean.
        return i;
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setPageCode(int pageCode) {
        this.pageCode = pageCode;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    /**
     * Each callback receives the tapped view and the row's position read from its tag.
     */
    public interface AdapterOnClickListener {
        void accountOnclick(View v, int position);

        void infoOnClick(View v, int position);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView ivSelect;
        private RelativeLayout llInfo;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvGrade;
        private TextView tvUserName;
        private TextView tvUserPhone;
        private LinearLayout llAccountNum;
        private TextView tvAccountTips;
        private TextView tvAccountNum;
        private TextView tvAccountShow;
        private TextView tvAddress;
        private TextView tvStatus;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            llInfo = (RelativeLayout) itemView.findViewById(R.id.ll_info);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvGrade = (TextView) itemView.findViewById(R.id.tv_grade);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_userName);
            tvUserPhone = (TextView) itemView.findViewById(R.id.tv_userPhone);
            llAccountNum = (LinearLayout) itemView.findViewById(R.id.ll_account_num);
            tvAccountTips = (TextView) itemView.findViewById(R.id.tv_account_tips);
            tvAccountNum = (TextView) itemView.findViewById(R.id.tv_account_num);
            tvAccountShow = (TextView) itemView.findViewById(R.id.tv_account_show);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }
}
