/*
 * Binds a list of CellListBean.RowsBean rows into RecyclerView cards, optionally followed by one
 * footer row. The constructor keeps the caller's list by reference, so the caller changes that
 * list and then notifies the adapter. setShowFooter decides whether getItemCount reports one extra
 * slot, and getItemViewType maps that slot to the footer layout. onCreateViewHolder makes this
 * adapter the click listener of four child views, and onBindViewHolder stores the row position on
 * each of them as a tag. onClick reads the tag back and forwards it, with the view, to the
 * registered AdapterOnClickListener.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.CellListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class CellListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, so adapter position i reads index i here. Index size() is never read,
     * because that slot belongs to the footer.
     */
    private List<CellListBean.RowsBean> arrayList;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * When true, getItemCount adds one slot after the last row for the footer. The footer starts
     * hidden.
     */
    private boolean isShowFooter = false;

    /**
     * Calls notifyDataSetChanged so the footer slot appears or disappears at once, without waiting
     * for another data change.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    public CellListAdapter(Context context, List<CellListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer has its own layout and holder and gets no click listeners, so onClick only
        // ever receives item child views.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        View itemView = inflater.inflate(R.layout.adapter_user_cell_list, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        // All four clickable children share this adapter as their listener. onClick tells them
        // apart by view id and takes the row from the position tag set in onBindViewHolder.
        holder.llItem.setOnClickListener(this);
        holder.tvCallPhone.setOnClickListener(this);
        holder.llDelete.setOnClickListener(this);
        holder.tvPayment.setOnClickListener(this);
        return holder;
    }

    /**
     * With N rows, position N is the footer, and it is only reached when isShowFooter makes
     * getItemCount return N + 1.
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
        // Example: with 5 rows and the footer shown this returns 6, so positions 0 to 4 are items
        // and 5 is the footer. With the footer hidden it returns 5.
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind. Only item positions index into arrayList and are cast
        // to MyViewHolder.
        if (getItemViewType(position) != TYPE_FOOTER) {
            CellListBean.RowsBean rowsBean = arrayList.get(position);
            MyViewHolder viewHolder = (MyViewHolder) holder;

            // 社区名称
            viewHolder.tvCellName.setText(Utils.isEmpty(rowsBean.getCommunityName()) ? "暂无" : rowsBean.getCommunityName());

            // 物业公司
            viewHolder.tvPropertyName.setText(Utils.isEmpty(rowsBean.getPropertyName()) ? "" : rowsBean.getPropertyName());

            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.DOWN);
            // 地址
            String areaName = "";
            // Joins province, city, area, street and address with no separator, skipping any part
            // Utils.isEmpty rejects. For example, parts "A", empty and "C" give "AC". If every
            // part is empty, the placeholder text is shown.
            if (!Utils.isEmpty(rowsBean.getProvince())) {
                areaName = rowsBean.getProvince();
            }
            if (!Utils.isEmpty(rowsBean.getCity())) {
                areaName += rowsBean.getCity();
            }
            if (!Utils.isEmpty(rowsBean.getArea())) {
                areaName += rowsBean.getArea();
            }
            if (!Utils.isEmpty(rowsBean.getStreet())) {
                areaName += rowsBean.getStreet();
            }
            if (!Utils.isEmpty(rowsBean.getAddress())) {
                areaName += rowsBean.getAddress();
            }
            viewHolder.tvAddress.setText(Utils.isEmpty(areaName) ? "暂无" : areaName);

            // Status is hidden on every bind, so recycled holders cannot carry it over from an
            // earlier row.
            viewHolder.tvStatus.setVisibility(View.GONE);

            // 社区头像
            int bg = R.mipmap.tx_xq;
            // The corner radius comes from DensityUtils.dip2px(context, 10). The transform is
            // built on each bind and applied after CenterCrop.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            //设置是否处理图片的四个圆角
            transformation.setNeedCorner(true, true, true, true);
            String imageUrl = "";
            // imageUrl stays empty when there is no logo, which sends control to the default-image
            // branch below.
            if (!Utils.isEmpty(rowsBean.getCommunityLogo())) {
                imageUrl = FileImageUtil.getFileUrl(rowsBean.getCommunityLogo(), "logo", "WEBP");
            }
            // 判断加载内容
            if (!Utils.isEmpty(imageUrl)) {
                // The tag under R.id.iv_head remembers the last URL requested for this ImageView.
                // When a recycled holder is rebound to a row whose logo resolves to the same URL,
                // the Glide request is skipped and the loaded image stays.
                if (!imageUrl.equals(viewHolder.ivHead.getTag(R.id.iv_head))) {
                    Glide.with(context)
                            .load(imageUrl)
                            .error(bg)
                            .placeholder(bg)
                            .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                            .into(viewHolder.ivHead);
                }
                viewHolder.ivHead.setTag(R.id.iv_head, imageUrl);
            } else {
                // Without a logo, the default mipmap is loaded with no corner transform. The tag
                // is then cleared, so the next row with any URL starts a fresh load.
                Glide.with(context)
                        .load(bg)
                        .into(viewHolder.ivHead);
                viewHolder.ivHead.setTag(R.id.iv_head, null);
            }

            // 运营模式
            if (rowsBean.getOperationModel() != null && rowsBean.getOperationModel() == 1) {
                viewHolder.tvOperationModel.setText("物业公司自营");
                viewHolder.tvOperationModel.setBackgroundResource(R.drawable.bg_coloraccent_2_stroke);
                viewHolder.tvOperationModel.setTextColor(context.getResources().getColor(R.color.colorAccent, null));
            } else {
                viewHolder.tvOperationModel.setText("服务商代运营");
                viewHolder.tvOperationModel.setBackgroundResource(R.drawable.bg_9518ff_2_stroke);
                viewHolder.tvOperationModel.setTextColor(context.getResources().getColor(R.color._9518ff, null));
            }

            // Hidden on every bind. Only the online-pay branch below can show it again.
            viewHolder.llCallPhone.setVisibility(View.GONE);

            // The payment button shows only when onlinePay equals "1". Inside that branch, if
            // propertyIsSupermarket is empty or not "1", the button gets bg_a3ceff_20 and the
            // call-phone row is shown. If it is "1", the button gets the accent background and the
            // phone row stays hidden.
            if (!Utils.isEmpty(rowsBean.getOnlinePay()) && rowsBean.getOnlinePay().equals("1")) {
                viewHolder.tvPayment.setVisibility(View.VISIBLE);
                if (Utils.isEmpty(rowsBean.getPropertyIsSupermarket()) || !rowsBean.getPropertyIsSupermarket().equals("1")) {
                    viewHolder.tvPayment.setBackgroundResource(R.drawable.bg_a3ceff_20);
                    viewHolder.llCallPhone.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvPayment.setBackgroundResource(R.drawable.bg_coloraccent_20);
                }
            } else {
                viewHolder.tvPayment.setVisibility(View.GONE);
            }

            // The tags hold the position at bind time. After the list changes, a notify call must
            // follow so that onClick reports the right index.
            viewHolder.llItem.setTag(position);
            viewHolder.tvCallPhone.setTag(position);
            viewHolder.llDelete.setTag(position);
            viewHolder.tvPayment.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, and a click is dropped when no listener is set. The (int) cast
        // unboxes the Integer tag written in onBindViewHolder.
        int id = v.getId();
        if (id == R.id.ll_item) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnclick(v, (int) v.getTag());
            }
        } else if (id == R.id.ll_delete) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.deleteOnclick(v, (int) v.getTag());
            }
        } else if (id == R.id.tv_payment) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.paymentOnclick(v, (int) v.getTag());
            }
        } else if (id == R.id.tv_callPhone) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.callPhoneOnclick(v, (int) v.getTag());
            }
        }

    }

    /**
     * Looks up the item layout's views once per created holder, so binding avoids repeated
     * findViewById calls.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout llItem;
        private LinearLayout llInfo;
        private ImageView ivHead;
        private LinearLayout llCellName;
        private TextView tvCellName;
        private TextView tvIsDefault;
        private TextView tvOperationModel;

        private TextView tvPropertyName;
        private TextView tvAddress;

        private LinearLayout llWxGroup;
        private ImageView ivWxCode;
        private TextView tvWxName;
        private TextView tvJoinWxGroup;

        private TextView tvPayment;
        private LinearLayout llCallPhone;
        private TextView tvCallPhone;

        private TextView tvStatus;
        private LinearLayout llDelete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            llInfo = itemView.findViewById(R.id.ll_info);
            ivHead = itemView.findViewById(R.id.iv_head);
            llCellName = itemView.findViewById(R.id.ll_cellName);
            tvCellName = itemView.findViewById(R.id.tv_cellName);
            tvIsDefault = itemView.findViewById(R.id.tv_isDefault);
            tvOperationModel = itemView.findViewById(R.id.tv_operationModel);
            tvPropertyName = itemView.findViewById(R.id.tv_propertyName);
            tvAddress = itemView.findViewById(R.id.tv_address);
            llWxGroup = itemView.findViewById(R.id.ll_wx_group);
            ivWxCode = itemView.findViewById(R.id.iv_wx_code);
            tvWxName = itemView.findViewById(R.id.tv_wx_name);
            tvJoinWxGroup = itemView.findViewById(R.id.tv_join_wx_group);
            tvPayment = itemView.findViewById(R.id.tv_payment);
            llCallPhone = itemView.findViewById(R.id.ll_callPhone);
            tvCallPhone = itemView.findViewById(R.id.tv_callPhone);
            tvStatus = itemView.findViewById(R.id.tv_status);
            llDelete = itemView.findViewById(R.id.ll_delete);
        }

    }

    /**
     * Wraps the footer layout. onBindViewHolder leaves it unchanged.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }

    }

    /**
     * Every callback receives the clicked child view and the position from its tag. Which callback
     * runs depends on the view id: ll_item, tv_callPhone, ll_delete or tv_payment.
     */
    public interface AdapterOnClickListener {
        void infoOnclick(View view, int position);

        void callPhoneOnclick(View view, int position);

        void deleteOnclick(View view, int position);

        void paymentOnclick(View view, int position);
    }

    /**
     * Stays null until it is set, and onClick checks for null before each call.
     */
    private AdapterOnClickListener adapterOnClickListener;

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }
}
