/*
 * Lists AddressBean entries as rows that show an address text and a delete control, and reports
 * taps on the delete control with the row's position. A flag set through setAll decides the row
 * text: the joined province, city and area names, or the area name alone. onBindViewHolder builds
 * the text and stores the position in the delete control's tag. onClick reads that tag back and
 * passes it to the registered listener, if one is set.
 */
package com.privinex.integralusermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class SelectJoinAreaAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private Context context;
    private LayoutInflater inflater;
    private List<AddressBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    /**
     * Defaults to true, meaning the full address is shown. Rows already on screen only pick up a
     * change from setAll when they are rebound.
     */
    private boolean isAll = true;

    public SelectJoinAreaAdapter(Context context, List<AddressBean> arrayList)
    {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.adapter_join_area_add, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        // Only the delete control receives clicks through this adapter; the rest of the row is not
        // wired.
        holder.rlDelete.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddressBean item = arrayList.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // Parts are joined with no separator, and empty ones are skipped. For example, province
        // "A", an empty city and area "C" give "AC". If all three are empty the string stays empty
        // and the placeholder is shown.
        String address = "";

        if (!Utils.isEmpty(item.getProvinceName())) {
            address += item.getProvinceName();
        }
        if (!Utils.isEmpty(item.getCityName())) {
            address += item.getCityName();
        }
        if (!Utils.isEmpty(item.getAreaName())) {
            address += item.getAreaName();
        }

        // When isAll is false, only the area name is shown, with the same placeholder fallback.
        if (isAll) {
            myViewHolder.tvName.setText(Utils.isEmpty(address) ? "暂无" : address);
        } else {
            myViewHolder.tvName.setText(Utils.isEmpty(item.getAreaName()) ? "暂无" : item.getAreaName());
        }

        // The tag is refreshed on each bind, so after an item is removed the other rows carry
        // correct positions only once they are rebound.
        myViewHolder.rlDelete.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_delete:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.deleteOnClick(view, (int) view.getTag());
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlItem;
        private TextView tvName;
        private RelativeLayout rlDelete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rlDelete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
        }
    }

    /**
     * Receives the tapped delete view and the position read from its tag.
     */
    public interface AdapterOnClickListener {
        void deleteOnClick(View view, int position);
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public void setAll(boolean all) {
        isAll = all;
    }
}
