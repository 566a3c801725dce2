/*
 * Public entry point an app uses to configure and drive the push SDK. Most calls are
 * fire-and-forget: they either send a CALL broadcast naming a method (register, unregister, debug
 * mode, stop) or start PushService with a START intent, and they record the on/off push switch
 * through PreferenceUtil. The shared Builder held in mBuild is configured through setAppKey and
 * then started; its start decides whether the MiPush channel is used and sends a registration
 * request on a background thread. The notification, pause, resume and accept-time helpers consult
 * that same Builder to decide whether to forward the call to MiPushClient as well. Because of
 * this, those helpers act on MiPush only after Builder.start has run.
 */
package com.mivaro.cloud.push.pushservice;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.cloud.push.common.net.NetworkConnManager;
import com.mivaro.cloud.push.pushservice.method.Bind;
import com.mivaro.cloud.push.pushservice.method.MethodMsg;
import com.mivaro.cloud.push.pushservice.util.LogUtil;
import com.mivaro.cloud.push.pushservice.util.PreferenceUtil;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * PushManager public methods, register/unregister 
 */
public class PushManager {
    
    private final static String TAG = "PushManager";
    
    /**
     * Single Builder shared by the static helpers. It is created lazily by setAppKey, so a Builder
     * made with new Builder() is never seen here. The MiPush checks below stay false until this
     * instance's start has run.
     */
    private static Builder mBuild;

    /**
     * Sends a broadcast that switches the debug mode of the push service.
     * 
     * @param context The Context of the caller.
     * @param appKey The app key of developer.
     * @param debugMode
     */
    public static void setDebugMode(Context context, String appKey, boolean debugMode) {
        if (contextIsNull(context)) {
            return;
        }
        Intent in = new Intent("com.mivaro.cloud.push.pushservice.action.CALL");
        // The broadcast carries an immutable PendingIntent built by the caller, and a receiver can
        // read that PendingIntent's creator package. Request code 0 and an empty Intent match on
        // every call, so the system returns the same PendingIntent each time.
        PendingIntent pit = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        in.putExtra("app", pit);
        in.putExtra("app_id", appKey);
        in.putExtra("debug_mode", debugMode);
        in.putExtra("method", "method_set_debug_mode");
        context.sendBroadcast(in);
    }
    
    public static boolean getPushServiceSwitch(Context context) {
        if (contextIsNull(context)) {
            return false;
        }
        // The stored switch is read through the application context. It is written by
        // initPushSwitch, start and stopSelfPushService.
        return PreferenceUtil.getPushSwitch(context.getApplicationContext());
    }  
    
    public static void initPushSwitch(Context context, boolean isSwitch) {
        if (contextIsNull(context)) {
            return;
        }
        PreferenceUtil.setPushSwitch(context, isSwitch);
    }
    
    public static void initChannelEnv(Context context, boolean isTestEnv) {
        if (contextIsNull(context)) {
            return;
        }
        LogUtil.d("初始化push-sdk 的环境(true:测试，false:生产)：" + isTestEnv);
        PushSettings.setChannelEnv(context, isTestEnv);
    }
        
    public static void initDebugMode(Context context, boolean isDebugMode) {
        if (contextIsNull(context)) {
            return;
        }
        LogUtil.d("初始化push-sdk 的debug模式(true:打印，false:不打印)：" + isDebugMode);
        PushSettings.enableDebugMode(context, isDebugMode);
    }

