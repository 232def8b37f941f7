/*
 * Renders a simpler supermarket card list with logo, name, contact and address, plus a delete
 * control on each card. onBindViewHolder formats each bean and tags the card and delete views with
 * the row index, and onClick forwards that index to the registered AdapterOnClickListener. The
 * logo view keeps the last loaded URL as a keyed tag, so a rebind with the same URL skips a new
 * Glide request. setItemBg can change the card background, and the new value is applied on later
 * binds.
 */
package com.privinex.integralusermanager.manager_property.adapter;

import android.content.Context;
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
import com.privinex.integralusermanager.manager_property.bean.SupermarketListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

public class SupermarketAdapter1 extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<SupermarketListBean.RowsBean> arrayList;
    private LayoutInflater inflater;
    /**
     * A drawable resource id for the card background; 0 means the layout's own background is left
     * unchanged.
     */
    private int itemBg=0;
    public SupermarketAdapter1(Context context, List<SupermarketListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_property_supermarket, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Only the whole card and the delete control are clickable, and both route through onClick
        // below.
        holder.llItem.setOnClickListener(this);
        holder.llDelete.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SupermarketListBean.RowsBean bean = arrayList.get(position);
        MyViewHolder viewHolder = (MyViewHolder) holder;

        // The background is applied only when one was set, so with the default 0 the bind never
        // touches it.
        if (itemBg != 0) {
            viewHolder.llItem.setBackgroundResource(itemBg);
        }

        // Only getContactName and getContactPhone are used here. For example, "Li" and "138" give
        // "联系人：Li(138)".
        String contactName = "";
        if (!Utils.isEmpty(bean.getContactName())) {
            contactName = bean.getContactName();
        }
        if (!Utils.isEmpty(bean.getContactPhone())) {
            contactName = contactName + "(" + bean.getContactPhone() + ")";
        }
        viewHolder.tvUsername.setText(Utils.isEmpty(contactName) ? "联系人：暂无" : "联系人：" + contactName);

        // The stored logo value is always passed through FileImageUtil with "logo" and "WEBP",
        // with no check for an existing URL.
        String fileUrl = "";
        if (!Utils.isEmpty(bean.getHeadImg()))
            fileUrl = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");

        // Logos use a 10dp corner radius after a center crop, with tx_xq as placeholder and error
        // image.
        int noImg = R.mipmap.tx_xq; CornerTransform transform1 = new CornerTransform(context, DensityUtils.dip2px(context, 10));
                //        四个角都绘制圆角
                transform1.setNeedCorner(true, true, true, true);

        if (!Utils.isEmpty(fileUrl)) {
                    // If the URL equals the one tagged on this view from an earlier bind, the load
                    // is skipped; the tag is then written, so the next bind of the same URL is
                    // skipped too.
                    if (!fileUrl.equals(viewHolder.ivHead.getTag(R.id.iv_head)))
                        Glide.with(context)
                                .load(fileUrl)
                                .error(noImg)
                                .placeholder(noImg)
                                .apply(new RequestOptions().transform(new CenterCrop(), transform1))
                                .into(viewHolder.ivHead);
                    viewHolder.ivHead.setTag(R.id.iv_head, fileUrl);
                } else {
                    // Without a logo the placeholder is loaded through Glide, and the tag is
                    // cleared so a later row with a real URL is not mistaken for a cached one.
                    Glide.with(context).load(noImg).into(viewHolder.ivHead);
                    viewHolder.ivHead.setTag(R.id.iv_head, null);
        }
        viewHolder.tvName.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName());
        String address = "";
        if (!Utils.isEmpty(bean.getProvince())) {
            address = bean.getProvince();
        }
        if (!Utils.isEmpty(bean.getCity())) {
            address = address + bean.getCity();
        }
        if (!Utils.isEmpty(bean.getArea())) {
            address = address + bean.getArea();
        }
        if (!Utils.isEmpty(bean.getStreet())) {
            address = address + bean.getStreet();
        }
        if (!Utils.isEmpty(bean.getAddress())) {
            address = address + bean.getAddress();
        }
        // Address parts are joined with no separators after a fixed label; if all are empty, the
        // placeholder text is shown.
        viewHolder.tvAddress.setText(Utils.isEmpty(address) ? "详细地址：暂无" : "详细地址：" + address);

        // These position tags are what onClick casts back to Integer and reports.
        viewHolder.llItem.setTag(Integer.valueOf(position));
        viewHolder.llDelete.setTag(Integer.valueOf(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout llItem;
        private ImageView ivHead;//头像
        private TextView tvName;//标题
        private TextView tvUsername;//用户名称
        private TextView tvAddress;//地址


        private LinearLayout llDelete;//删除
        private ImageView ivDelete;//删除
        private TextView tvDelete;//删除
        public MyViewHolder(@NonNull View view) {
            super(view);
            llItem = (RelativeLayout) view.findViewById(R.id.ll_item);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            llDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }

    /**
     * A card tap goes to infoOnClick and a delete tap to deleteOnclick; nothing happens when no
     * listener is set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(v,(Integer) v.getTag());
            }
        } else if (v.getId() == R.id.ll_delete) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.deleteOnclick(v, (Integer) v.getTag());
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

    /**
     * Both callbacks get the clicked view and the bound row index.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);
        void deleteOnclick(View view, int position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    //修改item背景色
    public void setItemBg(int itemBg) {
        this.itemBg = itemBg;
    }

}
