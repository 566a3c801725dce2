/*
 * Wraps the reading app's server endpoints behind one lazily created instance. Each public method
 * builds a list of name-value pairs, usually ending with the device's Android ID as "dcode" and
 * the app's version code. It sends them through the shared ApiClient by GET, POST or file upload
 * and wraps the reply text in an ApiResponse. When the result is 0, most methods turn the data
 * object into a model, list or map and set it as the payload; otherwise no payload is set, so
 * callers check the result first. Some methods also write local state: DAO rows, cached home-page
 * lists and refresh times, WebView cookies, or a disk cache of content slices.
 */
package com.mivaro.mobile.subook.api;

import android.content.ContentValues;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.core.PositionCodec;
import com.mivaro.mobile.subook.dao.AllChapterDao;
import com.mivaro.mobile.subook.dao.ChapterInfoDao;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.gift.GiftCode;
import com.mivaro.mobile.subook.model.gift.PrizeItem;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.model.UserInfo;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.loader.OrderInfo;
import com.mivaro.mobile.subook.loader.PayRecord;
import com.mivaro.mobile.subook.startup.ActivityStatus;
import com.mivaro.mobile.subook.startup.StartupConfig;
import com.mivaro.mobile.subook.order.OrderDetail;
import com.mivaro.mobile.subook.order.OrderPayResult;
import com.mivaro.mobile.subook.paging.ReferencePage;
import com.mivaro.mobile.subook.paging.FeaturePage;
import com.mivaro.mobile.subook.paging.ProductPage;
import com.mivaro.mobile.subook.paging.EvaluationPage;
import com.mivaro.mobile.subook.model.reader.BatchChapter;
import com.mivaro.mobile.subook.model.reader.BookComment;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;
import com.mivaro.mobile.subook.model.reader.DeviceInfo;
import com.mivaro.mobile.subook.model.reader.ReadProgress;
import com.mivaro.mobile.subook.comment.Evaluation;
import com.mivaro.mobile.subook.comment.Comment;
import com.mivaro.mobile.subook.book.BookDetailResponse;
import com.mivaro.mobile.subook.book.BookListResult;
import com.mivaro.mobile.subook.book.BookPage;
import com.mivaro.mobile.subook.book.BookRankSection;
import com.mivaro.mobile.subook.book.BookSummary;
import com.mivaro.mobile.subook.book.CategoryGroup;
import com.mivaro.mobile.subook.book.ChapterList;
import com.mivaro.mobile.subook.book.ColumnDetail;
import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.model2.AppInfo;
import com.mivaro.mobile.subook.model2.ContactMe;
import com.mivaro.mobile.subook.model2.LoginResult;
import com.mivaro.mobile.subook.model2.NotifyMessage;
import com.mivaro.mobile.subook.model2.SubListGroup;
import com.mivaro.mobile.subook.utils.CryptoUtil;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.disk.DiskCache;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书相关接口
 */
public final class BookApi {

    /**
     * The single shared instance, created on the first getInstance call and then reused for the
     * life of the process.
     */
    private static BookApi instance;

    /**
     * User manager looked up once in the constructor. Its getUserId is called each time a "userId"
     * field is built, so every request carries the id current at request time rather than one
     * cached here.
     */
    private UserManager user;
    /**
     * Shared HTTP client used by every instance method. readSlice and the login flows also call
     * its static helpers directly: fetchBytes, syncWebViewCookies and buildCookieStore.
     */
    private ApiClient apiClient;

    /**
     * Private, so instances only come from getInstance. SNApplication must already be running,
     * because the constructor asks it for the "user" manager and reads the client singleton.
     */
    private BookApi() {
        user = (UserManager) SNApplication.getInstance().getManager("user");
        apiClient = ApiClient.getInstance();
    }


    /**
     * Lazy creation behind a plain null check with no locking: the first caller builds the
     * instance and every later caller gets that same object back.
     */
    public static BookApi getInstance() {
        if (instance == null) {
            instance = new BookApi();
        }
        return instance;
    }

