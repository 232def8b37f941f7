/*
 * Binds a caller-owned list of community rows to selectable cards in a RecyclerView, with an
 * optional extra footer row at the end. getItemCount adds one slot while the footer flag is on,
 * and getItemViewType treats the slot at index size() as that footer. During binding, each card's
 * info area is tagged with its position. The adapter itself is the click listener for every card,
 * and it reads that tag back to report the tapped position to the registered
 * AdapterOnClickListener. Logos load through Glide with rounded corners, and a per-view URL tag
 * lets a rebind skip a request for the image already shown.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.bean.CellListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

public class SelectCellAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_FOOTER = 1;
    private List<CellListBean.RowsBean> arrayList;
    /**
     * When true, one footer row is appended after the data rows, so the item count is the list
     * size plus one.
     */
    private boolean isShowFooter = false;

    /**
     * The item count changes with this flag, so the whole list is refreshed rather than a single
     * item.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    private AdapterOnClickListener adapterOnClickListener;

    public SelectCellAdapter(Context context, List<CellListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index one past the last data row is a footer. With 5 rows and the footer on,
        // positions 0–4 are items and 5 is the footer. With the footer off, getItemCount returns
        // 5, so position 5 is never requested.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer gets no click listener and nothing is bound to it later, so it shows
            // whatever its layout defines.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        View view = inflater.inflate(R.layout.adapter_property_select_cell, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // One listener instance serves every holder. The row is identified only by the position
        // tag written in onBindViewHolder.
        holder.llInfo.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Footer holders are skipped entirely, so arrayList.get is only called for indexes below
        // size().
        if (viewType != TYPE_FOOTER) {
            CellListBean.RowsBean item = arrayList.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Both branches set the indicator image, so a recycled holder never keeps the previous
            // row's selection state.
            if (item.isSelect()) {
                myViewHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe28);
            } else {
                myViewHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe27);
            }
            String headUrl = "";
            // An empty logo leaves headUrl empty, which sends the code to the fallback-image
            // branch below.
            if (!Utils.isEmpty(item.getLogo())) {
                headUrl = FileImageUtil.getFileUrl(item.getLogo(),"logo","WEBP");
            }
            int errorRes = R.mipmap.tx_xq;
            // A new corner transform is built on every bind, with a 10dp radius converted to
            // pixels and applied to all four corners.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformation.setNeedCorner(true, true, true, true);

            if (!Utils.isEmpty(headUrl)) {
                // The tag under R.id.iv_head holds the URL last loaded into this view. If it
                // matches, no new request is made, which avoids reloading when the same row is
                // rebound. The tag is then refreshed either way.
                if (!headUrl.equals(myViewHolder.ivHead.getTag(R.id.iv_head))) {
                    if (context != null) {
                        Glide.with(context).load(headUrl)
                                .error(errorRes)
                                .placeholder(errorRes)
                                .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                                .into(myViewHolder.ivHead);
                    }
                }
                myViewHolder.ivHead.setTag(R.id.iv_head, headUrl);
            } else {
                // With no logo, the fallback resource is loaded without the corner transform. The
                // tag is cleared so that a later row with a real URL is not mistaken for the
                // current one.
                Glide.with(context).load(errorRes)
                        .into(myViewHolder.ivHead);
                myViewHolder.ivHead.setTag(R.id.iv_head, null);
            }

            String name = "暂无";
            if (!Utils.isEmpty(item.getCommunityName()))
                name = item.getCommunityName();
            myViewHolder.tvName.setText(name);

            // The contact line joins the user name and, if present, the contact value in
            // parentheses. For example, "A" and "B" become "A(B)", and a missing name with "B"
            // becomes "(B)". If both are empty, only the placeholder text is shown.
            String username = "";
            if (!Utils.isEmpty(item.getUserName()))
                username = item.getUserName();
            if (!Utils.isEmpty(item.getConcat()))
                username += "(" + item.getConcat() + ")";
            myViewHolder.tvUsername.setText(Utils.isEmpty(username) ? "联系人：暂无" : "联系人：" + username);

            // Address parts are joined with no separators, in the order province, city, area,
            // street, address. Empty parts are skipped.
            String address = "";
            if (!Utils.isEmpty(item.getProvince()))
                address += item.getProvince();
            if (!Utils.isEmpty(item.getCity()))
                address += item.getCity();
            if (!Utils.isEmpty(item.getArea()))
                address += item.getArea();
            if (!Utils.isEmpty(item.getStreet()))
                address += item.getStreet();
            if (!Utils.isEmpty(item.getAddress()))
                address += item.getAddress();
            myViewHolder.tvAddress.setText(Utils.isEmpty(address) ? "详细地址：暂无" : "详细地址：" + address);

            // This position is the value onClick casts back to Integer. It is rewritten on every
            // bind, so a recycled card reports its current row.
            myViewHolder.llInfo.setTag(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the info area are forwarded, and nothing is forwarded when no listener is
        // set.
        switch (v.getId()) {
            case R.id.ll_info:
                if (adapterOnClickListener != null)
                    adapterOnClickListener.infoOnClick(v, (Integer) v.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * Caches the card's child views once per inflated layout, so binding does not repeat
     * findViewById.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llInfo;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvUsername;
        private TextView tvAddress;
        private ImageView ivSelect;

        public MyViewHolder(View view) {
            super(view);
            llInfo = (LinearLayout) view.findViewById(R.id.ll_info);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            ivSelect = (ImageView) view.findViewById(R.id.iv_select);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View view) {
            super(view);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }


    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Receives the tapped view and the data index it was bound to.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);

    }

}
