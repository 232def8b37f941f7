/*
 * Binds AllTypeBean rows into group-buy queue rows, each with a label, an optional avatar pile, a
 * join area and a ticking countdown. onCreateViewHolder inflates a row and registers the adapter
 * as click listener for the join area once. onBindViewHolder fills the texts by bean type, shows
 * avatars from the comma-separated code, and restarts the row's countdown. initCountdownTimer
 * leaves the new timer in the adapter field, and onBindViewHolder then copies it into the holder,
 * so that call order matters. Clicks go to an optional AdapterOnClickListener with the row
 * position read from the view tag.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.utils.CountdownTimerUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.PileAvertView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团详情我的拼团队列
 **/
public class VoucherTPInfoAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is held by reference; getItemCount and binding read it directly, so
     * changes need a notify call.
     */
    private List<AllTypeBean> arrayList;

    /**
     * A handoff slot: initCountdownTimer writes the newest timer here, onBindViewHolder copies it
     * to the holder, and onDetachedFromRecyclerView stops whatever it still holds.
     */
    private CountdownTimerUtils countdownTimerUtils = null;

    public VoucherTPInfoAdapter(Context context, List<AllTypeBean> products) {
        this.context = context;
        this.arrayList = products;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_user_voucher_tpinfo, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        // The listener is attached once per holder, and the position it reports comes from the tag
        // refreshed on every bind, so recycled rows report their current position.
        holder.llGroup.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AllTypeBean bean = arrayList.get(position);
        final MyViewHolder myHolder = (MyViewHolder) holder;

        // Only the last row loses its divider, e.g. with 4 items only position 3. The else branch
        // restores it on holders that were last before being recycled.
        if (position == arrayList.size() - 1) {
            myHolder.viewLine.setVisibility(View.GONE);
        } else {
            myHolder.viewLine.setVisibility(View.VISIBLE);
        }

        myHolder.tvName.setText(Utils.isEmpty("") ? "" : "");

        // Type 1 shows the direct-join label and end text and hides the people count. Other types
        // show the join label and the shortfall, which defaults to 2 when the name is empty. The
        // countdown below also writes tvEndDate.
        if (bean.getType() == 1) {
            myHolder.tvGroup.setText("直接拼成");
            myHolder.tvPeopleNum.setVisibility(View.GONE);
            myHolder.tvEndDate.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName() + "结束");
        } else {
            myHolder.tvGroup.setText("加入拼团");
            myHolder.tvPeopleNum.setVisibility(View.VISIBLE);
            myHolder.tvPeopleNum.setText(Utils.isEmpty(bean.getName()) ? "（差2人)" : "（差" + bean.getName() + "人)");
        }

        // Hidden first so a recycled holder drops avatars from an earlier row; it is shown again
        // only when the code yields at least one entry.
        myHolder.pileAvertView.setVisibility(View.GONE);
        if (!Utils.isEmpty(bean.getCode())) {
            // String.split drops trailing empty strings, so "a,b" gives two images while ",,"
            // gives a zero-length array and the pile stays hidden.
            String[] imgArr = bean.getCode().split(",");
            if (imgArr != null && imgArr.length > 0) {
                myHolder.pileAvertView.setVisibility(View.VISIBLE);
                List<String> listImg = new ArrayList<>();
                for (int iIndex = 0; iIndex < imgArr.length; iIndex++) {
                    listImg.add(imgArr[iIndex]);
                }

                myHolder.pileAvertView.setAvertImages(listImg, R.layout.item_group_round_avert_34);
            }
        }

        String endDate = "2025-10-14 18:25:00";
        // Stops the timer this holder started on its previous bind, so two timers do not write
        // into the same recycled tvEndDate.
        if (myHolder.countdownTimerUtils != null) {
            myHolder.countdownTimerUtils.stop();
        }
        initCountdownTimer(myHolder.tvEndDate, endDate);
        // Must follow initCountdownTimer, which is what sets the field to the new timer; the
        // holder keeps it for its next rebind.
        myHolder.countdownTimerUtils = countdownTimerUtils;

        // position is boxed as an Integer here, and onClick unboxes it with (int) v.getTag().
        myHolder.llGroup.setTag(position);
    }

    private void initCountdownTimer(TextView entDate, final String endDate) {
        // The listener captures the TextView passed in, so each timer writes only to the row view
        // it was created for.
        countdownTimerUtils = new CountdownTimerUtils(endDate, 1000L, new CountdownTimerUtils.OnCountDownTimerListener() {
            @Override
            public void onTick(String time, long day, long hour, long mini, long second) {
                // Zero-pads each part below 10 and joins them with colons, e.g. hour 5, mini 7,
                // second 42 gives "05:07:42", while hour 12 stays "12"; day is not included.
                String hourStr = hour + ":";
                if (hour < 10) {
                    hourStr = "0" + hour + ":";
                }

                String miniStr = hourStr + mini + ":";
                if (mini < 10) {
                    miniStr = hourStr + "0" + mini + ":";
                }

                String sec = miniStr + second;
                if (second < 10) {
                    sec = miniStr + "0" + second;
                }

                entDate.setText(sec);
            }

            @Override
            public void onFinish() {
                entDate.setText("已结束");
            }
        });
        countdownTimerUtils.start();
    }

    /**
     * Stops the countdown timer
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Only the timer left in the adapter field, the one from the latest bind, is stopped and
        // cleared here.
        super.onDetachedFromRecyclerView(recyclerView);

        if (countdownTimerUtils != null) {
            countdownTimerUtils.stop();
            countdownTimerUtils = null;
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface AdapterOnClickListener {
        void buyOnclick(View view, int pos);
    }

    @Override
    public void onClick(View v) {
        // The id check filters the dispatch; with no listener set, the click does nothing.
        if (v.getId() == R.id.ll_group) {
            //直接拼团
            if (null != adapterOnClickListener) {
                adapterOnClickListener.buyOnclick(v, (int) v.getTag());
            }
        }
    }

    private AdapterOnClickListener adapterOnClickListener;

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private PileAvertView pileAvertView;
        private TextView tvName;
        private TextView tvEndDateTips;
        private TextView tvEndDate;
        private LinearLayout llGroup;
        private TextView tvGroup;
        private TextView tvPeopleNum;

        private View viewLine;

        private long timeLeftInMillis;
        /**
         * The holder's own handle to the timer writing into its tvEndDate, used to stop that timer
         * on rebind.
         */
        private CountdownTimerUtils countdownTimerUtils;
        private boolean timerRunning;

        public MyViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            pileAvertView = (PileAvertView) view.findViewById(R.id.pileAvertView);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvEndDateTips = (TextView) view.findViewById(R.id.tv_endDate_tips);
            tvEndDate = (TextView) view.findViewById(R.id.tv_endDate);
            llGroup = (LinearLayout) view.findViewById(R.id.ll_group);
            tvGroup = (TextView) view.findViewById(R.id.tv_group);
            tvPeopleNum = (TextView) view.findViewById(R.id.tv_people_num);

            viewLine = view.findViewById(R.id.view_line);
        }
    }
}
