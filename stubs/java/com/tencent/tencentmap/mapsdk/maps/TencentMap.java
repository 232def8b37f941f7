// Stand-in for the Tencent map controller (com.tencent.tencentmap.mapsdk.maps.TencentMap): keeps the camera,
// the markers and the "my location" the app sets; draws nothing.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition;
    private LocationSource locationSource;
    private Location myLocation;

    TencentMap() {
    }

    /**
     * This and the next two setters ignore their argument, while the Tencent map changes what it
     * draws: the traffic layer, the map type and the 3D buildings.
     */
    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public void setBuilding3dEffectEnable(boolean enable) {
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** 打开定位蓝点: 位置来源开始向地图报位置; 关闭时停止 */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(location -> myLocation = location);
        } else {
            locationSource.deactivate();
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** 已加到地图上的标记 (stand-in: 供测试查看) */
    public List<Marker> getMarkers() {
        return markers;
    }
}
