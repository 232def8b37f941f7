/*
 * Adapts a list of AllTypeBean to RecyclerView rows inflated from the complaint info layout, one
 * row per element and no footer. MyViewHolder looks up each row's views once when it is created,
 * and a listener supplied by the host is stored through the setter for later retrieval.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.ImageScoreAdapter;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class ComplaintInfoAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<AllTypeBean> arrayList;
    private LayoutInflater inflater;
    private AdapterOnClickListener adapterOnClickListener;

    /**
     * Only the reference to the list is stored, so the row count follows whatever the caller later
     * puts in it.
     */
    public ComplaintInfoAdapter(Context context, List<AllTypeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // getItemViewType is not overridden, so every position uses this single holder type and
        // viewType is not consulted.
        View view = inflater.inflate(R.layout.adapter_complaintinfo, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        int tx_yh = R.mipmap.tx_yh;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; a null list would throw NullPointerException here.
        return arrayList.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default: {

            }
            break;
        }
    }


    public AdapterOnClickListener getAdapterOnClickListener() {
        return this.adapterOnClickListener;
    }

    /**
     * The adapter position serves as the id, so ids move when rows are inserted or removed ahead
     * of an item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Caches the header image, name, date, image list and info text views of one row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private View viewLine;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvDate;
        private RecyclerView rvList;
        private TextView tvInfo;
        private ImageScoreAdapter adapter = null;
        private List<ImageBean> imgList = new ArrayList<>();

        public MyViewHolder(View itemView) {
            super(itemView);

            viewLine = itemView.findViewById(R.id.view_line);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            rvList = (RecyclerView) itemView.findViewById(R.id.rv_list);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }

    /**
     * Callback that receives the row position together with the position of a child inside that
     * row.
     */
    public interface AdapterOnClickListener {

        void childItemOnClick(View view, int position, int childPosition);
    }
}
