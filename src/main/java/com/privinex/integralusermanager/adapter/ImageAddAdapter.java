/*
 * Shows a list of strings as image tiles, where an entry equal to "添加图片" becomes an add tile and
 * every other entry becomes a Glide-loaded image that is center-cropped with rounded corners.
 * Entries that ImageUtils.isImageUrl rejects are first turned into a URL by
 * FileImageUtil.getFileUrl with "logo" and "WEBP". Each holder has three clickable areas that all
 * share this adapter as their listener. onBindViewHolder writes the adapter position into their
 * tags, and onClick reads that tag back and routes by view id to infoOnClick, addOnClick or
 * deleteOnClick. The delete visibility, add background and add label are read at bind time, so
 * changing them reaches only rows that are bound afterwards.
 */
package com.privinex.integralusermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ImageAddAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;//上下文
    private AdapterOnClickListener adapterOnClickListener;
    /**
     * Held as passed in, so the caller's list is the data source: getItemCount and
     * onBindViewHolder read it directly, and edits show only after a notify call.
     */
    private List<String> arrayList;
    private LayoutInflater inflater;
    /**
     * Defaults to showing the delete area on every bound row until setShowDelete(false) is called.
     */
    private boolean isShowDelete = true;
    /**
     * Set only in the constructor and read in onCreateViewHolder: 1, 3, 4 and 5 each pick their
     * own layout, and any other value falls back to adapter_img_add1.
     */
    private int uiType = 1;
    private int imageType = 1;
    /**
     * Zero means the add area keeps the layout's own background; any other value is applied as a
     * drawable resource id.
     */
    private int addUiBg = 0;
    /**
     * An empty value hides the tv_add label on every add tile.
     */
    private String addStr = "";

    //自定义构造方法
    public ImageAddAdapter(Context mContext, List<String> arrayList, int uiType) {
        this.context = mContext;
        this.arrayList = arrayList;
        this.uiType = uiType;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        View view;
        // Every holder gets the same layout because there is one view type, and the chosen layout
        // must contain rl_add, rl_img and rl_delete, because the listener calls below dereference
        // them.
        if (uiType == 1) {
            view = inflater.inflate(R.layout.adapter_img_add, viewGroup, false);
        } else if (uiType == 3) {
            view = inflater.inflate(R.layout.adapter_img_add2, viewGroup, false);
        } else if (uiType == 4) {
            view = inflater.inflate(R.layout.adapter_img_add3, viewGroup, false);
        } else if (uiType == 5) {
            view = inflater.inflate(R.layout.adapter_img_add4, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.adapter_img_add1, viewGroup, false);
        }
        holder = new MyViewHolder(view);
        //点击事件
        ((MyViewHolder) holder).rlAdd.setOnClickListener(this);
        ((MyViewHolder) holder).rlImg.setOnClickListener(this);
        ((MyViewHolder) holder).rlDelete.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final String s = arrayList.get(i);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Tags are rewritten on every bind because holders are recycled, and onClick casts them
        // straight to int, so a stale tag would report another row's position.
        myViewHolder.rlAdd.setTag(i);
        myViewHolder.rlDelete.setTag(i);
        myViewHolder.rlImg.setTag(i);
        // Both branches set visibility explicitly so a recycled holder does not keep the previous
        // row's state.
        if (isShowDelete) {
            myViewHolder.rlDelete.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.rlDelete.setVisibility(View.GONE);
        }
        // The background is replaced only when a resource is set; with zero, a reused view keeps
        // whatever background it already had.
        if (addUiBg != 0) {
            myViewHolder.rlAdd.setBackgroundResource(addUiBg);
        }
        if (!Utils.isEmpty(addStr)) {
            myViewHolder.tvAdd.setText(addStr);
            myViewHolder.tvAdd.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tvAdd.setVisibility(View.GONE);
        }
        // Only the exact marker string produces an add tile; for example, ["a.jpg", "添加图片"] shows
        // one image followed by one add tile.
        if (!Utils.isEmpty(s) && s.equals("添加图片")) {
            myViewHolder.rlAdd.setVisibility(View.VISIBLE);
            myViewHolder.rlImg.setVisibility(View.GONE);

        } else {
            myViewHolder.rlAdd.setVisibility(View.GONE);
            myViewHolder.rlImg.setVisibility(View.VISIBLE);
            // The same resource serves as both the placeholder while loading and the image shown
            // if loading fails.
            int zwtp = R.mipmap.zwtp;
            // 5dp is converted to pixels, and CornerTransform runs after CenterCrop so the corners
            // are rounded on the cropped bitmap.
            float radius = DensityUtils.dip2px(context, 5);
            CornerTransform transformationNavigation = new CornerTransform(context, radius);
            //绘制全部圆角
            transformationNavigation.setNeedCorner(true, true, true, true);
            RequestOptions requestOptions = new RequestOptions()
                    .error(zwtp);
            // Values that are not image URLs are treated as stored file keys and resolved to a URL
            // before loading.
            if (!ImageUtils.isImageUrl(s)) {
                String url = FileImageUtil.getFileUrl(s, "logo", "WEBP");
                // With a null context, no load is issued and the ImageView keeps whatever it last
                // showed.
                if (context != null) {
                    Glide.with(context)
                            .load(url)
                            .error(zwtp)
                            .placeholder(zwtp)
                            .apply(new RequestOptions().transform(new CenterCrop(), transformationNavigation))
                            .into(myViewHolder.ivImg);
                }
            } else {
                if (context != null) {
                    Glide.with(context)
                            .load(s)
                            .error(zwtp)
                            .placeholder(zwtp)
                            .apply(new RequestOptions().transform(new CenterCrop(), transformationNavigation))
                            .into(myViewHolder.ivImg);
                }
            }

        }

    }


    @Override
    public int getItemCount() {
        // The count includes the add-marker entry, since it is an ordinary list element.
        return arrayList.size();
    }

    @Override
    public void onClick(View view) {
        // Dispatch depends on the ids in the inflated layout, and each branch does nothing while
        // no listener is registered.
        int id = view.getId();
        if (id == R.id.rl_img) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(view, (int) view.getTag());
            }
        } else if (id == R.id.rl_add) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.addOnClick(view, (int) view.getTag());
            }
        } else if (id == R.id.rl_delete) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.deleteOnClick(view, (int) view.getTag());
            }
        }
    }

    /**
     * Takes effect only for rows bound afterwards, so the caller must notify the adapter to
     * refresh rows already on screen.
     */
    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private RelativeLayout rlImg;
        private ImageView ivImg;
        private RelativeLayout rlDelete;
        private LinearLayout rlAdd;
        private TextView tvAdd;

        public MyViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item);
            rlImg = view.findViewById(R.id.rl_img);
            ivImg = view.findViewById(R.id.iv_img);
            rlDelete = view.findViewById(R.id.rl_delete);
            rlAdd = view.findViewById(R.id.rl_add);
            tvAdd = view.findViewById(R.id.tv_add);
        }
    }


    //获取条目点击事件
    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    //条目点击事件
    public interface AdapterOnClickListener {
        /**
         * Receives the tapped image area and the adapter position taken from its tag.
         */
        void infoOnClick(View view, int position);

        /**
         * Receives the tapped add area and its adapter position, which points at the marker entry.
         */
        void addOnClick(View view,int position);

        /**
         * Receives the tapped delete area and its adapter position; removing the item from the
         * list is left to the implementer.
         */
        void deleteOnClick(View view, int position);
    }

    /**
     * Expects a drawable resource id; passing 0 restores the no-override behaviour for later
     * binds.
     */
    public void setAddUiBg(int addUiBg) {
        this.addUiBg = addUiBg;
    }

    public void setAddStr(String addStr) {
        this.addStr = addStr;
    }
}
