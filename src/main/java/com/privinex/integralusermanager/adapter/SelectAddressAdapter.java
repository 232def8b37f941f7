/*
 * Shows address entries as single text rows, with selected entries in the accent color and the
 * others in grey. A tap on a row's text forwards the row position, stored as the view tag during
 * binding, to the registered AdapterOnClickListener. The list is kept by reference, so selection
 * changes the caller makes appear once the adapter is notified.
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

public class SelectAddressAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller; each entry's isSelect flag drives the highlight.
     */
    private List<AddressBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private int type = 1;

    public SelectAddressAdapter(Context context, List<AddressBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_dialog_select_address, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // One listener serves all rows; the row is identified by the tag set in onBindViewHolder.
        holder.tvName.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddressBean bean = arrayList.get(position);
        MyViewHolder myHolder = (MyViewHolder) holder;
        // A label that Utils.isEmpty rejects shows the placeholder text.
        myHolder.tvName.setText(Utils.isEmpty(bean.getLabel()) ? "暂无" : bean.getLabel());
        // Both branches set a color, so a recycled row never keeps an earlier row's highlight.
        if (bean.isSelect()) {
            myHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
        } else {
            myHolder.tvName.setTextColor(context.getResources().getColor(R.color._33, null));
        }
        // Refreshed on each bind because holders are reused at other positions.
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

    /**
     * Receives the tapped position; the host usually updates isSelect flags and notifies the
     * adapter.
     */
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

    public void setType(int type) {
        this.type = type;
    }
}
