/*
 * Lists account rows, each with a selected or unselected icon, name, phone and email, and can
 * append one footer row after the data. getItemCount adds one slot when the footer flag is on.
 * getItemViewType treats the index equal to the list size as the footer, and only item rows are
 * bound. pageCode decides whether the name line shows the sub-merchant name or the plain name.
 * Taps reach the registered listener through a position tag on each row.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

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
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class SelectAccountAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * item的布局类型
     */
    private static final int TYPE_ITEM = 0;
    /**
     * footer布局类型
     */
    private static final int TYPE_FOOTER = 1;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 列表
     */
    private List<AccountListBean.RowsBean> arrayList;
    /**
     * False by default. Only setShowFooter changes it and refreshes the list.
     */
    private boolean isShowFooter = false; //是否显示到底啦
    private LayoutInflater inflater;
    /**
     * Default 1. Only the values 2 and 8 switch the name line to getSubMerchantName.
     */
    private int pageCode = 1;

    /**
     * 设置是否显示到底啦
     */
    public void setShowFooter(boolean showFooter) {
        this.isShowFooter = showFooter;
        // A full refresh is needed because the item count changes by one.
        notifyDataSetChanged();
    }

    /**
     * 构造函数
     *
     * @param context    上下文
     * @param arrayList  列表
     */
    public SelectAccountAdapter(Context context, List<AccountListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context); //加载布局
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_shop_select_account, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            // The adapter is the single click listener for all item rows, which are told apart by
            // their position tag.
            myViewHolder.llItem.setOnClickListener(this);
            return myViewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        //最后一个item设置为footerView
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
        // Footer rows are not bound and keep their inflated layout text.
        if (getItemViewType(position) != TYPE_FOOTER) {
            AccountListBean.RowsBean bean = arrayList.get(position);

            MyViewHolder myHolder = (MyViewHolder) holder;
            // The date view is hidden on every bind and nothing in this adapter shows it.
            myHolder.tvDate.setVisibility(View.GONE);
            if (bean.isSelect()) {
                myHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe28);
            } else {
                myHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe27);
            }
            // Both branches format the phone the same way; only the source of the name differs.
            // Empty values show "暂无".
            if (pageCode == 2 || pageCode == 8) {
                myHolder.tvUserPhone.setText(!Utils.isEmpty(bean.getPhone()) ? "联系电话：" + bean.getPhone() : "联系电话：暂无"); //联系电话
                myHolder.tvName.setText(!Utils.isEmpty(bean.getSubMerchantName()) ? bean.getSubMerchantName() : "暂无"); //姓名
            } else {
                myHolder.tvUserPhone.setText(!Utils.isEmpty(bean.getPhone()) ? "联系电话：" + bean.getPhone() : "联系电话：暂无"); //联系电话
                myHolder.tvName.setText(!Utils.isEmpty(bean.getName()) ? bean.getName() : "暂无"); //姓名
            }
            // A missing email shows "邮箱：无" instead of the address.
            myHolder.tvUsername.setText(Utils.isEmpty(bean.getEmail()) ? "邮箱：无" : "邮箱：" + bean.getEmail()); //邮箱

            // Read back as an int in onClick and passed to infoOnClick.
            myHolder.llItem.setTag(position);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(v, (int) v.getTag());
                }
                break;
        }
    }

    private AdapterOnClickListener adapterOnClickListener;

    public interface AdapterOnClickListener {
        void infoOnClick(View v, int position);
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Does not notify the adapter. Rows already on screen keep the old name source until they are
     * bound again, so set this before data is loaded or refresh afterwards.
     */
    public void setPageCode(int pageCode) {
        this.pageCode = pageCode;
    }

    /**
     * Only looks up the tip view; the adapter never binds it.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTips; //到底啦提示

        public FooterViewHolder(View view) {
            super(view);
            tvTips = view.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Caches the view lookups once per inflated row so binds do not search the view tree.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem; //整个item
        private ImageView ivSelect; //选中按钮
        private LinearLayout llInfo; //简介，例如：积分单价：5积分
        private TextView tvName; //姓名
        private TextView tvUsername; //邮箱
        private TextView tvUserPhone; //用户电话
        private TextView tvDate; //时间

        public MyViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item);
            ivSelect = view.findViewById(R.id.iv_select);
            llInfo = view.findViewById(R.id.ll_info);
            tvName = view.findViewById(R.id.tv_name);
            tvUsername = view.findViewById(R.id.tv_username);
            tvUserPhone = view.findViewById(R.id.tv_userPhone);
            tvDate = view.findViewById(R.id.tv_date);
        }

    }
}
