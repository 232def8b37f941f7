/*
 * Shows one complaint or suggestion in detail, with its message thread and a reply box. Setup in
 * intView binds the views, registers the image-result launcher, builds three lists (read-only
 * evidence images, the message thread, and the reply images) and sets the reply heading by the
 * user's role. Pull-to-refresh and the click handler lead into request-building methods keyed by
 * complaintId and, where set, complaintTime. The reply image grid shares imageList with addImgUi,
 * which keeps a trailing placeholder entry that acts as the add tile, so every send path has to
 * strip that placeholder first.
 */
package com.privinex.integralusermanager.manager_user.activity;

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
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ComplaintInfoActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llName;
    private ImageView ivName;
    private TextView tvName;
    private TextView tvGrade;
    private LinearLayout llInfo;
    private RelativeLayout rlUserInfo;
    private RelativeLayout rlTips;
    private TextView tvTips1;
    private TextView tvState1;
    private LinearLayout llUserinfo;
    private ImageView ivHead;
    private TextView tvUserName;
    private TextView tvPhone;
    private TextView tvDate;
    private LinearLayout llShopinfo;
    private TextView tvMoney;
    private TextView tvIntegral;
    private LinearLayout llConsume;
    private TextView tvTips2;
    private TextView tvShopinfos;
    private TextView tvCellName;
    private TextView tvFeeType;
    private TextView tvFeeRemark;
    private LinearLayout llMonth;
    private TextView tvMonth;
    private LinearLayout llExchangeAmout;
    private TextView tvExchangeAmout;
    private TextView tvScoreNo;
    private TextView tvPayType;
    private LinearLayout llImg;
    private RecyclerView rvImg;

    private LinearLayout llComplaintInfo;
    private TextView tvTips4;

    private LinearLayout llPt;
    private LinearLayout llClose;
    private RecyclerView rvList;
    private RelativeLayout rlTips3;
    private LinearLayout llReplay;
    private EditText etReplay;
    private RecyclerView rvReplayImg;
    private TextView tvSure;
    private TextView tvTips3;

    /**
     * Chooses what pull-to-refresh reloads: when true the loader is picked by complaintType, when
     * false only the message thread is reloaded.
     */
    private boolean isAllRefresh = true;
    private String message = "";
    private boolean isInfo = false;
    /**
     * Selects the detail loader on refresh: 1 uses OwnerScoreDt, 2 requests nothing, and any other
     * value falls back to complaintMsgList.
     */
    private Integer complaintType = 1;
    private String sourceId = "";
    private Integer status = 1;
    private String complaintId = "";
    /**
     * Only changes dialog wording: 2 makes the close and delete prompts speak of a suggestion
     * (建议), anything else, including null, of a complaint (投诉).
     */
    private Integer type = 1;
    private ImageAddAdapter consumeAdapter = null;
    /**
     * Image paths shown read-only in the rvImg grid; no add tile is ever inserted here.
     */
    private List<String> consumeList = new ArrayList<>();
    private ComplaintInfoAdapter adapter = null;
    /**
     * Message rows rendered by ComplaintInfoAdapter in rvList; the adapter holds this same list
     * object, so it must be changed in place, not reassigned.
     */
    private List<AllTypeBean> list = new ArrayList<>();
    private ImageAddAdapter imgAdapter = null;
    /**
     * Reply image paths plus, while there are fewer than 10 entries, the literal "添加图片"
     * placeholder at the end that the adapter shows as the add tile.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Sent as fileImgs only when not empty; it is reset to "" at the start of each reply so a
     * text-only reply never carries an earlier reply's images.
     */
    private String imgUrls = "";
    private String labelStatus = "1";
    private String cellId = "";
    /**
     * Optional timestamp: sent as complaintTime with a new message and as createTime with the
     * involve and close requests, and left out of every request when empty.
     */
    private String complaintTime = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_user_complaint_info;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("投诉");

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
        llReplay = findViewById(R.id.ll_replay);
        etReplay = findViewById(R.id.et_replay);
        rvReplayImg = findViewById(R.id.rv_replay_img);
        tvSure = findViewById(R.id.tv_sure);
        tvTips3 = findViewById(R.id.tv_tips3);

        tvShopinfos.setOnClickListener(this);
        llPt.setOnClickListener(this);
        llClose.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        // The header takes the accent color as background and white as text, so the refresh
        // spinner matches the app theme.
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(ComplaintInfoActivity.this).setPrimaryColor(getResources().getColor(R.color.colorAccent, null)).setAccentColor(getResources().getColor(R.color.white, null)));//设置颜色
        // Load-more is off because the thread is fetched as a single page of up to 100 messages.
        smartrefreshlayout.setEnableLoadMore(false);//禁止加载更多
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (isAllRefresh) {
                    // With complaintType 2 nothing is requested, so the refresh indicator is left
                    // to whatever else finishes it.
                    if (complaintType == 1) {
                        OwnerScoreDt();
                    } else if (complaintType == 2) {
                    } else {
                        complaintMsgList();
                    }
                } else {
                    complaintMsgList();
                }

            }
        });

        isInfo = getIntent().getBooleanExtra("isInfo", false);

        // Must run here during creation: AndroidX requires registerForActivityResult to be called
        // before the activity reaches STARTED, or registration throws.
        resultActivity();
        initRvConsume();
        initRvList();
        // Seeds imageList with the placeholder, so the reply grid opens showing only the add tile.
        initRvAdd();
        // If no role matches, tvTips3 keeps the text from the layout.
        if (RoleTypeUtils.isMerchant()) {
            tvTips3.setText("店铺回复");
        } else if (RoleTypeUtils.isProperty()) {
            tvTips3.setText("物业回复");
        } else if (RoleTypeUtils.isOperator()) {
            tvTips3.setText("运营商回复");
        }
        setData();
        setViewSkeletonScreen(llInfo, R.layout.skeleton_user_evaluate_info);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_shopinfos:
                // Only acts when the screen was opened with isInfo set; then it also closes the
                // complaint record list, if one is alive, so the user returns past both screens at
                // once.
                if (isInfo) {
                    // The static instance can be null when that list screen was never opened or
                    // has already been destroyed, so it is checked before finish.
                    if (ComplaintRecordActivity.instance != null) {
                        ComplaintRecordActivity.instance.finish();
                    }
                    finish();
                }

                break;
            case R.id.ll_pt:
                complaintAddInvoled();
                break;
            case R.id.ll_close:
                DialogUtils.showTipsDialog1(ComplaintInfoActivity.this, "", "", (type != null && type == 2) ? "是否关闭此条建议？" : "是否关闭此条投诉？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        complaintClose();
                    }
                });
                break;
            case R.id.tv_sure:
                // The button's label decides its mode: when it reads 删除 it deletes the item after
                // confirmation, otherwise it sends a reply.
                if (tvSure.getText().toString().equals("删除")) {
                    DialogUtils.showTipsDialog1(ComplaintInfoActivity.this, "", "", (type != null && type == 2) ? "是否删除此条建议？" : "是否删除此条投诉？", 0, new TipsDialog1.DialogInterface() {
                        @Override
                        public void DialogTureInterface() {
                            complaintDelete();
                        }
                    });
                } else {
                    // Clears any URLs from an earlier send before a new reply is built.
                    imgUrls = "";
                    List<String> list = new ArrayList<>();
                    // Copies the real image paths and skips the add-tile placeholder, which is not
                    // a file and must never reach the upload.
                    for (int i = 0; i < imageList.size(); i++) {
                        if (!imageList.get(i).equals("添加图片")) {
                            list.add(imageList.get(i));
                        }
                    }
                    message = etReplay.getText().toString().trim();
                    // The trimmed text is required even when images are attached, so a reply made
                    // only of spaces is rejected.
                    if (Utils.isEmpty(message)) {
                        showToast("请输入回复信息");
                    } else {
                        // With images, uploadFile runs first; without, the message is sent at once
                        // with the loading dialog shown.
                        if (list.size() > 0) {
                            uploadFile(list);
                        } else {
                            complaintMsgAdd(true);
                        }
                    }
                }
                break;
        }
    }

    private void initRvConsume() {
        // Evidence images are view-only: the delete control is turned off and addOnClick does
        // nothing.
        consumeAdapter = new ImageAddAdapter(this, consumeList, 3);
        consumeAdapter.setShowDelete(false);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvImg.setLayoutManager(manager);
        rvImg.setAdapter(consumeAdapter);
        consumeAdapter.notifyDataSetChanged();
        consumeAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                setBigImage(consumeList, null, position);
            }

            @Override
            public void addOnClick(View view, int position) {

            }

            @Override
            public void deleteOnClick(View view, int position) {
                // Kept for the adapter contract; removes the tapped image and redraws the grid.
                consumeList.remove(position);
                consumeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRvList() {
        adapter = new ComplaintInfoAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new ComplaintInfoAdapter.AdapterOnClickListener() {
            @Override
            public void childItemOnClick(View view, int position, int i) {

            }
        });
    }

    private void initRvAdd() {
        imageList.add("添加图片");
        imgAdapter = new ImageAddAdapter(this, imageList, 3);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvReplayImg.setLayoutManager(manager);
        rvReplayImg.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();
        imgAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // Opens the full-size viewer on the tapped image; imageList still holds the
                // placeholder, which the viewer receives as well.
                setBigImage(imageList, null, position);
            }

            @Override
            public void addOnClick(View view, int position) {
                openDialogs();
            }

            @Override
            public void deleteOnClick(View view, int position) {
                // Removing and then rebuilding brings the add tile back: with 10 photos and no
                // tile, deleting one leaves 9, and addImgUi appends the placeholder again.
                imageList.remove(position);
                addImgUi("");
            }
        });
    }

    public void resultActivity() {
        mTakePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Cancelled or failed picks return a result code other than RESULT_OK and
                        // change nothing.
                        if (result != null && result.getResultCode() == RESULT_OK) {
                            // REQUEST_TYPE picks how to read the result: 100 reads the photo
                            // already written to tempFile, 101 reads the Uri returned by the
                            // gallery in the result Intent.
                            if (REQUEST_TYPE == 100) {
                                Uri mTempUri = Uri.fromFile(tempFile);
                                String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), mTempUri);
                                setImgs(path);
                            } else if (REQUEST_TYPE == 101) {
                                // The gallery can return no Intent, and a Uri may not resolve to a
                                // file path; both cases are skipped and no image is added.
                                if (result.getData() != null) {
                                    // 系统相册选择图片
                                    Uri imgUri = result.getData().getData();
                                    String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), imgUri);
                                    if (path != null) {
                                        Log.i("压缩失败===", path);
                                        setImgs(path);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds imageList in place so the adapter, which holds the same list, sees the change. An
     * empty path only re-adds the add tile.
     */
    private void addImgUi(String path) {
        List<String> uploadList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            if (!imageList.get(i).equals("添加图片")) {
                uploadList.add(imageList.get(i));
            }
        }
        // Placeholders are stripped first so there is never more than one add tile, and it always
        // sits after the real images.
        imageList.clear();
        imageList.addAll(uploadList);
        if (!Utils.isEmpty(path)) {
            imageList.add(path);
        }
        // Caps the add tile: with 9 images the list becomes 9 plus the tile; adding a tenth leaves
        // 10 images and no tile, so no more can be added from the grid.
        if (imageList.size() < 10) {
            imageList.add("添加图片");
        }
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * 上传回复图片
     */
    private void uploadFile(List<String> list) {
        LoadingUtils.LoadingDailog(ComplaintInfoActivity.this);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //添加一个文件类型的参数
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            Log.e("上传图片信息", file.getName());
            // Every file goes under the same field name files, labelled with its own file name and
            // sent as image/webp whatever its real format.
            builder.addFormDataPart("files", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        }
        // Fixed fields sent with the images: a label for the upload's purpose and type 4.
        builder.addFormDataPart("extendsParam", "投诉回复凭证");
        builder.addFormDataPart("type", "4");
        builder.build();
    }

    /**
     * Builds the detail request parameters, keyed by sourceId under gid.
     */
    private void OwnerScoreDt() {
        Map<String, String> map = new HashMap<>();
        map.put("gid", sourceId);
    }

    /**
     * Always asks for page 1 with a page size of 100, so threads longer than 100 messages are cut
     * off.
     */
    private void complaintMsgList() {
        Map<String, String> map = new HashMap<>();
        map.put("complaintId", complaintId);
        map.put("pageNum", "1");
        map.put("pageSize", "100");
    }

    /**
     * isShow controls only the loading dialog; type 0 and the message text go with every call,
     * while complaintTime and fileImgs are added only when set.
     */
    private void complaintMsgAdd(boolean isShow) {
        if (isShow) {
            LoadingUtils.LoadingDailog(ComplaintInfoActivity.this);
        }
        Map<String, String> map = new HashMap<>();
        map.put("complaintId", complaintId);
        map.put("msg", message);
        map.put("type", "0");
        if (!Utils.isEmpty(complaintTime)) {
            map.put("complaintTime", complaintTime);
        }
        if (!Utils.isEmpty(imgUrls)) {
            map.put("fileImgs", imgUrls);
        }
    }

    /**
     * Marks the complaint as involving the platform, keyed by complaintId as gid, with createTime
     * added only when complaintTime is set.
     */
    private void complaintAddInvoled() {
        LoadingUtils.LoadingDailog(ComplaintInfoActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("gid", complaintId);
        if (!Utils.isEmpty(complaintTime)) {
            map.put("createTime", complaintTime);
        }
    }

    /**
     * Runs only after the user confirms the close dialog; it sends the same parameters as the
     * involve request.
     */
    private void complaintClose() {
        LoadingUtils.LoadingDailog(ComplaintInfoActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("gid", complaintId);
        if (!Utils.isEmpty(complaintTime)) {
            map.put("createTime", complaintTime);
        }
    }

    /**
     * Runs only after the delete confirmation; unlike close and involve, it never includes
     * createTime.
     */
    private void complaintDelete() {
        LoadingUtils.LoadingDailog(ComplaintInfoActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("gid", complaintId);
    }


    private void setData() {

    }
}
