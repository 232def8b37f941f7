/*
 * Shows voucher activity rows in a RecyclerView using one row layout, and passes row taps to an
 * optional AdapterOnClickListener. Each holder is created once with the adapter itself as its
 * click handler. Every bind then stores the current position in the row's tag, so onClick can
 * report which row was tapped without keeping holder references. The list passed to the
 * constructor is held as given, and getItemCount reads its size each time, so callers that change
 * it must notify the adapter themselves.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.PileAvertView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * This is a raw RecyclerView.Adapter, so onBindViewHolder casts each holder to MyViewHolder; the
 * cast holds because onCreateViewHolder builds no other type.
 */
public class VoucherActivitesMoreAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<VoucherListBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    public VoucherActivitesMoreAdapter(Context context, List<VoucherListBean.RowsBean> arrayList){
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_shop_voucher_activites1, parent, false);
        VoucherActivitesMoreAdapter.MyViewHolder vh = new VoucherActivitesMoreAdapter.MyViewHolder(view);
        // One listener is shared by every row. The position is read back from the tag set in
        // onBindViewHolder rather than captured here, because a holder is reused for different
        // positions.
        vh.llItem.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoucherListBean.RowsBean rowsBean = arrayList.get(position);
        MyViewHolder myViewHolder = (MyViewHolder)holder;
        myViewHolder. tvGotten.setVisibility(View.VISIBLE);
        // Holders are recycled, so each visibility and the status badge are reset on every bind
        // instead of relying on layout defaults.
        myViewHolder. llGroupPeople.setVisibility(View.GONE);
        myViewHolder. llGroup.setVisibility(View.GONE);
        myViewHolder. tvGotten.setVisibility(View.GONE);
        myViewHolder. tvStatus.setText("开启");
        myViewHolder. tvStatus.setTextColor(context.getResources().getColor(R.color._34b21f,null));
        myViewHolder. tvStatus.setBackgroundResource(R.drawable.bg_e1fbe6_4);
        if (rowsBean.getAmount()!=null){
            // The amount is divided by 100 and cut to a whole number, never rounded up: 1999
            // becomes 19.99, then 19, shown as "￥19代金券". Dividing by 100 always terminates, so
            // divide without a MathContext cannot throw here.
            myViewHolder. tvVoucherMoney.setText("￥" + (rowsBean.getAmount().divide(new BigDecimal(100)).setScale(0, RoundingMode.DOWN)).toString() + "代金券");
        }else{
            myViewHolder. tvVoucherMoney.setText("￥" + 0 + "代金券");
        }
        String time = "";
        if (!Utils.isEmpty(rowsBean.getStartDate())){
            time += rowsBean.getStartDate()+"-";
        }
        if (!Utils.isEmpty(rowsBean.getEndDate())){
            time += rowsBean.getEndDate();
        }
        // The date line shows the creation time, and falls back to "暂无" when Utils.isEmpty reports
        // it empty.
        myViewHolder. tvDate.setText(Utils.isEmpty(rowsBean.getCreateTime())  ? "暂无" : rowsBean.getCreateTime() );
        myViewHolder. tvGotten.setText("已售" + 0 );
        // A missing publish number falls back to 3 for the group size label, but to 0 for the "已拼"
        // and participant labels below.
        if (rowsBean.getPublishNumber()!=null){
            myViewHolder. tvGroupPeopleNum.setText(rowsBean.getPublishNumber() + "人团");
        }else{
            myViewHolder. tvGroupPeopleNum.setText(3 + "人团");
        }
        if (rowsBean.getPublishNumber()!=null){
            myViewHolder. tvGroupNumber.setText("已拼" + rowsBean.getPublishNumber());
        }else{
            myViewHolder. tvGroupNumber.setText("已拼" + 0);
        }
        myViewHolder. tvGroup.setVisibility(View.VISIBLE);
        myViewHolder.tvPeopleNumber.setText(rowsBean.getPublishNumber()==null  ? 0+"人已参与" : rowsBean.getPublishNumber()+"人已参与");
        // Re-tagging on every bind keeps the tag in step with the position this holder now shows.
        myViewHolder.llItem.setTag(position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    // The tag is unboxed with an int cast, so it must hold an Integer, which
                    // onBindViewHolder provides for ll_item.
                    adapterOnClickListener.infoOnclick(view, (int)view.getTag());
                }
                break;
        }
    }

    public interface AdapterOnClickListener {
        void infoOnclick(View view, int position);
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    /**
     * Null is accepted and turns row taps into no-ops, because onClick checks for it.
     */
    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }



    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up each child view once per holder, so binds only set text, colours and visibility.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tvVoucherMoney;
        private TextView tvStatus;
        private TextView tvDate;
        private TextView tvGotten;
        private LinearLayout llGroupPeople;
        private TextView tvGroupPeopleNum;
        private TextView tvGroupNumber;
        private TextView tvGroup;
        private LinearLayout llGroup;
        private PileAvertView pileAvertView;
        private TextView tvPeopleNumber;

        public MyViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item);
            tvVoucherMoney = view.findViewById(R.id.tv_voucher_money);
            tvStatus = view.findViewById(R.id.tv_status);
            tvDate = view.findViewById(R.id.tv_date);
            tvGotten = view.findViewById(R.id.tv_gotten);
            llGroupPeople = view.findViewById(R.id.ll_group_people);
            tvGroupPeopleNum = view.findViewById(R.id.tv_group_people_num);
            tvGroupNumber = view.findViewById(R.id.tv_group_number);
            tvGroup = view.findViewById(R.id.tv_group);
            llGroup = view.findViewById(R.id.ll_group);
            pileAvertView = view.findViewById(R.id.pileAvertView);
            tvPeopleNumber = view.findViewById(R.id.tv_people_number);
        }
    }

}
