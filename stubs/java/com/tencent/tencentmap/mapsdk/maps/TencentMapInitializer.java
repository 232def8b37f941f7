// Stand-in for the Tencent map's com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer (privacy consent).
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapInitializer {

    /** 用户同意隐私政策后才调用; 这里的地图不需要放开什么 */
    public static void setAgreePrivacy(boolean agree) {
    }
}
