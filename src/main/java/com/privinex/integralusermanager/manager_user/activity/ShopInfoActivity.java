/*
 * Shows a merchant shop's detail page and fills it in two passes. First, intView reads the shop
 * identifiers, name, level and head image from the launching intent, either a "info" bean or a
 * "codeList" map. It then sends two independent requests: the merchant detail request goes to
 * setData, which fills the text views, gallery and banner and recomputes the distance, and the
 * give-points request fills an auto-scrolling list driven by an Rx interval timer. Pull-to-refresh
 * resets the page counters and repeats both requests, and a tab click starts the same refresh.
 * Every click on the page goes through one onClick switch on the view id, and onDestroy closes the
 * dialogs, the timer and the pending points request.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.ImageAdapter1;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.ShareDialog;
import com.privinex.integralusermanager.dialog.ShareShopImagePop;
import com.privinex.integralusermanager.dialog.ShopCodeShareDialog;
import com.privinex.integralusermanager.interfaces.BdLocationListener;
import com.privinex.integralusermanager.manager_user.adapter.ShopAdviseAdapter;
import com.privinex.integralusermanager.manager_user.adapter.ShopOutScoreAdapter;
import com.privinex.integralusermanager.manager_user.adapter.ShopTypeAdapter;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.manager_user.bean.ShopOutUserListBean;
import com.privinex.integralusermanager.network.ApiResponse;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.GCJ02ToWGS84Util;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.view.AutoScrollRecyclerView;
import com.privinex.integralusermanager.view.RatingBar;
import com.privinex.integralusermanager.wxapi.WxShareUtils;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 商户详情
 */
public class ShopInfoActivity extends BaseActivity {
    /**
     * Wraps the whole page; its refresh callback reissues both requests, and the detail request's
     * success and error callbacks both end the refresh and load-more animations.
     */
    private SmartRefreshLayout smartrefreshlayout;
    private RelativeLayout rlItem;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout toolbarLayout;
    private RelativeLayout rlImgBg;
    private Banner banner;
    private RelativeLayout rlInfo;
    private ConstraintLayout clName;
    private TextView tvName;
    private TextView tvGrade;
    private ImageView ivCounselling;
    private RatingBar ratingbar;
    private TextView tvTradeName;
    private TextView tvOutScore;
    private TextView tvAddress;
    private TextView tvDistance;
    private LinearLayout llAddress;
    private LinearLayout llCall;
    private LinearLayout llPoster;
    private TextView tvScaleValue;
    private TextView tvNoScore;
    private AutoScrollRecyclerView rvScoreList;

    /**权益、服务**/
    private LinearLayout llVip;
    private TextView tvVipTips1;
    private TextView tvVipTips2;
    private LinearLayout llCoupon;
    private TextView tvCouponTips1;
    private TextView tvCouponTips2;
    private LinearLayout llVoucher;
    private TextView tvVoucherTips1;
    private TextView tvVoucherTips2;
    private LinearLayout llLineUp;
    private TextView tvLineUpTips1;
    private TextView tvLineUpTips2;
    private LinearLayout llDbCoupon;
    private TextView tvDbCouponTips1;
    private TextView tvDbCouponTips2;
    private LinearLayout llEvaluate;
    private TextView tvEvaluateTips1;
    private TextView tvEvaluateTips2;
    private RecyclerView rvDisplayImg;

    private ImageView ivHead;
    private TextView tvTypeTips;
    private RecyclerView rvTab;
    private NestedScrollView scrollView;
    private LinearLayout llNoData;
    private LinearLayout llList;
    private RecyclerView rvList;
    private ImageView ivBg;
    private RelativeLayout rlTops;
    private RelativeLayout rlFinishs;
    private RelativeLayout rlShare;
    private RelativeLayout rlCollection;
    private ImageView ivCollection;
    private LinearLayout llFollow;
    private ImageView ivFollow;
    private TextView tvFollow;
    private RelativeLayout rlBottom;
    private TextView tvSure;

    /**
     * Shop id, sent as "id" in the detail request and as "shopId" in the points request; filled
     * from the "info" extra, then overwritten by the "codeList" "id" entry when that map is
     * present, because the map is read second.
     */
    private String gid = "";//店铺id
    /**
     * Sent with the detail request and passed to PaymentActivity; set the same way as gid, so a
     * "codeList" "mid" entry overrides the "info" value.
     */
    private String merchantId = "";//商户id
    private int collectionType = 0 ;
    private int followType = 0 ;
    /**
     * Read from the "pageCode" intent extra, with 1 when the extra is absent.
     */
    private int pageCode = 1;

