// Stand-in for the Tencent map's com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions. Nothing is drawn,
// so of a marker only its position is kept.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {
    private final LatLng position;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
