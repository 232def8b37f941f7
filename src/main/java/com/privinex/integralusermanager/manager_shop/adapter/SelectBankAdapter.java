/*
 * Lists BankCodeBean entries as one text row each and marks the selected entry by tinting its name
 * colorAccent and showing two line views. Selection lives in each bean's isSelect flag inside the
 * caller's list, so the adapter only reflects it on bind. Taps on the name go through the
 * adapter's onClick, which reads the row position stored as the view's tag and passes it to the
 * registered AdapterOnClickListener.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.bean.BankCodeBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class SelectBankAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<BankCodeBean> arrayList;
    private Context context;
    private AdapterOnClickListener adapterOnClickListener;

    public SelectBankAdapter(Context context, List<BankCodeBean> arrayList){
        this.context=context;
        this.arrayList=arrayList;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.adapter_select_bank, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // Only the name text receives taps, not the whole row, which is why onClick matches
        // R.id.tv_name.
        myViewHolder.tvName.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BankCodeBean rowsBean = arrayList.get(i);
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;

        // An empty bank name shows the fixed placeholder text instead.
        myViewHolder.tvName.setText(Utils.isEmpty(rowsBean.getBankName())?"暂无":rowsBean.getBankName());
        // Each branch sets the colour and both line views, so a recycled holder shows only the
        // current row's state.
        if (rowsBean.isSelect()){
            myViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorAccent,null));
            myViewHolder.viewLine1.setVisibility(View.VISIBLE);
            myViewHolder.viewLine2.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.tvName.setTextColor(context.getResources().getColor(R.color._4d,null));
            myViewHolder.viewLine1.setVisibility(View.GONE);
            myViewHolder.viewLine2.setVisibility(View.GONE);
        }

        // The position stored here is what onClick reads back and hands to the listener.
        myViewHolder.tvName.setTag(i);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name://点击事件
                // Taps before setAdapterOnClickListener is called do nothing.
                if(adapterOnClickListener!=null){
                    adapterOnClickListener.infoOnClick(v,(int)v.getTag());
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private View viewLine1,viewLine2;
        private TextView tvName;

        public MyViewHolder (View view){
            super(view);
            this.viewLine1 = view.findViewById(R.id.view_line1);
            this.tvName = view.findViewById(R.id.tv_name);
            this.viewLine2 = view.findViewById(R.id.view_line2);
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * position is the index into the list given to the constructor, taken from the tapped view's
     * tag.
     */
    public interface AdapterOnClickListener{
        void infoOnClick(View view, int position);
    }
}
