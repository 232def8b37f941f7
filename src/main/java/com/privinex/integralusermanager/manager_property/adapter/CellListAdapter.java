/*
 * Binds a list of CellListBean.RowsBean rows into RecyclerView cards and, when isShowFooter is
 * set, appends one footer row after the last bean. onCreateViewHolder inflates either the footer
 * layout or the card layout and registers the adapter itself as click listener on four child views
 * of each card. onBindViewHolder fills a card from its bean, while adapter-wide state set through
 * setters (pageCode, itemBg, search) decides which views show, how the status badge looks and what
 * text is highlighted. Each clickable view carries its row position as a tag, which onClick reads
 * back and passes to the AdapterOnClickListener method matching the view id.
 */
package com.privinex.integralusermanager.manager_property.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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
import com.privinex.integralusermanager.manager_property.bean.CellListBean;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.List;

public class CellListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private Context context;
    private List<CellListBean.RowsBean> arrayList;
    private LayoutInflater inflater;
    private boolean isShowFooter = false;
    /**
     * 0 means keep the card layout's own background; any other value is applied as a drawable
     * resource id on every bind.
     */
    private int itemBg = 0;
    private boolean isShowAccountNum = false;
    private boolean isShowPassword = false;
    /**
     * An empty string turns off highlighting in tvCellName.
     */
    private String search = "";

    /**
     * Toggling the footer changes getItemCount by one, so the whole list is refreshed rather than
     * a single row.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    /**
     * The list is held by reference, so later changes the caller makes to it show up after a
     * notify call; the inflater is built once here and reused for every card.
     */
    public CellListAdapter(Context context, List<CellListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footer and card layouts are inflated from different contexts. Click listeners are
        // attached once per holder here, not on every bind; the clicked row is found later from
        // the view tag written in onBindViewHolder.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_property_cell, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            holder.rlItem.setOnClickListener(this);
            holder.rlSelect.setOnClickListener(this);
            holder.tvMore.setOnClickListener(this);
            holder.tvCancel.setOnClickListener(this);
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last bean is the footer, and that slot exists only when
        // getItemCount added one for isShowFooter: 10 beans with the footer on give 11 items, and
        // position 10 is the footer.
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer shows no row data, so it stays as inflated.
        if (getItemViewType(position) == TYPE_FOOTER) {
        } else {
            CellListBean.RowsBean bean = arrayList.get(position);
            // Null entries in the list are skipped without binding.
            if (null == bean) {
                return;
            }
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            if (itemBg != 0) {
                myViewHolder.rlItem.setBackgroundResource(itemBg);
            }
            // Holders are recycled, so views that only some rows show are reset to GONE first;
            // otherwise a row would inherit visibility left by the row previously bound to the
            // same holder.
            myViewHolder.rlSelect.setVisibility(View.GONE);
            myViewHolder.tvSelect.setVisibility(View.GONE);

            if (pageCode == 5) {
                myViewHolder.tvSelect.setVisibility(View.GONE);
                myViewHolder.tvUserName.setVisibility(View.GONE);
            }

            myViewHolder.tvCancel.setVisibility(View.GONE);
            // With pageCode 1 the more button shows and the address is cut to one line with an
            // ellipsis; the cancel button appears only for beans whose isMore flag is set. A
            // property role without AppValue.isMaster loses the more button again.
            if (pageCode == 1) {
                myViewHolder.tvMore.setVisibility(View.VISIBLE);
                myViewHolder.tvAddress.setLines(1);
                myViewHolder.tvAddress.setEllipsize(TextUtils.TruncateAt.END);
                if (bean.isMore()) {
                    myViewHolder.tvCancel.setVisibility(View.VISIBLE);
                }
                if (RoleTypeUtils.isProperty() && !AppValue.isMaster) {
                    myViewHolder.tvMore.setVisibility(View.GONE);
                }
            } else {
                myViewHolder.tvMore.setVisibility(View.GONE);
            }
            // pageCode 2 always uses the same badge drawable and text and ignores the bean's
            // status; any other page picks the badge drawable, the badge text and the cancel
            // button text from status.
            if (pageCode == 2) {
                myViewHolder.tvStatus.setVisibility(View.GONE);
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
                myViewHolder.tvStatus.setText("待审核");
                myViewHolder.tvAddress.setLines(1);
                myViewHolder.tvAddress.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                // Status 2 or 3, status 4, and status 5 or 6 each have their own styling, while
                // null or any other value falls through to the last branch: status 4 gets the
                // colorAccent badge, status 7 or null the grey one.
                if (bean.getStatus() != null && (bean.getStatus() == 3 || bean.getStatus() == 2)) {
                    myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
                    myViewHolder.tvStatus.setText("待审核");
                    myViewHolder.tvCancel.setText("取消申请");
                } else if (bean.getStatus() != null && bean.getStatus() == 4) {
                    myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                    myViewHolder.tvStatus.setText("已上线");
                    myViewHolder.tvCancel.setText("停止运营");
                } else if (bean.getStatus() != null && (bean.getStatus() == 5 || bean.getStatus() == 6)) {
                    myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
                    myViewHolder.tvStatus.setText("审核未通过");
                    myViewHolder.tvCancel.setText("取消申请");
                } else {
                    myViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_999999_15_right_top_left_bottom);
                    myViewHolder.tvStatus.setText("未上线");
                    myViewHolder.tvCancel.setText("删除楼盘");
                }
            }
            // Contact is the name followed by the phone in parentheses, each only when non-empty:
            // name A with phone 123 gives A(123), the phone alone gives (123), and neither gives
            // the fallback text.
            String Contact = "";
            if (!Utils.isEmpty(bean.getContactName())) {
                Contact = bean.getContactName();
            }
            if (!Utils.isEmpty(bean.getContactPhone())) {
                Contact += ("(" + bean.getContactPhone() + ")");
            }
            myViewHolder.tvUserName.setText(Utils.isEmpty(Contact) ? "联系人：暂无" : "联系人：" + Contact);
            // An empty headImg keeps the URL empty, which leads to the local default portrait
            // below.
            String headImgUrl = "";
            if (!Utils.isEmpty(bean.getHeadImg())) {
                headImgUrl = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");
            }
            int riderPortrait = R.mipmap.tx_xq;
            // A 10 dp corner radius converted to pixels for this device, rebuilt on each bind.
            CornerTransform cornerTransform = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            //四个角都绘制圆角
            cornerTransform.setNeedCorner(true, true, true, true);
            if (!Utils.isEmpty(headImgUrl)) {
                // The URL last loaded into ivHead is kept as a tag keyed by R.id.iv_head, so
                // binding the same URL again into this holder skips a new Glide request.
                if (!headImgUrl.equals(myViewHolder.ivHead.getTag(R.id.iv_head))) {
                    Glide.with(context)
                            .load(headImgUrl)
                            .error(riderPortrait)
                            .placeholder(riderPortrait)
                            .apply(new RequestOptions().transform(new CenterCrop(), cornerTransform))
                            .into(myViewHolder.ivHead);
                }
                myViewHolder.ivHead.setTag(R.id.iv_head, headImgUrl);
            } else {
                // The tag is cleared so that a later row with a real URL bound into this recycled
                // holder is not taken as already loaded.
                myViewHolder.ivHead.setTag(R.id.iv_head, null);
                Glide.with(context)
                        .load(riderPortrait)
                        .into(myViewHolder.ivHead);
            }
            String name = bean.getName();
            myViewHolder.tvCellName.setText(Utils.isEmpty(name) ? "暂无" : name);
            // Highlighting runs only after the text is set and only when both search and name are
            // non-empty, so the fallback text is never highlighted.
            if (!Utils.isEmpty(search) && !Utils.isEmpty(name)) {
                com.privinex.integralusermanager.utils.TextUtils.highlightSubstring(myViewHolder.tvCellName, search, context.getResources().getColor(R.color.colorAccent, null));
            }
            myViewHolder.tvAccountNum.setText(!Utils.isEmpty(bean.getAccountName()) ? bean.getAccountName() : "暂无");

            // Parts are joined in the order province, city, area, street, address with no
            // separator, skipping empty ones: province P and address X with the rest empty give
            // PX.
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
            myViewHolder.tvAddress.setText(Utils.isEmpty(address) ? "详细地址：暂无" : "详细地址：" + address);
            // Positions are rewritten on every bind, so onClick reports the position from this
            // holder's most recent binding.
            myViewHolder.rlItem.setTag(position);
            myViewHolder.rlSelect.setTag(position);
            myViewHolder.tvMore.setTag(position);
            myViewHolder.tvCancel.setTag(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Views are told apart by id, and v.getTag() is the Integer position stored during binding.
     * Each case forwards only when a listener has been set, so clicks before
     * setAdapterOnClickListener are dropped.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(v, (Integer) v.getTag());
                }
                break;
            case R.id.rl_select:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.selectOnclick(v, (Integer) v.getTag());
                }
                break;
            case R.id.tv_more:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.moreOnclick(v, (Integer) v.getTag());
                }
                break;
            case R.id.tv_cancel:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.deleteOnclick(v, (Integer) v.getTag());
                }
                break;
        }
    }


    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    private AdapterOnClickListener adapterOnClickListener;

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Like setPageCode and setSearch, this does not notify the adapter, so it affects only rows
     * bound afterwards.
     */
    public void setItemBg(int itemBg) {
        this.itemBg = itemBg;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private LinearLayout llInfo;
        private ImageView ivHead;
        private TextView tvCellName;
        private TextView tvSelect;
        private TextView tvUserName;
        private LinearLayout llAccountNum;
        private TextView tvAccountNum;
        private TextView tvAddress;
        private TextView tvMore;
        private TextView tvStatus;
        private RelativeLayout rlSelect;
        private ImageView ivSelect;
        private TextView tvCancel;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_item);
            llInfo = itemView.findViewById(R.id.ll_info);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvCellName = itemView.findViewById(R.id.tv_cellName);
            tvSelect = itemView.findViewById(R.id.tv_select);
            tvUserName = itemView.findViewById(R.id.tv_userName);
            llAccountNum = itemView.findViewById(R.id.ll_account_num);
            tvAccountNum = itemView.findViewById(R.id.tv_account_num);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvMore = itemView.findViewById(R.id.tv_more);
            tvStatus = itemView.findViewById(R.id.tv_status);
            rlSelect = itemView.findViewById(R.id.rl_select);
            ivSelect = itemView.findViewById(R.id.iv_select);
            tvCancel = itemView.findViewById(R.id.tv_cancel);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Each callback receives the clicked view and the row position from its tag: infoOnClick for
     * the whole card, selectOnclick for rlSelect, moreOnclick for tvMore and deleteOnclick for
     * tvCancel.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int i);

        void deleteOnclick(View view, int position);

        void moreOnclick(View view, int position);

        void selectOnclick(View view, int position);
    }

    /**
     * Defaults to 1, which shows the more button; onBindViewHolder reads it for every card.
     */
    private int pageCode = 1;

    public void setPageCode(int pageCode) {
        this.pageCode = pageCode;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
