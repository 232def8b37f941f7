/*
 * Feeds a RecyclerView with one row per AllTypeBean plus an optional trailing footer row, which
 * setShowFooter turns on or off. getItemCount adds one slot when the footer is on, and
 * getItemViewType marks the slot at index arrayList.size() as the footer, so the two must agree
 * for the footer to land last. Row holders use the adapter itself as their click listener. Each
 * bind stores the row position in the view tags, and onClick reads that tag back to pass item or
 * delete taps to the registered AdapterOnClickListener. Background resources given through setBg1
 * and setBg2 replace the layout backgrounds when they are non-zero.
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

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.ImageScoreAdapter;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他管家评价 --》 评价记录
 */
public class EvaluateRecordAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<AllTypeBean> arrayList;
    private LayoutInflater inflater;
    private AdapterOnClickListener adapterOnClickListener;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    private boolean isShowFooter = false;  //判断是否显示加载更多的布局
    private int isUserType = 1; //评价人的类型
    /**
     * Drawable resource ids for the row and the inner block; 0 keeps the layout's own background,
     * because onBindViewHolder applies only non-zero values.
     */
    private int bg1 = 0;
    private int bg2 = 0;

    /**
     * 设置是否显示加载更多
     *
     * @param isShowFooter
     */
    public void setShowFooter(boolean isShowFooter) {
        this.isShowFooter = isShowFooter;
        // A full refresh is needed because turning the footer on or off changes the item count by
        // one.
        notifyDataSetChanged();
    }

    public EvaluateRecordAdapter(Context context, List<AllTypeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer is inflated with the parent's context and gets no click listener, so taps on
        // it never reach onClick.
        if (viewType == TYPE_FOOTER) {
            //这里加载最后的加载更多那一项
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_user_complaint_record, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            // One adapter-wide listener serves every row; the tapped row is found later from the
            // position tag set while binding, not from the holder.
            myViewHolder.rlItem.setOnClickListener(this);
            myViewHolder.llDelete.setOnClickListener(this);
            return myViewHolder;
        }
    }

    /**
     * Example: with the footer on and 5 items the count is 6, and position 5 equals
     * arrayList.size(), so it becomes TYPE_FOOTER; with the footer off that position is never
     * requested.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds the footer slot only while isShowFooter is true.
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding, and the cast below is valid only for non-footer rows.
        if (getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder holder1 = (MyViewHolder) holder;

            // The user type label is hidden on every bound row.
            holder1.tvUserType.setVisibility(View.GONE);

            // Set on each bind because a recycled holder keeps whatever background it had before.
            if (bg1 != 0) {
                holder1.rlItem.setBackgroundResource(bg1);
            }
            if (bg2 != 0) {
                holder1.llItem2.setBackgroundResource(bg2);
            }
            // Tags must be rewritten on every bind because recycled holders move to new positions;
            // onClick casts them back to int.
            holder1.rlItem.setTag(position);
            holder1.llDelete.setTag(position);
        }
    }

    /**
     * Holds the row views found once at creation so binding does not search the layout again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;  //点击事件
        private LinearLayout llUserInfo;  //用户信息：图片，姓名，用户类型
        private ImageView ivHead;  //头像
        private TextView tvName;  //姓名
        private TextView tvGrade;
        private TextView tvUserType;  //用户类型

        private LinearLayout llUserName;
        private TextView tvUserName;
        private TextView tvUserType1;

        private TextView tvPhone;  //电话
        private TextView tvOrder;  //订单编号
        private LinearLayout llMonth;
        private TextView tvMonth;  //完成月份

        private TextView tvState;  //订单状态
        private LinearLayout llItem2;
        private TextView tvContent;  //内容--》与订单状态一行
        private TextView tvDate;  //时间
        private RecyclerView rvList;
        private LinearLayout llDelete;  //删除

        private ImageScoreAdapter adapter = null;
        private List<ImageBean> imgList = new ArrayList<>();

        public MyViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rl_item);
            llUserInfo = view.findViewById(R.id.ll_userInfo);
            ivHead = view.findViewById(R.id.iv_head);
            tvName = view.findViewById(R.id.tv_name);
            tvGrade = view.findViewById(R.id.tv_grade);
            tvUserType = view.findViewById(R.id.tv_userType);

            llUserName = view.findViewById(R.id.ll_userName);
            tvUserName = view.findViewById(R.id.tv_userName);
            tvUserType1 = view.findViewById(R.id.tv_userType1);

            tvPhone = view.findViewById(R.id.tv_phone);
            tvOrder = view.findViewById(R.id.tv_order);
            llMonth = view.findViewById(R.id.ll_month);
            tvMonth = view.findViewById(R.id.tv_month);

            tvState = view.findViewById(R.id.tv_state);
            llItem2 = view.findViewById(R.id.ll_item2);
            tvContent = view.findViewById(R.id.tv_content);
            tvDate = view.findViewById(R.id.tv_date);
            rvList = view.findViewById(R.id.rv_list);
            llDelete = view.findViewById(R.id.ll_delete);
        }
    }

    //底部布局
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View view) {
            super(view);
            tvTips = view.findViewById(R.id.tv_tips);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Only these two views get this listener, and taps are dropped
        // while no AdapterOnClickListener is set.
        switch (view.getId()) {
            case R.id.rl_item:  //点击事件
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnclick(view, (int) view.getTag());
                }
                break;
            case R.id.ll_delete: //删除
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.deleteOnclick(view, (int) view.getTag());
                }
                break;
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    /**
     * The id is just the position, so ids shift whenever items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Callbacks receive the tapped view and the adapter position taken from its tag.
     */
    public interface AdapterOnClickListener {
        void infoOnclick(View view, int position);  //点击事件
        void deleteOnclick(View view, int position);  //删除
        void childItemOnClick(View view, int position, int imgPosition);  //点击图片
    }

    /**
     * Takes effect only on later binds; nothing is refreshed here.
     */
    public void setBg1(int bg1) {
        this.bg1 = bg1;
    }

    public void setBg2(int bg2) {
        this.bg2 = bg2;
    }

    public void setIsUserType(int isUserType) {
        this.isUserType = isUserType;
    }
}
