/*
 * Shows a list of promoted users in a RecyclerView, each row with name, phone, share time, two
 * invite counts and a rounded avatar loaded with Glide, plus an optional footer row at the end.
 * getItemCount adds one slot when the footer flag is on, getItemViewType marks that slot as the
 * footer, and onCreateViewHolder and onBindViewHolder branch on that type. The adapter itself is
 * the click listener for every row container. It reads the row position stored in the view tag
 * during binding and passes it to the registered callback.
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.ShareUserListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

/**
 * 推广用户
 */
public class PromotionUserAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Stored by reference, not copied, so changes the caller makes to this list appear only after
     * a notify call.
     */
    private List<ShareUserListBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    /**
     * When true, one footer row is counted after the last data row.
     */
    private boolean isShowFooter = false;


    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        // A full refresh is used because the item count changes by one.
        notifyDataSetChanged();

    }

    public PromotionUserAdapter(Context context, List<ShareUserListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_user_promotion_user, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // One listener instance serves all rows, so onClick depends on the position tag set in
            // onBindViewHolder.
            holder.llItem.setOnClickListener(this);
            return holder;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The index one past the last data row is the footer, for example position 5 with 5 rows;
        // it only exists when isShowFooter adds the extra slot.
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        // For example, 5 rows with the footer shown gives 6.
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Nothing is bound on the footer, so its tip text stays as the layout defines it.
        if (getItemViewType(position) != TYPE_FOOTER) {
            ShareUserListBean.RowsBean bean = arrayList.get(position);
            final MyViewHolder myHolder = (MyViewHolder) holder;

            // An empty field shows the label followed by the "none yet" text instead of a blank.
            myHolder.tvUserName.setText(Utils.isEmpty(bean.getUserName()) ? "用户名称：暂无" : "用户名称：" + bean.getUserName());
            myHolder.tvUserPhone.setText(Utils.isEmpty(bean.getUserPhone()) ? "联系电话：暂无" : "联系电话：" + bean.getUserPhone());
            myHolder.tvDate.setText(Utils.isEmpty(bean.getShareTime()) ? "分享时间：暂无" : "分享时间：" + bean.getShareTime());

            //分享车主
            int shareOwnerTotal = bean.getInvitedUserCount() != null ? bean.getInvitedUserCount() : 0;
            // A null count is shown as 0.
            myHolder.tvShareOwnerTotal.setText(shareOwnerTotal + "");

            //分享商户
            int shareShopTotal = bean.getInvitedMerchantCount() != null ? bean.getInvitedMerchantCount() : 0;
            myHolder.tvShareShopTotal.setText(shareShopTotal + "");


            // 头像
            String url = "";
            // The same image is used as the placeholder, the error image and the image shown when
            // there is no avatar.
            int placeHolderId = R.mipmap.tx_yh;

            if (!Utils.isEmpty(bean.getUserHeadImg())) {
                // The URL is built only from a non-empty image name; otherwise url stays empty and
                // the else branch below loads the placeholder.
                url = FileImageUtil.getFileUrl(bean.getUserHeadImg(), "logo", "WEBP");
            }

            // A 10 dp radius is converted to pixels for the current screen density.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));

            //四个角都绘制圆角
            transformation.setNeedCorner(true, true, true, true);

            if (!Utils.isEmpty(url)) {
                // A recycled holder that already shows this URL skips a new request, which avoids
                // reloading the same image.
                if (!url.equals(myHolder.ivHead.getTag(R.id.iv_head))) {
                    Glide.with(context)
                            .load(url)
                            .error(placeHolderId)
                            .placeholder(placeHolderId)
                            .apply(new RequestOptions()
                                    .transform(new CenterCrop()
                                            , transformation))
                            .into(myHolder.ivHead);
                }
                // Records which URL this ImageView was last asked to show.
                myHolder.ivHead.setTag(R.id.iv_head, url);
            } else {
                Glide.with(context)
                        .load(placeHolderId)
                        .into(myHolder.ivHead);
                // Clearing the tag makes the comparison above fail later, so a real URL bound to
                // this holder will load.
                myHolder.ivHead.setTag(R.id.iv_head, null);
            }


            // The position is boxed to an Integer here and unboxed by the cast in onClick.
            myHolder.llItem.setTag(position);
        }

    }


    /**
     * Looks up the row views once per inflation so that binding avoids repeated findViewById
     * calls.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private ImageView ivHead;
        private TextView tvUserName;
        private TextView tvUserPhone;
        private TextView tvDate;
        private TextView tvShareOwnerTotal;
        private TextView tvShareShopTotal;

        public MyViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item);
            ivHead = view.findViewById(R.id.iv_head);
            tvUserName = view.findViewById(R.id.tv_userName);
            tvUserPhone = view.findViewById(R.id.tv_userPhone);
            tvDate = view.findViewById(R.id.tv_date);
            tvShareOwnerTotal = view.findViewById(R.id.tv_shareOwnerTotal);
            tvShareShopTotal = view.findViewById(R.id.tv_shareShopTotal);
        }
    }

    /**
     * item option @see {@link R.layout#layout_footer_view}
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTips;

        public FooterViewHolder(View view) {
            super(view);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the row position.
        return position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_item:
                // With no callback registered, the click is ignored.
                if (adapterOnClickListener != null)
                    adapterOnClickListener.infoOnClick(view, (int) view.getTag());
                break;
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * The callback receives the clicked container view and the position taken from its tag.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);
    }
}
