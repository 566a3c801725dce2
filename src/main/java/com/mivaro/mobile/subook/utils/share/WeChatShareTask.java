/*
 * Builds and sends a web-page share. doInBackground loads the thumbnail from a local path (leading
 * slash) or a URL, and falls back to the app's launcher icon. onPostExecute then fills a
 * WXWebpageObject message on the main thread, sends it through the owning WeChatShare's api, and
 * afterwards unregisters that api.
 */
package com.mivaro.mobile.subook.utils.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.ImageUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.net.URL;

/**
 * 支持分享网页内容,标题，描述，链接，缩略图
 */
final class WeChatShareTask extends AsyncTask{
    /**
     * The task has no api of its own; both sending and unregistering go through this owner.
     */
    final WeChatShare owner;
    private int shareWay;
    private String targetUrl;
    private String imageUrl;
    private String title;
    private String description;

    public WeChatShareTask(WeChatShare share, int shareWay, String targetUrl,String title,String description,String iconUrl) {
        super();
        owner = share;
        this.shareWay = shareWay;
        this.targetUrl = targetUrl;
        this.title = title;
        this.description = description;
        this.imageUrl = iconUrl;
    }
    @Override
    protected Object doInBackground(Object... params) {
        Bitmap thumb_bmp = null;
        // Any exception while opening or decoding leaves thumb_bmp null, which the launcher-icon
        // fallback below then replaces.
        try {
            if(imageUrl.startsWith("/")){
                thumb_bmp = BitmapFactory.decodeFile(imageUrl);
            }else{
                thumb_bmp = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(thumb_bmp == null){
            thumb_bmp = BitmapFactory.decodeResource(SNApplication.getInstance().getResources(), R.drawable.ic_launcher);
        }
        return thumb_bmp;
    }
    @Override
    protected void onPostExecute(Object result) {
        Bitmap thumb_bmp = (Bitmap)result;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        //分享到朋友圈时，标题与描述互换
        if(shareWay == SendMessageToWX.Req.WXSceneTimeline){
            // Null or empty values are not assigned, so only the fields that have text are set on
            // the message.
            if(!TextUtils.isEmpty(description)){
                msg.title = description;
            }
            if(!TextUtils.isEmpty(title)){
                msg.description = title;
            }
            //分享到会话
        }else if(shareWay == SendMessageToWX.Req.WXSceneSession){
            if(!TextUtils.isEmpty(title)){
                msg.title = title;
            }
            if(!TextUtils.isEmpty(description)){
                msg.description = description;
            }
        }
        // This is null only when the launcher icon also failed to decode; then no thumbData is
        // set.
        if(thumb_bmp !=null){
            Bitmap bitmap = ImageUtils.scaleBitmap(thumb_bmp, 32000.0F);
            msg.thumbData = ImageUtils.bitmapToJpegBytes(bitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Unlike WeChatShare.buildTransaction, this is the bare millisecond time with no type
        // prefix.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = shareWay;

        // A false return from sendReq is the only send failure reported to the user on the
        // web-share path.
        if(!owner.api.sendReq(req)){
            Toast.makeText(SNApplication.getInstance().getApplicationContext(), "分享失败，请重试",Toast.LENGTH_LONG).show();
        }
        owner.api.unregisterApp();//销毁api
    }
}
