/*
 * Shows one complaint record row per AllTypeBean, with an optional trailing footer, using the same
 * list-plus-footer structure and tag-based click forwarding as the cover adapter. On binding it
 * also styles each row. It applies optional background resources to the row and its second block,
 * hides the grade and order views, and shows or hides the user-type labels and the delete area
 * according to a mode flag. setIsUserType, setBg1 and setBg2 do not refresh the list, so they
 * affect only rows bound after the call. Calling them before the adapter is attached, or following
 * them with a notify call, keeps every row consistent.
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
 * 投诉记录
 */
public class ComplaintRecordAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<AllTypeBean> arrayList;
    private LayoutInflater inflater;
    private AdapterOnClickListener adapterOnClickListener;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    private boolean isShowFooter = false;

    /**
     * Changing the flag adds or removes exactly one slot; with 3 beans, true gives a count of 4
     * and position 3 becomes the footer.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    public ComplaintRecordAdapter(Context context, List<AllTypeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Footer rows get no click listeners, so only item rows can reach onClick.
        if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_footer_view, viewGroup, false);
            return new FooterViewHolder(footView);
        }
        View view = inflater.inflate(R.layout.adapter_user_complaint_record, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // This adapter is the one listener for all rows, so the clicked row is identified by the
        // tag set during bind.
        myViewHolder.rlItem.setOnClickListener(this);
        myViewHolder.llDelete.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot one past the last bean is the footer; it is only reachable when getItemCount
        // has added it.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    /**
     * Mode flag: the value 2 hides the delete area and the second user-type label; any other
     * value, including the default 1, shows both.
     */
    private int isUserType = 1;

    public void setIsUserType(int isUserType) {
        this.isUserType = isUserType;
    }

    /**
     * 0 means keep the layout's own background; any other value is passed to setBackgroundResource
     * as a resource id.
     */
    private int bg1 = 0;
    private int bg2 = 0;

    public void setBg1(int bg1) {
        this.bg1 = bg1;
    }

    public void setBg2(int bg2) {
        this.bg2 = bg2;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // Only non-zero values are applied, so a recycled holder that was given a background
            // earlier keeps it if the field is later set back to 0.
            if (bg1 != 0) {
                myViewHolder.rlItem.setBackgroundResource(bg1);
            }
            if (bg2 != 0) {
                myViewHolder.llItem2.setBackgroundResource(bg2);
            }
            // Grade and order are hidden on every bind, whatever the mode.
            myViewHolder.tvGrade.setVisibility(View.GONE);
            myViewHolder.tvOrder.setVisibility(View.GONE);
            // Both branches set all three views explicitly, so a recycled holder never keeps the
            // visibility from the other mode. With mode 2 the results are tvUserType visible,
            // tvUserType1 gone and llDelete gone; with mode 1 all three are visible.
            if (isUserType == 2) {
                myViewHolder.tvUserType.setVisibility(View.VISIBLE);
                myViewHolder.tvUserType1.setVisibility(View.GONE);
                myViewHolder.llDelete.setVisibility(View.GONE);
            } else {
                myViewHolder.llDelete.setVisibility(View.VISIBLE);
                myViewHolder.tvUserType.setVisibility(View.VISIBLE);
                myViewHolder.tvUserType1.setVisibility(View.VISIBLE);
            }

            // Tags are refreshed on each bind because holders are reused at other positions; both
            // views carry the same row index.
            myViewHolder.rlItem.setTag(position);
            myViewHolder.llDelete.setTag(position);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dispatch is by view id, and the Integer tag is unboxed to the position. Clicks are
        // dropped while no listener is set.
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

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Resolves every view of the record layout once per holder, including llItem2 and llDelete,
     * which the bind step styles and tags.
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

    /**
     * Holds the footer layout's tips text view; the bind step leaves footer rows untouched.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);

            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * infoOnclick receives taps on the row body and deleteOnclick receives taps on the delete
     * area, each with the clicked view and the row position.
     */
    public interface AdapterOnClickListener {
        void infoOnclick(View view, int position);

        void childItemOnClick(View view, int position, int childPosition);

        void deleteOnclick(View view, int position);
    }
}
