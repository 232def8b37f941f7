/*
 * Shows a list of AddressBean entries as rows, each with a label and two marker icons, and passes
 * row taps to a registered listener together with the row's position. onCreateViewHolder inflates
 * each row and sets the adapter itself as the click handler of the row container. onBindViewHolder
 * chooses icon visibility and text colour from the bean's optional and select flags, then stores
 * the position in the container's tag. onClick reads that tag back. The list is kept as the
 * reference passed in, so later changes to it appear once the adapter is notified.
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

public class SelectDistrictDialogAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * getItemCount and onBindViewHolder read this list directly, so it must not be null, and
     * positions index straight into it.
     */
    private List<AddressBean> arrayList;
    /**
     * Stays null until setAdapterOnClickListener is called; while it is null, row taps are
     * ignored.
     */
    private AdapterOnClickListener adapterOnClickListener;

    public SelectDistrictDialogAdapter(Context context, List<AddressBean> arrayList)
    {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the row itself, while passing parent still
        // lets the layout root's params take effect.
        View v = inflater.inflate(R.layout.adapter_dialog_select_join_area1, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        // The adapter is the one listener shared by every row; it finds out which row was tapped
        // from the tag set in onBindViewHolder.
        holder.llItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddressBean item = arrayList.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // optional wins over select: an optional item shows ivNot in fc2424 whatever isSelect
        // says. Otherwise a selected item shows ivYes in colorAccent, and an unselected one hides
        // both icons and uses _33. Each branch sets both icons and the colour because recycled
        // holders keep whatever state the previous row left.
        if (item.isOptional()) {
            myViewHolder.ivNot.setVisibility(View.VISIBLE);
            myViewHolder.ivYes.setVisibility(View.GONE);
            myViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.fc2424, null));
        } else {
            if (item.isSelect()) {
                myViewHolder.ivNot.setVisibility(View.GONE);
                myViewHolder.ivYes.setVisibility(View.VISIBLE);
                myViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
            } else {
                myViewHolder.ivNot.setVisibility(View.GONE);
                myViewHolder.ivYes.setVisibility(View.GONE);
                myViewHolder.tvName.setTextColor(context.getResources().getColor(R.color._33, null));
            }
        }
        // If Utils.isEmpty judges the label empty, a fixed placeholder text is shown instead.
        myViewHolder.tvName.setText(Utils.isEmpty(item.getLabel()) ? "暂无" : item.getLabel());
        // The tag is rewritten on every bind because a recycled holder moves between positions;
        // onClick casts it back to int.
        myViewHolder.llItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View view) {
        // Only ll_item is given this listener in onCreateViewHolder, so any other id falls through
        // without effect.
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
     * position is the index into the constructor's list as it stood at the row's last bind.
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
