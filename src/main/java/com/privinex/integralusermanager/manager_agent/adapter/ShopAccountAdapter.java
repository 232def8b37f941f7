/*
 * Binds a list of shop account beans into RecyclerView rows, adding one trailing footer row at
 * index arrayList.size() after setShowFooter(true) has been called. Each item row shows a rounded
 * avatar loaded with Glide, the merchant name, the contact, the creation date and a status badge.
 * It also reveals only the action buttons that fit that status. The adapter is itself the click
 * listener for every tappable view: onBindViewHolder writes the row position into each view's tag,
 * and onClick reads it back and forwards it to the optional AdapterOnClickListener. When no
 * listener is set, clicks are ignored.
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
import com.privinex.integralusermanager.manager_shop.bean.ShopAccountInfoBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

public class ShopAccountAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor stores the caller's list reference, so later changes to that list show up
     * after a notify call.
     */
    private List<ShopAccountInfoBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * When true, getItemCount reports one extra row, and getItemViewType maps that row to the
     * footer.
     */
    private boolean isShowFooter = false;
    /**
     * Zero means "leave the layout's own row background"; any other value is applied as a
     * background resource on each bind.
     */
    private int itemBg = 0;

    /**
     * notifyDataSetChanged is needed because the item count changes with this flag; without it,
     * the RecyclerView would keep using the old count.
     */
    public void setShowFooter(boolean b) {
        isShowFooter = b;
        notifyDataSetChanged();
    }

    public ShopAccountAdapter(Context context, List<ShopAccountInfoBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Click listeners are registered once per created holder rather than on every bind. The
     * position a click refers to comes from the view tags set in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View layout_footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(layout_footer);
        } else {
            View view = inflater.inflate(R.layout.adapter_agent_shop_account, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            viewHolder.rlItem.setOnClickListener(this);
            viewHolder.llAccountInfo.setOnClickListener(this);
            viewHolder.tvEnable.setOnClickListener(this);
            viewHolder.tvDisable.setOnClickListener(this);
            viewHolder.tvSuspend.setOnClickListener(this);
            viewHolder.tvMore.setOnClickListener(this);
            return viewHolder;
        }
    }

    /**
     * The footer is keyed on position equal to the list size. For example, with 5 beans and the
     * footer on, the count is 6 and position 5 is the footer. With the footer off, the count stops
     * at 5, so that index is never asked for.
     */
    @Override
    public int getItemViewType(int position) {
        return position == arrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    /**
     * Footer rows get no binding. For item rows, every visibility is set on each path because
     * holders are recycled and would otherwise keep state from a previous account.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        } else {
            ShopAccountInfoBean bean = arrayList.get(position);
            if (bean == null) {
                return;
            }
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // itemBg is only applied when nonzero, so rows keep the background from the layout
            // until setItemBg is called with a real resource.
            if (itemBg != 0) {
                ((MyViewHolder) holder).rlItem.setBackgroundResource(itemBg);
            }

            // The bean's isMore flag alone decides whether the expanded llMore panel shows. Both
            // branches set visibility so that a recycled holder does not keep the other state.
            if (bean.isMore()) {
                myViewHolder.llMore.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.llMore.setVisibility(View.GONE);
            }
            //暂无合伙人信息
            myViewHolder.tvIsPartner.setVisibility(View.GONE);
            //用户头像
            //默认头像
            int tx_yh = R.mipmap.tx_yh;
            //用户头像地址
            String headImg = "";
            // The URL is built only from a non-empty head image value. Otherwise headImg stays
            // empty and the default-avatar branch below is taken.
            if (!Utils.isEmpty(bean.getHeadImg())) {
                headImg = FileImageUtil.getFileUrl(bean.getHeadImg(),
                        "logo", "WEBP");
            }
            // The radius is 10 dp converted to pixels, with all four corners rounded. In the Glide
            // call, CenterCrop runs first and this corner transform is applied to the cropped
            // bitmap.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformation.setNeedCorner(true, true, true, true);
            // The avatar URL is kept in the ImageView's tag under the R.id.iv_head key. When a
            // recycled holder already shows the same URL, the Glide request is skipped and the
            // current image stays. A different URL triggers a new load with the default avatar as
            // placeholder and error image.
            if (!Utils.isEmpty(headImg)) {
                //判断地址和标签是否一样，不同去加载图片，一样用缓存
                if (!headImg.equals(myViewHolder.ivHead.getTag(R.id.iv_head))) {
                    Glide.with(context).load(headImg)
                            .error(tx_yh)
                            .placeholder(tx_yh)
                            .apply(new RequestOptions().
                                    transform(new CenterCrop(), transformation)
                            ).into(myViewHolder.ivHead);
                }
                //用tag保存图片地址，作为是否改变的依据
                myViewHolder.ivHead.setTag(R.id.iv_head, headImg);
            } else {
                // No avatar URL: load the default image and clear the tag. Any later real URL then
                // compares unequal and gets loaded.
                Glide.with(context).load(tx_yh).into(myViewHolder.ivHead);
                myViewHolder.ivHead.setTag(R.id.iv_head, null);
            }
            //店铺名 商户名称
            myViewHolder.tvName.setText(Utils.isEmpty(bean.getMerchantName()) ? "暂无" : bean.getMerchantName());
            //联系人 联系人姓名+电话
            String contact = "";
            // Name and phone are joined. Name "A" with phone "123" gives "A(123)", phone only
            // gives "(123)", and when both are empty the placeholder text is shown.
            if (!Utils.isEmpty(bean.getContactName())) {
                contact = bean.getContactName();
            }
            if (!Utils.isEmpty(bean.getContactPhone())) {
                contact = contact + "(" + bean.getContactPhone() + ")";
            }
            myViewHolder.tvUserName.setText(Utils.isEmpty(contact) ? "联系人：暂无" : ("联系人：" + contact));
            //创建时间
            myViewHolder.tvDate.setText(Utils.isEmpty(bean.getCreateDate()) ? "添加时间：暂无" : ("添加时间：" + bean.getCreateDate()));
            //设置账户状态
            //账户状态 1启用  3临时停用  7待审核  其他禁用
            //启用
            myViewHolder.tvEnable.setVisibility(View.GONE);
            //禁用
            myViewHolder.tvDisable.setVisibility(View.GONE);
            //临时停用
            myViewHolder.tvSuspend.setVisibility(View.GONE);
            //启用和停用之间分隔线
            myViewHolder.viewEnable.setVisibility(View.GONE);
            //停用和临时停用之间分隔线
            myViewHolder.viewSuspend.setVisibility(View.GONE);
            //更多
            myViewHolder.tvMore.setVisibility(View.VISIBLE);
            // The buttons and dividers were all hidden just above. Each branch re-shows only its
            // own set: status 1 shows disable and suspend with the suspend divider, status 3 shows
            // enable and disable with the enable divider, and status 7 shows none and also hides
            // "more". A null status or any other value falls to the last branch and is shown as
            // disabled.
            if (bean.getStatus() != null && bean.getStatus() == 1) {
                myViewHolder.tvStatus.setText("启用");
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                //禁用
                myViewHolder.tvDisable.setVisibility(View.VISIBLE);
                //临时停用
                myViewHolder.tvSuspend.setVisibility(View.VISIBLE);
                //停用和临时停用之间分隔线
                myViewHolder.viewSuspend.setVisibility(View.VISIBLE);
            } else if (bean.getStatus() != null && bean.getStatus() == 3) {
                myViewHolder.tvStatus.setText("临时停用");
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
                //启用
                myViewHolder.tvEnable.setVisibility(View.VISIBLE);
                //分隔线
                myViewHolder.viewEnable.setVisibility(View.VISIBLE);
                //禁用
                myViewHolder.tvDisable.setVisibility(View.VISIBLE);
            } else if (bean.getStatus() != null && bean.getStatus() == 7) {
                myViewHolder.tvStatus.setText("待审核");
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
                myViewHolder.tvMore.setVisibility(View.GONE);
            } else {
                myViewHolder.tvStatus.setText("禁用");
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
                //启用
                myViewHolder.tvEnable.setVisibility(View.VISIBLE);
                //分隔线
                myViewHolder.viewEnable.setVisibility(View.VISIBLE);
                // In the disabled branch, suspend is offered next to enable. The suspend divider
                // stays hidden here.
                myViewHolder.tvSuspend.setVisibility(View.VISIBLE);
            }
            //设置tag
            myViewHolder.rlItem.setTag(position);
            // Each clickable view carries the bound position as an Integer tag, which onClick
            // casts back. The tag is refreshed on every bind, so it follows the holder to its
            // current row.
            myViewHolder.llAccountInfo.setTag(position);
            myViewHolder.tvEnable.setTag(position);
            myViewHolder.tvDisable.setTag(position);
            myViewHolder.tvSuspend.setTag(position);
            myViewHolder.tvMore.setTag(position);
        }
    }

    /**
     * The id is just the adapter position, so it changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One listener handles all six view types by matching the view id. Each branch casts the tag
     * to Integer, which relies on onBindViewHolder having set it.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.accountOnClick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.ll_account_info) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.tv_enable) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.enableOnClick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.tv_disable) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.disableOnClick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.tv_suspend) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.suspendOnClick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.tv_more) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.moreOnClick(view, (Integer) view.getTag());
            }
        }
    }

    /**
     * The listener can be set or replaced at any time. onClick reads the field at click time, so
     * there is no need to rebind.
     */
    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    /**
     * Looks up every row view once at creation, so binding does not repeat findViewById calls.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlItem;
        private TextView tvStatus;
        private LinearLayout llInfo;
        private RelativeLayout rlHead;
        private ImageView ivHead;
        private TextView tvIsPartner;
        private TextView tvName;
        private TextView tvUserName;
        private TextView tvDate;
        private LinearLayout llAccountInfo;
        private TextView tvAccountTips;
        private TextView tvMore;
        private LinearLayout llMore;
        private TextView tvEnable;
        private TextView tvSuspend;
        private TextView tvDisable;
        private View viewEnable;
        private View viewSuspend;

        public MyViewHolder(View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_item);
            tvStatus = itemView.findViewById(R.id.tv_status);
            llInfo = itemView.findViewById(R.id.ll_info);
            rlHead = itemView.findViewById(R.id.rl_head);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvIsPartner = itemView.findViewById(R.id.tv_isPartner);
            tvName = itemView.findViewById(R.id.tv_name);
            tvUserName = itemView.findViewById(R.id.tv_userName);
            tvDate = itemView.findViewById(R.id.tv_date);
            llAccountInfo = itemView.findViewById(R.id.ll_account_info);
            tvAccountTips = itemView.findViewById(R.id.tv_account_tips);
            tvMore = itemView.findViewById(R.id.tv_more);
            llMore = itemView.findViewById(R.id.ll_more);
            tvEnable = itemView.findViewById(R.id.tv_enable);
            tvSuspend = itemView.findViewById(R.id.tv_suspend);
            tvDisable = itemView.findViewById(R.id.tv_disable);
            viewEnable = itemView.findViewById(R.id.view_enable);
            viewSuspend = itemView.findViewById(R.id.view_suspend);
        }
    }

    /**
     * The footer layout is inflated from the parent's context, and onBindViewHolder does not bind
     * it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * No notify is issued here, so only rows bound after this call pick up the new background.
     */
    public void setItemBg(int itemBg) {
        this.itemBg = itemBg;
    }


    /**
     * Every callback receives the clicked view and the position stored in its tag.
     */
    public interface AdapterOnClickListener {
        void accountOnClick(View v, int position);

        void infoOnClick(View v, int position);

        void enableOnClick(View v, int position);

        void disableOnClick(View v, int position);

        void suspendOnClick(View v, int position);

        void moreOnClick(View v, int position);
    }


}
