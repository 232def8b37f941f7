/*
 * Shows a list of join-area addresses, one row each, with a name line and a delete area.
 * onCreateViewHolder inflates each row and registers the adapter itself as the delete area's click
 * handler. onBindViewHolder fills the name and stores the row position as the delete view's tag,
 * so onClick can pass that position to the registered AdapterOnClickListener. Two flags, changed
 * through setAll and setShowDelete, are read only during binding: one chooses the full address or
 * only the area, and the other shows or hides the delete area.
 */
package com.privinex.integralusermanager.manager_agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class JoinAreaSelectAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<JoinAddressBean> arrayList;
    private LayoutInflater inflater;
    /**
     * Defaults to true, so rows show the joined province, city and area until setAll(false)
     * switches to the area alone.
     */
    private boolean isAll = true;
    private boolean isShowDelete = true;

    public JoinAreaSelectAdapter(Context context, List<JoinAddressBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_agent_join_area_select, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Every holder shares this adapter as its listener; onClick tells the clicks apart by view
        // id and by the position tag set at bind time.
        holder.rlDelete.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JoinAddressBean bean = arrayList.get(position);
        MyViewHolder myHolder = (MyViewHolder) holder;

        if (isShowDelete) {
            myHolder.rlDelete.setVisibility(View.VISIBLE);
        } else {
            myHolder.rlDelete.setVisibility(View.GONE);
        }

        // Parts are joined with no separator, and empty ones are skipped: province "A", empty city
        // and area "C" give "AC". Starting from "" means a missing province still leaves city plus
        // area.
        String address = "";
        if (!Utils.isEmpty(bean.getProvince())) {
            address = bean.getProvince();
        }
        if (!Utils.isEmpty(bean.getCity())) {
            address = address + bean.getCity();
        }
        if (!Utils.isEmpty(bean.getArea())) {
            address = address + bean.getArea();
        }

        if (isAll) {
            // When every part is empty, the placeholder 暂无 is shown instead of a blank line.
            myHolder.tvName.setText(Utils.isEmpty(address) ? "暂无" : address);
        } else {
            myHolder.tvName.setText(Utils.isEmpty(bean.getArea()) ? "暂无" : bean.getArea());
        }

        // Rows are recycled, so the tag is rewritten on every bind to point at the position
        // currently shown; onClick unboxes it with an int cast.
        myHolder.rlDelete.setTag(position);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_delete:
                // With no listener registered, delete clicks are silently ignored.
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.deleteOnClick(v, (int) v.getTag());
                }

                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rlItem;
        private TextView tvName;
        private RelativeLayout rlDelete;

        public MyViewHolder(View view) {
            super(view);

            rlItem = view.findViewById(R.id.rl_item);
            tvName = view.findViewById(R.id.tv_name);
            rlDelete = view.findViewById(R.id.rl_delete);
        }

    }

    private AdapterOnClickListener adapterOnClickListener;

    public interface AdapterOnClickListener {
        public void deleteOnClick(View v, int position);
    }


    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Neither setter refreshes the list, so a notify call is needed before already bound rows show
     * the change.
     */
    public void setAll(boolean all) {
        isAll = all;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }
}
