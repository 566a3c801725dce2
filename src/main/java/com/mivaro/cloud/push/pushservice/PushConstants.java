/*
 * Defines the result codes the push service reports, with getErrorMsg mapping each one to a fixed
 * English message. It also defines strings naming the requested operations, channel labels, and
 * flags for pass-through versus displayed messages. By range, 0 is success, 1000x are client-side
 * network or service problems, 20001 is a general unknown error, and 306xx are server-side errors.
 */
package com.mivaro.cloud.push.pushservice;

/**
 * 推送服务相关常量
 */
public final class PushConstants {
	
	/**推送相关返回码**/
	/** 成功 **/
	public static final int RESULT_SUCCESS = 0;
	/** 默认一般错误 **/
	public static final int RESULT_UNKNOWN = 20001;
	
	/** 无网络 **/
	public static final int RESULT_NETWORK_ERROR = 10001;
	/** 推送服务不可用   **/
	public static final int RESULT_SERVICE_NOT_AVAILABLE = 10002;

	/** 服务器内部错误 **/
	public static final int RESULT_SERVER_INTERNAL_ERROR = 30600;
	/** 对myPush接口调用出错 **/
	public static final int RESULT_METHOD_ERROR = 30601;
	/** 客户端尚未注册 **/
	public static final int RESULT_CLIENT_NOT_REGISTERED = 30610;
	/** 客户端重复注册  **/
	public static final int RESULT_CLIENT_DUPLICATE_REGISTERE = 30611;
	/** 用户名密码验证失败 **/
	public static final int RESULT_AUTHERICATION_ERROR = 30612;
	
	/**
	 * 根据错误返回码获取错误信息
	 * @param errorCode 错误返回码
	 * @return 错误返回码提示
	 */
	public static String getErrorMsg(int errorCode) {
		
		// Example: 30611 returns "Client Duplicate Reigstered". RESULT_UNKNOWN has no case, so
		// 20001 falls to default and returns "Unknown", the same text as an unassigned code such
		// as 99.
		switch (errorCode) {
		case RESULT_SUCCESS:
			return "Success";
			
		case RESULT_NETWORK_ERROR:
		    return "Network Problem";
		    
		case RESULT_SERVICE_NOT_AVAILABLE:
		    return "Service not available";

		case RESULT_SERVER_INTERNAL_ERROR:
		    return "Internal Server Error";
		    
		case RESULT_CLIENT_NOT_REGISTERED:
			return "Client Not Registered";
			
		case RESULT_CLIENT_DUPLICATE_REGISTERE:
			return "Client Duplicate Reigstered";
		    
		case RESULT_AUTHERICATION_ERROR:
		    return "Register autherication error";
		    
		case RESULT_METHOD_ERROR:
		    return "Method Implement Error";
		    
		// Any code outside the eight listed cases, including negative values, lands here, so
		// callers never receive null.
		default:
		    return "Unknown";
		}
	}
	
	/** 允许开关接收时间 **/
	public static final String EXTRA_VALUE_SET_ACCEPT_TIME = "method_set_accept_time";
	/** 订阅标签 **/
	public static final String EXTRA_VALUE_SUBSCRIBE_TAGS = "method_subscribe_tags";
	/** 退订标签 **/
	public static final String EXTRA_VALUE_UNSUBSCRIBE_TAGS = "method_unsubscribe_tags";
	/** 设置日志输出模式 **/
	public static final String EXTRA_VALUE_DEBUG_MODE = "method_set_debug_mode";
	/** 设置开发模式 **/
	public static final String EXTRA_VALUE_DEV_MODE = "method_set_dev_mode";
	/** 注册 */
	public static final String EXTRA_VALUE_REGISTER = "method_register";
	/** 注销 */
	public static final String EXTRA_VALUE_UNREGISTER = "method_unregister";
	/** 设置别名 */
	public static final String EXTRA_VALUE_SET_ALIAS = "method_set_alias";
	/** 取消别名 */
	public static final String EXTRA_VALUE_UNSET_ALIAS = "method_unset_alias";
	/** 设置账户 */
	public static final String EXTRA_VALUE_SET_ACCOUNT = "method_set_account";
	/** 取消账户 */
	public static final String EXTRA_VALUE_UNSET_ACCOUNT = "method_unset_account";
	/** PushManager结束自身关联用 */
	public static final String EXTRA_VALUE_STOP_SELF = "method_stop_self";
	/** 校时初始化 */
	public static final String EXTRA_VALUE_INIT_MODE = "method_init_mode";
	
	/** Push对外发布的JAR包版本号 **/
	public static final String JAR_VERSION = "v1.2.1-alpha";
	
	/** 本Push的渠道，用于与小米Push区分 **/
	public static final String SDK_CHANNEL_SUNING = "SUNING";
	
	/** 小米Push的渠道 **/
	public static final String SDK_CHANNEL_MIUI = "MIUI";
	
	public static final String DEVICE_XIAOMI = "xiaomi";

	/** 透传消息 **/
	public static final int PUSH_TYPE_T = 1;
	
	/** 非透传消息 **/
	public static final int PUSH_TYPE_N = 0;
	
	/** 通知栏显示的通知栏id(默认为0即可) */
	public static final int PUSH_NOTI_SHOW_ID = 0;
}
