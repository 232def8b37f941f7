/*
 * Lists address entries for a dialog, each row showing a label, a background that marks the
 * selected entry and, when the entry has a positive selection count, that count in parentheses
 * with the name in the accent color. A tap anywhere on the row forwards its position, stored as
 * the row's tag during binding, to the registered AdapterOnClickListener. The list is kept by
 * reference, so the caller updates selection flags and counts and then notifies the adapter.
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
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class SelectCityDialogAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller; isSelect and getSelectCount on each entry drive the row's look.
     */
    private List<AddressBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    public SelectCityDialogAdapter(Context context, List<AddressBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_dialog_select_join_area, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The whole row container is the tap target, unlike the text-only target of the other
        // selection adapters.
        holder.llItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddressBean bean = arrayList.get(position);
        MyViewHolder myHolder = (MyViewHolder) holder;
        // A label that Utils.isEmpty rejects shows the placeholder text.
        myHolder.tvName.setText(Utils.isEmpty(bean.getLabel()) ? "暂无" : bean.getLabel());
        // Selection sets only the background; the name color depends on the count below, so an
        // unselected row can still have an accent-colored name.
        if (bean.isSelect()){
            myHolder.llItem.setBackgroundColor(context.getResources().getColor(R.color.white,null));
        } else {
            myHolder.llItem.setBackgroundColor(context.getResources().getColor(R.color.alpha_00_black,null));
        }
        // A count of 3 shows "(3)" and the accent color; zero or a negative count hides the number
        // and uses grey. Both branches set visibility and color, so recycled rows keep no stale
        // count.
        if (bean.getSelectCount() > 0){
            myHolder.tvNumber.setVisibility(View.VISIBLE);
            myHolder.tvNumber.setText("(" + bean.getSelectCount() + ")" );
            myHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorAccent,null));
        } else {
            myHolder.tvNumber.setVisibility(View.GONE);
            myHolder.tvName.setTextColor(context.getResources().getColor(R.color._33,null));
        }
        // Rewritten on each bind because holders are reused at other positions.
        myHolder.llItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View view) {
        // Only ll_item is wired, so child views pass taps through to it unless they handle the
        // taps themselves.
        if (view.getId() == R.id.ll_item){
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
     * Receives the tapped position; the host usually updates the flags and notifies the adapter.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView ivNot;
        private TextView tvName;
        private TextView tvNumber;
        private ImageView ivYes;

        public MyViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            ivNot = (ImageView) view.findViewById(R.id.iv_not);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            ivYes = (ImageView) view.findViewById(R.id.iv_yes);
        }
    }
}
