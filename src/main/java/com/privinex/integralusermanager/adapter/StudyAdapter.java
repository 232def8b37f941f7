package com.privinex.integralusermanager.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.StudyBean;
import com.privinex.integralusermanager.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Study list with an optional footer row after the last item. Item clicks report the bound
 * position. The footer has no click listener.
 */
public class StudyAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;  //底部footview布局

    private Context context;
    private LayoutInflater inflater;
    private List<StudyBean.RowsBean> arrayList;
    private AdapterOnClickListener adapterOnClickListener;

    private boolean isShowFooter = false;

    /**
     * The item count changes by one when this flips, so the whole list is refreshed.
     */
    public void setShowFooter(boolean isShowFooter) {
        this.isShowFooter = isShowFooter;
        notifyDataSetChanged();
    }

    public StudyAdapter(Context context, List<StudyBean.RowsBean> arrayList)
    {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
            return new FooterViewHolder(view);
        } else {
            View v = inflater.inflate(R.layout.adapter_study, parent, false);
            MyViewHolder holder = new MyViewHolder(v);
            holder.llItem.setOnClickListener(this);
            return holder;
        }
    }

    /**
     * position equals size only when the footer is shown, because getItemCount adds that extra
     * slot only then.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == arrayList.size()) {
            return TYPE_FOOTER;   //Type为Footer
        } else {
            return TYPE_ITEM;    //Type为Item
        }
    }

    @Override
    public int getItemCount() {
        // The footer takes the one extra position right after the data.
        return isShowFooter ? arrayList.size() + 1: arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound to the footer, so arrayList is never indexed with its position.
        if (getItemViewType(position) != TYPE_FOOTER) {
            StudyBean.RowsBean item = arrayList.get(position);

            MyViewHolder myViewHolder = (MyViewHolder) holder;


            String url = item.getIcoUrl();


            int id = R.mipmap.xxzx;

            if (!Utils.isEmpty(url)) {
                // The URL last sent to Glide is kept as a tag keyed by R.id.iv_img. A rebind with
                // the same URL skips the request.
                String oldPic = (String) myViewHolder.ivImg.getTag(R.id.iv_img);
                if (!url.equals(oldPic) && context != null) {
                    // All results are cached on disk. A failed load shows the default icon, and
                    // dontAnimate keeps recycled rows from fading in.
                    Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                            .error(id)
                            .fitCenter()
                            .dontAnimate()
                            .into(myViewHolder.ivImg);
                }
                // The tag is stored even when context is null, so a later rebind with the same URL
                // will not load it.
                myViewHolder.ivImg.setTag(R.id.iv_img, url);
            } else {
                // An empty or null URL shows the default icon.
                Glide.with(context).load(id).into(myViewHolder.ivImg);
                myViewHolder.ivImg.setTag(R.id.iv_img, null);
            }

            // isRead can be null. Only exactly 1 hides the unread dot. Null or any other value
            // shows it.
            if (item.getIsRead() != null && item.getIsRead() == 1) {
                myViewHolder.ivRound.setVisibility(View.GONE);
            } else {
                myViewHolder.ivRound.setVisibility(View.VISIBLE);
            }

            myViewHolder.tvTitle.setText(Utils.isEmpty(item.getTitle()) ? "暂无" : item.getTitle());
            // Introduction is HTML, parsed in compact mode (single-line separators). Empty text shows
            // the placeholder.
            myViewHolder.tvContent.setText(!Utils.isEmpty(item.getIntroduction()) ? Html.fromHtml(item.getIntroduction(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_MODE_COMPACT) : "暂无");

            myViewHolder.llItem.setTag(position);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(view, (int) view.getTag());
                }
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private CircleImageView ivImg;
        private ImageView ivRound;
        private TextView tvTitle, tvContent;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivImg = (CircleImageView) itemView.findViewById(R.id.iv_img);
            ivRound = (ImageView) itemView.findViewById(R.id.iv_round);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTips;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    public interface AdapterOnClickListener {
        void infoOnClick(View view, int position);
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows before it are added or removed.
        return position;
    }
}
