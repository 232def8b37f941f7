/*
 * Shows ImageBean entries as image tiles loaded by Glide from each bean's path, and falls back to
 * a fixed placeholder image when the path is empty. The last path loaded into an ImageView is
 * stored on it under the R.id.iv_img tag key, so rebinding the same path skips a reload. A tap on
 * the item layout reports both the bean's own getPosition() value and the adapter index kept in
 * the layout's tag. setUiType must be called before holders are created because it picks the
 * layout, while setImgType is read at each bind.
 */
package com.privinex.integralusermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.ImageBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

public class ImageScoreAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;//上下文
    private AdapterOnClickListener adapterOnClickListener;
    private List<ImageBean> arrayList;
    private LayoutInflater inflater;
    /**
     * A value of 2 selects adapter_complaint_img1; any other value selects adapter_complaint_img.
     */
    private int uiType = 1;
    /**
     * When true, images get a center crop with 10dp rounded corners; when false, they load with
     * the plain error and placeholder options.
     */
    private boolean isImgType = false;

    //自定义构造方法
    public ImageScoreAdapter(Context mContext, List<ImageBean> arrayList) {
        this.context = mContext;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        View view;
        if (uiType == 2) {
            view = inflater.inflate(R.layout.adapter_complaint_img1, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.adapter_complaint_img, viewGroup, false);
        }
        holder = new MyViewHolder(view);
        //点击事件
        ((MyViewHolder) holder).llItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final ImageBean imageBean = arrayList.get(i);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        if (!Utils.isEmpty(imageBean.getPath())) {
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.mipmap.zwtp)
                    .placeholder(R.mipmap.zwtp);
            //防止图片错位
            if (!imageBean.getPath().equals(myViewHolder.ivImg.getTag(R.id.iv_img))) {
                if (isImgType) {
                    float radiusImg = DensityUtils.dip2px(context, 10);
                    CornerTransform transformationImg = new CornerTransform(context, radiusImg);
                    //绘制全部圆角
                    transformationImg.setNeedCorner(true, true, true, true);
                    if (context != null) {
                        Glide.with(context)
                                .load(imageBean.getPath())
                                .error(R.mipmap.zwtp)
                                .placeholder(R.mipmap.zwtp)
                                .apply(new RequestOptions().transform(new CenterCrop(), transformationImg))
                                .into(myViewHolder.ivImg);
                    }

                } else {
                    if (context != null) {
                        Glide.with(context).load(imageBean.getPath())
                                .apply(requestOptions).into(myViewHolder.ivImg);
                    }

                }
            }
            // Recorded after the load is issued so the next bind of this holder can compare
            // against it.
            myViewHolder.ivImg.setTag(R.id.iv_img, imageBean.getPath());
        } else {
            // The tag is cleared so that a later bind with a real path is not mistaken for an
            // image already loaded.
            Glide.with(context).load(R.mipmap.zwtp).into(myViewHolder.ivImg);
            myViewHolder.ivImg.setTag(R.id.iv_img, null);
        }
        // Stores the adapter index that onClick uses both to look up the bean and as the second
        // argument.
        myViewHolder.llItem.setTag(i);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_item) {
            if (adapterOnClickListener != null) {
                // For example, tag 2 with the bean at index 2 returning getPosition() 5 calls
                // infoOnClick(view, 5, 2).
                adapterOnClickListener.infoOnClick(view, arrayList.get((int) view.getTag()).getPosition(), (int) view.getTag());
            }
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView ivImg;


        public MyViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item);
            ivImg = view.findViewById(R.id.iv_img);
        }
    }


    //获取条目点击事件
    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener cpmAdapterOnClickListener) {
        this.adapterOnClickListener = cpmAdapterOnClickListener;
    }

    //条目点击事件
    public interface AdapterOnClickListener {
        /**
         * The first value comes from the bean's getPosition(); the second is the adapter index.
         */
        void infoOnClick(View view, int position, int position2);

    }

    /**
     * 获取条目id
     *
     * @param position 索引
     * @return 条目id，即索引
     */
    @Override
    public long getItemId(int position) {
        // The id is simply the index, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }


    /**
     * Only holders created after this call use the new layout.
     */
    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public void setImgType(boolean imgType) {
        isImgType = imgType;
    }
}
