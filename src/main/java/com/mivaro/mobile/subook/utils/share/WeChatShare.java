/*
 * Sends text, image and web-page shares to the WeChat client through the SDK's IWXAPI, either into
 * a chat session or onto the timeline, chosen by the scene constant set on each request. The
 * constructor creates and registers the api field, and only warns with a toast when the client is
 * missing or unsupported. Text goes straight out through sendText. Images go through sendImage,
 * which replaces api with a freshly registered instance and checks the client again before
 * sending. Web pages are handed to WeChatShareTask, which loads the thumbnail off the main thread
 * and sends through this object's api. The four web and image entry points first check network
 * availability; the text ones do not.
 */
package com.mivaro.mobile.subook.utils.share;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ImageUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URL;

public class WeChatShare {
	/**
	 * Package-visible: WeChatShareTask sends through it as owner.api, and sendImage overwrites it
	 * with a new instance on every call.
	 */
	IWXAPI api;
	static String TAG = WeChatShare.class.getSimpleName();
	
	public WeChatShare() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api =  WXAPIFactory.createWXAPI(SNApplication.getInstance().getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		//检测App是否安装
		if(!api.isWXAppInstalled()){
			// Construction finishes even when this toast or the next one shows; nothing here stops
			// a later share call on this object.
			Toast.makeText(SNApplication.getInstance().getApplicationContext(), "您还未安装微信客户端",Toast.LENGTH_LONG).show();
		}else if(!api.isWXAppSupportAPI()){
			Toast.makeText(SNApplication.getInstance().getApplicationContext(), "您安装的微信客户端版本不支持分享功能",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 分享文本内容
	 * @param shareWay   分享方式 （SendMessageToWX.Req.WXSceneTimeline    ---代表朋友圈分享<br />
	 *                       SendMessageToWX.Req.WXSceneSession   ---代表朋友会话内分享<br/>）
	 * @param shareTxtContent  分享的文本内容<br/>
	 */
	private void sendText(int shareWay, String shareTxtContent) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = shareTxtContent;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// The same text goes into both the text object and the message description.
		msg.description = shareTxtContent;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = shareWay;

		api.sendReq(req);
	}

	/**
	 * 分享图片内容
	 * @param shareWay   分享方式 （SendMessageToWX.Req.WXSceneTimeline    ---代表朋友圈分享<br />
	 *                       SendMessageToWX.Req.WXSceneSession   ---代表朋友会话内分享<br/>）
	 * @param imageUrl  分享的图片地址<br/>
	 */
	@SuppressLint("NewApi")
	private void sendImage(int shareWay, String imageUrl) {
		// Unlike the constructor, a missing or unsupported client here returns before anything is
		// built or sent.
		api = WXAPIFactory.createWXAPI(SNApplication.getInstance().getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		//检测App是否安装
		if(!api.isWXAppInstalled()){
			Toast.makeText(SNApplication.getInstance().getApplicationContext(), "您还未安装微信客户端",Toast.LENGTH_LONG).show();
			return ;
		}else if(!api.isWXAppSupportAPI()){
			Toast.makeText(SNApplication.getInstance().getApplicationContext(), "您安装的微信客户端版本不支持分享功能",Toast.LENGTH_LONG).show();
			return ;
		}
		//检测微信版本是否支持朋友圈分享
		if(shareWay== SendMessageToWX.Req.WXSceneTimeline){//如果是朋友圈分享
			// Timeline shares also need the client's reported support level to reach this
			// threshold; shareImageToTimeline runs the same check on the previous api before
			// calling in, so it is checked twice on that path.
			if(api.getWXAppSupportAPI()  < 0x21020001){
				Toast.makeText(SNApplication.getInstance().getApplicationContext(),"您的微信版本过低，不支持分享到朋友圈",Toast.LENGTH_LONG).show();
				return ;//版本不支持
			}
		}

		// A leading slash marks a file-system path; anything else is treated as a URL and fetched.
		// A path that does not exist returns with no toast.
		if(imageUrl.startsWith("/")){//如果是本地地址
			File picFile = new File(imageUrl);
			if(picFile.exists()){
				WXImageObject imgObj = new WXImageObject();
				imgObj.setImagePath(imageUrl);

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				// The whole file is decoded only to build the thumbnail; a null result means it is
				// not a decodable image, and the share is refused with a toast.
				Bitmap thumb_bmp = BitmapFactory.decodeFile(imageUrl);
				if (thumb_bmp == null) {
					ToastUtil.showToastRes(R.string.share_deny);
					return;
				}
				// The decoded bitmap is recycled once the scaled thumbnail is made; the full image
				// travels by path in imgObj, not as bytes.
				Bitmap bitmap = ImageUtils.scaleBitmap(thumb_bmp, 32000.0F);
				thumb_bmp.recycle();
				msg.thumbData = ImageUtils.bitmapToJpegBytes(bitmap);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求
				req.message = msg;
				req.scene = shareWay;
				api.sendReq(req);
			}
		}else{
			// Remote images are handled on a new thread, and sendReq is called from that thread;
			// imgObj carries only the URL, and the thumbnail comes from a separate download.
			new Thread() {
				@Override
				public void run() {
					try {
						WXImageObject imgObj = new WXImageObject();
						imgObj.imageUrl = imageUrl;

						WXMediaMessage msg = new WXMediaMessage();
						msg.mediaObject = imgObj;
						// The URL is downloaded on this worker thread, as the main thread may not use
						// the network. If the stream does not decode, thumb_bmp is null and the next
						// call gets null; the catch block below takes any exception this raises.
						Bitmap thumb_bmp = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
						// The remote thumbnail uses a smaller scale argument than the local one.
						Bitmap bitmap = ImageUtils.scaleBitmap(thumb_bmp, 22500.0F);
						thumb_bmp.recycle();
						msg.thumbData = ImageUtils.bitmapToJpegBytes(bitmap);

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求
						req.message = msg;
						req.scene = shareWay;
						api.sendReq(req);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	
	/**
	 * Appends the current millisecond time to the type, e.g. "img" at time 123456 gives
	 * "img123456"; two calls in the same millisecond get the same value.
	 */
	private static String buildTransaction(final String type) {
		return type + System.currentTimeMillis();
	}
	
	/**
	 * 分享文本内容到微信朋友会话
	 * @param shareTxtContent  分享的文本内容<br/>
	 */
	public final void shareTextToSession(String shareTxtContent) {
		sendText(SendMessageToWX.Req.WXSceneSession, shareTxtContent);
	}

	/**
	 * 分享网页内容到微信朋友会话
	 * @param targetUrl       要分享的网页地址<br/>
	 * @param title			   要分享网页的标题<br/>
	 * @param description     要分享网页的介绍内容<br/>
	 * @param iconUrl    	   缩略图地址	<br/>
	 */
	public final void shareWebToSession(String targetUrl,String title,String description,String iconUrl) {
		if(!DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())){
			Toast.makeText(SNApplication.getInstance().getApplicationContext(), R.string.newwork_error_retry, Toast.LENGTH_LONG).show();
			return;
		}
		// The network is checked before the task starts because the task may download the icon;
		// the message itself is sent from the task's onPostExecute.
		new WeChatShareTask(this, SendMessageToWX.Req.WXSceneSession, targetUrl, title, description, iconUrl).execute();
	}

	/**
	 * 分享文本内容到微信朋友圈
	 * @param shareTxtContent  分享的文本内容<br/>
	 */
	public final void shareTextToTimeline(String shareTxtContent) {
		sendText(SendMessageToWX.Req.WXSceneTimeline, shareTxtContent);
	}

	/**
	 * 分享网页内容到微信朋友圈
	 * @param targetUrl       要分享的网页地址<br/>
	 * @param title			   要分享网页的标题<br/>
	 * @param description     要分享网页的介绍内容<br/>
	 * @param iconUrl    	   缩略图地址	<br/>
	 */
	public final void shareWebToTimeline(String targetUrl,String title,String description,String iconUrl) {
		if(!DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())){
			Toast.makeText(SNApplication.getInstance().getApplicationContext(), R.string.newwork_error_retry, Toast.LENGTH_LONG).show();
			return;
		}
		// This timeline check uses whatever api instance the object holds now, which is the
		// constructor's unless sendImage has replaced it.
		if(api.getWXAppSupportAPI()  < 0x21020001 ){
			Toast.makeText(SNApplication.getInstance().getApplicationContext(),"您的微信版本过低，不支持分享到朋友圈",Toast.LENGTH_LONG).show();
		}else{
			new WeChatShareTask(this, SendMessageToWX.Req.WXSceneTimeline, targetUrl, title, description, iconUrl).execute();
		}
	}
	/**
	 * 分享图片内容到微信朋友会话
	 * @param imgPath       要分享的图片地址<br/>
	 */
	public final void shareImageToSession(String imgPath) {
		if(!DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())){
			Toast.makeText(SNApplication.getInstance().getApplicationContext(), R.string.newwork_error_retry, Toast.LENGTH_LONG).show();
			return;
		}
		sendImage(SendMessageToWX.Req.WXSceneSession, imgPath);

	}
	/**
	 * 分享图片内容到微信朋友圈
	 * @param imgPath       要分享的图片地址<br/>
	 */
	public final void shareImageToTimeline(String imgPath) {
		if(!DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())){
			Toast.makeText(SNApplication.getInstance().getApplicationContext(), R.string.newwork_error_retry, Toast.LENGTH_LONG).show();
			return;
		}
		// The check runs on the current api; sendImage then repeats it on the new instance it
		// creates.
		if(api.getWXAppSupportAPI()  < 0x21020001 ){
			Toast.makeText(SNApplication.getInstance().getApplicationContext(),"您的微信版本过低，不支持分享到朋友圈",Toast.LENGTH_LONG).show();
		}else{
			sendImage(SendMessageToWX.Req.WXSceneTimeline, imgPath);
		}
	}
}
