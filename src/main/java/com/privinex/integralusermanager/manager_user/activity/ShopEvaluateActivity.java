/*
 * An Android screen where a user rates a merchant for one order: it loads any saved evaluation,
 * shows merchant and contact details, and collects satisfaction, anonymity, four star ratings,
 * text and images before sending everything as a multipart form. intView binds the views and
 * listeners, reads orderNum from the launching Intent, then wires the rating labels, the picture
 * result callback and the image grid, and finally requests the saved evaluation so setShopData can
 * prefill the form. imageList is the shared state: the grid adapter, addImgUi, setShopData and
 * onClick all read or rewrite it, and it ends with the "添加图片" placeholder while it holds fewer
 * than ten entries. On submit, onClick reads the widgets into fields, and evaluateOrder uploads
 * only local image paths, then closes the screen on a 200 response.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.ImageAddAdapter;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.manager_user.bean.EvaluateBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.view.DrawableCenterRadioButton1;
import com.privinex.integralusermanager.view.RatingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

/*
 * 评价商家
 */
public class ShopEvaluateActivity extends BaseActivity {

    /**
     * View references are looked up once in intView and used by every later method, so intView
     * must run before any listener or network callback touches them.
     */
    private ScrollView scrollView;
    //商户信息
    private LinearLayout llName, llUserInfo;
    private TextView tvName, tvGrade;

    //联系人信息
    private LinearLayout llUserinfo;
    private ImageView ivHead;
    private TextView tvUserName, tvPhone, tvAddress;

    //满意度
    private RadioGroup rg;
    private DrawableCenterRadioButton1 rbNo, rbYes;

    //评分
    private LinearLayout llConsume;
    private TextView tvTips2;
    private RatingBar rbAll, rbEnvironment, rbAttitude, rbCostPer;
    private TextView tvHzg, tvHc, tvYb, tvBc, tvHb,
            tvAll, tvEnvironment, tvAttitude, tvCostPer;

    //是否匿名
    private CheckBox cb;

    //评价内容
    private EditText etContent;
    private TextView tvSure;

    //图片上传
    private RecyclerView rvEvaluateImg;

    /**
     * Trimmed comment text, refreshed in onClick just before submission; evaluateOrder sends it as
     * "message" only when it is non-empty.
     */
    private String content = "";

    /**
     * Both flags start true but are overwritten from rbNo and cb in onClick before each
     * submission, so these defaults are never what gets sent.
     */
    private boolean isAnonymous = true, isSatisfied = true;
    /**
     * Star counts in the range the bars return, cast to int; they stay 0 until onClick reads the
     * bars, and evaluateOrder sends them as strings.
     */
    private int total = 0, environment = 0, attitude = 0, costEffective = 0;

