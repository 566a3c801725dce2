package com.mivaro.mobile.paysdk.kernel.location.model;

/**
 * Where the device is: coordinates plus the province and city names, sent with risk-control
 * parameters.
 */
public final class LocationInfo {
    private final double longitude;
    private final double latitude;
    private final String province;
    private final String city;

    public LocationInfo(double longitude, double latitude, String province, String city) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
