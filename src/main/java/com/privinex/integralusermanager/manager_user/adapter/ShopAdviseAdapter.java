/*
 * Builds one review card per AllTypeBean from the adapter_user_shopadvise layout, with no footer
 * row, so the item count is exactly the list size. Each holder has views for the reviewer, a
 * rating, the text, an image list and a shop reply with its own image list. It also keeps a
 * separate ImageAdapter slot and backing list for each nested RecyclerView. Clicks on ll_item go
 * through the adapter's single onClick and reach the registered listener with the position stored
 * in the view's tag.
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
import com.privinex.integralusermanager.adapter.ImageAdapter;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.bean.ImageBean;
import com.privinex.integralusermanager.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class ShopAdviseAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<AllTypeBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private LayoutInflater inflater;

    public ShopAdviseAdapter(Context context, List<AllTypeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses this one layout, since getItemViewType is not overridden.
        View view = inflater.inflate(R.layout.adapter_user_shopadvise, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // position indexes arrayList directly because there is no footer slot to skip.
        AllTypeBean allTypeBean = arrayList.get(position);
        MyViewHolder myHolder = (MyViewHolder) holder;

    }

    @Override
    public int getItemCount() {
        // No extra footer slot is counted here, unlike the selection adapters.
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to Integer, so a position must have been set on ll_item before it is
        // clicked. A null listener drops the tap.
        switch (v.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(v, (Integer) v.getTag());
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

    public interface AdapterOnClickListener {
        void infoOnClick(View v, int position);

        /**
         * This callback carries two positions, one for the outer row and one for an item inside
         * it.
         */
        void childItemOnClick(View v, int parentPosition, int childPosition);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private TextView tvUserName;
        private RatingBar ratingbar;
        private TextView tvDate;
        private TextView tvContent;
        private RecyclerView rvList;
        /**
         * The nested adapters start null and the image lists start empty. Each holder has its own
         * pair for the review images and another pair for the shop images.
         */
        private ImageAdapter adapter = null;
        private List<ImageBean> imgList = new ArrayList<>();
        private LinearLayout llShopReplay;
        private TextView tvShopReplay;
        private LinearLayout llShopImg;
        private RecyclerView rvShopImg;
        private ImageAdapter shopAdapter = null;
        private List<ImageBean> shopImgList = new ArrayList<>();

        public MyViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_userName);
            ratingbar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            rvList = (RecyclerView) itemView.findViewById(R.id.rv_list);
            llShopReplay = (LinearLayout) itemView.findViewById(R.id.ll_shop_replay);
            tvShopReplay = (TextView) itemView.findViewById(R.id.tv_shop_replay);
            llShopImg = (LinearLayout) itemView.findViewById(R.id.ll_shop_img);
            rvShopImg = (RecyclerView) itemView.findViewById(R.id.rv_shop_img);
        }
    }
}