    /**
     * Passed as the shop title to ShareShopImagePop, together with masterImg.
     */
    private String shopName = "";
    /**
     * At most one image pop is kept: setShareImageDialog dismisses the previous one before
     * creating the next.
     */
    private ShareShopImagePop popupWindow = null;

    /**
     * Incremented by load-more, reset to 1 by refresh and stepped back by one after a failed
     * points request, never below 1.
     */
    private int page = 1;
    private int rows = 15;

    /**
     * Sent as "level" in the detail request body; nothing shown here changes it from 0.
     */
    private int level = 0;

    private ShopTypeAdapter typeAdapter = null;
    /**
     * Backing list of the type tab grid; the click handler clears every item's select flag and
     * sets it on the clicked item only, so at most one tab is selected.
     */
    private List<AllTypeBean> typeList = new ArrayList<>();
    /**
     * Code of the selected tab, set together with tabpos in the tab click handler.
     */
    private String shopType = "";
    private int tabpos = 0;

    private ImageAdapter1 imgAdapter = null;
    /**
     * Gallery image keys from the last detail response, shared by the gallery grid adapter and the
     * banner click viewer.
     */
    private List<String> imageList = new ArrayList<>();

    /**给用户佣金**/
    private ShopOutScoreAdapter outScoreAdapter = null;
    /**
     * Rows of the recent give-points list; each successful response clears it and refills it, so
     * it never mixes pages.
     */
    private List<ShopOutUserListBean.RowsBean> outList = new ArrayList<>();
    private LinearLayoutManager layoutManager_out = null;
    private boolean loading = true;
    /**
     * One scroller is reused for every timer tick; only its target position changes between ticks.
     */
    private LinearSmoothScroller mScroller;
    /**
     * Subscription of the auto-scroll timer; startAuto replaces it and stopAuto disposes it and
     * sets it to null.
     */
    private Disposable mAutoTask;
    /**
     * Kept apart from the inherited disposable so that a new points request can cancel only the
     * previous points request, and so onDestroy can cancel it.
     */
    private Disposable givePointsDisposable;

    private ShopAdviseAdapter adapter = null;
    /**
     * Backing list of the Q&A list; setNoData switches between this list and the placeholder based
     * on whether it is empty.
     */
    private List<AllTypeBean> list = new ArrayList<>();

    /**
     * Banner image URLs, rebuilt from scratch by setAdvertData: the head image first, then the
     * shop images.
     */
    private List<String> Advert = new ArrayList<>();
    /**
     * Raw image key rather than a URL; it is converted by FileImageUtil.getFileUrl with the "logo"
     * variant for the head view and the "shop_header" variant for the banner.
     */
    private String masterImg = "";//商户主图
    /**
     * Last merchant detail received; it stays null until the first successful detail response and
     * is handed to the map page and the poster dialog.
     */
    private ShopListBean.RowsBean bean = null;

    /**
     * Contact phone from the detail response; it stays empty until then, and the call button
     * copies it into callPhone.
     */
    private String phone = "";
    //location
    private double lat_shop = 0;
    private double lon_shop = 0;

    /**
     * Paging of the give-points request; only set to 1 in this class, so each request asks for the
     * first 30 rows.
     */
    private int pointsPage = 1;
    private int pointsRows = 30;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_shopinfo;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // Order matters here: views are looked up before listeners are attached, the intent extras
        // fill gid and merchantId before the requests that send them, and the adapters exist
        // before any response calls notifyDataSetChanged on them.
        setWindowsStatusBar(false);
        setTitleTabVisiable(View.GONE);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rlItem = findViewById(R.id.rl_item);
        appBar = findViewById(R.id.app_bar);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        rlImgBg = findViewById(R.id.rl_img_bg);
        banner = findViewById(R.id.banner);
        rlInfo = findViewById(R.id.rl_info);
        clName = findViewById(R.id.cl_name);
        tvName = findViewById(R.id.tv_name);
        tvGrade = findViewById(R.id.tv_grade);
        ivCounselling = findViewById(R.id.iv_counselling);
        ratingbar = findViewById(R.id.ratingbar);
        tvTradeName = findViewById(R.id.tv_tradeName);
        tvOutScore = findViewById(R.id.tv_out_score);
        tvAddress = findViewById(R.id.tv_address);
        tvDistance = findViewById(R.id.tv_distance);
        llAddress = findViewById(R.id.ll_address);
        llCall = findViewById(R.id.ll_call);
        llPoster = findViewById(R.id.ll_poster);
        tvScaleValue = findViewById(R.id.tv_scaleValue);
        tvNoScore = findViewById(R.id.tv_no_score);
        rvScoreList = findViewById(R.id.rv_score_list);

