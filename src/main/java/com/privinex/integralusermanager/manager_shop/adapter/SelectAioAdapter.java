/*
 * Shows device rows in a RecyclerView, one row per AioListBean.RowsBean inflated from
 * adapter_shop_select_account, with colours and icon set by the row's isSelect flag. Each row
 * shows the device name, mac, shop name and create date behind fixed labels, and placeholder text
 * is used when Utils.isEmpty reports a value empty. The adapter is its own click listener:
 * onCreateViewHolder attaches it to each row's llItem, onBindViewHolder stores the bound position
 * as that view's tag, and onClick reads the tag back and forwards it to the AdapterOnClickListener
 * set through setAdapterOnClickListener. The caller changes the selection by editing isSelect on
 * the shared list and asking for a rebind.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.bean.AioListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class SelectAioAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * The constructor keeps this reference, so getItemCount and binding read the caller's list
     * directly, and edits to it appear after a notify call.
     */
    private List<AioListBean.RowsBean> arrayList;
    private Context context;
    private AdapterOnClickListener adapterOnClickListener;

    public SelectAioAdapter(Context context, List<AioListBean.RowsBean> arrayList){
        this.context=context;
        this.arrayList=arrayList;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while viewGroup
        // still supplies the layout params.
        View view = inflater.inflate(R.layout.adapter_shop_select_account, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // The listener is attached once per holder, not on every bind, so recycled holders keep it
        // and only the position tag changes.
        myViewHolder.llItem.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AioListBean.RowsBean rowsBean = arrayList.get(i);
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;

        myViewHolder.tvDate.setVisibility(View.VISIBLE);

        // Both branches set the same five views, so a recycled holder never keeps the styling of
        // the row it last showed.
        if(rowsBean.isSelect()){
            myViewHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe5);
            myViewHolder.llInfo.setBackgroundResource(R.drawable.bg_coloraccent_15_stroke);
            myViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorAccent,null));
            myViewHolder.tvUsername.setTextColor(context.getResources().getColor(R.color.colorAccent,null));
            myViewHolder.tvUserPhone.setTextColor(context.getResources().getColor(R.color.colorAccent,null));
            myViewHolder.tvDate.setTextColor(context.getResources().getColor(R.color.colorAccent,null));
        }else {
            myViewHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe4);
            myViewHolder.llInfo.setBackgroundResource(R.drawable.bg_e0e0e0_15_stroke);
            myViewHolder.tvName.setTextColor(context.getResources().getColor(R.color._33,null));
            myViewHolder.tvUsername.setTextColor(context.getResources().getColor(R.color._66,null));
            myViewHolder.tvUserPhone.setTextColor(context.getResources().getColor(R.color._66,null));
            myViewHolder.tvDate.setTextColor(context.getResources().getColor(R.color._66,null));
        }


        myViewHolder.tvName.setText(Utils.isEmpty(rowsBean.getDeviceName())?"暂无":rowsBean.getDeviceName());

        myViewHolder.tvUsername.setText(Utils.isEmpty(rowsBean.getMac())?"序列号：暂无":"序列号："+rowsBean.getMac());

        myViewHolder.tvUserPhone.setText(Utils.isEmpty(rowsBean.getShopName())?"店铺：暂无":"店铺："+rowsBean.getShopName());

        myViewHolder.tvDate.setText(Utils.isEmpty(rowsBean.getCreateDate())?"添加时间：暂无":"添加时间："+rowsBean.getCreateDate());

        // onClick casts this tag straight back to int, so it must stay an Integer holding the
        // position at bind time.
        myViewHolder.llItem.setTag(i);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item://点击事件
                // Taps that arrive before a listener is set are ignored.
                if(adapterOnClickListener!=null){
                    adapterOnClickListener.infoOnClick(v,(int)v.getTag());
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem,llInfo;
        private ImageView ivSelect;
        private TextView tvName,tvUsername,tvUserPhone,tvDate;

        public MyViewHolder (View view){
            super(view);
            this.llItem = view.findViewById(R.id.ll_item);
            this.ivSelect = view.findViewById(R.id.iv_select);
            this.llInfo = view.findViewById(R.id.ll_info);
            this.tvName = view.findViewById(R.id.tv_name);
            this.tvUsername = view.findViewById(R.id.tv_username);
            this.tvUserPhone = view.findViewById(R.id.tv_userPhone);
            this.tvDate = view.findViewById(R.id.tv_date);
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * The screen implements this; position indexes the list passed to the constructor.
     */
    public interface AdapterOnClickListener{
        void infoOnClick(View view, int position);
    }
}
