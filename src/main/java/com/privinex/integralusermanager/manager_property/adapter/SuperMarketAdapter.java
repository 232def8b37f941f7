/*
 * Renders a paged list of supermarket rows, each with a logo, name, contact, community, address,
 * commission rate and pay ID, and can add an optional footer row after the data. onBindViewHolder
 * fills each item from the shared list and stores the row index as an Integer tag on every
 * clickable child view. The single onClick method reads that tag back and forwards it, with the
 * clicked view, to the registered AdapterOnClickListener. The role checks
 * (RoleTypeUtils.isOperator, AppValue.isMaster) and the type field are read again on every bind,
 * so they decide which edit controls and rows are shown.
 */
package com.privinex.integralusermanager.manager_property.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_property.bean.SupermarketListBean;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.util.List;

/**
 * The adapter is registered as the click listener of every clickable child, so each click is
 * routed through onClick below.
 */
public class SuperMarketAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<SupermarketListBean.RowsBean> arrayList;
    private LayoutInflater inflater;
    /**
     * When true, one extra position is reported past the end of the data and drawn as the footer.
     */
    private boolean isShowFooter = false;

    /**
     * notifyDataSetChanged is needed because the item count changes by one when this flag flips.
     */
    public void setShowFooter(boolean showFooter) {
        this.isShowFooter = showFooter;
        notifyDataSetChanged();
    }
    /**
     * getItemViewType returns one of these two values, and onCreateViewHolder uses it to pick the
     * layout.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    /**
     * Starts at 1; when it is 2 (set through setType), the community row is hidden for
     * non-operator roles.
     */
    private int type=1;

    /**
     * The list is held by reference, not copied, so the caller can change it and then notify the
     * adapter.
     */
    public SuperMarketAdapter(Context context, List<SupermarketListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer layout gets no listeners or binding; onBindViewHolder skips it.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        // Listeners are attached once per created holder rather than on each bind; the row index
        // they report comes from the tags set in onBindViewHolder.
        View view = inflater.inflate(R.layout.adapter_property_supermarket1, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        holder.tvRecord.setOnClickListener(this);
        holder.ivHead.setOnClickListener(this);
        holder.rlEditHead.setOnClickListener(this);
        holder.rlAdd.setOnClickListener(this);
        holder.tvUserNameShow.setOnClickListener(this);
        holder.tvWyShow.setOnClickListener(this);
        holder.tvAddressShow.setOnClickListener(this);
        holder.tvName.setOnClickListener(this);
        holder.tvScaleValueShow.setOnClickListener(this);
        holder.llPayCode.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size is only reached when getItemCount adds the footer. For
        // example, with 10 rows and the footer shown, position 10 is the footer.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // With 10 rows this returns 11 when the footer is shown and 10 when it is not.
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer position has no bean behind it, so arrayList.get is only called for real item
        // positions.
        if (getItemViewType(position) != TYPE_FOOTER) {
            SupermarketListBean.RowsBean bean = arrayList.get(position);
            MyViewHolder viewHolder = (MyViewHolder) holder;
            int noImg = R.mipmap.tx_mncs;
            // Logo corners are rounded with a 10dp radius converted to pixels for this screen,
            // applied after a center crop.
            CornerTransform transform1 = new CornerTransform(context, DensityUtils.dip2px(context, 10));
//            四个角都绘制圆角
            transform1.setNeedCorner(true, true, true, true);

            if (!Utils.isEmpty(bean.getHeadImg())) {
                String fileUrl;
                // A value that ImageUtils accepts as an image URL is loaded as it is; anything
                // else is turned into a URL by FileImageUtil with the "logo" and "WEBP" arguments.
                if (ImageUtils.isImageUrl(bean.getHeadImg()))
                    fileUrl = bean.getHeadImg();
                else
                    fileUrl = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");

                // With a logo, the image block is shown and the add button hidden; without one,
                // the add button takes its place.
                viewHolder.rlHead.setVisibility(View.VISIBLE);
                viewHolder.rlAdd.setVisibility(View.GONE);
                if (context != null)
                    Glide.with(context)
                            .load(fileUrl)
                            .error(noImg)
                            .placeholder(noImg)
                            .apply(new RequestOptions().transform(new CenterCrop(), transform1))
                            .into(viewHolder.ivHead);
                // This tag is stored under the R.id.iv_head key, which is separate from the plain
                // tag set later, so the two do not overwrite each other.
                viewHolder.ivHead.setTag(R.id.iv_head, fileUrl);
            } else {
                viewHolder.rlHead.setVisibility(View.GONE);
                viewHolder.rlAdd.setVisibility(View.VISIBLE);
            }

            // Operators never see the community row. For other roles it is shown only when type is
            // not 2, the community name is non-empty and the name is not the "***" marker.
            if (RoleTypeUtils.isOperator()) {//运营商

                viewHolder.clWy.setVisibility(View.GONE);

            } else {//！=运营商
                if (type == 2) {
                    viewHolder.clWy.setVisibility(View.GONE);
                } else {
                    if (Utils.isEmpty(bean.getCommunityName())) {
                        //物业名称不存在 隐藏
                        viewHolder.clWy.setVisibility(View.GONE);
                    } else {
                        if (!Utils.isEmpty(bean.getCommunityName())) {//有物业
                            if (bean.getCommunityName().equals("***")) {//不显示
                                viewHolder.clWy.setVisibility(View.GONE);
                            } else {//有物业名称,显示
                                viewHolder.clWy.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // For non-operator roles the community edit control is always hidden, whatever the
                // branch above decided.
                viewHolder.tvWyShow.setVisibility(View.GONE);
                if (!AppValue.isMaster) {//非物业侧
                    viewHolder.tvScaleValueShow.setVisibility(View.GONE);
                }
                // A non-master viewer of a row they created gets no edit icon on the name. In
                // every other case the edit icon and all edit controls are made visible.
                if (!AppValue.isMaster && bean.getIsOwnCreate() != null && bean.getIsOwnCreate() == 1) {//非物业侧 && 自己创建

                    viewHolder.tvName.setCompoundDrawables(null, null, null, null);

                } else {//物业侧 || 非自己创建
                    // The drawable is placed at the end of the name text with its own intrinsic
                    // bounds.
                    Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.bianji1);
                    viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                    viewHolder.rlEditHead.setVisibility(View.VISIBLE);
                    viewHolder.tvUserNameShow.setVisibility(View.VISIBLE);
                    viewHolder.tvAddressShow.setVisibility(View.VISIBLE);
                    viewHolder.tvScaleValueShow.setVisibility(View.VISIBLE);
                    viewHolder.llPayCode.setVisibility(View.VISIBLE);
                }

            }

            // The rate is truncated toward zero for display. For example, "12.8" gives 12 and
            // shows "12%". An empty value shows 0, and text that BigDecimal cannot parse throws
            // NumberFormatException.
            int scaleValue = 0;
            if(!Utils.isEmpty(bean.getScaleValue())){
               scaleValue=new BigDecimal(bean.getScaleValue()).intValue();
            }
            viewHolder.tvScaleValue.setText("佣金比例：" + scaleValue + "%");
            viewHolder.tvName.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName());
            String userName = "";
            // The contact name falls back to getContact, and the phone to getPhone. For example,
            // name "Li" with phone "138" gives "Li(138)", and a phone with no name gives "(138)".
            if (!Utils.isEmpty(bean.getContactName()))
                userName = bean.getContactName();
            else if (!Utils.isEmpty(bean.getContact())) {
                userName = bean.getContact();
            }
            if (!Utils.isEmpty(bean.getContactPhone())) {
                userName = userName + "(" + bean.getContactPhone() + ")";
            } else if (!Utils.isEmpty(bean.getPhone())) {
                userName = userName + "(" + bean.getPhone() + ")";
            }
            // An empty contact is shown as the placeholder in the fc2424 color; otherwise the _66
            // color is set back, because the holder may have been recycled from an empty row.
            if (Utils.isEmpty(userName)) {
                viewHolder.tvUserName.setText("暂无");
                viewHolder.tvUserName.setTextColor(context.getResources().getColor(R.color.fc2424, null));
            } else {
                viewHolder.tvUserName.setText(userName);
                viewHolder.tvUserName.setTextColor(context.getResources().getColor(R.color._66, null));
            }
            viewHolder.tvWy.setText(Utils.isEmpty(bean.getCommunityName()) ? "暂无" : bean.getCommunityName());

            // The non-empty address parts are joined with no separators, from province down to
            // detailed address. For example, "ProvA", "CityB" and "Rd 1" become "ProvACityBRd 1".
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
            if (Utils.isEmpty(address)) {
                viewHolder.tvAddress.setText("暂无");
                viewHolder.tvAddress.setTextColor(context.getResources().getColor(R.color.fc2424, null));
            } else {
                viewHolder.tvAddress.setText(address);
                viewHolder.tvAddress.setTextColor(context.getResources().getColor(R.color._66, null));
            }

            // The pay ID is shown after a fixed label, with the placeholder text when it is empty.
            viewHolder.tvPayId.setText(Utils.isEmpty(bean.getPayId()) ? "收款ID：暂无" : "收款ID：" + bean.getPayId());

            // Each clickable view gets its adapter position as a boxed Integer; onClick casts this
            // tag back to Integer to report which row was touched.
            viewHolder.tvRecord.setTag(Integer.valueOf(position));
            viewHolder.ivHead.setTag(Integer.valueOf(position));
            viewHolder.rlEditHead.setTag(Integer.valueOf(position));
            viewHolder.rlAdd.setTag(Integer.valueOf(position));
            viewHolder.tvUserNameShow.setTag(Integer.valueOf(position));
            viewHolder.tvWyShow.setTag(Integer.valueOf(position));
            viewHolder.tvAddressShow.setTag(Integer.valueOf(position));
            viewHolder.tvName.setTag(Integer.valueOf(position));
            viewHolder.tvScaleValueShow.setTag(Integer.valueOf(position));
            viewHolder.llPayCode.setTag(Integer.valueOf(position));

        }

    }

    /**
     * Looks up every child view once per inflated item layout, so binding does not repeat
     * findViewById.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;//供应商名称
        private TextView tvRecord;//查看超市首页展示记录
        private LinearLayout llItem;
        //头像
        private TextView tvHeadTips;//供应商头像/Logo
        private RelativeLayout rlHead;
        private ImageView ivHead;//头像
        private RelativeLayout rlEditHead;//编辑
        private RelativeLayout rlAdd;//新增
        //用户信息
        private TextView tvUserNameTips;//联系人
        private TextView tvUserNameShow;//编辑
        private TextView tvUserName;//联系人
        //物业展示
        private TextView tvWyTips;
        private TextView tvWy;
        private TextView tvWyShow;//编辑
        //地址展示
        private TextView tvAddressTips;
        private TextView tvAddress;
        private TextView tvAddressShow;//编辑
        //佣金比例
        private TextView tvScaleValue;
        private TextView tvScaleValueShow;
        private TextView tvPayId;
        //付款码
        private LinearLayout llPayCode;
        private TextView tvPayCodeShow;

        private ConstraintLayout clWy;//物业
        public MyViewHolder(@NonNull View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvRecord = (TextView) view.findViewById(R.id.tv_record);
            tvHeadTips = (TextView) view.findViewById(R.id.tv_head_tips);
            rlHead = (RelativeLayout) view.findViewById(R.id.rl_head);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            rlEditHead = (RelativeLayout) view.findViewById(R.id.rl_edit_head);
            rlAdd = (RelativeLayout) view.findViewById(R.id.rl_add);

            tvUserNameTips = (TextView) view.findViewById(R.id.tv_userName_tips);
            tvUserName = (TextView) view.findViewById(R.id.tv_userName);
            tvUserNameShow = (TextView) view.findViewById(R.id.tv_userName_show);

            tvWyTips = (TextView) view.findViewById(R.id.tv_wy_tips);
            tvWy = (TextView) view.findViewById(R.id.tv_wy);
            tvWyShow = (TextView) view.findViewById(R.id.tv_wy_show);

            tvAddressTips = (TextView) view.findViewById(R.id.tv_address_tips);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvAddressShow = (TextView) view.findViewById(R.id.tv_address_show);

            tvScaleValue = (TextView) view.findViewById(R.id.tv_scaleValue);
            tvScaleValueShow = (TextView) view.findViewById(R.id.tv_scaleValue_show);
            tvPayId = (TextView) view.findViewById(R.id.tv_payId);

            llPayCode = (LinearLayout) view.findViewById(R.id.ll_payCode);
            clWy = (ConstraintLayout) view.findViewById(R.id.cl_wy);
            tvPayCodeShow = (TextView) view.findViewById(R.id.tv_payCode_show);
        }
    }

    /**
     * Dispatches by view id. Each branch does nothing when no listener is set and passes the
     * position tag stored at bind time.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_name) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.editNameOnClick(v, (Integer) v.getTag());
            }
        } else if (v.getId() == R.id.tv_record) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(v, (Integer) v.getTag());
            }
        } else if (v.getId() == R.id.iv_head) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.headOnClick(v, (Integer) v.getTag());
            }
        } else if (v.getId() == R.id.rl_edit_head) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.headAddOnClick(v, (Integer) v.getTag());
            }
        } else if (v.getId() == R.id.rl_add) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.headAddOnClick(v, (Integer) v.getTag());
            }
        } else if (v.getId() == R.id.tv_userName_show) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.userEditOnClick(v, (Integer) v.getTag());
            }
        } else if (v.getId() == R.id.tv_wy_show) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.wyEditOnClick(v, (Integer) v.getTag());
            }
        } else if (v.getId() == R.id.tv_address_show) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.addressEditOnClick(v, (Integer) v.getTag());
            }
        } else if (v.getId() == R.id.tv_scaleValue_show) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.scaleValueOnClick(v, (Integer) v.getTag());
            }
        }else if (v.getId() == R.id.ll_payCode) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.codeOnClick(v, (Integer) v.getTag());
            }
        }
    }

    /**
     * Optional receiver of row clicks; it may be null, in which case clicks are ignored.
     */
    private AdapterOnClickListener adapterOnClickListener;

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Callbacks get the clicked view and the row index in arrayList; the footer never produces a
     * callback.
     */
    public interface AdapterOnClickListener {
        void editNameOnClick(View view, int position);

        void infoOnClick(View view, int position);


        void headOnClick(View view, int position);

        void headAddOnClick(View view, int position);

        void userEditOnClick(View view, int position);

        void wyEditOnClick(View view, int position);

        void addressEditOnClick(View view, int position);

        void scaleValueOnClick(View view, int position);

        void codeOnClick(View view, int position);
    }

    /**
     * The position is used as the id, so an id follows the slot and not the bean in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This only changes the next bind; callers need to notify the adapter for visible rows to
     * update.
     */
    public void setType(int type) {
        this.type = type;
    }
    /**
     * Holds the footer's tips text view; nothing in this adapter sets its text.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(@NonNull View view) {
            super(view);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }
}
