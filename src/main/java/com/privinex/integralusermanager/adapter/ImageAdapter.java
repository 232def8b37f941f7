/*
 * Shows image beans as thumbnails loaded with Glide, cropped to fill and rounded at all four
 * corners, with one fixed drawable shown while loading and on failure. A bean's path is used
 * directly when it already passes the image-URL check; otherwise FileImageUtil turns it into one.
 * A tap reports both the row index and the position value stored in the bean itself. This lets the
 * caller map a thumbnail back to a slot that need not match its place in this list.
 */
package com.privinex.integralusermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.ImageBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<ImageBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    public ImageAdapter(Context context, List<ImageBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.adapter_img, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        holder.llItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ImageBean imageBean = arrayList.get(i);
        MyViewHolder holder = (MyViewHolder) viewHolder;
        int imgHoder = R.mipmap.zwtp;
        // The 8 dp radius is converted to pixels for the current screen density, so the corners
        // keep the same visual size on every device.
        CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 8));
        //绘制四个角的圆角
        transformation.setNeedCorner(true, true, true, true);
        RequestOptions requestOptions = new RequestOptions()
                .error(imgHoder);


        String url;
        // Paths that already pass the URL check are loaded as they are. Anything else is handed to
        // FileImageUtil with the "logo" and "WEBP" arguments to build the address.
        if (ImageUtils.isImageUrl(imageBean.getPath())){
            url = imageBean.getPath();
        }else{
            url = FileImageUtil.getFileUrl(imageBean.getPath(), "logo", "WEBP");
        }
        if (context != null) {
            // Glide applies the transformations in the order given, so CenterCrop runs first and
            // the corners are cut on the cropped bitmap. Loading into a recycled ImageView through
            // Glide replaces the earlier request for that view.
            Glide.with(context)
                    .load(url)
                    .error(imgHoder)
                    .placeholder(imgHoder)
                    .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                    .into(holder.ivImg);
        }
        // Stored on each bind; onClick uses it both as the reported index and to fetch the bean.
        holder.llItem.setTag(i);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    // The third argument comes from the bean's getPosition(), so the bean at index
                    // 0 may report a different position such as 3. The int cast relies on the tag
                    // set in onBindViewHolder.
                    adapterOnClickListener.infoOnClick(v, (int) v.getTag(), arrayList.get((int) v.getTag()).getPosition());
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout llItem;
        private ImageView ivImg;
        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public interface AdapterOnClickListener{
        /**
         * Arguments arrive as the adapter index first, then the bean's stored position.
         */
        void infoOnClick(View view, int position, int postion);
    }
}
