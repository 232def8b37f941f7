/*
 * Shows a list of promoted merchants in a RecyclerView, with an optional footer row after the last
 * entry. When the footer flag is set, getItemCount adds one slot, and getItemViewType marks the
 * index equal to the list size as the footer. Each merchant row shows an avatar, the merchant
 * name, contact name and phone, promotion time and shop count, and has four tappable areas. The
 * adapter is the click listener for all four. onBindViewHolder stores the row position as each
 * area's tag, and onClick sends it, by view id, to the matching listener method.
 */
package com.privinex.integralusermanager.manager_user.adapter;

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
import com.privinex.integralusermanager.manager_shop.bean.ShareShopListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

public class PromotionShopAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<ShareShopListBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private static final int TYPE_ITEM = 0; //普通Item View
    private static final int TYPE_FOOTER = 1; //底部FootView
    /**
     * Starts false, so no footer slot exists until setShowFooter(true) is called.
     */
    private boolean isShowFooter = false;
    //是否显示底部  false表示不显示
    public void setShowFooter(boolean isShowFooter){
        this.isShowFooter = isShowFooter;
        // A full refresh is needed because the flag changes getItemCount by one.
        notifyDataSetChanged();
    }

    public PromotionShopAdapter(Context context, List<ShareShopListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }
/**
 * Looks up the row views once per holder, so binding only sets their contents.
 */
private class MyViewHolder extends RecyclerView.ViewHolder {

    private ImageView ivHead;
    private RelativeLayout rlItem;
    private TextView tvName;
    private TextView tvDate;
    private TextView tvUserName;
    private TextView tvShopNum;
    private TextView tvStatus;
    private LinearLayout llScoreCode;
    private LinearLayout llPaymentCode;
    private LinearLayout llShopCode;

    public MyViewHolder(View view) {
        super(view);

        rlItem = view.findViewById(R.id.rl_item);
        ivHead = view.findViewById(R.id.iv_head);
        tvName = view.findViewById(R.id.tv_name);
        tvUserName = view.findViewById(R.id.tv_userName);
        tvShopNum = view.findViewById(R.id.tv_shopNum);
        tvDate = view.findViewById(R.id.tv_date);
        llScoreCode = view.findViewById(R.id.ll_score_code);
        llPaymentCode = view.findViewById(R.id.ll_payment_code);
        llShopCode = view.findViewById(R.id.ll_shop_code);
        tvStatus = view.findViewById(R.id.tv_status);
    }


}

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View view) {
            super(view);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            viewHolder = new FooterViewHolder(view);

        } else {
            View view = inflater.inflate(R.layout.adapter_user_promotion_shop, parent, false);
            // All four click targets are registered once per holder. Which one was tapped is
            // decided in onClick by view id.
            viewHolder =  new MyViewHolder(view);
            ((MyViewHolder)viewHolder).rlItem.setOnClickListener(this);
            ((MyViewHolder)viewHolder).llScoreCode.setOnClickListener(this);
            ((MyViewHolder)viewHolder).llPaymentCode.setOnClickListener(this);
            ((MyViewHolder)viewHolder).llShopCode.setOnClickListener(this);
        }
        return viewHolder;

    }
    /**
     * With the footer shown, the slot at index arrayList.size() is the footer; for 3 merchants,
     * that is position 3.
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
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        if (getItemViewType(position) != TYPE_FOOTER) {
            ShareShopListBean.RowsBean bean = arrayList.get(position);
            MyViewHolder myHolder = (MyViewHolder) viewHolder;
            // The status view is hidden on every bind, so recycled rows never show it in this
            // list.
            myHolder.tvStatus.setVisibility(View.GONE);
            myHolder.tvName.setText(Utils.isEmpty(bean.getMerchantName())?"商家名称：暂无":"商家名称："+bean.getMerchantName());
            // The contact text joins the name and the bracketed phone. A name of A with phone 123
            // gives "A(123)", a phone alone gives "(123)", and if both are empty the label shows
            // 暂无.
            String linkUserName="";
            if (!Utils.isEmpty(bean.getContactName())){
                linkUserName=bean.getContactName();
            }
            if (!Utils.isEmpty(bean.getContactPhone())){
                linkUserName=linkUserName+"("+bean.getContactPhone()+")";
            }
            myHolder.tvUserName.setText(Utils.isEmpty(linkUserName)?"联系人：暂无":"联系人："+linkUserName);
            myHolder.tvDate.setText(Utils.isEmpty(bean.getPromoteTime())?"推广时间：暂无":"推广时间："+bean.getPromoteTime());
            // A null shop count shows as 0.
            int num=0;
            if (bean.getShopNum()!=null){
                num=bean.getShopNum();
            }
            myHolder.tvShopNum.setText("店铺数量："+num);
            String imgUrl="";
            // A URL is built only for a non-empty head image; otherwise the fallback avatar is
            // loaded below.
            if (!Utils.isEmpty(bean.getHeadImg())) {
                imgUrl = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");
            }
            int head= R.mipmap.tx_yh;
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformation.setNeedCorner(true, true, true, true);

            // The iv_head tag keeps the last loaded URL, so rebinding the same merchant skips a
            // new Glide request. A null tag forces a load the next time a URL appears.
            if (!Utils.isEmpty(imgUrl)) {
                if (!imgUrl.equals(myHolder.ivHead.getTag(R.id.iv_head))) {
                    Glide.with(context).load(imgUrl).error(head).placeholder(head).apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(myHolder.ivHead);
                }
                myHolder.ivHead.setTag(R.id.iv_head, imgUrl);
            } else {
                Glide.with(context).load(head).into(myHolder.ivHead);
                myHolder.ivHead.setTag(R.id.iv_head, null);
            }
            // All four targets get the current position on every bind, because recycled holders
            // are reused for other rows.
            myHolder.rlItem.setTag(position);
            myHolder.llPaymentCode.setTag(position);
            myHolder.llScoreCode.setTag(position);
            myHolder.llShopCode.setTag(position);
        }
    }
    /**
     * The item id is just the adapter position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public void onClick(View v) {
        // Each branch casts the view's tag to int, which depends on the position tags set in
        // onBindViewHolder. Each branch also does nothing while no listener is set.
        int i = v.getId();

        if (i == R.id.rl_item) {
            if (adapterOnClickListener != null)
                adapterOnClickListener.infoOnClick(v, (int) v.getTag());

        } else if (i == R.id.ll_score_code) {
            if (adapterOnClickListener != null)
                adapterOnClickListener.scoreCodeOnclick(v, (int) v.getTag());

        } else if (i == R.id.ll_payment_code) {
            if (adapterOnClickListener != null)
                adapterOnClickListener.paymentCodeOnclick(v, (int) v.getTag());

        } else if (i == R.id.ll_shop_code) {
            if (adapterOnClickListener != null)
                adapterOnClickListener.shopCodeOnclick(v, (int) v.getTag());

        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Each method receives the tapped view and the row position taken from its tag.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View v, int position);

        void scoreCodeOnclick(View v, int position);

        void paymentCodeOnclick(View v, int position);

        void shopCodeOnclick(View v, int position);


    }
}
