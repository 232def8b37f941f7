// Stand-in for the Tencent map's com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory.
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
