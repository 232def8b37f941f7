// Stand-in for the Tencent location SDK's fix (com.tencent.map.geolocation.TencentLocation).
package com.tencent.map.geolocation;

public interface TencentLocation {
    /** 定位成功 */
    int ERROR_OK = 0;
    /** GPS, Wi-Fi 或基站都采集不到定位凭据 (没有定位) */
    int ERROR_BAD_JSON = 2;

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    float getBearing();

    String getProvider();

    String getAddress();

    String getName();

    String getProvince();

    String getCity();

    String getDistrict();

    String getTown();

    String getStreet();

    String getStreetNo();

    String getIndoorBuildingFloor();

    String getadCode();
}
