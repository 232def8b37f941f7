/*
 * Shows MyBean entries as tappable items, each with an icon resource, a name and an overlay image
 * whose visibility follows the bean's isHide flag. The adapter is its own click listener:
 * onCreateViewHolder attaches it to each item's rlItem, onBindViewHolder stores the position on
 * that view, and onClick forwards the position to the AdapterOnClickListener.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_agent.bean.MyBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<MyBean> arrayList;
    private Context context;
    private AdapterOnClickListener adapterOnClickListener;
    private int type;

    public ServiceAdapter(Context context, List<MyBean> arrayList,int type){
        this.context=context;
        this.arrayList=arrayList;
        this.type=type;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.adapter_shop_service, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // The listener is attached once per holder, so recycled items keep it and only the stored
        // position changes.
        myViewHolder.rlItem.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MyBean rowsBean = arrayList.get(i);
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;

        // Both branches set ivBg's visibility, so a recycled holder does not keep the overlay of
        // the item it last showed.
        if(rowsBean.isHide()){
            myViewHolder.ivBg.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.ivBg.setVisibility(View.GONE);
        }

        // An empty name shows the fixed placeholder text instead.
        myViewHolder.tvName.setText(Utils.isEmpty(rowsBean.getName())?"暂无":rowsBean.getName());

        // getImg is used directly as a drawable resource id, so it must name a real resource.
        myViewHolder.ivIcon.setImageResource(rowsBean.getImg());

        // onClick casts this tag back to int to report which item was tapped.
        myViewHolder.rlItem.setTag(i);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item://点击事件
                // Taps before setAdapterOnClickListener is called are ignored.
                if(adapterOnClickListener!=null){
                    adapterOnClickListener.infoOnClick(v,(int)v.getTag());
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private ImageView ivIcon,ivBg;
        private TextView tvName;

        public MyViewHolder (View view){
            super(view);
            this.rlItem = view.findViewById(R.id.rl_item);
            this.ivIcon = view.findViewById(R.id.iv_icon);
            this.tvName = view.findViewById(R.id.tv_name);
            this.ivBg = view.findViewById(R.id.iv_bg);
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

    /**
     * The new value is only stored; this call does not rebind the visible items.
     */
    public void setType(int type){
        this.type=type;
    }

}
