/*
 * Converts coordinates between the GCJ-02, WGS-84 and BD-09 systems using one shared offset
 * function, delta. transform subtracts that offset from the point it is given. wgs84_bd09 first
 * adds the offset and then applies the BD-09 polar step. Both build their answer with result, as a
 * new map.
 */
package com.privinex.integralusermanager.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 坐标转换：GCJ-02（腾讯/高德）→ WGS-84，WGS-84 → BD-09（百度）。参数均为经度在前，结果键为 "lat"、"lon"
 */
public class GCJ02ToWGS84Util {
    private static final double PI = Math.PI;
    /**
     * Scale for the small sine and cosine terms in the BD-09 step.
     */
    private static final double X_PI = PI * 3000.0 / 180.0;
    /**
     * Along with EE below, this value is used only in the last two lines of delta, where the
     * offsets are divided by curvature radii built from it.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * GCJ-02 → WGS-84（近似：减去该点的偏移）
     */
    public static Map<String, Double> transform(double lon, double lat) {
        double[] d = delta(lon, lat);
        // The offset is evaluated at the given GCJ-02 point, not at the unknown WGS-84 point, so
        // the inverse carries a small error wherever the offset changes across that distance.
        return result(lon - d[0], lat - d[1]);
    }

    /**
     * WGS-84 → BD-09（先转 GCJ-02）
     */
    public static Map<String, Double> wgs84_bd09(double lon, double lat) {
        double[] d = delta(lon, lat);
        // x and y are the point shifted into GCJ-02; the next three lines use them as polar radius
        // and angle and nudge both before returning to Cartesian form.
        double x = lon + d[0], y = lat + d[1];
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        // The fixed shifts of 0.0065 in longitude and 0.006 in latitude are applied after the
        // polar step, not before.
        return result(z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006);
    }

    /**
     * Keys are "lon" and "lat"; callers look them up by these exact strings.
     */
    private static Map<String, Double> result(double lon, double lat) {
        Map<String, Double> map = new HashMap<>();
        map.put("lon", lon);
        map.put("lat", lat);
        return map;
    }

    /**
     * WGS-84 到 GCJ-02 的偏移 {dLon, dLat}；国外不偏移
     */
    private static double[] delta(double lon, double lat) {
        // Outside this box the offset is zero, so transform returns the input unchanged and
        // wgs84_bd09 applies only its BD-09 step.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{0, 0};
        }
        // The series in the next two statements is expanded around 105°E, 35°N, so x and y are
        // distances from that centre in degrees.
        double x = lon - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Each raw offset is divided by a radius of curvature at this latitude, times π/180,
        // turning it into degrees: the meridian radius for latitude, and the prime-vertical radius
        // scaled by cos(lat) for longitude.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLon, dLat};
    }
}
