/*
 * Scales pixel sizes designed for a 720x1280 portrait layout to the real screen, and applies them
 * to view sizes, padding and margins through scaleToScreen. It also formats counts, builds cover
 * image URLs from book ids, and sends click and error events to StatisticsProcessor.
 * openBookReader chooses between opening a book in the built-in reader and its web detail page,
 * using bookshelf and download state. The debug flag is static state read by buildCoverUrl and set
 * through setDebug.
 */
package com.mivaro.mobile.subook.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.HashMap;

public final class LayoutStatsUtils {
    
    /**
     * Only changes the cover size suffix in buildCoverUrl.
     */
    private static boolean debug = false;
    
    /**
     * Width is always the shorter screen side and height the longer, so landscape gives the same
     * result. On 1080x1920, value 100 gives 1080*100/720 = 150 for base 0 and 1920*100/1280 = 150
     * for base 1; any other base gives 0.
     */
    public static int scaleToScreen(int value, int base){
        int width = 0;
        int height = 0;

        if (DeviceUtils.getScreenWidth() <= DeviceUtils.getScreenHeight()) {
            width = DeviceUtils.getScreenWidth();
            height = DeviceUtils.getScreenHeight();
        } else {
            width = DeviceUtils.getScreenHeight();
            height = DeviceUtils.getScreenWidth();
        }
        
        if(base == 0){//按宽度缩放
            return (width * value) / 720;
        } else if (base == 1){//按长度缩放
            return (height * value) / 1280;
        }
        return 0;
    }
    

    public static void setViewSizeUniform(View v, int width, int height) {
        // Non-positive widths such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) are kept as they are;
        // only positive sizes are scaled.
        if (width > 0) {
            v.getLayoutParams().width = scaleToScreen(width, 0);
        } else {
            v.getLayoutParams().width = width;
        }
        v.getLayoutParams().height = scaleToScreen(height, 0);
    }
    
    /**
     * Applies the same width-based scaling as setViewSizeUniform to both dimensions.
     */
    public static void setViewSizeByWidth(View v, int width, int height) {
        if (width > 0) {
            v.getLayoutParams().width = scaleToScreen(width, 0);
        } else {
            v.getLayoutParams().width = width;
        }
        v.getLayoutParams().height = scaleToScreen(height, 0);
    }
    
    /**
     * Width follows screen width, height follows screen height.
     */
    public static void setViewSizeMixed(View v, int width, int height) {
        if (width > 0) {
            v.getLayoutParams().width = scaleToScreen(width, 0);
        } else {
            v.getLayoutParams().width = width;
        }
        v.getLayoutParams().height = scaleToScreen(height, 1);
    }
    
    /**
     * Right padding is always 0, and top and bottom scale by width as well.
     */
    public static void setPaddingMixed(int left,int top,int bottom,View v) {
        int Left = scaleToScreen(left, 0);
        int Right = scaleToScreen(0, 0);
        int Top = scaleToScreen(top, 0);
        int Bottom = scaleToScreen(bottom, 0);
        v.setPadding(Left, Top, Right, Bottom);
    }
    
    public static void setPaddingByHeight(int left,int right,int top,int bottom,View v) {
        int Left = scaleToScreen(left, 0);
        int Right = scaleToScreen(right, 0);
        int Top = scaleToScreen(top, 1);
        int Bottom = scaleToScreen(bottom, 1);
        v.setPadding(Left, Top, Right, Bottom);
    }
    
    public static void setMarginsMixed(int left,int right,int top,int bottom,View v) {
        int Left = scaleToScreen(left, 0);
        int Right = scaleToScreen(right, 0);
        int Top = scaleToScreen(top, 1);
        int Bottom = scaleToScreen(bottom, 1);
        // The view's layout params must be MarginLayoutParams, otherwise the cast throws
        // ClassCastException; setLayoutParams makes the view re-lay out with the new margins.
        ViewGroup.MarginLayoutParams vl = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        vl.leftMargin = Left;
        vl.rightMargin = Right;
        vl.topMargin = Top;
        vl.bottomMargin = Bottom;
        v.setLayoutParams(vl);
    }
    
