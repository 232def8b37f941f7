/*
 * Renders AllTypeBean entries as outlined, selectable type labels and forwards label taps with
 * their position. Each bind picks an outline and text colour from isSelect and writes the position
 * into the label's tag. onClick, shared by all rows, reads the tag and calls the listener given
 * through setAdapterOnClickListener. The item count comes straight from the held list, so there is
 * no header or footer row.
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
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class ShopTypeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<AllTypeBean> arrayList;
    private LayoutInflater inflater;

    private AdapterOnClickListener adapterOnClickListener;

    public ShopTypeAdapter(Context context, List<AllTypeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.adapter_user_shoptype, parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);

        // Registering here rather than in onBindViewHolder attaches the listener once per holder
        // instead of on every rebind.
        holder.tvName.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AllTypeBean allTypeBean = arrayList.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Both states set background and colour together, because a recycled holder would
        // otherwise keep the look of the item it showed before.
        if (allTypeBean.isSelect()){
            myViewHolder.tvName.setBackgroundResource(R.drawable.bg_coloraccent_10_stroke);
            myViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorAccent,null));
        } else {
            myViewHolder.tvName.setBackgroundResource(R.drawable.bg_999999_10_stroke);
            myViewHolder.tvName.setTextColor(context.getResources().getColor(R.color._80,null));
        }
        // A name that Utils.isEmpty rejects shows the placeholder "暂无".
        myViewHolder.tvName.setText(Utils.isEmpty(allTypeBean.getName()) ? "暂无" : allTypeBean.getName());


        // The position is stored on the clicked view itself; onClick casts it back to int, so only
        // an Integer tag may be placed here.
        myViewHolder.tvName.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        // Taps are told apart by view id; only tv_name is wired, and any other id falls through
        // with no effect.
        switch (v.getId()){
            case R.id.tv_name:
                // When no listener has been set, the tap is dropped.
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
     * Receives the tapped view and the list position that was bound to it.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View v,int position);
    }
}
