/*
 * Shows a list of AddressBean labels. The row background reflects isSelect, and a count badge
 * reflects getSelectCount. The two are independent: the background depends only on isSelect, while
 * the badge and the name colour depend only on the count. Each bind stores the row's position in
 * the container's tag. The adapter is the shared click handler and passes that position to the
 * registered listener.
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
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class SelectProvinceDialogAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Used as given by the constructor; it must not be null for getItemCount to work.
     */
    private List<AddressBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    public SelectProvinceDialogAdapter(Context context, List<AddressBean> arrayList)
    {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the row itself.
        View v = inflater.inflate(R.layout.adapter_dialog_select_join_area, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        holder.llItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddressBean item = arrayList.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // An empty label, as judged by Utils.isEmpty, falls back to a fixed placeholder text.
        myViewHolder.tvName.setText(Utils.isEmpty(item.getLabel()) ? "暂无" : item.getLabel());

        // A selected row is drawn on white, any other on alpha_00_black; both cases are set
        // because holders are recycled.
        if (item.isSelect()) {
            myViewHolder.llItem.setBackgroundColor(context.getResources().getColor(R.color.white, null));
        } else {
            myViewHolder.llItem.setBackgroundColor(context.getResources().getColor(R.color.alpha_00_black, null));
        }

        // getSelectCount returns a reference type, since it is compared with null, and the null
        // check comes first so the comparison never unboxes null. For example, a count of 3 shows
        // "(3)" and colours the name colorAccent, while null or 0 hides the number and uses _33.
        if (item.getSelectCount() != null && item.getSelectCount() > 0) {
            myViewHolder.tvNumber.setVisibility(View.VISIBLE);
            myViewHolder.tvNumber.setText("(" + item.getSelectCount() + ")");
            myViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
        } else {
            myViewHolder.tvNumber.setVisibility(View.GONE);
            myViewHolder.tvName.setTextColor(context.getResources().getColor(R.color._33, null));
        }
        // The tag is rewritten on each bind so a recycled holder reports its current position in
        // onClick.
        myViewHolder.llItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View view) {
        // Only ll_item is registered with this listener, so other ids are ignored.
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
        private ImageView ivNot;
        private TextView tvName, tvNumber;
        private ImageView ivYes;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivNot = (ImageView) itemView.findViewById(R.id.iv_not);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            ivYes = (ImageView) itemView.findViewById(R.id.iv_yes);
        }
    }

    /**
     * position is read from the tapped row's tag and indexes the constructor's list as of that
     * row's last bind.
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
}
