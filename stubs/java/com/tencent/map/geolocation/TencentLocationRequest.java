// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocationRequest. The stand-in
// manager reports the one fix the setting gives, whatever the interval, GPS use or address level.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }
}
