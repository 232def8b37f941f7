/*
 * Drives the account settings screen: it loads the signed-in user's profile from the server,
 * copies it into the shared AppValue fields, and renders those fields into the layout's rows.
 * intView wires each row to onClick, registers the photo-result launcher and the upload and update
 * listeners, then calls accountInfo, whose response flows through setUserInfo into setData. Gender
 * edits go through sexDialog and updateLoginSet. A finished avatar upload reaches
 * updateLoginHeadImg through the file upload listener. onResume either refetches the profile or
 * reloads only the avatar, depending on AppValue.finish.
 */
package com.privinex.integralusermanager.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AccountTypeBean;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.SelectSexDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.interfaces.AppUpdateListener;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.manager_user.bean.UserBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.network.appupdate.UpdateService;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {
    /**
     * Row containers; the ones registered in intView are click targets handled by onClick, and
     * llAddress and llEmail are shown or hidden by role.
     */
    private LinearLayout llHead, llNick, llSex, llPhone, llEmail, llModifyPwd, llWechat, llFace, llGesture, llFingerprint,
            llAgreement, llPricacy, llCancelAccount, llUpdate, llAddress, llAccount, llAccountId, llAlipay;
    private CircleImageView ivHead1;
    /**
     * Value labels filled by setUserInfo and setData; tvQuit is itself a click target rather than
     * a label.
     */
    private TextView tvNick, tvSex, tvPhone, tvEmail, tvQuit, tvWechat, tvFace, tvGesture, tvFingerprint, tvVersionNumber, tvAddress, tvAccount, tvAccountId, tvAlipay;
    private RelativeLayout rlCopyAccountId;
    /**
     * Marker that becomes visible only when the app update listener fires.
     */
    private View viewUpdateTips;
    /**
     * Holds the three gender choices in display order, built by setSexData; indexes 0, 1 and 2
     * carry types 1, 2 and 3.
     */
    private List<AllTypeBean> sexlList = new ArrayList<>();
    /**
     * Index into sexlList used to preselect the dialog; setData keeps it in step with
     * AppValue.gender, so gender 2 gives position 1.
     */
    private int sexPosition = 0;
    /**
     * Gender type last picked in the dialog, sent as the "sex" value by updateLoginSet.
     */
    private int gender = 1;
    /**
     * Last profile returned by accountInfo, passed whole to the address editor; stays null until a
     * successful response arrives.
     */
    private UserBean userBean = null;
    /**
     * Copied from the profile when the server supplies it and forwarded to the account editor;
     * stays 0 otherwise.
     */
    private int accountUpdateNum = 0;
    /**
     * Read by updateLoginSet both when building the body and again in the response callback, so it
     * must not change while a request is in flight.
     */
    private int updateType = 1;//1修改性别，2修改昵称

    @Override
    public int getResLayout() {
        return R.layout.activity_set;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("设置");
        llHead = findViewById(R.id.ll_head);
        ivHead1 = findViewById(R.id.iv_head1);
        llNick = findViewById(R.id.ll_nick);
        tvNick = findViewById(R.id.tv_nick);
        llSex = findViewById(R.id.ll_sex);
        tvSex = findViewById(R.id.tv_sex);
        llPhone = findViewById(R.id.ll_phone);
        tvPhone = findViewById(R.id.tv_phone);
        llEmail = findViewById(R.id.ll_email);
        tvEmail = findViewById(R.id.tv_email);
        llModifyPwd = findViewById(R.id.ll_modify_pwd);
        llUpdate = findViewById(R.id.ll_update);
        tvVersionNumber = findViewById(R.id.tv_version_number);
        llWechat = findViewById(R.id.ll_wechat);
        tvWechat = findViewById(R.id.tv_wechat);
        llFace = findViewById(R.id.ll_face);
        tvFace = findViewById(R.id.tv_face);
        llGesture = findViewById(R.id.ll_gesture);
        tvGesture = findViewById(R.id.tv_gesture);
        llFingerprint = findViewById(R.id.ll_fingerprint);
        tvFingerprint = findViewById(R.id.tv_fingerprint);
        llAgreement = findViewById(R.id.ll_agreement);
        llPricacy = findViewById(R.id.ll_pricacy);
        llCancelAccount = findViewById(R.id.ll_cancel_account);
        tvQuit = findViewById(R.id.tv_quit);
        llAddress = findViewById(R.id.ll_address);
        tvAddress = findViewById(R.id.tv_address);
        llAccount = findViewById(R.id.ll_account);
        tvAccount = findViewById(R.id.tv_account);
        llAccountId = findViewById(R.id.ll_accountId);
        tvAccountId = findViewById(R.id.tv_accountId);
        rlCopyAccountId = findViewById(R.id.rl_copy_accountId);
        viewUpdateTips = findViewById(R.id.view_update_tips);
        llAlipay = findViewById(R.id.ll_alipay);
        tvAlipay = findViewById(R.id.tv_alipay);
        llHead.setOnClickListener(this);
        llNick.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        llModifyPwd.setOnClickListener(this);
        llUpdate.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        llFace.setOnClickListener(this);
        llGesture.setOnClickListener(this);
        llFingerprint.setOnClickListener(this);
        tvQuit.setOnClickListener(this);
        llEmail.setOnClickListener(this);
        llAgreement.setOnClickListener(this);
        llPricacy.setOnClickListener(this);
        llCancelAccount.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llAccount.setOnClickListener(this);
        rlCopyAccountId.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        // A finished upload is reported here with its file path, which is then sent to the server
        // as the new avatar.
        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String filePath) {
                updateLoginHeadImg(filePath, true);
            }
        });
        setAppUpdaterListener(new AppUpdateListener() {
            @Override
            public void appUpdate() {
                viewUpdateTips.setVisibility(View.VISIBLE);
            }
        });
        // The result launcher is registered during setup, before the activity is started, as the
        // Activity Result API requires.
        activityResult();
        // sexlList must be filled before sexDialog can run.
        setSexData();
        // Ordinary users get the address row instead of the email row; every other role gets the
        // email row.
        if (RoleTypeUtils.isUser()) {
            llAddress.setVisibility(View.VISIBLE);
            llEmail.setVisibility(View.GONE);
        } else {
            llAddress.setVisibility(View.GONE);
            llEmail.setVisibility(View.VISIBLE);
        }
        // For an AppValue.appVersion of "2.1.0" the label reads "（V2.1.0）".
        tvVersionNumber.setText("（V" + AppValue.appVersion + "）");
        accountInfo();
        updateApp(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A flag value of 1 asks for the profile to be reloaded from the server; resetting it to
        // -1 first makes the refetch happen once per setting of the flag.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            accountInfo();
        } else {
            // Otherwise only the avatar is reloaded, since onStop cleared it, using the head image
            // value currently cached in AppValue.
            setImg(AppValue.headImg);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the Glide request on stop releases the avatar load. onResume loads it again,
        // through accountInfo when AppValue.finish is 1 and directly otherwise.
        Glide.with(SetActivity.this).clear(ivHead1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any app update or file dialog still open through DialogUtils is closed here so it does
        // not outlive the activity.
        DialogUtils.closeAppUpdateTipsDialog();
        DialogUtils.closeSmartlifeFileDialog();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the view id then selects the row.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_copy_accountId) {
            // Copies the cached invite code, which setUserInfo stores in AppValue.accountId; the
            // copy row is visible only when that code is non-empty.
            Utils.copy(SetActivity.this, AppValue.accountId);
            showToast("复制成功");
        } else if (id == R.id.ll_account) {
            Intent intent = new Intent(SetActivity.this, EditAccountInfoActivity.class);
            // Carries the count taken from the profile, or 0 when none has loaded.
            intent.putExtra("accountUpdateNum", accountUpdateNum);
            startActivity(intent);
        } else if (id == R.id.ll_email) {
            startActivity(new Intent(SetActivity.this, EditEmailActivity.class));
        } else if (id == R.id.ll_head) {
            openDialogs();
        } else if (id == R.id.ll_nick) {
            startActivity(new Intent(SetActivity.this, EditNickNameActivity.class));
        } else if (id == R.id.ll_sex) {
            sexDialog();
        } else if (id == R.id.ll_phone) {
            startActivity(new Intent(SetActivity.this, EditPhoneActivity.class));
        } else if (id == R.id.ll_modify_pwd) {
            startActivity(new Intent(SetActivity.this, EditPasswordActivity.class));
        } else if (id == R.id.ll_address) {
            Intent intent = new Intent(SetActivity.this, EditAddressActivity.class);
            intent.putExtra("pageType", 10);
            // Passes the last fetched profile, which is null if accountInfo has not yet succeeded.
            intent.putExtra("address", userBean);
            startActivity(intent);
        } else if (id == R.id.ll_update) {
            // The running-service check keeps a second download from starting while UpdateService
            // is still active; without a pending update only a toast is shown.
            if (isAppUpdate) {
                if (isServiceRunning(UpdateService.class)) {
                    showToast("正在下载中,请勿重复操作");
                } else {
                    showAppUpdateDialog(updateUrl, appVersion, "");
                }
            } else {
                showToast("暂无更新");
            }
        } else if (id == R.id.ll_wechat) {
            startActivity(new Intent(SetActivity.this, WxLoginActivity.class));
        } else if (id == R.id.ll_alipay) {
            // Opens the same screen as the WeChat row and differs from it only by the type extra
            // of 2.
            Intent intent = new Intent(SetActivity.this, WxLoginActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (id == R.id.ll_face) {
            // 人脸设置无操作
        } else if (id == R.id.ll_gesture) {
            startActivity(new Intent(SetActivity.this, GestureSetActivity.class));
        } else if (id == R.id.ll_fingerprint) {
            startActivity(new Intent(SetActivity.this, FingerprintSetActivity.class));
        } else if (id == R.id.ll_agreement) {
            startActivity(new Intent(SetActivity.this, AgreementActivity.class));
        } else if (id == R.id.ll_pricacy) {
            startActivity(new Intent(SetActivity.this, PrivacyPolicyActivity.class));
        } else if (id == R.id.tv_quit) {
            // Confirming calls qiutLogin.
            DialogUtils.showTipsDialog1(SetActivity.this, "", "", "是否退出登录？", 0, new TipsDialog1.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    qiutLogin();
                }
            });
        } else if (id == R.id.ll_cancel_account) {
            // Confirming only shows a notice; no request is sent from this screen.
            DialogUtils.showTipsDialog1(SetActivity.this, "确定", "提示", "确认注销此账号？", 0, new TipsDialog1.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    showCustom("注销中，请联系管理员审核");
                }
            });
        }
    }

    /**
     * 设置性别数据
     */
    private void setSexData() {
        // The list is cleared first so a repeated call does not duplicate the entries.
        sexlList.clear();
        AllTypeBean bean1 = new AllTypeBean();
        bean1.setType(1);
        bean1.setName("男");
        sexlList.add(bean1);
        AllTypeBean bean2 = new AllTypeBean();
        bean2.setType(2);
        bean2.setName("女");
        sexlList.add(bean2);
        AllTypeBean bean3 = new AllTypeBean();
        bean3.setType(3);
        bean3.setName("未知");
        sexlList.add(bean3);
    }

    /**
     * 选择性别
     */
    private void sexDialog() {
        // sexPosition preselects the current choice; on confirm the chosen position picks the
        // entry whose type becomes the new gender.
        DialogUtils.showSelectSexDialog(SetActivity.this, sexlList, sexPosition, new SelectSexDialog.DialogInterface() {
            @Override
            public void DialogTureInterface(int position) {
                DialogUtils.closeSelectSexDialog();
                sexPosition = position;
                AllTypeBean bean = sexlList.get(position);
                gender = bean.getType();
                // updateType must be set before the call, because updateLoginSet reads it to
                // choose the JSON key.
                updateType = 1;
                updateLoginSet("" + gender, true);
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void accountInfo() {
        String url = setUrl("http://app.example/platform/setting/getUserInfo");
        // The handle goes into the shared disposable field, overwriting any earlier request's
        // handle. The error path only logs, so a failed load leaves the screen showing its earlier
        // values.
        disposable = NetworkHelper.request(ewpApi.accountInfo(url), response -> {
            Log.d("获取用户信息结果", new Gson().toJson(response));
            // Only code 200 counts as success; any other code shows the server message and leaves
            // userBean and the labels unchanged.
            if (response.getCode() == 200) {
                userBean = response.getData();
                setUserInfo(response.getData());
            } else {
                showToast(response.getMsg());
            }
        }, s -> {
            Log.e("获取用户信息错误结果", s);
        });
    }

    /**
     * Copies the profile into the shared AppValue fields and the switch labels, then always ends
     * in setData; with a null bean only setData runs, so the screen shows whatever AppValue
     * already holds.
     */
    private void setUserInfo(UserBean bean) {
        if (bean != null) {
            // The null-guarded count, id, sex and area code keep their previous values when
            // missing, while head image, name, phone, email, account and invite code are
            // overwritten even when the profile leaves them null.
            if (bean.getAccountUpdateNum() != null) {
                accountUpdateNum = bean.getAccountUpdateNum();
            }
            if (!Utils.isEmpty(bean.getId())) {
                AppValue.userId = bean.getId();
            }
            AppValue.headImg = bean.getHeadImg();
            AppValue.userName = bean.getName();
            AppValue.phone = bean.getPhone();
            AppValue.email = bean.getEmail();
            AppValue.account = bean.getAccount();
            AppValue.accountId = bean.getInviteCode();
            if (bean.getSex() != null) {
                AppValue.gender = bean.getSex();
            }
            if (!Utils.isEmpty(bean.getAreaCode())) {
                // Kept for updateLoginHeadImg, which substitutes a fixed code when this is empty.
                areaCode = bean.getAreaCode();
            }
            // Parts are joined with "-" only when present. Province A, city B, area C gives
            // "A-B-C". Province A and city B with no area gives "A-B". All
            // empty shows 暂无.
            String address = "";
            if (!Utils.isEmpty(bean.getProvince())) {
                address = address + bean.getProvince() + "-";
            }
            if (!Utils.isEmpty(bean.getCity())) {
                address = address + bean.getCity() + "-";
            }
            if (!Utils.isEmpty(bean.getArea())) {
                address = address + bean.getArea();
            }
            // Removes the trailing dash left when the area is missing; with province A and area C
            // but no city the result is "A-C".
            if (address.endsWith("-")) {
                address = address.substring(0, address.length() - 1);
            }
            tvAddress.setText(Utils.isEmpty(address) ? "暂无" : address);
            // Each of the five switch labels shows 已开启 when its profile flag is true and 未开启
            // otherwise.
            if (bean.isUnionId()) {
                tvWechat.setText("已开启");
            } else {
                tvWechat.setText("未开启");
            }
            if (bean.isAliOpenId()) {
                tvAlipay.setText("已开启");
            } else {
                tvAlipay.setText("未开启");
            }
            if (bean.isFace()) {
                tvFace.setText("已开启");
            } else {
                tvFace.setText("未开启");
            }
            if (bean.isFingerprint()) {
                tvFingerprint.setText("已开启");
            } else {
                tvFingerprint.setText("未开启");
            }
            if (bean.isGesture()) {
                tvGesture.setText("已开启");
            } else {
                tvGesture.setText("未开启");
            }
            //保存该账号类型登录状态
            saveAccountType(bean);
            // Besides saveAccountType, the gesture, face, fingerprint, WeChat and Alipay flags are
            // recorded through savetAccountTypeData.
            savetAccountTypeData(0, bean.isGesture(), bean.isFace(), bean.isFingerprint(), bean.isUnionId(), bean.isAliOpenId(), "");
        }
        setData();
    }

    /**
     * 设置开关状态
     */
    private void setOpenStatue() {
        AccountTypeBean bean = getAccountTypeBean("");
        if (bean != null) {
            if (bean.isUnionId()) {
                tvWechat.setText("已开启");
            } else {
                tvWechat.setText("未开启");
            }
            if (bean.isFace()) {
                tvFace.setText("已开启");
            } else {
                tvFace.setText("未开启");
            }
            if (bean.isFingerprint()) {
                tvFingerprint.setText("已开启");
            } else {
                tvFingerprint.setText("未开启");
            }
            if (bean.isGesture()) {
                tvGesture.setText("已开启");
            } else {
                tvGesture.setText("未开启");
            }
        }
    }

    private void setData() {
        // Reads only AppValue, so it can redraw after either a profile load or a local change made
        // by updateLoginSet.
        setImg(AppValue.headImg);
        // Nick, email and account labels are written only when the cached value is non-empty, so
        // an empty value leaves the label's previous text; the phone label is cleared instead.
        if (!Utils.isEmpty(AppValue.userName)) {
            tvNick.setText(AppValue.userName);
        }
        if (!Utils.isEmpty(AppValue.phone)) {
            // The phone number is passed to maskCenterString with 3 and 4 before display rather
            // than shown as stored.
            tvPhone.setText(com.privinex.integralusermanager.utils.TextUtils.maskCenterString(AppValue.phone, 3, 4));
        } else {
            tvPhone.setText("");
        }
        // Any gender other than 1 or 2, such as 3 or 0, shows 未知 and selects index 2.
        if (AppValue.gender == 1) {
            tvSex.setText("男");
            sexPosition = 0;
        } else if (AppValue.gender == 2) {
            tvSex.setText("女");
            sexPosition = 1;
        } else {
            tvSex.setText("未知");
            sexPosition = 2;
        }

        if (!Utils.isEmpty(AppValue.email)) {
            tvEmail.setText(AppValue.email);
        }
        if (!Utils.isEmpty(AppValue.account)) {
            tvAccount.setText(AppValue.account);
        }
        // With no invite code the label reads 暂无 and the copy button is hidden, so the copy action
        // cannot be triggered.
        tvAccountId.setText(Utils.isEmpty(AppValue.accountId) ? "暂无" : AppValue.accountId);
        if (Utils.isEmpty(AppValue.accountId)) {
            rlCopyAccountId.setVisibility(View.GONE);
        } else {
            rlCopyAccountId.setVisibility(View.VISIBLE);
        }
    }

    private void setImg(String imgPath) {
        // A value that ImageUtils recognizes as an image URL is loaded as is; otherwise
        // FileImageUtil builds a URL from AppValue.headImg with "logo" and "WEBP". Both paths fall
        // back to the tx_yh image on a load error.
        if (ImageUtils.isImageUrl(imgPath)) {
            Glide.with(SetActivity.this).load(imgPath).centerCrop().error(R.mipmap.tx_yh).into(ivHead1);
        } else {
            String url = FileImageUtil.getFileUrl(AppValue.headImg, "logo", "WEBP");
            // Glide is called on this branch only when context is set.
            if (context != null) {
                Glide.with(context).load(url).centerCrop().error(R.mipmap.tx_yh).into(ivHead1);
            }
        }
    }

    /**
     * 处理相机，图片选择回调
     */
    private void activityResult() {
        mTakePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Cancelled or failed picks are ignored. REQUEST_TYPE decides the source:
                        // 100 reads the camera's tempFile, 101 reads the Uri returned in the
                        // result, and any other value does nothing.
                        if (result != null && result.getResultCode() == RESULT_OK) {
                            String filePath;
                            if (REQUEST_TYPE == 100) {//相机
                                Uri uri = Uri.fromFile(tempFile);
                                // 根据URI来获取文件路径
                                filePath = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                                setImgs(filePath);
                            } else {
                                //相册
                                if (result.getData() != null && REQUEST_TYPE == 101) {
                                    Uri uri = result.getData().getData();
                                    // 根据URI来获取文件路径
                                    filePath = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                                    setImgs(filePath);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 修改用户信息
     */
    private void updateLoginSet(String params, boolean isDia) {
        if (isDia) {
            LoadingUtils.LoadingDailog(SetActivity.this);
        }
        // Exactly one key is written: "sex" for updateType 1, "name" for updateType 2; any other
        // value sends an empty JSON object. Picking 女 sends {"sex":"2"}.
        JSONObject jsonObject = new JSONObject();
        try {
            if (updateType == 1) {
                jsonObject.put("sex", params);
            } else if (updateType == 2) {
                jsonObject.put("name", params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("修改用户信息参数结果", jsonObject.toString());
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.example/platform/setting/confirm_setting");
        // Both callbacks dismiss the loading dialog, even when isDia was false and none was shown.
        disposable = NetworkHelper.request(ewpApi.updateLoginSet(url, requestBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("修改用户信息结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // On success the change is applied to AppValue locally instead of refetching the
                // profile; the sex value was built as "" + gender, so parseInt turns it back into
                // the same number.
                if (!Utils.isEmpty(params)) {
                    if (updateType == 1) {
                        AppValue.gender = Integer.parseInt(params);
                    } else if (updateType == 2) {
                        AppValue.userName = params;
                    }
                    setData();
                }
            } else {
                showToast(response.getMsg());
            }
        }, s -> {
            showToast(s);
            LoadingUtils.LoadingDailogDismess();
            Log.e("修改用户信息结果", s);
        });
    }

    /**
     * 修改登录用户头像AreaCode
     */
    private void updateLoginHeadImg(String headImgPath, boolean isDia) {
        if (isDia) {
            LoadingUtils.LoadingDailog(SetActivity.this);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // An empty areaCode, as before any profile has supplied one, is replaced by a fixed
        // default code.
        if (!Utils.isEmpty(areaCode)) {
            builder.addFormDataPart("areaCode", areaCode);
        } else {
            builder.addFormDataPart("areaCode", "500112");
        }
        File file = new File(headImgPath);
        // The file part keeps the file's own name and is always labelled image/webp.
        builder.addFormDataPart("headImg", file.getName(),
                RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        MultipartBody body = builder.build();
        String url = setUrl("http://app.example/platform/setting/update_user_head_img");
        disposable = NetworkHelper.request(ewpApi.updateLoginHeadImg(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("用户端修改头像结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // On success the avatar is redrawn from the uploaded path; AppValue.headImg is not
                // changed here, so onResume's direct reload uses the cached value until the next
                // profile load.
                setImg(headImgPath);
            } else {
                showToast(response.getMsg());
            }
        }, s -> {
            showToast(s);
            LoadingUtils.LoadingDailogDismess();
            Log.e("用户端修改头像结果", s);
        });
    }
}