        llVip = findViewById(R.id.ll_vip);
        tvVipTips1 = findViewById(R.id.tv_vip_tips1);
        tvVipTips2 = findViewById(R.id.tv_vip_tips2);
        llCoupon = findViewById(R.id.ll_coupon);
        tvCouponTips1 = findViewById(R.id.tv_coupon_tips1);
        tvCouponTips2 = findViewById(R.id.tv_coupon_tips2);
        llVoucher = findViewById(R.id.ll_voucher);
        tvVoucherTips1 = findViewById(R.id.tv_voucher_tips1);
        tvVoucherTips2 = findViewById(R.id.tv_voucher_tips2);
        llLineUp = findViewById(R.id.ll_lineUp);
        tvLineUpTips1 = findViewById(R.id.tv_lineUp_tips1);
        tvLineUpTips2 = findViewById(R.id.tv_lineUp_tips2);
        llDbCoupon = findViewById(R.id.ll_dbCoupon);
        tvDbCouponTips1 = findViewById(R.id.tv_dbCoupon_tips1);
        tvDbCouponTips2 = findViewById(R.id.tv_dbCoupon_tips2);
        llEvaluate = findViewById(R.id.ll_evaluate);
        tvEvaluateTips1 = findViewById(R.id.tv_evaluate_tips1);
        tvEvaluateTips2 = findViewById(R.id.tv_evaluate_tips2);
        rvDisplayImg = findViewById(R.id.rv_displayImg);

        ivHead = findViewById(R.id.iv_head);
        tvTypeTips = findViewById(R.id.tv_type_tips);
        rvTab = findViewById(R.id.rv_tab);
        scrollView = findViewById(R.id.scrollView);
        llNoData = findViewById(R.id.ll_no_data);
        llList = findViewById(R.id.ll_list);
        rvList = findViewById(R.id.rv_list);
        ivBg = findViewById(R.id.iv_bg);
        rlTops = findViewById(R.id.rl_tops);
        rlFinishs = findViewById(R.id.rl_finishs);
        rlShare = findViewById(R.id.rl_share);
        rlCollection = findViewById(R.id.rl_collection);
        ivCollection = findViewById(R.id.iv_collection);
        llFollow = findViewById(R.id.ll_follow);
        ivFollow = findViewById(R.id.iv_follow);
        tvFollow = findViewById(R.id.tv_follow);
        rlBottom = findViewById(R.id.rl_bottom);
        tvSure = findViewById(R.id.tv_sure);

