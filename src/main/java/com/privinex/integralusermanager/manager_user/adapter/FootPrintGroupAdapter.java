/*
 * Shows a RecyclerView list of groups, each a date header above a nested vertical list of shop
 * rows, with an optional extra footer row after the last group. Each group holder builds its own
 * FootPrintChildAdapter once, on its first bind, and keeps it across recycling. Every bind refills
 * that holder's private row list and stamps each row with the group's position. Clicks the child
 * adapter reports through infoOnClick are passed unchanged to this adapter's childItemOnClick
 * listener. setShowFooter adds or removes the footer slot, whose index equals the group count.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.FootPrintBean;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class FootPrintGroupAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private AdapterOnClickListener adapterOnClickListener;
    /**
     * Held by reference, so changes the caller makes to this list show only after a notify call.
     */
    private List<FootPrintBean> arrayList;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    /**
     * When true, getItemCount reports one extra slot, which getItemViewType turns into the footer.
     */
    private boolean isShowFooter = false;

    /**
     * The item count changes by one, so every row is redrawn rather than inserting or removing
     * just the footer.
     */
    public void setShowFooter(boolean isShowFooter) {
        this.isShowFooter = isShowFooter;
        notifyDataSetChanged();
    }

    public FootPrintGroupAdapter(Context ct, List<FootPrintBean> pArrayList) {
        this.context = ct;
        this.arrayList = pArrayList;
        this.inflater = LayoutInflater.from(ct);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(footView);
        }
        View view;
        MyViewHolder viewHolder;
        view = inflater.inflate(R.layout.adapter_user_footprint_group, parent, false);
        viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the data can match: with 3 groups, index 3 is the footer. That
        // slot exists only while isShowFooter is true.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {
        // The footer has no data, so binding leaves its text as the layout defines it.
        if (getItemViewType(position1) == TYPE_FOOTER) {
            return;
        }
        final int position = position1;
        FootPrintBean bean = arrayList.get(position1);

        MyViewHolder pHolder = (MyViewHolder) holder;
        // The date must be ISO year-month-day for LocalDate.parse, which throws on any other form.
        // For dates other than today, substring(5) drops the four-digit year and its dash, leaving
        // month-day.
        if (!Utils.isEmpty(bean.getDate())) {
            if (LocalDate.parse(bean.getDate()).isEqual(LocalDate.now())) {
                pHolder.tvDate.setText("今天");
            } else {
                pHolder.tvDate.setText(bean.getDate().substring(5));
            }
        } else {
            pHolder.tvDate.setText("暂无");
        }

        // Runs only on a holder's first bind. setHasStableIds has to come before setAdapter,
        // because RecyclerView throws if it is called once the adapter has observers.
        if (pHolder.adapter == null) {
            pHolder.adapter = new FootPrintChildAdapter(context, pHolder.list);
            pHolder.adapter.setHasStableIds(true);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.VERTICAL);
            pHolder.rvList.setLayoutManager(manager);
            pHolder.rvList.setAdapter(pHolder.adapter);
            // The callback reads the outer listener field at click time, so a listener set after
            // binding still receives clicks.
            pHolder.adapter.setAdapterOnClickListener(new FootPrintChildAdapter.AdapterOnClickListener() {
                @Override
                public void infoOnClick(View view, int childPosition, int parentPosition) {
                    if (adapterOnClickListener != null) {
                        adapterOnClickListener.childItemOnClick(view, childPosition,parentPosition);
                    }
                }
            });
        }
        // Cleared and hidden first so a recycled holder never shows the rows of the group it
        // showed before. The list is shown again only when this group has rows.
        pHolder.list.clear();
        pHolder.rvList.setVisibility(View.GONE);
        if (bean.getRows() != null && bean.getRows().size() > 0) {
            pHolder.rvList.setVisibility(View.VISIBLE);
            // Writes into the shared row beans, so every row carries the index of the group it was
            // last bound under.
            for (ShopListBean.RowsBean rowsBean : bean.getRows()) {
                rowsBean.setPosition(position);
            }
            pHolder.list.addAll(bean.getRows());
        }
        // Called even when the list is empty, so the child adapter drops rows left over from an
        // earlier bind.
        pHolder.adapter.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, for example 2 for the third group, so it follows
        // position rather than content.
        return position;
    }

    public void setAdapterOnClickListener(final AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View footView) {
            super(footView);
            tvTips = (TextView) footView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * The holder owns list and passes the same instance to its child adapter, so refilling list
     * changes what that adapter shows.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private FootPrintChildAdapter adapter = null;
        private List<ShopListBean.RowsBean> list = new ArrayList<>();
        private TextView tvDate;
        private RecyclerView rvList;

        public MyViewHolder(View view) {
            super(view);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        }
    }

    public interface AdapterOnClickListener {
        void childItemOnClick(View view, int position,int parentPosition);
    }
}
