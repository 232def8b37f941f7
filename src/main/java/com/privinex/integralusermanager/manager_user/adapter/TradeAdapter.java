/*
 * Presents TradeBean entries as a list of tabs whose whole row is clickable. Binding switches the
 * text between a selected look (accent colour, 16sp, marker view shown) and a plain look (13sp,
 * marker removed) based on isSelect. It stores the position as the row's tag. onClick reads the
 * tag back and hands it to the AdapterOnClickListener, so the caller decides what selection means
 * and then refreshes the adapter.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.TradeBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class TradeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<TradeBean> arrayList;
    private LayoutInflater inflater;

    private AdapterOnClickListener adapterOnClickListener;

    public TradeAdapter(Context context, List<TradeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.adapter_user_trade, parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);

        // The click target is the whole ll_item row, not just the text, so a tap anywhere in the
        // row counts.
        holder.llItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TradeBean tradeBean = arrayList.get(position);

        MyViewHolder viewHolder = (MyViewHolder) holder;

        // Every branch sets colour, size and marker visibility, because a recycled holder keeps
        // whatever the last bind left and a partial update would mix two states.
        if (tradeBean.isSelect()){
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorAccent,null));
            // COMPLEX_UNIT_SP makes 16 and 13 scale-independent pixels, so the size follows the
            // user's font scale.
            viewHolder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            viewHolder.views.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color._33,null));
            viewHolder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            // GONE, unlike INVISIBLE, also removes the marker's space from the layout.
            viewHolder.views.setVisibility(View.GONE);
        }
        // A name that Utils.isEmpty rejects is shown as "暂无".
        viewHolder.tvName.setText(Utils.isEmpty(tradeBean.getName()) ? "暂无" : tradeBean.getName());


        // The tag goes on llItem because that is the view passed to onClick; a tag on tvName would
        // not be seen there.
        viewHolder.llItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only ll_item is handled; the tag is cast straight to int, which relies on
            // onBindViewHolder having run for that holder.
            case R.id.ll_item:
                if (adapterOnClickListener!=null){
                    adapterOnClickListener.infoOnClick(v,(int)v.getTag());
                }
                break;
        }

    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tvName;
        private View views;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvName = itemView.findViewById(R.id.tv_name);
            views = itemView.findViewById(R.id.views);
        }
    }


    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    /**
     * Receives the tapped row view and the position last bound to it.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View v,int position);
    }
}
