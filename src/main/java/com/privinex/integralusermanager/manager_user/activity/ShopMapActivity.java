/*
 * Shows one shop, passed in the "info" extra, on a Tencent map with the user's position, a
 * straight-line distance and a hand-off to one of three navigation apps. intView sets up the map,
 * registers the activity as the map's LocationSource and fills the shop data, then asks for
 * fine-location permission a second later; once granted, Tencent location updates start. The first
 * good fix feeds the blue dot, stores the device coordinates and reruns getDistance, which also
 * converts the shop coordinates into lat/lon; when those are non-zero, the camera centres there
 * and a marker is added. The navigation button opens a chooser and builds a deep-link URI for the
 * chosen app, escaping the shop name.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.SelectMapDialog;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.GCJ02ToWGS84Util;
import com.privinex.integralusermanager.utils.Utils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 店铺--地图详情
 */
public class ShopMapActivity extends BaseActivity implements LocationSource {


    private RelativeLayout rlFinishs;
    private MapView mapView;
    private TextView tvShopName;
    private TextView tvAddress;
    private TextView tvDistance;
    private TextView tvNavigation;

    /**
     * Taken from mapView in intView; later used to move the camera and add the shop marker.
     */
    private TencentMap tencentMap;
    /**
     * 用于第一次定位移动地图中心点
     */
    private boolean isFirstLoc = true;
    /**
     * 定位蓝点位置回调
     */
    private LocationSource.OnLocationChangedListener locationChangedListener = null;
    /**
     * 定位服务管理类
     */
    private TencentLocationManager mLocationManager;

    /**
     * Read from the intent in setData; when the extra is absent it stays null and no shop field is
     * filled.
     */
    private ShopListBean.RowsBean bean = null;
    private String shopName = "";
    /**
     * Raw shop coordinates copied from the bean; a value of 0.0 is treated as no coordinates, both
     * by the navigation click and by getDistance.
     */
    private double lat_shop = 0.0;
    private double lon_shop = 0.0;
    /**
     * Shop coordinates after GCJ02ToWGS84Util.transform, set only inside getDistance; they stay
     * 0.0 until both shop and device coordinates are known, and that is what gates the marker.
     */
    private double lat = 0.0;
    private double lon = 0.0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_shop_map;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        setTitleTabVisiable(View.GONE);
        rlFinishs = findViewById(R.id.rl_finishs);
        mapView = findViewById(R.id.mapView);
        tvShopName = findViewById(R.id.tv_shopName);
        tvAddress = findViewById(R.id.tv_address);
        tvDistance = findViewById(R.id.tv_distance);
        tvNavigation = findViewById(R.id.tv_navigation);
        rlFinishs.setOnClickListener(this);
        tvNavigation.setOnClickListener(this);

        // Both privacy flags are set here, before getMap is called and before initLocation creates
        // the location manager.
        TencentMapInitializer.setAgreePrivacy(true);
        TencentLocationManager.setUserAgreePrivacy(true);

        tencentMap = mapView.getMap();
        tencentMap.setTrafficEnabled(false);
        tencentMap.setMapType(1000); // 普通地图
        tencentMap.setBuilding3dEffectEnable(true); //开启3D楼块效果

        //一定要设置
        tencentMap.setLocationSource(this);
        tencentMap.setMyLocationEnabled(true);//蓝点打开