    /**
     * Builds the fields shared by excerpt create, share and update requests. A packed position's
     * paragraph number is its quotient by ten billion, and PositionCodec supplies the slice and
     * offset parts, so a start of 30000000000 gives paragraph 3. When isForModification is true,
     * the online excerpt id and the update stamp are appended. That is the only difference between
     * the create and update forms built here.
     */
    private List<NameValuePair> buildExcerptParams(Bookmark bookmark, long timestamp, boolean isForModification) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookmark.getBookId())));
        params.add(new BasicNameValuePair("chapterId", String.valueOf(bookmark.getChapterId())));

        params.add(new BasicNameValuePair("beginParaNo", String.valueOf((int)(bookmark.getStartPos() / 10000000000l))));
        params.add(new BasicNameValuePair("beginSlice", String.valueOf(PositionCodec.getMiddleField(bookmark.getStartPos()))));
        params.add(new BasicNameValuePair("beginOffset", String.valueOf(PositionCodec.getLastField(bookmark.getStartPos()))));
        params.add(new BasicNameValuePair("endParaNo", String.valueOf((int)(bookmark.getEndPos() / 10000000000l))));
        params.add(new BasicNameValuePair("endSlice", String.valueOf(PositionCodec.getMiddleField(bookmark.getEndPos()))));
        params.add(new BasicNameValuePair("endOffset", String.valueOf(PositionCodec.getLastField(bookmark.getEndPos()))));
        params.add(new BasicNameValuePair("excerptTitle", bookmark.getContent()));
        String comment = bookmark.getComment();
        // Null and empty comments skip the cut and are sent as they are. A 95-character note is
        // cut to its first 80 characters, and one of exactly 80 passes through unchanged because
        // substring(0, 80) returns the same text.
        if (!TextUtils.isEmpty(comment) && comment.length() >= 80) {
            comment = comment.substring(0, 80);
        }
        params.add(new BasicNameValuePair("excerptComment", comment));
        // createTimeStamp takes the bookmark's update time, while excerptTimeStamp is the sync
        // stamp the caller passes in. For modifications, the update time is sent a second time as
        // updateTimeStamp.
        params.add(new BasicNameValuePair("createTimeStamp", String.valueOf(bookmark.getUpdateTime())));
        params.add(new BasicNameValuePair("excerptTimeStamp", String.valueOf(timestamp)));
        params.add(new BasicNameValuePair("fileType", String.valueOf(bookmark.getBookType())));
        if (isForModification) {
            params.add(new BasicNameValuePair("excerptId", String.valueOf(bookmark.getOnlineId())));
            params.add(new BasicNameValuePair("updateTimeStamp", String.valueOf(bookmark.getUpdateTime())));
        }

        return params;
    }

    /**
     * 读取分片数据，本地缓存没有时按需从网络下载并写入缓存
     *
     * @param sliceIndex 分片序号（从0开始）
     * @param pathPrefix 分片路径前缀
     * @param cache      分片缓存
     * @param download   本地没有时是否下载
     * @return 分片数据
     */
    public static byte[] readSlice(int sliceIndex, String pathPrefix, DiskCache cache, boolean download)
            throws IOException {
        // Slice numbers are one-based in keys, so index 0 with prefix "b/" maps to "b/1.sli". The
        // same key is used for the cache lookup, the download and the cache write. A null cache is
        // rejected with an IOException before anything is read or fetched.
        String key = pathPrefix + (sliceIndex + 1) + ".sli";
        byte[] data = null;
        if (cache == null) {
            throw new IOException();
        }
        // A cached file is read whole into a buffer sized by available(). When the cache has no
        // file for the key, data stays null, which is what lets the download branch below run.
        File file = cache.getFile(key);
        if (file != null) {
            FileInputStream stream = new FileInputStream(file);
            data = new byte[stream.available()];
            stream.read(data);
            stream.close();
        }
        // The network is tried only when the caller allows it and the cache missed. A null
        // download is returned as null and nothing is cached, so the next call tries the network
        // again.
        if (download && data == null) {
            data = ApiClient.fetchBytes(key);
            if (data != null) {
                cache.put(key, data);
            }
        }
        return data;
    }

    /**
     * 删除收藏
     *
     * @param bookId
     * @return
     */
    public ApiResponse deleteFavorite(String bookId) throws JSONException {
        // Removes one favorite for the current user. The reply is wrapped without a payload, so
        // callers read only its result and message.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bookId", bookId));
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "favority/delete.go", params);
        return new ApiResponse(result);
    }

    /**
     * 检查用户名
     */
    public boolean checkUsername(String username) throws JSONException {
        // The username check POSTs to its own URL and reads the raw reply as a boolean. Only the
        // text "true", in any case, yields true; any other text, and a null reply, yields false.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", username));
        return Boolean.parseBoolean(apiClient.post(EnvConfig.usernameCheckUrl, params));
    }

    /**
     * 我的关注
     */
    public ApiResponse getMyAttention(int page, int pageSize) {
        // Only paging and device fields are sent; no userId is added here. The reply is wrapped as
        // it is, with no payload parsed.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "user/myAttention.go", params);
        return new ApiResponse(result);
    }

    /**
     * 上传分享记录，itemId 和 activityPageFlag 为 -1 时不上传
     */
    public ApiResponse addShareRecord(int shareType, int shareChannel, int itemId, int activityPageFlag) {
        // -1 works as the "absent" marker for both optional ids. For example, addShareRecord(1, 2,
        // -1, 5) sends activityPageFlag=5 but no itemId at all.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shareType", String.valueOf(shareType)));
        params.add(new BasicNameValuePair("shareChannel", String.valueOf(shareChannel)));
        if (itemId != -1) {
            params.add(new BasicNameValuePair("itemId", String.valueOf(itemId)));
        }
        if (activityPageFlag != -1) {
            params.add(new BasicNameValuePair("activityPageFlag", String.valueOf(activityPageFlag)));
        }
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "share/addShareRecord.go", params);
        return new ApiResponse(result);
    }

    /**
     * 粉丝列表，type 为 2 时获取他人的粉丝
     */
    public ApiResponse getFans(int page, int pageSize, int type, String custNo) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result;
        // Only type 2 switches to the other-user endpoint and adds custNo. Every other type value
        // loads the current user's fans and ignores custNo.
        if (type == 2) {
            params.add(new BasicNameValuePair("custNo", custNo));
            result = apiClient.get(EnvConfig.mobileBaseUrl + "user/otherFan.go", params);
        } else {
            result = apiClient.get(EnvConfig.mobileBaseUrl + "user/myFan.go", params);
        }
        return new ApiResponse(result);
    }

    /**
     * 上传图片分享记录
     */
    public ApiResponse addPicShareRecord(int shareType, int shareChannel, File imageFile, int bookId) {
        // Sent as a multipart upload with the image under the part name "imageFile". Unlike most
        // calls here, no dcode or versionCode field is added.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shareType", String.valueOf(shareType)));
        params.add(new BasicNameValuePair("shareChannel", String.valueOf(shareChannel)));
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        String result = apiClient.postWithFile(EnvConfig.mobileBaseUrl + "share/addPicShareRecord.go", params, imageFile, "imageFile");
        return new ApiResponse(result);
    }

    /**
     * 他人的关注
     */
    public ApiResponse getOtherAttention(int page, int pageSize, String custNo) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("custNo", custNo));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "user/otherAttention.go", params);
        return new ApiResponse(result);
    }

    /**
     * 摘录共享上传
     *
     * @param shareChannel
     * @param excerpt
     * @param timestamp
     * @return
     */
    public ApiResponse createShareExcerpt(int shareChannel, Bookmark excerpt, long timestamp) {
        // Any exception thrown while building, sending or wrapping the request is printed and
        // turned into a null return. Callers must therefore handle a null response as well as a
        // non-zero result.
        ApiResponse bean;
        try {
            List<NameValuePair> params = buildExcerptParams(excerpt, timestamp, false);
            // shareChannel is appended after the common excerpt fields, and the request goes by
            // POST to the ".api" share path instead of the ".go" create path.
            params.add(new BasicNameValuePair("shareChannel", String.valueOf(shareChannel)));
            String result = apiClient.post(EnvConfig.mobileBaseUrl + "excerpt/shareCreate.api", params);
            bean = new ApiResponse(result);
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }

        return bean;
    }

    /**
     * 获取解密密钥
     *
     * @param bookId
     * @return
     */
    public ApiResponse getDecryptBook(long bookId) {
        // On result 0 the decryption data is wrapped in a DeviceInfo and set as the payload. Any
        // other result leaves the payload unset.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/get-decrypt.go", params);

        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            JSONObject data = bean.getData();
            bean.setPayload(new DeviceInfo(data));
        }

        return bean;
    }

    /**
     * 获取图书索引信息（分页章节列表）
     *
     * @param bookId
     * @param pageNumber
     * @return
     */
    public ApiResponse getChapterList(long bookId, int pageNumber) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add( new BasicNameValuePair("userId", user.getUserId()) );
        params.add( new BasicNameValuePair("bookId", String.valueOf(bookId)) );
        params.add( new BasicNameValuePair("page", String.valueOf(pageNumber)) );
        // Pages are always requested 50 chapters at a time, whatever the caller shows per page.
        // pageNumber picks which block of 50 comes back.
        params.add( new BasicNameValuePair("pageSize", "50" ));
        params.add(new BasicNameValuePair("dcode",DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/find-chapters.go", params);

        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            // A JSON error while reading the page data is swallowed. The caller then gets result 0
            // with no payload, so it should check the payload as well as the result.
            try {
                JSONObject data = bean.getData();
                int pageTotal = data.getInt("pageCount");
                int total = data.getInt("chapterCount");
                List<ChapterInfo> chapterInfoList = new ArrayList<ChapterInfo>();
                JSONArray jsonArray = data.getJSONArray("chapterList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    chapterInfoList.add(new ChapterInfo(jsonArray.getJSONObject(i)));
                }
                // pageCount and chapterCount become the page's totals, next to the chapters of
                // this page only. For example, pageCount 3 and chapterCount 120 arrive with at
                // most 50 chapters in the list.
                bean.setPayload(new FeaturePage(pageTotal, total, chapterInfoList));
            } catch (JSONException e) {
            }
        }

        return bean;
    }

    /**
     * 获取时间线，并把返回内容写入应用私有目录的日志文件
     */
    public ApiResponse getTimeline(long index, int pageSize, int type) throws JSONException {
        // The whole body sits in a try so that any Throwable, checked or not, leaves through
        // sneakyThrow unchanged, and callers see the original exception type.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("index", String.valueOf(index)));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
            params.add(new BasicNameValuePair("type", String.valueOf(type)));
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl + "user/getTimeline.go", params);
            new StringBuilder().append(result);
            // The reply text goes into one fixed file in the app's files directory. Write failures
            // are only printed, so the parsing below still runs and the call still returns a
            // response.
            String logPath = SNApplication.getInstance().getFilesDir() + "/subook_log.txt";
            if (result != null) {
                BufferedWriter writer = null;
                File file = new File(logPath);
                // Deleting first means the file holds only the latest reply, not a growing history
                // of earlier ones.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    writer = new BufferedWriter(new FileWriter(file));
                    writer.write(result);
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            ApiResponse bean = new ApiResponse(result);
            // A missing "timelineList" key or an empty array leaves the payload unset even when
            // the result is 0. An empty timeline therefore reaches the caller as result 0 with no
            // payload set.
            if (bean.getResult() == 0) {
                JSONObject data = bean.getData();
                if (data.has("timelineList")) {
                    List<Comment> timelineList = new ArrayList<Comment>();
                    JSONArray jsonArray = data.getJSONArray("timelineList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        timelineList.add(new Comment(jsonArray.getJSONObject(i)));
                    }
                    if (jsonArray.length() > 0) {
                        bean.setPayload(timelineList);
                    }
                }
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 获取他人的时间线
     */
    public ApiResponse getOtherTimeline(long index, int pageSize, String custNo) throws JSONException {
        // Same parsing as getTimeline but for another user chosen by custNo, and the reply is not
        // written to disk.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("index", String.valueOf(index)));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
            params.add(new BasicNameValuePair("custNo", custNo));
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl + "user/getOtherTimeline.go", params);
            new StringBuilder().append(result);
            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                JSONObject data = bean.getData();
                if (data.has("timelineList")) {
                    List<Comment> timelineList = new ArrayList<Comment>();
                    JSONArray jsonArray = data.getJSONArray("timelineList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        timelineList.add(new Comment(jsonArray.getJSONObject(i)));
                    }
                    // The payload is set only for a non-empty list, so an empty page again keeps
                    // result 0 with no payload set.
                    if (jsonArray.length() > 0) {
                        bean.setPayload(timelineList);
                    }
                }
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 评论点赞
     */
    public ApiResponse praiseComment(long bookId, long commentId) throws JSONException {
        // The like is sent by GET with the book and comment ids. The reply is wrapped with no
        // payload parsed.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("commentId", String.valueOf(commentId)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "comment/praiseComment.go", params);
        new StringBuilder().append(result);
        return new ApiResponse(result);
    }

    /**
     * 获取评论的回复列表
     */
    public ApiResponse getReplyComments(long bookId, long parentCommentId, int pageNumber, int pageSize) throws JSONException {
        // Replies are wrapped as Evaluation items and the parent comment as a BookComment. When
        // "comment" is absent, optJSONObject yields null, and that null is what BookComment
        // receives.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
            params.add(new BasicNameValuePair("parentCommentId", String.valueOf(parentCommentId)));
            params.add(new BasicNameValuePair("pageNumber", String.valueOf(pageNumber)));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl + "comment/find-replyComment.go", params);
            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                JSONObject data = bean.getData();
                // getInt throws when pageCount or totalCount is missing. That JSONException leaves
                // the method through sneakyThrow instead of producing a response.
                int pageTotal = data.getInt("pageCount");
                int totalCount = data.getInt("totalCount");
                JSONObject parentComment = data.optJSONObject("comment");
                List<Evaluation> replyList = new ArrayList<Evaluation>();
                JSONArray jsonArray = data.getJSONArray("commentList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    replyList.add(new Evaluation(jsonArray.getJSONObject(i)));
                }
                bean.setPayload(new EvaluationPage(pageTotal, totalCount, replyList, new BookComment(parentComment)));
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 删除手动书签
     *
     * @param markId
     * @param markTimeStamp
     * @param bookId
     * @return
     */
    public ApiResponse deleteBookmark(long markId, long markTimeStamp, long bookId, int fileType) throws JSONException {
        // The delete is keyed by the online mark id with its timestamp and file type. On result 0
        // the server's data object itself, unparsed, becomes the payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("markId", String.valueOf(markId)));
        params.add(new BasicNameValuePair("markTimeStamp", String.valueOf(markTimeStamp)));
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("fileType", String.valueOf(fileType)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "manual-bookmark/delete.go",
                params);

        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            bean.setPayload(bean.getData());
        }

        return bean;
    }

    /**
     * 回复评论
     */
    public ApiResponse replyComment(long bookId, long commentId, String content) throws JSONException {
        // Replies are POSTed with only the book id, comment id and text; no dcode or versionCode
        // is added.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("commentId", String.valueOf(commentId)));
        params.add(new BasicNameValuePair("content", content));
        String result = apiClient.post(EnvConfig.mobileBaseUrl + "comment/replyComment.go", params);
        new StringBuilder().append(result);
        return new ApiResponse(result);
    }

    /**
     * 创建手动书签
     *
     * @param readRecord
     * @param timestamp
     * @return
     */
    public ApiResponse createBookmark(Bookmark readRecord, long timestamp) throws JSONException {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("bookId", String.valueOf(readRecord.getBookId())));
        params.add(new BasicNameValuePair("chapterId", String.valueOf(readRecord.getChapterId())));

        // Only the start position is sent for a manual bookmark. It is split like excerpt
        // positions: paragraph is the quotient by ten billion, and slice and offset come from
        // PositionCodec.
        params.add(new BasicNameValuePair("paraNo", String.valueOf((int)(readRecord.getStartPos() / 10000000000l))));
        params.add(new BasicNameValuePair("markSlice", String.valueOf(PositionCodec.getMiddleField(readRecord.getStartPos()))));
        params.add(new BasicNameValuePair("sliceOffset", String.valueOf(PositionCodec.getLastField(readRecord.getStartPos()))));
        params.add(new BasicNameValuePair("markTitle", readRecord.getContent()));
        // createTimeStamp is the bookmark's own update time, while markTimeStamp is the sync stamp
        // passed in by the caller.
        params.add(new BasicNameValuePair("createTimeStamp", String.valueOf(readRecord.getUpdateTime())));
        params.add(new BasicNameValuePair("markTimeStamp", String.valueOf(timestamp)));
        params.add(new BasicNameValuePair("fileType", String.valueOf(readRecord.getBookType())));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "manual-bookmark/create.go",
                params);

        // On success the data object is handed back unparsed, so the caller reads any ids or
        // stamps it needs from the JSON itself.
        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            bean.setPayload(bean.getData());
        }

        return bean;
    }

    /**
     * 创建自动书签
     *
     * @param readRecord
     * @return
     */
    public ApiResponse saveAutoBookmark(ShelfBook readRecord) throws JSONException {
        // Reports a shelf book's current reading position as its automatic bookmark. The server's
        // shelfTimeStamp comes back boxed as a Long payload.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", user.getUserId()));
            params.add(new BasicNameValuePair("bookId", "" + readRecord.getBookId()));
            params.add(new BasicNameValuePair("chapterId", "" + readRecord.getReadChapterId()));

            params.add(new BasicNameValuePair("paraNo", "" + (int) (readRecord.getReadPos() / 10000000000l)));
            params.add(new BasicNameValuePair("markSlice", "" + PositionCodec
                    .getMiddleField(readRecord.getReadPos())));
            params.add(new BasicNameValuePair("sliceOffset", "" + PositionCodec
                    .getLastField(readRecord.getReadPos())));
            // The automatic bookmark has no title, so an empty markTitle is sent.
            params.add(new BasicNameValuePair("markTitle", ""));
            // Read types whose code is below DOWNLOAD's code are reported as "2". DOWNLOAD itself
            // and any higher code are reported as "1".
            params.add(new BasicNameValuePair("latestReadType",
                    readRecord.getReadTypeCode() < ReadType.DOWNLOAD.code ? "2" : "1"));
            params.add(new BasicNameValuePair("createTimeStamp", "" + readRecord.getReadTime()));
            params.add(new BasicNameValuePair("fileType", "" + readRecord.getFileType()));
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient
                    .get(EnvConfig.mobileBaseUrl + "auto-bookmark/save.go", params);
            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                // getLong throws when shelfTimeStamp is missing. That JSONException is rethrown
                // unchanged by the catch below.
                bean.setPayload(Long.valueOf(bean.getData().getLong("shelfTimeStamp")));
            }

            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 修改头像
     */
    public ApiResponse modifyPortrait(File portrait) {
        // Only the image is uploaded, under the part name "portrait", with a null field list and
        // no device fields.
        String result = apiClient.postWithFile(EnvConfig.mobileBaseUrl + "user/modifyPortrait.go", null, portrait, "portrait");
        return new ApiResponse(result);
    }

    /**
     * 根据指定bookId获取书籍信息
     *
     * @param bookId 书籍序列号
     * @return 网络数据对象
     */
    public ApiResponse getBook(Long bookId) throws JSONException {
        // bookId is a boxed Long, and String.valueOf turns a null id into the text "null" rather
        // than failing here.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/get.go", params);

        ApiResponse bean = new ApiResponse(result);

        if (bean.getResult() == 0) {
            JSONObject data = bean.getData();
            // The parsed book is stamped with the current user id. getDownloadUrl and
            // getEpubDownloadUrl later read the user id from a ShelfBook for their userId field.
            ShelfBook book = new ShelfBook(data);
            book.setUserId(user.getUserId());
            bean.setPayload(book);
        }

        return bean;
    }

    /**
     * 与我相关列表
     *
     * @param index
     * @param pageSize
     * @return
     */
    public ApiResponse getContactMeList(Long index, int pageSize) throws JSONException {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("index", String.valueOf(index)));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
            params.add(new BasicNameValuePair("dcode", DeviceUtils
                    .getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl
                    + "timeline/contact-me.go", params);
            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                JSONObject data = bean.getData();
                List<ContactMe> contactmeList = new ArrayList<ContactMe>();
                // getJSONArray throws when "contactList" is absent. A reply with result 0 but no
                // list therefore ends in a rethrown JSONException rather than an empty payload.
                JSONArray jsonArray = data.getJSONArray("contactList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ContactMe contactme = new ContactMe(
                            jsonArray.getJSONObject(i));
                    new StringBuilder("getContactMeList():contactme = ").append(contactme.toString());
                    contactmeList.add(contactme);
                }
                bean.setPayload(contactmeList);
            }

            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 微信登录
     *
     * @param authCode
     * @return
     */
    public ApiResponse loginWithWeixin(String authCode) throws JSONException {
        try {
            // The bean starts with no result set. An empty reply is returned in that state,
            // without any of the codes set below.
            ApiResponse bean = new ApiResponse();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("viewType", "json"));
            params.add(new BasicNameValuePair("rememberMe", "true"));
            params.add(new BasicNameValuePair("rememberMeType", "app"));
            params.add(new BasicNameValuePair("oauth_provider", "BookWeixinProvider"));
            params.add(new BasicNameValuePair("code", authCode));
            // The authorization code is exchanged by POST at the passport login endpoint, with a
            // JSON view and remember-me for the app.
            String result = apiClient.post(EnvConfig.passportBaseUrl + "ids/login", params);
            if (!TextUtils.isEmpty(result)) {
                JSONObject data = new JSONObject(result);
                int errorCode = data.optInt("res_code");

                // Any reply text containing "isBinding" is reported as result 104, with the raw
                // reply as the message. This check runs before res_code is looked at.
                if (result.contains("isBinding")) {
                    bean.setResult(104);
                    bean.setMessage(result);

                } else if (errorCode == 0) {
                    // On res_code 0 a second request fetches the profile. Its reply replaces the
                    // bean, so the profile call's result and message are what the caller sees.
                    List<NameValuePair> infoParams = new ArrayList<NameValuePair>();
                    infoParams.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
                    infoParams.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
                    String infoResult = apiClient.get(EnvConfig.mobileBaseUrl + "user/getUserInfo.go", infoParams);

                    bean = new ApiResponse(infoResult);
                    if (bean.getResult() == 0) {
                        bean.setPayload(new UserInfo(bean.getData()));
                        // After a good profile fetch, the client's cookies are copied to the
                        // WebView and a fresh cookie store goes to the payment context. This lets
                        // web pages and payments use the same login.
                        ApiClient.syncWebViewCookies();
                        ApiClient.getInstance();
                        com.mivaro.mobile.paysdk.pay.PayContext.setCookieStore(ApiClient.buildCookieStore(false));
                    }

                } else {
                    // Any other res_code becomes 103. Its message comes from the string resource
                    // whose id LoginResult reports as the error message.
                    bean.setResult(103);
                    LoginResult loginResult = new LoginResult(data);
                    bean.setMessage(SNApplication.getInstance().getString(loginResult.getErrorMessage()));
                }
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 我的摘录书籍
     */
    public ApiResponse getMyExcerptBooks(String userId, int page, int pageSize) throws JSONException {
        // Lists the books with excerpts for the given userId, not the cached current user. The
        // reply is wrapped with no payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "member/my-excerpts-books.go", params);
        return new ApiResponse(result);
    }

    /**
     * 分页获取章节列表，userId 为空时不上传
     */
    public ApiResponse getChapterPage(String bookId, int page, int pageSize, String userId) throws JSONException {
        // Uses the same find-chapters endpoint as getChapterList, but with the caller's page size
        // and optional userId. The data is parsed into a ChapterList rather than a FeaturePage.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bookId", bookId));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        if (!TextUtils.isEmpty(userId)) {
            params.add(new BasicNameValuePair("userId", userId));
        }
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/find-chapters.go", params);
        ApiResponse response = new ApiResponse(result);
        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new ChapterList(data));
        }
        return response;
    }

    /**
     * 获取栏目书籍
     */
    public ApiResponse getColumnBooks(String columnId, int page, String templId, int size) throws JSONException {
        // templId and columnId are passed through as given. A result of 0 yields a ColumnDetail
        // payload built from the whole data object.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("columnId", columnId));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("size", String.valueOf(size)));
        params.add(new BasicNameValuePair("templId", templId));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "bookstore4/column/getColumnBooks.go", params);
        ApiResponse response = new ApiResponse(result);
        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new ColumnDetail(data));
        }
        return response;
    }

    /**
     * 同步本地数据
     *
     * @param bookJsonArray
     * @param shelfTimeStamp
     * @return
     */
    public ApiResponse updateShelfBatch(String bookJsonArray, long shelfTimeStamp) throws JSONException {
        try {
            // The book list JSON is sent in the POST body with the current shelf stamp. On result
            // 0 the new shelfTimeStamp becomes a Long payload, and a missing stamp raises a
            // rethrown JSONException.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", String.valueOf(user.getUserId())));
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            params.add(new BasicNameValuePair("shelfTimeStamp", String.valueOf(shelfTimeStamp)));
            params.add(new BasicNameValuePair("bookList", bookJsonArray));
            String result = apiClient
                    .post(EnvConfig.mobileBaseUrl + "bookshelf/batch-update.go", params);

            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                bean.setPayload(Long.valueOf(bean.getData().getLong("shelfTimeStamp")));
            }

            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 获取书籍评论列表
     */
    public ApiResponse getBookComments(String userId, long bookId, int page, int pageSize) throws JSONException {
        // Comments are always requested at appraiseLevel "all". The page wraps pageCount,
        // totalCount and the parsed BookComment list in a ReferencePage.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
            params.add(new BasicNameValuePair("appraiseLevel", "all"));
            params.add(new BasicNameValuePair("page", String.valueOf(page)));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/find-comments.go", params);
            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                JSONObject data = bean.getData();
                int pageTotal = data.getInt("pageCount");
                int totalCount = data.getInt("totalCount");
                List<BookComment> commentList = new ArrayList<BookComment>();
                JSONArray jsonArray = data.getJSONArray("commentList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    commentList.add(new BookComment(jsonArray.getJSONObject(i)));
                }
                bean.setPayload(new ReferencePage(pageTotal, totalCount, commentList));
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 检查书架更新
     *
     * @param bookJsonArray
     * @param shelfTimeStamp
     * @param recommendedTimeStamp
     * @return
     */
    public ApiResponse checkShelfUpdate(String bookJsonArray, long shelfTimeStamp, long recommendedTimeStamp) throws JSONException {

        // fileType is fixed at "2". The shelf and recommendation stamps go along with the book
        // list, and the raw data object is returned as the payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", String.valueOf(user.getUserId())));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        params.add(new BasicNameValuePair("bookList", bookJsonArray));
        params.add(new BasicNameValuePair("recommendedTimeStamp", String.valueOf(recommendedTimeStamp)));
        params.add(new BasicNameValuePair("shelfTimeStamp", String.valueOf(shelfTimeStamp)));
        params.add(new BasicNameValuePair("fileType", "2"));
        String result = apiClient
                .post(EnvConfig.mobileBaseUrl + "bookshelf/check-update.go", params);

        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            bean.setPayload(bean.getData());
        }

        return bean;
    }

    /**
     * 拉取指定图书的所有摘录数据
     *
     * @param bookId
     * @param excerptTimeStamp
     * @param fileType
     * @return
     */
    public ApiResponse getBookExcerpts(String userId, long bookId, long excerptTimeStamp, int fileType) throws JSONException {
        // excerptTimeStamp is sent with the book and file type for the given userId. The data
        // object is returned unparsed as the payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("excerptTimeStamp", String.valueOf(excerptTimeStamp)));
        params.add(new BasicNameValuePair("fileType", String.valueOf(fileType)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/find-excerpts.go", params);

        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            bean.setPayload(bean.getData());
        }

        return bean;
    }

    /**
     * 发表书评，星级取整数部分
     */
    public ApiResponse createComment(String userId, long bookId, String title, float stars, String content) throws JSONException {
        // The float rating is cast to int, which drops the fraction: 4.9 stars are sent as "4" and
        // 0.5 as "0".
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("stars", String.valueOf((int) stars)));
        params.add(new BasicNameValuePair("content", content));
        String result = apiClient.post(EnvConfig.mobileBaseUrl + "comment/create.go", params);
        return new ApiResponse(result);
    }

    /**
     * 获取书籍密钥对
     */
    public ApiResponse getKeyPairs(String pairsVersion, long bookId, String ds, int fileType) throws JSONException {
        // pairsVersion and ds are passed through as given. On success the key-pair data is parsed
        // into a ReadProgress payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("pairsVersion", pairsVersion));
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("ds", ds));
        params.add(new BasicNameValuePair("fileType", String.valueOf(fileType)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/get-keypairs.go", params);
        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            JSONObject data = bean.getData();
            bean.setPayload(new ReadProgress(data));
        }
        return bean;
    }

    /**
     * 检查手机号并按需发送验证码
     *
     * @param phoneNum
     * @param sendCode 不为空时发送验证码
     * @return
     */
    public ApiResponse createSNAccount(String phoneNum, String sendCode) throws JSONException {
        try {
            ApiResponse bean = new ApiResponse();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The scene is fixed at "REG_WEBCHAT". The same text is part of the sign below, so
            // changing one without the other changes what is signed.
            params.add( new BasicNameValuePair("scene", "REG_WEBCHAT") );

            // Only whether sendCode is empty matters. When it is set, the literal "SEND" is sent,
            // not the caller's value.
            if (!TextUtils.isEmpty(sendCode)) {
                params.add(new BasicNameValuePair("sendCode", "SEND"));
            }

            params.add( new BasicNameValuePair("mobileNum", phoneNum) );
            // sign is the MD5 of the phone number, the scene text and the client id, joined in
            // that order.
            params.add( new BasicNameValuePair("sign",
                    CryptoUtil.md5(phoneNum + "REG_WEBCHAT" + EnvConfig.clientId)) );

            String result = apiClient.post(EnvConfig.sendAndCheckUrl, params);
            if (!TextUtils.isEmpty(result)) {
                JSONObject ret = new JSONObject(result).optJSONObject("ret");
                String code = ret.optString("code");

                // "COMPLETE" maps to 101 and "cmf_online" to 102. Any other code, including an
                // empty one, becomes 103 with the server's "msg" as the message.
                if ("COMPLETE".equals(code)) {
                    bean.setResult(101);
                } else if ("cmf_online".equals(code)) {
                    bean.setResult(102);
                } else {
                    bean.setResult(103);
                    bean.setMessage(ret.optString("msg"));
                }
            }

            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 获取已购订单
     *
     * @return
     */
    public ApiResponse getBoughtOrders(String userId, String orderStatus,
                                       int pageNumber, int pageSize) throws JSONException {
        // Orders are listed at fileType "2". The total comes from bookCount, and each order is
        // parsed as an OrderInfo into a ProductPage.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("orderStatus", orderStatus));
            params.add(new BasicNameValuePair("page", String.valueOf(pageNumber)));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
            params.add(new BasicNameValuePair("fileType", "2"));
            params.add(new BasicNameValuePair("dcode", DeviceUtils
                    .getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl
                    + "member/find-bought.go", params);

            ApiResponse bean = new ApiResponse(result);

            if (bean.getResult() == 0) {
                JSONObject data = bean.getData();
                int pageTotal = data.getInt("pageCount");
                int totalCount = data.getInt("bookCount");
                ArrayList<OrderInfo> bookList = new ArrayList<>();
                JSONArray jArray = data.getJSONArray("orderList");
                for (int i = 0; i < jArray.length(); i++) {
                    bookList.add(new OrderInfo(jArray.getJSONObject(i)));
                }
                bean.setPayload(new ProductPage(pageTotal, totalCount, bookList));
            }

            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 意见反馈
     */
    public ApiResponse sendFeedback(String userId, String contact, String content) {
        // Feedback also carries the device model. Its dcode comes from getDeviceId instead of the
        // Android ID used by most other calls.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("contact", contact));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("mobileType", Build.MODEL));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getDeviceId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "user/feedback.go", params);
        return new ApiResponse(result);
    }

    /**
     * 用户登录
     *
     * @param username
     * @param password
     * @param slideVerifyCode
     * @param dfpToken
     * @return 返回为空时为 null
     */
    public ApiResponse loginWithPassword(String username, String password,
                                         String slideVerifyCode, String dfpToken) throws JSONException {
        // Builds the form, picks how the password is sent, POSTs to the passport, then maps the
        // reply to a result. An exact fixed rejection text or a failed login gives 409. A needed
        // verification code gives 499, and the network-error text gives -2. A successful login
        // returns the profile result. An empty reply returns null.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("jsonViewType", "true"));
            params.add(new BasicNameValuePair("username", username));
            String encryptedPassword = "";
            // If RSA encryption fails, the exception is dropped and encryptedPassword stays empty.
            // The pwdFlag 2 branch below then sends the plain password.
            try {
                encryptedPassword = CryptoUtil.rsaEncrypt(password,
                        EnvConfig.rsaKeyTertiary);
            } catch (Exception e1) {
            }

            SNApplication.getInstance().getManager("check_update");
            // pwdFlag is read from the "CheckUpdate" preferences, with 2 as the default. Value 1
            // sends the plain password; value 2 sends the encrypted one in password2 whenever
            // encryption produced text; any other value falls back to plain.
            int auto = SNApplication.getInstance().getSharedPreferences("CheckUpdate", 0).getInt("pwdFlag", 2);
            if (auto == 1) {
                params.add(new BasicNameValuePair("password", password));
                params.add(new BasicNameValuePair("password2", ""));
            } else if (auto == 2) {
                if (TextUtils.isEmpty(encryptedPassword)) {
                    params.add(new BasicNameValuePair("password", password));
                    params.add(new BasicNameValuePair("password2", ""));
                } else {
                    params.add(new BasicNameValuePair("password", ""));
                    params.add(new BasicNameValuePair("password2", encryptedPassword));
                }
            } else {
                params.add(new BasicNameValuePair("password", password));
                params.add(new BasicNameValuePair("password2", ""));
            }
            params.add(new BasicNameValuePair("slideVerifyCode", slideVerifyCode));
            params.add(new BasicNameValuePair("dfpToken", dfpToken));
            params.add(new BasicNameValuePair("version", "1.0"));
            params.add(new BasicNameValuePair("loginChannel", "YOUR_CHANNEL_ID"));
            params.add(new BasicNameValuePair("rememberMe", "true"));
            params.add(new BasicNameValuePair("loginTheme", "SNBOOK_WAP"));
            params.add(new BasicNameValuePair("sceneId", "logonImg"));
            params.add(new BasicNameValuePair("client", "app"));
            // service is the auth URL with the profile endpoint as its targetUrl, so it reads as
            // the aq base, then "auth?targetUrl=", then the mobile base and "user/getUserInfo.go".
            String service = new StringBuffer(EnvConfig.aqBaseUrl)
                    .append("auth?targetUrl=")
                    .append(EnvConfig.mobileBaseUrl).append("user/getUserInfo.go").toString();
            params.add(new BasicNameValuePair("service", service));
            String result = apiClient.post(EnvConfig.passportBaseUrl + "ids/login", params);
            ApiResponse bean = null;
            if (!TextUtils.isEmpty(result)) {
                // A reply that exactly equals this fixed literal becomes result 409, with the same
                // literal as the message.
                if (result.equals("\u672a\u767b\u5f55\u6216\u8005\u8d26\u53f7\u88ab\u6324\u6389.")) {
                    bean = new ApiResponse();
                    bean.setResult(409);
                    bean.setMessage("\u672a\u767b\u5f55\u6216\u8005\u8d26\u53f7\u88ab\u6324\u6389.");
                } else if (result.equals(SNApplication
                        .getInstance()
                        .getString(R.string.network_error))) {
                    // A reply equal to the network_error string resource is reported as result -2,
                    // with that same text as the message.
                    bean = new ApiResponse();
                    bean.setResult(-2);
                    bean.setMessage(SNApplication
                            .getInstance()
                            .getString(R.string.network_error));
                } else {
                    JSONObject data = new JSONObject(result);

                    // success true triggers a second request for the profile, and that reply
                    // becomes the bean. Cookie sync only follows when the profile result is 0.
                    if (data.optBoolean("success")) {
                        List<NameValuePair> infoParams = new ArrayList<NameValuePair>();
                        infoParams.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
                        infoParams.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
                        String infoResult = apiClient.get(EnvConfig.mobileBaseUrl
                                + "user/getUserInfo.go", infoParams);
                        bean = new ApiResponse(infoResult);
                        if (bean.getResult() == 0) {
                            bean.setPayload(new UserInfo(bean.getData()));
                            ApiClient.syncWebViewCookies();
                            ApiClient.getInstance();
                            com.mivaro.mobile.paysdk.pay.PayContext.setCookieStore(ApiClient.buildCookieStore(false));
                        }
                    } else if (data.has("msg")) {
                        // A reply with "msg" but no success flag is parsed as an ApiResponse
                        // itself. Only its own result 0 leads to a UserInfo payload and cookie
                        // sync.
                        bean = new ApiResponse(result);
                        if (bean.getResult() == 0) {
                            bean.setPayload(new UserInfo(bean.getData()));
                            ApiClient.syncWebViewCookies();
                            ApiClient.getInstance();
                            com.mivaro.mobile.paysdk.pay.PayContext.setCookieStore(ApiClient.buildCookieStore(false));
                        }
                    } else {
                        // Everything else counts as a failed login. It is reported through
                        // LayoutStatsUtils with the raw reply and username. It then returns 409,
                        // or 499 when LoginResult says a verification code is needed, with the
                        // LoginResult as the payload.
                        LayoutStatsUtils.reportLoginFailed("login failed", "NetworkApi", "login", result, username);
                        bean = new ApiResponse();
                        LoginResult loginResult = new LoginResult(data);
                        bean.setResult(409);
                        if (loginResult.isNeedVerifyCode()) {
                            bean.setResult(499);
                        }
                        bean.setPayload(loginResult);
                        bean.setMessage(SNApplication
                                .getInstance()
                                .getString(loginResult.getErrorMessage()));
                    }
                }
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 发送微信注册信息
     *
     * @return
     */
    public ApiResponse registerWechatAccount(String aliasName, String password,
                                             String busRef, String extAliasName, String code) throws JSONException {
        try {
            // The bean is returned with no result set when the reply is empty.
            ApiResponse bean = new ApiResponse();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("aliasName", aliasName));

            // If RSA encryption fails, the password field is left out of the form altogether, and
            // the request is still sent.
            try {
                params.add(new BasicNameValuePair("password", CryptoUtil.rsaEncrypt(
                        password, EnvConfig.rsaKeyPrimary)));
            } catch (Exception e) {
                e.getMessage();
            }

            params.add(new BasicNameValuePair("extSystemId", "YOUR_EXT_SYSTEM_ID"));
            params.add(new BasicNameValuePair("extBusRef", busRef));
            params.add(new BasicNameValuePair("extAliasName", extAliasName));
            params.add(new BasicNameValuePair("scene", "REG_WEBCHAT"));
            params.add(new BasicNameValuePair("code", code));
            params.add(new BasicNameValuePair("channel", "YOUR_CHANNEL_ID"));
            // sign is the MD5 of aliasName, busRef and the client id, joined in that order.
            params.add(new BasicNameValuePair("sign", CryptoUtil.md5(aliasName + busRef + EnvConfig.clientId)));
            String result = apiClient.post(EnvConfig.createAndBindUrl, params);
            if (!TextUtils.isEmpty(result)) {
                JSONObject ret = new JSONObject(result).optJSONObject("ret");

                // "COMPLETE" becomes 203, and any other code becomes 204 with the server message.
                // These are not the 101 and 103 codes used by registerAliasAccount.
                if ("COMPLETE".equals(ret.optString("code"))) {
                    bean.setResult(203);
                } else {
                    bean.setResult(204);
                    bean.setMessage(ret.optString("msg"));
                }
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 获取银联支付流水号
     *
     * @param orderId
     * @param isPointOrder 是否积分订单
     * @return
     */
    public ApiResponse getUppaySerialNum(String orderId, boolean isPointOrder) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("orderId", orderId));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        // Point orders and money orders use different paths under the HTTPS base, with the same
        // parameters.
        String path = isPointOrder ? "pointorder/mobile-uppay2.go" : "uppay/mobile-uppay2.go";
        String result = apiClient.get(EnvConfig.mobileHttpsBaseUrl + path, params);
        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            // The serial number string becomes the payload. A missing "serialNum" leaves it unset
            // without an error, since the exception is dropped.
            try {
                bean.setPayload(bean.getData().getString("serialNum"));
            } catch (JSONException e) {
            }
        }
        return bean;
    }

    /**
     * 设置时间线开关
     */
    public ApiResponse setTimelineFlag(boolean open) {
        // The server flag is the inverse of the argument: open sends oper "0" and closed sends
        // oper "1".
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (open) {
            params.add(new BasicNameValuePair("oper", "0"));
        } else {
            params.add(new BasicNameValuePair("oper", "1"));
        }
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "user/timeline-flag.go", params);
        return new ApiResponse(result);
    }

    /**
     * 推送同步接口
     *
     * @param msgId
     * @param isOpen
     * @param userId
     * @param custNum
     * @return
     */
    public String syncInfo(String msgId, int isOpen, String userId,
                           String custNum) {
        // Reports push state with the push service's device id and returns the reply text raw, not
        // wrapped in an ApiResponse.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("deviceId", PushManager
                .getDeviceID(SNApplication.getInstance())));
        try {
            // msgInfo is always sent. It holds msgId and isOpen when msgId is present; otherwise
            // it is the empty object "{}".
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(msgId)) {
                json.put("msgId",  msgId);
                json.put("isOpen", String.valueOf(isOpen));
            }
            params.add(new BasicNameValuePair("msgInfo", json.toString()));
        } catch (JSONException e) {
        }
        params.add(new BasicNameValuePair("inVersion",  String.valueOf(SNApplication.getInstance().getVersionCode())));
        params.add(new BasicNameValuePair("outVersion",  String.valueOf(SNApplication.getInstance().getVersionName())));

        // A missing user id or customer number is sent as an empty string, so the form always
        // carries the same fields.
        if (!TextUtils.isEmpty(userId)) {
            params.add(new BasicNameValuePair("userId", userId));
        } else {
            params.add(new BasicNameValuePair("userId",  ""));
        }

        if (!TextUtils.isEmpty(custNum)) {
            params.add(new BasicNameValuePair("custNum", custNum));
        } else {
            params.add(new BasicNameValuePair("custNum",  ""));
        }
        // 增加平台标识
        params.add(new BasicNameValuePair("osType", "1"));

        return apiClient.post(
                EnvConfig.esWebBaseUrl + "syncInfo.htm", params);
    }

    /**
     * 全量获取章节列表，并保存章节时间戳
     */
    public void syncChapters(long bookId, String chapterTimestamp) {
        // Sends the caller's last chapterTimestamp. The reply's chapterUpdateFlag tells whether a
        // full chapter list follows.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add( new BasicNameValuePair("bookId", String.valueOf(bookId)) );
        params.add( new BasicNameValuePair("chapterTimestamp", chapterTimestamp) );
        params.add( new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()) );
        params.add( new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())) );
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/find-all-chapters.go", params);

        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            JSONObject data = bean.getData();

            List<ChapterInfo> chapterInfoList = new ArrayList<ChapterInfo>();

            // Only a true chapterUpdateFlag replaces the stored chapter list. In that case
            // "chapterList" must be present, since its length is read without a null check.
            if (data.optBoolean("chapterUpdateFlag")) {
                JSONArray array = data.optJSONArray("chapterList");
                int count = array.length();
                for (int i=0; i < count; i++) {
                    chapterInfoList.add(new ChapterInfo(array.optJSONObject(i)));
                }
                AllChapterDao.getInstance().saveChapters(user.getUserId(), String.valueOf(bookId), chapterInfoList);
            }
            // The new timestamp is stored whether or not chapters changed. It updates the row when
            // this user and book already have a non-empty stamp, and inserts a new row otherwise.
            // optString stores a missing "newTimestamp" as the empty string.
            AllChapterDao dao = AllChapterDao.getInstance();
            String userId = user.getUserId();
            String bookIdText = String.valueOf(bookId);
            String newTimestamp = data.optString("newTimestamp");
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(dao.getTimeStamp(userId, bookIdText))) {
                values.put("time_stamp", newTimestamp);
                dao.db.update("online_chapter_timestamp", values, "user_id=? and book_id=?", new String[]{userId, bookIdText});
            } else {
                values.put("user_id", userId);
                values.put("book_id", bookIdText);
                values.put("time_stamp", newTimestamp);
                dao.db.insert("online_chapter_timestamp", null, values);
            }
        }
    }

    /**
     * 退出登录并清除 WebView cookie
     */
    public ApiResponse logout() throws JSONException {
        // Asks the passport to log out, with the app's logout page as service. It then clears all
        // WebView cookies whatever the reply was.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("jsonViewType", "true"));
        params.add(new BasicNameValuePair("service", EnvConfig.mobileBaseUrl + "user/passportLogout.go"));
        String result = apiClient.get(EnvConfig.passportBaseUrl + "ids/logout", params);
        // createInstance has to run before CookieSyncManager.getInstance, which the sync call
        // below depends on.
        CookieSyncManager.createInstance(SNApplication.getInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        try {
            // A pause of 100 ms follows the sync. An interrupt is printed and ignored, and the
            // response is returned as usual.
            Thread.sleep(100L);
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
        return new ApiResponse(result);
    }

    /**
     * 获取图书索引信息（全量章节列表）
     *
     * @param bookId
     * @return
     */
    public ApiResponse getAllChapterList(long bookId) throws JSONException {
        // Asks find-chapters-p for the whole index without paging fields and parses it into a
        // BatchChapter. getChapterByNo calls the same endpoint with a chapter number added.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add( new BasicNameValuePair("userId", user.getUserId()) );
        params.add( new BasicNameValuePair("bookId", String.valueOf(bookId)) );
        params.add(new BasicNameValuePair("dcode",DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/find-chapters-p.go", params);

        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            JSONObject data = bean.getData();
            bean.setPayload(new BatchChapter(data));
        }

        return bean;
    }

    /**
     * 试读接口
     *
     * @param bookId
     * @param chapterIndex
     * @return
     */
    public ApiResponse trialReadChapter(long bookId, int chapterIndex) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        // chapterIndex is zero-based and chapterNo is one-based, so index 0 asks for chapter 1.
        params.add(new BasicNameValuePair("chapterNo", String.valueOf(chapterIndex + 1)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "chapter/trial-read.go", params);
        new StringBuilder().append(result);
        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            JSONObject data = bean.getData();
            ChapterInfo chapterInfo = new ChapterInfo(data);

            // The chapter is cached for this user and book only when forceShareFlag is not 1. It
            // becomes the payload either way.
            if (data.optInt("forceShareFlag") != 1) {
                ChapterInfoDao.getInstance().saveChapterInfo(user.getUserId(),String.valueOf(bookId), chapterInfo);
            }
            bean.setPayload(chapterInfo);
        }

        return bean;
    }

    /**
     * 删除摘录
     *
     * @param excerptId
     * @param excerptTimeStamp
     * @param bookId
     * @return
     */
    public ApiResponse deleteExcerpt(long excerptId, long excerptTimeStamp, long bookId, int fileType) throws JSONException {
        // Mirrors deleteBookmark for excerpts, keyed by id, stamp, book and file type. The raw
        // data object is the payload on success.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("excerptId", String.valueOf(excerptId)));
        params.add(new BasicNameValuePair("excerptTimeStamp", String.valueOf(excerptTimeStamp)));
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("fileType", String.valueOf(fileType)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "excerpt/delete.go", params);

        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            bean.setPayload(bean.getData());
        }

        return bean;
    }

    /**
     * 购买章节
     *
     * @param bookId
     * @param chapterArray
     * @return
     */
    public ApiResponse buyChapters(long bookId, String chapterArray) throws JSONException {
        // chapterArray is passed through as the caller formatted it, and the order is parsed as an
        // OrderInfo. buyChapters2 uses a different endpoint and returns an OrderDetail instead.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add( new BasicNameValuePair("userId", user.getUserId()) );
        params.add( new BasicNameValuePair("bookId", String.valueOf(bookId)) );
        params.add( new BasicNameValuePair("chapterNoArray", chapterArray) );
        params.add(new BasicNameValuePair("dcode",DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "chapter/buy.go", params);

        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            JSONObject data = bean.getData();
            bean.setPayload(new OrderInfo(data));
        }

        return bean;
    }

    /**
     * 摘录上传
     *
     * @param excerpt
     * @param timestamp
     * @return
     */
    public ApiResponse createExcerpt(Bookmark excerpt, long timestamp) throws JSONException {

        // Starts from the shared excerpt fields for a new excerpt, then POSTs to the create path.
        // The data object is the payload on success.
        List<NameValuePair> params = buildExcerptParams(excerpt, timestamp, false);
        new StringBuilder().append(excerpt.getContent());
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.post(EnvConfig.mobileBaseUrl + "excerpt/create.go", params);

        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            bean.setPayload(bean.getData());
        }

        return bean;
    }

    /**
     * 获取书籍下载地址
     */
    public ApiResponse getDownloadUrl(ShelfBook book) throws JSONException {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // userId is taken from the book rather than the current user, so books from getBook or
            // getBookInfo carry the id stamped there.
            params.add(new BasicNameValuePair("userId", book.getUserId()));
            params.add(new BasicNameValuePair("bookId", String.valueOf(book.getBookId())));
            params.add(new BasicNameValuePair("fileType", String.valueOf(book.getFileType())));
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/download.go", params);
            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                // The payload is whatever JSONObject.get returns for "dlUrl". get throws when the
                // key is absent, and the catch rethrows that error.
                bean.setPayload(bean.getData().get("dlUrl"));
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads the member's point balance into an Integer payload. A missing "pointAmount" raises a
     * JSONException that is passed on unchanged.
     */
    public ApiResponse getPointAmount(String userId) throws JSONException {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl + "member/get-point-amount.go", params);

            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                bean.setPayload(Integer.valueOf(bean.getData().getInt("pointAmount")));
            }

            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 我的评论
     */
    public ApiResponse getMyComments(String userId, int page, int pageSize) throws JSONException {
        // Returns the given user's comments as a wrapped reply, with no parsing into models.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "member/find-comments.go", params);
        return new ApiResponse(result);
    }

    /**
     * 拉取指定图书的所有手工书签数据
     *
     * @param bookId
     * @param markTimestamp
     * @param fileType
     * @return
     */
    public ApiResponse getManualBookmarks(String userId, long bookId, long markTimestamp, int fileType) throws JSONException {
        // Same shape as getBookExcerpts, but for manual bookmarks and keyed by markTimeStamp.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("markTimeStamp", String.valueOf(markTimestamp)));
        params.add(new BasicNameValuePair("fileType", String.valueOf(fileType)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "member/find-manual-bookmarks.go", params);

        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            bean.setPayload(bean.getData());
        }

        return bean;
    }

    /**
     * 批量更新书籍
     */
    public ApiResponse updateBooksBatch(String userId, String bookList) throws JSONException {
        // fileType is fixed at "2" and the list goes in the POST body. The reply carries no
        // payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        params.add(new BasicNameValuePair("bookList", bookList));
        params.add(new BasicNameValuePair("fileType", "2"));
        String result = apiClient.post(EnvConfig.mobileBaseUrl + "book/batch-update.go", params);
        return new ApiResponse(result);
    }

    /**
     * 他人的摘录书籍
     */
    public ApiResponse getOtherExcerptBooks(String userId, String custNo, int page, int pageSize) throws JSONException {
        // Sends both the viewer's userId and the other user's custNo. The reply is returned
        // unparsed.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("custNo", custNo));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "member/other-excerpts-books.go", params);
        return new ApiResponse(result);
    }

    /**
     * 获取精品区域书籍列表
     *
     * @param areaIndenty
     * @param page
     * @param size
     * @return
     */
    public ApiResponse getJingpinBooks(String areaIndenty, String page, String size) throws JSONException {
        // page and size are strings and are sent as given. The BookPage is built with false, while
        // the video and potential lists pass true.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("areaIndenty", areaIndenty));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("size", size));
        params.add(new BasicNameValuePair("dcode", DeviceUtils
                .getAndroidId()));
        params.add(new BasicNameValuePair("versionCode",  String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl
                + "bookstore4/jingpin/getJingpinBooks.go", params);
        ApiResponse response = new ApiResponse(result);

        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new BookPage(data, false));
        }

        return response;

    }

    /**
     * 绑定已有账号
     *
     * @return
     */
    public ApiResponse registerAliasAccount(String aliasName, String password,
                                            String busRef, String extAliasName) throws JSONException {
        try {
            // Same binding form as registerWechatAccount without scene and code, POSTed to the
            // check-and-bind URL. "COMPLETE" maps to 101; anything else maps to 103 with the
            // message.
            ApiResponse bean = new ApiResponse();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("aliasName", aliasName));

            try {
                params.add(new BasicNameValuePair("password", CryptoUtil.rsaEncrypt(
                        password, EnvConfig.rsaKeyPrimary)));
            } catch (Exception e) {
                e.getMessage();
            }

            params.add(new BasicNameValuePair("extSystemId", "YOUR_EXT_SYSTEM_ID"));
            params.add(new BasicNameValuePair("extBusRef", busRef));
            params.add(new BasicNameValuePair("extAliasName", extAliasName));
            params.add(new BasicNameValuePair("channel", "YOUR_CHANNEL_ID"));
            params.add(new BasicNameValuePair("sign", CryptoUtil.md5(aliasName + busRef + EnvConfig.clientId)));
            String result = apiClient.post(EnvConfig.checkAndBindUrl, params);

            if (!TextUtils.isEmpty(result)) {
                JSONObject ret = new JSONObject(result).optJSONObject("ret");

                if ("COMPLETE".equals(ret.optString("code"))) {
                    bean.setResult(101);
                } else {
                    bean.setResult(103);
                    bean.setMessage(ret.optString("msg"));
                }
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 提交内容报错
     */
    public ApiResponse submitError(String userId, String bookId, String chapterNo, String errorType, String exceptionDesc) {
        // Content errors are POSTed with the device model but no dcode or versionCode.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("bookId", bookId));
        params.add(new BasicNameValuePair("chapterNo", chapterNo));
        params.add(new BasicNameValuePair("mobileType", Build.MODEL));
        params.add(new BasicNameValuePair("errorType", errorType));
        params.add(new BasicNameValuePair("exceptionDesc", exceptionDesc));
        String result = apiClient.post(EnvConfig.mobileBaseUrl + "user/submitError.go", params);
        return new ApiResponse(result);
    }

    /**
     * 我的经验信息
     */
    public ApiResponse getMyExpInfo() {
        // Only device fields are sent; no user id. The reply is returned without a payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "user/getMyExpInfo.go", params);
        return new ApiResponse(result);
    }

    /**
     * 根据指定bookId获取书籍详情
     *
     * @param bookId 书籍序列号
     * @return 网络数据对象
     */
    public ApiResponse getBookInfo(long bookId) throws JSONException {
        // Unlike getBook, no userId is sent in the request, but the parsed book is still stamped
        // with the current user id.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/get-info.go", params);

        ApiResponse bean = new ApiResponse(result);

        if (bean.getResult() == 0) {
            JSONObject data = bean.getData();
            ShelfBook book = new ShelfBook(data);
            book.setUserId(user.getUserId());
            bean.setPayload(book);
        }

        return bean;
    }

    /**
     * 按章节序号获取章节购买信息
     *
     * @param bookId
     * @param chapterIndex
     * @return
     */
    public ApiResponse getChapterByNo(long bookId, int chapterIndex) throws JSONException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add( new BasicNameValuePair("userId", user.getUserId()) );
        params.add( new BasicNameValuePair("bookId", String.valueOf(bookId)) );
        // Same endpoint as getAllChapterList with a one-based chapterNo added, so chapterIndex 4
        // asks for chapter 5. The reply is parsed into a BatchChapter.
        params.add( new BasicNameValuePair("chapterNo", String.valueOf(chapterIndex + 1)) );
        params.add(new BasicNameValuePair("dcode",DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/find-chapters-p.go", params);

        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            JSONObject data = bean.getData();
            bean.setPayload(new BatchChapter(data));
        }

        return bean;
    }

    /**
     * 摘录更新
     *
     * @param excerpt
     * @param timestamp
     * @return
     */
    public ApiResponse updateExcerpt(Bookmark excerpt, long timestamp) throws JSONException {

        // Passing true adds excerptId and updateTimeStamp to the common fields, and that is what
        // turns the form into an update.
        List<NameValuePair> params = buildExcerptParams(excerpt, timestamp, true);
        String result = apiClient.post(EnvConfig.mobileBaseUrl + "excerpt/update.go", params);

        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            bean.setPayload(bean.getData());
        }

        return bean;
    }

    /**
     * 获取 epub 下载地址
     */
    public ApiResponse getEpubDownloadUrl(ShelfBook book) throws JSONException {
        // Same flow as getDownloadUrl, but the key read is "epubDlUrl". A missing key ends in a
        // rethrown JSONException.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", book.getUserId()));
            params.add(new BasicNameValuePair("bookId", String.valueOf(book.getBookId())));
            params.add(new BasicNameValuePair("fileType", String.valueOf(book.getFileType())));
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/downloadEpub.go", params);
            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                bean.setPayload(bean.getData().get("epubDlUrl"));
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 积分购买
     */
    public ApiResponse pointBuy(String orderId) throws JSONException {
        // Pays an order with points over the plain base URL and parses an OrderPayResult.
        // payWithPoints hits the same path over HTTPS and returns no payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("orderId", orderId));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/point-buy.go", params);
        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            JSONObject data = bean.getData();
            bean.setPayload(new OrderPayResult(data));
        }
        return bean;
    }

    /**
     * 他人的评论
     */
    public ApiResponse getTaComments(String custNum, int page, int pageSize) throws JSONException {
        // Returns another member's comments, chosen by custNum, with no payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("custNum", custNum));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "member/ta-find-comments.go", params);
        return new ApiResponse(result);
    }

    /**
     * 我的某本书的摘录
     */
    public ApiResponse getMyExcerpts(String custNo, String bookId) throws JSONException {
        try {
            // The current user id is read fresh here and stamped on each parsed excerpt.
            // getOtherExcerpts leaves that id unset.
            String userId = ((UserManager) SNApplication.getInstance().getManager("user")).getUserId();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("custNo", custNo));
            params.add(new BasicNameValuePair("bookId", bookId));
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/v4-my-excerpts.go", params);
            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                JSONObject data = bean.getData();
                List<Bookmark> excerptList = new ArrayList<Bookmark>();
                JSONArray jsonArray = data.getJSONArray("excerptList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Bookmark excerpt = new Bookmark(jsonArray.getJSONObject(i));
                    excerpt.setUserId(userId);
                    excerptList.add(excerpt);
                }
                bean.setPayload(excerptList);
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 图书签到
     *
     * @param userId
     * @param dcode
     * @param versionCode
     * @param missionId
     * @return
     */
    public ApiResponse sendCheckMission(String userId, String dcode, String versionCode, String missionId) {
        // All identifying values come from the caller, dcode and versionCode included. missionId
        // is sent under the name "code".
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add( new BasicNameValuePair("userId", userId) );
        params.add(new BasicNameValuePair("dcode", dcode));
        params.add(new BasicNameValuePair("versionCode", versionCode));
        params.add(new BasicNameValuePair("code", missionId));
        String result = apiClient.get(
                EnvConfig.mobileBaseUrl + "mission/check.go", params);

        return new ApiResponse(result);
    }

    /**
     * 我的全部收藏
     */
    public ApiResponse getAllFavorites() throws JSONException {
        // All favorites with no paging. The reply is wrapped with no payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "member/find-all-favorities.go", params);
        return new ApiResponse(result);
    }

    /**
     * 删除时间线记录
     */
    public ApiResponse deleteTimelineRecord(long id) throws JSONException {
        // Deletes a timeline record by POST, sending only its id.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", String.valueOf(id)));
        String result = apiClient.post(EnvConfig.mobileBaseUrl + "timeline/delRecord.go", params);
        new StringBuilder().append(result);
        return new ApiResponse(result);
    }

    /**
     * 加入推荐数
     *
     * @param bookId
     * @param chapterNo
     * @return
     */
    public ApiResponse addBookCount(long bookId, int chapterNo) {
        // vk is the MD5 of bookId, the text "snbook" and chapterNo joined together, so book 12,
        // chapter 3 is signed over "12snbook3". On result 0, addSuccess becomes an Integer
        // payload, 0 when the key is missing.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode",  String.valueOf(SNApplication.getInstance().getVersionCode())));
        params.add(new BasicNameValuePair("bi", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("cn", String.valueOf(chapterNo)));
        params.add(new BasicNameValuePair("vk",
                CryptoUtil.md5(bookId + "snbook" + chapterNo)));
        String result = apiClient.get(
                EnvConfig.mobileBaseUrl + "book/js.go", params);
        ApiResponse response = new ApiResponse(result);
        if (response.getResult() == 0) {
            response.setPayload(Integer.valueOf(response.getData().optInt("addSuccess")));
        }

        return response;
    }

    /**
     * 删除书架纪录
     *
     * @param bookId 图书ID
     * @return 网络数据对象
     */
    public ApiResponse deleteShelfRecord(String bookId) throws JSONException {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Deletes a shelf entry and returns the new shelfTimeStamp as a Long payload. A
            // missing stamp becomes a rethrown JSONException.
            params.add(new BasicNameValuePair("userId", user.getUserId()));
            params.add(new BasicNameValuePair("bookId", bookId));
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl + "bookshelf/del-record.go", params);

            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                bean.setPayload(Long.valueOf(bean.getData().getLong("shelfTimeStamp")));
            }

            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 获取排行榜书籍列表
     *
     * @param rankId
     * @param pageNum
     * @param pageSize
     * @return
     */
    public ApiResponse getRankBooks(String rankId, int pageNum, int pageSize) throws JSONException {
        // pageNum is sent as "page" and pageSize as "size". The result is a BookPage built with
        // false.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("rankId", rankId));
        params.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
        params.add(new BasicNameValuePair("size", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils
                .getAndroidId()));
        params.add(new BasicNameValuePair("versionCode",  String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl
                + "bookstore4/rank/getRankBooks.go", params);
        ApiResponse response = new ApiResponse(result);

        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new BookPage(data, false));
        }

        return response;
    }

    /**
     * 他人某本书的摘录
     */
    public ApiResponse getOtherExcerpts(String custNo, String bookId) throws JSONException {
        // Another user's excerpts for one book, parsed into Bookmark objects with no user id
        // stamped on them.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("custNo", custNo));
            params.add(new BasicNameValuePair("bookId", bookId));
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/v4-other-excerpts.go", params);
            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                JSONObject data = bean.getData();
                List<Bookmark> excerptList = new ArrayList<Bookmark>();
                JSONArray jsonArray = data.getJSONArray("excerptList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    excerptList.add(new Bookmark(jsonArray.getJSONObject(i)));
                }
                bean.setPayload(excerptList);
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 搜索书籍
     *
     * @param input
     * @param pageNumber
     * @param pageSize
     * @param labelId
     * @return
     */
    public ApiResponse searchBooks(String input, String pageNumber, String pageSize, String labelId) throws JSONException {
        // labelId is optional and left out when empty. The other paging values go as strings.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("keywords", input));
        params.add(new BasicNameValuePair("pageNumber", pageNumber));
        params.add(new BasicNameValuePair("pageSize", pageSize));
        if (!TextUtils.isEmpty(labelId)) {
            params.add(new BasicNameValuePair("labelId", labelId));
        }
        params.add(new BasicNameValuePair("dcode", DeviceUtils
                .getAndroidId()));
        params.add(new BasicNameValuePair("versionCode",  String.valueOf(SNApplication.getInstance().getVersionCode())));

        String result = apiClient.get(EnvConfig.mobileBaseUrl
                + "bookstore4/search/searchBooks.go", params);
        ApiResponse response = new ApiResponse(result);

        if (response.getResult() == 0) {
            JSONObject data = response.getData();

            // The payload is a map: "booksCount" holds goodsCount as text, and "hotSearchList"
            // holds the parsed BookSummary list of search results. The "books" array must be
            // present, since its length is read without a null check.
            List<BookSummary> bookList = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();

            String goodsCount = data.optString("goodsCount");

            JSONArray array = data.optJSONArray("books");

            for (int i = 0; i < array.length(); i++) {
                bookList.add(new BookSummary(array.optJSONObject(i), 0));
            }
            map.put("booksCount", goodsCount);

            map.put("hotSearchList", bookList);

            response.setPayload(map);
        }

        return response;

    }

    /**
     * 推荐应用列表
     */
    public ApiResponse getRecommendedApps() throws JSONException {
        // Recommended apps are read from "appList" into AppInfo items. getJSONArray throws when
        // the list is missing, and that error is rethrown.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl + "bookstore/recommended-apps.go", params);
            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                JSONArray jsonArray = bean.getData().getJSONArray("appList");
                List<AppInfo> appList = new ArrayList<AppInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    appList.add(new AppInfo(jsonArray.getJSONObject(i)));
                }
                bean.setPayload(appList);
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 时间线点赞
     */
    public ApiResponse praiseTimeline(long id) throws JSONException {
        // Likes a timeline item by id; the reply has no payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", String.valueOf(id)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "timeline/praise.go", params);
        new StringBuilder().append(result);
        return new ApiResponse(result);
    }

    /**
     * 他人的全部收藏
     */
    public ApiResponse getOtherFavorites(String custNo) throws JSONException {
        // Fetches another user's favorites by custNo and returns the reply unparsed.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("custNo", custNo));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "member/other-all-favorities", params);
        return new ApiResponse(result);
    }

    /**
     * 获取分类书籍列表
     *
     * @param categoryId
     * @param pageNumber
     * @param pageSize
     * @return
     */
    public ApiResponse searchCategoryBooks(String categoryId, int pageNumber, int pageSize) throws JSONException {
        // This call sends pageNumber and pageSize, where several bookstore lists send page and
        // size. The data is parsed into a BookListResult.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("categoryId", categoryId));
        params.add(new BasicNameValuePair("pageNumber", String.valueOf(pageNumber)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("dcode", DeviceUtils
                .getAndroidId()));
        params.add(new BasicNameValuePair("versionCode",  String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl
                + "bookstore4/search/searchCategoryBooks.go", params);
        ApiResponse response = new ApiResponse(result);

        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new BookListResult(data));
        }

        return response;
    }

    /**
     * 相似推荐书籍
     */
    public ApiResponse getSimilarRecommendList(String userId, String bookId) throws JSONException {
        // Similar books are parsed as ShelfBook items. A missing "bookList" leaves the payload
        // unset even on result 0.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("bookId", bookId));
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl + "book/getSimilarRecommendList.go", params);
            new StringBuilder().append(result);
            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                JSONObject data = bean.getData();
                if (data.has("bookList")) {
                    JSONArray jsonArray = data.getJSONArray("bookList");
                    List<ShelfBook> bookList = new ArrayList<ShelfBook>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        bookList.add(new ShelfBook(jsonArray.getJSONObject(i)));
                    }
                    bean.setPayload(bookList);
                }
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 充值规则
     */
    public ApiResponse getRechargeRules() throws JSONException {
        // The payload is set whenever "rechargeRuleList" exists, so an empty array gives an empty
        // list, not an unset payload.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode",  String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl
                    + "recharge/findRule.go", params);

            ApiResponse response = new ApiResponse(result);
            if (response.getResult() == 0) {
                JSONObject data = response.getData();
                if (data.has("rechargeRuleList")) {
                    JSONArray jsonArray = data.getJSONArray("rechargeRuleList");
                    List<PayRecord> ruleList = new ArrayList<PayRecord>();
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ruleList.add(new PayRecord(jsonArray.getJSONObject(i)));
                        }
                    }
                    response.setPayload(ruleList);
                }
            }

            return response;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 获取启动页配置
     *
     * @param channelId 渠道号
     * @return
     */
    public ApiResponse getBoot(String channelId) throws JSONException {
        // appChannel carries the given channel id. The data becomes a StartupConfig payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        params.add(new BasicNameValuePair("appChannel", channelId));
        String result = apiClient.get(EnvConfig.mobileBaseUrl
                + "client/boot.go", params);
        ApiResponse response = new ApiResponse(result);
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new StartupConfig(data));
        }

        return response;
    }

    /**
     * 影视原著书籍列表
     */
    public ApiResponse getVideoBooks(String pageNum, String pageSize) throws JSONException {
        // pageNum and pageSize are sent as strings. The BookPage is built with true.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageNum", pageNum));
        params.add(new BasicNameValuePair("pageSize", pageSize));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "bookstore4/getAllVideoBook.go", params);
        ApiResponse response = new ApiResponse(result);
        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new BookPage(data, true));
        }
        return response;
    }

    /**
     * 公共消息列表
     */
    public ApiResponse getPublicMessages() throws JSONException {
        // Public messages come from a ".api" path. A missing "msgList" leaves the payload unset.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl + "msg/getAllPublicMsg.api", params);
            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                JSONObject data = bean.getData();
                if (data.has("msgList")) {
                    List<NotifyMessage> msgList = new ArrayList<NotifyMessage>();
                    JSONArray jsonArray = data.getJSONArray("msgList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        msgList.add(new NotifyMessage(jsonArray.getJSONObject(i)));
                    }
                    bean.setPayload(msgList);
                }
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 修改个性签名
     */
    public ApiResponse modifyMotto(String motto) throws JSONException {
        // The new motto goes out as a GET parameter; no payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("motto", motto));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "user/modifyMotto.go", params);
        return new ApiResponse(result);
    }

    /**
     * 潜力书籍列表
     */
    public ApiResponse getPotentialBooks(String pageNum, String pageSize) throws JSONException {
        // Same shape as getVideoBooks for the potential-book list, also built with true.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageNum", pageNum));
        params.add(new BasicNameValuePair("pageSize", pageSize));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "bookstore4/getAllPotentialBook.go", params);
        ApiResponse response = new ApiResponse(result);
        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new BookPage(data, true));
        }
        return response;
    }

    /**
     * 获取消息时间
     *
     * @return
     */
    public ApiResponse getMsgTime() {
        // Returns the message-time reply wrapped, with no payload parsed.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils
                .getAndroidId()));
        params.add(new BasicNameValuePair("versionCode",  String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl
                + "msg/get-msg-time.go", params);
        return new ApiResponse(result);

    }

    /**
     * 修改昵称
     */
    public ApiResponse modifyNickName(String nickName) throws JSONException {
        // nickName goes out as a GET parameter; no payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("nickName", nickName));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "user/modifyNick.go", params);
        return new ApiResponse(result);
    }

    /**
     * 购买章节（新版下单）
     *
     * @param bookId
     * @param chapterArray
     * @return
     */
    public ApiResponse buyChapters2(String bookId, String chapterArray) throws JSONException {
        // version "2" goes to the bookstore order path over HTTPS. The order comes back as an
        // OrderDetail, not the OrderInfo of buyChapters.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add( new BasicNameValuePair("version", "2") );
        params.add( new BasicNameValuePair("userId", user.getUserId()) );
        params.add( new BasicNameValuePair("bookId", bookId) );
        params.add( new BasicNameValuePair("chapterNoArray", chapterArray) );
        params.add(new BasicNameValuePair("dcode",DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileHttpsBaseUrl + "bookstore4/order/chapter/buy.go", params);

        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            JSONObject data = bean.getData();
            bean.setPayload(new OrderDetail(data));
        }

        return bean;
    }

    /**
     * 获取当前用户信息，数据为空时返回 null
     */
    public ApiResponse getUserInfo() throws JSONException {
        // Result 0 with a null data object turns the whole response into null, so callers check
        // the response itself for null before reading its result.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "user/getUserInfo.go", params);
        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            JSONObject data = bean.getData();
            if (data == null) {
                bean = null;
            } else {
                bean.setPayload(new UserInfo(data));
            }
        }
        return bean;
    }

    /**
     * 获取他人信息
     */
    public ApiResponse getOtherUserInfo(String custNo) throws JSONException {
        // Another user's profile, parsed into the same UserInfo type used for the current user.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("custNo", custNo));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "user/get-other.go", params);
        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            JSONObject data = bean.getData();
            bean.setPayload(new UserInfo(data));
        }
        return bean;
    }

    /**
     * 积分兑换支付
     */
    public ApiResponse exchangePay(String orderId, String exchangePoint) throws JSONException {
        // Pays an existing order with the given number of points over HTTPS; no payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("orderId", orderId));
        params.add(new BasicNameValuePair("exchangePoint", exchangePoint));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileHttpsBaseUrl + "bookstore4/order/ebook/exchangePay.go", params);
        return new ApiResponse(result);
    }

    /**
     * 获取出版首页数据并存入缓存
     *
     * @return
     */
    public ApiResponse getTradIndex() throws JSONException {
        // Builds the publish home page from banners, four section slots and columns. A missing
        // section still takes its slot as null, so the indexes stay fixed: 0 recommend, 1 hot
        // sale, 2 on sale, 3 new books.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl
                + "bookstore4/trad/getTrad.go", params);
        ApiResponse response = new ApiResponse(result);

        if (response.getResult() == 0) {
            JSONObject data = response.getData();

            Map<String, Object> map = new HashMap<>();
            ArrayList<BookRankSection> publishIndexModleList = new ArrayList<>();

            ArrayList<HomeItem> bannerList = new ArrayList<>();
            // optJSONArray is dereferenced directly, so "tradIndexBanner" must be present. Each
            // banner is re-read from data on every pass.
            int bannerCount = data.optJSONArray("tradIndexBanner").length();

            for (int i = 0; i < bannerCount; i++) {
                bannerList.add(new HomeItem(data.optJSONArray("tradIndexBanner").optJSONObject(i), 0));
            }
            map.put("bannerList", bannerList);

            // A section is used only when it has both "areaName" and "books". A used section is
            // also put in the map under its own key, and a missing one gets no map entry.
            if (data.optJSONObject("tradIndexRecomend").has("areaName") && data.optJSONObject("tradIndexRecomend").has("books")) {
                BookRankSection recommendModle = new BookRankSection(data.optJSONObject("tradIndexRecomend"), 3);
                map.put("recommendModle", recommendModle);
                publishIndexModleList.add(0, recommendModle);
            } else {
                publishIndexModleList.add(0, null);
            }

            if (data.optJSONObject("tradIndexHotSale").has("areaName") && data.optJSONObject("tradIndexHotSale").has("books")) {
                BookRankSection rankModle = new BookRankSection(data.optJSONObject("tradIndexHotSale"), 3);
                map.put("rankModle", rankModle);
                publishIndexModleList.add(1, rankModle);
            } else {
                publishIndexModleList.add(1, null);
            }

            if (data.optJSONObject("tradIndexOnSale").has("areaName") && data.optJSONObject("tradIndexOnSale").has("books")) {
                BookRankSection specialModle = new BookRankSection(data.optJSONObject("tradIndexOnSale"), 3);
                map.put("specialModle", specialModle);
                publishIndexModleList.add(2, specialModle);
            } else {
                publishIndexModleList.add(2, null);
            }

            if (data.optJSONObject("tradIndexNewBook").has("areaName") && data.optJSONObject("tradIndexNewBook").has("books")) {
                BookRankSection newBookModle = new BookRankSection(data.optJSONObject("tradIndexNewBook"), 3);
                map.put("newbookModle", newBookModle);
                publishIndexModleList.add(3, newBookModle);
            } else {
                publishIndexModleList.add(3, null);
            }

            // Columns are parsed with type 1, while banners use type 0.
            ArrayList<HomeItem> columnList = new ArrayList<>();
            JSONArray columnJa = data.optJSONArray("columnPageVo");
            int columnCount = columnJa.length();

            for (int i = 0; i < columnCount; i++) {
                columnList.add(new HomeItem(columnJa.optJSONObject(i), 1));
            }
            map.put("columnList", columnList);

            // The banners, slots and columns are saved under "publish_" keys, and the current time
            // is stored as publishRefreshLatest.
            SNApplication.getInstance().saveObject(bannerList, "publish_bannerList");
            SNApplication.getInstance().saveObject(publishIndexModleList, "publish_bookModleList");
            SNApplication.getInstance().saveObject(columnList, "publish_columnList");
            UserManager.putLongPref("publishRefreshLatest", Long.valueOf(System.currentTimeMillis()));
            response.setPayload(map);
        }

        return response;
    }

    /**
     * 添加关注
     */
    public ApiResponse addAttention(String custNo) {
        // Follows a user by custNo; no payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("custNo", custNo));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "user/addAttention.go", params);
        new StringBuilder().append(result);
        return new ApiResponse(result);
    }

    /**
     * 特价书籍列表
     */
    public ApiResponse getOnSaleBooks(String pageNum, String pageSize) throws JSONException {
        // On-sale list, built as a BookPage with false.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageNum", pageNum));
        params.add(new BasicNameValuePair("pageSize", pageSize));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "bookstore4/getOnSaleBookList.go", params);
        ApiResponse response = new ApiResponse(result);
        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new BookPage(data, false));
        }
        return response;
    }

    /**
     * 获取原创首页数据并存入缓存
     *
     * @return
     */
    public ApiResponse getIntactIndex() throws JSONException {

        // Same layout as getTradIndex, with "creator_" keys. Slot 0 is recommend and slot 3 new
        // books, both type 3. Slots 1 and 2 hold the boy and girl focus sections, built with types
        // 1 and 2.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl
                + "bookstore4/intact/getIntact.go", params);
        ApiResponse response = new ApiResponse(result);

        if (response.getResult() == 0) {
            JSONObject data = response.getData();

            Map<String, Object> map = new HashMap<>();
            ArrayList<BookRankSection> creatorIndexModleList = new ArrayList<>();

            ArrayList<HomeItem> bannerList = new ArrayList<>();
            int bannerCount = data.optJSONArray("intactIndexBanner").length();

            for(int i = 0;i < bannerCount; i ++){
                bannerList.add(new HomeItem(data.optJSONArray("intactIndexBanner").optJSONObject(i), 0));
            }
            map.put("bannerList", bannerList);

            if(data.optJSONObject("intactIndexRecomend").has("areaName") && data.optJSONObject("intactIndexRecomend").has("books")) {
                BookRankSection recommendModle = new BookRankSection(data.optJSONObject("intactIndexRecomend"), 3);
                map.put("recommendModle", recommendModle);
                creatorIndexModleList.add(0, recommendModle);
            }else {
                creatorIndexModleList.add(0, null);
            }

            // The boy section needs areaName, boyAreas and boyBooks together. If any is missing,
            // slot 1 stays null; the girl section below follows the same rule with its own keys.
            if(data.optJSONObject("intactIndexBoyFocus").has("areaName") && data.optJSONObject("intactIndexBoyFocus").has("boyAreas") && data.optJSONObject("intactIndexBoyFocus").has("boyBooks")) {
                BookRankSection boyModle = new BookRankSection(data.optJSONObject("intactIndexBoyFocus"), 1);
                map.put("boyModle", boyModle);
                creatorIndexModleList.add(1, boyModle);
            }else {
                creatorIndexModleList.add(1, null);
            }

            if(data.optJSONObject("intactIndexGirlFocus").has("areaName") && data.optJSONObject("intactIndexGirlFocus").has("girlAreas") && data.optJSONObject("intactIndexGirlFocus").has("girlBooks")) {
                BookRankSection girlModle = new BookRankSection(data.optJSONObject("intactIndexGirlFocus"), 2);
                map.put("girlModle", girlModle);
                creatorIndexModleList.add(2, girlModle);
            }else {
                creatorIndexModleList.add(2, null);
            }

            if(data.optJSONObject("intactIndexNewBook").has("areaName") && data.optJSONObject("intactIndexNewBook").has("books")) {
                BookRankSection newBookModle = new BookRankSection(data.optJSONObject("intactIndexNewBook"), 3);
                map.put("newbookModle", newBookModle);
                creatorIndexModleList.add(3, newBookModle);
            }else {
                creatorIndexModleList.add(3, null);
            }

            ArrayList<HomeItem> columnList = new ArrayList<>();
            JSONArray columnJa = data.optJSONArray("columnPageVo");
            int columnCount = columnJa.length();

            for (int i = 0; i < columnCount; i++) {
                columnList.add(new HomeItem(columnJa.optJSONObject(i), 1));
            }
            map.put("columnList", columnList);

            // The lists are saved under "creator_" keys, and creatorRefreshLatest is set to the
            // current time.
            SNApplication.getInstance().saveObject(bannerList, "creator_bannerList");
            SNApplication.getInstance().saveObject(creatorIndexModleList, "creator_bookModleList");
            SNApplication.getInstance().saveObject(columnList, "creator_columnList");
            UserManager.putLongPref("creatorRefreshLatest", Long.valueOf(System.currentTimeMillis()));
            response.setPayload(map);

        }

        return response;

    }

    /**
     * 取消关注
     */
    public ApiResponse deleteAttention(String custNo) throws JSONException {
        // Unfollows a user by custNo; no payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("custNo", custNo));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "user/delAttention.go", params);
        new StringBuilder().append(result);
        return new ApiResponse(result);
    }

    /**
     * 校验手机号短信验证码
     *
     * @param telephone
     * @param smsCode
     * @return
     */
    public String validateSmsCode(String telephone, String smsCode) {
        // Sends the phone number and SMS code, and returns the raw reply text instead of an
        // ApiResponse.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("telephone", telephone));
        params.add(new BasicNameValuePair("smsCode", smsCode));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));

        return apiClient.get(
                EnvConfig.mobileBaseUrl + "b2cRegister/validateSmsCode.go", params);
    }

    /**
     * 获取精品首页数据并存入缓存
     *
     * @return
     */
    public ApiResponse getJingpinIndex() throws JSONException {

        // Boutique home page with three sections at fixed indexes, all type 4: 0 sale rank, 1
        // editor picks, 2 hot new books. There is no presence check, so a missing section object
        // reaches BookRankSection as null.
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode",  String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl
                + "bookstore4/getJingpin.go", params);
        ApiResponse response = new ApiResponse(result);

        if (response.getResult() == 0) {
            JSONObject data = response.getData();

            Map<String, Object> map = new HashMap<>();
            ArrayList<BookRankSection> jingpinIndexModleList = new ArrayList<>();

            ArrayList<HomeItem> topBannerList = new ArrayList<>();
            // The top and bottom banner arrays must both be present, since their lengths are read
            // directly.
            JSONArray topBannerJa = data.optJSONArray("jingpinTopBanner");
            int topBannerCount = topBannerJa.length();

            for(int i = 0;i < topBannerCount; i ++) {
                topBannerList.add(new HomeItem(topBannerJa.optJSONObject(i), 0));
            }
            map.put("topBannerList", topBannerList);

            BookRankSection jingpinSaleRankModle = new BookRankSection(data.optJSONObject("jingpinSaleRank"), 4);
            map.put("saleRankModle", jingpinSaleRankModle);
            jingpinIndexModleList.add(0, jingpinSaleRankModle);

            BookRankSection jingpinEditorRecommModle = new BookRankSection(data.optJSONObject("jingpinEditorRecomm"), 4);
            map.put("editorRecommendModle", jingpinEditorRecommModle);
            jingpinIndexModleList.add(1, jingpinEditorRecommModle);

            BookRankSection jingpinHotNewBookModle = new BookRankSection(data.optJSONObject("jingpinHotNewBook"), 4);
            map.put("saleNewModle", jingpinHotNewBookModle);
            jingpinIndexModleList.add(2, jingpinHotNewBookModle);

            ArrayList<HomeItem> bottomBannerList = new ArrayList<>();
            JSONArray bottomBannerJa = data.optJSONArray("jingpinBottomBanner");
            int bottomBannerCount = bottomBannerJa.length();

            for(int i = 0;i < bottomBannerCount; i ++) {
                bottomBannerList.add(new HomeItem(bottomBannerJa.optJSONObject(i), 0));
            }
            map.put("bottomBannerList", bottomBannerList);

            // The lists are saved under "boutique_" keys, and boutiqueRefreshLatest is set to the
            // current time.
            SNApplication.getInstance().saveObject(topBannerList, "boutique_topbannerList");
            SNApplication.getInstance().saveObject(jingpinIndexModleList, "boutique_bookModleList");
            SNApplication.getInstance().saveObject(bottomBannerList, "boutique_bottomBannerList");
            UserManager.putLongPref("boutiqueRefreshLatest", Long.valueOf(System.currentTimeMillis()));
            response.setPayload(map);

        }

        return response;

    }

    /**
     * 书评专区
     */
    public ApiResponse getCommentZone(String books) throws JSONException {
        // books is passed as given. Each entry is parsed into the comment package's BookSummary, a
        // different class from the bookstore BookSummary imported above.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("books", books));
            params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
            params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
            String result = apiClient.get(EnvConfig.mobileBaseUrl + "comment/comment-zone.go", params);
            new StringBuilder().append(result);
            ApiResponse bean = new ApiResponse(result);
            if (bean.getResult() == 0) {
                JSONObject data = bean.getData();
                if (data.has("bookList")) {
                    List<com.mivaro.mobile.subook.comment.BookSummary> bookList = new ArrayList<com.mivaro.mobile.subook.comment.BookSummary>();
                    JSONArray jsonArray = data.getJSONArray("bookList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        bookList.add(new com.mivaro.mobile.subook.comment.BookSummary(jsonArray.getJSONObject(i)));
                    }
                    bean.setPayload(bookList);
                }
            }
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 通过手机号注册账号
     *
     * @param telephone
     * @param password
     * @return
     */
    public String registerByPhone(String telephone, String password) throws JSONException {
        // The password goes in "psw" exactly as passed in, over HTTPS. The raw reply text is
        // returned.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add( new BasicNameValuePair("phoneNum", telephone) );
        params.add( new BasicNameValuePair("psw", password) );
        params.add(new BasicNameValuePair("dcode",DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        return apiClient.post(
                EnvConfig.mobileHttpsBaseUrl + "b2cRegister/registerByPhoneNum.do",params);
    }

    /**
     * 获取榜单列表并存入缓存
     *
     * @return
     */
    public ApiResponse getRankList() throws JSONException {

        // Parses each rank into a type 0 BookRankSection, saves the list as "bookStore_rankList"
        // and records rankRefreshLatest.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode",  String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl
                + "bookstore4/rank/getList.go", params);
        ApiResponse response = new ApiResponse(result);

        if (response.getResult() == 0) {
            JSONObject data = response.getData();

            ArrayList<BookRankSection> bookRankSectionList = new ArrayList<BookRankSection>();
            JSONArray array = data.optJSONArray("rankList");

            for (int i = 0; i < array.length(); i++) {
                bookRankSectionList.add(new BookRankSection(array.optJSONObject(i), 0));
            }

            SNApplication.getInstance().saveObject(bookRankSectionList, "bookStore_rankList");

            UserManager.putLongPref("rankRefreshLatest", Long.valueOf(System.currentTimeMillis()));

            response.setPayload(bookRankSectionList);
        }

        return response;
    }

    /**
     * 获取我的推荐书籍
     *
     * @return
     */
    public ApiResponse getRecommendedBooks(String userId) throws JSONException {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("dcode", DeviceUtils
                    .getAndroidId()));
            params.add(new BasicNameValuePair("versionCode",  String.valueOf(SNApplication.getInstance().getVersionCode())));
            // updateTimeStamp is always "0".
            params.add(new BasicNameValuePair("updateTimeStamp", "0"));
            String result = apiClient.get(EnvConfig.mobileBaseUrl
                    + "bookstore/front-recommended.go", params);
            ApiResponse response = new ApiResponse(result);
            // The result code is never checked here. The data is read and a list payload set in
            // every case, empty when "bookList" is absent.
            JSONObject data = response.getData();

            ArrayList<ShelfBook> bookList = new ArrayList<ShelfBook>();
            JSONArray array = data.optJSONArray("bookList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    bookList.add(new ShelfBook(array.getJSONObject(i)));
                }
            }

            response.setPayload(bookList);

            return response;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 增加升级下载次数
     *
     * @param updateVersion   要升级的版本号
     * @param channelId
     * @return
     */
    public ApiResponse incrDownloadCount(String updateVersion, String channelId) throws JSONException {
        // The current version goes out as lowVersionCode and the target as updateVersionCode; no
        // versionCode field is sent.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("updateVersionCode", updateVersion));
        params.add(new BasicNameValuePair("appChannel", channelId));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("lowVersionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "client/incrDownloadCnt.go",
                params);
        ApiResponse response = new ApiResponse(result);
        new StringBuilder("networkBean.getResult() = ").append(response.getResult());

        return response;
    }

    /**
     * 获取分类列表并存入缓存
     *
     * @return
     */
    public ApiResponse getCategories() throws JSONException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl
                + "bookstore4/getCategorys.go", params);
        ApiResponse response = new ApiResponse(result);
        if (response.getResult() == 0) {
            JSONObject data = response.getData();

            // Intact and trad groups are parsed separately, but the payload and the cache list
            // trad first: index 0 is trad and index 1 is intact.
            ArrayList<List<CategoryGroup>> responseData = new ArrayList<List<CategoryGroup>>();
            ArrayList<CategoryGroup> categoryGroupListIntact = new ArrayList<CategoryGroup>();
            ArrayList<CategoryGroup> categoryGroupListTrad = new ArrayList<CategoryGroup>();

            int intactCount = data.optJSONArray("dataIntactList").length();

            int tradCount = data.optJSONArray("dataTradList").length();

            for (int i = 0; i < intactCount; i++) {
                categoryGroupListIntact.add(new CategoryGroup(data.optJSONArray("dataIntactList").optJSONObject(i)));
            }

            for (int i = 0; i < tradCount; i++) {
                categoryGroupListTrad.add(new CategoryGroup(data.optJSONArray("dataTradList").optJSONObject(i)));
            }

            // This order is what every reader of "bookStore_sortList" gets; swapping these two
            // lines swaps the lists for all of them.
            responseData.add(categoryGroupListTrad);
            responseData.add(categoryGroupListIntact);
            SNApplication.getInstance().saveObject(responseData, "bookStore_sortList");
            UserManager.putLongPref("sortRefreshLatest", Long.valueOf(System.currentTimeMillis()));

            response.setPayload(responseData);
        }

        return response;
    }

    /**
     * 充值
     *
     * @param orderFee
     * @return
     */
    public ApiResponse rechargeBuy(String orderFee) throws JSONException {
        // A version "2" recharge order for the given price text over HTTPS, parsed into an
        // OrderPayResult.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("version", "2"));
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("price", orderFee));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileHttpsBaseUrl
                + "bookstore4/order/recharge/buy.go", params);
        ApiResponse response = new ApiResponse(result);
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new OrderPayResult(data));
        }

        return response;
    }

    /**
     * 获取影视首页数据并存入缓存
     */
    public ApiResponse getFilmTvIndex() throws JSONException {
        // Film and TV home page with six slots in fixed order, all type 5. Each section needs
        // "typeName" and "books", except slot 5, potential books, which needs only "books".
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "bookstore4/getfilmTv.go", params);
        ApiResponse response = new ApiResponse(result);
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            Map<String, Object> map = new HashMap<>();
            ArrayList<BookRankSection> movieModleList = new ArrayList<>();
            ArrayList<HomeItem> bannerList = new ArrayList<>();
            int count = data.optJSONArray("filmTvBanner").length();
            for (int i = 0; i < count; i++) {
                bannerList.add(new HomeItem(data.optJSONArray("filmTvBanner").optJSONObject(i), 0));
            }
            map.put("bannerList", bannerList);
            if (data.optJSONObject("recentHitBook").has("typeName")
                    && data.optJSONObject("recentHitBook").has("books")) {
                BookRankSection recentHitModle = new BookRankSection(data.optJSONObject("recentHitBook"), 5);
                map.put("recentHitModle", recentHitModle);
                movieModleList.add(0, recentHitModle);
            } else {
                movieModleList.add(0, null);
            }
            if (data.optJSONObject("hotPlayBook").has("typeName") && data.optJSONObject("hotPlayBook").has("books")) {
                BookRankSection hotPlayModle = new BookRankSection(data.optJSONObject("hotPlayBook"), 5);
                map.put("hotPlayModle", hotPlayModle);
                movieModleList.add(1, hotPlayModle);
            } else {
                movieModleList.add(1, null);
            }
            if (data.optJSONObject("typeOneBook").has("typeName") && data.optJSONObject("typeOneBook").has("books")) {
                BookRankSection typeOneModle = new BookRankSection(data.optJSONObject("typeOneBook"), 5);
                map.put("typeOneModle", typeOneModle);
                movieModleList.add(2, typeOneModle);
            } else {
                movieModleList.add(2, null);
            }
            if (data.optJSONObject("typeTwoBook").has("typeName") && data.optJSONObject("typeTwoBook").has("books")) {
                BookRankSection typeTwoModle = new BookRankSection(data.optJSONObject("typeTwoBook"), 5);
                map.put("typeTwoModle", typeTwoModle);
                movieModleList.add(3, typeTwoModle);
            } else {
                movieModleList.add(3, null);
            }
            if (data.optJSONObject("gameAdaptationBook").has("typeName")
                    && data.optJSONObject("gameAdaptationBook").has("books")) {
                BookRankSection gameAdaptationModle = new BookRankSection(data.optJSONObject("gameAdaptationBook"), 5);
                map.put("gameAdaptationModle", gameAdaptationModle);
                movieModleList.add(4, gameAdaptationModle);
            } else {
                movieModleList.add(4, null);
            }
            if (data.optJSONObject("potentialBook").has("books")) {
                BookRankSection potentialModle = new BookRankSection(data.optJSONObject("potentialBook"), 5);
                map.put("potentialModle", potentialModle);
                movieModleList.add(5, potentialModle);
            } else {
                movieModleList.add(5, null);
            }
            // Only the banners and section slots are cached, under "movie_" keys, and
            // movieRefreshLatest is set to the current time.
            SNApplication.getInstance().saveObject(bannerList, "movie_bannerList");
            SNApplication.getInstance().saveObject(movieModleList, "movie_bookModleList");
            UserManager.putLongPref("movieRefreshLatest", Long.valueOf(System.currentTimeMillis()));
            response.setPayload(map);
        }
        return response;
    }

    /**
     * 购买整本书籍
     */
    public ApiResponse buyBook(String bookId) throws JSONException {
        // Whole-book order with version "2" over HTTPS, parsed into an OrderDetail.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("version", "2"));
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("bookId", bookId));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileHttpsBaseUrl + "bookstore4/order/book/buy.go", params);
        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            JSONObject data = bean.getData();
            bean.setPayload(new OrderDetail(data));
        }
        return bean;
    }

    /**
     * 获取热搜词
     *
     * @return
     */
    public ApiResponse getHotWords() throws JSONException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode",  String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl
                + "bookstore4/search/getHotsword.go", params);
        ApiResponse response = new ApiResponse(result);

        if (response.getResult() == 0) {
            JSONObject data = response.getData();

            List<String> hotWords = new ArrayList<String>();

            // "wordList" must be present, since its length is read directly. optString turns a
            // non-string or empty entry into text.
            JSONArray array = data.optJSONArray("wordList");

            for (int i = 0; i < array.length(); i++) {
                hotWords.add(array.optString(i));
            }
            response.setPayload(hotWords);
        }

        return response;
    }

    /**
     * 积分购买（https）
     */
    public ApiResponse payWithPoints(String orderId) throws JSONException {
        // Same path as pointBuy but over HTTPS, and it returns no payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("orderId", orderId));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileHttpsBaseUrl + "book/point-buy.go", params);
        return new ApiResponse(result);
    }

    /**
     * 热搜词及热搜排行
     */
    public ApiResponse getHotWordAndRank() throws JSONException {
        // The payload map holds "hotWordsList", the words from hotWords.wordList, and
        // "hotSearchList", the ranked books parsed as type 2 BookSummary items.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "bookstore4/search/qryHotWordAndRank.go", params);
        ApiResponse response = new ApiResponse(result);
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            Map<String, Object> map = new HashMap<>();
            ArrayList<BookSummary> hotSearchList = new ArrayList<>();
            ArrayList<String> hotWordsList = new ArrayList<>();
            JSONArray wordArray = data.optJSONObject("hotWords").optJSONArray("wordList");
            for (int i = 0; i < wordArray.length(); i++) {
                hotWordsList.add(wordArray.optString(i));
            }
            JSONArray rankArray = data.optJSONArray("hotSearchRank");
            for (int i = 0; i < rankArray.length(); i++) {
                hotSearchList.add(new BookSummary(rankArray.optJSONObject(i), 2));
            }
            map.put("hotSearchList", hotSearchList);
            map.put("hotWordsList", hotWordsList);
            response.setPayload(map);
        }
        return response;
    }

    /**
     * 一分钱购下单
     */
    public ApiResponse buyYifen(String fromSource) throws JSONException {
        // fromSource is sent as given. On success the "orderInfo" text, or an empty string when
        // absent, becomes the payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("version", "2"));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        params.add(new BasicNameValuePair("fromSource", fromSource));
        String result = apiClient.get(EnvConfig.mobileHttpsBaseUrl + "bookstore4/order/yifen/buy.go", params);
        ApiResponse bean = new ApiResponse(result);
        if (bean.getResult() == 0) {
            bean.setPayload(bean.getData().optString("orderInfo"));
        }
        return bean;
    }

    /**
     * 获取已订阅列表
     *
     * @return
     */
    public ApiResponse getMySubscriptions() throws JSONException {
        // My subscriptions, parsed into a SubListGroup, the same type used by getSubList and
        // getUserSubscriptions.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));

        String result = apiClient.get(EnvConfig.mobileBaseUrl + "subscription/my-subs.go", params);

        ApiResponse response = new ApiResponse(result);
        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new SubListGroup(data));
        }

        return response;
    }

    /**
     * 获取书籍详情信息
     */
    public ApiResponse getBookDetailInfo(String bookId) throws JSONException {
        // Book detail from the bookstore path, parsed into a BookDetailResponse.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bookId", bookId));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "bookstore4/bookDetail/getBookDetailInfo.go", params);
        ApiResponse response = new ApiResponse(result);
        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new BookDetailResponse(data));
        }
        return response;
    }

    /**
     * 获取订阅分类列表
     *
     * @return
     */
    public ApiResponse getSubList() throws JSONException {
        // The full subscription catalogue, parsed into a SubListGroup.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));

        String result = apiClient.get(EnvConfig.mobileBaseUrl + "subscription/sub-list.go", params);

        ApiResponse response = new ApiResponse(result);
        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new SubListGroup(data));
        }

        return response;
    }

    /**
     * 获取用户订阅列表
     *
     * @return
     */
    public ApiResponse getUserSubscriptions(String custNo) throws JSONException {
        // Another user's subscriptions, chosen by custNo, in the same SubListGroup form.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("custNo", custNo));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));

        String result = apiClient.get(EnvConfig.mobileBaseUrl + "subscription/user-subs.go", params);

        ApiResponse response = new ApiResponse(result);
        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new SubListGroup(data));
        }

        return response;
    }


    /**
     * Fetches font package info and returns the reply without a payload.
     */
    public ApiResponse getFontPackageInfo() throws JSONException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add( new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()) );
        params.add( new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "fontPack/getFontPackageInfo.go", params);
        return new ApiResponse(result);

    }

    /**
     * Subscribes by code and returns only the result. deleteSubscription sends the same code to
     * remove it.
     */
    public ApiResponse addSubscription(String subCode) throws JSONException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("code", subCode));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));

        String result = apiClient.get(EnvConfig.mobileBaseUrl + "subscription/add-sub.go", params);

        ApiResponse response = new ApiResponse(result);
        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        return response;

    }

    /**
     * Sends the channel from the manifest meta-data "SN_CHANNEL", the device id as "imei" and the
     * model. On success it parses an ActivityStatus.
     */
    public ApiResponse checkActivityStatus() {

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        params.add(new BasicNameValuePair("channel",  SNApplication.getInstance().getMetaData("SN_CHANNEL")));
        params.add(new BasicNameValuePair("imei",  DeviceUtils.getDeviceId()));
        params.add(new BasicNameValuePair("phoneModel",  Build.MODEL));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "activity/checkActivityStatus.go", params);

        ApiResponse response = new ApiResponse(result);
        if (response.getResult() == 0) {
            JSONObject data = response.getData();
            response.setPayload(new ActivityStatus(data));
        }
        return response;

    }

    /**
     * Removes a subscription by the same code that addSubscription sends.
     */
    public ApiResponse deleteSubscription(String subCode) throws JSONException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("code", subCode));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));

        String result = apiClient.get(EnvConfig.mobileBaseUrl + "subscription/del-sub.go", params);

        ApiResponse response = new ApiResponse(result);
        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        return response;

    }

    /**
     * Sends only device fields. On success addSuccess becomes an Integer payload, 0 when absent.
     */
    public ApiResponse addValidityDay() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));

        String result = apiClient.get(EnvConfig.mobileBaseUrl + "activity/addValidityDay.go", params);

        ApiResponse response = new ApiResponse(result);
        if (response.getResult() == 0) {
            response.setPayload(Integer.valueOf(response.getData().optInt("addSuccess")));
        }
        return response;
    }

    /**
     * 排行点赞
     *
     * @param bookId
     * @return
     */
    public ApiResponse praiseBook(String bookId) throws JSONException {
        // Likes a book on the rank list; the reply has no payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add( new BasicNameValuePair("bookId", bookId) );
        params.add(new BasicNameValuePair("dcode",DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode",  String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "bookstore4/praise.go",
                params);

        ApiResponse response = new ApiResponse(result);
        new StringBuilder("networkBean.getResult() = ").append(response.getResult());
        return response;
    }

    /**
     * 支持作者
     *
     * @param bookId
     * @return
     */
    public ApiResponse addSupportCount(String bookId) throws JSONException {
        // Adds one support count for the book through the addSuportCount path; no payload.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add( new BasicNameValuePair("bookId", bookId) );
        params.add(new BasicNameValuePair("dcode",DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "bookstore4/addSuportCount.go",
                params);

        ApiResponse response = new ApiResponse(result);
        new StringBuilder("addSuportCount-----networkBean.getResult() = ").append(response.getResult());
        return response;
    }

    /**
     * 检查手机账号是否已经存在
     *
     * @param telephone
     * @return
     */
    public String checkAccountExists(String telephone) {
        // Returns the raw text of the existence check for the phone number.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("telephone", telephone));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        return apiClient.get(EnvConfig.mobileBaseUrl + "b2cRegister/checkB2CAccountNameExists.go", params);
    }

    /**
     * 获取注册验证码
     *
     * @param telephone
     * @return
     */
    public String getSmsCode(String telephone) {
        // Requests a registration SMS code and returns the raw reply text.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("telephone", telephone));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        return apiClient.get(EnvConfig.mobileBaseUrl + "b2cRegister/getSmsCode.go", params);
    }

    /**
     * 按书籍列表批量加入推荐数
     */
    public ApiResponse addBookCountByKey(String bookList) {
        // Batch form of addBookCount: bl carries the list, cn is empty, and vk is the MD5 of the
        // list text followed by "snbook".
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        params.add(new BasicNameValuePair("bl", bookList));
        params.add(new BasicNameValuePair("cn", ""));
        params.add(new BasicNameValuePair("vk", CryptoUtil.md5(bookList + "snbook")));
        String result = apiClient.get(EnvConfig.mobileBaseUrl
                + "book/bjs.go", params);
        ApiResponse response = new ApiResponse(result);
        if (response.getResult() == 0) {
            response.setPayload(Integer.valueOf(response.getData().optInt("addSuccess")));
        }

        return response;

    }

    /**
     * 我的礼包码: payload List<GiftCode>
     */
    public ApiResponse getGiftCodes() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "gift/my-codes.go", params);
        ApiResponse response = new ApiResponse(result);
        if (response.getResult() == 0) {
            List<GiftCode> codeList = new ArrayList<GiftCode>();
            JSONArray array = response.getData().optJSONArray("codeList");
            // The null check in the loop condition turns a missing "codeList" into an empty list
            // payload instead of an error.
            for (int i = 0; array != null && i < array.length(); i++) {
                codeList.add(new GiftCode(array.optJSONObject(i)));
            }
            response.setPayload(codeList);
        }
        return response;
    }

    /**
     * 宝箱奖品: payload List<PrizeItem>
     */
    public ApiResponse getPrizes() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.get(EnvConfig.mobileBaseUrl + "gift/my-prizes.go", params);
        ApiResponse response = new ApiResponse(result);
        if (response.getResult() == 0) {
            List<PrizeItem> prizeList = new ArrayList<PrizeItem>();
            JSONArray array = response.getData().optJSONArray("prizeList");
            // Same guard for prizes: a missing "prizeList" gives an empty list payload.
            for (int i = 0; array != null && i < array.length(); i++) {
                prizeList.add(new PrizeItem(array.optJSONObject(i)));
            }
            response.setPayload(prizeList);
        }
        return response;
    }

    /**
     * 激活礼包码: result 0 when the code is activated
     */
    public ApiResponse activateGiftCode(String code) {
        // Activation is POSTed with the current user id, and no payload is parsed.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
        params.add(new BasicNameValuePair("versionCode", String.valueOf(SNApplication.getInstance().getVersionCode())));
        String result = apiClient.post(EnvConfig.mobileBaseUrl + "gift/activate.go", params);
        return new ApiResponse(result);
    }


    /**
     * Lets the catch blocks rethrow any Throwable, checked ones included, without wrapping or
     * declaring it. T is inferred as RuntimeException at each call, but erasure removes the cast,
     * so the original exception object is thrown. The RuntimeException return type only lets
     * callers write "throw sneakyThrow(t)", so the compiler sees that path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(
            Throwable t) throws T {
        throw (T) t;
    }

}
