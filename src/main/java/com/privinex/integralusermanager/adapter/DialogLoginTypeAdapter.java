/*
 * Shows a list of named type entries as tappable rows and reports the tapped row's index to a
 * registered listener. The row layout has an image view that is hidden on every bind, so each row
 * shows only its name. The list is supplied and owned by the caller, and getItemCount reads its
 * current size.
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

public class DialogLoginTypeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<AllTypeBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    public DialogLoginTypeAdapter(Context context, List<AllTypeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.adapter_dialog_logintype, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The adapter itself handles clicks for all rows; row identity comes from the view's tag.
        holder.llItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AllTypeBean allTypeBean = arrayList.get(i);
        MyViewHolder holder = (MyViewHolder) viewHolder;

        // Hidden unconditionally, so the beans' select flag has no visible effect in this list.
        holder.ivHead.setVisibility(View.GONE);
        // Empty or null names are replaced by a placeholder text.
        String shopTypeName = Utils.isEmpty(allTypeBean.getName()) ? "暂无" : allTypeBean.getName();
        holder.tvName.setText(shopTypeName);
        // Set on each bind so a recycled row reports the position it now displays.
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
                    // The index refers to the list passed to the constructor; the listener must
                    // read the bean from that same list.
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
