/*
 * Lists communities in a RecyclerView grouped under letter headers, with an optional footer row at
 * the end. Each row shows a logo and name, plus an online or offline badge; the operator, company
 * and phone details appear only for online rows. SectionIndexer support maps between row positions
 * and letter indexes 0–25 for A–Z, with 26 for anything else, using each row's firstLetter. Clicks
 * reach the adapter through the row's tagged position and are passed to the registered listener,
 * and footer handling follows the same size()+1 rule as the other list adapters.
 */
package com.privinex.integralusermanager.manager_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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

import java.util.List;

public class SelectCellToAreaAdapter extends RecyclerView.Adapter implements View.OnClickListener, SectionIndexer {
    private Context context;
    private LayoutInflater inflater;
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_FOOTER = 1;
    private List<CellListBean.RowsBean> arrayList;
    private boolean isShowFooter = false;

    /**
     * Changing the footer flag changes the item count, so the whole list is notified.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    private AdapterOnClickListener adapterOnClickListener;

    public SelectCellToAreaAdapter(Context context, List<CellListBean.RowsBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the slot right after the last data row, and it exists only while
        // isShowFooter makes getItemCount return size()+1.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer uses its own layout, is given no click listener, and has nothing bound to
            // it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_select_cell, parent, false);
            return new FooterViewHolder(view);
        }
        View view = inflater.inflate(R.layout.adapter_user_select_cell_area, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The adapter is the single listener for all rows. onClick finds the row through the
        // position tag set during binding.
        holder.llItem.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType != TYPE_FOOTER) {
            CellListBean.RowsBean item = arrayList.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // getLetter() marks a row that should show a group header. Otherwise the header is
            // cleared and set to GONE, so a recycled holder does not keep another row's letter.
            if (item.getLetter()) {
                myViewHolder.tvLetter.setVisibility(View.VISIBLE);
                myViewHolder.tvLetter.setText(item.getSortLetters());
            } else {
                myViewHolder.tvLetter.setText("");
                myViewHolder.tvLetter.setVisibility(View.GONE);
            }

            String headUrl = "";
            int errorRes = R.mipmap.tx_xq;
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformation.setNeedCorner(true, true, true, true);
            // A row without a community logo keeps headUrl empty and falls through to the
            // fallback-image branch.
            if (!Utils.isEmpty(item.getCommunityLogo())) {
                headUrl = FileImageUtil.getFileUrl(item.getCommunityLogo(), "logo", "WEBP");
            }

            if (!Utils.isEmpty(headUrl)) {
                // The last loaded URL is stored on the view under R.id.iv_head. A matching URL
                // skips a new Glide request on rebind.
                if (!headUrl.equals(myViewHolder.ivHead.getTag(R.id.iv_head))) {
                    Glide.with(context).load(headUrl)
                            .error(errorRes)
                            .placeholder(errorRes)
                            .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                            .into(myViewHolder.ivHead);
                }
                myViewHolder.ivHead.setTag(R.id.iv_head, headUrl);
            } else {
                // The fallback image loads without rounding, and the tag is cleared so the next
                // real URL always triggers a load.
                Glide.with(context).load(errorRes)
                        .into(myViewHolder.ivHead);
                myViewHolder.ivHead.setTag(R.id.iv_head, null);
            }

            String name = "暂无";
            if (!Utils.isEmpty(item.getCommunityName()))
                name = item.getCommunityName();
            myViewHolder.tvName.setText(name);

            // The null check comes before the comparison because comparing a null Integer to 4
            // would unbox it and throw. Status 4 counts as online; null and every other value fall
            // into the offline branch. Both branches set the badge, the subtitle and the
            // visibility of the company and phone lines.
            if (item.getStatus() != null && item.getStatus() == 4) {
                //已上线
                myViewHolder.tvType.setBackgroundResource(R.drawable.bg_coloraccent_10);
                myViewHolder.tvType.setText("上线运营");

                String sType="";
                // Only operationModel 1 gives the self-operated label. Null and any other value
                // give the service-provider label.
                if (item.getOperationModel()!=null && item.getOperationModel()==1){
                    //1-物业公司自营
                    sType="物业公司自营";
                }else {
                    sType="服务商代运营";
                }
                myViewHolder.tvUsername.setText("运营模式："+sType);
                myViewHolder.tvCompanyName.setVisibility(View.VISIBLE);
                myViewHolder.tvPhone.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.tvType.setBackgroundResource(R.drawable.bg_999999_10);
                myViewHolder.tvType.setText("未上线");
                myViewHolder.tvUsername.setText("当前物业未上线");
                myViewHolder.tvCompanyName.setVisibility(View.GONE);
                myViewHolder.tvPhone.setVisibility(View.GONE);
            }

            //公司名
            String companyName="物业公司：";
            // The company and phone texts are set for every row, but the status branch above has
            // already hidden them for offline rows.
            if (!Utils.isEmpty(item.getCompanyName()))
                companyName+=item.getCompanyName();
            else companyName+="暂无";
            myViewHolder.tvCompanyName.setText(companyName);

            //物业联系电话：
            String pNumber="物业联系电话：";
            if (!Utils.isEmpty(item.getCompanyPhone()))
                pNumber+=item.getCompanyPhone();
            else pNumber+="暂无";
            myViewHolder.tvPhone.setText(pNumber);

            // Records the position that onClick reads back as Integer.
            myViewHolder.llItem.setTag(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; the two methods below work directly with numeric letter
        // indexes.
        return null;
    }

    /**
     * Section n maps to the character 'A'+n, so section 2 looks for 'C'. The scan returns the
     * first row whose firstLetter starts with that character, skips rows with an empty
     * firstLetter, and returns -1 when nothing matches.
     */
    @Override
    public int getPositionForSection(int section) {
        //section为字母A-Z的序号
        char firstLetter = (char) (section + 'A');
        //遍历list的首字母，并返回其中与firstLetter相同的位置。
        for (int i = 0; i < arrayList.size(); i++) {
            if (!Utils.isEmpty(arrayList.get(i).getFirstLetter())) {
                if (arrayList.get(i).getFirstLetter().charAt(0) == firstLetter) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A firstLetter starting with 'D' gives 3. An empty firstLetter, or one starting outside
     * uppercase A–Z such as a lowercase letter or digit, gives 26. An out-of-range position, or a
     * null or empty list, gives 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        //根据position返回相应item首字母的序号（A-Z为0-25，其它为26）
        if (position >= 0 && arrayList != null && !arrayList.isEmpty() && arrayList.size() > position) {
            if (!Utils.isEmpty(arrayList.get(position).getFirstLetter())) {
                char firstLetter = arrayList.get(position).getFirstLetter().charAt(0);
                if (firstLetter >= 'A' && firstLetter <= 'Z')
                    return firstLetter - 'A';
            }
            return 26;
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the row container are forwarded, using its bound position, and only when a
        // listener is set.
        switch (v.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null)
                    adapterOnClickListener.infoOnclick(v, (Integer) v.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * Holds the row's views, looked up once when the layout is inflated.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLetter;
        private LinearLayout llItem;
        private ImageView ivHead;
        private ConstraintLayout clName;
        private TextView tvName;
        private TextView tvType;
        private TextView tvUsername;

        private TextView tvCompanyName;
        private TextView tvPhone;

        public MyViewHolder(View view) {
            super(view);
            tvLetter = (TextView) view.findViewById(R.id.tv_letter);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            clName = (ConstraintLayout) view.findViewById(R.id.cl_name);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);

            tvCompanyName = (TextView) view.findViewById(R.id.tv_companyName);
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FooterViewHolder(View view) {
            super(view);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }


    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public interface AdapterOnClickListener {
        /**
         * Called with the tapped row view and the data index it was bound to.
         */
        void infoOnclick(View view, int position);

    }

}