    /**
     * Start the push service.<br>
     * Must be triggered by the main process of the application
     * @param context context of caller
     * @param mainActivityClassName expected name of the calling process; the service is only started
     * when the current process has this name. Pass null to skip the check
     * @param debugMode
     * @param devMode
     * @return post a start request to push service
     */
    public static boolean start(Context context, String mainActivityClassName, boolean debugMode, boolean devMode) {
        // Returns true only if startService returned without throwing. A false result means either
        // the process check failed or the start request was not delivered.
        boolean ret = false;
        if (contextIsNull(context)) {
            return ret;
        }
        // An empty or null name skips the check, which is how Builder.start calls this. Otherwise
        // the current pid's process name must equal the given name exactly.
        if (!TextUtils.isEmpty(mainActivityClassName) && !isMainProcessName(context, Process.myPid(), mainActivityClassName)) {
            LogUtil.e("Need start in main process.");
            return ret;
        }
        Intent in = new Intent(context, PushService.class);
        in.setAction("com.mivaro.cloud.push.pushservice.action.START");
        in.putExtra("debug_mode", debugMode);
        in.putExtra("dev_mode", devMode);
        in.putExtra("method", "method_init_mode");
        // open push service.
        PreferenceUtil.setPushSwitch(context, true);
        // The switch was already set to true above, so it stays on even when startService throws
        // and this method returns false.
        try {
            context.startService(in);
            ret = true;
        } catch (Exception e) {
            LogUtil.e(TAG, "PushManager.start startService exception: " + e);
        }
        return ret;
    }

    public static boolean start(Context context, boolean debugMode, boolean devMode) {
        if (contextIsNull(context)) {
            return false;
        }
        // Uses the package name as the expected process name, so only the default process passes.
        // For example, with package com.example.app, a process named com.example.app:push returns
        // false without starting anything.
        return start(context, context.getPackageName(), debugMode, devMode);
    }
    
    /**
     * Asks the push service to stop itself and turns the push switch off.
     * 
     * @param context
     * @param appKey
     */
    public static void stopSelfPushService(Context context, String appKey) {
        if (contextIsNull(context)) {
            return;
        }
        Intent in = new Intent("com.mivaro.cloud.push.pushservice.action.CALL");
        // The switch is turned off locally before the broadcast is sent, whatever the receiver
        // then does. pausePush calls this with a null appKey, so app_id may be null.
        PendingIntent pit = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        in.putExtra("app", pit);
        in.putExtra("app_id", appKey);
        in.putExtra("method", "method_stop_self");
        in.putExtra("package_name", context.getPackageName());
        // close push service.
        PreferenceUtil.setPushSwitch(context, false);
        context.sendBroadcast(in);
    }
    
    /**
     * register method, this method should only application manually call.
     * 
     * @param context
     * @param appKey
     * @param userId If there is no need of userId, please pass null.
     */
    public static void register(final Context context, final String appKey, final String userId) {
        if (contextIsNull(context)) {
            return;
        }
        Intent in = new Intent("com.mivaro.cloud.push.pushservice.action.CALL");
        PendingIntent pit = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        in.putExtra("app", pit);
        in.putExtra("app_id", appKey);
        // A null or empty userId is sent as an empty string, so the receiver always finds a
        // non-null user_id extra.
        in.putExtra("user_id", TextUtils.isEmpty(userId) ? "" : userId);
        in.putExtra("method", "method_register");
        context.sendBroadcast(in);
    }
    
    public static void unregister(final Context context, final String appKey, final String userId) {
        if (contextIsNull(context)) {
            return;
        }
        Intent in = new Intent("com.mivaro.cloud.push.pushservice.action.CALL");
        PendingIntent pit = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        in.putExtra("app", pit);
        in.putExtra("app_id", appKey);
        in.putExtra("user_id", TextUtils.isEmpty(userId) ? "" : userId);
        in.putExtra("method", "method_unregister");
        context.sendBroadcast(in);
    }
    
    /**
     * Collects the app key, the optional MiPush credentials and the debug, switch and environment
     * flags, then applies them all in start. enableEnv's value is stored as the channel
     * environment and is also passed as devMode when the service is started.
     */
    public static class Builder {
        private String snAppId = "";
        private String miAppId = "";
        private String miAppCode = "";
        private Context context;
        private boolean isDebug = false;
        private boolean isSwitch = true;
        private boolean isSit = false;
        /**
         * Derived, not set by callers. It is recomputed on every start and read by the static
         * helpers through isUseMiPush.
         */
        private boolean isUseMiPush = false;

