/*
 * Binds ShopListBean.RowsBean items into shop cards built from the collection layout. Each card
 * shows a rounded head image loaded by Glide, the name, a contact line with the phone number, an
 * address joined from several parts, the level, the commission ratio, and a badge whose text and
 * style depend on recentTransferPoints. Views specific to the collection layout are hidden on
 * every bind. A row click is reported with two values: the bean's own getPosition() and the row's
 * index in this list.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.annotation.SuppressLint;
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

public class FootPrintChildAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<ShopListBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    public FootPrintChildAdapter(Context context, List<ShopListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_user_collection, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        holder.llItem.setOnClickListener(this);
        return holder;
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShopListBean.RowsBean bean = arrayList.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The inflated collection layout carries free-receive, online-payment and collection
        // elements that these cards do not use, so they are hidden, and the divider views are
        // switched, on every bind.
        myViewHolder.llItem.setBackgroundColor(context.getResources().getColor(R.color.alpha_00_black, null));
        myViewHolder.view1.setVisibility(View.GONE);
        myViewHolder.view2.setVisibility(View.VISIBLE);
        myViewHolder.tvFreeReceive.setVisibility(View.GONE);
        myViewHolder.tvOnlinePayment.setVisibility(View.GONE);
        myViewHolder.tvCollection.setVisibility(View.GONE);
        // url stays the empty string when there is no head image; otherwise FileImageUtil builds
        // it from the image key with the "logo" and "WEBP" arguments.
        String url = "";
        if (!Utils.isEmpty(bean.getHeadImg())) {
            url = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");
        }
        int defaultId = R.mipmap.tx_sj;
        // A new 10dp corner transform, converted to pixels, is made per bind and applied after
        // CenterCrop, so the image is cropped first and then rounded.
        CornerTransform cornerTransform = new CornerTransform(context, DensityUtils.dip2px(context, 10));
        //四个角都绘制圆角
        cornerTransform.setNeedCorner(true, true, true, true);
        // The tag under R.id.iv_head remembers the last URL loaded into this view, so rebinding
        // the same URL skips a new Glide request. On a fresh holder the tag is null, so even "" is
        // loaded and the error and placeholder fall back to tx_sj. Once the tag already holds "",
        // the else branch loads tx_sj directly.
        if (!url.equals(myViewHolder.ivHead.getTag(R.id.iv_head))) {
            Glide.with(context).load(url).error(defaultId).placeholder(defaultId).apply(new RequestOptions().transform(new CenterCrop(), cornerTransform)).into(myViewHolder.ivHead);
            myViewHolder.ivHead.setTag(R.id.iv_head, url);
        } else if (Utils.isEmpty(url)) {
            Glide.with(context).load(defaultId).into(myViewHolder.ivHead);
        }
        myViewHolder.tvName.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName());
        // The contact line is built from whichever parts exist. For example, contact "A" with
        // phone "123" gives "A(123)", phone only gives "(123)", and neither gives the "none"
        // placeholder.
        String contact = "";
        if (!Utils.isEmpty(bean.getContact())) {
            contact = bean.getContact();
        }
        if (!Utils.isEmpty(bean.getPhone())) {
            contact += "(" + bean.getPhone() + ")";
        }
        // A null level shows as "Lv0".
        int level = 0;
        if (bean.getLevel() != null) level = bean.getLevel();
        myViewHolder.tvUserPhone.setText(Utils.isEmpty(contact) ? "暂无" : contact);
        // The parts are joined with no separators, in province, city, area, street, address order,
        // and any empty part is skipped.
        String address = "";
        if (!Utils.isEmpty(bean.getProvince())) address = bean.getProvince();
        if (!Utils.isEmpty(bean.getCity())) address += bean.getCity();
        if (!Utils.isEmpty(bean.getArea())) address += bean.getArea();
        if (!Utils.isEmpty(bean.getStreet())) address += bean.getStreet();
        if (!Utils.isEmpty(bean.getAddress())) address += bean.getAddress();
        myViewHolder.tvAddress.setText(Utils.isEmpty(address) ? "暂无" : address);
        myViewHolder.tvGrade.setText("Lv" + level);
        // A null ratio shows as 0%.
        int commissionRatio = 0;
        if (bean.getCommissionRatio() != null) commissionRatio = bean.getCommissionRatio();
        myViewHolder.tvScaleValue.setText("佣金比例" + commissionRatio + "%");
        myViewHolder.tvTradeName.setText(Utils.isEmpty(bean.getIndustry()) ? "暂无" : bean.getIndustry());
        int recentTransferPoints = 0;
        if (bean.getRecentTransferPoints() != null)
            recentTransferPoints = bean.getRecentTransferPoints();
        // The orange style is set first so that a holder recycled from a grey (<1000) row is
        // restored before the tiers below run; only the lowest tier switches to grey.
        myViewHolder.tvScore.setTextColor(context.getResources().getColor(R.color.ff9a18, null));
        myViewHolder.tvScore.setBackgroundResource(R.drawable.bg_fff5e7_2);
        // Tiers: below 1000, including null (read as 0) and negative values, is grey; 1000 to 5000
        // is "1000+"; 5001 to 10000 is "5000+"; 10001 to 100000 is the ten-thousand tier; anything
        // higher is the hundred-thousand tier. For example, 5000 shows "1000+" and 5001 shows
        // "5000+".
        if (recentTransferPoints < 1000) {
            myViewHolder.tvScore.setTextColor(context.getResources().getColor(R.color._4d, null));
            myViewHolder.tvScore.setBackgroundResource(R.drawable.bg_f6f6f6_2);
            myViewHolder.tvScore.setText("近期给用户佣金<1000");
        } else if (recentTransferPoints >= 1000 && recentTransferPoints <= 5000) {
            myViewHolder.tvScore.setText("近期给用户佣金1000+");
        } else if (recentTransferPoints > 5000 && recentTransferPoints <= 10000) {
            myViewHolder.tvScore.setText("近期给用户佣金5000+");
        } else if (recentTransferPoints > 10000 && recentTransferPoints <= 100000) {
            myViewHolder.tvScore.setText("近期给用户佣金1万+");
        } else {
            myViewHolder.tvScore.setText("近期给用户佣金10万+");
        }
        // Records the list index for onClick, which uses it to fetch the bean from the current
        // list.
        myViewHolder.llItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    // 先传分组下标，再传行下标，与 FootPrintActivity 的读取顺序一致
                    int index = (int) view.getTag();
                    // The second argument is the bean's own position field, read from arrayList at
                    // the tagged index; the third is that index itself.
                    adapterOnClickListener.infoOnClick(view, arrayList.get(index).getPosition(), index);
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView ivHead;
        private TextView tvName, tvGrade, tvUserPhone, tvAddress, tvTradeName, tvScaleValue, tvScore,
                tvFreeReceive, tvOnlinePayment, tvCollection;
        private View view1, view2;

        public MyViewHolder(View itemView) {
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

    public interface AdapterOnClickListener {
        /**
         * integer receives RowsBean.getPosition() and position receives the row's index in this
         * adapter's list.
         */
        void infoOnClick(View view, int integer, int position);
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

}
