/*
 * Glide transformation that reshapes a decoded bitmap: shape 0 crops the centered square and
 * paints it as a circle, and any other value paints the whole bitmap as a rectangle with 24-pixel
 * rounded corners. Drawing uses a clamped BitmapShader on an ARGB_8888 canvas, taking a bitmap
 * from Glide's pool when one of that size exists. Output size follows the source bitmap, not
 * outWidth or outHeight, and a null input yields null.
 */
package com.mivaro.mobile.subook.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class RoundedBitmapTransform extends BitmapTransformation {
    private int shape;

    public RoundedBitmapTransform(Context context, int shape) {
        super(context);

        this.shape = shape;
    }

    // shape 为 0 时裁成圆形，否则画成圆角矩形
    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // Stays null when the input bitmap is null.
        Bitmap result = null;
        Canvas circleCanvas = null;

        if (shape == 0) {
            if (bitmap != null) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // Despite its name, radius is the square's side, the shorter edge: a 300x200
                // bitmap gives side 200, cropped from x = (300-200)/2 = 50, y = 0.
                int radius = Math.min(w, h);
                final Bitmap toTransform = Bitmap.createBitmap(bitmap, (w - radius) / 2, (h - radius) / 2,
                        radius, radius);
                // A pooled bitmap of the exact size and config is reused; otherwise a new one is
                // allocated.
                result = pool.get(radius, radius, Bitmap.Config.ARGB_8888);
                if (result == null) {
                    result = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
                }
                circleCanvas = new Canvas(result);
                Paint avatarPaint = new Paint();
                // The shader maps the cropped square's pixels one to one onto the canvas, so the
                // circle shows the square's content.
                BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP,
                        BitmapShader.TileMode.CLAMP);
                avatarPaint.setShader(shader);
                avatarPaint.setAntiAlias(true);
                // For side 200 the circle is centered at (100, 100) with radius 100, touching all
                // four edges.
                float center = radius / 2.0F;
                circleCanvas.drawCircle(center, center, center, avatarPaint);
            }
        } else {
            if (bitmap != null) {
                result = pool.get(bitmap.getWidth()
                        , bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                if (result == null) {
                    result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                }
                circleCanvas = new Canvas(result);

                Paint avatarPaint = new Paint();
                BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP,
                        BitmapShader.TileMode.CLAMP);
                avatarPaint.setShader(shader);
                avatarPaint.setAntiAlias(true);
                // The rectangle spans the full bitmap with 24-pixel corner radii on both axes;
                // only pixels inside it are painted.
                circleCanvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap
                        .getHeight()), 24, 24, avatarPaint);
            }
        }

        return result;
    }

    @Override
    public final String getId() {
        // Glide uses this id as part of the cache key for transformed results.
        return getClass().getName();
    }
}