        /**
         * 设置appKey   @return 返回生成器
         **/
        public Builder setAppKey(String appKey) {
            snAppId = appKey;
            return this;
        }
        /**
         * 获取设置的appKey    @return appKey
         **/
        public String getAppKey() {
            return snAppId;
        }

        /**
         * 设置小米推送参数   @param appID 小米appId  @param appCode 小米appCode  @return  返回生成器
         **/
        public Builder withMiPush(String appID, String appCode) {
            miAppId = appID;
            miAppCode = appCode;
            return this;
        }

        /**
         * 是否打开调试开关    @param isOpen  @return 返回生成器
         **/
        public Builder enableDebugMode(boolean isOpen) {
            isDebug = isOpen;
            return this;
        }
        /**
         * 是否设置推送开关    @param isOpen  @return 返回生成器
         **/
        public Builder enableSwitch(boolean isOpen) {
            isSwitch = isOpen;
            return this;
        }

        /**
         * 是否使用测试环境   @param isOpen      @return 返回生成器
         **/
        public Builder enableEnv(boolean isOpen) {
            isSit = isOpen;
            return this;
        }
        /**
         * 是否使用小米推送   @return 返回小米推送的开关,true 表示是,false 表示不是
         **/
        public boolean isUseMiPush() {
            return isUseMiPush;
        }

