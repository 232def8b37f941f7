/*
 * Supplies ViewPager pages for property exchange offers taken from CellListBean rows, each page
 * showing the logo, names, discount, fee type, remark and operation mode. With two or more rows
 * getCount reports Integer.MAX_VALUE, and instantiateItem folds the page index back onto the list
 * with a modulo so the pager can keep scrolling. One row gives a single page and an empty list
 * gives none. Each page is inflated anew, added to the container in instantiateItem and removed in
 * destroyItem, and the view itself serves as the page key.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.CellListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.util.List;

/**
 * 我的积分 -》 兑换
 */
public class ExchangeAdapter extends PagerAdapter {
    private Context context;
    private List<CellListBean.RowsBean> arrayList;
    private LayoutInflater inflater;

    public ExchangeAdapter(Context context, List<CellListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (arrayList.size() == 0) {
            return 0;
        } else if (arrayList.size() == 1) {
            return 1;
        } else {
            // The huge count lets the pager wrap around; 0 and 1 stay exact so a single row is not
            // repeated and an empty list never reaches the modulo below.
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // This works because instantiateItem returns the inflated view itself as the page key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.adapter_user_exchange_cell, null);
        LinearLayout llItem = view.findViewById(R.id.ll_item);
        ImageView ivHead = view.findViewById(R.id.iv_head);
        TextView tvOperationModel = view.findViewById(R.id.tv_operationModel);
        TextView tvPropertyName = view.findViewById(R.id.tv_property_name);
        TextView tvCellName = view.findViewById(R.id.tv_cell_name);
        TextView tvRateValue = view.findViewById(R.id.tv_rateValue);
        TextView tvFeeType = view.findViewById(R.id.tv_feeType);
        TextView tvRemark = view.findViewById(R.id.tv_remark);

        // Maps the virtual page onto a real row; for example, with 3 rows page 7 maps to row 1.
        position %= arrayList.size();

        CellListBean.RowsBean rowsBean = arrayList.get(position);

        // 头像图片
        CornerTransform cornerTransform = new CornerTransform(context, DensityUtils.dip2px(context, 10.0F));
        // Rounds all four corners with the 10dp radius.
        cornerTransform.setNeedCorner(true, true, true, true);
        int resId = R.mipmap.tx_wy;
        String ivUrl = "";
        // Builds a WEBP logo URL only when the row has a logo value; otherwise the default mipmap
        // is loaded below.
        if (!Utils.isEmpty(rowsBean.getBuildingLogo())) {
            ivUrl = FileImageUtil.getFileUrl(rowsBean.getBuildingLogo(), "logo", "WEBP");
        }
        if (!Utils.isEmpty(ivUrl)) {
            // Loads the image only when the URL differs from the one tagged on the image view, and
            // then records the new URL in that tag.
            if (!ivUrl.equals(ivHead.getTag(R.id.iv_head))) {
                Glide.with(context).load(ivUrl)
                        .error(resId)
                        .placeholder(resId)
                        .apply(new RequestOptions().transform(new CenterCrop(), cornerTransform))
                        .into(ivHead);
            }
            ivHead.setTag(R.id.iv_head, ivUrl);
        } else {
            Glide.with(context).load(resId).into(ivHead);
        }

        // 物业名称
        tvPropertyName.setText(Utils.isEmpty(rowsBean.getName()) ? "暂无" : rowsBean.getName());
        // 楼盘名称
        tvCellName.setText(Utils.isEmpty(rowsBean.getBuildingName()) ? "楼盘名称：暂无" : "楼盘名称：" + rowsBean.getBuildingName());
        // 积分折扣比类型
        double rate = 0;
        // An empty rate leaves 0, which falls to the generic branch and shows 0.0折; a non-numeric
        // string makes the BigDecimal constructor throw.
        if (!Utils.isEmpty(rowsBean.getExchangeRate())) {
            rate = new BigDecimal(rowsBean.getExchangeRate()).doubleValue();
        }
        // A rate of 100 means full price, so no discount is shown.
        if (rate == 100) {
            tvRateValue.setText("无折扣");
        } else if (rate == 90 || rate == 80 || rate == 70 || rate == 60 || rate == 50 || rate == 40 || rate == 30 || rate == 20 || rate == 10) {
            // Whole tens divide to an integer; for example, 80 becomes 8折.
            tvRateValue.setText(new BigDecimal(rate).divide(new BigDecimal(10)).intValue() + "折");
        } else {
            // Other values keep a decimal; for example, 85 becomes 8.5折 and 75.5 becomes 7.55折.
            tvRateValue.setText(rate / 10 + "折");
        }
        // 费用类型
        tvFeeType.setText(Utils.isEmpty(rowsBean.getFeeType()) ? "费用类型：物业费" : "费用类型：" + rowsBean.getFeeType());
        // 折扣说明
        String remark = rowsBean.getRemark();
        tvRemark.setText(Utils.isEmpty(remark) ? "无" : remark);
        //运营模式（1物业公司自营，其他服务商代运营）
        if (rowsBean.getOperationModel() != null && rowsBean.getOperationModel() == 1) {
            tvOperationModel.setText("物业公司自营");
            tvOperationModel.setBackgroundResource(R.drawable.bg_coloraccent_10_bottom);
        } else {
            // Reached when the operation model is null or any value other than 1.
            tvOperationModel.setText("服务商代运营");
            tvOperationModel.setBackgroundResource(R.drawable.bg_9518ff_10_bottom);
        }

        // The page must be attached to the container before it is returned as the key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops the page view that instantiateItem added, using the view returned as the key.
        container.removeView((View) object);
    }

}