    public static void setMarginsByWidth(int left,int right,int top,int bottom,View v) {
        int Left = scaleToScreen(left, 0);
        int Right = scaleToScreen(right, 0);
        int Top = scaleToScreen(top, 0);
        int Bottom = scaleToScreen(bottom, 0);
        ViewGroup.MarginLayoutParams vl = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        vl.leftMargin = Left;
        vl.rightMargin = Right;
        vl.topMargin = Top;
        vl.bottomMargin = Bottom;
        v.setLayoutParams(vl);
    }
    
    /**
     * 把数量格式化成文本
     */
    public static String formatCountText(Context context, int num) {
        // Exactly 10000 uses the ten-thousand string alone; larger values drop the remainder, so
        // 25999 becomes "2" plus the "more" suffix, and smaller or negative values are shown as
        // digits.
        String count;
        if (num == 10000) {
            count = context.getString(R.string.num_ten_thousand);
        } else if (num > 10000) {
            int div = num / 10000;
            count = div + context.getString(R.string.num_ten_thousand_more);
        } else {
            count = String.valueOf(num);
        }
        return count;
    }
    
    /**
     * 封面图地址
     */
    public static String buildCoverUrl(long id) {
        // Splits the id into three directory levels: 123456789 gives imageBaseUrl +
        // "123/456/789/123456789_m.jpg", or "_l.jpg" in debug mode.
        StringBuilder buf = new StringBuilder();
        buf.append(EnvConfig.imageBaseUrl);
        buf.append(id / 1000000L).append("/");
        buf.append(( id / 1000L) % 1000L).append("/");
        buf.append(id % 1000L).append("/");
        buf.append(String.valueOf(id));
        if (debug) {
            buf.append("_l.jpg");
        } else {
            buf.append("_m.jpg");
        }
        return buf.toString();
    }

    /**
     * Only clickNumber ends up in the event.
     */
    public static void reportClickNumber(String num, String clickNumber, String id){
        StatisticsProcessor.setCustomEvent("click", "clickno", clickNumber);
    }
    
    public static void reportClick(String clickNumber){
        StatisticsProcessor.setCustomEvent("click", "clickno", clickNumber);
    }

    public static void reportClick110601(){
        StatisticsProcessor.setCustomEvent("click", "clickno", "110601");
    }
    
