/*
 * Builds and shows ShareDialog instances for each kind of share: bookshelf, local book, image,
 * excerpt, app, activity page, book, points, custom and plain. Each entry point fills in the
 * dialog's title, text, image and target URL. It then calls setShareParams with a share type code
 * and setShareModes with six per-channel flags before showing the dialog. The type codes match the
 * cases in ShareTask.onSuccess, such as 6 and 7 for ShareExpTask and 20 for the broadcast path,
 * and book ids below 10000 fall back to the home page link. shareImage first renders a branded
 * image to external storage through cacheShareImage.
 */
package com.mivaro.mobile.subook.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.utils.CryptoUtil;
import com.mivaro.mobile.subook.utils.dialog.ShareDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @title 分享通用帮助类
 *
 */
public final class ShareHelper {
    
    /** 首页地址 */
    public static final String SHARE_HOME_URL =
            EnvConfig.mobileBaseUrl + "lapp/trad/index.htm?fromSource=100000";

    /**
     * 计算书籍分享链接
     * @param bookId
     * @return 书籍分享链接
     */
    private static String getBookShareUrl(long bookId) {
        // Ids below 10000 get the home page, e.g. 9999; others get a page named by the id, e.g.
        // 12345 yields share/book/12345.htm with the same fromSource query.
        if(bookId<10000){
            return SHARE_HOME_URL;
        }else{
            return EnvConfig.mobileBaseUrl + "share/book/" + bookId + ".htm?fromSource=100000";
        }
    }

    /**
     * cacheShareImage(缓存分享的图片)
     * @param imageUrl
     * @param context
     * @param bookName
     * @return 缓存图片的路径，未生成时为传入的路径
     */
    private static String cacheShareImage(String imageUrl,Activity context,String bookName) {
        // Cached images live in a fixed folder on external storage, so repeated shares of the same
        // image reuse one file.
        String cachePath =  Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "subook" + File.separator + "shareImgs";
        // The file name is the MD5 of bookName followed by the source path, so the same source
        // under a different book name is rendered again.
        String fileName = CryptoUtil.md5(bookName+imageUrl);
        File file = new File(cachePath,fileName+ ".png");
        // A cache hit returns the stored PNG without decoding the source at all.
        if (file.exists() && file.isFile()) {
            imageUrl=file.getPath();
        }else{
            File imgFile = new File(imageUrl);
            if (imgFile.exists() || imgFile.isFile()) {
                Bitmap bitmap= BitmapFactory.decodeFile(imgFile.getPath());
                Bitmap imgToDraw=null;
                // If decoding fails, imgToDraw stays null, nothing is written and the original
                // path is returned.
                if(bitmap!=null){
                    LayoutInflater li = (LayoutInflater) context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    View layout = li.inflate(R.layout.view_share_base_layout, null);
                    ImageView imageWidget=(ImageView)layout.findViewById(R.id.book_img);
                    imageWidget.setImageBitmap(bitmap);
                    TextView text=(TextView)layout.findViewById(R.id.book_name);
                    String bookNameText=context.getResources().getString(R.string.book_name_base, bookName);
                    text.setText(bookNameText);
                    // Measuring with UNSPECIFIED on both axes lets the detached layout take its
                    // natural size, and layout() has to run before the drawing cache can hold
                    // anything.
                    layout.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
                    layout.buildDrawingCache();
                    imgToDraw = layout.getDrawingCache();
                }
                // imageUrl has not been replaced yet at this point, so this name equals the one
                // looked up above and the next call hits the cache.
                File imageFile = new File(cachePath,CryptoUtil.md5(bookName+imageUrl)+ ".png");
                if(imgToDraw!=null){
                    try {
                        if(!imageFile.getParentFile().exists()){
                            imageFile.getParentFile().mkdirs();
                        }
                        // If creating or writing the file fails, the catches return the original
                        // source path instead of the cached one.
                        imageFile.createNewFile();
                        FileOutputStream fos=new FileOutputStream(imageFile);
                        imgToDraw.compress(Bitmap.CompressFormat.PNG,100, fos);
                        fos.flush();
                        fos.close();
                        imageUrl=imageFile.getPath();
                    } catch (FileNotFoundException e) {
                        return imageUrl;
                    } catch (IOException e) {
                        return imageUrl;
                    }
                }
            }
        }
        return imageUrl;
    }

