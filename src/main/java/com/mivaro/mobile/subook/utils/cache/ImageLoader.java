/*
 * Static entry points that load images into ImageViews through Glide. Overloads differ by the
 * owner passed to Glide.with and by the listener attached: the fragment, activity and Context
 * thumbnail loads retry with a "_s.jpg" image on failure, and the BaseActivity form of
 * loadImageWithPlaceholder stores results in ImageCache. Circle and rounded loads apply
 * RoundedBitmapTransform with shape 0 or 1. Most methods load nothing when the owner is destroyed,
 * detached or null. loadBookCover chooses between a locally cached cover file and a server cover
 * URL before loading.
 */
package com.mivaro.mobile.subook.utils.cache;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookCacheManager;
import com.mivaro.mobile.subook.dao.BookDao;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

public final class ImageLoader {

    /**
     * Load book cover of shelf book
     */
    public static void loadBookCover(Context context, ShelfBook shelfBook, ImageView ivCover) {
        // Assumes the book and its cover URL are non-null, since startsWith is called on the URL.
        String coverPath = shelfBook.getBook().getCoverUrl();
        long bookId = shelfBook.getBookId();
        String newPath;

        // An "http" prefix marks a remote URL; it is replaced by the one built from bookId, which
        // is also saved to the book record. Any other value is treated as a local book path.
        if (coverPath.startsWith("http")) {
            newPath = LayoutStatsUtils.buildCoverUrl(bookId);
            Book book = new Book();
            book.setBookId(bookId);
            book.setCoverUrl(newPath);
            BookDao.getInstance().updateBook(book, true);
        } else {
            BookCacheManager cacheManager = (BookCacheManager) SNApplication.getInstance().getManager("cache");
            // hasCoverOnDisk may touch disk on the calling thread.
            if (cacheManager.getCache().hasCoverOnDisk(coverPath)) {
                String cacheDir = CacheUtils.getCacheDirectory(SNApplication.getInstance(), "cache").getAbsolutePath();
                // The file path is <cache root>/covers/cache_<hashCode>, matching the
                // "cache/covers" cover directory; hashCode can be negative, giving names such as
                // "cache_-12345".
                newPath = cacheDir + "/covers/cache_" + coverPath.hashCode();
            } else {
                // No cached cover: fall back to the server URL and persist it.
                newPath = LayoutStatsUtils.buildCoverUrl(bookId);
                Book book = new Book();
                book.setBookId(bookId);
                book.setCoverUrl(newPath);
                BookDao.getInstance().updateBook(book, true);
            }
        }

        // context has static type Context, so Java binds this to the Context overload with
        // ThumbnailRequestListener, even when an activity is passed.
        loadImageWithPlaceholder(context, newPath, ivCover);
    }


    /**
     * Also bound to the Context overload at compile time.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImageWithPlaceholder(context, url, imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        loadImage(fragment, url, imageView, R.drawable.loading_image);
    }

    /**
     * Does nothing for a detached fragment; on failure the listener retries the smaller image with
     * resId as placeholder.
     */
    public static void loadImage(Fragment fragment, String url, ImageView imageView, int resId) {
        if (!fragment.isDetached()) {
                Glide.with(fragment).load(url).asBitmap().dontAnimate()
                .listener(new FragmentThumbnailListener(fragment, resId, imageView))
                .placeholder(resId).into(imageView);
        }
    }

    public static void loadImage(BaseActivity activity, String url, ImageView imageView) {
        loadImage(activity, url, imageView, R.drawable.loading_image);
    }

    public static void loadImage(final BaseActivity activity, String url, final ImageView imageView, int resId) {
        // Glide rejects loads for a destroyed activity, so the check avoids that failure.
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(url).asBitmap().dontAnimate()
                    .listener(new ActivityThumbnailListener(activity, resId, imageView))
                    .placeholder(resId).into(imageView);
        }
    }


    /**
     * A null context loads nothing, and the view keeps its current drawable.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView) {
        if (context != null) {
            Glide.with(context).load(url).asBitmap().dontAnimate()
                    .listener(new ThumbnailRequestListener(context, imageView))
                    .placeholder(R.drawable.loading_image).into(imageView);
        }
    }

    /**
     * Failures get Glide's default handling; each success is copied into ImageCache under url.
     */
    public static void loadImageWithPlaceholder(BaseActivity activity, String url, ImageView imageView) {
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(url).asBitmap().dontAnimate()
                    .listener(new CacheSaveListener(activity, url))
                    .placeholder(R.drawable.loading_image).into(imageView);
        }
    }

    /**
     * Shape 0 crops to a centered circle; the default header icon shows while loading.
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        if (context != null) {
            Glide.with(context).load(url).dontAnimate()
                    .placeholder(R.drawable.icon_header_default)
                    .transform(new RoundedBitmapTransform(context, 0)).into(imageView);
        }
    }

    /**
     * The transform gets the application context, not the activity.
     */
    public static void loadCircleImage(BaseActivity activity, String url, ImageView imageView) {
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(url).dontAnimate().placeholder(R.drawable.icon_header_default)
                    .transform(new RoundedBitmapTransform(SNApplication.getInstance(), 0)).into(imageView);
        }
    }

    /**
     * Shape 1 draws the whole image with 24-pixel rounded corners.
     */
    public static void loadRoundedImage(BaseActivity activity, String url, ImageView imageView) {
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(url).dontAnimate()
                    .placeholder(R.drawable.loading_avds)
                    .transform(new RoundedBitmapTransform(SNApplication.getInstance(), 1))
                    .into(imageView);
        }
    }

    /**
     * Plain load: no listener and no transform.
     */
    public static void loadPlaceholderImage(BaseActivity activity, String url, ImageView imageView) {
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(url).dontAnimate()
                    .placeholder(R.drawable.loading_avds).into(imageView);
        }
    }
}
