/*
 * Shows a list of coin records in a RecyclerView, one row per record, plus an optional footer row
 * after the last record. The caller passes the list to the constructor and turns the footer on or
 * off with setShowFooter; getItemCount and getItemViewType together place the footer at the
 * position just past the last record. Each bind reads the record's business-scene code and picks a
 * label, its background, an order-number prefix and sometimes a fixed avatar and name, using one
 * mapping for the user role and another for every other role. A row tap comes back to the adapter,
 * which reads the row position stored in the view's tag and hands it to the registered
 * AdapterOnClickListener.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

/**
 * The adapter is also its own click listener for every record row, so one instance serves all
 * holders.
 */
public class IncomeScoreAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * The item count changes by one when this flag flips, so the whole list is refreshed rather
     * than a single row.
     */
    public void setShowFooter(boolean showFooter) {
        this.isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    /**
     * Starts false, so no footer position exists until setShowFooter(true) is called.
     */
    private boolean isShowFooter = false;
    private boolean isShowSelect = false;

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    private Context context;
    /**
     * Kept by reference, so positions index straight into the caller's list and any change the
     * caller makes shows only after a notify call.
     */
    private List<ScoreRecordListBean.RowsBean> arrayList;
    private LayoutInflater inflater;

    public IncomeScoreAdapter(Context context, List<ScoreRecordListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Built once from the constructor context and used for every record row; the footer is
        // inflated from the parent's context instead.
        inflater = LayoutInflater.from(context);

    }

    /**
     * The click listener is attached once per holder here, not on every bind; binding only
     * refreshes the position tag that onClick reads.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        View inflate = inflater.inflate(R.layout.adapter_user_score,parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);
        holder.rlItem.setOnClickListener(this);

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the position equal to the list size: with 5 records and the footer on, the
        // count is 6 and position 5 is the footer. With the footer off that position is never
        // requested.
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows keep what their layout inflates with; no data is bound to them.
        if(getItemViewType(position) == TYPE_FOOTER) {

        } else {
            ScoreRecordListBean.RowsBean item = arrayList.get(position);
            MyViewHolder viewHolder = (MyViewHolder)holder;
            // Holders are recycled, so the remark is hidden on every bind and shown again only in
            // the property-role scene-6 branch below.
            viewHolder.tvRemark.setVisibility(View.GONE);
            // A null points value shows as 0; otherwise intValue() gives the whole-number part.
            int point = 0;
            if(item.getPoints() != null){
                point = item.getPoints().intValue();
            }

            viewHolder.tvScore.setText(point + "");
            String internal = item.getOrderNum();
            String head = "";
            // Default avatar, used as placeholder and error image for URL loads and as the image
            // when there is no head URL.
            int rid = R.mipmap.tx_yh;
            String name = item.getTargetName();
            if(!Utils.isEmpty(item.getHeadImg())) {
                // Stays an empty string when the record has no head image, which sends the avatar
                // code below to the default-image branch.
                head = FileImageUtil.getFileUrl(item.getHeadImg(), "logo", "WEBP");
            }
            String orderTittle = "金币订单:";
            // 非0时头像使用固定图片
            int state = 0;
            // Label text, size and background are reset first so a record whose scene matches no
            // branch below shows a blank label instead of one left over from a recycled row.
            viewHolder.tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            viewHolder.tvState.setText("");
            viewHolder.tvState.setBackgroundResource(0);
            // User role: codes -1 and 1 through 10 each get a label; null or any other code leaves
            // the label blank. Codes 1 and 6 switch the prefix to the trade-order one, and code 8
            // also swaps in the launcher icon and a fixed platform name.
            if(RoleTypeUtils.isUser()){
                if(item.getBizScene() != null && item.getBizScene() == -1) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_xfhqjf);
                    viewHolder.tvState.setText("入账中");
                } else if(item.getBizScene() != null && item.getBizScene() == 2) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_zjyhtc);
                    viewHolder.tvState.setText("分享用户分佣");
                } else if(item.getBizScene() != null && item.getBizScene() == 3) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_jjyhtc);
                    viewHolder.tvState.setText("间接用户分佣");
                } else if(item.getBizScene() != null && item.getBizScene() == 4) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_tgsjtc);
                    viewHolder.tvState.setText("推广商家分佣");
                } else if(item.getBizScene() != null && item.getBizScene() == 5) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_jjsjtc);
                    viewHolder.tvState.setText("间接商家分佣");
                }  else if(item.getBizScene() != null && item.getBizScene() == 1) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_xfhqjf);
                    viewHolder.tvState.setText("消费获取金币");
                    orderTittle = "交易订单:";
                } else if(item.getBizScene() != null && item.getBizScene() == 6) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_thdkjf);
                    viewHolder.tvState.setText("退还抵扣金币");
                    orderTittle = "交易订单:";
                } else if(item.getBizScene() != null && item.getBizScene() == 7) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_srjf);
                    viewHolder.tvState.setText("收入金币");
                } else if(item.getBizScene() != null && item.getBizScene() == 8) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_jljf);
                    viewHolder.tvState.setText("奖励金币");
                    state = R.mipmap.ic_launcher;
                    name = "免鸟平台";
                } else if(item.getBizScene() != null && item.getBizScene() == 9) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_pjys);
                    viewHolder.tvState.setText("签到");
                } else if(item.getBizScene() != null && item.getBizScene() == 10) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_xfhqjf);
                    viewHolder.tvState.setText("商家找零");
                }
            }else {
                // Non-user roles are checked in this order, so a merchant with code 9 stops here;
                // a property or operator record with code 9 falls through to the last branch.
                if(RoleTypeUtils.isMerchant() && item.getBizScene() != null && item.getBizScene() == 9)  {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_thdkjf);
                    viewHolder.tvState.setText("分润退回");
                } else if(item.getBizScene() != null && item.getBizScene() == 1) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_zjyhtc);
                    viewHolder.tvState.setText("分享用户分佣");
                } else if(item.getBizScene() != null && item.getBizScene() == 2) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_jjyhtc);
                    viewHolder.tvState.setText("间接用户分佣");
                } else if(item.getBizScene() != null && item.getBizScene() == 3) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_tgsjtc);
                    viewHolder.tvState.setText("推广商家分佣");
                } else if(item.getBizScene() != null && item.getBizScene() == 4) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_jjsjtc);
                    viewHolder.tvState.setText("间接商家分佣");
                } else if(item.getBizScene() != null && item.getBizScene() == 5) {
                    // Code 5 is split by role: operators get a commission label, while other roles
                    // get a prepaid label plus a fixed name, prefix and avatar.
                    if(RoleTypeUtils.isOperator()){
                        viewHolder.tvState.setBackgroundResource(R.mipmap.jf_xfhqjf);
                        viewHolder.tvState.setText("代理分佣");
                    } else {
                        viewHolder.tvState.setBackgroundResource(R.mipmap.jf_jfyc);
                        viewHolder.tvState.setText("金币预存");
                        name = "金币预存";
                        orderTittle = "预存订单:";
                        state = R.mipmap.jfcz;
                    }
                } else if(item.getBizScene() != null && item.getBizScene() == 6) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_srjf);
                    viewHolder.tvState.setText("收入金币");
                    // The remark line is shown only for the property role with code 6.
                    if(RoleTypeUtils.isProperty()){
                        viewHolder.tvRemark.setVisibility(View.VISIBLE);
                    }
                } else if(item.getBizScene() != null && item.getBizScene() == 7) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_jljf);
                    viewHolder.tvState.setText("奖励金币");
                    state = R.mipmap.ic_launcher;
                    name = "免鸟平台";
                } else if(item.getBizScene() != null && item.getBizScene() == 8) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_yhjfdk);
                    viewHolder.tvState.setText("用户金币抵扣");
                    orderTittle = "交易订单:";
                } else if((RoleTypeUtils.isProperty() || RoleTypeUtils.isOperator())&& item.getBizScene() != null && item.getBizScene() == 10) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_thdkjf);
                    if(RoleTypeUtils.isOperator()) {
                        viewHolder.tvState.setText("金币退回");
                    } else {
                        viewHolder.tvState.setText("分润退回");
                    }
                    orderTittle = "交易订单:";
                } else if((RoleTypeUtils.isProperty() || RoleTypeUtils.isOperator()) && item.getBizScene() != null && item.getBizScene() == 9) {
                    viewHolder.tvState.setBackgroundResource(R.mipmap.jf_pkjl);
                    viewHolder.tvState.setText("充值分润金币");
                    orderTittle = "交易订单:";
                }

            }
            // Each text field falls back to its prefix followed by a placeholder word when the
            // value is empty.
            viewHolder.tvDate.setText(Utils.isEmpty(item.getCreateTime()) ? "时间：暂无" : "时间：" + item.getCreateTime());
            viewHolder.tvRemark.setText(Utils.isEmpty(item.getRemark()) ? "备注：暂无" : "备注：" + item.getRemark());
            // The order number is prefixed by whichever prefix the scene branch chose, or the
            // default coin-order prefix.
            viewHolder.tvIntegralNum.setText(Utils.isEmpty(internal) ? orderTittle + "暂无" : orderTittle + internal);
            viewHolder.tvName.setText(Utils.isEmpty(name) ? "暂无" : name);
            // A 10dp rounded-corner transform, converted to pixels, applied only when loading a
            // head URL.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            //绘制四个圆角
            transformation.setNeedCorner(true, true, true, true);

            RequestOptions options = new RequestOptions()
                    .error(rid);
            // Avatar priority: the fixed drawable chosen by a scene branch, then the head URL,
            // then the default avatar.
            if(state != 0) {
                Glide.with(context)
                        .load(state)
                        .into(viewHolder.ivHead);
                // The stored URL tag is cleared so that a later bind of this holder with a URL is
                // not mistaken for an image already shown.
                viewHolder.ivHead.setTag(R.id.iv_head, null);
            } else if(!Utils.isEmpty(head)) {
                // The tag under R.id.iv_head holds the URL last requested for this ImageView; when
                // it matches, no new Glide request is made, so rebinding the same row does not
                // reload the image.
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
                viewHolder.ivHead.setTag(R.id.iv_head, null);
            }
            // Stores the adapter position so onClick can report which row was tapped.
            viewHolder.rlItem.setTag(position);


        }
    }

    @Override
    public void onClick(View v) {
        // Reads back the Integer position stored in the view's tag during binding; with no
        // listener set, the tap is ignored.
        switch (v.getId()){
            case R.id.ll_internal_num:
                // 内部编号
                if(adapterOnClickListener != null)
                    adapterOnClickListener.copyOrderNum(v, (Integer) v.getTag());
                break;
            // Forwards the tapped row's position to the listener.
            case R.id.rl_item:
                if(adapterOnClickListener != null)
                    adapterOnClickListener.infoOnClick(v, (Integer) v.getTag());
                break;
        }
    }

    /**
     * Looks up each row view once when the holder is created so binding does not search the layout
     * again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private TextView tvState;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvIntegralNum;
        private TextView tvDate;
        private TextView tvRemark;
        private LinearLayout llScore;
        private TextView tvScore;
        private ImageView ivScoreTips;

        public MyViewHolder(View inflate) {
            super(inflate);
            rlItem = inflate.findViewById(R.id.rl_item);
            tvState = inflate.findViewById(R.id.tv_state);
            ivHead = inflate.findViewById(R.id.iv_head);
            tvName = inflate.findViewById(R.id.tv_name);
            tvIntegralNum = inflate.findViewById(R.id.tv_integral_num);
            tvDate = inflate.findViewById(R.id.tv_date);
            tvRemark = inflate.findViewById(R.id.tv_remark);
            llScore = inflate.findViewById(R.id.ll_score);
            tvScore = inflate.findViewById(R.id.tv_score);
            ivScoreTips = inflate.findViewById(R.id.iv_score_tips);
        }
    }
    /**
     * Holds the footer's tips view; onBindViewHolder leaves the footer unchanged.
     */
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
     * Callbacks receive the clicked view and the position taken from its tag.
     */
    public interface AdapterOnClickListener{
        public void infoOnClick(View view, int position);
        public void copyOrderNum(View view,int position);
    }

    private AdapterOnClickListener adapterOnClickListener;


    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    /**
     * Can be set or replaced at any time; taps before a listener is set do nothing.
     */
    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }
}
