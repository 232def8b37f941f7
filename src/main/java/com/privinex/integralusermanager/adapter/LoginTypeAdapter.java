/*
 * Shows each AllTypeBean as a single text row with its name and a left icon taken from its
 * drawable resource id. Tapping the text forwards the adapter position stored in its tag to
 * infoOnClick.
 */
package com.privinex.integralusermanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class LoginTypeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;//上下文
    private AdapterOnClickListener adapterOnClickListener;
    private List<AllTypeBean> arrayList;
    private LayoutInflater inflater;

    //自定义构造方法
    public LoginTypeAdapter(Context mContext, List<AllTypeBean> arrayList) {
        this.context = mContext;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        // All rows share one layout, and only tv_content is looked up and used.
        View view = inflater.inflate(R.layout.adapter_login_type, viewGroup, false);
        holder = new MyViewHolder(view);
        //点击事件
        ((MyViewHolder) holder).tvContent.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final AllTypeBean allTypeBean = arrayList.get(i);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // An empty name shows the fixed text "暂无" instead.
        myViewHolder.tvContent.setText(Utils.isEmpty(allTypeBean.getName()) ? "暂无" : allTypeBean.getName());
        // getImageRe() is used as a drawable resource id, and the bounds are set to the intrinsic
        // size because setCompoundDrawables draws nothing without bounds.
        Drawable drawable = ContextCompat.getDrawable(context, allTypeBean.getImageRe());
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The icon goes in the left slot, and passing null for the top, right and bottom slots
        // clears any drawables a recycled view still held there.
        myViewHolder.tvContent.setCompoundDrawables(drawable, null, null, null);
        // Rewritten on each bind so a recycled row reports its current position.
        myViewHolder.tvContent.setTag(i);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View view) {
        // Only taps on tv_content are forwarded, and only while a listener is registered.
        if (view.getId() == R.id.tv_content) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(view, (int) view.getTag());
            }
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;

        public MyViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }


    //获取条目点击事件
    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener storeAdapterOnClickListener) {
        this.adapterOnClickListener = storeAdapterOnClickListener;
    }

    //条目点击事件
    public interface AdapterOnClickListener {
        /**
         * Receives the tapped text view and the adapter position taken from its tag.
         */
        void infoOnClick(View view, int position);

    }

}
