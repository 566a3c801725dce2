/*
 * Shows a bottom float dialog of seven share buttons and routes each tap to one share channel,
 * using the stored title, description, image path and target URL. Before each share, prepareShare
 * hands the task parameters set by setShareParams to the WeChat and Weibo entry activities and,
 * for share tasks, builds the callback used by QQ, Qzone and Douban. Per-channel mode fields set
 * by setShareModes choose web, image or text content. Every tap made while the network is up then
 * runs the cancel listener, if one was given, and removes the dialog by its "ShareDialog" tag.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.share.DoubanShare;
import com.mivaro.mobile.subook.utils.share.QqShareHelper;
import com.mivaro.mobile.subook.utils.share.ShareCallback;
import com.mivaro.mobile.subook.utils.share.ShareTask;
import com.mivaro.mobile.subook.utils.share.WBShareActivity;
import com.mivaro.mobile.subook.utils.share.WeChatShare;
import com.mivaro.mobile.subook.wxapi.WXEntryActivity;

import java.io.File;
import java.util.ArrayList;

public final class ShareDialog implements View.OnClickListener {

    private Activity mActivity;
    private View mView;

    // 分享方式：0 网页，1 图片，2 文本
    private int mFriendMode = 0;
    /**
     * Same 0/1/2 coding as above; each channel acts only on the modes its branch in onClick
     * handles, and an unhandled mode shares nothing but still closes the dialog.
     */
    private int mWexinMode = 0;
    private int mWeiBoMode = 0;
    private int mQzoneMode = 0;
    private int mQQMode = 0;
    private int mDoubanMode = 0;
    /**
     * The More button handles only 1 and 2, so the default 0 starts no share intent.
     */
    private int mMoreMode = 0;

    private String title;
    private String description;
    /**
     * The More image share treats this as a local file path; the other channels receive it as
     * given.
     */
    private String imgPath;
    private String targetUrl;

    /**
     * When true, prepareShare creates a ShareTask as shareCallback.
     */
    private boolean isShareTask;
    private int shareChannel;
    /**
     * Stays -1 until setShareParams supplies a value; shareLevel starts the same way.
     */
    private int shareIconId = -1;
    private int shareLevel = -1;
    private String shareText;
    private int sharedNewTypeNeedConfig;
    /**
     * setShareParams clears this to null, so it is null on every shown path.
     */
    private Bookmark shareBookmark;
    /**
     * Set only by showWithCancel; onClick calls it after each share.
     */
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * Null until prepareShare runs with isShareTask true; after that it keeps the last ShareTask
     * even if isShareTask later turns false.
     */
    private ShareCallback shareCallback;

    /**
     * Inflates the share layout and makes this object the click listener of all seven buttons;
     * nothing appears until show() or showWithCancel() runs.
     */
    public ShareDialog(Activity activity, String title, String description, String imgUrl, String targetUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("title=").append(title).append(";");
        sb.append("description=").append(description).append(";");
        sb.append("imageUrl=").append(imgUrl).append(";");
        sb.append("targetUrl=").append(targetUrl);

        this.mActivity = activity;
        this.title = title;
        this.description = description;
        this.imgPath = imgUrl;
        this.targetUrl = targetUrl;
        mView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_share, null, false);
        mView.findViewById(R.id.iv_friend_ster).setOnClickListener(this);
        mView.findViewById(R.id.iv_we_chat).setOnClickListener(this);
        mView.findViewById(R.id.iv_sina_micro_blog).setOnClickListener(this);
        mView.findViewById(R.id.iv_qzone).setOnClickListener(this);
        mView.findViewById(R.id.iv_douban).setOnClickListener(this);
        mView.findViewById(R.id.iv_qq).setOnClickListener(this);
        mView.findViewById(R.id.iv_share_more).setOnClickListener(this);

        ((TextView) mView.findViewById(R.id.tv_friend_ster)).setTypeface(SNApplication.getInstance().defaultTypeface);
        ((TextView) mView.findViewById(R.id.tv_we_chat)).setTypeface(SNApplication.getInstance().defaultTypeface);
        ((TextView) mView.findViewById(R.id.tv_microblog)).setTypeface(SNApplication.getInstance().defaultTypeface);
        ((TextView) mView.findViewById(R.id.tv_qzone)).setTypeface(SNApplication.getInstance().defaultTypeface);
        ((TextView) mView.findViewById(R.id.tv_douban)).setTypeface(SNApplication.getInstance().defaultTypeface);
        ((TextView) mView.findViewById(R.id.tv_qq)).setTypeface(SNApplication.getInstance().defaultTypeface);
        ((TextView) mView.findViewById(R.id.tv_share_more)).setTypeface(SNApplication.getInstance().defaultTypeface);
        ((TextView) mView.findViewById(R.id.tv_friend_ster)).setTypeface(SNApplication.getInstance().bookTypeface);
    }

    /**
     * Must run before each channel's share call: it passes the share parameters plus that
     * channel's target code to WXEntryActivity and WBShareActivity, and for share tasks builds the
     * ShareCallback given to the QQ, Qzone and Douban helpers.
     */
    private void prepareShare(int shareTarget) {
        /**
         *@description@ 准备分享
         */
        WXEntryActivity.setShareParams(isShareTask, shareChannel, shareTarget, shareIconId, shareLevel,
            shareText, sharedNewTypeNeedConfig, shareBookmark);
        WBShareActivity.setCallbackParams(isShareTask, shareChannel, shareTarget, shareIconId, shareLevel,
            shareText, sharedNewTypeNeedConfig, shareBookmark);
        // Without a share task, shareCallback is left as it was.
        if (isShareTask) {
            shareCallback = new ShareTask(shareChannel, shareTarget, shareIconId, shareLevel,
                shareText, sharedNewTypeNeedConfig, shareBookmark);
        }
    }

    /**
     * The context must be a FragmentActivity; the tag matches the one onClick removes.
     */
    public void show() {
        FloatDialog.showFloatDialogWithoutListener(((FragmentActivity) mActivity).getSupportFragmentManager(), mView, "ShareDialog");
    }

    /**
     * Keeps the listener so that onClick also calls it after a share, besides FloatDialog
     * receiving it.
     */
    public void showWithCancel(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        FloatDialog.showFloatDialog(((FragmentActivity) mActivity).getSupportFragmentManager(), mView, listener, "ShareDialog");
    }

    /**
     * Sets the content mode of each channel; Qzone has no parameter here and is reset to 0.
     */
    public void setShareModes(int mFriendMode, int mWexinMode, int mWeiBoMode, int mQQMode, int mDoubanMode, int mMoreMode) {
        this.mFriendMode = mFriendMode;
        this.mWexinMode = mWexinMode;
        this.mWeiBoMode = mWeiBoMode;
        this.mQzoneMode = 0;
        this.mQQMode = mQQMode;
        this.mDoubanMode = mDoubanMode;
        this.mMoreMode = mMoreMode;
    }

    /**
     * Call before the user taps a button, because prepareShare reads these values on each click.
     */
    public void setShareParams(boolean isShareTask, int shareChannel, int shareIconId, int shareLevel,
                               String shareText, int sharedNewTypeNeedConfig) {
        this.isShareTask = isShareTask;
        this.shareChannel = shareChannel;
        this.shareIconId = shareIconId;
        this.shareLevel = shareLevel;
        this.shareText = shareText;
        this.sharedNewTypeNeedConfig = sharedNewTypeNeedConfig;
        this.shareBookmark = null;
    }

    @Override
    public void onClick(View v) {
        // An offline tap only shows a toast and returns, leaving the dialog open and skipping the
        // cancel listener.
        if (!DeviceUtils.isNetworkAvailable(mActivity)) {
            ToastUtil.showToastRes(R.string.net_exception_please_check);
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_friend_ster:
                // Each branch reports its own click code, then passes its target code to
                // prepareShare before sharing.
                LayoutStatsUtils.reportClickNumber("", "210103", "");
                prepareShare(6);
                WeChatShare weChatShareTimeline = new WeChatShare();
                // Mode 0 shares a web page, 1 the image, and 2 the description and URL joined with
                // no separator.
                if (mFriendMode == 0) {
                    weChatShareTimeline.shareWebToTimeline(targetUrl, title, description, imgPath);
                } else if (mFriendMode == 1) {
                    weChatShareTimeline.shareImageToTimeline(imgPath);
                } else if (mFriendMode == 2) {
                    weChatShareTimeline.shareTextToTimeline(description + targetUrl);
                }
                break;
            case R.id.iv_we_chat:
                LayoutStatsUtils.reportClickNumber("", "210102", "");
                prepareShare(1);
                WeChatShare weChatShareSession = new WeChatShare();
                // Same three modes as the timeline branch, sent to a chat session instead.
                if (mWexinMode == 0) {
                    weChatShareSession.shareWebToSession(targetUrl, title, description, imgPath);
                } else if (mWexinMode == 1) {
                    weChatShareSession.shareImageToSession(imgPath);
                } else if (mWexinMode == 2) {
                    weChatShareSession.shareTextToSession(description + targetUrl);
                }
                break;
            case R.id.iv_sina_micro_blog:
                LayoutStatsUtils.reportClickNumber("", "210101", "");
                prepareShare(2);
                // Weibo receives the description, URL and image path with a fixed shareType of 0;
                // the title is not passed.
                intent = new Intent(mActivity, WBShareActivity.class);
                intent.putExtra("shareType", 0);
                intent.putExtra("description", description);
                intent.putExtra("targetUrl", targetUrl);
                intent.putExtra("imageUrl", imgPath);
                mActivity.startActivity(intent);
                break;
            case R.id.iv_qzone:
                LayoutStatsUtils.reportClickNumber("", "210104", "");
                prepareShare(5);
                QqShareHelper qzoneShare = new QqShareHelper(mActivity);
                // The Qzone helper takes a list, so the single image path is wrapped in one.
                ArrayList<String> localImgs = new ArrayList<String>();
                localImgs.add(imgPath);
                qzoneShare.shareToQzone(title, description, targetUrl, localImgs, shareCallback);
                break;
            case R.id.iv_douban:
                LayoutStatsUtils.reportClickNumber("", "210105", "");
                prepareShare(3);
                // Mode 1 sends only the title and image; mode 0 sends the snbook_android_version
                // string plus title, URL, description and image.
                if (mDoubanMode == 1) {
                    DoubanShare douban = new DoubanShare(mActivity, title, imgPath, null, null, null, null, shareCallback);
                    douban.share();
                } else if (mDoubanMode == 0) {
                    DoubanShare douban = new DoubanShare(mActivity, SNApplication.getInstance().getString(R.string.snbook_android_version), null, title, targetUrl, description, imgPath, shareCallback);
                    douban.share();
                }
                break;
            case R.id.iv_qq:
                LayoutStatsUtils.reportClickNumber("", "210106", "");
                prepareShare(4);
                QqShareHelper qqhelper = new QqShareHelper(mActivity);
                // Mode 0 shares a web page with a fixed return-label string; mode 1 shares the
                // local image at imgPath.
                if (mQQMode == 0) {
                    qqhelper.shareWebPage(targetUrl, title, description, imgPath, "返回墨页书屋", shareCallback);
                } else if (mQQMode == 1) {
                    qqhelper.shareLocalImage(imgPath, shareCallback);
                }
                break;
            case R.id.iv_share_more:
                LayoutStatsUtils.reportClickNumber("", "210107", "");
                prepareShare(7);
                // Mode 2 opens the system chooser with the description and URL as plain text; mode
                // 1 sends imgPath as a PNG file stream.
                if (mMoreMode == 2) {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.share));//选择框的标题
                    intent.putExtra(Intent.EXTRA_TEXT, description + targetUrl);
                    mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.share_choose_application)));
                } else if (mMoreMode == 1) {
                    File file = new File(imgPath);
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/png");//设置分享内容的类型
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    // Needed because the intent is started from the application context, which has
                    // no activity task of its own.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置新的activity任务栈
                    SNApplication.getInstance().startActivity(intent);
                }
                break;
            default:
        }
        // Called with a null dialog argument, so the listener must not rely on it.
        if (cancelListener != null) {
            cancelListener.onCancel(null);
        }
        // Uses the same tag as show(), so the dialog that was shown is the one found and removed.
        FloatDialog.removeExistingDialog(((FragmentActivity) mActivity).getSupportFragmentManager(), "ShareDialog");
    }

}
