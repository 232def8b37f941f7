/*
 * RecyclerView adapter that lists shops, with an optional trailing footer row. onCreateViewHolder
 * inflates either a footer or a shop row and registers the adapter itself as the click listener on
 * nine child views of each row. onBindViewHolder fills a row from ShopListBean.RowsBean and stores
 * the row position in each clickable view's tag. onClick reads that tag back and forwards it to
 * the matching AdapterOnClickListener callback. The flags isHome, isTopUp and itemBg change how
 * rows are drawn; they are read at bind time.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private List<ShopListBean.RowsBean> arrayList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * When true, getItemCount reports one extra slot past the data, and getItemViewType turns that
     * slot into the footer.
     */
    private boolean isShowFooter = false;
    /**
     * A drawable resource id for the row background; 0 means the layout's own background is left
     * alone.
     */
    private int itemBg = 0;
    /**
     * Together with the operator role, switches the account line to show the merchant name instead
     * of the store manager name.
     */
    private boolean isHome = false;
    /**
     * When true, each row shows tvMore and relabels tvDelete, while tvDelete's visibility still
     * depends on the row's isMore flag.
     */
    private boolean isTopUp = false;
    private AdapterOnClickListener adapterOnClickListener;

    public void setShowFooter(boolean showFooter) {
        // Unlike setItemBg, setHome and setTopUp, this setter refreshes the list itself, so the
        // footer appears or disappears immediately.
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    public ShopListAdapter(Context context, List<ShopListBean.RowsBean> arrayList) {
        this.context = context;
        // The caller's list is kept as a reference, so later changes to it show up only after the
        // caller notifies the adapter.
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 进行判断显示类型，来创建返回不同的View
        if (viewType == TYPE_FOOTER) {
            // The footer holder is never bound with data in this adapter, so it shows whatever the
            // footer layout defines.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        View view = inflater.inflate(R.layout.adapter_shop_list, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // One adapter instance handles clicks for every row; the row is identified later through
        // the position tag set in onBindViewHolder.
        myViewHolder.llItem.setOnClickListener(this);
        myViewHolder.tvDelete.setOnClickListener(this);
        myViewHolder.tvMore.setOnClickListener(this);
        myViewHolder.llScoreCode.setOnClickListener(this);
        myViewHolder.llPaymentCode.setOnClickListener(this);
        myViewHolder.tvAccountShow.setOnClickListener(this);
        myViewHolder.llShopCode.setOnClickListener(this);
        myViewHolder.tvAccountNum.setOnClickListener(this);
        myViewHolder.llReport.setOnClickListener(this);
        return myViewHolder;
    }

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
        if (isShowFooter){
            return arrayList.size()+1;
        }else {
            return arrayList.size();
        }
    }

    //定义ViewHolder类，并继承RecyclerView.ViewHolder类
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout llItem;
        private ImageView ivHead;
        private LinearLayout llInfo;
        private TextView tvName;
        private TextView tvUsername;
        private LinearLayout llAccountNum;
        private TextView tvAccountTips;
        private TextView tvAccountNum;
        private TextView tvAccountShow;
        private TextView tvAddress;
        private LinearLayout llCode;
        private LinearLayout llReport;
        private LinearLayout llScoreCode;
        private LinearLayout llPaymentCode;
        private LinearLayout llShopCode;
        private TextView tvDelete;
        private TextView tvStatus;
        private TextView tvSelectShop;
        private TextView tvPhone;
        private TextView tvMore;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            ivHead = itemView.findViewById(R.id.iv_head);
            llInfo = itemView.findViewById(R.id.ll_info);
            tvName = itemView.findViewById(R.id.tv_name);
            tvUsername = itemView.findViewById(R.id.tv_username);
            llAccountNum = itemView.findViewById(R.id.ll_account_num);
            tvAccountTips = itemView.findViewById(R.id.tv_account_tips);
            tvAccountNum = itemView.findViewById(R.id.tv_account_num);
            tvAccountShow = itemView.findViewById(R.id.tv_account_show);
            tvAddress = itemView.findViewById(R.id.tv_address);
            llCode = itemView.findViewById(R.id.ll_code);
            llReport = itemView.findViewById(R.id.ll_report);
            llScoreCode = itemView.findViewById(R.id.ll_score_code);
            llPaymentCode = itemView.findViewById(R.id.ll_payment_code);
            llShopCode = itemView.findViewById(R.id.ll_shop_code);
            tvMore = itemView.findViewById(R.id.tv_more);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvSelectShop = itemView.findViewById(R.id.tv_select_shop);
            tvPhone = itemView.findViewById(R.id.tv_phone);

        }
    }

    //底部FootView布局
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //根据（count-1）最后一个位置就是footview的位置。
        if (getItemViewType(position) != TYPE_FOOTER) {
            ShopListBean.RowsBean rowsBean = arrayList.get(position);
            // A null row is skipped entirely, and no tags are set on it.
            if (rowsBean == null) {
                return;
            }
            final MyViewHolder myHolder = (MyViewHolder) holder;
            // Views that are conditionally shown are reset to GONE on every bind, so a recycled
            // holder does not keep the visibility it had for a different row. tvPhone and
            // tvSelectShop are never made visible in this adapter.
            myHolder.tvAccountShow.setVisibility(View.GONE);

            if (itemBg != 0) {
                myHolder.llItem.setBackgroundResource(itemBg);
            }
            myHolder.tvPhone.setVisibility(View.GONE);
            myHolder.tvSelectShop.setVisibility(View.GONE);
            myHolder.tvDelete.setVisibility(View.GONE);
            myHolder.tvMore.setVisibility(View.GONE);
            if (rowsBean.isMore()){
                myHolder.tvDelete.setVisibility(View.VISIBLE);
            }else {
                myHolder.tvDelete.setVisibility(View.GONE);
            }
            // Builds "name(phone)" from whichever parts are present. For example, contact "A" with
            // phone "123" gives "联系人：A(123)", a phone alone gives "联系人：(123)", and neither gives
            // "联系人：暂无".
            String username = "";
            if (!Utils.isEmpty(rowsBean.getContactName())) {
                username = rowsBean.getContactName();
            }
            if (!Utils.isEmpty(rowsBean.getContactPhone())) {
                username += "(" + rowsBean.getContactPhone() + ")";
            }
            myHolder.tvUsername.setText(Utils.isEmpty(username) ? "联系人：暂无" : ("联系人：" + username));

            // The label is reset on every bind because the home-operator branch overwrites it.
            // Only operators see the code buttons in llCode.
            myHolder.tvAccountTips.setText("店长账号：");
            if (RoleTypeUtils.isOperator()) {
                myHolder.llCode.setVisibility(View.VISIBLE);
                if (isHome) {
                    myHolder.tvAccountTips.setText("商家账号：");
                    myHolder.tvAccountShow.setVisibility(View.VISIBLE);
                    myHolder.tvAccountNum.setText(Utils.isEmpty(rowsBean.getMerchantName()) ? "无" : rowsBean.getMerchantName());
                } else {
                    myHolder.tvAccountNum.setText(Utils.isEmpty(rowsBean.getStoreManagerName()) ? "无" : rowsBean.getStoreManagerName());
                }
            } else {
                myHolder.llCode.setVisibility(View.GONE);
                myHolder.tvAccountNum.setText(Utils.isEmpty(rowsBean.getStoreManagerName()) ? "无" : rowsBean.getStoreManagerName());
            }

            if (isTopUp) {
                myHolder.tvMore.setVisibility(View.VISIBLE);
                myHolder.tvDelete.setText("取消置顶");
            }

            // Only a status of exactly 2 counts as not activated, and for operators it also
            // reveals tvMore. A null status, or any other value, is shown as activated.
            if (rowsBean.getStatus() != null && rowsBean.getStatus() == 2) {
                myHolder.tvStatus.setText("未激活");
                myHolder.tvStatus.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
                if (RoleTypeUtils.isOperator()) {
                    myHolder.tvMore.setVisibility(View.VISIBLE);
                }
            } else {
                myHolder.tvStatus.setText("已激活");
                myHolder.tvStatus.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
            }

            // The raw head image value is turned into a full URL by FileImageUtil; the "logo" and
            // "WEBP" arguments are passed through unchanged.
            String url = "";
            if (!Utils.isEmpty(rowsBean.getShopHeadImg())) {
                url = FileImageUtil.getFileUrl(rowsBean.getShopHeadImg(), "logo", "WEBP");
            }
            int imageId = R.mipmap.tx_sj;
            // Corner radius is 10dp converted to pixels, applied to all four corners after a
            // center crop.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10f));
            //四个角都绘制圆角
            transformation.setNeedCorner(true, true, true, true);
            if (!Utils.isEmpty(url)) {
                // The last URL loaded into this ImageView is stored as a tag keyed by
                // R.id.iv_head. Rebinding the same URL to a recycled view skips a new Glide
                // request. The tag is set even when context is null and no request was made.
                if (!url.equals(myHolder.ivHead.getTag(R.id.iv_head))) {
                    if (context != null) {
                        Glide.with(context).load(url)
                                .error(imageId)
                                .placeholder(imageId)
                                .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                                .into(myHolder.ivHead);
                    }
                }
                myHolder.ivHead.setTag(R.id.iv_head, url);
            } else {
                // With no image the default picture is loaded and the URL tag is cleared, so the
                // next row with a real URL is not skipped by the comparison above.
                Glide.with(context).load(imageId).into(myHolder.ivHead);
                myHolder.ivHead.setTag(R.id.iv_head, null);
            }
            myHolder.tvName.setText(Utils.isEmpty(rowsBean.getShopName()) ? "暂无" : rowsBean.getShopName());
            myHolder.tvPhone.setText(Utils.isEmpty(rowsBean.getContactPhone()) ? "联系电话：暂无" : ("联系电话：" + rowsBean.getContactPhone()));
            // Address parts are appended in the order province, city, area, street, detail, with
            // no separators, and missing parts are simply left out.
            String address = "";
            if (!Utils.isEmpty(rowsBean.getProvince())) {
                address = rowsBean.getProvince();
            }
            if (!Utils.isEmpty(rowsBean.getCity())) {
                address += rowsBean.getCity();
            }
            if (!Utils.isEmpty(rowsBean.getArea())) {
                address += rowsBean.getArea();
            }
            if (!Utils.isEmpty(rowsBean.getStreet())) {
                address += rowsBean.getStreet();
            }
            if (!Utils.isEmpty(rowsBean.getAddress())) {
                address += rowsBean.getAddress();
            }
            myHolder.tvAddress.setText(Utils.isEmpty(address) ? "详细地址：暂无" : ("详细地址：" + address));
            // Each clickable view carries its adapter position as an Integer tag. onClick unboxes
            // it, so every view registered in onCreateViewHolder needs this tag set here.
            myHolder.llItem.setTag(position);
            myHolder.tvDelete.setTag(position);
            myHolder.tvMore.setTag(position);
            myHolder.llPaymentCode.setTag(position);
            myHolder.llScoreCode.setTag(position);
            myHolder.tvAccountShow.setTag(position);
            myHolder.llShopCode.setTag(position);
            myHolder.tvAccountNum.setTag(position);
            myHolder.llReport.setTag(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow the slot rather than the shop shown
        // in it.
        return position;
    }

    @Override
    public void onClick(View view) {
        // The callback is chosen by the clicked view's resource id. Both tv_account_show and
        // tv_account_num lead to accountOnclick, and nothing is called when no listener is set.
        int id = view.getId();
        if (id == R.id.ll_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.tv_delete) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.deleteOnclick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.tv_more) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.moreOnclick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.ll_score_code) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.scoreCodeOnclick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.ll_payment_code) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.paymentCodeOnclick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.tv_account_show) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.accountOnclick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.tv_account_num) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.accountOnclick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.ll_shop_code) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.shopCodeOnclick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.ll_report) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.reportOnclick(view, (Integer) view.getTag());
            }
        }
    }

    /**
     * Callbacks for row actions. Each receives the clicked view and the adapter position taken
     * from its tag at the time of the last bind.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);

        void deleteOnclick(View view, int position);

        void moreOnclick(View view, int position);

        void scoreCodeOnclick(View view, int position);

        void paymentCodeOnclick(View view, int position);

        void accountOnclick(View view, int position);

        void shopCodeOnclick(View view, int position);

        void reportOnclick(View view, int position);
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Read only during binding; rows already on screen change only after the caller refreshes the
     * adapter. The same applies to setHome and setTopUp.
     */
    public void setItemBg(int itemBg) {
        this.itemBg = itemBg;
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    public void setTopUp(boolean topUp) {
        isTopUp = topUp;
    }
}
