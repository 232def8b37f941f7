/*
 * Shows a list of image path strings as rounded, center-cropped thumbnails loaded with Glide, and
 * reports taps by row index. Each path becomes a URL through the same URL check and FileImageUtil
 * call as the bean-based image list. The ImageView also remembers, under the key R.id.iv_img, the
 * path it last loaded, and a rebind with the same path skips the Glide call. Empty paths show the
 * fixed placeholder drawable and clear that memory, so the next real path always loads.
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
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

public class ImageAdapter1 extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<String> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    public ImageAdapter1(Context context, List<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.adapter_img1, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        holder.llItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        String imageBean = arrayList.get(i);
        MyViewHolder holder = (MyViewHolder) viewHolder;
        int imgHoder = R.mipmap.zwtp;
        // The 8 dp radius is converted to pixels for the device density before the corners are
        // drawn.
        CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 8));
        //绘制四个角的圆角
        transformation.setNeedCorner(true, true, true, true);
        RequestOptions requestOptions = new RequestOptions()
                .error(imgHoder)
                .placeholder(imgHoder);

        String url;
        // The URL is worked out even for an empty path, but it is used only in the non-empty
        // branch below.
        if (ImageUtils.isImageUrl(imageBean)){
            url = imageBean;
        }else{
            url = FileImageUtil.getFileUrl(imageBean, "logo", "WEBP");
        }

        if (!Utils.isEmpty(imageBean)) {
            // Example: a row bound with "a.jpg" and later rebound with "a.jpg" finds the same tag
            // and keeps its current image, so there is no reload flicker. Rebinding it with
            // "b.jpg" fails the check and starts a new load.
            if (!imageBean.equals(holder.ivImg.getTag(R.id.iv_img))) {
                if (context != null) {
                    Glide.with(context)
                            .load(url)
                            .error(imgHoder)
                            .placeholder(imgHoder)
                            .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                            .into(holder.ivImg);
                }
            }
            // Written whether the load ran or was skipped, so the tag always names the path now
            // assigned to this view.
            holder.ivImg.setTag(R.id.iv_img, imageBean);
        } else {
            // The placeholder is loaded through Glide rather than set directly, so it replaces any
            // earlier request still pending for this view.
            Glide.with(context)
                    .load(imgHoder)
                    .into(holder.ivImg);
            // Clearing the tag means a later non-empty path can never match it and is always
            // loaded.
            holder.ivImg.setTag(R.id.iv_img, null);
        }
        // Reset on each bind so a recycled row reports its current index to onClick.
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
                    // The cast unboxes the index stored at bind time; taps are ignored when no
                    // listener is registered.
                    adapterOnClickListener.infoOnClick(v, (int) v.getTag());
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

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it follows the position rather than the path shown there.
        return position;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public interface AdapterOnClickListener{
        void infoOnClick(View view, int position);
    }
}
