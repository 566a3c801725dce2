package com.mivaro.statistics.beans;

/**
 * 崩溃数据：页面轨迹、崩溃信息及崩溃时的设备和运行状态
 */
public final class CrashDataBean {
    private String crashTime;
    private String crashType;
    private String crashStack;
    private String sessionId;
    private String pageTrace;
    private String lastPage;
    private String runInfo;
    private String cpuUsage;
    private String totalMemory;
    private String appMemory;
    private String availableMemory;
    private String availableStorage;
    private String deviceInfo;
    private String orientation;
    private String sceneTag;
    private String launchCount;
    private String logCache;

    public final void setCrashTime(String crashTime) {
        this.crashTime = crashTime;
    }

    public final void setCrashType(String crashType) {
        this.crashType = crashType;
    }

    public final void setCrashStack(String crashStack) {
        this.crashStack = crashStack;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setPageTrace(String pageTrace) {
        this.pageTrace = pageTrace;
    }

    public final void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public final void setRunInfo(String runInfo) {
        this.runInfo = runInfo;
    }

    public final void setCpuUsage(String cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public final void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public final void setAppMemory(String appMemory) {
        this.appMemory = appMemory;
    }

    public final void setAvailableMemory(String availableMemory) {
        this.availableMemory = availableMemory;
    }

    public final void setAvailableStorage(String availableStorage) {
        this.availableStorage = availableStorage;
    }

    public final void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public final void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public final void setSceneTag(String sceneTag) {
        this.sceneTag = sceneTag;
    }

    public final void setLaunchCount(String launchCount) {
        this.launchCount = launchCount;
    }

    public final void setLogCache(String logCache) {
        this.logCache = logCache;
    }

    /**
     * Fields in declaration order, joined by "|".
     */
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append(crashTime).append("|").append(crashType).append("|").append(crashStack).append("|").append(sessionId).append("|").append(pageTrace).append("|").append(lastPage).append("|").append(runInfo).append("|").append(cpuUsage).append("|").append(totalMemory).append("|").append(appMemory).append("|").append(availableMemory).append("|").append(availableStorage).append("|").append(deviceInfo).append("|").append(orientation).append("|").append(sceneTag).append("|").append(launchCount).append("|").append(logCache);
        return buffer.toString();
    }
}