        rlFinishs.setOnClickListener(this);
        llFollow.setOnClickListener(this);
        rlCollection.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        ivCounselling.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llCall.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        llPoster.setOnClickListener(this);
        llVip.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        llVoucher.setOnClickListener(this);
        llLineUp.setOnClickListener(this);
        llDbCoupon.setOnClickListener(this);
        llEvaluate.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        //Appbar滑动监听
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The background image is hidden only when the offset is exactly 0, which means
                // the app bar is fully expanded; any collapse, even by one pixel, shows it.
                if(verticalOffset == 0){
                    //列表在初始化位置
                    ivBg.setVisibility(View.GONE);
                }else {
                    ivBg.setVisibility(View.VISIBLE);
                }
            }
        });

        smartrefreshlayout.setEnableOverScrollBounce(false);//关闭越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));//设置头部
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));//设置脚部
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新和上拉加载更多
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both page counters go back to 1 before the two requests are reissued; the detail
                // callbacks then end the refresh animation.
                page = 1;
                pointsPage = 1;
                getGivePoints();
                getMerchantDetail();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more only advances the page counter here; no request is sent from this
                // listener.
                page++;
            }
        });

        isAddressList = false;
        // Each location fix recomputes the distance, and setData does the same when the shop
        // coordinates arrive, so the label is correct whichever of the two comes last.
        setBdLocationListener(new BdLocationListener() {
            @Override
            public void locationSuccess() {
                getDistance();
            }
        });

        //Banner
        GlideImageLoaders glideImageLoaders = new GlideImageLoaders();
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置图片加载器
        banner.setImageLoader(glideImageLoaders);
        //设置图片点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Builds the list in the same order setAdvertData uses for the banner, head image
                // first and then the shop images, so the clicked banner position points to the
                // same picture in the viewer; the viewer gets raw keys while the banner gets
                // converted URLs.
                List<String> list = new ArrayList<>();
                if(!Utils.isEmpty(masterImg)){
                    list.add(masterImg);
                }
                if(imageList != null && imageList.size() > 0){
                    list.addAll(imageList);
                }
                setBigImage(list, null, position);
            }
        });
        //开始调用的方法，启动轮播图。
        banner.start();
        pageCode = getIntent().getIntExtra("pageCode",1);

        //星级，仅用于显示
        int star = 0;
        // Quick first paint from the list item that opened the page, shown before the detail
        // response arrives; setData later overwrites the name and the head image.
        ShopListBean.RowsBean info = (ShopListBean.RowsBean) getIntent().getSerializableExtra("info");
        if(info != null){
            gid = info.getId();
            merchantId = info.getMerchantId();
            tvName.setText(info.getName());
            // A missing level shows as star 0 and "Lv0".
            star = info.getLevel() == null ? 0 : info.getLevel();
            tvGrade.setText(info.getLevel() == null ? "Lv0" : "Lv"+info.getLevel());
            masterImg = info.getHeadImg();
            setHeadImage();
            // Passing null makes the banner show only the head image until the detail response
            // supplies shop images.
            setAdvertData(null);
        }
        //code连接参数
        HashMap<String, String> codeList = (HashMap<String, String>) getIntent().getSerializableExtra("codeList");
        if(codeList != null && codeList.size() > 0){
            gid = codeList.getOrDefault("id", "");
            merchantId = codeList.getOrDefault("mid", "");
            String l = codeList.getOrDefault("l", "");
            if(!Utils.isEmpty(l)){
                star = Integer.parseInt(l);
            }
            tvGrade.setText(Utils.isEmpty(l) ? "Lv0" : "Lv"+l);
            String a = codeList.getOrDefault("a", "");
        }
        // The rating bar only displays the level from the intent; it is not clickable.
        ratingbar.setClickable(false);
        ratingbar.setStar((float) star);
        initPermission();
        callPhoneData();

        // The adapters and the auto-scroll timer are set up before the two requests, because both
        // response callbacks use the adapters.
        initRv_Type();
        initRvAdd();

        initRecyclerView();
        initRv_Out();
        getMerchantDetail();
        getGivePoints();
    }

    /**
     * 轮播图片绑定
     */
    private class GlideImageLoaders extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Log.d("TAG","banner加载地址是:"+path);
            if(Util.isOnMainThread()){
                Glide.with(context).load(path).into(imageView);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Closes the two dialogs held by DialogUtils, stops the auto-scroll timer and cancels a
     * pending points request, so no callback touches this activity's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.closeShopCoseShareDialog();
        DialogUtils.closeShareDialog();
        stopAuto();
        if (givePointsDisposable != null && !givePointsDisposable.isDisposed()) {
            givePointsDisposable.dispose();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_head) {
            //账户头像
            if(!Utils.isEmpty(masterImg)){
                // Opens the viewer with the raw image key; nothing happens while no head image is
                // known.
                setBigImage(masterImg, "");
            }
        } else if (id == R.id.rl_share) {
            DialogUtils.closeShareDialog();
        } else if (id == R.id.rl_collection || id == R.id.ll_follow) {
            //收藏与关注
        } else if (id == R.id.rl_finishs) {
            //返回
            finish();
        } else if (id == R.id.iv_counselling) {
            //咨询
            startActivity(new Intent(this, ShopAdviseActivity.class));
        } else if (id == R.id.ll_call) {
            //电话
            callPhone = phone;
            // Copies the shop phone into the inherited callPhone field before opening the dialog;
            // before the detail response arrives, phone is still empty.
            callPhoneDialog();
        } else if (id == R.id.ll_address) {
            //地址
            Intent intent = new Intent(this, ShopMapActivity.class);
            // bean is null until the detail request succeeds, so the map page can receive a null
            // "info" extra.
            intent.putExtra("info", bean);
            startActivity(intent);
        } else if (id == R.id.ll_poster) {
            //分享店铺二维码
            DialogUtils.showShopCoseShareDialog(this,bean, new ShopCodeShareDialog.DialogInterface() {
                @Override
                public void saveInterface(View view) {
                    initPermission_saveImage(view,null,1,false);
                }

                @Override
                public void shareInterface(View view) {
                    Bitmap bitmap = WxShareUtils.convertViewToBitmap2(view);
                    shareImage(bitmap);
                }
            });
        } else if (id == R.id.ll_vip) {
            //vip
        } else if (id == R.id.ll_coupon) {
            //优惠券
        } else if (id == R.id.ll_voucher) {
            //代金券
        } else if (id == R.id.ll_lineUp) {
            //预约排队
        } else if (id == R.id.ll_dbCoupon) {
            //等比优惠券
        } else if (id == R.id.ll_evaluate) {
            //预约评估
        } else if (id == R.id.tv_sure) {
            //支付
            Intent intent = new Intent(this, PaymentActivity.class);
            // The payment page gets the shop id, merchant id and a fixed type of "0".
            intent.putExtra("id",gid);
            intent.putExtra("type","0");
            intent.putExtra("merchantId", merchantId);
            startActivity(intent);
        }
    }

    /**头像**/
    private void setHeadImage() {
        // With no masterImg the URL stays empty, so Glide fails and shows the default image
        // through error().
        String icon = "";
        if(!Utils.isEmpty(masterImg)){
            icon = FileImageUtil.getFileUrl(masterImg,"logo","WEBP");
        }
        int defaultImg = R.mipmap.tx_sj;

        //圆角glide
        CornerTransform transform = new CornerTransform(context, DensityUtils.dip2px(context, 10));
        //四个角都绘制圆角
        transform.setNeedCorner(true, true, true, true);
        // CenterCrop runs before the corner transform, so the 10dp corners are cut from the
        // cropped square and not from the original image.
        Glide.with(context).load(icon)
                .error(defaultImg)
                .apply(new RequestOptions().transform(new CenterCrop(), transform))
                .into(ivHead);
    }

    /**
     * 获取分享口令、消息等
     */
    private void setShareImageDialog(String imgUrl) {
        // Replaces any open pop; the item layout comes from the static ShareDialog.shareDialog, or
        // is null when no share dialog exists.
        if(popupWindow != null){
            popupWindow.popupWindowDismiss();
        }

        LinearLayout llShopImageShare = ShareDialog.shareDialog != null ? ShareDialog.shareDialog.getLlItem() : null;
        popupWindow = new ShareShopImagePop(this, shopName, masterImg, imgUrl, llShopImageShare);
    }

    /**类型**/
    private void initRv_Type() {
        // Type tabs in a 5-column grid; a click marks a single tab as selected and calls
        // autoRefresh, which runs onRefresh and so repeats both requests.
        typeAdapter = new ShopTypeAdapter(this, typeList);

        GridLayoutManager layoutManager = new GridLayoutManager(this,5);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        rvTab.setLayoutManager(layoutManager);
        rvTab.setAdapter(typeAdapter);
        typeAdapter.notifyDataSetChanged();
        typeAdapter.setAdapterOnClickListener(new ShopTypeAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int pos) {
                AllTypeBean bean = typeList.get(pos);
                shopType = bean.getCode();

                for(AllTypeBean allTypeBean : typeList){
                    allTypeBean.setSelect(false);
                }
                bean.setSelect(true);
                tabpos = pos;
                typeAdapter.notifyDataSetChanged();
                //重新请求网络
                smartrefreshlayout.autoRefresh();
            }
        });
    }

    private void initRvAdd() {
        // Gallery in a 3-column grid with stable ids; a click opens the viewer on imageList at the
        // clicked index.
        imgAdapter = new ImageAdapter1(this, imageList);
        imgAdapter.setHasStableIds(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        rvDisplayImg.setLayoutManager(layoutManager);
        rvDisplayImg.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();
        imgAdapter.setAdapterOnClickListener(new ImageAdapter1.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int pos) {
                setBigImage(imageList, null, pos);
            }
        });
    }

    /**给用户佣金**/
    private void initRv_Out() {
        // Give-points list with the smooth scroller that drives its auto-scroll; the timer starts
        // last so that mScroller exists before the first tick.
        outScoreAdapter = new ShopOutScoreAdapter(this, outList);

        layoutManager_out = new LinearLayoutManager(this);
        layoutManager_out.setOrientation(LinearLayoutManager.VERTICAL);
        rvScoreList.setLayoutManager(layoutManager_out);

        rvScoreList.setAdapter(outScoreAdapter);
        outScoreAdapter.notifyDataSetChanged();

        outScoreAdapter.setAdapterOnClickListener(new ShopOutScoreAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View v, int pos) {

            }
        });

        mScroller = new LinearSmoothScroller(this){
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //返回：滑过1px时经历的时间(ms)。
                return 3f / displayMetrics.density;
            }

            /**
             * 垂直滚动时对齐到顶部（SNAP_TO_START）
             * @return
             */
            @Override
            protected int getVerticalSnapPreference() {
                return -1;
            }
        };
        startAuto();
    }

    /**
     * Disposes any running timer first, so repeated calls never stack two timers. interval emits 0
     * after 1s and then 1, 2, … every 2s; each tick scrolls to the row at twice the tick, so the
     * list moves forward two rows per tick. The target keeps growing with the tick count, whatever
     * the list length.
     */
    public void startAuto() {
        if (mAutoTask != null && !mAutoTask.isDisposed()) {
            mAutoTask.dispose();
        }

        mAutoTask = Observable
            .interval(1, 2, TimeUnit.SECONDS) //先等待1s，之后每2s滚动一次
            .observeOn(AndroidSchedulers.mainThread()) //切换到主线程进行轮播
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long tick) throws Exception {
                    // For example, tick 3 gives target position 6.
                    int i = tick.intValue() * 2;

                    //设置每次偏移的大小
                    mScroller.setTargetPosition(i);

                    //滚动到指定位置
                    rvScoreList.getLayoutManager().startSmoothScroll(mScroller);
                }
            });
    }

    /**
     * Also sets the field to null, so a later startAuto starts cleanly from a null field.
     */
    private void stopAuto(){
        if (mAutoTask != null && !mAutoTask.isDisposed()) {
            mAutoTask.dispose();
            mAutoTask = null;
        }
    }

    /**
     * Shows the list when outList has rows and the no-data text otherwise; both points callbacks
     * call it, including after errors.
     */
    private void setOutNoData() {
        if(outList != null && outList.size() > 0){
            rvScoreList.setVisibility(View.VISIBLE);
            tvNoScore.setVisibility(View.GONE);
        }else {
            rvScoreList.setVisibility(View.GONE);
            tvNoScore.setVisibility(View.VISIBLE);
        }
    }

    /**商户问答**/
    private void initRecyclerView() {
        // Q&A list; it starts empty, so the setNoData call at the end shows the placeholder and
        // turns load-more off.
        adapter = new ShopAdviseAdapter(this, list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new ShopAdviseAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int pos) {

            }

            @Override
            public void childItemOnClick(View v, int pos, int childPos) {

            }
        });
        setNoData();
    }

    /**
     * An empty Q&A list disables load-more and shows the placeholder scroll view; a non-empty list
     * enables load-more and shows the list.
     */
    private void setNoData() {
        if(list != null && list.size() > 0){
            smartrefreshlayout.setEnableLoadMore(true);
            scrollView.setVisibility(View.GONE);
            llList.setVisibility(View.VISIBLE);
        }else {
            smartrefreshlayout.setEnableLoadMore(false);
            scrollView.setVisibility(View.VISIBLE);
            llList.setVisibility(View.GONE);
        }
    }

    private void setAdvertData(List<String> list) {
        // Rebuilt from scratch, so repeated calls never duplicate images: the head image URL
        // first, then each shop image, all in the "shop_header" WEBP variant.
        Advert.clear();
        if(!Utils.isEmpty(masterImg)){
            Advert.add(FileImageUtil.getFileUrl(masterImg,"shop_header","WEBP"));
        }
        if(list != null && list.size() > 0){
            for(String s:list){
                Advert.add(FileImageUtil.getFileUrl(s,"shop_header","WEBP"));
            }
        }

        // The banner is reset only when there is at least one URL; otherwise it keeps the images
        // it already shows.
        if(Advert != null && Advert.size() > 0){
            banner.setImages(Advert);
            //开始调用的方法，启动轮播图。
            banner.start();
        }
    }

    /**获取商户详情**/
    private void getMerchantDetail() {
        // Shows the loading dialog and sends id, merchantId and level as a JSON body. The
        // subscription goes to the inherited disposable field. Both callbacks dismiss the loading
        // dialog, hide the skeleton and end the refresh animations, so the page never stays stuck
        // loading. Code 200 goes to setData; any other code shows the server message.
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", gid);
            jsonObject.put("merchantId", merchantId);
            jsonObject.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(),mediaTypeJSON);
        Log.i("获取店铺详细信息参数结果",jsonObject.toString());

        String url  = setUrl("http://api.example/platform/user/user_index/get_merchant_detail");
        disposable = NetworkHelper.request(ewpApi.getMerchantDetail(url,requestBody), new NetworkHelper.OnSuccess<ApiResponse<ShopListBean.RowsBean>>() {
            @Override
            public void onSuccess(ApiResponse<ShopListBean.RowsBean> response) {
                LoadingUtils.LoadingDailogDismess();
                if(viewSkeletonScreen != null){
                    viewSkeletonScreen.hide();
                }
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
                Log.d("获取店铺详细信息结果",new Gson().toJson(response));
                if(response.getCode() == 200){//成功
                    setData(response.getData());
                }else {
                    showToast(response.getMsg());
                }
            }
        }, new NetworkHelper.OnError() {
            @Override
            public void onError(String s) {
                LoadingUtils.LoadingDailogDismess();
                if(viewSkeletonScreen != null){
                    viewSkeletonScreen.hide();
                }
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
                showToast(s);
                Log.e("获取店铺详细信息错误结果",s);
            }
        });
    }

    private void setData(ShopListBean.RowsBean bean) {
        // A null data object leaves the whole page as it was.
        if(bean != null){
            this.bean = bean;

            // The pay bar at the bottom is shown only when the shop has its receipt code enabled.
            if(bean.isOpenReceiptCode()){
                rlBottom.setVisibility(View.VISIBLE);
            }else {
                rlBottom.setVisibility(View.GONE);
            }

            if(bean.getLat() != null){
                lat_shop = bean.getLat();
            }
            if(bean.getLon() != null){
                lon_shop = bean.getLon();
            }
            // Recomputes the distance now that the shop coordinates are known; the location
            // callback covers the case where the user fix arrives later.
            getDistance();

            // shopHeadImg takes priority over shopHeaderImg; when both are empty, the head image
            // from the intent is kept.
            if(!Utils.isEmpty(bean.getShopHeadImg())){//店铺头像
                masterImg = bean.getShopHeadImg();
            }else if(!Utils.isEmpty(bean.getShopHeaderImg())){
                masterImg = bean.getShopHeaderImg();
            }
            setHeadImage();

            tvName.setText(Utils.isEmpty(bean.getShopName()) ? "暂无" : bean.getShopName());//商户名称
            if(!Utils.isEmpty(bean.getContactPhone())){
                phone = bean.getContactPhone();//电话
            }
            /*商户地址*/
            String address = "";
            // The address parts are joined without separators and empty parts are skipped, e.g.
            // province "A", city "B" and an empty area give "AB"; if every part is empty the label
            // shows the "unknown" text.
            address = !Utils.isEmpty(bean.getProvince()) ? bean.getProvince() : "";
            address = !Utils.isEmpty(bean.getCity()) ? address+bean.getCity() : address;
            address = !Utils.isEmpty(bean.getArea()) ? address+bean.getArea() : address;
            address = !Utils.isEmpty(bean.getStreet()) ? address+bean.getStreet() : address;
            address = !Utils.isEmpty(bean.getAddress()) ? address+bean.getAddress() : address;
            tvAddress.setText(Utils.isEmpty(address) ? "未知" : address);
            tvTradeName.setText(!Utils.isEmpty(bean.getTradeName()) ? bean.getTradeName() : "暂无");
            if(!Utils.isEmpty(bean.getPointsRatio())){
                // stripTrailingZeros plus toPlainString drops trailing zeros without switching to
                // exponent notation, e.g. "12.50" → "12.5%" and "10.00" → "10%"; a non-numeric
                // ratio makes the BigDecimal constructor throw NumberFormatException.
                BigDecimal bigDecimal = new BigDecimal(bean.getPointsRatio()).stripTrailingZeros();
                tvScaleValue.setText(bigDecimal.toPlainString()+"%");
            } else {
                tvScaleValue.setText("0%");
            }
            // Buckets the total points with inclusive upper bounds: 999 → "<1000", 5000 → "1000+",
            // 5001 → "5000+", 10001 → "1万+", 100001 → "10万+"; a missing total counts as 0.
            int num = bean.getTotalPoints() != null ? bean.getTotalPoints() : 0;
            if(num < 1000){
                tvOutScore.setText("近期给用户佣金<1000");
            }else if(num >= 1000 && num <= 5000){
                tvOutScore.setText("近期给用户佣金1000+");
            }else if(num > 5000 && num <= 10000){
                tvOutScore.setText("近期给用户佣金5000+");
            }else if(num > 10000 && num <= 100000){
                tvOutScore.setText("近期给用户佣金1万+");
            }else {
                tvOutScore.setText("近期给用户佣金10万+");
            }
            // Images replace the gallery contents and rebuild the banner; with no images only the
            // grid is hidden, so imageList and the banner keep what they had before.
            if(bean.getShopImgList() != null && bean.getShopImgList().size() > 0){
                rvDisplayImg.setVisibility(View.VISIBLE);

                imageList.clear();
                imageList.addAll(bean.getShopImgList());
                imgAdapter.notifyDataSetChanged();
                setAdvertData(bean.getShopImgList());
            }else {
                rvDisplayImg.setVisibility(View.GONE);
            }
        }
    }

    private void getDistance() {
        // Sets the fallback text first, so every early return below leaves "0m" showing.
        tvDistance.setText("直线距离约0m");
        // A coordinate of exactly 0, for the shop or for the inherited user location, counts as
        // missing.
        if(lat_shop == 0 || lon_shop == 0 || latitude == 0 || longitude == 0){
            return;
        }
        // The shop coordinates are passed as longitude then latitude, and the result is read back
        // by the keys "lat" and "lon"; a null or empty map leaves the fallback text.
        Map<String, Double> map = GCJ02ToWGS84Util.transform(lon_shop,lat_shop);
        if(map == null || map.size() <= 0){
            return;
        }
        //单位：米
        double distance = TencentLocationUtils.distanceBetween(map.get("lat"),map.get("lon"),latitude,longitude);
        if(distance < 1000){//小于1km显示m
            // Under 1 km, the value is cut to two decimals without rounding, e.g. 523.678 →
            // "523.67m".
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            //设置不四舍五入，去掉后面多余的数字
            df.setRoundingMode(RoundingMode.DOWN);
            tvDistance.setText("直线距离约"+df.format(distance)+"m");
        }else {
            //转换km
            BigDecimal bigDecimal = new BigDecimal(distance);
            // new BigDecimal(double) holds the exact binary value, and dividing it by 1000 always
            // ends in a finite decimal, so divide without a scale cannot throw; HALF_UP then
            // rounds, e.g. 1234.5 → 1.2345 → "1.23km".
            BigDecimal newBigDecimal = bigDecimal.divide(new BigDecimal(1000)).setScale(2, RoundingMode.HALF_UP);
            tvDistance.setText("直线距离约"+newBigDecimal.toString()+"km");
        }
    }

    /**
     * 获取最近给用户佣金列表
     */
    private void getGivePoints() {
        // page and pageSize are sent as strings; shopId is added only when gid is non-empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", ""+pointsPage);
            jsonObject.put("pageSize", ""+pointsRows);
            if(!Utils.isEmpty(gid)){
                jsonObject.put("shopId", gid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(jsonObject.toString(),mediaTypeJSON);
        Log.i("最近给用户佣金列表参数结果",jsonObject.toString());

        String url  = setUrl("http://api.example/platform/user/user_index/get_give_points");
        // Cancels an in-flight points request, so after a quick double refresh only the newest
        // response updates the list.
        if (givePointsDisposable != null && !givePointsDisposable.isDisposed()) {
            givePointsDisposable.dispose();
        }
        givePointsDisposable = NetworkHelper.request(ewpApi.getGivePoints(url,requestBody), new NetworkHelper.OnSuccess<ApiResponse<ShopOutUserListBean>>() {
            @Override
            public void onSuccess(ApiResponse<ShopOutUserListBean> response) {
                Log.d("最近给用户佣金列表结果",new Gson().toJson(response));
                // On code 200 the list is replaced, and it becomes empty when the response has no
                // rows; on any other code the old rows stay; either way the visibility is updated.
                if(response.getCode() == 200){//成功
                    outList.clear();
                    if(response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0){
                        outList.addAll(response.getData().getRows());
                    }

                    outScoreAdapter.notifyDataSetChanged();
                }
                setOutNoData();
            }
        }, new NetworkHelper.OnError() {
            @Override
            public void onError(String s) {
                Log.e("最近给用户佣金列表错误结果",s);
                // The error path steps back the shared page counter, not pointsPage, and keeps it
                // at least 1.
                if(page > 1){
                    page--;
                }
                setOutNoData();
            }
        });
    }
}
