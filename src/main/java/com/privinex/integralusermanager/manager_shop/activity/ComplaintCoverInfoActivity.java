/*
 * Builds a screen that shows one complaint made against the current account, with its message
 * thread, its image attachments and a reply box that can also take up to ten images. intView binds
 * the views, sets up pull-to-refresh and three RecyclerViews, and registers the picker-result
 * callback. The sure button works in one of two modes, chosen by its current label. In delete mode
 * it asks for confirmation and then calls complaintDelete. In reply mode it collects the text and
 * any attached image paths, then goes either to uploadFile or straight to complaintMsgAdd.
 */
package com.privinex.integralusermanager.manager_shop.activity;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.ImageAddAdapter;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_user.activity.ComplaintRecordActivity;
import com.privinex.integralusermanager.manager_user.adapter.ComplaintInfoAdapter;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 被投诉详情
 */
public class ComplaintCoverInfoActivity extends BaseActivity {

    /**
     * Keys used to build request parameters: complaintId for the message list, reply and delete
     * maps, sourceId for OwnerScoreDt. complaintType picks which loader runs on refresh and
     * defaults to 1.
     */
    private String complaintId = "";
    private Integer complaintType = 1;
    private String sourceId = "";
    private Integer status = 1;

    private LinearLayout llComplaintInfo, llInfo, llConsume;
    private LinearLayout llClose, llReplay, llImg, llUserinfo;

    private RelativeLayout rlTips, rlUserInfo;
    private TextView tvSure, tvShopinfos;
    private ImageView ivName, ivHead;
    private LinearLayout llName, llPt;
    private TextView tvName, tvGrade;
    private TextView tvState1;
    private RecyclerView rvImg;
    private EditText etReplay;
    private RecyclerView rvReplayImg, rvList;

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private TextView tvUserName, tvPhone, tvDate, tvMoney1, tvMoney;
    private LinearLayout llShopinfo, llShopMoney;
    private TextView tvMonth;
    private TextView tvIntegral, tvCellName, tvFeeType, tvFeeRemark;

    private LinearLayout llMonth, llExchangeAmout;
    private TextView tvExchangeAmout, tvScoreNo, tvPayType;
    private RelativeLayout rlTips3;
    private TextView tvTips1, tvTips2, tvTips3, tvTips4;

    /**
     * Comes from the launching Intent. When true, tapping tvShopinfos closes both this screen and
     * the complaint record list.
     */
    private boolean isInfo = false;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_complaint_info;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("我被投诉");

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llName = findViewById(R.id.ll_name);
        ivName = findViewById(R.id.iv_name);
        tvName = findViewById(R.id.tv_name);
        tvGrade = findViewById(R.id.tv_grade);
        llInfo = findViewById(R.id.ll_info);

        rlUserInfo = findViewById(R.id.rl_userInfo);
        rlTips = findViewById(R.id.rl_tips);
        tvTips1 = findViewById(R.id.tv_tips1);
        tvState1 = findViewById(R.id.tv_state1);
        llUserinfo = findViewById(R.id.ll_userinfo);
        ivHead = findViewById(R.id.iv_head);
        tvUserName = findViewById(R.id.tv_userName);
        tvPhone = findViewById(R.id.tv_phone);
        tvDate = findViewById(R.id.tv_date);
        llShopMoney = findViewById(R.id.ll_shop_money);
        tvMoney1 = findViewById(R.id.tv_money1);
        llShopinfo = findViewById(R.id.ll_shopinfo);
        tvMoney = findViewById(R.id.tv_money);
        tvIntegral = findViewById(R.id.tv_integral);

        llConsume = findViewById(R.id.ll_consume);
        tvTips2 = findViewById(R.id.tv_tips2);
        tvShopinfos = findViewById(R.id.tv_shopinfos);
        tvCellName = findViewById(R.id.tv_cellName);
        tvFeeType = findViewById(R.id.tv_fee_type);
        tvFeeRemark = findViewById(R.id.tv_fee_remark);

        llMonth = findViewById(R.id.ll_month);
        tvMonth = findViewById(R.id.tv_month);
        llExchangeAmout = findViewById(R.id.ll_exchange_amout);
        tvExchangeAmout = findViewById(R.id.tv_exchange_amout);
        tvScoreNo = findViewById(R.id.tv_scoreNo);
        tvPayType = findViewById(R.id.tv_payType);
        llImg = findViewById(R.id.ll_img);

