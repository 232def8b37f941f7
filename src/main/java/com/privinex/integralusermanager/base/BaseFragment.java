/*
 * Supplies an abstract Android fragment base that inflates its layout once, keeps that view for
 * later onCreateView calls, and runs the subclass hooks initViews, setListeners and initData in
 * that order. Three of its four request helpers keep their RxJava subscriptions in a
 * CompositeDisposable that is cleared when the view is destroyed, and every helper also stores its
 * latest subscription in disposable. Public fields hold the current province, city, area and
 * street codes and names plus coordinates. The location callback, the address dialog and the
 * cascading region lookups all read and write those fields. Photo, camera and scan helpers launch
 * through mTakePictureLauncher, which activityResult_scan or a subclass must assign first.
 */
package com.privinex.integralusermanager.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.LoginActivity;
import com.privinex.integralusermanager.activity.ScanActivity;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.bean.LoginBeans;
import com.privinex.integralusermanager.dialog.SelectAddressInfoDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.interfaces.BdLocationListener;
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.interfaces.CityRequestListener;
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.interfaces.GeocodesListener;
import com.privinex.integralusermanager.interfaces.TipsTotalListener;
import com.privinex.integralusermanager.manager_agent.activity.AgentMainActivity;
import com.privinex.integralusermanager.manager_property.activity.PropertyMainActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopMainActivity;
import com.privinex.integralusermanager.manager_user.activity.OutScoreActivity;
import com.privinex.integralusermanager.manager_user.activity.UserMainActivity;
import com.privinex.integralusermanager.network.ApiServiceHelper;
import com.privinex.integralusermanager.network.DownloadUtil;
import com.privinex.integralusermanager.network.EwpApi;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.selectorpicker.utils.CitySelectUtils;
import com.privinex.integralusermanager.selectorpicker.utils.TimeSelectUtils;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.CacheDataUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.DownloadImagesTask;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.ToastUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.ym521.skeleton.Skeleton;
import com.ym521.skeleton.core.RecyclerViewSkeletonScreen;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the layout id and the three init hooks, and may override the empty onClick
 * when they register this fragment as a click listener. The Tencent location listener interface is
 * implemented here, so location results from initTencentLocationRequest arrive in
 * onLocationChanged on this fragment.
 */
public abstract class BaseFragment extends RxFragment implements View.OnClickListener, TencentLocationListener {

    /**
     * Created in onCreateView before any hook runs, so it is null until the first view is built;
     * none of the request helpers may be called earlier.
     */
    public EwpApi ewpApi;

    /**
     * Milliseconds: 10 * 1000 gives 10000, that is ten seconds.
     */
    public long timeout = 10 * 1000;
    public String tokenStr = "Authorization";
    public Handler mHandler = null;

    /**
     * Holds the most recently started request only, because each request helper overwrites it;
     * earlier requests can be cancelled only through compositeDisposable, and the loginOut request
     * lives only here.
     */
    public Disposable disposable;

    /**
     * Cleared rather than disposed in onDestroyView, so the container still accepts new requests
     * when the cached view is shown again later.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Assigned in onAttach(Context), so it is null before attachment; qiutLogin uses it to clear
     * the cache and to build the login intent.
     */
    protected Context mContext;

    /**
     * Built from the runtime class, so each subclass logs under its own simple name rather than
     * this base class's name.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Kept for the fragment's whole life and never reset here, which is what lets onCreateView
     * reuse it instead of inflating again.
     */
    protected View mView;

    /**
     * Content type of the JSON body that tipsTotal builds.
     */
    public MediaType mediaTypeJSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Set only in the onAttach(Activity) override below; getActivity() is what the helper methods
     * actually use.
     */
    public Activity mActivity;

    public boolean isCurrent = true;

    private boolean isViewCreated = false;
    private boolean isDataLoaded = false;


    /**
     * Holds 20 colour ints, so valid indexes run from 0 to 19; the three tables that follow also
     * hold 20 entries each.
     */
    public int[] COLORS = new int[]{
            Color.parseColor("#318FEF"),
            Color.parseColor("#8A6DFF"),
            Color.parseColor("#4EBC99"),
            Color.parseColor("#FDC242"),
            Color.parseColor("#EB5A57"),
            Color.parseColor("#FF18D1"),
            Color.parseColor("#FF5F18"),
            Color.parseColor("#FF3A6D"),
            Color.parseColor("#FFD778"),
            Color.parseColor("#FEA3C2"),
            Color.parseColor("#66DAD9"),
            Color.parseColor("#9092FF"),
            Color.parseColor("#A0E491"),
            Color.parseColor("#6BD9AC"),
            Color.parseColor("#75A2FF"),
            Color.parseColor("#DDA0DD"),
            Color.parseColor("#9370DB"),
            Color.parseColor("#1E90FF"),
            Color.parseColor("#556B2F"),
            Color.parseColor("#7FFF00"),
    };

    /**
     * Eight-digit strings are read by Color.parseColor as AARRGGBB, so each entry carries an alpha
     * byte ahead of its six colour digits.
     */
    public int[] colors_alpha = new int[]{
            Color.parseColor("#33318FEF"),
            Color.parseColor("#338A6DFF"),
            Color.parseColor("#334EBC99"),
            Color.parseColor("#33FDC242"),
            Color.parseColor("#33EB5A57"),
            Color.parseColor("#33FF18D1"),
            Color.parseColor("#33FF5F18"),
            Color.parseColor("#33FF3A6D"),
            Color.parseColor("#33FFD778"),
            Color.parseColor("#33FEA3C2"),
            Color.parseColor("#3366DAD9"),
            Color.parseColor("#339092FF"),
            Color.parseColor("#33A0E491"),
            Color.parseColor("#336BD9AC"),
            Color.parseColor("#3375A2FF"),
            Color.parseColor("#33DDA0DD"),
            Color.parseColor("#339370DB"),
            Color.parseColor("#331E90FF"),
            Color.parseColor("#33556B2F"),
            Color.parseColor("#337FFF00"),
    };

    /**
     * Drawable resource ids rather than colour ints, so they must go to a background-resource
     * setter and not to a colour setter.
     */
    public int[] bg_colors = new int[]{
            R.drawable.bg_318fef_3,
            R.drawable.bg_8a6dff_3,
            R.drawable.bg_4ebc99_3,
            R.drawable.bg_fdc242_3,
            R.drawable.bg_eb5a57_3,
            R.drawable.bg_ff18d1_3,
            R.drawable.bg_ff5f18_3,
            R.drawable.bg_ff3a6d_3,
            R.drawable.bg_ffd778_3,
            R.drawable.bg_fea3c2_3,
            R.drawable.bg_66dad9_3,
            R.drawable.bg_9092ff_3,
            R.drawable.bg_a0e491_3,
            R.drawable.bg_6bd9ac_3,
            R.drawable.bg_75a2ff_3,
            R.drawable.bg_dda0dd_3,
            R.drawable.bg_9370db_3,
            R.drawable.bg_1e90ff_3,
            R.drawable.bg_556b2f_3,
            R.drawable.bg_7fff00_3,
    };

