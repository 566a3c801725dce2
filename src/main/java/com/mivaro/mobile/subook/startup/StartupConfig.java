/*
 * Parses the startup configuration response in one constructor, section by section. The sections
 * are app version and update data, splash picture timing and link, a big advert, yifenUrl
 * addresses, an invite activity and auxiliary flags. Apart from version, a section is read only
 * when its key exists with a non-empty text value. The version, pic, bigadv and conf sections fill
 * this object's fields, while yifenUrl and inviteActivity write to the SNApplication instance
 * instead. All sections run in order inside one try block, so a failure in a later section aborts
 * construction after earlier application-level writes have already happened.
 */
package com.mivaro.mobile.subook.startup;

import android.text.TextUtils;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model2.ChannelItem;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 启动配置
 * 
 */
public class StartupConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String versionCode;// 版本号
    private boolean forceUpdate;// 是否强制更新
    private String downloadUrl;// 下载地址
    private String updateContent;// 更新内容
    private String apkMd5;// apk包的MD5值
    private String incrFlag;// 是否增量更新
    private String incrFilePath;// 增量包下载路径
    private String incrFileSize;// 增量包大小
    private String downloadUrlMd5;

    private long beginTime;// 开屏图片开始时间
    private long endTime;// 开屏图片结束时间
    private String picDownloadUrl;// 图片下载地址
    private String bigadvTitle;// 大广告标题
    private String bigadvContent;// 大广告内容
    private String bigadvUrl;// 大广告url
    private String bigadvType;// 大广告类型
    /** 表示是否有bigadv数据的标识 */
    private String bigadvFlag;

    // 开屏图片的链接数据
    /** 链接类型 */
    private int linkType;

    /** 链接ID */
    private long linkId;

    /** h5链接 */
    private String h5Url;
    
    // 密码保护开关
    private int pwdFlag;

    /**
     * Fields from a missing section keep their defaults: null strings, zero numbers and false.
     */
    public StartupConfig(JSONObject json) {

        try {
            // 版本信息
            if (json.has("version")) {
                // Inside version, the keys versionCode, needForcedUpdate, downloadUrl and
                // updateContent are required, and a missing one makes the whole configuration
                // fail. The incremental and MD5 keys are optional and become empty strings.
                JSONObject verJson = json.getJSONObject("version");
                this.versionCode = verJson.getString("versionCode");// 版本号
                this.forceUpdate = verJson.getBoolean("needForcedUpdate");// 强制
                this.downloadUrl = verJson.getString("downloadUrl");// 下载地址
                this.updateContent = verJson.getString("updateContent");// 更新内容
                this.incrFlag = verJson.optString("incrFlag");// 是否增量更新
                this.incrFilePath = verJson.optString("incrFilePath");// 增量包下载路径
                this.incrFileSize = verJson.optString("incrFileSize");// 增量包大小
                this.apkMd5 = verJson.optString("apkMd5");// apk包md5
                this.downloadUrlMd5 = verJson.optString("downloadUrlMd5");
            }
            // 开屏图片
            if (json.has("pic")) {
                // A section whose value reads as an empty string is treated as absent. Otherwise
                // the value must be an object for getJSONObject to succeed.
                if (!TextUtils.isEmpty(json.getString("pic"))) {

                    JSONObject picJson = json.getJSONObject("pic");

                    // Each picture field is set only when its key exists, so a missing beginTime
                    // or endTime stays 0.
                    if (picJson.has("beginTime")) {
                        this.beginTime = picJson.getLong("beginTime");
                    }

                    if (picJson.has("endTime")) {
                        this.endTime = picJson.getLong("endTime");
                    }

                    if (picJson.has("downloadUrl")) {
                        this.picDownloadUrl = picJson.getString("downloadUrl");
                    }
                    
                    // 活动链接
                    this.linkType = picJson.optInt("linkType");
                    // The link fields use opt getters. A missing linkType or linkId gives 0, and a
                    // missing h5Url gives an empty string rather than the null a missing picture
                    // downloadUrl leaves.
                    this.linkId = picJson.optLong("linkId");
                    this.h5Url = picJson.optString("h5Url");
                }
            }
            // 大广告
            if (json.has("bigadv")) {
                if (!TextUtils.isEmpty(json.getString("bigadv"))) {
                    JSONObject bigadvJson = json.getJSONObject("bigadv");
                    if (bigadvJson.has("title")) {
                        this.bigadvTitle = bigadvJson.getString("title");
                    }

                    if (bigadvJson.has("content")) {
                        this.bigadvContent = bigadvJson.getString("content");
                    }

                    if (bigadvJson.has("url")) {
                        // An empty url is replaced by the marker no_url, so bigadvUrl is null only
                        // when the url key is missing.
                        if (TextUtils.isEmpty(bigadvJson.getString("url"))) {
                            this.bigadvUrl = "no_url";
                        } else {
                            this.bigadvUrl = bigadvJson.getString("url");
                        }
                    }

                    if (bigadvJson.has("type")) {
                        this.bigadvType = bigadvJson.getString("type");
                    }
                    // Set whenever the bigadv section is present and non-empty, even if none of
                    // its four keys exist. Otherwise it stays null.
                    this.bigadvFlag = "1";
                }

            }

            // 壹分友联域名
            if (json.has("yifenUrl")) {
                if (!TextUtils.isEmpty(json.getString("yifenUrl"))) {
                    JSONObject yifenJson = json.getJSONObject("yifenUrl");
                    if (yifenJson.has("clientYifenBookshelfUrl")) {
                        if (!TextUtils.isEmpty(yifenJson.getString("clientYifenBookshelfUrl"))) {
                            // None of these addresses is stored in this object. Each non-empty one
                            // goes to the application instance through setChannel, setAppKey or
                            // setServerAddress. An empty or missing value skips its setter.
                            SNApplication.getInstance().setChannel(yifenJson.getString("clientYifenBookshelfUrl"));
                        }
                    }

                    if (yifenJson.has("clientYifenDetailUrl")) {
                        if (!TextUtils.isEmpty(yifenJson.getString("clientYifenDetailUrl"))) {
                            SNApplication.getInstance().setAppKey(yifenJson.getString("clientYifenDetailUrl"));
                        }
                    }

                    if (yifenJson.has("clientYifenReadUrl")) {
                        if (!TextUtils.isEmpty(yifenJson.getString("clientYifenReadUrl"))) {
                            SNApplication.getInstance().setServerAddress(yifenJson.getString("clientYifenReadUrl"));
                        }
                    }

                }
            }

            // 邀请活动
            if (json.has("inviteActivity")) {
                if (!TextUtils.isEmpty(json.getString("inviteActivity"))) {
                    JSONObject inviteJson = json.getJSONObject("inviteActivity");

                    // The ChannelItem is built and handed to setSkinConfig even when neither
                    // activityId nor prizeName is present.
                    ChannelItem ai = new ChannelItem();

                    if (inviteJson.has("activityId")) {
                        ai.setId(inviteJson.getInt("activityId"));
                    }

                    if (inviteJson.has("prizeName")) {
                        ai.setName(inviteJson.getString("prizeName"));
                    }

                    SNApplication.getInstance().setSkinConfig(ai);
                }
            }

            // 辅助配置
            if (json.has("conf") && !TextUtils.isEmpty(json.getString("conf"))) {
                JSONObject confJson = json.getJSONObject("conf");

                // pwdFlag is read with optInt, so a non-numeric value gives 0. It also stays 0
                // when conf or pwdFlag is missing or empty.
                if (confJson.has("pwdFlag") && !TextUtils.isEmpty(confJson.getString("pwdFlag"))) {
                    this.pwdFlag = confJson.optInt("pwdFlag");
                }
            }
        } catch (Throwable e) {
            // Any failure, checked JSONException included, is rethrown unchanged, so a partly
            // parsed config is never returned.
            throw sneakyThrow(e);
        }

    }

    public final String getDownloadUrlMd5() {
        return downloadUrlMd5;
    }

    public final void setDownloadUrl(String downloadUrl) {
        // Replaces only the app update URL. The splash picture URL is kept in picDownloadUrl.
        this.downloadUrl = downloadUrl;
    }

    public final String getVersionCode() {
        return this.versionCode;
    }

    public final boolean isForceUpdate() {
        return this.forceUpdate;

    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final String getUpdateContent() {
        return this.updateContent;
    }

    public final String getApkMd5() {
        return this.apkMd5;
    }

    public final String getIncrFlag() {
        return this.incrFlag;
    }

    public final String getIncrFilePath() {
        return this.incrFilePath;
    }

    public final String getIncrFileSize() {
        return this.incrFileSize;
    }

    public final long getBeginTime() {
        return this.beginTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final String getPicDownloadUrl() {
        return this.picDownloadUrl;
    }

    public final String getBigadvTitle() {
        return this.bigadvTitle;
    }

    public final String getBigadvContent() {
        return this.bigadvContent;
    }

    public final String getBigadvUrl() {
        return this.bigadvUrl;
    }

    public final String getBigadvType() {
        return this.bigadvType;
    }

    public final int getLinkType() {
        return linkType;
    }

    public final long getLinkId() {
        return linkId;
    }

    public final String getH5Url() {
        return h5Url;
    }

    public final int getPwdFlag() {
        return pwdFlag;
    }

    /** 无参构造函数 */
    public StartupConfig() {
        // Leaves every field at its default and writes nothing to the application instance.
        super();
    }

    /** 不经包装地重新抛出异常（包括受检异常） */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the original Throwable is thrown unwrapped. The
        // return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
