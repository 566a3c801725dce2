package com.mivaro.mobile.transfersdk.pay.config;

/**
 * <p>Title: EnvironmentConfig.java</p>
 * <p>Description: 支付相关的环境配置 </p>
 *
 */
public final class EnvironmentConfig {
    /**
     * Built eagerly with fixed defaults. With no setters, environment is always "prd" and
     * debugMode is always false.
     */
    private static EnvironmentConfig instance = new EnvironmentConfig();
    private String environment = "prd";
    private EnvironmentType site = EnvironmentType.EPA;
    private boolean debugMode = false;

    private EnvironmentConfig() {
    }
    
    /**
     * @Title: getInstance
     * @Description: 获取实例
     * @return :@return EnvironmentConfig
     */
    public static EnvironmentConfig getInstance() {

        return instance;
    }

    
    /**
     * @Title: getSite
     * @Description: 站点
     * @return :@return EnvironmentType
     */
    public EnvironmentType getSite() {
        return site;
    }
    
    /**
     * 得到环境 配置
     * @return
     */
    public String getEnvironment() {
        return environment;
    }
    
    
    /**
     * @Title: isDebugMode
     * @Description:debugMode
     * @return :@return boolean
     */
    public boolean isDebugMode() {
        return debugMode;
    }
}
