/*
 * Shows a list of shops as cards, each with a download button whose label, colours and icon depend
 * on one code type shared by the whole adapter. setCodeType stores that type, and onBindViewHolder
 * uses it to pick one of three looks. In the payment look, a shop with no QR code gets an
 * invitation to open one instead, and the icon is hidden. Each card's button is wired to the
 * adapter when the holder is created, and the row index kept in its tag at bind time is passed on
 * to the registered AdapterOnClickListener.
 */
package com.privinex.integralusermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class DialogCodeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<ShopListBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;
//    2是金币码  3是店铺码  其他是收款码
    private int codeType = 1;

    public DialogCodeAdapter(Context context, List<ShopListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.adapter_dialog_code, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        // One listener instance serves all rows; the tapped row is recovered from the tag written
        // in onBindViewHolder, not from the holder.
        holder.llCode.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ShopListBean.RowsBean rowsBean = arrayList.get(i);
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // Holders are recycled, so the background is reset first. Only the no-QR branch overrides
        // it with the stroked version; without this reset, that stroke would stay on a reused row
        // that now has a QR code.
        holder.llCode.setBackgroundResource(R.drawable.bg_white_15);
//        除金币码和店铺码外都为收款码
        if (codeType != 2 && codeType != 3) {
//            收款码
//            判断没有二维码就开通
            if (rowsBean.getQrCode() == null || Utils.isEmpty(rowsBean.getQrCode())) {
                holder.tvCode.setText("帮商家开通");
                holder.tvCode.setTextColor(context.getResources().getColor(R.color.white, null));
                holder.ivCode.setBackgroundResource(R.mipmap.ewm4);
                holder.ivCode.setVisibility(View.GONE);
                holder.llItem.setBackgroundResource(R.drawable.bg_f26b6a_10);
                holder.llCode.setBackgroundResource(R.drawable.bg_white_15_stroke);
            }else {
                holder.tvCode.setText("收款码下载");
                holder.tvCode.setTextColor(context.getResources().getColor(R.color.f26b6a, null));
                holder.ivCode.setBackgroundResource(R.mipmap.ewm4);
                holder.ivCode.setVisibility(View.VISIBLE);
                holder.llItem.setBackgroundResource(R.drawable.bg_f26b6a_10);
            }
        }else if (codeType == 2) {
//            金币码
            holder.tvCode.setText("金币码下载");
            holder.tvCode.setTextColor(context.getResources().getColor(R.color._3cbe71, null));
            holder.ivCode.setBackgroundResource(R.mipmap.jifenma);
            holder.ivCode.setVisibility(View.VISIBLE);
            holder.llItem.setBackgroundResource(R.drawable.bg_3cbe71_10);
        }else {
//            店铺码
            holder.tvCode.setText("店铺码下载");
            holder.tvCode.setTextColor(context.getResources().getColor(R.color.ffad39, null));
            holder.ivCode.setBackgroundResource(R.mipmap.ewm3);
            holder.ivCode.setVisibility(View.VISIBLE);
            holder.llItem.setBackgroundResource(R.drawable.bg_ffad39_10);
        }
        // A null or empty shop name falls back to a fixed placeholder text, so the name never
        // shows blank.
        String shopName = Utils.isEmpty(rowsBean.getShopName()) ? "暂无" : rowsBean.getShopName();
        holder.tvName.setText(shopName);
        // Re-stored on every bind so that, after recycling, the tag matches the row now shown;
        // onClick casts it back to int.
        holder.llCode.setTag(i);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_code:
                if (adapterOnClickListener != null) {
                    // Only the row index is passed; the listener must look the shop up in the list
                    // it supplied to the constructor.
                    adapterOnClickListener.infoOnClick(v, (int) v.getTag());
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout llItem, llCode;
        private TextView tvName, tvCode;
        private ImageView ivCode;
        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvName = itemView.findViewById(R.id.tv_name);
            llCode = itemView.findViewById(R.id.ll_code);
            ivCode = itemView.findViewById(R.id.iv_code);
            tvCode = itemView.findViewById(R.id.tv_code);
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    /**
     * With no listener set, taps on the button are ignored.
     */
    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public interface AdapterOnClickListener{
        void infoOnClick(View view, int position);
    }

    /**
     * 设置此弹框的状态
     * @param type 2代表金币码，3代表店铺码，其他代表收款码
     */
    public void setCodeType(int type) {
        // Only stores the value. Rows already on screen keep their look until they are bound
        // again, for example after notifyDataSetChanged. Any value other than 2 or 3, say 0 or 5,
        // selects the payment look.
        this.codeType = type;
    }
}
