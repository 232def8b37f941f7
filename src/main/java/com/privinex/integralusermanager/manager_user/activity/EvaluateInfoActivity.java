/*
 * Shows one evaluation or consultation record passed in through the "info" intent extra, and lets
 * a merchant reply with text and pictures. intView binds the views, sets up the pull-to-refresh
 * header, registers the picture-result launcher and the three lists, then calls setData last.
 * setData fills the screen from the record; the layout depends on the record's type and status and
 * on whether the current role is merchant. The reply picture list, imageList, is shared by the
 * adapter callbacks, the picture-result callback, addImgUi and the send button, and it always
 * keeps an add-picture placeholder entry that must be stripped before uploading.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.ImageAddAdapter;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_user.adapter.EvaluateInfoAdapter;
import com.privinex.integralusermanager.manager_user.bean.ShopAdviseListBean;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Detail screen for a single advise record; the layout and the click handling come from
 * BaseActivity through getResLayout, intView and onClick.
 */
public class EvaluateInfoActivity extends BaseActivity {

    /**
     * 当前activity实例
     */
    public static EvaluateInfoActivity instance = null;

    /**
     * View references, all bound in intView from activity_user_evaluate_info; none of them can be
     * used before intView has run.
     */
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llName;
    private ImageView ivName;
    private TextView tvName;
    private TextView tvGrade;
    private LinearLayout llEvaluteInfo;
    private RelativeLayout rlUserInfo;
    private RelativeLayout rlTips;
    private TextView tvTips1;
    private TextView tvState1;
    private RelativeLayout rlUserinfo;
    private ImageView ivHead;
    private TextView tvUserName;
    private TextView tvPhone;
    private TextView tvDate;
    private LinearLayout llShopMoney;
    private TextView tvMoney1;
    private LinearLayout llShopinfo;
    private TextView tvMoney;
    private TextView tvIntegral;
    private LinearLayout llConsume;
    private TextView tvTips2;
    private TextView tvShopinfos;
    private TextView tvScoreNo;
    private TextView tvPayType;
    private LinearLayout llImg;
    private RecyclerView rvImg;
    private LinearLayout llComplaintInfo;
    private TextView tvTips4;
    private RecyclerView rvList;
    private RelativeLayout rlTips3;
    private LinearLayout llReplay;
    private EditText etReplay;
    private RecyclerView rvReplayImg;
    private LinearLayout llBottom;
    private TextView tvDelete;
    private TextView tvEdit;
    private TextView tvSure;

    /**
     * Trimmed copy of the reply box text, read again on each send tap.
     */
    private String replyTxt = ""; // 回复内容
    /**
     * Copied from the record in setData; it is shown as the order number and is the value
     * OwnerScoreDt sends under the gid key.
     */
    private String lifeId = "";
    /**
     * Record id from setData; adviseApplyList sends it as adviseId and ownerAdviseDelete sends it
     * as gid, so both stay empty if no record was passed.
     */
    private String gid = ""; // 评价记录id
    private boolean isEvaluate = true; // 是否是评价记录，默认true，false表示是意向记录
    /**
     * Set from the record in setData, which can make it null; every read checks for null before
     * comparing.
     */
    private Integer type = 1; // 类型1是评价记录，其他是意向记录
    private ShopAdviseListBean.RowsBean bean = null; // 传过来的数据
    private ImageAddAdapter imgAdapter = null;
    /**
     * Reply pictures as file paths, plus the add-picture placeholder string at the end while fewer
     * than 10 entries are held.
     */
    private List<String> imageList = new ArrayList<>();

