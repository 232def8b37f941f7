/*
 * Displays a list of AllTypeBean names and marks the selected entries. A selected row gets a white
 * background and colorAccent text; an unselected one gets alpha_00_black and _4d. A check icon
 * appears only on selected rows, and only when setType has set the type to 3. Each row's container
 * carries its position as a tag, and the adapter, acting as the single click handler, passes that
 * position to the registered listener.
 */
package com.privinex.integralusermanager.adapter;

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
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class SelectLv1Adapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read directly by getItemCount and onBindViewHolder; it must not be null.
     */
    private List<AllTypeBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    /**
     * Starts at 1; the only value this class tests for is 3, which turns on the check icon for
     * selected rows.
     */
    private int type = 1;

    public SelectLv1Adapter(Context context, List<AllTypeBean> arrayList)
    {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can attach the inflated row itself.
        View v = inflater.inflate(R.layout.adapter_dialog_select_huifu_mcc, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        holder.llItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AllTypeBean item = arrayList.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The icon is hidden first on every bind so a recycled holder cannot keep it. For example,
        // a selected row with type 1 gets a white background and colorAccent text but no icon;
        // with type 3 the icon is shown too.
        myViewHolder.ivYes.setVisibility(View.GONE);

        // An empty name, as judged by Utils.isEmpty, is replaced by a fixed placeholder text.
        myViewHolder.tvName.setText(Utils.isEmpty(item.getName()) ? "暂无" : item.getName());

        if (item.isSelect()) {
            // Both the background and the text colour are set in each branch, because holders are
            // reused across rows.
            myViewHolder.llItem.setBackgroundColor(context.getResources().getColor(R.color.white, null));
            myViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorAccent, null));

            if (type == 3) {
                myViewHolder.ivYes.setVisibility(View.VISIBLE);
            }
        } else {
            myViewHolder.llItem.setBackgroundColor(context.getResources().getColor(R.color.alpha_00_black, null));
            myViewHolder.tvName.setTextColor(context.getResources().getColor(R.color._4d, null));
        }

        // onClick reads this position back, so it is refreshed whenever the holder is rebound to a
        // new row.
        myViewHolder.llItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View view) {
        // Only ll_item gets this listener, so other ids do nothing.
        switch (view.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(view, (int) view.getTag());
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private TextView tvName;
        private ImageView ivYes;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivYes = (ImageView) itemView.findViewById(R.id.iv_yes);
        }
    }

    /**
     * position comes from the tag set at the row's last bind.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);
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
