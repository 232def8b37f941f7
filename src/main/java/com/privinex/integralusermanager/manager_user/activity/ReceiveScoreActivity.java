/*
 * Lets a user claim gold coins at a shop reached by scanning a code. It reads the shop id, sign
 * and type from the launching intent, fetches the shop's details and shows them, then collects a
 * paid amount and up to three voucher images. The amount field is driven by a custom numeric
 * keyboard, and every text change refreshes the confirm button's look. Picked images return
 * through the base class's picture launcher and upload listener into imageList, which the adapter
 * renders with a trailing add-tile placeholder. Confirm checks the amount and images, posts
 * everything as a multipart form and closes the screen on success.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dilusense.customkeyboard.KeyboardNumber;
import com.dilusense.customkeyboard.KeyboardUtils;
import com.dilusense.customkeyboard.MyKeyBoardView;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.ImageAddAdapter;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.view.EditInputFilter;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户端：领取金币
 */
public class ReceiveScoreActivity extends BaseActivity {
    private LinearLayout llShopinfo;
    private ImageView ivHead;
    private TextView tvName, tvScaleValue, tvAddress;
    private EditText etMoney;
    private RecyclerView rvImg;
    private LinearLayout llBottom;
    private TextView tvSure;

    private MyKeyBoardView keyboardView;

    private String imgUrls = "";
    /**
     * Trimmed amount text, captured when confirm is tapped and sent as payAmount.
     */
    private String amount = "";
    private String sign = "";
    private String type = "";
    /**
     * id_2, sign and type come from the intent's codeList map keys id, v and t, and are sent
     * unchanged with both requests.
     */
    private String id_2 = "";
    /**
     * Filled from the loaded shop details and forwarded to PaymentActivity; it stays empty until
     * the shop request succeeds.
     */
    private String merchantId = "";


    private KeyboardNumber keyboardNumber = null;
    /**
     * Makes the keyboard open automatically only on the first window focus gain, not on every
     * return to the screen.
     */
    private boolean isFirst = true;
    private ImageAddAdapter imgAdapter = null;
    /**
     * Shared with the adapter: it holds image entries plus the "添加图片" placeholder tile while there
     * are fewer than three entries.
     */
    private List<String> imageList = new ArrayList();

