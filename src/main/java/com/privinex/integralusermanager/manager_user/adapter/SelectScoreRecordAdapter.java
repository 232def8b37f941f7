/*
 * Shows a list of AllTypeBean rows as clickable cards, with an optional footer row after the last
 * item. setShowFooter turns that footer on or off and refreshes the whole list. getItemCount,
 * getItemViewType and onCreateViewHolder must agree that the footer sits at index
 * arrayList.size(). Binding stores each row's position as a tag on its clickable layout, and the
 * single onClick handler reads that tag back to tell the registered listener which row was
 * pressed.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.AllTypeBean;

import java.util.List;

/**
 * The adapter is its own click listener, so every item view created here shares this one onClick
 * instead of getting a new listener on each bind.
 */
public class SelectScoreRecordAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<AllTypeBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private LayoutInflater inflater;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private boolean isShowFooter = false;//是否显示底部view
    private boolean showSelect = false;

    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        // The whole list is refreshed because the item count changes by one, and RecyclerView must
        // query getItemCount again to add or drop the footer row.
        notifyDataSetChanged();
    }

    public SelectScoreRecordAdapter(Context context, List<AllTypeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so a footer holder is only made for the extra slot
        // at index arrayList.size(). The footer is inflated with the parent's context and gets no
        // click listener.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        View view = inflater.inflate(R.layout.adapter_user_select_score_record, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // The listener is attached once per holder rather than on each bind; the row comes from
        // the tag set in onBindViewHolder.
        viewHolder.rlItem.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot right after the last data item is the footer. With 5 rows and the footer
        // on, the count is 6 and index 5 is the footer. With the footer off, the count stops at 5
        // and index 5 is never requested.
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

        // The cast relies on the footer check above, since every non-footer type is created as
        // MyViewHolder.
        MyViewHolder myHolder = (MyViewHolder) holder;
        // The tag is rewritten on every bind because holders are recycled; a stale tag would
        // report the position the view held before.
        myHolder.rlItem.setTag(position);

    }

    @Override
    public void onClick(View v) {
        // Only rl_item has this listener attached, so the tag read below is the Integer set in
        // onBindViewHolder. With no listener registered, the click is dropped.
        switch (v.getId()) {
            case R.id.rl_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnclick(v, (Integer) v.getTag());
                }
                break;
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change when rows are inserted or removed above.
        return i;
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivSelect;
        private RelativeLayout rlItem;
        private TextView tvIntegralNum;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvGrade;
        private TextView tvMonth;
        private TextView tvDate;
        private TextView tvMoneyTips;
        private TextView tvMoney;
        private TextView tvMoneyTips1;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tvIntegralNum = (TextView) itemView.findViewById(R.id.tv_integral_num);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvGrade = (TextView) itemView.findViewById(R.id.tv_grade);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvMoneyTips = (TextView) itemView.findViewById(R.id.tv_money_tips);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvMoneyTips1 = (TextView) itemView.findViewById(R.id.tv_money_tips1);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    public interface AdapterOnClickListener {
        void infoOnclick(View v, int position);
    }

}
