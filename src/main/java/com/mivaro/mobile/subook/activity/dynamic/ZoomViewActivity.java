/*
 * Full-screen image viewer. onCreate reads the small image address from imageUrl and the large one
 * from detailShareImg. It shows the large image from the memory or disk cache, scaled by
 * fitToScreen. Otherwise it starts ZoomImageLoader with the small cached image, or the bundled
 * loading drawable, as its progress picture. downloadBitmap is a static helper that fetches and
 * decodes an image from a URL.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.cache.ImageCache;
import com.mivaro.mobile.subook.utils.view.AsyncLoadingTask;
import com.mivaro.mobile.subook.utils.view.ZoomImageView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 好友动态显示图片;
 *
 */
public class ZoomViewActivity extends Activity {
	ZoomImageView zoomView;
	ImageCache imageCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_dynamic_friend_zoomview);
		zoomView = (ZoomImageView) findViewById(R.id.zoom_view);
		zoomView.disableZoom();
		imageCache = ImageCache.getInstance(this);
		String smallAddress = getIntent().getExtras().getString("imageUrl");
		String bigAddress = getIntent().getExtras().getString("detailShareImg");
		new StringBuilder("小图地址==== ").append(smallAddress).append(">>> 大图地址=== ").append(bigAddress);
		boolean isImageReady = false;
		if (imageCache != null) {
			// Memory is tried before disk; a hit is scaled to the screen and no loader is started.
			Bitmap cachedBitmap = imageCache.getFromMemory(bigAddress);
			if (cachedBitmap == null) {
				cachedBitmap = imageCache.getFromDisk(bigAddress);
			}
			if (cachedBitmap != null) {
				cachedBitmap = fitToScreen(cachedBitmap);
				zoomView.setImageBitmap(cachedBitmap);
				isImageReady = true;
			}
		}
		if (!isImageReady) {
			AsyncLoadingTask loadTask = new ZoomImageLoader(this, ZoomViewActivity.this, bigAddress);
			Bitmap progressBitmap = null;
			if (imageCache != null) {
				progressBitmap = imageCache.getFromMemory(smallAddress);
				if (progressBitmap == null) {
					progressBitmap = imageCache.getFromDisk(smallAddress);
				}
				// With no cached small image the bundled loading drawable is used instead; if
				// imageCache itself is null, the progress bitmap stays null.
				if (progressBitmap==null){
					progressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_image);
				}
			}
			loadTask.setProgressBitmap(progressBitmap);
			loadTask.show();
		}
	}

	/**
	 * 从网络地址下载图片
	 * @return 下载失败时返回 null
	 */
	public static Bitmap downloadBitmap(String url) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// An inSampleSize of 1 decodes at full resolution.
		options.inSampleSize = 1;
		Bitmap bitmap = null;
		try {
			InputStream in = new DataInputStream(new URL(url).openStream());
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			e.getMessage();
		}
		return bitmap;
	}

	/**
	 * 按屏幕尺寸等比缩放图片
	 */
	public final Bitmap fitToScreen(final Bitmap bitMap){
		// Scales by the smaller of the width and height ratios, so the whole image fits and keeps
		// its aspect ratio. For a 1080x1920 screen and a 540x1440 image, kw is 2.0 and kh about
		// 1.33, so kh wins and the result is 720x1920. A null bitmap is returned unchanged.
		final DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		final int screenWidth = dm.widthPixels;
		final int screenHeight = dm.heightPixels;
		Bitmap bpLocal = bitMap;  
		if(bpLocal != null){  
			final int width = bitMap.getWidth();
			final int height = bitMap.getHeight();
			Matrix m = new Matrix();  
			final float kw = (float)screenWidth / width;  
			final float kh = (float)screenHeight / height;  
			if(kw < kh){  
				m.postScale(kw, kw);  
			}else{  
				m.postScale(kh, kh);  
			} 
			bpLocal = Bitmap.createBitmap(bpLocal, 0, 0, width, height, m, true);  
		}
		return bpLocal;
	}

}
