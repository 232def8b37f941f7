/*
 * Binds a list of notice rows to a RecyclerView, optionally followed by one extra footer row shown
 * while more rows load. Each notice row shows an icon chosen by type, a title, HTML-rendered
 * content and a release date, plus action buttons whose visibility and bottom-bar width depend on
 * the row's top and read flags. Taps on the action views arrive in this adapter's single onClick,
 * which reads the position stored in the view's tag during binding and forwards it to the
 * registered AdapterOnClickListener. The list is kept by reference, so the caller edits it and
 * then notifies the adapter.
 */
package com.privinex.integralusermanager.adapter;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.NoticeBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller, not copied; its size decides which position is the footer.
     */
    private List<NoticeBean.RowsBean> arrayList;
    /**
     * Null until setAdapterOnClickListener is called; taps are ignored while it is null.
     */
    private AdapterOnClickListener adapterOnClickListener;

    // 用到两个Layout，一个正式的界面，一个上拉加载更多的Item（FooterView），用到两个type来表示这个不同
    // 第一种正常 Item 的type
    private final static int TYPE_ITEM = 0;
    // 第二种尾部{上拉加载} 的type
    private final static int TYPE_FOOTER = 1;
    // 标志着是否需要显示上拉加载的尾部
    private boolean isShowFooter = false;

    /**
     * The flag changes getItemCount by one, so the whole list is refreshed to add or remove the
     * footer row.
     */
    public void setShowFooter(boolean isShowFooter) {
        this.isShowFooter = isShowFooter;
        notifyDataSetChanged();
    }

    /**
     * The inflater built here is used for notice rows; the footer is inflated from the parent's
     * context instead.
     */
    public NoticeAdapter(Context context, List<NoticeBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footer rows get no click listeners, so taps on them reach no callback.
        if (viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view,parent,false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_notice, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // One listener instance serves every holder; onClick tells the source apart by view id
            // and the row by tag, so no per-row listener is created.
            holder.llItem.setOnClickListener(this);
            holder.llBottom.setOnClickListener(this);
            holder.tvInfo.setOnClickListener(this);
            holder.llDelete.setOnClickListener(this);
            holder.llTop.setOnClickListener(this);
            holder.llNotTop.setOnClickListener(this);
            holder.llRead.setOnClickListener(this);
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size, one past the last notice, and that index exists only when
        // getItemCount added it: 10 notices with the footer shown give a count of 11, and position
        // 10 is the footer.
        if (position == arrayList.size()){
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
        // Footer rows carry no data, so binding is skipped for them.
        if (getItemViewType(position) != TYPE_FOOTER) {
            NoticeBean.RowsBean bean = arrayList.get(position);
            MyViewHolder myHolder = (MyViewHolder) holder;

            // Type 2 picks one icon; null or any other value falls back to the other icon.
            if (bean.getType() != null && bean.getType() == 2){
                myHolder.ivType.setBackgroundResource(R.mipmap.grzx_xtgg);
            } else {
                myHolder.ivType.setBackgroundResource(R.mipmap.grzx_tzgg);
            }

            // isTop equal to 1 shows the un-pin action, hides the pin action and uses the tinted
            // background; null or any other value does the reverse on white. Both branches set
            // every property so a recycled holder keeps nothing from its previous row.
            if (bean.getIsTop() != null && bean.getIsTop() == 1) {
                myHolder.llNotTop.setVisibility(View.VISIBLE);
                myHolder.llTop.setVisibility(View.GONE);
                myHolder.llItem.setBackgroundResource(R.drawable.bg_f9fcff_15);
            } else {
                myHolder.llNotTop.setVisibility(View.GONE);
                myHolder.llTop.setVisibility(View.VISIBLE);
                myHolder.llItem.setBackgroundResource(R.drawable.bg_white_15);
            }

            // A read row hides the unread marker and the mark-read button, so the bottom bar
            // shrinks from 135dp to 90dp. The dp value is converted to pixels with the display
            // density: 90dp at density 2.0 gives 180 px.
            if (bean.getIsRead() != null && bean.getIsRead() == 1){
                myHolder.ivRead.setVisibility(View.GONE);
                myHolder.llRead.setVisibility(View.GONE);

                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,context.getResources().getDisplayMetrics());

                // The cast requires llBottom to sit inside a LinearLayout; the params are changed
                // and set back so the view lays itself out again.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myHolder.llBottom.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                myHolder.llBottom.setLayoutParams(layoutParams);
            } else {
                myHolder.ivRead.setVisibility(View.VISIBLE);
                myHolder.llRead.setVisibility(View.VISIBLE);

                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 135,context.getResources().getDisplayMetrics());

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myHolder.llBottom.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                myHolder.llBottom.setLayoutParams(layoutParams);
            }

            // Fields that Utils.isEmpty rejects show the placeholder text; otherwise content is
            // parsed as compact HTML before display.
            myHolder.tvName.setText(Utils.isEmpty(bean.getNoticeTitle()) ? "暂无" : bean.getNoticeTitle());
            myHolder.tvContent.setText(Utils.isEmpty(bean.getNoticeContent()) ? "暂无" : Html.fromHtml(bean.getNoticeContent(),Html.FROM_HTML_MODE_COMPACT));
            myHolder.tvDate.setText(Utils.isEmpty(bean.getReleaseDate()) ? "暂无" : bean.getReleaseDate());

            // Tags are rewritten on every bind because recycled holders move between positions;
            // onClick reads them back.
            myHolder.tvInfo.setTag(position);
            myHolder.llDelete.setTag(position);
            myHolder.llTop.setTag(position);
            myHolder.llNotTop.setTag(position);
            myHolder.llRead.setTag(position);
        }
    }

    @Override
    public void onClick(View view) {
        // Only these five action ids reach the callback, each with the position tagged at the last
        // bind.
        int id = view.getId();
        if (id == R.id.tv_info) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.infoOnClick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.ll_delete) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.deleteOnClick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.ll_top) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.topOnClick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.ll_not_top) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.notTopOnClick(view, (Integer) view.getTag());
            }
        } else if (id == R.id.ll_read) {
            if (adapterOnClickListener != null) {
                adapterOnClickListener.readOnClick(view, (Integer) view.getTag());
            }
        }
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    /**
     * Implemented by the host screen; position is the index into the shared list as of the last
     * bind.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);

        void deleteOnClick(View view, int position);

        void topOnClick(View view, int position);

        void notTopOnClick(View view, int position);

        void readOnClick(View view, int position);
    }

    /**
     * Caches the views of one notice row so binding does not repeat the lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView ivType;
        private ImageView ivRead;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvContent;
        private TextView tvInfo;
        private LinearLayout llBottom;
        private LinearLayout llTop;
        private LinearLayout llNotTop;
        private LinearLayout llRead;
        private LinearLayout llDelete;

        public MyViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            ivType = (ImageView) view.findViewById(R.id.iv_type);
            ivRead = (ImageView) view.findViewById(R.id.iv_read);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvInfo = (TextView) view.findViewById(R.id.tv_info);
            llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
            llTop = (LinearLayout) view.findViewById(R.id.ll_top);
            llNotTop = (LinearLayout) view.findViewById(R.id.ll_not_top);
            llRead = (LinearLayout) view.findViewById(R.id.ll_read);
            llDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
        }
    }

    /**
     * Holder for the load-more footer row.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View view) {
            super(view);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }
}
