/*
 * Provides the shared screen base: onCreate wraps the subclass layout from getResLayout in a
 * common title-bar frame, builds the API client, registers the screen with ActivityCollector,
 * preloads the province, city and area lists and then calls intView. Subclasses call its helpers
 * for permissions, camera and gallery, payments, login bookkeeping, location and region picking,
 * verification codes, image compression and upload, app updates and QR scanning. Results land in
 * public fields and reach subclasses through optional listeners set by the setXxxListener methods.
 * The request methods share the single disposable field, so each call replaces the previous
 * reference. mTakePictureLauncher stays null until activityResult_scan registers it.
 */
package com.privinex.integralusermanager.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dilusense.customkeyboard.KeyboardNumber;
import com.google.gson.Gson;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.LoginActivity;
import com.privinex.integralusermanager.activity.ScanActivity;
import com.privinex.integralusermanager.bean.AccountTypeBean;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.bean.LoginBeans;
import com.privinex.integralusermanager.dialog.AppUpdateTipsDialog;
import com.privinex.integralusermanager.dialog.CallPhoneDialog;
import com.privinex.integralusermanager.dialog.SelectAddressInfoDialog;
import com.privinex.integralusermanager.dialog.SelectCityDialog;
import com.privinex.integralusermanager.dialog.SelectFileDialog;
import com.privinex.integralusermanager.dialog.SelectJoinAreaDialog;
import com.privinex.integralusermanager.dialog.SelectJoinAreaDialog1;
import com.privinex.integralusermanager.dialog.SelectShopDialog;
import com.privinex.integralusermanager.dialog.ShareDialog;
import com.privinex.integralusermanager.dialog.TipsDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.interfaces.ActivityCollector;
import com.privinex.integralusermanager.interfaces.ActivityFinishListener;
import com.privinex.integralusermanager.interfaces.AppUpdateListener;
import com.privinex.integralusermanager.interfaces.BdLocationListener;
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.interfaces.CityRequestListener;
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.interfaces.GeocodesListener;
import com.privinex.integralusermanager.interfaces.PaySuccessListener;
import com.privinex.integralusermanager.interfaces.PermissionListener;
import com.privinex.integralusermanager.interfaces.ShopChoosedListener;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.manager_agent.activity.AgentMainActivity;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.manager_property.activity.PropertyMainActivity;
import com.privinex.integralusermanager.manager_shop.activity.ComfirmActivity;
import com.privinex.integralusermanager.manager_shop.activity.CouponConfirmWriteActivity;
import com.privinex.integralusermanager.manager_shop.activity.GiveScoreActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopMainActivity;
import com.privinex.integralusermanager.manager_shop.activity.VoucherConfirmWriteActivity;
import com.privinex.integralusermanager.manager_shop.bean.ShopBean;
import com.privinex.integralusermanager.manager_user.activity.UserMainActivity;
import com.privinex.integralusermanager.manager_user.bean.UserBean;
import com.privinex.integralusermanager.network.ApiServiceHelper;
import com.privinex.integralusermanager.network.DownloadUtil;
import com.privinex.integralusermanager.network.EwpApi;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.network.NetworkTimeStorage;
import com.privinex.integralusermanager.network.NetworkTimeUploader;
import com.privinex.integralusermanager.network.appupdate.DownloadConstant;
import com.privinex.integralusermanager.network.appupdate.IntentUtils;
import com.privinex.integralusermanager.network.appupdate.UpdateService;
import com.privinex.integralusermanager.selectorpicker.utils.CitySelectUtils;
import com.privinex.integralusermanager.selectorpicker.utils.TimeSelectUtils;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.BigImageUtils;
import com.privinex.integralusermanager.utils.CacheDataUtils;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.DownloadImagesTask;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.QRCodeUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.TextUtils;
import com.privinex.integralusermanager.utils.ToastUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.wxapi.QQShareUtils;
import com.privinex.integralusermanager.wxapi.WxShareUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import com.ym521.skeleton.Skeleton;
import com.ym521.skeleton.core.RecyclerViewSkeletonScreen;
import com.ym521.skeleton.core.ViewSkeletonScreen;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.shouheng.compress.Compress;
import me.shouheng.compress.listener.CompressListener;
import me.shouheng.compress.naming.CacheNameFactory;
import me.shouheng.compress.strategy.Strategies;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends RxFragmentActivity implements View.OnClickListener, TencentLocationListener {
    //运行时权限申请回调
    private static PermissionListener mlistener;
    //全局请求上下文
    public Context context;
    /**
     * Service interface built in onCreate through ApiServiceHelper; every request method below
     * calls it and passes the call on to NetworkHelper.request.
     */
    public EwpApi ewpApi;

    //当前网络请求
    public Disposable disposable;
    //拍照保存文件
    public File tempFile;
    /**
     * Created by initLunarPicker with the current time and then moved by the picker callback; it
     * stays null until initLunarPicker runs.
     */
    public Calendar selectedDate;
    private DateSelectListener dateSelectListener;
    public long timeout = 10000L;
    //请求头token参数名
    public String tokenStr = "Authorization";
    /**
     * Optional hook run by the title bar's back button just before finish(); when it is null the
     * button only finishes the screen.
     */
    private ActivityFinishListener activityFinishListener;
    //七色
    public int[] COLORS2 = new int[]{Color.parseColor("#5470C6"), Color.parseColor("#91CC75"),
            Color.parseColor("#FAC858"), Color.parseColor("#EE6666"), Color.parseColor("#75C1DE"),
            Color.parseColor("#3DA374"), Color.parseColor("#FC8452")};
    /**
     * Seven drawables in the same order as COLORS2, so one index picks a matching solid color and
     * rounded background.
     */
    public int[] bg_colors2 = new int[]{R.drawable.bg_5470c6_3, R.drawable.bg_91cc75_3,
            R.drawable.bg_fac858_3, R.drawable.bg_ee6666_3, R.drawable.bg_75c1de_3,
            R.drawable.bg_3da374_3, R.drawable.bg_fc8452_3};
    //四色
    public int[] COLORS1 = new int[]{Color.parseColor("#318FEF"), Color.parseColor("#8A6DFF"), Color.parseColor("#FDC242"), Color.parseColor("#EB5A57")};
    /**
     * Four drawables ordered like COLORS1, so both arrays can be indexed with the same position.
     */
    public int[] bg_colors1 = new int[]{R.drawable.bg_318fef_3, R.drawable.bg_8a6dff_3, R.drawable.bg_fdc242_3, R.drawable.bg_eb5a57_3};

    //二十色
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
            Color.parseColor("#7FFF00")
    };
    /**
     * The twenty COLORS entries with a 0x33 alpha byte in front, in the same order; 0x33 is 51 of
     * 255, about 20 percent opacity, giving light fills that pair with the full colors.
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
            Color.parseColor("#337FFF00")
    };
    /**
     * Twenty background drawables in the same order as COLORS and colors_alpha, so one series
     * index works across all three arrays.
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
     * Twenty line-chart fill drawables, again ordered like COLORS, so a chart series can use the
     * same index for its line color and its fill.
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
     * JSON body type used by getPayStatus, sendCodes and queryCodes when they turn a JSONObject
     * into a RequestBody.
     */
    public MediaType mediaTypeJSON = MediaType.parse("application/json; charset=utf-8");
    public MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");


    /**
     * Holder inside activity_base_title that receives the subclass layout; onDestroy empties it
     * and drops the reference.
     */
    private FrameLayout space = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The common frame is inflated first so the subclass layout can be placed inside its space
        // container before anything is set as the content view.
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parentView = layoutInflater.inflate(R.layout.activity_base_title, null);
        space = (FrameLayout) parentView.findViewById(R.id.space);
        // getResLayout runs before super.onCreate and before context is set, so an override should
        // do nothing but return a layout id. Because no parent is passed to inflate, the child
        // root's layout_ attributes are not applied.
        ViewGroup childView = (ViewGroup) layoutInflater.inflate(this.getResLayout(), null);
        space.addView(childView);
        super.onCreate(savedInstanceState);
        setContentView(parentView);
        // context is set only after setContentView; showToast and showToast1 check it for null,
        // and onDestroy clears it so callbacks that arrive late show nothing.
        this.context = this;
        ewpApi = ApiServiceHelper.createService(EwpApi.class);
        //加入页面管理
        ActivityCollector.addActivity(BaseActivity.this);
        // Back button in the shared title bar: the optional finish listener runs first, then the
        // screen closes.
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityFinishListener != null) {
                    activityFinishListener.finishListener();
                }
                finish();
            }
        });

        // AppValue.provinceList is shared by all screens, so select flags left from an earlier
        // picker would still be set on these same objects.
        if (AppValue.provinceList != null && AppValue.provinceList.size() > 0) {
            //上次选取城市重新打开时关闭选中样式，避免出现重复选中情况
            for (AddressBean addressBean : AppValue.provinceList) {
                addressBean.setSelect(false);
            }
        }
        // Each of the three levels is either copied from the app-wide cache or requested. Requests
        // answer asynchronously, and selectCityCode refills the app-wide province cache on every
        // province answer but the city and area caches only when the parent code is 110000 or
        // 110100, the two codes asked for here.
        if (AppValue.provinceList == null || AppValue.provinceList.size() == 0) {
            //请求省级信息
            selectCityCode(false, false, "-1", 1, 3);
        } else {
            // addAll copies references, so the screen lists hold the same AddressBean objects as
            // the cache and a setSelect on one entry shows in both.
            provinceList.clear();
            provinceList.addAll(AppValue.provinceList);
        }
        if (AppValue.cityList == null || AppValue.cityList.size() == 0) {
            //请求北京市信息
            selectCityCode(false, false, "110000", 2, 3);
        } else {
            cityList.clear();
            cityList.addAll(AppValue.cityList);
        }
        if (AppValue.areaList == null || AppValue.areaList.size() == 0) {
            //请求北京市信息
            selectCityCode(false, false, "110100", 3, 3);
        } else {
            areaList.clear();
            areaList.addAll(AppValue.areaList);
        }
        // intView is called last, after context, ewpApi and the address lists are ready, so
        // subclasses can use them there.
        intView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面活跃时删除截图，避免累计存储空间
        if (AppValue.uriToImageList != null && AppValue.uriToImageList != null && AppValue.uriToImageList.size() > 0 && AppValue.isShareImage) {
            // Runs only when a share set isShareImage and recorded URIs; both the flag and the
            // list are reset afterwards so the same URIs are not deleted again on the next resume.
            deleteSaveImg();
            AppValue.isShareImage = false;
            AppValue.uriToImageList.clear();
        }
    }

    //页面展示布局
    public abstract int getResLayout();

    //页面初始化
    public abstract void intView(Bundle savedInstanceState);

    /**
     * setTitleLeft and setTitle each show one of the two title views and hide the other, so
     * calling one undoes the other.
     */
    public void setTitleLeft(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_title)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title1)).setVisibility(View.GONE);
    }

    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title1)).setText(title);
        ((TextView) findViewById(R.id.tv_title1)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setVisibility(View.GONE);
    }

    public void setTitleBg(int color) {
        ((RelativeLayout) findViewById(R.id.rl_title)).setBackgroundColor(color);
    }

    /**
     * Colors only tv_title1, the view setTitle writes; text set through setTitleLeft keeps its
     * color.
     */
    public void setTitleColors(int color) {
        ((TextView) findViewById(R.id.tv_title1)).setTextColor(color);
    }

    public void setLeftImage(int img) {
        ((ImageView) findViewById(R.id.iv_finish)).setImageResource(img);
    }

    /**
     * 设置页面背景图和显示高度
     *
     * @param img
     * @param height
     */
    public void setIvBg(int img, int height) {
        // height goes through DensityUtils.dip2px, so it is given in dp, and 0 or less keeps the
        // existing height. The new RelativeLayout.LayoutParams replace the old ones, dropping any
        // rules or margins, and need a RelativeLayout parent.
        ImageView iv_background = (ImageView) findViewById(R.id.iv_background);
        iv_background.setBackgroundResource(img);
        if (height > 0) {
            float density = DensityUtils.dip2px(BaseActivity.this, height);
            iv_background.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) density));
        }
    }

    /**
     * 设置状态栏高度
     */
    public void setStatusBarHeight() {
        // Moves the title bar down by the status bar height for screens that draw under the status
        // bar, such as after setWindowsStatusBar; the cast needs MarginLayoutParams from the
        // parent.
        RelativeLayout appLayout = (RelativeLayout) findViewById(R.id.rl_title);
        // 获取RelativeLayout的布局参数
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) appLayout.getLayoutParams();
        // 设置Margin为当前高度
        params.topMargin = getBarHeight();
        // 应用新的布局参数
        appLayout.setLayoutParams(params);
    }

    /**
     * 针对隐藏标题布局无法使用沉侵式状态栏问题
     */
    public void adjustRootViewPadding() {
        // 获取根布局View的引用，id为content
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Posting defers the change until the content view is attached. setPadding replaces all
        // four paddings, so any left, right or bottom padding of the content root becomes 0.
        rootView.post(() -> {
            // 调整根View的padding，top设置为状态栏高度
            rootView.setPadding(0, getBarHeight(), 0, 0);
        });
    }

    /**
     * Looks up the framework dimen status_bar_height by name; a missing resource gives id 0 and
     * the method returns 0, so callers then add no offset.
     */
    private int getBarHeight() {
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            // 根据资源ID获取状态栏高度
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 设置标题栏显示或者隐藏背景和标题并存
     *
     * @param visiable
     */
    public void setTitleVisiable(int visiable) {
        findViewById(R.id.tv_title).setVisibility(visiable);
    }

    /**
     * 设置标题栏看看是否显示
     *
     * @param visiable
     */
    public void setTitleTabVisiable(int visiable) {
        findViewById(R.id.rl_title).setVisibility(visiable);
    }

    /**
     * 设置页面背景颜色
     *
     * @param color
     */
    public void setAllBg(int color) {
        // The ll_bg view is cast to RelativeLayout, so the base layout must keep it as one or this
        // throws ClassCastException.
        RelativeLayout rl_bg = (RelativeLayout) findViewById(R.id.ll_bg);
        rl_bg.setBackgroundColor(color);
    }

    public void setFinishVisiable(int visible) {
        findViewById(R.id.rl_finish).setVisibility(visible);
    }

    /**
     * 设置右面按钮可见
     *
     * @param visiable
     */
    public void setRightTextVisiable(int visiable) {
        ((TextView) findViewById(R.id.tv_right)).setVisibility(visiable);
    }

    /**
     * 设置右面按钮
     *
     * @param title
     * @param color
     * @param visiable
     * @param drawable
     * @param onClickListener
     */
    public void setRightText(CharSequence title, int color, int visiable, Drawable drawable, View.OnClickListener onClickListener) {

        // Title, color and visibility are always applied; the drawable and the listener only when
        // non-null, so passing null keeps whatever was set before.
        TextView tv_right_title = ((TextView) findViewById(R.id.tv_right));
        tv_right_title.setTextColor(color);
        tv_right_title.setText(title);
        tv_right_title.setVisibility(visiable);
        if (drawable != null) {
            tv_right_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);//设置左图标
            float dp = 6;
            Resources r = this.getResources();
            // 6 dp is turned into pixels through the display density, for example 12 px at density
            // 2.0 or 18 px at 3.0.
            float pxPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
            tv_right_title.setCompoundDrawablePadding((int) pxPadding);
        }
        if (onClickListener != null) {
            tv_right_title.setOnClickListener(onClickListener);
        }
    }

    /**
     * 右侧设置图片
     *
     * @param img
     * @param visiable
     */
    public void setRightImage(int img, int visiable) {
        ((ImageView) findViewById(R.id.iv_right)).setImageResource(img);
        // Visibility goes to the rl_right container rather than the image, so the whole right-hand
        // area appears or disappears with it.
        findViewById(R.id.rl_right).setVisibility(visiable);
    }

    /**
     * Swaps the host of a fixed endpoint URL for the one in AppValue.serverUrl, keeping the
     * endpoint's own scheme and path; with an empty serverUrl the URL is returned unchanged.
     */
    public String setUrl(String resetUrl) {
        if (!Utils.isEmpty(AppValue.serverUrl)) {
            String domain = AppValue.serverUrl;
            // <协议>://<域名>
            //域名提取
            int colonIndex = AppValue.serverUrl.indexOf("://"); // 协议与域名之间的冒号
            // Everything after the first :// is kept as the domain, including any port or path the
            // server URL carries; without :// the whole string is used.
            if (colonIndex != -1) {
                domain = AppValue.serverUrl.substring(colonIndex + 3); // 跳过"://"
            }
            resetUrl = resetUrl.replaceFirst("://[^/]+", "://" + domain);
        }
        Log.e("请求地址信息结果", AppValue.serverUrl + "--------" + resetUrl);
        return resetUrl;
    }

    /**
     * 统一弹窗方式
     *
     * @param msg
     */
    public void showToast(String msg) {
        // Messages carrying a token-failure phrase are treated as an expired session and trigger
        // qiutLogin; messages containing the pending-review marker are dropped; everything else,
        // including an empty message, goes to ToastUtil.
        if (context != null) {
            if (!Utils.isEmpty(msg) && (msg.contains("token校验失败") || msg.contains("无效的token") || msg.contains("重新登录"))) {
                Log.i("token结果", String.valueOf(!Utils.isEmpty(AppValue.token)));
                // Non-user roles always get the expiry toast; user-role screens get it only while
                // a token is still stored, but the logout itself happens in both cases.
                if (!RoleTypeUtils.isUser()) {
                    ToastUtil.showShort(BaseActivity.this, "登录状态已过期，请重新登录");
                } else {
                    if (!Utils.isEmpty(AppValue.token)) {
                        ToastUtil.showShort(BaseActivity.this, "登录状态已过期，请重新登录");
                    }
                }
                qiutLogin();
                return;
            } else if (Utils.isEmpty(msg) || !msg.contains("【待审核】")) {
                ToastUtil.showShort(context, msg);
            }
        }
    }

    /**
     * 自定义弹窗
     *
     * @param msg
     */
    public void showCustom(String msg) {
        ToastUtil.showCustom(BaseActivity.this, R.layout.toast_content, msg);
    }

    /**
     * 指定布局的自定义弹窗
     *
     * @param layout
     * @param msg
     */
    public void showCustom(int layout, String msg) {
        ToastUtil.showCustom(BaseActivity.this, layout, msg);
    }

    /**
     * 重建时移除系统恢复的ViewPager2页面（标签f+id），只留新适配器创建的页面
     *
     * @param savedInstanceState
     */
    public void removeRestoredPagerFragments(Bundle savedInstanceState) {
        // Without a saved state nothing was restored, so the method returns before touching the
        // fragment manager.
        if (savedInstanceState == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            String tag = f.getTag();
            // ViewPager2's adapter tags its fragments with f followed by an item id; the pattern
            // matches f0 or f12 but not f or fa1, so other fragments stay.
            if (tag != null && tag.matches("f\\d+")) {
                ft.remove(f);
            }
        }
        // commitNow removes them synchronously, so a pager adapter set right after this call
        // starts without the restored copies.
        ft.commitNow();
    }

    /**
     * 子线程中弹出提示
     *
     * @param msg
     */
    public void showToast1(String msg) {
        // context is checked when the call is made, not when the posted toast runs.
        if (context != null) {
            runOnUiThread(() -> ToastUtil.showShort(BaseActivity.this, msg));
        }
    }

    /**
     * A null or empty msg shows the generic load-failure text, so callers can pass a server
     * message straight through.
     */
    public void setNoDataTips(TextView tv_tips, String msg) {
        //设置无数据文字提示
        if (!Utils.isEmpty(msg)) {
            tv_tips.setText(msg);
        } else {
            tv_tips.setText("加载失败，请重试");
        }
    }

    /**
     * 登录状态失效补登录
     */
    public void qiutLogin() {
        // Order: ask the server to log out, clear caches and login fields, open the login screen,
        // close this screen, then close any open role home screens. loginOut only starts a
        // request, so the local clean-up does not wait for its answer.
        loginOut();
        CacheDataUtils.clearAll(BaseActivity.this);
        Utils.setQiutLoginNull();
        startActivity(new Intent(BaseActivity.this, LoginActivity.class));
        finish();
        closeMainActivity();
    }

    /**
     * 退出各个已打开家页面
     */
    public void closeMainActivity() {
        // Each role home screen keeps a static instance; each one is finished and cleared so a
        // later login builds a fresh home screen.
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
     * 用户退出登录
     */
    public void loginOut() {
        // The answer only dismisses the loading dialog and logs; errors are only logged, so the
        // local logout goes ahead whatever the server says.
        disposable = NetworkHelper.request(ewpApi.loginOut(), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("登录成功结果", new Gson().toJson(response));
        }, error -> {
            Log.e("登录错误结果", error);
        });
    }


    /**
     * 保存图片到系统相册或分享图片
     * 如果当前app没有SD卡的读写权限，申请读写内存卡权限用来保存图片
     *
     * @param view
     * @param bitmap
     */
    public void initPermission_saveImage(View view, Bitmap bitmap, int type, boolean isOPen) {
        // The permission set depends on the SDK level: media read permissions from TIRAMISU on,
        // the older read and write storage pair below it.
        String[] PERMISSION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSION = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,//权限组permission-group.STORAGE
                    Manifest.permission.READ_MEDIA_VIDEO,//权限组permission-group.STORAGE
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            PERMISSION = new String[]{
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED//权限组permission-group.STORAGE
            };
        } else {
            PERMISSION = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        //检查并申请权限
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(PERMISSION),
                new CheckRequestPermissionsListener() {
                    // type picks the action once access is granted: 1 saves the given view, 3
                    // saves the bitmap, 4 shares to WeChat and any other value shares to QQ.
                    // isOPen is handed to the share helpers; shareImage passes true from its
                    // wxInterface and qqInterface buttons and false from wxPyqInterface and
                    // qqPyqInterface.
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        //所有的权限都已经授权
                        if (type == 1) {
                            WxShareUtils.SaveImageToSysAlbum(BaseActivity.this, view);
                        } else if (type == 3) {
                            WxShareUtils.SaveImageToSysAlbum(BaseActivity.this, bitmap);
                        } else if (type == 4) {
                            WxShareUtils.shareImageWx(BaseActivity.this, bitmap, isOPen);
                        } else {
                            QQShareUtils.shareImageToQQ(BaseActivity.this, bitmap, "免鸟金币", BaseApplication.mTencent, isOPen);
                        }
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        showToast("拒绝权限将无法保存图片");
                    }
                });

    }

    /**
     * 查询相册图片
     *
     * @param context
     * @param limit
     * @return
     */
    public List<Uri> queryRecentImages(Context context, int limit) {
        // Returns content URIs of the newest images by DATE_ADDED, at most limit of them; a limit
        // of 0 or less gives an empty list, and a null cursor or any exception gives an empty or
        // partial list instead of failing.
        List<Uri> imageUris = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED};
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";

        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                sortOrder
        )) {
            if (cursor != null) {
                while (imageUris.size() < limit && cursor.moveToNext()) {
                    long imageId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    // Builds the item URI from its row id, for example id 42 gives
                    // EXTERNAL_CONTENT_URI with /42 appended.
                    Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
                    imageUris.add(imageUri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageUris;
    }

    /**
     * 删除分享时保存的截图，避免占用存储空间
     */
    public void deleteSaveImg() {
        // Deletes each recorded URI through the content resolver; failures are only logged, and
        // the list is left for the caller to clear, as onResume does.
        if (AppValue.uriToImageList != null && AppValue.uriToImageList.size() > 0) {
            for (Uri uri : AppValue.uriToImageList) {
                int rowsDeleted = getContentResolver().delete(uri, null, null);
                if (rowsDeleted > 0) {
                    Log.d("DeleteImage", "图片删除成功");
                } else {
                    Log.e("DeleteImage", "图片删除失败");
                }
            }
        }

    }


    /**
     * 拍照开启摄像头,相册开启读写权限
     * 跳转相机时也需要申请读写权限，避免保存不到照片
     * type =3,图片预览页面保存相册方法读写权限
     * type =4,文件下载读写权限
     * type =5，app下载权限
     */
    public void initPermissions(int type, String[] imgUrl, String url) {
        // type chooses both the permission set and the follow-up: 1 camera plus media then
        // gotoCamera, 3 saveImage(imgUrl), 4 downloadFile(url), 5 the in-app update path, anything
        // else gotoPhoto. imgUrl and url are read only by types 3 and 4.
        String msg = "";
        String permissionTitle = "";
        SharedPreferences sharedPreferences = getSharedPreferences("share", Activity.MODE_PRIVATE);
        // Flag in the share preferences file: true until a request handled here has finished once,
        // so the explanation dialog can appear on the first request before the system prompt.
        boolean saveEXTERNAL = sharedPreferences.getBoolean(AppValue.saveEXTERNAL, true);
        String[] PERMISSION;
        if (type == 1) {
            msg = "相机权限用于拍摄照片，扫一扫等场景，读写权限用于保存图片、文件和选择图片、文件。";
            permissionTitle = "相机权限和读写权限说明";
            int permissionNum = Build.VERSION.SDK_INT;
            if (permissionNum >= 34) {//权限组permission-group.STORAGE
                PERMISSION = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED

                };
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PERMISSION = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,//权限组permission-group.STORAGE
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.CAMERA//权限组permission-group.CAMERA
                };
            } else {
                PERMISSION = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };
            }

        } else {
            int permissionNum = Build.VERSION.SDK_INT;
            msg = "用于保存图片、文件和选择图片、文件。";
            permissionTitle = "读写权限说明";
            if (permissionNum >= 34) {
                PERMISSION = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,//权限组permission-group.STORAGE
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,

                };
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PERMISSION = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,//权限组permission-group.STORAGE
                        Manifest.permission.READ_MEDIA_VIDEO
                };
            } else {
                PERMISSION = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
            }
        }
        //对应type类型需要申请写权限才可以使用的情况弹窗解释权限
        boolean isOpen = false;
        // Decides whether to show the explanation dialog. First request with nothing granted and
        // the flag true shows it; after one denial shouldRationale is true and it shows again;
        // once the user has blocked further prompts, rationale is false and the flag is false, so
        // no dialog. Granted permissions never count.
        Permission[] permissionList = SoulPermission.getInstance().checkPermissions(PERMISSION);
        for (Permission permission : permissionList) {
            boolean isChoose;
            if (!permission.shouldRationale() && !permission.isGranted()) {
                isChoose = saveEXTERNAL;
            } else {
                isChoose = permission.shouldRationale();
            }
            if (isChoose) {
                isOpen = true;
                break;
            }
        }

        if (isOpen) {
            //设置用户权限说明
            DialogUtils.showPermissionDialog(BaseActivity.this, permissionTitle, msg);
        }
        // Both outcomes close the explanation dialog and clear the first-request flag, which all
        // types share, including the camera request in type 1.
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(PERMISSION), new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                DialogUtils.closePermissionDialog();
                saveExternalInfo(sharedPreferences);
                if (type == 1) {
                    //跳转相机权限
                    gotoCamera();
                } else if (type == 3) {
                    //保存图片权限
                    saveImage(imgUrl);
                } else if (type == 4) {
                    //文件下载权限
                    downloadFile(url);
                } else if (type == 5) {
                    //启动新版本应用更新
                    checkNotificationPermission(true);
                } else {
                    //只跳转读写权限
                    gotoPhoto();
                }
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                DialogUtils.closePermissionDialog();
                saveExternalInfo(sharedPreferences);
                // Type 4 has no denial text of its own, so a refused download shows the generic
                // album and file message.
                if (type == 1) {
                    showToast("拒绝权限将无法使用相机");
                } else if (type == 3) {
                    showToast("拒绝权限将无法下载图片");
                } else if (type == 5) {
                    showToast("拒绝权限将无法更新app");
                } else {
                    showToast("拒绝权限将无法访问相册和文件");
                }
            }
        });
    }

    //记录权限已申请过
    private void saveExternalInfo(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(AppValue.saveEXTERNAL, false);
        editor.apply();
    }

    /**
     * 图片内存存储方法
     *
     * @param imgUrl
     */
    public void saveImage(String[] imgUrl) {
        // The loading dialog is shown here but not dismissed, and this method does not wait for
        // the task.
        LoadingUtils.LoadingDailog(BaseActivity.this);
        DownloadImagesTask downloadImagesTask = new DownloadImagesTask();
        downloadImagesTask.setContext(this);
        downloadImagesTask.execute(imgUrl);
    }

    /**
     * 文件下载
     *
     * @param url
     */
    public void downloadFile(String url) {
        // 文件保存路径
        String savePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/mianniao";

        // 显示加载动画
        LoadingUtils.LoadingDailog(BaseActivity.this, "下载中...");

        // Saves into a folder under the public Downloads directory. The callbacks use showToast1,
        // which posts to the UI thread, so they work whether the download reports from the main
        // thread or a worker.
        DownloadUtil.get().download(url, savePath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // 下载成功
                LoadingUtils.LoadingDailogDismess();
                showToast1("下载成功");
            }

            @Override
            public void onDownloading(int progress) {
                // 下载进度更新（可选）
            }

            @Override
            public void onDownloadFailed() {
                // 下载失败
                LoadingUtils.LoadingDailogDismess();
                showToast1("下载失败");
            }
        });
    }


    /**
     * 跳转相册
     */
    public void gotoPhoto() {
        Log.d("evan", "*****************打开图库********************");
        //跳转到相册
        Intent albumIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // REQUEST_TYPE records the launch: 101 for the gallery here, 100 for the camera, 188 for
        // Alipay; the scan callback in activityResult_scan does not read it. The launcher must
        // already be registered.
        REQUEST_TYPE = 101;
        mTakePictureLauncher.launch(Intent.createChooser(albumIntent, "请选择图片"));
    }


    /**
     * 手机开启摄像头
     */
    public void gotoCamera() {
        Log.d("evan", "*****************打开相机********************");
        //以时间戳命名文件
        String fileName = System.currentTimeMillis() + ".png";
        // 使用应用内存空间
        File dir = new File(context.getFilesDir() + File.separator + "images" + File.separator);
        // The photo goes to files/images in internal storage under a millisecond timestamp name,
        // and tempFile keeps that path so the picture can be read after the camera returns.
        tempFile = new File(dir, fileName);
        //如果路径不存在
        if (!tempFile.getParentFile().exists()) {
            // mkdir creates only the images folder; its parent, the app files directory, is
            // expected to exist.
            tempFile.getParentFile().mkdir();
        }
        //跳转到调用系统相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7.0 a file URI handed to another app throws FileUriExposedException, so a
        // FileProvider content URI is used with write access granted to the camera app; the
        // authority must match the provider declared under AppValue.packageName.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri tempUri = FileProvider.getUriForFile(this, AppValue.packageName + ".FileProvider", tempFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        } else {
            Uri tempUri = Uri.fromFile(tempFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        }
        REQUEST_TYPE = 100;
        mTakePictureLauncher.launch(cameraIntent);
    }

    /**
     * 在栈顶页面申请运行时权限，已全部授权时直接回调
     *
     * @param permissions
     * @param listener
     */
    protected static void requestRunTimePermission(String[] permissions, PermissionListener listener) {
        // The listener is stored in mlistener and the request goes to ActivityCollector's top
        // activity with request code 3, so the answer is handled by that activity's
        // onRequestPermissionsResult. With no top activity the method returns without calling the
        // listener.
        mlistener = listener;
        Activity topActivity = ActivityCollector.getTopActivity();
        if (topActivity == null) {
            return;
        }
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are asked for; if the array is empty or everything
            // is granted, onGranted runs at once on the calling thread.
            if (ContextCompat.checkSelfPermission(topActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(topActivity, permissionList.toArray(new String[permissionList.size()]), 3);
        } else {
            listener.onGranted();
        }
    }

    /**
     * 拍照相关
     **/
    public ActivityResultLauncher<Intent> mTakePictureLauncher = null;
    /**
     * Set just before launches: 100 camera, 101 gallery, 188 Alipay.
     */
    public int REQUEST_TYPE = 100;
    public String updateImageUrl = "";
    //图片压缩质量
    public int imgQuality = 70;
    public int ImageTypes = 108;
    /**
     * Filled by setPayUi with WXPAY or ALIPAY; left as it was when setPayUi finds no usable
     * method.
     */
    public String payType = "";
    //支付页面跳转类型1流程页面2弹窗页面
    public int pagesType = 2;
    //微信默认支付开关
    public boolean isDefaultWxPay = false;
    /**
     * 查询支付结果失败时的重试次数
     */
    public int payStatusNum = 5;
    /**
     * Last order number handed to getPayStatus or getOrderStatus.
     */
    private String payOrderNum = "";
    public boolean isFirstPayStatus = true;
    //控制轮询次数
    public int payPollingNum = 6;
    private Handler handler_payStatus = new Handler();
    private Runnable runnable_payStatus = new Runnable() {
        public void run() {
            payPollingNum--;
            if (payPollingNum >= 0) {
                getPayStatus(payOrderNum, false);
                handler_payStatus.postDelayed(this, 5 * 1000);
            } else {
                LoadingUtils.LoadingDailogDismess();
                showToast("支付取消");
                handler_payStatus.removeCallbacks(null);
                //取消定时器
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Tear-down stops the network-time and code-countdown handlers so their runnables no
        // longer touch this screen, then clears shared references and disposes the request held in
        // disposable.
        super.onDestroy();
        if (handler_networkU != null) {
            handler_networkU.removeCallbacks(runnable__networkU);
            handler_networkU = null;
        }
        if (handler_getCode != null) {
            handler_getCode.removeCallbacksAndMessages(null);
            handler_getCode = null;
        }
        if (handler_payStatus != null) {
            //页面销毁时结束轮询订单状态
            handler_payStatus.removeCallbacks(null);
            handler_payStatus = null;
        }
        ToastUtil.cancelToast();
        // With context null, showToast and showToast1 do nothing, so responses arriving after
        // destruction show no toasts.
        context = null;
        Utils.utils = null;
        ActivityCollector.removeActivity(BaseActivity.this);
        // Only the subscription still referenced by disposable is disposed; the request methods
        // here overwrite that field on every call.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        if (recyclerViewSkeletonScreen != null) {
            recyclerViewSkeletonScreen.dismiss();
        }
        if (viewSkeletonScreen != null) {
            viewSkeletonScreen.dismiss();
        }
        // Removing the subclass views releases them with the screen; space is null afterwards.
        if (space != null) {
            //清除页面内容
            space.removeAllViews();
            space = null;
        }
    }

    /**
     * 支付宝支付
     *
     * @param payInfo
     */
    public void setAlipay(String payInfo) {

        // payInfo is appended to the Alipay scheme URI without encoding, so it must already be
        // usable as a query value. The app is opened with startActivity, so no activity result
        // comes back; the outcome has to be queried, for example with getPayStatus.
        if (isAlipayInstalled()) {
            String alipayqr = "alipays://platformapi/startapp?saId=10000007&qrcode=" + payInfo;

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(alipayqr);
            intent.setData(content_url);
            REQUEST_TYPE = 188;
            this.startActivity(intent);
        } else {
            showToast("未安装支付宝");
        }
    }

    public boolean isAlipayInstalled() {
        PackageManager packageManager = getPackageManager();
        // Looks for a launch intent of the Alipay package; on newer Android versions package
        // visibility rules decide whether this lookup can see it.
        Intent i = packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
        return i != null;
    }

    public void setAlipayDialog(int type) {
        // Confirming sets AppValue.finish to 1 for other screens to read and closes this one.
        DialogUtils.showTipsDialog2(BaseActivity.this, "", "确定支付成功", new TipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                AppValue.finish = 1;
                finish();
            }
        });
    }

    /**
     * 查询支付后结果
     */
    public void getPayStatus(String payNum, boolean showLoading) {
        // Stores the order number and posts it as JSON to the payment-status endpoint, whose host
        // setUrl rewrites.
        payOrderNum = payNum;
        if (showLoading) {
            LoadingUtils.LoadingDailog(BaseActivity.this);
        }
        String payStatus = setUrl("http://app.server.example/platform/user/core/payment_order/getPayStatus");
        JSONObject object = new JSONObject();
        try {
            object.put("orderNum", payNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("支付后订单状态查询参数结果", object.toString());
        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.getPayStatus(payStatus, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("支付后订单状态查询结果", new Gson().toJson(response));
            // data is a status code: 2 shows nothing, 3 failure, 4 timeout, any other value sends
            // the user to check in the system. The listener then gets the raw code; without a
            // listener a cancel toast appears.
            if (response.getCode() == 200 && response.getData() != null) {
                if (response.getData() == 3) {
                    showToast("支付失败");
                } else if (response.getData() == 4) {
                    showToast("支付超时");
                } else if (response.getData() != 2) {
                    showToast("请在系统中查看支付结果");
                }

                if (paySuccessListener != null) {
                    paySuccessListener.paySuccess(response.getData());
                } else {
                    showToast("支付取消");
                }

            } else {
                // A non-200 answer or missing data is reported to the listener as status 1.
                showToast("请在系统中查看支付结果");
                //请求接口无数据时回调状态1
                if (paySuccessListener != null) {
                    paySuccessListener.paySuccess(1);
                }
            }
        }, error -> {
            Log.e("支付后订单状态查询误结果", error);
            // Errors retry with the same order number and no new loading dialog. payStatusNum is
            // shared with getOrderStatus and not reset here: starting from 5 it allows five
            // retries, six requests in all, and the dialog is dismissed once it drops below 0.
            payStatusNum--;
            if (payStatusNum >= 0) {
                getPayStatus(payNum, false);
            } else {
                LoadingUtils.LoadingDailogDismess();
            }
        });
    }

    /**
     * 查询支付后结果
     * <p>
     * 2：支付成功，3：支付失败，4：支付超时
     */
    public void getOrderStatus(String payOrderNum, boolean showLoading) {
        // Same flow as getPayStatus, but the order number travels in the URL path, the endpoint
        // depends on whether the role is operator or merchant, and the request carries no body.
        this.payOrderNum = payOrderNum;
        if (showLoading) {
            LoadingUtils.LoadingDailog(BaseActivity.this);
        }
        String payStatus;
        if (RoleTypeUtils.isOperator()) {
            payStatus = setUrl("http://app.server.example/platform/operator/service_info/franchise_area/get_order_status/" + payOrderNum);
        } else {
            payStatus = setUrl("http://app.server.example/platform/merchant/core/recharge_score/get_order_status/" + payOrderNum);
        }
        JSONObject object = new JSONObject();
        try {
            object.put("orderNum", payOrderNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("支付后订单状态查询参数结果", object.toString());

        disposable = NetworkHelper.request(ewpApi.getOrderStatus(payStatus), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("支付后订单状态查询结果", new Gson().toJson(response));
            if (response.getCode() == 200 && response.getData() != null) {
                if (response.getData().getStatus() == 3) {
                    showToast("支付失败");
                } else if (response.getData().getStatus() == 4) {
                    showToast("支付超时");
                } else if (response.getData().getStatus() != 2) {
                    showToast("请在系统中查看支付结果");
                }

                // Unlike getPayStatus, a missing listener produces no extra toast here.
                if (paySuccessListener != null) {
                    paySuccessListener.paySuccess(response.getData().getStatus());
                }

            } else {
                showToast("请在系统中查看支付结果");
                //请求接口无数据时回调状态1
                if (paySuccessListener != null) {
                    paySuccessListener.paySuccess(1);
                }
            }
        }, error -> {
            Log.e("支付后订单状态查询误结果", error);
            // Retries count down the same payStatusNum as getPayStatus.
            payStatusNum--;
            if (payStatusNum >= 0) {
                getOrderStatus(payOrderNum, false);
            } else {
                LoadingUtils.LoadingDailogDismess();
            }
        });
    }

    //支付方式选择界面刷新
    public LinearLayout llAlipay;
    /**
     * The six pay-method views must be assigned by the subclass before setPayUi runs; they are
     * used without null checks.
     */
    public TextView tvAlipayTips;
    public ImageView ivAlipay;
    public LinearLayout llWechat;
    public TextView tvWechatTips;
    public ImageView ivWechat;

    /**
     * 支付方式选择
     *
     * @param showWechat
     * @param showAlipay
     */
    public void setPayUi(int showWechat, int showAlipay) {
        //支付界面选择刷新
        //已选择和未选择两种状态底色区分
        if(pagesType!=1 ) {
            // For dialog layouts (pagesType other than 1) both rows start from the unselected
            // frame; the chosen one gets the accent frame further down.
            llAlipay.setBackgroundResource(R.drawable.bg_edeef1_stroke_6);
         llWechat.setBackgroundResource(R.drawable.bg_edeef1_stroke_6);
        }
        // 1 means the method is enabled: neutral text, empty on the flow page, and the unselected
        // icon; any other value shows the not-enabled text in red with the disabled icon.
        if (showWechat == 1) {
            if (pagesType == 1) {//新页面
                tvWechatTips.setText("");
            } else {
                tvWechatTips.setText("使用微信支付");
            }
            tvWechatTips.setTextColor(getResources().getColor(R.color._66, null));
            ivWechat.setBackgroundResource(R.mipmap.xuanzhe29);
        } else {
            tvWechatTips.setText("商家未开通此功能");
            tvWechatTips.setTextColor(getResources().getColor(R.color.fc2424, null));
            ivWechat.setBackgroundResource(R.mipmap.xuanzhe14);
        }
        if (showAlipay == 1) {
            if (pagesType == 1) {//新页面
                tvAlipayTips.setText("");
            } else {
                tvAlipayTips.setText("使用支付宝支付");
            }
            tvAlipayTips.setTextColor(getResources().getColor(R.color._66, null));
            ivAlipay.setBackgroundResource(R.mipmap.xuanzhe29);
        } else {
            tvAlipayTips.setText("商家未开通此功能");
            tvAlipayTips.setTextColor(getResources().getColor(R.color.fc2424, null));
            ivAlipay.setBackgroundResource(R.mipmap.xuanzhe14);
        }
        // Selection: with both enabled, WeChat when isDefaultWxPay is set, otherwise Alipay; with
        // only Alipay, Alipay; with only WeChat, WeChat unless the role is merchant. For example
        // showWechat 1 and showAlipay 0 on a merchant account selects nothing and leaves payType
        // unchanged.
        if (showWechat == 1 && showAlipay == 1) {
            if (isDefaultWxPay) {//默认微信支付
                payType = "WXPAY";
                ivWechat.setBackgroundResource(R.mipmap.xuanzhe12);
                if (pagesType != 1) {
                    llWechat.setBackgroundResource(R.drawable.bg_coloraccent_6_stroke);
                }

            } else {
                payType = "ALIPAY";
                ivAlipay.setBackgroundResource(R.mipmap.xuanzhe12);
                if (pagesType != 1) {
                    llAlipay.setBackgroundResource(R.drawable.bg_coloraccent_6_stroke);
                }

            }
        } else if (showAlipay == 1) {
            payType = "ALIPAY";
            ivAlipay.setBackgroundResource(R.mipmap.xuanzhe12);
            if (pagesType != 1) {
                llAlipay.setBackgroundResource(R.drawable.bg_coloraccent_6_stroke);
            }

        } else if (showWechat == 1 && !RoleTypeUtils.isMerchant()) {
            payType = "WXPAY";
            ivWechat.setBackgroundResource(R.mipmap.xuanzhe12);
            if (pagesType != 1) {
                llWechat.setBackgroundResource(R.drawable.bg_coloraccent_6_stroke);
            }
        }
    }

    /**
     * 保存系统角色code
     *
     * @param code
     */
    public void saveSystemCode(String code) {
        // Empty codes are ignored so a role stored earlier is not wiped.
        if (!Utils.isEmpty(code)) {
            SPUtil.put(BaseActivity.this, "systemCodeData", code);
        }

    }

    /**
     * 角色类型列表
     */
    public List<AllTypeBean> typeList;

    /**
     * Rebuilds the four role options in a fixed order; typeList is replaced, not appended to.
     */
    public void setTypeData() {
        typeList = new ArrayList<>();
        AllTypeBean allTypeBean = new AllTypeBean();
        allTypeBean.setCode("USER");
        allTypeBean.setName("用户");
        typeList.add(allTypeBean);
        AllTypeBean allTypeBean1 = new AllTypeBean();
        allTypeBean1.setCode("MERCHANT");
        allTypeBean1.setName("商家");
        typeList.add(allTypeBean1);
        AllTypeBean allTypeBean2 = new AllTypeBean();
        allTypeBean2.setCode("PROPERTY");
        allTypeBean2.setName("物业");
        typeList.add(allTypeBean2);
        AllTypeBean allTypeBean3 = new AllTypeBean();
        allTypeBean3.setCode("OPERATOR");
        allTypeBean3.setName("运营商");
        typeList.add(allTypeBean3);

    }

    /**
     * 获取操作者角色code
     */
    public void getSystemCode() {
        // Reads the stored role into AppValue.roleType, falling back to USER when nothing is
        // stored.
        AppValue.roleType = SPUtil.get(BaseActivity.this, "systemCodeData", "").toString();
        if (Utils.isEmpty(AppValue.roleType)) {
            AppValue.roleType = "USER";
        }
    }

    /**
     * 保存用户可选择登录方式
     *
     * @param loginType 本次登入使用登录方式  1 手势  2 人脸  3 指纹  4微信  5支付宝
     * @param isGesture 判断本次登陆账号是否使用手势登录
     * @param isFace    判断本次登陆账号是否使用人脸登录
     * @param isSfinger 判断本次登陆账号是否使用指纹登录
     */
    public void savetAccountTypeData(int loginType, boolean isGesture, boolean isFace, boolean isSfinger, boolean isWx, boolean isZfb, String gesturePassword) {
        // Rewrites the saved login-method list. removeList actually collects the entries to keep,
        // those that do not belong to the current login; the matching entry, or a new one, is
        // updated and appended last.
        List<AccountTypeBean> accountList = getAccountType();
        List<AccountTypeBean> removeList = new ArrayList<>();
        AccountTypeBean accountTypeBean = null;
        if(accountList!=null&&accountList.size()>0) {
            for (AccountTypeBean allTypeBean : accountList) {
                // An entry is set aside when its role differs from AppValue.roleType, or when none
                // of phone, email or account matches the current values; an empty value on either
                // side never counts as a match.
                if (Utils.isEmpty(allTypeBean.getRoleType()) || Utils.isEmpty(AppValue.roleType) || !AppValue.roleType.equals(allTypeBean.getRoleType())
                        || ((Utils.isEmpty(allTypeBean.getPhone()) || Utils.isEmpty(AppValue.phone) || !AppValue.phone.equals(allTypeBean.getPhone()))
                        && (Utils.isEmpty(allTypeBean.getEmail()) || Utils.isEmpty(AppValue.email) || !AppValue.email.equals(allTypeBean.getEmail()))
                        && (Utils.isEmpty(allTypeBean.getAccount()) || Utils.isEmpty(AppValue.account) || !AppValue.account.equals(allTypeBean.getAccount())))) {
                    removeList.add(allTypeBean);
                } else {
                    // If several entries match, only the last one is written back; earlier matches
                    // are neither kept nor updated.
                    accountTypeBean = allTypeBean;
                }
            }
        }
        // A new entry copies email, role, phone and password from AppValue; account is left unset.
        if (accountTypeBean == null) {
            accountTypeBean = new AccountTypeBean();
            accountTypeBean.setEmail(AppValue.email);
            accountTypeBean.setRoleType(AppValue.roleType);
            accountTypeBean.setPhone(AppValue.phone);
            accountTypeBean.setPassword(AppValue.passWord);
        }
        // loginType 0 updates all five switches, while 1 to 5 update only the matching one, so the
        // others keep their stored values. The gesture password is stored together with the
        // gesture switch.
        if (loginType == 0 || loginType == 1) {
            //选中账号是否使用手势登录
            accountTypeBean.setGesture(isGesture);
            accountTypeBean.setGesturePassword(gesturePassword);
        }
        if (loginType == 0 || loginType == 2) {
            accountTypeBean.setFace(isFace);
        }
        if (loginType == 0 || loginType == 3) {
            accountTypeBean.setFingerprint(isSfinger);
        }
        if (loginType == 0 || loginType == 4) {
            accountTypeBean.setUnionId(isWx);
        }
        if (loginType == 0 || loginType == 5) {
            accountTypeBean.setAliOpenId(isZfb);
        }
        removeList.add(accountTypeBean);
        // The key is removed and rewritten with the whole list, so the current entry moves to the
        // end on every save.
        SPUtil.remove(BaseActivity.this, "loginTypeList");
        SPUtil.put(BaseActivity.this, "loginTypeList", new Gson().toJson(removeList));
    }

    /**
     * 获取本地保存的账号登录方式列表
     *
     * @return
     */
    public List<AccountTypeBean> getAccountType() {
        // Returns null rather than an empty list when nothing is stored; callers check for both.
        String loginTypeList = SPUtil.get(BaseActivity.this, "loginTypeList", "").toString();
        if (!Utils.isEmpty(loginTypeList)) {
            // The TypeToken keeps the generic element type, so Gson builds AccountTypeBean items
            // instead of maps.
            return new Gson().fromJson(loginTypeList, new com.google.gson.reflect.TypeToken<List<AccountTypeBean>>() {
            }.getType());
        } else {
            return null;
        }
    }

    /**
     * 获取当前账号的登录方式信息
     *
     * @return
     */
    public AccountTypeBean getAccountTypeBean(String queryAccount) {
        // An empty argument falls back to the raw value stored under loginInputData.
        if (Utils.isEmpty(queryAccount)) {
            queryAccount = SPUtil.get(BaseActivity.this, "loginInputData", "").toString();
        }
        List<AccountTypeBean> accountList = getAccountType();
        AccountTypeBean accountTypeBean = null;
        if(accountList!=null &&accountList.size()>0) {
            for (AccountTypeBean allTypeBean : accountList) {
                // An entry must carry the current role; it then matches on queryAccount or on the
                // current AppValue phone, email or account. The last match in list order is
                // returned, or null when none matches.
                if (!Utils.isEmpty(allTypeBean.getRoleType()) && !Utils.isEmpty(AppValue.roleType) && AppValue.roleType.equals(allTypeBean.getRoleType())) {
                    if ((!Utils.isEmpty(allTypeBean.getPhone()) && !Utils.isEmpty(queryAccount) && queryAccount.equals(allTypeBean.getPhone()))
                            || (!Utils.isEmpty(allTypeBean.getEmail()) && !Utils.isEmpty(queryAccount) && queryAccount.equals(allTypeBean.getEmail()))
                            || (!Utils.isEmpty(allTypeBean.getAccount()) && !Utils.isEmpty(queryAccount) && queryAccount.equals(allTypeBean.getAccount()))
                            || (!Utils.isEmpty(allTypeBean.getPhone()) && !Utils.isEmpty(AppValue.phone) && AppValue.phone.equals(allTypeBean.getPhone()))
                            || (!Utils.isEmpty(allTypeBean.getEmail()) && !Utils.isEmpty(AppValue.email) && AppValue.email.equals(allTypeBean.getEmail()))
                            || (!Utils.isEmpty(allTypeBean.getAccount()) && !Utils.isEmpty(AppValue.account) && AppValue.account.equals(allTypeBean.getAccount()))) {
                        accountTypeBean = allTypeBean;
                    }
                }
            }
        }
        return accountTypeBean;
    }


    /**
     * 登录账号保存到本地登录列表
     */
    public void saveAccountType(UserBean userBean) {
        // A null user leaves the saved list untouched.
        if (userBean == null) {
            return;
        }
        List<AccountTypeBean> accountList = getAccountType();
        boolean isSave = false;// true不需要添加集合，直接保持集合情况
        if(accountList!=null &&accountList.size()>0) {
            for (AccountTypeBean allTypeBean : accountList) {
                // Every entry of the current role that shares phone, email or account with the
                // user gets all three identifiers refreshed, so a changed phone is picked up
                // through a matching email or account.
                if (!Utils.isEmpty(allTypeBean.getRoleType()) && !Utils.isEmpty(AppValue.roleType) && AppValue.roleType.equals(allTypeBean.getRoleType())) {
                    if ((!Utils.isEmpty(allTypeBean.getPhone()) && !Utils.isEmpty(userBean.getPhone()) && userBean.getPhone().equals(allTypeBean.getPhone()))
                            || (!Utils.isEmpty(allTypeBean.getEmail()) && !Utils.isEmpty(userBean.getEmail()) && userBean.getEmail().equals(allTypeBean.getEmail()))
                            || (!Utils.isEmpty(allTypeBean.getAccount()) && !Utils.isEmpty(userBean.getAccount()) && userBean.getAccount().equals(allTypeBean.getAccount()))) {
                        allTypeBean.setAccount(userBean.getAccount());
                        allTypeBean.setPhone(userBean.getPhone());
                        allTypeBean.setEmail(userBean.getEmail());
                        isSave = true;
                    }
                }
            }
        }
        // No match appends a new entry with the identifiers and role but no login-method switches.
        if (!isSave) {
            if (accountList == null) {
                accountList = new ArrayList<>();
            }
            AccountTypeBean accountTypeBean = new AccountTypeBean();
            accountTypeBean.setAccount(userBean.getAccount());
            accountTypeBean.setPhone(userBean.getPhone());
            accountTypeBean.setEmail(userBean.getEmail());
            accountTypeBean.setRoleType(AppValue.roleType);
            accountList.add(accountTypeBean);
        }
        SPUtil.put(BaseActivity.this, "loginTypeList", new Gson().toJson(accountList));
    }

    /**
     * 修改帐号后替换登录列表对应数据参数
     *
     * @param type 1手机号  2 邮箱  3 账号
     * @param msg
     */
    public void editAccountTypeData(int type, String msg) {
        // type 1, 2 or 3 replaces phone, email or account. Entries are found by the current
        // AppValue value, so this must run before AppValue takes the new value.
        if (Utils.isEmpty(msg)) {
            return;
        }
        List<AccountTypeBean> accountList = getAccountType();
        if(accountList!=null &&accountList.size()>0) {
            for (AccountTypeBean allTypeBean : accountList) {
                if (!Utils.isEmpty(allTypeBean.getRoleType()) && !Utils.isEmpty(AppValue.roleType) && AppValue.roleType.equals(allTypeBean.getRoleType())) {
                    if (type == 1 && !Utils.isEmpty(allTypeBean.getPhone()) && !Utils.isEmpty(AppValue.phone) && AppValue.phone.equals(allTypeBean.getPhone())) {
                        allTypeBean.setPhone(msg);
                    }else if (type == 2 && !Utils.isEmpty(allTypeBean.getEmail()) && !Utils.isEmpty(AppValue.email) && AppValue.email.equals(allTypeBean.getEmail())) {
                        allTypeBean.setEmail(msg);
                    }else if (type == 3 && !Utils.isEmpty(allTypeBean.getAccount()) && !Utils.isEmpty(AppValue.account) && AppValue.account.equals(allTypeBean.getAccount())) {
                        allTypeBean.setAccount(msg);
                    }
                }
            }
        }
        // With nothing stored the list is null and Gson writes null; getAccountType reads that
        // back as null.
        SPUtil.put(BaseActivity.this, "loginTypeList", new Gson().toJson(accountList));
    }

    /**
     * 缓存登录输入的账号信息
     *
     * @param phone       手机号 1
     * @param accout      帐号 2
     * @param email       邮箱 3
     * @param password    密码
     * @param loginMethod 手机号 密码     or 手机号验证码
     */
    public void saveAccountTypeData(String phone, String accout, String email, String password, String loginMethod) {
        // Stores the typed login input twice: under loginInputData, read by getUserInfo and
        // getLoginSaveData, and under the role code as key, read by getAccountLoginBean.
        AccountTypeBean accountTypeBean = new AccountTypeBean();
        accountTypeBean.setPhone(phone);
        accountTypeBean.setAccount(accout);
        accountTypeBean.setPassword(password);
        accountTypeBean.setLoginMethod(loginMethod);
        accountTypeBean.setEmail(email);
        accountTypeBean.setRoleType(AppValue.roleType);
        SPUtil.put(BaseActivity.this, "loginInputData", new Gson().toJson(accountTypeBean));
        SPUtil.remove(BaseActivity.this, AppValue.roleType);
        SPUtil.put(BaseActivity.this, AppValue.roleType, new Gson().toJson(accountTypeBean));
    }

    /**
     * roleType is the key saveAccountTypeData wrote under; null when that role has no stored
     * input.
     */
    public AccountTypeBean getAccountLoginBean(String roleType) {
        String accountMsg = SPUtil.get(BaseActivity.this, roleType, "").toString();
        if (!Utils.isEmpty(accountMsg)) {
            return new Gson().fromJson(accountMsg, AccountTypeBean.class);
        } else {
            return null;
        }
    }

    /**
     * 保存登入结果到本地
     *
     * @param loginBeans
     */
    public void saveLoginData(LoginBeans loginBeans
            , String phone, String account, String email, String passWord, String loginMethod, boolean isJump) {
        // On a fresh login the cache is cleared first and the new input stored after it;
        // getLoginData, the role and the loginData entry follow in both cases.
        if (isJump) {
            CacheDataUtils.clearAll(this);
            saveAccountTypeData(phone, account, email, passWord, loginMethod);
        }
        // Token, refresh token, server URL and master flag reach AppValue first, so later requests
        // in this flow already use them.
        getLoginData(loginBeans, phone, passWord);
        //保存角色选择情况
        saveSystemCode(AppValue.roleType);

        CacheDataUtils.saveToApp(BaseActivity.this, "loginData", new Gson().toJson(loginBeans));

        // Reads the role back from storage, which also turns an empty role into USER.
        getSystemCode();
        if (isJump) {
            // The login event is posted before the role home screen starts; any role other than
            // user, merchant or property opens AgentMainActivity.
            EventBus.getDefault().post("登录成功,重新订阅主题");
            AppValue.isLogin = true;
            Intent intent;
            if (RoleTypeUtils.isUser()) {
                intent = new Intent(BaseActivity.this, UserMainActivity.class);
            } else if (RoleTypeUtils.isMerchant()) {
                intent = new Intent(BaseActivity.this, ShopMainActivity.class);
            } else if (RoleTypeUtils.isProperty()) {
                intent = new Intent(BaseActivity.this, PropertyMainActivity.class);
            } else {
                intent = new Intent(BaseActivity.this, AgentMainActivity.class);
            }
            // FLAG_ACTIVITY_CLEAR_TOP removes screens above an existing home instance in the task;
            // this screen finishes itself as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }


    /**
     * 获取登录结果信息
     *
     * @param loginBeans
     */
    public void getLoginData(LoginBeans loginBeans
            , String phone, String collection) {
        // A null bean leaves the AppValue login fields as they were.
        if (loginBeans != null) {
            AppValue.token = loginBeans.getToken();
            AppValue.refreshToken = loginBeans.getRefreshToken();
            AppValue.serverUrl = loginBeans.getUri();
            AppValue.isMaster = loginBeans.isMaster();
        }
    }

    /**
     * 获取登录用户信息
     *
     * @param userInfo
     */
    public void getUserInfo(UserBean userInfo) {
        // The fallback name and the password come from the stored login input, using its phone
        // field; userInfo must not be null.
        String account = "";
        String password = "";
        String accountMsg = SPUtil.get(BaseActivity.this, "loginInputData", "").toString();
        if (!Utils.isEmpty(accountMsg)) {
            AccountTypeBean allTypeBean = new Gson().fromJson(accountMsg, AccountTypeBean.class);
            if (allTypeBean != null) {
                account = allTypeBean.getPhone();
                password = allTypeBean.getPassword();
            }
        }
        AppValue.headImg = userInfo.getHeadImg();
        AppValue.account_login = account;
        AppValue.passWord = password;
        AppValue.userId = userInfo.getId();
        AppValue.phone = userInfo.getPhone();
        AppValue.userName = userInfo.getName();
        AppValue.gender = userInfo.getSex();
        AppValue.email = userInfo.getEmail();
        if (Utils.isEmpty(AppValue.userName)) {
            AppValue.userName = account;
        }
        if (!Utils.isEmpty(AppValue.headImg)) {
            // The head image URL is stored with itself as both key and value.
            SPUtil.put(BaseActivity.this, AppValue.headImg, AppValue.headImg);
        }
    }


    /**
     * Restores login state from the stored input and the cached login bean; when no bean is
     * cached, getLoginData receives null and changes nothing.
     */
    public void getLoginSaveData() {
        String accountMsg = SPUtil.get(BaseActivity.this, "loginInputData", "").toString();
        if (!Utils.isEmpty(accountMsg)) {
            AccountTypeBean allTypeBean = new Gson().fromJson(accountMsg, AccountTypeBean.class);
            if (allTypeBean != null) {
                AppValue.account_login = allTypeBean.getPhone();
                AppValue.passWord = allTypeBean.getPassword();
            }
        }
        String loginBeansSting = (String) CacheDataUtils.getFromApp(BaseActivity.this, "loginData", "");
        Log.i("nats登录返回结果======", String.valueOf(!Utils.isEmpty(loginBeansSting)));
        LoginBeans loginBeans = null;
        if (!Utils.isEmpty(loginBeansSting)) {
            loginBeans = new Gson().fromJson(loginBeansSting, LoginBeans.class);
        }
        getLoginData(loginBeans, "", "");
    }


    /**
     * Street-level text from the last location fix: street number or street, plus the place name
     * when known.
     */
    public String locationAddress = "";
    //定位成功后是否请求下级地址列表
    public boolean isAddressList = true;
    private BdLocationListener bdLocationListener = null;
    public CitySelectUtils citySelectUtils = null;

    /**
     * Without fine location: when the system would show a rationale, only a toast appears and
     * nothing is requested; otherwise the permission is requested along with the explanation
     * dialog. With the permission granted, a single location fix starts.
     */
    public void initPermission() {
        if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //如果没有授予该权限，就去提示用户请求
            boolean shouldRationale = ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (shouldRationale) {
                showToast("您已禁止开启定位权限，不能定位,如需定位，请在应用设置中开启");
                Log.d("info:", "-----get--Permissions--success--1-");
                return;
            } else {
                Log.d("info:", "-----get--Permissions--success--2-");
                setLocationTipsDialog();
                return;
            }
        }
        initTencentLocationRequest();
    }

    /**
     * Request code 1 is matched in onRequestPermissionsResult, which closes this explanation
     * dialog and starts locating on a grant.
     */
    private void setLocationTipsDialog() {
        //申请定位权限
        ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        DialogUtils.showPermissionDialog(BaseActivity.this, "定位权限使用说明", "为了提供精准位置服务，我们需获取您的定位权限。此权限用于展示附近商家、优化服务体验、提升定位精度。");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            DialogUtils.closePermissionDialog();
            // Each granted permission starts a location fix; code 1 is only used for the single
            // location permission, so this runs once.
            for (int i = 0; i < permissions.length; i++) {
                //判断权限是不是同意或拒绝了
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("info:", "-----get--Permissions--success--3-");
                    initTencentLocationRequest();
                } else {
                    LoadingUtils.LoadingDailogDismess();
                    showToast("请在设置中更改定位权限");
                    Log.d("info:", "-----get--Permissions--success--4-");
                }
            }
        } else if (requestCode == 2) {
            // Code 2 comes from requestNotificationPermission; a grant resumes an app update if
            // checkNotificationPermission was called for one. A denial leaves isApkUpdate as it
            // was.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //通知权限申请成功后，如果是app更新触发的则直接开始下载
                if (isApkUpdate) {
                    isApkUpdate = false;
                    setApkData();
                }
            }
        } else if (requestCode == 3) {
            //requestRunTimePermission 的结果交给其回调
            List<String> deniedPermissions = new ArrayList<>();
            // Code 3 collects refused permissions and reports them to the static mlistener from
            // requestRunTimePermission.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {
                mlistener.onGranted();
            } else {
                mlistener.onDenied(deniedPermissions);
            }
        }
    }

    /**
     * One fresh fix with no request options; the callback arrives on the main looper in
     * onLocationChanged.
     */
    public void initTencentLocationRequest() {
        TencentLocationManager manager = TencentLocationManager.getInstance(this);
        // 单次请求定位
        manager.requestSingleFreshLocation(null, this,
                Looper.getMainLooper());
    }

    /**
     * Location and region state shared by the location callback, region lookups and pickers; names
     * and codes hold whatever the last of them wrote.
     */
    public double latitude = 0;
    public double longitude = 0;
    public String provinceName = "";
    public String cityName = "";
    public String areaName = "";
    public String streetName = "";
    //省市区街道编码
    public String provinceCode = "";
    public String cityCode = "";
    public String areaCode = "";
    public String streetCode = "";

    /**
     * 定位结果回调
     *
     * @param location
     * @param error
     * @param reason
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // On success the fields are filled from the fix; bdLocationListener may fire up to three
        // times: here, after the city name lookup and after the street code lookup.
        if (error == TencentLocation.ERROR_OK) {
            // 定位成功
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                location.getAddress();
                provinceName = location.getProvince();
                cityName = location.getCity();
                areaName = location.getDistrict();
                streetName = location.getTown();
                // Town names containing Unknown are cleared, which also makes the later street
                // lookup return early.
                if (!Utils.isEmpty(streetName) && streetName.contains("Unknown")) {
                    streetName = "";
                }

                locationAddress = location.getStreetNo();
                if (Utils.isEmpty(locationAddress)) {
                    locationAddress = location.getStreet();
                }
                if (!Utils.isEmpty(location.getName()) && !location.getName().contains("Unknown")) {
                    locationAddress += location.getName();
                }
                areaCode = location.getadCode();
                // Province and city codes are derived from the six-digit area code: 110105 gives
                // province 110000 and city 110100. A shorter code leaves the earlier province and
                // city codes as they were and skips the lookups.
                if (!Utils.isEmpty(areaCode) && areaCode.length() >= 6) {
                    provinceCode = areaCode.substring(0, 2) + "0000";
                    cityCode = areaCode.substring(0, 4) + "00";
                    addressBean = new AddressBean();
                    addressBean.setProvinceCode(provinceCode);
                    addressBean.setProvinceName(provinceName);
                    addressBean.setCityCode(cityCode);
                    addressBean.setCityName(cityName);
                    addressBean.setAreaName(areaName);
                    addressBean.setAreaCode(areaCode);
                    streetList.clear();
                    // isCityName and isStreetCode are set before their requests so the level 2 and
                    // level 4 answers trigger setQueryCityName and setQueryStreetCode. The three
                    // requests are in flight together and each reassigns disposable.
                    if (isAddressList) {
                        //定位成功后根据编码获取详细地址信息
                        isCityName = true;
                        selectCityCode(false, false, provinceCode, 2, 3);
                        selectCityCode(false, false, cityCode, 3, 3);
                        isStreetCode = true;
                        selectCityCode(false, false, areaCode, 4, 3);
                    }


                }
                Log.d("location结果","provinceCode: "+provinceCode+"cityCode: "+cityCode+"areaCode: "+areaCode +", provinceName: " + provinceName + ", cityName: " + cityName + ", areaName: " + areaName+
                        ", streetName: " + streetName);
                Log.d("location结果信息",location.getStreetNo()+"---"+location.getStreet()+"---"+location.getName()+"---"+location.getAddress());
                if (bdLocationListener != null) {
                    bdLocationListener.locationSuccess();
                }
            } else {
                // A success code with no location only closes the loading dialog.
                LoadingUtils.LoadingDailogDismess();
            }
        } else {
            LoadingUtils.LoadingDailogDismess();
            Log.i("定位失败", "定位失败");
            showToast("定位失败，请重新定位");
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // 定位状态回调
    }

    //省级列表
    public List<AddressBean> provinceList = new ArrayList<>();

    //市级列表
    public List<AddressBean> cityList = new ArrayList<>();

    //区县
    public List<AddressBean> areaList = new ArrayList<>();

    /**
     * Children of the selected area, filled by level 4 lookups and cleared whenever a new area is
     * picked.
     */
    public List<AddressBean> streetList = new ArrayList<>();
    //是否标记已选中地区
    public boolean isAreaSelect = false;
    //1地址选择弹窗 2加盟地区弹窗
    public int dialogType = 1;
    /**
     * One-shot flags set before a lookup and cleared by its answer, so only that answer resolves
     * names or codes.
     */
    public boolean isStreetCode = false;
    private boolean isCityName = false;
    //当前选中的省市区信息
    public AddressBean addressBean = null;
    /**
     * Optional labels the pickers update; when null no text is written.
     */
    public TextView tvStreet = null;
    public TextView tvArea = null;

    /**
     * 请求省市区，街道信息
     */
    public void selectCityCode(boolean isloading, boolean isAll, String code, int spcode, int showType) {
        // spcode names the level being fetched (1 province, 2 city, 3 area, 4 street) and code its
        // parent, such as -1 for the top. isAll opens a picker after the answer; showType is
        // passed on to showAddressDialog.
        if (isloading) {
            LoadingUtils.LoadingDailog(BaseActivity.this);
        }
        String url = "http://app.server.example/platform/common/city/children/select/coord/" + code;
        disposable = NetworkHelper.request(ewpApi.selectCityCode(url), response -> {
            // The loading dialog is dismissed on every answer, even when this call did not show
            // it.
            LoadingUtils.LoadingDailogDismess();
            if (response.getCode() == 200) {
                Log.d("省市区街道结果", "等级----" + spcode + "---" + new Gson().toJson(response));
                if (response.getData() != null && response.getData().size() > 0) {
                    // With no data nothing is stored or forwarded, though a picker can still open
                    // below.
                    if (spcode == 1) {
                        AppValue.provinceList.clear();
                        AppValue.provinceList.addAll(response.getData());
                        provinceList.clear();
                        provinceList.addAll(response.getData());
                        // For the join-area dialog the first province's cities are fetched, and
                        // that answer fetches the first city's areas, so the lists cascade down.
                        if (dialogType == 2 && provinceList != null && provinceList.size() > 0) {
                            selectCityCode(false, false, provinceList.get(0).getValue(), 2, 3);
                        }
                    } else if (spcode == 2) {
                        cityList.clear();
                        cityList.addAll(response.getData());
                        //缓存北京市下级地址信息
                        if (!Utils.isEmpty(code) && code.equals("110000")) {
                            AppValue.cityList.clear();
                            AppValue.cityList.addAll(response.getData());
                        }
                        if (dialogType == 2 && cityList != null && cityList.size() > 0) {
                            selectCityCode(false, false, cityList.get(0).getValue(), 3, 3);
                        }
                        if (isCityName) {
                            isCityName = false;
                            setQueryCityName();
                        }

                    } else if (spcode == 3) {
                        areaList.clear();
                        areaList.addAll(response.getData());
                        if (!Utils.isEmpty(code) && code.equals("110100")) {
                            AppValue.areaList.clear();
                            AppValue.areaList.addAll(response.getData());
                        }
                    } else {
                        streetList.clear();
                        streetList.addAll(response.getData());
                        if (isStreetCode) {
                            isStreetCode = false;
                            setQueryStreetCode();
                        }

                    }
                    //兼容两种地区选择弹窗处理数据方式
                    if (dialogType == 2) {
                        // Answers reach an open dialog through its static instance; when that
                        // instance is null only this screen's lists change.
                        if (SelectJoinAreaDialog.selectJoinAreaDialog != null) {
                            SelectJoinAreaDialog.selectJoinAreaDialog.getQuerList(spcode, response.getData());
                        }
                    } else {
                        setAreaSelect(spcode);
                        if (SelectAddressInfoDialog.addressInfoDialog != null) {
                            SelectAddressInfoDialog.addressInfoDialog.getQuerList(spcode, response.getData());
                        }
                    }
                }

                //需要展示弹窗时，街道级展示街道选择，其余展示省市区选择
                if (isAll) {
                    // Street answers open the street picker; other levels open the province, city
                    // and area picker.
                    if (spcode == 4) {
                        getAreaDialog();
                    } else {
                        showAddressDialog(showType);
                    }
                }
            } else {
                // Non-200 answers show a message only when the call showed loading, so silent
                // background lookups fail quietly.
                if (isloading) {
                    showToast(response.getMsg());
                }
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            if (isloading) {
                showToast(error);
            }
            Log.e("省市区街道错误结果", error);
        });
    }

    /**
     * 定位成功后根据市级编码获取市名称
     */
    private void setQueryCityName() {
        // Resolves the name for cityCode from the fetched city list, replacing the name from the
        // fix; without a match the old name stays.
        LoadingUtils.LoadingDailogDismess();
        if (Utils.isEmpty(cityCode)) {
            return;
        }
        if (cityList == null || cityList.size() <= 0) {
            return;
        }
        for (AddressBean e : cityList) {
            if (Utils.isEmpty(e.getValue())) {
                continue;
            }
            if (e.getValue().equals(cityCode)) {
                cityName = e.getLabel();
                break;
            }
        }
        if (bdLocationListener != null) {
            bdLocationListener.locationSuccess();
        }
    }

    /**
     * Reverse of the city lookup: the fix gives only a town name, so its code is found by matching
     * labels in the street list.
     */
    private void setQueryStreetCode() {
        LoadingUtils.LoadingDailogDismess();
        if (Utils.isEmpty(streetName)) {
            return;
        }
        if (streetList == null || streetList.size() <= 0) {
            return;
        }
        for (AddressBean e : streetList) {
            if (Utils.isEmpty(e.getLabel())) {
                continue;
            }
            if (e.getLabel().equals(streetName)) {
                streetCode = e.getValue();
                break;
            }
        }
        if (bdLocationListener != null) {
            bdLocationListener.locationSuccess();
        }
    }

    /**
     * 选中展示页面当前已选择地址信息
     *
     * @param spcode
     */
    private void setAreaSelect(int spcode) {
        // Only when isAreaSelect is set, marks the first entry whose value equals the current code
        // at that level; flags set earlier stay as they are.
        if (!isAreaSelect) {
            return;
        }
        if (spcode == 1) {
            if (provinceList == null || provinceList.size() <= 0) {
                return;
            }
            for (AddressBean e : provinceList) {
                if (Utils.isEmpty(provinceCode) || Utils.isEmpty(e.getValue())) {
                    continue;
                }
                if (provinceCode.equals(e.getValue())) {
                    e.setSelect(true);
                    break;
                }
            }
        } else if (spcode == 2) {
            if (cityList == null || cityList.size() <= 0) {
                return;
            }
            for (AddressBean e : cityList) {
                if (Utils.isEmpty(cityCode) || Utils.isEmpty(e.getValue())) {
                    continue;
                }
                if (cityCode.equals(e.getValue())) {
                    e.setSelect(true);
                    break;
                }
            }
        } else if (spcode == 3) {
            if (areaList == null || areaList.size() <= 0) {
                return;
            }
            for (AddressBean e : areaList) {
                if (Utils.isEmpty(areaCode) || Utils.isEmpty(e.getValue())) {
                    continue;
                }
                if (areaCode.equals(e.getValue())) {
                    e.setSelect(true);
                    break;
                }
            }
        } else if (spcode == 4) {
            if (streetList == null || streetList.size() <= 0) {
                return;
            }
            for (AddressBean e : streetList) {
                if (Utils.isEmpty(streetCode) || Utils.isEmpty(e.getValue())) {
                    continue;
                }
                if (streetCode.equals(e.getValue())) {
                    e.setSelect(true);
                    break;
                }
            }
        }
    }

    /**
     * An empty province list shows a toast instead of the picker; the city and area lists may be
     * empty.
     */
    public void showAddressDialog(int type) {
        //城市选择界面
        if (provinceList == null || provinceList.size() == 0) {
            showToast("暂无省市区信息列表");
            return;
        }
        DialogUtils.showSelectAddressDialog1(BaseActivity.this,provinceList, cityList, areaList, addressBean, 1, 3, new SelectAddressInfoDialog.DialogInterface() {

            @Override
            public void infoInterface(AddressBean allTypeBean) {
                if (allTypeBean == null) {
                    return;
                }
                // A new pick replaces all codes and names, clears the street choice and fetches
                // streets for the new area without opening a picker.
                addressBean = allTypeBean;
                provinceCode = addressBean.getProvinceCode();
                provinceName = addressBean.getProvinceName();
                cityCode = addressBean.getCityCode();
                cityName = addressBean.getCityName();
                areaCode = addressBean.getAreaCode();
                areaName = addressBean.getAreaName();
                streetCode = "";
                streetName = "";
                streetList.clear();
                if (tvArea != null) {
                    tvArea.setText(provinceName + cityName + areaName);
                }
                if (tvStreet != null) {
                    tvStreet.setText("");
                }
                if (!Utils.isEmpty(areaCode)) {
                    selectCityCode(false, false, areaCode, 4, type);

                }
                if (cityChoosedListener != null) {
                    cityChoosedListener.citySuccessOnClick();
                }

            }


            @Override
            public void listInterface(int totypes, String codes) {
                // The dialog asks for the children of a code at level totypes; selectCityCode
                // forwards the answer back to it.
                selectCityCode(false, false, codes, totypes, type);
            }
        });

    }

    public int position_street = 0;

    public void getAreaDialog() {
        //街道选择弹窗
        if (streetList != null && streetList.size() > 0) {
            // Finds the index of the current street code; without a match position_street keeps
            // its earlier value.
            for (int i = 0; i < streetList.size(); i++) {
                AddressBean item = streetList.get(i);
                if (Utils.isEmpty(item.getValue()) || Utils.isEmpty(streetCode) || !streetCode.equals(item.getValue())) {
                    continue;
                }
                position_street = i;
                break;
            }

            DialogUtils.showSelectCityDialog(BaseActivity.this, streetList, position_street, 0, new SelectCityDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(int position) {
                    DialogUtils.closeSelectCityDialog();
                    position_street = position;
                    streetCode = streetList.get(position).getValue();
                    streetName = streetList.get(position).getLabel();
                    // Street coordinates replace the current location only when present.
                    if (streetList.get(position).getLat() != null) {
                        latitude = streetList.get(position).getLat();
                    }
                    if (streetList.get(position).getLon() != null) {
                        longitude = streetList.get(position).getLon();
                    }
                    if (tvStreet != null) {
                        tvStreet.setText(streetName);
                    }
                    if (cityChoosedListener != null) {
                        cityChoosedListener.citySuccessOnClick();
                    }

                }

            });

        } else {
            showToast("当前地区无街道信息,请选择其他地区");
        }

    }

    /**
     * 加盟商记录地域信息
     */
    public List<JoinAddressBean> joinList = new ArrayList<>();
    public int joinPos = 0;
    /**
     * Join-area entry last picked in selectJoinAddress.
     */
    public JoinAddressBean joinBean = null;

    /**
     * 获取运营加盟列表信息
     */
    public void franchiseAreaList(boolean isloading, boolean isSelect, boolean initAddress) {
        if (isloading) {
            LoadingUtils.LoadingDailog(BaseActivity.this);
        }
        String url = setUrl("http://app.server.example/platform/operator/index/get_franchise_area_list");

        disposable = NetworkHelper.request(ewpApi.franchiseAreaList(url), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("加盟地区列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                if (response.getData() != null && response.getData().size() > 0) {
                    joinList.clear();
                    joinList.addAll(response.getData());
                    // The app-wide copy is refreshed along with this screen's list.
                    AppValue.joinList.clear();
                    AppValue.joinList.addAll(response.getData());
                    if (isSelect) {
                        selectJoinAddress();
                    }
                    // With initAddress and no area yet, the first join area becomes the default;
                    // only areaCode and the label are set, not the province or city codes.
                    if (initAddress && Utils.isEmpty(areaCode)) {
                        areaCode = response.getData().get(0).getAreaCode();
                        String address = response.getData().get(0).getProvince() + response.getData().get(0).getCity() + response.getData().get(0).getArea();
                        if (tvArea != null) {
                            tvArea.setText(address);
                        }
                        if (cityChoosedListener != null) {
                            cityChoosedListener.citySuccessOnClick();
                        }
                    }
                } else {
                    showToast("暂无加盟地区");
                }
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            Log.e("加盟地区列表错误结果", error);
        });
    }

    /**
     * 获取主运营商账号主运营区域
     */
    public void getMainArea(boolean isLoading, boolean isRefresh) {
        if (isLoading) {
            LoadingUtils.LoadingDailog(BaseActivity.this);
        }
        String url = setUrl("http://app.server.example/platform/operator/index/get_main_area");

        disposable = NetworkHelper.request(ewpApi.getMainArea(url), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("二级运营商获取主运营账号运营区域结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                if (response.getData() != null) {
                    // Only non-empty fields overwrite the current codes and names; the label joins
                    // province, city and area in that order.
                    if (!Utils.isEmpty(response.getData().getProvinceCode())) {
                        provinceCode = response.getData().getProvinceCode();
                    }
                    if (!Utils.isEmpty(response.getData().getCityCode())) {
                        cityCode = response.getData().getCityCode();
                    }
                    if (!Utils.isEmpty(response.getData().getAreaCode())) {
                        areaCode = response.getData().getAreaCode();
                    }
                    String address = "";
                    if (!Utils.isEmpty(response.getData().getProvince())) {
                        address = response.getData().getProvince();
                        provinceName = response.getData().getProvince();
                    }
                    if (!Utils.isEmpty(response.getData().getCity())) {
                        address = address + response.getData().getCity();
                        cityName = response.getData().getCity();
                    }
                    if (!Utils.isEmpty(response.getData().getArea())) {
                        address = address + response.getData().getArea();
                        areaName = response.getData().getArea();
                    }
                    if (tvArea != null) {
                        tvArea.setText(address);
                    }
                    // isRefresh decides whether cityChoosedListener is told about the new area.
                    if (isRefresh) {
                        if (cityChoosedListener != null) {
                            cityChoosedListener.citySuccessOnClick();
                        }
                    }
                } else {
                    showToast("暂无加盟地区");
                }
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            Log.e("二级运营商获取主运营账号运营区域错误结果", error);
        });
    }

    /**
     * 选中加盟地区
     */
    public void selectJoinAddress() {
        DialogUtils.showJoinAreaDialog(BaseActivity.this, joinList, joinPos, new SelectJoinAreaDialog1.DialogInterface() {

            @Override
            public void DialogTureInterface(int position) {
                // Copies the picked join area into the shared codes and names and clears the
                // street, as an address pick does.
                joinBean = joinList.get(position);
                provinceName = joinBean.getProvince();
                provinceCode = joinBean.getProvinceCode();
                cityCode = joinBean.getCityCode();
                cityName = joinBean.getCity();
                areaCode = joinBean.getAreaCode();
                areaName = joinBean.getArea();
                streetList.clear();
                streetCode = "";
                streetName = "";
                if (tvArea != null) {
                    tvArea.setText(provinceName + cityName + areaName);
                }
                if (tvStreet != null) {
                    tvStreet.setText("");
                }
                if (cityChoosedListener != null) {
                    cityChoosedListener.citySuccessOnClick();
                }

            }
        });
    }

    public TextView tvShop;
    public String selectShopId = "";
    public String selectShopName = "";
    public List<ShopBean> myShopList = new ArrayList<>();
    public int shopPosition = 0;

    /**
     * 获取商家信息列表
     */
    public void getShopList(boolean isloading, boolean modiy_shop, boolean initShop) {
        // Loads the merchant's shops; modiy_shop opens the picker and initShop selects the first
        // shop when none is chosen yet.
        if (isloading) {
            LoadingUtils.LoadingDailog(BaseActivity.this);
        }
        String url = setUrl("http://app.server.example/platform/merchant/index/get_shop_list");

        disposable = NetworkHelper.request(ewpApi.getShopList(url), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("店铺信息结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Cleared on every 200 answer, so an empty answer leaves the list empty.
                myShopList.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    myShopList.addAll(response.getData());
                    if (modiy_shop) {
                        selectShop();
                    }
                    if (initShop && Utils.isEmpty(selectShopId)) {
                        selectShopId = response.getData().get(0).getId();
                        selectShopName = response.getData().get(0).getShopName();
                        if (tvShop != null) {
                            tvShop.setText(selectShopName);
                        }
                        if (shopChoosedListener != null) {
                            shopChoosedListener.shopSuccessOnClick();
                        }
                    }
                }
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            Log.e("店铺信息错误结果", error);
        });
    }

    /**
     * 选中店铺
     */
    public void selectShop() {

        // Nothing happens without shops; shopPosition carries the last pick into the next dialog.
        if (myShopList != null && myShopList.size() > 0) {
            DialogUtils.showSelectShopDialog(BaseActivity.this, myShopList, shopPosition, new SelectShopDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(int position) {
                    shopPosition = position;
                    selectShopName = myShopList.get(position).getShopName();
                    selectShopId = myShopList.get(position).getId();
                    if (tvShop != null) {
                        tvShop.setText(selectShopName);
                    }
                    if (shopChoosedListener != null) {
                        shopChoosedListener.shopSuccessOnClick();
                    }
                }
            });
        }

    }


    /**
     * 回调监听
     */
    private FileUploadListener fileUploadListener;
    private PaySuccessListener paySuccessListener;
    private CityChoosedListener cityChoosedListener = null;
    private CityRequestListener cityRequestListene = null;
    private ShopChoosedListener shopChoosedListener;
    private GeocodesListener geocodeListener;

    /**
     * 1 also swaps the countdown button's background; 2 changes only its text and clickability.
     */
    public int getCodeUiType = 1;
    /**
     * 2 sends the code request without a body; any other value posts the JSON body.
     */
    public int spCode = 1;
    /**
     * Selects the endpoint in queryCodes: 2 register, 3 forgot password, 5 merchant settings, 6 a
     * separate public path, anything else login.
     */
    public int queryCode = 1;

    /**
     * 发送验证码
     *
     * @param isloading
     * @param Interface
     * @param phone
     * @param roleType
     */
    public void sendCodes(boolean isloading, String Interface, String phone, String roleType) {
        // An empty roleType falls back to the stored role.
        if (Utils.isEmpty(roleType)) {
            roleType = SPUtil.get(BaseActivity.this, "systemCodeData", "").toString();
        }
        if (isloading) {
            LoadingUtils.LoadingDailog(BaseActivity.this);
        }

        // The same role goes into roleType and loginRoleType, and the phone into phone and
        // logicId.
        JSONObject object = new JSONObject();
        try {
            object.put("roleType", roleType);
            object.put("phone", phone);
            object.put("loginRoleType", roleType);
            object.put("logicId", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("发送验证码参数结果", object.toString());
        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);

        // Interface is the endpoint URL, whose host setUrl rewrites.
        String url = setUrl(Interface);
        disposable = NetworkHelper.request(spCode == 2 ? ewpApi.sendCode(url) : ewpApi.sendCode(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("发送验证码结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // The returned id is kept in uuid for callers to use with the entered code.
                uuid = response.getData();

                showToast("发送成功");
                if (tvGetCode != null) {
                    if (getCodeUiType == 2) {
                        tvGetCode.setText("已发送(" + time_getCode + "S)");
                        tvGetCode.setClickable(false);
                    } else {
                        tvGetCode.setText("已发送(" + time_getCode + "S)");
                        tvGetCode.setClickable(false);
                        tvGetCode.setBackgroundResource(R.drawable.bg_a3ceff_8_right);
                    }
                }
                // Starts the countdown at once. runnable_getCode uses tvGetCode without a check,
                // so a subclass calling this must set tvGetCode first.
                handler_getCode.postDelayed(runnable_getCode, 0);
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(error);
            Log.e("发送验证码错误结果", error);
        });
    }

    /**
     * 获取实际验证码
     *
     * @param phone
     * @param roleType
     */
    public void queryCodes(String phone, String roleType) {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("roleType", roleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("获取实际验证码参数结果", object.toString());
        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);
        String url;
        // No setUrl here, so these fixed endpoints keep their own host.
        if (queryCode == 2) {
            //注册获取验证码请求
            url = "http://app.server.example/platform/register/query_code";
        } else if (queryCode == 3) {
            //忘记密码获取验证码请求
            url = "http://app.server.example/platform/forget/query_code";
        } else if (queryCode == 5) {
            //商家设置页面密码获取验证码请求
            url = "http://app.server.example/platform/merchant/account/setting/query_code";
        } else if (queryCode == 6) {
            url = "http://app.server.example/platform/huifu_cm/public/query_code";
        } else {
            url = "http://app.server.example/platform/login/query_code";
        }
        disposable = NetworkHelper.request(ewpApi.queryCode(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("获取实际验证码结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // A 200 answer shows the code as a toast, or a placeholder when it is empty.
                showToast(Utils.isEmpty(response.getData()) ? "验证码无" : response.getData());
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(error);
            Log.e("获取实际验证码错误结果", error);
        });
    }

    /**
     * 发送验证码后倒计时
     */
    public Handler handler_getCode = new Handler();
    public TextView tvGetCode = null;
    /**
     * Seconds left; runnable_getCode puts it back to 60 after a finished countdown.
     */
    public int time_getCode = 60;
    /**
     * Each tick shows the seconds, reschedules itself a second later and decrements. From 60 it
     * shows 60 down to 0, 61 ticks; at 0 it sets 61, restores the button, removes the pending tick
     * and decrements to 60 for the next send.
     */
    public Runnable runnable_getCode = new Runnable() {
        public void run() {
            tvGetCode.setText("已发送(" + time_getCode + "S)");
            tvGetCode.setClickable(false);
            handler_getCode.postDelayed(this, 1 * 1000);
            if (time_getCode <= 0) {
                time_getCode = 61;
                if (getCodeUiType == 1) {
                    tvGetCode.setBackgroundResource(R.drawable.bg_coloraccent_8_right);
                }
                tvGetCode.setClickable(true);
                tvGetCode.setText("获取验证码");
                handler_getCode.removeCallbacks(runnable_getCode);
                //取消定时器
            }
            time_getCode--;
        }
    };

    /**
     * Id from the last successful sendCodes.
     */
    public String uuid = "";

    /**
     * 根据地址信息获取经纬度
     *
     * @param address 地址
     */
    public void geocode(String address) {
        // Sends the address and fills latitude and longitude. On success the loading dialog stays
        // open; only the failure paths dismiss it here.
        LoadingUtils.LoadingDailog(BaseActivity.this);
        Log.i("根据地址信息获取经纬度参数结果", address);
        disposable = NetworkHelper.request(ewpApi.geocode(address), response -> {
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
                LoadingUtils.LoadingDailogDismess();
                showToast(response.getMsg());
                if (geocodeListener != null) {
                    geocodeListener.requestError();
                }
            }
        }, error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("根据地址信息获取经纬度错误结果", error);
            if (geocodeListener != null) {
                geocodeListener.requestError();
            }
        });
    }

    /**
     * 提示弹窗
     *
     * @param title
     * @param msg
     */
    public void setTipsDialog(String title, String msg) {
        DialogUtils.showTipsDialog1(BaseActivity.this, "确定", title, msg, 0, new TipsDialog1.DialogInterface() {
            @Override
            public void DialogTureInterface() {

            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        // Without a focused view a new, unattached View is used so the call still has a view to
        // read a token from.
        imm.hideSoftInputFromWindow((currentFocus == null ? new View(this) : currentFocus).getWindowToken(), 0);
    }

    /**
     * 透明状态栏
     *
     * @param isDarkText 状态栏文字是否使用深色
     */
    public void setWindowsStatusBar(boolean isDarkText) {
        // Lets content draw under a transparent status bar: translucent flag off, layout flags on,
        // system bar backgrounds drawn by the window. Dark icons are added only with isDarkText,
        // and SOFT_INPUT_ADJUST_RESIZE is set as well.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // This assignment replaces earlier UI flags, so the light-status flag has to be ORed in
        // after it.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        View decorView = window.getDecorView();
        if (isDarkText) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setSoftInputMode(this);
    }

    public void setSoftInputMode(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public String authCode = "";
    public List<AllTypeBean> callPhoneList = new ArrayList<>();
    public String callPhone = "";

    /**
     * Order matters: callPhoneDialog dials for position 0 and copies for any other position.
     */
    public void callPhoneData() {
        callPhoneList.clear();

        AllTypeBean allTypeBean = new AllTypeBean();
        allTypeBean.setName("呼叫");
        allTypeBean.setCode("0");
        callPhoneList.add(allTypeBean);

        AllTypeBean allTypeBean2 = new AllTypeBean();
        allTypeBean2.setName("复制号码");
        allTypeBean2.setCode("1");
        callPhoneList.add(allTypeBean2);
    }

    //拨打或复制联系电话
    public void callPhoneDialog() {

        // Empty numbers and masked ones containing *** are refused before the dialog opens.
        if (Utils.isEmpty(callPhone) || (!Utils.isEmpty(callPhone) && callPhone.contains("***"))) {
            showToast("需要呼叫的手机号不存在");
            return;
        }
        DialogUtils.showCallPhoneDialog(BaseActivity.this, callPhoneList, 0, callPhone, new CallPhoneDialog.DialogInterface() {
            @Override
            public void DialogTureInterface(int position) {
                DialogUtils.closeCallPhoneDialog();
                if (!Utils.isEmpty(callPhone)) {
                    // ACTION_DIAL opens the dialer with the number filled in and needs no call
                    // permission.
                    if (position == 0) {
                        //拨打电话
                        startActivity(new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + callPhone)));
                    } else {
                        Utils.copy(BaseActivity.this, callPhone);
                        showToast("复制成功");
                    }
                } else {
                    showToast("当前用户的联系电话为空");
                }


            }

        });
    }

    public BigImageUtils bigImageUtils = null;
    public boolean isImageUrl = true;

    /**
     * Builds two parallel lists: full image URLs are used as they are in both; other values become
     * a shop_list and an original WEBP URL from FileImageUtil, at the same index in each list.
     */
    public void setBigImage(List<String> urlList, List<String> smalList, int position) {
        if (bigImageUtils == null) {
            bigImageUtils = new BigImageUtils(BaseActivity.this);
        }
        //非完整图片地址时拼接列表图和原图地址
        List<String> actualList = new ArrayList<>();
        List<String> statsList = new ArrayList<>();
        for (String url : urlList) {
            if (ImageUtils.isImageUrl(url)) {
                actualList.add(url);
                statsList.add(url);
            } else {
                String actualImage = FileImageUtil.getFileUrl(url, "shop_list", "WEBP");
                String statsImage = FileImageUtil.getFileUrl(url, "original", "WEBP");
                actualList.add(actualImage);
                statsList.add(statsImage);
            }
        }
        bigImageUtils.setBigImage(actualList, statsList, position);
    }

    public void setBigImage(String url, String smalList) {
        if (bigImageUtils == null) {
            bigImageUtils = new BigImageUtils(BaseActivity.this);
        }
        //非完整图片地址时拼接列表图和原图地址
        if (ImageUtils.isImageUrl(url)) {
            // Same rule for one image: full URLs are used for both sizes, other values are
            // expanded into the list and original WEBP URLs.
            bigImageUtils.setBigImage(url, url);
        } else {
            String actualImage = FileImageUtil.getFileUrl(url, "shop_list", "WEBP");
            String statsImage = FileImageUtil.getFileUrl(url, "original", "WEBP");
            bigImageUtils.setBigImage(actualImage, statsImage);
        }
    }

    /**
     * 弹出系统软键盘
     *
     * @param editText
     */
    public void showKeyboard(EditText editText) {
        // The keyboard is requested only if the field actually took focus.
        if (editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 弹出自定义数字键盘
     *
     * @param editText
     * @param keyboardNumber
     */
    public void showKeyboard(EditText editText, KeyboardNumber keyboardNumber) {
        // The custom number pad is shown instead of the system keyboard, again only when focus was
        // taken.
        if (editText.requestFocus() && keyboardNumber != null) {
            keyboardNumber.showKeyboard();
        }
    }

    /**
     * 选择文件
     */
    public void openDialogs() {
        // Gallery goes through initPermissions type 2, which ends in gotoPhoto; camera goes
        // through type 1 and gotoCamera.
        DialogUtils.showSmartlifeFileDialog(BaseActivity.this, updateImageUrl,new SelectFileDialog.DialogInterface() {
            @Override
            public void dialogXiangceInterface() {
                initPermissions(2, null, "");
            }

            @Override
            public void dialogPaizhaoInterface() {
                initPermissions(1, null, "");
            }
        });

    }

    /**
     * Loads the image at uri as a bitmap, then compresses and saves a copy of it.
     */
    public void setImgs(Uri uri) {
        Glide.with(this).asBitmap().load(uri).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                //位图归 Glide 所有，压缩保存后会被回收，所以交出副本
                compressAndSaveBitmap(resource.copy(resource.getConfig(), false), BaseActivity.this);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // 可选：处理加载清除时的操作
            }
        });
    }

    // 压缩图片并保存
    public void compressAndSaveBitmap(Bitmap bitmap, Context context) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // WEBP at quality 80; the bytes are held in memory before being written.
        bitmap.compress(Bitmap.CompressFormat.WEBP, 80, outputStream);

        byte[] compressedImageData = outputStream.toByteArray();

        FileOutputStream fos = null;
        try {
            // 使用应用专属外部存储空间
            File file = new File(context.getExternalFilesDir(null), "compressed_image.webp");
            // One fixed file name under the app's external files dir, so each call overwrites the
            // previous file.
            File imageFile = file;
            fos = new FileOutputStream(imageFile);
            fos.write(compressedImageData);
            fos.flush();
            Log.e("压缩后图片地址结果", imageFile.getPath());
            // The listener gets the local file path here, while fileUpload passes the server's
            // value through the same callback.
            if (fileUploadListener != null) {
                fileUploadListener.uploadSuccess(imageFile.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled even when writing fails, so callers must not use it after
            // this call; setImgs hands in a copy for that reason.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Compresses the file at path to WEBP at imgQuality, scaled to at most 1920 px on each side,
     * under a timestamped name, and passes the new path to fileUploadListener.
     */
    public void setImgs(String path) {
        // 压缩成WEBP格式，最大宽高为1920
        Compress.with(this, new File(path))
                .setFormat(Bitmap.CompressFormat.WEBP)
                .setQuality(imgQuality)
                .setTargetDir("")
                .setCacheNameFactory(new CacheNameFactory() {
                    public String getFileName() {
                        return "compress" + System.currentTimeMillis() + ".webp";
                    }
                })
                .strategy(Strategies.compressor())
                .setMaxHeight(1920f)
                .setMaxWidth(1920f)
                .setScaleMode(1)
                .setCompressListener(new CompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("压缩后图片地址结果", file.getPath());
                        if (file.exists()) {
                            double sizeKB = file.length() / 1024.0;
                            double sizeMB = sizeKB / 1024.0;
                            Log.e("图片文件大小结果: ", sizeKB + "KB");
                            Log.e("图片文件大小结果: ", sizeMB + "MB");
                            // Files of 2 MB or more are refused: 2,200,000 bytes is 2148.4 KB,
                            // about 2.10 MB, so the toast appears and no path is reported.
                            if (sizeMB >= 2) {
                                showToast("图片大于2MB,不能上传,请重新选择图片上传");
                                return;
                            }
                        }else {
                            Log.e("文件不存在结果", "结果");
                        }
                        // A file that does not exist still reports its path; compression errors
                        // are only logged.
                        if (fileUploadListener != null) {
                            fileUploadListener.uploadSuccess(file.getPath());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("压缩失败===", e.toString());
                    }
                }).launch();
    }

    /**
     * 文件上传统一调用接口
     *
     * @param value
     */
    public void fileUpload(String value) {
        // Posts the file as multipart field file with an image/webp body to the upload endpoint;
        // on 200 the listener gets the response data.
        LoadingUtils.LoadingDailog(BaseActivity.this);

        Log.e("错误信息", value);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(value);
        RequestBody requestFile = RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8"));
        builder.addFormDataPart("file", file.getName(), requestFile);
        MultipartBody multipartBody = builder.build();
        String uploadUrl = "http://app.server.example/platform/common/file/upload";
        String url = setUrl(uploadUrl);
        disposable = NetworkHelper.request(ewpApi.fileUpload(url, multipartBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("上传图片结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                if (fileUploadListener != null) {
                    fileUploadListener.uploadSuccess(response.getData());
                }
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("上传图片错误结果", error);
        });
    }

    public Handler handler_networkU = new Handler();
    /**
     * Runs the upload and then posts itself again after 120 s, so uploads repeat every two minutes
     * until onDestroy removes the callback.
     */
    public Runnable runnable__networkU = new Runnable() {
        public void run() {
            networkTimeUpdate();
            handler_networkU.postDelayed(this, 120 * 1000);

        }
    };

    /**
     * 上传网络时间
     */
    public void networkTimeUpdate() {
        NetworkTimeUploader.uploadNetworkTime();
    }

    /**
     * 主页面初始化：通知权限、版本检查和定时上传网络时间
     */
    public void setMainInfo() {
        // Storage is initialised before the first upload, which runs 120 s later. Notifications
        // are checked without starting a download, the pay id is cleared, and the version check
        // may show the update dialog.
        NetworkTimeStorage.init(this);
        checkNotificationPermission(false);
        AppValue.payId = "";
        updateApp(true);
        handler_networkU.postDelayed(runnable__networkU, 120 * 1000);
    }

    public boolean isAppUpdate = false;
    public String updateUrl = "", appVersion = "";

    /**
     * 检查新版本
     *
     * @param isInit 是否弹出更新提示
     */
    public void updateApp(boolean isInit) {
        // Compares server and app versions as integers after TextUtils.getStringNum on both; if
        // either is empty there is no update. isAppUpdate is reset on every response and set only
        // when the server number is larger.
        String urlAvl = setUrl("http://app.server.example/platform/common/app_v/android/last");
        disposable = NetworkHelper.request(ewpApi.appVLast(urlAvl), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("获取app版本信息结果", new Gson().toJson(response));
            isAppUpdate = false;

            if (response.getCode() == 200 && response.getData() != null) {
                updateUrl = response.getData().getStorePath();
                appVersion = TextUtils.getStringNum(response.getData().getAppVersion());
                String currVersion = TextUtils.getStringNum(AppValue.appVersion);
                //服务端新版本大于当前app版本运行更新
                if (!Utils.isEmpty(appVersion) && !Utils.isEmpty(currVersion) && Integer.parseInt(appVersion) > Integer.parseInt(currVersion)) {
                    isAppUpdate = true;
                    if(appUpdaterListener!=null){
                        appUpdaterListener.appUpdate();
                    }

                    // The listener fires for any newer version; the dialog only with isInit and
                    // while UpdateService is not already running.
                    if (isInit && !isServiceRunning(UpdateService.class)) {
                        showAppUpdateDialog(updateUrl, response.getData().getAppVersion(), "");
                    }
                }
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            Log.e("获取app版本信息错误结果", error);
        });

    }

    private String keyTAG = "软键盘监听结果";

    /**
     * 软键盘弹出时隐藏指定布局，收起时显示
     *
     * @param rootView
     */
    public void initKeyboardMonitor(final View rootView) {
        // Hides rootView while the soft keyboard covers more than 15 percent of the screen and
        // shows it otherwise. Example: screen 2400 px with visible bottom 1500 gives 900 px, above
        // 360, so the view is hidden. The listener is never removed.
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) {
                    // 键盘可见
                    rootView.setVisibility(View.GONE);
                } else {
                    // 键盘不可见
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setActivityFinishListener(ActivityFinishListener listener) {
        this.activityFinishListener = listener;
    }

    private AppUpdateListener appUpdaterListener;

    public void setAppUpdaterListener(AppUpdateListener listener) {
        this.appUpdaterListener = listener;
    }

    public void setBdLocationListener(BdLocationListener listener) {
        this.bdLocationListener = listener;
    }

    public void setCityChoosedListener(CityChoosedListener listener) {
        this.cityChoosedListener = listener;
    }

    public void setCityRequestListene(CityRequestListener listener) {
        this.cityRequestListene = listener;
    }

    public void setDateSelectListener(DateSelectListener listener) {
        this.dateSelectListener = listener;
    }

    public void setFileUploadListener(FileUploadListener listener) {
        this.fileUploadListener = listener;
    }

    public void setGeocodeListener(GeocodesListener listener) {
        this.geocodeListener = listener;
    }

    public void setPaySuccessListener(PaySuccessListener listener) {
        this.paySuccessListener = listener;
    }

    public void setShopChoosedListener(ShopChoosedListener listener) {
        this.shopChoosedListener = listener;
    }

    /**
     * 分享图片
     *
     * @param bitmap
     */
    public void shareImage(Bitmap bitmap) {
        // WeChat buttons go through type 4 and QQ buttons through type 2, with true from the chat
        // buttons and false from the moments and zone buttons; the other buttons do nothing.
        DialogUtils.shareDialog(BaseActivity.this, true, true, new ShareDialog.DialogInterface() {

            @Override
            public void wxInterface() {
                DialogUtils.closeShopCoseShareDialog();
                if (bitmap != null) {
                    initPermission_saveImage(null, bitmap, 4, true);
                }
            }

            @Override
            public void cancelInterface() {

            }

            @Override
            public void wxPyqInterface() {
                DialogUtils.closeShopCoseShareDialog();
                if (bitmap != null) {
                    initPermission_saveImage(null, bitmap, 4, false);

                }
            }

            @Override
            public void qqInterface() {
                DialogUtils.closeShopCoseShareDialog();
                if (bitmap != null) {
                    initPermission_saveImage(null, bitmap, 2, true);
                }
            }

            @Override
            public void qqPyqInterface() {
                DialogUtils.closeShopCoseShareDialog();
                if (bitmap != null) {
                    initPermission_saveImage(null, bitmap, 2, false);
                }
            }

            @Override
            public void saveInterface() {

            }

            @Override
            public void imgInterface() {

            }

            @Override
            public void copyUrlInterface() {

            }
        });
        // The static dialog instance is adjusted after showing it; when it is null the dialog
        // keeps its default header.
        if (ShareDialog.shareDialog != null) {
            ShareDialog.shareDialog.setImageShare(true, "分享到");
        }

    }

    /**
     * app更新弹窗
     *
     * @param url
     * @param version
     */
    public void showAppUpdateDialog(String url, String version, String content) {
        // Confirm first tries the store page; only if that fails is the APK downloaded in-app
        // through permission type 5.
        DialogUtils.showAppUpdateTipsDialog(BaseActivity.this, version, content, new AppUpdateTipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                //无法跳转应用市场时应用内下载更新
                if (!IntentUtils.launchAppDetail(BaseActivity.this)) {
                    initPermissions(5, null, "");
                }
            }
        });
    }


    /**
     * Remembers that the notification request was made for an update, so the code 2 result can go
     * on to the download.
     */
    private boolean isApkUpdate = false;

    private void setApkData() {
        // The download URL joins the platform base with the server's store path, and the file name
        // embeds appVersion, so a value 120 gives mianniaoV120.apk; these statics are assigned
        // before the service is started.
        DownloadConstant.apkDown = "http://app.server.example/platform" + updateUrl;
        DownloadConstant.PATH_APK_DOWNLOAD_MANAGER = DownloadConstant.getFilePath(BaseActivity.this);
        DownloadConstant.APK_FILE_NAME = "mianniaoV" + appVersion + ".apk";

        //启动服务后直接更新
        startService(new Intent(BaseActivity.this, UpdateService.class));
        Log.e("app下载地址结果", DownloadConstant.apkDown);
        showToast("开始下载");
    }

    //判断app通知是否开启
    private void checkNotificationPermission(boolean isApkUpdate) {
        // With notifications enabled and isApkUpdate set, the download starts directly; otherwise
        // permission is requested and the code 2 result continues.
        this.isApkUpdate = isApkUpdate;
        //判断通知权限是否已授权
        if (!isNotificationPermissionGranted()) {
            requestNotificationPermission();
        } else {
            if (isApkUpdate) {
                setApkData();
            }
        }
    }

    //请求通知权限
    public void requestNotificationPermission() {
        // 检查并创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a notification channel must exist before notifications show; the
            // permission request itself uses code 2.
            NotificationChannel channel = new NotificationChannel("channel_id", "Channel Name", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                2);
    }

    //判断通知权限是否开启
    private boolean isNotificationPermissionGranted() {
        // Both branches ask whether notifications are enabled for the app, not whether a
        // permission entry is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return getSystemService(NotificationManager.class).areNotificationsEnabled();
        } else {
            return NotificationManagerCompat.from(this).areNotificationsEnabled();
        }
    }

    /**
     * 判断服务是否正在运行
     *
     * @param serviceClass
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        // Scans running services for a matching class name; on Android 8.0 and later the list
        // covers only this app's own services, which is enough for UpdateService.
        ActivityManager manager = (ActivityManager) (context.getSystemService(ACTIVITY_SERVICE));
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            //判断是否存在
            if (service.service.getClassName().equals(serviceClass.getName())) {
                return true;
            }
        }
        return false;
    }

    public RecyclerViewSkeletonScreen recyclerViewSkeletonScreen = null;
    public ViewSkeletonScreen viewSkeletonScreen = null;

    public void setRecyclerViewSkeletonScreen(RecyclerView recyclerView, RecyclerView.Adapter adapter, int skeletonLayout) {
        recyclerView.setVisibility(View.VISIBLE);
        // Shows ten shimmering placeholder rows built from skeletonLayout, with an 800 ms sweep at
        // a 20 degree angle, until recyclerViewSkeletonScreen is dismissed.
        recyclerViewSkeletonScreen = Skeleton.bind(recyclerView)
                .load(skeletonLayout)
                .adapter(adapter)
                .angle(20)
                .duration(800)
                .count(10)
                .shimmer(true)
                .show()
        ;
    }

    public void setViewSkeletonScreen(View view, int skeletonLayout) {
        // Single-view placeholder with a 500 ms shimmer; onDestroy dismisses it if it is still
        // shown.
        viewSkeletonScreen = Skeleton.bind(view)
                .load(skeletonLayout)
                .angle(20)
                .duration(500)
                .shimmer(true)
                .show();
    }

    /**
     * 日期选择相关
     */
    public TimeSelectUtils showTimeDialog = null;
    public int year = 2024;
    /**
     * 1-based after setDateUi, because Calendar months start at 0.
     */
    public int month = 0;
    public int day = 1;
    public String queryMonth = "";
    public TextView tvDate = null;
    /**
     * Which columns the picker shows; isDay also adds the day to queryMonth and the label. These
     * must be set before initLunarPicker.
     */
    public boolean isYear = false;
    public boolean isMonth = false;
    public boolean isDay = false;
    public boolean isHour = false;
    public boolean isMiute = false;
    public boolean isSecond = false;
    public String startDate = "";
    public String endDate = "";

    /**
     * 初始化日期选择器，起止时间为空时默认1900年到当前时间
     *
     * @param startCalendar
     * @param endCalendar
     */
    public void initLunarPicker(Calendar startCalendar, Calendar endCalendar) {
        // Without a start, a fixed early calendar date is used; without an end, the current time.
        if (startCalendar == null) {
            startCalendar = Calendar.getInstance();
            startCalendar.set(1900, 1, 1);
        }
        Calendar finalCalendar = endCalendar == null ? Calendar.getInstance() : endCalendar;
        // selectedDate starts at now and setDateUi runs at once, so dateSelectListener fires
        // before any user choice.
        selectedDate = Calendar.getInstance();
        setDateUi(selectedDate);
        showTimeDialog = new TimeSelectUtils(this);
        showTimeDialog.setOnTimeChoosedListener(new TimeSelectUtils.OnTimeChoosedListener() {
            @Override
            public void onChoosed(Date date, View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The picked date is written into selectedDate, the same object the picker
                // received as its current selection.
                selectedDate.setTime(date);
                setDateUi(calendar);
            }
        });
        showTimeDialog.initPickerView(this, isYear, isMonth, isDay, isHour, isMiute, isSecond, startCalendar, finalCalendar,
                selectedDate);
    }

    /**
     * 刷新选中日期的展示和查询参数
     *
     * @param calendar
     */
    public void setDateUi(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        // month is stored 1-based, so 0 from Calendar becomes 1.
        month = calendar.get(Calendar.MONTH) + 1;
        if (isDay) {
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        String yearText = "" + year;
        queryMonth = "" + year;
        // queryMonth is zero-padded while the label is not: month 3 and day 5 give -03-05 in
        // queryMonth but plain 3 and 5 in the label.
        if (month < 10) {
            queryMonth = queryMonth + "-0" + month;
        } else {
            queryMonth = queryMonth + "-" + month;
        }
        String dateText = yearText + "年" + month + "月";
        if (isDay) {
            if (day < 10) {
                queryMonth = queryMonth + "-0" + day;
            } else {
                queryMonth = queryMonth + "-" + day;
            }
            dateText = dateText + day + "日";
        }
        if (tvDate != null) {
            tvDate.setText(dateText);
        }
        if (dateSelectListener != null) {
            dateSelectListener.dateClick(queryMonth);
        }
    }

    /**
     * 计算最近若干天的起止日期
     *
     * @param days
     */
    public void getDayStartDate(int days) {
        // endDate is today and startDate the date days before it; with days 0 both are today. The
        // zeroed time fields do not show in this format.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        endDate = format.format(Calendar.getInstance().getTime());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startDate = format.format(calendar.getTime());
        Log.e("日期结果", startDate + "    " + endDate);
    }

    /**
     * 计算最近若干月的起止日期
     *
     * @param months
     */
    public void getMonthStartDate(int months) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        endDate = format.format(calendar.getTime());
        // Calendar keeps the day in range, so going one month back from the 31st lands on the last
        // day of a shorter month, such as the 30th.
        calendar.add(Calendar.MONTH, -months);
        startDate = format.format(calendar.getTime());
        Log.e("日期结果", startDate + "    " + endDate);
    }

    /**
     * Empty default so subclasses override it only when they register views with this listener.
     */
    @Override
    public void onClick(View view) {

    }

    public String wxCodeFileName = "";

    //扫码相关
    public void scanCode(int pos) {
        // Camera-only version of the explanation logic with its own saveCAMERA flag: the dialog
        // shows on the first request or when a rationale is due, not after the user has blocked
        // prompts.
        Permission permission = SoulPermission.getInstance().checkSinglePermission(
                Manifest.permission.CAMERA
        );
        //相机单独申请一次权限
        SharedPreferences sharedPreferences = getSharedPreferences("share", Activity.MODE_PRIVATE);
        boolean saveCAMERA = sharedPreferences.getBoolean(AppValue.saveCAMERA, true);
        //设置用户权限说明
        if (!permission.shouldRationale() && !permission.isGranted()) {
            if (saveCAMERA) {
                DialogUtils.showPermissionDialog(BaseActivity.this, "相机权限使用说明", "用于拍摄照片，扫一扫等场景");
            }
        } else if (permission.shouldRationale()) {
            DialogUtils.showPermissionDialog(BaseActivity.this, "相机权限使用说明", "用于拍摄照片，扫一扫等场景");
        }
        String CAMERA = Manifest.permission.CAMERA;
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(CAMERA), new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                DialogUtils.closePermissionDialog();
                saveCameraInfo(sharedPreferences);
                Intent intent;
                // pos 2 opens CouponConfirmWriteActivity, 3 VoucherConfirmWriteActivity and any
                // other value ScanActivity; all go through mTakePictureLauncher so the
                // activityResult_scan callback receives the result.
                if (pos == 2) {
                    intent = new Intent(BaseActivity.this, CouponConfirmWriteActivity.class);
                } else if (pos == 3) {
                    intent = new Intent(BaseActivity.this, VoucherConfirmWriteActivity.class);
                } else {
                    intent = new Intent(BaseActivity.this, ScanActivity.class);
                }
                mTakePictureLauncher.launch(intent);
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                DialogUtils.closePermissionDialog();
                // Either outcome clears the camera first-request flag, so the dialog does not
                // return for a never-answered prompt.
                saveCameraInfo(sharedPreferences);

                showToast("拒绝权限将无法使用扫描功能,请前往设置中开启相机权限");
            }
        });
    }

    private void saveCameraInfo(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(AppValue.saveCAMERA, false);
        editor.apply();

    }

    /**
     * 扫码结果处理
     */
    public void activityResult_scan() {
        // registerForActivityResult must run before the activity is started, so this belongs in
        // creation code; until then mTakePictureLauncher is null.
        mTakePictureLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                if (result == null) {
                                    return;
                                }
                                // -1 is Activity.RESULT_OK; cancelled or failed launches return
                                // silently.
                                if (result.getResultCode() != -1) {
                                    return;
                                }
                                if (result.getData() == null) {
                                    return;
                                }
                                // The scanner returns its text in the scanResult extra; results
                                // without it show the unusable-code dialog.
                                authCode = result.getData().getStringExtra("scanResult");
                                if (!Utils.isEmpty(authCode)) {
                                    Log.i("扫码返回结果======", authCode);
                                    String startOut = getStringAfterChar(authCode, '?');
                                    HashMap<String, String> dataList = getCodeData(startOut);

                                    // Payment codes are checked first on the full text; other
                                    // codes route by the t parameter of the query part: 1 score
                                    // transfer, 11 voucher, 2 coupon, anything else the
                                    // unusable-code dialog. Example: text ending ?t=2&id=9 gives
                                    // {t=2, id=9} and opens CouponConfirmWriteActivity with
                                    // pageCode 2.
                                    if (QRCodeUtils.isWechatQRCode(authCode) || QRCodeUtils.isAlipayQRCode(authCode)) {
                                        //微信或支付宝付款码
                                        Intent intent = new Intent(BaseActivity.this, ComfirmActivity.class);
                                        intent.putExtra("code", authCode);
                                        startActivity(intent);
                                        return;
                                    } else if (dataList != null && dataList.size() > 0 && dataList.getOrDefault("t", "default").equals("1")) {
                                        //统一积分转让和商品转让传参key
                                        Intent intent = new Intent(BaseActivity.this, GiveScoreActivity.class);
                                        // The whole parameter map is passed on as a Serializable
                                        // HashMap extra.
                                        intent.putExtra("codeList", dataList);
                                        startActivity(intent);
                                        return;
                                    } else if (dataList != null && dataList.size() > 0 && dataList.getOrDefault("t", "default").equals("11")) {
                                        //免鸟卡
                                        Intent intent = new Intent(BaseActivity.this, VoucherConfirmWriteActivity.class);
                                        intent.putExtra("codeList", dataList);
                                        intent.putExtra("pageCode", 2);
                                        startActivity(intent);
                                        return;

                                    } else if (dataList != null && dataList.size() > 0 && dataList.getOrDefault("t", "default").equals("2")) {
                                        //优惠券
                                        Intent intent = new Intent(BaseActivity.this, CouponConfirmWriteActivity.class);
                                        intent.putExtra("codeList", dataList);
                                        intent.putExtra("pageCode", 2);
                                        startActivity(intent);
                                        return;
                                    } else {
                                        setTipsDialog("", "二维码不可用");
                                        return;
                                    }
                                } else {
                                    setTipsDialog("", "二维码不可用");
                                    return;
                                }
                            }
                        }
                );
    }

    public String getStringAfterChar(String input, char targetChar) {
        // Splits at the first occurrence; without the character the result is empty and
        // getCodeData then returns null.
        int index = input.indexOf(targetChar);
        if (index != -1) {
            // 找到字符后，返回字符后面的部分
            return input.substring(index + 1);
        }
        // 如果未找到字符，返回空字符串
        return "";
    }

    public HashMap<String, String> getCodeData(String queryString) {
        // Returns null for empty input, otherwise a map that may be empty.
        if (Utils.isEmpty(queryString)) {
            return null;
        }
        HashMap<String, String> data = new HashMap<>();
        String[] parts = queryString.split("&");
        if (parts != null && parts.length > 0) {
            for (String part : parts) {
                String[] keyValue = part.split("=");
                // Only pairs with exactly one = are kept: a=b=c splits into three parts and a=
                // into one, because split drops trailing empty strings, so both are skipped.
                // Values are not URL-decoded, and a repeated key keeps its last value.
                if (keyValue != null && keyValue.length > 0 && keyValue.length == 2) {
                    String key = keyValue[0];
                    String value = keyValue[1];
                    data.put(key, value);
                }

            }
        }
        return data;
    }

}
