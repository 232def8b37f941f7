// Part of the Tencent location SDK stand-in: the fix read from "stub.location"
// ("lat,lng[,province,city,district,adCode]"); address parts the setting does not give are empty.
package com.tencent.map.geolocation;

class SettingLocation implements TencentLocation {
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String adCode;

    SettingLocation(String[] parts) {
        latitude = Double.parseDouble(parts[0].trim());
        longitude = Double.parseDouble(parts[1].trim());
        province = part(parts, 2);
        city = part(parts, 3);
        district = part(parts, 4);
        adCode = part(parts, 5);
    }

    private static String part(String[] parts, int i) {
        return i < parts.length ? parts[i].trim() : "";
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public float getAccuracy() {
        // Fixed at 0 here; the SDK reports the fix's accuracy radius in meters.
        return 0f;
    }

    @Override
    public float getBearing() {
        return 0f;
    }

    @Override
    public String getProvider() {
        // Fixed to "network" here; the SDK reports "gps" for satellite fixes.
        return "network";
    }

    @Override
    public String getAddress() {
        return province + city + district;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getProvince() {
        return province;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getDistrict() {
        return district;
    }

    @Override
    public String getTown() {
        return "";
    }

    @Override
    public String getStreet() {
        return "";
    }

    @Override
    public String getStreetNo() {
        return "";
    }

    @Override
    public String getIndoorBuildingFloor() {
        return "";
    }

    @Override
    public String getadCode() {
        return adCode;
    }
}
