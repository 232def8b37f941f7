/*
 * Lists named type entries as tappable rows, showing a mark beside each entry whose select flag is
 * set. The adapter reads the caller's list but never changes it. On a tap it passes the row index
 * held in the row's tag to the registered listener, so any change of selection has to be made by
 * the caller on the beans and followed by a refresh.
 */
package com.privinex.integralusermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class DialogDistanceAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<AllTypeBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    public DialogDistanceAdapter(Context context, List<AllTypeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.adapter_dialog_distance, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        // One listener serves every row; the tapped row is identified by the tag written in
        // onBindViewHolder.
        holder.llItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AllTypeBean allTypeBean = arrayList.get(i);
        MyViewHolder holder = (MyViewHolder) viewHolder;

        // A null or empty name falls back to a fixed placeholder text, so the row is never blank.
        String shopTypeName = Utils.isEmpty(allTypeBean.getName()) ? "暂无" : allTypeBean.getName();
        holder.tvName.setText(shopTypeName);

        // Both branches set visibility because a recycled holder may still show the mark from an
        // earlier row.
        if (allTypeBean.isSelect()) {
            holder.ivHead.setVisibility(View.VISIBLE);
        }else {
            holder.ivHead.setVisibility(View.GONE);
        }
        // Updated on each bind so a reused row reports its current index.
        holder.llItem.setTag(i);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    // The cast unboxes the Integer stored at bind time; nothing happens if no
                    // listener is registered.
                    adapterOnClickListener.infoOnClick(v, (int) v.getTag());
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout llItem;
        private TextView tvName;
        private ImageView ivHead;
        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvName = itemView.findViewById(R.id.tv_name);
            ivHead = itemView.findViewById(R.id.iv_head);
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public interface AdapterOnClickListener{
        void infoOnClick(View view, int position);
    }
}
