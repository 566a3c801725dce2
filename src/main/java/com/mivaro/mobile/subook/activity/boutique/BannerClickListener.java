/*
 * Handles a tap on a page of the cycling top banner, which CycleViewPager passes on together with
 * the page's HomeItem and image view. It first reports a click statistic chosen by the view's id,
 * then opens the screen chosen by the item's target type. This is the reverse of the order in
 * AdClickListener. The navigation rules and Intent extras are the same as for the footer ads.
 */
package com.mivaro.mobile.subook.activity.boutique;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.bookstore.BookDetailActivity;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.bookstore.SpecialSubjectActivity;
import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.view.viewpager.OnPageClickListener;

final class BannerClickListener implements OnPageClickListener {
	
	/**
	 * Used only to reach the hosting activity, which starts each Intent.
	 */
	final BoutiqueFragment fragment;

	BannerClickListener(BoutiqueFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onPageClick(HomeItem homeItem, View imageView) {
        Intent intent = null;
        String info = "clickBanner" + homeItem.getTargetType() + ",imageView=" + imageView.getId();
        // View ids come from BoutiqueFragment.createBannerView's counter. On the first bind of
        // banners A, B and C, the wrap copy of C gets id 0, then A, B and C get 1 to 3, so ids 1
        // to 5 cover at most the first five real banners. Any other id reports nothing.
        switch (imageView.getId()) {
            case 1:
                //栏位和次点击数
                LayoutStatsUtils.reportClickNumber("", "230401", "");
                break;
            case 2:
                LayoutStatsUtils.reportClickNumber("", "230402", "");
                break;
            case 3:
                LayoutStatsUtils.reportClickNumber("", "230403", "");
                break;
            case 4:
                LayoutStatsUtils.reportClickNumber("", "230404", "");
                break;
            case 5:
                LayoutStatsUtils.reportClickNumber("", "230405", "");
                break;
            default:
                break;
        }
        // Type 1 opens SpecialSubjectActivity, 2 opens BookDetailActivity and 6 opens
        // InnerLinkActivity with the link and name. Other types start nothing after the statistic
        // has been sent.
        switch (homeItem.getTargetType()) {
            case 1:
                intent = new Intent(fragment.getActivity(),
                        SpecialSubjectActivity.class);
                intent.putExtra("columnId",
                        String.valueOf(homeItem.getTargetId()));
                intent.putExtra("title",
                        homeItem.getDisplayName());
                intent.putExtra("templId",
                        String.valueOf(homeItem.getTemplId()));
                fragment.getActivity().startActivity(intent);
                break;
            case 2:
                intent = new Intent(fragment.getActivity(),
                        BookDetailActivity.class);
                intent.putExtra("bookId",
                        String.valueOf(homeItem.getTargetId()));
                fragment.getActivity().startActivity(intent);
                break;
            case 6:
                intent = new Intent(fragment.getActivity(),
                        InnerLinkActivity.class);
                intent.putExtra("url",
                        homeItem.getLinkUrl());
                intent.putExtra("title",
                        homeItem.getName());
                fragment.getActivity().startActivity(intent);
                break;
            default:
                break;
        }
	}

}
