/*
 * Prepares a bitmap for a Weibo share in the background, then hands it, with the title, to the
 * owning WBShareActivity. The task expects two string parameters, the image location and the share
 * title. A value starting with a slash is decoded as a local file, anything else is downloaded,
 * and a failed load falls back to the launcher icon. onPostExecute picks sendShareByWrite or
 * sendShareByOauth from checks on activity.weiboApi, or shows a toast when a check fails.
 */
package com.mivaro.mobile.subook.utils.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.ImageUtils;

final class WeiboShareTask extends AsyncTask<String, Void, Bitmap> {

    final WBShareActivity activity;
    private String imageUrl;
    private String shareTitle;

    WeiboShareTask(WBShareActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap;

        //图片 转 bitmap
        this.imageUrl = params[0];
        this.shareTitle = params[1];
        if (imageUrl != null && imageUrl.startsWith("/")) {
            bitmap = BitmapFactory.decodeFile(imageUrl);
        } else {
            String tag = WBShareActivity.TAG;
            new StringBuilder("shareTask(): imageUrl = ").append(imageUrl);
            bitmap = ImageUtils.downloadBitmap(imageUrl);
        }
        if (bitmap == null) {
            String tag = WBShareActivity.TAG;
            bitmap = BitmapFactory.decodeResource(
                    SNApplication.getInstance().getResources(), R.drawable.ic_launcher);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {

        if (!activity.weiboApi.a()) {
            Toast.makeText(SNApplication.getInstance().getApplicationContext(),
                    "您还未安装新浪微博", Toast.LENGTH_SHORT).show();
        } else {

            if(activity.weiboApi.b()){
                // The third value picks the send path: 10351 or more uses sendShareByWrite, while
                // e.g. 10350 uses sendShareByOauth.
                if (activity.weiboApi.c() >= 10351) {
                    activity.sendShareByWrite(shareTitle,bitmap);
                } else {
                    activity.sendShareByOauth(shareTitle,bitmap);
                }
            }else{
                Toast.makeText(SNApplication.getInstance().getApplicationContext(),
                        "当前微博版本不支持分享，或是非官方版本", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
