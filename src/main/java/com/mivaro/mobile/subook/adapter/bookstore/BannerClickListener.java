/*
 * Handles a tap on one of the ad images that the bookstore adapter binds at list position 4. Each
 * instance holds one ad item and its slot index from 0 to 3. When topBanner is false, a tap opens
 * the subject page for the ad's target and then reports a click statistic built from "1209" and
 * the slot index. When topBanner is true, it reports "1204" plus the index first and then picks
 * the screen from the ad's target type. Every screen is started from the adapter's activity.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.bookstore.BookDetailActivity;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.bookstore.SpecialSubjectActivity;
import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.NameSuffixUtil;

/**
 * 顶部图文广告点击回调
 */
final class BannerClickListener implements View.OnClickListener {
    
    /**
     * Owning adapter; only its activity is used, both as the Intent context and to start the
     * screen.
     */
    final BookstoreAdapter2 adapter;
    private HomeItem banner;
    /**
     * Chooses the branch taken in onClick; the constructor sets it to false.
     */
    private boolean topBanner;
    /**
     * Slot index of the ad, 0 to 3, which is appended to the statistic code.
     */
    private int position;
    
    public BannerClickListener(BookstoreAdapter2 adapter, int position, HomeItem banner) {
        this.adapter = adapter;
        topBanner = false;
        this.position = position;
        this.banner = banner;
    }
    
    public final void onClick(View view) {
        if (topBanner) {
            new StringBuilder("topBannerHandler() : position=").append(position).append(";targetId=").append(banner
                    .getTargetId());
            LayoutStatsUtils.reportClickNumber("", NameSuffixUtil.appendIndex("1204",
                    position), "");
            // Target type 1 opens a subject column, 2 opens a book detail page and 6 opens an
            // in-app web page; any other type starts nothing, although the click was already
            // reported above.
            switch (banner.getTargetType()) {
                case 1:
                    Intent intent = new Intent(adapter.activity, SpecialSubjectActivity.class);
                    // Ids are passed as strings, so the receiving screen must read these extras
                    // with getStringExtra.
                    intent.putExtra("columnId", String.valueOf(banner.getTargetId()));
                    intent.putExtra("title", banner.getDisplayName());
                    intent.putExtra("templId", String.valueOf(banner.getTemplId()));
                    adapter.activity.startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(adapter.activity, BookDetailActivity.class);
                    intent.putExtra("bookId", String.valueOf(banner.getTargetId()));
                    adapter.activity.startActivity(intent);
                    break;
                case 6:
                    intent = new Intent(adapter.activity, InnerLinkActivity.class);
                    intent.putExtra("url", banner.getLinkUrl());
                    intent.putExtra("title", banner.getName());
                    adapter.activity.startActivity(intent);
                    break;
                default:
                    break;
            }
        } else {
            new StringBuilder("subjectBannerHandler() : ").append(banner.getTargetId());
            Intent intent = new Intent(adapter.activity, SpecialSubjectActivity.class);
            intent.putExtra("columnId", String.valueOf(banner.getTargetId()));
            intent.putExtra("title", banner.getDisplayName());
            intent.putExtra("templId", String.valueOf(banner.getTemplId()));
            adapter.activity.startActivity(intent);
            // Here the report comes after startActivity, the reverse of the order in the other
            // branch.
            LayoutStatsUtils.reportClickNumber("", NameSuffixUtil.appendIndex("1209",
                    position), "");
        }
    }
}
