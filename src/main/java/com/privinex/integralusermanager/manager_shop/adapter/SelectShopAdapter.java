/*
 * Shows shops from ShopListBean with logo, name, contact, phone and an assembled address, plus an
 * optional trailing footer row switched by setShowFooter. getItemCount adds one slot while the
 * footer is on, getItemViewType marks the slot at index arrayList.size() as the footer, and both
 * onCreateViewHolder and onBindViewHolder branch on that type so shop binding never reads past the
 * list. Logos load through Glide with rounded corners. Each ImageView remembers its last URL in a
 * keyed tag, so rebinding the same shop skips the reload. Row taps reach the
 * AdapterOnClickListener with the position stored in llItem's tag.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

public class SelectShopAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<ShopListBean.RowsBean> arrayList;
    private Context context;
    private AdapterOnClickListener adapterOnClickListener;

    private static final int TYPE_ITEM = 0;
    /**
     * TYPE_ITEM marks shop rows and TYPE_FOOTER marks the single extra slot after the last shop.
     */
    private static final int TYPE_FOOTER  = 1;  //说明是带有Footer的

    private boolean isShowFooter = false;

    /**
     * The item count changes by one when this flag flips, so the whole data set is reported
     * changed and RecyclerView recounts.
     */
    public void setShowFooter(boolean ifShow){
        isShowFooter = ifShow;
        notifyDataSetChanged();
    }

    public SelectShopAdapter(Context context, List<ShopListBean.RowsBean> arrayList){
        this.context=context;
        this.arrayList=arrayList;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder=null;

        // The footer row gets no click listener, so taps on it never reach onClick.
        if(i==TYPE_FOOTER){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_footer_view, viewGroup, false);
            holder = new FooterViewHolder(view);
        }else {
            View view = inflater.inflate(R.layout.adapter_shop_select_shop, viewGroup, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            myViewHolder.llItem.setOnClickListener(this);
            holder = myViewHolder;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        //最后一个item设置为footerView
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Footer slots are left as inflated; only shop rows are bound.
        if (getItemViewType(i) != TYPE_FOOTER) {

            ShopListBean.RowsBean rowsBean = arrayList.get(i);

            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;

            if(rowsBean.isSelect()){
                myViewHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe28);
            }else {
                myViewHolder.ivSelect.setBackgroundResource(R.mipmap.xuanzhe27);
            }

            // shopHeadImg stays "" when the shop has no stored logo, which sends binding to the
            // fallback branch below.
            String shopHeadImg = "";
            if(!Utils.isEmpty(rowsBean.getShopHeadImg())){
                shopHeadImg = FileImageUtil.getFileUrl(rowsBean.getShopHeadImg(), "logo", "WEBP");
            }

            int errorPic = R.mipmap.tx_sj;
            // The 10dp radius is converted to pixels for this device's density, and all four
            // corners are rounded.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformation.setNeedCorner(true, true, true, true);
            RequestOptions requestOptions = new RequestOptions().error(errorPic).placeholder(errorPic);
            if (!Utils.isEmpty(shopHeadImg)) {
                // The tag keyed by R.id.iv_head holds the URL last loaded into this ImageView;
                // when a recycled holder already shows this URL, no new Glide request is made.
                if (!shopHeadImg.equals(myViewHolder.ivHead.getTag(R.id.iv_head))) {
                    if (context != null) {
                        // CenterCrop runs before the corner transform, so the image fills the view
                        // before its corners are cut.
                        Glide.with(context).load(shopHeadImg).error(errorPic).placeholder(errorPic).apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(myViewHolder.ivHead);
                    }
                }
                myViewHolder.ivHead.setTag(R.id.iv_head, shopHeadImg);
            } else {
                // Loading the fallback through Glide rather than setImageResource lets Glide
                // replace any earlier request on this view, and clearing the tag makes the next
                // bind with a URL load it.
                Glide.with(context).load(errorPic).into(myViewHolder.ivHead);
                myViewHolder.ivHead.setTag(R.id.iv_head, null);
            }

            myViewHolder.tvName.setText(Utils.isEmpty(rowsBean.getShopName())?"暂无":rowsBean.getShopName());

            // Example: name "X" and phone "123" give "X(123)", phone alone gives "(123)", and
            // neither gives "", which shows the placeholder.
            String phone = "";
            if(!Utils.isEmpty(rowsBean.getContactName())){
                phone = rowsBean.getContactName();
            }

            if(!Utils.isEmpty(rowsBean.getContactPhone())){
                phone = phone+"("+rowsBean.getContactPhone()+")";
            }

            myViewHolder.tvUsername.setText(Utils.isEmpty(phone)?"联系人：暂无":"联系人："+phone);

            myViewHolder.tvUserPhone.setText(Utils.isEmpty(rowsBean.getContactPhone())?"联系电话：暂无":"联系电话："+rowsBean.getContactPhone());

            // Parts join with no separator in province, city, area, street, address order, and
            // empty parts are skipped; province "A", empty city and street "B" give "AB".
            String address = "";
            if(!Utils.isEmpty(rowsBean.getProvince())){
                address = rowsBean.getProvince();
            }
            if(!Utils.isEmpty(rowsBean.getCity())){
                address = address + rowsBean.getCity();
            }
            if(!Utils.isEmpty(rowsBean.getArea())){
                address = address + rowsBean.getArea();
            }
            if(!Utils.isEmpty(rowsBean.getStreet())){
                address = address + rowsBean.getStreet();
            }
            if(!Utils.isEmpty(rowsBean.getAddress())){
                address = address + rowsBean.getAddress();
            }
            myViewHolder.tvAddress.setText(Utils.isEmpty(address)?"详细地址：暂无":"详细地址："+address);

            // onClick reads this position back; footer rows never set it.
            myViewHolder.llItem.setTag(i);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item://点击事件
                if(adapterOnClickListener!=null){
                    adapterOnClickListener.infoOnClick(v,(int)v.getTag());
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem,llInfo;
        private ImageView ivHead,ivSelect;
        private TextView tvName,tvUsername,tvUserPhone,tvAddress;

        public MyViewHolder (View view){
            super(view);
            this.ivHead = view.findViewById(R.id.iv_head);
            this.llItem = view.findViewById(R.id.ll_item);
            this.ivSelect = view.findViewById(R.id.iv_select);
            this.llInfo = view.findViewById(R.id.ll_info);
            this.tvName = view.findViewById(R.id.tv_name);
            this.tvUsername = view.findViewById(R.id.tv_username);
            this.tvUserPhone = view.findViewById(R.id.tv_userPhone);
            this.tvAddress = view.findViewById(R.id.tv_address);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder (View view){
            super(view);
            tvTips = view.findViewById(R.id.tv_tips);
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Ids equal positions, so an id names a slot rather than a shop and changes when shops move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface AdapterOnClickListener{
        void infoOnClick(View view, int position);
    }
}
