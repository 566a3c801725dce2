package com.mivaro.mobile.subook.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.sina.weibo.sdk.share.WeiboShareApi;

/**
 * 微博分享: started by ShareDialog with the extras shareType, description, targetUrl and imageUrl.
 * WeiboShareTask loads the picture and picks the send path; the result goes to a ShareTask built
 * from the parameters set before (setCallbackParams), or to a toast.
 */
public class WBShareActivity extends Activity {

    public static final String TAG = WBShareActivity.class.getSimpleName();

    /**
     * Share parameters are static, like WXEntryActivity's: ShareDialog sets them before it starts
     * this activity.
     */
    private static boolean shareEnabled;
    private static int shareTitleId;
    private static int shareDescId;
    private static int shareIconId = -1;
    private static int shareLevel = -1;
    private static String shareUrl;
    private static int shareType;
    private static Bookmark shareInfo;

    WeiboShareApi weiboApi;

    public static void setCallbackParams(boolean shareEnabled, int shareTitleId, int shareDescId, int shareIconId,
            int shareLevel, String shareUrl, int shareType, Bookmark shareInfo) {
        WBShareActivity.shareEnabled = shareEnabled;
        WBShareActivity.shareTitleId = shareTitleId;
        WBShareActivity.shareDescId = shareDescId;
        WBShareActivity.shareIconId = shareIconId;
        WBShareActivity.shareLevel = shareLevel;
        WBShareActivity.shareUrl = shareUrl;
        WBShareActivity.shareType = shareType;
        WBShareActivity.shareInfo = shareInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weiboApi = WeiboShareApi.create(this, "YOUR_WEIBO_APP_KEY");
        Intent intent = getIntent();
        String description = intent.getStringExtra("description");
        String targetUrl = intent.getStringExtra("targetUrl");
        String text = (description == null ? "" : description) + (targetUrl == null ? "" : targetUrl);
        new WeiboShareTask(this).execute(intent.getStringExtra("imageUrl"), text);
    }

    /**
     * Text and picture in one post, for clients from API level 10351.
     */
    final void sendShareByWrite(String text, Bitmap image) {
        onShareResult(weiboApi.share(this, text, image, false));
    }

    /**
     * Older clients: the user signs in first.
     */
    final void sendShareByOauth(String text, Bitmap image) {
        onShareResult(weiboApi.share(this, text, image, true));
    }

    private void onShareResult(boolean sent) {
        ShareCallback callback = null;
        if (shareEnabled) {
            callback = new ShareTask(shareTitleId, shareDescId, shareIconId, shareLevel, shareUrl, shareType,
                    shareInfo);
        }
        if (sent) {
            if (callback != null) {
                callback.onSuccess();
            } else {
                ToastUtil.showToastRes(R.string.share_success);
            }
        } else {
            if (callback != null) {
                callback.onDeny();
            } else {
                ToastUtil.showToastRes(R.string.share_deny);
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity shows nothing; without a Weibo client no result will come back to it
        // (WeiboShareTask only shows a toast then).
        if (!weiboApi.a()) {
            finish();
        }
    }
}
