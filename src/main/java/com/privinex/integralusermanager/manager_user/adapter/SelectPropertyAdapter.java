/*
 * Shows one row per AllTypeBean entry in a RecyclerView and reports taps to a listener. Each row's
 * container is tagged with its position at bind time, and the adapter, as the shared click
 * listener, forwards that position. There is a single view type and no footer, so the item count
 * is exactly the list size.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.AllTypeBean;

import java.util.List;

public class SelectPropertyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<AllTypeBean> arrayList;
    /**
     * Holds the value passed to setBgColor, which is 0 until that setter is called.
     */
    private int bgColor = 0;
    private boolean showSelect = false;

    private AdapterOnClickListener adapterOnClickListener;

    public SelectPropertyAdapter(Context context, List<AllTypeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and the adapter registers itself as the row's click
        // listener.
        View view = inflater.inflate(R.layout.adapter_user_select_property, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        holder.llItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // This tag is the only state bound per row, and onClick casts it back to Integer.
        myViewHolder.llItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so changes the caller makes to it need a notify call
        // before they show.
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        // Only taps on ll_item reach the listener, and nothing happens while no listener is set.
        switch (v.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null)
                    adapterOnClickListener.infoOnClick(v, (Integer) v.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * Caches the row container, selection icon and name view from the inflated layout.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView ivSelect;
        private TextView tvName;

        public MyViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            ivSelect = (ImageView) view.findViewById(R.id.iv_select);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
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

    public interface AdapterOnClickListener {
        /**
         * Receives the tapped row view and its bound position.
         */
        void infoOnClick(View view, int position);

    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }
}
