/*
 * Renders a list of fan or follower rows in a RecyclerView, with an optional footer row after the
 * data rows. The caller owns the list passed to the constructor, and the adapter reads it directly
 * on every count and bind, so changes to it appear once the adapter is notified. Each data row
 * shows an avatar loaded through Glide, a name, a consumption count, and a follow button whose
 * label depends on the row's follow status and on the adapter-wide type. Taps on the row or on the
 * button go through the adapter's single onClick to the registered AdapterOnClickListener,
 * together with the row position.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.bean.FansListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Context context;
    private LayoutInflater inflater;
    private List<FansListBean.RowsBean> arrayList;
    private FollowAdapter.AdapterOnClickListener adapterOnClickListener;
    private boolean isShowFooter = false ;//底部加载更多
    /**
     * Showing or hiding the footer changes the item count by one, so the whole list is refreshed
     * rather than a single insert or removal being notified.
     */
    public void setShowFooter(boolean isShowFooter){
        this.isShowFooter = isShowFooter ;
        notifyDataSetChanged();
    }
    private static final int TYPE_ITEM = 0 ;
    private static final int TYPE_FOOTER = 1 ;
    /**
     * Sets the button style for rows that are not mutual follows: 0 shows the follow-back button,
     * and any other value shows the already-followed style.
     */
    private int type = 0 ;
    public FollowAdapter(Context context , List<FansListBean.RowsBean> arrayList){
        this.context = context ;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context) ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer uses its own layout, inflated from the parent's context. Its holder is never
        // bound, so the layout's own text stays as it is.
        if (viewType==TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view,parent,false) ;
            return new FooterViewHolder(view);
        }
        View view = inflater.inflate(R.layout.adapter_shop_follow_list,parent,false) ;
        MyViewHolder holder = new MyViewHolder(view);
        // Listeners are attached once per created holder. The adapter tells the two views apart by
        // id in onClick and takes the row position from the view tag set in onBindViewHolder.
        holder.llItem.setOnClickListener(this);
        holder.tvCollection.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer slot is one past the last data row and only appears when getItemCount
        // includes it. For example, 10 rows with the footer shown give 11 items, and position 10
        // is the footer.
        if (position==arrayList.size()){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter?arrayList.size()+1:arrayList.size() ;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind.
        if (getItemViewType(position)!=TYPE_FOOTER ) {
            FansListBean.RowsBean bean = arrayList.get(position);
            FollowAdapter.MyViewHolder viewHolder = (FollowAdapter.MyViewHolder) holder;

            // A follow status of 1 overrides the type setting, and a null status is treated like
            // any other non-mutual status.
            if (bean.getFollowStatus()!=null&&bean.getFollowStatus()==1){
                viewHolder.tvCollection.setText("互相关注");
                viewHolder.tvCollection.setBackgroundResource(R.drawable.bg_f2f6fa_15);
                viewHolder.tvCollection.setTextColor(context.getResources().getColor(R.color._33, null));
            }else {
                if (type==0){
                    viewHolder.tvCollection.setText("回关");
                    viewHolder.tvCollection.setBackgroundResource(R.drawable.bg_coloraccent_15);
                    viewHolder.tvCollection.setTextColor(context.getResources().getColor(R.color.white, null));
                }else {
                    viewHolder.tvCollection.setText("已关注");
                    viewHolder.tvCollection.setBackgroundResource(R.drawable.bg_f2f6fa_15);
                    viewHolder.tvCollection.setTextColor(context.getResources().getColor(R.color._33, null));
                }

            }

            String url = "";
            if (!Utils.isEmpty(bean.getHeadImg())) {
                url = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");
            }
            int r = R.mipmap.tx_yh;
            int dp_10 = DensityUtils.dip2px(context, 10);
            CornerTransform transformation = new CornerTransform(context, dp_10);
            transformation.setNeedCorner(true, true, true, true);
            if (!Utils.isEmpty(url)) {
                // The tag keyed by the avatar view id holds the URL last bound to this recycled
                // view. Rebinding the same row therefore makes no new Glide request, and the image
                // does not flicker.
                if (!url.equals(viewHolder.ivHead.getTag(R.id.iv_head))) {
                    if (context != null) {
                        Glide.with(context)
                                .load(url)
                                .error(r)
                                .placeholder(r)
                                .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                                .into(viewHolder.ivHead);
                    }
                }
                viewHolder.ivHead.setTag(R.id.iv_head, url);

            } else {
                // Without a head image the default avatar is loaded and the tag is cleared, so a
                // later row with a URL is not mistaken for one already loaded.
                Glide.with(context).load(r).into(viewHolder.ivHead);
                viewHolder.ivHead.setTag(R.id.iv_head, null);
            }

            viewHolder.tvName.setText(Utils.isEmpty(bean.getName())?"暂无":bean.getName());
            // A null count shows 0; otherwise the number goes between the label and the unit, so a
            // count of 3 gives "消费 3次".
            viewHolder.tvPayCount.setText(bean.getConsumptionNum()==null?"消费 0次":"消费 "+bean.getConsumptionNum()+"次");


            // Both tags hold the position from this holder's last bind, and onClick passes that
            // value to the listener.
            viewHolder.llItem.setTag(position);
            viewHolder.tvCollection.setTag(position);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private CircleImageView ivHead;
        private TextView tvName;
        private TextView tvPayCount;
        private TextView tvCollection;
        public MyViewHolder(View v) {
            super(v);
            llItem = (LinearLayout) v.findViewById(R.id.ll_item);
            ivHead = (CircleImageView) v.findViewById(R.id.iv_head);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvPayCount = (TextView) v.findViewById(R.id.tv_payCount);
            tvCollection = (TextView) v.findViewById(R.id.tv_collection);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;
        public FooterViewHolder(View v) {
            super(v);
            tvTips = (TextView) v.findViewById(R.id.tv_tips);
        }
    }
    //item及各view的单击事件
    @Override
    public void onClick(View view) {
        // The int cast relies on onBindViewHolder having tagged the view with its position before
        // any tap.
        switch (view.getId()){
            case R.id.ll_item://总布局
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(view, (int) view.getTag());
                }
                break;
            case R.id.tv_collection://回关
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.followOnclick(view, (int) view.getTag());
                }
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
     * infoOnClick receives taps on the whole row and followOnclick receives taps on the follow
     * button. Both get the position stored in the tapped view's tag.
     */
    public interface AdapterOnClickListener {
        void infoOnClick(View v, int i);
        void followOnclick(View v, int i);
    }


    /**
     * Only rows bound after this call are affected, because no refresh is issued here.
     */
    public void setType(int type) {
        this.type = type;
    }
}
