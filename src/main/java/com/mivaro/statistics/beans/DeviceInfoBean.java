package com.mivaro.statistics.beans;

/**
 * 设备及应用信息（APM上报的sysdata）
 */
public final class DeviceInfoBean {
    private String appKey;
    private String versionName;
    private String phoneType;
    private String factory;
    private String sdkLevel;
    private String machineType;
    private String deviceId;
    private String ipAddress;
    private String province;
    private String city;
    private String netType;
    private String opName;
    private String customizedId;
    private String channelCode;
    private String sdkVersion;
    private String locationCode;
    private String screenResolution;
    private String packageName;
    private String packageVersion;
    private String packId;
    private String buildDisplay;
    private String isRoot;
    private String sdkApiLevel;

    public DeviceInfoBean(String appKey, String versionName, String phoneType, String factory, String sdkLevel, String machineType, String deviceId, String ipAddress, String province, String city, String netType, String opName, String customizedId, String channelCode, String sdkVersion, String locationCode, String screenResolution, String packageName, String packageVersion, String packId, String buildDisplay, String isRoot, String sdkApiLevel) {
        this.appKey = appKey;
        this.versionName = versionName;
        this.phoneType = phoneType;
        this.factory = factory;
        this.sdkLevel = sdkLevel;
        this.machineType = machineType;
        this.deviceId = deviceId;
        this.ipAddress = ipAddress;
        this.province = province;
        this.city = city;
        this.netType = netType;
        this.opName = opName;
        this.customizedId = customizedId;
        this.channelCode = channelCode;
        this.sdkVersion = sdkVersion;
        this.locationCode = locationCode;
        this.screenResolution = screenResolution;
        this.packageName = packageName;
        this.packageVersion = packageVersion;
        this.packId = packId;
        this.buildDisplay = buildDisplay;
        this.isRoot = isRoot;
        this.sdkApiLevel = sdkApiLevel;
    }

    /**
     * Fields in constructor order, joined by "|".
     */
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append(appKey).append("|").append(versionName).append("|").append(phoneType).append("|").append(factory).append("|").append(sdkLevel).append("|").append(machineType).append("|").append(deviceId).append("|").append(ipAddress).append("|").append(province).append("|").append(city).append("|").append(netType).append("|").append(opName).append("|").append(customizedId).append("|").append(channelCode).append("|").append(sdkVersion).append("|").append(locationCode).append("|").append(screenResolution).append("|").append(packageName).append("|").append(packageVersion).append("|").append(packId).append("|").append(buildDisplay).append("|").append(isRoot).append("|").append(sdkApiLevel);
        return buffer.toString();
    }
}
