/*
 * Feeds a RecyclerView with one row per ScoreReportBean, each showing a name, a whole-number
 * score, a percentage and an optional background image. Every row uses the same layout and holder.
 * On each bind, onBindViewHolder asks RoleTypeUtils for the current role to decide whether the
 * number tip is shown and the number added to the name.
 */
package com.privinex.integralusermanager.manager_agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_agent.bean.ScoreReportBean;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 积分列表统计
 */
public class ScoreReportAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference; the count and every bind read the caller's list as it is at that moment.
     */
    private List<ScoreReportBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private boolean isShowTips = true;
    private int cellType = 1;

    /**
     * The inflater is built once here and reused for every row.
     */
    public ScoreReportAdapter(Context context, List<ScoreReportBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_agent_user_report, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScoreReportBean scoreReportBean = arrayList.get(position);
        MyViewHolder myHolder = (MyViewHolder) holder;
        // The rate view is hidden and the number view shown on every bind, so a recycled holder
        // always starts from the same state.
        myHolder.tvRate.setVisibility(View.GONE);
        myHolder.tvNum.setVisibility(View.VISIBLE);
        String name = "";
        if (!Utils.isEmpty(scoreReportBean.getName())) {
            name = scoreReportBean.getName();
        }
        // For the property role the number tip is hidden and the number is left out of the name;
        // for other roles a non-null number is appended, so name B with number 7 reads B(7).
        if (RoleTypeUtils.isProperty()) {
            myHolder.tvNumTips.setVisibility(View.GONE);
        } else {
            myHolder.tvNumTips.setVisibility(View.VISIBLE);
            if(scoreReportBean.getNumber()!=null){
                name += "(" + scoreReportBean.getNumber() + ")";
            }
        }
        // When the name is still empty, e.g. no name in the property role, the row reads 暂无.
        myHolder.tvName.setText(Utils.isEmpty(name) ? "暂无" : name);
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.DOWN);
        // The score arrives as text, is parsed as a double and cast to int, which drops the
        // fraction toward zero: "12.9" shows 12 and "-3.7" shows -3. Text that is not a number
        // makes parseDouble throw NumberFormatException.
        int number = !Utils.isEmpty(scoreReportBean.getScore()) ? (int) Double.parseDouble(scoreReportBean.getScore()) : 0;
        myHolder.tvNum.setText(number + "");
        // A missing percentage shows 0%; otherwise the text gets a % suffix, so 25.5 becomes
        // 25.5%.
        myHolder.tvPercentage.setText(Utils.isEmpty(scoreReportBean.getPercentage()) ? "0%" : scoreReportBean.getPercentage() + "%");
        // The bean value is passed to setBackgroundResource, so it is used as a drawable resource
        // id; null or 0 skips the call and leaves the view's current background.
        if (scoreReportBean.getBgColor() != null && scoreReportBean.getBgColor() != 0) {
            myHolder.ivBg.setBackgroundResource(scoreReportBean.getBgColor());
        }
        myHolder.tvPercentage.setText(!Utils.isEmpty(scoreReportBean.getPercentage()) ? scoreReportBean.getPercentage() + "%" : "0%");
    }

    @Override
    public int getItemCount() {
        // One row per list entry, with no header or footer.
        return arrayList.size();
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public void setCellType(int cellType) {
        this.cellType = cellType;
    }

    public interface AdapterOnClickListener {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Looks up each row view once when the holder is created, so binding does not search the
     * layout again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivBg;
        private TextView tvName;   // 姓名
        private TextView tvPercentage;   // 总占比
        private TextView tvNum; // 数值
        private TextView tvNumTips; // 工号
        private TextView tvRate; // 费率
        public MyViewHolder(View itemView) {
            super(itemView);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_bg);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPercentage = (TextView) itemView.findViewById(R.id.tv_percentage);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            tvNumTips = (TextView) itemView.findViewById(R.id.tv_num_tips);
            tvRate = (TextView) itemView.findViewById(R.id.tv_rate);
        }

    }

}
