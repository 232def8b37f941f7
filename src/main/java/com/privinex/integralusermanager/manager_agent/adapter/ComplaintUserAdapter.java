/*
 * Backs a complaint list with an optional footer row. onCreateViewHolder makes this adapter the
 * click listener for the card, its delete area and the user name. onBindViewHolder only stores the
 * position on those three views; it fills no text, image or nested list. onClick reads the
 * position tag and calls the listener method that matches the view id.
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

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.ImageScoreAdapter;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class ComplaintUserAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private static final int TYPE_ITEM = 0; //普通Item View
    private static final int TYPE_FOOTER = 1; //底部FootView
    /**
     * When true, getItemCount adds one position past the data, which getItemViewType turns into
     * the footer.
     */
    private boolean isShowFooter = false;
    private Context context;
    private LayoutInflater inflater;
    private List<AllTypeBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    /**
     * Defaults to 1 and is changed only through setIsUserType.
     */
    private int isUserType = 1;

    /**
     * Notifies right away so the extra footer position appears or disappears at once.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    public ComplaintUserAdapter(Context context, List<AllTypeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    public void setIsUserType(int isUserType) {
        this.isUserType = isUserType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_FOOTER) {
            // The footer layout is inflated with the parent's inflater and is not bound
            // afterwards.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            holder = new FooterViewHolder(itemView);
        } else {
            // Listeners are set once per holder; the tapped row is identified later through tags,
            // not through the listener.
            View itemView = inflater.inflate(R.layout.adapter_agent_user_complaint, parent, false);
            holder = new MyViewHolder(itemView);

            ((MyViewHolder) holder).rlItem.setOnClickListener(this);
            ((MyViewHolder) holder).llDelete.setOnClickListener(this);
            ((MyViewHolder) holder).tvUserName.setOnClickListener(this);
        }
        return holder;
    }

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

    //RecyclerView的count设置为数据总条数+ 1（footerView）
    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding; data rows only get their position on the three tappable
        // views.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FOOTER) {

        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;

            myHolder.rlItem.setTag(position);
            myHolder.llDelete.setTag(position);
            myHolder.tvUserName.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set; a tap on the user name goes to
        // callPhoneOnclick with the row's position.
        int i = v.getId();
        if (i == R.id.rl_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnclick(v, (int) v.getTag());
            }
        } else if (i == R.id.ll_delete) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.deleteOnclick(v, (int) v.getTag());
            }
        } else if (i == R.id.tv_userName) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.callPhoneOnclick(v, (int) v.getTag());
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
     * Caches the card views after one lookup; each holder also has its own image list and an
     * adapter slot that starts as null.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageScoreAdapter adapter = null;
        private List<ImageBean> imgList = new ArrayList<>();

        private RelativeLayout rlItem;
        private LinearLayout llUserInfo;
        private ImageView ivHead;
        private TextView tvName, tvUserType, tvUserName, tvState, tvUserName1, tvContent, tvDate;
        private RecyclerView rvList;
        private LinearLayout llDelete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_item);
            llUserInfo = itemView.findViewById(R.id.ll_userInfo);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvUserType = itemView.findViewById(R.id.tv_userType);
            tvUserName = itemView.findViewById(R.id.tv_userName);
            tvState = itemView.findViewById(R.id.tv_state);
            tvUserName1 = itemView.findViewById(R.id.tv_userName1);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvDate = itemView.findViewById(R.id.tv_date);
            rvList = itemView.findViewById(R.id.rv_list);
            llDelete = itemView.findViewById(R.id.ll_delete);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * The first three callbacks match the card, delete-area and user-name taps; each receives the
     * tapped view and its position tag.
     */
    public interface AdapterOnClickListener {
        void infoOnclick(View view, int position);

        void deleteOnclick(View view, int position);

        void callPhoneOnclick(View view, int position);

        void childItemOnClick(View view, int position, int childPosition);
    }

    /**
     * Uses the position itself as the item id; RecyclerView relies on it only if stable ids are
     * turned on.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
