/*
 * Shows account rows in a RecyclerView, each with a selected or unselected icon, plus an optional
 * footer row placed at index arrayList.size(). getItemCount adds the footer slot only when
 * isShowFooter is true, and getItemViewType maps that slot to the footer layout. Only the row
 * container is clickable. Its tag carries the row position to the listener's infoOnClick, and the
 * caller can use that index to change selection flags in the shared list.
 */
package com.privinex.integralusermanager.manager_property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class SelectAccountAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;  //底部FooterView
    private boolean isShowFooter = false;
    private AdapterOnClickListener adapterOnClickListener;

    private Context context;
    private LayoutInflater inflater;
    private List<AccountListBean.RowsBean> arrayList;

    private int pageCode = 1;

    public void setShowFooter(boolean isShowFooter) {
        // Changes the item count by one, so the whole list is refreshed.
        this.isShowFooter = isShowFooter;
        notifyDataSetChanged();
    }

    public SelectAccountAdapter(Context context, List<AccountListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_footer_view, viewGroup, false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_shop_select_account, viewGroup, false);
            //这个view会通过参数viewGroup,获取其父控件，这里的viewGroup其实是RecyclerView
            //false 表示只让我们设置的RecyclerView 的大小生效
            MyViewHolder holder = new MyViewHolder(view);
            // Attached once per created holder. The position tag is refreshed on every bind, so
            // recycled rows report the right index.
            holder.llItem.setOnClickListener(this);
            return holder;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The footer can only be the slot just past the data, and getItemCount includes that slot
        // only while the footer flag is on.
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int begin = isShowFooter ? 1 : 0;
        return arrayList.size() + begin;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int postion) {
        // The footer slot has no bean, so it is skipped rather than read past the end of the list.
        if (getItemViewType(postion) != TYPE_FOOTER) {
            AccountListBean.RowsBean bean = arrayList.get(postion);
            MyViewHolder holder = (MyViewHolder) viewHolder;

            // The date line is hidden on every account row.
            holder.tvDate.setVisibility(View.GONE);

            // The icon comes only from the bean's select flag. After a flag changes, the row must
            // be rebound before the icon updates.
            if (bean.isSelect()) {
                holder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe28);
            } else {
                holder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe27);
            }
            // Missing phone, name or email values fall back to placeholder text instead of leaving
            // the field blank.
            holder.tvUserPhone.setText(Utils.isEmpty(bean.getPhone()) ? "手机号码：暂无" : "手机号码：" + bean.getPhone());
            holder.tvName.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName());
            holder.tvUsername.setText(Utils.isEmpty(bean.getEmail()) ? "邮箱：暂无" : "邮箱：" + bean.getEmail());
            // Stored as an autoboxed Integer, which onClick casts back.
            holder.llItem.setTag(postion);
        }

    }


    @Override
    public void onClick(View view) {
        // Clicks are dropped when no listener is set.
        if (view.getId() == R.id.ll_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(view, (Integer) view.getTag());
            }
        }
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem, llInfo;
        private ImageView ivSelect, ivBg;
        private TextView tvName, tvUsername, tvUserPhone,tvDate;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            llInfo = (LinearLayout) itemView.findViewById(R.id.ll_info);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvUserPhone = (TextView) itemView.findViewById(R.id.tv_userPhone);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_bg);
        }
    }


    public interface AdapterOnClickListener {

        void infoOnClick(View view, int position);
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View view) {
            super(view);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }


    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public void setPageCode(int pageCode) {
        this.pageCode = pageCode;
    }
}
