/*
 * Shows a list of TradeBean entries as selectable text labels and reports which label was tapped.
 * Binding styles each label from the bean's select flag and stores the row position as the label's
 * tag. The adapter itself is the click listener for every label: it reads that tag back and hands
 * it to the AdapterOnClickListener set by the caller. Because the list is held by reference,
 * changes to the beans only appear after the adapter is notified.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.TradeBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class ShopTradeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<TradeBean> arrayList;
    private LayoutInflater inflater;
    private AdapterOnClickListener adapterOnClickListener;

    public ShopTradeAdapter(Context context, List<TradeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, since RecyclerView attaches the view
        // itself.
        View inflate = inflater.inflate(R.layout.adapter_user_shop_trade, parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);

        // One listener instance, this adapter, serves every row; the row a tap came from is found
        // through the tag set in onBindViewHolder.
        holder.tvName.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TradeBean tradeBean = arrayList.get(position);

        MyViewHolder viewHolder = (MyViewHolder) holder;

        // Both branches set background and text colour, because holders are recycled and a branch
        // that skipped one would leave the previous bean's style on the row.
        if (tradeBean.isSelect()){
            viewHolder.tvName.setBackgroundResource(R.drawable.bg_e8f3ff_12_coloraccent_stroke);
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorAccent,null));
        } else {
            viewHolder.tvName.setBackgroundResource(R.drawable.bg_f6f8fa_12);
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color._13,null));
        }
        // A name that Utils.isEmpty rejects is replaced by the placeholder "暂无".
        viewHolder.tvName.setText(Utils.isEmpty(tradeBean.getName()) ? "暂无" : tradeBean.getName());


        // The tag is refreshed on every bind, so onClick receives the position this holder was
        // last bound to.
        viewHolder.tvName.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so row 3 reports id 3.
        return position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_name:
                // Without a registered listener a tap does nothing.
                if (adapterOnClickListener!=null){
                    adapterOnClickListener.infoOnClick(v,(int)v.getTag());
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }


    /**
     * Implemented by the screen that owns the list to receive the tapped label and its position.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View v,int position);
    }
}
