/*
 * Shows shop point records in an endless loop. A non-empty list reports a huge item count, and
 * every adapter position wraps onto a real row by taking the remainder. Binding fills in name,
 * points and time, with fallback text for missing values. It tags the row with its index in
 * arrayList rather than the adapter position, and the shared onClick hands that index to the
 * registered listener.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.ShopOutUserListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class ShopOutScoreAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<ShopOutUserListBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private LayoutInflater inflater;

    public ShopOutScoreAdapter(Context context, List<ShopOutUserListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_user_shop_score, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.llItem.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // non-empty list repeats endlessly
        if (arrayList == null || arrayList.size() == 0) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Maps an adapter position to an index in arrayList by remainder: with 3 rows, position 7
     * gives 1 and position 9 gives 0. It returns 0 for a null or empty list.
     */
    public int getItem(int position) {
        if (arrayList == null || arrayList.size() == 0) {
            return 0;
        }
        return position % arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int pos = getItem(position);
        ShopOutUserListBean.RowsBean myBean = arrayList.get(pos);

        // An empty name or empty time shows the placeholder text, and null points show "0".
        MyViewHolder myHolder = (MyViewHolder) holder;
        //名称
        myHolder.tvName.setText(Utils.isEmpty(myBean.getName()) ? "暂无" : myBean.getName());
        //积分
        myHolder.tvScore.setText(myBean.getPoints() == null ? "0" : myBean.getPoints() + "");
        //时间
        myHolder.tvTime.setText(Utils.isEmpty(myBean.getCreateTime()) ? "暂无" : myBean.getCreateTime());

        // The tag holds the wrapped data index, so the listener gets a valid arrayList index; with
        // 3 rows, a tap at adapter position 7 reports 1.
        myHolder.llItem.setTag(pos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    // A null listener simply drops the tap.
                    adapterOnClickListener.infoOnclick(v, (Integer) v.getTag());
                }
                break;
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tvName;
        private TextView tvScore;
        private TextView tvTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public interface AdapterOnClickListener {
        void infoOnclick(View v, int position);
    }

}
