/*
 * Shows ShopListBean.RowsBean rows as shop cards in a RecyclerView, with an optional footer row at
 * the end. The type field decides how the action button is drawn. Type 0 shows it as collected,
 * type 1 derives a follow label from each row's follow status, and any other value hides it. The
 * list is kept by reference, and setShowFooter and setType change how rows render, but only
 * setShowFooter calls notifyDataSetChanged itself. Clicks on the card and on the action button go
 * through onClick, which reads the bound position from the view tag and passes it to the
 * AdapterOnClickListener.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference. Adapter position i reads index i, and index size() is reserved for the
     * footer.
     */
    private List<ShopListBean.RowsBean> arrayList;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private boolean isShowFooter = false;
    /**
     * 0 means collected, 1 means follow status, anything else hides the button. It is read on each
     * bind, so rows already on screen only change after a later rebind.
     */
    private int type = 0;

    /**
     * Calls notifyDataSetChanged so the footer slot appears or disappears immediately.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    public CollectionAdapter(Context context, List<ShopListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer gets its own holder and no click listeners, so onClick never receives footer
        // views.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        View itemView = inflater.inflate(R.layout.adapter_user_collection, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        // The card and the action button share this adapter as their listener. onClick separates
        // them by id and reads the position from the tag set in onBindViewHolder.
        holder.llItem.setOnClickListener(this);
        holder.tvCollection.setOnClickListener(this);
        return holder;
    }

    /**
     * With N rows, position N is the footer, and it is only counted when isShowFooter is true.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 8 rows and the footer shown this returns 9, so position 8 is the footer.
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Skips binding for the footer. Only item positions index into arrayList and are cast to
        // MyViewHolder.
        if (getItemViewType(position) != TYPE_FOOTER) {
            ShopListBean.RowsBean rowsBean = arrayList.get(position);
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // These backgrounds and visibilities are set to fixed values on every bind, so
            // recycled holders always start from the same state before the type-specific button
            // styling.
            viewHolder.llItem.setBackgroundColor(context.getResources().getColor(R.color.alpha_00_black, null));
            viewHolder.view1.setVisibility(View.GONE);
            viewHolder.view2.setVisibility(View.VISIBLE);
            viewHolder.tvFreeReceive.setVisibility(View.GONE);
            viewHolder.tvOnlinePayment.setVisibility(View.GONE);
            viewHolder.tvCollection.setVisibility(View.VISIBLE);

            if (this.type == 0) {
                viewHolder.tvCollection.setText("已收藏");
                viewHolder.tvCollection.setBackgroundResource(R.drawable.bg_f2f6fa_15);
            } else if (this.type == 1) {
                // A followStatus of 0 gives the follow-back label in the accent style, and 2 gives
                // the mutual label. Null or any other value, for example 1, falls to the followed
                // label. Every branch sets text, background and text color.
                if (rowsBean.getFollowStatus() != null && rowsBean.getFollowStatus() == 0) {
                    viewHolder.tvCollection.setText("回关");
                    viewHolder.tvCollection.setBackgroundResource(R.drawable.bg_coloraccent_15);
                    viewHolder.tvCollection.setTextColor(context.getResources().getColor(R.color.white, null));
                } else if (rowsBean.getFollowStatus() != null && rowsBean.getFollowStatus() == 2) {
                    viewHolder.tvCollection.setText("互相关注");
                    viewHolder.tvCollection.setBackgroundResource(R.drawable.bg_f2f6fa_15);
                    viewHolder.tvCollection.setTextColor(context.getResources().getColor(R.color._33, null));
                } else {
                    viewHolder.tvCollection.setText("已关注");
                    viewHolder.tvCollection.setBackgroundResource(R.drawable.bg_f2f6fa_15);
                    viewHolder.tvCollection.setTextColor(context.getResources().getColor(R.color._33, null));
                }
            } else {
                viewHolder.tvCollection.setVisibility(View.GONE);
            }

            // 头像
            String headImage = "";
            // headImage stays empty when there is no head image. The cases below compare that
            // empty string against the view's tag.
            if (!Utils.isEmpty(rowsBean.getHeadImg())) {
                headImage = FileImageUtil.getFileUrl(rowsBean.getHeadImg(), "logo", "WEBP");
            }
            int bg = R.mipmap.tx_sj;
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            //设置是否处理图片的四个圆角
            transformation.setNeedCorner(true, true, true, true);
            // The tag under R.id.iv_head caches the last requested value. If headImage differs
            // from the tag, Glide loads it with CenterCrop and the corner transform, and the tag
            // is updated, even to the empty string. If they match and headImage is empty, the
            // default mipmap is loaded plainly. If they match and headImage is non-empty, nothing
            // is reloaded.
            if (!headImage.equals(viewHolder.ivHead.getTag(R.id.iv_head))) {
                Glide.with(context)
                        .load(headImage)
                        .error(bg)
                        .placeholder(bg)
                        .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                        .into(viewHolder.ivHead);
                viewHolder.ivHead.setTag(R.id.iv_head, headImage);
            } else if (Utils.isEmpty(headImage)) {
                Glide
                        .with(context)
                        .load(bg)
                        .into(viewHolder.ivHead);
            }

            // 等级
            int level = 0;
            // A null level becomes 0, so the grade text reads "Lv0".
            if (rowsBean.getLevel() != null) {
                level = rowsBean.getLevel();
            }
            // 商家名
            viewHolder.tvName.setText(Utils.isEmpty(rowsBean.getName()) ? "暂无" : rowsBean.getName());

            // 客户电话
            String phone = "";
            // Example: contact "A" with phone "1" gives "A(1)", a phone alone gives "(1)", and
            // neither gives the placeholder text.
            if (!Utils.isEmpty(rowsBean.getContact())) {
                phone = rowsBean.getContact();
            }
            if (!Utils.isEmpty(rowsBean.getPhone())) {
                phone += "(" + rowsBean.getPhone() + ")";
            }
            viewHolder.tvUserPhone.setText(Utils.isEmpty(phone) ? "暂无" : phone);

            // 客户地址
            String areaAddress = "";
            // Joins the non-empty parts of the address with no separator. If every part is empty,
            // the placeholder text is shown.
            if (!Utils.isEmpty(rowsBean.getProvince())) {
                areaAddress = rowsBean.getProvince();
            }
            if (!Utils.isEmpty(rowsBean.getCity())) {
                areaAddress += rowsBean.getCity();
            }
            if (!Utils.isEmpty(rowsBean.getArea())) {
                areaAddress += rowsBean.getArea();
            }
            if (!Utils.isEmpty(rowsBean.getStreet())) {
                areaAddress += rowsBean.getStreet();
            }
            if (!Utils.isEmpty(rowsBean.getAddress())) {
                areaAddress += rowsBean.getAddress();
            }
            viewHolder.tvAddress.setText(Utils.isEmpty(areaAddress) ? "暂无" : areaAddress);

            // 等级
            StringBuilder str = new StringBuilder();
            // For example, level 3 shows as "Lv3".
            str.append("Lv").append(level);
            viewHolder.tvGrade.setText(str.toString());

            // A null commission ratio shows as 0%. For example, a ratio of 15 shows the label
            // followed by "15%".
            int ratio = 0;
            if (rowsBean.getCommissionRatio() != null) {
                ratio = rowsBean.getCommissionRatio();
            }
            str = new StringBuilder();
            str.append("佣金比例").append(ratio).append("%");
            viewHolder.tvScaleValue.setText(str.toString());

            // 行业
            viewHolder.tvTradeName.setText(Utils.isEmpty(rowsBean.getIndustry()) ? "暂无" : rowsBean.getIndustry());

            // 近期转出积分
            int recentTransferPoints = 0;
            if (rowsBean.getRecentTransferPoints() != null) {
                recentTransferPoints = rowsBean.getRecentTransferPoints();
            }
            // Color ff9a18 and bg_fff5e7_2 are the default for 1000 and above, and only the
            // below-1000 branch replaces them. Both are set on every bind, so recycled rows never
            // keep the grey style.
            viewHolder.tvScore.setTextColor(context.getResources().getColor(R.color.ff9a18, null));
            viewHolder.tvScore.setBackgroundResource(R.drawable.bg_fff5e7_2);
            // Buckets: values below 1000, including negatives, get the grey <1000 label. 1000 to
            // 5000 inclusive gives 1000+, so 5000 itself still shows 1000+. 5001 to 10000 gives
            // 5000+, 10001 to 100000 gives the 1万+ label, and anything above 100000 gives 10万+.
            if (recentTransferPoints < 1000) {
                viewHolder.tvScore.setTextColor(context.getResources().getColor(R.color._4d, null));
                viewHolder.tvScore.setBackgroundResource(R.drawable.bg_f6f6f6_2);
                viewHolder.tvScore.setText("近期给用户佣金<1000");
            } else if (recentTransferPoints >= 1000
                    && recentTransferPoints <= 5000) {
                viewHolder.tvScore.setText("近期给用户佣金1000+");
            } else if (recentTransferPoints > 5000
                    && recentTransferPoints <= 10000) {
                viewHolder.tvScore.setText("近期给用户佣金5000+");
            } else if (recentTransferPoints > 10000
                    && recentTransferPoints <= 100000) {
                viewHolder.tvScore.setText("近期给用户佣金1万+");
            } else {
                viewHolder.tvScore.setText("近期给用户佣金10万+");
            }

            // Bind-time positions are read back by onClick. After the list changes, a notify call
            // is needed for them to match.
            viewHolder.llItem.setTag(position);
            viewHolder.tvCollection.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, and a click is ignored when no listener is set. The cast unboxes
        // the Integer position tag.
        int id = v.getId();
        if (id == R.id.ll_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(v, (int) v.getTag());
            }
        } else if (id == R.id.tv_collection) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.collectionOnclick(v, (int) v.getTag());
            }
        }

    }

    /**
     * Looks up the item layout's views once per holder. The bind method resets view1, view2 and
     * both badge views on every row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvGrade;
        private TextView tvUserPhone;
        private TextView tvAddress;
        private TextView tvTradeName;
        private TextView tvScaleValue;
        private TextView tvScore;
        private TextView tvFreeReceive;
        private TextView tvOnlinePayment;
        private TextView tvCollection;
        private View view1, view2;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvGrade = itemView.findViewById(R.id.tv_grade);
            tvUserPhone = itemView.findViewById(R.id.tv_userPhone);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvTradeName = itemView.findViewById(R.id.tv_tradeName);
            tvScaleValue = itemView.findViewById(R.id.tv_scaleValue);
            tvScore = itemView.findViewById(R.id.tv_score);
            tvFreeReceive = itemView.findViewById(R.id.tv_free_receive);
            tvOnlinePayment = itemView.findViewById(R.id.tv_online_payment);
            tvCollection = itemView.findViewById(R.id.tv_collection);
            view1 = itemView.findViewById(R.id.view1);
            view2 = itemView.findViewById(R.id.view2);
        }

    }

    /**
     * Wraps the footer layout. onBindViewHolder does not touch it.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }

    }

    /**
     * Uses the position as the item id, so an id follows the slot rather than a particular row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Both callbacks receive the clicked view and its tagged position. ll_item triggers
     * infoOnClick, and tv_collection triggers collectionOnclick.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);

        void collectionOnclick(View view, int position);
    }

    /**
     * Stays null until it is set, and onClick checks for null before each call.
     */
    private AdapterOnClickListener adapterOnClickListener;

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Does not notify the adapter. The new type takes effect when rows are next bound.
     */
    public void setType(int type) {
        this.type = type;
    }
}