    /**
     * 分享我的书架
     * @param activity
     * @param previewImgUrl
     * @param shareCallback
     */
    public static void shareMyBookshelf(
        Activity activity,
        String previewImgUrl,
        DialogInterface.OnCancelListener shareCallback
    ) {
        // Shares the bookshelf preview with the home page link; showWithCancel hands the listener
        // to the dialog instead of calling plain show.
        ShareDialog sd = new ShareDialog(
            activity,
            "我的书架",
            "我在青梧书城分享了我的书架，大家也来试试吧，分享书架还能获得经验值哦",
            previewImgUrl,
            SHARE_HOME_URL
        );
        // Type 6 is a code that ShareTask.onSuccess routes to ShareExpTask; the preview path is
        // passed here as well as to the constructor.
        sd.setShareParams(true, 6, -1, -1,previewImgUrl,-1);
        // 分享模块： 微博，微信，短信，邮件，朋友圈，QQ空间
        sd.setShareModes(1, 1, 1, 1, 1, 1);
        //1：可用 2：暂不可用 0：不显示
        sd.showWithCancel(shareCallback);
    }

    /**
     * @title 分享本地作品
     *
     * @param activity
     * @param bookName
     * @param coverUrl
     */
    public static void shareLocalBook(
        Activity activity,
        String bookName,
        String coverUrl
    ) {
        new StringBuilder("shareLocalBook() : bookName =").append(bookName).append(";coverUrl=").append(coverUrl);
        final String defaultCover = "http://img.shop.example/images/advertise/hg/20120419xsjkhd/temp/mc2.png";
        // An empty or null cover is replaced by the fixed default image.
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = defaultCover;
        }

