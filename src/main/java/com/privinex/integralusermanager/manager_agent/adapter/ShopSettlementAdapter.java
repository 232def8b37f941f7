/*
 * Binds settlement rows into a RecyclerView, adding one optional footer row after the last bean
 * while setShowFooter(true) is in effect. Each item row shows the shop name, contact, phone, date
 * and a rounded avatar loaded with Glide, along with a single confirm button. The adapter listens
 * to that button itself: onBindViewHolder stores the row position in the button's tag, and onClick
 * reads it back and hands it to the optional AdapterOnClickListener.
 */
package com.privinex.integralusermanager.manager_agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_agent.bean.ShopSettlementListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

public class ShopSettlementAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * The constructor keeps the caller's list reference, so the caller must notify the adapter
     * after changing it.
     */
    private List<ShopSettlementListBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private boolean isShowFooter = false;
    private LayoutInflater inflater;
    /**
     * Zero keeps the layout's background; any other value is applied to each bound row.
     */
    private int itemBg = 0;
    //是否显示账号
    private boolean isShowAccountNum = false;
    //是否显示密码
    private boolean isShowPassword = false;

    /**
     * The footer adds or removes a row, so the whole data set is refreshed to update the item
     * count.
     */
    public void setShowFooter(boolean b) {
        this.isShowFooter = b;
        notifyDataSetChanged();
    }

    public ShopSettlementAdapter(Context context, List<ShopSettlementListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the confirm button gets a click listener, once per created holder.
        if (viewType == TYPE_FOOTER) {
            View layout_footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(layout_footer);
        } else {
            View view = inflater.inflate(R.layout.adapter_agent_settlement, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            viewHolder.tvSure.setOnClickListener(this);
            return viewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to the list size is the footer. That index is only reached when
        // getItemCount includes the extra row.
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows are left unbound.
        if (getItemViewType(position) != TYPE_FOOTER) {
            ShopSettlementListBean.RowsBean bean = arrayList.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            if (this.itemBg != 0) {
                myViewHolder.rlItem.setBackgroundResource(itemBg);
            }
            //店铺名称
            myViewHolder.tvShopName.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName());
            //用户名称
            myViewHolder.tvUserName.setText(Utils.isEmpty(bean.getContact()) ? "联系人：暂无" : "联系人："
                    + bean.getContact());
            //用户电话
            myViewHolder.tvUserPhone.setText(Utils.isEmpty(bean.getPhone()) ? "联系电话：暂无" : "联系电话：" + bean.getPhone());

            //用户头像
            String headImg = "";
            if (!Utils.isEmpty(bean.getHeadImg())) {
                headImg = FileImageUtil.getFileUrl(bean.getHeadImg(),
                        "logo", "WEBP");
            }
            // The default avatar serves as placeholder, error image and the image for rows without
            // a URL.
            int tx_yh = R.mipmap.tx_yh;
            // A 10 dp radius is converted to pixels and applied to all four corners, after
            // CenterCrop in the request below.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformation.setNeedCorner(true, true, true, true);
            // The ImageView tag under R.id.iv_head holds the last requested URL. When a recycled
            // holder is rebound to the same URL, the load is skipped and the shown image is kept.
            if (!Utils.isEmpty(headImg)) {
                //判断地址和标签是否一样，不同去加载图片，一样用缓存
                if (!headImg.equals(myViewHolder.ivHead.getTag(R.id.iv_head))) {
                    // The null check guards only this URL load; the tag below is still updated.
                    if (context != null) {
                        Glide.with(context).load(headImg)
                                .error(tx_yh)
                                .placeholder(tx_yh)
                                .apply(new RequestOptions().
                                        transform(new CenterCrop(), transformation)
                                )
                                .into(myViewHolder.ivHead);
                    }
                }
                //用tag保存图片地址，作为是否改变的依据
                myViewHolder.ivHead.setTag(R.id.iv_head, headImg);
            } else {
                // Clearing the tag makes the next non-empty URL compare unequal, so it will be
                // loaded.
                myViewHolder.ivHead.setTag(R.id.iv_head, null);
                Glide.with(context).load(tx_yh).into(myViewHolder.ivHead);
            }
            //创建时间
            myViewHolder.tvDate.setText(Utils.isEmpty(bean.getCreateDate()) ? "时间：暂无" : ("时间：" + bean.getCreateDate()));
            //tag
            myViewHolder.tvSure.setTag(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View view) {
        // The confirm button's tag holds the Integer position set during binding, and the cast
        // relies on it. Clicks are dropped when no listener is set.
        if (view.getId() == R.id.tv_sure) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.sureOnclick(view, (Integer) view.getTag());
            }
        }
    }

    /**
     * onClick reads this field at click time, so a new listener takes effect without a rebind.
     */
    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    /**
     * Caches the row views once per holder for reuse across binds.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvShopName;
        private RelativeLayout rlItem;
        private ImageView ivHead;
        private LinearLayout llUserInfo;
        private TextView tvUserName;
        private TextView tvUserPhone;
        private TextView tvDate;
        private TextView tvSure;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvShopName = itemView.findViewById(R.id.tv_shopName);
            rlItem = itemView.findViewById(R.id.rl_item);
            ivHead = itemView.findViewById(R.id.iv_head);
            llUserInfo = itemView.findViewById(R.id.ll_userInfo);
            tvUserName = itemView.findViewById(R.id.tv_userName);
            tvUserPhone = itemView.findViewById(R.id.tv_userPhone);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvSure = itemView.findViewById(R.id.tv_sure);
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    public void setItemBg(int itemBg) {
        this.itemBg = itemBg;
    }


    /**
     * sureOnclick receives the confirm button and the position taken from its tag.
     */
    public interface AdapterOnClickListener {
        void sureOnclick(View v, int position);
    }

}
