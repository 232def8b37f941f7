/*
 * Shows address entries one level at a time: the type field picks whether each row shows the
 * province, city, area or street name. Selected entries are drawn in the accent color, others in
 * grey, and a tap on a row's text forwards its tagged position to the registered
 * AdapterOnClickListener. The caller switches levels by calling setType and then notifying the
 * adapter, reusing one adapter and one list reference for each step.
 */
package com.privinex.integralusermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class SelectAddressHuifuAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<AddressBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    /**
     * Level selector, default 1: 1 province, 2 city, 3 area, and any other value street.
     */
    private int type = 1;

    public SelectAddressHuifuAdapter(Context context, List<AddressBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_dialog_select_address, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // A single listener serves every row; the row comes from the view tag.
        holder.tvName.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddressBean bean = arrayList.get(position);
        MyViewHolder myHolder = (MyViewHolder) holder;
        // With type 2, a bean whose city name is empty shows the placeholder even when its other
        // names are set, because only the chosen level's field is read.
        if (type == 1) {
            myHolder.tvName.setText(Utils.isEmpty(bean.getProvinceName()) ? "暂无" : bean.getProvinceName());
        } else if (type == 2) {
            myHolder.tvName.setText(Utils.isEmpty(bean.getCityName()) ? "暂无" : bean.getCityName());
        } else if (type == 3) {
            myHolder.tvName.setText(Utils.isEmpty(bean.getAreaName()) ? "暂无" : bean.getAreaName());
        } else {
            myHolder.tvName.setText(Utils.isEmpty(bean.getStreetName()) ? "暂无" : bean.getStreetName());
        }
        // Both branches set a color so recycled rows lose any earlier highlight.
        if (bean.isSelect()) {
            myHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
        } else {
            myHolder.tvName.setTextColor(context.getResources().getColor(R.color._33, null));
        }
        // Rewritten on each bind because holders are reused at other positions.
        myHolder.tvName.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View view) {
        // Only tv_name is wired, so every tap here comes from a row's text.
        if (view.getId() == R.id.tv_name) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(view, (Integer) view.getTag());
            }
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    /**
     * Affects only rows bound after the call; visible rows keep the old level until the adapter is
     * notified.
     */
    public void setType(int type) {
        this.type = type;
    }
}