    /**
     * Order identifier from the launching Intent; it can be null if the extra is missing, which is
     * why evaluateOrder adds the form part only when it is non-empty.
     */
    private String orderNum = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_user_shop_evaluate;
    }

    /**
     * Registers the text watcher and the submit click before the first text is set, so when
     * setShopData later fills etContent the button colour already reflects it.
     */
    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("评价");
        scrollView = findViewById(R.id.scrollView);
        llName = findViewById(R.id.ll_name);
        tvName = findViewById(R.id.tv_name);
        tvGrade = findViewById(R.id.tv_grade);
        llUserInfo = findViewById(R.id.ll_userInfo);

        llUserinfo = findViewById(R.id.ll_userinfo);
        ivHead = findViewById(R.id.iv_head);
        tvUserName = findViewById(R.id.tv_userName);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);

        rg = findViewById(R.id.rg);
        rbNo = findViewById(R.id.rb_no);
        rbYes = findViewById(R.id.rb_yes);

        llConsume = findViewById(R.id.ll_consume);
        tvTips2 = findViewById(R.id.tv_tips2);
        cb = findViewById(R.id.cb);
        tvHzg = findViewById(R.id.tv_hzg);
        tvHc = findViewById(R.id.tv_hc);
        tvYb = findViewById(R.id.tv_yb);
        tvBc = findViewById(R.id.tv_bc);
        tvHb = findViewById(R.id.tv_hb);
        rbAll = findViewById(R.id.rb_all);
        tvAll = findViewById(R.id.tv_all);
        rbEnvironment = findViewById(R.id.rb_environment);
        tvEnvironment = findViewById(R.id.tv_environment);
        rbAttitude = findViewById(R.id.rb_attitude);
        tvAttitude = findViewById(R.id.tv_attitude);
        rbCostPer = findViewById(R.id.rb_cost_per);
        tvCostPer = findViewById(R.id.tv_cost_per);

        etContent = findViewById(R.id.et_content);
        rvEvaluateImg = findViewById(R.id.rv_evaluate_img);

        // The watcher only recolours tvSure; onClick still checks for empty content on its own.
        etContent.addTextChangedListener(textWatcher);

        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);

        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

        // Each successful upload reported by the base activity's file upload path goes through
        // addImgUi, which appends the new path and keeps the add placeholder last.
        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String path) {
                addImgUi(path);
            }
        });

        // The calls below must keep this order: initRecyclerView fills imgAdapter and places the
        // placeholder before evaluateOrderDetail can reply and call addImgUi, which calls
        // notifyDataSetChanged on the adapter.
        orderNum = getIntent().getStringExtra("orderNum");

        //星星设置
        ratingBarOn();
        //接收图片选择返回
        resultActivity();
        //图片适配器
        initRecyclerView();
        //评价回显
        evaluateOrderDetail();
    }

    /**
     * Submission is the only click handled here; every value is re-read from the widgets at this
     * point, so whatever setShopData prefilled or the user changed is what gets sent.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_sure) {
            // Satisfaction is false only when the "no" button is checked; if neither button is
            // checked the result is true.
            if (rbNo.isChecked()) {
                isSatisfied = false;
            } else {
                isSatisfied = true;
            }

            if (cb.isChecked()) {
                isAnonymous = true;
            } else {
                isAnonymous = false;
            }

            // The float counts are truncated by the cast, so a bar reporting 3.5 is sent as 3.
            total = (int) rbAll.getSelectCount();
            environment = (int) rbEnvironment.getSelectCount();
            attitude = (int) rbAttitude.getSelectCount();
            costEffective = (int) rbCostPer.getSelectCount();

            content = etContent.getText().toString().trim();

            // Builds the upload list from imageList, skipping the add placeholder and any entry
            // containing "http", so images loaded from a saved evaluation are not uploaded again
            // and only local file paths reach evaluateOrder.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                if (!imageList.get(i).equals("添加图片") && !imageList.get(i).contains("http")) {
                    list.add(imageList.get(i));
                }
            }

            Log.e("星星结果", total + "---" + environment + "---" + attitude + "---" + costEffective + "---");
            // Blank text after trimming blocks the request with a toast; the ratings and images
            // are not checked here.
            if (Utils.isEmpty(content)) {
                showToast("请输入评论内容");
            } else {
                evaluateOrder(list);
            }

        }
    }

    /**
     * Attaches one listener per rating bar that turns the star count into a text label: 1 very
     * bad, 2 bad, 3 average, 4 good, and every other value (5, 0, or anything outside 1–4) falls
     * into the last branch as "很棒".
     */
    private void ratingBarOn() {
        rbAll.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // Truncating the float means half stars round down, e.g. 4.5 becomes 4 and shows
                // "不错".
                int count = (int) ratingCount;
                // All five face labels are first reset to the grey colour and their inactive
                // icons, so only the face that matches the current count stays highlighted after
                // any change.
                Drawable hd_hzg = ContextCompat.getDrawable(ShopEvaluateActivity.this, R.mipmap.henzaogao1);
                tvHzg.setCompoundDrawablesWithIntrinsicBounds(hd_hzg, null, null, null);
                tvHzg.setTextColor(getResources().getColor(R.color.b3, null));
                Drawable hd_hc = ContextCompat.getDrawable(ShopEvaluateActivity.this, R.mipmap.hencha1);
                tvHc.setCompoundDrawablesWithIntrinsicBounds(hd_hc, null, null, null);
                tvHc.setTextColor(getResources().getColor(R.color.b3, null));
                Drawable hd_yb = ContextCompat.getDrawable(ShopEvaluateActivity.this, R.mipmap.yiban1);
                tvYb.setCompoundDrawablesWithIntrinsicBounds(hd_yb, null, null, null);
                tvYb.setTextColor(getResources().getColor(R.color.b3, null));
                Drawable hd_bc = ContextCompat.getDrawable(ShopEvaluateActivity.this, R.mipmap.bucuo1);
                tvBc.setCompoundDrawablesWithIntrinsicBounds(hd_bc, null, null, null);
                tvBc.setTextColor(getResources().getColor(R.color.b3, null));
                Drawable hd_hb = ContextCompat.getDrawable(ShopEvaluateActivity.this, R.mipmap.henbang1);
                tvHb.setCompoundDrawablesWithIntrinsicBounds(hd_hb, null, null, null);
                tvHb.setTextColor(getResources().getColor(R.color.b3, null));
                // Exactly one face is then highlighted with the dark colour and its active icon,
                // chosen by the same 1–4 ladder with everything else treated as the top face.
                if (count == 1) {
                    tvAll.setText("很糟糕");
                    tvHzg.setTextColor(getResources().getColor(R.color._33, null));
                    Drawable hzg = ContextCompat.getDrawable(ShopEvaluateActivity.this, R.mipmap.henzaogao);
                    tvHzg.setCompoundDrawablesWithIntrinsicBounds(hzg, null, null, null);
                } else if (count == 2) {
                    tvAll.setText("很差");
                    tvHc.setTextColor(getResources().getColor(R.color._33, null));
                    Drawable hc = ContextCompat.getDrawable(ShopEvaluateActivity.this, R.mipmap.hencha);
                    tvHc.setCompoundDrawablesWithIntrinsicBounds(hc, null, null, null);
                } else if (count == 3) {
                    tvAll.setText("一般");
                    tvYb.setTextColor(getResources().getColor(R.color._33, null));
                    Drawable yb = ContextCompat.getDrawable(ShopEvaluateActivity.this, R.mipmap.yiban);
                    tvYb.setCompoundDrawablesWithIntrinsicBounds(yb, null, null, null);
                } else if (count == 4) {
                    tvAll.setText("不错");
                    tvBc.setTextColor(getResources().getColor(R.color._33, null));
                    Drawable bc = ContextCompat.getDrawable(ShopEvaluateActivity.this, R.mipmap.bucuo);
                    tvBc.setCompoundDrawablesWithIntrinsicBounds(bc, null, null, null);
                } else {
                    tvAll.setText("很棒");
                    tvHb.setTextColor(getResources().getColor(R.color._33, null));
                    Drawable hb = ContextCompat.getDrawable(ShopEvaluateActivity.this, R.mipmap.henbang);
                    tvHb.setCompoundDrawablesWithIntrinsicBounds(hb, null, null, null);
                }
            }
        });
        // The three sub-rating bars only update their own label text and have no face row to
        // highlight.
        rbEnvironment.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                int count = (int) ratingCount;
                if (count == 1) {
                    tvEnvironment.setText("很糟糕");
                } else if (count == 2) {
                    tvEnvironment.setText("很差");
                } else if (count == 3) {
                    tvEnvironment.setText("一般");
                } else if (count == 4) {
                    tvEnvironment.setText("不错");
                } else {
                    tvEnvironment.setText("很棒");
                }
            }
        });

        rbAttitude.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                int count = (int) ratingCount;
                if (count == 1) {
                    tvAttitude.setText("很糟糕");
                } else if (count == 2) {
                    tvAttitude.setText("很差");
                } else if (count == 3) {
                    tvAttitude.setText("一般");
                } else if (count == 4) {
                    tvAttitude.setText("不错");
                } else {
                    tvAttitude.setText("很棒");
                }
            }
        });

        rbCostPer.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                int count = (int) ratingCount;
                if (count == 1) {
                    tvCostPer.setText("很糟糕");
                } else if (count == 2) {
                    tvCostPer.setText("很差");
                } else if (count == 3) {
                    tvCostPer.setText("一般");
                } else if (count == 4) {
                    tvCostPer.setText("不错");
                } else {
                    tvCostPer.setText("很棒");
                }
            }
        });
    }

    /**
     * Prefills the form from a saved evaluation; a null bean leaves the defaults from intView in
     * place. The fields it writes to are read again in onClick, so this only sets up the widgets.
     */
    private void setShopData(EvaluateBean data) {
        if (data != null) {
            int defaultImg = R.mipmap.tx_sj;
            String imgPath;
            // An empty merchant image key gives an empty path, so Glide falls back to the error
            // drawable, the same default avatar as the placeholder.
            if (!Utils.isEmpty(data.getMerchantImg())) {
                imgPath = FileImageUtil.getFileUrl(data.getMerchantImg(), "logo", "WEBP");
            } else {
                imgPath = "";
            }
            // The avatar is centre-cropped, then rounded with a 10dp radius on all four corners;
            // the transforms run in that order.
            CornerTransform transform = new CornerTransform(context, DensityUtils.dip2px(context, 10.0F));
            transform.setNeedCorner(true, true, true, true);
            Glide.with(context).load(imgPath).error(defaultImg).placeholder(defaultImg)
                    .apply(new RequestOptions().transform(new CenterCrop(), transform)).into(ivHead);
            tvName.setText(Utils.isEmpty(data.getMerchantName()) ? "暂无" : data.getMerchantName());
            // A missing level shows as "Lv0" rather than failing on unboxing a null Integer.
            int shopLv = 0;
            if (data.getLevel() != null) {
                shopLv = data.getLevel();
            }
            tvGrade.setText("Lv" + shopLv);
            tvUserName.setText(Utils.isEmpty(data.getContactName()) ? "联系人：暂无" : "联系人：" + data.getContactName());
            tvPhone.setText(Utils.isEmpty(data.getContactPhone()) ? "电话号码：暂无" : "电话号码：" + data.getContactPhone());
            // Address parts are joined with no separator in the order province, city, area,
            // street, address, skipping empty ones; if all are empty the label shows the "none"
            // text.
            String province = "";
            if (!Utils.isEmpty(data.getProvince())) {
                province = province + data.getProvince();
            }
            if (!Utils.isEmpty(data.getCity())) {
                province = province + data.getCity();
            }
            if (!Utils.isEmpty(data.getArea())) {
                province = province + data.getArea();
            }
            if (!Utils.isEmpty(data.getStreet())) {
                province = province + data.getStreet();
            }
            if (!Utils.isEmpty(data.getAddress())) {
                province = province + data.getAddress();
            }
            tvAddress.setText(Utils.isEmpty(province) ? "详细地址：暂无" : "详细地址：" + province);

            // Both radio buttons are set explicitly so the group never shows two or zero checked
            // after prefill.
            if (data.isSatisfied()) {
                rbYes.setChecked(true);
                rbNo.setChecked(false);
            } else {
                rbYes.setChecked(false);
                rbNo.setChecked(true);
            }

            if (data.isAnonymous()) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }

            total = (int) rbAll.getSelectCount();
            environment = (int) rbEnvironment.getSelectCount();
            attitude = (int) rbAttitude.getSelectCount();
            costEffective = (int) rbCostPer.getSelectCount();
            // Each bar defaults to 5 stars when the saved value is null and is capped at 5 when
            // larger, e.g. a saved total of 7 shows 5 stars; values below 5 are passed through
            // unchanged.
            Float all = 5f, roomStar = 5f, serviceStar = 5f, costStar = 5f;
            if (data.getTotal() != null) {
                all = (float) data.getTotal();
                if (all > 5) {
                    all = 5f;
                }
            }
            rbAll.setStar(all);

            if (data.getEnvironment() != null) {
                roomStar = (float) data.getEnvironment();
                if (roomStar > 5) {
                    roomStar = 5f;
                }
            }
            rbEnvironment.setStar(roomStar);

            if (data.getAttitude() != null) {
                serviceStar = (float) data.getAttitude();
                if (serviceStar > 5) {
                    serviceStar = 5f;
                }
            }
            rbAttitude.setStar(serviceStar);

            if (data.getCostEffective() != null) {
                costStar = (float) data.getCostEffective();
                if (costStar > 5) {
                    costStar = 5f;
                }
            }
            rbCostPer.setStar(costStar);

            // Setting the saved text triggers the watcher, so the submit button turns to the
            // accent colour at once.
            if (!Utils.isEmpty(data.getMessage())) {
                etContent.setText(data.getMessage());
            }

            // Saved images replace the whole list, including the initial placeholder; addImgUi("")
            // then puts the placeholder back at the end when fewer than ten images are present.
            if (data.getImgList() != null && data.getImgList().size() > 0) {
                imageList.clear();
                imageList.addAll(data.getImgList());
                addImgUi("");
            }
        }
    }

    /*
     * 评价详情回显
     */
    private void evaluateOrderDetail() {
        // The saved evaluation is looked up by orderNum alone; the assignment to disposable keeps
        // the latest request so it can be replaced by the later submit.
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderNum);
        Log.e("评价回显详情参数结果", params.toString());
        String url = setUrl("https://app.shop-platform.example/platform/user/core/payment_order/evaluate_order_detail");
        disposable = NetworkHelper.request(ewpApi.evaluateOrderDetail(url, params), response -> {
            Log.d("评价回显详情结果", new Gson().toJson(response));
            // Only code 200 reaches setShopData; any other code or a transport error shows the
            // server or error message and leaves the form at its defaults.
            if (response.getCode() == 200) {
                EvaluateBean data = response.getData();
                setShopData(data);
            } else {
                showToast(response.getMsg());
            }
        }, message -> {
            Log.e("支付订单消费买单详情错误结果", message);
            showToast(message);
        });
    }


    /**
     * Recolours the submit button after every edit: accent colour when the trimmed text is
     * non-empty, the lighter colour otherwise.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!Utils.isEmpty(etContent.getText().toString().trim())) {
                tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
            } else {
                tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
            }
        }
    };

    //上传图片*******************************************
    private ImageAddAdapter imgAdapter = null;
    /**
     * Ordered image entries shown by the grid: local file paths, remote URLs from a saved
     * evaluation, and the "添加图片" placeholder, which addImgUi keeps as the last entry while there
     * are fewer than ten.
     */
    private List<String> imageList = new ArrayList<>();

    /*
     * 初始化图片适配器
     */
    private void initRecyclerView() {
        // The list starts holding only the placeholder, so the grid shows a single add tile until
        // an image arrives.
        imageList.add("添加图片");
        imgAdapter = new ImageAddAdapter(ShopEvaluateActivity.this, imageList, 1);
        // Three columns in vertical order, so ten tiles fill three full rows plus one tile.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvEvaluateImg.setLayoutManager(manager);
        rvEvaluateImg.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();
        imgAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int p) {
                //查看大图
                setBigImage(imageList, null, p);
            }

            @Override
            public void addOnClick(View view, int p) {
                //添加
                openDialogs();
            }

            // Deleting removes the entry at adapter position p, then addImgUi("") re-adds the
            // placeholder if the count has dropped below ten, e.g. ten images minus one gives nine
            // images plus the add tile.
            @Override
            public void deleteOnClick(View view, int p) {
                //删除图片
                imageList.remove(p);
                addImgUi("");
            }
        });
    }

    //返回图片*******************************************
    public void resultActivity() {
        // Registers a single launcher for both camera and gallery results; it is registered here,
        // during intView, because the AndroidX result API requires registration before the
        // activity is started.
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
                            // REQUEST_TYPE selects the source: 100 reads the captured picture from
                            // tempFile, 101 reads the Uri returned in the result Intent; cancelled
                            // results and any other type are ignored.
                            if (REQUEST_TYPE == 100) {
                                //拍照
                                Uri uri = Uri.fromFile(tempFile);
                                String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                                setImgs(path);
                            } else if (REQUEST_TYPE == 101 && result.getData() != null) {
                                //相册
                                Uri uri = result.getData().getData();
                                String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                                // A gallery Uri that cannot be turned into a file path is skipped
                                // without any message.
                                if (path != null) {
                                    Log.i("压缩失败===", path);
                                    setImgs(path);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds imageList: strips every placeholder, appends path when it is non-empty, then adds
     * one placeholder at the end if fewer than ten entries remain. Example: [a.jpg, 添加图片] with
     * "b.jpg" becomes [a.jpg, b.jpg, 添加图片]; with nine images plus a tenth, the placeholder is left
     * off.
     */
    private void addImgUi(String path) {
        List<String> list = new ArrayList<>();
        for (String str : imageList) {
            if (!str.equals("添加图片")) {
                list.add(str);
            }
        }
        imageList.clear();
        imageList.addAll(list);
        // Called with "" when the list only needs to be normalised after a delete or a prefill, so
        // no empty entry is added.
        if (!Utils.isEmpty(path)) {
            imageList.add(path);
        }
        if (imageList.size() < 10) {
            imageList.add("添加图片");
        }
        imgAdapter.notifyDataSetChanged();
    }

    /*
     * 评价商家
     */
    private void evaluateOrder(List<String> pathList) {
        // The loading dialog opened here is closed in both the success and the error callback
        // below.
        LoadingUtils.LoadingDailog(this);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each file becomes its own "imgList" part named after the file, so the server receives
        // repeated parts under the same key rather than one array field.
        if (pathList != null && pathList.size() > 0) {
            for (String imgPath : pathList) {
                File file = new File(imgPath);
                RequestBody requestFile = RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8"));
                builder.addFormDataPart("imgList", file.getName(), requestFile);
            }
        }
        // orderNum is left out of the form when it is null or empty; the booleans and ratings are
        // always sent as their string forms, e.g. "true" and "4".
        if (!Utils.isEmpty(orderNum)) {
            builder.addFormDataPart("orderNum", orderNum);
        }
        builder.addFormDataPart("isSatisfied", isSatisfied + "");
        builder.addFormDataPart("isAnonymous", isAnonymous + "");
        builder.addFormDataPart("total", total + "");
        builder.addFormDataPart("environment", environment + "");
        builder.addFormDataPart("attitude", attitude + "");
        builder.addFormDataPart("costEffective", costEffective + "");
        if (!Utils.isEmpty(content)) {
            builder.addFormDataPart("message", content);
        }

        MultipartBody multipartBody = builder.build();
        // params mirrors the form data for logging only; the request below sends just
        // multipartBody.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNum", orderNum);
        params.put("isSatisfied", isSatisfied + "");
        params.put("isAnonymous", isAnonymous + "");
        params.put("total", total + "");
        params.put("environment", environment + "");
        params.put("attitude", attitude + "");
        params.put("costEffective", costEffective + "");
        if (!Utils.isEmpty(content)) {
            params.put("message", content);
        }
        if (pathList != null && pathList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String imgPath : pathList) {
                jsonArray.put(imgPath);
            }
            params.put("imgList", jsonArray.toString());
        }
        Log.i("评价参数结果", params.toString());

        String url = setUrl("https://app.shop-platform.example/platform/user/core/payment_order/evaluate_order");
        // The dialog is dismissed before the response code is checked, so it closes even when the
        // server rejects the evaluation.
        disposable = NetworkHelper.request(ewpApi.evaluateOrder(url, multipartBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("评价结果", new Gson().toJson(response));
            // On code 200 the shared AppValue.finish flag is set to 1 before the screen closes;
            // other codes keep the screen open with the server message shown.
            if (response.getCode() == 200) {
                showToast("评价成功");
                AppValue.finish = 1;
                finish();
            } else {
                showToast(response.getMsg());
            }
        }, message -> {
            showToast(message);
            LoadingUtils.LoadingDailogDismess();
            Log.e("申请退款，取消退款结果", message);
        });
    }
}
