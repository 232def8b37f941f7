// Stand-in for the Tencent map's com.tencent.tencentmap.mapsdk.maps.LocationSource (feeds the "my location" dot).
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