        final ShareDialog sd = new ShareDialog(
            activity, //
            bookName, //
            "推荐一本好书《" + bookName + "》", //
            coverUrl, //
            EnvConfig.mobileBaseUrl+"page/download.go?fromSource=100000"
        );
        // Same parameters as shareNoCallback: false, and -1 in every id slot.
        sd.setShareParams(
            false,
            -1,
            -1,
            -1,
            null,-1);
        // 分享模块： 微博，微信，短信，邮件，朋友圈，QQ空间
        sd.setShareModes(0, 0, 0, 0, 0, 2);
        sd.show();
    }

    /**
     * shareImage(美图鉴赏)
     *
     * @param activity
     * @param localImageUrl
     * @param bookName
     * @param bookId
     */
    public static void shareImage(
        Activity activity, //
        String localImageUrl, //
        String bookName,
        int bookId
    ) {
        new StringBuilder("shareImage(): localImageUrl=").append(localImageUrl).append(";bookName=").append(bookName)
                .append(";bookId=").append(bookId);
        // The dialog gets the cached, branded image path when rendering succeeds, and the caller's
        // path otherwise.
        String imageUrl=cacheShareImage(localImageUrl,activity,bookName);
        final ShareDialog sd = new ShareDialog(
            activity,
            bookName,
            "美图摘自青梧书城的《" + bookName + "》，书很不错，推荐你也读一下哦~",
            imageUrl,
            getBookShareUrl(bookId)
        );
        // Type 7 is the other code that ShareTask.onSuccess routes to ShareExpTask; bookId goes in
        // the last argument here, where most callers pass -1.
        sd.setShareParams(true, 7, -1, -1,imageUrl,bookId);
        // 分享模块： 微博，微信，短信，邮件，朋友圈，QQ空间
        // 1：可用 0：不显示
        sd.setShareModes(1, 1, 1, 1, 1, 1);
        sd.show();
    }

    /**
     * shareBookExcerpt(精彩书摘)
     * @param activity
     * @param bookName
     * @param excerptContent
     * @param coverUrl
     * @param bookId
     * @param excerptId
     */
    public static void shareBookExcerpt(
            Activity activity,
            String bookName,
            String excerptContent,
            String coverUrl,
            int bookId,
            int excerptId
    ) {
        new StringBuilder("shareBookExcerpt(): bookName=").append(bookName).append(";bookExcerptContent=")
                .append(excerptContent).append(";coverUrl=").append(coverUrl).append(";bookId=").append(bookId)
                .append(";excerptId=").append(excerptId);
        final String defaultCover = "http://img.shop.example/images/advertise/hg/20120419xsjkhd/temp/mc2.png";
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = defaultCover;
        }

        // This shareType is only a local flag that chooses the channel set; the code passed to
        // setShareParams in this method is always 2.
        int shareType = 1;
        // These are the same three tests, in the same order, that getShareTargetUrl uses to fall
        // back from the excerpt page, e.g. bookId 20000 with excerptId 0 gives flag 0 and the book
        // page.
        if (bookId < 10000
                || !((UserManager)SNApplication.getInstance().getManager("user")).isActive()
                || excerptId <= 0) {
            shareType = 0;
        }

        final ShareDialog sd = new ShareDialog(
            activity,
            bookName,
            "我正在分享《" + bookName + "》精彩书摘，一起来看吧！",
            coverUrl,
            getShareTargetUrl(bookId, excerptId)
        );
        sd.setShareParams(
            true,
            2,
            excerptId,
            -1, null,-1);
        // 分享模块： 微博，微信，短信，邮件，朋友圈，QQ空间
        if(0==shareType){
            // When the excerpt page cannot be linked, the first two channels get flag 2 rather
            // than being hidden.
            sd.setShareModes(2, 2, 0, 0, 0, 2);
        }else{
            sd.setShareModes(0, 0, 0, 0, 0, 2);
        }
        sd.show();
    }

    /**
     * Picks the link for an excerpt share: the home page for ids below 10000, the book page when
     * the user is not active or the excerpt id is not positive, and otherwise the excerpt page,
     * e.g. excerptId 55 gives share/excerpt/55.htm with the fromSource query.
     */
    private static String getShareTargetUrl(int bookId, int excerptId) {
        // The base string is only kept in the last branch, where the excerpt id and the query are
        // appended to it.
        String shareTargetUrl=EnvConfig.mobileBaseUrl+"share/excerpt/";
        if(bookId<10000){
            shareTargetUrl=SHARE_HOME_URL;
        }else if(!((UserManager)SNApplication.getInstance().getManager("user")).isActive()){
            shareTargetUrl = getBookShareUrl(bookId);
        }else if(excerptId<=0) {
            shareTargetUrl = getBookShareUrl(bookId);
        }else {
            shareTargetUrl += excerptId + ".htm?fromSource=100000";
        }
        return shareTargetUrl;
    }

    /**
     * shareApp(推荐应用)
     *
     * @return void
     */
    public static void shareApp(
        Activity activity,
        String shareTitle,
        String shareIntro,
        String imageUrl,
        String shareTargetUrl
    ) {
        new StringBuilder("shareApp(): shareTitle=").append(shareTitle).append(";shareIntro=").append(shareIntro)
                .append(";imageUrl=").append(imageUrl).append(";shareTargetUrl=").append(shareTargetUrl);
        final ShareDialog sd = new ShareDialog(
            activity,
            shareTitle,
            shareIntro,
            imageUrl,
            shareTargetUrl
        );
        // Type 4 reaches ShareBroadcastTask in ShareTask.onSuccess.
        sd.setShareParams(
            true,
            4,
            -1,
            -1, null,-1);
        // 分享模块： 微博，微信，短信，邮件，朋友圈，QQ空间
        sd.setShareModes(0, 0, 0, 0, 0, 2);
        sd.show();
    }

    /**
     * shareSubject(分享活动页面)
     * 0：不显示 1：可用 2：暂不可用
     *
     * @param activity
     * @param imageUrl
     * @param subjectTitle
     * @param desc
     * @param subjectUrl
     * @param itemId
     * @param activityPageFlag
     */
    public static void shareSubject(
        Activity activity,
        String imageUrl,
        String subjectTitle,
        String desc,
        String subjectUrl,
        int itemId,
        int activityPageFlag
    ) {
        new StringBuilder("shareSubject(): imageUrl=").append(imageUrl).append(";subjectTitle=").append(subjectTitle)
                .append(";subjectUrl=").append(subjectUrl).append(";itemId").append(itemId)
                .append(";activityPageFlag=").append(activityPageFlag);
        // A blank description is replaced by a sentence built from the subject title.
        if (TextUtils.isEmpty(desc))
            desc = "我发现了一个精彩活动\"" + subjectTitle + "\"，推荐给大家哦！";
        final ShareDialog sd = new ShareDialog(
            activity,
            subjectTitle,
            desc,
            imageUrl,
            subjectUrl
        );
        // Type 3, with itemId and activityPageFlag in the two id slots; this is the only method in
        // this class that fills the fourth argument with something other than -1.
        sd.setShareParams(
            true,
            3,
            itemId,
            activityPageFlag, null,-1);
        sd.setShareModes(0, 0, 0, 0, 0, 2);
        sd.show();
    }

    /**
     * shareBook(分享作品)
     * 0：不显示 1：可用 2：暂不可用
     *
     * @param context
     * @param bookName
     * @param coverUrl
     * @param bookId
     */
    public static void shareBook(
        Activity context,
        String bookName,
        String coverUrl,
        int bookId
    ) {
        new StringBuilder("shareBook() :bookName=").append(bookName).append(";coverUrl=").append(coverUrl)
                .append(";bookId=").append(bookId);
        String desc = "推荐一本好书《" + bookName + "》";
        final ShareDialog sd = new ShareDialog(
            context,
            bookName,
            desc,
            coverUrl,
            getBookShareUrl(bookId)
        );
        // Type 20 is the code for which ShareBroadcastTask sends a local broadcast after a
        // successful record, and bookId fills the third slot.
        sd.setShareParams(
            true,
            20,
            bookId,
            -1, null,-1);
        sd.setShareModes(0, 0, 0, 0, 0, 2);
        sd.show();
    }

    /**
     * shareCents(分享送积分)
     *
     * @return void
     */
    public static void shareCents(
        Activity context,
        String shareTitle,
        String shareIntro,
        String imageUrl,
        String shareTargetUrl
    ) {
        new StringBuilder("shareCents(): shareTitle=").append(shareTitle).append(";shareIntro=").append(shareIntro)
                .append(";imageUrl=").append(imageUrl).append(";shareTargetUrl=").append(shareTargetUrl);

        final ShareDialog sd = new ShareDialog(
            context,
            shareTitle,
            shareIntro,
            imageUrl,
            shareTargetUrl
        );
        // Type 5, which ShareTask.onSuccess sends to ShareBroadcastTask.
        sd.setShareParams(
            true,
            5,
            -1,
            -1, null,-1);
        sd.setShareModes(0, 0, 0, 0, 0, 2);
        sd.show();
    }

    /**
     * shareCustom(自定义分享)
     *
     * @param context
     * @param shareTitle
     * @param shareIntro
     * @param imageUrl
     * @param shareTargetUrl
     * @param shareType
     * @param mShareDwzId
     */
    public static void shareCustom(
        Activity context,
        String shareTitle,
        String shareIntro,
        String imageUrl,
        String shareTargetUrl,
        int shareType,
        int mShareDwzId
    ) {
        final ShareDialog sd = new ShareDialog(
            context,
            shareTitle,
            shareIntro,
            imageUrl,
            shareTargetUrl
        );
        // The caller's shareType goes into the slot the other methods fill with fixed codes; in
        // ShareTask.onSuccess, any value except 6, 7 and 8 maps to ShareBroadcastTask.
        sd.setShareParams(
            true,
            shareType,
            mShareDwzId,
            -1, null,-1);
        sd.setShareModes(0, 0, 0, 0, 0, 2);
        sd.show();
    }
    /**
     * 分享
     * 仅分享信息，没有任务加成
     */
    public static void shareNoCallback(
            Activity activity,
            String mTitle,
            String mDes,
            String mImgUrl,
            String mTargetUrl
    ) {
        new StringBuilder("shareNoCallBack() :title=").append(mTitle).append(";des=").append(mDes)
                .append(";imageUrl=").append(mImgUrl).append(",targetUrl=").append(mTargetUrl);

        final ShareDialog sd = new ShareDialog(
            activity,
            mTitle,
            mDes,
            mImgUrl,
            mTargetUrl
        );
        sd.setShareParams(
            false,
            -1,
            -1,
            -1, null,-1);
        //1：可用 2：暂不可用 0：不显示
        sd.setShareModes(0, 0, 0, 0, 0, 2);
        sd.show();
    }
}
