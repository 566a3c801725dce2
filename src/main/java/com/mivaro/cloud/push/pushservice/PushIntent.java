package com.mivaro.cloud.push.pushservice;

/**
 * 与PushService相关的应用程序捕获Intent广播用的<br/>
 * 客户端可捕捉action为ACTION_MESSAGE/ACTION_RESULT/ACTION_TOKEN等,取出message做相应的推送消息实际业务处理
 */
public class PushIntent {
	/**
	 * 推送消息广播捕捉用的Action
	 */
	public static final  String ACTION_MESSAGE = "com.mivaro.cloud.push.pushservice.action.MESSAGE";

	/**
	 * 推送结果回调广播捕捉用的Action
	 */
	public static final String ACTION_RESULT = "com.mivaro.cloud.push.pushservice.action.RESULT";
	
	/**
	 * 推送服务TOKEN用的Action<br/>
	 */
	public static final  String ACTION_TOKEN = "com.mivaro.cloud.push.pushservice.action.TOKEN";

	/**
	 * 推送服务启动用的Action<br/>
	 */
	public static final  String ACTION_START = "com.mivaro.cloud.push.pushservice.action.START";

	/**
	 * 推送服务关闭用的Action<br/>
	 */
	public static final  String ACTION_STOP = "com.mivaro.cloud.push.pushservice.action.STOP";

	/**
	 * 推送服务联网用的Action<br/>
	 */
	public static final  String ACTION_CALL = "com.mivaro.cloud.push.pushservice.action.CALL";

	/**
	 * 推送服务心跳用的Action<br/>
	 */
	public static final  String ACTION_HEARTBEAT = "com.mivaro.cloud.push.pushservice.action.HEARTBEAT";

	/**
	 * 推送服务重试用的Action<br/>
	 */
	public static final  String ACTION_RETRY = "com.mivaro.cloud.push.pushservice.action.RETRY";

	/**
	 * Log用的Action
	 */
	public static final String ACTION_LOG = "com.mivaro.cloud.push.pushservice.action.LOG";
	
	/**
	 * 启动PushService用的ACTION
	 */
	public static final String ACTION_START_PUSH_SERVICE = "com.mivaro.cloud.push.pushservice.action.START_PUSH_SERVICE";
	
	/**
	 * 应用消息key
	 */
	public static final String EXTRA_KEY_MESSAGE_PAYLOAD = "messagePayload";
	
	/**
	 * 应用消息ID
	 */
	public static final String EXTRA_KEY_MESSAGE_ID = "messageId";
	
	/**
	 * 应用消息是否由SDK展示给用户（通知栏）
	 */
	public static final String EXTRA_KEY_NOTIFIED = "isNotified";
	
	/**
	 * 应用消息透传类型
	 */
	public static final String EXTRA_KEY_PUSH_TYPE = "pushType";

	/**
	 * 包名
	 */
	public static final String EXTRA_KEY_PACKAGE_NAME = "package_name";

	/**
	 * 用户ID
	 */
	public static final String EXTRA_KEY_USER_ID = "user_id";
	
	/**
	 * appID主键
	 */
	public static final String EXTRA_KEY_APP = "app";
	/**
	 * appID
	 */
	public static final String EXTRA_KEY_APP_ID = "app_id";

	/**
	 * 标题
	 */
	public static final String EXTRA_KEY_TITLE = "title";

	/**
	 * 消息推送通道
	 */
	public static final String EXTRA_PUSH_CHANNEL = "push_channel";

	/**
	 * 是否为开发者模式
	 */
	public static final String EXTRA_KEY_DEV_MODE = "dev_mode";

	/**
	 * 设置开启调试模式，Log是否打印使用
	 */
	public static final String EXTRA_KEY_DEBUG_MODE = "debug_mode";

	/**
	 * 消息Key
	 */
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * 订阅标签key
	 */
	public static final String EXTRA_KEY_TAGS = "tags";

	/**
	 * 自定义类别
	 */
	public static final String EXTRA_KEY_CATEGORY = "category";

	/**
	 * 用于上报log的Tag字段
	 */
	public static final String EXTRA_LOG_TAG = "log_tag";
	/**
	 * 用于上报Log的Message字段
	 */
	public static final String EXTRA_LOG_MESSAGE = "log_message";

	/**
	 * 内容
	 */
	public static final String EXTRA_KEY_CONTENT = "content";

	/**
	 * 返回码
	 */
	public static final String EXTRA_KEY_RESULT_CODE = "result_code";

	/**
	 * 返回消息
	 */
	public static final String EXTRA_KEY_RESULT_MSG = "result_message";

	/**
	 * 方法
	 */
	public static final String EXTRA_KEY_METHOD = "method";

	/**
	 * 通知类型
	 */
	public static final String EXTRA_KEY_NOTIFY_TYPE = "notifyType";
	
	/**
	 * 通知展示的Id
	 */
	public static final String EXTRA_KEY_NOTIFY_ID = "notifyId";

	/**
	 * 其他参数
	 */
	public static final String EXTRA_KEY_COMMAND_ARGS = "command_arguments";
	
	/**
	 * 相关详细信息
	 */
	public static final String EXTRA_KEY_DESC = "description";
	
	/**
	 * 自定义数据
	 */
	public static final String EXTRA_KEY_EXTRA = "extra";
	
	/**
	 * 应用Action传递至应用的Bundle的Key
	 */
	public static final String EXTRA_KEY_BUNDLE = "push_bundle";
}
