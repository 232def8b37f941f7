/*
 * Runs the user's main screen. A bottom RadioGroup picks one of four tab fragments, which are
 * shown in a single FrameLayout by hiding and showing them rather than replacing them. A floating
 * scan button starts a QR scan. The result callback registered in activityResult splits the
 * scanned text into a key/value map and routes on its "t" value, either to another activity or to
 * the partner-binding and referee-change requests. On each resume the screen reloads the login
 * token or the user id when it is empty, and it refreshes the "my" tab when that tab is showing.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_user.fragment.HomeFragment;
import com.privinex.integralusermanager.manager_user.fragment.MyFragment;
import com.privinex.integralusermanager.manager_user.fragment.PromotionFragment;
import com.privinex.integralusermanager.manager_user.fragment.RecordFragment;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.TextUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.DrawableCenterRadioButton;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private final int REQUEST_GET_TIME = 1;

    /**
     * Set in intView and cleared in onDestroy, so other code can reach the live screen through
     * this field; it is null once the activity is destroyed.
     */
    public static UserMainActivity instance;
    private FrameLayout fragmentContainers;

    private RadioGroup rg;
    private DrawableCenterRadioButton rbHome;
    private DrawableCenterRadioButton rbShare;
    private DrawableCenterRadioButton rbCommission;
    private DrawableCenterRadioButton rbMy;
    private RelativeLayout rlScan;

    /**
     * Ranges over 0 to 3 and indexes fragments in the order initFragment adds them;
     * onCheckedChanged must update it before getPositionFragment, because switchFragment reads
     * this field to choose its cast.
     */
    private int position = 0;  //下标,记录当前位置
    public boolean isLoading = true;
    /**
     * The fragment currently shown. switchFragment compares against it to ignore a reselect of the
     * same tab, and passes it as the fragment to hide.
     */
    private Fragment tempFragment;   //临时fragment，了解就可以
    private ArrayList<BaseFragment> fragments;
    /**
     * Makes the first onResume skip the tab refresh, because intView has just shown the starting
     * tab.
     */
    private boolean isFirst = true;
    /**
     * Set to true just before a scan is launched from the floating button, and reset to false on
     * every resume.
     */
    private boolean isScanShow = false;
    /**
     * The first time Home is shown again after another tab, it is displayed without a reload; only
     * later returns reload it, and only when its isLocation flag is true.
     */
    private boolean isFirstHome = true;
    /**
     * Holds the raw text of the last scan that came back with RESULT_OK.
     */
    private String authCode = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_user_main;
    }

    private boolean isDingwei = false;
    @Override
    public void intView(Bundle bundle) {
        instance = this;
        setWindowsStatusBar(true);
        fragmentContainers = (FrameLayout) findViewById(R.id.fragment_containers);
        rg = (RadioGroup) findViewById(R.id.rg);
        rbHome = (DrawableCenterRadioButton) findViewById(R.id.rb_home);
        rbShare = (DrawableCenterRadioButton) findViewById(R.id.rb_share);
        rlScan = (RelativeLayout) findViewById(R.id.rl_scan);
        rbCommission = (DrawableCenterRadioButton) findViewById(R.id.rb_commission);
        rbMy = (DrawableCenterRadioButton) findViewById(R.id.rb_my);
        // The listener is attached before the check call, so that check can reach
        // onCheckedChanged.
        rg.setOnCheckedChangeListener(this);
        rlScan.setOnClickListener(this);
        // If this fires the listener, fragments is still null here, so getFragment returns null
        // and switchFragment does nothing, because tempFragment is also null.
        rg.check(R.id.rb_home);
        setTitleTabVisiable(View.GONE);  //隐藏默认标题

        // Must run before getPositionFragment; without it the list stays null and no tab is ever
        // shown.
        initFragment();   //初始化fragment
        // Makes the real first switch to position 0: Home is added to the container and becomes
        // tempFragment.
        getPositionFragment();
        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, so the registration stays in this setup path.
        activityResult();
        setMainInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isScanShow = false;
        getSystemCode();
        // An empty token means the in-memory login state is gone, so the saved login data is
        // loaded again.
        if (Utils.isEmpty(AppValue.token)){
            getLoginSaveData();
        }
        // accountInfo only logs failures, so an empty user id is simply retried on the next
        // resume.
        if (Utils.isEmpty(AppValue.userId)){
            accountInfo();
        }
        if (isFirst) {
            isFirst = false;
        } else {
            // Only position 3 leads to a refresh here, through MyFragment.setDataLoading; resuming
            // on any other tab does nothing to its fragment.
            BaseFragment currentFragment = getFragment(position);
            if (position == 0 && currentFragment != null) {
            } else if (position == 1 && currentFragment != null) {
            } else if (position == 2 && currentFragment != null) {

            } else if (position == 3 && currentFragment != null) {
                ((MyFragment) currentFragment).setDataLoading();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Closes the app update tips dialog held by DialogUtils as the screen goes away.
        DialogUtils.closeAppUpdateTipsDialog();
    }

    @Override
    public void onClick(View view){
        super.onClick(view);
        if (view.getId() == R.id.rl_scan) {
            isScanShow = true;
            // Sets the flag first and then starts the scan through the base class scanCode with
            // argument 1.
            scanCode(1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed. Here the scan
        // button's screen rectangle is rebuilt from its top-left corner and size: for a corner at
        // (500, 1800) and a 120x120 button, the far corner is (620, 1920).
        int[] size = new int[2];//确定中间浮动按钮的位置
        int[] locate = new int[2];//浮动按钮的坐标
        rlScan.getLocationOnScreen(locate);//获取浮动按钮的坐标
        size[0] = rlScan.getWidth() + locate[0];
        size[1] = rlScan.getHeight() + locate[1];
        // Continuing the example, a raw touch at (560, 1850) falls inside. Its ACTION_UP runs
        // callOnClick, which leads to onClick and the scan, and the method then returns false
        // without calling super.
        if ((event.getRawX() >= locate[0] && event.getRawX() <= size[0])
                && (event.getRawY() >= locate[1] && event.getRawY() <= size[1])) {
            //当坐标在浮动按钮内时捕获点击事件，并且不向下传递
            if (event.getAction() == MotionEvent.ACTION_UP) {
                rlScan.callOnClick();
            }
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // Index order must match the position values set in onCheckedChanged and the casts in
        // switchFragment and onResume: 0 Home, 1 Record, 2 Promotion, 3 My.
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());//0
        fragments.add(new RecordFragment());//1
        fragments.add(new PromotionFragment());//2
        fragments.add(new MyFragment());//3
    }

    /**
     * Returns null when the list is not built yet or is empty; otherwise position must lie within
     * 0 to 3.
     */
    private BaseFragment getFragment(int position) {
        if (fragments == null) {
            return null;
        } else {
            if (fragments.size() > 0) {
                return fragments.get(position);
            }
        }
        return null;
    }

    /**
     * 切换fragment
     */
    private void switchFragment(Fragment beforeFragment, BaseFragment nextFragment) {
        // Reselecting the tab already shown does nothing. The first visit to a fragment adds it,
        // hiding the previous one, and makes no refresh call. Later visits hide the previous
        // fragment and show the cached one, which keeps its state.
        if (tempFragment != nextFragment) {
            tempFragment = nextFragment;
            if (nextFragment != null) {

                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                //判断nextFragment是否添加
                if (!nextFragment.isAdded()) {
                    //隐藏当前的fragment
                    if (beforeFragment != null) {
                        transaction.hide(beforeFragment);
                    }
                    transaction.add(R.id.fragment_containers, nextFragment).commit();
                } else {
                    if (beforeFragment != null) {
                        transaction.hide(beforeFragment);
                    }
                    transaction.show(nextFragment).commit();
                    // Only on a revisit are all four isCurrent flags reset to false, the newly
                    // shown fragment's included, before its per-tab refresh call runs.
                    for (BaseFragment baseFragment : fragments) {
                        baseFragment.isCurrent = false;
                    }
                    if (position == 0 && nextFragment != null) {
                        HomeFragment homeFragment = (HomeFragment) nextFragment;
                        if (isFirstHome) {
                            isFirstHome = false;
                        } else {
                            if (homeFragment.isLocation) {
                                homeFragment.setDataLoading(true);
                            }
                        }
                    } else if (position == 1 && nextFragment != null) {
                        RecordFragment recordFragment = (RecordFragment) nextFragment;
                        recordFragment.setDataLoading(false);
                    } else if (position == 2 && nextFragment != null) {
                        PromotionFragment gentleCheerFragment = (PromotionFragment) nextFragment;
                        gentleCheerFragment.setDataLoading();

                    } else if (position == 3 && nextFragment != null) {
                        MyFragment myFragment = (MyFragment) nextFragment;
                        myFragment.setDataLoading();
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside these four leaves position unchanged, so getPositionFragment shows the
        // same tab again and switchFragment ignores it.
        if (checkedId == R.id.rb_home) {
            position = 0;
        } else if (checkedId == R.id.rb_share) {
            position = 1;
        } else if (checkedId == R.id.rb_commission) {
            position = 2;
        } else if (checkedId == R.id.rb_my) {
            position = 3;
        }

        getPositionFragment();
    }

    private void getPositionFragment(){
        BaseFragment currentFragment = getFragment(position);
        switchFragment(tempFragment, currentFragment);
    }

    private void activityResult() {
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {//传进来一个result
                // Cancelled scans, non-OK results and results without data are ignored without any
                // message.
                if (result  != null && result.getResultCode() == RESULT_OK && result.getData() != null) {//result回传码不为null,并且回传码为ok,并且回传数据不为null
                    authCode = result.getData().getStringExtra("scanResult");//取回传数据里面的扫描的二维码内容
                    // An empty scan result shows the "QR code unusable" toast instead of being
                    // parsed.
                    if (!Utils.isEmpty(authCode)) {

                        Log.i("扫码返回结果======", authCode);

                        HashMap<String, String> codeList;
                        // The text that getStringAfterChar returns for '?' is handed to
                        // getCodeData, which builds the key/value map of the scanned code.
                        String codeString = getStringAfterChar(authCode, '?');

                        codeList = getCodeData(codeString);

                        // Routes on "t", with a missing "t" read as "default", which matches no
                        // branch, so nothing happens. "20" opens the partner dialog with id and a;
                        // 1, 12 and 14 go to OutScoreActivity; 5, 15, 16 and 17 to
                        // PaymentActivity; 3 to ReceiveScoreActivity; 4 to CouponsGetActivity; 18
                        // to ShopInfoActivity. For example, {t=3, id=…} opens ReceiveScoreActivity
                        // with the whole map as the "codeList" extra.
                        if (codeList != null && codeList.size() > 0 && codeList.getOrDefault("t", "default").equals("20")) {
                            partnerDialog(codeList.getOrDefault("id", ""), codeList.getOrDefault("a", ""));
                        }else if (codeList != null && codeList.size() > 0 && (codeList.getOrDefault("t", "default").equals("1") || codeList.getOrDefault("t", "default").equals("12") || codeList.getOrDefault("t", "default").equals("14"))) {
                            Intent intent = new Intent(UserMainActivity.this, OutScoreActivity.class);
                            intent.putExtra("codeList", codeList);
                            startActivity(intent);
                        } else if (codeList != null && codeList.size() > 0 && (codeList.getOrDefault("t", "default").equals("5") || codeList.getOrDefault("t", "default").equals("17") || codeList.getOrDefault("t", "default").equals("15") || codeList.getOrDefault("t", "default").equals("16"))) {
                            Intent intent = new Intent(UserMainActivity.this, PaymentActivity.class);
                            intent.putExtra("codeList", codeList);
                            startActivity(intent);
                        }
                        else if (codeList != null && codeList.size() > 0 && codeList.getOrDefault("t", "default").equals("3")) {
                            Intent intent = new Intent(UserMainActivity.this, ReceiveScoreActivity.class);
                            intent.putExtra("codeList", codeList);
                            startActivity(intent);
                        } else if (codeList != null && codeList.size() > 0 && codeList.getOrDefault("t", "default").equals("4")) {
                            Intent intent = new Intent(UserMainActivity.this, CouponsGetActivity.class);
                            intent.putExtra("codeList", codeList);
                            startActivity(intent);
                        } else if (codeList != null && codeList.size() > 0 && codeList.getOrDefault("t", "default").equals("18")) {
                            Intent intent = new Intent(UserMainActivity.this, ShopInfoActivity.class);
                            intent.putExtra("codeList", codeList);
                            startActivity(intent);
                        }else if (codeList != null && codeList.size() > 0 && (codeList.getOrDefault("t", "default").equals("8") || codeList.getOrDefault("t", "default").equals("10") || codeList.getOrDefault("t", "default").equals("9"))) {
                            // For t 8, 9 and 10, the code's id, t and v are sent as the id, type
                            // and sign of the referee change.
                            changeReference(codeList.getOrDefault("id", ""), codeList.getOrDefault("t", ""), codeList.getOrDefault("v", ""));
                        }else if (codeList != null && codeList.size() > 0 && codeList.getOrDefault("t", "default").equals("20")) {
                            if (Utils.isEmpty(codeList.getOrDefault("id", ""))){

                            }
                        }
                    } else {
                        showToast("二维码不可用");
                    }
                }
            }
        });
    }


    /**
     * 绑定合伙人弹窗
     *
     */
    private void partnerDialog(String gid, String account) {
        // Shows the partner account through maskCenterString with arguments 3 and 4; only the
        // confirm callback goes on to bindPartner with the partner id.
        DialogUtils.showTipsDialog1(this, "确认绑定", "", "创业合伙人账号" + TextUtils.maskCenterString(account, 3, 4) + "\n绑定账号领取专属福利", 0, new TipsDialog1.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                bindPartner(gid);
            }
        });
    }

    /**
     * 绑定合伙人
     * @param partnerId 合伙人用户id
     */
    private void bindPartner(String partnerId){
        // The loading dialog is dismissed on both the success and the error path, so it never
        // outlives the request.
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries a single field, targetUserId, set from the scanned id.
            jsonObject.put("targetUserId", partnerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("变更推荐人参数结果", jsonObject.toString());

        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.service.example/platform/user/core/partner/bind_partner");
        disposable = NetworkHelper.request(ewpApi.bindPartner(url,  requestBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("绑定合伙人结果", new Gson().toJson(response));
            // Only code 200 counts as success; any other code shows the server's message as a
            // toast.
            if (response.getCode() == 200) {
                showCustom("绑定成功");
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            Log.e("绑定合伙人错误结果", error);
            LoadingUtils.LoadingDailogDismess();
            showToast(error);
        });
    }

    /**
     * 变更推荐人
     */
    private void changeReference(String id, String type, String sign) {
        // Sends the three scanned values as JSON fields id, type and sign.
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("type", type);
            jsonObject.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("变更推荐人参数结果", jsonObject.toString());

        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.service.example/platform/user/change_referee/scan_qr_code");
        disposable = NetworkHelper.request(ewpApi.changeReference(url,  requestBody), response -> {
            Log.d("变更推荐人结果", new Gson().toJson(response));
            // Success shows a custom message. Failure shows the server message in a tips dialog
            // whose confirm button is then hidden.
            LoadingUtils.LoadingDailogDismess();
            if (response.getCode() == 200) {
                showCustom("变更成功");
            } else {
                // Inside the lambda, this still refers to the activity, because lambdas do not
                // rebind this.
                DialogUtils.showTipsDialog1(this, "", "", response.getMsg(), 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                    }
                });
                // Relies on showTipsDialog1 having set the static TipsDialog1.tipsDialig before it
                // returns; the null check skips the hide when it has not.
                if (TipsDialog1.tipsDialig != null) {
                    TipsDialog1.tipsDialig.setTvSureVisi(View.GONE);
                }
            }
        }, error -> {
            Log.e("变更推荐人错误结果", error);
            LoadingUtils.LoadingDailogDismess();
            showToast(error);
        });
    }

    /**
     * 用户信息
     *
     */
    private void accountInfo() {
        // Runs without a loading dialog. AppValue.userId is only set on code 200 with non-null
        // data, so any other outcome leaves it empty for the next onResume to retry.
        String url = setUrl("http://app.service.example/platform/user/account/get_account_info");
        disposable = NetworkHelper.request(ewpApi.accountInfo(url), response -> {
            Log.d("获取用户信息结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                if (response.getData() != null) {
                    AppValue.userId = response.getData().getId();

                }
            }
        }, error -> {
            Log.e("获取用户信息错误结果", error);
        });
    }
}