    /**
     * Also drawable resource ids, 20 entries, indexed the same way as the tables above.
     */
    public int[] report_bg = new int[]{
            R.drawable.linechart_bg_318fef,
            R.drawable.linechart_bg_8a6dff,
            R.drawable.linechart_bg_4ebc99,
            R.drawable.linechart_bg_fdc242,
            R.drawable.linechart_bg_eb5a57,
            R.drawable.linechart_bg_ff18d1,
            R.drawable.linechart_bg_ff5f18,
            R.drawable.linechart_bg_ff3a6d,
            R.drawable.linechart_bg_ffd778,
            R.drawable.linechart_bg_fea3c2,
            R.drawable.linechart_bg_66dad9,
            R.drawable.linechart_bg_9092ff,
            R.drawable.linechart_bg_a0e491,
            R.drawable.linechart_bg_6bd9ac,
            R.drawable.linechart_bg_75a2ff,
            R.drawable.linechart_bg_dda0dd,
            R.drawable.linechart_bg_9370db,
            R.drawable.linechart_bg_1e90ff,
            R.drawable.linechart_bg_556b2f,
            R.drawable.linechart_bg_7fff00,
    };

    /**
     * Gates only the ordinary message branch of showToast; the session-expiry toast and logout
     * still happen when this is false, and showToast1 ignores it.
     */
    public boolean isShowToast = true;

    /**
     * 在根布局中查找控件
     */
    protected <VT extends View> VT bindView(int id) {
        // Searches only the cached root, so it works after onCreateView has run; the result is
        // cast to whatever type the call site expects, and a mismatch throws ClassCastException
        // there.
        return mView.findViewById(id);
    }

    /**
     * Keeps the host activity for subclasses through the activity-typed attach callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Keeps the context used by qiutLogin for cache clearing and for the login intent.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Inflation, API creation and the three hooks run only on the first call, because mView is
     * never cleared; later calls after the view is destroyed return the same tree with its old
     * state, so initViews, setListeners and initData are not rerun.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mView = inflater.inflate(getLayoutId(), container, false);
            ewpApi = ApiServiceHelper.createService(EwpApi.class);
            // init
            initViews(mView, savedInstanceState);
            setListeners();
            initData(savedInstanceState);
        }
        //缓存的fragmentView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个mView已经有parent的错误。
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    public RecyclerViewSkeletonScreen recyclerViewSkeletonScreen = null;

    /**
     * The skeleton screen is dismissed here, at fragment destruction, rather than in
     * onDestroyView.
     */
    public void onDestroy() {
        super.onDestroy();
        if (recyclerViewSkeletonScreen != null) {
            recyclerViewSkeletonScreen.dismiss();
        }
    }

    /**
     * Runs each time the view is torn down, which can happen several times while the fragment and
     * its cached mView survive.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("fragment生命周期结果", "onDestroyView");
        // The request stored last is disposed, and so are the requests tracked in
        // compositeDisposable.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // clear() disposes every tracked request yet leaves the container usable for requests made
        // after the view returns.
        compositeDisposable.clear();
        // Cancels any pending toast so none outlives the view.
        ToastUtil.cancelToast();
        // Removing the callbacks stops the five-minute chain started by setLocationInfo; the field
        // is then set to null.
        if (handler_location != null) {
            //记得销毁，避免产生内存泄露
            handler_location.removeCallbacks(runnable_location);
            handler_location = null;
        }
    }

    /**
     * Layout resource inflated once in onCreateView.
     */
    protected abstract int getLayoutId();

    /**
     * Called last in the first onCreateView, after views exist and listeners are set, so it may
     * start requests that write to those views.
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Receives the freshly inflated root before setListeners runs.
     */
    protected abstract void initViews(View view, Bundle savedInstanceState);

    /**
     * Runs between initViews and initData, so the views it wires are already found.
     */
    protected abstract void setListeners();

    /**
     * Empty default; subclasses that pass this fragment to setOnClickListener override it to
     * handle the clicks.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Badge views that a subclass assigns; tipsTotal shows, fills or hides them and skips any that
     * are null.
     */
    public TextView tvStudyNum, tvNoticeNum;

    /**
     * 将地址中的默认主机替换为登录返回的服务器地址
     *
     * @param url
     * @return
     */
    public String setUrl(String url) {
        String urlStr = url;
        if (!Utils.isEmpty(AppValue.serverUrl)) {
            String serverUrl = AppValue.serverUrl;
            int index = AppValue.serverUrl.indexOf("://");
            if (index != -1) {
                serverUrl = AppValue.serverUrl.substring(index + 3);
            }
            // The pattern matches "://" plus every character up to the next slash, so only the
            // first host section is swapped and the path after it stays.
            urlStr = urlStr.replaceFirst("://[^/]+", "://" + serverUrl);
        }
        Log.e("请求地址信息结果", AppValue.serverUrl + "--------" + urlStr);
        return urlStr;
    }

    /**
     * Nothing is shown while the fragment is detached, because every branch needs getActivity().
     */
    public void showToast(String msg) {
        if (getActivity() != null) {
            // Any of these three markers counts as an expired session, whatever else the message
            // says.
            if (!Utils.isEmpty(msg) && (msg.contains("token校验失败") || msg.contains("无效的token") || msg.contains("重新登录"))) {
                Log.i("token结果", Utils.isEmpty(AppValue.token) ? "empty" : "present");
                // Non-user roles always see the expiry toast; the user role sees it only when a
                // token was present, so a user with no token is sent to login without a message.
                if (!RoleTypeUtils.isUser()) {
                    ToastUtil.showShort(getActivity(), "登录状态已过期，请重新登录");
                } else {
                    if (!Utils.isEmpty(AppValue.token))
                        ToastUtil.showShort(getActivity(), "登录状态已过期，请重新登录");
                }
                // Finishes the host activity as well as the main activities, so callers must
                // expect this screen to close.
                qiutLogin(true);
            } else if (Utils.isEmpty(msg) || !msg.contains("【待审核】")) {
                // Messages that contain the pending-review marker are dropped silently; all others
                // are shown only while isShowToast is true.
                if (isShowToast)
                    ToastUtil.showShort(getActivity(), msg);
            }
        }
    }