    private ImageAddAdapter consumeAdapter = null;
    /**
     * Pictures shown read-only in the consumption section; the adapter is given this same list
     * object, so changes here show after a notify.
     */
    private List<String> consumeList = new ArrayList<>();
    private EvaluateInfoAdapter adapter = null;
    /**
     * Reply rows for rvList, bound by reference to EvaluateInfoAdapter.
     */
    private List<AllTypeBean> list = new ArrayList<>();
    /**
     * Reset to empty on each send tap.
     */
    private String imgUrls = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_user_evaluate_info;
    }

    @Override
    public void intView(Bundle state) {

        // Set before any other setup so the static handle is valid as soon as the screen starts
        // building.
        instance = this;
        setTitle("评价详情");

        /**
         * 初始化控件
         */
        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        llName = (LinearLayout) findViewById(R.id.ll_name);
        ivName = (ImageView) findViewById(R.id.iv_name);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvGrade = (TextView) findViewById(R.id.tv_grade);
        llEvaluteInfo = (LinearLayout) findViewById(R.id.ll_evalute_info);
        rlUserInfo = (RelativeLayout) findViewById(R.id.rl_userInfo);
        rlTips = (RelativeLayout) findViewById(R.id.rl_tips);
        tvTips1 = (TextView) findViewById(R.id.tv_tips1);
        tvState1 = (TextView) findViewById(R.id.tv_state1);
        rlUserinfo = (RelativeLayout) findViewById(R.id.rl_userinfo);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvUserName = (TextView) findViewById(R.id.tv_userName);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvDate = (TextView) findViewById(R.id.tv_date);
        llShopMoney = (LinearLayout) findViewById(R.id.ll_shop_money);
        tvMoney1 = (TextView) findViewById(R.id.tv_money1);
        llShopinfo = (LinearLayout) findViewById(R.id.ll_shopinfo);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        llConsume = (LinearLayout) findViewById(R.id.ll_consume);
        tvTips2 = (TextView) findViewById(R.id.tv_tips2);
        tvShopinfos = (TextView) findViewById(R.id.tv_shopinfos);
        tvScoreNo = (TextView) findViewById(R.id.tv_scoreNo);
        tvPayType = (TextView) findViewById(R.id.tv_payType);
        llImg = (LinearLayout) findViewById(R.id.ll_img);
        rvImg = (RecyclerView) findViewById(R.id.rv_img);
        llComplaintInfo = (LinearLayout) findViewById(R.id.ll_complaint_info);
        tvTips4 = (TextView) findViewById(R.id.tv_tips4);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        rlTips3 = (RelativeLayout) findViewById(R.id.rl_tips3);
        llReplay = (LinearLayout) findViewById(R.id.ll_replay);
        etReplay = (EditText) findViewById(R.id.et_replay);
        rvReplayImg = (RecyclerView) findViewById(R.id.rv_replay_img);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        /**
         * 添加点击事件
         */
        tvShopinfos.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        // Over-scroll is turned off on both the scroll view and the refresh layout so only the
        // refresh header reacts to pulling.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        ClassicsHeader header = new ClassicsHeader(this);
        header.setPrimaryColor(getResources().getColor(R.color.colorAccent,null));
        header.setAccentColor(getResources().getColor(R.color.white,null));
        smartrefreshlayout.setRefreshHeader(header);
        // Load-more is off because the list is fetched as a single page of up to 100 rows.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Runs on a manual pull and also when setData calls autoRefresh for an evaluation
                // record.
                adviseApplyList();
            }
        });

        // Merchants see no level badge, a different title icon, and a user-info heading instead of
        // the shop heading.
        if(RoleTypeUtils.isMerchant()) {
            tvGrade.setVisibility(View.GONE);
            ivName.setImageResource(R.mipmap.zxpj);
            tvTips1.setText("用户信息");
        }

        // AndroidX requires activity-result launchers to be registered before the activity reaches
        // STARTED, so this must stay in setup and not move into a click handler.
        resultActivity();
        initRvAdd();
        initRvConsume();
        initRvList();

        setViewSkeletonScreen(llEvaluteInfo,R.layout.skeleton_user_evaluate_info);
        // Runs last so that the views, adapters and the refresh listener it relies on already
        // exist; its autoRefresh call needs the listener registered above.
        setData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_shopinfos:

                break;

            case R.id.tv_delete:

                // The prompt uses the consultation wording only when type is 2 and the comment
                // wording for any other or null type; confirming calls ownerAdviseDelete.
                DialogUtils.showTipsDialog1(this,"","",
                        type != null && type == 2 ? "是否删除此条咨询？" : "是否删除此条评论？",0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        ownerAdviseDelete();
                    }
                });
                break;

            case R.id.tv_edit:

                break;

            case R.id.tv_sure:
                replyTxt = etReplay.getText().toString().toString();
                // Cleared before filtering so no value from an earlier tap is carried over.
                imgUrls = "";
                List<String> temp = new ArrayList<>();
                // Copies every real path and skips the placeholder entry, so the upload never
                // receives the placeholder string as a file.
                for(int i = 0; i < imageList.size(); i ++) {
                    if(imageList.get(i).equals("添加图片")) {

                    } else {
                        temp.add(imageList.get(i));
                    }
                }
                // Empty reply text stops the send with a toast; with text, the upload only starts
                // when at least one picture was picked.
                if(Utils.isEmpty(replyTxt)) {
                    showToast("请输入回复信息");
                } else if(temp.size() > 0) {
                    uploadFile(temp);
                }
                break;
        }
    }


    /**
     * 加载初始数据
     */
    private void setData() {

        // The record arrives as a Serializable under "info"; when it is missing the whole block is
        // skipped and the fields keep their defaults.
        bean = (ShopAdviseListBean.RowsBean) getIntent().getSerializableExtra("info");
        String createTime = "";
        if(bean != null) {
            lifeId = bean.getLifeId();
            gid = bean.getGid();
            type = bean.getType();
            // Only type 1 counts as an evaluation; null or any other value takes the consultation
            // branch below.
            if(type != null && bean.getType() == 1) {
                setTitle("评价详情");
                tvTips4.setText("评价信息");
                llConsume.setVisibility(View.VISIBLE);
                // Merchants get the spend summary while users get the shop info block with the
                // shop name, or the placeholder text when the name is empty.
                if(RoleTypeUtils.isMerchant()) {
                    llShopinfo.setVisibility(View.GONE);
                    llShopMoney.setVisibility(View.VISIBLE);
                } else {
                    llShopinfo.setVisibility(View.VISIBLE);
                    llShopMoney.setVisibility(View.GONE);
                    tvName.setText(Utils.isEmpty(bean.getShopName()) ? "暂无" : bean.getShopName());
                }
                createTime = "消费时间：";
                isEvaluate = true;
                // Only evaluation records trigger the initial load of the reply list; the
                // consultation branch leaves it to a manual pull.
                smartrefreshlayout.autoRefresh();
            } else {
                setTitle("意向咨询详情详情");
                tvTips4.setText("咨询信息");
                llConsume.setVisibility(View.GONE);
                llShopinfo.setVisibility(View.GONE);
                llShopMoney.setVisibility(View.GONE);
                createTime = "咨询时间：";
                isEvaluate = false;
            }

            // Hidden first so only a pending or in-progress record seen by a merchant shows the
            // reply area.
            rlTips3.setVisibility(View.GONE);
            llReplay.setVisibility(View.GONE);
            // Status 1 shows as pending and 2 as in progress; a null status or any other value
            // falls to the handled branch.
            if(bean.getStatus() != null && bean.getStatus() == 1) {
                tvState1.setText("待处理");
                tvState1.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                // In both open states a merchant gets the reply box and the send button, with edit
                // and delete hidden.
                if(RoleTypeUtils.isMerchant()) {
                    tvName.setText("待处理");
                    rlTips3.setVisibility(View.VISIBLE);
                    llReplay.setVisibility(View.VISIBLE);
                    tvEdit.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    tvSure.setVisibility(View.VISIBLE);
                }
            } else if(bean.getStatus() != null && bean.getStatus() == 2) {
                tvState1.setText("处理中");
                tvState1.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
                if(RoleTypeUtils.isMerchant()) {
                    tvName.setText("处理中");
                    rlTips3.setVisibility(View.VISIBLE);
                    llReplay.setVisibility(View.VISIBLE);
                    tvEdit.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    tvSure.setVisibility(View.VISIBLE);
                }
            } else {
                tvState1.setText("已处理");
                tvState1.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
                // A handled record never offers edit; merchants also lose the whole bottom bar,
                // while users keep delete.
                tvEdit.setVisibility(View.GONE);
                if(RoleTypeUtils.isMerchant()) {
                    tvName.setText("已处理");
                    llBottom.setVisibility(View.GONE);
                }
            }

            // 圆角
            int defaultImg = R.mipmap.tx_yh;
            // The corner radius is 10dp, turned into pixels for the current screen density.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            // 四个角都绘制圆角
            transformation.setNeedCorner(true, true, true, true);
            RequestOptions options = new RequestOptions().error(R.mipmap.tx_yh)
                    .placeholder(R.mipmap.tx_yh);
            // The shop image goes into the avatar view; CenterCrop runs before the corner
            // transform so the corners are cut from the cropped bitmap, and the default avatar
            // covers both loading and failure.
            Glide.with(context).load(bean.getShopImg())
                    .error(defaultImg)
                    .placeholder(defaultImg)
                    .apply(
                            new RequestOptions().transform(new CenterCrop(), transformation)
                    ).into(ivHead);

            // The level is the star value cut to an int and capped at 5, for example "4.7" gives
            // Lv4 and "7" gives Lv5; an empty value gives Lv0, and a non-numeric one makes
            // parseDouble throw NumberFormatException.
            int star = 0;
            if(!Utils.isEmpty(bean.getStar())) {
                star = (int)Double.parseDouble(bean.getStar());
                if(star > 5) {
                    star = 5;
                }
            }
            tvGrade.setText("Lv" + star);

            // Merchants see the person who sent the record, users see the shop; a missing phone
            // shows the label with the placeholder text.
            if(RoleTypeUtils.isMerchant()) {
                String name = bean.getAdviseUserName();
                tvUserName.setText(Utils.isEmpty(name) ? "暂无" : name);
                String phone = bean.getAdviseUserPhone();
                tvPhone.setText(Utils.isEmpty(phone) ? "电话号码：暂无" : "电话号码：" + phone);
            } else {
                tvUserName.setText(Utils.isEmpty(bean.getShopName()) ? "暂无" : bean.getShopName());
                tvPhone.setText(Utils.isEmpty(bean.getPhone()) ? "电话号码：暂无" : "电话号码：" + bean.getPhone());
            }

            // The time label picked above is joined with the create time or the placeholder text,
            // giving for example the consumption-time label followed by the record's time.
            tvDate.setText(Utils.isEmpty(bean.getCreateTime()) ? createTime += "暂无" : (createTime += bean.getCreateTime()));

            tvScoreNo.setText(Utils.isEmpty(bean.getLifeId()) ? "金币订单号：暂无" : "金币订单号：" + bean.getLifeId());

        }
    }

    /**
     * 设置上传图片
     */
    private void initRvAdd() {
        // The list starts with only the placeholder, so the grid first shows just the add tile.
        imageList.add("添加图片");
        imgAdapter = new ImageAddAdapter(EvaluateInfoActivity.this, imageList, 3);
        // The picture grid is four columns wide and scrolls vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(EvaluateInfoActivity.this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvReplayImg.setLayoutManager(gridLayoutManager);
        rvReplayImg.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();
        imgAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                /*
                 * 放大图片
                 * */
                setBigImage(imageList, null, position);
            }

            @Override
            public void addOnClick(View v, int position) {
                // 动态添加选择相册里面的照片
                openDialogs();
            }

            @Override
            public void deleteOnClick(View v, int position) {
                // Removes by adapter position, then addImgUi with an empty string only rebuilds
                // the list so the placeholder is back at the end.
                imageList.remove(position);
                addImgUi("");
            }
        });
    }

    /**
     * 消费图片数据
     */
    private void initRvConsume() {
        consumeAdapter = new ImageAddAdapter(EvaluateInfoActivity.this, consumeList, 3);
        // Delete icons are hidden, and the add and delete callbacks below do nothing, so this grid
        // only views pictures.
        consumeAdapter.setShowDelete(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(EvaluateInfoActivity.this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvImg.setLayoutManager(gridLayoutManager);
        rvImg.setAdapter(consumeAdapter);
        consumeAdapter.notifyDataSetChanged();
        consumeAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                /*
                 * 放大图片
                 * */
                setBigImage(consumeList, null, position);
            }

            @Override
            public void addOnClick(View v, int position) {
            }

            @Override
            public void deleteOnClick(View v, int position) {
            }
        });
    }

    /**
     * 设置回复数据
     */
    private void initRvList() {
        adapter = new EvaluateInfoAdapter(EvaluateInfoActivity.this, list);
        // Stable ids tell RecyclerView that each row keeps the same id across data changes.
        adapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EvaluateInfoActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new EvaluateInfoAdapter.AdapterOnClickListener() {
            @Override
            public void childItemOnClick(View v, int groupPosition, int childPosition) {

            }
        });
    }

    /**
     * 获取评价详情
     */
    private void OwnerScoreDt () {

        // Puts lifeId under the gid key in a raw parameter map.
        HashMap paramsMaps = new HashMap();
        paramsMaps.put("gid",lifeId);

    }

    /**
     * 商家/用户查询自己发布的评价列表，咨询列表
     * */
    private void adviseApplyList() {
        // Asks for the first page with a page size of 100, using the record id as adviseId.
        HashMap paramsMaps = new HashMap();
        paramsMaps.put("adviseId",gid);
        paramsMaps.put("pageNum","1");
        paramsMaps.put("pageSize","100");
    }

    /**
     * 删除评论
     * */
    private void ownerAdviseDelete() {
        // The loading dialog is shown before the gid parameter is built.
        LoadingUtils.LoadingDailog(this);
        HashMap paramsMaps = new HashMap();
        paramsMaps.put("gid",gid);
    }

    @SuppressLint("WrongConstant")
    public void resultActivity() {
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // The result is used only when it is RESULT_OK; cancelled or failed picks leave
                // the picture list unchanged.
                if (result != null) {
                    if (result.getResultCode() == Activity.RESULT_OK) { // 选中图片
                        // REQUEST_TYPE and tempFile are not fields of this class; camera captures
                        // are read back from tempFile, not from the result intent.
                        if (REQUEST_TYPE == 100) { // 相机类型拍照
                            Uri uri = Uri.fromFile(tempFile); // 拍照时返回uri
                            String imgPath = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri); // 获取图片路径

                            setImgs(imgPath); // 加载显示图片

                        } else if (REQUEST_TYPE == 101) { // 相册
                            // Album picks carry the picture Uri in the result intent; a missing
                            // intent or a path that cannot be resolved is ignored.
                            if (result.getData() != null) {
                                Uri uri = result.getData().getData();
                                String imgPath = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri); // 获取图片路径

                                if (imgPath != null) {
                                    Log.i("压缩失败===",imgPath);
                                    setImgs(imgPath); // 加载显示图片
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Normalises imageList in three steps: drop the placeholder, add the new path when it is not
     * empty, and put the placeholder back only while fewer than 10 entries are held. For example
     * nine pictures plus one new path gives ten and no add tile, and deleting one of them brings
     * the tile back.
     */
    private void addImgUi(String imgUrl) {
        List<String> temp = new ArrayList<>();
        for(String str : imageList) {
            if(str.equals("添加图片")) {

            } else {
                temp.add(str);
            }
        }
        imageList.clear();
        imageList.addAll(temp);
        if(!Utils.isEmpty(imgUrl)) {
            imageList.add(imgUrl);
        }
        if(imageList.size() < 10) {
            imageList.add("添加图片");
        }
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * 上传多张图片
     */
    private void uploadFile(List<String> imgList) {
        // The loading dialog is shown before the multipart body is built.
        LoadingUtils.LoadingDailog(this);
// 创建 RequestBody，用于封装构建RequestBody
        MultipartBody.Builder builder = new
                MultipartBody.Builder().setType(MultipartBody.FORM);

        // Each path becomes its own "files" part named after the file, so two picked pictures give
        // two "files" parts followed by the two text fields.
        for (int i = 0; i < imgList.size(); i++) {
            // 创建RequestBody，把上传的图片放到RequestBody中
          File file=new File(imgList.get(i));
          Log.e("上传图片信息",file.getName());
            // Every file is labelled image/webp whatever its real format; RequestBody.create(File,
            // MediaType) streams the file contents when the body is written.
            okhttp3.RequestBody fileBody = okhttp3.RequestBody.create(file, okhttp3.MediaType.parse("image/webp; charset=utf-8"));

            builder.addFormDataPart("files", file.getName(),
                    fileBody);


        }

        // Two text fields follow the file parts: a fixed description of the upload and a type
        // value of "4".
        builder.addFormDataPart("extendsParam","评论咨询回复凭证");
        builder.addFormDataPart("type","4");
        RequestBody requestBody = builder.build();

    }
}