        // The permission request is posted on a Handler bound to the current (main) looper and
        // runs one second later, so setData below fills the labels first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initPermission_location();
            }
        }, 1000);     //1秒后执行Runnable中的run方法

        // Runs synchronously before any fix arrives, so at this point getDistance can only write
        // the shop's 0 m text unless device coordinates are already set.
        setData();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_navigation) {
            // A zero coordinate means setData found none, so only the toast is shown.
            if (lat_shop != 0.0 && lon_shop != 0.0) {
                DialogUtils.showMapDialog(this, new SelectMapDialog.DialogInterface() {
                    @Override
                    public void dialogSureInterface(int position) {
                        // Position 0 is Tencent, 2 is Gaode, and any other value, including 1, is
                        // Baidu.
                        if (position == 0) {
                            //腾讯地图
                            Map<String, Double> shop = GCJ02ToWGS84Util.transform(lon_shop, lat_shop);
                            // Tencent receives coordinates converted here; transform takes
                            // longitude first, and the result is read back by the "lat" and "lon"
                            // keys. Gaode and Baidu get the raw values and convert inside their
                            // own openers.
                            openTencent(shop.get("lat"), shop.get("lon"), shopName);
                        } else if (position == 2) {
                            //高德地图
                            openGaoDeMap(lat_shop, lon_shop, shopName);
                        } else {
                            //百度地图
                            openBaiduMap(lat_shop, lon_shop, shopName);
                        }
                    }
                });
            } else {
                showToast("当前店铺地址信息为空");
            }
        } else if (id == R.id.rl_finishs) {
            finish();
        }
    }

    /**
     * 数据设置
     */
    private void setData() {
        // getSerializableExtra returns null when no "info" extra was passed, which skips the whole
        // block.
        bean = (ShopListBean.RowsBean) getIntent().getSerializableExtra("info");
        if (bean != null) {
            // shopName keeps the raw name, possibly empty, for the navigation URIs, while the
            // label shows the 暂无 fallback instead.
            shopName = bean.getShopName();
            tvShopName.setText(Utils.isEmpty(bean.getShopName()) ? "暂无" : bean.getShopName());

            String str = "";
            if (!Utils.isEmpty(bean.getProvince())) {
                str = str + bean.getProvince();
            }
            if (!Utils.isEmpty(bean.getCity())) {
                str = str + bean.getCity();
            }
            if (!Utils.isEmpty(bean.getArea())) {
                str = str + bean.getArea();
            }
            if (!Utils.isEmpty(bean.getStreet())) {
                str = str + bean.getStreet();
            }
            if (!Utils.isEmpty(bean.getAddress())) {
                str = str + bean.getAddress();
            }
            // A non-empty address replaces the whole concatenation, so province, city, area and
            // street only show when the address is empty; e.g. province "A", city "B", address "C"
            // shows "C", and with no address it shows "AB".
            str = !Utils.isEmpty(bean.getAddress()) ? bean.getAddress() : str;
            tvAddress.setText(str);

            // Both boxed values must be non-null; otherwise the coordinates stay 0.0 and
            // navigation and distance treat the shop as having none.
            if (bean.getLat() != null && bean.getLon() != null) {
                lat_shop = bean.getLat();
                lon_shop = bean.getLon();
            }
            getDistance();
        }
    }


    /**
     * 权限处理区域
     */
    private void initPermission_location() {
        // Both branches issue the same request with code 1 and differ only in the log; if
        // permission is already granted, location starts at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                Log.d("info:", "-----get--Permissions--success--1-");
            } else {
                Log.d("info:", "-----get--Permissions--success--2-");
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } else {
            //直接开启定位
            initLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Each entry of the result is handled; for this single-permission request that is
                // one pass. An empty result array, as after an interrupted request, produces
                // neither initLocation nor the toast.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        //这里调用打开定位代码
                        Log.d("info:", "-----get--Permissions--success--3-");
                        initLocation();
                    } else {
                        showToast("请在设置中更改定位权限");
                        Log.d("info:", "-----get--Permissions--success--4-");
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 定位初始化
     */
    private void initLocation() {
        // 申请一个TencentLocationManager实例
        mLocationManager = TencentLocationManager.getInstance(this);
        // 创建定位请求
        TencentLocationRequest request = TencentLocationRequest.create();
        /**
         * 设置请求间隔，单位毫秒
         */
        request.setInterval(30 * 1000).setAllowGPS(true);

        /**
         * 设置返回地址信息级别为 3（行政区划）
         */
        request.setRequestLevel(3);
        /**
         * 设置定位监听
         */
        int error = mLocationManager.requestLocationUpdates(request, this);

        // A return value of 0 means the listener was registered; any other value is only logged,
        // and no fix will then reach onLocationChanged.
        if (error == 0) {
            Log.d("定位监听结果", "注册位置监听器成功！");
        } else {
            Log.d("定位监听结果", "注册位置监听器失败！");
        }

    }


    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Only a fix with ERROR_OK and a non-null location is used; failures are just logged.
        if (error == TencentLocation.ERROR_OK) {
            // 定位成功
            if (tencentLocation != null) {
                // The flag flips on the first good fix, so later updates are ignored: the blue
                // dot, distance and marker reflect that first fix only.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    //设置蓝点位置
                    Location location = new Location(tencentLocation.getProvider());
                    //设置经纬度及精度
                    location.setLatitude(tencentLocation.getLatitude());
                    location.setLongitude(tencentLocation.getLongitude());
                    location.setAccuracy(tencentLocation.getAccuracy());
                    //设置当前方向
                    location.setBearing(tencentLocation.getBearing());
                    // Pushes the fix into the listener the map supplied through activate, which
                    // draws the blue dot.
                    locationChangedListener.onLocationChanged(location);
                    // Device coordinates are stored before getDistance, which needs them non-zero
                    // to compute anything.
                    latitude = tencentLocation.getLatitude();
                    longitude = tencentLocation.getLongitude();
                    getDistance();
                    // lat and lon are non-zero only if getDistance just converted the shop
                    // coordinates, so without shop coordinates the camera does not move and no
                    // marker appears.
                    if (lat != 0.0 && lon != 0.0) {
                        // The camera centres on the converted shop position at zoom 15, not on the
                        // user.
                        LatLng latLng = new LatLng(lat, lon);
                        //将地图移动到店铺位置
                        tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition
                                (new CameraPosition(latLng, 15f, 0, 0)));
                        //店铺位置标记
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.
                                fromResource(R.mipmap.dingweitubiao2);
                        MarkerOptions markerOptions = new MarkerOptions(latLng).draggable(true).visible(true).icon(bitmapDescriptor).snippet("");
                        tencentMap.addMarker(markerOptions);
                    }
                }
            }
        } else {
            Log.d("定位结果", "定位失败，错误代码为" + error + "，错误描述为" + reason);
        }
    }

    /**
     * Stops updates and drops both references; onDestroy checks the manager for null because this
     * may already have cleared it.
     */
    @Override
    public void deactivate() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        mLocationManager = null;
        locationChangedListener = null;
    }

    /**
     * The map calls this with the listener that onLocationChanged later feeds.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
    }

    /**
     * 地图部分声明周期
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle step the activity receives is forwarded to the MapView.
        mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除定位监听
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        // 销毁地图
        if (mapView != null) {
            // The MapView is destroyed after removing the location listener.
            mapView.onDestroy();
        }
    }


    /**
     * 距离计算
     */
    private void getDistance() {
        // The 0 m text is written first, so the label stays filled whenever any of the four
        // coordinates is 0.0.
        tvDistance.setText("直线距离：约" + 0 + "m");
        if (lat_shop != 0.0 && lon_shop != 0.0 && latitude != 0.0 && longitude != 0.0) {
            // transform takes longitude first; its map result is read by the "lat" and "lon" keys
            // and also fills the fields used for the marker.
            Map<String, Double> mapLocation_shop = GCJ02ToWGS84Util.transform(lon_shop, lat_shop);
            if (mapLocation_shop != null && mapLocation_shop.size() > 0) {
                lat = mapLocation_shop.get("lat");
                lon = mapLocation_shop.get("lon");
                //计算距离
                double distance = TencentLocationUtils.distanceBetween(lat, lon, latitude, longitude);
                // Below 1000 the value is truncated to two decimals, e.g. 523.456 gives "523.45m";
                // from 1000 up it is shown in km, rounded half-up, e.g. 1234.567 gives "1.23km".
                if (distance < 1000f) {
                    //保留两位小数
                    DecimalFormat df = new DecimalFormat("0.00");
                    df.setRoundingMode(RoundingMode.DOWN);
                    tvDistance.setText("直线距离：约" + df.format(distance) + "m");
                } else {
                    BigDecimal bigDecimal = new BigDecimal(distance);
                    // Dividing by 1000 always gives a terminating decimal, so this divide without
                    // a MathContext cannot throw.
                    BigDecimal bigDecimal_km = bigDecimal.divide(new BigDecimal(1000));
                    bigDecimal_km = bigDecimal_km.setScale(2, BigDecimal.ROUND_HALF_UP);
                    tvDistance.setText("直线距离：约" + bigDecimal_km.toString() + "km");
                }
            }
        }
    }


    //高德
    private void openGaoDeMap(double lat, double lon, String name) {
        // The intent is pinned to this package with setPackage; if conversion returns null or an
        // empty map, the destination stays 0,0.
        String APP_NAME = "com.autonavi.minimap";
        if (checkMapAppsIsExist(ShopMapActivity.this, APP_NAME)) {
            //坐标转换为WGS84
            double bdLat = 0, bdLon = 0;
            Map<String, Double> latLonMaps = GCJ02ToWGS84Util.transform(lon, lat);
            if (latLonMaps != null && latLonMaps.size() > 0) {
                bdLat = latLonMaps.get("lat");
                bdLon = latLonMaps.get("lon");
            }
            // name is escaped before it is concatenated into the URI.
            Intent intent = new Intent("android.intent.action.VIEW", android.net.
                    Uri.parse("androidamap" +
                            "://route?sourceApplication=" + getString(R.string.app_name) +
                            "&sname=我的位置" +
                            "&dlat=" + bdLat + "&dlon=" + bdLon +
                            "&dname=" + escapeName(name) +
                            "&dev=" + 0 + "&m=" + 0 + "&t=" + 0));
            intent.setPackage(APP_NAME);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        } else {
            showToast("高德地图未安装");
        }
    }

    //百度
    private void openBaiduMap(double lat, double lon, String name) {
        // Baidu gets the raw shop coordinates passed through wgs84_bd09, longitude first; this
        // intent names no package, so the scheme alone selects the app.
        String APP_NAME = "com.baidu.BaiduMap";
        if (checkMapAppsIsExist(ShopMapActivity.this, APP_NAME)) {
            double bdLat = 0, bdLon = 0;
            Map<String, Double> latLonMaps = GCJ02ToWGS84Util.wgs84_bd09(lon, lat);
            if (latLonMaps != null && latLonMaps.size() > 0) {
                bdLat = latLonMaps.get("lat");
                bdLon = latLonMaps.get("lon");
            }
            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("baidumap://map/direction?origin=我的位置&destination=name:" + escapeName(name) + "|latlng:" + bdLat + "," + bdLon + "&mode=driving&sy=0&index=0&target=1"));
            startActivity(intent);
        } else {
            showToast("百度地图未安装");
        }
    }

    //腾讯
    private void openTencent(double lats, double lons, String name) {
        // Coordinates arrive already converted from the click handler, so none is done here.
        String APP_NAME = "com.tencent.map";
        if (checkMapAppsIsExist(ShopMapActivity.this, APP_NAME)) {
            Intent intent = new Intent("android.intent.action.VIEW",
                    android.net.Uri.parse("qqmap://map/routeplan?type=bus&from=我的位置&fromcoord=0,0&to=" + escapeName(name) + "&tocoord=" + lats + "," + lons + "&policy=1&referer=myapp"));
            startActivity(intent);
        } else {
            showToast("腾讯地图未安装");
        }
    }

    /**
     * Escapes the characters that would end or split the name's query value (%, &, #, + and
     * space); the rest, Chinese included, stays as it is.
     */
    static String escapeName(String name) {
        // "%" must be replaced first, or the "%" in "%26" and the other codes would be escaped
        // again into "%2526". For example, "A&B C" becomes "A%26B%20C", and a null name becomes
        // the text "null" through String.valueOf.
        return String.valueOf(name).replace("%", "%25").replace("&", "%26").replace("#", "%23")
                .replace("+", "%2B").replace(" ", "%20");
    }

    /**
     * 根据包名判断应用是否安装
     */
    private boolean checkMapAppsIsExist(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is not installed; the catch leaves
            // packageInfo null, so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    private void txDistance() {
    }
}
