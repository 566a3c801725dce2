/*
 * Runs the startup update check and manages the launch-screen ad, the big ad and the update flags,
 * all kept in the "CheckUpdate" shared preferences. checkUpdate stores two callbacks. When online
 * it starts an UpdateCheckTask with this manager; when offline it reports a network error or goes
 * straight to handleUpdateResponse with no data. handleUpdateResponse saves the ad state from a
 * StartupConfig and then chooses among opening CheckUpdateActivity, starting a background
 * download, waiting on Wi-Fi state and starting GetInitMessageService. After each callback call
 * the field is cleared. On session refresh it trims the message table.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.start.CheckUpdateActivity;
import com.mivaro.mobile.subook.activity.start.GetInitMessageService;
import com.mivaro.mobile.subook.activity.start.SoftwareUpdateService;
import com.mivaro.mobile.subook.activity.start.StartActivity;
import com.mivaro.mobile.subook.activity.start.WifiStateReceiver;
import com.mivaro.mobile.subook.auth.SessionCallback;
import com.mivaro.mobile.subook.dao.MessageDao;
import com.mivaro.mobile.subook.startup.StartupConfig;
import com.mivaro.mobile.subook.utils.ApkUtil;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.cache.CacheUtils;

import java.io.File;

public final class StartupManager implements SessionCallback {
        /**
         * The last config stored by handleUpdateResponse. handleStartAd and startUpdateService
         * read it, so it is null until a response has been handled.
         */
        private StartupConfig updateInfo;
        /**
         * Callbacks for one check. Each is set to null after it is called, so later code in the
         * same check cannot call it again.
         */
        UpdateCallback updateCallback;
        BooleanCallback startAdCallback;
        /**
         * File name for the pwdFlag write. It equals the literal "CheckUpdate" used by every
         * static preference helper, so all values share one file.
         */
        private final String tag = "CheckUpdate";

        boolean checking = false;

        @Override
        public final void onSessionStart() {

        }

        /**
         * 检查软件更新
         */
        public final void checkUpdate(UpdateCallback updateCallback, BooleanCallback startAdCallback) {
            this.updateCallback = updateCallback;
            this.checking = false;
            this.startAdCallback = startAdCallback;
            // When offline and an update callback exists, only that callback hears of the failure
            // and startAdCallback is not called. With no update callback,
            // handleUpdateResponse(null, false) runs instead: it sets the big-ad flag to "3" and
            // tells the start page to continue with true.
            if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance())) {
                new StringBuilder("start=").append(System.currentTimeMillis());
                new UpdateCheckTask(this).execute();
            } else {
                if (this.updateCallback != null) {
                    this.updateCallback.onResult(
                            null,
                            false,
                            SNApplication.getInstance().getResources()
                                    .getString(R.string.networkerror));
                    this.updateCallback = null;
                } else {
                    String checkupdateinfo = SNApplication.getInstance().getResources()
                            .getString(R.string.networkerror);
                    handleUpdateResponse(null, false);
                }
            }
        }

        /**
         * Registered only for a forced update when the app is off the start page and not on Wi-Fi;
         * it is given this manager.
         */
        BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

        /**
         * updateAndAdvertisement true selects the start-page path, which handles ads and update
         * routing. False hands the config to GetInitMessageService and lets the start page
         * continue. A null config only resets the big-ad flag.
         */
        public final void handleUpdateResponse(StartupConfig updateInfo,
                                         boolean updateAndAdvertisement) {
            // A nonzero pwdFlag is saved under "pwdFlag"; a zero leaves any earlier stored value
            // in place.
            if (null != updateInfo && updateInfo.getPwdFlag() != 0) {
                int pwdFlag = updateInfo.getPwdFlag();
                SharedPreferences shared = SNApplication.getInstance()
                        .getSharedPreferences(tag, Context.MODE_PRIVATE);
                Editor editor = shared.edit();
                editor.putInt("pwdFlag", pwdFlag);
                editor.commit();
            }
            if (null != updateInfo) {// 是否有信息
                if (updateAndAdvertisement) {// 用于起始页请求广告信息
                    new StringBuilder("reback to Start=").append(System.currentTimeMillis());
                    this.updateInfo = updateInfo;
                    if (this.updateInfo != null) {
                        long beginTime = this.updateInfo.getBeginTime();
                        long endTime = this.updateInfo.getEndTime();
                        long currentTime = System.currentTimeMillis();
                        // Rules, compared with System.currentTimeMillis. Begin 0 and end E shows
                        // the ad until E and stores E. End 0 and begin B shows it after B and
                        // stores -1. Both set shows it strictly between them. Both 0 clears it.
                        // Example: begin 100 and end 200 show at 150 but clear at 200, because
                        // both bounds are exclusive.
                        if (beginTime == 0 && endTime != 0) {// 如果开始时间为0，结束时间非0，则采用设定的结束时间
                            if (currentTime < endTime) {// 当前时间小于结束时间
                                saveStartAdEndTime(endTime);
                                // getLocalImagePath also saves a found file's path as startAD.
                                // When the image is absent it returns an empty string, and
                                // handleStartAd then downloads the picture.
                                handleStartAd(getLocalImagePath(this.updateInfo
                                        .getPicDownloadUrl()));
                            } else {
                                clearStartAd();
                            }
                        } else if (endTime == 0 && beginTime != 0) {// 设定的结束时间为0，开始时间非0，则存在时间为无限大
                            if (currentTime > beginTime) {// 当前时间大于起始时间
                                saveStartAdEndTime(-1);
                                handleStartAd(getLocalImagePath(this.updateInfo
                                        .getPicDownloadUrl()));
                            } else {
                                clearStartAd();
                            }
                        } else if (beginTime != 0 && endTime != 0) {// 开始与结束时间都不为0则直接判断范围
                            if (currentTime > beginTime && currentTime < endTime) {
                                new StringBuilder("从URL中拿存储地址 = ").append(getLocalImagePath(this.updateInfo
                                        .getPicDownloadUrl()));
                                saveStartAdEndTime(endTime);
                                handleStartAd(getLocalImagePath(this.updateInfo
                                        .getPicDownloadUrl()));
                            } else {
                                clearStartAd();
                            }
                        } else {
                            clearStartAd();
                        }
                        // If title, content and URL are all non-empty and all four fields match
                        // what is stored, the flag becomes "2". Any difference stores the new
                        // values with "1" and turns on always-alert for this app version. A
                        // missing title, content or URL sets only the flag to "3" and leaves the
                        // old texts stored.
                        String bigAdTitle = this.updateInfo.getBigadvTitle();
                        String bigAdContent = this.updateInfo.getBigadvContent();
                        String bigAdDownloadUrl = this.updateInfo.getBigadvUrl();
                        String bigAdType = this.updateInfo.getBigadvType();
                        new StringBuilder().append(bigAdTitle).append(bigAdContent)
                                .append(bigAdDownloadUrl).append(bigAdType);
                        if (!TextUtils.isEmpty(bigAdTitle)
                                && !TextUtils.isEmpty(bigAdContent)
                                && !TextUtils.isEmpty(bigAdDownloadUrl)) {// 如果不为空
                            // 如果新下发的数据与以前存储的数据不相同则设置有更新且每次都弹出
                            if (bigAdTitle.equals(getBigAdTitle())
                                    && bigAdContent.equals(getBigAdContent())
                                    && bigAdDownloadUrl
                                    .equals(getBigAdDownloadUrl())
                                    && TextUtils.equals(bigAdType, getBigAdType())) {
                                saveBigAd(bigAdTitle, bigAdContent,
                                        bigAdDownloadUrl, bigAdType, "2");
                            } else {// 有不同的
                                saveBigAd(bigAdTitle, bigAdContent,
                                        bigAdDownloadUrl, bigAdType, "1");
                                saveBigAdAlwaysAlert(true);
                            }
                        } else { // 如果为空则保持广告为空
                            saveBigAdUpdate("3");
                        }
                    }
                    Intent intent = new Intent(SNApplication.getInstance(),
                            CheckUpdateActivity.class);
                    intent.putExtra(
                            StartupConfig.class.getSimpleName(),
                            this.updateInfo);
                    // Needed because the activity is started from the application context, not
                    // from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // 首先获取本地有没有一个apk的包，版本号与后台下发的包版本号一致，如果有则跳转到检测更新页
                    boolean hasLoacalApk = ApkUtil.findApkByVersion(
                            SNApplication.getInstance(),
                            Integer.parseInt(this.updateInfo.getVersionCode())) == null ? false
                            : true;
                    // With a local apk on the start page, CheckUpdateActivity opens with
                    // hasLoacalApk whether or not the update is forced, since both inner branches
                    // match. Off the start page it opens only for a non-forced update. A forced
                    // update there starts nothing, and startAdCallback is not called.
                    if (hasLoacalApk) {// 有本地apk则跳转等待升级结束
                        if (DeviceUtils.getTopActivityName(
                                SNApplication.getInstance()).equals(
                                StartActivity.class.getName())) {
                            if (this.updateInfo.isForceUpdate()) {
                                intent.putExtra("hasLoacalApk", true);
                                SNApplication.getInstance().startActivity(intent); // 启动新
                                // Activity
                                if (startAdCallback != null) {
                                    startAdCallback.onResult(false);
                                    startAdCallback = null;
                                }
                                return;
                            } else {
                                intent.putExtra("hasLoacalApk", true);
                                SNApplication.getInstance().startActivity(intent); // 启动新
                                // Activity
                                if (startAdCallback != null) {
                                    startAdCallback.onResult(false);
                                    startAdCallback = null;
                                }
                                return;
                            }
                        } else if (!this.updateInfo.isForceUpdate()) {
                            intent.putExtra("hasLoacalApk", true);
                            SNApplication.getInstance().startActivity(intent); // 启动新
                            // Activity
                            if (startAdCallback != null) {
                                startAdCallback.onResult(false);
                                startAdCallback = null;
                            }
                            return;
                        }
                    } else { // 本地没有apk的包
                        // On the start page without a local apk, a non-forced update on Wi-Fi
                        // downloads quietly through startUpdateService and does not call
                        // startAdCallback. In every other case CheckUpdateActivity opens and the
                        // start page gets false.
                        if (DeviceUtils.getTopActivityName(
                                SNApplication.getInstance()).equals(
                                StartActivity.class.getName())) {
                            if (!this.updateInfo.isForceUpdate()
                                    && DeviceUtils
                                    .isWifiNetwork(SNApplication
                                            .getInstance())) {// 判断网络情况:另起service后台下载
                                // 看是否可无提示更新
                                startUpdateService();
                            } else {
                                SNApplication.getInstance().startActivity(intent); // 启动新
                                // Activity
                                if (startAdCallback != null) {
                                    startAdCallback.onResult(false);
                                    startAdCallback = null;
                                }
                                return;
                            }
                        } else { // 不是在起始页
                            // Off the start page, Wi-Fi starts the download service whether or not
                            // the update is forced. On other networks a non-forced update opens
                            // CheckUpdateActivity, and a forced one registers wifiReceiver for the
                            // Wi-Fi state change broadcast. None of these off-start-page branches
                            // end with an early return.
                            if (DeviceUtils.isWifiNetwork(SNApplication
                                    .getInstance())) {
                                startUpdateService();
                            } else {
                                if (!this.updateInfo.isForceUpdate()) { // 非强制更新
                                    // 跳转到检查更新页
                                    SNApplication.getInstance()
                                            .startActivity(intent); // 启动新
                                    // Activity
                                    if (startAdCallback != null) {
                                        startAdCallback.onResult(false);
                                        startAdCallback = null;
                                    }
                                }
                                // 强制更新，注册WiFi状态监听
                                else {
                                    IntentFilter filter = new IntentFilter();
                                    filter.addAction("android.net.wifi.STATE_CHANGE");
                                    SNApplication.getInstance().registerReceiver(
                                            wifiReceiver, filter);
                                }
                            }

                        }
                    }
                } else { // 不用于在起始页请求广告只请求更新
                    // Update-only path: no ad or big-ad state is written here, and startAdCallback
                    // gets true so the start page continues.
                    this.updateInfo = updateInfo;
                    Intent intent = new Intent(SNApplication.getInstance(),
                            GetInitMessageService.class);
                    intent.putExtra(
                            StartupConfig.class.getSimpleName(),
                            this.updateInfo);
                    SNApplication.getInstance().startService(intent);
                    if (startAdCallback != null) {
                        startAdCallback.onResult(true);
                        startAdCallback = null;
                    }
                }
            } else { // 如果广告为空
                // With no config the big-ad flag is set to "3" and the start page is told to
                // continue.
                saveBigAdUpdate("3");
                if (startAdCallback != null) {
                    startAdCallback.onResult(true);
                    startAdCallback = null;
                }
            }

        }



        /**
         * 保存更新标记
         */
        public static void saveUpdate(int update) {
            Context c = SNApplication.getInstance();
            // Writes the int under "update" in the shared "CheckUpdate" file.
            SharedPreferences pref = c.getSharedPreferences("CheckUpdate", Context.MODE_PRIVATE);
            Editor edit = pref.edit();
            edit.putInt("update", update);
            edit.commit();
        }

        /**
         * 声明全局启动广告
         */
        public static void saveStartAd(String adAddress) {
            Context c = SNApplication.getInstance();
            SharedPreferences pref = c.getSharedPreferences("CheckUpdate", Context.MODE_PRIVATE);
            Editor edit = pref.edit();
            // getStartAd reads this path back, and clearStartAd deletes the file it names.
            edit.putString("startAD", adAddress);
            edit.commit();
        }

        /**
         * 声明大广告
         */
        public static void saveBigAd(String bigAdTitle, String bigAdContent,
                                     String bigAdDownloadUrl, String bigAdType, String bigAdUpdate) {
            Context c = SNApplication.getInstance();
            SharedPreferences pref = c.getSharedPreferences(
                    "CheckUpdate", Context.MODE_PRIVATE);
            Editor edit = pref.edit();
            edit.putString("bigADTitle", bigAdTitle);
            edit.putString("bigADContent", bigAdContent);
            edit.putString("bigADDownloadUrl", bigAdDownloadUrl);
            edit.putString("bigADType", bigAdType);
            // Uses the same "bigADUpdate" key as saveBigAdUpdate, so whichever writes last decides
            // the flag.
            edit.putString("bigADUpdate", bigAdUpdate);
            edit.commit();
        }

        /**
         * 声明是否启动广告本地已经下载
         */
        public static void saveStartAdCompleted(boolean isStartAdCompleted) {
            Context c = SNApplication.getInstance();
            SharedPreferences pref = c.getSharedPreferences("CheckUpdate", Context.MODE_PRIVATE);
            Editor edit = pref.edit();
            edit.putBoolean("isStartAdCompleted", isStartAdCompleted);
            edit.commit();
        }

        /**
         * 声明是否有版本更新
         */
        public static void saveApkHaveUpdate(boolean isHaveUpdate) {
            Context c = SNApplication.getInstance();
            SharedPreferences pref = c.getSharedPreferences("CheckUpdate", Context.MODE_PRIVATE);
            Editor edit = pref.edit();
            // isApkHaveUpdate reads this back and defaults to false when it was never written.
            edit.putBoolean("isApkHaveUpdate", isHaveUpdate);
            edit.commit();
        }

        /**
         * 保存启动广告的结束时间
         */
        public static void saveStartAdEndTime(long startAdEndTime) {
            Context c = SNApplication.getInstance();
            SharedPreferences pref = c.getSharedPreferences("CheckUpdate", Context.MODE_PRIVATE);
            Editor edit = pref.edit();
            // -1 is written both for an ad with no end and by clearStartAd, so a stored -1 alone
            // does not tell the two apart.
            edit.putLong("startAdEndTime", startAdEndTime);
            edit.commit();
        }

        /**
         * 清除启动页用到的所有数据
         */
        private static void clearStartAd() {
            // Deletes the stored image file if it exists, then blanks the address and the three
            // link values used for the start-page jump and resets the end time to -1.
            String local = getStartAd();
            File fileLocalPath = new File(local);
            if (fileLocalPath.exists()) {
                fileLocalPath.delete();
            }
            saveStartAd("");
            savePref("linkType", "");
            savePref("linkId", "");
            savePref("h5Url", "");
            saveStartAdEndTime(-1L);
        }

        /**
         * 保存启动页跳转用到的数据
         */
        private static void savePref(String key, String value) {
            Context c = SNApplication.getInstance();
            SharedPreferences pref = c.getSharedPreferences(
                    "CheckUpdate", Context.MODE_PRIVATE);
            Editor edit = pref.edit();
            edit.putString(key, value);
            edit.commit();
        }

        /**
         * 获取起始页广告地址
         */
        public static String getStartAd() {
            Context c = SNApplication.getInstance();
            SharedPreferences shared = c.getSharedPreferences(
                    "CheckUpdate", Context.MODE_PRIVATE);
            return shared.getString("startAD", "");
        }

        /**
         * 获取大广告标题
         */
        public static String getBigAdTitle() {
            Context c = SNApplication.getInstance();
            SharedPreferences shared = c.getSharedPreferences(
                    "CheckUpdate", Context.MODE_PRIVATE);
            // Returns an empty string when nothing is stored, and the big-ad comparison in
            // handleUpdateResponse relies on that default.
            return shared.getString("bigADTitle", "");
        }

        /**
         * 获取大广告内容
         */
        public static String getBigAdContent() {
            Context c = SNApplication.getInstance();
            SharedPreferences shared = c.getSharedPreferences(
                    "CheckUpdate", Context.MODE_PRIVATE);
            return shared.getString("bigADContent", "");
        }

        /**
         * 获取大广告下载地址
         */
        public static String getBigAdDownloadUrl() {
            Context c = SNApplication.getInstance();
            SharedPreferences shared = c.getSharedPreferences(
                    "CheckUpdate", Context.MODE_PRIVATE);
            return shared.getString("bigADDownloadUrl", "");
        }

        /**
         * 获取大广告类型
         */
        public static String getBigAdType() {
            Context c = SNApplication.getInstance();
            SharedPreferences shared = c.getSharedPreferences(
                    "CheckUpdate", Context.MODE_PRIVATE);
            return shared.getString("bigADType", "");
        }

        /**
         * 获取是否有更新
         */
        public static boolean isApkHaveUpdate() {
            Context c = SNApplication.getInstance();
            SharedPreferences shared = c.getSharedPreferences(
                    "CheckUpdate", Context.MODE_PRIVATE);
            return shared.getBoolean("isApkHaveUpdate", false);
        }

        /**
         * 保存大广告的更新状态
         */
        public static void saveBigAdUpdate(String bigAdUpdate) {
            Context c = SNApplication.getInstance();
            SharedPreferences pref = c.getSharedPreferences(
                    "CheckUpdate", Context.MODE_PRIVATE);
            Editor edit = pref.edit();
            edit.putString("bigADUpdate", bigAdUpdate);
            edit.commit();
        }

        /**
         * 保存大广告是否总是弹出
         */
        public static void saveBigAdAlwaysAlert(boolean isAlwaysAlert) {
            Context c = SNApplication.getInstance();
            SharedPreferences pref = c.getSharedPreferences(
                    "CheckUpdate", Context.MODE_PRIVATE);
            Editor edit = pref.edit();
            // The key includes the app's version code, so the flag is kept per installed version;
            // for example, version 42 writes "isBigAdAlwaysAlert42".
            edit.putBoolean("isBigAdAlwaysAlert" + SNApplication.getInstance().getVersionCode(), isAlwaysAlert);
            edit.commit();
        }

        /**
         * 处理起始页图片
         *
         */
        private void handleStartAd(String local) {
            // An empty path starts an ImageDownloadThread for the picture URL; a found file marks
            // the start ad as completed. In both cases the link type, link id and H5 URL are
            // stored as strings for the start-page jump.
            if (TextUtils.isEmpty(local)) {
                new StringBuilder("---new DownLoadNewStartAD().execute---")
                        .append(updateInfo.getPicDownloadUrl());
                ImageDownloadThread task = new ImageDownloadThread(this,
                        updateInfo.getPicDownloadUrl());
                task.start();
            } else {
                saveStartAdCompleted(true);// 本地有图片
            }
            StartupManager
                    .savePref("linkType", String.valueOf(updateInfo.getLinkType()));
            StartupManager.savePref("linkId", String.valueOf(updateInfo.getLinkId()));
            StartupManager.savePref("h5Url", String.valueOf(updateInfo.getH5Url()));
        }

        /**
         * 通过图片地址获取到存储到本地后的地址
         */
        private static String getLocalImagePath(String netPicPath) {
            // Uses the text after the last '/' as the file name, so ".../ads/launch.png" is looked
            // up as launch.png in the "images" cache directory. A URL with no '/' uses the whole
            // string.
            String picName = netPicPath.substring(netPicPath.lastIndexOf("/") + 1);
            String localPath = CacheUtils.getCacheDirectory(SNApplication.getInstance(), "images").getAbsolutePath();
            File fileLocalPath = new File(localPath + File.separator + picName);
            if (fileLocalPath.exists()) {
                StartupManager.saveStartAd(fileLocalPath.getAbsolutePath());
                return fileLocalPath.getAbsolutePath();
            } else {
                return "";
            }
        }

        /**
         * 另启服务后台下载更新包
         */
        public final void startUpdateService() {
            // Passes the stored config and isneedinstall=false to SoftwareUpdateService. Before
            // any response has been handled, updateInfo is null and that null is sent as the
            // extra.
            Intent i = new Intent(SNApplication.getInstance(),
                    SoftwareUpdateService.class);
            i.putExtra(
                    StartupConfig.class.getSimpleName(),
                    updateInfo);
            i.putExtra("isneedinstall", false);
            SNApplication.getInstance().startService(i);
        }

        @Override
        public final void onSessionEnd() {

        }

        /**
         * 消息超过50条时删除最早的10条
         */
        @Override
        public final void onSessionRefresh() {
            // count starts at -1, so an empty cursor leaves the table alone. Only one batch of 10
            // is removed per refresh: 57 rows become 47, 75 become 65, and 50 stay 50.
            MessageDao dao = MessageDao.getInstance();
            Cursor cursor = dao.db.query("message", new String[]{"count(*)"}, null, null, null, null, null);
            int count = -1;
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            if (count > 50) {
                dao.db.execSQL("delete from message where _id in(select _id from message order by _id limit 10)");
            }
        }



}