    /**
     * Shows content inside the custom toast_content layout instead of a plain text toast.
     */
    public void showCustom(String content) {
        ToastUtil.showCustom(getActivity(), R.layout.toast_content, content);
    }


    /**
     * Unlike showToast, it skips the session check and the isShowToast flag, so any message is
     * shown.
     */
    public void showToast1(String msg) {
        Activity activity = getActivity();
        if (activity != null) {
            // The calling thread may have no Looper, such as a download callback thread, so the
            // toast is posted to the main thread.
            activity.runOnUiThread(() -> ToastUtil.showShort(activity, msg));
        }
    }

    /**
     * 设置无数据提示信息
     *
     * @param msg
     */
    public void setNoDataTips(TextView tvNoData, String msg) {
        // An empty message falls back to a fixed retry prompt, so the label never stays blank.
        if (!Utils.isEmpty(msg)) {
            tvNoData.setText(msg);
        } else {
            tvNoData.setText("加载失败，请重试");
        }
    }

    /**
     * 设置提示框
     */
    public void setDialogTips(String msg) {
        // An empty message is replaced by a fixed placeholder text; the confirm callback does
        // nothing, since the confirm button is hidden right after.
        DialogUtils.showTipsDialog1(getActivity(), "", "", Utils.isEmpty(msg) ? "我们正在精心打磨此功能，敬请期待！" : msg,
                0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                    }
                });
        // Relies on showTipsDialog1 having set the static tipsDialig during the call above, so the
        // button is hidden on the dialog just shown.
        if (TipsDialog1.tipsDialig != null) {
            TipsDialog1.tipsDialig.setTvSureVisi(View.GONE);
        }
    }


    /**
     * 退出登录
     */
    public void qiutLogin(boolean isFinishActivity) {
        // Fires the logout request without waiting for it; its result is only logged.
        loginOut();
        // Local cache and global session values are wiped before the login screen starts, so the
        // next screen finds no old token.
        CacheDataUtils.clearAll(mContext);
        Utils.setQiutLoginNull();
        startActivity(new Intent(mContext, LoginActivity.class));
        if (isFinishActivity) {
            getActivity().finish();
        }
        // Runs after the host finish, so every role's main screen closes whatever screen the
        // logout started from.
        closeMainActivity();
    }

    /**
     * Each static instance is finished and then set to null, so a second call does not finish an
     * already closed activity again.
     */
    public void closeMainActivity() {
        if (UserMainActivity.instance != null) {
            UserMainActivity.instance.finish();
            UserMainActivity.instance = null;
        }
        if (ShopMainActivity.instance != null) {
            ShopMainActivity.instance.finish();
            ShopMainActivity.instance = null;
        }
        if (PropertyMainActivity.instance != null) {
            PropertyMainActivity.instance.finish();
            PropertyMainActivity.instance = null;
        }
        if (AgentMainActivity.instance != null) {
            AgentMainActivity.instance.finish();
            AgentMainActivity.instance = null;
        }
    }

    /**
     * 获取登录返回参数
     */
    public void getLoginData() {
        // Restores token, refresh token, server address and master flag from the cached login
        // JSON; when nothing is cached the global values stay as they were.
        String data = (String) CacheDataUtils.getFromApp(getActivity(), "loginData", "");
        Log.i("nats登录返回结果======", Utils.isEmpty(data) ? "empty" : "loaded");
        LoginBeans loginBeans = null;
        if (!Utils.isEmpty(data)) {
            // Malformed JSON makes Gson throw here, and the exception is not caught in this
            // method.
            loginBeans = new Gson().fromJson(data, LoginBeans.class);
        }
        if (loginBeans != null) {
            AppValue.token = loginBeans.getToken();
            AppValue.refreshToken = loginBeans.getRefreshToken();
            AppValue.serverUrl = loginBeans.getUri();
            AppValue.isMaster = loginBeans.isMaster();
        }
    }

    /**
     * The response path dismisses any loading dialog and logs; failure only logs, and this request
     * is not added to compositeDisposable.
     */
    public void loginOut() {
        disposable = NetworkHelper.request(ewpApi.loginOut(),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("登录成功结果", new Gson().toJson(response));
                }, error -> Log.e("登录错误结果", error));
    }

    /**
     * 获取定位权限
     */
    public void initPermission() {
        // Three outcomes: already granted starts a location request at once; refused before with a
        // rationale due shows a toast and falls back to the default district; otherwise the system
        // prompt is launched.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // This check also returns false on the first request and after a permanent refusal, so
            // both reach the launcher; after a permanent refusal the launcher reports false at
            // once and the callback shows its settings toast.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
            )) {
                // 用户之前拒绝过该权限
                Log.d("info:", "-----get--Permissions--success--1-");
                showToast("您已禁止开启定位权限，不能定位");
                // Needs tvArea set by the subclass, since setDefaultAddress writes to it directly.
                setDefaultAddress();
            } else {
                Log.d("info:", "-----get--Permissions--success--2-");
                setLocationTipsDialog();
            }
        } else {
            initTencentLocationRequest();
        }
    }

    /**
     * Registered in a field initializer, that is, during construction, which satisfies the
     * AndroidX rule that launchers are registered before the fragment is created.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    new ActivityResultCallback<Boolean>() {
                        @Override
                        public void onActivityResult(Boolean result) {
                            DialogUtils.closePermissionDialog();
                            if (result) {
                                Log.d("info:", "-----get--Permissions--success--3-");
                                initTencentLocationRequest();
                            } else {
                                showToast("请在设置中更改定位权限");
                            }
                        }
                    });

    /**
     * 设置定位权限提示
     */
    private void setLocationTipsDialog() {
        // The explanation dialog is shown together with the system prompt and stays open until the
        // launcher callback closes it, whatever the answer.
        requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
        DialogUtils.showPermissionDialog(getActivity(), "定位权限使用说明",
                "为了提供精准位置服务，我们需获取您的定位权限。此权限用于展示附近商家、优化服务体验、提升定位精度。");
    }

    /**
     * 设置默认定位信息
     */
    private void setDefaultAddress() {
        // Sets a fixed district label and geocodes a fixed district string, so latitude and
        // longitude come from geocode and not from the device.
        tvArea.setText("涪陵区");
        geocode("重庆市辖区涪陵区", false);
    }


    /**
     * True when either GPS or network location is switched on; it says nothing about whether this
     * app holds the permission.
     */
    public boolean isOpenLocation() {
        LocationManager locationManager
                = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // 获取GPS是否打开
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 获取网络定位是否可用
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }

    /**
     * 开启定位
     */
    public void initTencentLocationRequest() {
        // When isLocationFirst is true, the first request is delayed by 1000 ms once and the flag
        // is cleared, so later calls request at once; the flag starts false, so the delay happens
        // only when a subclass sets it.
        if (isLocationFirst) {
            isLocationFirst = false;
            // The no-argument Handler posts to the looper of the calling thread, and the result is
            // delivered on the main looper either way.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TencentLocationManager.getInstance(getActivity())
                            .requestSingleFreshLocation(null, BaseFragment.this, Looper.getMainLooper());
                }
            }, 1000);
        } else {
            TencentLocationManager.getInstance(getActivity())
                    .requestSingleFreshLocation(null, this, Looper.getMainLooper());
        }
    }

    /**
     * location变化时回调
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Only an OK code with a non-null location updates the fields and notifies the listener;
        // any other code just logs, and no listener is told.
        if (i == TencentLocation.ERROR_OK) {
            if (tencentLocation != null) {
                Log.i("定位成功", new Gson().toJson(tencentLocation));
                latitude = tencentLocation.getLatitude();
                longitude = tencentLocation.getLongitude();
                provinceName = tencentLocation.getProvince();
                cityName = tencentLocation.getCity();
                areaName = tencentLocation.getDistrict();
                streetName = tencentLocation.getTown();
                // Town names containing the SDK's unknown marker are blanked rather than shown.
                if (!Utils.isEmpty(streetName) && streetName.contains("Unknown")) {
                    streetName = "";
                }
                // The street number is preferred over the street name; a known place name is then
                // appended to whichever was chosen.
                if (Utils.isEmpty(tencentLocation.getStreetNo())) {
                    locationAddress = tencentLocation.getStreet();
                } else {
                    locationAddress = tencentLocation.getStreetNo();
                }
                if (!Utils.isEmpty(tencentLocation.getName()) && !tencentLocation.getName().contains("Unknown"))
                    locationAddress = locationAddress + tencentLocation.getName();
                areaCode=tencentLocation.getadCode();
                // Province and city codes are derived from the six-digit area code by zero-filling
                // its tail: area "123456" gives province "120000" and city "123400". Shorter or
                // empty codes skip this block and the list requests.
                if (!Utils.isEmpty(areaCode) && areaCode.length() >= 6) {
                    provinceCode = areaCode.substring(0, 2) + "0000";
                    cityCode = areaCode.substring(0, 4) + "00";
                    addressBean=new AddressBean();
                    addressBean.setProvinceCode(provinceCode);
                    addressBean.setProvinceName(provinceName);
                    addressBean.setCityCode(cityCode);
                    addressBean.setCityName(cityName);
                    addressBean.setAreaCode(areaCode);
                    addressBean.setAreaName(areaName);
                    // These two requests load the city list of the province and the area list of
                    // the city. Both are tracked for disposal.
                    selectCityCode(false, false, provinceCode, 2, 3);
                    selectCityCode(false, false, cityCode, 3, 3);
                }
                Log.d("location结果", "provinceCode: " + provinceCode + "cityCode: " + cityCode +
                        "areaCode: " + areaCode + ", provinceName: " + provinceName +
                        ", cityName: " + cityName + ", areaName: " + areaName +
                        ", streetName: " + streetName);
                Log.d("location结果信息", tencentLocation.getStreetNo() + "---" +
                        tencentLocation.getStreet() + "---" + tencentLocation.getIndoorBuildingFloor() + "---" +
                        tencentLocation.getName() + "---" + tencentLocation.getAddress());
                // Called after the fields are set even when the area code was too short to build
                // addressBean.
                if (bdLocationListener != null)
                    bdLocationListener.locationSuccess();
            }
        } else {
            Log.i("定位失败", "定位失败");
        }
    }


    /**
     * permissionType 1 asks for camera plus media access, and any other value asks for media only.
     * The permission list also depends on the SDK level: 34 and above adds partial visual access,
     * 33 uses the media permissions, and older levels use external storage read and write. imgs is
     * read only for type 3 and url only for type 4, so other callers may pass null.
     */
    public void initPermissions(int permissionType, String[] imgs, String url) {
        //定义权限
        String[] permissionCodes;
        if (permissionType == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                permissionCodes = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionCodes = new String[]{
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO,
                                Manifest.permission.CAMERA
                        }
                ;
            } else {
                permissionCodes = new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        }
                ;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                permissionCodes = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionCodes = new String[]{
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO
                        }
                ;
            } else {
                permissionCodes = new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }
                ;
            }
        }
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(permissionCodes),
                new CheckRequestPermissionsListener() {
                    // On full grant: 1 opens the camera, 3 saves imgs, 4 downloads url, and any
                    // other value opens the gallery.
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        // 权限都申请通过了
                        if (permissionType == 1)
                            gotoCamera();
                        else if (permissionType == 3) {
                            saveImage(imgs);
                        } else if (permissionType == 4) {
                            downloadFile(url);
                        } else
                            gotoPhoto();
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        // 权限被拒绝了一些
                        if (permissionType == 1) {
                            showToast("拒绝权限将无法使用相机");
                        } else if (permissionType == 3) {
                            showToast("拒绝权限将无法下载图片");
                        } else {
                            showToast("拒绝权限将无法访问相册和文件");
                        }
                    }
                });
    }


    /**
     * 保存图片
     */
    public void saveImage(String[] url) {
        // Shows the loading dialog and hands the URL array to the task; this method does not
        // dismiss the dialog itself.
        LoadingUtils.LoadingDailog(getActivity());
        DownloadImagesTask downloadImagesTask = new DownloadImagesTask();
        downloadImagesTask.setContext(getActivity());
        downloadImagesTask.execute(url);
    }

    /**
     * 下载文件
     */
    public void downloadFile(String url) {
        // Files go to an app-named folder under the public Downloads directory; progress callbacks
        // are ignored, and both outcomes dismiss the loading dialog and report through showToast1.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + "/integralusermanager";
        LoadingUtils.LoadingDailog(getActivity(), "下载中...");
        //进行文件的下载
        DownloadUtil.get().download(url, path, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                LoadingUtils.LoadingDailogDismess();
                showToast1("下载成功");
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed() {
                LoadingUtils.LoadingDailogDismess();
                showToast1("下载失败");
            }
        });
    }

    /**
     * mTakePictureLauncher must already be assigned, or the launch fails.
     */
    public void gotoPhoto() {
        Log.d("picker", "*****************打开图库********************");
        //激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Setting the request type before launching lets a result callback that reads REQUEST_TYPE
        // tell a gallery pick (101) from a camera shot (100).
        REQUEST_TYPE = 101;
        //开启一个带有返回值的Activity
        mTakePictureLauncher.launch(Intent.createChooser(intent, "请选择图片"));
    }

    /**
     * Keeps the camera output file so the result handler can read the photo after the camera
     * returns.
     */
    public File tempFile;

    /**
     * The file name comes from the current time in milliseconds, so each shot gets a new file in
     * the app's internal images folder.
     */
    public void gotoCamera() {
        Log.d("picker", "*****************打开相机********************");
        //用于保存调用相机拍照后所生成的文件
        String fileName = System.currentTimeMillis() + ".png";
        String path = getActivity().getFilesDir() + File.separator + "images" + File.separator;
        tempFile = new File(path, fileName);
        // mkdir creates only one level; that is enough here because the parent of images is the
        // app files directory.
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdir();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 on the camera gets a FileProvider content URI with write access granted;
        // getUriForFile throws unless a provider with this authority and a matching path is
        // declared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getActivity(), AppValue.packageName + ".FileProvider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            Uri contentUri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        }
        // Also overwritten by gotoPhoto, so it reflects whichever picker launched last.
        REQUEST_TYPE = 100;
        mTakePictureLauncher.launch(intent);
    }


    /**
     * 点击或加载省市区街道
     */
    public void selectCityCode(boolean isLoading, boolean isShowDialog, String code, int level, int type) {
        // level chooses the list to refill: 1 province, 2 city, 3 area, any other value street.
        // type is only passed on to the listener or the dialog. With isLoading the loading dialog
        // is dismissed on success, failure and non-200 alike.
        if (isLoading)
            LoadingUtils.LoadingDailog(getActivity());
        String str = "http://app.points-service.example/platform/common/city/children/select/coord/" + code;
        disposable = NetworkHelper.request(ewpApi.selectCityCode(str),
                response -> {
                    if (isLoading)
                        LoadingUtils.LoadingDailogDismess();
                    Log.d("省市区街道结果", "" + response.getMsg());
                    // A non-200 code shows the server message through showToast, which can also
                    // trigger logout on a session-expiry message.
                    if (response.getCode() == 200) {
                        Log.d("省市区街道结果", new Gson().toJson(response.getData()));
                        // Empty data leaves every list as it was, but the listener or dialog step
                        // below still runs.
                        if (response.getData() != null && response.getData().size() > 0) {
                            // Province results are also copied to the global list; city and area
                            // results reach the global lists only when the parent code equals the
                            // fixed value checked below.
                            if (level == 1) {
                                AppValue.provinceList.clear();
                                AppValue.provinceList.addAll(response.getData());
                                provinceList.clear();
                                provinceList.addAll(response.getData());
                            } else if (level == 2) {
                                cityList.clear();
                                cityList.addAll(response.getData());
                                if (!Utils.isEmpty(code) && code.equals("110000")) {
                                    AppValue.cityList.clear();
                                    AppValue.cityList.addAll(response.getData());
                                }
                            } else if (level == 3) {
                                areaList.clear();
                                areaList.addAll(response.getData());
                                if (!Utils.isEmpty(code) && code.equals("110100")) {
                                    AppValue.areaList.clear();
                                    AppValue.areaList.addAll(response.getData());
                                }
                            } else {
                                streetList.clear();
                                streetList.addAll(response.getData());
                            }
                            // With isAreaSelect on, this can start the next level's request, so
                            // one call can chain down to the street level.
                            setAreaSelect(level);
                            // An open address dialog gets the fresh items through its static
                            // instance.
                            if (SelectAddressInfoDialog.addressInfoDialog != null)
                                SelectAddressInfoDialog.addressInfoDialog.getQuerList(level, response.getData());
                        }
                        // A registered listener takes precedence; the dialog is shown only when no
                        // listener is set and isShowDialog is true.
                        if (cityRequestListene != null)
                            cityRequestListene.cityRequestOnClick(level, type, isShowDialog);
                        else if (isShowDialog)
                            showAddressDialog(type);
                    } else
                        showToast(response.getMsg());
                }, error -> {
                    if (isLoading)
                        LoadingUtils.LoadingDailogDismess();
                    Log.e("省市区街道错误结果", error);
                });
        // Also tracked in the composite, because disposable is overwritten by the next request,
        // for example the second of the paired calls in onLocationChanged.
        compositeDisposable.add(disposable);
    }

    /**
     * 设置已选地区
     */
    private void setAreaSelect(int level) {
        // Marks the item whose value equals the stored code for this level and asks for its
        // children; each response comes back through selectCityCode into this method with the next
        // level, so province leads to city, area and street. The chain stops at the first level
        // with no match, at the street level, or when isAreaSelect is false.
        if (isAreaSelect) {
            if (level == 1 && provinceList != null && provinceList.size() > 0) {
                for (AddressBean tempBean : provinceList) {
                    if (!Utils.isEmpty(provinceCode) && !Utils.isEmpty(tempBean.getValue()) && provinceCode.equals(tempBean.getValue())) {
                        tempBean.setSelect(true);
                        selectCityCode(false, false, provinceCode, 2, 3);
                        break;
                    }
                }
            }
            if (level == 2 && cityList != null && cityList.size() > 0) {
                for (AddressBean tempBean : cityList) {
                    if (!Utils.isEmpty(cityCode) && !Utils.isEmpty(tempBean.getValue()) && cityCode.equals(tempBean.getValue())) {
                        tempBean.setSelect(true);
                        selectCityCode(false, false, cityCode, 3, 3);
                        break;
                    }
                }
            }
            if (level == 3 && areaList != null && areaList.size() > 0) {
                for (AddressBean tempBean : areaList) {
                    if (!Utils.isEmpty(areaCode) && !Utils.isEmpty(tempBean.getValue()) && areaCode.equals(tempBean.getValue())) {
                        tempBean.setSelect(true);
                        selectCityCode(false, false, areaCode, 4, 3);
                        break;
                    }
                }
            }
            if (level == 4 && streetList != null && streetList.size() > 0) {
                for (AddressBean tempBean : streetList) {
                    if (!Utils.isEmpty(streetCode) && !Utils.isEmpty(tempBean.getValue()) && streetCode.equals(tempBean.getValue())) {
                        tempBean.setSelect(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Built by onLocationChanged from the street number or street plus the place name.
     */
    public String locationAddress = "";
    /**
     * Assigned by a subclass; written by setDefaultAddress and by the address dialog's confirm
     * callback.
     */
    public TextView tvArea = null;
    /**
     * Turns on the chained preselection in setAreaSelect.
     */
    public boolean isAreaSelect = false;
    /**
     * The current selection; it is passed to the address dialog as its starting value and replaced
     * when the user confirms.
     */
    public AddressBean addressBean = null;

    /**
     * Passes the three current lists and addressBean to the dialog. listInterface forwards its
     * level requests to selectCityCode without loading or dialog flags, and the answer returns to
     * the dialog through its static instance.
     */
    public void showAddressDialog(int type) {
        DialogUtils.showSelectAddressDialog1(getActivity(),
                provinceList, cityList, areaList, addressBean, 1, 3, new SelectAddressInfoDialog.DialogInterface() {
                    @Override
                    public void infoInterface(AddressBean bean) {
                        if (bean != null) {
                            // Confirming replaces province, city and area codes and names, clears
                            // the street selection and street list, and sets missing coordinates
                            // to 0.
                            addressBean = bean;
                            provinceCode = bean.getProvinceCode();
                            provinceName = bean.getProvinceName();
                            cityCode = bean.getCityCode();
                            cityName = bean.getCityName();
                            areaCode = bean.getAreaCode();
                            areaName = bean.getAreaName();
                            streetCode = "";
                            streetName = "";
                            streetList.clear();
                            if (bean.getLat() != null)
                                latitude = bean.getLat();
                            else
                                latitude = 0;
                            if (bean.getLon() != null)
                                longitude = bean.getLon();
                            else
                                longitude = 0;
                            if (tvArea != null)
                                tvArea.setText(provinceName + cityName + areaName);
                            if (cityChoosedListener != null)
                                cityChoosedListener.citySuccessOnClick();
                        }
                    }

                    @Override
                    public void listInterface(int level, String code) {
                        // type is passed through so listener or dialog handling of the response
                        // matches the original request.
                        selectCityCode(false, false, code, level, type);
                    }
                });
        // The static instance gets a location button that re-runs the permission and location
        // flow.
        if (SelectAddressInfoDialog.addressInfoDialog != null) {
            SelectAddressInfoDialog.addressInfoDialog.setShowLocation();
            SelectAddressInfoDialog.addressInfoDialog.setLocationDialogInterface(new SelectAddressInfoDialog.LocationDialogInterface() {
                @Override
                public void locationInterface() {
                    initPermission();
                }
            });
        }
    }

    /**
     * 地图定位
     */
    public String provinceCode = "", cityCode = "", areaCode = "", streetCode = "";
    /**
     * Shared address state: empty strings mean unset, and 0 coordinates mean unknown. The location
     * callback, the dialog, geocode and selectCityCode all write these fields.
     */
    public String provinceName = "", cityName = "", areaName = "", streetName = "";
    public double latitude = 0, longitude = 0;
    /**
     * Cleared and refilled in place rather than replaced, so the same list objects stay in use for
     * the life of the fragment.
     */
    public List<AddressBean> provinceList = new ArrayList<>();
    public List<AddressBean> cityList = new ArrayList<>();
    public List<AddressBean> areaList = new ArrayList<>();
    public List<AddressBean> streetList = new ArrayList<>();

    /**
     * Built during construction, so it posts to the looper of the thread that created the
     * fragment.
     */
    public Handler handler_location = new Handler();
    /**
     * Each run clears isGeocode, runs the permission and location flow again, and schedules itself
     * for 1000 * 60 * 5 = 300000 ms later.
     */
    public Runnable runnable_location = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            isGeocode = false;
            initPermission();
            handler_location.postDelayed(this, 1000 * 60 * 5);
        }
    };

    /**
     * Starts true; each timer tick sets it to false.
     */
    public boolean isGeocode = true;

    public void setLocationInfo() {
        // The first tick comes five minutes after this call, not at once, and each call adds
        // another self-repeating chain.
        handler_location.postDelayed(runnable_location, 1000 * 60 * 5);
    }

    /**
     * Told of geocode success or failure; set through setGeocodeListener.
     */
    private GeocodesListener geocodeListener = null;

    /**
     * 根据地址信息获取经纬度
     *
     * @param requestSite
     * @param isShowLoading
     */
    public void geocode(String requestSite, boolean isShowLoading) {
        // On a 200 code, coordinates are replaced only when data is present, and success is
        // reported either way; non-200 and network errors dismiss the loading dialog if shown and
        // report failure.
        if (isShowLoading)
            LoadingUtils.LoadingDailog(getActivity());
        Log.i("根据地址信息获取经纬度参数结果", requestSite);
        disposable = NetworkHelper.request(ewpApi.geocode(requestSite),
                response -> {
                    Log.d("根据地址信息获取经纬度结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            latitude = response.getData().getLat();
                            longitude = response.getData().getLon();
                        }
                        if (geocodeListener != null) {
                            geocodeListener.requestSuccess();
                        }
                    } else {
                        if (isShowLoading)
                            LoadingUtils.LoadingDailogDismess();
                        if (geocodeListener != null) {
                            geocodeListener.requestError();
                        }
                    }
                }, error -> {
                    if (isShowLoading)
                        LoadingUtils.LoadingDailogDismess();
                    Log.e("根据地址信息获取经纬度错误结果", error);
                    if (geocodeListener != null) {
                        geocodeListener.requestError();
                    }
                });
        // Tracked so it is cancelled when the view is destroyed.
        compositeDisposable.add(disposable);

    }

    /**
     * Null until assigned; gotoPhoto, gotoCamera and scanCode all launch through it, and the
     * callback that was registered decides how each result is handled.
     */
    public ActivityResultLauncher<Intent> mTakePictureLauncher = null;
    /**
     * Read and cleared by initTencentLocationRequest to delay only the first request.
     */
    public boolean isLocationFirst = false;

    /**
     * 进行扫码工作
     */
    public void scanCode() {
        // The explanation dialog appears when the permission is missing with no rationale due and
        // the first-time flag is still set, or whenever a rationale is due.
        Permission share = SoulPermission.getInstance().checkSinglePermission(Manifest.permission.CAMERA);
        SharedPreferences sp = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
        boolean ISFRISTLeadCAMERA = sp.getBoolean(AppValue.saveCAMERA, true);
        // The stored flag defaults to true and is written false after the first answer, so in the
        // no-rationale case the dialog is shown at most once.
        if (!share.shouldRationale() && !share.isGranted()) {
            if (ISFRISTLeadCAMERA) {
                DialogUtils.showPermissionDialog(getActivity(), "相机权限使用说明",
                        "用于拍摄照片，扫一扫等场景");
            }
        } else if (share.shouldRationale()) {
            DialogUtils.showPermissionDialog(getActivity(), "相机权限使用说明",
                    "用于拍摄照片，扫一扫等场景");
        }
        // The request runs in every branch, including when the permission is already granted, in
        // which case it goes straight to onAllPermissionOk.
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.CAMERA)
                , new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        DialogUtils.closePermissionDialog();
                        // Saving the flag on grant and on refusal both mark the first prompt as
                        // done.
                        saveCameraInfo(sp);
                        Intent intent = new Intent(getActivity(), ScanActivity.class);
                        // The scan screen's result goes to whichever callback filled
                        // mTakePictureLauncher, normally the one from activityResult_scan.
                        mTakePictureLauncher.launch(intent);
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        DialogUtils.closePermissionDialog();
                        saveCameraInfo(sp);
                        showToast("拒绝权限将无法使用扫描功能,请前往设置中开启相机权限");
                    }
                });
    }

    /**
     * apply writes asynchronously, so the flag is in memory at once and reaches disk later.
     */
    private void saveCameraInfo(SharedPreferences sp) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(AppValue.saveCAMERA, false);
        edit.apply();
    }

    /**
     * 100 means camera and 101 means gallery, set by gotoCamera and gotoPhoto.
     */
    public int REQUEST_TYPE = 100;


    /**
     * Keeps the last scanned text even when it was not usable.
     */
    public String authCode = "";

    /**
     * Must be called while the fragment is being set up, because AndroidX throws
     * IllegalStateException for launchers registered after the fragment is created. It replaces
     * any launcher already held in mTakePictureLauncher.
     */
    public void activityResult_scan() {
        //注册一个保存结果的回调
        mTakePictureLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Cancelled or data-less results return silently without a toast.
                        if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                            //拿到跳转回来后的数据result.getData()
                            authCode = result.getData().getStringExtra("scanResult");
                            if (!Utils.isEmpty(authCode)) {
                                Log.i("扫码返回结果======", authCode);
                                // Example: scan text "x?t=3&id=9" gives query "t=3&id=9", which
                                // parses to t "3" and id "9"; an operator is sent on, and a
                                // property role is refused because it accepts only t "1".
                                String queryStr = getStringAfterChar(authCode, '?');
                                HashMap<String, String> codeList = getCodeData(queryStr);
                                // Operators are sent on for t equal to 1, 3 or 14, property roles
                                // only for 1; every other role, value or missing t gets the
                                // unusable-code toast.
                                if (codeList != null && codeList.size() > 0 && RoleTypeUtils.isOperator()
                                        && (codeList.getOrDefault("t", "default").equals("1")
                                        || codeList.getOrDefault("t", "default").equals("3")
                                        || codeList.getOrDefault("t", "default").equals("14"))) {
                                    Intent intent = new Intent(getActivity(), OutScoreActivity.class);
                                    intent.putExtra("codeList", codeList);
                                    startActivity(intent);
                                } else if (codeList != null && codeList.size() > 0 && RoleTypeUtils.isProperty()
                                        && codeList.getOrDefault("t", "default").equals("1")) {
                                    Intent intent = new Intent(getActivity(), OutScoreActivity.class);
                                    intent.putExtra("codeList", codeList);
                                    startActivity(intent);
                                } else
                                    showToast("二维码不可用");
                            } else
                                showToast("二维码不可用");
                        }
                    }
                });
    }

    /**
     * Splits at the first occurrence only: "a?b?c" with '?' gives "b?c", and a string without the
     * character gives "".
     */
    public String getStringAfterChar(String sourceStr, char chara) {
        // 使用 indexOf(char c) 获得第一个？在字符串的位置
        int index = sourceStr.indexOf(chara);
        // 如果找到了字符 即返回值不是-1
        if (index != -1) {
            return sourceStr.substring(index + 1);
        }
        // 未找到则返回空字符串
        return "";
    }

    /**
     * 将 key=value&key=value 形式的字符串解析为Map
     */
    public HashMap<String, String> getCodeData(String str) {
        // Empty input returns null rather than an empty map, which is why the scan callback checks
        // for null.
        if (!Utils.isEmpty(str)) {
            HashMap<String, String> map = new HashMap<String, String>();
            String[] strList1 = str.split("&");
            if (strList1 != null && strList1.length > 0) {
                String[] strList;
                for (String temp : strList1) {
                    strList = temp.split("=");
                    // Only pieces that split into exactly two parts are kept: "a=1&b&c=2=3&d="
                    // keeps only a, since "d=" splits to one part. "=x" is kept under an empty
                    // key, a repeated key keeps its last value, and values are not URL-decoded.
                    if (strList != null && strList.length > 0 && strList.length == 2)
                        map.put(strList[0], strList[1]);
                }
            }
            return map;
        }
        return null;
    }


    /**
     * Created by initLunarPicker; null before that.
     */
    public TimeSelectUtils showTimeDialog = null;
    /**
     * Defaults until setDateUi runs; after that month holds a 1-based value (Calendar month + 1).
     */
    public int year = 2024;
    public int month = 1 - 1;
    public int day = 1;

    /**
     * Formatted as year-month, or year-month-day when isDay is true, with zero-padded month and
     * day.
     */
    public String queryMonth = "";
    public TextView tvDate = null;
    public Calendar selectedDate;

    /**
     * Passed to the picker to choose which columns it shows; isDay also decides whether the day is
     * added to the formatted text.
     */
    public boolean isYear = false;
    public boolean isMonth = false;
    public boolean isDay = false;
    public boolean isHour = false;
    public boolean isMiute = false;
    public boolean isSecond = false;

    /**
     * 年月日选择器
     *
     * @param minDate
     * @param maxDate
     */
    public void initLunarPicker(Calendar minDate, Calendar maxDate) {
        // A null minDate becomes a date in 1900 and a null maxDate becomes now.
        if (minDate == null) {
            minDate = Calendar.getInstance();
            minDate.set(1900, 1, 1);
        }
        if (maxDate == null)
            maxDate = Calendar.getInstance();
        selectedDate = Calendar.getInstance();
        // Formats today right away, so tvDate and any date listener are updated once during setup,
        // before the user picks anything.
        setDateUi(selectedDate);
        // 时间选择器
        showTimeDialog = new TimeSelectUtils(getActivity());
        showTimeDialog.setOnTimeChoosedListener(new TimeSelectUtils.OnTimeChoosedListener() {
            @Override
            public void onChoosed(Date mDate, View view) {
                long selectedTime = mDate.getTime();
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTime(mDate);
                // selectedDate is the same object given to the picker as its initial date, so
                // updating it in place keeps the picker's selection in step.
                selectedDate.setTime(mDate);
                setDateUi(tempCalendar);
            }
        });
        showTimeDialog.initPickerView(getActivity(), isYear, isMonth, isDay, isHour, isMiute, isSecond, minDate, maxDate, selectedDate);
    }


    /**
     * Example: a Calendar for 5 March 2024 with isDay true gives queryMonth "2024-03-05" and label
     * "2024年3月5日"; with isDay false they are "2024-03" and "2024年3月". The label does not pad the
     * month.
     */
    public void setDateUi(Calendar tempCalendar) {
        year = tempCalendar.get(Calendar.YEAR);
        month = tempCalendar.get(Calendar.MONTH) + 1;
        // When isDay is false, day keeps its earlier value, but it does not appear in either
        // output.
        if (isDay) {
            day = tempCalendar.get(Calendar.DAY_OF_MONTH);
        }
        String year_chs = year + "";
        queryMonth = year + "";
        if (month < 10) {
            queryMonth += ("-0" + month);
        } else {
            queryMonth += ("-" + month);
        }
        String month_chs = year_chs + "年" + month + "月";
        if (isDay) {
            if (day < 10) {
                queryMonth += ("-0" + day);
            } else {
                queryMonth += ("-" + day);
            }
            month_chs += day + "日";
        }
        if (tvDate != null)
            tvDate.setText(month_chs);
        // Receives the query string, not the Chinese label.
        if (dateSelectListener != null)
            dateSelectListener.dateClick(queryMonth);
    }


    /**
     * Called by setDateUi with queryMonth on every format, including the one during picker setup.
     */
    private DateSelectListener dateSelectListener = null;

    public void setDateSelectListener(DateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    private BdLocationListener bdLocationListener = null;

    /**
     * The listener is called only after a successful location fix with a non-null result.
     */
    public void setBdLocationListener(BdLocationListener bdLocationListener) {
        this.bdLocationListener = bdLocationListener;
    }

    /**
     * 软件是否安装
     *
     * @param packageName
     * @return
     */
    public boolean isAppInstalled(String packageName) {
        // From Android 11 on, packages this app is not allowed to see also throw
        // NameNotFoundException, so they report false as well.
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            // 获取软件包信息
            packageManager.getPackageInfo(packageName, 0);
            return true; // 软件已安装
        } catch (PackageManager.NameNotFoundException e) {
            return false; // 软件未安装
        }
    }

    public void setRecyclerViewSkeletonScreen(RecyclerView recyclerView, RecyclerView.Adapter adapter, int listId) {
        recyclerView.setVisibility(View.VISIBLE);
        // Shows 10 shimmering placeholder rows of layout listId over the list; the screen is kept
        // so onDestroy can dismiss it.
        recyclerViewSkeletonScreen = Skeleton.bind(recyclerView)
                .load(listId)
                .adapter(adapter)
                .angle(20)
                .duration(800)
                .count(10)
                .shimmer(true)
                .show();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        // With no focused view a new View is used in its place, so there is always a view to read
        // a window token from.
        if (view == null) {
            view = new View(getActivity());
        }
        //隐藏软键盘
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Required by the location listener interface; status updates are ignored.
     */
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    /**
     * 获取未读信息数量
     */
    public void tipsTotal(int type) {
        // Type 1 queries the study endpoint and any other value the message endpoint, with the
        // host swapped through setUrl. Badges change only for types 1 and 2, though the listener
        // always gets the type passed in.
        String url = "";
        if (type == 1) {//学习
            url = setUrl("http://app.points-service.example/platform/communal/study/tips_total");
        } else {
            url = setUrl("http://app.points-service.example/platform/communal/message/tips_total");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppValue.userId);
        } catch (JSONException jsonException) {
            // A JSON error is only printed, and the request is still sent with whatever body was
            // built.
            jsonException.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("统计信息参数结果", jsonObject.toString());
        int finalType = type;
        disposable = NetworkHelper.request(ewpApi.tipsTotal(url, body),
                response -> {
                    Log.d("统计信息结果", new Gson().toJson(response));
                    // A positive count shows the badge with the number, capped as "99+" above 99;
                    // zero, a null count or a non-200 code hides it and reports 0; a network error
                    // only logs and leaves the badge unchanged.
                    if (response.getCode() == 200 && response.getData()!=null && response.getData()>0) {
                        if (finalType == 1 && tvStudyNum != null) {
                            tvStudyNum.setVisibility(View.VISIBLE);
                            if (response.getData()<= 99)
                                tvStudyNum.setText("" + response.getData());
                            else
                                tvStudyNum.setText("99+");
                        } else if (finalType == 2 && tvNoticeNum != null) {
                            tvNoticeNum.setVisibility(View.VISIBLE);
                            if (response.getData()<= 99)
                                tvNoticeNum.setText("" + response.getData());
                            else
                                tvNoticeNum.setText("99+");
                        }
                        if (tipsTotalListener != null)
                            tipsTotalListener.tipsTotal(finalType, response.getData());
                    } else {
                        if (finalType == 1 && tvStudyNum != null) {
                            tvStudyNum.setVisibility(View.GONE);
                        } else if (finalType == 2 && tvNoticeNum != null) {
                            tvNoticeNum.setVisibility(View.GONE);
                        }
                        if (tipsTotalListener != null)
                            tipsTotalListener.tipsTotal(finalType, 0);
                    }
                }, error -> Log.e("统计信息错误结果", error));
        compositeDisposable.add(disposable);
    }


    /**
     * Receives the type and the count, or 0 when there is nothing to show.
     */
    private TipsTotalListener tipsTotalListener = null;

    public void setTipsTotalListener(TipsTotalListener tipsTotalListener) {
        this.tipsTotalListener = tipsTotalListener;
    }

    /**
     * The listener is told of success or failure by every later geocode call.
     */
    public void setGeocodeListener(GeocodesListener geocodeListener) {
        this.geocodeListener = geocodeListener;
    }

    /**
     * When set, it takes over from the built-in dialog after each region response in
     * selectCityCode.
     */
    private CityRequestListener cityRequestListene = null;

    public void setCityRequestListene(CityRequestListener cityRequestListene) {
        this.cityRequestListene = cityRequestListene;
    }

    /**
     * Called after the address dialog's selection has been copied into the shared fields.
     */
    private CityChoosedListener cityChoosedListener = null;

    public void setCityChoosedListener(CityChoosedListener cityChoosedListener) {
        this.cityChoosedListener = cityChoosedListener;
    }

    public CitySelectUtils citySelectUtils = null;
}