        public void start(Context context) {
            // A null context throws here with a NullPointerException before any check. The
            // application context is kept so that the callbacks and the registration thread do not
            // hold a shorter-lived context.
            this.context = context.getApplicationContext();
            if (TextUtils.isEmpty(snAppId)) {
                // Missing app key aborts start before any preference is written.
                throw new NullPointerException("Appkey must be set, firstly");
            }
            // Switch, environment and debug mode are persisted first, so they are stored even if
            // MiPush registration fails below.
            PushManager.initPushSwitch(this.context, isSwitch);
            PushManager.initChannelEnv(this.context, isSit);
            PushManager.initDebugMode(this.context, isDebug);
            if (isDebug) {
                // In debug mode, MiPush SDK logging is routed into LogUtil: errors with their
                // throwable and plain messages at debug level.
                Logger.setLogger(this.context, new LoggerInterface() {
                    @Override
                    public void setTag(String tag) {
                    }
                    @Override
                    public void log(String content, Throwable t) {
                        LogUtil.e("SNPNS", content, t);
                    }
                    @Override
                    public void log(String content) {
                        LogUtil.d(content);
                    }
                });
            }
            // MiPush is used only when the device passes checkMiDevice and both the MiPush app id
            // and app code are non-empty. For example, a supported device with only the app id set
            // falls back to the default channel.
            isUseMiPush = (PushManager.checkMiDevice(this.context) && !TextUtils.isEmpty(miAppId) && !TextUtils.isEmpty(miAppCode));
            String category = "";
            String regId = "";
            if (isSwitch) {
                if (isUseMiPush) {
                    try {
                        /*Register the push service and receiver. */
                        MiPushClient.registerPush(this.context, miAppId, miAppCode);
                    } catch (Exception e) {
                        LogUtil.e(e);
                        // If MiPush registration throws, start returns here. PushService is then
                        // not started and no registration request is sent.
                        return;
                    }
                    category = "MIUI";
                    // regId may still be empty at this point. It is passed to the registration
                    // request together with the category.
                    regId = MiPushClient.getRegId(this.context);
                } else {
                    category = "SUNING";
                }
                // A null process name skips the main-process check. The service is started for
                // both channels whenever the switch is on.
                PushManager.start(this.context, null, isDebug, isSit);
            } else {
                // With the switch off, only MiPush is paused; any exception is logged. PushService
                // is neither started nor stopped here.
                if (isUseMiPush) {
                    try {
                        MiPushClient.pausePush(this.context, null);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            }
            if (isSwitch) {
                MethodMsg methodMsg = new MethodMsg();
                methodMsg.mAppId = snAppId;
                methodMsg.mMethod = "method_register";
                methodMsg.mPackageName = this.context.getPackageName();
                // Registration request carrying the app key, the package name, the chosen channel
                // category and the MiPush regId. The overridden processRequest checks connectivity
                // first and reports RESULT_NETWORK_ERROR instead of sending when the device is
                // offline.
                Bind bind = new Bind(methodMsg, this.context, category, regId) {
                    @Override
                    protected void processRequest() {
                        if (!NetworkConnManager.isNetworkConnected(mContext)) {
                            LogUtil.e(TAG, "Network is not connected");
                            reportResult(PushConstants.RESULT_NETWORK_ERROR);
                        } else {
                            LogUtil.i(TAG, "send request result is " + sendRequest());
                        }
                    }
                };
                // Runs on a new thread, so start returns before the request is sent.
                new Thread(bind).start();
            }
        }
    }
    
      public static void clearAllNotification(Context context) {
        if (contextIsNull(context)) {
            return;
        }
        // MiPush notifications are cleared only when the shared Builder uses MiPush. Local
        // notifications are always cancelled through NotificationManager.
        if (mBuild != null && mBuild.isUseMiPush()) {
            MiPushClient.clearNotification(context);
        }
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
    
    public static void clearNotification(Context context, int id) {
        if (contextIsNull(context)) {
            return;
        }
        if (mBuild != null && mBuild.isUseMiPush()) {
            MiPushClient.clearNotification(context,id);
        }
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }
    
    public static void clearLocalNotificationType(Context context) {
        if (contextIsNull(context)) {
            return;
        }
        if (mBuild != null && mBuild.isUseMiPush()) {
            MiPushClient.clearLocalNotificationType(context);
        }
        PreferenceUtil.clearLocalNotiType(context);
    }
    
    /**
     * Creation is guarded by the class lock, so concurrent first calls produce one Builder. Every
     * call returns that same instance with its app key overwritten.
     */
    public static Builder setAppKey(String appKey) {
        synchronized (PushManager.class) {
            if (mBuild == null) {
                mBuild = new Builder();
            }
        }
        return mBuild.setAppKey(appKey);
    }

    public static void pausePush(Context context) {
        pausePush(context,false);
    }
    
    public static void pausePush(Context context,boolean gotoSetting) {
        if (contextIsNull(context)) {
            return;
        }
        try {
            if (gotoSetting) {
                // With gotoSetting set, the device check alone decides whether MiPush is paused,
                // even if the Builder never started or does not use MiPush. Otherwise the
                // Builder's flag decides.
                if (checkMiDevice(context)) {
                    MiPushClient.pausePush(context, null);
                }
            } else {
                if (mBuild != null && mBuild.isUseMiPush()) {
                    MiPushClient.pausePush(context, null);
                }
            }
            // Always followed by a stop request to PushService, which also turns the stored switch
            // off. Any exception along the way is only logged.
            stopSelfPushService(context, null);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public static void resumePush(Context context) {
        if (contextIsNull(context)) {
            return;
        }
        // Does nothing unless setAppKey has created the Builder. Otherwise it forces the switch
        // on, resumes MiPush if it was in use, and runs the whole start sequence again, which
        // re-sends registration.
        if (mBuild != null) {
            try {
                mBuild.enableSwitch(true);
                if (mBuild.isUseMiPush()) {
                    MiPushClient.resumePush(context,null);
                }
                // start recomputes isUseMiPush, so the MiPush check above uses the value from the
                // previous start.
                mBuild.start(context);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }
    
    public static void setAcceptTime(Context context,int startHour,int startMin,int endHour,int endMin) {
        setAcceptTime(context, startHour, startMin, endHour, endMin,false);
    }
    
    public static void setAcceptTime(Context context,int startHour,int startMin,int endHour,int endMin,boolean gotoSetting) {
        if (contextIsNull(context)) {
            return;
        }
        // Applies only to MiPush. The gotoSetting flag picks between the device check and the
        // Builder's flag, as in pausePush, and nothing is stored locally.
        if (gotoSetting) {
            if (checkMiDevice(context)) {
                MiPushClient.setAcceptTime(context, startHour, startMin, endHour, endMin, null);
            }
        } else {
            if (mBuild != null && mBuild.isUseMiPush()) {
                MiPushClient.setAcceptTime(context, startHour, startMin, endHour, endMin, null);
            }
        }
    }

    public static void setLocalNotificationType(Context context,int type) {
        setLocalNotificationType(context, type, false);
    }
    
    public static void setLocalNotificationType(Context context,int type,boolean gotoSetting) {
        if (contextIsNull(context)) {
            return;
        }
        if (gotoSetting) {
            if (checkMiDevice(context)) {
                MiPushClient.setLocalNotificationType(context,type);
            }
        } else {
            if (mBuild != null && mBuild.isUseMiPush()) {
                MiPushClient.setLocalNotificationType(context,type);
            }
        }
        int suValue = type & 0xffffffff;
        // The type is saved locally whether or not MiPush received it, so getLocalNotificationType
        // reflects the last call on every device.
        PreferenceUtil.setLocalNotiType(context, suValue);
    }
    
    public static int getLocalNotificationType(Context context, int type) {
        if (contextIsNull(context)) {
            // With a null context, the caller's type comes back unchanged; otherwise it is passed
            // along to the preference lookup.
            return type;
        }
        return PreferenceUtil.getLocalNotiType(context, type);
    }
    
    private static boolean contextIsNull(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "Context is null!");
            return true;
        }
        return false;
    }

    /**
     * Probes whether the app may write system settings by writing a fixed key and value. Returns
     * true only if the write did not throw, for example when no SecurityException was raised.
     */
    public static boolean canWriteSettings(Context context) {
        boolean flag = false;
        if (context != null) {
            try {
                Settings.System.putString(context.getContentResolver(),"com.mivaro.cloud.push.pushservice.PushSettings.sdk_version","v1.2.1-alpha");
                flag = true;
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return flag;
    }
    
    public static boolean checkMiDevice(Context context) {
        boolean flag = false;
        if (!contextIsNull(context)) {
            try {
                PackageManager pm = context.getPackageManager();
                // True only when the device brand equals the lowercase literal, ignoring case, and
                // the system push service package is installed with versionCode at least 105. A
                // missing package throws NameNotFoundException, which the Throwable catch turns
                // into false.
                if (TextUtils.equals("xiaomi".toLowerCase(), Build.BRAND.toLowerCase())) {
                    PackageInfo pi =  pm.getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
                    if (pi != null) {
                        if (pi.versionCode >= 105) {
                            flag = true;
                        }
                    }
                }
            } catch (Throwable e) {
                LogUtil.e("MiPushRegister checkDevice error=" + e);
            }
            LogUtil.d("MiPushRegister checkDevice flag=" + flag);
        }
        return flag;
    }
    
    /**
     * Scans running app processes for the given pid. If the list is null or the pid is absent, the
     * local name stays null and the final equals returns false.
     */
    public static boolean isMainProcessName(Context context, int pid, String processName) {
        String _processName = null;
        if (context == null || processName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l != null) {
            for (RunningAppProcessInfo p : l) {
                if (p.pid == pid) {
                    _processName = p.processName;
                    break;
                }
            }
        }
        return (processName.equals(_processName));
    }
    
    private static String merge(List<String> tags) {
        String rtn = null;
        if (tags != null && tags.size() != 0) {
            rtn = "[";
            for (String tag : tags) {
                rtn += "\"";
                rtn += tag;
                rtn += "\",";
            }
            rtn = rtn.substring(0, rtn.length() - 1);
            rtn += "]";
            return rtn;
        } else {
            LogUtil.w(TAG, "No tags specified, do nothing.");
            return null;
        }
    }

    /**
     * Tries sources in order until one yields a non-empty id: a vendor TelephonyManagerEx, the
     * hidden getDeviceIdGemini, an MSim telephony manager, then the standard getDeviceId. The
     * Wi-Fi MAC address is the last fallback. The context must be non-null.
     */
    public static String getDeviceID(Context context){
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String tmpDevice = "";
        String deviceId = "";
        boolean needLoadGemini = true;
        /*
         * 针对MTK平台
         * */
        try {
            // Reflective lookup; on devices without this class the ClassNotFoundException is
            // swallowed and needLoadGemini stays true.
            Class<?> telephoneManagerExClass = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Object telephoneManagerEx = telephoneManagerExClass.getMethod("getDefault").invoke(null);
            Method getDeviceIdInt = telephoneManagerExClass.getMethod("getDeviceId", int.class);

            // Slot 0 is preferred; slot 1 is used only when slot 0 is empty. For example, null and
            // a non-empty slot 1 value gives the slot 1 value.
            String firstDevice = (String) getDeviceIdInt.invoke(telephoneManagerEx, 0);
            tmpDevice = (String) getDeviceIdInt.invoke(telephoneManagerEx, 1);
            if (!TextUtils.isEmpty(firstDevice)) {
                deviceId = firstDevice;
            } else if (!TextUtils.isEmpty(tmpDevice)) {
                deviceId = tmpDevice;
            } else {
                deviceId = "";
            }
            // Only reached when the vendor class responded, even with two empty ids; the empty-id
            // check below still lets later steps run.
            needLoadGemini = false;
        } catch (ClassNotFoundException e) {

        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        }
        /*
         * 针对MTK平台(Gemini)
         * */
        if(needLoadGemini || TextUtils.isEmpty(deviceId)){
            try {
                // Declared-method lookup on TelephonyManager itself; on failure needLoadGemini is
                // reset so the Qualcomm step runs.
                Method gemini = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", int.class);
                String firstDevice = (String) gemini.invoke(telManager, 0);
                tmpDevice = (String) gemini.invoke(telManager, 1);
                if (!TextUtils.isEmpty(firstDevice)) {
                    deviceId = firstDevice;
                } else if (!TextUtils.isEmpty(tmpDevice)) {
                    deviceId = tmpDevice;
                }
            } catch (NoSuchMethodException e) {
                needLoadGemini = true;
            } catch (IllegalAccessException e) {
                needLoadGemini = true;
            } catch (InvocationTargetException e) {
                needLoadGemini = true;
            }
        }
        /*
         * 针对高通平台
         * */
        if(needLoadGemini || TextUtils.isEmpty(deviceId)) {
            // Stays true unless the MSim class, its method and the reflective calls all succeed.
            // It controls whether the standard getDeviceId is tried.
            boolean msimFailed = true;
            try {
                Class<?> MSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
                Method getDeviceId = MSimTelephonyManager.getMethod("getDeviceId", int.class);
                // The service name is TELEPHONY_SERVICE with an added suffix. A null result skips
                // the lookup but still counts as success, so only an empty id sends control to the
                // standard call.
                Object tm = context.getSystemService(Context.TELEPHONY_SERVICE + "_msim");

                if (tm != null){
                    String firstDevice = (String) getDeviceId.invoke(tm, 0);
                    tmpDevice = (String) getDeviceId.invoke(tm, 1);
                    if (!TextUtils.isEmpty(firstDevice)) {
                        deviceId = firstDevice;
                    } else if (!TextUtils.isEmpty(tmpDevice)) {
                        deviceId = tmpDevice;
                    }
                }

                msimFailed = false;
            } catch (ClassNotFoundException e) {

            } catch (NoSuchMethodException e) {

            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {

            }
            /*
             * 非高通平台，一般平台的判断
             * */
            if(msimFailed || TextUtils.isEmpty(deviceId)){
                try {
                    // The standard call may throw SecurityException without phone-state
                    // permission; that is logged and the id stays empty.
                    deviceId = telManager.getDeviceId();
                } catch (SecurityException e) {
                    LogUtil.e(e);
                }
            }
        }

        /*
         * 没有获取到deviceid时，取手机mac地址
         * */
        if(TextUtils.isEmpty(deviceId)){
            // The MAC address is used only when every telephony source left the id empty. It is
            // returned without the debug log.
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            deviceId = info.getMacAddress();
        } else {
            LogUtil.d("getDeviceID:" + deviceId);
        }
        return deviceId;
    }
}
