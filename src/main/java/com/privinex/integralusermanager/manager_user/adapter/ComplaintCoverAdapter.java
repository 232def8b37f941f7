/*
 * Feeds a RecyclerView with one row per AllTypeBean in the list passed to the constructor, plus
 * one trailing footer row while the footer flag is on. Item rows come from the complaint record
 * layout and footer rows from the shared footer layout. The row container and the delete area of
 * every item both send their clicks to this adapter's single onClick. That method reads the
 * position stored in the view's tag at bind time and forwards it to the registered
 * AdapterOnClickListener. The list is kept by reference, so the caller's changes to it appear
 * after a notify call.
 */
package com.privinex.integralusermanager.manager_user.adapter;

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

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.ImageScoreAdapter;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉记录封面
 */
public class ComplaintCoverAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<AllTypeBean> arrayList;
    private LayoutInflater inflater;
    private AdapterOnClickListener adapterOnClickListener;
    /**
     * getItemViewType returns TYPE_FOOTER only for the slot one past the last bean; every other
     * position is TYPE_ITEM.
     */
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    /**
     * Off by default, so only data rows are counted until setShowFooter(true) is called.
     */
    private boolean isShowFooter = false;

    /**
     * notifyDataSetChanged makes the count change take effect at once; with 5 beans the count goes
     * from 5 to 6, and position 5 becomes the footer.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    /**
     * The inflater is built once from the given context and reused for every item row; the footer
     * is inflated from the parent's context instead.
     */
    public ComplaintCoverAdapter(Context context, List<AllTypeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_footer_view, viewGroup, false);
            return new FooterViewHolder(footView);
        }
        View view = inflater.inflate(R.layout.adapter_user_complaint_record, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // The same listener object serves every row, so the clicked row is identified only by the
        // tag set in onBindViewHolder, not by the holder.
        myViewHolder.rlItem.setOnClickListener(this);
        myViewHolder.llDelete.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size exists only when the footer is shown, because
        // getItemCount adds exactly one slot for it.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    private int isUserType = 1;

    public void setIsUserType(int isUserType) {
        this.isUserType = isUserType;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders are FooterViewHolder instances, so the MyViewHolder cast is done only for
        // item rows; casting a footer would throw ClassCastException.
        if (getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // Tags are rewritten on every bind because holders are recycled, and a stale tag would
            // report the position that view had before. Both clickable views receive the same
            // position.
            myViewHolder.rlItem.setTag(position);
            myViewHolder.llDelete.setTag(position);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dispatch is by view id. The tag is cast to Integer and unboxed, so it depends on the
        // bind having set it. A click with no listener registered does nothing.
        if (id == R.id.rl_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnclick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.ll_delete) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.deleteOnclick(view, (Integer) view.getTag());
            }
        }
    }


    public AdapterOnClickListener getAdapterOnClickListener() {
        return this.adapterOnClickListener;
    }

    /**
     * The adapter position serves as the id, so an item's id shifts whenever rows are inserted or
     * removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Looks up every view of the item layout once, when the holder is created, so binding never
     * repeats findViewById.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlItem;
        private LinearLayout llUserInfo;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvGrade;
        private TextView tvUserType;
        private LinearLayout llUserName;
        private TextView tvUserName;
        private TextView tvUserType1;
        private TextView tvPhone;
        private TextView tvOrder;
        private LinearLayout llMonth;
        private TextView tvMonth;
        private TextView tvState;
        private LinearLayout llItem2;
        private TextView tvContent;
        private TextView tvDate;
        private RecyclerView rvList;
        private ImageScoreAdapter adapter = null;
        private List<ImageBean> imgList = new ArrayList<>();
        private LinearLayout llDelete;

        public MyViewHolder(View itemView) {
            super(itemView);

            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            llUserInfo = (LinearLayout) itemView.findViewById(R.id.ll_userInfo);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvGrade = (TextView) itemView.findViewById(R.id.tv_grade);
            tvUserType = (TextView) itemView.findViewById(R.id.tv_userType);
            llUserName = (LinearLayout) itemView.findViewById(R.id.ll_userName);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_userName);
            tvUserType1 = (TextView) itemView.findViewById(R.id.tv_userType1);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvOrder = (TextView) itemView.findViewById(R.id.tv_order);
            llMonth = (LinearLayout) itemView.findViewById(R.id.ll_month);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            llItem2 = (LinearLayout) itemView.findViewById(R.id.ll_item2);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            rvList = (RecyclerView) itemView.findViewById(R.id.rv_list);
            llDelete = (LinearLayout) itemView.findViewById(R.id.ll_delete);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);

            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Host callback: infoOnclick receives taps on the row container and deleteOnclick receives
     * taps on the delete area, each with the clicked view and the position taken from its tag.
     */
    public interface AdapterOnClickListener {
        void infoOnclick(View view, int position);

        void childItemOnClick(View view, int position, int childPosition);

        void deleteOnclick(View view, int position);
    }
}
