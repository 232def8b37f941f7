/*
 * Reads the shop's name and coordinates from the launching intent, then on the navigation tap
 * opens a picker dialog whose choice selects Tencent Maps, AMap or Baidu Maps. Each opener first
 * asks the package manager whether that map app is installed, then builds the app's route URI and
 * starts an ACTION_VIEW intent, or shows a toast when the app is missing. The Tencent and AMap
 * URIs carry the pair returned by GCJ02ToWGS84Util.transform, while the Baidu URI carries the shop
 * coordinates unchanged. A location-permission flow uses request code 1; a grant leads to
 * requestLocation and a denial closes the screen.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.SelectMapDialog;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.GCJ02ToWGS84Util;

import java.util.Map;

/**
 * Map screen for a single shop. Navigation is offered only once shop coordinates are set; they
 * come from the shop passed under "info" and stay 0 without it.
 */
public class ShopMapActivity1 extends BaseActivity {

    /**
     * Shop passed under "info"; null when the extra is absent, in which case shopName and the
     * coordinates keep their defaults.
     */
    private ShopListBean.RowsBean bean = null;
    private String shopName = "";
    /**
     * Shop destination used by all three map openers; onClick treats 0 in either field as no
     * coordinates.
     */
    private double lat_shop = 0, lon_shop= 0;
    private double lat = 0, lon= 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_shop_map;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        setTitleTabVisiable(View.GONE);
        findViewById(R.id.rl_finishs).setOnClickListener(this);
        findViewById(R.id.tv_navigation).setOnClickListener(this);
        // setData runs during view setup, so the coordinates are in place before any tap on
        // tv_navigation can be handled.
        setData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int  id = v.getId();
        if( id == R.id.tv_navigation){

            // Both values must be non-zero; for example lat 31.2 with lon 0 still takes the toast
            // branch.
            if(lat_shop != 0 && lon_shop != 0){
                DialogUtils.showMapDialog(this, new SelectMapDialog.DialogInterface() {
                    @Override
                    public void dialogSureInterface(int sure) {
                        // Choice 0 opens Tencent Maps, 2 opens AMap, and any other value falls
                        // through to Baidu Maps with the shop coordinates.
                        if(sure == 0){
                            openTencent(lat_shop,lon_shop, shopName);
                        }else if(sure == 2){
                            openGaoDeMap(lat_shop,lon_shop,shopName);
                        }else{
                            openBaiduMap(lat_shop,lon_shop,shopName);
                        }
                    }
                });
            }else{
                showToast("当前店铺地址信息为空");
            }

        }else if( id == R.id.rl_finishs){
            finish();
        }
    }

    private void initPermission_location(){
        //判断是否同意了 定位权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                !=  PackageManager.PERMISSION_GRANTED ) {
            //判断是否需要 向用户解释为什么需要申请该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Both branches send the same request with code 1, which
                // onRequestPermissionsResult matches; only the log line differs.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
                Log.d("info:","-----get--Permissions--success--1-");
            } else {
                Log.d("info:","-----get--Permissions--success--2-");
                //请求权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } else {
            requestLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each returned permission is handled on its own: a grant calls requestLocation, a denial
        // toasts and finishes. With the single permission requested here the loop runs once, and
        // an empty result array does nothing.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("info:","-----get--Permissions--success--3-");
                    requestLocation();
                } else {
                    showToast("请在设置中更改定位权限");
                    finish();
                    Log.d("info:","-----get--Permissions--success--4-");
                }
            }
        }
    }

    private void setData() {
        // getSerializableExtra returns null when no "info" extra was sent, so the null check
        // guards every access to bean.
        bean = (ShopListBean.RowsBean) getIntent().getSerializableExtra("info");
        if (bean != null) {
            shopName = bean.getShopName();
            // The values are null-checked before being unboxed into the double fields, which would
            // otherwise throw; if either is null, both coordinates stay 0.
            if (bean.getLat() != null && bean.getLon() != null) {
                lat_shop = bean.getLat();
                lon_shop = bean.getLon();
            }
        }
    }

    private void requestLocation() {
        initMyLocation();
    }

    private void initMyLocation() {

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 跳转到高德地图
     * @param lat 纬度
     * @param lon 经度
     * @param title 标题
     */
    private void openGaoDeMap(double lat,double lon,String title){

        if(checkMapAppsIsExist(this,"com.autonavi.minimap")){

            final double mlat;
            final double mlon;
            // Longitude is passed first, then latitude. If the call yields null or an empty map,
            // the URI gets 0,0 as its destination.
            Map<String, Double> map = GCJ02ToWGS84Util.transform(lon, lat);
            if (map != null && map.size() > 0) {
                mlat = map.get("lat");
                mlon = map.get("lon");
            }else{
                mlat = 0;
                mlon = 0;

            }
            // setPackage limits the intent to the AMap app whose presence was just checked.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The destination name is escaped before it is put into the URI.
            intent.setData(Uri.parse("androidamap://"+"route"+"?sourceApplication="
                    + R.string.app_name
                    + "&sname=我的位置&dlat=" + mlat + "&dlon=" + mlon + "&dname=" + ShopMapActivity.escapeName(title) + "&dev=0&m=0&t=0"));

            startActivity(intent);
        }else{
            showToast("高德地图未安装");
        }

    }

    /**
     * 跳转到百度地图
     * @param lat 纬度
     * @param lon 经度
     * @param title 标题
     */
    private void openBaiduMap(double lat,double lon,String title){

        if(checkMapAppsIsExist(this,"com.baidu.BaiduMap")){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Uses lat and lon exactly as stored on the shop, joined as "latlng:lat,lon", with
            // driving mode.
            intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=name:"
                    + ShopMapActivity.escapeName(title) + "|latlng:" + lat + "," + lon + "&mode=driving&sy=0" +
                    "&index=0&target=1"));
            startActivity(intent);
        }else{
            showToast("百度地图未安装");
        }

    }

    /**
     * 打开腾讯地图
     * @param lat 纬度
     * @param lon 经度
     * @param title 标题
     */
    private void openTencent(double lat,double lon,String title){

        if(checkMapAppsIsExist(this,"com.tencent.map")){
            final double mlat;
            final double mlon;
            // Same conversion as the AMap path; the converted latitude comes first in tocoord,
            // giving "tocoord=mlat,mlon".
            Map<String, Double> map = GCJ02ToWGS84Util.transform(lon, lat);
            if (map != null && map.size() > 0) {
                mlat = map.get("lat");
                mlon = map.get("lon");
            }else{
                mlat = 0;
                mlon = 0;

            }
            // No package is set, so any activity registered for the qqmap scheme can receive the
            // intent.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("qqmap://map/routeplan?type=bus&from=我的位置&fromcoord=0,0&to="
                    + ShopMapActivity.escapeName(title) + "&tocoord=" + mlat + "," + mlon + "&policy=1&referer=myapp"));
            startActivity(intent);
        }else{
            showToast("腾讯地图未安装");
        }

    }

    /**
     * 检查手机上是否安装了指定的软件
     * @param context 上下文
     * @param packageName 包名
     * @return true：已安装 false：未安装
     */
    private boolean checkMapAppsIsExist(Context context, String packageName) {
        // getPackageInfo throws when the package is not installed; the catch leaves packageInfo
        // null, which maps to false, and any other exception there also yields false.
        PackageInfo packageInfo = null;
        try {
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
}
