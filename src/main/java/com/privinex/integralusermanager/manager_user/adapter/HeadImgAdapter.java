/*
 * Shows a list of images as circular Glide-loaded pictures, each in a clickable row. The adapter
 * itself is the click handler for every row. Bind writes the row's position into the row's tag. On
 * click, that tag is read back and reported with the position value stored on the matching
 * ImageBean.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.ImageBean;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.ImageUtils;

import java.util.List;

public class HeadImgAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<ImageBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private int uiType = 1;

    public HeadImgAdapter(Context ct, List<ImageBean> pArrayList) {
        this.context = ct;
        this.arrayList = pArrayList;
        this.inflater = LayoutInflater.from(ct);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder;
        View view = null;
        view = inflater.inflate(R.layout.adapter_user_headimg, parent, false);
        viewHolder = new MyViewHolder(view);
        // Attached once per holder rather than on each bind. The clicked row is found from the tag
        // that onBindViewHolder sets.
        viewHolder.relayout.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {
        final int position = position1;
        ImageBean bean = arrayList.get(position1);


        MyViewHolder pHolder = (MyViewHolder) holder;
        int errorImg = R.mipmap.tx_yh;
        String fileUrl = bean.getPath();
        // Paths that ImageUtils.isImageUrl does not accept are turned into a URL by FileImageUtil
        // with the "logo" and "WEBP" arguments. Accepted paths are loaded as they are.
        if (!ImageUtils.isImageUrl(fileUrl)){
            fileUrl = FileImageUtil.getFileUrl(bean.getPath(),"logo","WEBP");
        }
        // Without a context nothing is loaded, and the recycled ImageView keeps whatever it showed
        // before.
        if (context!=null) {
            // The same mipmap serves as placeholder and as error image, and circleCrop trims the
            // result to a circle.
            Glide.with(context).load(fileUrl).error(errorImg).placeholder(errorImg).apply(new RequestOptions().circleCrop()).into(pHolder.imageView);
        }
        // Rewritten on every bind because recycled holders still carry the previous row's
        // position.
        pHolder.relayout.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relayout) {
            if (adapterOnClickListener != null) {
                // The tag is an Integer boxed in bind and unboxed here. The third argument comes
                // from the bean at that index, not from the adapter.
                adapterOnClickListener.infoOnClick(v, (int) v.getTag(), arrayList.get((int) v.getTag()).getPosition());
            }
        }
    }

    public void setAdapterOnClickListener(final AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder { //菜单view
        private ImageView imageView;
        private LinearLayout relayout;

        public MyViewHolder(View view) { //view  菜单view
            super(view);
            relayout = (LinearLayout) view.findViewById(R.id.relayout); //布局
            imageView = (ImageView) view.findViewById(R.id.imageView); //图片
        }
    }

    /**
     * position is the tapped row's index. adapterPosition is the getPosition value of the
     * ImageBean at that index.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position, int adapterPosition);
    }
}
