package com.mivaro.mobile.subook.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.cache.CacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图工具: draws views into bitmaps and keeps the one bookshelf share image.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 把View绘制成同尺寸的Bitmap
     */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 书架分享图片文件
     */
    public static File getShareImageFile() {
        return new File(CacheUtils.getCacheDirectory(SNApplication.getInstance(), "share"), "bookshelf_share.png");
    }

    public static void saveShareImage(Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getShareImageFile());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
        }
    }
}
