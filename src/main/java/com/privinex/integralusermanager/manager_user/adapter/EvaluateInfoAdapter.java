/*
 * Supplies a RecyclerView with one row per AllTypeBean in the given list. Every row is inflated
 * from the same adapter_complaintinfo layout and wrapped in a MyViewHolder that looks up its child
 * views once. There is a single view type and no footer, so the item count is exactly the list
 * size, and an item's id is its position.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.ImageScoreAdapter;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.bean.ImageBean;
import com.privinex.integralusermanager.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class EvaluateInfoAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * The list is kept by reference, and getItemCount reads its size on each call.
     */
    private List<AllTypeBean> arrayList;

    private LayoutInflater inflater;

    public interface AdapterOnClickListener {
        /**
         * Takes two positions: one for the row and one, judging by the name, for an item within
         * the row.
         */
        void childItemOnClick(View v, int position, int position2);

    }

    private AdapterOnClickListener adapterOnClickListener;


    public EvaluateInfoAdapter(Context context, List<AllTypeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_complaintinfo, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        //返回自定义的holder

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        MyViewHolder holder = (MyViewHolder) holder1;
        int drawableId = R.mipmap.tx_yh;


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder gets its own image list; rows do not share one.
         */
        private List<ImageBean> imgList = new ArrayList<>();

        /**
         * Starts null in every new holder.
         */
        private ImageScoreAdapter adapter = null;
        private View viewLine;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvDate;
        private RecyclerView rvList;
        private TextView tvInfo;
        private LinearLayout llRatingbar;
        private RatingBar ratingbar;

        public MyViewHolder(View view) {
            super(view);
            viewLine = view.findViewById(R.id.view_line);

            ivHead = (ImageView) view.findViewById(R.id.iv_head);

            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDate = (TextView) view.findViewById(R.id.tv_date);

            rvList = (RecyclerView) view.findViewById(R.id.rv_list);
            tvInfo = (TextView) view.findViewById(R.id.tv_info);

            llRatingbar = (LinearLayout) view.findViewById(R.id.ll_ratingbar);
            ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);


        }
    }

    @Override
    public long getItemId(int position) {
        // The id follows the position, not the row's data, so a row that moves gets a new id.
        return position;
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }


}
