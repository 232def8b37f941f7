/*
 * Drives the user home screen: a row of trade category tabs, a distance dropdown, three sort
 * toggles, and a two-column grid of merchants loaded page by page for the current location.
 * initData builds the local lists, shows any cached first page, then setFirstLocation either
 * applies a fixed default district and asks about location or goes straight to
 * setDataLoading(true). setDataLoading resets to page 1 and reaches getMerchantList either
 * directly, when coordinates are known, or through geocode and the geocode listener. Every filter
 * change ends in a refresh that re-enters setDataLoading, and getMerchantList reads all filter
 * fields, page, list and total on each call. It updates those fields and the empty-state views
 * when the response arrives.
 */
package com.privinex.integralusermanager.manager_user.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.bean.TradeBean;
import com.privinex.integralusermanager.dialog.DistancePopupWindow;
import com.privinex.integralusermanager.dialog.TipsDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.interfaces.BdLocationListener;
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.interfaces.GeocodesListener;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.manager_user.activity.BenefitActivity;
import com.privinex.integralusermanager.manager_user.activity.CouponListActivity;
import com.privinex.integralusermanager.manager_user.activity.CouponsGetActivity;
import com.privinex.integralusermanager.manager_user.activity.PromotionCodeActivity;
import com.privinex.integralusermanager.manager_user.activity.ShopInfoActivity;
import com.privinex.integralusermanager.manager_user.activity.VoucherListActivity;
import com.privinex.integralusermanager.manager_user.adapter.HomeListAdapter;
import com.privinex.integralusermanager.manager_user.adapter.TradeAdapter;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    private ImageView ivBg;
    private RelativeLayout rlTops;
    private RelativeLayout rlSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout toolbarLayout;
    private LinearLayout llVip;
    private LinearLayout llVoucher;
    private LinearLayout llCoupon;
    private LinearLayout llDbCoupon;
    private LinearLayout llWelfareActivity;
    private RecyclerView rvTab;
    private LinearLayout llTab;
    private LinearLayout llDistance;
    private TextView tvDistrict;
    private TextView tvHighComm;
    private TextView tvHighScore;
    private TextView tvHighEva;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvShop;
    private NestedScrollView scrollView;
    /**
     * One-based page index sent to the server; load-more and the scroll prefetch raise it,
     * setDataLoading and geocode success reset it to 1, and failed or empty later pages lower it
     * again so it stays on the last page that actually loaded.
     */
    private int page = 1;
    /**
     * Sent as pageSize; the prefetch threshold of 20 items in the scroll listener is a separate
     * constant.
     */
    private int rows = 20;

    private String  searchStr = "";//关键字
    private String  tradeId = "";//行业分类ID
    /**
     * Stays empty until a distance option is confirmed in the popup; it is sent as "nearly" on
     * every merchant request.
     */
    private String  searchDistance = "";
    private String  star = "";
    private String areaCode_cu = "";
    /**
     * Sort flags are 0 or 1; tabUi sets the tapped one and zeroes the other two, so at most one is
     * 1 at a time.
     */
    private int descCommission = 0;
    private int descPoint = 0;
    private int descEvaluation = 0;
    /**
     * Coordinates from the last location or geocode success, copied back into latitude/longitude
     * when the user picks the same district as areaCode_cu.
     */
    private double lat_cu;
    private double lng_cu;

    /**
     * Cleared whenever a district is picked by hand and set back to true only when that district
     * matches the located one.
     */
    public boolean isLocation = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_home;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        ivBg = (ImageView)view.findViewById(R.id.iv_bg);
        rlTops = (RelativeLayout)view.findViewById(R.id.rl_tops);
        tvArea = (TextView)view.findViewById(R.id.tv_address);
        rlSearch = (RelativeLayout)view.findViewById(R.id.rl_search);
        ivSearch = (ImageView)view.findViewById(R.id.iv_search);
        etSearch = (EditText)view.findViewById(R.id.et_search);
        appBar = (AppBarLayout)view.findViewById(R.id.app_bar);
        toolbarLayout = (CollapsingToolbarLayout)view.findViewById(R.id.toolbarLayout);
        llVip = (LinearLayout)view.findViewById(R.id.ll_vip);
        llVoucher = (LinearLayout)view.findViewById(R.id.ll_voucher);
        llCoupon = (LinearLayout)view.findViewById(R.id.ll_coupon);
        llDbCoupon = (LinearLayout)view.findViewById(R.id.ll_dbCoupon);
        llWelfareActivity = (LinearLayout)view.findViewById(R.id.ll_welfare_activity);
        rvTab = (RecyclerView)view.findViewById(R.id.rv_tab);
        llTab = (LinearLayout)view.findViewById(R.id.ll_tab);
        llDistance = (LinearLayout)view.findViewById(R.id.ll_distance);
        tvDistrict = (TextView)view.findViewById(R.id.tv_district);
        tvHighComm = (TextView)view.findViewById(R.id.tv_high_comm);
        tvHighScore = (TextView)view.findViewById(R.id.tv_high_score);
        tvHighEva = (TextView)view.findViewById(R.id.tv_high_eva);
        smartrefreshlayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        llNoData = (LinearLayout)view.findViewById(R.id.ll_no_data);
        ivNoData = (ImageView)view.findViewById(R.id.iv_no_data);
        tvNoData = (TextView)view.findViewById(R.id.tv_no_data);
        rvShop = (RecyclerView)view.findViewById(R.id.rv_shop);
        scrollView = view.findViewById(R.id.scrollView);
    }

    @Override
    protected void setListeners() {
        llNoData.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        llVoucher.setOnClickListener(this);
        llDistance.setOnClickListener(this);
        tvHighComm.setOnClickListener(this);
        tvHighScore.setOnClickListener(this);
        tvHighEva.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        llVip.setOnClickListener(this);
        llDbCoupon.setOnClickListener(this);
        llWelfareActivity.setOnClickListener(this);
        ivBg.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change posts its own reload 1.5 s later, so typing three characters
                // schedules three page-1 reloads; each reads the field's text only when it runs.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        setDataLoading(false);
                    }
                }, 1500);
            }
        });

        // An offset of 0 means the app bar is fully expanded, which shows the image background and
        // white search box; any collapse switches to a white bar with an outlined search box.
        appBar.addOnOffsetChangedListener((appBarLayout, offset) -> {
            if (offset == 0) {
                rlTops.setBackgroundResource(R.mipmap.yhsy_bj1);
                rlSearch.setBackgroundResource(R.drawable.bg_white_15);
            } else {
                rlTops.setBackgroundColor(getResources().getColor(R.color.white, null));
                rlSearch.setBackgroundResource(R.drawable.bg_coloraccent_15_stroke);
            }
        });

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Pull-to-refresh goes through setDataLoading(false), so it resets to page 1 and may
        // re-fetch categories or geocode first.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                setDataLoading(false);
            }
        });

        // Load-more skips setDataLoading and requests the next page with the current coordinates
        // and filters.
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                getMerchantList();
            }
        });

        setBdLocationListener(new BdLocationListener() {
            @Override
            public void locationSuccess() {
                // Keeps the located coordinates in lat_cu/lng_cu and the district in areaCode_cu, so
                // choosing the same district later can restore them.
                lat_cu = latitude;
                lng_cu = longitude;
                areaCode_cu = areaCode;
                tvArea.setText(areaName);
                // The address is the five parts joined with no separators; the geocode listener
                // below receives the result.
                geocode(provinceName + cityName + areaName + streetName + locationAddress, false);
            }
        });

        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                tvArea.setText(areaName);
                isLocation = false;
                // Both codes must be non-empty and equal for the located coordinates to be reused;
                // any other district drops the detail address and street code so the request is
                // scoped by district codes alone.
                if (!Utils.isEmpty(areaCode_cu) && !Utils.isEmpty(areaCode) && areaCode_cu.equals(areaCode)) {
                    latitude = lat_cu;
                    longitude = lng_cu;
                    isLocation = true;
                } else {
                    locationAddress = "";
                    streetCode = "";
                }
                // autoRefresh fires the refresh listener, which reloads page 1 for the new
                // district.
                smartrefreshlayout.autoRefresh();
            }
        });

        setGeocodeListener(new GeocodesListener() {
            @Override
            public void requestSuccess() {
                lat_cu = latitude;
                lng_cu = longitude;
                // While isGeocode is false, a success only sets it to true without loading; every
                // success after that reloads page 1.
                if (isGeocode) {
                    page = 1;
                    getMerchantList();
                } else {
                    isGeocode = true;
                }
            }

            @Override
            public void requestError() {
                // A zero latitude or longitude means no usable position, so the spinners are
                // stopped and no request is made; otherwise the existing coordinates are used as
                // on success, but lat_cu/lng_cu are left unchanged.
                if (latitude == 0 || longitude == 0) {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                } else {
                    if (isGeocode) {
                        page = 1;
                        getMerchantList();
                    } else {
                        isGeocode = true;
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order matters: the distance options and the leading "all" tab must exist before
        // their adapters are built, and the cached list is shown before setFirstLocation starts
        // the first request.
        setDistanceData();
        initRvTab();
        initRecyclerView();
        isCurrent = true;
        setFirstLocation();
    }

    public void setDataLoading(boolean isRefresh) {
        // Every call restarts paging, so callers need not reset page themselves.
        page = 1;
        // A size of 0 or 1 means only the local "all" tab is present, so categories are fetched;
        // after a successful fetch this check no longer triggers.
        if (tradeBeanList == null || tradeBeanList.size() == 0 || tradeBeanList.size() == 1) {
            tradeList();
        }
        // With location services off, the user is offered the system location settings and the
        // list falls back to geocoding a fixed district.
        if (!isOpenLocation()) {
            DialogUtils.showTipsDialog1(getActivity(), "去开启", "", "开启定位可展示附近商家和服务", 0, new TipsDialog1.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            tvArea.setText("东城区");
            geocode("北京市市辖区东城区", false);
        } else {
            if (isRefresh) {
                initPermission();
            } else {
                // 0.0 is treated as "no coordinates yet"; in that case the composed address, or a
                // fixed district string when it is empty, is geocoded first.
                if (latitude != 0.0 && longitude != 0.0) {
                    getMerchantList();
                } else {
                    String address = provinceName + cityName + areaName + streetName + locationAddress;
                    geocode(Utils.isEmpty(address) ? "重庆市辖区涪陵区" : address, false);
                }
            }
        }
    }

    private void setFirstLocation() {
        // The file name "share" and the flag key must match the ones saveLocationInfo writes.
        SharedPreferences preferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
        // The flag defaults to true, so the first launch takes this branch; it fills fixed region
        // codes and names and loads with them before the dialog appears.
        if (preferences.getBoolean(AppValue.saveFirstLocation, true)) {
            provinceCode = "500000";
            cityCode = "500100";
            areaCode = "500102";
            provinceName = "重庆市";
            cityName = "市辖区";
            areaName = "涪陵区";
            tvArea.setText(areaName);
            setDataLoading(false);
            DialogUtils.showTipsDialog2(getActivity(), "开启定位服务", "开启后将为您精准推荐附近商家", new TipsDialog.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    isLocationFirst = true;
                    saveLocationInfo(preferences);
                    // 开启定位
                    initPermission();
                }
            });
            // When the static dialog instance is present, its buttons are relabelled, and cancel
            // and close also clear the first-run flag, so every way out of the dialog prevents it
            // showing again.
            if (TipsDialog.tipsDialog != null) {
                TipsDialog.tipsDialog.setCancelSurtText("手动选择位置", "快速开启定位");
                TipsDialog.tipsDialog.setCancelInterface(new TipsDialog.DialogCancelInterface() {
                    @Override
                    public void DialogCancelInterface() {
                        saveLocationInfo(preferences);
                        selectAddress();
                    }
                });
                TipsDialog.tipsDialog.setCloseInterface(new TipsDialog.DialogCloseInterface() {
                    @Override
                    public void DialogCloseInterface() {
                        saveLocationInfo(preferences);
                    }
                });
            }
        } else {
            setDataLoading(true);
        }
    }

    /**
     * apply() saves asynchronously, so the flag may not be on disk yet if the process dies at
     * once.
     */
    private void saveLocationInfo(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AppValue.saveFirstLocation, false);
        editor.apply();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id  = v.getId();
        if (id == R.id.iv_bg) {
            startActivity(new Intent(getActivity(), PromotionCodeActivity.class));
        } else if (id == R.id.ll_no_data) {
            smartrefreshlayout.autoRefresh();
        } else if (id == R.id.tv_address) {
            selectAddress();
        } else if (id == R.id.ll_coupon) {
            Intent couponIntent = new Intent(getActivity(), CouponListActivity.class);
            // Coupon and voucher screens get the current coordinates as double extras under
            // "latitude" and "longitude".
            couponIntent.putExtra("latitude", latitude);
            couponIntent.putExtra("longitude", longitude);
            startActivity(couponIntent);
        } else if (id == R.id.ll_voucher) {
            Intent voucherIntent = new Intent(getActivity(), VoucherListActivity.class);
            voucherIntent.putExtra("latitude", latitude);
            voucherIntent.putExtra("longitude", longitude);
            startActivity(voucherIntent);
        } else if (id == R.id.ll_vip) {
            setDialogTips("");
        } else if (id == R.id.ll_dbCoupon) {
            setDialogTips("");
        } else if (id == R.id.ll_welfare_activity) {
            startActivity(new Intent(getActivity(), BenefitActivity.class));
        } else if (id == R.id.ll_distance) {
            // Opening the dropdown whites out the tab area, outlines the distance chip, greys the
            // sort chips, and keeps the outline on whichever sort is active.
            rvTab.setBackgroundColor(getResources().getColor(R.color.white, null));
            llTab.setBackgroundColor(getResources().getColor(R.color.white, null));
            rlTops.setBackgroundColor(getResources().getColor(R.color.white, null));
            llDistance.setBackgroundResource(R.drawable.bg_coloraccent_eef6ff_15_stroke);
            tvHighComm.setBackgroundResource(R.drawable.bg_f2f6fa_15);
            tvHighEva.setBackgroundResource(R.drawable.bg_f2f6fa_15);
            tvHighScore.setBackgroundResource(R.drawable.bg_f2f6fa_15);
            if (descCommission == 1) {
                tvHighComm.setBackgroundResource(R.drawable.bg_coloraccent_eef6ff_15_stroke);
            } else if (descPoint == 1) {
                tvHighScore.setBackgroundResource(R.drawable.bg_coloraccent_eef6ff_15_stroke);
            } else if (descEvaluation == 1) {
                tvHighEva.setBackgroundResource(R.drawable.bg_coloraccent_eef6ff_15_stroke);
            }
            // 下拉框
            scrollToTop(true);
            // Any open popup is dismissed first so only one dropdown exists at a time.
            if (popupWindow != null) {
                popupWindow.popupWindowDismiss();
            }
            // The popup starts on distancePos and is anchored to llTab, after scrollToTop has
            // collapsed the app bar.
            popupWindow = new DistancePopupWindow(getActivity(), distanceList, distancePos, llTab);
            popupWindow.setDialogInterface(new DistancePopupWindow.DialogInterface() {
                @Override
                public void sureInterface(int pos) {
                    distancePos = pos;
                    // For position 2 this sends "1000" and shows "1km" once the "≤" is stripped;
                    // position 0 sends "1000" with the label "附近", not option 0's own code.
                    if (pos > 0) {
                        searchDistance = distanceList.get(pos).getCode();
                        tvDistrict.setText(distanceList.get(pos).getName().replace("≤", ""));
                    } else {
                        searchDistance = "1000";
                        tvDistrict.setText("附近");
                    }
                    closeDialog();
                    smartrefreshlayout.autoRefresh();
                }

                @Override
                public void cancelInterface() {
                    closeDialog();
                }
            });
        } else if (id == R.id.tv_high_comm) {
            // Each sort chip first closes an open distance popup and restores the tab colours,
            // then toggles its flag and reloads.
            if (popupWindow != null) {
                popupWindow.popupWindowDismiss();
                closeDialog();
            }
            tabUi("descCommission", tvHighComm);

        } else if (id == R.id.tv_high_score) {
            if (popupWindow != null) {
                popupWindow.popupWindowDismiss();
                closeDialog();
            }
            tabUi("descPoint", tvHighScore);
        } else if (id == R.id.tv_high_eva) {
            if (popupWindow != null) {
                popupWindow.popupWindowDismiss();
                closeDialog();
            }
            tabUi("descEvaluation", tvHighEva);
        }
    }

    private void selectAddress() {
        // With no local provinces, the app-wide cached lists are copied in; the city and area
        // lists are copied only when they are empty and their parent code is empty too.
        if (provinceList == null || provinceList.size() == 0) {
            if (AppValue.provinceList != null && AppValue.provinceList.size() > 0) {
                provinceList.clear();
                provinceList.addAll(AppValue.provinceList);
                if ((cityList == null || cityList.size() == 0)  && AppValue.cityList != null && AppValue.cityList.size() > 0 && Utils.isEmpty(provinceCode)) {
                    cityList.clear();
                    cityList.addAll(AppValue.cityList);
                }
                if ((areaList == null || areaList.size() == 0)  && AppValue.areaList != null && AppValue.areaList.size() > 0 && Utils.isEmpty(cityCode)) {
                    areaList.clear();
                    areaList.addAll(AppValue.areaList);
                }
                // 显示省市区的弹框
                showAddressDialog(3);
            } else {
                // With no cached provinces either, the region data is requested through
                // selectCityCode.
                selectCityCode(true, true, "-1", 1, 3);
            }
        } else {
            // 显示省市区的弹框
            showAddressDialog(3);
        }
    }

    /**
     * Only the most recent dropdown is kept here, so it can be dismissed before a new one opens.
     */
    private DistancePopupWindow popupWindow = null;
    private List<AllTypeBean> distanceList = new ArrayList<>();
    /**
     * Index into distanceList; closeDialog treats 0 and -1 as "no radius chosen".
     */
    private int distancePos = 0;
    private TradeAdapter tradeAdapter = null;
    /**
     * Index 0 is always the local "all" tab from setAllTab, which has no id set.
     */
    private List<TradeBean> tradeBeanList = new ArrayList<>();
    /**
     * Selected tab index; the first page is cached only while it is 0.
     */
    private int tradePos = 0;
    private HomeListAdapter adapter = null;
    /**
     * Shared with HomeListAdapter, so every change must be followed by a notify call on the
     * adapter.
     */
    private List<ShopListBean.RowsBean> list = new ArrayList<>();
    /**
     * Starts true and is set back to true when the scroll prefetch fires; only a response that
     * carries rows sets it to false, which keeps the prefetch from firing again for the same page.
     */
    private boolean loading = true;
    /**
     * Total row count reported by the server; comparing list.size() with it decides whether more
     * pages exist.
     */
    private int total = 0;

    private void getShopListData() {
        // Reads the first page cached by getMerchantList under "userShopListData", so the grid has
        // content before any network reply.
        String shopListStr = (String) SPUtil.get(getActivity(), "userShopListData", "");
        if (!Utils.isEmpty(shopListStr)) {
            list.clear();
            Gson g = new Gson();
            // The cache holds a JSON array of rows, so it is parsed with a TypeToken for the list
            // type.
            List<ShopListBean.RowsBean> list_cu = g.fromJson(shopListStr, new TypeToken<List<ShopListBean.RowsBean>>() {}.getType());
            if (list_cu != null && list_cu.size() > 0) {
                list.addAll(list_cu);
            }
        }
    }

    /**
     * Toggle logic: with descPoint at 0, tapping the score chip sets descPoint to 1 and the other
     * two flags to 0 and outlines that chip; tapping it again sets all three to 0.
     */
    private void tabUi(String type, TextView tvTab) {
        tvHighEva.setBackgroundResource(R.drawable.bg_white_15);
        tvHighComm.setBackgroundResource(R.drawable.bg_white_15);
        tvHighScore.setBackgroundResource(R.drawable.bg_white_15);
        if (type.equals("descCommission")) { // 高佣金
            if (descCommission == 1) {
                descCommission = 0;
                tvTab.setBackgroundResource(R.drawable.bg_white_15);
            } else {
                descCommission = 1;
                tvTab.setBackgroundResource(R.drawable.bg_coloraccent_eef6ff_15_stroke);
            }
            descPoint = 0;
            descEvaluation = 0;
        } else if (type.equals("descPoint")) { // 高积分
            if (descPoint == 1) {
                descPoint = 0;
                tvTab.setBackgroundResource(R.drawable.bg_white_15);
            } else {
                descPoint = 1;
                tvTab.setBackgroundResource(R.drawable.bg_coloraccent_eef6ff_15_stroke);
            }
            descCommission = 0;
            descEvaluation = 0;
        } else if (type.equals("descEvaluation")) { // 高评价
            if (descEvaluation == 1) {
                descEvaluation = 0;
                tvTab.setBackgroundResource(R.drawable.bg_white_15);
            } else {
                descEvaluation = 1;
                tvTab.setBackgroundResource(R.drawable.bg_coloraccent_eef6ff_15_stroke);
            }
            descCommission = 0;
            descPoint = 0;
        }
        // Any toggle reloads from page 1 through the refresh listener.
        smartrefreshlayout.autoRefresh();
    }

    /**
     * 返回顶部
     */
    private void scrollToTop(boolean isFullScroll) {
        // Collapses the app bar at once by setting the behaviour's offset to minus the toolbar
        // height; nothing happens if the behaviour is not an AppBarLayout.Behavior or when
        // isFullScroll is false.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appbarBehavior = (AppBarLayout.Behavior) behavior;
            int scrollRange = toolbarLayout.getHeight();
            if (isFullScroll) {
                appbarBehavior.setTopAndBottomOffset(-scrollRange);
            }
        }
    }

    private void closeDialog() {
        // The distance chip stays outlined only when a radius other than position 0 is active.
        if (distancePos == -1 || distancePos == 0) {
            llDistance.setBackgroundResource(R.drawable.bg_white_15);
        } else {
            llDistance.setBackgroundResource(R.drawable.bg_coloraccent_eef6ff_15_stroke);
        }
        // Restores the resting tab colours that the dropdown branch of onClick replaced with
        // white, then re-outlines the active sort chip.
        rvTab.setBackgroundResource(R.drawable.bg_e2f0fa_15_top);
        llTab.setBackgroundColor(getResources().getColor(R.color.f2f6fa, null));
        tvHighComm.setBackgroundResource(R.drawable.bg_white_15);
        tvHighEva.setBackgroundResource(R.drawable.bg_white_15);
        tvHighScore.setBackgroundResource(R.drawable.bg_white_15);
        if (descCommission == 1) {
            tvHighComm.setBackgroundResource(R.drawable.bg_coloraccent_eef6ff_15_stroke);
        }
        if (descPoint == 1) {
            tvHighScore.setBackgroundResource(R.drawable.bg_coloraccent_eef6ff_15_stroke);
        }
        if (descEvaluation == 1) {
            tvHighEva.setBackgroundResource(R.drawable.bg_coloraccent_eef6ff_15_stroke);
        }
    }

    /**
     * 距离数据
     */
    private void setDistanceData() {
        // Clearing first keeps a repeated call from duplicating the six options; the codes match
        // the radius in each name, in metres.
        distanceList.clear();
        AllTypeBean typeBean1 = new AllTypeBean();
        typeBean1.setCode("300");
        typeBean1.setName("附近");
        distanceList.add(typeBean1);
        AllTypeBean typeBean2 = new AllTypeBean();
        typeBean2.setCode("500");
        typeBean2.setName("≤500m");
        distanceList.add(typeBean2);
        AllTypeBean typeBean3 = new AllTypeBean();
        typeBean3.setCode("1000");
        typeBean3.setName("≤1km");
        distanceList.add(typeBean3);
        AllTypeBean typeBean4 = new AllTypeBean();
        typeBean4.setCode("3000");
        typeBean4.setName("≤3km");
        distanceList.add(typeBean4);
        AllTypeBean typeBean5 = new AllTypeBean();
        typeBean5.setCode("5000");
        typeBean5.setName("≤5km");
        distanceList.add(typeBean5);
        AllTypeBean typeBean6 = new AllTypeBean();
        typeBean6.setCode("10000");
        typeBean6.setName("≤10km");
        distanceList.add(typeBean6);
    }

    /**
     * 行业分类tab导航
     */
    private void initRvTab() {
        // The "all" tab is added before the adapter is created, so it always sits at position 0.
        setAllTab();
        tradeAdapter = new TradeAdapter(getActivity(), tradeBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvTab.setLayoutManager(linearLayoutManager);
        rvTab.setAdapter(tradeAdapter);
        tradeAdapter.notifyDataSetChanged();

        // A tab tap deselects every tab, selects the tapped one, stores its id as tradeId and
        // reloads page 1.
        tradeAdapter.setAdapterOnClickListener(new TradeAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int pos) {
                tradePos = pos;
                TradeBean entity = tradeBeanList.get(pos);
                for (TradeBean trade : tradeBeanList) {
                    trade.setSelect(false);
                }
                entity.setSelect(true);
                tradeId = entity.getId();
                tradeAdapter.notifyDataSetChanged();
                setDataLoading(false);
            }
        });
    }

    private void setAllTab() {
        // No id is set on this entry, so choosing "all" gives no tradeId from it.
        TradeBean mod = new TradeBean();
        mod.setName("全部");
        mod.setSelect(true);
        tradeBeanList.add(mod);
    }

    /**
     * Fills list from the cache before the adapter wraps it, so the first layout shows the cached
     * rows.
     */
    private void initRecyclerView() {
        getShopListData();
        adapter = new HomeListAdapter(getActivity(), list);
        adapter.setHasStableIds(true);
        // Two columns; GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS lets the layout shift items between
        // columns to close gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rvShop.setLayoutManager(staggeredGridLayoutManager);
        ((DefaultItemAnimator) rvShop.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) rvShop.getItemAnimator()).setSupportsChangeAnimations(false);
        // With change animations off and a zero duration, notifyItemChanged redraws a card in
        // place without a cross-fade.
        rvShop.getItemAnimator().setChangeDuration(0);
        rvShop.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new HomeListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int pos) {
                ShopListBean.RowsBean entity = list.get(pos);
                Intent intent = new Intent(getActivity(), ShopInfoActivity.class);
                // The whole row object is passed to the detail screen under "info".
                intent.putExtra("info", entity);
                startActivity(intent);
            }

            @Override
            public void discountOnclick(View view, int pos) {
                // The coupon screen needs both the shop id and the merchant id of the tapped row.
                ShopListBean.RowsBean entity = list.get(pos);
                Intent discountIntent = new Intent(getActivity(), CouponsGetActivity.class);
                discountIntent.putExtra("shopId", entity.getId());
                discountIntent.putExtra("merchantId", entity.getMerchantId());
                startActivity(discountIntent);
            }

            @Override
            public void vipOnclick(View view, int pos) {

            }

            @Override
            public void couponOnclick(View view, int pos) {

            }

            @Override
            public void voucherOnclick(View view, int pos) {

            }

            @Override
            public void dbCouponOnclick(View view, int pos) {

            }

            @Override
            public void paymentOnclick(View view, int pos) {
                ShopListBean.RowsBean entity = list.get(pos);
            }

            @Override
            public void lineUpOnclick(View view, int pos) {

            }

            @Override
            public void moreOnclick(View view, int pos) {

            }

            // Closing a card's discount panel clears its flag and redraws only that item.
            @Override
            public void closeOnclick(View view, int pos) {
                list.get(pos).setSelectDiscount(false);
                adapter.notifyItemChanged(pos);
            }
        });

        // Prefetches the next page while scrolling, unless a request is pending, the list is
        // empty, or every row reported by total is loaded.
        rvShop.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (loading) {
                    return;
                }
                if (list == null || list.size() == 0) {
                    return;
                }
                if (list.size() >= total) {
                    return;
                }
                StaggeredGridLayoutManager linearLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = linearLayoutManager.getChildCount(); //可见Item项数
                int totalItemCount = linearLayoutManager.getItemCount(); //Rv总Item项数
                int[] lastVisibleItems = new int[linearLayoutManager.getSpanCount()];
                linearLayoutManager.findFirstVisibleItemPositions(lastVisibleItems); //得到每列第一个可见Item的position
                // The first column's first visible position is compared against the item count
                // minus 20; with 40 items, index 20 gives 20 >= 20 and loads page + 1.
                if (lastVisibleItems[0] >= totalItemCount - 20) {
                    page++;
                    // Set before the request so later scroll events do not start the same page
                    // again.
                    loading = true;
                    getMerchantList();
                }
            }
        });
    }

    /**
     * 获取行业分类列表
     */
    private void tradeList() {
        Map<String, String> params = new HashMap<>();
        // setUrl receives the full endpoint address and its result is the URL used.
        String url = setUrl("http://app.example/platform/user/user_index/get_category_list");
        disposable = NetworkHelper.request(ewpApi.getCategoryList(url, params), (response) -> {
            if (getActivity() == null) {
                return;
            }
            Log.d("行业分类列表结果", new Gson().toJson(response));
            // Only a 200 code rebuilds the tabs; any other code keeps the current tabs and shows
            // the server message.
            if (response.getCode() == 200) {
                // Rebuilding starts from a fresh "all" tab, so server categories always follow it
                // at index 1 onward.
                tradeBeanList.clear();
                setAllTab();
                if (response.getData() != null && response.getData().size() > 0) {
                    tradeBeanList.addAll(response.getData());
                }
                // With no category chosen, position 0 is reselected and tradeId takes that tab's
                // id.
                if (tradeBeanList != null && tradeBeanList.size() > 0 && Utils.isEmpty(tradeId)) {
                    tradePos = 0;
                    tradeBeanList.get(0).setSelect(true);
                    tradeId = tradeBeanList.get(0).getId();
                }
                tradeAdapter.notifyDataSetChanged();
            } else {
                showToast(response.getMsg());
            }
        }, (error) -> {
            Log.e("行业分类列表错误结果", error);
        });
    }

    private void setNoData() {
        // With rows present, load-more stays on while fewer than total rows are loaded; for total
        // 45 and 40 rows it stays on, and at 45 of 45 the footer shows and load-more is disabled.
        if (list != null && list.size() > 0) {
            rvShop.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            llNoData.setVisibility(View.GONE);

            // 是否加载更多和没有更多数据
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            // An empty list shows the no-data view inside the scroll view, which reloads when
            // tapped.
            rvShop.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 获取商家列表
     */
    private void getMerchantList() {
        // Publishes the coordinates used for this request in AppValue.userHomeLat/userHomeLon.
        AppValue.userHomeLat = latitude;
        AppValue.userHomeLon = longitude;
        // The search text is read when the request is built, so a delayed reload sends the latest
        // input.
        String searchStr = etSearch.getText().toString().trim();
        JSONObject json = new JSONObject();
        try {
            // Numbers are sent as strings; shopName and tradeId are sent only when non-empty,
            // while the other fields are always present.
            json.put("page", page + "");
            json.put("pageSize", rows + "");
            json.put("provinceCode", provinceCode);
            json.put("cityCode", cityCode);
            json.put("areaCode", areaCode);
            json.put("streetCode", streetCode);
            if (!Utils.isEmpty(searchStr)) json.put("shopName", searchStr);
            if (!Utils.isEmpty(tradeId)) json.put("tradeId", tradeId);
            json.put("nearly", searchDistance);
            json.put("descCommission", descCommission + "");
            json.put("descPoint", descPoint + "");
            json.put("descEvaluation", descEvaluation + "");
            json.put("latitude", latitude + "");
            json.put("longitude", longitude + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON body is posted with mediaTypeJSON.
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("店铺列表参数结果", json.toString());
        String url = setUrl("http://app.example/platform/user/user_index/get_merchant_list");
        // The same disposable field holds the latest request of either kind here, so it is
        // overwritten by each new call.
        disposable = NetworkHelper.request(ewpApi.getMerchantList(url, body), (response) -> {
            if (getActivity() == null) {
                return;
            }
            // Both spinners are stopped before any branch, whatever the server code.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();

            Log.d("店铺列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Page 1 replaces the list; later pages append.
                if (page == 1) {
                    list.clear();
                }
                if (response.getData() != null) {
                    total = response.getData().getTotal();
                }
                // posCu marks where new rows start; with 20 rows already loaded and 20 returned,
                // items 20 to 39 are announced as inserted.
                int posCu = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    loading = false;
                    // Only the first page of the "all" tab is written to the cache that
                    // getShopListData reads.
                    if (tradePos == 0 && page == 1) {
                        SPUtil.remove(getActivity(), "userShopListData");
                        SPUtil.put(getActivity(), "userShopListData", new Gson().toJson(response.getData().getRows()));
                    }
                    list.addAll(response.getData().getRows());
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(posCu, list.size() - posCu);
                    }
                } else {
                    // An empty page lowers page again, so the next load-more asks for the same
                    // page.
                    smartrefreshlayout.setNoMoreData(false);
                    if (page > 1) {
                        page--;
                    }
                }
                // Page 1 redraws the whole grid; a single-row list is redrawn after a 50 ms delay
                // through refreshList.
                if (page == 1) {
                    if (list != null && list.size() == 1) {
                        refreshList();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                setNoDataTips(tvNoData, "暂无店铺");
            } else {
                // A non-200 reply also rolls page back and clears the no-data tip text.
                if (page > 1) {
                    page--;
                }
                setNoDataTips(tvNoData, "");
            }
            setNoData();
        }, (error) -> {
            // A detached fragment skips all view work; otherwise the failure rolls page back like
            // a non-200 reply.
            if (getActivity() == null) {
                return;
            }
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (page > 1) {
                page--;
            }
            Log.e("店铺列表错误结果", error);
            setNoData();
            setNoDataTips(tvNoData, "");
        });
    }
    /**
     * new Handler() binds to the calling thread's looper, so the delayed redraw and requestLayout
     * run on that thread 50 ms later.
     */
    private void refreshList() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
                rvShop.requestLayout();
            }
        }, 50);
    }
}