    /**
     * 上报异常信息
     */
    public static void reportException(String eventId, String className,
            String methodName, Exception e) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("className", className);
        data.put("methodName", methodName);
        // Appending "" turns a null message into the text "null", so the map never holds a null
        // value.
        data.put("exception", e.getMessage() + "");
        StatisticsProcessor.setCustomData("error", eventId, data);
    }
    
    /**
     * 解析书籍上报异常信息
     */
    public static void reportParseBookError(long bookid,String title,String descrition,Exception e){
        // Each stack frame goes on its own line; an exception with no frames sends no event at
        // all.
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        StringBuffer stack = null;
        if (stackTraceElements != null && stackTraceElements.length > 0) {
            int c = stackTraceElements.length;
            stack = new StringBuffer();
            for (int i = 0; i < c; i++) {
                stack.append(stackTraceElements[i].toString() + "\n");
            }
            String ex = stack.toString();
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("bookid", String.valueOf(bookid));
            data.put("title",title);
            data.put("descrition", descrition);
            data.put("error", ex);
            data.put("msg", e.getMessage() + "");
            StatisticsProcessor.setCustomData("error", "parseBookError", data);
        }  
    }
    
    /**
     * 在线分片上报异常信息
     */
    public static void reportSliceOnLineError(long bookid,String title,String descrition,Exception e){
        // Same payload as reportParseBookError, but recorded under the "getSliceOnLineError" event
        // id.
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        StringBuffer stack = null;
        if (stackTraceElements != null && stackTraceElements.length > 0) {
            int c = stackTraceElements.length;
            stack = new StringBuffer();
            for (int i = 0; i < c; i++) {
                stack.append(stackTraceElements[i].toString() + "\n");
            }
            String ex = stack.toString();
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("bookid", String.valueOf(bookid));
            data.put("title", title);
            data.put("descrition", descrition);
            data.put("error", ex);
            data.put("msg", e.getMessage() + "");
            StatisticsProcessor.setCustomData("error", "getSliceOnLineError", data);
        }  
    }
    
    public static void reportError(String eventId, String className, String methodName, String e) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("className", className);
        data.put("methodName", methodName);
        data.put("exception", e);
        StatisticsProcessor.setCustomData("error", eventId, data);
    }

    /**
     * The userName is sent with the event, under the "login_failed" category instead of "error".
     */
    public static void reportLoginFailed(String eventId, String className, String methodName, String errorStr, String userName) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("className", className);
        data.put("methodName", methodName);
        data.put("userName", userName);
        data.put("errorStr", errorStr);
        StatisticsProcessor.setCustomData("login_failed", eventId, data);
    }

    // 按位置上报点击统计编号
    public static void reportTabClick (int position){
        // Positions 0 to 6 map in order to 110201 through 110207.
        StringBuffer buf = new StringBuffer();
        if(position == 0){
            buf.append(110201);
        } else if (position == 1){
            buf.append(110202);
        } else if (position == 2){
            buf.append(110203);
        } else if (position == 3){
            buf.append(110204);
        } else if (position == 4){
            buf.append(110205);
        } else if (position == 5){
            buf.append(110206);
        } else if(position ==6){
            buf.append(110207);
        } 
        StatisticsProcessor.setCustomEvent("click", "clickno", "" + buf.toString());
    }
    
    // 按位置上报分类点击统计编号
    public static void reportCategoryClick(int position) {
        // Only positions 0 to 5 are reported, as 110501 through 110506; larger positions return
        // before anything is sent.
        if (position >= 6) {
            return;
        }
        StringBuffer buf = new StringBuffer();
        if (position == 0) {
            buf.append(110501);
        } else if (position == 1) {
            buf.append(110502);
        } else if (position == 2) {
            buf.append(110503);
        } else if (position == 3) {
            buf.append(110504);
        } else if (position == 4) {
            buf.append(110505);
        } else if (position == 5) {
            buf.append(110506);
        }
        StatisticsProcessor.setCustomEvent("click", "clickno", "" + buf.toString());
    }
    
    public static void setDebug(boolean _debug) {
        debug = _debug;
    }


    /**
     * Opens the reader when the book is on the shelf and counts as locally readable, otherwise the
     * web detail page for bookId; a book not on the shelf always goes to the detail page.
     */
    public static void openBookReader(Context context, String userId, long bookId) {
        boolean localRead = false;
        DownloadManager manager = (DownloadManager) SNApplication.getInstance().getManager("download");
        SNApplication.getInstance().getManager("bookshelf");
        ShelfBook book = BookshelfManager.findBookById(userId, bookId);
        if (book != null) {
            int progress = manager.getProgress(book.getDownloadUrl());
            // A progress of 0 to 100 means a download is still tracked, so only progress outside
            // that range starts as locally readable.
            localRead = !(progress >= 0 && progress <= 100);

            if (book.getActionFlag() == ActionFlag.DELETE.code) {
                localRead = false;//先置为false，再判断
            }

            // Each branch can only turn localRead off: local, downloaded EPUB and SUE files need
            // their file to be present, recommended SUE books never read locally, and SU books
            // need a non-negative status.
            if (book.getReadTypeCode() == ReadType.LOCAL.code) {
                if (!BookFileUtils.isBookLocallyAvailable(book, manager)) {
                    localRead = false;
                }
            } else if (book.getFileType() == FileType.EPUB.code && book.getReadTypeCode() == ReadType.DOWNLOAD.code) {
                if (!BookFileUtils.isBookLocallyAvailable(book, manager)) {
                    localRead = false;
                }
            } else if (book.getFileType() == FileType.SUE.code) {
                if (book.getReadTypeCode() == ReadType.RECOMMEND.code) {
                    localRead = false;
                } else if (!BookFileUtils.isBookLocallyAvailable(book, manager)) {
                    localRead = false;
                }
            } else if(book.getFileType() == FileType.SU.code) {
                if (book.getBook().getStatus() < 0) {
                    localRead = false;
                }
            }
        }
        Intent intent;
        if (localRead) {
            intent = new Intent(context, PageActivity.class);
            // The reader gets the whole shelf entry under the "subook" extra.
            intent.putExtra("subook", book);
        } else {
            intent = new Intent(context, BookDetailWebActivity.class);
            intent.putExtra("url", EnvConfig.bookDetailUrl(String.valueOf(bookId)));
        }
        context.startActivity(intent);
    }


}
