/*
 * Lists cell rows by name for selection, marking each row whose isDefault flag is set with the
 * accent color and two visible line views. Names that Utils.isEmpty rejects show the placeholder
 * text. A tap on a name forwards the row position, stored as the view tag during binding, to the
 * registered AdapterOnClickListener. The list is kept by reference, so the caller changes the
 * flags and then notifies the adapter.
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
import com.privinex.integralusermanager.manager_property.bean.CellListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class SelectCellAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller; isDefault on each entry decides which rows are highlighted.
     */
    private List<CellListBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    public SelectCellAdapter(Context context, List<CellListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout must contain tv_name, view_line1 and view_line2; findViewById returns
        // null for a missing id and binding would then throw.
        View view = inflater.inflate(R.layout.adapter_select_bank, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // One listener for all rows; onClick identifies the row by its tag.
        holder.tvName.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CellListBean.RowsBean bean = arrayList.get(position);
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.tvName.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName());
        // Both branches set color and visibility, so a recycled holder never keeps an earlier
        // row's highlight. GONE makes the lines take no layout space on rows that are not
        // highlighted.
        if (bean.isDefault()){
            myHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorAccent,null));
            myHolder.viewLine1.setVisibility(View.VISIBLE);
            myHolder.viewLine2.setVisibility(View.VISIBLE);
        } else {
            myHolder.tvName.setTextColor(context.getResources().getColor(R.color._4d,null));
            myHolder.viewLine1.setVisibility(View.GONE);
            myHolder.viewLine2.setVisibility(View.GONE);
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
        // Only tv_name is wired, so taps on the lines or the row background send nothing.
        if (view.getId() == R.id.tv_name){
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
     * Receives the tapped position as of the last bind.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private View viewLine1;
        private TextView tvName;
        private View viewLine2;

        public MyViewHolder(View view) {
            super(view);
            viewLine1 = view.findViewById(R.id.view_line1);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            viewLine2 = view.findViewById(R.id.view_line2);
        }
    }
}
