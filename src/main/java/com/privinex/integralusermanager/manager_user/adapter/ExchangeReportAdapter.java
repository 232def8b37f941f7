/*
 * Renders a list of PieChartBean as legend rows, each with a name, a "¥"-prefixed amount and a
 * background swatch taken from the bean. Two flags, isShowNum and isColor, change how each row is
 * bound. A single adapter instance handles every row click: it reads the position stored in the
 * row's tag and forwards it to the registered AdapterOnClickListener.
 */
package com.privinex.integralusermanager.manager_user.adapter;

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
import com.privinex.integralusermanager.manager_user.bean.PieChartBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class ExchangeReportAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<PieChartBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    /**
     * These flags are read on every bind, so a change through the setters shows only on rows bound
     * after it, unless the caller notifies the adapter.
     */
    private boolean isShowNum = true;
    private boolean isColor = true;
    private String numTips = "分";

    public ExchangeReportAdapter(Context context, List<PieChartBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_user_exchange_report, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The adapter itself is the click listener for every row; the row is identified through
        // the tag set in onBindViewHolder.
        holder.llItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PieChartBean bean = arrayList.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tvName.setText(Utils.isEmpty(bean.getName()) ? "未知" : bean.getName());
        // An empty amount shows "¥0" rather than a bare currency sign.
        myViewHolder.tvNumber.setText(Utils.isEmpty(bean.getNum()) ? "¥0" : "¥" + bean.getNum());
        myViewHolder.tvNumber.setVisibility(isShowNum ? View.VISIBLE : View.GONE);
        // When isColor is false the text colours are left untouched, so a recycled row keeps
        // whatever colour it last had, from the layout or an earlier bind.
        if (isColor) {
            myViewHolder.tvNumber.setTextColor(bean.getTextColor());
            myViewHolder.tvName.setTextColor(bean.getTextColor());
        }
        // getBgColor is used as a drawable or colour resource id, not as a colour value.
        myViewHolder.ivBg.setBackgroundResource(bean.getBgColor());
        // Stores the boxed position at bind time; onClick unboxes it with an (int) cast.
        myViewHolder.llItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_item) {
            // Clicks are dropped while no listener is registered.
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(view, (int) view.getTag());
            }
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView ivBg;
        private TextView tvName, tvNumber;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            ivBg = itemView.findViewById(R.id.iv_bg);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNumber = itemView.findViewById(R.id.tv_number);
        }
    }

    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public void setShowNum(boolean showNum) {
        isShowNum = showNum;
    }

    public void setColor(boolean color) {
        isColor = color;
    }

    public void setNumTips(String numTips) {
        this.numTips = numTips;
    }

}
