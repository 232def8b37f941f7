/*
 * Shows monthly exchange records in a RecyclerView, with an optional footer row after the last
 * record that is turned on or off through setShowFooter. Each record row shows the month, the fee
 * type, the amount shortened to two decimals and given a ten-thousand unit when large, and a
 * community name and avatar. A row tap comes back to the adapter, which reads the position stored
 * in the view's tag and passes it to the registered AdapterOnClickListener.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.bean.ScoreRecordListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.util.List;

public class OrderExchangeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Flipping the flag changes the item count by one, so the whole list is refreshed.
     */
    public void setShowFooter(boolean showFooter) {
        this.isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    private boolean isShowFooter = false;
    private boolean isShowSelect = false;

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    private Context context;
    /**
     * Kept by reference; positions index straight into the caller's list, so caller changes need a
     * notify call to show.
     */
    private List<ScoreRecordListBean.RowsBean> arrayList;
    private LayoutInflater inflater;

    public OrderExchangeAdapter(Context context, List<ScoreRecordListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Record rows get the adapter as their click listener once here; binding only updates the
        // position tag.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        View inflate = inflater.inflate(R.layout.adapter_user_exchange_oreder,parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);
        holder.rlItem.setOnClickListener(this);

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the position equal to the list size and exists only while the footer
        // is on, because getItemCount adds one only then.
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows keep their inflated content; nothing is bound to them.
        if(getItemViewType(position) == TYPE_FOOTER) {

        } else {
            ScoreRecordListBean.RowsBean item = arrayList.get(position);
            MyViewHolder viewHolder = (MyViewHolder)holder;
            // An empty month or fee type shows the label followed by a placeholder word.
            viewHolder.tvExchangeMonth.setText(Utils.isEmpty(item.getYearMonth()) ?  "月份：暂无" : "月份：" + item.getYearMonth());
            viewHolder.tvType.setText(Utils.isEmpty(item.getFeeType()) ? "类型：暂无" : "类型：" + item.getFeeType());
            // Only the amount is shown, but both points and amount must be non-null; otherwise the
            // row shows "0".
            if(item.getPoints() != null && item.getAmount() != null) {
                // Cuts the amount to two decimals toward zero: 12.5 shows as "12.50" and
                // 12.349 as "12.34".
                BigDecimal bigDecimal = item.getAmount().setScale(2, BigDecimal.ROUND_DOWN);
                // Amounts whose whole part is 10000 or more are shown in units of ten thousand.
                // For example, 123456.78 becomes 12.345678, is cut to 12.34 and shows as "12.34"
                // followed by the unit character.
                if(bigDecimal.intValue() >= 10000){
                    // Dividing by 10000 always gives a finite decimal, so this division without a
                    // rounding mode does not throw.
                    BigDecimal bigDecimal1 = bigDecimal.divide(new BigDecimal(10000));
                    // stripTrailingZeros drops zero decimals and toPlainString stops the result
                    // turning into exponent form: 200000 gives 20.00, then 2E+1, and shows as
                    // "20".
                    String s = bigDecimal1.setScale(2, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
                    viewHolder.tvScore.setText(s + "万");
                } else {
                    // Below the threshold the two-decimal value prints as is, for example "12.50";
                    // negative amounts always take this path.
                    viewHolder.tvScore.setText(bigDecimal.toString());
                }
            } else {
                viewHolder.tvScore.setText("0");
            }
            String head = "";
            // Default community avatar, used as placeholder and error image and when no head image
            // is set.
            int rid = R.mipmap.tx_sj;
            String name = "";
            // An empty community head image leaves head as "", which selects the default-avatar
            // branch below.
            if(!Utils.isEmpty(item.getCommunityHeadImg())) {
                head = FileImageUtil.getFileUrl(item.getCommunityHeadImg(), "logo", "WEBP");
            }
            if(!Utils.isEmpty(item.getCommunityName())) {
                name = item.getCommunityName();
            }
            viewHolder.tvName.setText(Utils.isEmpty(name) ? "暂无" : name);
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            //绘制四个圆角
            transformation.setNeedCorner(true, true, true, true);
            if(!Utils.isEmpty(head)) {
                // The tag under R.id.iv_head remembers the URL last requested for this ImageView;
                // a match skips a new Glide request, so rebinding does not reload the image.
                if(!head.equals(viewHolder.ivHead.getTag(R.id.iv_head))){
                    Glide.with(context)
                            .load(head)
                            .error(rid)
                            .placeholder(rid)
                            .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                            .into(viewHolder.ivHead);
                }
                viewHolder.ivHead.setTag(R.id.iv_head, head);
            } else {
                Glide.with(context)
                        .load(rid)
                        .into(viewHolder.ivHead);
                // Clearing the tag makes sure a later URL bind on this recycled holder starts a
                // fresh load.
                viewHolder.ivHead.setTag(R.id.iv_head, null);
            }
            // The position is stored for onClick to read back.
            viewHolder.rlItem.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set during binding; taps are dropped while no listener
        // is set.
        switch (v.getId()){
            case R.id.rl_item:
                if(adapterOnClickListener != null)
                    adapterOnClickListener.infoOnClick(v, (Integer) v.getTag());
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvExchangeMonth;
        private TextView tvType;
        private TextView tvScoreTips;
        private ImageView ivScoreTips;
        private RelativeLayout rlItem;
        private TextView tvScore;

        public MyViewHolder(View inflate) {
            super(inflate);
            rlItem = inflate.findViewById(R.id.rl_item);
            ivHead = inflate.findViewById(R.id.iv_head);
            tvName = inflate.findViewById(R.id.tv_name);
            tvExchangeMonth = inflate.findViewById(R.id.tv_exchangeMonth);
            tvType = inflate.findViewById(R.id.tv_type);
            tvScoreTips = inflate.findViewById(R.id.tv_score_tips);
            tvScore = inflate.findViewById(R.id.tv_score);
            ivScoreTips = inflate.findViewById(R.id.iv_score_tips);
        }
    }
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View inflate) {
            super(inflate);
            tvTips = inflate.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Ids equal positions, so they follow a row's place in the list rather than the record it
     * shows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The callback receives the tapped row view and its adapter position.
     */
    public interface AdapterOnClickListener{
        public void infoOnClick(View view, int position);
    }

    private AdapterOnClickListener adapterOnClickListener;


    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }
}
