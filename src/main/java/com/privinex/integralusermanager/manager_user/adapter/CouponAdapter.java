/*
 * Lists coupons (CouponListBean.RowsBean) in a RecyclerView, with an optional trailing footer row.
 * Binding loads the coupon image through Glide with center crop and a corner transform, falling
 * back to a local drawable. It writes the amount and the usage threshold as whole numbers
 * truncated toward zero, and shows the shop name or fallback text. The confirm text view is the
 * only clickable view in a row; its tag carries the position, which onClick forwards to
 * infoOnclick.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<CouponListBean.RowsBean> arrayList;
    private LayoutInflater inflater;
    private AdapterOnClickListener adapterOnClickListener;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    private boolean isShowFooter = false;

    /**
     * notifyDataSetChanged applies the one-slot change at once; with 4 coupons, true makes
     * position 4 the footer.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    public CouponAdapter(Context context, List<CouponListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_footer_view, viewGroup, false);
            return new FooterViewHolder(footView);
        }
        View view = inflater.inflate(R.layout.adapter_user_coupon1, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // Only tvSure is wired to the shared listener, so taps elsewhere on the row do not reach
        // onClick.
        myViewHolder.tvSure.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot one past the last coupon is the footer; it exists only while isShowFooter is
        // true.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            // The bean is fetched only for data rows, where position is below the list size, so
            // get() stays in range.
            CouponListBean.RowsBean bean = arrayList.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // The same drawable serves as placeholder, error image and the image shown when a
            // coupon has no picture.
            int tx = R.mipmap.tx_sj;
            String headimg = "";
            // headimg stays empty unless the coupon has an image, in which case it is built by
            // FileImageUtil.getFileUrl; an empty value sends the bind to the fallback branch.
            if (!Utils.isEmpty(bean.getCouponImg())) {
                headimg = FileImageUtil.getFileUrl(bean.getCouponImg(), "logo", "WEBP");
            }
            // The corner radius comes from DensityUtils.dip2px(context, 10.0F), and all four
            // setNeedCorner flags are true.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10.0F));
            transformation.setNeedCorner(true, true, true, true);
            if (!Utils.isEmpty(headimg)) {
                // The URL last loaded is kept in the view's tag under the iv_head key; rebinding a
                // recycled holder that already shows the same URL skips the Glide request.
                if (!headimg.equals(myViewHolder.ivHead.getTag(R.id.iv_head))) {
                    Glide.with(context).load(headimg)
                            .error(tx).placeholder(tx)
                            .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                            .into(myViewHolder.ivHead);
                }
                myViewHolder.ivHead.setTag(R.id.iv_head, headimg);
            } else {
                // Clearing the tag ensures that a later bind of this holder with a real URL fails
                // the equality check and loads it.
                Glide.with(context).load(tx).into(myViewHolder.ivHead);
                myViewHolder.ivHead.setTag(R.id.iv_head, null);
            }


            if (bean.getAmount() != null) {
                // setScale(0, DOWN) drops the fraction without rounding up: 12.99 shows "12", and
                // -3.7 shows "-3", because DOWN truncates toward zero.
                BigDecimal bd = bean.getAmount().setScale(0, RoundingMode.DOWN);
                myViewHolder.tvAmount.setText(bd.toString());
            } else {
                myViewHolder.tvAmount.setText("0");
            }

            // The threshold is truncated the same way and placed inside the fixed text around it;
            // a null threshold shows 0 in the same template.
            if (bean.getLimitAmount() != null) {
                BigDecimal bd = bean.getLimitAmount().setScale(0, RoundingMode.DOWN);
                myViewHolder.tvLimitAmount.setText("满" + bd.toString() + "可用");
            } else {
                myViewHolder.tvLimitAmount.setText("满0可用");
            }

            myViewHolder.tvName.setText(Utils.isEmpty(bean.getShopName()) ? "暂无" : bean.getShopName());

            // The tag is refreshed on every bind so a recycled button reports its current row.
            myViewHolder.tvSure.setTag(position);
        }
    }

    @Override
    public void onClick(View view) {
        // The id check limits handling to tv_sure; the Integer tag is unboxed, and nothing happens
        // without a listener.
        if (view.getId() == R.id.tv_sure) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnclick(view, (Integer) view.getTag());
            }
        }
    }

    /**
     * Caches the name, image, amount, threshold and confirm views once per holder.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private ImageView ivHead;
        private TextView tvAmount;
        private TextView tvLimitAmount;
        private TextView tvSure;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            tvLimitAmount = (TextView) itemView.findViewById(R.id.tv_limitAmount);
            tvSure = (TextView) itemView.findViewById(R.id.tv_sure);
        }
    }

    /**
     * Holds the footer layout's tips view; footer rows are not bound.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);

            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return this.adapterOnClickListener;
    }

    /**
     * The adapter position serves as the id, so it changes when coupons are inserted or removed
     * ahead of a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Receives the confirm button view and the coupon position read from its tag.
     */
    public interface AdapterOnClickListener {
        void infoOnclick(View view, int position);
    }
}
