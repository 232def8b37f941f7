/*
 * Renders JoinBean entries as cards showing a name, an HTML message and a creation date, and shows
 * the fixed text "暂无" in place of any empty field. Only the tv_info view is clickable. Its tag
 * holds the adapter position, and onClick forwards that position to infoOnClick.
 */
package com.privinex.integralusermanager.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.JoinBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class JoinAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;//上下文
    private AdapterOnClickListener adapterOnClickListener;
    private List<JoinBean> arrayList;
    private LayoutInflater inflater;

    //自定义构造方法
    public JoinAdapter(Context mContext, List<JoinBean> arrayList) {
        this.context = mContext;
        this.arrayList = arrayList;
        // The inflater is built once from the given context and reused for every holder.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        // Every row uses one layout, which must contain tv_info because a listener is attached to
        // it right away.
        View view = inflater.inflate(R.layout.adapter_join_manager, viewGroup, false);
        holder = new MyViewHolder(view);
        //查看详情
        ((MyViewHolder) holder).tvInfo.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final JoinBean joinBean = arrayList.get(i);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Each of the three text fields falls back to "暂无" on its own, so a bean with only a name
        // still shows placeholders for the message and date.
        myViewHolder.tvTitle.setText(Utils.isEmpty(joinBean.getName()) ? "暂无" : joinBean.getName());
        // The message is parsed as HTML, so its markup is shown as styled text; this two-argument
        // fromHtml form requires API level 24 or higher.
        myViewHolder.tvContent.setText(Utils.isEmpty(joinBean.getMessage()) ? "暂无" : Html.fromHtml(joinBean.getMessage(), Html.FROM_HTML_MODE_COMPACT));
        myViewHolder.tvDate.setText(!Utils.isEmpty(joinBean.getCreateDate()) ? joinBean.getCreateDate() : "暂无");

        // Rewritten on each bind because holders are recycled; onClick casts it to int.
        myViewHolder.tvInfo.setTag(i);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored, and nothing happens while no listener is set.
        if (view.getId() == R.id.tv_info) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(view, (int) view.getTag());
            }
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private ImageView ivBg;
        private TextView tvTitle;
        private TextView tvContent;
        private LinearLayout llInfo;
        private TextView tvDate;
        private TextView tvInfo;

        public MyViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rl_item);
            ivBg = view.findViewById(R.id.iv_bg);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
            llInfo = view.findViewById(R.id.ll_info);
            tvDate = view.findViewById(R.id.tv_date);
            tvInfo = view.findViewById(R.id.tv_info);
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
         * Receives the tapped tv_info view and the adapter position stored in its tag.
         */
        void infoOnClick(View view, int position);

    }

}
