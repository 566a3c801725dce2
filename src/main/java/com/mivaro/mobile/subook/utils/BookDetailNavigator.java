/*
 * Opens the book detail web screen by building an Intent for BookDetailWebActivity with the URL
 * from EnvConfig.bookDetailUrl in the "url" extra, then starting it from the given context.
 */
package com.mivaro.mobile.subook.utils;

import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.api.EnvConfig;

/**
 * 图书详情页跳转工具。
 */
public final class BookDetailNavigator {

    /**
     * 打开图书详情页
     *
     * @param context 上下文
     * @param bookId  图书 ID
     */
    public static void openBookDetail(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailWebActivity.class);
        intent.putExtra("url", EnvConfig.bookDetailUrl(bookId));
        context.startActivity(intent);
    }
}
