/*
 * Lists a member's joined regions, one row each, showing the region name, an expiry date coloured
 * by DateUtils.isDateDiff, a default-region marker and an optional delay button. There is a single
 * view type and no footer. The delay button gets this adapter as click listener when its holder is
 * created and gets its row position as a tag on every bind; onClick passes that position to
 * delayOnClick.
 */
package com.privinex.integralusermanager.manager_agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.utils.DateUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class AgentJoinAreaAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<JoinAddressBean> arrayList;
    /**
     * Defaults to true; setShowDelay does not notify, so a change only shows on rows bound
     * afterwards.
     */
    private boolean isShowDelay = true;
    private AdapterOnClickListener adapterOnClickListener;

    public AgentJoinAreaAdapter(Context context, List<JoinAddressBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView = inflater.inflate(R.layout.adapter_agent_join_area, parent, false);
        holder = new MyViewHolder(itemView);
        ((MyViewHolder) holder).tvExpirationDateShow.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JoinAddressBean joinAddressBean = arrayList.get(position);

        MyViewHolder myHolder = (MyViewHolder) holder;

        if (isShowDelay) {
            myHolder.tvExpirationDateShow.setVisibility(View.VISIBLE);
        } else {
            myHolder.tvExpirationDateShow.setVisibility(View.GONE);
        }

        // isDefaultArea is null-checked before comparing; only the value 1 shows the default
        // marker.
        if (joinAddressBean.getIsDefaultArea() != null && joinAddressBean.getIsDefaultArea() == 1) {
            myHolder.tvSelect.setVisibility(View.VISIBLE);
        } else {
            myHolder.tvSelect.setVisibility(View.GONE);
        }

        // is_date_diff starts true, so a row without an end time keeps the normal colour and shows
        // "暂无".
        String endDate = "";
        boolean is_date_diff = true;
        if (!Utils.isEmpty(joinAddressBean.getEffectiveEndTime())) {
            endDate = joinAddressBean.getEffectiveEndTime();
            // Values of 10 or more characters are cut to their first 10, e.g. a 19-character
            // timestamp keeps only its leading 10; shorter values are passed through whole.
            if (joinAddressBean.getEffectiveEndTime().length() >= 10) {
                endDate = joinAddressBean.getEffectiveEndTime().substring(0, 10);
            }
            is_date_diff = DateUtils.isDateDiff(endDate);
        }

        // The date shows in colour _66 when isDateDiff returns true and in red fc2424 when it
        // returns false.
        if (is_date_diff) {
            myHolder.tvExpirationDate.setTextColor(context.getResources().getColor(R.color._66, null));
        } else {
            myHolder.tvExpirationDate.setTextColor(context.getResources().getColor(R.color.fc2424, null));
        }
        myHolder.tvExpirationDate.setText(Utils.isEmpty(endDate) ? "暂无" : endDate);

        // Province, city and area are joined with no separator, skipping empty parts; if all are
        // empty the row shows "暂无".
        String toShowArea = "";

        if (!Utils.isEmpty(joinAddressBean.getProvince())) {
            toShowArea += joinAddressBean.getProvince();
        }

        if (!Utils.isEmpty(joinAddressBean.getCity())) {
            toShowArea += joinAddressBean.getCity();
        }
        if (!Utils.isEmpty(joinAddressBean.getArea())) {
            toShowArea += joinAddressBean.getArea();
        }

        myHolder.tvArea.setText(Utils.isEmpty(toShowArea) ? "暂无" : toShowArea);

        // The tag is read back in onClick as the position passed to delayOnClick.
        myHolder.tvExpirationDateShow.setTag(position);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the delay button is wired here; taps are ignored while no listener is set.
        if (i == R.id.tv_expiration_date_show) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.delayOnClick(v, (int) v.getTag());
            }
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public void setShowDelay(boolean showDelay) {
        isShowDelay = showDelay;
    }

    /**
     * Looks up the row views once per holder; binding uses only the area, date, delay and
     * default-marker views.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout llItem;
        private TextView tvArea;
        private LinearLayout llExpirationDate;
        private TextView tvExpirationDate;
        private TextView tvExpirationDateShow;
        private TextView tvSelect;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvArea = itemView.findViewById(R.id.tv_area);
            llExpirationDate = itemView.findViewById(R.id.ll_expiration_date);
            tvExpirationDate = itemView.findViewById(R.id.tv_expiration_date);
            tvExpirationDateShow = itemView.findViewById(R.id.tv_expiration_date_show);
            tvSelect = itemView.findViewById(R.id.tv_select);
        }
    }

    public interface AdapterOnClickListener {
        void delayOnClick(View view, int position);
    }
}