        rvImg = findViewById(R.id.rv_img);
        llComplaintInfo = findViewById(R.id.ll_complaint_info);
        tvTips4 = findViewById(R.id.tv_tips4);
        llPt = findViewById(R.id.ll_pt);
        llClose = findViewById(R.id.ll_close);
        rvList = findViewById(R.id.rv_list);
        rlTips3 = findViewById(R.id.rl_tips3);
        tvTips3 = findViewById(R.id.tv_tips3);
        llReplay = findViewById(R.id.ll_replay);
        etReplay = findViewById(R.id.et_replay);
        rvReplayImg = findViewById(R.id.rv_replay_img);
        tvSure = findViewById(R.id.tv_sure);

        // Only these four views route to onClick. Any other view id falls through to the empty
        // default branch.
        tvShopinfos.setOnClickListener(this);
        llPt.setOnClickListener(this);
        llClose.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        //关闭滚动越界效果
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //去除下拉到底后的越界回弹效果：
        smartrefreshlayout.setEnableOverScrollBounce(false);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setPrimaryColor(this.getResources().getColor(R.color.colorAccent, null));
        classicsHeader.setAccentColor(this.getResources().getColor(R.color.white, null));
        smartrefreshlayout.setRefreshHeader(classicsHeader);
        // Only the pull-down header is used. The thread is fetched as one page, so there is no
        // load-more footer.
        smartrefreshlayout.setEnableLoadMore(false);

        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With isAllRefresh true, complaintType 1 runs OwnerScoreDt and types other than 1
                // and 2 run complaintMsgList. With it false, the message list is reloaded whatever
                // the type.
                if (isAllRefresh) {
                    if (complaintType == 1) {
                        OwnerScoreDt();
                    } else if (complaintType != 2) {
                        complaintMsgList();
                    }
                } else {
                    complaintMsgList();
                }
            }
        });

        isInfo = getIntent().getBooleanExtra("isInfo", false);
        // Must run here, during creation, because AndroidX requires registerForActivityResult
        // before the activity is started. Registering later throws.
        resultActivity();

        // Each adapter is created before anything can populate its list. addImgUi and the delete
        // callbacks dereference imgAdapter and consumeAdapter, so these calls must precede any
        // image selection.
        initRvConsume();
        initRvList();
        initRvAdd();

        // The reply section title follows the signed-in role. If none of the three roles matches,
        // the layout's own text stays.
        if (RoleTypeUtils.isMerchant()){
            tvTips3.setText("店铺回复");
        } else if (RoleTypeUtils.isProperty()) {
            tvTips3.setText("物业回复");
        } else if (RoleTypeUtils.isOperator()) {
            tvTips3.setText("运营商回复");
        }

        // llPt, llClose and tvGrade start hidden on this screen. ivName gets the handle2 icon.
        llPt.setVisibility(View.GONE);
        llClose.setVisibility(View.GONE);
        tvGrade.setVisibility(View.GONE);
        ivName.setImageResource(R.mipmap.handle2);

        setData();

        // The skeleton placeholder is attached to llInfo after setData.
        setViewSkeletonScreen(llInfo, R.layout.skeleton_user_evaluate_info);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_shopinfos:
                // Finishes the record list through its static instance, if it exists, as well as
                // this activity. The user then lands on whatever screen sits below both.
                if (isInfo) {
                    if (ComplaintRecordActivity.instance != null) {
                        ComplaintRecordActivity.instance.finish();
                    }
                    finish();
                } else {
                    if (complaintType == 1) {
                    } else if (complaintType == 2) {
                    } else {
                    }
                }
                break;
            case R.id.ll_pt:
            case R.id.ll_close:
                break;
            case R.id.tv_sure:
                // The mode is read from the button's visible label, so whatever code sets that
                // text decides delete versus reply.
                if (tvSure.getText().toString().equals("删除")) {
                    // The prompt changes with type. When type is 2 it asks about deleting a
                    // suggestion, otherwise a complaint. complaintDelete runs only on
                    // confirmation.
                    DialogUtils.showTipsDialog1(this, "", "", type != null && type == 2 ? "是否删除此条建议？" : "是否删除此条投诉？", 0, new TipsDialog1.DialogInterface() {
                        @Override
                        public void DialogTureInterface() {
                            complaintDelete();
                        }
                    });
                } else {
                    // Cleared first so URLs from an earlier reply are not sent as fileImgs with
                    // this one.
                    imgUrls = "";
                    List<String> files = new ArrayList<>();
                    // Skips the "添加图片" entry so that only real file paths are kept. For example,
                    // [a.jpg, b.jpg, 添加图片] gives files = [a.jpg, b.jpg].
                    for (int a = 0; a < imageList.size(); a++) {
                        if (!imageList.get(a).equals("添加图片")) {
                            files.add(imageList.get(a));
                        }
                    }
                    message = etReplay.getText().toString().trim();
                    // An empty or whitespace-only reply is rejected before any upload starts, even
                    // when images are attached.
                    if (Utils.isEmpty(message)) {
                        showToast("请输入回复信息");
                    } else if (files.size() > 0) {
                        uploadFile(files);
                    } else {
                        complaintMsgAdd(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    private String message = "";
    /**
     * Starts true, which makes a pull-to-refresh branch on complaintType.
     */
    private boolean isAllRefresh = true;

    /**
     * Holds the complaint's own images. They are shown read-only, and the adapter is told to hide
     * delete controls.
     */
    private List<String> consumeList = new ArrayList<>();//消费支出
    private ImageAddAdapter consumeAdapter = null;
    /**
     * Only used to choose the wording of the delete confirmation.
     */
    private Integer type = 1;

    private void initRvConsume() {
        consumeAdapter = new ImageAddAdapter(this, consumeList, 3);
        consumeAdapter.setShowDelete(false);
        // Both image grids use four columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvImg.setLayoutManager(layoutManager);
        rvImg.setAdapter(consumeAdapter);
        consumeAdapter.notifyDataSetChanged();
        consumeAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // Opens the full-size viewer on the tapped image, passing the whole list so the
                // viewer can page through it.
                setBigImage(consumeList, null, position);
            }

            @Override
            public void addOnClick(View view, int position) {

            }

            @Override
            public void deleteOnClick(View view, int position) {
                // Removes by adapter position, which matches the list index because the adapter is
                // backed by consumeList itself.
                consumeList.remove(position);
                consumeAdapter.notifyDataSetChanged();
            }
        });
    }

    private ComplaintInfoAdapter adapter = null;
    /**
     * Backing list for the message thread. ComplaintInfoAdapter reads it directly, so any change
     * needs a notify call.
     */
    private List<AllTypeBean> list = new ArrayList<>();

    private void initRvList() {
        adapter = new ComplaintInfoAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new ComplaintInfoAdapter.AdapterOnClickListener() {
            @Override
            public void childItemOnClick(View view, int position, int childPosition) {

            }
        });
    }

    private ImageAddAdapter imgAdapter = null;
    /**
     * Reply attachments. The list always ends with the "添加图片" placeholder while fewer than ten
     * entries exist. The adapter treats that entry as the add button.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Filled with uploaded file references before complaintMsgAdd is called. It is sent as
     * fileImgs only when not empty.
     */
    private String imgUrls = "";

    private void initRvAdd() {
        // Seeds the placeholder so an empty reply grid still shows one add tile.
        imageList.add("添加图片");
        imgAdapter = new ImageAddAdapter(this, imageList, 3);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvReplayImg.setLayoutManager(layoutManager);
        rvReplayImg.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();
        imgAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                setBigImage(imageList, null, position);
            }

            @Override
            public void addOnClick(View view, int position) {
                // The add tile opens the image-source dialog. Its choice later reaches the
                // callback in resultActivity.
                openDialogs();
            }

            @Override
            public void deleteOnClick(View view, int position) {
                // Deleting an image may leave the placeholder missing if the list was full. It is
                // only restored by the next addImgUi call.
                imageList.remove(position);
                imgAdapter.notifyDataSetChanged();
            }
        });
    }

    public void resultActivity() {
        // Keeps the returned launcher in mTakePictureLauncher. The same callback serves both image
        // sources, told apart by REQUEST_TYPE.
        mTakePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Cancelled or failed picks are ignored, and the list is left unchanged.
                        if (result != null && result.getResultCode() == RESULT_OK) {
                            //获取到用户所点击的图片的Uri
                            if (REQUEST_TYPE == 100) {
                                // Source 100 does not use the result Intent. It reads the file
                                // previously written to tempFile.
                                Uri uris = Uri.fromFile(tempFile);
                                String filePath = FileUtils.getRealFilePathFromUri(getApplicationContext(), uris);
                                setImgs(filePath);
                            } else if (REQUEST_TYPE == 101) {
                                // Source 101 takes the Uri from the returned Intent. A null Intent
                                // is skipped, so no path is added.
                                if (result.getData() != null) {
                                    Uri uri = result.getData().getData();
                                    //得到uri，后面就是将uri转化成file的过程
                                    String filePath = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                                    Log.i("压缩失败===", filePath);
                                    setImgs(filePath);
                                }
                            }
                        }
                    }
                }
        );
    }

    private String labelStatus = "1";
    private String cellId = "", complaintTime = "";

    /**
     * Rebuilds imageList as real paths, then the new image, then the placeholder. For example, 8
     * paths plus a new one give 9 entries plus the placeholder, 10 in all. 9 paths plus a new one
     * give 10 entries and no placeholder, so the add tile disappears at the limit.
     */
    private void addImgUi(String img) {
        List<String> list = new ArrayList<>();
        for (int a = 0; a < imageList.size(); a++) {
            if (!imageList.get(a).equals("添加图片")) {
                list.add(imageList.get(a));
            }
        }
        imageList.clear();
        imageList.addAll(list);
        // An empty path just re-lays out the list without adding an entry.
        if (!Utils.isEmpty(img)) {
            imageList.add(img);
        }
        if (imageList.size() < 10) {
            imageList.add("添加图片");
        }
        imgAdapter.notifyDataSetChanged();
    }

    private void uploadFile(List<String> images) {
        // The loading dialog is shown before the body is built.
        LoadingUtils.LoadingDailog(ComplaintCoverInfoActivity.this);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int a = 0; a < images.size(); a++) {
            File f1 = new File(images.get(a));
            Log.e("上传图片信息", f1.getName());
            // Every file is labeled image/webp whatever its real format, and each goes in its own
            // part named "files" under its own file name.
            RequestBody body = RequestBody.create(f1, MediaType.parse("image/webp; charset=utf-8"));
            builder.addFormDataPart("files", f1.getName(), body);
        }
        // Two fixed form fields travel with every upload along with the file parts.
        builder.addFormDataPart("extendsParam", "投诉回复凭证");
        builder.addFormDataPart("type", "4");
        builder.build();
    }

    /**
     * 业主投诉信息
     */
    private void OwnerScoreDt() {
        // This loader keys on sourceId under "gid", while the message list keys on complaintId.
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", sourceId);
    }

    /**
     * 获取投诉信息
     */
    private void complaintMsgList() {
        // The thread is requested as a single page of up to 100 entries, which is why load-more is
        // disabled.
        HashMap<String, String> params = new HashMap<>();
        params.put("complaintId", complaintId);
        params.put("pageNum", "1");
        params.put("pageSize", "100");
    }

    private void complaintMsgAdd(boolean isLoading) {
        // The flag lets callers that already show a loading dialog, such as an upload path, avoid
        // opening a second one.
        if (isLoading) {
            LoadingUtils.LoadingDailog(ComplaintCoverInfoActivity.this);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("complaintId", complaintId);
        params.put("msg", message);
        // The reply always carries complaintId, msg and type "0". complaintTime and fileImgs are
        // added only when they hold text, so blank values are left out rather than sent empty.
        params.put("type", "0");
        if (!Utils.isEmpty(complaintTime)){
            params.put("complaintTime", complaintTime);
        }
        if (!Utils.isEmpty(imgUrls)){
            params.put("fileImgs", imgUrls);
        }
    }

    private void complaintDelete() {
        LoadingUtils.LoadingDailog(ComplaintCoverInfoActivity.this);
        // Delete identifies the complaint by complaintId under the key "gid".
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", complaintId);
    }

    private void setData() {
    }

}
