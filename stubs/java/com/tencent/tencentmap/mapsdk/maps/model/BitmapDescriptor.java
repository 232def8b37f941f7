// Stand-in for the Tencent map's com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor: a marker icon.
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
