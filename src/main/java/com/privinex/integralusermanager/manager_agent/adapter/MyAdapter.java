/*
 * Renders a list of menu entries, each with an icon, a name, an unread-style count badge and an
 * optional background overlay. A single adapter-wide type picks the row layout when holders are
 * created, so all rows share one layout. Binding fills each row from its MyBean and tags the info
 * area with its position. A click on that area then reaches infoOnClick with the position.
 */
package com.privinex.integralusermanager.manager_agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_agent.bean.MyBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<MyBean> arrayList;
    private LayoutInflater inflater;
    // 选择条目布局：2、3 为商家布局，其余为代理布局
    private int type;

    public MyAdapter(Context context, List<MyBean> arrayList, int type) {
        this.context = context;
        this.arrayList = arrayList;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // The layout depends only on the adapter's type field, not on viewType, because
        // getItemViewType is not overridden. Calling setType later only affects holders created
        // after the call. Recycled holders keep the layout they were inflated with.
        if (type == 2) {
            view = inflater.inflate(R.layout.adapter_shop_my1, parent, false);
        } else if (type == 3) {
            view = inflater.inflate(R.layout.adapter_shop_my, parent, false);
        } else {
            view = inflater.inflate(R.layout.adapter_agent_my, parent, false);
        }
        MyViewHolder holder = new MyViewHolder(view);
        holder.llInfo.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyBean bean = arrayList.get(position);
        MyViewHolder myHolder = (MyViewHolder) holder;

        // isHide true reveals the ivBg overlay. The visibility is set in both branches so a
        // recycled row never keeps the previous entry's state.
        if (bean.isHide()) {
            myHolder.ivBg.setVisibility(View.VISIBLE);
        } else {
            myHolder.ivBg.setVisibility(View.GONE);
        }
        // An empty name falls back to the placeholder 暂无.
        myHolder.tvName.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName());
        // The badge is hidden for a null count or any count of zero or below. Counts from 1 to 99
        // are shown exactly, and anything larger is capped: 120 shows "99+", 99 shows "99".
        if (bean.getNum() != null && bean.getNum() > 0) {
            myHolder.tvNum.setVisibility(View.VISIBLE);
            if (bean.getNum() <= 99) {
                myHolder.tvNum.setText(bean.getNum() + "");
            } else {
                myHolder.tvNum.setText("99+");
            }
        } else {
            myHolder.tvNum.setVisibility(View.GONE);
        }

        // getImg is used directly as a drawable resource id, so each bean must carry a valid
        // resource.
        myHolder.ivIcon.setImageResource(bean.getImg());

        // The position tag is refreshed on every bind because holders are reused; onClick unboxes
        // it with an int cast.
        myHolder.llInfo.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_info:
                // Without a registered listener the click does nothing.
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(v, (int) v.getTag());
                }

                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llInfo;
        private ImageView ivIcon;
        private TextView tvNum;
        private TextView tvName;
        private ImageView ivBg;

        public MyViewHolder(View view) {
            super(view);

            llInfo = view.findViewById(R.id.ll_info);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvNum = view.findViewById(R.id.tv_num);
            tvName = view.findViewById(R.id.tv_name);
            ivBg = view.findViewById(R.id.iv_bg);
        }

    }

    private AdapterOnClickListener adapterOnClickListener;

    public interface AdapterOnClickListener {
        public void infoOnClick(View v, int position);
    }


    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }
}