    /**
     * Last shop details loaded; null until shopInfo_user succeeds with non-null data.
     */
    private ShopListBean.RowsBean shopBean = null;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_receive_score;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("领取金币");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.xsmd_bj1, 200);

        llShopinfo = (LinearLayout) findViewById(R.id.ll_shopinfo);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvScaleValue = (TextView) findViewById(R.id.tv_scaleValue);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        etMoney = (EditText) findViewById(R.id.et_money);
        rvImg = (RecyclerView) findViewById(R.id.rv_img);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        keyboardView = findViewById(R.id.keyboard_view);

        // Only the confirm button is registered here; onClick also calls the base class handler
        // first.
        tvSure.setOnClickListener(this);

        // Registers the result launcher during setup, because AndroidX requires
        // registerForActivityResult to be called before the activity is started.
        activityResult();

        InputFilter[] filters = {new EditInputFilter()};
        etMoney.setFilters(filters);
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (keyboardView != null) {
                    // Tells the custom keyboard whether the field currently holds any text.
                    boolean hasInput = s.length() > 0 ? true : false;
                    keyboardView.setHasInput(hasInput);
                }
                setUi();
            }
        });
        keyboardNumber = new KeyboardNumber(this, false, true);
        KeyboardUtils.bindEditTextEvent(keyboardNumber, etMoney);
        // Each uploaded image value reported by the base class is appended to the image grid
        // through addImgUi.
        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String imgUrl) {
                addImgUi(imgUrl);
            }
        });
        // Seeds imageList with the placeholder tile, so the grid shows an add tile before any
        // image exists.
        initRecyclerView();
        // Missing keys fall back to empty strings, so an absent id leads to the check below.
        HashMap<String, String> mapList = (HashMap<String, String>) getIntent().getSerializableExtra("codeList");
        if (mapList != null && mapList.size() > 0) {
            id_2 = mapList.getOrDefault("id", "");
            sign = mapList.getOrDefault("v", "");
            type = mapList.getOrDefault("t", "");
        }
        // Without a shop id no request is made; the user is asked to rescan and the screen closes.
        if (!Utils.isEmpty(id_2)) {
            shopInfo_user();
        } else {
            showToast("当前店铺不存在，请重新扫码领取");
            finish();
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the custom keyboard so it is not left showing after the activity is gone.
        if (keyboardNumber != null)
            keyboardNumber.hideKeyboard();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFirst) {
            isFirst = false;
            showKeyboard(etMoney, keyboardNumber);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click first hides the custom keyboard, then handles the view.
        if (keyboardNumber != null)
            keyboardNumber.hideKeyboard();
        switch (v.getId()) {
            case R.id.tv_payment:
                // Passes the shop id and merchantId to the payment screen.
                Intent mIntent = new Intent(this, PaymentActivity.class);
                mIntent.putExtra("id", id_2);
                mIntent.putExtra("merchantId", merchantId);
                startActivity(mIntent);
                break;
            case R.id.tv_sure://确定领取

                amount = etMoney.getText().toString().trim();
                if (Utils.isEmpty(amount)) {
                    showToast("请输入买单金额");
                } else {
                    // A size above one means at least one real image: one image plus placeholder
                    // is 2, two images plus placeholder is 3, and three images with no placeholder
                    // is also 3.
                    if (imageList != null && imageList.size() > 1) {
                        receiveConfirm();
                    } else {
                        showToast("请选择消费凭证图片");
                    }
                }

                break;
        }
    }

    private void setUi() {
        // The same rule as confirm: the accent background is used only when an amount is entered
        // and at least one image exists; otherwise a lighter background is shown.
        if (!Utils.isEmpty(etMoney.getText().toString().trim()) && (imageList != null && imageList.size() > 1)) {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_23);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_23);
        }
    }

    private void initRecyclerView() {
        // This placeholder text is the marker that addImgUi and receiveConfirm compare against, so
        // all three must match exactly.
        imageList.add("添加图片");
        imgAdapter = new ImageAddAdapter(this, imageList, 2);
        imgAdapter.setAddUiBg(R.drawable.bg_f2f6fa_8);
        imgAdapter.setAddStr("消费凭证");
        // Four columns, so up to three images plus the add tile fit on one row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvImg.setLayoutManager(manager);
        rvImg.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();
        imgAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void addOnClick(View v, int pos) {
                openDialogs();
            }

            @Override
            public void deleteOnClick(View v, int pos) {
                // Passing an empty value to addImgUi adds nothing and only restores the
                // placeholder tile after the removal.
                imageList.remove(pos);
                addImgUi("");
            }

            @Override
            public void infoOnClick(View v, int pos) {

            }

        });
    }

    private void activityResult() {
        mTakePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {

                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // REQUEST_TYPE and tempFile are base-class state set before the launch;
                        // code 100 reads the camera output file and 101 reads the Uri returned by
                        // the gallery.
                        if (result != null && result.getResultCode() == RESULT_OK) {
                            // 100: 拍照，101: 相册
                            if (REQUEST_TYPE == 100) {
                                Uri uri = Uri.fromFile(tempFile);
                                String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                                setImgs(path);
                            } else if (REQUEST_TYPE == 101) {
                                if (result.getData() != null) {
                                    Uri uri = result.getData().getData();
                                    String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                                    // A gallery Uri that cannot be resolved to a path is ignored,
                                    // and no image is added.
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

    private void addImgUi(String imgUrl) {
        List<String> list = new ArrayList<>();
        // Strips the placeholder first, so a new image always lands before it.
        for (String url : imageList) {
            if (!url.equals("添加图片")) {
                list.add(url);
            }
        }
        imageList.clear();
        imageList.addAll(list);
        if (!Utils.isEmpty(imgUrl)) {
            imageList.add(imgUrl);
        }
        // Example: two images plus the new one give 3, so no placeholder is added and the add tile
        // disappears; after one is deleted, 2 remain and the placeholder returns.
        if (imageList.size() < 3) {
            imageList.add("添加图片");
        }
        imgAdapter.notifyDataSetChanged();
        setUi();
    }

    /**
     * 获取商家详情
     */
    private void shopInfo_user() {
        // The loading dialog is dismissed in both the success and error callbacks.
        LoadingUtils.LoadingDailog(this);
        JSONObject object = new JSONObject();
        try {
            object.put("id", id_2);
            object.put("type", type);
            object.put("sign", sign);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.i("获取商家详情参数结果", object.toString());

        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);
        String url = setUrl("http://api.example/platform/user/receive/shop_info");
        // The subscription is kept in the base class's disposable field.
        disposable = NetworkHelper.request(ewpApi.receiveShopInfo(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("获取商家详情结果", new Gson().toJson(response));
            // Only code 200 counts as success; any other code shows the server's message.
            if (response.getCode() == 200) {
                ShopListBean.RowsBean shopBean1 = response.getData();
                setShopData(shopBean1);
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            Log.e("获取商家详情错误结果", error);
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
        });
    }

    /**
     * 处理商家信息
     *
     * @param shopBean1
     */
    private void setShopData(ShopListBean.RowsBean shopBean1) {
        if (shopBean1 != null) {
            shopBean = shopBean1;
            merchantId = shopBean1.getMerchantId();
            // Stores the shop's phone number in the base-class callPhone field.
            callPhone = shopBean.getUserPhone();
            String url = "";
            // With no master image the url is empty, and Glide falls back to the tx_sj image set
            // as placeholder and error.
            if (!Utils.isEmpty(shopBean.getMasterImg())) {
                url = FileImageUtil.getFileUrl(shopBean.getMasterImg(), "logo", "WEBP");
            } else {
                url = "";
            }
            int resId = R.mipmap.tx_sj;
            // Center-crops the logo, then rounds all four corners by 10dp converted to pixels.
            CornerTransform transform = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transform.setNeedCorner(true, true, true, true);
            Glide.with(context).load(url)
                    .error(resId)
                    .placeholder(resId)
                    .apply(new RequestOptions().
                            transform(new CenterCrop(), transform))
                    .into(ivHead);

            // Shows "..." when the shop name is empty.
            tvName.setText(Utils.isEmpty(shopBean.getShopName()) ? "..." : shopBean.getShopName());
            String addressStr = "";
            //地址
            if (!Utils.isEmpty(shopBean.getAddress())) {
                addressStr += shopBean.getAddress();
            }
            // A non-empty address is prefixed with a fixed run of spaces, while an empty one stays
            // empty.
            addressStr = Utils.isEmpty(addressStr) ? "" : "                       " + addressStr;
            tvAddress.setText(addressStr);
            //佣金比例
            int scaleValueToint = 0;
            if (!Utils.isEmpty(shopBean.getScaleValue())) {
                // intValue drops the fraction, so "12.5" is shown as "佣金比例12%"; a non-numeric
                // string would throw NumberFormatException.
                scaleValueToint = new BigDecimal(shopBean.getScaleValue()).intValue();
            }
            tvScaleValue.setText("佣金比例" + scaleValueToint + "%");

            int totalScore = 0;
            if (shopBean.getRecentTransferScore() != null) {
                totalScore = shopBean.getRecentTransferScore().intValue();
            }

        }
    }

    /**
     * 领取金币
     */
    private void receiveConfirm() {
        LoadingUtils.LoadingDailog(this);
        JSONObject object = new JSONObject();
        try {
            object.put("id", id_2);
            object.put("type", type);
            object.put("sign", sign);
            object.put("payAmount", amount);
        } catch (JSONException e1) {
            Log.i("领取金币参数结果", e1.getMessage());
        }
        Log.i("领取金币参数结果", object.toString());
        // The server receives the fields as a multipart form, not as JSON.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("id", id_2);
        builder.addFormDataPart("type", type);
        builder.addFormDataPart("sign", sign);
        builder.addFormDataPart("payAmount", amount);
        //添加图片文件
        if (imageList != null && imageList.size() > 0) {
            // Each non-placeholder entry is read as a local file path and attached under the
            // repeated part name "imgUrls", using the file's own name.
            for (String url : imageList) {
                if (!url.equals("添加图片")) {
                    File file = new File(url);
                    builder.addFormDataPart("imgUrls", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
                }
            }
        }
        MultipartBody body = builder.build();

        String url = setUrl("http://api.example/platform/user/receive/confirm");
        disposable = NetworkHelper.request(ewpApi.receiveConfirm(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("领取金币详情结果", new Gson().toJson(response));
            // On success a message is shown and the screen closes; on failure the user stays and
            // can retry.
            if (response.getCode() == 200) {
                showCustom("提交成功");
                finish();
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            Log.e("领取金币错误结果", error);
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
        });
    }
}
